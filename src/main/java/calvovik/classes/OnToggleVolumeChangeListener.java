package calvovik.classes;

/** Hears MyVolumeBar: each move while dragging, and the value to send on release. */
public interface OnToggleVolumeChangeListener {

	void OnToggleVolumeChange(float volumeValue);

	void OnToggleVolumeChangeToSend(float volumeValue);
}
