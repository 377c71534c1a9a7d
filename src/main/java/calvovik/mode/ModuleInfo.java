/*
 * Holds one saved module's stored fields and its live link state, and runs connect and disconnect
 * through p2papi on a HandlerThread of its own. initThread must run first; until then, connect and
 * disconnect requests post nothing. Each worker step writes moduleState and, when a handler was
 * given, sends it MSG_MODULE_STATE_CHANGE, plus MSG_CONNECT_SUCCESS carrying the connection id
 * after a good connect. ModuleInfoClose stops the reports, disconnects and ends the worker.
 */
package calvovik.mode;

import android.os.Handler;
import android.os.HandlerThread;

import com.calvovik.p2papi;

import calvovik.singfunone_and.AppConstants;

/**
 * One saved module: its stored data, its link state and the command waiting to be sent. The link
 * is opened and closed on the module's own worker thread, which reports to the screen's handler.
 */
public class ModuleInfo implements AppConstants {

	private String moduleID;
	private String moduleName;
	private String modulePass;
	private int deviceType = DEVICE_TYPE_NONE;
	// DEVICE_STATE_*; 2 is connected
	private volatile int moduleState = DEVICE_STATE_IDLE;
	// the connection type, CONNECT_TYPE_*
	private volatile int moduleSubState = CONNECT_TYPE_NONE;
	/**
	 * Must hold an id obtained from p2papi before ConnectModuleAgain; every p2papi call in this
	 * class passes it.
	 */
	private int connetionID = USELESS_CONNECTID;
	private int offlineCounter = 0;
	private int loop_times = 0;
	private boolean hasDataToSend = false;
	private int send_cmd, send_param1, send_param2, send_param3;
	private boolean editing = false;
	private boolean changed = false;

	private HandlerThread mWorker = null;
	private Handler mWorkHandler = null;
	private Handler mReportHandler = null;

	/**
	 * Starts the module's worker; handler, which may be null, gets its state messages. Every work
	 * mode (WORK_MODE_*) reaches the module through p2papi.
	 */
	public void initThread(int workMode, Handler handler) {
		mReportHandler = handler;
		mWorker = new HandlerThread("module-" + moduleID);
		mWorker.start();
		// Bound to the worker's looper, so the posted Runnables run there one at a time in posting
		// order, and a connect and a later disconnect never overlap.
		mWorkHandler = new Handler(mWorker.getLooper());
	}

	public void ConnectModuleAgain() {
		runOnWorker(new Runnable() {
			public void run() {
				changeState(DEVICE_STATE_CONNECTTING);
				// A result of 0 or more is kept as the connection type in moduleSubState, and the
				// state becomes connected (2). Any negative result clears the type and marks the
				// module offline.
				int ret = p2papi.P2PConnectModule(connetionID, moduleID, modulePass);
				if (ret >= 0) {
					moduleSubState = ret;
					changeState(DEVICE_STATE_CONNECTTED);
					report(MSG_CONNECT_SUCCESS, connetionID);
				} else {
					moduleSubState = CONNECT_TYPE_NONE;
					changeState(DEVICE_STATE_OFFLINE);
				}
			}
		});
	}

	public void disconnectModule() {
		runOnWorker(new Runnable() {
			public void run() {
				p2papi.P2PDisconnectModule(connetionID);
				changeState(DEVICE_STATE_CLOSE);
			}
		});
	}

	/** Ends the worker and the link. */
	public void ModuleInfoClose() {
		// Cleared first, so a worker step still queued sends nothing to the screen after close.
		mReportHandler = null;
		// With no worker, because initThread never ran or close already ran, the disconnect runs
		// right here on the caller's thread.
		if (mWorker == null) {
			p2papi.P2PDisconnectModule(connetionID);
			return;
		}
		runOnWorker(new Runnable() {
			public void run() {
				p2papi.P2PDisconnectModule(connetionID);
			}
		});
		// quitSafely lets the messages already queued run before the looper stops, including the
		// disconnect just posted. mWorker then becomes null, so later runOnWorker calls post
		// nothing.
		mWorker.quitSafely();
		mWorker = null;
	}

	private void runOnWorker(Runnable work) {
		if (mWorkHandler != null && mWorker != null) {
			mWorkHandler.post(work);
		}
	}

	private void changeState(int state) {
		moduleState = state;
		report(MSG_MODULE_STATE_CHANGE, 0);
	}

	private void report(int what, int arg1) {
		// The field is read once into a local, so a ModuleInfoClose on another thread that clears
		// it between the check and the send cannot leave a null to call.
		Handler handler = mReportHandler;
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, arg1, 0));
		}
	}

	/**
	 * Only stores the four values; hasDataToSend is a separate flag and is left unchanged here.
	 */
	public void setSendCmdParams(int cmd, int param1, int param2, int param3) {
		send_cmd = cmd;
		send_param1 = param1;
		send_param2 = param2;
		send_param3 = param3;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModulePass() {
		return modulePass;
	}

	public void setModulePass(String modulePass) {
		this.modulePass = modulePass;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getModuleState() {
		return moduleState;
	}

	public void setModuleState(int moduleState) {
		this.moduleState = moduleState;
	}

	public int getModuleSubState() {
		return moduleSubState;
	}

	public void setModuleSubState(int moduleSubState) {
		this.moduleSubState = moduleSubState;
	}

	public int getConnetionID() {
		return connetionID;
	}

	public void setConnetionID(int connetionID) {
		this.connetionID = connetionID;
	}

	public int getOfflineCounter() {
		return offlineCounter;
	}

	public void setOfflineCounter(int offlineCounter) {
		this.offlineCounter = offlineCounter;
	}

	public int getLoop_times() {
		return loop_times;
	}

	public void setLoop_times(int loop_times) {
		this.loop_times = loop_times;
	}

	public boolean isHasDataToSend() {
		return hasDataToSend;
	}

	public void setHasDataToSend(boolean hasDataToSend) {
		this.hasDataToSend = hasDataToSend;
	}

	public int getSend_cmd() {
		return send_cmd;
	}

	public int getSend_param1() {
		return send_param1;
	}

	public int getSend_param2() {
		return send_param2;
	}

	public int getSend_param3() {
		return send_param3;
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
