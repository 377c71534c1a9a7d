/*
 * A circular volume dial: a ring between circle_valid_min_radius and backgroud_circle_radius
 * accepts drags, and an arc plus a control image mark the position. Touch points pass through
 * progressOfPosition and progressOfAngle to a progress in [0, 1], which changeCenterPostion stores
 * in _progress and turns into _currentVolume; setCurrentValue sets the same pair from outside.
 * onDraw reads _progress to draw either a gradient stroke arc or a clipped sector of the content
 * image, then the control image on the circle. All positions include the over_endge margin.
 */
package calvovik.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import calvovik.singfunone.R;

public class MyVolumeBar extends View {

	//最小的音量，默认为0
	private float minimumVolume = 0;
	//最大的音量，默认为0
	private float maximumVolume = 0;
	//背景图片
	private Bitmap background_image = null;
	//控制器图片
	private Bitmap control_image = null;
	//内容图片
	private Bitmap content_image = null;
	//圆心的x坐标
	private float circle_x = 0;
	//圆心的y坐标
	private float circle_y = 0;
	//开始角度
	private float start_angle = 0;
	//截止角度
	private float end_angle = 0;
	//控制器的半径
	private float control_circle_radius = 0;
	//整体外圆半径
	private float backgroud_circle_radius = 0;
	//内部有效的响应半径
	private float circle_valid_min_radius = 0;
	//控制器的大小
	private float control_circle_width = 0;
	//控制器是否需要旋转
	private boolean control_need_rotate = false;
	//背景圆圈的大小
	private int backgroud_circle_width = 0;
	//进度
	private float _progress = 0; 
	//触屏监听器
	private OnToggleVolumeChangeListener mListener;
	//是否可以控制
	private boolean canControl;
	//变幻矩阵
	private Matrix matrix = new Matrix();
	//当前音量
	private float _currentVolume = 0; 
	//开始和截止弧度
	private float start_radian;
	private float end_radian;
	//画图的边缘延伸的部分
	private int over_endge;
	
	/**
	 * Colour stops for the stroke arc's SweepGradient, spread evenly round the circle; the first
	 * and last entries match, so the colours meet where the sweep wraps.
	 */
	private final int[] mColors = {
            0xFF0A52A2, 0xFF102F84,
            0xFFD6DFE7, 0xFFE0E0E0,
            0xFF008ED6, 0xFF056FBB,
            0xFF0474C0, 0xFF0A52A2
    };

	 
	private Paint mPaint; //绘图笔
	
    private int edge_width = 34;
	//绘图矩阵
	Rect mRect = new Rect();
	private Rect controlRect = new Rect();
	private Rect xorRect = new Rect();

	/**
	 * Starts at _progress 1, but images, geometry and mPaint stay unset until initMyVolumeBar is
	 * called, so drawing needs that call first.
	 */
	public MyVolumeBar(Context context) {
		super(context);
		_progress = 1.0f;
		canControl = true;
	}

	//反射会调用构造函数
	public MyVolumeBar(Context context, AttributeSet attrs) {
		// _progress stays 0 here until setCurrentValue.
		super(context, attrs);
		canControl = true;
	 	TypedArray typeArray = context.obtainStyledAttributes(attrs,R.styleable.MyVolumeBar);
		background_image =  BitmapFactory.decodeResource(getResources(),
				typeArray.getResourceId(R.styleable.MyVolumeBar_background_image, 0));
		control_image =  BitmapFactory.decodeResource(getResources(),
				typeArray.getResourceId(R.styleable.MyVolumeBar_control_image, 0));
		content_image =  BitmapFactory.decodeResource(getResources(),
				typeArray.getResourceId(R.styleable.MyVolumeBar_content_image, 0));
		start_angle = typeArray.getFloat(R.styleable.MyVolumeBar_start_angle, 0);	
		end_angle = typeArray.getFloat(R.styleable.MyVolumeBar_end_angle, 90);	
		start_radian = (float) Math.toRadians(start_angle);
		end_radian = (float) Math.toRadians(end_angle);
		over_endge = (int)typeArray.getFloat(R.styleable.MyVolumeBar_over_endge, 0);	
		// The stored centre includes the margin, so touch and drawing math work in whole-view
		// coordinates: a centre attribute of 90 with over_endge 5 is stored as 95.
		circle_x = typeArray.getFloat(R.styleable.MyVolumeBar_circle_x, 1) + over_endge;
		circle_y = typeArray.getFloat(R.styleable.MyVolumeBar_circle_y, 1) + over_endge;
		minimumVolume =  typeArray.getFloat(R.styleable.MyVolumeBar_minimumVolume, 0);
		maximumVolume =  typeArray.getFloat(R.styleable.MyVolumeBar_maximumVolume,1);
		control_circle_radius = typeArray.getFloat(R.styleable.MyVolumeBar_control_circle_radius, 100);
		backgroud_circle_radius = typeArray.getFloat(R.styleable.MyVolumeBar_backgroud_circle_radius, 90);
		circle_valid_min_radius = typeArray.getFloat(R.styleable.MyVolumeBar_circle_valid_min_radius, 45);
		control_circle_width = typeArray.getFloat(R.styleable.MyVolumeBar_control_circle_width, 10);
		control_need_rotate = typeArray.getBoolean(R.styleable.MyVolumeBar_control_need_rotate, false);
		//设置大小
		backgroud_circle_width = (int)(backgroud_circle_radius*2);
		edge_width = (int)typeArray.getFloat(R.styleable.MyVolumeBar_edge_width, 34);
		typeArray.recycle();
		setPaint();
		
	}

	/**
	 * The gradient is centred on the current circle_x and circle_y, so the paint must be rebuilt
	 * whenever the centre or edge_width changes, as initMyVolumeBar does.
	 */
	private void setPaint(){
		//设置paint
		Shader s = new SweepGradient(circle_x, circle_y, mColors, null);     	 
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(s);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(edge_width);		
	}
	
	/**
	 * Runtime replacement for the XML attributes: decodes the three images from resource ids,
	 * applies the margin to the centre, keeps angles in degrees and radians, and rebuilds the
	 * paint.
	 */
	public void initMyVolumeBar(float minimumVolume_a,float maximumVolume_a,float circle_x_a,float circle_y_a,
			float start_angle_a,float end_angle_a,float control_circle_radius_a,float backgroud_circle_radius_a,
			float circle_valid_min_radius_a,float control_circle_width_a,int background_image_resid,int control_image_resid,
			int content_image_resid,boolean control_need_rotate_a,int over_endge_a,int edge_width_a){
		background_image =  BitmapFactory.decodeResource(getResources(),
				background_image_resid);
		control_image =  BitmapFactory.decodeResource(getResources(),
				control_image_resid);
		content_image =  BitmapFactory.decodeResource(getResources(),
				content_image_resid);
		over_endge = over_endge_a;
		start_angle = start_angle_a;
		end_angle = end_angle_a;	
		start_radian = (float) Math.toRadians(start_angle);
		end_radian = (float) Math.toRadians(end_angle);	
		circle_x = over_endge + circle_x_a;
		circle_y = over_endge + circle_y_a;
		minimumVolume = minimumVolume_a;
		maximumVolume = maximumVolume_a;
		control_circle_radius = control_circle_radius_a;
		backgroud_circle_radius = backgroud_circle_radius_a;
		circle_valid_min_radius = circle_valid_min_radius_a;
		control_circle_width = control_circle_width_a;
		control_need_rotate = control_need_rotate_a;
		//设置大小
		backgroud_circle_width = (int)(backgroud_circle_radius*2);	
		edge_width = edge_width_a;
		setPaint();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Always square, the background diameter plus the margin on both sides: radius 90 and
		// over_endge 5 give 190 by 190, whatever the measure spec asks.
		setMeasuredDimension(backgroud_circle_width + over_endge * 2, backgroud_circle_width + over_endge * 2);
	}

	/**
	 * Clamps the angle into [start_radian, end_radian] and scales it to [0, 1]. With start 0° and
	 * end 90°, π/4 gives 0.5 and π pins to 1.
	 */
	private float progressOfAngle(float angle) {
		return (Math.min(Math.max(angle, start_radian), end_radian) - start_radian) / (end_radian - start_radian);
	}

	private float angleOfProgress(float progress) {
		//确保百分比在0到1之间
		progress = Math.min(Math.max(progress, 0), 1);
		return _progress * (end_radian - start_radian) + start_radian;
	}
	//符号相同比较
	private boolean samesign(float x, double y) {
		return (x <= 0 && y <= 0) || (x >= 0 && y >= 0);
	}

	/**
	 * atan only covers (-π/2, π/2); when cos or sin disagrees in sign with x or y the point is in
	 * the left half, so π is added. Unlike CircleGroupButton there is no wrap into [0, 2π),
	 * leaving angles between -π/2 and 3π/2. Example: offset (-10, up 10) gives -π/4, then 3π/4.
	 */
	private float progressOfPosition(PointF position) {
		//x为触摸点x坐标减去圆心x坐标
		float x = position.x - circle_x;
		//y为触摸点y坐标减去圆心y坐标取负
		float y = -(position.y - circle_y);
		//计算与x轴的角度
		double angle = Math.atan(y / x);
		//判断x与cos(angle)是否同号
		boolean xSameSign = samesign(x, Math.cos(angle));
		//判断y与sin（angle）是否同号
		boolean ySameSign = samesign(y, Math.sin(angle));
		if (! (xSameSign && ySameSign)) {
			angle += Math.PI;
		}

		return progressOfAngle((float) angle);
	}

	private PointF positionOfProgress(float progress) {
		float angle = angleOfProgress(_progress);

		float x = (float) (circle_x + Math.cos(angle) * control_circle_radius);
		// sin is subtracted because screen y grows downward; with start 0° and _progress 0 the
		// point lies directly right of the centre.
		float y = (float) (circle_y - Math.sin(angle) * control_circle_radius);

		PointF position = new PointF();
		position.set(x, y);
		return position;
	}

	/**
	 * Accepts a new progress only when it differs from the current one by less than 0.9; a step
	 * from 0.05 to 1.0, a difference of 0.95, is dropped and both fields stay unchanged.
	 */
	private void changeCenterPostion(float newProgress) {
		//确定合理的百分比之间的范围
		if (
				(newProgress > _progress && newProgress - _progress < 0.9) ||
				(newProgress < _progress && _progress - newProgress < 0.9)
				) {
			_progress = newProgress;
			// Volume falls as progress rises, the inverse of setCurrentValue: max 100, min 20,
			// progress 0.25 gives 80.
			_currentVolume = minimumVolume + (maximumVolume - minimumVolume) * (1 - _progress);
		}
	}
	//触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While canControl is false every event is swallowed with no redraw. Otherwise only
		// ACTION_MOVE and ACTION_UP inside the ring, both radii inclusive, move the dial, and
		// invalidate runs after each event so onDraw sees the new _progress.
		if (canControl){
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_UP:
			{
			    PointF ptCurr = new PointF();
				ptCurr.set(event.getX(), event.getY());
			    float distance = (float) Math.sqrt((ptCurr.x - circle_x) * (ptCurr.x - circle_x)
					+ (ptCurr.y - circle_y) * (ptCurr.y - circle_y));
				//如果在有效的空心圆区域内
				if ((distance <= backgroud_circle_radius) & (distance >= circle_valid_min_radius)){
				float newProgress = progressOfPosition(ptCurr);
				changeCenterPostion(newProgress);
				// Release reports through OnToggleVolumeChangeToSend and drags through
				// OnToggleVolumeChange; either gets the current volume even when
				// changeCenterPostion kept the old value.
				mListener.OnToggleVolumeChangeToSend(_currentVolume);
				}

	    	}
			break;

		case MotionEvent.ACTION_MOVE:
			{
			PointF ptCurr = new PointF();
			ptCurr.set(event.getX(), event.getY());
		    float distance = (float) Math.sqrt((ptCurr.x - circle_x) * (ptCurr.x - circle_x)
				+ (ptCurr.y - circle_y) * (ptCurr.y - circle_y));
			//如果在有效的空心圆区域内
			if ((distance <= backgroud_circle_radius) & (distance >= circle_valid_min_radius)){
			float newProgress = progressOfPosition(ptCurr);
			changeCenterPostion(newProgress);
			mListener.OnToggleVolumeChange(_currentVolume);
			}
			}
			break;
		
		case MotionEvent.ACTION_CANCEL:
		    break;

		case MotionEvent.ACTION_DOWN:
		    break;
				
		}
		//刷新界面
		invalidate();
		}
		return true;
		
	}

	//绘画
	@Override
	protected void onDraw(Canvas canvas) {
	 	super.onDraw(canvas);	
	 	// control_need_rotate picks the content style: the gradient stroke arc, or the clipped
	 	// content image sized by mRect. The control image is drawn last, above either.
	 	matrix.reset();
        if (control_need_rotate){
			DrawContent_Stroke_Arc(canvas);
        }else{
        	mRect.left   = over_endge;
            mRect.top    = over_endge;
	 		mRect.right  = backgroud_circle_width + over_endge;
	 		mRect.bottom = backgroud_circle_width + over_endge;			
			//根据当前进度绘图
        	DrawContent_Outer(canvas);
		}
		DrawControl(canvas);
	}
     
	/**
	 * Canvas angles run clockwise, so 360 - end_angle is the dial's end and the sweep runs
	 * clockwise back to the current position. Start 0°, end 90°, _progress 0.25: endAngle 22.5,
	 * sweep 67.5 from 270, covering dial angles 90° down to 22.5°. At _progress 0 the 0.1 nudge
	 * trims a tenth of a degree, and the clamp keeps the sweep from going negative.
	 */
	private void DrawContent_Stroke_Arc(Canvas canvas){
	 	//内容区域
		//中间空心圆
		float endAngle = (end_angle - start_angle) * _progress + start_angle;
        endAngle = _progress == 0?(float)(endAngle + 0.1):endAngle;
		if (endAngle > end_angle) {
			endAngle = end_angle;
		}
		float splitAngle = end_angle - endAngle;

	 	// The stroke straddles the oval's edge, so the radius shrinks by half the stroke width
	 	// (integer division) plus one pixel to keep the band inside the background circle.
	 	int temp_radius = (int)(backgroud_circle_radius - edge_width/2 - 1);
	 	int temp_circle_x = (int)circle_x;
	 	int temp_circle_y = (int)circle_y;
	 	//左上右下
	 	RectF oval = new RectF(temp_circle_x - temp_radius,temp_circle_y - temp_radius,
	 			temp_circle_x + temp_radius,temp_circle_y + temp_radius);
	    //绘制圆弧。
	 	//画当前的音量
	 	//360 - end_angle为开始角度
	 	//splitAngle为扫过的角度
	 	canvas.drawArc(oval, 360 - end_angle, splitAngle, false, mPaint); 
	}
	
 	private void DrawContent_All(Canvas canvas){
 		//内容图片生成位图
 	 	Bitmap bitmapcute = Bitmap.createBitmap(content_image, 0, 0, content_image.getWidth(),  
 	 			content_image.getHeight(), null, false);  
 	 	//产生背景透明位图
		Bitmap output = Bitmap.createBitmap(backgroud_circle_width,  
				backgroud_circle_width, Bitmap.Config.ARGB_8888);  

		Canvas canvas1 = new Canvas(output);  
	 	
		Paint paint = new Paint();  
		paint.setAntiAlias(true);  
		paint.setColor(Color.rgb(231, 232, 234));
	    paint.setAlpha(255);
		//根据当前进度绘图
		 //开始角度-start_degree度
		float startAngle = -start_angle;
	     //绘制圆弧终点线。
		float endAngle = (end_angle - start_angle) * _progress + start_angle;
        endAngle = _progress == 0?(float)(endAngle + 0.1):endAngle;
		if (endAngle > end_angle) {
			endAngle = end_angle;
		}
		float splitAngle = endAngle + startAngle;
	 	////内容区域变为正方形
	 	//中间空心圆
	 	int temp_radius = (int)backgroud_circle_radius;
	 	int temp_circle_x = (int)(circle_x - over_endge);
	 	int temp_circle_y = (int)(circle_y - over_endge);
	 	//左上右下
	 	RectF oval = new RectF(temp_circle_x - temp_radius,temp_circle_y - temp_radius,
	 			temp_circle_x + temp_radius,temp_circle_y + temp_radius);
	    //绘制圆弧。
	 	canvas1.drawArc(oval, startAngle, -splitAngle, true, paint); 
	 	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
		paint.setSubpixelText(true);
	    paint.setAntiAlias(true);

	    //位图缩放到目标矩形大小绘制
	    canvas.drawBitmap(output, null, mRect, null); 
	}
 	
 	private void DrawTest(Canvas canvas){
 		//内容区域变为正方形
	 	mRect.left = over_endge;
	 	mRect.top = over_endge;
	 	mRect.right = backgroud_circle_width + over_endge;
	 	mRect.bottom = backgroud_circle_width + over_endge;	
	 			
 	 	Paint paint = new Paint();  
		paint.setAntiAlias(true);  
		paint.setColor(Color.rgb(231, 232, 234));
	 	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
	    RectF rectf = new RectF(over_endge, over_endge, (backgroud_circle_radius + over_endge) * 2, (backgroud_circle_radius + over_endge) * 2);
 	    //新建新图层
	    canvas.saveLayer(rectf, null, Canvas.ALL_SAVE_FLAG);
 	 	canvas.drawBitmap(content_image, null, mRect, null); 
	 	//根据当前进度绘图
		 //开始角度-start_degree度
		float startAngle = -start_angle;
	     //绘制圆弧终点线。
		float endAngle = (end_angle - start_angle) * _progress + start_angle;
        endAngle = _progress == 0?(float)(endAngle + 0.1):endAngle;
		if (endAngle > end_angle) {
			endAngle = end_angle;
		}
		float splitAngle = endAngle + startAngle;
	 	////内容区域变为正方形
	 	//中间空心圆
	 	int temp_radius = (int)backgroud_circle_radius;
	 	int temp_circle_x = (int)circle_x;
	 	int temp_circle_y = (int)circle_y;
	 	//左上右下
	 	RectF oval = new RectF(temp_circle_x - temp_radius,temp_circle_y - temp_radius,
	 			temp_circle_x + temp_radius,temp_circle_y + temp_radius);
	    //绘制圆弧。
	 	canvas.drawArc(oval, startAngle, -splitAngle, true, paint);
	 	canvas.restore();
	}
 	
 	/**
 	 * Paints a filled wedge, with the same start and sweep as the stroke arc but reaching the
 	 * centre, into a transparent bitmap the size of the circle, composites the content image onto
 	 * it, and draws the result into mRect.
 	 */
 	private void DrawContent_Outer(Canvas canvas){
 		//内容区域变为正方形
	 	mRect.left = over_endge;
	 	mRect.top = over_endge;
	 	mRect.right = backgroud_circle_width + over_endge;
	 	mRect.bottom = backgroud_circle_width + over_endge;	
	 			
  	 	//内容图片生成位图
 	 	Bitmap bitmapcute = Bitmap.createBitmap(content_image, 0, 0, content_image.getWidth(),  
 	 			content_image.getHeight(), null, false);
 	 	//产生背景透明位图
		Bitmap output = Bitmap.createBitmap(backgroud_circle_width,  
				backgroud_circle_width, Bitmap.Config.ARGB_8888);  
		//根据产生的位图生成画布
		Canvas canvas1 = new Canvas(output);  
		// The bitmap starts at the margin, so the sector and content are drawn in from it.
		canvas1.translate(-over_endge, -over_endge);
  
	 	//画笔
		Paint paint = new Paint();  
		paint.setAntiAlias(true);  
		paint.setColor(Color.rgb(20, 220, 20));

		
		//根据当前进度绘图
	     //绘制圆弧终点线。
		float endAngle = (end_angle - start_angle) * _progress + start_angle;
        endAngle = _progress == 0?(float)(endAngle + 0.1):endAngle;
		if (endAngle > end_angle) {
			endAngle = end_angle;
		}
		float splitAngle = end_angle - endAngle;
	 	////内容区域变为正方形
	 	//中间空心圆
	 	int temp_radius = (int)(backgroud_circle_radius);
	 	int temp_circle_x = (int)circle_x;
	 	int temp_circle_y = (int)circle_y;
	 	//左上右下
	 	RectF oval = new RectF(temp_circle_x - temp_radius,temp_circle_y - temp_radius,
	 			temp_circle_x + temp_radius,temp_circle_y + temp_radius);
	    //绘制圆弧。
	 	//画圆弧（当前百分比）
	 	canvas1.drawArc(oval, 360 - end_angle, splitAngle, true, paint); 
		// SRC_IN keeps content pixels only where the wedge made the bitmap opaque, so everything
		// outside it stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas1.drawBitmap(bitmapcute, null, mRect, paint);  
	    canvas.drawBitmap(output, null, mRect, null); 
	}
 	

	 /**
	  * The control is a square of half-width control_circle_width centred on the point
	  * positionOfProgress gives for _progress.
	  */
	 private void DrawControl(Canvas canvas) {
		 PointF midPoint = positionOfProgress(_progress);

		 controlRect.left   = (int)(midPoint.x - control_circle_width);
		 controlRect.top    = (int)(midPoint.y - control_circle_width);
		 controlRect.right  = (int)(midPoint.x + control_circle_width);
		 controlRect.bottom = (int)(midPoint.y + control_circle_width);
		 
		 if (control_need_rotate) {
			// The image turns a quarter turn past the position's angle, negated because canvas
			// rotation is clockwise while dial angles run counter-clockwise.
			float angle = (float)-(angleOfProgress(_progress)+Math.PI/2);
			//变化矩阵
			Matrix matrix1 = new Matrix();  
			//旋转矩阵
	        matrix1.postRotate((float)Math.toDegrees(angle));

			// A rotated bitmap grows to its bounding box, |sin| + |cos| times wider, so the target
			// square grows to match: half-width 10 at a 45° turn becomes about 14.1.
			float temp_radius = (float)(control_circle_width * (Math.abs(Math.sin(angle)) + Math.abs(Math.cos(angle))));
			controlRect.left = (int)(midPoint.x - temp_radius);
			controlRect.top = (int)(midPoint.y - temp_radius);
			controlRect.right = (int)(midPoint.x + temp_radius);
			controlRect.bottom = (int)(midPoint.y + temp_radius);

			Bitmap bitmapcute = Bitmap.createBitmap(control_image, 0, 0, control_image.getWidth(),  
							control_image.getHeight(), matrix1, true);
			
	        canvas.drawBitmap(bitmapcute, null, controlRect, null);
		}else{
	        canvas.drawBitmap(control_image, null, controlRect, null);
		}
	}

	//设置当前值
 	public void setCurrentValue(float currentValue) {
 	 	// Values outside [minimumVolume, maximumVolume] are ignored. Inside, progress runs
 	 	// opposite to volume: with range 0 to 1, a value of 0.3 gives _progress 0.7.
 	 	if ((currentValue >= minimumVolume) &&  (currentValue <= maximumVolume)){
 	 		_progress = 1 - (currentValue - minimumVolume)/(maximumVolume - minimumVolume);
 	 		_currentVolume = currentValue;
 	 		invalidate();
 	 	}
 	}

 	public boolean isCanControl() {
		return canControl;
	}

	public void setCanControl(boolean canControl) {
		this.canControl = canControl;
	}
	//获得当前值
 	public float getCurrentValue() {
		return _currentVolume;
	}
    //设置监听者
    public void setOnToggleVolumeChange(OnToggleVolumeChangeListener listener) {
		// Both setters store into the same mListener, so whichever runs last receives both the
		// drag and the release callbacks.
		mListener = listener;
	}
    
    //设置监听者修改发送与不发送命令
    public void setOnToggleVolumeChangeToSend(OnToggleVolumeChangeListener listener) {
   		mListener = listener;
   	}

}
