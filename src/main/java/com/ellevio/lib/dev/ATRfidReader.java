/*
 * Base class for an RFID reader driver: subclasses do the device commands (inventory, memory read
 * and write, lock, kill and radio settings), and this class adds shorter overloads, listener
 * registration and event delivery. Subclasses report connection, action, tag-read and
 * access-result events through the protected send methods, which post messages to a Handler.
 * handleMessage then passes them to the registered listeners on that handler's thread, turning raw
 * RSSI and phase integers into floats on the way. The connection state is cached here and changes
 * only through sendStateChanged, and getPortName gives subclasses the serial device path for the
 * current device type.
 */
package com.ellevio.lib.dev;

import android.os.Handler;
import android.os.Message;

import com.ellevio.lib.dev.event.RfidReaderEventListener;
import com.ellevio.lib.dev.event.RfidReaderEventManager;
import com.ellevio.lib.dev.rfid.GlobalData;
import com.ellevio.lib.dev.rfid.arguments.AccessResultEventArgs;
import com.ellevio.lib.dev.rfid.arguments.ReadTagEventArgs;
import com.ellevio.lib.dev.rfid.exception.ATRfidReaderException;
import com.ellevio.lib.dev.rfid.param.EpcMatchParam;
import com.ellevio.lib.dev.rfid.param.LockParam;
import com.ellevio.lib.dev.rfid.param.RangeValue;
import com.ellevio.lib.dev.rfid.param.SelectionMask6b;
import com.ellevio.lib.dev.rfid.param.SelectionMask6bList;
import com.ellevio.lib.dev.rfid.param.SelectionMask6c;
import com.ellevio.lib.dev.rfid.param.SelectionMask6cList;
import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.dev.rfid.type.BankType;
import com.ellevio.lib.dev.rfid.type.ConnectionState;
import com.ellevio.lib.dev.rfid.type.FreqRegionType;
import com.ellevio.lib.dev.rfid.type.GlobalBandType;
import com.ellevio.lib.dev.rfid.type.InventorySession;
import com.ellevio.lib.dev.rfid.type.InventoryTarget;
import com.ellevio.lib.dev.rfid.type.RegionType;
import com.ellevio.lib.dev.rfid.type.ResultCode;
import com.ellevio.lib.dev.rfid.type.SelectFlagType;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.device.ATDeviceManager;
import com.ellevio.lib.system.device.type.ATDeviceType;
import com.ellevio.lib.system.device.type.RfidModuleType;
import com.ellevio.lib.util.SysUtil;

/**
 * Acts as its own Handler.Callback, so every event posted by a subclass comes back through
 * handleMessage on the handler's looper thread.
 */
public abstract class ATRfidReader implements Handler.Callback {

	/**
	 * Message codes for the handler; each must be distinct, and any other code makes handleMessage
	 * return false.
	 */
	private static final int EVENT_STATE_CHANGED = 1000;
	private static final int EVENT_ACTION_CHANGED = 1001;
	private static final int EVENT_READ_TAG = 1002;
	private static final int EVENT_ACCESS_RESULT = 1003;

	// ////////////////////////////////////////////////////////////////////////////
	// Global Varialbe

	private static final String TAG = ATRfidReader.class.getSimpleName();
	/**
	 * Threshold passed to GlobalData.isLog; the info logs in this class are written only when that
	 * check passes.
	 */
	private static final int LEVEL = 1;

	// ////////////////////////////////////////////////////////////////////////////
	// Private Variable

	private RfidReaderEventManager mListeners = new RfidReaderEventManager();
	/**
	 * Handler(Callback) binds to the looper of the thread that builds the reader, so listener
	 * callbacks run on that thread, and building it on a thread with no looper throws.
	 */
	private Handler mHandler = new Handler(this);
	/**
	 * Written only by sendStateChanged; stays Disconnected until a subclass reports another state.
	 */
	private ConnectionState mState = ConnectionState.Disconnected;

	// ////////////////////////////////////////////////////////////////////////////
	// Public Method

	public void setLogLevel(int level) {
		GlobalData.setLogLevel(level);
	}

	/**
	 * Puts the module to sleep, waits 500 ms, then wakes it; the order matters, since wakeUp right
	 * after sleep would give the module no time in the sleep state.
	 */
	public void Reset() {
		sleep();
		SysUtil.sleep(500);
		wakeUp();
	}

	/**
	 * Clears all listeners, so events posted after this reach no one; it does not call stop or
	 * disconnect.
	 */
	public void destroy() {
		mListeners.removeAll();

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. destroy()");
	}

	public ConnectionState getState() {
		return mState;
	}

	public abstract boolean connect();

	public abstract void disconnect();

	public abstract ActionState getAction();

	public abstract ResultCode inventory6bTag();

	public abstract ResultCode readEpc6bTag();

	public abstract ResultCode readMemory6b(int address, int length);

	public abstract ResultCode writeMemory6b(int address, String data);

	public abstract ResultCode inventory6cTag();

	public abstract ResultCode readEpc6cTag();

	public abstract ResultCode readMemory6c(BankType bankType, int address,
			int length, String epc, EpcMatchParam matchParam);

	public abstract ResultCode writeMemory6c(BankType bankType, int address,
			String writeData, String epc, EpcMatchParam matchParam);

	public abstract ResultCode lock6c(LockParam param, String epc,
			EpcMatchParam matchParam);

	public abstract ResultCode kill6c(String epc, EpcMatchParam matchParam);

	public abstract ResultCode stop();

	public abstract ResultCode saveProperties();

	public abstract ResultCode defaultProperties();

	public abstract String getFirmwareVersion() throws ATRfidReaderException;

	public abstract RfidModuleType getModuleType();

	public abstract FreqRegionType getFreqRegionType();

	public abstract GlobalBandType getGlobalBand() throws ATRfidReaderException;

	public abstract void setGlobalBand(GlobalBandType bandType)
			throws ATRfidReaderException;

	public abstract RegionType getRegion() throws ATRfidReaderException;

	public abstract void setRegion(RegionType regionType)
			throws ATRfidReaderException;

	public abstract int getFreqChannelCount() throws ATRfidReaderException;

	public abstract void setUseFreqChannel(int channel, boolean use)
			throws ATRfidReaderException;

	public abstract boolean isUseFreqChannel(int channel)
			throws ATRfidReaderException;

	public abstract int getChannelFreq(int channel) throws ATRfidReaderException;

	public abstract int getDWellTime() throws ATRfidReaderException;

	public abstract void setDWellTime(int value) throws ATRfidReaderException;

	public abstract int getIdleTime() throws ATRfidReaderException;

	public abstract void setIdleTime(int value) throws ATRfidReaderException;

	public abstract void setLbtChannel(boolean[] channels)
			throws ATRfidReaderException;

	public abstract boolean[] getLbtChannel(int frequency)
			throws ATRfidReaderException;

	public abstract int getAntennaCycleCount() throws ATRfidReaderException;

	public abstract void setAntennaCycleCount(int value)
			throws ATRfidReaderException;

	public abstract InventoryTarget getInventoryTarget()
			throws ATRfidReaderException;

	public abstract void setInventoryTarget(InventoryTarget value)
			throws ATRfidReaderException;

	public abstract int getInventoryCount() throws ATRfidReaderException;

	public abstract void setInventoryCount(int value)
			throws ATRfidReaderException;

	public abstract int getInventoryTime() throws ATRfidReaderException;

	public abstract void setInventoryTime(int value)
			throws ATRfidReaderException;

	public abstract int getInventoryRoundCount() throws ATRfidReaderException;

	public abstract void setInventoryRoundCount(int value)
			throws ATRfidReaderException;

	public abstract int getOperationTime() throws ATRfidReaderException;

	public abstract void setOperationTime(int value)
			throws ATRfidReaderException;

	public abstract SelectFlagType getSelectFlag() throws ATRfidReaderException;

	public abstract void setSelectFlag(SelectFlagType value)
			throws ATRfidReaderException;

	public abstract boolean getReportRssi() throws ATRfidReaderException;

	public abstract void setReportRssi(boolean value)
			throws ATRfidReaderException;

	public abstract int getPower() throws ATRfidReaderException;

	public abstract void setPower(int power) throws ATRfidReaderException;

	public abstract RangeValue getPowerRange() throws ATRfidReaderException;

	public abstract InventorySession getInventorySession()
			throws ATRfidReaderException;

	public abstract void setInventorySession(InventorySession value)
			throws ATRfidReaderException;

	public abstract boolean getUseSelectionMask()
			throws ATRfidReaderException;

	public abstract void setUseSelectionMask(boolean value)
			throws ATRfidReaderException;

	public abstract SelectionMask6b getSelectionMask6b(int index)
			throws ATRfidReaderException;

	public abstract void setSelectionMask6b(int index, SelectionMask6b value)
			throws ATRfidReaderException;

	public abstract SelectionMask6c getSelectionMask6c(int index)
			throws ATRfidReaderException;

	public abstract void setSelectionMask6c(int index, SelectionMask6c value)
			throws ATRfidReaderException;

	public abstract SelectionMask6bList getSelectionMaskList6b()
			throws ATRfidReaderException;

	public abstract void setSelectionMaskList6b(SelectionMask6b value)
			throws ATRfidReaderException;

	public abstract SelectionMask6cList getSelectionMask6cList()
			throws ATRfidReaderException;

	public abstract void setSelectionMask6cList(SelectionMask6cList value)
			throws ATRfidReaderException;

	protected abstract void wakeUp();

	protected abstract void sleep();

	protected abstract boolean check();

	public abstract void powerControl(boolean onoff);

	/**
	 * Each shorter overload fills the missing epc or match parameter with null and calls the
	 * abstract full form, which decides what a null means.
	 */
	public ResultCode readMemory6c(BankType bankType, int address, int length) {
		return readMemory6c(bankType, address, length, null, null);
	}

	public ResultCode readMemory6c(BankType bankType, int address, int length,
			String epc) {
		return readMemory6c(bankType, address, length, epc, null);
	}

	public ResultCode readMemory6c(BankType bankType, int address, int length,
			EpcMatchParam matchParam) {
		return readMemory6c(bankType, address, length, null, matchParam);
	}

	public ResultCode writeMemory6c(BankType bankType, int address,
			String writeData) {
		return writeMemory6c(bankType, address, writeData, null, null);
	}

	public ResultCode writeMemory6c(BankType bankType, int address,
			String writeData, String epc) {
		return writeMemory6c(bankType, address, writeData, epc, null);
	}

	public ResultCode writeMemory6c(BankType bankType, int address,
			String writeData, EpcMatchParam matchParam) {
		return writeMemory6c(bankType, address, writeData, null, matchParam);
	}

	public ResultCode lock6c(LockParam param) {
		return lock6c(param, null, null);
	}

	public ResultCode lock6c(LockParam param, String epc) {
		return lock6c(param, epc, null);
	}

	public ResultCode lock6c(LockParam param, EpcMatchParam matchParam) {
		return lock6c(param, null, matchParam);
	}

	/**
	 * Passes its string as the first argument of kill6c(String, EpcMatchParam), with a null match
	 * parameter.
	 */
	public ResultCode kill6c(String killPassword) {
		return kill6c(killPassword, null);
	}

	/**
	 * Adds to the listener set rather than replacing it, so calling it twice with different
	 * listeners notifies both.
	 */
	public void setEventListener(RfidReaderEventListener listener) {
		mListeners.addEventListener(listener);
	}

	public void removeEventListener(RfidReaderEventListener listener) {
		// Stops any running action before the listener goes, so an inventory is not left running
		// after its listener is removed; the result code of stop is ignored.
		if (getAction() != ActionState.Stop)
			stop();

		mListeners.removeEventListener(listener);
	}

	public void removeEventListener() {
		if (getAction() != ActionState.Stop)
			stop();

		// Removes whichever listener RfidReaderEventManager holds as the last one, not a chosen
		// one.
		mListeners.removeLastEventListener();
	}
	

	// ////////////////////////////////////////////////////////////////////////////
	// Protected Method

	protected int getListenerCount() {
		return mListeners.getCount();
	}

	protected void sendStateChanged(ConnectionState state) {
		// Drops repeats, so reporting Connected twice gives listeners one event.
		if (mState == state)
			return;

		// mState changes at once on the calling thread, while listeners hear about it later on the
		// handler thread, so getState can show the new state before the callback runs.
		mState = state;
		mHandler.sendMessage(mHandler.obtainMessage(EVENT_STATE_CHANGED, state));
	}

	protected void sendActionChanged(ActionState state) {
		// Unlike connection state, action changes are not checked for repeats; each call posts an
		// event.
		mHandler.sendMessage(mHandler.obtainMessage(EVENT_ACTION_CHANGED, state));
	}

	protected void sendReadTag(String epc, int eventRssi, int eventPhase) {
		// RSSI and phase are kept as raw integers here and scaled only in handleMessage.
		mHandler.sendMessage(mHandler.obtainMessage(EVENT_READ_TAG, new ReadTagEventArgs(epc, eventRssi, eventPhase)));
	}

	protected void sendAccessResult(ResultCode resultCode, ActionState action, String epc, String data,
			int eventRssi, int eventPhase) {
		mHandler.sendMessage(mHandler.obtainMessage(EVENT_ACCESS_RESULT, new AccessResultEventArgs(resultCode, action, epc,
				data, eventRssi, eventPhase)));
	}

	protected String getPortName() {
		// An unsupported device type leaves this empty, and callers get the empty string back.
		String portName = "";

		ATDeviceType deviceType = ATDeviceManager.getDeviceType();

		// Switching on an enum throws NullPointerException if getDeviceType returns null.
		switch (deviceType) {
		case AT911:
			portName = "/dev/ttyS3";
			break;

		case AT911N:
			portName = "/dev/ttyS4";
			break;

		// Both device types use the same serial port.
		case XCRF1003:
		case AT312:
			portName = "/dev/ttyMT1";
			break;

		default:
			ATLog.e(TAG, "ERROR. getPortName() - Not supported device [%s]", deviceType);
			// Returns early, so the info log below is written only when a port was found.
			return portName;
		}

		if (GlobalData.isLog(LEVEL))
			ATLog.i(TAG, "INFO. getPortName() - [%s]", portName);

		return portName;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Event Method

	@Override
	public boolean handleMessage(Message msg) {
		// True tells the Handler the message was handled; only unknown codes set it to false.
		boolean result = true;

		switch (msg.what) {
		case EVENT_STATE_CHANGED:
			mListeners.onReaderStateChanged(this, (ConnectionState) msg.obj);
			break;

		case EVENT_ACTION_CHANGED:
			mListeners.onReaderActionChanged(this, (ActionState) msg.obj);
			break;

		case EVENT_READ_TAG: {
			ReadTagEventArgs args = (ReadTagEventArgs) msg.obj;
			// The casts make both expressions float division: raw RSSI -653 becomes -65.3, and raw
			// phase 8 becomes 8 * 45 / 16 = 22.5 (32 gives 90.0).
			mListeners.onReaderReadTag(this, args.getTag(), (float) args.getRssi() / 10, (float) args.getPhase() * 45
					/ 16);
			break;
		}

		case EVENT_ACCESS_RESULT: {
			AccessResultEventArgs args = (AccessResultEventArgs) msg.obj;
			// Access results are scaled the same way as tag reads, so listeners see matching RSSI
			// and phase values for both events.
			mListeners.onReaderResult(this, args.getResultCode(), args.getAction(), args.getEpc(), args.getData(),
					(float) args.getRssi() / 10, (float) args.getPhase() * 45 / 16);
			break;
		}

		default:
			// Returning false lets the Handler fall back to its own handleMessage for codes this
			// class does not own.
			result = false;
			break;
		}

		return result;
	}

}
