/*
 * Reports the direction of a press, in radians, from the centre of the view's fixed-size area.
 * Size and valid radius come from XML attributes or initCircleGroupButton; on ACTION_DOWN within
 * that radius, angleOfPosition converts the touch point and the listener receives the angle.
 */
package calvovik.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import calvovik.singfunone.R;

public class CircleGroupButton extends ImageView {

	//屏蔽操作
	private boolean canControl;
	//group有效半径
	private float _valid_radius; 
	//group原点坐标
	private PointF _orig; 

	private float _width;
	private float _height;
	//触碰页面的角度
	private float _touch_angle; 
	//监听器
	private OnTaggleCircleGroupClickListener mListener;

	/**
	 * Leaves size and radius at zero until initCircleGroupButton is called.
	 */
	public CircleGroupButton(Context context) {
		super(context);	
		canControl = true;
		_orig = new PointF();
	}
	//反射会调用构造函数
	public CircleGroupButton(Context context, AttributeSet attrs) {
		super(context, attrs);		 
		canControl = true;
		 TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CircleGroupButton);
		_valid_radius = typeArray.getFloat(R.styleable.CircleGroupButton_circle_valid_radius, 1);
		_width =  typeArray.getFloat(R.styleable.CircleGroupButton_circle_width, 1);
		_height =  typeArray.getFloat(R.styleable.CircleGroupButton_circle_height, 1);
		_orig = new PointF();
		_orig.x = (float)(_width/2.0);
		_orig.y = (float)(_height/2.0);

		typeArray.recycle();
	}
	
	/**
	 * Keeps the origin at the centre of the given size; nothing here requests a new layout, so
	 * call it before the view is measured.
	 */
	public void initCircleGroupButton(float radius_a,float width_a,float height_a){
		_valid_radius = radius_a;
		_width =  width_a;
		_height =  height_a;
		_orig.x = (float)(_width/2.0);
		_orig.y = (float)(_height/2.0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension((int)_width, (int)_height);
	}

	private boolean samesign(float x, double y) {
		return (x <= 0 && y <= 0) || (x >= 0 && y >= 0);
	}

	/**
	 * Screen y is negated so angles run counter-clockwise from the positive x axis. atan covers
	 * only (-π/2, π/2), so π is added when cos or sin disagrees in sign with x or y, then
	 * negatives wrap into [0, 2π): offset (-10, up 10) gives atan(-1) = -π/4, then 3π/4.
	 */
	private float angleOfPosition(PointF position) {
		float x = position.x - _orig.x;
		float y = -(position.y - _orig.y);
		float angle = (float)Math.atan(y / x);

		boolean xSameSign = samesign(x, Math.cos(angle));
		boolean ySameSign = samesign(y, Math.sin(angle));
		if (! (xSameSign && ySameSign)) {
			angle += Math.PI;
		}

		if (angle < 0) {
			angle += 2 * Math.PI;
		}

		return angle;
	}
	//触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canControl){
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_UP:
			break;

		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_CANCEL:
		    break;

		case MotionEvent.ACTION_DOWN:
			PointF ptCurr = new PointF();
			ptCurr.set(event.getX(), event.getY());
			float distance = (float) Math.sqrt((ptCurr.x - _orig.x) * (ptCurr.x - _orig.x)
					+ (ptCurr.y - _orig.y) * (ptCurr.y - _orig.y));
			if (distance <= _valid_radius){
		    _touch_angle = angleOfPosition(ptCurr);
			//执行监听者的点击事件处理
			mListener.OnToggleCircleGroupClick(_touch_angle);
			}
		    break;
				
		}
		}
		// Returning true for every event keeps the rest of each gesture coming to this view, even
		// while canControl is false.
		return true;
		
	}
	
	public boolean isCanControl() {
		return canControl;
	}

	public void setCanControl(boolean canControl) {
		this.canControl = canControl;
	}
	 //设置监听者
    public void setOnToggleCircleGroupClick(OnTaggleCircleGroupClickListener listener) {
		mListener = listener;
	}

}
