package calvovik.classes;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * A button that, while held, calls its RepeatListener once every interval. A touch listener set
 * on it still sees every event first.
 */
public class RepeatingImageButton extends ImageButton {

	public interface RepeatListener {
		/** duration: ms since the press; repeatcount: 0 for the first repeat. */
		void onRepeat(View v, long duration, int repeatcount);
	}

	private RepeatListener mListener;
	private long mInterval = 500;
	private long mStartTime;
	private int mRepeatCount;

	private final Runnable mRepeater = new Runnable() {
		public void run() {
			if (mListener != null) {
				mListener.onRepeat(RepeatingImageButton.this, SystemClock.uptimeMillis() - mStartTime, mRepeatCount++);
			}
			postDelayed(this, mInterval);
		}
	};

	public RepeatingImageButton(Context context) {
		super(context);
	}

	public void setRepeatListener(RepeatListener listener, long interval) {
		mListener = listener;
		mInterval = interval;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isEnabled()) {
				mStartTime = SystemClock.uptimeMillis();
				mRepeatCount = 0;
				postDelayed(mRepeater, mInterval);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mRepeater);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
