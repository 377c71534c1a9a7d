/*
 * Runs a full-screen device manager whose views are all built in code. Three screens share one
 * FrameLayout: the saved-module list, a wireless provisioning screen that broadcasts network
 * settings through FirstTimeConfig2, and a LAN screen that pushes settings through p2papi.
 * mCurrentScreenIndex tracks which screen is visible, and buttons, the back key and flings change
 * it. mModuleInfos is loaded from the database and feeds the swipe list; delete, rename, password
 * and incoming-data callbacks change it. Provisioning runs on a Timer whose ticks go to
 * mTimerHandler, which advances the progress circle, retransmits and polls the LAN until a module
 * is saved or the run times out.
 */
package calvovik.singfunone_and;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easylink.EasyLinkDialogManager;
import com.easylink.EasyLinkWifiManager;
import com.easylink.FirstTimeConfig2;
import com.easylink.FirstTimeConfigListener;
import com.calvovik.p2papi;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import calvovik.classes.CircleProgress.SeekCircle;
import calvovik.classes.SwipeListView;
import calvovik.mode.DialogFactory;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.mode.ModuleInfo;
import calvovik.mode.WarnDialog;
import calvovik.singfunone.R;

public class DeviceListActivity extends BaseActivity implements AppConstants, FirstTimeConfigListener {
	private final static String TAG = "One_DeviceList";

	/**
	 * Maximum of the progress circle and the last tick a provisioning run may reach; the label
	 * shows percentCount × 2, so tick 50 reads 100% and tick 51 stops the run.
	 */
	private static final int PROGRESS_BAR_TOTAL = 50;
	/**
	 * Design size for tip and entry text, scaled by yratio at use; at yratio 1.5 it becomes
	 * (int)(19 × 1.5) = 28.
	 */
	private static final int TIP_FONT_SIZE = 19;
	/**
	 * Static, so it is shared by every instance. onCreateDialog sets it when the no-network alert
	 * appears and the alert's OK button clears it. onCreate, onResume and the periodic check all
	 * test it first, so a second alert is not stacked on one that is still open.
	 */
	public static boolean sIsNetworkAlertVisible = false;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell the
	 * delete confirmation, the password change and the exit confirmation apart.
	 */
	private static final int ACTIVITY_WARN_DELETE = 1;
	private static final int ACTIVITY_CHANGE_PASS = 8;
	private static final int ACTIVITY_EXIT_APP = 10;

	private FrameLayout mScreenMain;
	private RelativeLayout mScreenList = null;
	private RelativeLayout mWifiErrorScreen = null;
	private RelativeLayout mNoNetErrorScreen = null;
	private LinearLayout easylinkSubView = null;
	private LinearLayout appSubView = null;

	private Button mHelpBtn = null;
	private Button listAddBtn = null;
	private Button easylinkAppBtn = null;
	private Button easylinkReturnBtn = null;
	private Button easylinkAddBtn = null;
	private Button appReturnBtn = null;
	private ImageView easylinkDeviceTypeImg = null;
	private TextView easylinkDeviceTypeText = null;
	private EditText easylinkWifiTxt = null;
	private EditText easylinkPasswordTxt = null;

	private SeekCircle mProgressBar = null;
	private TextView mProgressTxt = null;
	/**
	 * Decides whether exitMyApp also ends the whole application. It is set from the exit dialog's
	 * result, and it is cleared before opening a control screen so that only the list closes.
	 */
	private boolean mIsExitSys = false;
	private ImageView appDeviceTypeImg = null;
	private TextView appDeviceTypeText = null;
	private EditText appWifiTxt = null;
	private EditText appPasswordTxt = null;
	private Button appAddBtn = null;
	private RelativeLayout tipInputView = null;
	private RelativeLayout tipWaitView = null;
	private RelativeLayout tipFailView = null;
	private RelativeLayout tipFinishView = null;
	private ImageView listAddImg = null;

	/**
	 * Pixel sizes derived once in initCommonValue from design values scaled by xratio or yratio;
	 * all screen builders read them, so initCommonValue must run first.
	 */
	int mTitle_Height;
	int mTitle_FontSize;
	int mTitle_BtnHeight;
	int mTitle_LeftDist;
	int mRowHeight;
	int mShowimg_leftDist;
	/**
	 * Running id for built views. Each use increments it first, so ids start at 1 and stay unique
	 * across all three screens. RelativeLayout rules such as BELOW and RIGHT_OF, and the
	 * findViewById lookups, depend on that uniqueness.
	 */
	private int view_id = 0;

	/**
	 * The list view, the database helper shared by every ModuleDataHandler created here, the
	 * in-memory module list, and the adapter that renders it.
	 */
	private SwipeListView mAppListView = null;
	private ModuleDatabaseHelper mOpenHelper = null;
	private List<ModuleInfo> mModuleInfos = null;
	private DeviceListAdapter mModuleGroupAdapter = null;

	/**
	 * Loading dialog shown in onCreate and dismissed by analysFirstDoneToRefresh.
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * Main-thread handler for delayed connect retries and the 5 s LAN success callback; it is
	 * created at the end of onCreate and exitMyApp sets it to null.
	 */
	private Handler mHandler;
	private GestureDetector mGestureDetector;
	/**
	 * Stays 0 until initCommonValue sets it to 1. It then holds one of the SCREEN_*_INDEX values,
	 * and onFling relies on those three being consecutive.
	 */
	private int mCurrentScreenIndex = 0;
	/**
	 * True only while a provisioning run is active. updateEasyLinkProgress ignores ticks when it
	 * is false, and startEasyLink treats a second press while it is true as a stop.
	 */
	private boolean mIsEasyLinkStart = false;
	/**
	 * Tick counter for the current run. It is reset to 0 at start and increased once per handled
	 * tick; tick n shows n × 2 percent.
	 */
	private int percentCount;
	/**
	 * Set when a LAN poll during the run finds a valid module; stopEasyLink uses it to choose
	 * between the finish tip and the fail tip.
	 */
	private boolean mIsEasylinkAddSuccess;

	/**
	 * While false, onFling ignores swipes; enableEasylinkUIAccess(false) clears it so the
	 * provisioning screen cannot be swiped away during a run.
	 */
	private boolean mGestureCanMove = true;
	private TimerTask mEasylinkTask;

	/**
	 * Exists only during a run; stopEasyLink cancels it and sets it to null, so a stopped run
	 * produces no further ticks.
	 */
	private Timer mEasylinkTimer = null;
	private boolean mProgThreadLoop = false;

	/**
	 * Transmitter of the current run. sendPacketData2 replaces it on each send, stopEasyLink stops
	 * it only when it is non-null, and onDestroy and exitMyApp drop it.
	 */
	private FirstTimeConfig2 firstConfig2 = null;

	/**
	 * First module found by LookForModule; all three are empty strings when the search finds
	 * nothing, never null after a search.
	 */
	private String mSearchedModId = null;
	private String mSearchedModPass = null;
	private String mSearchedModName = null;

	/**
	 * True from sendPacketData2 until stopPacketData2.
	 */
	public boolean isCalled2 = false;

	/**
	 * Created on demand by checkNetwork and by the three show methods for transmitter events.
	 */
	private EasyLinkDialogManager mDialogManager = null;
	/**
	 * Last no-network alert built by onCreateDialog; it is dismissed there before a new one is
	 * shown.
	 */
	private AlertDialog alert = null;
	/**
	 * Runs the periodic wifi check started in onCreate; onDestroy and exitMyApp cancel it.
	 */
	private Timer timer = new Timer();
	/**
	 * Created on first use by getWiFiManagerInstance.
	 */
	private EasyLinkWifiManager mWifiManager = null;

	/**
	 * Dialog id passed to showDialog; onCreateDialog builds the no-network alert for it.
	 */
	private static final int NO_NETWORK_DIALOG_ID = 2;

	/**
	 * Screen indices. They must stay consecutive because onFling moves between screens by adding
	 * or subtracting one.
	 */
	private static final int SCREEN_LIST_INDEX = 1;
	private static final int SCREEN_EASYLINK_INDEX = 2;
	private static final int SCREEN_APP_INDEX = 3;

	/**
	 * Tags stored on the two action buttons; the click listeners branch on the tag, not on the
	 * image. The provisioning button goes to stop during a run, then to OK after success or back
	 * to add after failure.
	 */
	private static final int EASYLINK_ADDBTN_TAG = 1;
	private static final int EASYLINK_OKBTN_TAG = 2;
	private static final int EASYLINK_STOPBTN_TAG = 3;
	private static final int APP_ADDBTN_TAG = 4;
	private static final int APP_OKBTN_TAG = 5;

	/**
	 * Static; set once from the wifi manager when getWiFiManagerInstance first creates it.
	 */
	public static int ipAddr = 0;

	/* layout param */
	LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	LayoutParams lp_fill_wrap = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	LayoutParams lp_wrap_wrap = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	public static WifiManager.MulticastLock multicastLock;

	/**
	 * The loading dialog must exist before analysFirstDoneToRefresh can dismiss it, so it is shown
	 * first. initMainScreen reads the database and starts a thread for each saved module, pausing
	 * 200 ms between them on the main thread; five saved modules hold up the first frame by about
	 * 1 s. mHandler is only created afterwards, so nothing in that build may post to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mProgressDialog = ProgressDialog.show(DeviceListActivity.this, "", getString(R.string.loading_server_str));
		// Skips the startup check while an alert is already up; checkNetwork would otherwise show
		// another.
		if (!sIsNetworkAlertVisible)
			checkNetwork("ONCREATE");

		// Schedules the wifi check: first run 1000 ms after creation, then every 3 × 60 × 1000 =
		// 180000 ms.
		timerDelayForAPUpdate();

		startConnectToSever();

		initMainScreen();
		ShowStatusBar(true);
		startTimer();

		// Registering with ExitApplication lets exitMyApp close this activity together with the
		// others.
		mHandler = new Handler();
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * Coming back to the provisioning screen without wifi shows the alert again, unless one is
	 * open. Coming back to the list turns the device refresh back on, which onStop and the other
	 * screens turn off.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mCurrentScreenIndex == SCREEN_EASYLINK_INDEX) {
			if (!sIsNetworkAlertVisible) {
				if (!getWiFiManagerInstance().isWifiConnected()) {
					showDialog(NO_NETWORK_DIALOG_ID);
				}
			}
		}

		if (mCurrentScreenIndex == SCREEN_LIST_INDEX) {
			mNeedRefreshDeviceInfo = true;
		}

	}

	/**
	 * Builds the root FrameLayout at screen size and adds, in order, the logo layer, the list, the
	 * provisioning screen, the LAN screen and the two error overlays. Later children draw on top,
	 * so the overlays cover any screen. initCommonValue must run before the screen builders
	 * because they read its sizes, and showListSubScreen then hides the other two screens.
	 */
	private void initMainScreen() {
		mScreenMain = new FrameLayout(DeviceListActivity.this);
		LayoutParams tmpLayoutParams = new LayoutParams(mScreenWidth, mScreenHeight);
		tmpLayoutParams.leftMargin = 0;
		tmpLayoutParams.rightMargin = 0;
		tmpLayoutParams.topMargin = 0;
		tmpLayoutParams.bottomMargin = 0;

		mScreenMain.setLayoutParams(tmpLayoutParams);
		mScreenMain.setBackgroundColor(Color.parseColor("#f2f2f2"));

		// Fed only by onTouchEvent; the listener acts on flings alone.
		mGestureDetector = new GestureDetector(this, onGestureListener); // 绑定监听器

		addLogoView();
		initCommonValue();
		initListScreen();
		initEasylinkSubScreen();
		initAppSubScreen();
		showListSubScreen();
		initErrorScreens();
		setContentView(mScreenMain);
	}

	/**
	 * Only visibility changes. All three screens stay built, so their fields keep their content
	 * between switches.
	 */
	private void showListSubScreen() {
		mCurrentScreenIndex = SCREEN_LIST_INDEX;
		mScreenList.setVisibility(View.VISIBLE);
		easylinkSubView.setVisibility(View.INVISIBLE);
		appSubView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Resets the provisioning screen each time it is shown: the button goes back to add, only the
	 * input tip is visible, the type shows as none, the SSID comes from the current connection and
	 * progress reads 0%. The list refresh is paused while the list is not visible.
	 */
	private void showEasylinkSubScreen() {
		mCurrentScreenIndex = SCREEN_EASYLINK_INDEX;
		mScreenList.setVisibility(View.INVISIBLE);
		easylinkSubView.setVisibility(View.VISIBLE);
		appSubView.setVisibility(View.INVISIBLE);

		mNeedRefreshDeviceInfo = false;

		setEasylinkBtn(true);
		tipInputView.setVisibility(View.VISIBLE);
		tipWaitView.setVisibility(View.INVISIBLE);
		tipFailView.setVisibility(View.INVISIBLE);
		tipFinishView.setVisibility(View.INVISIBLE);

		int deviceType = DEVICE_TYPE_NONE;
		String devtypedisc = getDeviceTypeDiscription(deviceType);
		int devtypeimg = getDeviceTypeImg(deviceType);
		easylinkDeviceTypeText.setText(devtypedisc);
		easylinkDeviceTypeImg.setBackgroundResource(devtypeimg);
		String ssid = getLocateWifiSSID();
		// A null SSID falls back to a default name, so the field always gets text.
		if (ssid == null) {
			ssid = "ExampleWifi";
		}
		easylinkWifiTxt.setText(ssid);
		easylinkPasswordTxt.setText("example_pass");
		mProgressBar.setProgress(0);
		mProgressTxt.setText("0%");
	}

	/**
	 * Resets the LAN screen the same way and returns its button to add, so an OK state left by a
	 * past success does not carry over.
	 */
	private void showAppSubScreen() {
		mCurrentScreenIndex = SCREEN_APP_INDEX;
		mScreenList.setVisibility(View.INVISIBLE);
		easylinkSubView.setVisibility(View.INVISIBLE);
		appSubView.setVisibility(View.VISIBLE);

		mNeedRefreshDeviceInfo = false;

		int deviceType = DEVICE_TYPE_NONE;
		String devtypedisc = getDeviceTypeDiscription(deviceType);
		int devtypeimg = getDeviceTypeImg(deviceType);
		appDeviceTypeText.setText(devtypedisc);
		appDeviceTypeImg.setBackgroundResource(devtypeimg);
		// The SSID is taken from the current connection whenever the screen opens.
		appWifiTxt.setText(getLocateWifiSSID());
		appPasswordTxt.setText("example_pass");
		showAppAddBtn(true);
	}

	/**
	 * Maps a device type to its small picture. YOUTING and QUNUANQI share one drawable, and any
	 * value not listed, including DEVICE_TYPE_NONE, gets the none picture.
	 */
	private int getDeviceTypeImg(int deviceType) {
		int devtypeimg;
		switch (deviceType) {
		case DEVICE_TYPE_YOUTING:// YT油汀
			devtypeimg = R.drawable.cm_type_qunuanqi_s;
			break;
		case DEVICE_TYPE_BILU:// YT壁炉
			devtypeimg = R.drawable.cm_type_bilu_s;
			break;
		case DEVICE_TYPE_QUNUANQI:// YT取暖器
			devtypeimg = R.drawable.cm_type_qunuanqi_s;
			break;
		case DEVICE_TYPE_FAN:// YT风扇
			devtypeimg = R.drawable.cm_type_fan_s;
			break;
		case DEVICE_TYPE_COLDFAN:// LFS风扇
			devtypeimg = R.drawable.cm_type_coldfan_s;
			break;
		default:
			devtypeimg = R.drawable.cm_type_none_s;
			break;
		}
		return devtypeimg;
	}

	/**
	 * Maps a device type to its label; any unlisted value, including DEVICE_TYPE_NONE, gets the
	 * default label.
	 */
	private String getDeviceTypeDiscription(int deviceType) {
		String devtypedisc;
		switch (deviceType) {
		case DEVICE_TYPE_YOUTING:// YT油汀
			devtypedisc = "油汀";
			break;
		case DEVICE_TYPE_BILU:// YT壁炉
			devtypedisc = "壁炉";
			break;
		case DEVICE_TYPE_QUNUANQI:// YT取暖器
			devtypedisc = "取暖器";
			break;
		case DEVICE_TYPE_FAN:// YT风扇
			devtypedisc = "风扇";
			break;
		case DEVICE_TYPE_COLDFAN:// LFS风扇
			devtypedisc = "冷风扇";
			break;
		default:
			devtypedisc = "示例电器";
			break;
		}
		return devtypedisc;
	}

	/**
	 * Sets the tag and the image together so they cannot disagree; the tag alone decides what
	 * OnEasylinkAddBtnClickListenerImpl does next.
	 */
	private void setEasylinkBtn(boolean isChangeToAdd) {
		if (isChangeToAdd) {
			easylinkAddBtn.setTag(EASYLINK_ADDBTN_TAG);
			easylinkAddBtn.setBackgroundResource(R.drawable.cm_device_add_format);
		} else {
			easylinkAddBtn.setTag(EASYLINK_OKBTN_TAG);
			easylinkAddBtn.setBackgroundResource(R.drawable.cm_device_ok_format);
		}
	}

	/**
	 * Adds the logo layer as the first child of the root, so every screen draws above it. The logo
	 * is 165 × 30 design units, centered, 50 units above the bottom; at xratio 2 it is 330 px
	 * wide.
	 */
	private void addLogoView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		RelativeLayout logoLayout = new RelativeLayout(this);
		mScreenMain.addView(logoLayout, params);

		// Width scales by xratio while height and margin scale by yratio, so the logo's
		// proportions follow the screen.
		int logWidth = (int) (165 * xratio);
		int logHeight = (int) (30 * yratio);
		int bottom_logo_dist = (int) (50 * yratio);
		RelativeLayout.LayoutParams lplogo = new RelativeLayout.LayoutParams(logWidth, logHeight);
		lplogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lplogo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lplogo.bottomMargin = bottom_logo_dist;
		ImageView logoImg = new ImageView(this);
		logoImg.setBackgroundResource(R.drawable.cm_bg_logo);
		logoImg.setId(0);

		logoLayout.addView(logoImg, lplogo);
	}

	/**
	 * Scales the shared design sizes; for example, the row height 131 at yratio 1.5 becomes
	 * (int)196.5 = 196. It also selects index 0 with an empty ModuleInfo, so mCurrentModuleInfo is
	 * non-null before any row is picked.
	 */
	private void initCommonValue() {
		mTitle_Height = (int) (88 * yratio);
		mTitle_FontSize = (int) (TITLE_FONT_SIZE * yratio);
		mTitle_BtnHeight = (int) (66 * yratio);
		mTitle_LeftDist = (int) (16 * xratio);
		mRowHeight = (int) (131 * yratio);
		mShowimg_leftDist = (int) (40 * xratio);

		mNeedRefreshDeviceInfo = true;

		mCurrentModuleInfo = new ModuleInfo();
		mCurrentModuleIndex = 0;

		mCurrentScreenIndex = SCREEN_LIST_INDEX;
		mGestureCanMove = true;
	}

	/**
	 * Loads every saved module into mModuleInfos, builds the adapter over it and wires the four
	 * row-button callbacks. It then starts each module's thread. It is called from initListScreen
	 * after mAppListView and its right view width exist, since both are read here.
	 */
	private void readDataForListView() {
		mOpenHelper = new ModuleDatabaseHelper(this);
		ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
		/* read database */
		mModuleInfos = dataHandler.GetAllModuleInfo();
		// The adapter gets yratio for sizing and the list's right view width, which is the width
		// revealed by a swipe.
		mModuleGroupAdapter = new DeviceListAdapter(this, mModuleInfos, yratio, mAppListView.getRightViewWidth());
		// 点击事件监听器
		mModuleGroupAdapter.setOnDeleteItemClickListener(new DeviceListAdapter.onDeleteItemClickListener() {

			@Override
			public void onDeleteItemClick(View v, int Position) {
				// Records the tapped row as the selection, because DeleteModuleInfo and the delete
				// branch of onActivityResult both act on mCurrentModuleIndex.
				mCurrentModuleIndex = Position;
				mCurrentModuleInfo = mModuleInfos.get(mCurrentModuleIndex);
				DeleteModuleInfo();
			}
		});

		mModuleGroupAdapter.setOnModifyItemClickListener(new DeviceListAdapter.onModifyItemClickListener() {

			@Override
			public void onModifyItemClick(View v, int Position, String devname, boolean isediting, boolean ischanged) {
				// A change flag only marks the row. Otherwise the editing state is stored, and
				// when editing ends with a non-empty name, that name is written to the list and
				// the database. Ending with an empty name keeps the old name.
				if (ischanged) {
					mModuleInfos.get(Position).setChanged(ischanged);
				} else {
					mModuleInfos.get(Position).setEditing(isediting);
					if (!isediting && devname.length() > 0) {
						mModuleInfos.get(Position).setModuleName(devname);
						mModuleInfos.get(Position).setChanged(ischanged);
						updateSavedDevice(mModuleInfos.get(Position));
					}
				}
			}

		});

		mModuleGroupAdapter.setOnChangePassItemClickListener(new DeviceListAdapter.onChangePassItemClickListener() {

			@Override
			public void onChangePassItemClick(View v, int Position) {
				// Selects the row and redraws it before opening the password screen, whose result
				// is stored under this index.
				mCurrentModuleIndex = Position;
				mCurrentModuleInfo = mModuleInfos.get(mCurrentModuleIndex);
				mAppListView.refreshItem(mAppListView.getChildAt(mCurrentModuleIndex));
				refreshListView();
				changeModulePass();
			}

		});

		mModuleGroupAdapter.setOnSynParameterItemClickListener(new DeviceListAdapter.onSynParameterItemClickListener() {

			@Override
			public void onSynParameterItemClick(View v, int Position) {
				// Selection must be set first because synthesizeParameters reads
				// mCurrentModuleInfo; the row is redrawn after the sync request.
				mCurrentModuleIndex = Position;
				mCurrentModuleInfo = mModuleInfos.get(mCurrentModuleIndex);
				synthesizeParameters();
				mAppListView.refreshItem(mAppListView.getChildAt(mCurrentModuleIndex));
				refreshListView();
			}

		});

		mAppListView.setAdapter(mModuleGroupAdapter);
		// Runs after mModuleInfos is filled, so every saved module gets its connection id and
		// thread.
		InitModuleThread();
	}

	/**
	 * For each saved module, takes a new id from P2PGetConnID, resets its loop count and starts
	 * its thread with mMessageHandler so results return to this activity. The 200 ms sleep spaces
	 * the starts and runs on the calling thread, so n modules block for about 200 × n ms.
	 */
	private void InitModuleThread() {
		for (int i = 0; i < mModuleInfos.size(); i++) {
			int nConnID = p2papi.P2PGetConnID();
			mModuleInfos.get(i).setConnetionID(nConnID);
			mModuleInfos.get(i).setLoop_times(0);
			mModuleInfos.get(i).initThread(0, mMessageHandler);
			SystemClock.sleep(200);
		}
	}

	/**
	 * Adds two overlays last, so they draw above every screen; both start hidden.
	 * RefreshScreenByNetChange shows the no-network image over the list and the wifi image over
	 * the other screens. Both use the same 514 × 275 centered params.
	 */
	private void initErrorScreens() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mWifiErrorScreen = new RelativeLayout(this);
		mScreenMain.addView(mWifiErrorScreen, params);
		int width = (int) (514 * xratio);
		int height = (int) (275 * yratio);
		RelativeLayout.LayoutParams lp_addTipImg = new RelativeLayout.LayoutParams(width, height);
		lp_addTipImg.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp_addTipImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ImageView tmpImg = new ImageView(this);
		tmpImg.setBackgroundResource(R.drawable.wifi_error);
		mWifiErrorScreen.addView(tmpImg, lp_addTipImg);
		mWifiErrorScreen.setVisibility(View.INVISIBLE);

		mNoNetErrorScreen = new RelativeLayout(this);
		mScreenMain.addView(mNoNetErrorScreen, params);
		ImageView tmpImg1 = new ImageView(this);
		tmpImg1.setBackgroundResource(R.drawable.error_dialog_bg);
		mNoNetErrorScreen.addView(tmpImg1, lp_addTipImg);
		mNoNetErrorScreen.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds the list screen: a title bar with the help button, an add row (button, icon and
	 * label) that opens provisioning, and the swipe list under it. bar_id places the add row below
	 * the bar, addviw_id places the list below the add row, and addimg_id puts the label to the
	 * right of the icon. It ends by loading saved modules.
	 */
	private void initListScreen() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mScreenList = new RelativeLayout(this);
		mScreenMain.addView(mScreenList, params);

		RelativeLayout barLayout = new RelativeLayout(DeviceListActivity.this);
		RelativeLayout.LayoutParams lptitlebar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lptitlebar.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		barLayout.setBackgroundColor(getResources().getColor(R.color.titlebg_color));
		barLayout.setMinimumHeight(mTitle_Height);
		view_id++;
		int bar_id = view_id;
		barLayout.setId(bar_id);
		mScreenList.addView(barLayout, lptitlebar);

		RelativeLayout.LayoutParams lptitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lptitle.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		lptitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		TextView textTitle = new TextView(DeviceListActivity.this);
		textTitle.setTextSize(mTitle_FontSize);
		textTitle.setText(getString(R.string.main_device_list_str));
		textTitle.setTextColor(getResources().getColor(R.color.white));
		barLayout.addView(textTitle, lptitle);

		RelativeLayout.LayoutParams lpmenu = new RelativeLayout.LayoutParams(mTitle_BtnHeight, mTitle_BtnHeight);
		lpmenu.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lpmenu.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpmenu.rightMargin = mTitle_LeftDist;
		Button btnMenu = new Button(DeviceListActivity.this);
		btnMenu.setBackgroundResource(R.drawable.cm_help_btn_format);
		view_id++;
		btnMenu.setId(view_id);
		barLayout.addView(btnMenu, lpmenu);
		// The id is unique, so this lookup returns the button just added.
		mHelpBtn = (Button) mScreenList.findViewById(view_id);
		mHelpBtn.setOnClickListener(new OnHelpBtnClickListenerImpl());

		int split_addview_dist = (int) (6 * yratio);

		RelativeLayout addView = new RelativeLayout(DeviceListActivity.this);
		RelativeLayout.LayoutParams lp_addview = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight);
		lp_addview.addRule(RelativeLayout.BELOW, bar_id);
		addView.setMinimumHeight(mRowHeight);
		lp_addview.topMargin = split_addview_dist;
		lp_addview.leftMargin = mTitle_LeftDist;
		lp_addview.rightMargin = mTitle_LeftDist;
		view_id++;
		int addviw_id = view_id;
		addView.setId(addviw_id);
		mScreenList.addView(addView, lp_addview);

		Button btnMenu1 = new Button(DeviceListActivity.this);
		btnMenu1.setBackgroundResource(R.drawable.cm_adddev_btn_format);
		view_id++;
		btnMenu1.setId(view_id);
		// The button fills the add row (lp1 is match-parent both ways), and the icon and label are
		// added after it, so they draw on top of the button.
		addView.addView(btnMenu1, lp1);
		listAddBtn = (Button) mScreenList.findViewById(view_id);
		listAddBtn.setOnClickListener(new OnListAddBtnClickListenerImpl());

		int addImgHeight = (int) (66 * yratio);
		int split_add_dist = (int) (28 * yratio);
		int addtip_font = (int) (17 * yratio);
		int delview_width = (int) (215 * xratio);

		RelativeLayout.LayoutParams lp_addTipImg = new RelativeLayout.LayoutParams(addImgHeight, addImgHeight);
		lp_addTipImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp_addTipImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp_addTipImg.leftMargin = mShowimg_leftDist;
		ImageView tmpImg = new ImageView(DeviceListActivity.this);
		tmpImg.setBackgroundResource(R.drawable.cm_add_device);
		view_id++;
		int addimg_id = view_id;
		tmpImg.setId(addimg_id);
		addView.addView(tmpImg, lp_addTipImg);
		listAddImg = (ImageView) mScreenList.findViewById(addimg_id);

		RelativeLayout.LayoutParams lpaddtip = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpaddtip.addRule(RelativeLayout.RIGHT_OF, addimg_id);
		lpaddtip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpaddtip.leftMargin = split_add_dist;
		TextView addtiptxt = new TextView(DeviceListActivity.this);
		addtiptxt.setTextSize(addtip_font);
		addtiptxt.setText(getString(R.string.main_device_add_manual));
		addtiptxt.setTextColor(getResources().getColor(R.color.singfunonegray));
		addView.addView(addtiptxt, lpaddtip);

		RelativeLayout.LayoutParams lp_deviceTableView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp_deviceTableView.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp_deviceTableView.addRule(RelativeLayout.BELOW, addviw_id);
		lp_deviceTableView.leftMargin = mTitle_LeftDist;
		lp_deviceTableView.rightMargin = mTitle_LeftDist;
		view_id++;
		SwipeListView tmpList = new SwipeListView(DeviceListActivity.this);
		tmpList.setId(view_id);
		// Transparent divider, selector and cache hint keep the rows on the screen's background
		// colour.
		tmpList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		tmpList.setDividerHeight(0);
		tmpList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tmpList.setCacheColorHint(Color.TRANSPARENT);
		// Must be set before readDataForListView, which passes getRightViewWidth to the adapter;
		// 215 design units at xratio 1.5 is 322 px.
		tmpList.setRightViewWidth(delview_width);
		mScreenList.addView(tmpList, lp_deviceTableView);
		mAppListView = (SwipeListView) mScreenList.findViewById(view_id);
		setAppListViewListener();
		readDataForListView();
	}

	/**
	 * Builds the provisioning screen as a vertical stack: a title bar with return (to the list)
	 * and a button to the LAN screen; a frame of four overlapping tip layers; a settings caption;
	 * an entry box with the type picture and rows for type, SSID and password; and the centered
	 * action button.
	 */
	private void initEasylinkSubScreen() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		easylinkSubView = new LinearLayout(DeviceListActivity.this);
		easylinkSubView.setOrientation(LinearLayout.VERTICAL);
		mScreenMain.addView(easylinkSubView, params);

		RelativeLayout barLayout = new RelativeLayout(DeviceListActivity.this);
		RelativeLayout.LayoutParams lptitlebar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		barLayout.setBackgroundColor(getResources().getColor(R.color.titlebg_color));
		barLayout.setMinimumHeight(mTitle_Height);
		view_id++;
		int bar_id = view_id;
		barLayout.setId(bar_id);
		easylinkSubView.addView(barLayout, lptitlebar);

		RelativeLayout.LayoutParams lptitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lptitle.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		lptitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		TextView textTitle = new TextView(DeviceListActivity.this);
		textTitle.setTextSize(mTitle_FontSize);
		textTitle.setText(getString(R.string.easylink_title_str));
		textTitle.setTextColor(getResources().getColor(R.color.white));
		barLayout.addView(textTitle, lptitle);

		RelativeLayout.LayoutParams lpretrunbtn = new RelativeLayout.LayoutParams(mTitle_BtnHeight, mTitle_BtnHeight);
		lpretrunbtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lpretrunbtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpretrunbtn.leftMargin = mTitle_LeftDist;
		Button btnMenu1 = new Button(DeviceListActivity.this);
		btnMenu1.setBackgroundResource(R.drawable.cm_return_btn_format);
		view_id++;
		btnMenu1.setId(view_id);
		barLayout.addView(btnMenu1, lpretrunbtn);
		easylinkReturnBtn = (Button) easylinkSubView.findViewById(view_id);
		easylinkReturnBtn.setOnClickListener(new OnEasylinkReturnBtnClickListenerImpl());

		RelativeLayout.LayoutParams lpappbtn = new RelativeLayout.LayoutParams(mTitle_BtnHeight, mTitle_BtnHeight);
		lpappbtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lpappbtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpappbtn.rightMargin = mTitle_LeftDist;
		Button btnMenu = new Button(DeviceListActivity.this);
		btnMenu.setBackgroundResource(R.drawable.cm_easylinkapp_btn_format);
		view_id++;
		btnMenu.setId(view_id);
		barLayout.addView(btnMenu, lpappbtn);
		easylinkAppBtn = (Button) easylinkSubView.findViewById(view_id);
		easylinkAppBtn.setOnClickListener(new OnEasylinkAppBtnClickListenerImpl());

		int tipViewHeight = (int) (190 * yratio);
		int split_tipview_dist = (int) (20 * yratio);
		FrameLayout tipView = new FrameLayout(DeviceListActivity.this);
		FrameLayout.LayoutParams lptip = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, tipViewHeight);
		lptip.topMargin = split_tipview_dist;
		easylinkSubView.addView(tipView, lptip);

		RelativeLayout inputView = new RelativeLayout(DeviceListActivity.this);
		RelativeLayout.LayoutParams lptipInput = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		view_id++;
		inputView.setId(view_id);
		// All four layers share the match-parent params and overlap in the FrameLayout; visibility
		// alone decides which one shows.
		tipView.addView(inputView, lptipInput);
		tipInputView = (RelativeLayout) easylinkSubView.findViewById(view_id);

		RelativeLayout waitView = new RelativeLayout(DeviceListActivity.this);
		view_id++;
		waitView.setId(view_id);
		tipView.addView(waitView, lptipInput);
		tipWaitView = (RelativeLayout) easylinkSubView.findViewById(view_id);

		RelativeLayout failView = new RelativeLayout(DeviceListActivity.this);
		view_id++;
		failView.setId(view_id);
		tipView.addView(failView, lptipInput);
		tipFailView = (RelativeLayout) easylinkSubView.findViewById(view_id);

		RelativeLayout finishView = new RelativeLayout(DeviceListActivity.this);
		view_id++;
		finishView.setId(view_id);
		tipView.addView(finishView, lptipInput);
		tipFinishView = (RelativeLayout) easylinkSubView.findViewById(view_id);

		/* add input tip */
		int top_input_dist = (int) (44 * yratio);
		int inputtip_font = (int) (TIP_FONT_SIZE * yratio);
		int split_input_dist = (int) (10 * yratio);

		RelativeLayout.LayoutParams lpinputtip1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpinputtip1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpinputtip1.topMargin = top_input_dist;
		TextView addtiptxt1 = new TextView(DeviceListActivity.this);
		addtiptxt1.setTextSize(inputtip_font);
		addtiptxt1.setText(getString(R.string.input_tip1_str));
		view_id++;
		int tiptxt1_id = view_id;
		addtiptxt1.setId(tiptxt1_id);
		addtiptxt1.setTextColor(getResources().getColor(R.color.singfunonegray));
		tipInputView.addView(addtiptxt1, lpinputtip1);

		RelativeLayout.LayoutParams lpinputtip2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpinputtip2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpinputtip2.addRule(RelativeLayout.BELOW, tiptxt1_id);
		lpinputtip2.topMargin = split_input_dist;
		TextView inputtxt2 = new TextView(DeviceListActivity.this);
		inputtxt2.setTextSize(inputtip_font);
		inputtxt2.setText(getString(R.string.input_tip2_str));
		inputtxt2.setTextColor(getResources().getColor(R.color.singfunonegray));
		tipInputView.addView(inputtxt2, lpinputtip2);

		/* wait view */
		int top_Wait_dist = (int) (22 * yratio);
		int split_Wait_dist = (int) (10 * yratio);

		RelativeLayout.LayoutParams lpwaittip = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpwaittip.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpwaittip.topMargin = top_Wait_dist;
		TextView waittxt = new TextView(DeviceListActivity.this);
		waittxt.setTextSize(inputtip_font);
		view_id++;
		int waittxt_id = view_id;
		waittxt.setId(waittxt_id);
		waittxt.setText(getString(R.string.wait_tip_str));
		waittxt.setTextColor(getResources().getColor(R.color.singfunonegray));
		tipWaitView.addView(waittxt, lpwaittip);

		int progressbar_size = (int) (100 * yratio);
		RelativeLayout.LayoutParams lpprogress_layout = new RelativeLayout.LayoutParams(progressbar_size,
				progressbar_size);
		lpprogress_layout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpprogress_layout.addRule(RelativeLayout.BELOW, waittxt_id);
		lpprogress_layout.topMargin = split_Wait_dist;
		RelativeLayout progress_layout = new RelativeLayout(DeviceListActivity.this);
		tipWaitView.addView(progress_layout, lpprogress_layout);

		RelativeLayout.LayoutParams lpprogressbar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpprogressbar.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpprogressbar.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		SeekCircle progressbar = new SeekCircle(DeviceListActivity.this);
		// Using PROGRESS_BAR_TOTAL as the maximum lets percentCount be passed straight to
		// setProgress; tick 25 fills half the circle.
		progressbar.setMax(PROGRESS_BAR_TOTAL);
		progressbar.setProgressbarSize(progressbar_size);
		// Touch is disabled so the circle only shows progress.
		progressbar.setCanTouch(false);
		progressbar.setProgress(0);
		view_id++;
		progressbar.setId(view_id);
		progress_layout.addView(progressbar, lpprogressbar);
		mProgressBar = (SeekCircle) easylinkSubView.findViewById(view_id);

		RelativeLayout.LayoutParams lpprogress_showtxt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpprogress_showtxt.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpprogress_showtxt.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// Kept as a float, unlike the other sizes, so the percentage text is not truncated before
		// setTextSize.
		float text_font = (10 * yratio);
		TextView textprogess = new TextView(DeviceListActivity.this);
		textprogess.setTextSize(text_font);
		textprogess.setText("0%");
		textprogess.setTextColor(Color.parseColor("#ffcccccc"));
		view_id++;
		textprogess.setId(view_id);
		progress_layout.addView(textprogess, lpprogress_showtxt);
		mProgressTxt = (TextView) easylinkSubView.findViewById(view_id);

		RelativeLayout.LayoutParams lpsuccesstip = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpsuccesstip.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpsuccesstip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		TextView finishtxt = new TextView(DeviceListActivity.this);
		finishtxt.setTextSize(inputtip_font);
		finishtxt.setText(getString(R.string.finish_tip_str));
		finishtxt.setTextColor(getResources().getColor(R.color.singfunonegray));
		tipFinishView.addView(finishtxt, lpsuccesstip);

		RelativeLayout.LayoutParams lpfailtip = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpfailtip.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpfailtip.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		TextView failtxt = new TextView(DeviceListActivity.this);
		failtxt.setTextSize(inputtip_font);
		failtxt.setText(getString(R.string.fail_tip_str));
		failtxt.setTextColor(getResources().getColor(R.color.singfunonegray));
		tipFailView.addView(failtxt, lpfailtip);

		// The input tip is the starting state; startEasyLink switches to the wait tip, and
		// stopEasyLink switches to fail or finish.
		tipInputView.setVisibility(View.VISIBLE);
		tipWaitView.setVisibility(View.INVISIBLE);
		tipFailView.setVisibility(View.INVISIBLE);
		tipFinishView.setVisibility(View.INVISIBLE);

		int split_editview_dist = (int) (20 * yratio);
		int settip_font = (int) (14 * yratio);
		LinearLayout.LayoutParams lpset = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpset.topMargin = 0;
		lpset.leftMargin = mTitle_LeftDist;
		TextView setText = new TextView(DeviceListActivity.this);
		setText.setTextSize(settip_font);
		setText.setText(getString(R.string.set_tip_str));
		setText.setTextColor(getResources().getColor(R.color.singfunonegray));
		easylinkSubView.addView(setText, lpset);

		int editViewHeight = (int) (254 * yratio);
		RelativeLayout editView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpeditview = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, editViewHeight);
		lpeditview.topMargin = split_editview_dist;
		lpeditview.leftMargin = mTitle_LeftDist;
		lpeditview.rightMargin = mTitle_LeftDist;
		easylinkSubView.addView(editView, lpeditview);

		RelativeLayout.LayoutParams lp_backImg = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp_backImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp_backImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ImageView tmpImg = new ImageView(DeviceListActivity.this);
		tmpImg.setBackgroundResource(R.drawable.cm_easylink_edit_bg);
		editView.addView(tmpImg, lp_backImg);

		// The type picture sits in a 130-unit column, and the three text rows take the rest of the
		// box to its right.
		int deviceType_width = (int) (130 * xratio);

		RelativeLayout deviceTypeView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpdevtypeview = new LinearLayout.LayoutParams(deviceType_width,
				LayoutParams.MATCH_PARENT);
		lpdevtypeview.leftMargin = 0;
		view_id++;
		int deviceType_id = view_id;
		deviceTypeView.setId(deviceType_id);
		editView.addView(deviceTypeView, lpdevtypeview);

		LinearLayout viewsEditEdit = new LinearLayout(DeviceListActivity.this);
		viewsEditEdit.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lpvieweditedit = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lpvieweditedit.addRule(RelativeLayout.RIGHT_OF, deviceType_id);
		lpvieweditedit.leftMargin = 0;
		lpvieweditedit.rightMargin = 0;
		editView.addView(viewsEditEdit, lpvieweditedit);

		int deviceTypeImg_height = (int) (131 * yratio);
		RelativeLayout.LayoutParams lp_devtypeImg = new RelativeLayout.LayoutParams(deviceTypeImg_height,
				deviceTypeImg_height);
		lp_devtypeImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp_devtypeImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ImageView tempimg = new ImageView(DeviceListActivity.this);
		tempimg.setBackgroundResource(R.drawable.cm_type_none_s);
		view_id++;
		int deviceTypeImg_id = view_id;
		tempimg.setId(deviceTypeImg_id);
		deviceTypeView.addView(tempimg, lp_devtypeImg);
		easylinkDeviceTypeImg = (ImageView) easylinkSubView.findViewById(deviceTypeImg_id);

		RelativeLayout editTypeView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpeditTypeView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpeditTypeView.topMargin = 0;
		lpeditTypeView.bottomMargin = 0;
		// Three rows with height 0 and weight 3 each split the box's height equally: 254 design
		// units gives about 84 per row.
		lpeditTypeView.weight = 3;
		viewsEditEdit.addView(editTypeView, lpeditTypeView);
		RelativeLayout editWifiView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpeditWifiView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpeditWifiView.weight = 3;
		lpeditWifiView.topMargin = 0;
		lpeditWifiView.bottomMargin = 0;
		viewsEditEdit.addView(editWifiView, lpeditWifiView);
		RelativeLayout editPassView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpeditPassView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpeditPassView.weight = 3;
		lpeditPassView.topMargin = 0;
		lpeditPassView.bottomMargin = 0;
		viewsEditEdit.addView(editPassView, lpeditPassView);

		int left_easylinkDeviceTypeText_dist = (int) (16 * yratio);
		RelativeLayout.LayoutParams lpeasylinkDeviceTypeText = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpeasylinkDeviceTypeText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpeasylinkDeviceTypeText.leftMargin = left_easylinkDeviceTypeText_dist;
		TextView tmpEasylinkDevTypeText = new TextView(DeviceListActivity.this);
		tmpEasylinkDevTypeText.setTextSize(inputtip_font);
		tmpEasylinkDevTypeText.setText(getString(R.string.device_type_no_str));
		tmpEasylinkDevTypeText.setTextColor(getResources().getColor(R.color.singfunonegray));
		view_id++;
		tmpEasylinkDevTypeText.setId(view_id);
		editTypeView.addView(tmpEasylinkDevTypeText, lpeasylinkDeviceTypeText);
		easylinkDeviceTypeText = (TextView) easylinkSubView.findViewById(view_id);

		int left_easylinkWifiTxt_dist = (int) (92 * yratio);
		int edittxt_font = (int) (18 * yratio);
		RelativeLayout.LayoutParams lpeasylinkWifiTxt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpeasylinkWifiTxt.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpeasylinkWifiTxt.leftMargin = left_easylinkWifiTxt_dist;
		EditText tmpeasylinkWifiTxt = new EditText(DeviceListActivity.this);
		tmpeasylinkWifiTxt.setTextSize(edittxt_font);
		tmpeasylinkWifiTxt.setText("ExampleWifi");
		tmpeasylinkWifiTxt.setBackgroundColor(getResources().getColor(R.color.transparent));
		tmpeasylinkWifiTxt.setTextColor(getResources().getColor(R.color.singfunonegray));
		view_id++;
		tmpeasylinkWifiTxt.setId(view_id);
		editWifiView.addView(tmpeasylinkWifiTxt, lpeasylinkWifiTxt);
		easylinkWifiTxt = (EditText) easylinkSubView.findViewById(view_id);

		RelativeLayout.LayoutParams lpeasylinkPasswordTxt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpeasylinkPasswordTxt.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpeasylinkPasswordTxt.leftMargin = left_easylinkWifiTxt_dist;
		EditText tmplpeasylinkPasswordTxt = new EditText(DeviceListActivity.this);
		tmplpeasylinkPasswordTxt.setTextSize(edittxt_font);
		tmplpeasylinkPasswordTxt.setText("example_pass");
		// Masks the password as it is typed.
		tmplpeasylinkPasswordTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
		tmplpeasylinkPasswordTxt.setBackgroundColor(getResources().getColor(R.color.transparent));
		tmplpeasylinkPasswordTxt.setTextColor(getResources().getColor(R.color.singfunonegray));
		view_id++;
		tmplpeasylinkPasswordTxt.setId(view_id);
		editPassView.addView(tmplpeasylinkPasswordTxt, lpeasylinkPasswordTxt);
		easylinkPasswordTxt = (EditText) easylinkSubView.findViewById(view_id);

		int split_addbtn_dist = (int) (64 * yratio);
		int addbtnHeight = (int) (140 * yratio);
		LinearLayout.LayoutParams lpeasylinkAddBtn = new LinearLayout.LayoutParams(addbtnHeight, addbtnHeight);
		lpeasylinkAddBtn.topMargin = split_addbtn_dist;
		// Centers the button horizontally: with a 1080 px screen and 140 × 1.5 = 210 px button,
		// (1080 − 210) / 2 = 435 px.
		lpeasylinkAddBtn.leftMargin = (int) ((mScreenWidth - addbtnHeight) / 2.0);
		Button tempAddBtn = new Button(DeviceListActivity.this);
		tempAddBtn.setBackgroundResource(R.drawable.cm_device_add_format);
		view_id++;
		tempAddBtn.setId(view_id);
		easylinkSubView.addView(tempAddBtn, lpeasylinkAddBtn);
		easylinkAddBtn = (Button) easylinkSubView.findViewById(view_id);
		// The listener reads the tag set by setEasylinkBtn, enableEasylinkUIAccess or
		// stopEasyLink.
		easylinkAddBtn.setOnClickListener(new OnEasylinkAddBtnClickListenerImpl());

	}

	/**
	 * Builds the LAN screen with the same title bar, entry box and action button as the
	 * provisioning screen, but with an instruction image in place of the tip layers and no
	 * progress. Its return button leads back to the provisioning screen, not to the list.
	 */
	private void initAppSubScreen() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		appSubView = new LinearLayout(DeviceListActivity.this);
		appSubView.setOrientation(LinearLayout.VERTICAL);
		mScreenMain.addView(appSubView, params);

		RelativeLayout barLayout = new RelativeLayout(DeviceListActivity.this);
		RelativeLayout.LayoutParams lptitlebar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		barLayout.setBackgroundColor(getResources().getColor(R.color.titlebg_color));
		barLayout.setMinimumHeight(mTitle_Height);
		view_id++;
		int bar_id = view_id;
		barLayout.setId(bar_id);
		appSubView.addView(barLayout, lptitlebar);

		RelativeLayout.LayoutParams lptitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lptitle.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		lptitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		TextView textTitle = new TextView(DeviceListActivity.this);
		textTitle.setTextSize(mTitle_FontSize);
		textTitle.setText(getString(R.string.app_title_str));
		textTitle.setTextColor(getResources().getColor(R.color.white));
		barLayout.addView(textTitle, lptitle);

		RelativeLayout.LayoutParams lpretrunbtn = new RelativeLayout.LayoutParams(mTitle_BtnHeight, mTitle_BtnHeight);
		lpretrunbtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lpretrunbtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpretrunbtn.leftMargin = mTitle_LeftDist;
		Button btnMenu1 = new Button(DeviceListActivity.this);
		btnMenu1.setBackgroundResource(R.drawable.cm_return_btn_format);
		view_id++;
		btnMenu1.setId(view_id);
		barLayout.addView(btnMenu1, lpretrunbtn);
		appReturnBtn = (Button) appSubView.findViewById(view_id);
		appReturnBtn.setOnClickListener(new OnAppReturnBtnClickListenerImpl());

		int tipViewHeight = (int) (246 * yratio);
		int split_tipview_dist = (int) (20 * yratio);
		LinearLayout.LayoutParams lptip = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tipViewHeight);
		lptip.topMargin = split_tipview_dist;
		lptip.leftMargin = mTitle_LeftDist;
		lptip.rightMargin = mTitle_LeftDist;
		ImageView tmpImg = new ImageView(DeviceListActivity.this);
		tmpImg.setBackgroundResource(R.drawable.cm_app_description);
		appSubView.addView(tmpImg, lptip);

		int settip_font = (int) (14 * yratio);
		int split_editview_dist = (int) (20 * yratio);
		LinearLayout.LayoutParams lpset = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpset.topMargin = split_editview_dist;
		lpset.leftMargin = mTitle_LeftDist;
		TextView setText = new TextView(DeviceListActivity.this);
		setText.setTextSize(settip_font);
		setText.setText(getString(R.string.set_tip_str));
		setText.setTextColor(getResources().getColor(R.color.singfunonegray));
		appSubView.addView(setText, lpset);

		int editViewHeight = (int) (254 * yratio);
		RelativeLayout editView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpeditview = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, editViewHeight);
		lpeditview.topMargin = split_editview_dist;
		lpeditview.leftMargin = mTitle_LeftDist;
		lpeditview.rightMargin = mTitle_LeftDist;
		appSubView.addView(editView, lpeditview);

		RelativeLayout.LayoutParams lp_backImg = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp_backImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp_backImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ImageView tmpImg1 = new ImageView(DeviceListActivity.this);
		tmpImg1.setBackgroundResource(R.drawable.cm_easylink_edit_bg);
		editView.addView(tmpImg1, lp_backImg);

		int deviceType_width = (int) (130 * xratio);

		RelativeLayout deviceTypeView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpdevtypeview = new LinearLayout.LayoutParams(deviceType_width,
				LayoutParams.MATCH_PARENT);
		lpdevtypeview.leftMargin = 0;
		view_id++;
		int deviceType_id = view_id;
		deviceTypeView.setId(deviceType_id);
		editView.addView(deviceTypeView, lpdevtypeview);

		LinearLayout viewsEditEdit = new LinearLayout(DeviceListActivity.this);
		viewsEditEdit.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lpvieweditedit = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lpvieweditedit.addRule(RelativeLayout.RIGHT_OF, deviceType_id);
		lpvieweditedit.leftMargin = 0;
		lpvieweditedit.rightMargin = 0;
		editView.addView(viewsEditEdit, lpvieweditedit);

		int deviceTypeImg_height = (int) (131 * yratio);
		RelativeLayout.LayoutParams lp_devtypeImg = new RelativeLayout.LayoutParams(deviceTypeImg_height,
				deviceTypeImg_height);
		lp_devtypeImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp_devtypeImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ImageView tempimg = new ImageView(DeviceListActivity.this);
		tempimg.setBackgroundResource(R.drawable.cm_type_none_s);
		view_id++;
		int deviceTypeImg_id = view_id;
		tempimg.setId(deviceTypeImg_id);
		deviceTypeView.addView(tempimg, lp_devtypeImg);
		appDeviceTypeImg = (ImageView) appSubView.findViewById(deviceTypeImg_id);

		RelativeLayout editTypeView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpeditTypeView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpeditTypeView.topMargin = 0;
		lpeditTypeView.bottomMargin = 0;
		lpeditTypeView.weight = 3;
		viewsEditEdit.addView(editTypeView, lpeditTypeView);
		RelativeLayout editWifiView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpeditWifiView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpeditWifiView.weight = 3;
		lpeditWifiView.topMargin = 0;
		lpeditWifiView.bottomMargin = 0;
		viewsEditEdit.addView(editWifiView, lpeditWifiView);
		RelativeLayout editPassView = new RelativeLayout(DeviceListActivity.this);
		LinearLayout.LayoutParams lpeditPassView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lpeditPassView.weight = 3;
		lpeditPassView.topMargin = 0;
		lpeditPassView.bottomMargin = 0;
		viewsEditEdit.addView(editPassView, lpeditPassView);

		int inputtip_font = (int) (TIP_FONT_SIZE * yratio);
		int left_easylinkDeviceTypeText_dist = (int) (16 * yratio);
		RelativeLayout.LayoutParams lpeasylinkDeviceTypeText = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpeasylinkDeviceTypeText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpeasylinkDeviceTypeText.leftMargin = left_easylinkDeviceTypeText_dist;
		TextView tmpEasylinkDevTypeText = new TextView(DeviceListActivity.this);
		tmpEasylinkDevTypeText.setTextSize(inputtip_font);
		tmpEasylinkDevTypeText.setText(getString(R.string.device_type_no_str));
		tmpEasylinkDevTypeText.setTextColor(getResources().getColor(R.color.singfunonegray));
		view_id++;
		tmpEasylinkDevTypeText.setId(view_id);
		editTypeView.addView(tmpEasylinkDevTypeText, lpeasylinkDeviceTypeText);
		appDeviceTypeText = (TextView) appSubView.findViewById(view_id);

		int left_easylinkWifiTxt_dist = (int) (92 * yratio);
		int edittxt_font = (int) (18 * yratio);
		RelativeLayout.LayoutParams lpeasylinkWifiTxt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpeasylinkWifiTxt.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpeasylinkWifiTxt.leftMargin = left_easylinkWifiTxt_dist;
		EditText tmpeasylinkWifiTxt = new EditText(DeviceListActivity.this);
		tmpeasylinkWifiTxt.setTextSize(edittxt_font);
		tmpeasylinkWifiTxt.setText("ExampleWifi");
		tmpeasylinkWifiTxt.setBackgroundColor(getResources().getColor(R.color.transparent));
		tmpeasylinkWifiTxt.setTextColor(getResources().getColor(R.color.singfunonegray));
		view_id++;
		tmpeasylinkWifiTxt.setId(view_id);
		editWifiView.addView(tmpeasylinkWifiTxt, lpeasylinkWifiTxt);
		appWifiTxt = (EditText) appSubView.findViewById(view_id);

		RelativeLayout.LayoutParams lpeasylinkPasswordTxt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpeasylinkPasswordTxt.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lpeasylinkPasswordTxt.leftMargin = left_easylinkWifiTxt_dist;
		EditText tmplpeasylinkPasswordTxt = new EditText(DeviceListActivity.this);
		tmplpeasylinkPasswordTxt.setTextSize(edittxt_font);
		tmplpeasylinkPasswordTxt.setText("example_pass");
		tmplpeasylinkPasswordTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
		tmplpeasylinkPasswordTxt.setBackgroundColor(getResources().getColor(R.color.transparent));
		tmplpeasylinkPasswordTxt.setTextColor(getResources().getColor(R.color.singfunonegray));
		view_id++;
		tmplpeasylinkPasswordTxt.setId(view_id);
		editPassView.addView(tmplpeasylinkPasswordTxt, lpeasylinkPasswordTxt);
		appPasswordTxt = (EditText) appSubView.findViewById(view_id);

		int split_addbtn_dist = (int) (64 * yratio);
		int addbtnHeight = (int) (140 * yratio);
		LinearLayout.LayoutParams lpeasylinkAddBtn = new LinearLayout.LayoutParams(addbtnHeight, addbtnHeight);
		lpeasylinkAddBtn.topMargin = split_addbtn_dist;
		lpeasylinkAddBtn.leftMargin = (int) ((mScreenWidth - addbtnHeight) / 2.0);
		Button tempAddBtn = new Button(DeviceListActivity.this);
		tempAddBtn.setBackgroundResource(R.drawable.cm_device_add_format);
		view_id++;
		tempAddBtn.setId(view_id);
		appSubView.addView(tempAddBtn, lpeasylinkAddBtn);
		appAddBtn = (Button) appSubView.findViewById(view_id);
		// No tag is set here. This screen only becomes visible through showAppSubScreen, which
		// sets the tag before the first click.
		appAddBtn.setOnClickListener(new OnAppAddBtnClickListenerImpl());

	}

	/**
	 * Registers the list for the long-press menu and handles row taps. A tap on a YOUTING, BILU or
	 * COLDFAN module opens its control screen with id, name, password, type, both states, the
	 * analysis flag and an online flag. The online flag is true only when the state is connected.
	 * The list then releases its modules and closes.
	 */
	private void setAppListViewListener() {
		registerForContextMenu(mAppListView);

		mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
				mCurrentModuleInfo = mModuleInfos.get(position);
				mCurrentModuleIndex = position;
				if (mCurrentModuleInfo != null) {
					int deviceType = mCurrentModuleInfo.getDeviceType();
					switch (deviceType) {
					// These types, and the literal 4, open nothing; the tap only updates the
					// selection.
					case DEVICE_TYPE_NONE:
					case DEVICE_TYPE_QUNUANQI:
					case DEVICE_TYPE_FAN:
					case 4:
						break;
					case DEVICE_TYPE_YOUTING:
					case DEVICE_TYPE_BILU:
					case DEVICE_TYPE_COLDFAN:
						Intent intent = new Intent();
						intent.putExtra(INTO_DETAIL_DEV_ID, mCurrentModuleInfo.getModuleID());
						intent.putExtra(INTO_DETAIL_DEV_NAME, mCurrentModuleInfo.getModuleName());
						intent.putExtra(INTO_DETAIL_DEV_PASS, mCurrentModuleInfo.getModulePass());
						intent.putExtra(INTO_DETAIL_DEV_TYPE, mCurrentModuleInfo.getDeviceType());
						intent.putExtra(INTO_DETAIL_DEV_MAIN_STATE, mCurrentModuleInfo.getModuleState());
						intent.putExtra(INTO_DETAIL_DEV_SUB_STATE, mCurrentModuleInfo.getModuleSubState());
						intent.putExtra(INTO_DETAIL_ANALY_FINISH, mDsnAnalyFinish);
						boolean isonline = false;
						if (mCurrentModuleInfo.getModuleState() == DEVICE_STATE_CONNECTTED) {
							isonline = true;
						}
						intent.putExtra(INTO_DETAIL_IS_ONLINE, isonline);
						// COLDFAN opens LfsControlActivity; YOUTING and BILU open
						// YtControlActivity. SINGLE_TOP reuses the screen if it is already on top.
						if (deviceType == DEVICE_TYPE_COLDFAN) {
							intent.setClass(DeviceListActivity.this, LfsControlActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						} else {
							intent.setClass(DeviceListActivity.this, YtControlActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						}
						startActivity(intent);
						// With mIsExitSys false, exitMyApp releases the modules and the timer
						// without finishing the app; the list itself closes.
						mIsExitSys = false;
						exitMyApp();
						finish();
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Passes the current list to the adapter and redraws. Call it after any change to mModuleInfos
	 * or to a module's state.
	 */
	private void refreshListView() {
		mModuleGroupAdapter.updata(mModuleInfos);
		mModuleGroupAdapter.notifyDataSetChanged();
	}

	/**
	 * After the base handling, the module whose connection id matches becomes the selection and
	 * every other module is marked offline. Example: ids 5, 6 and 7 with onlyConnid 6 select index
	 * 1 and set 5 and 7 offline. If no id matches, all go offline and the selection is unchanged.
	 */
	@Override
	protected void closeOtherSc(int onlyConnid) {
		super.closeOtherSc(onlyConnid);
		for (int i = 0; i < mModuleInfos.size(); i++) {
			if (mModuleInfos.get(i).getConnetionID() == onlyConnid) {
				mCurrentModuleInfo = mModuleInfos.get(i);
				mCurrentModuleIndex = i;
			} else {
				mModuleInfos.get(i).setModuleState(DEVICE_STATE_OFFLINE);
			}
		}
		refreshListView();
	}

	@Override
	protected void returnToRefreshView() {
		refreshListView();
	}

	/**
	 * Sets the entry at mCurrentModuleIndex to idle, which is the selected row while the list and
	 * index agree.
	 */
	@Override
	protected void deviceOutline() {
		if (mCurrentModuleInfo != null) {
			mModuleInfos.get(mCurrentModuleIndex).setModuleState(DEVICE_STATE_IDLE);
			refreshListView();
		}
	}

	/**
	 * For a non-negative connid, writes the buffer built by getSendData(0, 0, 0, 0) with P2PWrite.
	 * closeOtherSc runs either way, so a negative id still marks every other module offline.
	 */
	@Override
	protected void connectSuccess(int connid) {
		super.connectSuccess(connid);
		if (connid >= 0) {
			byte[] sendBuffer1 = getSendData(0, 0, 0, 0);
			p2papi.P2PWrite(connid, sendBuffer1, 10);
		}
		closeOtherSc(connid);
	}

	@Override
	protected void analysFirstDoneToRefresh() {
		super.analysFirstDoneToRefresh();
		// Closes the loading dialog opened in onCreate.
		mProgressDialog.dismiss();
	}

	@Override
	protected void analysFinishToRefresh() {
		super.analysFinishToRefresh();
		// Switches the add-row icon once analysis finishes.
		listAddImg.setBackgroundResource(R.drawable.cm_add_device_s);
	}

	/**
	 * Any data marks the module connected and resets its offline counter. A module whose type is
	 * still none gets a type from the packet: in a 22-byte packet the low nibble of byte 19
	 * becomes the high nibble, joined with the low nibble of byte 20; a 32-byte packet uses bytes
	 * 29 and 30. Example: 0x03 and 0x05 give 0x30 | 0x05 = 0x35 = 53. Other lengths leave the type
	 * none, so the next packet tries again.
	 */
	@Override
	protected void DoWithDataFromSC(byte[] dataReceive, int moduleIndex, int dataLen) {
		super.DoWithDataFromSC(dataReceive, moduleIndex, dataLen);
		mModuleInfos.get(moduleIndex).setModuleState(DEVICE_STATE_CONNECTTED);
		mModuleInfos.get(moduleIndex).setOfflineCounter(0);

		ModuleInfo moduleInfo = mModuleInfos.get(moduleIndex);
		if (moduleInfo.getDeviceType() == DEVICE_TYPE_NONE) {
			int deviceType = DEVICE_TYPE_NONE;
			if (dataLen == 22) {
				deviceType = ((dataReceive[19] << 4) & 0xf0) | (dataReceive[20] & 0x0f);
			} else if (dataLen == 32) {
				deviceType = ((dataReceive[29] << 4) & 0xf0) | (dataReceive[30] & 0x0f);
			}
			moduleInfo.setDeviceType(deviceType);

			// Saves the derived type, so the module is not decoded again after a restart.
			updateSavedDevice(moduleInfo);

			// On the list the row redraws; on the other two screens the type picture and label on
			// the visible screen update.
			if (mCurrentScreenIndex == SCREEN_LIST_INDEX) {
				refreshListView();
			} else {
				String devtypedisc = getDeviceTypeDiscription(deviceType);
				int devtypeimg = getDeviceTypeImg(deviceType);
				if (mCurrentScreenIndex == SCREEN_EASYLINK_INDEX) {
					easylinkDeviceTypeText.setText(devtypedisc);
					easylinkDeviceTypeImg.setBackgroundResource(devtypeimg);
				} else if (mCurrentScreenIndex == SCREEN_APP_INDEX) {
					appDeviceTypeText.setText(devtypedisc);
					appDeviceTypeImg.setBackgroundResource(devtypeimg);
				}
			}
		} else {
			refreshListView();
		}
	}

	/**
	 * Writes name, password and type keyed by module id; each call uses a new ModuleDataHandler
	 * over the shared mOpenHelper.
	 */
	private void updateSavedDevice(ModuleInfo moduleInfo) {
		ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
		dataHandler.updateModuleInfoItem(moduleInfo.getModuleID(), moduleInfo.getModuleName(),
				moduleInfo.getModulePass(), moduleInfo.getDeviceType());
	}

	private void removeSavedDevice(String modId) {
		ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
		dataHandler.deleteModuleItem(modId);
	}

	/**
	 * The module is added to the list only when the database insert returns true, so the list
	 * mirrors the saved rows.
	 */
	private void addSavedDevice(ModuleInfo moduleInfo) {
		ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
		if (dataHandler.insertModuleInfoItem(moduleInfo.getModuleID(), moduleInfo.getModuleName(),
				moduleInfo.getModulePass(), moduleInfo.getDeviceType())) {
			mModuleInfos.add(moduleInfo);
			refreshListView();
		}
	}

	/* Android 菜单 */
	private class CONTEXT_ITEM_ID {
		/**
		 * Context-menu item ids; each is also used as the item's order in the menu.
		 */
		private static final int MENU_BLOCK_ADD = 0;
		private static final int MENU_BLOCK_MOD = 1;
		private static final int MENU_BLOCK_DEL = 2;
		private static final int MENU_CHANGE_PASS = 3;
		private static final int MENU_SYNTHESIZE_PARAMETERS = 4;
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * A long press selects the pressed row. Connected modules offer password change and parameter
	 * sync, and all others offer rename and delete. If the menu info is not an
	 * AdapterContextMenuInfo, the method returns with no items added.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		// 获得当前被选中项的信息

		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}

		mCurrentModuleIndex = info.position;
		mCurrentModuleInfo = mModuleInfos.get(mCurrentModuleIndex);
		menu.setHeaderIcon(R.drawable.ic_device_add);
		menu.setHeaderTitle(mCurrentModuleInfo.getModuleName());
		if (mCurrentModuleInfo.getModuleState() == DEVICE_STATE_CONNECTTED) {
			menu.add(Menu.NONE, CONTEXT_ITEM_ID.MENU_CHANGE_PASS, CONTEXT_ITEM_ID.MENU_CHANGE_PASS, R.string.menu_block_changepass);
			menu.add(Menu.NONE, CONTEXT_ITEM_ID.MENU_SYNTHESIZE_PARAMETERS, CONTEXT_ITEM_ID.MENU_SYNTHESIZE_PARAMETERS, R.string.menu_block_synthesize);
		} else {
			menu.add(Menu.NONE, CONTEXT_ITEM_ID.MENU_BLOCK_MOD, CONTEXT_ITEM_ID.MENU_BLOCK_MOD, R.string.menu_mod_block);
			menu.add(Menu.NONE, CONTEXT_ITEM_ID.MENU_BLOCK_DEL, CONTEXT_ITEM_ID.MENU_BLOCK_DEL, R.string.menu_del_block);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case CONTEXT_ITEM_ID.MENU_BLOCK_MOD:
			// The same rename as the row's modify button: the edit box, saved on Enter.
			View row = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).targetView;
			((DeviceListAdapter.ViewHolder) row.getTag()).modifyBtn.performClick();
			break;
		// Acts on the selection set in onCreateContextMenu.
		case CONTEXT_ITEM_ID.MENU_BLOCK_DEL:
			DeleteModuleInfo();
			break;
		case CONTEXT_ITEM_ID.MENU_CHANGE_PASS:
			changeModulePass();
			break;
		case CONTEXT_ITEM_ID.MENU_SYNTHESIZE_PARAMETERS:
			synthesizeParameters();
			break;
		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Asks the selected module to sync its parameters and reports the result in a WarnDialog with
	 * no cancel button; a return of 0 shows success and any other value shows failure. A negative
	 * connection id does nothing. Request code 0 matches no case in onActivityResult, so the
	 * dialog's result is ignored.
	 */
	private void synthesizeParameters() {
		if (null != mCurrentModuleInfo) {

			int connid = mCurrentModuleInfo.getConnetionID();
			if (connid >= 0) {
				int ret = p2papi.P2PSyncParameter(connid);
				Intent intent = new Intent(this, WarnDialog.class);
				Bundle bundle = new Bundle();
				bundle.putString(VALUE_WARN_TITLE, getString(R.string.dialog_title));
				if (ret == 0) {
					bundle.putString(VALUE_WARN_TIP1, getString(R.string.alert_sysc_parameter_success));
				} else {
					bundle.putString(VALUE_WARN_TIP1, getString(R.string.alert_sysc_parameter_fail));
				}
				bundle.putBoolean(VALUE_SHOW_TITLE, true);
				bundle.putBoolean(VALUE_SHOW_CANCEL_BTN, false);
				bundle.putBoolean(VALUE_SHOW_WARM, false);
				intent.putExtras(bundle);
				this.startActivityForResult(intent, 0);
			}

		}
	}

	/**
	 * Sends id, name, connection id and current password to ChangePassActivity; the new password
	 * returns under ACTIVITY_CHANGE_PASS.
	 */
	private void changeModulePass() {
		Intent intent = new Intent();
		intent.putExtra(PASS_UPDATE_BLOCK_ID, mCurrentModuleInfo.getModuleID());
		intent.putExtra(PASS_UPDATE_BLOCK_NAME, mCurrentModuleInfo.getModuleName());
		intent.putExtra(PASS_UPDATE_BLOCK_CONNID, mCurrentModuleInfo.getConnetionID());
		intent.putExtra(PASS_UPDATE_BLOCK_PASS, mCurrentModuleInfo.getModulePass());
		intent.setClass(DeviceListActivity.this, ChangePassActivity.class);
		startActivityForResult(intent, ACTIVITY_CHANGE_PASS);
	}

	/**
	 * Pauses the device refresh while the confirmation is open; onActivityResult turns it back on
	 * whatever the answer.
	 */
	private void DeleteModuleInfo() {
		changeRefreshState(false);
		Intent intent = new Intent(DeviceListActivity.this, WarnDialog.class);
		Bundle bundle = new Bundle();
		bundle.putString(VALUE_WARN_TIP1, getString(R.string.delete_alter_message));
		bundle.putString(VALUE_WARN_TITLE, getString(R.string.delete_alter_title));
		bundle.putBoolean(VALUE_SHOW_TITLE, true);
		bundle.putBoolean(VALUE_SHOW_CANCEL_BTN, true);
		bundle.putBoolean(VALUE_SHOW_WARM, false);
		intent.putExtras(bundle);
		startActivityForResult(intent, ACTIVITY_WARN_DELETE);
	}

	private void changeRefreshState(boolean isStart) {
		mNeedRefreshDeviceInfo = isStart;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String blockId;
		switch (requestCode) {
		/* 跳转到 warn 界面 回调 */
		case ACTIVITY_WARN_DELETE:
			// Refresh resumes for both OK and cancel, matching the pause in DeleteModuleInfo.
			changeRefreshState(true);
			if (resultCode == RESULT_OK) {
				blockId = mCurrentModuleInfo.getModuleID();
				ModuleDataHandler dataHandler = new ModuleDataHandler(mOpenHelper);
				// The list and the view change only after the database delete succeeds. The module
				// is closed before it is removed, and getChildAt takes an index relative to the
				// first visible row: index 7 with row 4 first on screen gives child 3.
				if (dataHandler.deleteModuleItem(blockId)) {
					mModuleInfos.get(mCurrentModuleIndex).ModuleInfoClose();
					mModuleInfos.remove(mCurrentModuleIndex);
					mAppListView.deleteItem(mAppListView.getChildAt(mCurrentModuleIndex - mAppListView.getFirstVisiblePosition()));
					refreshListView();
				}
			}
			break;

		/* 跳转到 change pass 回调 */
		case ACTIVITY_CHANGE_PASS:
			if (resultCode == RESULT_OK) {
				// Only the in-memory entry gets the new password here.
				String strNewPass = data.getStringExtra(VAL_PARAMETER_RETRUN);
				// 更新指定区块的密码
				mModuleInfos.get(mCurrentModuleIndex).setModulePass(strNewPass);
			}
			break;
		case ACTIVITY_EXIT_APP:
			// OK leaves the whole application; cancel only clears the exit flag.
			if (resultCode == RESULT_OK) {
				mIsExitSys = true;
				exitMyApp();
			} else
				mIsExitSys = false;
			break;
		}
	}

	/**
	 * Touches not taken by child views reach the gesture detector, and its result is returned as
	 * the consumed flag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {

		}

		// A leftward fling of more than 120 px moves to the next screen, and a rightward one moves
		// to the previous screen. At either end nothing changes but the fling still counts as
		// consumed. Example: on the list (1), a 200 px left fling gives 2 and shows provisioning;
		// a 100 px fling does nothing. While mGestureCanMove is false, no fling is consumed.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2, float arg3) {
			boolean isRefresh = false;
			if (mGestureCanMove) {
				if (e1.getX() - e2.getX() > 120) {
					if (mCurrentScreenIndex == SCREEN_APP_INDEX) {
						isRefresh = true;
					} else {
						mCurrentScreenIndex++;
						if (mCurrentScreenIndex == SCREEN_APP_INDEX)
							showAppSubScreen();
						else if (mCurrentScreenIndex == SCREEN_EASYLINK_INDEX)
							showEasylinkSubScreen();
						isRefresh = true;
					}

				} else if (e1.getX() - e2.getX() < -120) {
					if (mCurrentScreenIndex == SCREEN_LIST_INDEX) {
						isRefresh = true;
					} else {
						mCurrentScreenIndex--;
						if (mCurrentScreenIndex == SCREEN_LIST_INDEX)
							showListSubScreen();
						else if (mCurrentScreenIndex == SCREEN_EASYLINK_INDEX)
							showEasylinkSubScreen();
						isRefresh = true;
					}
				}
			}
			return isRefresh;
		}
	};

	/**
	 * Acts only when the state differs from mOldNetWorkState. On loss it shows the overlay for the
	 * current screen and empties both SSID fields; on return it hides that overlay and refills
	 * both SSIDs from the connection. The overlay is chosen by the screen visible at the moment of
	 * change.
	 */
	@Override
	protected void RefreshScreenByNetChange(boolean isConnected) {
		if (isConnected) {
			if (mOldNetWorkState != isConnected) {
				if (mCurrentScreenIndex == SCREEN_LIST_INDEX) {
					mNoNetErrorScreen.setVisibility(View.INVISIBLE);
				} else {
					mWifiErrorScreen.setVisibility(View.INVISIBLE);
				}

				easylinkWifiTxt.setText(getLocateWifiSSID());
				// The LAN screen copies the SSID just read, so both fields match.
				appWifiTxt.setText(easylinkWifiTxt.getText());
			}
		} else {
			if (mOldNetWorkState != isConnected) {
				if (mCurrentScreenIndex == SCREEN_LIST_INDEX) {
					mNoNetErrorScreen.setVisibility(View.VISIBLE);
				} else {
					mWifiErrorScreen.setVisibility(View.VISIBLE);
				}
				easylinkWifiTxt.setText("");
				appWifiTxt.setText("");
			}
		}
		mOldNetWorkState = isConnected;
	}

	/**
	 * Reads the SSID of the current connection and strips the surrounding quotes that WifiManager
	 * adds to readable names.
	 */
	private String getLocateWifiSSID() {
		WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = myWifiManager.getConnectionInfo();
		return EasyLinkWifiManager.removeSSIDQuotes(wifiInfo.getSSID());
	}

	private class OnListAddBtnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opening provisioning resets that screen's fields and tips.
			showEasylinkSubScreen();
		}

	}

	private class onBlockItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		}

	}

	private class OnHelpBtnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(DeviceListActivity.this, AboutActivity.class);
			startActivity(intent);
		}

	}

	private class OnEasylinkReturnBtnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showListSubScreen();
		}

	}

	private class OnEasylinkAppBtnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showAppSubScreen();
		}

	}

	private class OnEasylinkAddBtnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag was stored as an Integer and is unboxed here; each of the three tags selects
			// one action.
			int tag = (Integer) easylinkAddBtn.getTag();
			if (tag == EASYLINK_OKBTN_TAG) {
				showListSubScreen();
			} else if (tag == EASYLINK_ADDBTN_TAG) {
				startEasyLink();
			} else if (tag == EASYLINK_STOPBTN_TAG) {
				stopEasyLink();
			}
		}

	}

	private class OnAppReturnBtnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			showEasylinkSubScreen();
		}

	}

	private class OnAppAddBtnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Add starts a LAN configuration; OK returns to the list after a success.
			int tag = (Integer) appAddBtn.getTag();
			if (tag == APP_OKBTN_TAG) {
				showListSubScreen();
			} else if (tag == APP_ADDBTN_TAG) {
				startAppAdd();
			}
		}

	}

	/**
	 * A press during a run stops it. An empty SSID or password is refused with a toast. Without
	 * wifi, checkNetwork shows the alert and nothing starts. Otherwise the UI is locked, the wait
	 * tip shown, the count and success flag reset, the first transmission sent and the tick timer
	 * started.
	 */
	private void startEasyLink() {
		if (mIsEasyLinkStart) {
			stopEasyLink();
			return;
		}
		// Prefixing "" turns the Editable into a String for the length check.
		String tmpstr = "" + easylinkWifiTxt.getText();
		if (tmpstr.length() == 0) {
			DialogFactory.ToastDialog(DeviceListActivity.this, getString(R.string.dialog_title),
					getString(R.string.addquick_ssid_empty));
			return;
		}
		tmpstr = "" + easylinkPasswordTxt.getText();
		if (tmpstr.length() == 0) {
			/* 设备密码为空，请输入设备密码 */
			DialogFactory.ToastDialog(DeviceListActivity.this, getString(R.string.dialog_title),
					getString(R.string.addquick_devicepass_empty));
			return;
		}
		// The run only starts when wifi is connected; checkNetwork has already raised the alert
		// otherwise.
		if (checkNetwork("bUTTON")) {
			mNeedRefreshDeviceInfo = false;
			mIsEasyLinkStart = true;
			enableEasylinkUIAccess(false);
			tipInputView.setVisibility(View.INVISIBLE);
			tipWaitView.setVisibility(View.VISIBLE);
			tipFailView.setVisibility(View.INVISIBLE);
			tipFinishView.setVisibility(View.INVISIBLE);
			percentCount = 0;
			mIsEasylinkAddSuccess = false;
			// A failure of the first transmission is ignored, so the timer still starts and the
			// LAN polls still run.
			try {
				sendPacketData2();

			} catch (Exception e3) {
			}

			mEasylinkTimer = new Timer();
			mEasylinkTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					mTimerHandler.sendMessage(message);
				}
			};
			// The first tick comes after 1000 ms, then one every 600 ms, so tick n fires at 1000 +
			// 600 × n ms. The retransmit at tick 25 comes at about 16 s, and the stop at tick 51 at
			// about 31.6 s. The TimerTask runs on the timer's own thread, so it only posts a message
			// and leaves the views to mTimerHandler. Only a started run has a timer; stopEasyLink
			// cancels it.
			mEasylinkTimer.schedule(mEasylinkTask, 1000, 600);
		}

	}

	/**
	 * Builds a new FirstTimeConfig2 from the current fields and starts transmitting. If
	 * construction throws, the failure is ignored and transmitSettings runs on the previous
	 * transmitter; with no previous one, the resulting exception reaches the caller, which catches
	 * it.
	 */
	private void sendPacketData2() throws Exception {
		isCalled2 = true;
		try {
			firstConfig2 = getFirstTimeConfigInstance2(this);
		} catch (Exception e) {
		}
		firstConfig2.transmitSettings();

	}

	/**
	 * Reads SSID and password at each call. The fields are locked during a run, so the retransmit
	 * at tick 25 sends the same values as the first send. It also passes a null key array, the
	 * gateway address and a fixed device string.
	 */
	private FirstTimeConfig2 getFirstTimeConfigInstance2(FirstTimeConfigListener apiListener) throws Exception {
		String ssidFieldTxt = "" + easylinkWifiTxt.getText();
		String passwdTxt = "" + easylinkPasswordTxt.getText();
		String deviceInput = "WMF02";
		if (deviceInput.length() == 0)
			deviceInput = "EMW3161";
		byte[] totalBytes = null;
		return new FirstTimeConfig2(apiListener, passwdTxt, totalBytes, getWiFiManagerInstance().getGatewayIpAddress(),
				ssidFieldTxt, deviceInput);
	}

	/**
	 * Locks or unlocks the entry fields, the return and LAN buttons and swiping. Locking also
	 * turns the action button into stop; unlocking turns it back to add, and a later
	 * setEasylinkBtn(false) can change it to OK.
	 */
	private void enableEasylinkUIAccess(boolean isEnable) {
		easylinkWifiTxt.setEnabled(isEnable);
		easylinkPasswordTxt.setEnabled(isEnable);
		easylinkReturnBtn.setEnabled(isEnable);
		easylinkAppBtn.setEnabled(isEnable);
		mGestureCanMove = isEnable;
		if (isEnable) {
			easylinkAddBtn.setTag(EASYLINK_ADDBTN_TAG);
			easylinkAddBtn.setBackgroundResource(R.drawable.cm_device_add_format);
		} else {
			easylinkAddBtn.setTag(EASYLINK_STOPBTN_TAG);
			easylinkAddBtn.setBackgroundResource(R.drawable.cm_device_stop_format);

		}
	}

	/**
	 * Both calls happen inside startAppAdd in one pass on the main thread, so the views are
	 * disabled only while the blocking configuration call runs.
	 */
	private void enableAppUIAccess(boolean isEnable) {
		appWifiTxt.setEnabled(isEnable);
		appPasswordTxt.setEnabled(isEnable);
		appReturnBtn.setEnabled(isEnable);
		appAddBtn.setEnabled(isEnable);
	}

	/* 停止定时器 定时器回调函数 */
	private void stopEasyLink() {
		// Ends a run whether the user stopped it, a poll succeeded or it timed out. The running
		// flag is cleared first, so ticks still queued in mTimerHandler are ignored. The timer is
		// cancelled, transmission stopped and progress reset. A saved module shows the finish tip
		// and the OK button; otherwise the fail tip shows and the button stays add.
		mIsEasyLinkStart = false;
		if (mEasylinkTimer != null) {
			mEasylinkTimer.cancel();
			mEasylinkTimer = null;
		}
		if (firstConfig2 != null) {
			stopPacketData2();
		}
		mProgThreadLoop = false;
		enableEasylinkUIAccess(true);
		mProgressBar.setProgress(0);
		mProgressTxt.setText("0%");
		if (!mIsEasylinkAddSuccess) {
			tipInputView.setVisibility(View.INVISIBLE);
			tipWaitView.setVisibility(View.INVISIBLE);
			tipFailView.setVisibility(View.VISIBLE);
			tipFinishView.setVisibility(View.INVISIBLE);
		} else {
			tipInputView.setVisibility(View.INVISIBLE);
			tipWaitView.setVisibility(View.INVISIBLE);
			tipFailView.setVisibility(View.INVISIBLE);
			tipFinishView.setVisibility(View.VISIBLE);
			setEasylinkBtn(false);
		}
	}

	private void stopPacketData2() {
		try {
			isCalled2 = false;
			firstConfig2.stopTransmitting();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created on the main thread when the activity is built, so ticks posted from the timer thread
	 * are handled on the UI thread, where views may change.
	 */
	Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				updateEasyLinkProgress();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * On each tick: shows percentCount and twice that as a percentage (count 13 reads 26%). Tick
	 * 25 retransmits. The listed ticks from 7 to 50 poll the LAN, and the first hit marks success
	 * and stops. Count 51 is above the total and stops with the fail tip. Because the branches are
	 * else-ifs, tick 25 only retransmits.
	 */
	private void updateEasyLinkProgress() {
		if (mIsEasyLinkStart) {
			mProgressBar.setProgress(percentCount);
			mProgressTxt.setText(percentCount * 2 + "%");
			if (percentCount == 25) {
				try {
					sendPacketData2();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (percentCount == 7 || percentCount == 10 || percentCount == 13 || percentCount == 16
					|| percentCount == 19 || percentCount == 23 || percentCount == 26 || percentCount == 29
					|| percentCount == 32 || percentCount == 35 || percentCount == 38 || percentCount == 41
					|| percentCount == 44 || percentCount == 47 || percentCount == 50) {
				if (!mIsEasylinkAddSuccess) {
					if (SaveLocalAfterEasyLink()) {
						mIsEasylinkAddSuccess = true;
						stopEasyLink();
					} else {
						mIsEasylinkAddSuccess = false;
					}
				}

			} else if (percentCount > PROGRESS_BAR_TOTAL) {
				stopEasyLink();
			}
			// Runs even after a stop inside this tick; the cleared running flag makes later ticks
			// no-ops.
			percentCount++;

		} else
			return;
	}

	/**
	 * Searches the LAN and walks the results. Each id that passes P2PValidateMID in upper case and
	 * is not yet in the database is added under its own id as name and starts connecting. Returns
	 * true if any result validates, even one already saved; otherwise, including when nothing is
	 * found, it returns false.
	 */
	private boolean SaveLocalAfterEasyLink() {
		boolean isSuccess = false;
		p2papi.SearchResult sr = p2papi.P2PSearchModulesFromLAN();
		int nCount = sr.nCount;
		if (nCount > 0) {
			String moduleId = "";
			String modulePass = "";
			for (int k = 0; k < nCount; k++) {
				// SearchResult holds eight fixed slots, and k selects slot k + 1.
				switch (k) {
				case 0:
					moduleId = sr.MID1;
					modulePass = sr.MPass1;
					break;
				case 1:
					moduleId = sr.MID2;
					modulePass = sr.MPass2;
					break;
				case 2:
					moduleId = sr.MID3;
					modulePass = sr.MPass3;
					break;
				case 3:
					moduleId = sr.MID4;
					modulePass = sr.MPass4;
					break;
				case 4:
					moduleId = sr.MID5;
					modulePass = sr.MPass5;
					break;
				case 5:
					moduleId = sr.MID6;
					modulePass = sr.MPass6;
					break;
				case 6:
					moduleId = sr.MID7;
					modulePass = sr.MPass7;
					break;
				case 7:
					moduleId = sr.MID8;
					modulePass = sr.MPass8;
					break;
				default:
					break;
				}
				if (moduleId.length() >= 0) {
					String moduleName = moduleId;
					if (p2papi.P2PValidateMID(moduleId.toUpperCase()) == 0) {
						ModuleDatabaseHelper openHelper = new ModuleDatabaseHelper(this);
						ModuleDataHandler dataHandler = new ModuleDataHandler(openHelper);
						// A module already saved is not added again but still counts as success,
						// so provisioning a known module ends the run with the finish tip.
						if (!dataHandler.itemModuleIdIsExist(moduleId)) {
							AddDeviceInfo(moduleId, moduleName, modulePass, true);
						}
						isSuccess = true;
					}
				}
			}
		} else {
			Log.w("ADD_MOD", "------no module found-----");
		}
		return isSuccess;
	}

	/**
	 * Builds a module with unknown type, idle state, no connection type and a new connection id,
	 * starts its thread and saves it through addSavedDevice. When asked to read state, it turns
	 * the refresh on, makes one connect attempt on the newest list entry now and starts the
	 * repeating connect loop 20 ms later.
	 */
	private void AddDeviceInfo(String deviceId, String deviceName, String devicePassword, boolean isToReadState) {
		ModuleInfo myDevice = new ModuleInfo();
		myDevice.setModuleID(deviceId);
		myDevice.setModuleName(deviceName);
		myDevice.setModulePass(devicePassword);
		myDevice.setDeviceType(DEVICE_TYPE_NONE);
		myDevice.setModuleState(DEVICE_STATE_IDLE);
		myDevice.setModuleSubState(CONNECT_TYPE_NONE);
		myDevice.setConnetionID(p2papi.P2PGetConnID());
		myDevice.setOfflineCounter(0);
		myDevice.setHasDataToSend(false);
		myDevice.setLoop_times(0);
		myDevice.initThread(0, mMessageHandler);
		addSavedDevice(myDevice);
		if (isToReadState) {
			// The newest entry is the one addSavedDevice just appended.
			int index = mModuleInfos.size() - 1;
			mNeedRefreshDeviceInfo = true;
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					DoConnectToScRepeat();
				}

			}, 20);
			mModuleInfos.get(index).ConnectModuleAgain();
		}

	}

	/**
	 * Always targets the last entry in mModuleInfos. While that entry is not connected, it asks it
	 * to connect again and schedules itself on mHandler 3000 ms later. Once the state reads
	 * connected, no further retry is posted.
	 */
	private void DoConnectToScRepeat() {
		int index = mModuleInfos.size() - 1;
		final ModuleInfo myDevice = mModuleInfos.get(index);
		if (myDevice.getModuleState() != DEVICE_STATE_CONNECTTED) {
			myDevice.ConnectModuleAgain();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					DoConnectToScRepeat();
				}

			}, 3000);
		}
	}

	/**
	 * Without wifi, marks the alert visible, prepares the dialog manager and shows the no-network
	 * alert. The result gates startEasyLink.
	 */
	private boolean checkNetwork(String str) {
		boolean isConnected = true;
		if (!getWiFiManagerInstance().isWifiConnected()) {
			sIsNetworkAlertVisible = true;
			mDialogManager = new EasyLinkDialogManager(this);
			showDialog(NO_NETWORK_DIALOG_ID);
			isConnected = false;
		}
		return isConnected;
	}

	/**
	 * Configures the first module found on the LAN. It stops with a toast when no module is found
	 * or the SSID is empty. The config holds the module's id and password, the typed SSID and key,
	 * channel 0, open authentication, four server addresses and the port. Result 0 turns the
	 * button to OK and adds the module 5 s later; known error codes get their own message, others
	 * a generic one, and the button stays add.
	 */
	private void startAppAdd() {
		LookForModule();
		if (mSearchedModId.length() == 0) {
			DialogFactory.ToastDialog(this, getString(R.string.dialog_title),
					getString(R.string.addmanual_searchbtn_str2));
			return;
		}
		if (appWifiTxt.getText().length() == 0) {
			DialogFactory.ToastDialog(this, getString(R.string.dialog_title),
					getString(R.string.addmanual_wifi_str));
		} else {
			enableAppUIAccess(false);
			p2papi.ConfigParameter cfg = new p2papi().new ConfigParameter();
			cfg.strMID = mSearchedModId;
			cfg.strMPass = mSearchedModPass;
			cfg.strSSID = "" + appWifiTxt.getText();
			cfg.nChannel = 0;
			cfg.nAuthMode = AUTH_MODE.AUTH_OPEN;
			cfg.nEncryType = 4;
			cfg.strKey = "" + appPasswordTxt.getText();
			cfg.nKeyFomrat = KEY_FORMAT.KEY_HEX;
			cfg.strP2PServerAddr1 = P2P_SERVER_ADDRESS1;
			cfg.strP2PServerAddr2 = P2P_SERVER_ADDRESS2;
			cfg.strP2PServerAddr3 = P2P_SERVER_ADDRESS3;
			cfg.strP2PServerAddr4 = P2P_SERVER_ADDRESS4;
			cfg.nP2PServerPort = P2P_PORT;

			// Blocks until the module answers or an error code returns; the switch below maps that
			// code.
			int ret = p2papi.P2PConfigModuleFromLAN(cfg);
			String errorStr = "";
			switch (ret) {
			case ERROR_MODULE_NOT_FOUND:
				errorStr = getResources().getString(R.string.editadd_log_module_not_found);
				break;
			case ERROR_READ_TIMEOUT:
				errorStr = getResources().getString(R.string.editadd_log_acktimeout);
				break;
			case ERROR_INVALID_MID:
				errorStr = getResources().getString(R.string.editadd_log_invalid_mid);
				break;
			case 0:
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Reads mSearchedModId when it runs, 5000 ms later, not when it was
						// posted.
						DealWithSuccess(mSearchedModId);
					}

				}, 5000);
				break;
			default:
				errorStr = getResources().getString(R.string.editadd_log_other_error);
				break;
			}
			if (ret == 0) {
				showAppAddBtn(false);
			} else {
				showAppAddBtn(true);
				DialogFactory.ToastDialog(this, getString(R.string.dialog_title), errorStr);
			}
			enableAppUIAccess(true);

		}
	}

	/**
	 * Uses only the first search result. Empty strings stand for none found, so callers can test
	 * length without a null check.
	 */
	private void LookForModule() {
		p2papi.SearchResult sr = p2papi.P2PSearchModulesFromLAN();
		int nCount = sr.nCount;
		if (nCount > 0) {
			mSearchedModId = sr.MID1;
			mSearchedModName = mSearchedModId;
			mSearchedModPass = sr.MPass1;
		} else {
			mSearchedModId = "";
			mSearchedModName = "";
			mSearchedModPass = "";
		}
	}

	/**
	 * Tag and image change together; OnAppAddBtnClickListenerImpl branches on the tag.
	 */
	private void showAppAddBtn(boolean isadd) {
		if (isadd) {
			appAddBtn.setTag(APP_ADDBTN_TAG);
			appAddBtn.setBackgroundResource(R.drawable.cm_device_add_format);
		} else {
			appAddBtn.setTag(APP_OKBTN_TAG);
			appAddBtn.setBackgroundResource(R.drawable.cm_device_ok_format);
		}
	}

	/**
	 * Adds the configured module if its upper-cased id passes P2PValidateMID and it is not saved
	 * yet, using the searched name and password, then starts connecting to it.
	 */
	public void DealWithSuccess(String moduleId) {
		if (p2papi.P2PValidateMID(moduleId.toUpperCase()) == 0) {
			ModuleDatabaseHelper openHelper = new ModuleDatabaseHelper(this);
			ModuleDataHandler dataHandler = new ModuleDataHandler(openHelper);
			if (!dataHandler.itemModuleIdIsExist(moduleId)) {
				AddDeviceInfo(moduleId, mSearchedModName, mSearchedModPass, true);
			}
		}
	}

	/**
	 * Creates the manager on first use and reads the connected IP address only then, so ipAddr
	 * does not follow later network changes.
	 */
	public EasyLinkWifiManager getWiFiManagerInstance() {
		if (mWifiManager == null) {
			mWifiManager = new EasyLinkWifiManager(this);
			ipAddr = mWifiManager.getCurrentIpAddressConnectedInt();
		}
		return mWifiManager;
	}

	/**
	 * The TimerTask runs on the timer's thread, so the check is passed to runOnUiThread before
	 * showDialog touches views.
	 */
	void timerDelayForAPUpdate() {
		int periodicDelay = 1000; // milliseconds
		int timeInterval = 3 * 60 * (1000); // milliseconds
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ((!sIsNetworkAlertVisible) && !getWiFiManagerInstance().isWifiConnected()) {
							showDialog(NO_NETWORK_DIALOG_ID);
						}
					}
				});
			}
		}, periodicDelay, timeInterval);
	}

	/**
	 * Closes every module's connection and cancels the wifi check before the base teardown;
	 * transmission is already stopped in onStop.
	 */
	@Override
	protected void onDestroy() {
		firstConfig2 = null;
		for (int i = 0; i < mModuleInfos.size(); i++) {
			mModuleInfos.get(i).ModuleInfoClose();
		}
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Drops the transmitter, closes every module, cancels the wifi check and clears both handlers.
	 * With mIsExitSys true it also cleans broadcasts, finishes this screen and closes every
	 * activity registered with ExitApplication. With it false, the caller finishes only this
	 * screen.
	 */
	private void exitMyApp() {
		firstConfig2 = null;
		for (int i = 0; i < mModuleInfos.size(); i++) {
			mModuleInfos.get(i).ModuleInfoClose();
		}
		timer.cancel();
		mHandler = null;
		mTimerHandler = null;
		if (mIsExitSys) {
			cleanBroadcast();
			finish();
			ExitApplication.getInstance().exit();
		}

	}

	/**
	 * Turns each transmitter event into message 6, 7 or 8 for handler, which shows the matching
	 * dialog on the main thread. A null error makes printStackTrace throw, and the empty catch
	 * absorbs that.
	 */
	@Override
	public void onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent event, Exception error) {
		try {
			error.printStackTrace();
		} catch (Exception e) {
		}
		switch (event) {
		case FTC_SUCCESS:
			handler.sendEmptyMessage(6);
			break;
		case FTC_ERROR:
			handler.sendEmptyMessage(7);
			break;
		case FTC_TIMEOUT:
			handler.sendEmptyMessage(8);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the message code as the dialog type, then stops transmission after any message,
	 * including codes it does not handle.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				showConnectionSuccess(6);
				break;
			case 7:
				showFailureAlert(7);
				break;
			case 8:
				showConnectionTimedOut(8);
				break;
			default:
				break;
			}
			stopPacketData2();
		}
	};

	/**
	 * Creates the dialog manager on first use and shows the dialog for the given type; the success
	 * and timeout methods below work the same way.
	 */
	private void showFailureAlert(int dialogType) {
		if (mDialogManager == null) {
			mDialogManager = new EasyLinkDialogManager(this);
		}
		mDialogManager.showCustomAlertDialog(dialogType);
	}

	private void showConnectionSuccess(int dialogType) {
		if (mDialogManager == null) {
			mDialogManager = new EasyLinkDialogManager(this);
		}
		mDialogManager.showCustomAlertDialog(dialogType);
	}

	private void showConnectionTimedOut(int dialogType) {
		if (mDialogManager == null) {
			mDialogManager = new EasyLinkDialogManager(this);
		}
		mDialogManager.showCustomAlertDialog(dialogType);
	}

	/**
	 * Stops transmission and pauses the refresh whenever the screen is hidden. If no transmitter
	 * exists, stopPacketData2 catches and prints the exception. onResume restarts the refresh only
	 * on the list screen.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		stopPacketData2();
		mNeedRefreshDeviceInfo = false;
	}

	/**
	 * Back or home on the list asks to exit through a WarnDialog under ACTIVITY_EXIT_APP. On
	 * provisioning it returns to the list, and on the LAN screen to provisioning. These cases
	 * return true, so the key is consumed; any other key goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuc = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			switch (mCurrentScreenIndex) {
			case SCREEN_LIST_INDEX:
				/* 退出APP */
				Intent intent = new Intent(this, WarnDialog.class);
				Bundle bundle = new Bundle();
				bundle.putString(VALUE_WARN_TIP1, getString(R.string.exit_alter_message));
				bundle.putString(VALUE_WARN_TITLE, getString(R.string.exit_info_title));
				bundle.putBoolean(VALUE_SHOW_TITLE, true);
				bundle.putBoolean(VALUE_SHOW_CANCEL_BTN, true);
				bundle.putBoolean(VALUE_SHOW_WARM, false);
				intent.putExtras(bundle);
				this.startActivityForResult(intent, ACTIVITY_EXIT_APP);
				break;
			case SCREEN_EASYLINK_INDEX:
				showListSubScreen();
				break;
			case SCREEN_APP_INDEX:
				showEasylinkSubScreen();
				break;
			default:
				isSuc = super.onKeyDown(keyCode, event);
				break;
			}
			break;
		default:
			isSuc = super.onKeyDown(keyCode, event);
			break;
		}
		return isSuc;
	}

	/**
	 * Dismisses a still-visible previous alert, then builds and shows a non-cancelable no-network
	 * alert. The later setCancelable(false) overrides the earlier true. OK clears
	 * sIsNetworkAlertVisible so the checks may raise the alert again.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		try {
			if (alert != null) {
				if (alert.isShowing()) {
					alert.dismiss();
				}
			}
		} catch (Exception e) {
		}

		switch (id) {
		case NO_NETWORK_DIALOG_ID:
			sIsNetworkAlertVisible = true;
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setCancelable(true).setTitle(getResources().getString(R.string.alert_easylink_title))
					.setMessage(getResources().getString(R.string.alert_no_network_title)).setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							sIsNetworkAlertVisible = false;
						}
					});
			alert = builder1.create();
			alert.show();
			break;
		}

		return super.onCreateDialog(id);
	}

}
