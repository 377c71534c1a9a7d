package calvovik.classes;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows slide left on a horizontal swipe that starts anywhere on them, to show an
 * action area of getRightViewWidth() pixels on their right; a row slides back on the next touch
 * outside that area. Taps and long presses on closed rows still reach the list.
 */
public class SwipeListView extends ListView {

	private int mRightViewWidth = 0;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private View mTouchedRow = null;
	private View mOpenRow = null;
	private boolean mSwiping = false;
	private boolean mClosing = false;

	public SwipeListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRightViewWidth(int width) {
		mRightViewWidth = width;
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	/** Slides a row back over its action area. */
	public void refreshItem(View row) {
		if (row != null) {
			row.scrollTo(0, 0);
		}
		if (row == mOpenRow) {
			mOpenRow = null;
		}
	}

	/** Resets a row whose item was removed; the row may be null. */
	public void deleteItem(View row) {
		refreshItem(row);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			mTouchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (mOpenRow != null && (mOpenRow != mTouchedRow || mDownX < mOpenRow.getRight() - mRightViewWidth)) {
				// this touch only slides the open row back
				refreshItem(mOpenRow);
				mClosing = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isSwipe(ev)) {
				mSwiping = true;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mClosing) {
			mClosing = ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL;
			return true;
		}
		if (!mSwiping && ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
			// the list had the touch itself: its press and long press end here
			mSwiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		int offset = (mTouchedRow == mOpenRow ? mRightViewWidth : 0) + (int) (mDownX - ev.getX());
		offset = Math.max(0, Math.min(mRightViewWidth, offset));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mTouchedRow.scrollTo(offset, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			if (offset > mRightViewWidth / 2) {
				mTouchedRow.scrollTo(mRightViewWidth, 0);
				mOpenRow = mTouchedRow;
			} else {
				refreshItem(mTouchedRow);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		return mTouchedRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
	}
}
