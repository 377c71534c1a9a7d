/*
 * Base activity that the app's other screens extend. On creation it stores the screen size and the
 * application's x/y ratios, registers for Wi-Fi and connectivity broadcasts, and adds itself to
 * ExitApplication. startConnectToSever starts a thread that retries the server connection and
 * reports back through handlers, which call empty hooks that subclasses override. startTimer
 * drives a 300 ms poll that reads from the current module's connection, sends queued commands or
 * keep-alives, and marks the module idle once it stops answering. onDestroy removes pending
 * messages, cancels the timer and stops the thread.
 */
package calvovik.singfunone_and;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.calvovik.p2papi;

import java.util.Timer;
import java.util.TimerTask;

import calvovik.mode.ModuleInfo;

public class BaseActivity extends Activity implements AppConstants {
	private static final String TAG = "ONE_BASE";
	/**
	 * Public delay constant; the code here does not use it.
	 */
	public static final int CM_DELAY_TIMES = 500;
	//ui coordinate
	protected float xratio;
	protected float yratio;
	protected int   mScreenWidth = 0;
	protected int   mScreenHeight = 0;
	protected  MyNewApplication mApplication;
	/**
	 * Reset to false in iniScreenRate, so the timer poll does nothing until a subclass sets it
	 * true.
	 */
	protected boolean mNeedRefreshDeviceInfo = false;
	/**
	 * Written by the connect thread and read by DsnAnalysHandler, so a FINISH message only
	 * triggers its hook while this is still true.
	 */
	public boolean mDsnAnalyFinish = false;
	public boolean mDsnAnalyTheadLoop = false;
	private DsnAnalyThead mDsnAnalyThead = null;
	private DsnAnalysHandler mDsnParseHandler = null;
	/**
	 * Set only on the handler's thread after the first connect attempt has been reported; it also
	 * gates synthesizeWithDevice.
	 */
	public  boolean mSeverFirstAnalyDone = false;
	protected MessageHandler mMessageHandler = null;
	/**
	 * Last state passed to RefreshScreenByNetChange; starts false in onCreate.
	 */
	protected boolean mOldNetWorkState;
	private Timer   mTimer = null;
	private TimerTask mRefresTask;
	private boolean   mStopMessageFlag = false;
	protected ModuleInfo mCurrentModuleInfo = null;
	protected int        mCurrentModuleIndex = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iniScreenRate();

		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); 
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mOldNetWorkState = false;
		// Registered here for the activity's lifetime; cleanBroadcast is the matching unregister.
		registerReceiver(mBroadcastReceiver, intentFilter); 
		
		ExitApplication.getInstance().addActivity(this);
		
	}
	
	
	/*******************************************************************************************
	 ************************************  p2p message handler *********************************
	 ******************************************************************************************/
	protected void startConnectToSever(){
		mDsnAnalyFinish = false;
		// Both handlers use the no-argument constructor, so they bind to the calling thread's
		// looper; call this from the UI thread so the hooks run there.
		mDsnParseHandler = new DsnAnalysHandler();
		mDsnAnalyTheadLoop = true;
	   	mDsnAnalyThead = new DsnAnalyThead();
		mDsnAnalyThead.start();
		mMessageHandler = new MessageHandler();
	}
  
	class DsnAnalyThead extends Thread{
		public void run() {
			
			// The loop runs until a connect returns 0 or exitBaseApp clears the flag; a failed
			// attempt waits 10 seconds, while an exception retries straight away.
			while(mDsnAnalyTheadLoop){
				try{	
					int ret = p2papi.P2PConnectServer();
				
					// Can post FIRST_DONE again on each retry before the handler sets the flag,
					// which is why the handler checks the flag too.
					if(!mSeverFirstAnalyDone){
						if(mDsnParseHandler != null)
							mDsnParseHandler.sendMessage(mDsnParseHandler.obtainMessage(MSG_DSN_ANALYS_FIRST_DONE));
					}
					
					mDsnAnalyFinish = false;
					if(ret == 0){
						mDsnAnalyTheadLoop = false;
						// The null check drops results once exitBaseApp has cleared the handler.
						if(mDsnParseHandler != null){
							mDsnAnalyFinish = true;
							mDsnParseHandler.sendMessage(mDsnParseHandler.obtainMessage(MSG_DSN_ANALYS_FINISH));
						}
						
					}else{
						Log.w("DsnAnalyThead", "dsnAnaly  failed......");
						try {
							// interrupt() from exitBaseApp ends this wait early, and the cleared
							// loop flag then ends the thread.
							sleep(10*1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
			
				}catch (Exception e) {
					mDsnAnalyFinish = false;
					e.printStackTrace();
					System.out.println("ini UdpService-------->" + e.getMessage());
				}
			}
			
		}
	};	
	
	protected void returnToRefreshView(){}
	protected void analysFinishToRefresh(){}
	protected void analysFirstDoneToRefresh(){}
	
	public class DsnAnalysHandler extends Handler{
		public DsnAnalysHandler(){}
		public DsnAnalysHandler(Looper looper){
			super(looper);
		}
		
		public void handleMessage(Message msg){
			switch(msg.what){
    		case MSG_DSN_ANALYS_FINISH:
    			if(mDsnAnalyFinish)
    				analysFinishToRefresh();
    			break;
    		   		
    		case MSG_DSN_ANALYS_FIRST_DONE:
    			// Makes analysFirstDoneToRefresh run once even if several FIRST_DONE messages
    			// arrive.
    			if(!mSeverFirstAnalyDone){
    				analysFirstDoneToRefresh();
    				mSeverFirstAnalyDone = true;
    			}
    			break;
    			
    		}
		}
	}
	
	
	public class MessageHandler extends Handler {
		public MessageHandler() { }
		public MessageHandler(Looper looper) {
			super(looper);
		}
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {

			case MSG_MODULE_STATE_CHANGE:
				returnToRefreshView();
				break;
			
			// arg1 carries the connection id or, for MSG_CLOSE_OTHER_MODULE, the id to keep open.
			case MSG_CONNECT_SUCCESS:
				connectSuccess(msg.arg1);
				break;
			
			case MSG_CLOSE_OTHER_MODULE:
				closeOtherSc(msg.arg1);
				break;
				
			}
		}
	}
	
	protected void closeOtherSc(int notCloseID){ }
	protected void connectSuccess(int ConnctionID){}

	
	/******************** Wifi event *****************/
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {  
			boolean isWifiConnected;

			final String action = intent.getAction();

			// A disabled or disabling Wi-Fi radio is reported as disconnected, and the method
			// returns without checking the other actions.
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {          
				int wifiState = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE, 0);

				if (wifiState == WifiManager.WIFI_STATE_DISABLED || wifiState == WifiManager.WIFI_STATE_DISABLING) {
					//     wifi  disconnect
					RefreshScreenByNetChange(false);
					return ;
				}

			} 

			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo networkInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO) ;
				if (null != networkInfo) {
					NetworkInfo.State state = networkInfo.getState();
					// This branch reports only the connected case; a disconnect reaches the
					// subclass through the other two actions.
					isWifiConnected = state == NetworkInfo.State.CONNECTED;
					
					if(isWifiConnected)
					    RefreshScreenByNetChange(isWifiConnected);
				}
				
			}

			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				NetworkInfo netInfo= intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (netInfo != null) {
					if(NetworkInfo.State.CONNECTED==netInfo.getState()) {	
						RefreshScreenByNetChange(true);
					}else{
						RefreshScreenByNetChange(false);
					}	                
				}
			}	
			

		}  
	};
	
	
	/**
	 * The base version only records the state; subclasses override it to update their views.
	 */
	protected void RefreshScreenByNetChange(boolean connect){
		
		mOldNetWorkState = connect;
	}

	
	
	private void iniScreenRate(){
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）	
		mApplication = (MyNewApplication)getApplicationContext();			
		xratio = mApplication.getXratio();
	 	yratio = mApplication.getYratio();	
	 	mNeedRefreshDeviceInfo = false;
		
	}
	
	
	
	protected void startTimer(){
		mTimer = new Timer();
		// The task runs on the Timer's thread, so it only posts a message and leaves the device
		// work to mTimerHandler on the UI looper.
		mRefresTask = new TimerTask() {  
			   public void run() {  
			    Message message = new Message();  
			   message.what = 1;  
			   mTimerHandler.sendMessage(message);  
			   }  
			};  
		// The first tick comes after 1000 ms, then one every 300 ms until exitBaseApp cancels the
		// timer.
		mTimer.schedule(mRefresTask,1000,300);
			
	}

	Handler mTimerHandler = new Handler(){
		public void handleMessage(Message Msg){
			
			switch(Msg.what){
				
			case 1:
				synthesizeWithDevice();
				break;
				
			}
			
			super.handleMessage(Msg);
		}
		
	};
	
	
	
	//we need to read data from SC
	private void synthesizeWithDevice(){
		
		// Polls only after the first server attempt, when a subclass has asked for refresh and the
		// module is connected with a real connection id.
		if(mSeverFirstAnalyDone == false) return;

		if(mNeedRefreshDeviceInfo == false ||  mCurrentModuleInfo == null)
			return ;
		if(mCurrentModuleInfo.getModuleState() != DEVICE_STATE_CONNECTTED)
			return;
		
		int connid = mCurrentModuleInfo.getConnetionID();
		if(connid == USELESS_CONNECTID)
			return;

		byte[] mReadBuffer = new byte[1000];
		int ret = p2papi.P2PRead(connid, mReadBuffer, 1000, 1);
		
		// Any data received clears the offline counter, so the counter read below is 0 on that
		// tick.
		if(ret > 0){
			//reset counters
			mCurrentModuleInfo.setOfflineCounter(0);
			DoWithDataFromSC(mReadBuffer, mCurrentModuleIndex, ret);
		}
		
		
		//check TimeDelay
		//check error
		int loop_delay_times = LOOP_TIMES_RELAY;  // timer ticks before a keep-alive is sent
		long max_delay_time = TIME_OUT_RLY; //60s
		
		int subState = mCurrentModuleInfo.getModuleSubState();
		// LAN and P2P links use the direct limits, and any other sub-state keeps the relay limits.
		if(subState == CONNECT_TYPE_LAN  || subState == CONNECT_TYPE_P2P){
		    loop_delay_times = LOOP_TIMES_DIRECT;
		    max_delay_time = TIME_OUT_DIRECT; //30S
		}
		
		long timeOut = p2papi.P2PGetElapsedTimeOfLastPacket(connid);
		
		int offlineCounter = mCurrentModuleInfo.getOfflineCounter();
		boolean isNormal = false;
		// The module counts as offline only when both the packet timeout is exceeded and the
		// counter has reached 10. With a counter of 9 and the timeout passed, one more write sets
		// it to 10; the next silent tick then marks the module idle.
		if(timeOut > max_delay_time){
			if(offlineCounter < 10)
			    isNormal = true;
		}else
		    isNormal = true;
    
        if(isNormal){
       
			//send Cmd to scene controller
			if(mCurrentModuleInfo.isHasDataToSend()){
				byte[] mSendData = getSendData(mCurrentModuleInfo.getSend_cmd(), 
						                mCurrentModuleInfo.getSend_param1(),
						                mCurrentModuleInfo.getSend_param2(),
						                mCurrentModuleInfo.getSend_param3());
				
				p2papi.P2PWrite(connid, mSendData, mSendData.length);
				mCurrentModuleInfo.setLoop_times(0);
				mCurrentModuleInfo.setHasDataToSend(false);
				// Each write without a reply raises the offline counter; a read with data resets
				// it.
				mCurrentModuleInfo.setOfflineCounter(offlineCounter+1);
			}else{
				int loop_times = mCurrentModuleInfo.getLoop_times();
				loop_times += 1;
				mCurrentModuleInfo.setLoop_times(loop_times);
				// When nothing is queued, a keep-alive frame of all zero fields is sent once
				// loop_times passes the limit, and the count then starts again.
				if(loop_times > loop_delay_times){
					byte[] mSendData = getSendData(0, 0, 0, 0);
					
					p2papi.P2PWrite(connid, mSendData, mSendData.length);
					mCurrentModuleInfo.setLoop_times(0);
					mCurrentModuleInfo.setOfflineCounter(offlineCounter+1);
				}
			
			}
			
        }else{
        	// Sets the state to idle, so the guard above stops further polls until the state is
        	// set back to connected.
        	mCurrentModuleInfo.setModuleState(DEVICE_STATE_IDLE);
        	deviceOutline();
        	
        }
        
        
		
	}
	
	/**
	 * Builds a 10-byte frame: SOI, then the high and low nibble of cmd and of each param, then
	 * APP_EOI. Only the low 8 bits of each value are sent; cmd 0x35 becomes bytes 0x03, 0x05.
	 */
	protected byte[] getSendData(int cmd, int param1, int param2, int param3){
		byte[] mSendData = new byte[10]; 
		mSendData[0] = SOI;
		mSendData[1] = (byte)((cmd >> 4)&0x0f);
		mSendData[2] = (byte)(cmd&0x0f);
		mSendData[3] = (byte)((param1 >> 4)&0x0f);
		mSendData[4] = (byte)(param1&0x0f);
		mSendData[5] = (byte)((param2 >> 4)&0x0f);
		mSendData[6] = (byte)(param2&0x0f);
		mSendData[7] = (byte)((param3 >> 4)&0x0f);
		mSendData[8] = (byte)(param3&0x0f);
		mSendData[9] = APP_EOI;	
		
		return mSendData;
	}
	
	/**
	 * Subclasses override this to parse the data; the base version only marks the module connected
	 * and clears the counter.
	 */
	protected void DoWithDataFromSC(byte[] dataReceive, int moduleIndex, int dataLen){
		//reset counters
		mCurrentModuleInfo.setModuleState(DEVICE_STATE_CONNECTTED);
		mCurrentModuleInfo.setOfflineCounter(0);
	}
	
	
	
	protected void  deviceOutline(){};
	
	private void stopMessageHandler(){
		
		if(mMessageHandler != null){
			mMessageHandler.removeMessages(MSG_MODULE_STATE_CHANGE);
			mMessageHandler.removeMessages(MSG_CONNECT_SUCCESS);
			mMessageHandler.removeMessages(MSG_CLOSE_OTHER_MODULE);
		}
		if(mDsnParseHandler != null)
			mDsnParseHandler.removeMessages(MSG_DSN_ANALYS_FINISH);
		
		if(mTimerHandler != null)
			mTimerHandler.removeMessages(1);
	}
	
	//注销广播接收者
	public void cleanBroadcast(){
		if(mBroadcastReceiver != null){
		   // Android throws IllegalArgumentException if the receiver is not registered, so call
		   // this once per registration.
		   unregisterReceiver(mBroadcastReceiver); 
		}
	}
	
	
	private void exitBaseApp(){
		 // Pending messages are removed first so no queued tick or hook runs after teardown
		 // starts.
		 stopMessageHandler();
		
		 if(mTimer != null)
			 mTimer.cancel();

		 mMessageHandler = null;
		 mTimerHandler = null;
		 mDsnParseHandler = null;
		 
		 // Clearing the flag before interrupt stops the loop after the current attempt or sleep.
		 mDsnAnalyTheadLoop = false;
		 if(mDsnAnalyThead != null)
	             mDsnAnalyThead.interrupt();
		 mDsnAnalyThead = null;
	}

	protected void ShowStatusBar(boolean bShow){
		if (bShow) {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			// Clearing FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS shows the status bar again; the
			// else branch sets both flags to hide it.
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN ;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);    
		}
	}



	

	@Override
	protected void onDestroy() {
		
	    exitBaseApp();
	    super.onDestroy();
  	}
	
	//*******************************************************************************
	 //*************************** change the system sound volume *****************
	 //******************************************************************************
	 public void changeSoundVolume(int addvol, boolean isadd){
		   
		    AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			
			// Uses the music stream; floats hold the values but the result is cast back to int.
			float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(isadd == true){
				// The result is clamped to the range 0 to max. With max 15, current 14 and addvol
				// 3, the sum of 17 becomes 15; lowering below zero gives 0.
				audioCurrentVolumn += addvol;
				if(audioCurrentVolumn>audioMaxVolumn)
					audioCurrentVolumn=audioMaxVolumn;
			}else{
				audioCurrentVolumn -= addvol;
				if(audioCurrentVolumn <= 0)
					audioCurrentVolumn =0;
			}		
			
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)audioCurrentVolumn, 0);
	}

}
