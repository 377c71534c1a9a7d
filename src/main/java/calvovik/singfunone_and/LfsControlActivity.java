/*
 * Runs a full-screen control panel for one remote device. onCreate builds a ModuleInfo from intent
 * extras and lays out every view at absolute pixel positions scaled by xratio and yratio, then
 * locks all controls. Each received 32-byte frame goes to DoWithDataFromSC, which unpacks nibble
 * pairs and passes the values to refreshScreenSet; that method unlocks and lights only the dials,
 * digit images and tagged icons the frame allows. Taps and dial releases go back out through
 * SetSendCommandToSc, which stores the command on the shared ModuleInfo. The mIsStopRefresh and
 * frozenOperateSreen flags pause this loop while a dial is dragged or a confirm dialog is open.
 */
package calvovik.singfunone_and;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvovik.p2papi;

import java.util.HashMap;

import calvovik.classes.CircleGroupButton;
import calvovik.classes.MyVolumeBar;
import calvovik.classes.OnTaggleCircleGroupClickListener;
import calvovik.classes.OnToggleVolumeChangeListener;
import calvovik.mode.ModuleInfo;
import calvovik.mode.WarnDialog;
import calvovik.singfunone.R;

public class LfsControlActivity extends BaseActivity implements AppConstants {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell the exit prompt
	 * from the go-offline prompt, so each must stay distinct.
	 */
	private static final int ACTIVITY_EXIT_APP = 10;
	private static final int ACTIVITY_WARN_ONLINE = 5;

	/**
	 * Root of the view tree passed to setContentView; it holds mScreenSet, and every other view is
	 * placed inside mScreenSet by absolute coordinates.
	 */
	private FrameLayout mScreenMain;
	/**
	 * Absolute-position container for every control; created in iniMainScreen before iniScreenSet
	 * adds children to it, so no builder may run earlier.
	 */
	private AbsoluteLayout mScreenSet = null;
	/**
	 * Created as the last step of onCreate and set to null in onDestroy and exitMyApp; the dial
	 * listeners post their 500 ms refresh-resume tasks on it.
	 */
	private Handler mHandler;
	/**
	 * Copied from mCurrentModuleInfo after the intent extras are applied, so it holds the intent's
	 * type, or DEVICE_TYPE_COLDFAN when that extra is absent.
	 */
	private int mCurrentDeviceType;
	/**
	 * Digit images for the timer readout (two hour cells, a separator, two minute cells), the
	 * large two-digit speed readout and the two-digit temperature readout with its unit image; the
	 * show methods repoint each one to a lit or dim drawable.
	 */
	private ImageView hourShiImg, hourGeImg, maoHaoImg, minuteShiImg,
			minuteGeImg, timeShowImg, speedShiImg, speedGeImg,
			speedTempShiImg, speedTempGeImg, speedTempDuImg;
	/**
	 * The five bottom-bar buttons each pick one of the four stacked sub-views. Each sub-view's
	 * previous and next buttons reuse those same click listeners, so the sub-views form a ring:
	 * speed, type, mode, timer, then back to speed.
	 */
	private Button mReturnBtn, mBellBtn, mOnlineBtn, mWindSpeedBtn, mWindTypeBtn,
			mModeBtn, mTimeBtn, mTimePowerBtn, mSpeedPreviousBtn, mSpeedNextBtn,
			mTypePreviousBtn, mTypeNextBtn, mModePreviousBtn, mModeNextBtn,
			mTimePreviousBtn, mTimeNextBtn;
	/**
	 * Status lights in the strip above the bottom bar; refreshScreenSet lights them from received
	 * frames and disableAllControl returns them to their dim images.
	 */
	private ImageView mEnviroImg, mHepaImg, mAnionImg, mCurtainImg;
	/**
	 * Overlay shown when a frame reports the not-loaded bit, or a temperature byte of 0xfe or
	 * 0xff; a later frame without either condition hides it again.
	 */
	private ImageView mDetailDeviceErrorImg = null;
	/**
	 * Overlay shown when a frame reports a device type other than DEVICE_TYPE_COLDFAN; the next
	 * frame of the right type hides it.
	 */
	private ImageView mDeviceTypeErrorImg = null;
	private int mTopViewHeight;// 上面一排按钮高度
	private int mBarViewHeight; // 底部细长的一行按钮高度
	/**
	 * Floor of 120 px after scaling; together with mTopViewHeight and mBarViewHeight it is
	 * subtracted from the screen height to leave funcViewHeight.
	 */
	private int checkViewHeight;
	/**
	 * Height of the area shared by the four stacked sub-views; each dial's top offset is measured
	 * up from the bottom edge of this area.
	 */
	private int funcViewHeight;
	/**
	 * When true, CheckBell plays the click sound; the bell button toggles it through
	 * OpenSystemBell.
	 */
	private boolean mIsOpenBell = true;
	private AbsoluteLayout mSetFunctionView = null; // 功能操作区域
	private AbsoluteLayout mSpeedSubView = null; // 风速操作区域
	private AbsoluteLayout mTypeSubView = null; // 风量操作区域
	private AbsoluteLayout mModeSubView = null; // 模式操作区域
	private AbsoluteLayout mTimeSubView = null; // 时间操作区域
	/**
	 * Pool with one stream that holds the single click sound; onDestroy releases it.
	 */
	private SoundPool mSoundPool;
	/**
	 * Maps sound key 1 to the sample id returned by SoundPool.load. playSounds looks keys up here,
	 * and no key other than 1 is ever stored.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Online state as shown on mOnlineBtn. CheckBell(true) refuses device commands while it is
	 * false, but navigation taps still work.
	 */
	private boolean mIsOnline = false;
	/**
	 * Speed and order hour from the last frame applied by refreshScreenSet, recorded after its
	 * substitutions such as the default speed of 16.
	 */
	private int mLastWindSpeed = 0;
	private int mLastOrderHour = 0;

	/* 时间设置 */
	private ImageView mTimeTitleImg;
	/**
	 * Circular timer dial with range 0 to 1440. OnTimeBarChangeListenerImpl reads its value as
	 * minutes, so the full range is 24 hours.
	 */
	private MyVolumeBar mTimeBar;

	/* 风速区域 */
	private ImageView speedTitleImg;
	/**
	 * Container for the speed dial and its readouts; it is over_endge taller on each side than the
	 * dial background (see iniSpeedSubView).
	 */
	private AbsoluteLayout mSpeedControlSubView;
	/**
	 * Circular speed dial with range 0 to 24. getValidSpeed snaps its value before it is shown or
	 * sent.
	 */
	MyVolumeBar mSpeedBar;

	/* 风量区域 */
	private ImageView typeTitleImg;
	private AbsoluteLayout mTypeControlSubView;
	/**
	 * The Tu icons carry an Integer tag that the tap listeners read to choose a command; the Zi
	 * images are only relit and never tagged.
	 */
	private ImageView mZiranTuImg, mPutongTuImg, mShuimianTuImg, mZhinengTuImg,
			mCaoqiangTuImg, mCaoweiTuImg;
	private ImageView mZiranZiImg, mPutongZiImg, mShuimianZiImg, mZhinengZiImg,
			mCaoqiangZiImg, mCaoweiZiImg;
	/**
	 * Circular group of six wind-type touch zones. A tap reports an angle, which
	 * OnTypeBarClickListenerImpl maps to one of the six sectors.
	 */
	CircleGroupButton mTypeBar;
	/**
	 * Wind type from the last frame that unlocked the controls. getValidSpeed snaps speeds only
	 * when this is VALUE_WIND_TYPE_ZIRAN or VALUE_WIND_TYPE_SHUIMIAN.
	 */
	private int mCurrentWindType = 0;

	/* 模式区域 */
	private ImageView modeTitleImg;
	private AbsoluteLayout mModeControlSubView;
	/**
	 * Mode options use the same Tu and Zi pairing. The modeControl_ methods relight them from
	 * frame bits, and the Tu tags drive the next tap.
	 */
	private ImageView mLengfengTuImg, mLengfengZiImg, mYuyinTuImg, mYuyinZiImg;
	private ImageView mNuanfengTuImg, mNuanfengZiImg, mJienengTuImg,
			mJienengZiImg;
	private ImageView mZuoyouTuImg, mZuoyouZiImg, mShangxiaTuImg, mShangxiaZiImg;
	/**
	 * Second icon, lit only in the second channel state set by modeControl_Nuanfeng. Its tag is
	 * set once at creation and never changed, so only mNuanfengTuImg's tag drives the tap cycle.
	 */
	private ImageView mNuanfengTu1Img;
	/**
	 * Circular group of six mode touch zones, handled by OnModeBarClickListenerImpl.
	 */
	CircleGroupButton mModeBar;

	/* 一些参数数据 */
	private int top_timetitle_dist, timetitle_height, timetitle_width;
	/**
	 * Shared title and dot positions computed by iniNavigateData. They must be filled in before
	 * any of the four sub-view builders runs.
	 */
	private int top_timedot_dist, timedot_height, timedot_width;
	/**
	 * Margins and size of the previous and next buttons, common to all four sub-views; computed by
	 * iniNavigateData.
	 */
	private int nextEdgeH = 0, nextWidth = 0, nextEdgeV = 0, nextHeight = 0;

	/**
	 * Set to true only by the online button while its confirm dialog is open, and cleared in
	 * onActivityResult. While it is true, CheckBell refuses every tap and plays no sound.
	 */
	private boolean frozenOperateSreen = false;// false 允许操作屏幕，true 则不允许操作

	/* 选中状态标记 */
	private int TAG_SELECTED = 1;
	/**
	 * Tag values stored on the Tu icons: 0 means unselected and 1 selected. Value 2 is used only
	 * on mNuanfengTuImg, for its second channel state.
	 */
	private int TAG_UNSELECT = 0;
	private int TAG_SELECTED2 = 2;
	/**
	 * Set while the speed or timer dial is being dragged, so refreshScreenSet ignores incoming
	 * frames and does not pull the dial back. It is cleared 500 ms after a send, or at once when
	 * no send happens.
	 */
	private boolean mIsStopRefresh = false;

	private boolean mIsExitSys = false;
	/**
	 * Mirrors the power button's selected state. The timer listener passes it to showTimeHour to
	 * choose the label style.
	 */
	private boolean mIsPowerOn = false;
	private int mCurrentScreenIndex = 0;

	/**
	 * Builds the device record from the intent before anything uses it, since both DoConnectToSC
	 * and initThread need mCurrentModuleInfo. The layout must exist before changeOnlineBar touches
	 * mOnlineBtn, which is why iniMainScreen comes first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowStatusBar(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		// Each getStringExtra returns null for a missing extra, so the module's ID, name and pass
		// can be null from here on.
		mCurrentModuleInfo = new ModuleInfo();
		mCurrentModuleInfo.setModuleID(intent
				.getStringExtra(INTO_DETAIL_DEV_ID));
		mCurrentModuleInfo.setModuleName(intent
				.getStringExtra(INTO_DETAIL_DEV_NAME));
		mCurrentModuleInfo.setModulePass(intent
				.getStringExtra(INTO_DETAIL_DEV_PASS));

		mCurrentModuleInfo.setDeviceType(intent.getIntExtra(
				INTO_DETAIL_DEV_TYPE, DEVICE_TYPE_COLDFAN));
		mCurrentModuleInfo.setModuleState(intent.getIntExtra(
				INTO_DETAIL_DEV_MAIN_STATE, DEVICE_STATE_IDLE));
		mCurrentModuleInfo.setModuleSubState(intent.getIntExtra(
				INTO_DETAIL_DEV_SUB_STATE, CONNECT_TYPE_NONE));
		mCurrentModuleInfo.setConnetionID(p2papi.P2PGetConnID());

		mDsnAnalyFinish = intent.getBooleanExtra(
				INTO_DETAIL_ANALY_FINISH, false);
		mIsOnline = intent.getBooleanExtra(
				INTO_DETAIL_IS_ONLINE, false);
		mCurrentModuleInfo.setLoop_times(0);
		mCurrentModuleInfo.initThread(0, mMessageHandler);

		// Only a device the intent marks online is reconnected here; an offline device waits for a
		// tap on mOnlineBtn.
		if (mIsOnline) {
			DoConnectToSC();
		}
		// Refreshes are switched on before any connection starts, and mSeverFirstAnalyDone ends up
		// true on both paths below.
		mNeedRefreshDeviceInfo = true;
		mSeverFirstAnalyDone = true;
		// If the intent says the analysis already finished, the analysis loop flag is cleared
		// instead of starting a new server connection.
		if (mDsnAnalyFinish) {
			mDsnAnalyTheadLoop = false;
			mSeverFirstAnalyDone = true;
		} else {
			startConnectToSever();
		}
		mCurrentDeviceType = mCurrentModuleInfo.getDeviceType();
		setSoundPool();
		// iniMainScreen runs iniSetValue, which resets mIsOnline to false. The intent's online
		// flag therefore only decides the DoConnectToSC call above, and changeOnlineBar then shows
		// the bar unselected until a frame arrives.
		iniMainScreen();
		changeOnlineBar();
		startTimer();
		// The dial listeners call mHandler.postDelayed, so they rely on this assignment having
		// run.
		mHandler = new Handler();
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * Resets the per-session flags to their start values. iniMainScreen calls it before the views
	 * are built.
	 */
	private void iniSetValue() {
		mIsOpenBell = true;
		frozenOperateSreen = false;
		mIsOnline = false;
		mLastOrderHour = 0;
		mLastWindSpeed = 0;
		mIsPowerOn = false;
		mCurrentWindType = 0;

		mIsStopRefresh = false;
	}

	/**
	 * Asks the module to connect again. When mCurrentModuleInfo is null, nothing happens.
	 */
	private void DoConnectToSC() {
		if (null != mCurrentModuleInfo) {
			mCurrentModuleInfo.ConnectModuleAgain();
		}
	}

	/**
	 * Loads the click sound under key 1 and raises the music stream, the stream the click plays
	 * on, to half its maximum if it is lower. Example: maximum 15 and current 5 give half 7.5, so
	 * the stream is set to (int) 7.5 = 7. A volume already at or above half is left alone.
	 */
	private void setSoundPool() {
		mIsOpenBell = true;
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mSoundPoolMap.put(1, mSoundPool.load(this, R.raw.sound3, 1));

		AudioManager am = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float halfVolumn = audioMaxVolumn / 2;
		if (audioCurrentVolumn < halfVolumn) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) halfVolumn, 0);
		}
	}

	/**
	 * Keeps mOnlineBtn's selected state equal to mIsOnline. Every code path that changes mIsOnline
	 * calls this afterwards.
	 */
	private void changeOnlineBar() {
		if (mIsOnline) {
			mOnlineBtn.setSelected(true);
		} else {
			mOnlineBtn.setSelected(false);
		}
	}

	/**
	 * Creates the root FrameLayout at full screen size, puts mScreenSet inside it and builds every
	 * view. It then calls disableAllControl, so nothing responds until a frame arrives.
	 */
	private void iniMainScreen() {
		mScreenMain = new FrameLayout(this);
		LinearLayout.LayoutParams tmpLayoutParams = new LinearLayout.LayoutParams(
				mScreenWidth, mScreenHeight);
		tmpLayoutParams.leftMargin = 0;
		tmpLayoutParams.rightMargin = 0;
		tmpLayoutParams.topMargin = 0;
		tmpLayoutParams.bottomMargin = 0;
		mScreenMain.setLayoutParams(tmpLayoutParams);
		mScreenMain.setBackgroundResource(R.drawable.repeat_bg);

		mScreenSet = new AbsoluteLayout(this);
		mScreenMain.setLayoutParams(tmpLayoutParams);
		mScreenMain.addView(mScreenSet);

		iniSetValue();
		iniScreenSet();
		mScreenSet.setVisibility(View.VISIBLE);
		setContentView(mScreenMain);
		// disableAllControl dereferences the dials and images created by iniScreenSet, so it must
		// come after it.
		disableAllControl();
	}

	/**
	 * Lays out the top row, the four stacked sub-views, the status strip, the five-button bottom
	 * bar and the two error overlays, all in pixels scaled by xratio and yratio with floors.
	 * Example at yratio 0.5: topDist is 10; mTopViewHeight 32 is raised to 60, mBarViewHeight 81
	 * to 150 and checkViewHeight 81 to 120.
	 */
	private void iniScreenSet() {
		/* 初始化参数 */
		int topDist = (int) (20 * yratio);
		if (topDist < 10) {
			topDist = 10;
		}
		// Each scaled height has a floor; when the scaled value falls below it, the floor value is
		// used instead.
		mTopViewHeight = (int) (64 * yratio);
		mBarViewHeight = (int) (163 * yratio);
		checkViewHeight = (int) (162 * yratio);
		if (mTopViewHeight < 60) {
			mTopViewHeight = 60;
		}
		if (mBarViewHeight < 150) {
			mBarViewHeight = 150;
		}
		if (checkViewHeight < 120) {
			checkViewHeight = 120;
		}
		// The function area gets whatever height is left over. Example: a screen height of 1136 at
		// yratio 1 gives 1136 - 20 - 64 - 162 - 163 = 727.
		funcViewHeight = mScreenHeight - topDist - mTopViewHeight
				- checkViewHeight - mBarViewHeight;
		int leftDist = (int) (20 * xratio);
		/* 返回键 */
		mReturnBtn = new Button(this);
		mReturnBtn.setBackgroundResource(R.drawable.nav_retrun_btn);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				mTopViewHeight, mTopViewHeight, leftDist, topDist);
		mScreenSet.addView(mReturnBtn, tempLayout);
		/* 蜂鸣器开关 */
		mBellBtn = new Button(this);
		mBellBtn.setBackgroundResource(R.drawable.nav_bell_open_btn);
		// Mirrors the return button, so the bell button sits the same distance from the right edge
		// as leftDist is from the left.
		int rightDist = mScreenWidth - leftDist - mTopViewHeight;
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				mTopViewHeight, mTopViewHeight, rightDist, topDist);
		mScreenSet.addView(mBellBtn, tempLayout1);
		/* 设置监听事件 */
		mBellBtn.setOnClickListener(new OnBellBtnClickListenerImpl());
		mReturnBtn.setOnClickListener(new OnReturnBtnClickListenerImpl());

		/* 功能区域size */
		topDist += mTopViewHeight;
		// From here on, topDist is the top of the function area, just below the top row, and the
		// sub-views start at the left edge.
		leftDist = 0;
		mSetFunctionView = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				mScreenWidth, funcViewHeight, leftDist, topDist);
		mScreenSet.addView(mSetFunctionView, tempLayout2);
		/* 封装成小的矩形 */
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				mScreenWidth, funcViewHeight, 0, 0);
		// The four sub-views share one layout object, so they sit exactly on top of each other and
		// only their visibility decides which one shows.
		mSpeedSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mSpeedSubView, tempLayout3);
		mTypeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTypeSubView, tempLayout3);
		mModeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mModeSubView, tempLayout3);
		mTimeSubView = new AbsoluteLayout(this);
		mSetFunctionView.addView(mTimeSubView, tempLayout3);
		/* 导航图片区域 */
		iniNavigateData();
		// iniNavigateData above fills the title, dot and arrow positions that these four builders
		// read, so it has to run first.
		iniSpeedSubView();
		iniTypeSubView();
		iniModeSubView();
		iniTimeSubView();

		/* 底部状态区域 */
		ImageView checkBgImg = new ImageView(this);
		checkBgImg.setImageResource(R.drawable.ck_background);
		// The status background width scales with xratio and has no floor, unlike its height.
		int checkBgWidth = (int) (640 * xratio);
		int checkBgHeight = (int) (155 * yratio);
		if (checkBgHeight < 140) {
			checkBgHeight = 140;
		}
		// The status background sits directly above the bottom bar: its top is the screen height
		// minus the bar height minus its own height.
		topDist = mScreenHeight - mBarViewHeight - checkBgHeight;
		leftDist = (int) ((mScreenWidth - checkBgWidth) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(
				checkBgWidth, checkBgHeight, leftDist, topDist);
		mScreenSet.addView(checkBgImg, tempLayout4);

		// The light size uses yratio for both width and height, so the lights stay square whatever
		// the aspect ratio.
		int checkImgWidth = (int) (54 * yratio);
		int enviroEdge = (int) (132 * xratio);
		if (checkImgWidth < 48) {
			checkImgWidth = 48;
		}
		leftDist = enviroEdge;
		// checkViewTop is the top of the status strip. The environment and Hepa lights sit on that
		// line, and the anion and curtain lights sit anoin_top_dist lower.
		int checkViewTop = mScreenHeight - mBarViewHeight - checkViewHeight;
		topDist = checkViewTop;
		mEnviroImg = new ImageView(this);
		mEnviroImg.setImageResource(R.drawable.ck_environ_d);
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(
				checkImgWidth, checkImgWidth, leftDist, topDist);
		mScreenSet.addView(mEnviroImg, tempLayout5);

		mHepaImg = new ImageView(this);
		mHepaImg.setImageResource(R.drawable.ck_hepa_d);
		// Right-hand twin of the environment light, with the same edge distance measured from the
		// right.
		leftDist = mScreenWidth - enviroEdge - checkImgWidth;
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(
				checkImgWidth, checkImgWidth, leftDist, topDist);
		mScreenSet.addView(mHepaImg, tempLayout6);

		int anionEdge = (int) (238 * xratio);
		int anoin_top_dist = (int) (40 * yratio);
		if (anoin_top_dist < 36) {
			anoin_top_dist = 36;
		}
		mAnionImg = new ImageView(this);
		mAnionImg.setImageResource(R.drawable.ck_anoin_d);
		leftDist = anionEdge;
		topDist = checkViewTop + anoin_top_dist;
		AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(
				checkImgWidth, checkImgWidth, leftDist, topDist);
		mScreenSet.addView(mAnionImg, tempLayout7);

		mCurtainImg = new ImageView(this);
		mCurtainImg.setImageResource(R.drawable.ck_curtain_d);
		leftDist = mScreenWidth - anionEdge - checkImgWidth;
		AbsoluteLayout.LayoutParams tempLayout8 = new AbsoluteLayout.LayoutParams(
				checkImgWidth, checkImgWidth, leftDist, topDist);
		mScreenSet.addView(mCurtainImg, tempLayout8);

		/* 分割灯 */
		int splitWidth = 2;
		int splitHeight = (int) (80 * yratio);
		int split1Edge = (int) (216 * xratio);
		int split_top_dist1 = (int) (8 * xratio);
		if (splitHeight < 66) {
			splitHeight = 66;
		}
		if (split_top_dist1 < 6) {
			split_top_dist1 = 6;
		}

		leftDist = split1Edge;
		topDist = checkViewTop + split_top_dist1;
		ImageView splitImg1 = new ImageView(this);
		splitImg1.setImageResource(R.drawable.ck_split);
		AbsoluteLayout.LayoutParams tempLayout9 = new AbsoluteLayout.LayoutParams(
				splitWidth, splitHeight, leftDist, topDist);
		mScreenSet.addView(splitImg1, tempLayout9);

		ImageView splitImg2 = new ImageView(this);
		splitImg2.setImageResource(R.drawable.ck_split);
		// The second divider mirrors the first about the screen centre.
		leftDist = mScreenWidth - split1Edge - splitWidth;
		AbsoluteLayout.LayoutParams tempLayout10 = new AbsoluteLayout.LayoutParams(
				splitWidth, splitHeight, leftDist, topDist);
		mScreenSet.addView(splitImg2, tempLayout10);

		split_top_dist1 = (int) (33.0 * xratio);
		if (split_top_dist1 < 29) {
			split_top_dist1 = 29;
		}
		ImageView splitImg3 = new ImageView(this);
		splitImg3.setImageResource(R.drawable.ck_split);
		// The middle divider is centred horizontally and starts lower than the two outer ones.
		leftDist = (int) ((mScreenWidth - splitWidth) / 2.0);
		topDist = checkViewTop + split_top_dist1;
		AbsoluteLayout.LayoutParams tempLayout11 = new AbsoluteLayout.LayoutParams(
				splitWidth, splitHeight, leftDist, topDist);
		mScreenSet.addView(splitImg3, tempLayout11);

		/* 底部按钮栏 */
		splitWidth = 2;
		topDist = mScreenHeight - mBarViewHeight;
		// Five buttons and four 2 px dividers share the width, so each button gets (W - 8) / 5.
		// Example: W 640 gives 126.4, truncated to 126, and 5 × 126 + 8 = 638, leaving 2 px
		// uncovered at the right.
		int barWidth = (int) ((mScreenWidth - 8) / 5.0);
		leftDist = 0;
		mOnlineBtn = new Button(this);
		mOnlineBtn.setBackgroundResource(R.drawable.bar_online_btn);
		AbsoluteLayout.LayoutParams tempLayout12 = new AbsoluteLayout.LayoutParams(
				barWidth, mBarViewHeight, leftDist, topDist);
		mScreenSet.addView(mOnlineBtn, tempLayout12);

		ImageView tempSplitImg = new ImageView(this);
		tempSplitImg.setImageResource(R.drawable.bar_split);
		// Each divider starts where the previous button ends, and the next button starts 2 px
		// further on.
		leftDist += barWidth;
		AbsoluteLayout.LayoutParams tempLayout13 = new AbsoluteLayout.LayoutParams(
				splitWidth, mBarViewHeight, leftDist, topDist);
		mScreenSet.addView(tempSplitImg, tempLayout13);

		leftDist += splitWidth;
		mWindSpeedBtn = new Button(this);
		mWindSpeedBtn.setBackgroundResource(R.drawable.bar_windspeed_btn);
		AbsoluteLayout.LayoutParams tempLayout14 = new AbsoluteLayout.LayoutParams(
				barWidth, mBarViewHeight, leftDist, topDist);
		mScreenSet.addView(mWindSpeedBtn, tempLayout14);

		ImageView tempSplitImg1 = new ImageView(this);
		tempSplitImg1.setImageResource(R.drawable.bar_split);
		leftDist += barWidth;
		AbsoluteLayout.LayoutParams tempLayout15 = new AbsoluteLayout.LayoutParams(
				splitWidth, mBarViewHeight, leftDist, topDist);
		mScreenSet.addView(tempSplitImg1, tempLayout15);

		leftDist += splitWidth;
		mWindTypeBtn = new Button(this);
		mWindTypeBtn.setBackgroundResource(R.drawable.bar_windtype_btn);
		AbsoluteLayout.LayoutParams tempLayout16 = new AbsoluteLayout.LayoutParams(
				barWidth, mBarViewHeight, leftDist, topDist);
		mScreenSet.addView(mWindTypeBtn, tempLayout16);

		ImageView tempSplitImg2 = new ImageView(this);
		tempSplitImg2.setImageResource(R.drawable.bar_split);
		leftDist += barWidth;
		AbsoluteLayout.LayoutParams tempLayout17 = new AbsoluteLayout.LayoutParams(
				splitWidth, mBarViewHeight, leftDist, topDist);
		mScreenSet.addView(tempSplitImg2, tempLayout17);

		leftDist += splitWidth;
		mModeBtn = new Button(this);
		mModeBtn.setBackgroundResource(R.drawable.bar_mode_btn);
		AbsoluteLayout.LayoutParams tempLayout18 = new AbsoluteLayout.LayoutParams(
				barWidth, mBarViewHeight, leftDist, topDist);
		mScreenSet.addView(mModeBtn, tempLayout18);

		ImageView tempSplitImg3 = new ImageView(this);
		tempSplitImg3.setImageResource(R.drawable.bar_split);
		leftDist += barWidth;
		AbsoluteLayout.LayoutParams tempLayout19 = new AbsoluteLayout.LayoutParams(
				splitWidth, mBarViewHeight, leftDist, topDist);
		mScreenSet.addView(tempSplitImg3, tempLayout19);

		leftDist += splitWidth;
		mTimeBtn = new Button(this);
		mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		AbsoluteLayout.LayoutParams tempLayout20 = new AbsoluteLayout.LayoutParams(
				barWidth, mBarViewHeight, leftDist, topDist);
		mScreenSet.addView(mTimeBtn, tempLayout20);

		/* 设置监听事件 */
		mOnlineBtn.setOnClickListener(new OnOnlineBtnClickListenerImpl());
		mWindSpeedBtn
				.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		mWindTypeBtn.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
		mModeBtn.setOnClickListener(new OnModeBtnClickListenerImpl());
		mTimeBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());

		/* 初始化未接通错误遮挡Img */
		mDetailDeviceErrorImg = new ImageView(this);
		mDetailDeviceErrorImg.setBackgroundResource(R.drawable.device_error);
		// Both overlays share this one rectangle and start hidden; DoWithDataFromSC and
		// refreshScreenSet decide when one is shown.
		leftDist = (int) (63 * xratio);
		topDist = (int) (465 * yratio);
		int imgWidth = (int) (514 * xratio);
		int imgHeight = (int) (275 * yratio);

		AbsoluteLayout.LayoutParams tempLayout21 = new AbsoluteLayout.LayoutParams(
				imgWidth, imgHeight, leftDist, topDist);
		// The overlays are added after all other children of mScreenSet, so they are drawn on top
		// of the controls.
		mScreenSet.addView(mDetailDeviceErrorImg, tempLayout21);
		mDetailDeviceErrorImg.setVisibility(View.INVISIBLE);
		/* 初始化类型出错图标 */
		mDeviceTypeErrorImg = new ImageView(this);
		mDeviceTypeErrorImg.setBackgroundResource(R.drawable.device_invalid);
		AbsoluteLayout.LayoutParams tempLayout22 = new AbsoluteLayout.LayoutParams(
				imgWidth, imgHeight, leftDist, topDist);
		mScreenSet.addView(mDeviceTypeErrorImg, tempLayout22);
		mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);

		// Makes the timer sub-view the first one shown, with no click sound: needBell false skips
		// CheckBell.
		showTimeSubScreen(false);
	}

	/**
	 * Writes the inherited mNeedRefreshDeviceInfo flag. Its callers are the online dialog result,
	 * the online button's offline branch and the device-type check.
	 */
	private void changeRefreshState(boolean isStart) {
		mNeedRefreshDeviceInfo = isStart;
	}

	// 按钮点击时播放声音的函数，isCheckOnline 参数，为true 则要求必须在线，即在线状态才能点击
	private boolean CheckBell(boolean isCheckOnline) {
		// While the screen is frozen, nothing plays and the result is false. Otherwise the click
		// plays if the bell is on, and the result is true unless isCheckOnline is set and the
		// device is offline, so navigation taps pass while offline but device commands do not.
		boolean result = false;
		if (!frozenOperateSreen) {
			if (mIsOpenBell) {
				playSounds(1, 0);
			}
			if(isCheckOnline){
				if(mIsOnline){
					result = true;
				}
			}else{
				result =  true;
			}
		}
		return result;
	}

	/**
	 * Stores the new bell state in mIsOpenBell and swaps the button image to match; both branches
	 * set a non-zero res_id.
	 */
	private void OpenSystemBell(boolean isToOpen) {
		int res_id = 0;
		if (isToOpen) {
			res_id = R.drawable.nav_bell_open_btn;
			mIsOpenBell = true;
		} else {
			res_id = R.drawable.nav_bell_close_btn;
			mIsOpenBell = false;
		}
		if (res_id != 0) {
			mBellBtn.setBackgroundResource(res_id);
		}
	}

	/**
	 * Plays the sample stored under key sound at half volume on both channels, with priority 1 and
	 * normal rate. number is SoundPool.play's loop count, so 0 plays once. Only key 1 is loaded;
	 * any other key gets null from the map, and unboxing that null throws.
	 */
	public void playSounds(int sound, int number) {
		float volumnRatio = 0.5f;
		mSoundPool.play(mSoundPoolMap.get(sound), volumnRatio, volumnRatio, 1,
				number, 1f);
	}

	// 弹出定时操作界面
	private void showTimeSubScreen(boolean needBell) {

		// With needBell true, a frozen screen leaves the current sub-view in place. The startup
		// call passes false, so the switch always happens there.
		if (!needBell || CheckBell(false)) {
			mSpeedSubView.setVisibility(View.INVISIBLE);
			mTypeSubView.setVisibility(View.INVISIBLE);
			mModeSubView.setVisibility(View.INVISIBLE);
			mTimeSubView.setVisibility(View.VISIBLE);
			mWindSpeedBtn.setSelected(false);
			mWindTypeBtn.setSelected(false);
			mModeBtn.setSelected(false);
			mTimeBtn.setSelected(true);
		}
	}

	// 弹出风速操作界面
	private void showSpeedSubScreen() {
		// Same pattern as showTimeSubScreen: exactly one sub-view becomes visible and its bar
		// button selected. It uses CheckBell(false), so it works while offline but not while
		// frozen.
		if (CheckBell(false)) {
			mSpeedSubView.setVisibility(View.VISIBLE);
			mTypeSubView.setVisibility(View.INVISIBLE);
			mModeSubView.setVisibility(View.INVISIBLE);
			mTimeSubView.setVisibility(View.INVISIBLE);
			mWindSpeedBtn.setSelected(true);
			mWindTypeBtn.setSelected(false);
			mModeBtn.setSelected(false);
			mTimeBtn.setSelected(false);
		}
	}

	// 弹出风量操作界面
	private void showTypeSubScreen() {
		// Shows the type sub-view on the same terms as the speed sub-view.
		if (CheckBell(false)) {
			mSpeedSubView.setVisibility(View.INVISIBLE);
			mTypeSubView.setVisibility(View.VISIBLE);
			mModeSubView.setVisibility(View.INVISIBLE);
			mTimeSubView.setVisibility(View.INVISIBLE);
			mWindSpeedBtn.setSelected(false);
			mWindTypeBtn.setSelected(true);
			mModeBtn.setSelected(false);
			mTimeBtn.setSelected(false);
		}
	}

	// 弹出模式操作界面
	private void showModeSubScreen() {
		// Shows the mode sub-view on the same terms as the speed sub-view.
		if (CheckBell(false)) {
			mSpeedSubView.setVisibility(View.INVISIBLE);
			mTypeSubView.setVisibility(View.INVISIBLE);
			mModeSubView.setVisibility(View.VISIBLE);
			mTimeSubView.setVisibility(View.INVISIBLE);
			mWindSpeedBtn.setSelected(false);
			mWindTypeBtn.setSelected(false);
			mModeBtn.setSelected(true);
			mTimeBtn.setSelected(false);
		}
	}

	// 导航图片之间的空间位置参数
	private void iniNavigateData() {
		// Centres the previous and next buttons as a pair whose outer edges are 344 × xratio
		// apart. Example: W 640 at xratio 1 gives nextEdgeH 148, so the next button starts at 640
		// - 148 - 88 = 404 and ends at 492 = 148 + 344.
		nextEdgeH = (int) ((mScreenWidth - 172 * 2 * xratio) / 2.0);
		nextWidth = (int) (88 * xratio);
		nextEdgeV = (int) (22 * yratio);
		nextHeight = (int) (44 * yratio);

		// Title images sit 26 × yratio below the sub-view top and the dot row sits at 90 × yratio;
		// each builder centres both horizontally.
		top_timetitle_dist = (int) (26 * yratio); // 上面导航图片
		timetitle_height = (int) (35.0 * yratio);
		timetitle_width = (int) (150 * xratio);

		top_timedot_dist = (int) (90 * yratio); // 上面圆点图片
		timedot_height = (int) (15.0 * yratio);
		timedot_width = (int) (118 * xratio);
	}

	/**
	 * Builds the timer sub-view: arrow buttons, title, position dots, the dial over its
	 * background, the power button centred on the dial, and the hh:mm readout near the bottom of
	 * the function area.
	 */
	private void iniTimeSubView() {
		/* 上一个按钮 */
		int leftDist = nextEdgeH;
		int topDist = nextEdgeV;
		mTimePreviousBtn = new Button(this);
		mTimePreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mTimeSubView.addView(mTimePreviousBtn, tempLayout);

		/* 下一个按钮 */
		leftDist = mScreenWidth - nextEdgeH - nextWidth;
		topDist = nextEdgeV;
		mTimeNextBtn = new Button(this);
		mTimeNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mTimeSubView.addView(mTimeNextBtn, tempLayout1);

		/* 时间title动画 */
		leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0);
		topDist = top_timetitle_dist;
		mTimeTitleImg = new ImageView(this);
		mTimeTitleImg.setImageResource(R.drawable.nav_order);
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				timetitle_width, timetitle_height, leftDist, topDist);
		mTimeSubView.addView(mTimeTitleImg, tempLayout2);

		/* 时间点图标 */
		leftDist = (int) ((mScreenWidth - timedot_width) / 2.0);
		topDist = top_timedot_dist;
		ImageView dotImg = new ImageView(this);
		dotImg.setImageResource(R.drawable.nav_dot_4);
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				timedot_width, timedot_height, leftDist, topDist);
		mTimeSubView.addView(dotImg, tempLayout3);

		/* 时间操作区域 */
		int time_control_height = (int) (560 * yratio);
		// Each radius is cast to int before being widened back to float, so it keeps only whole
		// pixels.
		float control_circle_radius = (int) (244 * yratio);
		float backgroud_circle_radius = (int) (280 * yratio);
		float control_circle_width = (int) (28 * yratio);
		float circle_valid_min_radius = (int) (140 * yratio);

		ImageView bgImg = new ImageView(this);
		bgImg.setImageResource(R.drawable.order_bg2);
		leftDist = (int) ((mScreenWidth - time_control_height) / 2.0);
		// The dial square is anchored to the bottom of the function area, so topDist is negative
		// when funcViewHeight is smaller than the dial.
		topDist = funcViewHeight - time_control_height;
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(
				time_control_height, time_control_height, leftDist, topDist); // bg
		mTimeSubView.addView(bgImg, tempLayout4);

		mTimeBar = new MyVolumeBar(this);
		leftDist = (int) ((mScreenWidth - time_control_height) / 2.0);
		topDist = funcViewHeight - time_control_height;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(
				time_control_height, time_control_height, leftDist, topDist); // bg
		// Range 0 to 1440, which the listeners read as minutes. The other arguments are radii and
		// drawables sized from yratio; the last three are false, 0 and 0 here, while the speed
		// dial passes true and its margins.
		mTimeBar.initMyVolumeBar(0, 1440, backgroud_circle_radius,
				backgroud_circle_radius, -89.9f, 270.1f, control_circle_radius,
				backgroud_circle_radius, circle_valid_min_radius,
				control_circle_width, R.drawable.order_bg2,
				R.drawable.order_control, R.drawable.order_contain2, false, 0,
				0);

		mTimeSubView.addView(mTimeBar, tempLayout5);
		// 定时控制监听
		mTimeBar.setOnToggleVolumeChange(new OnTimeBarChangeListenerImpl());
		// Two separate instances of the same listener class: one receives in-progress values and
		// the other the value to send. They share state only through activity fields such as
		// mIsStopRefresh.
		mTimeBar.setOnToggleVolumeChangeToSend(new OnTimeBarChangeListenerImpl());
		mTimeBar.setCurrentValue(0);
		/* 开闭按钮 */
		int powerBtnWidth = (int) (254 * yratio);
		int powerBtnHeight = (int) (254 * yratio);
		mTimePowerBtn = new Button(this);
		mTimePowerBtn.setBackgroundResource(R.drawable.power_close_btn);
		leftDist = (int) ((mScreenWidth - powerBtnWidth) / 2.0);
		// Centres the power button vertically inside the dial square: the dial top plus half the
		// leftover height. Example at yratio 1: a 254 px button in a 560 px dial is offset (560 -
		// 254) / 2 = 153 px.
		topDist = (int) (funcViewHeight - time_control_height + (time_control_height - powerBtnHeight) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(
				powerBtnWidth, powerBtnHeight, leftDist, topDist);
		mTimeSubView.addView(mTimePowerBtn, tempLayout6);
		mTimePowerBtn.setOnClickListener(new OnTimePowerBtnClickListenerImpl());
		/* 倒计时start */
		int time_show_width = (int) (84 * xratio);
		int time_show_height = (int) (31.0 * yratio);
		int time_show_top_dist = (int) (92 * yratio);
		// The readout label ends exactly at the screen centre; the digits begin 8 × xratio to the
		// right of it.
		int time_show_edge = (int) (mScreenWidth / 2.0 - time_show_width);
		int order_num_width = (int) (19.0 * xratio);
		int order_num_height = (int) (24 * yratio);

		timeShowImg = new ImageView(this);
		timeShowImg.setImageResource(R.drawable.time_show_d);
		leftDist = time_show_edge;
		topDist = funcViewHeight - time_show_top_dist - time_show_height;
		AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(
				time_show_width, time_show_height, leftDist, topDist);
		mTimeSubView.addView(timeShowImg, tempLayout7);

		hourShiImg = new ImageView(this);
		hourShiImg.setImageResource(R.drawable.order_num0_d);
		leftDist = (int) (mScreenWidth / 2.0 + 8 * xratio);
		// The digits are centred vertically on the label. Example at yratio 1: (31 - 24) / 2 =
		// 3.5, and the sum is truncated to int.
		topDist = (int) (topDist + (time_show_height - order_num_height) / 2.0);
		AbsoluteLayout.LayoutParams tempLayout8 = new AbsoluteLayout.LayoutParams(
				order_num_width, order_num_height, leftDist, topDist);
		mTimeSubView.addView(hourShiImg, tempLayout8);

		hourGeImg = new ImageView(this);
		hourGeImg.setImageResource(R.drawable.order_num0_d);
		// Each following digit or separator starts one digit width later, so hours, separator and
		// minutes form one row of five equal cells.
		leftDist += order_num_width;
		AbsoluteLayout.LayoutParams tempLayout9 = new AbsoluteLayout.LayoutParams(
				order_num_width, order_num_height, leftDist, topDist);
		mTimeSubView.addView(hourGeImg, tempLayout9);

		maoHaoImg = new ImageView(this);
		maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		leftDist += order_num_width;
		AbsoluteLayout.LayoutParams tempLayout10 = new AbsoluteLayout.LayoutParams(
				order_num_width, order_num_height, leftDist, topDist);
		mTimeSubView.addView(maoHaoImg, tempLayout10);

		minuteShiImg = new ImageView(this);
		minuteShiImg.setImageResource(R.drawable.order_num0_d);
		leftDist += order_num_width;
		AbsoluteLayout.LayoutParams tempLayout11 = new AbsoluteLayout.LayoutParams(
				order_num_width, order_num_height, leftDist, topDist);
		mTimeSubView.addView(minuteShiImg, tempLayout11);

		minuteGeImg = new ImageView(this);
		minuteGeImg.setImageResource(R.drawable.order_num0_d);
		leftDist += order_num_width;
		AbsoluteLayout.LayoutParams tempLayout12 = new AbsoluteLayout.LayoutParams(
				order_num_width, order_num_height, leftDist, topDist);
		mTimeSubView.addView(minuteGeImg, tempLayout12);

		/* 设置监听事件 */
		mTimePreviousBtn.setOnClickListener(new OnModeBtnClickListenerImpl());
		// Previous leads to the mode sub-view and next to the speed sub-view, closing the ring
		// speed, type, mode, timer.
		mTimeNextBtn.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		/* 倒计时end */

	}

	/**
	 * Builds the speed sub-view. The dial's container is over_endge × 2 taller than the background
	 * and starts over_endge higher, and the background sits at (over_endge, over_endge) inside it,
	 * which leaves that margin around the background for the dial.
	 */
	private void iniSpeedSubView() {
		/* 上一个按钮 */
		int leftDist = nextEdgeH;
		int topDist = nextEdgeV;
		mSpeedPreviousBtn = new Button(this);
		mSpeedPreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mSpeedSubView.addView(mSpeedPreviousBtn, tempLayout);
		/* 下一个按钮 */
		leftDist = mScreenWidth - nextEdgeH - nextWidth;
		topDist = nextEdgeV;
		mSpeedNextBtn = new Button(this);
		mSpeedNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mSpeedSubView.addView(mSpeedNextBtn, tempLayout1);
		/* 风速title动画 */
		leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0);
		topDist = top_timetitle_dist;
		speedTitleImg = new ImageView(this);
		speedTitleImg.setImageResource(R.drawable.nav_speed_order);
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				timetitle_width, timetitle_height, leftDist, topDist);
		mSpeedSubView.addView(speedTitleImg, tempLayout2);
		/* 风速圆图标 */
		leftDist = (int) ((mScreenWidth - timedot_width) / 2.0);
		topDist = top_timedot_dist;
		ImageView dotImg = new ImageView(this);
		dotImg.setImageResource(R.drawable.nav_dot_1);
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				timedot_width, timedot_height, leftDist, topDist);
		mSpeedSubView.addView(dotImg, tempLayout3);

		/* 风速操作区域 */
		int speed_control_top_dist = (int) (22 * yratio);
		int over_endge = (int) (12 * yratio);
		int edge_width = (int) (31 * yratio);
		int speed_control_height = (int) (516 * yratio);
		mSpeedControlSubView = new AbsoluteLayout(this);
		leftDist = (int) ((mScreenWidth - speed_control_height) / 2.0);
		topDist = funcViewHeight
				- (speed_control_top_dist + speed_control_height);
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(
				mScreenWidth, over_endge * 2 + speed_control_height, leftDist,
				topDist - over_endge);
		mSpeedSubView.addView(mSpeedControlSubView, tempLayout4);

		// Radii are truncated to whole pixels as in the timer dial. The control radius is 18 ×
		// yratio inside the background edge.
		float control_circle_radius = (int) (speed_control_height / 2.0 - 18
				* yratio);
		float backgroud_circle_radius = (int) (speed_control_height / 2.0);
		float control_circle_width = (int) (26 * yratio);
		float circle_valid_min_radius = (int) (160 * yratio);

		ImageView bgImg = new ImageView(this);
		bgImg.setImageResource(R.drawable.speed_bg3);
		leftDist = over_endge;
		topDist = over_endge;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(
				speed_control_height, speed_control_height, leftDist, topDist);
		mSpeedControlSubView.addView(bgImg, tempLayout5);

		// 两边各多出over_endge
		speed_control_height = over_endge * 2 + speed_control_height;
		// From here on, speed_control_height includes both margins. At yratio 1 it becomes 12 × 2
		// + 516 = 540, and the dial fills that whole square from the container origin.
		mSpeedBar = new MyVolumeBar(this);
		leftDist = 0;
		topDist = 0;
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(
				speed_control_height, speed_control_height, leftDist, topDist);
		// Range 0 to 24. This dial also passes true with the margin and edge width, which the
		// timer dial leaves at false, 0, 0.
		mSpeedBar.initMyVolumeBar(0, 24, backgroud_circle_radius,
				backgroud_circle_radius, -45.2f, 225.2f, control_circle_radius,
				backgroud_circle_radius, circle_valid_min_radius,
				control_circle_width, R.drawable.speed_bg3,
				R.drawable.speed_control, R.drawable.speed_content0, true,
				over_endge, edge_width);
		/* 控制监听 */
		mSpeedControlSubView.addView(mSpeedBar, tempLayout6);

		mSpeedBar.setOnToggleVolumeChange(new OnSpeedBarChangeListenerImpl());
		mSpeedBar.setOnToggleVolumeChangeToSend(new OnSpeedBarChangeListenerImpl());

		backgroud_circle_radius = (int) (speed_control_height / 2.0); // 这里将变大了
		/* 风速数值 */
		int speed_num_height = (int) (146 * yratio);
		int speed_num_width = (int) (126 * xratio);
		// With the radius now 270 at ratio 1, the first speed digit spans 140 to 266 and the
		// second 274 to 400, leaving an 8 px gap centred on 270; the top is 270 - 73 - 6 = 191.
		topDist = (int) (backgroud_circle_radius - speed_num_height / 2.0 - 6
				* yratio);
		leftDist = (int) (backgroud_circle_radius - speed_num_width - 4
				* xratio);
		speedShiImg = new ImageView(this);
		speedShiImg.setImageResource(R.drawable.speed_num0_d);
		AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(
				speed_num_width, speed_num_height, leftDist, topDist);
		mSpeedControlSubView.addView(speedShiImg, tempLayout7);

		speedGeImg = new ImageView(this);
		speedGeImg.setImageResource(R.drawable.speed_num0_d);
		leftDist += (int) (8 * xratio + speed_num_width);
		AbsoluteLayout.LayoutParams tempLayout8 = new AbsoluteLayout.LayoutParams(
				speed_num_width, speed_num_height, leftDist, topDist);
		mSpeedControlSubView.addView(speedGeImg, tempLayout8);

		/* temp数值 */
		int speed_temp_num_width = (int) (46 * xratio);
		int speed_temp_num_height = (int) (60 * yratio);
		// At ratio 1 the temperature row starts at 270 - 46 - 2 = 222, the second digit at 222 + 4
		// + 46 = 272 and the unit image at 318. The row ends 92 × yratio above the container
		// bottom: 540 - 152 = 388 is its top.
		leftDist = (int) (backgroud_circle_radius - speed_temp_num_width - 2
				* xratio);
		topDist = (int) (speed_control_height - (92 * yratio + speed_temp_num_height));
		speedTempShiImg = new ImageView(this);
		speedTempShiImg.setImageResource(R.drawable.sp_temp_num0_d);
		AbsoluteLayout.LayoutParams tempLayout9 = new AbsoluteLayout.LayoutParams(
				speed_temp_num_width, speed_temp_num_height, leftDist, topDist);
		mSpeedControlSubView.addView(speedTempShiImg, tempLayout9);

		speedTempGeImg = new ImageView(this);
		speedTempGeImg.setImageResource(R.drawable.sp_temp_num0_d);
		leftDist += (int) (4 * xratio + speed_temp_num_width);
		AbsoluteLayout.LayoutParams tempLayout10 = new AbsoluteLayout.LayoutParams(
				speed_temp_num_width, speed_temp_num_height, leftDist, topDist);
		mSpeedControlSubView.addView(speedTempGeImg, tempLayout10);

		speedTempDuImg = new ImageView(this);
		speedTempDuImg.setImageResource(R.drawable.sp_temp_numdu_d);
		leftDist += speed_temp_num_width;
		AbsoluteLayout.LayoutParams tempLayout11 = new AbsoluteLayout.LayoutParams(
				speed_temp_num_width, speed_temp_num_height, leftDist, topDist);
		mSpeedControlSubView.addView(speedTempDuImg, tempLayout11);

		/* 设置监听事件 */
		mSpeedPreviousBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());
		// Previous leads to the timer sub-view and next to the type sub-view.
		mSpeedNextBtn
				.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
	}

	// --------------------------------------------------------------------------------风类型
	private void iniTypeSubView() {
		/* 上一个按钮 */
		int leftDist = nextEdgeH;
		// Builds the type sub-view: a square CircleGroupButton with six icon-and-label pairs in a
		// top row, a bottom row and a middle row, all placed symmetrically about the square's
		// centre.
		int topDist = nextEdgeV;
		mTypePreviousBtn = new Button(this);
		mTypePreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mTypeSubView.addView(mTypePreviousBtn, tempLayout);
		/* 下一个按钮 */
		leftDist = mScreenWidth - nextEdgeH - nextWidth;
		topDist = nextEdgeV;
		mTypeNextBtn = new Button(this);
		mTypeNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mTypeSubView.addView(mTypeNextBtn, tempLayout1);
		/* 风量title动画 */
		leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0);
		topDist = top_timetitle_dist;
		typeTitleImg = new ImageView(this);
		typeTitleImg.setImageResource(R.drawable.nav_type_order);
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				timetitle_width, timetitle_height, leftDist, topDist);
		mTypeSubView.addView(typeTitleImg, tempLayout2);
		/* 风量圆图标 */
		leftDist = (int) ((mScreenWidth - timedot_width) / 2.0);
		topDist = top_timedot_dist;
		ImageView dotImg = new ImageView(this);
		dotImg.setImageResource(R.drawable.nav_dot_2);
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				timedot_width, timedot_height, leftDist, topDist);
		mTypeSubView.addView(dotImg, tempLayout3);

		/* 风量操作区域 */
		int type_control_top_dist = (int) (22 * yratio);
		int type_control_height = (int) (516 * yratio);

		mTypeControlSubView = new AbsoluteLayout(this);
		leftDist = (int) ((mScreenWidth - type_control_height) / 2.0);
		topDist = funcViewHeight
				- (type_control_top_dist + type_control_height);
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(
				type_control_height, type_control_height, leftDist, topDist);
		mTypeSubView.addView(mTypeControlSubView, tempLayout4);

		int control_circle_radius = (int) (type_control_height / 2.0 - 20
				* yratio);
		int backgroud_circle_radius = (int) (type_control_height / 2.0);
		mTypeBar = new CircleGroupButton(this);
		leftDist = 0;
		topDist = 0;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(
				type_control_height, type_control_height, leftDist, topDist);
		mTypeBar.initCircleGroupButton(control_circle_radius,
				type_control_height, type_control_height);
		mTypeBar.setImageResource(R.drawable.type_bg);
		/* 控制监听 */
		mTypeControlSubView.addView(mTypeBar, tempLayout5);
		mTypeBar.setOnToggleCircleGroupClick(new OnTypeBarClickListenerImpl());

		int type_tu_width = (int) (57.0 * xratio);
		int type_tu_height = (int) (57.0 * yratio);
		int putong_tu_top_dist = (int) (84 * yratio);
		int putong_tu_center = (int) (116 * xratio);
		// The top and bottom columns are centred. At ratio 1, (516 - 116 - 2 × 57) / 2 = 143, so
		// the right icon starts at 143 + 116 + 57 = 316 and ends at 373 = 516 - 143.
		int putong_tu_edge = (int) ((type_control_height - putong_tu_center - type_tu_width * 2) / 2.0f);

		int type_zi_width = (int) (85.0 * xratio);
		int type_zi_height = (int) (28 * yratio);
		int putong_zi_top_dist = (int) (158 * yratio);
		int putong_zi_center = (int) (36 * xratio);
		int putong_zi_edge = (int) ((type_control_height - putong_zi_center - type_zi_width * 2) / 2.0f);

		int shuimian_tu_center = (int) (96 * xratio);
		int shuimian_caoqiang_split = (int) (10.0 * xratio);
		// The middle row runs icon, label, gap, label, icon. At ratio 1, (516 - 170 - 114 - 96 -
		// 20) / 2 = 58, so the row spans 58 to 458 and mirrors about 258.
		int shuimian_tu_edge = (int) ((type_control_height - type_zi_width * 2
				- type_tu_width * 2 - shuimian_tu_center - shuimian_caoqiang_split * 2) / 2.0);
		// Middle-row icons and labels are centred vertically on the square's centre line.
		int shuimian_tu_top_dist = (int) (backgroud_circle_radius - type_tu_height / 2.0);
		int shuimian_zi_top_dist = (int) (backgroud_circle_radius - type_zi_height / 2.0);

		mPutongTuImg = new ImageView(this);
		mPutongTuImg.setImageResource(R.drawable.type_putong_tu_d);
		// Every tappable icon gets an Integer tag before any tap can arrive, because the tap
		// listener casts getTag() straight to Integer.
		mPutongTuImg.setTag(TAG_UNSELECT);
		leftDist = putong_tu_edge;
		topDist = putong_tu_top_dist;
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mPutongTuImg, tempLayout6);

		mZiranTuImg = new ImageView(this);
		mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_d);
		mZiranTuImg.setTag(TAG_UNSELECT);
		leftDist = putong_tu_edge + putong_tu_center + type_tu_width;
		AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mZiranTuImg, tempLayout7);

		mPutongZiImg = new ImageView(this);
		mPutongZiImg.setImageResource(R.drawable.type_putong_zi_d);
		leftDist = putong_zi_edge;
		topDist = putong_zi_top_dist;
		AbsoluteLayout.LayoutParams tempLayout8 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mPutongZiImg, tempLayout8);

		mZiranZiImg = new ImageView(this);
		mZiranZiImg.setImageResource(R.drawable.type_ziran_zi_d);
		leftDist = putong_zi_edge + putong_zi_center + type_zi_width;
		AbsoluteLayout.LayoutParams tempLayout9 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mZiranZiImg, tempLayout9);

		mZhinengTuImg = new ImageView(this);
		mZhinengTuImg.setImageResource(R.drawable.type_zhineng_tu_d);
		mZhinengTuImg.setTag(TAG_UNSELECT);
		leftDist = putong_tu_edge;
		// The bottom row mirrors the top row, at the same distance from the bottom edge as
		// putong_tu_top_dist is from the top.
		topDist = type_control_height - putong_tu_top_dist - type_tu_height;
		AbsoluteLayout.LayoutParams tempLayout10 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mZhinengTuImg, tempLayout10);

		mCaoweiTuImg = new ImageView(this);
		mCaoweiTuImg.setImageResource(R.drawable.type_caowei_tu_d);
		mCaoweiTuImg.setTag(TAG_UNSELECT);
		leftDist = putong_tu_edge + putong_tu_center + type_tu_width;
		AbsoluteLayout.LayoutParams tempLayout11 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mCaoweiTuImg, tempLayout11);

		mZhinengZiImg = new ImageView(this);
		mZhinengZiImg.setImageResource(R.drawable.type_zhineng_zi_d);
		leftDist = putong_zi_edge;
		topDist = type_control_height - putong_zi_top_dist - type_zi_height;
		AbsoluteLayout.LayoutParams tempLayout12 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mZhinengZiImg, tempLayout12);

		mCaoweiZiImg = new ImageView(this);
		mCaoweiZiImg.setImageResource(R.drawable.type_caowei_zi_d);
		leftDist = putong_zi_edge + putong_zi_center + type_zi_width;
		AbsoluteLayout.LayoutParams tempLayout13 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mCaoweiZiImg, tempLayout13);

		mShuimianTuImg = new ImageView(this);
		mShuimianTuImg.setImageResource(R.drawable.type_shuimian_tu_d);
		mShuimianTuImg.setTag(TAG_UNSELECT);
		leftDist = shuimian_tu_edge;
		topDist = shuimian_tu_top_dist;
		AbsoluteLayout.LayoutParams tempLayout14 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mShuimianTuImg, tempLayout14);

		mShuimianZiImg = new ImageView(this);
		mShuimianZiImg.setImageResource(R.drawable.type_shuimian_zi_d);
		leftDist = shuimian_tu_edge + type_tu_width + shuimian_caoqiang_split;
		topDist = shuimian_zi_top_dist;
		AbsoluteLayout.LayoutParams tempLayout15 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mShuimianZiImg, tempLayout15);

		mCaoqiangZiImg = new ImageView(this);
		mCaoqiangZiImg.setImageResource(R.drawable.type_caoqiang_zi_d);
		// Steps from the previous label's left edge past that label and the centre gap.
		leftDist += shuimian_tu_center + type_zi_width;
		topDist = shuimian_zi_top_dist;
		AbsoluteLayout.LayoutParams tempLayout16 = new AbsoluteLayout.LayoutParams(
				type_zi_width, type_zi_height, leftDist, topDist);
		mTypeControlSubView.addView(mCaoqiangZiImg, tempLayout16);

		mCaoqiangTuImg = new ImageView(this);
		mCaoqiangTuImg.setImageResource(R.drawable.type_caoqiang_tu_d);
		mCaoqiangTuImg.setTag(TAG_UNSELECT);
		// Steps past this label and the 10 × xratio split to place the last icon of the middle
		// row.
		leftDist += type_zi_width + shuimian_caoqiang_split;
		topDist = shuimian_tu_top_dist;
		AbsoluteLayout.LayoutParams tempLayout17 = new AbsoluteLayout.LayoutParams(
				type_tu_width, type_tu_height, leftDist, topDist);
		mTypeControlSubView.addView(mCaoqiangTuImg, tempLayout17);

		// Previous leads to the speed sub-view and next to the mode sub-view.
		mTypePreviousBtn
				.setOnClickListener(new OnWindSpeedBtnClickListenerImpl());
		mTypeNextBtn.setOnClickListener(new OnModeBtnClickListenerImpl());
	}

	// ---------------------------------------------------------模式
	private void iniModeSubView() {
		/* 上一个按钮 */
		int leftDist = nextEdgeH;
		// Builds the mode sub-view with the same square, sizes and symmetric placement as the type
		// sub-view, plus a second mNuanfeng icon placed lower and to the right of the first.
		int topDist = nextEdgeV;
		mModePreviousBtn = new Button(this);
		mModePreviousBtn.setBackgroundResource(R.drawable.btn_previous);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mModeSubView.addView(mModePreviousBtn, tempLayout);
		/* 下一个按钮 */
		leftDist = mScreenWidth - nextEdgeH - nextWidth;
		topDist = nextEdgeV;
		mModeNextBtn = new Button(this);
		mModeNextBtn.setBackgroundResource(R.drawable.btn_next);
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(
				nextWidth, nextHeight, leftDist, topDist);
		mModeSubView.addView(mModeNextBtn, tempLayout1);
		/* 模式title动画 */
		leftDist = (int) ((mScreenWidth - timetitle_width) / 2.0);
		topDist = top_timetitle_dist;
		modeTitleImg = new ImageView(this);
		modeTitleImg.setImageResource(R.drawable.nav_mode_order);
		AbsoluteLayout.LayoutParams tempLayout2 = new AbsoluteLayout.LayoutParams(
				timetitle_width, timetitle_height, leftDist, topDist);
		mModeSubView.addView(modeTitleImg, tempLayout2);
		/* 模式圆图标 */
		leftDist = (int) ((mScreenWidth - timedot_width) / 2.0);
		topDist = top_timedot_dist;
		ImageView dotImg = new ImageView(this);
		dotImg.setImageResource(R.drawable.nav_dot_3);
		AbsoluteLayout.LayoutParams tempLayout3 = new AbsoluteLayout.LayoutParams(
				timedot_width, timedot_height, leftDist, topDist);
		mModeSubView.addView(dotImg, tempLayout3);
		/* 模式操作区域 */
		int mode_control_top_dist = (int) (22 * yratio);
		int mode_control_height = (int) (516 * yratio);

		mModeControlSubView = new AbsoluteLayout(this);
		leftDist = (int) ((mScreenWidth - mode_control_height) / 2.0);
		topDist = funcViewHeight
				- (mode_control_top_dist + mode_control_height);
		AbsoluteLayout.LayoutParams tempLayout4 = new AbsoluteLayout.LayoutParams(
				mode_control_height, mode_control_height, leftDist, topDist);
		mModeSubView.addView(mModeControlSubView, tempLayout4);

		int control_circle_radius = (int) (mode_control_height / 2.0 - 20
				* yratio);
		int backgroud_circle_radius = (int) (mode_control_height / 2.0);
		mModeBar = new CircleGroupButton(this);
		leftDist = 0;
		topDist = 0;
		AbsoluteLayout.LayoutParams tempLayout5 = new AbsoluteLayout.LayoutParams(
				mode_control_height, mode_control_height, leftDist, topDist);
		mModeBar.initCircleGroupButton(control_circle_radius,
				mode_control_height, mode_control_height);
		mModeBar.setImageResource(R.drawable.type_bg);
		/* 控制监听 */
		mModeControlSubView.addView(mModeBar, tempLayout5);
		mModeBar.setOnToggleCircleGroupClick(new OnModeBarClickListenerImpl());

		int mode_tu_width = (int) (57.0 * xratio);
		int mode_tu_height = (int) (57.0 * yratio);
		int lengfeng_tu_top_dist = (int) (84 * yratio);
		int lengfeng_tu_center = (int) (116 * xratio);
		int lengfeng_tu_edge = (int) ((mode_control_height - lengfeng_tu_center
				- mode_tu_width * 2) / 2.0f);

		int mode_zi_width = (int) (85.0 * xratio);
		int mode_zi_height = (int) (28 * yratio);
		int lengfeng_zi_top_dist = (int) (158 * yratio);
		int lengfeng_zi_center = (int) (36 * xratio);
		int lengfeng_zi_edge = (int) ((mode_control_height - lengfeng_zi_center
				- mode_zi_width * 2) / 2.0f);

		int shangxia_tu_center = (int) (96 * xratio);
		int shangxia_zuoyou_split = (int) (10.0 * xratio);
		int shangxia_tu_edge = (int) ((mode_control_height - mode_zi_width * 2
				- mode_tu_width * 2 - shangxia_tu_center - shangxia_zuoyou_split * 2) / 2.0);
		int shangxia_tu_top_dist = (int) (backgroud_circle_radius
				- mode_tu_height / 2.0);
		int shangxia_zi_top_dist = (int) (backgroud_circle_radius
				- mode_zi_height / 2.0);

		// Both mNuanfeng icons sit right of the centre line. The first starts 18 × xratio past it
		// at 66 × yratio from the top; the second starts one icon width further right at 100 ×
		// yratio.
		int nuanfeng1_tu_edge = (int) (backgroud_circle_radius + 18.0 * xratio);
		int nuanfeng1_tu_top_dist = (int) (66 * yratio);
		int nuanfeng2_tu_edge = nuanfeng1_tu_edge + mode_tu_width;
		int nuanfeng2_tu_top_dist = (int) (100 * yratio);

		mLengfengTuImg = new ImageView(this);
		mLengfengTuImg.setImageResource(R.drawable.md_lengfeng_tu_d);
		mLengfengTuImg.setTag(TAG_UNSELECT);
		leftDist = lengfeng_tu_edge;
		topDist = lengfeng_tu_top_dist;
		AbsoluteLayout.LayoutParams tempLayout6 = new AbsoluteLayout.LayoutParams(
				mode_tu_width, mode_tu_height, leftDist, topDist);
		mModeControlSubView.addView(mLengfengTuImg, tempLayout6);

		mNuanfengTuImg = new ImageView(this);
		mNuanfengTuImg.setImageResource(R.drawable.md_nuanfeng_tu_d);
		mNuanfengTuImg.setTag(TAG_UNSELECT);
		leftDist = nuanfeng1_tu_edge;
		topDist = nuanfeng1_tu_top_dist;
		AbsoluteLayout.LayoutParams tempLayout7 = new AbsoluteLayout.LayoutParams(
				mode_tu_width, mode_tu_height, leftDist, topDist);
		mModeControlSubView.addView(mNuanfengTuImg, tempLayout7);

		mNuanfengTu1Img = new ImageView(this);
		mNuanfengTu1Img.setImageResource(R.drawable.md_nuanfeng_tu_d);
		mNuanfengTu1Img.setTag(TAG_UNSELECT);
		leftDist = nuanfeng2_tu_edge;
		topDist = nuanfeng2_tu_top_dist;
		AbsoluteLayout.LayoutParams tempLayout8 = new AbsoluteLayout.LayoutParams(
				mode_tu_width, mode_tu_height, leftDist, topDist);
		mModeControlSubView.addView(mNuanfengTu1Img, tempLayout8);

		mLengfengZiImg = new ImageView(this);
		mLengfengZiImg.setImageResource(R.drawable.md_lengfeng_zi_d);
		leftDist = lengfeng_zi_edge;
		topDist = lengfeng_zi_top_dist;
		AbsoluteLayout.LayoutParams tempLayout9 = new AbsoluteLayout.LayoutParams(
				mode_zi_width, mode_zi_height, leftDist, topDist);
		mModeControlSubView.addView(mLengfengZiImg, tempLayout9);

		mNuanfengZiImg = new ImageView(this);
		mNuanfengZiImg.setImageResource(R.drawable.md_nuanfeng_zi_d);
		leftDist = lengfeng_zi_edge + lengfeng_zi_center + mode_zi_width;
		AbsoluteLayout.LayoutParams tempLayout10 = new AbsoluteLayout.LayoutParams(
				mode_zi_width, mode_zi_height, leftDist, topDist);
		mModeControlSubView.addView(mNuanfengZiImg, tempLayout10);

		mYuyinTuImg = new ImageView(this);
		mYuyinTuImg.setImageResource(R.drawable.md_yuyin_tu_d);
		mYuyinTuImg.setTag(TAG_UNSELECT);
		leftDist = lengfeng_tu_edge;
		topDist = mode_control_height - lengfeng_tu_top_dist - mode_tu_height;
		AbsoluteLayout.LayoutParams tempLayout11 = new AbsoluteLayout.LayoutParams(
				mode_tu_width, mode_tu_height, leftDist, topDist);
		mModeControlSubView.addView(mYuyinTuImg, tempLayout11);

		mJienengTuImg = new ImageView(this);
		mJienengTuImg.setImageResource(R.drawable.md_jieneng_tu_d);
		mJienengTuImg.setTag(TAG_UNSELECT);
		leftDist = lengfeng_tu_edge + lengfeng_tu_center + mode_tu_width;
		AbsoluteLayout.LayoutParams tempLayout12 = new AbsoluteLayout.LayoutParams(
				mode_tu_width, mode_tu_height, leftDist, topDist);
		mModeControlSubView.addView(mJienengTuImg, tempLayout12);

		mYuyinZiImg = new ImageView(this);
		mYuyinZiImg.setImageResource(R.drawable.md_yuyin_zi_d);
		leftDist = lengfeng_zi_edge;
		topDist = mode_control_height - lengfeng_zi_top_dist - mode_zi_height;
		AbsoluteLayout.LayoutParams tempLayout13 = new AbsoluteLayout.LayoutParams(
				mode_zi_width, mode_zi_height, leftDist, topDist);
		mModeControlSubView.addView(mYuyinZiImg, tempLayout13);

		mJienengZiImg = new ImageView(this);
		mJienengZiImg.setImageResource(R.drawable.md_jieneng_zi_d);
		leftDist = lengfeng_zi_edge + lengfeng_zi_center + mode_zi_width;
		AbsoluteLayout.LayoutParams tempLayout14 = new AbsoluteLayout.LayoutParams(
				mode_zi_width, mode_zi_height, leftDist, topDist);
		mModeControlSubView.addView(mJienengZiImg, tempLayout14);

		mShangxiaTuImg = new ImageView(this);
		mShangxiaTuImg.setImageResource(R.drawable.md_shangxia_tu_d);
		mShangxiaTuImg.setTag(TAG_UNSELECT);
		leftDist = shangxia_tu_edge;
		topDist = shangxia_tu_top_dist;
		AbsoluteLayout.LayoutParams tempLayout15 = new AbsoluteLayout.LayoutParams(
				mode_tu_width, mode_tu_height, leftDist, topDist);
		mModeControlSubView.addView(mShangxiaTuImg, tempLayout15);

		mShangxiaZiImg = new ImageView(this);
		mShangxiaZiImg.setImageResource(R.drawable.md_shangxia_zi_d);
		leftDist = shangxia_tu_edge + mode_tu_width + shangxia_zuoyou_split;
		topDist = shangxia_zi_top_dist;
		AbsoluteLayout.LayoutParams tempLayout16 = new AbsoluteLayout.LayoutParams(
				mode_zi_width, mode_zi_height, leftDist, topDist);
		mModeControlSubView.addView(mShangxiaZiImg, tempLayout16);

		mZuoyouZiImg = new ImageView(this);
		mZuoyouZiImg.setImageResource(R.drawable.md_zuoyou_zi_d);
		leftDist += shangxia_tu_center + mode_zi_width;
		topDist = shangxia_zi_top_dist;
		AbsoluteLayout.LayoutParams tempLayout17 = new AbsoluteLayout.LayoutParams(
				mode_zi_width, mode_zi_height, leftDist, topDist);
		mModeControlSubView.addView(mZuoyouZiImg, tempLayout17);

		mZuoyouTuImg = new ImageView(this);
		mZuoyouTuImg.setImageResource(R.drawable.md_zuoyou_tu_d);
		mZuoyouTuImg.setTag(TAG_UNSELECT);
		leftDist += mode_zi_width + shangxia_zuoyou_split;
		topDist = shangxia_tu_top_dist;
		AbsoluteLayout.LayoutParams tempLayout18 = new AbsoluteLayout.LayoutParams(
				mode_tu_width, mode_tu_height, leftDist, topDist);
		mModeControlSubView.addView(mZuoyouTuImg, tempLayout18);

		/* 设置监听事件 */
		mModePreviousBtn
				.setOnClickListener(new OnWindTypeBtnClickListenerImpl());
		// Previous leads to the type sub-view and next to the timer sub-view.
		mModeNextBtn.setOnClickListener(new OnTimeBtnClickListenerImpl());
	}

	// 得到有效的speed
	private int getValidSpeed(int speed) {
		// Turns a dial value into the speed to show or send. Zero becomes 1. For
		// VALUE_WIND_TYPE_ZIRAN and VALUE_WIND_TYPE_SHUIMIAN the value is raised to the top of its
		// band of eight: 1 to 8 gives 8, 9 to 16 gives 16, 17 to 24 gives 24. Example: 0 under
		// ZIRAN becomes 1, then 8; 11 under any other type stays 11. Values above 24 or below 0
		// pass through unchanged.
		int validSpeed = speed;
		if (validSpeed == 0) {
			speed = 1;
			validSpeed = 1;
		}
		if (mCurrentWindType == VALUE_WIND_TYPE_ZIRAN || mCurrentWindType == VALUE_WIND_TYPE_SHUIMIAN) {// 自然风，水幔风
			if (speed <= 8 & speed > 0) {
				validSpeed = 8;
			} else if (speed <= 16 & speed > 8) {
				validSpeed = 16;
			} else if (speed <= 24 & speed > 16) {
				validSpeed = 24;
			}
		}
		return validSpeed;
	}

	/**
	 * Shows a whole-hour readout with the minutes fixed at 00, used while the timer dial is
	 * dragged. Digits are lit when the hour is above zero or the power is on. Example: hour 13
	 * shows 13:00, and hour 0 with the power off shows a dim 00:00.
	 */
	private void showTimeHour(int hour, boolean isOpen) {
		boolean islight = false;
		if (hour > 0 || isOpen) {
			islight = true;
		}
		int res_id = 0;
		int num = (hour / 10) % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourShiImg.setImageResource(res_id);

		num = hour % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourGeImg.setImageResource(res_id);

		res_id = GetOrderNumImageByNumber(0, islight);
		minuteShiImg.setImageResource(res_id);

		res_id = GetOrderNumImageByNumber(0, islight);
		minuteGeImg.setImageResource(res_id);

		// isOpen picks the label set, time_show while powered and order_show while off; islight
		// picks the lit or dim image within that set.
		if (islight) {
			if (isOpen) {
				res_id = R.drawable.time_show_s;
			} else {
				res_id = R.drawable.order_show_s;
			}
			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_s);
		} else {
			if (isOpen) {
				res_id = R.drawable.time_show_d;
			} else {
				res_id = R.drawable.order_show_d;
			}
			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		}
	}

	/**
	 * Splits a minute count into hh:mm digits. Example: 125 gives hour 2 and minute 5, shown as
	 * 02:05. Digits are lit only for a non-zero time whatever isOpen is; isOpen only picks the
	 * label image. For hours of 100 or more, only the last two digits show.
	 */
	private void showTimeByTime(int time, boolean isOpen) {
		boolean islight = false;
		int res_id = 0;
		int hour = time / 60;
		int minute = time % 60;
		if (hour > 0 || minute > 0) {
			islight = true;
		}
		int num = (hour / 10) % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourShiImg.setImageResource(res_id);

		num = hour % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		hourGeImg.setImageResource(res_id);

		num = (minute / 10) % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		minuteShiImg.setImageResource(res_id);

		num = minute % 10;
		res_id = GetOrderNumImageByNumber(num, islight);
		minuteGeImg.setImageResource(res_id);

		if (islight) {
			if (isOpen) {
				res_id = R.drawable.time_show_s;
			} else {
				res_id = R.drawable.order_show_s;
			}
			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_s);
		} else {
			if (isOpen) {
				res_id = R.drawable.time_show_d;
			} else {
				res_id = R.drawable.order_show_d;
			}
			timeShowImg.setImageResource(res_id);
			maoHaoImg.setImageResource(R.drawable.order_maohao_d);
		}
	}

	/**
	 * Shows the last two decimal digits of speed, lit when speed is above zero. Example: 16 lights
	 * 1 and 6, and 0 shows a dim 00.
	 */
	private void showWindSpeed(int speed) {
		boolean isLight;
		if (speed > 0) {
			isLight = true;
		} else {
			isLight = false;
		}
		int res_id = 0;
		int num = (speed / 10) % 10;
		res_id = GetSpeedNumImageByNumber(num, isLight);
		speedShiImg.setImageResource(res_id);
		num = speed % 10;
		res_id = GetSpeedNumImageByNumber(num, isLight);
		speedGeImg.setImageResource(res_id);

	}

	/**
	 * Maps a digit from 0 to 9 to its lit or dim speed drawable; any other value returns 0. The
	 * callers' % 10 keeps non-negative inputs in range.
	 */
	int GetSpeedNumImageByNumber(int num, boolean isLight) {
		int imageName = 0;
		switch (num) {
		case 0:
			if (isLight)
				imageName = R.drawable.speed_num0_s;
			else
				imageName = R.drawable.speed_num0_d;
			break;
		case 1:
			if (isLight)
				imageName = R.drawable.speed_num1_s;
			else
				imageName = R.drawable.speed_num1_d;
			break;
		case 2:
			if (isLight)
				imageName = R.drawable.speed_num2_s;
			else
				imageName = R.drawable.speed_num2_d;
			break;
		case 3:
			if (isLight)
				imageName = R.drawable.speed_num3_s;
			else
				imageName = R.drawable.speed_num3_d;
			break;
		case 4:
			if (isLight)
				imageName = R.drawable.speed_num4_s;
			else
				imageName = R.drawable.speed_num4_d;
			break;
		case 5:
			if (isLight)
				imageName = R.drawable.speed_num5_s;
			else
				imageName = R.drawable.speed_num5_d;
			break;
		case 6:
			if (isLight)
				imageName = R.drawable.speed_num6_s;
			else
				imageName = R.drawable.speed_num6_d;
			break;
		case 7:
			if (isLight)
				imageName = R.drawable.speed_num7_s;
			else
				imageName = R.drawable.speed_num7_d;
			break;
		case 8:
			if (isLight)
				imageName = R.drawable.speed_num8_s;
			else
				imageName = R.drawable.speed_num8_d;
			break;
		case 9:
			if (isLight)
				imageName = R.drawable.speed_num9_s;
			else
				imageName = R.drawable.speed_num9_d;
			break;
		}

		return imageName;
	}

	/**
	 * Same mapping as GetSpeedNumImageByNumber, for the smaller timer digits; out-of-range input
	 * also returns 0.
	 */
	int GetOrderNumImageByNumber(int num, boolean isLight) {
		int imageName = 0;
		switch (num) {
		case 0:
			if (isLight)
				imageName = R.drawable.order_num0_s;
			else
				imageName = R.drawable.order_num0_d;
			break;
		case 1:
			if (isLight)
				imageName = R.drawable.order_num1_s;
			else
				imageName = R.drawable.order_num1_d;
			break;
		case 2:
			if (isLight)
				imageName = R.drawable.order_num2_s;
			else
				imageName = R.drawable.order_num2_d;
			break;
		case 3:
			if (isLight)
				imageName = R.drawable.order_num3_s;
			else
				imageName = R.drawable.order_num3_d;
			break;
		case 4:
			if (isLight)
				imageName = R.drawable.order_num4_s;
			else
				imageName = R.drawable.order_num4_d;
			break;
		case 5:
			if (isLight)
				imageName = R.drawable.order_num5_s;
			else
				imageName = R.drawable.order_num5_d;
			break;
		case 6:
			if (isLight)
				imageName = R.drawable.order_num6_s;
			else
				imageName = R.drawable.order_num6_d;
			break;
		case 7:
			if (isLight)
				imageName = R.drawable.order_num7_s;
			else
				imageName = R.drawable.order_num7_d;
			break;
		case 8:
			if (isLight)
				imageName = R.drawable.order_num8_s;
			else
				imageName = R.drawable.order_num8_d;
			break;
		case 9:
			if (isLight)
				imageName = R.drawable.order_num9_s;
			else
				imageName = R.drawable.order_num9_d;
			break;
		}

		return imageName;
	}

	/**
	 * Same mapping for the temperature digits, again returning 0 for anything outside 0 to 9.
	 */
	int GetSpeedTempNumImageByNumber(int num, boolean isLight) {
		int imageName = 0;
		switch (num) {
		case 0:
			if (isLight)
				imageName = R.drawable.sp_temp_num0_s;
			else
				imageName = R.drawable.sp_temp_num0_d;
			break;
		case 1:
			if (isLight)
				imageName = R.drawable.sp_temp_num1_s;
			else
				imageName = R.drawable.sp_temp_num1_d;
			break;
		case 2:
			if (isLight)
				imageName = R.drawable.sp_temp_num2_s;
			else
				imageName = R.drawable.sp_temp_num2_d;
			break;
		case 3:
			if (isLight)
				imageName = R.drawable.sp_temp_num3_s;
			else
				imageName = R.drawable.sp_temp_num3_d;
			break;
		case 4:
			if (isLight)
				imageName = R.drawable.sp_temp_num4_s;
			else
				imageName = R.drawable.sp_temp_num4_d;
			break;
		case 5:
			if (isLight)
				imageName = R.drawable.sp_temp_num5_s;
			else
				imageName = R.drawable.sp_temp_num5_d;
			break;
		case 6:
			if (isLight)
				imageName = R.drawable.sp_temp_num6_s;
			else
				imageName = R.drawable.sp_temp_num6_d;
			break;
		case 7:
			if (isLight)
				imageName = R.drawable.sp_temp_num7_s;
			else
				imageName = R.drawable.sp_temp_num7_d;
			break;
		case 8:
			if (isLight)
				imageName = R.drawable.sp_temp_num8_s;
			else
				imageName = R.drawable.sp_temp_num8_d;
			break;
		case 9:
			if (isLight)
				imageName = R.drawable.sp_temp_num9_s;
			else
				imageName = R.drawable.sp_temp_num9_d;
			break;
		}

		return imageName;
	}

	/**
	 * Only records the command and its three parameters on mCurrentModuleInfo and raises its
	 * has-data flag; nothing is transmitted inside this method. With no module, the call is
	 * dropped.
	 */
	private void SetSendCommandToSc(int cmd, int param1, int param2, int param3) {
		if (mCurrentModuleInfo != null) {
			mCurrentModuleInfo.setHasDataToSend(true);
			mCurrentModuleInfo.setSendCmdParams(cmd, param1, param2, param3);
		}
	}

	// 按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home open WarnDialog asking whether to exit and consume the key. The answer
		// returns through onActivityResult under ACTIVITY_EXIT_APP.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			Intent intent = new Intent(this, WarnDialog.class);
			Bundle b = new Bundle();
			b.putString(VALUE_WARN_TIP1,
					this.getString(R.string.exit_alter_message));

			b.putString(VALUE_WARN_TITLE, this.getString(R.string.exit_info_title));
			b.putBoolean(VALUE_SHOW_TITLE, true);
			b.putBoolean(VALUE_SHOW_CANCEL_BTN, true);
			b.putBoolean(VALUE_SHOW_WARM, false);
			intent.putExtras(b);
			startActivityForResult(intent, ACTIVITY_EXIT_APP);
			return true;

		// The volume keys adjust through changeSoundVolume and then still fall through to
		// super.onKeyDown.
		case KeyEvent.KEYCODE_VOLUME_UP:
			changeSoundVolume(2, true);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			changeSoundVolume(2, false);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the module and releases the sound pool; mSoundPool must not be played after this
	 * point.
	 */
	@Override
	protected void onDestroy() {
		if (null != mCurrentModuleInfo) {
			mCurrentModuleInfo.ModuleInfoClose();
		}
		mHandler = null;
		mSoundPool.release();
		super.onDestroy();
	}

	/**
	 * ACTIVITY_WARN_ONLINE always unfreezes the screen first; OK then takes the device offline and
	 * stops refreshes, while cancel resumes them. ACTIVITY_EXIT_APP acts only on OK, so cancelling
	 * keeps this screen running.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ACTIVITY_WARN_ONLINE:
			this.frozenOperateSreen = false;
			if (Activity.RESULT_OK == resultCode) {
				deviceOutline();
				changeRefreshState(false);// 暂停刷新数据
			} else {
				changeRefreshState(true);// 恢复刷新数据
			}

			break;
		case ACTIVITY_EXIT_APP:
			if (Activity.RESULT_OK == resultCode) {
				exitMyApp();
			}
			break;
		}
	}

	/**
	 * Marks the device offline on this side only: it sets the module state to DEVICE_STATE_IDLE,
	 * clears the online bar and locks every control.
	 */
	@Override
	protected void deviceOutline() {
		mIsOnline = false;
		mCurrentModuleInfo.setModuleState(DEVICE_STATE_IDLE);
		changeOnlineBar();
		disableAllControl();
	}

	/**
	 * Closes the module, clears the handler and broadcasts and finishes this screen, then calls
	 * exit on the ExitApplication instance that onCreate registered this activity with.
	 */
	private void exitMyApp() {
		if (null != mCurrentModuleInfo) {
			mCurrentModuleInfo.ModuleInfoClose();
		}
		mHandler = null;
		cleanBroadcast();
		finish();
		ExitApplication.getInstance().exit();
	}

	// 禁用所有控件
	private void disableAllControl() {
		/* 设置环境状态控制 */
		mEnviroImg.setImageResource(R.drawable.ck_environ_d);
		// Returns every light, readout and dial to its dim zero state and locks the dials.
		// refreshScreenSet calls it first and then relights only what a frame allows.
		mAnionImg.setImageResource(R.drawable.ck_anoin_d);
		mCurtainImg.setImageResource(R.drawable.ck_curtain_d);
		mHepaImg.setImageResource(R.drawable.ck_hepa_d);
		/* 设置定时控制 */
		mTimeBar.setCanControl(true);
		// The dial is unlocked just long enough to move it to 0, then locked again; the speed dial
		// below uses the same sequence.
		mTimeBar.setCurrentValue(0);
		mTimeBar.setCanControl(false);
		openTimePowerBtn(false);
		mTimePowerBtn.setEnabled(false);
		timeShowImg.setImageResource(R.drawable.time_show_d);
		hourShiImg.setImageResource(R.drawable.order_num0_d);
		hourGeImg.setImageResource(R.drawable.order_num0_d);
		minuteShiImg.setImageResource(R.drawable.order_num0_d);
		minuteGeImg.setImageResource(R.drawable.order_num0_d);
		maoHaoImg.setImageResource(R.drawable.order_maohao_d);

		/* 设置风速控制 */
		mSpeedBar.setCanControl(true);
		mSpeedBar.setCurrentValue(0);
		mSpeedBar.setCanControl(false);
		speedShiImg.setImageResource(R.drawable.speed_num0_d);
		speedGeImg.setImageResource(R.drawable.speed_num0_d);
		speedTempShiImg.setImageResource(R.drawable.sp_temp_num0_d);
		speedTempGeImg.setImageResource(R.drawable.sp_temp_num0_d);
		speedTempDuImg.setImageResource(R.drawable.sp_temp_numdu_d);
		/* 设置风量控制 */
		mTypeBar.setCanControl(false);
		// The group buttons are locked and their icons dimmed and tagged unselected, so the first
		// tap after unlocking is treated as selecting from the unselected state.
		disableAllWindTypeControl();
		/* 设置模式控制 */
		mModeBar.setCanControl(false);
		disableAllModeControl();
	}

	// 置灰模式控制
	private void disableAllModeControl() {
		/* 模式区域 */
		mJienengTuImg.setTag(TAG_UNSELECT);
		// Tags every mode icon unselected and shows the dim images. The second mNuanfeng icon only
		// changes its image, since its tag never changes.
		mJienengTuImg.setImageResource(R.drawable.md_jieneng_tu_d);
		mJienengZiImg.setImageResource(R.drawable.md_jieneng_zi_d);
		mYuyinTuImg.setTag(TAG_UNSELECT);
		mYuyinTuImg.setImageResource(R.drawable.md_yuyin_tu_d);
		mYuyinZiImg.setImageResource(R.drawable.md_yuyin_zi_d);
		mShangxiaTuImg.setTag(TAG_UNSELECT);
		mShangxiaTuImg.setImageResource(R.drawable.md_shangxia_tu_d);
		mShangxiaZiImg.setImageResource(R.drawable.md_shangxia_zi_d);
		mLengfengTuImg.setTag(TAG_UNSELECT);
		mLengfengTuImg.setImageResource(R.drawable.md_lengfeng_tu_d);
		mLengfengZiImg.setImageResource(R.drawable.md_lengfeng_zi_d);
		mNuanfengTuImg.setTag(TAG_UNSELECT);
		mNuanfengTuImg.setImageResource(R.drawable.md_nuanfeng_tu_d);
		mNuanfengZiImg.setImageResource(R.drawable.md_nuanfeng_zi_d);
		mNuanfengTu1Img.setImageResource(R.drawable.md_nuanfeng_tu_d);
		mZuoyouTuImg.setTag(TAG_UNSELECT);
		mZuoyouTuImg.setImageResource(R.drawable.md_zuoyou_tu_d);
		mZuoyouZiImg.setImageResource(R.drawable.md_zuoyou_zi_d);
	}

	// 设置置灰风类型控制按钮
	private void disableAllWindTypeControl() {
		/* 风量区域 */
		mCaoqiangTuImg.setTag(TAG_UNSELECT);
		// Tags all six wind-type icons unselected and dims them. ShowWindType calls this first, so
		// at most one type is lit afterwards.
		mCaoqiangTuImg.setImageResource(R.drawable.type_caoqiang_tu_d);
		mCaoqiangZiImg.setImageResource(R.drawable.type_caoqiang_zi_d);
		mZiranTuImg.setTag(TAG_UNSELECT);
		mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_d);
		mZiranZiImg.setImageResource(R.drawable.type_ziran_zi_d);
		mPutongTuImg.setTag(TAG_UNSELECT);
		mPutongTuImg.setImageResource(R.drawable.type_putong_tu_d);
		mPutongZiImg.setImageResource(R.drawable.type_putong_zi_d);
		mShuimianTuImg.setTag(TAG_UNSELECT);
		mShuimianTuImg.setImageResource(R.drawable.type_shuimian_tu_d);
		mShuimianZiImg.setImageResource(R.drawable.type_shuimian_zi_d);
		mZhinengTuImg.setTag(TAG_UNSELECT);
		mZhinengTuImg.setImageResource(R.drawable.type_zhineng_tu_d);
		mZhinengZiImg.setImageResource(R.drawable.type_zhineng_zi_d);
		mCaoweiTuImg.setTag(TAG_UNSELECT);
		mCaoweiTuImg.setImageResource(R.drawable.type_caowei_tu_d);
		mCaoweiZiImg.setImageResource(R.drawable.type_caowei_zi_d);
	}

	// 设置开闭按钮状态
	private void openTimePowerBtn(boolean istoopen) {
		// OnTimePowerBtnClickListenerImpl reads the button's selected state to choose between on
		// and off, so this method keeps mIsPowerOn, the image and the selection in step.
		if (istoopen) {
			mIsPowerOn = true;
			mTimePowerBtn.setBackgroundResource(R.drawable.power_open_btn);
			mTimePowerBtn.setSelected(true);
		} else {
			mIsPowerOn = false;
			mTimePowerBtn.setBackgroundResource(R.drawable.power_close_btn);
			mTimePowerBtn.setSelected(false);
		}
	}

	// 设置时间标注和倒计时按钮，如果为true ，则点亮，否则置暗
	private void setTitleImage(boolean deviceIsOpen) {
		// Power on shows the plain title images and the time bar button; power off shows the order
		// variants of all five.
		if (deviceIsOpen) {
			mTimeTitleImg.setImageResource(R.drawable.nav_time);
			speedTitleImg.setImageResource(R.drawable.nav_speed);
			typeTitleImg.setImageResource(R.drawable.nav_type);
			modeTitleImg.setImageResource(R.drawable.nav_mode);
			mTimeBtn.setBackgroundResource(R.drawable.bar_time_btn);
		} else {
			mTimeTitleImg.setImageResource(R.drawable.nav_order);
			speedTitleImg.setImageResource(R.drawable.nav_speed_order);
			typeTitleImg.setImageResource(R.drawable.nav_type_order);
			modeTitleImg.setImageResource(R.drawable.nav_mode_order);
			mTimeBtn.setBackgroundResource(R.drawable.bar_order_btn);
		}
	}

	// 改变环境指示灯的颜色：1-红, 2-橙, 0和3为正常点亮
	private void changeEnviro(int air_quality) {
		// Values 0 and 3 show the normal lit image, 1 the red one and 2 the orange one; any other
		// value passes 0 to setImageResource.
		int tempImgStr = 0;
		switch (air_quality) {
		case 0:
		case 3:
			tempImgStr = R.drawable.ck_environ_s;
			break;
		case 1:
			tempImgStr = R.drawable.ck_environment_red;
			break;
		case 2:
			tempImgStr = R.drawable.ck_environment_orange;
			break;
		}
		mEnviroImg.setImageResource(tempImgStr);
	}

	/******************************* 模式控制显示 *****************************************/
	// 冷风控制参数
	private void modeControl_Lengfeng(boolean isToLight) {
		// Lights or dims the mLengfeng pair, and always dims both mNuanfeng icons and resets the
		// first one's tag.
		if (isToLight) {
			mLengfengTuImg.setTag(TAG_SELECTED);
			mLengfengTuImg.setImageResource(R.drawable.md_lengfeng_tu_s);
			mLengfengZiImg.setImageResource(R.drawable.md_lengfeng_zi_s);
		} else {
			mLengfengTuImg.setTag(TAG_UNSELECT);
			mLengfengTuImg.setImageResource(R.drawable.md_lengfeng_tu_d);
			mLengfengZiImg.setImageResource(R.drawable.md_lengfeng_zi_d);
		}
		mNuanfengTuImg.setTag(TAG_UNSELECT);
		mNuanfengTuImg.setImageResource(R.drawable.md_nuanfeng_tu_d);
		mNuanfengZiImg.setImageResource(R.drawable.md_nuanfeng_zi_d);
		mNuanfengTu1Img.setImageResource(R.drawable.md_nuanfeng_tu_d);
	}

	// 通道1和通道2切换,1 代表通道1，2代表通道2
	private void modeControl_Nuanfeng(int modeType) {
		// 1 lights the first icon with tag TAG_SELECTED; 2 lights both icons with tag
		// TAG_SELECTED2. Both of those also dim mLengfeng. Any other value dims the mNuanfeng
		// icons and leaves mLengfeng as it was. The resulting tag decides the next tap in
		// OnModeBarClickListenerImpl.
		if (modeType == 1) {
			mNuanfengTuImg.setTag(TAG_SELECTED);
			mNuanfengTuImg.setImageResource(R.drawable.md_nuanfeng_tu_s);
			mNuanfengZiImg.setImageResource(R.drawable.md_nuanfeng_zi_s);
			mNuanfengTu1Img.setImageResource(R.drawable.md_nuanfeng_tu_d);

			mLengfengTuImg.setTag(TAG_UNSELECT);
			mLengfengTuImg.setImageResource(R.drawable.md_lengfeng_tu_d);
			mLengfengZiImg.setImageResource(R.drawable.md_lengfeng_zi_d);
		} else if (modeType == 2) {
			mNuanfengTuImg.setTag(TAG_SELECTED2);
			mNuanfengTuImg.setImageResource(R.drawable.md_nuanfeng_tu_s);
			mNuanfengZiImg.setImageResource(R.drawable.md_nuanfeng_zi_s);
			mNuanfengTu1Img.setImageResource(R.drawable.md_nuanfeng_tu_s);

			mLengfengTuImg.setTag(TAG_UNSELECT);
			mLengfengTuImg.setImageResource(R.drawable.md_lengfeng_tu_d);
			mLengfengZiImg.setImageResource(R.drawable.md_lengfeng_zi_d);
		} else {
			mNuanfengTuImg.setTag(TAG_UNSELECT);
			mNuanfengTuImg.setImageResource(R.drawable.md_nuanfeng_tu_d);
			mNuanfengZiImg.setImageResource(R.drawable.md_nuanfeng_zi_d);
			mNuanfengTu1Img.setImageResource(R.drawable.md_nuanfeng_tu_d);
		}
	}

	// 左右控制
	private void modeControl_Zuoyou(boolean isToLight) {
		// The four toggle helpers share one pattern: true tags the icon TAG_SELECTED and lights
		// icon and label, false tags it TAG_UNSELECT and dims both.
		if (isToLight) {
			mZuoyouTuImg.setTag(TAG_SELECTED);
			mZuoyouTuImg.setImageResource(R.drawable.md_zuoyou_tu_s);
			mZuoyouZiImg.setImageResource(R.drawable.md_zuoyou_zi_s);
		} else {
			mZuoyouTuImg.setTag(TAG_UNSELECT);
			mZuoyouTuImg.setImageResource(R.drawable.md_zuoyou_tu_d);
			mZuoyouZiImg.setImageResource(R.drawable.md_zuoyou_zi_d);
		}
	}

	// 上下控制
	private void modeControl_Shangxia(boolean isToLight) {
		if (isToLight) {
			mShangxiaTuImg.setTag(TAG_SELECTED);
			mShangxiaTuImg.setImageResource(R.drawable.md_shangxia_tu_s);
			mShangxiaZiImg.setImageResource(R.drawable.md_shangxia_zi_s);
		} else {
			mShangxiaTuImg.setTag(TAG_UNSELECT);
			mShangxiaTuImg.setImageResource(R.drawable.md_shangxia_tu_d);
			mShangxiaZiImg.setImageResource(R.drawable.md_shangxia_zi_d);
		}
	}

	// 语音控制
	private void modeControl_Yuyin(boolean isToLight) {
		if (isToLight) {
			mYuyinTuImg.setTag(TAG_SELECTED);
			mYuyinTuImg.setImageResource(R.drawable.md_yuyin_tu_s);
			mYuyinZiImg.setImageResource(R.drawable.md_yuyin_zi_s);
		} else {
			mYuyinTuImg.setTag(TAG_UNSELECT);
			mYuyinTuImg.setImageResource(R.drawable.md_yuyin_tu_d);
			mYuyinZiImg.setImageResource(R.drawable.md_yuyin_zi_d);
		}
	}

	// 节能控制
	private void modeControl_Jieneng(boolean isToLight) {
		if (isToLight) {
			mJienengTuImg.setTag(TAG_SELECTED);
			mJienengTuImg.setImageResource(R.drawable.md_jieneng_tu_s);
			mJienengZiImg.setImageResource(R.drawable.md_jieneng_zi_s);
		} else {
			mJienengTuImg.setTag(TAG_UNSELECT);
			mJienengTuImg.setImageResource(R.drawable.md_jieneng_tu_d);
			mJienengZiImg.setImageResource(R.drawable.md_jieneng_zi_d);
		}
	}

	// 只点亮对应的风类型: 0=Type_Putong,1=Type_ZiRan,2=Type_Shuimian,3=Type_Zhineng,4=Type_Caoqiang,5=Type_Caowei
	private void ShowWindType(int wind_type) {
		// Example: VALUE_WIND_TYPE_ZIRAN tags mZiranTuImg selected and lights its pair, while an
		// unmatched value leaves all six dim and unselected.
		disableAllWindTypeControl();
		switch (wind_type) {
		case VALUE_WIND_TYPE_PUTONG:
			mPutongTuImg.setTag(TAG_SELECTED);
			mPutongTuImg.setImageResource(R.drawable.type_putong_tu_s);
			mPutongZiImg.setImageResource(R.drawable.type_putong_zi_s);
			break;
		case VALUE_WIND_TYPE_ZIRAN:
			mZiranTuImg.setTag(TAG_SELECTED);
			mZiranTuImg.setImageResource(R.drawable.type_ziran_tu_s);
			mZiranZiImg.setImageResource(R.drawable.type_ziran_zi_s);
			break;
		case VALUE_WIND_TYPE_SHUIMIAN:
			mShuimianTuImg.setTag(TAG_SELECTED);
			mShuimianTuImg.setImageResource(R.drawable.type_shuimian_tu_s);
			mShuimianZiImg.setImageResource(R.drawable.type_shuimian_zi_s);
			break;
		case VALUE_WIND_TYPE_ZHINENG:
			mZhinengTuImg.setTag(TAG_SELECTED);
			mZhinengTuImg.setImageResource(R.drawable.type_zhineng_tu_s);
			mZhinengZiImg.setImageResource(R.drawable.type_zhineng_zi_s);
			break;
		case VALUE_WIND_TYPE_CHAOQIANG:
			mCaoqiangTuImg.setTag(TAG_SELECTED);
			mCaoqiangTuImg.setImageResource(R.drawable.type_caoqiang_tu_s);
			mCaoqiangZiImg.setImageResource(R.drawable.type_caoqiang_zi_s);
			break;
		case VALUE_WIND_TYPE_CHAOWEI:
			mCaoweiTuImg.setTag(TAG_SELECTED);
			mCaoweiTuImg.setImageResource(R.drawable.type_caowei_tu_s);
			mCaoweiZiImg.setImageResource(R.drawable.type_caowei_zi_s);
			break;
		}
	}

	// 显示温度
	private void showSpeedTemp(int tempNum, boolean islight) {
		// Shows the tens and units of tempNum; for example 27 shows 2 and 7, with the lit unit
		// image when islight is true. Values of 100 or more show only their last two digits.
		int res_id = 0;
		int num = (tempNum / 10) % 10;
		res_id = GetSpeedTempNumImageByNumber(num, islight);
		speedTempShiImg.setImageResource(res_id);
		num = tempNum % 10;
		res_id = GetSpeedTempNumImageByNumber(num, islight);
		speedTempGeImg.setImageResource(res_id);
		if (islight) {
			speedTempDuImg.setImageResource(R.drawable.sp_temp_numdu_s);
		} else {
			speedTempDuImg.setImageResource(R.drawable.sp_temp_numdu_d);
		}
	}

	// 设置设备类型不对的错误标，isShow==true 显示，否则不显示
	private void showDeviceTypeError(boolean isShow) {
		if (isShow) {
			mDeviceTypeErrorImg.setVisibility(View.VISIBLE);
		} else {
			mDeviceTypeErrorImg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Accepts only a 32-byte frame that starts with SOI and ends with APP_EOI; any other frame is
	 * dropped with no visible change.
	 */
	@Override
	protected void DoWithDataFromSC(byte[] dataReceive, int moduleIndex,
			int dataLen) {
		if (dataReceive[0] == SOI && dataReceive[dataLen - 1] == APP_EOI
				&& dataLen == 32) {
			// Each value is split over two bytes: the low four bits of the first become the high
			// nibble and the low four bits of the second the low nibble. Example: bytes 0x01 and
			// 0x08 give 0x18 = 24.
			int deviceType = dataReceive[29] << 4 & 0xf0
					| dataReceive[30] & 0xf;
			// A different device type shows the type overlay, marks the device offline, locks the
			// controls and stops refreshes, until the online button's offline branch turns
			// refreshes back on.
			if (deviceType != DEVICE_TYPE_COLDFAN) {
				showDeviceTypeError(true);
				mIsOnline = false;
				changeOnlineBar();
				disableAllControl();
				changeRefreshState(false);// 禁用掉数据刷新
			} else {
				showDeviceTypeError(false);
				int power = dataReceive[3] << 4 & 0xf0 | dataReceive[4] & 0xf;//0关1开2延时
				int mode = dataReceive[5] << 4 & 0xf0 | dataReceive[6] & 0xf;
				int orderHour = dataReceive[7] << 4 & 0xf0
						| dataReceive[8] & 0xf;//定时小时
				int orderMinute = dataReceive[9] << 4 & 0xf0
						| dataReceive[10] & 0xf;//定时分钟
				int wind_speed = dataReceive[11] << 4 & 0xf0//风速
						| dataReceive[12] & 0xf;
				int realityTemp = dataReceive[13] << 4 & 0xf0
						| dataReceive[14] & 0xf;//温度
				int air_quality = dataReceive[15] << 4 & 0xf0
						| dataReceive[16] & 0xf;//空气质量
				int wind_type = dataReceive[17] << 4 & 0xf0
						| dataReceive[18] & 0xf;//风模式
				int device_state1 = dataReceive[19] << 4 & 0xf0
						| dataReceive[20] & 0xf;//左右,上下,冷风,过滤,负离子,节能,语音,Hepa 各占一位
				int device_state2 = dataReceive[21] << 4 & 0xf0
						| dataReceive[22] & 0xf;//暖风通道1,暖风通道2,未载入
				int device_state3 = dataReceive[23] << 4 & 0xf0
						| dataReceive[24] & 0xf;
				// isOnline is passed as true here, so every accepted frame of the right type marks
				// the device online.
				refreshScreenSet(mode, power, orderHour, orderMinute,
						wind_speed, realityTemp, air_quality, wind_type,
						device_state1, device_state2, device_state3, true);
			}

		}
	}

	/**
	 * Applies one decoded frame unless a dial drag has set mIsStopRefresh. The order matters:
	 * disableAllControl may run first, and then only the parts the frame permits are relit.
	 */
	private void refreshScreenSet(int mode, int power, int orderHour,
			int orderMinute, int wind_speed, int realityTemp, int air_quality,
			int wind_type, int device_state1, int device_state2,
			int device_state3, boolean isOnline) {
		if (!mIsStopRefresh) {
			// 更改在线状态
			mIsOnline = isOnline;
			changeOnlineBar();

			if (!mIsOnline) {
				disableAllControl();// 不在线，则禁用所有控件
			} else {
				boolean containNotLoad = false;// 是否未载入
				// Bit 0x4 of device_state2 marks the device as not loaded. In that case everything
				// stays locked, the curtain light shows its _u image and the error overlay
				// appears.
				if ((device_state2 & 0x4) != 0) {
					containNotLoad = true;
				}

				if (containNotLoad) {
					disableAllControl();

					mCurtainImg.setImageResource(R.drawable.ck_curtain_u);
					// The overlay stays visible until a frame that is loaded and has a valid
					// temperature hides it in the branch below.
					if (mDetailDeviceErrorImg.getVisibility() == View.INVISIBLE) {
						mDetailDeviceErrorImg.setVisibility(View.VISIBLE);
					}
				} else {
					// A temperature byte of 0xfe or 0xff shows the error overlay but still lets
					// the rest of the frame apply.
					if (realityTemp == 0xfe || realityTemp == 0xff) {
						// 温度异常
						if (mDetailDeviceErrorImg.getVisibility() == View.INVISIBLE) {
							mDetailDeviceErrorImg.setVisibility(View.VISIBLE);
						}
					} else {
						if (mDetailDeviceErrorImg.getVisibility() == View.VISIBLE) {
							mDetailDeviceErrorImg.setVisibility(View.INVISIBLE);
						}
					}

					// The curtain light is lit for every loaded frame, but in the power-off branch
					// disableAllControl dims it again and only VALUE_POWER_ORDER relights it.
					mCurtainImg.setImageResource(R.drawable.ck_curtain_s);
					boolean controlCanSet = false;// 定时，风速等参数是否可以控制
					boolean toOpenPower = false;// 是否打开开关
					// Order time in minutes; for example 2 h 30 min gives 150.
					int OrderTime = orderHour * 60 + orderMinute;
					// Power off unlocks the controls only when there is an order hour; power on
					// always unlocks them; order unlocks them with any hour or minute. Example:
					// off with 0 h 45 min stays locked, while order with the same time unlocks.
					if (power == VALUE_POWER_OFF) {// 关闭
						if (orderHour > 0) {
							controlCanSet = true;
						}
					} else if (power == VALUE_POWER_ON) {// 打开
						toOpenPower = true;
						controlCanSet = true;
					} else if (power == VALUE_POWER_ORDER) {//延时
						if (orderHour > 0 || orderMinute > 0) {
							controlCanSet = true;
						}
					}

					// The title images follow the power state whether or not the controls unlock.
					setTitleImage(toOpenPower);

					if (toOpenPower) {// 如果开闭按钮是 开 状态
						if (wind_speed == 0) {
							wind_speed = 16;// 开机时默认风速16
						}
						openTimePowerBtn(true);
						mTimePowerBtn.setEnabled(true);// 能操作定时按钮

						changeEnviro(air_quality);// 操作环境指示灯

						int tempImgStr;
						// Bit 0x80 of device_state1 turns the Hepa light red, and bit 0x10 lights
						// the anion light.
						if ((0x0080 & device_state1) != 0) {
							tempImgStr = R.drawable.ck_hepa_red;
						} else {
							tempImgStr = R.drawable.ck_hepa_s;
						}
						mHepaImg.setImageResource(tempImgStr);// 操作Hepa指示灯

						if ((0x10 & device_state1) != 0) {// 操作负离子
							tempImgStr = R.drawable.ck_anoin_s;
						} else {
							tempImgStr = R.drawable.ck_anoin_d;
						}
						mAnionImg.setImageResource(tempImgStr);// 中间一列的指示灯
						boolean filterOff = (0x08 & device_state1) == 0;
					} else {// 开关按钮为关
						// Power off: everything is locked, then the timer dial alone is unlocked
						// and set to the order time, so a timer can still be set while off.
						disableAllControl();// 禁用所有控件
						mTimeBar.setCanControl(true);// 定时操作
						mTimeBar.setCurrentValue(OrderTime);
						showTimeByTime(OrderTime, false);
						openTimePowerBtn(false);

						if (containNotLoad) {
							mTimePowerBtn.setEnabled(false);
						} else {
							mTimePowerBtn.setEnabled(true);
							if (power == VALUE_POWER_ORDER) {
								mCurtainImg
										.setImageResource(R.drawable.ck_curtain_s);
							}
						}
					}

					// The off branch's disableAllControl has locked mode and speed; they are
					// unlocked again here only when controlCanSet holds.
					if (controlCanSet) {
						mCurrentWindType = wind_type;
						mTimeBar.setCanControl(true);// 定时操作
						mTimeBar.setCurrentValue(OrderTime);
						// The label follows the power state, while the digits light only for a
						// non-zero time.
						if (toOpenPower) {
							showTimeByTime(OrderTime, true);
						} else {
							showTimeByTime(OrderTime, false);
						}
						mModeBar.setCanControl(true);
						// Mode 0 leaves speed and type free. Any other mode takes the mNuanfeng
						// state from bits 0x1 and 0x2 of device_state2 (0x1 wins when both are
						// set), forces the type to VALUE_WIND_TYPE_PUTONG and pins the speed dial
						// at 24.
						if (mode == 0) {// 通道1
							modeControl_Lengfeng((0x4 & device_state1) != 0);
							mSpeedBar.setCanControl(true);
							mSpeedBar.setCurrentValue(wind_speed);
							mTypeBar.setCanControl(true);// 风类型操作
						} else {
							int nuanfengmode = 0;
							if (0x01 == (0x01 & device_state2)) {
								nuanfengmode = 1;
							} else if (0x02 == (0x02 & device_state2)) {
								nuanfengmode = 2;
							} else {
								nuanfengmode = 0;
							}
							modeControl_Nuanfeng(nuanfengmode);
							wind_type = VALUE_WIND_TYPE_PUTONG;
							mTypeBar.setCanControl(false);// 风类型操作
							wind_speed = 24;
							mSpeedBar.setCanControl(true);
							mSpeedBar.setCurrentValue(wind_speed);
							mSpeedBar.setCanControl(false);
						}
						// Bits 0x1, 0x2, 0x20 and 0x40 of device_state1 drive the four independent
						// toggles.
						modeControl_Zuoyou((0x1 & device_state1) != 0);
						modeControl_Shangxia((0x2 & device_state1) != 0);
						modeControl_Jieneng((0x20 & device_state1) != 0);
						modeControl_Yuyin((0x40 & device_state1) != 0);

						ShowWindType(wind_type);// 哪种风只点亮

						// Types with a fixed speed lock the dial: ZHINENG keeps the received
						// value, CHAOQIANG shows 24 and CHAOWEI shows 1.
						switch (wind_type) {
						case VALUE_WIND_TYPE_ZHINENG:// 智能风 不能操作风速
							mSpeedBar.setCanControl(false);
							break;
						case VALUE_WIND_TYPE_CHAOQIANG:
							wind_speed = 24;
							mSpeedBar.setCanControl(false);// 草强风
							break;
						case VALUE_WIND_TYPE_CHAOWEI:
							wind_speed = 1;
							mSpeedBar.setCanControl(false);// 草位风
							break;
						default:
							break;
						}
						// The readout shows the speed after all substitutions, while the dial
						// keeps the value it was given above.
						showWindSpeed(wind_speed);
						// Once the controls unlock, the temperature readout is always lit,
						// including for the 0xfe and 0xff error values.
						showSpeedTemp(realityTemp, true);
					}
					mLastWindSpeed = wind_speed;
					mLastOrderHour = orderHour;
				}

			}
		}

	}

	/**************************************** 监听事件 **********************************************/
	private class OnReturnBtnClickListenerImpl implements View.OnClickListener {
		/**
		 * Brings the device list to the front with FLAG_ACTIVITY_SINGLE_TOP before this screen
		 * closes.
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LfsControlActivity.this, DeviceListActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			LfsControlActivity.this.startActivity(intent);
			// Closing this screen runs the module close and handler release in onDestroy.
			finish();
		}
	}

	/**
	 * CheckBell runs before the toggle, so turning the bell off still clicks once and turning it
	 * on is silent. The toggle happens even while the screen is frozen.
	 */
	private class OnBellBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckBell(false);
			OpenSystemBell(!mIsOpenBell);
		}
	}

	/**
	 * The four navigation listeners are shared between the bottom bar and the sub-view arrows, so
	 * changing one changes both paths.
	 */
	private class OnWindSpeedBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showSpeedSubScreen();
		}
	}

	private class OnWindTypeBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showTypeSubScreen();
		}
	}

	private class OnModeBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showModeSubScreen();
		}
	}

	private class OnTimeBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showTimeSubScreen(true);
		}
	}

	/**
	 * Online: freezes the screen and asks for confirmation before going offline; onActivityResult
	 * handles the answer under ACTIVITY_WARN_ONLINE, and no click plays on this path. Offline:
	 * clicks, resumes refreshes and asks the module to reconnect, and the bar stays unselected
	 * until a frame marks the device online.
	 */
	private class OnOnlineBtnClickListenerImpl implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mIsOnline) {
				frozenOperateSreen = true;
				Intent intent = new Intent(LfsControlActivity.this,
						WarnDialog.class);
				Bundle b = new Bundle();
				b.putString(VALUE_WARN_TIP1,
						getString(R.string.warn_outline_tip1));

				b.putString(VALUE_WARN_TITLE,
						getString(R.string.dialog_info_title));
				b.putBoolean(VALUE_SHOW_TITLE, false);
				b.putBoolean(VALUE_SHOW_CANCEL_BTN, true);
				b.putBoolean(VALUE_SHOW_WARM, false);
				intent.putExtras(b);
				startActivityForResult(intent, ACTIVITY_WARN_ONLINE);
			} else {
				CheckBell(false);
				changeRefreshState(true);// 允许刷新数据
				DoConnectToSC();
			}
		}
	}

	// 风速监听
	private class OnSpeedBarChangeListenerImpl implements
			OnToggleVolumeChangeListener {
		/**
		 * Called while the dial moves. It pauses frame refreshes so the dial is not pulled back,
		 * and shows the snapped speed; for example, 11 under VALUE_WIND_TYPE_ZIRAN shows 16.
		 */
		@Override
		public void OnToggleVolumeChange(float volumeValue) {
			mIsStopRefresh = true;
			int speed = (int) volumeValue;
			showWindSpeed(getValidSpeed(speed));
		}

		@Override
		public void OnToggleVolumeChangeToSend(float volumeValue) {
			// Sends the snapped speed only when online and not frozen; otherwise refreshes resume
			// at once in the else branch.
			if (CheckBell(true)) {
				int speed = (int) volumeValue;
				SetSendCommandToSc(CMD_SET_FAN_SPEED, getValidSpeed(speed), 0x00, 0x00);
				// Frames arriving during the first 500 ms after the send are still ignored. A
				// release that sends nothing lets frames in again at once.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mIsStopRefresh = false;
					}
				}, 500);
			} else {
				mIsStopRefresh = false;
			}
		}
	}

	/**
	 * 时间监听
	 * */
	private class OnTimeBarChangeListenerImpl implements
			OnToggleVolumeChangeListener {
		/**
		 * While dragging, shows the value rounded to a whole hour: 30 or more minutes add one hour
		 * unless the hour is already 24. Example: 90 min shows 02:00, 89 min shows 01:00 and 1439
		 * min shows 24:00.
		 */
		@Override
		public void OnToggleVolumeChange(float volumeValue) {
			mIsStopRefresh = true;
			int time = (int) volumeValue;
			int hour = time / 60;
			int minute = time % 60;
			if (minute >= 30 & hour < 24) {
				hour += 1;
			}
			showTimeHour(hour, mIsPowerOn);
		}

		/**
		 * Sends the same rounded hour with the minute forced to 0. Refreshes resume 500 ms after
		 * the send, or at once when CheckBell refuses it.
		 */
		@Override
		public void OnToggleVolumeChangeToSend(float volumeValue) {
			if (CheckBell(true)) {
				int time = (int) volumeValue;
				int hour = time / 60;
				int minute = time % 60;
				if (minute >= 30 & hour < 24) {
					hour += 1;
				}
				minute = 0;
				SetSendCommandToSc(CMD_TIMER, hour, minute, 0x00);

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mIsStopRefresh = false;
					}
				}, 500);
			} else {
				mIsStopRefresh = false;
			}
		}
	}

	/**
	 * Sends the opposite of the button's selected state. The button image changes only when a
	 * later frame reports the new power state through openTimePowerBtn.
	 */
	private class OnTimePowerBtnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (CheckBell(true)) {
				int power = VALUE_POWER_OFF;
				if (mTimePowerBtn.isSelected()) {
					power = VALUE_POWER_OFF;
				} else {
					power = VALUE_POWER_ON;
				}
				SetSendCommandToSc(CMD_POWER, power, 0x00, 0x00);
			}
		}
	}

	// 点击风类型监听
	private class OnTypeBarClickListenerImpl implements
			OnTaggleCircleGroupClickListener {

		/**
		 * The angle is split into six sectors of pi/3 centred on 0, pi/3, 2pi/3, pi, 4pi/3 and
		 * 5pi/3. Example: 1.0 rad lies between pi/6 and pi/2 and picks the mZiran sector. The
		 * boundaries are strict, so a tap exactly on pi/6 or another sector edge sends nothing.
		 */
		@Override
		public void OnToggleCircleGroupClick(float angle) {
			if (CheckBell(true)) {
				int controlValue = 0;
				if ((angle >= 0 && angle < Math.PI / 6)
						|| (angle > 11 * Math.PI / 6 && angle <= 2 * Math.PI)) {
					// 草强风
					controlValue = (Integer) mCaoqiangTuImg.getTag();
					// A type is sent only when it is not already selected, so tapping the lit type
					// does nothing.
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_CHAOQIANG, 0x00, 0x00);
					}
				} else if (angle > Math.PI / 6
						&& angle < Math.PI / 2) {
					// 自然风
					controlValue = (Integer) mZiranTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_ZIRAN, 0x00, 0x00);
					}
				} else if (angle > Math.PI / 2
						&& angle < 5 * Math.PI / 6) {
					// 普通风
					controlValue = (Integer) mPutongTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_PUTONG, 0x00, 0x00);
					}
				} else if (angle > 5 * Math.PI / 6
						&& angle < 7 * Math.PI / 6) {
					// 水幔风
					controlValue = (Integer) mShuimianTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_SHUIMIAN, 0x00, 0x00);
					}
				} else if (angle > 7 * Math.PI / 6
						&& angle < 3 * Math.PI / 2) {
					// 智能风
					controlValue = (Integer) mZhinengTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_ZHINENG, 0x00, 0x00);
					}
				} else if (angle > 3 * Math.PI / 2
						&& angle < 11 * Math.PI / 6) {
					// 草位风
					controlValue = (Integer) mCaoweiTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_FAN_MODE, VALUE_WIND_TYPE_CHAOWEI, 0x00, 0x00);
					}
				}
			}
		}

	}

	// 点击模式监听
	private class OnModeBarClickListenerImpl implements
			OnTaggleCircleGroupClickListener {

		/**
		 * Uses the same six sectors as the type group, but each tap toggles: an unselected icon
		 * sends its on value and a selected one its off value.
		 */
		@Override
		public void OnToggleCircleGroupClick(float angle) {
			if (CheckBell(true)) {
				int controlValue = 0;// TAG_UNSELECT

				if ((angle >= 0 && angle < Math.PI / 6)
						|| (angle > 11 * Math.PI / 6 && angle <= 2 * Math.PI)) {
					// 左右
					controlValue = (Integer) mZuoyouTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_L_R_SW, VALUE_L_R_SW_ON, 0x00, 0x00);
					} else {
						SetSendCommandToSc(CMD_L_R_SW, VALUE_L_R_SW_OFF, 0x00, 0x00);
					}
				} else if (angle > Math.PI / 6
						&& angle < Math.PI / 2) {
					// 暖风
					controlValue = (Integer) mNuanfengTuImg.getTag();
					// mNuanfeng cycles through three states on repeated taps: unselected sends
					// 0x01, TAG_SELECTED sends 0x02 and TAG_SELECTED2 sends 0x00. The tag advances
					// only when a frame reports the new state.
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_MODE, 0x01, 0x00, 0x00);// 打开通道1
					} else if (controlValue == TAG_SELECTED) {
						SetSendCommandToSc(CMD_MODE, 0x02, 0x00, 0x00);// 切换到通道2
					} else {
						SetSendCommandToSc(CMD_MODE, 0x00, 0x00, 0x00);// 都关闭
					}
				} else if (angle > Math.PI / 2
						&& angle < 5 * Math.PI / 6) {
					// 冷风
					controlValue = (Integer) mLengfengTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_COOL, VALUE_COOL_ON, 0x00, 0x00);
					} else {
						SetSendCommandToSc(CMD_COOL, VALUE_COOL_OFF, 0x00, 0x00);
					}
				} else if (angle > 5 * Math.PI / 6
						&& angle < 7 * Math.PI / 6) {
					// 上下
					controlValue = (Integer) mShangxiaTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_UP_DOWN_SW, VALUE_UP_DOWN_SW_ON, 0x00, 0x00);
					} else {
						SetSendCommandToSc(CMD_UP_DOWN_SW, VALUE_UP_DOWN_SW_OFF, 0x00, 0x00);
					}
				} else if (angle > 7 * Math.PI / 6
						&& angle < 3 * Math.PI / 2) {
					// 语音
					controlValue = (Integer) mYuyinTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_VAL, VALUE_VAl_ON, 0x00, 0x00);
					} else {
						SetSendCommandToSc(CMD_VAL, VALUE_VAL_OFF, 0x00, 0x00);
					}
				} else if (angle > 3 * Math.PI / 2
						&& angle < 11 * Math.PI / 6) {
					// 节能
					controlValue = (Integer) mJienengTuImg.getTag();
					if (controlValue == TAG_UNSELECT) {
						SetSendCommandToSc(CMD_ECO, VALUE_ECO_ON, 0x00, 0x00);
					} else {
						SetSendCommandToSc(CMD_ECO, VALUE_ECO_OFF, 0x00, 0x00);
					}
				}
			}
		}

	}
}
