package calvovik.classes;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

/**
 * An AbsoluteLayout that keeps every touch for itself, so its touch listener gets the whole
 * gesture, also when it starts on a view inside it.
 */
public class MyAbsoluteLayout extends AbsoluteLayout {

	public MyAbsoluteLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
