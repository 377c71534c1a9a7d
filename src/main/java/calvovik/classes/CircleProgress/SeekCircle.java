/*
 * Draws a square view of mSize pixels: a light gray ring with a blue arc on top that turns
 * clockwise from the top by progress / max of a full circle. Value setters redraw, the size setter
 * re-measures, and touches reach View only while mCanTouch is true.
 */
package calvovik.classes.CircleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/** A round progress view: a ring with an arc of progress / max drawn over it. */
public class SeekCircle extends View {

	private int mMax = 100;
	private int mProgress = 0;
	private int mSize = 100;
	private boolean mCanTouch = true;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public SeekCircle(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void setProgressbarSize(int size) {
		mSize = size;
		requestLayout();
	}

	public void setCanTouch(boolean canTouch) {
		mCanTouch = canTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touch is off, false is returned without calling super, so the view takes no part in
		// the gesture and the event is left to its parent.
		return mCanTouch && super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view is always mSize by mSize; this is why
		// setProgressbarSize calls requestLayout and the other setters only invalidate.
		setMeasuredDimension(mSize, mSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the size, and the oval is inset by half a stroke so the stroke
		// stays inside the view: a size of 100 gives a stroke of 10 and an oval from 5 to 95.
		float stroke = mSize / 10f;
		mPaint.setStrokeWidth(stroke);
		mOval.set(stroke / 2, stroke / 2, mSize - stroke / 2, mSize - stroke / 2);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawOval(mOval, mPaint);
		mPaint.setColor(Color.rgb(0x2f, 0x8f, 0xd8));
		// The ring is drawn first so the arc covers it. Progress 25 of max 100 sweeps 90 degrees,
		// from the top to the right. Math.max keeps a max of 0 from dividing by zero.
		canvas.drawArc(mOval, -90, 360f * mProgress / Math.max(1, mMax), false, mPaint);
	}
}
