package calvovik.classes;

/** Hears CircleGroupButton: the angle, in radians, of a press inside its circle. */
public interface OnTaggleCircleGroupClickListener {

	void OnToggleCircleGroupClick(float angle);
}
