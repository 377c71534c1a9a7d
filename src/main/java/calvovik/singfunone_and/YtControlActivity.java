/*
 * Runs a full-screen control panel for one remote device. The panel is built in code from absolute
 * layouts scaled by xratio and yratio: three overlapping screens (gear, main, temperature) sit
 * above a fixed bottom bar and are switched by swipes and buttons. User actions pass through
 * CheckBell, which plays a click and can refuse the action. Accepted actions queue a command
 * through SetSendCommandToSc and do not redraw the screen themselves. The screen is redrawn when a
 * 22-byte status frame arrives in DoWithDataFromSC, which decodes it and passes the values to
 * RefreshScreenSet. DEVICE_TYPE_BILU and DEVICE_TYPE_YOUTING share the screens but differ in timer
 * limits, steps, gear codes and images.
 */
package calvovik.singfunone_and;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvovik.p2papi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calvovik.classes.MyAbsoluteLayout;
import calvovik.classes.RepeatingImageButton;
import calvovik.classes.RepeatingImageButton.RepeatListener;
import calvovik.mode.DialogFactory;
import calvovik.mode.ModuleInfo;
import calvovik.mode.WarnDialog;
import calvovik.singfunone.R;

/**
 * 设备控制界面：档位屏、主屏、温度屏
 */
public class YtControlActivity extends BaseActivity implements AppConstants {

	/**
	 * Request code for the exit confirmation dialog; onActivityResult exits the app when it
	 * returns RESULT_OK.
	 */
	private static final int ACTIVITY_EXIT_APP = 10;

	/**
	 * Request code for the go-offline confirmation. On RESULT_OK, onActivityResult marks the
	 * device offline and leaves refreshing paused; any other result resumes refreshing.
	 */
	private static final int ACTIVITY_WARN_ONLINE = 5;

	/**
	 * Request code for the lock confirmation. On RESULT_OK the lock command is queued, and
	 * refreshing resumes whatever the result.
	 */
	private static final int ACTIVITY_WARN_LOCK = 6;

	/** 当定时调节时，按钮记忆频次 **/
	private static final int AUTO_INTERVAL = 200;

	/** 电暖器定时最大小时 **/
	private static final int YT_HOUR_LIMIT = 9;

	/** 电暖器定时最大分钟 **/
	private static final int YT_MINUTE_LIMIT = 30;

	/** 电暖器定时时分钟变化步长 **/
	private static final int YT_MINUTE_CHANGE_STEP = 30;

	/**
	 * Temperature shown at roller index 0. Every index maps to index + TEMPERATURE_MIN, so index
	 * 20 shows 25, and a reported set temperature of 25 becomes index 20.
	 */
	private static final int TEMPERATURE_MIN = 5;

	/** 壁挂炉定时最大小时 **/
	private static final int BL_HOUR_LIMIT = 24;

	/** 壁挂炉定时最大分钟 **/
	private static final int BL_MINUTE_LIMIT = 0;

	/**
	 * Gear codes for DEVICE_TYPE_YOUTING. They are sent with CMD_MODE and compared with the
	 * reported mode, and gear buttons 1 to 3 map straight onto them.
	 */
	public static final byte YT_LOCATE_ONE = 1;

	public static final byte YT_LOCATE_TWO = 2;

	public static final byte YT_LOCATE_THREE = 3;

	/**
	 * Gear codes for DEVICE_TYPE_BILU. setScreenLocate shows HIGH on button 3, LOW on button 2 and
	 * SLP on button 1. BL_LOCATE_ECO is sent by the eco buttons and has no gear button of its own.
	 */
	public static final byte BL_LOCATE_HIGH = 0;

	public static final byte BL_LOCATE_LOW = 1;

	public static final byte BL_LOCATE_ECO = 2;

	public static final byte BL_LOCATE_SLP = 3;

	/**
	 * Screen indexes used by the fling handler and setBottomBtn. A left fling raises the index
	 * toward TEMP_INDEX and a right fling lowers it toward LOCATE_INDEX, stopping at either end.
	 */
	public static final byte MAIN_INDEX = 1;

	public static final byte TEMP_INDEX = 2;

	public static final byte LOCATE_INDEX = 0;

	/**
	 * Pool holding the single click sample; it is loaded in setSoundPool and released in
	 * onDestroy.
	 */
	private SoundPool mSoundPool;

	/**
	 * Maps sound key 1 to the sample id returned by SoundPool.load; playSounds looks the sample up
	 * here by key.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap;

	/**
	 * Root view passed to setContentView; mScreenSet is added as its child in iniScreenSet.
	 */
	private FrameLayout mScreenMain;

	/**
	 * The three screen layouts share one size and position. Each show method makes one of them
	 * visible and hides the other two.
	 */
	private AbsoluteLayout mSetMainScreen = null;

	private AbsoluteLayout mSetLocateScreen = null;

	private AbsoluteLayout mSetTemperatureScreen = null;

	/**
	 * Container for the three screens, the bottom bar and the two error images, which are added
	 * last so they draw on top.
	 */
	private AbsoluteLayout mScreenSet;

	/**
	 * Power toggle in the centre of the bar. changeOnlineBar enables it while online and disables
	 * it while offline.
	 */
	private Button mDetailPowerBtn = null;

	private Button mDetailLocateTxt = null;

	private Button mDetailLockTxt = null;

	private Button mDetailOnlineTxt = null;

	private Button mDetailTemperatureTxt = null;

	/**
	 * Made visible by RefreshScreenSet when the reported temperature is 0xff or 0xfe, or when the
	 * lock byte has bit 0x80 set. A clean frame hides it again.
	 */
	private ImageView mDetailDeviceErrorImg = null;

	/**
	 * Made visible by DoWithDataFromSC when a status frame carries a device type other than the
	 * two known ones.
	 */
	private ImageView mDeviceTypeErrorImg = null;

	private ImageView mMainBallImg = null;

	private ImageView mLocateBallImg = null;

	private ImageView mTempBallImg = null;

	/**
	 * The order and timing buttons share one position. Visibility decides which one shows: order
	 * while power is off, timing while power is on. Their selected state shows whether a timer is
	 * set.
	 */
	private Button mMainOrderBtn = null;

	private Button mMainTimingBtn = null;

	/**
	 * Row holding the timer digits and the +/- buttons. RefreshScreenSet shows it only when the
	 * reported timer is not 0:00.
	 */
	private AbsoluteLayout mMainTimeSetLayout = null;

	/**
	 * Tens and ones digits of the timer hours and minutes. showOrderTime sets each one's image
	 * from a decimal digit.
	 */
	private Button mMainTimeHourShiBtn = null;

	private Button mMainTimeHourGeBtn = null;

	private Button mMainTimeMinuteShiBtn = null;

	private Button mMainTimeMinuteGeBtn = null;

	/**
	 * Each screen has its own pair of temperature digits, and ShowTemperatureWithPicture updates
	 * all three pairs together.
	 */
	private Button mMainTemperatureShiBtn = null;

	private Button mMainTemperatureGeBtn = null;

	private Button mLocateTemperatureShiBtn = null;

	private Button mLocateTemperatureGeBtn = null;

	private Button mTempTemperatureShiBtn = null;

	private Button mTempTemperatureGeBtn = null;

	/**
	 * Hold-to-repeat buttons. While held, each repeat steps the timer locally every AUTO_INTERVAL
	 * ms; the release step then sends the value.
	 */
	private RepeatingImageButton mMainTimeDelBtn = null;

	private RepeatingImageButton mMainTimeAddBtn = null;

	private Button mMainEcoBtn = null;

	private Button mMainMenuBtn = null;

	private Button mMainBellBtn = null;

	private Button mLocateEcoBtn = null;

	private Button mTempEcoBtn = null;

	private Button mMainLocateBtn = null;

	private Button mMainArrowLocateBtn = null;

	private Button mMainArrowTemperatureBtn = null;

	private Button mMainTemperatureTailBtn = null;

	private Button mLocateTemperatureTailBtn = null;

	private Button mTempTemperatureTailBtn = null;

	private Button mLocateLocateBtn = null;

	private Button mLocateNum1Btn = null;

	private Button mLocateNum2Btn = null;

	private Button mLocateNum3Btn = null;

	private Button mLocateLocateArrowBtn = null;

	private Button mTempLocateBtn = null;

	private Button mTempRollerBtn = null;

	private Button mTempRollerBgBtn = null;

	private RepeatingImageButton mTempTempAddBtn = null;

	private RepeatingImageButton mTempTempDelBtn = null;

	private Button mTempTempArrowBtn = null;

	/**
	 * Touch area for the roller. It extends past the roller background by mSplitRollerBtn_Width
	 * and mSplitRollerBtn_Height on every side, and knob positions are offset by the same inset.
	 */
	private MyAbsoluteLayout mTempRollerLayout = null;

	/**
	 * Scaled pixel position of each temperature step, relative to the roller background. The
	 * number of entries sets how many temperature steps exist.
	 */
	private List<CoordinateInfo> mRollerCoordinates = null;

	/**
	 * Roller index of the set temperature. changeRollerBtnLocateByIndex and changeRollerBtnLocate
	 * clamp it to 0..size-1 whenever they move the knob.
	 */
	private int mCurrentTempIndex = 0;

	/**
	 * The timer is reported by the device or stepped locally and is sent with CMD_TIMER.
	 * RefreshScreenSet overwrites it with each accepted frame.
	 */
	private int mMainOrderMinute = 0;

	private int mMainOrderHour = 0;

	/**
	 * Last reported power state. The power button sends VALUE_POWER_OFF when it is true and
	 * VALUE_POWER_ON otherwise.
	 */
	private boolean mPowerIsOn = false;

	/**
	 * Starts from the intent and is set true by each valid status frame. deviceOutline or an
	 * unknown device type set it false. CheckBell(true, ...) refuses actions while it is false.
	 */
	private boolean mIsOnline = true;

	/**
	 * True when the last frame reported eco mode. The eco buttons then send mCurrentLocate to
	 * leave eco instead of sending the eco code.
	 */
	private boolean mIsEcoMode = false;

	/**
	 * Lock state taken from bit 0x1 of the reported lock byte. It decides whether the lock button
	 * asks for confirmation to lock or sends unlock at once.
	 */
	private boolean mIslock = false;

	/**
	 * Last gear code the device reported or the user chose. An eco report leaves it unchanged, so
	 * leaving eco can send it back.
	 */
	private int mCurrentLocate = 0;

	/**
	 * Mirrors the enabled state of the temperature controls. The roller listener ignores touches
	 * while it is false.
	 */
	private boolean mTemperatureCanChange = true;

	/**
	 * Set to true in the repeat listeners; cleared when a temperature step is sent and when a
	 * temperature button is released.
	 */
	private boolean mStopMessageFlag = false;

	/**
	 * 0 is the gear screen, 1 the main screen and 2 the temperature screen; setBottomBtn keeps it.
	 */
	private int mCurrentScreenIndex = 0;

	/**
	 * Click sound switch flipped by the bell button. CheckBell plays the click only while it is
	 * true.
	 */
	private boolean mIsOpenBell = true;

	/** 弹出提示框时冻结操作 **/
	private boolean frozenOperateSreen = false;

	/** 设备类型：0-电暖器，1-壁挂炉 **/
	private int mCurrentDeviceType;

	/**
	 * Receives the touches that reach the activity. Of its callbacks, only onFling switches
	 * screens.
	 */
	private GestureDetector mGestureDetector;

	OnGestureListener onGestureListener = new OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		// 滑动
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = true;
			// A horizontal travel of more than 120 px counts as a swipe. For example, a fling from
			// x 500 to x 300 travels 200 px left and moves from the main screen (1) to the
			// temperature screen (2). The index is changed first, and the show method then stores
			// it again through setBottomBtn.
			if (e1.getX() - e2.getX() > 120) {
				if (mCurrentScreenIndex != TEMP_INDEX) {
					mCurrentScreenIndex += 1;
					// 左滑
					if (mCurrentScreenIndex == TEMP_INDEX) {
						showTemperatureScreen();
					} else if (mCurrentScreenIndex == MAIN_INDEX) {
						showMainScreenWithBell();
					}
				}
			} else if (e1.getX() - e2.getX() < -120) {
				// 右滑
				if (mCurrentScreenIndex != LOCATE_INDEX) {
					mCurrentScreenIndex -= 1;
					if (mCurrentScreenIndex == LOCATE_INDEX) {
						showLocateScreen();
					} else if (mCurrentScreenIndex == MAIN_INDEX) {
						showMainScreenWithBell();
					}
				}
			} else {
				// Shorter flings are reported as not handled.
				result = false;
			}
			return result;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	};
	/** 定时增加延时重复事件 **/
	private RepeatListener TimerAddBtnRepeatListener = new RepeatListener() {
		@Override
		public void onRepeat(View v, long duration, int repeatcount) {

			// Each repeat passes isRepeatClick true, which sets mIsRepeatClick so RefreshScreenSet
			// skips incoming frames. The step is drawn locally with isSend false and is not sent.
			if (CheckBell(true, true)) {
				mStopMessageFlag = true;
				changeMainTime(true, false);
			}

		}
	};

	/** 定时减少-延时重复事件 **/
	private RepeatListener TimerDelBtnRepeatListener = new RepeatListener() {
		@Override
		public void onRepeat(View v, long duration, int repeatcount) {

			// Same as the add repeat, stepping down: the value is shown locally, refreshes stay
			// paused, and nothing is sent.
			if (CheckBell(true, true)) {
				mStopMessageFlag = true;
				changeMainTime(false, false);
			}

		}
	};

	/** 温度滑屏事件 **/
	private int NowX;

	/**
	 * Touch x positions shared by the three temperature-digit listeners. They measure the
	 * horizontal travel between ACTION_DOWN and ACTION_UP.
	 */
	private int DownX;

	/** 定时增加松开事件 **/
	private OnTouchListener TimerAddBtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// On release, CheckBell runs with isRepeatClick false, which clears mIsRepeatClick.
			// One more step is then taken and sent, so a single tap moves the timer one step.
			// Returning false lets the button handle the event as well.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (CheckBell(true, false)) {
					changeMainTime(true, true);
				}
			}

			return false;
		}
	};

	/** 定时减少松开事件 **/
	private OnTouchListener TimerDelBtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// The release step down is sent the same way as the add release, after clearing
			// mIsRepeatClick.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (CheckBell(true, false)) {
					changeMainTime(false, true);
				}
			}
			return false;
		}
	};

	/**
	 * Pauses RefreshScreenSet while the roller is dragged. A Runnable posted on mHandler clears it
	 * 500 ms after a value is sent or a limit warning fires.
	 */
	private boolean mIsStopRefresh = false;

	/**
	 * Copied by CheckBell from its isRepeatClick argument. While true it pauses RefreshScreenSet
	 * and keeps the limit-warning latches set.
	 */
	private boolean mIsRepeatClick = false;

	/**
	 * Limit-warning latches. The first step past a limit shows a dialog and sets the latch, and
	 * later repeat steps stay silent. The next non-repeat step past the limit clears the latch
	 * without a dialog, and any step inside the range clears it too.
	 */
	private boolean mIsTempAddWarn = false;

	private boolean mIsTempDelWarn = false;

	private boolean mIsTimeAddWarn = false;

	private boolean mIsTimeDelWarn = false;

	/**
	 * Whether the temperature digits are drawn lit. changeRollerBtnLocateByIndex reuses it when it
	 * redraws the digits.
	 */
	private boolean mIsLightShow = false;

	/**
	 * Height of the area above the bottom bar. iniScreenSet sets it before the screens are laid
	 * out.
	 */
	private int mFunctionHeight;

	/**
	 * Knob size, and the roller inset in each direction. Together they place the knob and convert
	 * roller touches to knob corners.
	 */
	private int mRollerBall_Height;

	/**
	 * Posts the delayed resets of mIsStopRefresh. It is created at the end of onCreate and set to
	 * null on destroy and exit.
	 */
	private Handler mHandler;

	private int mSplitRollerBtn_Height;

	private int mSplitRollerBtn_Width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar, title and fullscreen flags are set before any content view, as
		// requestWindowFeature must run before setContentView.
		ShowStatusBar(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = this.getIntent();
		// The device's identity, type and states come from the launching intent; a missing type
		// defaults to DEVICE_TYPE_BILU. The current connection id comes from p2papi.
		mCurrentModuleInfo = new ModuleInfo();
		mCurrentModuleInfo.setModuleID(intent.getStringExtra(INTO_DETAIL_DEV_ID));
		mCurrentModuleInfo.setModuleName(intent.getStringExtra(INTO_DETAIL_DEV_NAME));
		mCurrentModuleInfo.setModulePass(intent.getStringExtra(INTO_DETAIL_DEV_PASS));
		mCurrentModuleInfo.setDeviceType(intent.getIntExtra(INTO_DETAIL_DEV_TYPE, DEVICE_TYPE_BILU));
		mCurrentModuleInfo.setModuleState(intent.getIntExtra(INTO_DETAIL_DEV_MAIN_STATE, DEVICE_STATE_IDLE));
		mCurrentModuleInfo.setModuleSubState(intent.getIntExtra(INTO_DETAIL_DEV_SUB_STATE, CONNECT_TYPE_NONE));
		mCurrentModuleInfo.setConnetionID(p2papi.P2PGetConnID());
		mDsnAnalyFinish = intent.getBooleanExtra(INTO_DETAIL_ANALY_FINISH, false);
		mIsOnline = intent.getBooleanExtra(INTO_DETAIL_IS_ONLINE, false);
		mCurrentModuleInfo.setLoop_times(0);
		// initThread is given mMessageHandler first. DoConnectToSC then reconnects, but only when
		// the intent said the device was online.
		mCurrentModuleInfo.initThread(0, mMessageHandler);
		if (mIsOnline) {
			DoConnectToSC();
		}
		mNeedRefreshDeviceInfo = true;
		mSeverFirstAnalyDone = true;
		if (mDsnAnalyFinish) {
			mDsnAnalyTheadLoop = false;
			mSeverFirstAnalyDone = true;
		} else {
			startConnectToSever();
		}

		// The device type must be known before the screens are built, because images, gear codes
		// and limits depend on it. The starting gear is LOW for DEVICE_TYPE_BILU and TWO
		// otherwise.
		mCurrentDeviceType = mCurrentModuleInfo.getDeviceType();
		mCurrentLocate = mCurrentDeviceType == DEVICE_TYPE_BILU ? BL_LOCATE_LOW : YT_LOCATE_TWO;
		setSoundPool();
		// 初始化界面
		iniMainScreen();
		// changeOnlineBar runs after the views exist, because it changes the bar's buttons;
		// startTimer runs after that.
		changeOnlineBar();
		startTimer();
		// mHandler is created last. It is used only by touch and repeat handlers, which run after
		// onCreate returns.
		mHandler = new Handler();
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化按钮扬声器
	 * 
	 * @return void
	 */
	private void setSoundPool() {
		// The bell starts on each time the pool is built. The pool plays one stream at a time on
		// the music stream, and key 1 holds the click sample.
		mIsOpenBell = true;
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);// 创建
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mSoundPoolMap.put(1, mSoundPool.load(this, R.raw.sound3, 1));
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Media volume is raised to half its maximum when it is lower. For a maximum of 15 and a
		// current level of 5, half is 7.5 and the level is set to 7.
		float halfVolumn = audioMaxVolumn / 2;
		if (audioCurrentVolumn < halfVolumn) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) halfVolumn, 0);
		}
	}

	/**
	 * Builds the whole view tree and then applies the idle state. The steps run in this order
	 * because each one needs the fields set by the one before it.
	 */
	private void iniMainScreen() {

		mScreenMain = new FrameLayout(this);
		LinearLayout.LayoutParams tmpLayoutParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight);
		tmpLayoutParams.leftMargin = 0;
		tmpLayoutParams.rightMargin = 0;
		tmpLayoutParams.topMargin = 0;
		tmpLayoutParams.bottomMargin = 0;
		mScreenMain.setLayoutParams(tmpLayoutParams);
		mScreenMain.setBackgroundColor(Color.parseColor(COLOR_CONTROLVIEW_BG));

		mGestureDetector = new GestureDetector(this, onGestureListener);
		mCurrentScreenIndex = MAIN_INDEX;

		// Roller coordinates must exist before iniScreenSet, because the temperature screen places
		// the knob at index 0. iniSetValue resets the flags and the timer to their idle values.
		iniRollerCoordinates();
		iniSetValue();
		iniScreenSet();

		mScreenSet.setVisibility(View.VISIBLE);
		setContentView(mScreenMain);
		// After the views are attached, everything starts dimmed and disabled until
		// RefreshScreenSet applies a status frame.
		disableAllControl();
	}

	@Override
	protected void onDestroy() {
		// ModuleInfoClose runs here as well as in exitMyApp, and the sound pool is released before
		// the activity ends.
		if (mCurrentModuleInfo != null) {
			mCurrentModuleInfo.ModuleInfoClose();
		}
		mHandler = null;
		mSoundPool.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys call changeSoundVolume for the ring stream and then fall through to the
		// default handling. Home and Back are consumed and open the exit confirmation, whose
		// answer arrives in onActivityResult.
		boolean result = true;
		Intent intent;
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				changeSoundVolume(AudioManager.STREAM_RING, true);
				result = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				changeSoundVolume(AudioManager.STREAM_RING, false);
				result = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_BACK:

				intent = new Intent(YtControlActivity.this, WarnDialog.class);
				Bundle b = new Bundle();
				b.putString(VALUE_WARN_TIP1, this.getString(R.string.exit_alter_message));
				b.putString(VALUE_WARN_TITLE, this.getString(R.string.exit_info_title));
				b.putBoolean(VALUE_SHOW_TITLE, true);
				b.putBoolean(VALUE_SHOW_CANCEL_BTN, true);
				b.putBoolean(VALUE_SHOW_WARM, false);
				intent.putExtras(b);
				startActivityForResult(intent, ACTIVITY_EXIT_APP);
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	private void exitMyApp() {
		// Runs after a confirmed exit. It closes the module, drops the handler reference, removes
		// broadcasts, finishes this activity and then asks ExitApplication to exit.
		if (mCurrentModuleInfo != null) {
			mCurrentModuleInfo.ModuleInfoClose();
		}
		mHandler = null;
		cleanBroadcast();
		finish();
		ExitApplication.getInstance().exit();
	}

	private void iniScreenSet() {
		mScreenSet = new AbsoluteLayout(this);
		LayoutParams tempLayout = new LayoutParams(mScreenWidth, mScreenHeight, 0, 0);
		mScreenSet.setLayoutParams(tempLayout);
		mScreenMain.addView(mScreenSet);

		// The bar takes 192 scaled px at the bottom. With yratio 1.0 on a 1280 px screen the
		// function area is 1088 px. mFunctionHeight must be set before the three screen builders
		// run, because they place rows up from its bottom.
		int barHeight = (int) (192 * yratio);
		mFunctionHeight = mScreenHeight - barHeight;
		LayoutParams tempLayout1 = new LayoutParams(mScreenWidth, mFunctionHeight, 0, 0);

		// The three screens share tempLayout1, so they overlap at the top-left of the function
		// area.
		mSetMainScreen = new AbsoluteLayout(this);
		mSetMainScreen.setLayoutParams(tempLayout1);
		mScreenSet.addView(mSetMainScreen);
		mSetLocateScreen = new AbsoluteLayout(this);
		mSetLocateScreen.setLayoutParams(tempLayout1);
		mScreenSet.addView(mSetLocateScreen);
		mSetTemperatureScreen = new AbsoluteLayout(this);
		mSetTemperatureScreen.setLayoutParams(tempLayout1);
		mScreenSet.addView(mSetTemperatureScreen);

		iniSetMainScreen();
		iniSetLocateScreen();
		iniSetTempScreen();

		int barBtnWidth = (int) (120 * xratio);
		int power_height = (int) (119 * yratio);
		int splitwidth = 1;
		LayoutParams tempLayout2 = new LayoutParams(mScreenWidth, barHeight, 0, mFunctionHeight);
		AbsoluteLayout barView = new AbsoluteLayout(this);
		barView.setLayoutParams(tempLayout2);
		barView.setBackgroundResource(R.drawable.ytbar_bg_frt);
		mScreenSet.addView(barView);

		// Bar items are placed left to right from x 0 (online, split, gear), then right to left
		// from the right edge (lock, split, temperature).
		int btn_x = 0;
		mDetailOnlineTxt = new Button(this);
		mDetailOnlineTxt.setBackgroundResource(R.drawable.ytbar_online_d_frt);
		LayoutParams tempLayout3 = new LayoutParams(barBtnWidth, barHeight, btn_x, 0);
		barView.addView(mDetailOnlineTxt, tempLayout3);

		btn_x += barBtnWidth;
		LayoutParams tempLayout4 = new LayoutParams(splitwidth, barHeight, btn_x, 0);
		ImageView splitImage1 = new ImageView(this);
		splitImage1.setBackgroundResource(R.drawable.ytbar_split);
		barView.addView(splitImage1, tempLayout4);

		btn_x += splitwidth;
		mDetailLocateTxt = new Button(this);
		mDetailLocateTxt.setBackgroundResource(R.drawable.ytbar_locate_d_frt);
		LayoutParams tempLayout5 = new LayoutParams(barBtnWidth, barHeight, btn_x, 0);
		barView.addView(mDetailLocateTxt, tempLayout5);

		btn_x = mScreenWidth - barBtnWidth;
		mDetailLockTxt = new Button(this);
		mDetailLockTxt.setBackgroundResource(R.drawable.ytbar_unlock_d_frt);
		LayoutParams tempLayout6 = new LayoutParams(barBtnWidth, barHeight, btn_x, 0);
		barView.addView(mDetailLockTxt, tempLayout6);

		btn_x -= splitwidth;
		LayoutParams tempLayout7 = new LayoutParams(splitwidth, barHeight, btn_x, 0);
		ImageView splitImage2 = new ImageView(this);
		splitImage2.setBackgroundResource(R.drawable.ytbar_split);
		barView.addView(splitImage2, tempLayout7);

		btn_x -= barBtnWidth;
		mDetailTemperatureTxt = new Button(this);
		mDetailTemperatureTxt.setBackgroundResource(R.drawable.ytbar_temp_d_frt);
		LayoutParams tempLayout8 = new LayoutParams(barBtnWidth, barHeight, btn_x, 0);
		barView.addView(mDetailTemperatureTxt, tempLayout8);

		// The power background fills the width left over after four bar buttons and two 1 px
		// splits, and is centred. The power button is a centred square power_height wide, placed
		// 40 scaled px below the bar top.
		int powerBg_width = mScreenWidth - barBtnWidth * 4 - 2;
		btn_x = (mScreenWidth - powerBg_width) / 2;
		ImageView powerBgImg = new ImageView(this);
		LayoutParams tempLayout9 = new LayoutParams(powerBg_width, barHeight, btn_x, 0);
		powerBgImg.setBackgroundResource(R.drawable.ytbar_power_bg2);
		barView.addView(powerBgImg, tempLayout9);

		int top_power_dist = (int) (40 * yratio);
		mDetailPowerBtn = new Button(this);
		btn_x = (mScreenWidth - power_height) / 2;
		mDetailPowerBtn.setBackgroundResource(R.drawable.yt_power_close_frt);
		LayoutParams tempLayout10 = new LayoutParams(power_height, power_height, btn_x, top_power_dist);
		barView.addView(mDetailPowerBtn, tempLayout10);

		// Both error images share one rectangle over the screens and are added after the bar, so
		// they draw above everything else.
		mDetailDeviceErrorImg = new ImageView(this);
		mDetailDeviceErrorImg.setBackgroundResource(R.drawable.bl_device_error);
		LayoutParams tempLayout11 = new LayoutParams((int) (514 * xratio), (int) (275 * yratio), (int) (63 * xratio),
				(int) (465 * yratio));
		mScreenSet.addView(mDetailDeviceErrorImg, tempLayout11);
		mDetailDeviceErrorImg.setVisibility(View.INVISIBLE);

		mDeviceTypeErrorImg = new ImageView(this);
		mDeviceTypeErrorImg.setBackgroundResource(R.drawable.device_invalid);
		LayoutParams tempLayout12 = new LayoutParams((int) (514 * xratio), (int) (275 * yratio), (int) (63 * xratio),
				(int) (465 * yratio));
		mScreenSet.addView(mDeviceTypeErrorImg, tempLayout12);
		mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);

		// 添加监听
		mSetMainScreen.setVisibility(View.INVISIBLE);
		mSetLocateScreen.setVisibility(View.INVISIBLE);
		mDetailOnlineTxt.setOnClickListener(new OnDetailOnlineBtnClickListenerImpl());
		mDetailLocateTxt.setOnClickListener(new OnDetailLocateBtnClickListenerImpl());
		mDetailTemperatureTxt.setOnClickListener(new OnDetailTemperatureBtnClickListenerImpl());
		mDetailPowerBtn.setOnClickListener(new OnDetailPowerBtnClickListenerImpl());
		mDetailLockTxt.setOnClickListener(new OnDetailLockBtnClickListenerImpl());
		mCurrentScreenIndex = MAIN_INDEX;
		showMainScreen();
	}

	private void iniSetMainScreen() {
		// The menu and bell buttons share one row 52 scaled px down, with 40 px margins at each
		// side.
		int btnHeight = (int) (66 * yratio);
		int top_btn_dist = (int) (52 * yratio);
		int left_dist = (int) (40 * xratio);
		int left_x = left_dist;
		int top_y = top_btn_dist;
		mMainMenuBtn = new Button(this);
		mMainMenuBtn.setBackgroundResource(R.drawable.yt_title_menu_frt);
		LayoutParams tempLayout = new LayoutParams(btnHeight, btnHeight, left_x, top_y);
		mSetMainScreen.addView(mMainMenuBtn, tempLayout);

		left_x = mScreenWidth - left_dist - btnHeight;
		mMainBellBtn = new Button(this);
		mMainBellBtn.setBackgroundResource(R.drawable.yt_bell_open_frt);
		LayoutParams tempLayout1 = new LayoutParams(btnHeight, btnHeight, left_x, top_y);
		mSetMainScreen.addView(mMainBellBtn, tempLayout1);

		int logoWidth = (int) (165 * xratio);
		int top_logo_dist = (int) (18 * yratio);
		top_logo_dist += top_btn_dist;
		left_x = (mScreenWidth - logoWidth) / 2;
		Button tmpBtn = new Button(this);
		tmpBtn.setBackgroundResource(R.drawable.yt_title_logo);
		LayoutParams tempLayout2 = new LayoutParams(logoWidth, (int) (30 * yratio), left_x, top_logo_dist);
		mSetMainScreen.addView(tmpBtn, tempLayout2);

		// The ball view is full width and 637 scaled px tall. Because split_mainbg_dist is
		// negative, the background strip below it overlaps the ball's bottom by 110 px.
		int ballHeight = (int) (637 * yratio);
		int top_ball_dist = (int) (120 * yratio);
		LayoutParams tempLayout3 = new LayoutParams(mScreenWidth, ballHeight, 0, top_ball_dist);
		AbsoluteLayout mainBallView = new AbsoluteLayout(this);
		mainBallView.setLayoutParams(tempLayout3);
		mSetMainScreen.addView(mainBallView);

		int split_mainbg_dist = (int) (-110 * yratio);
		int mainBg_Height = (int) (189 * yratio);
		ImageView mainBgImg = new ImageView(this);
		top_y = top_ball_dist + ballHeight + split_mainbg_dist;
		mainBgImg.setBackgroundResource(R.drawable.yt_main_bg);
		LayoutParams tempLayout4 = new LayoutParams(mScreenWidth, mainBg_Height, 0, top_y);
		mSetMainScreen.addView(mainBgImg, tempLayout4);

		int timeview_height = (int) (66 * yratio);
		int bottom_timeview_dist = (int) (36 * yratio);
		// The time row is anchored 36 scaled px above the bottom of the function area.
		top_y = mFunctionHeight - bottom_timeview_dist - timeview_height;
		LayoutParams tempLayout5 = new LayoutParams(mScreenWidth, timeview_height, 0, top_y);
		mMainTimeSetLayout = new AbsoluteLayout(this);
		mMainTimeSetLayout.setLayoutParams(tempLayout5);
		mSetMainScreen.addView(mMainTimeSetLayout, tempLayout5);

		mMainBallImg = new ImageView(this);
		mMainBallImg.setBackgroundResource(R.drawable.yt_main_ball_n);
		left_x = (mScreenWidth - ballHeight) / 2;
		top_y = 0;
		LayoutParams tempLayout6 = new LayoutParams(ballHeight, ballHeight, left_x, top_y);
		mainBallView.addView(mMainBallImg, tempLayout6);

		int mid_locate_dist = (int) (50 * xratio);
		int top_locate_dist = (int) (122 * yratio);
		int locate_width = (int) (88 * xratio);
		// The gear and eco buttons are centred as a pair: two 88 px squares with a 50 px gap.
		int left_locate_dist = (mScreenWidth - locate_width * 2 - mid_locate_dist) / 2;
		left_x = left_locate_dist;
		top_y = top_locate_dist;
		mMainLocateBtn = new Button(this);
		mMainLocateBtn.setBackgroundResource(R.drawable.yt_main_locate1_d_frt);
		LayoutParams tempLayout7 = new LayoutParams(locate_width, locate_width, left_x, top_y);
		mainBallView.addView(mMainLocateBtn, tempLayout7);

		mMainEcoBtn = new Button(this);
		mMainEcoBtn.setBackgroundResource(R.drawable.yt_main_eco_d_frt);
		left_x = left_locate_dist + locate_width + mid_locate_dist;
		LayoutParams tempLayout8 = new LayoutParams(locate_width, locate_width, left_x, top_y);
		mainBallView.addView(mMainEcoBtn, tempLayout8);

		int split_temp_dist = (int) (-6 * xratio);
		int split_temp_center = (int) (-26 * xratio);
		int arrow_height = (int) (66 * yratio);
		int tempnum_height = (int) (183 * yratio);

		// The temperature row is centred from its total width: two arrows, two digits, two
		// split_temp_dist gaps and one split_temp_center gap. The negative gaps make the parts
		// overlap. Arrows and digits are each centred vertically on the ball.
		int left_arrow_dist = (mScreenWidth - split_temp_center - split_temp_dist * 2 - tempnum_height * 2 - arrow_height
				* 2) / 2;
		left_x = left_arrow_dist;
		top_y = (ballHeight - arrow_height) / 2;
		mMainArrowLocateBtn = new Button(this);
		mMainArrowLocateBtn.setBackgroundResource(R.drawable.yt_locate_arrow_s_frt);
		LayoutParams tempLayout9 = new LayoutParams(arrow_height, arrow_height, left_x, top_y);
		mainBallView.addView(mMainArrowLocateBtn, tempLayout9);

		left_x += arrow_height + split_temp_dist;
		top_y = (ballHeight - tempnum_height) / 2;
		mMainTemperatureShiBtn = new Button(this);
		mMainTemperatureShiBtn.setBackgroundResource(R.drawable.yt_temp_num2_d);
		LayoutParams tempLayout10 = new LayoutParams(tempnum_height, tempnum_height, left_x, top_y);
		mainBallView.addView(mMainTemperatureShiBtn, tempLayout10);

		left_x += tempnum_height + split_temp_center;
		mMainTemperatureGeBtn = new Button(this);
		mMainTemperatureGeBtn.setBackgroundResource(R.drawable.yt_temp_num3_d);
		LayoutParams tempLayout11 = new LayoutParams(tempnum_height, tempnum_height, left_x, top_y);
		mainBallView.addView(mMainTemperatureGeBtn, tempLayout11);

		left_x += tempnum_height + split_temp_dist;
		top_y = (ballHeight - arrow_height) / 2;
		mMainArrowTemperatureBtn = new Button(this);
		mMainArrowTemperatureBtn.setBackgroundResource(R.drawable.yt_temp_arrow_s_frt);
		LayoutParams tempLayout12 = new LayoutParams(arrow_height, arrow_height, left_x, top_y);
		mainBallView.addView(mMainArrowTemperatureBtn, tempLayout12);

		int tail_height = (int) (38 * yratio);
		int right_tail_dist = (int) (156 * xratio);
		int top_tail_dist = (int) (202 * yratio);
		left_x = mScreenWidth - tail_height - right_tail_dist;
		top_y = top_tail_dist;
		mMainTemperatureTailBtn = new Button(this);
		mMainTemperatureTailBtn.setBackgroundResource(R.drawable.yt_temp_tail_n);
		LayoutParams tempLayout13 = new LayoutParams(tail_height, tail_height, left_x, top_y);
		mainBallView.addView(mMainTemperatureTailBtn, tempLayout13);

		// The order and timing buttons use the same layout params, so they sit in one spot and
		// only visibility decides which one shows.
		int bottom_order_dist = (int) (150 * yratio);
		int order_width = (int) (143 * xratio);
		int order_height = (int) (62 * yratio);
		left_x = (mScreenWidth - order_width) / 2;
		top_y = mFunctionHeight - bottom_order_dist - order_height;
		mMainOrderBtn = new Button(this);
		mMainOrderBtn.setBackgroundResource(R.drawable.yt_order_d_frt);
		LayoutParams tempLayout14 = new LayoutParams(order_width, order_height, left_x, top_y);
		mSetMainScreen.addView(mMainOrderBtn, tempLayout14);

		mMainTimingBtn = new Button(this);
		mMainTimingBtn.setBackgroundResource(R.drawable.yt_timing_d_frt);
		mSetMainScreen.addView(mMainTimingBtn, tempLayout14);
		mMainTimingBtn.setVisibility(View.INVISIBLE);

		int time_height = timeview_height;
		int timenum_height = (int) (40 * yratio);
		int split_time_dist = (int) (10 * xratio);
		int split_time_time = (int) (-12 * xratio);
		// The time row is centred from its width. It holds two square +/- buttons and five digit
		// slots (hour tens, hour ones, colon, minute tens, minute ones). Two split_time_dist gaps
		// sit beside the buttons and four negative split_time_time gaps sit between the slots.
		int left_time_dist = (mScreenWidth - split_time_dist * 2 - timenum_height * 5 - time_height * 2
				- split_time_time * 4) / 2;
		left_x = left_time_dist;
		top_y = 0;
		mMainTimeDelBtn = new RepeatingImageButton(this);
		mMainTimeDelBtn.setBackgroundResource(R.drawable.yt_main_time_del_frt);
		LayoutParams tempLayout15 = new LayoutParams(time_height, time_height, left_x, top_y);
		mMainTimeSetLayout.addView(mMainTimeDelBtn, tempLayout15);

		left_x += time_height + split_time_dist;
		top_y = (time_height - timenum_height) / 2;
		mMainTimeHourShiBtn = new Button(this);
		mMainTimeHourShiBtn.setBackgroundResource(R.drawable.yt_time_num0);
		LayoutParams tempLayout16 = new LayoutParams(timenum_height, timenum_height, left_x, top_y);
		mMainTimeSetLayout.addView(mMainTimeHourShiBtn, tempLayout16);

		left_x += timenum_height + split_time_time;
		mMainTimeHourGeBtn = new Button(this);
		mMainTimeHourGeBtn.setBackgroundResource(R.drawable.yt_time_num0);
		LayoutParams tempLayout17 = new LayoutParams(timenum_height, timenum_height, left_x, top_y);
		mMainTimeSetLayout.addView(mMainTimeHourGeBtn, tempLayout17);

		left_x += timenum_height + split_time_time;
		Button tempBtn = new Button(this);
		tempBtn.setBackgroundResource(R.drawable.yt_time_num_mao);
		LayoutParams tempLayout18 = new LayoutParams(timenum_height, timenum_height, left_x, top_y);
		mMainTimeSetLayout.addView(tempBtn, tempLayout18);

		left_x += timenum_height + split_time_time;
		mMainTimeMinuteShiBtn = new Button(this);
		mMainTimeMinuteShiBtn.setBackgroundResource(R.drawable.yt_time_num0);
		LayoutParams tempLayout19 = new LayoutParams(timenum_height, timenum_height, left_x, top_y);
		mMainTimeSetLayout.addView(mMainTimeMinuteShiBtn, tempLayout19);

		left_x += timenum_height + split_time_time;
		mMainTimeMinuteGeBtn = new Button(this);
		mMainTimeMinuteGeBtn.setBackgroundResource(R.drawable.yt_time_num0);
		LayoutParams tempLayout20 = new LayoutParams(timenum_height, timenum_height, left_x, top_y);
		mMainTimeSetLayout.addView(mMainTimeMinuteGeBtn, tempLayout20);

		left_x += timenum_height + split_time_dist;
		top_y = 0;
		mMainTimeAddBtn = new RepeatingImageButton(this);
		mMainTimeAddBtn.setBackgroundResource(R.drawable.yt_main_time_add_frt);
		LayoutParams tempLayout21 = new LayoutParams(time_height, time_height, left_x, top_y);
		mMainTimeSetLayout.addView(mMainTimeAddBtn, tempLayout21);

		// Each timer +/- button gets a repeat listener for holding and a touch listener that takes
		// the release step.
		mMainOrderBtn.setOnClickListener(new OnMainOrderBtnClickListenerImpl());
		mMainTimingBtn.setOnClickListener(new OnMainTimingBtnClickListenerImpl());
		mMainTimeAddBtn.setRepeatListener(TimerAddBtnRepeatListener, AUTO_INTERVAL);
		mMainTimeAddBtn.setOnTouchListener(TimerAddBtnTouchListener);
		mMainTimeDelBtn.setRepeatListener(TimerDelBtnRepeatListener, AUTO_INTERVAL);
		mMainTimeDelBtn.setOnTouchListener(TimerDelBtnTouchListener);
		mMainEcoBtn.setOnClickListener(new OnMainEcoBtnClickListenerImpl());
		mMainMenuBtn.setOnClickListener(new OnMainMenuBtnClickListenerImpl());
		mMainBellBtn.setOnClickListener(new OnMainBellBtnClickListenerImpl());
		// A touch on either main temperature digit is read as a swipe or a tap when it is
		// released.
		mMainTemperatureShiBtn.setOnTouchListener(mMainTemperatureBtnTouchListener);
		mMainTemperatureGeBtn.setOnTouchListener(mMainTemperatureBtnTouchListener);
		mMainLocateBtn.setOnClickListener(new OnMainLocateBtnClickListenerImpl());
		mMainArrowLocateBtn.setOnClickListener(new OnMainArrowLocateBtnClickListenerImpl());
		mMainArrowTemperatureBtn.setOnClickListener(new OnMainArrowTemperatureBtnClickListenerImpl());
	}

	private void changeMainTime(boolean isAdd, boolean isSend) {
		// Steps the timer from the stored value. For DEVICE_TYPE_YOUTING below one hour it moves
		// in 30-minute steps; otherwise it moves in whole hours with minutes reset. So 0:00 goes
		// to 0:30, 0:30 to 1:00 (60 minutes roll into the hour) and 1:00 to 2:00. DEVICE_TYPE_BILU
		// goes 0:00, 1:00, 2:00.
		int hour = mMainOrderHour;
		int minute = mMainOrderMinute;
		if (isAdd) {
			if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
				if (hour == 0) {
					minute += YT_MINUTE_CHANGE_STEP;
					if (minute > 59) {
						hour++;
						minute -= 60;
					}
				} else {
					hour++;
					minute = 0;
				}
			} else {
				hour++;
				minute = 0;
			}
			// Past the hour limit (9 for DEVICE_TYPE_YOUTING, 24 for DEVICE_TYPE_BILU), the value
			// is pinned to limit:00, sent when isSend, and a dialog is shown; 9:00 plus a step
			// gives 10, which is pinned back to 9:00. The method then returns without calling
			// SetMainTime, so the digits are not redrawn here.
			int hour_limit = getHourLimit();
			if (hour > hour_limit) {
				boolean isshow = true;
				if (mIsTimeAddWarn) {
					isshow = false;
				}
				if (isshow) {
					mIsTimeAddWarn = true;
					mMainOrderHour = hour_limit;
					mMainOrderMinute = 0;
					if (isSend) {
						SetSendCommandToSc(CMD_TIMER, mMainOrderHour, mMainOrderMinute, 0);
					}
					mHandler.postDelayed(new Runnable() {
						public void run() {
							mIsStopRefresh = false;
						}
					}, 500);
					showAlertOutTimeDialog(true);
				} else {
					if (!mIsRepeatClick) {
						mIsTimeAddWarn = false;
					}
				}
				return;
			} else {
				mIsTimeAddWarn = false;
			}
		} else {
			// At hour 0 a step down cannot go lower: DEVICE_TYPE_YOUTING is held at 0:30 and
			// DEVICE_TYPE_BILU at 0:00. This uses the same warning latch pattern as the upper
			// limit and also returns without a local redraw.
			if (hour == 0) {
				boolean isshow = true;
				if (mIsTimeDelWarn) {
					isshow = false;
				}
				if (isshow) {
					mIsTimeDelWarn = true;
					if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
						minute -= YT_MINUTE_CHANGE_STEP;
						if (minute < YT_MINUTE_CHANGE_STEP) {
							mMainOrderHour = 0;
							mMainOrderMinute = YT_MINUTE_CHANGE_STEP;
						}
					} else if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
						mMainOrderHour = 0;
						mMainOrderMinute = 0;
					}
					if (isSend) {
						SetSendCommandToSc(CMD_TIMER, mMainOrderHour, mMainOrderMinute, 0);
					}

					mHandler.postDelayed(new Runnable() {
						public void run() {
							mIsStopRefresh = false;
						}
					}, 500);
					showAlertOutTimeDialog(false);
				} else {
					if (!mIsRepeatClick) {
						mIsTimeDelWarn = false;
					}
				}
				return;
			} else if (hour == 1) {
				mIsTimeDelWarn = false;
				if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
					hour = 0;
					minute = YT_MINUTE_CHANGE_STEP;
				} else {
					hour--;
					minute = 0;
				}
			} else {
				mIsTimeDelWarn = false;
				hour--;
				minute = 0;
			}
		}

		// SetMainTime applies the limits and then either sends the value or redraws the digits.
		SetMainTime(hour, minute, isSend);
	}

	private void SetMainTime(int hour, int minute, boolean isSend) {
		// When isSend is true the digits are not redrawn here; they change when the device reports
		// the new timer and RefreshScreenSet calls showOrderTime.
		CheckMainOrderTime(hour, minute);
		if (isSend) {
			SetSendCommandToSc(CMD_TIMER, mMainOrderHour, mMainOrderMinute, 0);
		} else {
			showOrderTime(mMainOrderHour, mMainOrderMinute);
		}
	}

	private void showOrderTime(int hour, int minute) {
		// Each of the four digit images takes one decimal digit: 9:30 shows 0, 9, 3, 0 and 24:00
		// shows 2, 4, 0, 0. Values of 100 or more lose their hundreds digit.
		int num = hour / 10 % 10;
		int img_id = GetOrderNumImageByNumber(num);
		mMainTimeHourShiBtn.setBackgroundResource(img_id);
		num = hour % 10;
		img_id = GetOrderNumImageByNumber(num);
		mMainTimeHourGeBtn.setBackgroundResource(img_id);

		num = minute / 10 % 10;
		img_id = GetOrderNumImageByNumber(num);
		mMainTimeMinuteShiBtn.setBackgroundResource(img_id);
		num = minute % 10;
		img_id = GetOrderNumImageByNumber(num);
		mMainTimeMinuteGeBtn.setBackgroundResource(img_id);
	}

	private void CheckMainOrderTime(int hour, int minute) {
		// Stores the time and then clamps it. Hour 0 forces the minute to the type's minute limit
		// (30 or 0), and any hour at or above the limit becomes limit:00. For DEVICE_TYPE_YOUTING,
		// 0:00 becomes 0:30 and 12:30 becomes 9:00.
		mMainOrderHour = hour;
		mMainOrderMinute = minute;
		int hour_limit = getHourLimit();
		int minute_limit = getMinuteLimit();
		if (hour == 0) {
			mMainOrderHour = 0;
			mMainOrderMinute = minute_limit;
		} else if (hour >= hour_limit) {
			mMainOrderHour = hour_limit;
			mMainOrderMinute = 0;
		}
	}

	private void showAlertOutTimeDialog(boolean isHour) {
		// isHour true selects the maximum-time message and false the minimum-time message; both
		// use the same dialog title.
		if (isHour) {
			DialogFactory.ToastDialog(this, getString(R.string.dialog_title),
					getString(R.string.detail_time_max_error));
		} else {
			DialogFactory.ToastDialog(this, getString(R.string.dialog_title),
					getString(R.string.detail_time_min_error));
		}
	}

	private void showAlertOutTempDialog(boolean isOver) {
		// isOver true selects the maximum-temperature message. changeRollerBtnLocate passes the
		// negation of its own isOver flag.
		if (isOver) {
			DialogFactory.ToastDialog(this, getString(R.string.dialog_title),
					getString(R.string.detail_temp_max_error));
		} else {
			DialogFactory.ToastDialog(this, getString(R.string.dialog_title),
					getString(R.string.detail_temp_min_error));
		}
	}

	private int getMinuteLimit() {
		// Returns BL_MINUTE_LIMIT or YT_MINUTE_LIMIT by device type, and 0 for any other type;
		// getHourLimit follows the same pattern for hours.
		int minute_limit = 0;
		if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
			minute_limit = BL_MINUTE_LIMIT;
		} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
			minute_limit = YT_MINUTE_LIMIT;
		}
		return minute_limit;
	}

	private int getHourLimit() {
		int hour_limit = 0;
		if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
			hour_limit = BL_HOUR_LIMIT;
		} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
			hour_limit = YT_HOUR_LIMIT;
		}
		return hour_limit;
	}

	private void StartSetMaintime(boolean isToCloseOrder) {
		// Closing sends a 0:00 timer. Opening with no timer set sends the smallest step, 1:00 for
		// DEVICE_TYPE_BILU and 0:30 for DEVICE_TYPE_YOUTING; otherwise the stored time is sent
		// unchanged.
		if (isToCloseOrder) {
			SetSendCommandToSc(CMD_TIMER, 0, 0, 0);
		} else {
			if (mMainOrderHour == 0 && mMainOrderMinute == 0) {
				if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
					mMainOrderHour = 1;
					mMainOrderMinute = 0;
				} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
					mMainOrderHour = 0;
					mMainOrderMinute = YT_MINUTE_CHANGE_STEP;
				}
			}
			SetSendCommandToSc(CMD_TIMER, mMainOrderHour, mMainOrderMinute, 0);
		}
	}

	private void iniSetLocateScreen() {
		// On the gear screen the ball sits a fixed 156 scaled px from the left instead of being
		// centred, and the three gear buttons are placed to its left.
		int top_ball_dist = (int) (132 * yratio);
		int left_ballview_dist = (int) (156 * xratio);
		int ballHeight = (int) (637 * yratio);
		LayoutParams tempLayout = new LayoutParams(ballHeight, ballHeight, left_ballview_dist, top_ball_dist);
		AbsoluteLayout locateBallView = new AbsoluteLayout(this);
		locateBallView.setLayoutParams(tempLayout);
		mSetLocateScreen.addView(locateBallView);

		mLocateBallImg = new ImageView(this);
		mLocateBallImg.setBackgroundResource(R.drawable.yt_main_ball_n);
		int left_x = 0;
		int top_y = 0;
		LayoutParams tempLayout1 = new LayoutParams(ballHeight, ballHeight, left_x, top_y);
		locateBallView.addView(mLocateBallImg, tempLayout1);

		int mid_locate_dist = (int) (50 * xratio);
		int top_locate_dist = (int) (122 * yratio);
		int locate_width = (int) (88 * xratio);
		int left_locate_dist = (int) (206 * xratio);
		left_x = left_locate_dist;
		top_y = top_locate_dist;
		mLocateLocateBtn = new Button(this);
		mLocateLocateBtn.setBackgroundResource(R.drawable.yt_main_locate1_d_frt);
		LayoutParams tempLayout2 = new LayoutParams(locate_width, locate_width, left_x, top_y);
		locateBallView.addView(mLocateLocateBtn, tempLayout2);

		mLocateEcoBtn = new Button(this);
		mLocateEcoBtn.setBackgroundResource(R.drawable.yt_main_eco_d_frt);
		left_x = left_locate_dist + locate_width + mid_locate_dist;
		LayoutParams tempLayout3 = new LayoutParams(locate_width, locate_width, left_x, top_y);
		locateBallView.addView(mLocateEcoBtn, tempLayout3);

		int split_temp_dist = (int) (-6 * xratio);
		int split_temp_center = (int) (-26 * xratio);
		int arrow_height = (int) (66 * yratio);
		int tempnum_height = (int) (183 * yratio);

		int left_arrow_dist = (int) (90 * xratio);
		left_x = left_arrow_dist;
		top_y = (ballHeight - arrow_height) / 2;
		mLocateLocateArrowBtn = new Button(this);
		mLocateLocateArrowBtn.setBackgroundResource(R.drawable.yt_locate_arrow_s_frt);
		LayoutParams tempLayout4 = new LayoutParams(arrow_height, arrow_height, left_x, top_y);
		locateBallView.addView(mLocateLocateArrowBtn, tempLayout4);

		left_x += arrow_height + split_temp_dist;
		top_y = (ballHeight - tempnum_height) / 2;
		mLocateTemperatureShiBtn = new Button(this);
		mLocateTemperatureShiBtn.setBackgroundResource(R.drawable.yt_temp_num2_d);
		LayoutParams tempLayout5 = new LayoutParams(tempnum_height, tempnum_height, left_x, top_y);
		locateBallView.addView(mLocateTemperatureShiBtn, tempLayout5);

		left_x += tempnum_height + split_temp_center;
		mLocateTemperatureGeBtn = new Button(this);
		mLocateTemperatureGeBtn.setBackgroundResource(R.drawable.yt_temp_num3_d);
		LayoutParams tempLayout6 = new LayoutParams(tempnum_height, tempnum_height, left_x, top_y);
		locateBallView.addView(mLocateTemperatureGeBtn, tempLayout6);

		int tail_height = (int) (38 * yratio);
		int right_tail_dist = (int) (-27.0 * xratio);
		int top_tail_dist = (int) (202 * yratio);
		// The temperature tail is placed from the end of the arrow and both digits plus their
		// gaps, then moved back 27 scaled px, so it overlaps the second digit's right edge.
		right_tail_dist += left_arrow_dist + arrow_height + split_temp_dist + tempnum_height + split_temp_center
				+ tempnum_height;
		left_x = right_tail_dist;
		top_y = top_tail_dist;
		mLocateTemperatureTailBtn = new Button(this);
		mLocateTemperatureTailBtn.setBackgroundResource(R.drawable.yt_temp_tail_n);
		LayoutParams tempLayout7 = new LayoutParams(tail_height, tail_height, left_x, top_y);
		locateBallView.addView(mLocateTemperatureTailBtn, tempLayout7);

		// The three gear buttons are stacked top to bottom as 3, 2, 1. Each sits 100 scaled px
		// below the previous one's bottom, and button 2 is set further left than buttons 1 and 3.
		int top_locatenum3_dist = (int) (250 * yratio);
		int split_num1_dist = (int) (100 * xratio);
		int locate_locatenum_height = (int) (81 * xratio);

		int left_locatenum3_dist = (int) (102 * xratio);
		int left_locatenum2_dist = (int) (50 * xratio);
		int left_locatenum1_dist = (int) (102 * xratio);

		mLocateNum3Btn = new Button(this);
		// Gear images are chosen per device type, in dim form until setScreenLocate lights them.
		int img_id = 0;
		if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
			img_id = R.drawable.bl_locate_num3_d_n;
		} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
			img_id = R.drawable.yt_locate_num3_d_n;
		}
		mLocateNum3Btn.setBackgroundResource(img_id);
		left_x = left_locatenum3_dist;
		top_y = top_locatenum3_dist;
		LayoutParams tempLayout8 = new LayoutParams(locate_locatenum_height, locate_locatenum_height, left_x, top_y);
		mSetLocateScreen.addView(mLocateNum3Btn, tempLayout8);

		mLocateNum2Btn = new Button(this);
		if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
			img_id = R.drawable.bl_locate_num2_d_n;
		} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
			img_id = R.drawable.yt_locate_num2_d_n;
		}
		mLocateNum2Btn.setBackgroundResource(img_id);
		left_x = left_locatenum2_dist;
		top_y += split_num1_dist + locate_locatenum_height;
		LayoutParams tempLayout9 = new LayoutParams(locate_locatenum_height, locate_locatenum_height, left_x, top_y);
		mSetLocateScreen.addView(mLocateNum2Btn, tempLayout9);

		mLocateNum1Btn = new Button(this);
		if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
			img_id = R.drawable.bl_locate_num1_d_n;
		} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
			img_id = R.drawable.yt_locate_num1_d_n;
		}
		mLocateNum1Btn.setBackgroundResource(img_id);
		left_x = left_locatenum1_dist;
		top_y += split_num1_dist + locate_locatenum_height;
		LayoutParams tempLayout10 = new LayoutParams(locate_locatenum_height, locate_locatenum_height, left_x, top_y);
		mSetLocateScreen.addView(mLocateNum1Btn, tempLayout10);

		int locateshow_width = (int) (94 * xratio);
		int locateshow_height = (int) (181 * yratio);
		int bottom_locateshow_dist = (int) (24 * yratio);
		Button tempBtn = new Button(this);
		left_x = (mScreenWidth - locateshow_width) / 2;
		top_y = mFunctionHeight - bottom_locateshow_dist - locateshow_height;
		tempBtn.setBackgroundResource(R.drawable.yt_locate_show);
		LayoutParams tempLayout11 = new LayoutParams(locateshow_width, locateshow_height, left_x, top_y);
		mSetLocateScreen.addView(tempBtn, tempLayout11);

		// This screen's arrow opens the temperature screen. Each gear button acts on release
		// through its touch listener, and both temperature digits lead back to the main screen.
		mLocateLocateArrowBtn.setOnClickListener(new OnMainArrowTemperatureBtnClickListenerImpl());
		mLocateNum1Btn.setOnTouchListener(OnLocateNum1BtnTouchListener);
		mLocateNum2Btn.setOnTouchListener(OnLocateNum2BtnTouchListener);
		mLocateNum3Btn.setOnTouchListener(OnLocateNum3BtnTouchListener);
		mLocateEcoBtn.setOnClickListener(new OnMainEcoBtnClickListenerImpl());
		mLocateTemperatureShiBtn.setOnTouchListener(mLocateTemperatureBtnTouchListener);
		mLocateTemperatureGeBtn.setOnTouchListener(mLocateTemperatureBtnTouchListener);
	}

	private void iniSetTempScreen() {
		int top_ball_dist = (int) (106 * yratio);
		int left_ballview_dist = (int) (156 * xratio);
		int ballHeight = (int) (637 * yratio);
		// The temperature screen mirrors the gear screen: its ball sits 156 scaled px from the
		// right edge, and its parts are placed right to left.
		int left_x = mScreenWidth - left_ballview_dist - ballHeight;
		LayoutParams tempLayout = new LayoutParams(ballHeight, ballHeight, left_x, top_ball_dist);
		AbsoluteLayout tempBallView = new AbsoluteLayout(this);
		tempBallView.setLayoutParams(tempLayout);
		mSetTemperatureScreen.addView(tempBallView);

		mTempBallImg = new ImageView(this);
		mTempBallImg.setBackgroundResource(R.drawable.yt_main_ball_n);
		left_x = 0;
		int top_y = 0;
		LayoutParams tempLayout1 = new LayoutParams(ballHeight, ballHeight, left_x, top_y);
		tempBallView.addView(mTempBallImg, tempLayout1);

		int mid_temp_dist = (int) (50 * xratio);
		int top_temp_dist = (int) (122 * yratio);
		int temp_width = (int) (88 * xratio);
		int left_temp_dist = (int) (206 * xratio);
		left_x = ballHeight - left_temp_dist - temp_width;
		top_y = top_temp_dist;
		mTempEcoBtn = new Button(this);
		mTempEcoBtn.setBackgroundResource(R.drawable.yt_main_eco_d_frt);
		LayoutParams tempLayout2 = new LayoutParams(temp_width, temp_width, left_x, top_y);
		tempBallView.addView(mTempEcoBtn, tempLayout2);

		left_x -= temp_width + mid_temp_dist;
		mTempLocateBtn = new Button(this);
		mTempLocateBtn.setBackgroundResource(R.drawable.yt_main_locate1_d_frt);
		LayoutParams tempLayout3 = new LayoutParams(temp_width, temp_width, left_x, top_y);
		tempBallView.addView(mTempLocateBtn, tempLayout3);

		int split_temp_dist = (int) (-6 * xratio);
		int split_temp_center = (int) (-26 * xratio);
		int arrow_height = (int) (66 * yratio);
		int tempnum_height = (int) (183 * yratio);

		int left_arrow_dist = (int) (90 * xratio);
		left_x = ballHeight - left_arrow_dist - arrow_height;
		top_y = (ballHeight - arrow_height) / 2;
		mTempTempArrowBtn = new Button(this);
		mTempTempArrowBtn.setBackgroundResource(R.drawable.yt_temp_arrow_s_frt);
		LayoutParams tempLayout4 = new LayoutParams(arrow_height, arrow_height, left_x, top_y);
		tempBallView.addView(mTempTempArrowBtn, tempLayout4);

		left_x -= tempnum_height + split_temp_dist;
		top_y = (ballHeight - tempnum_height) / 2;
		mTempTemperatureGeBtn = new Button(this);
		mTempTemperatureGeBtn.setBackgroundResource(R.drawable.yt_temp_num3_d);
		LayoutParams tempLayout5 = new LayoutParams(tempnum_height, tempnum_height, left_x, top_y);
		tempBallView.addView(mTempTemperatureGeBtn, tempLayout5);

		left_x -= tempnum_height + split_temp_center;
		mTempTemperatureShiBtn = new Button(this);
		mTempTemperatureShiBtn.setBackgroundResource(R.drawable.yt_temp_num2_d);
		LayoutParams tempLayout6 = new LayoutParams(tempnum_height, tempnum_height, left_x, top_y);
		tempBallView.addView(mTempTemperatureShiBtn, tempLayout6);

		int tail_height = (int) (38 * yratio);
		int right_tail_dist = (int) (130 * xratio);
		int top_tail_dist = (int) (202 * yratio);
		left_x = ballHeight - tail_height - right_tail_dist;
		top_y = top_tail_dist;
		mTempTemperatureTailBtn = new Button(this);
		mTempTemperatureTailBtn.setBackgroundResource(R.drawable.yt_temp_tail_n);
		LayoutParams tempLayout7 = new LayoutParams(tail_height, tail_height, left_x, top_y);
		tempBallView.addView(mTempTemperatureTailBtn, tempLayout7);

		int locateshow_width = (int) (94 * xratio);
		int locateshow_height = (int) (181 * yratio);
		int bottom_locateshow_dist = (int) (24 * yratio);
		Button tempBtn = new Button(this);
		left_x = (mScreenWidth - locateshow_width) / 2;
		top_y = mFunctionHeight - bottom_locateshow_dist - locateshow_height;
		tempBtn.setBackgroundResource(R.drawable.yt_temp_show);
		LayoutParams tempLayout8 = new LayoutParams(locateshow_width, locateshow_height, left_x, top_y);
		mSetTemperatureScreen.addView(tempBtn, tempLayout8);

		// The roller column starts 384 scaled px from the left: add button on top, then the
		// roller, then the delete button.
		int top_tempadd_dist = (int) (84 * yratio);
		int left_rollerbg_dist = (int) (62 * xratio);
		int split_tempadd_dist = (int) (-10 * yratio);
		int left_tempadd_dist = (int) (384 * xratio);
		int tempadd_height = (int) (66 * yratio);
		int temp_rollerbg_width = (int) (132 * xratio);
		int temp_rollerbg_height = (int) (566 * yratio);
		mSplitRollerBtn_Height = (int) (20 * yratio);
		mSplitRollerBtn_Width = (int) (20 * xratio);
		mRollerBall_Height = (int) (66 * yratio);
		top_y = top_tempadd_dist;
		left_x = left_tempadd_dist;

		mTempTempAddBtn = new RepeatingImageButton(this);
		mTempTempAddBtn.setBackgroundResource(R.drawable.yt_temp_add_n);
		LayoutParams tempLayout9 = new LayoutParams(tempadd_height, tempadd_height, left_x, top_y);
		mSetTemperatureScreen.addView(mTempTempAddBtn, tempLayout9);

		mTempRollerLayout = new MyAbsoluteLayout(this);
		// The roller layout grows by the inset on every side. Its top moves up by
		// mSplitRollerBtn_Height and its left by half of mSplitRollerBtn_Width, and its size grows
		// by twice each inset; the background is then placed at the inset inside it.
		split_tempadd_dist = split_tempadd_dist - mSplitRollerBtn_Height;
		top_y += tempadd_height + split_tempadd_dist;
		left_rollerbg_dist += left_tempadd_dist;
		left_x = left_rollerbg_dist - mSplitRollerBtn_Width / 2;
		LayoutParams tempLayout10 = new LayoutParams(mSplitRollerBtn_Width * 2 + temp_rollerbg_width,
				mSplitRollerBtn_Height * 2 + temp_rollerbg_height, left_x, top_y);
		mSetTemperatureScreen.addView(mTempRollerLayout, tempLayout10);

		// The delete button is placed below the roller layout's full height, with the negative gap
		// again reduced by the inset.
		top_y += temp_rollerbg_height + split_tempadd_dist + mSplitRollerBtn_Height * 2;
		left_x = left_tempadd_dist;
		mTempTempDelBtn = new RepeatingImageButton(this);
		mTempTempDelBtn.setBackgroundResource(R.drawable.yt_temp_del_n);
		LayoutParams tempLayout11 = new LayoutParams(tempadd_height, tempadd_height, left_x, top_y);
		mSetTemperatureScreen.addView(mTempTempDelBtn, tempLayout11);

		mTempRollerBgBtn = new Button(this);
		mTempRollerBgBtn.setBackgroundResource(R.drawable.yt_roller_bg_n1);
		LayoutParams tempLayout12 = new LayoutParams(temp_rollerbg_width, temp_rollerbg_height, mSplitRollerBtn_Width,
				mSplitRollerBtn_Height);
		mTempRollerLayout.addView(mTempRollerBgBtn, tempLayout12);

		// The knob starts at the first roller coordinate plus the inset, which needs
		// iniRollerCoordinates to have run already.
		left_x = mRollerCoordinates.get(0).x + mSplitRollerBtn_Width;
		top_y = mRollerCoordinates.get(0).y + mSplitRollerBtn_Height;
		mTempRollerBtn = new Button(this);
		mTempRollerBtn.setBackgroundResource(R.drawable.yt_roller_btn_n);
		LayoutParams tempLayout13 = new LayoutParams(mRollerBall_Height, mRollerBall_Height, left_x, top_y);
		mTempRollerLayout.addView(mTempRollerBtn, tempLayout13);

		mTempLocateBtn.setOnClickListener(new OnMainLocateBtnClickListenerImpl());
		mTempTempArrowBtn.setOnClickListener(new OnMainArrowLocateBtnClickListenerImpl());
		mTempTemperatureShiBtn.setOnTouchListener(mTempTemperatureBtnTouchListener);
		mTempTemperatureGeBtn.setOnTouchListener(mTempTemperatureBtnTouchListener);
		mTempEcoBtn.setOnClickListener(new OnMainEcoBtnClickListenerImpl());
		// The temperature +/- buttons follow the timer pattern: repeats step locally and the
		// release step sends. The roller layout takes taps and drags.
		mTempTempAddBtn.setRepeatListener(tempAddBtnRepeatListener, AUTO_INTERVAL);
		mTempTempAddBtn.setOnTouchListener(tempAddBtnTouchListener);
		mTempTempDelBtn.setRepeatListener(tempDelBtnRepeatListener, AUTO_INTERVAL);
		mTempTempDelBtn.setOnTouchListener(tempDelBtnTouchListener);
		mTempRollerLayout.setOnTouchListener(rollerBgTouchListener);
	}

	private int getNearestIndex(int left, int top) {
		// Scans every roller point and keeps the best one so far. A point replaces it when it is
		// no farther on both axes, or when it is farther in x but no farther in y and its x loss
		// is smaller than its y gain. Ties go to the later point. For points (0,0) and (10,50) and
		// a corner at (12,48), the distances are (12,48) and then (2,2), so index 1 wins.
		int index = 0;
		int leftmin = 1000;
		int topmin = 1000;
		for (int i = 0; i < mRollerCoordinates.size(); i++) {
			CoordinateInfo coorinfo = mRollerCoordinates.get(i);
			int lefttmp = Math.abs(coorinfo.getX() - left);
			int toptmp = Math.abs(coorinfo.getY() - top);
			if (lefttmp <= leftmin && toptmp <= topmin) {
				leftmin = lefttmp;
				topmin = toptmp;
				index = i;
			} else if (lefttmp > leftmin && toptmp <= topmin) {
				if (Math.abs(lefttmp - leftmin) < Math.abs(toptmp - topmin)) {
					leftmin = lefttmp;
					topmin = toptmp;
					index = i;
				}
			}
		}
		return index;
	}

	private void changeRollerBtnLocateByIndex(int index) {
		// Clamps the index to the roller, stores it, redraws the temperature on all three screens
		// with the current lit state, and moves the knob. Index 20 shows 25; index -3 becomes 0
		// and shows 5.
		if (index < 0) {
			index = 0;
		}
		if (index >= mRollerCoordinates.size()) {
			index = mRollerCoordinates.size() - 1;
		}
		mCurrentTempIndex = index;

		ShowTemperatureWithPicture(index + TEMPERATURE_MIN, mIsLightShow);
		int btnX = mRollerCoordinates.get(index).getX() + mSplitRollerBtn_Width;
		int btnY = mRollerCoordinates.get(index).getY() + mSplitRollerBtn_Height;
		// The knob is moved by replacing its LayoutParams with one at the new point plus the
		// inset; postInvalidate then asks for a redraw.
		LayoutParams tempLayout = new LayoutParams(mRollerBall_Height, mRollerBall_Height, btnX, btnY);
		mTempRollerBtn.setLayoutParams(tempLayout);
		mTempRollerBtn.postInvalidate();
	}

	/**
	 * 改变设备刷新标号
	 * 
	 * @param isStart
	 * @return void
	 */
	private void changeRefreshState(boolean isStart) {
		// Writes the inherited refresh flag. Callers set it false while a confirmation dialog is
		// open or after the device is marked offline.
		mNeedRefreshDeviceInfo = isStart;
	}

	/** 连接SC服务器 **/
	private void DoConnectToSC() {
		// Does nothing when no module has been created.
		if (mCurrentModuleInfo != null) {
			mCurrentModuleInfo.ConnectModuleAgain();
		}
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever their result, both warning dialogs unfreeze the screen when they return.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ACTIVITY_EXIT_APP:
				if (resultCode == RESULT_OK) {
					exitMyApp();
				}
				break;
			case ACTIVITY_WARN_ONLINE:
				frozenOperateSreen = false;
				if (resultCode == RESULT_OK) {
					deviceOutline();
					changeRefreshState(false);
				} else {
					changeRefreshState(true);
				}
				break;
			case ACTIVITY_WARN_LOCK:
				frozenOperateSreen = false;
				changeRefreshState(true);
				if (resultCode == RESULT_OK) {
					SetSendCommandToSc(CMD_LOCK, VALUE_LOCK_LOCK, 0, 0);
				}
				break;
		}

	}

	private void changeOnlineBar() {
		// Offline disables only lock and power here. disableAllControl and RefreshScreenSet handle
		// the other controls.
		if (mIsOnline) {
			mDetailLockTxt.setEnabled(true);
			mDetailPowerBtn.setEnabled(true);
			mDetailOnlineTxt.setBackgroundResource(R.drawable.ytbar_online_s_frt);
		} else {
			mDetailLockTxt.setEnabled(false);
			mDetailPowerBtn.setEnabled(false);
			mDetailOnlineTxt.setBackgroundResource(R.drawable.ytbar_online_d_frt);
		}
	}

	private void iniSetValue() {
		// Clears every latch and pause flag, so the first status frame is applied in full.
		mIsRepeatClick = false;
		mIsStopRefresh = false;
		mIsTempAddWarn = false;
		mIsTempDelWarn = false;
		mIsTimeAddWarn = false;
		mIsTimeDelWarn = false;
		mIsLightShow = false;
		mTemperatureCanChange = true;
		mIslock = false;
		mPowerIsOn = false;
		mMainOrderHour = 0;
		mMainOrderMinute = 0;
	}

	private void setTemperatureControl(boolean isEnable) {
		// Switches the +/- and roller images between lit and dim sets, and stores the flag that
		// the roller listener checks before it accepts touches.
		if (isEnable) {
			mTempTempAddBtn.setBackgroundResource(R.drawable.yt_temp_add_s_frt);
			mTempTempDelBtn.setBackgroundResource(R.drawable.yt_temp_del_s_frt);
			mTempRollerBgBtn.setBackgroundResource(R.drawable.yt_roller_bg_s);
			mTempRollerBtn.setBackgroundResource(R.drawable.yt_roller_btn_s_frt);
		} else {
			mTempTempAddBtn.setBackgroundResource(R.drawable.yt_temp_add_n);
			mTempTempDelBtn.setBackgroundResource(R.drawable.yt_temp_del_n);
			mTempRollerBgBtn.setBackgroundResource(R.drawable.yt_roller_bg_n1);
			mTempRollerBtn.setBackgroundResource(R.drawable.yt_roller_btn_n);
		}
		mTemperatureCanChange = isEnable;
		mTempTempAddBtn.setEnabled(isEnable);
		mTempTempDelBtn.setEnabled(isEnable);
		mTempRollerBgBtn.setEnabled(isEnable);
		mTempRollerBtn.setEnabled(isEnable);

	}

	private void iniRollerCoordinates() {
		// Reads x and y design coordinates from two resource arrays. addToRoolerCoordinates scales
		// each pair by xratio and yratio and drops pairs past the end of the shorter array.
		mRollerCoordinates = new ArrayList<CoordinateInfo>();
		int[] roller_x_arrays = getResources().getIntArray(R.array.roller_x);
		int[] roller_y_arrays = getResources().getIntArray(R.array.roller_y);
		addToRoolerCoordinates(roller_x_arrays, roller_y_arrays);
	}

	private void addToRoolerCoordinates(int[] rollerx, int[] roolery) {
		for (int i = 0; i < rollerx.length; i++) {
			if (i < roolery.length) {
				mRollerCoordinates.add(addOneInfo((int) (rollerx[i] * xratio), (int) (roolery[i] * yratio)));
			}
		}
	}

	private CoordinateInfo addOneInfo(int x, int y) {
		CoordinateInfo tInfo = new CoordinateInfo(x, y);
		return tInfo;
	}

	private void showLocateScreen() {
		// The click plays when the bell is on, but CheckBell's result is not used, so the screen
		// changes even while a dialog freezes actions or the device is offline.
		CheckBell(false, false);
		mSetMainScreen.setVisibility(View.INVISIBLE);
		mSetTemperatureScreen.setVisibility(View.INVISIBLE);
		mSetLocateScreen.setVisibility(View.VISIBLE);
		setBottomBtn(LOCATE_INDEX);
	}

	private void showTemperatureScreen() {
		CheckBell(false, false);
		mSetLocateScreen.setVisibility(View.INVISIBLE);
		mSetMainScreen.setVisibility(View.INVISIBLE);
		mSetTemperatureScreen.setVisibility(View.VISIBLE);
		setBottomBtn(TEMP_INDEX);
	}

	private void showMainScreenWithBell() {
		CheckBell(false, false);
		showMainScreen();
	}

	private void showMainScreen() {
		// Plays no click. It is used during setup and by showMainScreenWithBell.
		mSetLocateScreen.setVisibility(View.INVISIBLE);
		mSetMainScreen.setVisibility(View.VISIBLE);
		mSetTemperatureScreen.setVisibility(View.INVISIBLE);
		setBottomBtn(MAIN_INDEX);
	}

	/**
	 * 设置底部按钮
	 * index:0-左边 index:1-中间 index:2--右边
	 * 
	 * @param index
	 * @return void
	 */
	private void setBottomBtn(int index) {
		// Lights the bar button of the gear or temperature screen and dims both on the main
		// screen, then records the index in mCurrentScreenIndex.
		int img_locate = 0;
		int img_temp = 0;
		switch (index) {
		case LOCATE_INDEX:
			img_temp = R.drawable.ytbar_temp_d_frt;
			img_locate = R.drawable.ytbar_locate_s_frt;
			break;
		case MAIN_INDEX:
			img_temp = R.drawable.ytbar_temp_d_frt;
			img_locate = R.drawable.ytbar_locate_d_frt;
			break;
		case TEMP_INDEX:
			img_temp = R.drawable.ytbar_temp_s_frt;
			img_locate = R.drawable.ytbar_locate_d_frt;
			break;

		default:
			break;
		}
		mDetailTemperatureTxt.setBackgroundResource(img_temp);
		mDetailLocateTxt.setBackgroundResource(img_locate);
		mCurrentScreenIndex = index;
	}

	/**
	 * 播放声音
	 * isCheckOnline--是否检查在线
	 * isRepeatClick--是否为长按连续点击
	 * 
	 * @param isCheckOnline
	 * @return boolean
	 */
	private boolean CheckBell(boolean isCheckOnline, boolean isRepeatClick) {
		// Returns whether the action may go ahead: false while frozenOperateSreen is set and, when
		// isCheckOnline is true, false while offline. In every unfrozen call the click plays and
		// mIsRepeatClick is updated, even when the online check then fails.
		boolean canOperate = false;
		if (!frozenOperateSreen) {
			mIsRepeatClick = isRepeatClick;
			if (mIsOpenBell) {
				playSounds(1, 0);
			}
			if (isCheckOnline) {
				if (mIsOnline) {
					canOperate = true;
				}
			} else {
				canOperate = true;
			}
		}
		return canOperate;
	}

	/**
	 * 点击声音
	 * 
	 * @param sound
	 * @param number
	 * @return void
	 */
	public void playSounds(int sound, int number) {
		float volumnRatio = 0.5f;
		mSoundPool.play(mSoundPoolMap.get(sound), volumnRatio, // 左声道
				volumnRatio, // 右声道
				1, // 优先级. 0-lowest
				number, // 是否循环 0-一次, -1-连续播放
				1); // 播放比率,0.5-2.0

	}

	/**
	 * 打开系统按钮声音
	 * 
	 * @param isToOpen
	 * @return void
	 */
	private void OpenSystemBell(boolean isToOpen) {
		int img_bell;
		// The bell listener calls CheckBell before this, so turning the bell off plays one last
		// click and turning it on plays none.
		if (isToOpen) {
			img_bell = R.drawable.yt_bell_open_frt;
			mIsOpenBell = true;
		} else {
			img_bell = R.drawable.yt_bell_close_frt;
			mIsOpenBell = false;
		}
		mMainBellBtn.setBackgroundResource(img_bell);
	}

	private void ShowTemperatureWithPicture(int showTemp, boolean isLight) {

		// 显示温度数字
		int num = showTemp % 10;
		int img_id = getTempNumImageByNumber(num, isLight);
		mTempTemperatureGeBtn.setBackgroundResource(img_id);
		mLocateTemperatureGeBtn.setBackgroundResource(img_id);
		mMainTemperatureGeBtn.setBackgroundResource(img_id);
		num = (showTemp / 10) % 10;
		img_id = getTempNumImageByNumber(num, isLight);
		mTempTemperatureShiBtn.setBackgroundResource(img_id);
		mLocateTemperatureShiBtn.setBackgroundResource(img_id);
		mMainTemperatureShiBtn.setBackgroundResource(img_id);

		// 显示温度尾部
		if (isLight) {
			img_id = R.drawable.yt_temp_tail_s;
		} else {
			img_id = R.drawable.yt_temp_tail_n;
		}
		mMainTemperatureTailBtn.setBackgroundResource(img_id);
		mTempTemperatureTailBtn.setBackgroundResource(img_id);
		mLocateTemperatureTailBtn.setBackgroundResource(img_id);
	}

	/**
	 * 点亮定时时间数字
	 * 
	 * @param num
	 * @return int
	 */
	private int GetOrderNumImageByNumber(int num) {
		// Maps 0..9 to the timer digit images; any other value returns 0.
		int img_id = 0;
		switch (num) {
		case 0:
			img_id = R.drawable.yt_time_num0;
			break;
		case 1:
			img_id = R.drawable.yt_time_num1;
			break;
		case 2:
			img_id = R.drawable.yt_time_num2;
			break;
		case 3:
			img_id = R.drawable.yt_time_num3;
			break;
		case 4:
			img_id = R.drawable.yt_time_num4;
			break;
		case 5:
			img_id = R.drawable.yt_time_num5;
			break;
		case 6:
			img_id = R.drawable.yt_time_num6;
			break;
		case 7:
			img_id = R.drawable.yt_time_num7;
			break;
		case 8:
			img_id = R.drawable.yt_time_num8;
			break;
		case 9:
			img_id = R.drawable.yt_time_num9;
			break;
		default:
			break;
		}
		return img_id;
	}

	/**
	 * 获取温度字符图片
	 * 
	 * @param num
	 * @return int
	 */
	private int getTempNumImageByNumber(int num, boolean isLight) {
		// Maps 0..9 to the lit (_s) or dim (_d) temperature digit images; any other value returns
		// 0.
		int img_id = 0;
		switch (num) {
		case 0:
			if (isLight) {
				img_id = R.drawable.yt_temp_num0_s;
			} else {
				img_id = R.drawable.yt_temp_num0_d;
			}
			break;
		case 1:
			if (isLight) {
				img_id = R.drawable.yt_temp_num1_s;
			} else {
				img_id = R.drawable.yt_temp_num1_d;
			}
			break;
		case 2:
			if (isLight) {
				img_id = R.drawable.yt_temp_num2_s;
			} else {
				img_id = R.drawable.yt_temp_num2_d;
			}
			break;
		case 3:
			if (isLight) {
				img_id = R.drawable.yt_temp_num3_s;
			} else {
				img_id = R.drawable.yt_temp_num3_d;
			}
			break;
		case 4:
			if (isLight) {
				img_id = R.drawable.yt_temp_num4_s;
			} else {
				img_id = R.drawable.yt_temp_num4_d;
			}
			break;
		case 5:
			if (isLight) {
				img_id = R.drawable.yt_temp_num5_s;
			} else {
				img_id = R.drawable.yt_temp_num5_d;
			}
			break;
		case 6:
			if (isLight) {
				img_id = R.drawable.yt_temp_num6_s;
			} else {
				img_id = R.drawable.yt_temp_num6_d;
			}
			break;
		case 7:
			if (isLight) {
				img_id = R.drawable.yt_temp_num7_s;
			} else {
				img_id = R.drawable.yt_temp_num7_d;
			}
			break;
		case 8:
			if (isLight) {
				img_id = R.drawable.yt_temp_num8_s;
			} else {
				img_id = R.drawable.yt_temp_num8_d;
			}
			break;
		case 9:
			if (isLight) {
				img_id = R.drawable.yt_temp_num9_s;
			} else {
				img_id = R.drawable.yt_temp_num9_d;
			}
			break;
		default:
			break;
		}
		return img_id;
	}

	/**
	 * 改变温度调节条
	 * isAdd -- 是否温标增加
	 * isSend -- 是否发送指令
	 * 
	 * @param isAdd
	 * @param isSend
	 * @return void
	 */
	private void changeRollerBtnLocate(boolean isAdd, boolean isSend) {
		// Moves the temperature one step. Below index 0 the index stays at 0, TEMPERATURE_MIN is
		// sent when isSend, and a warning may show. Above the last index it stays there and that
		// top temperature is sent. Inside the range, isSend sends the new temperature without
		// moving the knob, which then follows the device's reply; otherwise the knob moves locally
		// and nothing is sent.
		boolean isOver = false;
		if (isAdd) {
			mCurrentTempIndex++;
		} else {
			mCurrentTempIndex--;
		}
		if (mCurrentTempIndex < 0) {
			mCurrentTempIndex = 0;
			isOver = true;
			boolean isshow = true;
			if (mIsTempDelWarn) {
				isshow = false;
			}

			if (isshow) {
				mIsTempDelWarn = true;
				if (isSend) {
					SetSendCommandToSc(CMD_SET_TEMP, TEMPERATURE_MIN, 0, 0);
				}
				mHandler.postDelayed(new Runnable() {
					public void run() {
						mIsStopRefresh = false;
					}
				}, 500);
				// isOver is true in this branch, so !isOver selects the minimum-temperature
				// message.
				showAlertOutTempDialog(!isOver);
			} else {
				if (!mIsRepeatClick) {
					mIsTempDelWarn = false;
				}
			}
		} else if (mCurrentTempIndex >= mRollerCoordinates.size()) {
			mCurrentTempIndex = mRollerCoordinates.size() - 1;
			isOver = false;
			boolean isshow = true;
			if (mIsTempAddWarn) {
				isshow = false;
			}
			if (isshow) {
				mIsTempAddWarn = true;
				if (isSend) {
					SetSendCommandToSc(CMD_SET_TEMP, mCurrentTempIndex + TEMPERATURE_MIN, 0, 0);
				}
				mHandler.postDelayed(new Runnable() {
					public void run() {
						mIsStopRefresh = false;
					}
				}, 500);
				// isOver is false in this branch, so !isOver selects the maximum-temperature
				// message.
				showAlertOutTempDialog(!isOver);
			} else {
				if (!mIsRepeatClick) {
					mIsTempAddWarn = false;
				}
			}

		} else {
			mIsTempAddWarn = false;
			mIsTempDelWarn = false;
			if (isSend) {
				mStopMessageFlag = false;
				SetSendCommandToSc(CMD_SET_TEMP, mCurrentTempIndex + TEMPERATURE_MIN, 0, 0);
			} else {
				changeRollerBtnLocateByIndex(mCurrentTempIndex);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity go to the gesture detector, so flings anywhere outside
		// consuming views switch screens.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 温度调节条坐标信息
	 */
	public class CoordinateInfo {
		/**
		 * Scaled pixel position of one temperature step inside the roller background, before the
		 * inset is added.
		 */
		private int x = 0;

		private int y = 0;

		public CoordinateInfo() {
			x = 0;
			y = 0;
		}

		public CoordinateInfo(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}

	}

	/** 定温改变事件 **/
	private OnTouchListener rollerBgTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Consumes the touch only while the temperature controls are enabled. Other actions,
			// such as cancel, skip the switch but are still reported as handled.
			boolean handled = false;
			if (mTemperatureCanChange) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:

					// Dragging pauses RefreshScreenSet, so incoming frames cannot move the knob
					// back to the reported value during the drag.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						mIsStopRefresh = true;
					}
					// A release goes through CheckBell with the online check and stops there if
					// the check fails.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (!CheckBell(true, false)) {
							return handled;
						}
					}
					// The touch point is turned into the knob's top-left corner, less the roller's
					// inset, before matching. For example, a 66 px knob with a 20 px inset touched
					// at (100, 200) gives (47, 147).
					int left = (int) (event.getX() - (mRollerBall_Height / 2.0)) - mSplitRollerBtn_Width;
					int top = (int) (event.getY() - (mRollerBall_Height / 2.0)) - mSplitRollerBtn_Height;
					mCurrentTempIndex = getNearestIndex(left, top);
					// Down and release send the nearest temperature without moving the knob; moves
					// only redraw the knob. After a drag, the refresh pause is lifted 500 ms after
					// the send.
					if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
						SetSendCommandToSc(CMD_SET_TEMP, mCurrentTempIndex + TEMPERATURE_MIN, 0, 0);
						if (mIsStopRefresh) {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									mIsStopRefresh = false;
								}
							}, 500);
						}

					} else {
						changeRollerBtnLocateByIndex(mCurrentTempIndex);
					}
					break;
				}
				handled = true;
			}
			return handled;
		}
	};

	/** 温度减少-延时重复事件 **/
	private RepeatListener tempDelBtnRepeatListener = new RepeatListener() {
		@Override
		public void onRepeat(View v, long duration, int repeatcount) {

			// The temperature repeat steps down locally without sending and keeps refreshes paused
			// through mIsRepeatClick.
			if (CheckBell(true, true)) {
				mStopMessageFlag = true;
				changeRollerBtnLocate(false, false);
			}

		}
	};

	/** 温度减少-松开事件 **/
	private OnTouchListener tempDelBtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// On release, CheckBell with isRepeatClick false clears mIsRepeatClick. One more step
			// down is then taken and sent.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				CheckBell(false, false);
				changeRollerBtnLocate(false, true);
				mStopMessageFlag = false;
			}
			return false;
		}
	};

	/** 温度增加-延时重复事件 **/
	private RepeatListener tempAddBtnRepeatListener = new RepeatListener() {
		@Override
		public void onRepeat(View v, long duration, int repeatcount) {

			// The temperature repeat steps up locally without sending and keeps refreshes paused
			// through mIsRepeatClick.
			if (CheckBell(true, true)) {
				mStopMessageFlag = true;
				changeRollerBtnLocate(true, false);
			}

		}
	};

	/** 温度增加-松开事件 **/
	private OnTouchListener tempAddBtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// On release, the online check must pass before one more step up is taken and sent.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (CheckBell(true, false)) {
					changeRollerBtnLocate(true, true);
					mStopMessageFlag = false;
				}
			}
			return false;
		}
	};
	/** 温度和定时屏幕 滑屏事件 **/
	private OnTouchListener mMainTemperatureBtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On release, a rightward travel of more than 120 px opens the gear screen, and any
			// other movement, including a tap, opens the temperature screen. With DownX 100 and
			// NowX 260 the travel is 160, so the gear screen opens. Returning false lets the
			// button handle the touch too.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				NowX = DownX = (int) event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				NowX = (int) event.getX();

				break;

			case MotionEvent.ACTION_UP:
				if (NowX - DownX > 120) {
					showLocateScreen();
				} else if (NowX - DownX < -120) {
					showTemperatureScreen();
				} else {
					showTemperatureScreen();
				}

				break;
			}

			return false;
		}
	};

	private OnTouchListener mLocateTemperatureBtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every release on a gear-screen digit returns to the main screen, whatever the
			// travel, and plays the click.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DownX = (int) event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				NowX = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:
				if (NowX - DownX < -120) {
					showMainScreenWithBell();
				} else {
					showMainScreenWithBell();
				}
				break;
			}
			return false;
		}
	};

	private OnTouchListener mTempTemperatureBtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every release on a temperature-screen digit returns to the main screen, whatever the
			// travel.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DownX = (int) event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				NowX = (int) event.getX();

				break;

			case MotionEvent.ACTION_UP:
				if (NowX - DownX > 120) {
					showMainScreenWithBell();
				} else {
					showMainScreenWithBell();
				}
				break;
			}

			return false;
		}
	};

	private class OnDetailOnlineBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {

			// While online, a tap asks for confirmation to go offline; actions are frozen and
			// refreshing is paused until onActivityResult handles the answer. While offline, a tap
			// resumes refreshing and reconnects straight away.
			if (mIsOnline) {
				CheckBell(false, false);
				frozenOperateSreen = true;
				YtControlActivity.this.changeRefreshState(false);
				Intent intent = new Intent(YtControlActivity.this, WarnDialog.class);
				Bundle b = new Bundle();
				b.putString(VALUE_WARN_TIP1, YtControlActivity.this.getString(R.string.warn_outline_tip1));
				b.putString(VALUE_WARN_TITLE, YtControlActivity.this.getString(R.string.dialog_info_title));
				b.putBoolean(VALUE_SHOW_TITLE, false);
				b.putBoolean(VALUE_SHOW_CANCEL_BTN, true);
				b.putBoolean(VALUE_SHOW_WARM, true);
				intent.putExtras(b);
				startActivityForResult(intent, ACTIVITY_WARN_ONLINE);
			} else {
				CheckBell(false, false);
				YtControlActivity.this.changeRefreshState(true);
				YtControlActivity.this.DoConnectToSC();
			}
		}
	}

	private class OnDetailLockBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			// When unlocked, locking needs confirmation through a dialog that freezes actions;
			// when locked, unlock is sent at once.
			if (CheckBell(true, false)) {
				if (!mIslock) {
					frozenOperateSreen = true;
					YtControlActivity.this.changeRefreshState(false);
					Intent intent = new Intent(YtControlActivity.this, WarnDialog.class);
					Bundle b = new Bundle();
					b.putString(VALUE_WARN_TIP1, YtControlActivity.this.getString(R.string.warn_lock_tip1));
					b.putString(VALUE_WARN_TITLE, YtControlActivity.this.getString(R.string.dialog_info_title));
					b.putBoolean(VALUE_SHOW_TITLE, true);
					b.putBoolean(VALUE_SHOW_CANCEL_BTN, true);
					b.putBoolean(VALUE_SHOW_WARM, true);
					intent.putExtras(b);
					startActivityForResult(intent, ACTIVITY_WARN_LOCK);
				} else {
					SetSendCommandToSc(CMD_LOCK, VALUE_LOCK_UNLOCK, 0, 0);
				}
			}
		}
	}

	private class OnDetailLocateBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			showLocateScreen();
		}
	}

	private class OnDetailTemperatureBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			showTemperatureScreen();
		}
	}

	private class OnDetailPowerBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Sends the opposite of the reported power state. The button's image changes only when
			// the next status frame reports the new state.
			if (CheckBell(true, false)) {
				int cmd_power;
				if (mPowerIsOn) {
					cmd_power = VALUE_POWER_OFF;
				} else {
					cmd_power = VALUE_POWER_ON;
				}
				SetSendCommandToSc(CMD_POWER, cmd_power, 0, 0);
			}
		}
	}

	private class OnMainOrderBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The selected state is toggled locally: deselecting closes the timer with 0:00, and
			// selecting opens it with the stored or default time. A later status frame sets the
			// selected state from the reported timer.
			if (CheckBell(true, false)) {
				if (mMainOrderBtn.isSelected()) {
					mMainOrderBtn.setSelected(false);
					StartSetMaintime(true);
				} else {
					StartSetMaintime(false);
					mMainOrderBtn.setSelected(true);
				}
			}
		}
	}

	private class OnMainTimingBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Same toggle as the order button, used while power is on.
			if (CheckBell(true, false)) {
				if (mMainTimingBtn.isSelected()) {
					mMainTimingBtn.setSelected(false);
					StartSetMaintime(true);
				} else {
					StartSetMaintime(false);
					mMainTimingBtn.setSelected(true);
				}
			}
		}
	}

	private class OnMainEcoBtnClickListenerImpl implements OnClickListener {
		@Override
		public void onClick(View v) {
			// In eco mode a tap sends the saved gear to leave eco. Otherwise it sends
			// BL_LOCATE_ECO for DEVICE_TYPE_BILU, or YT_VALUE_MODE_ECO for DEVICE_TYPE_YOUTING and
			// any other type.
			if (CheckBell(true, false)) {
				if (mIsEcoMode) {
					SetSendCommandToSc(CMD_MODE, mCurrentLocate, 0, 0);
				} else {
					int ecoMode = YT_VALUE_MODE_ECO;
					if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
						ecoMode = BL_LOCATE_ECO;
					} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
						ecoMode = YT_VALUE_MODE_ECO;
					}
					SetSendCommandToSc(CMD_MODE, ecoMode, 0, 0);
				}
			}
		}
	}

	private class OnMainMenuBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the device list with FLAG_ACTIVITY_SINGLE_TOP and finishes this screen,
			// without a confirmation and without CheckBell.
			Intent intent = new Intent();
			intent.setClass(YtControlActivity.this, DeviceListActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	}

	private class OnMainBellBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The click plays before the bell flag flips.
			CheckBell(false, false);
			OpenSystemBell(!mIsOpenBell);
		}
	}

	private class OnMainLocateBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			showLocateScreen();
		}
	}

	private class OnMainArrowLocateBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			showLocateScreen();
		}
	}

	private class OnMainArrowTemperatureBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			showTemperatureScreen();
		}
	}

	private class OnTempTemperatureBtnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Returns to the main screen with a click.
			showMainScreenWithBell();
		}
	}

	private OnTouchListener OnLocateNum1BtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// On release, gear button 1 sends BL_LOCATE_SLP for DEVICE_TYPE_BILU or YT_LOCATE_ONE
			// for DEVICE_TYPE_YOUTING, matching how setScreenLocate lights it. mCurrentLocate
			// changes before the device confirms.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (CheckBell(true, false)) {
					if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
						mCurrentLocate = BL_LOCATE_SLP;
					} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
						mCurrentLocate = YT_LOCATE_ONE;
					}
					SetSendCommandToSc(CMD_MODE, mCurrentLocate, 0, 0);
				}
			}
			return false;
		}
	};

	private OnTouchListener OnLocateNum2BtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Gear button 2 sends YT_LOCATE_TWO or BL_LOCATE_LOW by device type.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (CheckBell(true, false)) {
					if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
						mCurrentLocate = YT_LOCATE_TWO;
					} else if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
						mCurrentLocate = BL_LOCATE_LOW;
					}
					SetSendCommandToSc(CMD_MODE, mCurrentLocate, 0, 0);
				}
			}
			return false;
		}
	};

	private OnTouchListener OnLocateNum3BtnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Gear button 3 sends BL_LOCATE_HIGH or YT_LOCATE_THREE by device type.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (CheckBell(true, false)) {
					if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
						mCurrentLocate = BL_LOCATE_HIGH;
					} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
						mCurrentLocate = YT_LOCATE_THREE;
					}
					SetSendCommandToSc(CMD_MODE, mCurrentLocate, 0, 0);
				}
			}

			return false;
		}
	};

	/**
	 * 发送指令给服务器Service
	 * cmd--指令类型
	 * param1-param3参数
	 * 
	 * @param cmd
	 * @return void
	 */
	private void SetSendCommandToSc(int cmd, int param1, int param2, int param3) {

		// Marks data pending and stores the command with its three parameters on the module;
		// nothing is queued without a module. The screen changes only when a later status frame is
		// refreshed.
		if (mCurrentModuleInfo != null) {
			mCurrentModuleInfo.setHasDataToSend(true);
			mCurrentModuleInfo.setSendCmdParams(cmd, param1, param2, param3);
		}
	}

	/** 显示机型错误 **/
	private void showDeviceTypeError(boolean isShow) {
		if (isShow) {
			mDeviceTypeErrorImg.setVisibility(View.VISIBLE);
		} else {
			mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 从SC处接收到消息
	 * 
	 * @param dataReceive
	 * @param moduleIndex
	 * @param dataLen
	 * @return void
	 */
	@Override
	protected void DoWithDataFromSC(byte[] dataReceive, int moduleIndex, int dataLen) {
		int power = 0;
		int mode = 0;
		int timeHour = 0;
		int timeMinute = 0;
		int tmpTemp = 0;
		int setTemp = 0;
		int tempType = 0;
		int realityTemp = 0;
		int tmpLock = 0;

		// Only frames that start with SOI, end with APP_EOI and are 22 bytes long are decoded; all
		// other frames are ignored.
		if (dataReceive[0] == SOI && dataReceive[dataLen - 1] == APP_EOI && dataLen == 22) {
			// Each value spans two bytes, each carrying one nibble: the first byte's low nibble is
			// shifted up and joined with the second byte's low nibble. Bytes 0x01 and 0x09 give
			// 0x19, which is 25.
			int deviceType = ((dataReceive[19] << 4) & 0xf0) | (dataReceive[20] & 0xf);

			if (deviceType == DEVICE_TYPE_YOUTING || deviceType == DEVICE_TYPE_BILU) {

				showDeviceTypeError(false);

				power = ((dataReceive[3] << 4) & 0xf0) | (dataReceive[4] & 0xf);
				mode = ((dataReceive[5] << 4) & 0xf0) | (dataReceive[6] & 0xf);
				timeHour = ((dataReceive[7] << 4) & 0xf0) | (dataReceive[8] & 0xf);
				timeMinute = ((dataReceive[9] << 4) & 0xf0) | (dataReceive[10] & 0xf);
				// The temperature value also takes bit 0x80 of byte 11. Its low seven bits are the
				// set temperature and bit 0x80 becomes tempType. Bytes 0x01 and 0x09 give a set
				// temperature of 25 (index 20) and tempType 0.
				tmpTemp = ((dataReceive[11] << 4) & 0xf0) | (dataReceive[12] & 0xf) | (dataReceive[11] & 0x80);
				setTemp = tmpTemp & 0x7f;
				tempType = tmpTemp & 0x80;

				realityTemp = ((dataReceive[13] << 4) & 0xf0) | (dataReceive[14] & 0xf);
				tmpLock = ((dataReceive[15] << 4) & 0xf0) | (dataReceive[16] & 0xf);

				boolean isNotHeating;

				// isNotHeating is true when bits 0x2 and 0x4 of the lock byte are both clear.
				// RefreshScreenSet reads bit 0x1 of the same byte as the lock and bit 0x80 as an
				// error.
				if ((tmpLock & 0x6) == 0) {
					isNotHeating = true;
				} else {
					isNotHeating = false;
				}

				// A valid frame with a known device type marks the device online before the screen
				// is refreshed.
				mIsOnline = true;
				changeOnlineBar();
				RefreshScreenSet(mode, power, setTemp, realityTemp, tempType, tmpLock, timeHour, timeMinute,
						isNotHeating);

			} else {
				// An unknown device type shows the type error image, marks the device offline,
				// dims every control and stops refreshing.
				showDeviceTypeError(true);
				mIsOnline = false;
				changeOnlineBar();
				disableAllControl();
				changeRefreshState(false);
			}
		}
	}

	private void changeLockBar() {
		// Sets the lock button's image from mIslock; the image is updated on every refreshed
		// frame.
		int img_id;
		if (mIslock) {
			img_id = R.drawable.ytbar_lock_d_frt;
		} else {
			img_id = R.drawable.ytbar_unlock_d_frt;
		}
		mDetailLockTxt.setBackgroundResource(img_id);
	}

	private void setEcoBtn(boolean isToOpenEco) {
		// Applies the same image and selected state to the eco button on all three screens.
		int img_id;
		if (isToOpenEco) {
			img_id = R.drawable.yt_main_eco_s_frt;

		} else {
			img_id = R.drawable.yt_main_eco_d_frt;
		}
		mMainEcoBtn.setBackgroundResource(img_id);
		mLocateEcoBtn.setBackgroundResource(img_id);
		mTempEcoBtn.setBackgroundResource(img_id);
		mMainEcoBtn.setSelected(isToOpenEco);
		mLocateEcoBtn.setSelected(isToOpenEco);
		mTempEcoBtn.setSelected(isToOpenEco);
	}

	private void disableAllControl() {
		// Returns every screen to its idle look: power off, timer hidden, arrows hidden, balls
		// dim, and the eco and lock buttons disabled. setDefaultLocate runs last and resets the
		// roller to index 20, so the dim digits end at 25 whatever was shown before.
		mPowerIsOn = false;
		mDetailPowerBtn.setBackgroundResource(R.drawable.yt_power_close_frt);
		mDetailPowerBtn.setSelected(false);
		mMainTimeSetLayout.setVisibility(View.INVISIBLE);
		mMainOrderBtn.setVisibility(View.VISIBLE);
		mMainTimingBtn.setVisibility(View.INVISIBLE);
		mMainOrderBtn.setSelected(false);
		mMainOrderBtn.setEnabled(false);
		mMainTimingBtn.setEnabled(false);
		mMainTimingBtn.setSelected(false);
		mMainArrowTemperatureBtn.setVisibility(View.INVISIBLE);
		mMainArrowLocateBtn.setVisibility(View.INVISIBLE);
		mLocateLocateArrowBtn.setVisibility(View.INVISIBLE);
		mTempTempArrowBtn.setVisibility(View.INVISIBLE);
		mMainBallImg.setBackgroundResource(R.drawable.yt_main_ball_n);
		mLocateBallImg.setBackgroundResource(R.drawable.yt_main_ball_n);
		mTempBallImg.setBackgroundResource(R.drawable.yt_main_ball_n);
		mLocateEcoBtn.setEnabled(false);
		mMainEcoBtn.setEnabled(false);
		mTempEcoBtn.setEnabled(false);
		mDetailLockTxt.setEnabled(false);
		int temperature = mCurrentTempIndex + TEMPERATURE_MIN;
		mIsLightShow = false;
		ShowTemperatureWithPicture(temperature, false);
		setDefaultLocate();
		setTemperatureControl(false);
	}

	/**
	 * 设置开关机按钮
	 * 
	 * @param isToOpen
	 * @return void
	 */
	private void SetPowerBtnState(boolean isToOpen) {
		// Power off shows the order button and dims the controls; power on shows the timing button
		// and lights them. Both hide the time row and clear the order button's selection, and
		// RefreshScreenSet then sets both from the reported timer.
		mPowerIsOn = isToOpen;
		if (!isToOpen) {
			mDetailPowerBtn.setBackgroundResource(R.drawable.yt_power_close_frt);
			mMainTimeSetLayout.setVisibility(View.INVISIBLE);
			mMainOrderBtn.setVisibility(View.VISIBLE);
			mMainTimingBtn.setVisibility(View.INVISIBLE);
			mMainOrderBtn.setSelected(false);
			SetControlEnable(false);
		} else {
			mDetailPowerBtn.setBackgroundResource(R.drawable.yt_power_open_frt);
			mMainTimeSetLayout.setVisibility(View.INVISIBLE);
			mMainOrderBtn.setVisibility(View.INVISIBLE);
			mMainTimingBtn.setVisibility(View.VISIBLE);
			mMainOrderBtn.setSelected(false);
			SetControlEnable(true);
		}
		mDetailPowerBtn.setSelected(isToOpen);
	}

	/**
	 * 设置控制按钮是否可用
	 * 
	 * @param isEnable
	 * @return void
	 */
	private void SetControlEnable(boolean isEnable) {
		// The gear buttons are enabled here, but in RefreshScreenSet setScreenLocate runs
		// afterwards and sets their final enabled state from its own lit flag.
		if (isEnable) {
			mMainBallImg.setBackgroundResource(R.drawable.yt_main_ball_s);
			mLocateBallImg.setBackgroundResource(R.drawable.yt_main_ball_s);
			mTempBallImg.setBackgroundResource(R.drawable.yt_main_ball_s);
		} else {
			mMainBallImg.setBackgroundResource(R.drawable.yt_main_ball_n);
			mLocateBallImg.setBackgroundResource(R.drawable.yt_main_ball_n);
			mTempBallImg.setBackgroundResource(R.drawable.yt_main_ball_n);
		}
		mLocateEcoBtn.setEnabled(isEnable);
		mMainEcoBtn.setEnabled(isEnable);
		mTempEcoBtn.setEnabled(isEnable);
		mLocateNum1Btn.setEnabled(isEnable);
		mLocateNum2Btn.setEnabled(isEnable);
		mLocateNum3Btn.setEnabled(isEnable);
		setControlAfterOrder(isEnable);
	}

	private void setControlAfterOrder(boolean isEnable) {
		// Lights or dims the temperature digits, gear indicators, arrows and temperature controls
		// together. RefreshScreenSet also calls it directly to light them while power is off but a
		// timer is set.
		int temperature = mCurrentTempIndex + TEMPERATURE_MIN;
		mIsLightShow = isEnable;
		ShowTemperatureWithPicture(temperature, isEnable);
		mLocateLocateBtn.setEnabled(isEnable);
		mMainLocateBtn.setEnabled(isEnable);
		mTempLocateBtn.setEnabled(isEnable);
		if (isEnable) {
			mMainArrowTemperatureBtn.setVisibility(View.VISIBLE);
			mMainArrowLocateBtn.setVisibility(View.VISIBLE);
			mLocateLocateArrowBtn.setVisibility(View.VISIBLE);
			mTempTempArrowBtn.setVisibility(View.VISIBLE);
		} else {
			mMainArrowTemperatureBtn.setVisibility(View.INVISIBLE);
			mMainArrowLocateBtn.setVisibility(View.INVISIBLE);
			mLocateLocateArrowBtn.setVisibility(View.INVISIBLE);
			mTempTempArrowBtn.setVisibility(View.INVISIBLE);
		}
		setTemperatureControl(isEnable);
	}

	private void setLocateBtn_One(boolean islight) {
		// Shows gear 1, lit or dim, on the indicator of all three balls. The _Two and _Three
		// methods do the same for their gears.
		int resid;
		if (islight) {
			resid = R.drawable.yt_main_locate1_s_frt;
		} else {
			resid = R.drawable.yt_main_locate1_d_frt;
		}
		mMainLocateBtn.setBackgroundResource(resid);
		mLocateLocateBtn.setBackgroundResource(resid);
		mTempLocateBtn.setBackgroundResource(resid);
	}

	private void setLocateBtn_Two(boolean islight) {
		int resid;
		if (islight) {
			resid = R.drawable.yt_main_locate2_s_frt;
		} else {
			resid = R.drawable.yt_main_locate2_d_frt;
		}
		mMainLocateBtn.setBackgroundResource(resid);
		mLocateLocateBtn.setBackgroundResource(resid);
		mTempLocateBtn.setBackgroundResource(resid);
	}

	private void setLocateBtn_Three(boolean islight) {
		int resid;
		if (islight) {
			resid = R.drawable.yt_main_locate3_s_frt;
		} else {
			resid = R.drawable.yt_main_locate3_d_frt;
		}
		mMainLocateBtn.setBackgroundResource(resid);
		mLocateLocateBtn.setBackgroundResource(resid);
		mTempLocateBtn.setBackgroundResource(resid);
	}

	private void setScreenLocate(int locateNum, boolean isLight) {
		// Repaints the three gear buttons lit or dim for the device type, enables them only when
		// lit, and selects the chosen one only when lit. For DEVICE_TYPE_BILU, HIGH maps to button
		// 3, LOW to 2 and SLP to 1; for DEVICE_TYPE_YOUTING, codes 1 to 3 map directly. Any other
		// code, eco included, is shown as button 2.
		if (isLight) {
			if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
				mLocateNum1Btn.setBackgroundResource(R.drawable.bl_locate_num1_s_n_frt);
				mLocateNum2Btn.setBackgroundResource(R.drawable.bl_locate_num2_s_n_frt);
				mLocateNum3Btn.setBackgroundResource(R.drawable.bl_locate_num3_s_n_frt);
			} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
				mLocateNum1Btn.setBackgroundResource(R.drawable.yt_locate_num1_s_n_frt);
				mLocateNum2Btn.setBackgroundResource(R.drawable.yt_locate_num2_s_n_frt);
				mLocateNum3Btn.setBackgroundResource(R.drawable.yt_locate_num3_s_n_frt);
			}

		} else {
			if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
				mLocateNum1Btn.setBackgroundResource(R.drawable.bl_locate_num1_d_n);
				mLocateNum2Btn.setBackgroundResource(R.drawable.bl_locate_num2_d_n);
				mLocateNum3Btn.setBackgroundResource(R.drawable.bl_locate_num3_d_n);
			} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
				mLocateNum1Btn.setBackgroundResource(R.drawable.yt_locate_num1_d_n);
				mLocateNum2Btn.setBackgroundResource(R.drawable.yt_locate_num2_d_n);
				mLocateNum3Btn.setBackgroundResource(R.drawable.yt_locate_num3_d_n);
			}
		}

		boolean isLocateOne = false;
		boolean isLocateTwo = false;
		boolean isLocateThree = false;
		if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
			switch (locateNum) {
			case BL_LOCATE_HIGH:
				isLocateThree = true;
				break;
			case BL_LOCATE_LOW:
				isLocateTwo = true;
				break;
			case BL_LOCATE_SLP:
				isLocateOne = true;
				break;
			default:
				isLocateTwo = true;
				break;
			}
		} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
			switch (locateNum) {
			case YT_LOCATE_ONE:
				isLocateOne = true;
				break;
			case YT_LOCATE_TWO:
				isLocateTwo = true;
				break;
			case YT_LOCATE_THREE:
				isLocateThree = true;
				break;
			default:
				isLocateTwo = true;
				break;
			}
		}
		mLocateNum1Btn.setEnabled(isLight);
		mLocateNum2Btn.setEnabled(isLight);
		mLocateNum3Btn.setEnabled(isLight);
		if (isLocateOne) {
			setLocateBtn_One(isLight);
			if (isLight) {
				mLocateNum1Btn.setSelected(true);
				mLocateNum2Btn.setSelected(false);
				mLocateNum3Btn.setSelected(false);
			}
		}
		if (isLocateTwo) {
			setLocateBtn_Two(isLight);
			if (isLight) {
				mLocateNum1Btn.setSelected(false);
				mLocateNum2Btn.setSelected(true);
				mLocateNum3Btn.setSelected(false);
			}
		}
		if (isLocateThree) {
			setLocateBtn_Three(isLight);
			if (isLight) {
				mLocateNum1Btn.setSelected(false);
				mLocateNum2Btn.setSelected(false);
				mLocateNum3Btn.setSelected(true);
			}

		}
	}

	private void RefreshScreenSet(int mode, int power, int setTemp, int realityTemp, int tempType, int tmpLock,
			int orderHour, int orderMinute, boolean isNotHeating) {

		// Frames are dropped during a long press or a roller drag, so they cannot overwrite the
		// value being set locally.
		if (mIsRepeatClick || mIsStopRefresh) {
			return;
		}

		// Bit 0x1 of the lock byte sets mIslock below. Bit 0x80, or a reported temperature of 0xff
		// or 0xfe, shows the device error image; a clean frame hides it again.
		int lockType = tmpLock & 0x1;
		int e3Error = tmpLock & 0x80;
		if (realityTemp == 0xff || realityTemp == 0xfe) {
			if (mDetailDeviceErrorImg.getVisibility() == View.INVISIBLE) {
				mDetailDeviceErrorImg.setVisibility(View.VISIBLE);
			}

		} else if (e3Error == 0x80) {
			if (mDetailDeviceErrorImg.getVisibility() == View.INVISIBLE) {
				mDetailDeviceErrorImg.setVisibility(View.VISIBLE);
			}
		} else {
			if (mDetailDeviceErrorImg.getVisibility() == View.VISIBLE) {
				mDetailDeviceErrorImg.setVisibility(View.INVISIBLE);
			}
		}

		// The reported timer replaces any locally stepped value.
		mMainOrderHour = orderHour;
		mMainOrderMinute = orderMinute;

		// A gear code updates mCurrentLocate. Eco only clears isNotEcoMode, so the previous gear
		// is kept for leaving eco, and an unknown code changes neither.
		boolean isNotEcoMode = true;

		if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
			switch (mode) {
			case BL_LOCATE_HIGH:
				mCurrentLocate = BL_LOCATE_HIGH;
				break;
			case BL_LOCATE_LOW:
				mCurrentLocate = BL_LOCATE_LOW;
				break;
			case BL_LOCATE_ECO:
				isNotEcoMode = false;
				break;
			case BL_LOCATE_SLP:
				mCurrentLocate = BL_LOCATE_SLP;
				break;
			}
		} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
			switch (mode) {
			case YT_VALUE_MODE_ECO:
				isNotEcoMode = false;
				break;
			case YT_LOCATE_ONE:
				mCurrentLocate = YT_LOCATE_ONE;
				break;
			case YT_LOCATE_TWO:
				mCurrentLocate = YT_LOCATE_TWO;
				break;
			case YT_LOCATE_THREE:
				mCurrentLocate = YT_LOCATE_THREE;
				break;
			}
		}

		mIslock = lockType == VALUE_LOCK_LOCK;
		changeLockBar();

		// The set temperature is applied before the power state, because SetPowerBtnState redraws
		// the digits from mCurrentTempIndex.
		if (isNotEcoMode) {
			setEcoBtn(false);
			mCurrentTempIndex = (setTemp - TEMPERATURE_MIN);
			changeRollerBtnLocateByIndex(mCurrentTempIndex);
		}

		switch (power) {
		case VALUE_POWER_ON:
			SetPowerBtnState(true);

			if (isNotEcoMode) {
				setScreenLocate(mCurrentLocate, true);
			}
			// With power on, the timing button is enabled. A timer other than 0:00 shows the time
			// row and selects the button.
			mMainTimingBtn.setEnabled(true);
			if (mMainOrderHour > 0 || mMainOrderMinute > 0) {
				mMainTimeSetLayout.setVisibility(View.VISIBLE);
				mMainTimingBtn.setSelected(true);
			} else {
				mMainTimeSetLayout.setVisibility(View.INVISIBLE);
				mMainTimingBtn.setSelected(false);
			}
			break;
		// Ordered and off share one branch: the order button is enabled, and a timer other than
		// 0:00 shows the time row and lights the temperature, gears and arrows even though power
		// is off.
		case VALUE_POWER_ORDER:
		case VALUE_POWER_OFF:

			SetPowerBtnState(false);

			if (isNotEcoMode) {
				setScreenLocate(mCurrentLocate, false);
			}
			mMainOrderBtn.setEnabled(true);
			if (mMainOrderHour > 0 || mMainOrderMinute > 0) {
				mMainTimeSetLayout.setVisibility(View.VISIBLE);
				mMainOrderBtn.setSelected(true);
				setControlAfterOrder(true);
			} else {
				mMainTimeSetLayout.setVisibility(View.INVISIBLE);
				mMainOrderBtn.setSelected(false);
			}
			break;
		default:
			SetPowerBtnState(false);
			break;
		}

		// In eco mode the eco buttons light, the gears show the default dim, the roller resets to
		// index 20 and the temperature controls are disabled, overriding what the power branch
		// set.
		if (!isNotEcoMode) {
			setEcoBtn(true);
			setDefaultLocate();
			setTemperatureControl(false);
		}
		// The timer digits are redrawn last from the reported value, and mIsEcoMode is stored for
		// the next eco tap.
		showOrderTime(mMainOrderHour, mMainOrderMinute);
		mIsEcoMode = !isNotEcoMode;

	}

	/**
	 * Marks the device offline, sets the module idle and dims every control; it runs after the
	 * user confirms going offline.
	 */
	@Override
	protected void deviceOutline() {
		mIsOnline = false;
		mCurrentModuleInfo.setModuleState(DEVICE_STATE_IDLE);
		changeOnlineBar();
		disableAllControl();
	}

	private void setDefaultLocate() {
		// Shows LOW or TWO dim for the device type and moves the roller to index 20, which is 25
		// with TEMPERATURE_MIN of 5.
		if (mCurrentDeviceType == DEVICE_TYPE_BILU) {
			setScreenLocate(BL_LOCATE_LOW, false);
		} else if (mCurrentDeviceType == DEVICE_TYPE_YOUTING) {
			setScreenLocate(YT_LOCATE_TWO, false);
		}
		mCurrentTempIndex = 20;
		changeRollerBtnLocateByIndex(mCurrentTempIndex);
	}

}
