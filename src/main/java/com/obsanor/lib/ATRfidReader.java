/*
 * Drives one RFID reader over classic Bluetooth or Bluetooth LE. connectDevice or connectBleDevice
 * builds a Device and a ModuleRfBlaster; when the link reports Connected, a background runnable
 * reads the firmware version, detects a barcode module, clamps the power range and clears the
 * masks, and only then tells listeners the reader is connected. Device callbacks arrive on other
 * threads through the protocol listener, have their raw values converted, and are posted to a
 * Handler that calls ATRfidEventListenerManager on the Handler's own thread. Most public commands
 * follow one shape: check that a module exists, call stopSync on it, send the request, and record
 * the outcome in mLastResultCode. A Watcher thread polls a shared start tick, and firmware checks
 * through Version choose between older and newer barcode and operation-mode command sets.
 */
package com.obsanor.lib;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.obsanor.lib.barcode.ParamHelper;
import com.obsanor.lib.barcode.ParamValueList;
import com.obsanor.lib.barcode.args.DecodeEventArgs;
import com.obsanor.lib.barcode.type.BarcodeType;
import com.obsanor.lib.barcode.type.ParamName;
import com.obsanor.lib.device.DevBluetooth;
import com.obsanor.lib.device.DevBluetoothLe;
import com.obsanor.lib.device.Device;
import com.obsanor.lib.device.event.ConnectionStateListener;
import com.obsanor.lib.device.type.ConnectionState;
import com.obsanor.lib.diagnostics.ATLog;
import com.obsanor.lib.diagnostics.Dump;
import com.obsanor.lib.rfid.ModuleRfBlaster;
import com.obsanor.lib.rfid.args.AccessResultArgs;
import com.obsanor.lib.rfid.args.ReadedTagArgs;
import com.obsanor.lib.rfid.event.ATRfidEventListener;
import com.obsanor.lib.rfid.event.ATRfidEventListenerManager;
import com.obsanor.lib.rfid.exception.ATRfidReaderException;
import com.obsanor.lib.rfid.params.LockParam;
import com.obsanor.lib.rfid.params.MinMaxValue;
import com.obsanor.lib.rfid.params.SelectMaskEpcParam;
import com.obsanor.lib.rfid.params.SelectMaskParam;
import com.obsanor.lib.rfid.params.StringIntegerValue;
import com.obsanor.lib.rfid.protocol.event.ProtocolRfidEventListener;
import com.obsanor.lib.rfid.type.ActionState;
import com.obsanor.lib.rfid.type.BuzzerState;
import com.obsanor.lib.rfid.type.CommandType;
import com.obsanor.lib.rfid.type.LbtItem;
import com.obsanor.lib.rfid.type.MemoryBank;
import com.obsanor.lib.rfid.type.OperationMode;
import com.obsanor.lib.rfid.type.RemoteKeyState;
import com.obsanor.lib.rfid.type.ResultCode;
import com.obsanor.lib.rfid.type.SelectFlag;
import com.obsanor.lib.rfid.type.SessionFlag;
import com.obsanor.lib.rfid.type.SessionType;
import com.obsanor.lib.rfid.type.TagDataType;
import com.obsanor.lib.util.SysUtil;
import com.obsanor.lib.util.Version;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ATRfidReader
 * <p>
 * RFID 리더를 위한 클래스로 장치의 연결 및 태그의 핸들링을 위한 클래스입니다.
 */
public class ATRfidReader {
	private static final String TAG = "RfidReader";
	/**
	 * Number of low bits of the LBT word that getLbtMask scans, so only channels 0 through 49 can
	 * be reported and any higher bit is ignored.
	 */
	private static final int MAX_LBT = 50;
	/**
	 * Upper bound for readMemory's length, which must fall in 1..64. writeMemory also compares
	 * data.length() / 4 against it.
	 */
	private static final int MAX_READ_LEN = 64;
	private static final int MAX_WRITE_LEN = 32;

	/**
	 * Floor and ceiling for the output power range. The init runnable raises a device minimum
	 * below 50 to 50 and lowers a maximum above 300 to 300. The same values are what
	 * getPowerGainRange reports before the device has been read.
	 */
	private static final int DEFAULT_MIN_POWER_LEVEL = 50;
	private static final int DEFAULT_MAX_POWER_LEVEL = 300;
	/**
	 * Milliseconds a watched command may run, measured from WatchStart, before the Watcher treats
	 * it as timed out.
	 */
	private static final int COMMAND_TIMEOUT = 500;
	/**
	 * While the action is Stop, the Watcher resends stop() on a timeout only as long as mStopCount
	 * stays below this limit. The third timeout in a row clears the count instead of resending.
	 */
	private static final int MAX_STOP_COUNT = 3;
	/**
	 * Milliseconds the init runnable blocks after powering on the barcode module on older
	 * firmware, before it continues with setup.
	 */
	private static final int DELAY_BARCODE_MODE_CHANGE = 5000;

	/**
	 * Bit tested in the barcode power state that older firmware reports. When it is set, the
	 * reader is taken to carry a barcode module and the init runnable powers it on.
	 */
	private static final int BARCODE_MODULE_ENABLED = 0x08;

	/**
	 * Valid selection mask indices run from MIN_SELECTION_MASK inclusive to MAX_SELECTION_MASK
	 * exclusive, which is 0 through 7. clearSelectionMask walks all eight of them.
	 */
	public static final int MIN_SELECTION_MASK = 0;
	public static final int MAX_SELECTION_MASK = 8;

	/**
	 * Raw values for the module's setOperationMode. disconnectDevice sends OPERATION_MODE_NONE on
	 * firmware that has operation modes, to leave barcode mode before the link closes.
	 */
	private static final int OPERATION_MODE_NONE = 0;
	private static final int OPERATION_MODE_READY = 1;
	private static final int OPERATION_MODE_ERROR = 2;

	/**
	 * Identifier passed to the constructor. Nothing in this class uses it except getId.
	 */
	private int mDeviceId;
	/**
	 * Counts Watcher timeouts seen while the action is Stop. It goes back to 0 when a Stop action
	 * is delivered through the Handler, or after MAX_STOP_COUNT is reached.
	 */
	private int mStopCount;
	/**
	 * Last address given to a connect method or to setAddress. The no-argument connect methods
	 * reuse it.
	 */
	private String mDeviceAddress;
	private ATRfidEventListenerManager mListener;
	private Device mDevice;
	/**
	 * Protocol layer built on mDevice. It is null before any connect call and again after
	 * disconnectDevice, and that null is what the "not connected" checks throughout the class
	 * test.
	 */
	private ModuleRfBlaster mModule;
	/**
	 * Current reader action. It is written by the command methods, by onActionChanged and by stop
	 * and stopDecode. onReadedTag drops incoming tags whenever it is Stop.
	 */
	private ActionState mAction;
	protected int mRefCount;

	/**
	 * Cached channel list from getLbtMask. getLbt and setLbt fill it on first use, and
	 * disconnectDevice does not clear it.
	 */
	private int[] mLbtMask;
	/**
	 * Barcode mode flag kept for older firmware. setBarcodeMode stores it on that path, and
	 * getBarcodeMode combines it with the device's remote mode and power bit.
	 */
	private boolean mIsBarcodeMode;
	/**
	 * Set by the init runnable, either from the device's barcode state or from the power-state
	 * bit, depending on firmware.
	 */
	private boolean mIsBarcodeModule;
	/**
	 * Chooses how a decoded barcode ends decoding. When true, the handler only sends stopSync to
	 * the module. When false, it calls stopDecode, which also sets the action to Stop and purges
	 * queued tag messages.
	 */
	private boolean mIsBarcodeContinueMode;

	/**
	 * 현재 요청 또는 작업중 발생한 오류 코드입니다.
	 * 
	 * @see {@link ResultCode}
	 */
	private ResultCode mLastResultCode;

	/**
	 * Firmware 버전입니다.
	 */
	private String mFirmwareVersion;

	/**
	 * BLE Firmware 버전입니다.
	 */
	private String mBleVersion;

	/**
	 * 최소 출력 전력입니다.
	 */
	private int mMinPowerLevel;

	/**
	 * 최대 출력 전력입니다.
	 */
	private int mMaxPowerLevel;

	/**
	 * Thread running mInitReader for the current connection. The runnable clears this field itself
	 * when it finishes, on both success and failure.
	 */
	private Thread mInitThread;

	/**
	 * True while mInitReader runs, from its first statement until it posts Connected or
	 * Disconnected.
	 */
	private boolean mIsInitializing;

	/**
	 * Protected, so instances come from a subclass or from this package. The constructor must run
	 * on a thread that has a Looper. EventHandler calls the no-argument Handler constructor, which
	 * binds to the calling thread's Looper, and every listener callback is later delivered on that
	 * thread.
	 */
	protected ATRfidReader(int id) {
		mDeviceId = id;
		mStopCount = 0;
		mFirmwareVersion = "";
		mBleVersion = "";
		mMinPowerLevel = DEFAULT_MIN_POWER_LEVEL;
		mMaxPowerLevel = DEFAULT_MAX_POWER_LEVEL;
		mDeviceAddress = null;
		mListener = new ATRfidEventListenerManager();
		mDevice = null;
		mAction = ActionState.Stop;
		mRefCount = 0;
		mLbtMask = null;
		mIsBarcodeMode = false;
		mIsBarcodeModule = false;
		mIsBarcodeContinueMode = false;
		mLastResultCode = ResultCode.NoError;
		mInitThread = null;
		mIsInitializing = false;

		// Created after all other state is set. Every event that device threads post runs on the
		// thread that constructed this reader.
		mHandler = new EventHandler(this);
		ATLog.i(TAG, "INFO. $Constructor()");
	}

	/**
	 * ATRfidReader 해제합니다. 모든 EventListener를 해제합니다.
	 */
	public void destroy() {
		// 리더의 이벤트 리스너를 모두 해제
		mListener.removeAll();
		// Listeners are removed before the link is torn down, so no listener receives any
		// Disconnected notice that follows from closing the device.
		disconnectDevice();

		ATLog.i(TAG, "INFO. destroy()");
	}

	/**
	 * RFID의 고유 ID를 얻습니다.
	 * 
	 * @return RFID의 고유 ID를 반환합니다.
	 */
	public int getId() {
		ATLog.i(TAG, "INFO. getId() - [%d]", mDeviceId);
		return mDeviceId;
	}

	/**
	 * RFID의 최근 작업에서 발생한 오류 코드를 반환합니다.
	 * 
	 * @return RFID의 최근 작업에서 발생한 오류 코드를 반환합니다.
	 */
	public ResultCode getResultCode() {
		ATLog.i(TAG, "INFO. getResultCode() - [%s]", mLastResultCode);
		return mLastResultCode;
	}

	/**
	 * RFID에 바코드 모듈을 장착하고 있는지 유무를 반환합니다.
	 * 
	 * @return RFID에 바코드 모듈을 장착하고 있으면 true를 반환하고, 그렇지 않으면 false를 반환합니다.
	 */
	public boolean isBarcodeModule() {
		ATLog.i(TAG, "INFO. isBarcodeModule() - [%s]", mIsBarcodeModule);
		return mIsBarcodeModule;
	}

	/**
	 * RFID에 연결합니다. setAddress 함수를 이용해서 미리 주소를 저장했거나, Constructor로 생성한 후에
	 * connectDevice를 별도로 호출해야 합니다.
	 * 
	 * @see {@link #setAddress(String)}
	 * @see {@link #getAddress()}
	 */
	public void connectDevice() {
		// Uses the stored address. If neither setAddress nor an earlier connect call has supplied
		// one, null is passed on to connectDevice(String).
		connectDevice(mDeviceAddress);
	}

	/**
	 * RFID에 연결합니다.
	 * 
	 * @param address
	 *            디바이스의 주소를 입력합니다. Constructor를 호출시 입력한 주소를 전달할 수도 있습니다.
	 */
	public void connectDevice(String address) {
		// Each call replaces mDevice and mModule with new objects. Closing the previous pair is
		// done by disconnectDevice, so call that first when switching readers.
		mLastResultCode = ResultCode.NoError;
		mDeviceAddress = address;

		mDevice = new DevBluetooth();
		mDevice.setStateChangedListener(mStateChangeListener);
		// The Connected callback calls mModule.startModule, so it depends on the state change
		// arriving after mModule is assigned on the next statement.
		mDevice.connect(address);

		// The module sends and receives over mDevice, and reports tags, access results, keys and
		// barcodes to mProtoclEventListener.
		mModule = new ModuleRfBlaster(mDevice, mProtoclEventListener);
		ATLog.i(TAG, "INFO. connectDevice([%s])", address);
	}

	/**
	 * Bluetooth LE RFID 연결합니다. setAddress 함수를 이용해서 미리 주소를 저장했거나,
	 * Constructor로 생성한 후에 connectDevice를 별도로 호출해야 합니다.
	 * 
	 * @see {@link #setAddress(String)}
	 * @see {@link #getAddress()}
	 */
	public void connectBleDevice() {
		connectBleDevice(mDeviceAddress);
	}

	/**
	 * Bluetooth LE RFID 연결합니다.
	 * <p>
	 * 
	 * @param address
	 *            디바이스의 주소를 입력합니다. Constructor를 호출시 입력한 주소를 전달할 수도 있습니다.
	 */
	public void connectBleDevice(String address) {
		mLastResultCode = ResultCode.NoError;
		mDeviceAddress = address;

		// Same sequence as connectDevice(String), except that the transport is Bluetooth LE
		// instead of classic Bluetooth.
		mDevice = new DevBluetoothLe();
		mDevice.setStateChangedListener(mStateChangeListener);
		mDevice.connect(address);

		mModule = new ModuleRfBlaster(mDevice, mProtoclEventListener);
		ATLog.i(TAG, "INFO. connectBleDevice([%s])", address);
	}

	/**
	 * RFID 연결을 종료합니다.
	 */
	public void disconnectDevice() {
		// Barcode teardown is sent only while the link is still up. The firmware check picks one
		// of three commands: clear the operation mode on the newest command set, turn barcode mode
		// off on the middle one, or cut barcode module power on older firmware. Any failure is
		// logged and teardown carries on.
		if (mModule != null && getState() == ConnectionState.Connected) {
			if (Version.isLaster(117572877)) {
				try {
					mModule.setOperationMode(OPERATION_MODE_NONE);
				} catch (ATRfidReaderException e) {
					ATLog.e(TAG, e, "ERROR. disconnectDevice() - Failed to set uhf mode");
				}
			} else if (Version.isLaster(117572866)) {
				try {
					mModule.setBarcodeMode(false);
				} catch (ATRfidReaderException e) {
					ATLog.e(TAG, e, "ERROR. disconnectDevice() - Failed to set uhf mode");
				}
			} else {
				try {
					mModule.setBarcodePowerState(0);
				} catch (ATRfidReaderException e) {
					ATLog.e(TAG, e, "ERROR. disconnectDevice() - Failed to power off barcode module");
				}
			}
		}

		// Earlier errors are cleared here, so getResultCode reports NoError after a disconnect.
		mLastResultCode = ResultCode.NoError;
		if (mDevice != null) {
			mDevice.disconnect();
		}

		// stopModule runs after the transport is closed. Setting mModule to null makes the command
		// methods that check it report NotConnected until the next connect.
		if (mModule != null) {
			mModule.stopModule();
			mModule = null;
		}
		ATLog.i(TAG, "INFO. disconnectDevice()");
	}

	/**
	 * RFID의 현재 상태값을 반환합니다.
	 * 
	 * @return RFID의 현재 상태값을 반환합니다.
	 * @see {@link ConnectionState}
	 */
	public ConnectionState getState() {
		// Disconnected is reported only before any connect call. disconnectDevice does not clear
		// mDevice, so after a disconnect the device's own state is returned.
		if (mDevice == null) {
			return ConnectionState.Disconnected;
		}

		ConnectionState state = mDevice.getState();
		ATLog.i(TAG, "INFO. getState() - [%s]", state);
		return state;
	}

	/**
	 * 디바어스의 주소를 반환합니다.
	 * 
	 * @return 디바이스의 주소를 반환합니다.
	 */
	public String getAddress() {
		ATLog.i(TAG, "INFO. getAddress() - [%s]", mDeviceAddress);
		return mDeviceAddress;
	}

	/**
	 * 디바어스의 주소를 설정합니다.
	 * 
	 * @param address
	 *            디바이스의 주소를 입력합니다.
	 */
	public void setAddress(String address) {
		mDeviceAddress = address;
		ATLog.i(TAG, "INFO. setAddress([%s])", address);
	}

	/**
	 * RFID 장치가 현재 수행중인 작업 상태를 반환합니다.
	 * 
	 * @return RFID 장치가 현재 수행중인 작업 상태를 반환합니다.
	 * @see {@link ActionState}
	 */
	public ActionState getAction() {
		ATLog.i(TAG, "INFO. getAction() - [%s]", mAction);
		return mAction;
	}

	/**
	 * RFID 리더의 FIRMWARE 버전 문자열을 반환합니다.
	 * 
	 * @return RFID 리더의 FIRMWARE 버전 문자열을 반환합니다.
	 */
	public String getFirmwareVersion() {
		// Returns the value cached by the init runnable. It stays an empty string until that
		// runnable has read the firmware version, and this getter never queries the device itself.
		mLastResultCode = ResultCode.NoError;
		ATLog.i(TAG, "INFO. getFirmwareVersion() - [%s]", mFirmwareVersion);
		return mFirmwareVersion;
	}

	/**
	 * RFID 리더의 BLE FIRMWARE 버전 문자열을 반환합니다.
	 * 
	 * @return RFID 리더의 BLE FIRMWARE 버전 문자열을 반환합니다.
	 */
	public String getBleVersion() {
		// Filled only when the main firmware falls inside the range that Version.isRange checks
		// during init. Otherwise it is an empty string.
		mLastResultCode = ResultCode.NoError;
		ATLog.i(TAG, "INFO. getBleVersion() - [%s]", mBleVersion);
		return mBleVersion;
	}

	/**
	 * RFID 리더의 전원 게인의 범위를 반환합니다.
	 * 
	 * @return RFID 리더의 전원 게인의 범위를 반환합니다.
	 */
	public MinMaxValue getPowerGainRange() {
		// Reports the clamped range from init, or 50..300 before init has read the device. For
		// example, a device reporting 30..330 yields 50..300, and one reporting 100..250 yields
		// 100..250.
		mLastResultCode = ResultCode.NoError;
		ATLog.i(TAG, "INFO. getPowerGainRange() - [%d, %d]", mMinPowerLevel, mMaxPowerLevel);
		return new MinMaxValue(mMinPowerLevel, mMaxPowerLevel);
	}

	public void setBarcodeContinueMode(boolean continueMode) {
		// Read by the Handler each time a barcode is decoded. See mIsBarcodeContinueMode for the
		// two ways decoding is stopped.
		mIsBarcodeContinueMode = continueMode;
	}

	/**
	 * RFID 리더의 EventHandler를 지정합니다. 지정된 EventHandler는 해당 Reader가 해제되기 전에는 해제되지
	 * 않습니다.
	 * 
	 * @param listener
	 *            EventHandler를 지정합니다.
	 * @see {@link ATRfidEventListener}
	 */
	public void setEventListener(ATRfidEventListener listener) {
		// The manager holds the listener until removeEventListener or destroy removes it.
		// Callbacks run on the Handler's thread, not on the device threads.
		mListener.addEventListener(listener);
		ATLog.i(TAG, "INFO. setEventListener()");
	}

	/**
	 * 해당 RFID 리더기에 지정한 EventHandler를 해제합니다.
	 * 
	 * @param listener 해제할 EventHandler를 지정합니다.
	 * @see {@link #setEventListener(ATRfidEventListener)}
	 * @see {@link ATRfidEventListener}
	 */
	public void removeEventListener(ATRfidEventListener listener) {
		mListener.removeEventListener(listener);
		ATLog.i(TAG, "INFO. removeEventListener()");
	}

	/**
	 * Used by the static EventHandler, which reaches the reader only through a weak reference and
	 * needs the manager to raise events.
	 */
	private ATRfidEventListenerManager getEventListener() {
		return mListener;
	}

	/**
	 * 장치의 연결 상태가 변경되면, 이 함수가 호출됩니다.
	 */
	private ConnectionStateListener mStateChangeListener = new ConnectionStateListener() {

		@Override
		public void onStateChanged(ConnectionState state) {
			ATLog.i(TAG, "EVENT. onStateChanged(%s)", state);
			// The device's raw Connected is not passed to listeners here. Instead the case starts
			// the module and the Watcher, and the init thread posts Connected or Disconnected once
			// setup ends. Disconnected, by contrast, is forwarded straight away and stops the
			// Watcher.
			switch (state) {
			case Connected: {

				// Starts the protocol layer before the init thread sends its first request.
				mModule.startModule();
				// Only one Watcher runs per reader. It is cancelled and set to null on
				// Disconnected, so a later reconnect starts a fresh one.
				if (mWatcher == null) {
					mWatcher = new Watcher();
					mWatcher.start();
				}

				// Setup runs off the callback thread because it blocks on device replies and
				// sleeps, for five seconds on older firmware when a barcode module is powered on.
				mInitThread = new Thread(mInitReader);
				mInitThread.start();

				break;
			}

			case Disconnected: {
				// Posted before the Watcher is stopped. Listener code for it runs later, on the
				// Handler's thread.
				mHandler.sendMessage(mHandler.obtainMessage(EVENT_STATE_CHANGED, state));
				if (mWatcher != null) {
					mWatcher.cancel();
					mWatcher = null;
				}
				break;
			}
			}
		}
	};

	/**
	 * 프로토콜 이벤트 리스너 등록
	 */
	private ProtocolRfidEventListener mProtoclEventListener = new ProtocolRfidEventListener() {

		@Override
		public void onActionChanged(ActionState action) {
			ATLog.i(TAG, "EVENT. onActionChanged(%s)", action);
			// Recorded before posting, so onReadedTag and the command methods see the new action
			// at once, ahead of the Handler delivering the event to listeners.
			mAction = action;
			mHandler.sendMessage(mHandler.obtainMessage(EVENT_ACTION_CHANGED, action));
		}

		@Override
		public void onReadedTag(ActionState action, String tag, int rssi10, int phaseRaw) {
			// Tags that arrive after stop or stopDecode set the action to Stop are dropped here.
			// stop also purges any tag messages that were already queued.
			if (mAction == ActionState.Stop) {
				return;
			}

			ATLog.i(TAG, "EVENT. onReadedTag(%s, [%s], 0x%04X, 0x%04X)", action, tag, rssi10, phaseRaw);

			// 위상값을 부호 있는 7비트 값으로 변환
			phaseRaw &= 0x7f;

			// After the mask above, values 65..127 wrap to negatives. For example, raw 80 becomes
			// (128 - 80) * -1 = -48, while raw 64 and below stay as they are.
			if (phaseRaw > 64) {
				phaseRaw = (128 - phaseRaw) * -1;
			}

			// RSSI arrives in tenths, so -653 becomes -65.3.
			float rssi = rssi10 / 10f;

			// Scales the phase so that 64 maps to 180 degrees. For example, -48 gives -135.0 and
			// 32 gives 90.0.
			float phase = (float) ((float) phaseRaw / 64.0 * 180.0);

			mHandler.sendMessage(mHandler.obtainMessage(EVENT_READED_TAG, new ReadedTagArgs(action, tag, rssi, phase)));
		}

		@Override
		public void onAccessResult(ResultCode resCode, ActionState action, String param, String data, int rssi10,
				int phaseRaw) {

			// unlock sends a lock command with a zero mask, so its result can come back labelled
			// Lock. While the reader's own action is Unlock, the label is restored to Unlock
			// before listeners see it.
			if (action == ActionState.Lock && mAction == ActionState.Unlock) {
				action = mAction;
			}

			ATLog.i(TAG, "EVENT. onAccessResult(%s, %s, [%s], [%s])", resCode, action, param, data);

			// 위상값을 부호 있는 7비트 값으로 변환
			phaseRaw &= 0x7f;

			// Same signed conversion as onReadedTag. For example, raw 100 becomes -28, which gives
			// -78.75 degrees.
			if (phaseRaw > 64) {
				phaseRaw = (128 - phaseRaw) * -1;
			}

			float rssi = rssi10 / 10f;

			float phase = (float) ((float) phaseRaw / 64.0 * 180.0);

			mHandler.sendMessage(mHandler.obtainMessage(EVENT_ACCESS_RESULT,
					new AccessResultArgs(resCode, action, param, data, rssi, phase)));
		}

		@Override
		public void onCommandComplete(CommandType cmd) {
			ATLog.i(TAG, "EVENT. onCommandComplete(%s)", cmd);
			mHandler.sendMessage(mHandler.obtainMessage(EVENT_COMMAND_COMPLETE, cmd));
		}

		@Override
		public void onLoadTag(String rawData) {
			ATLog.i(TAG, "EVENT. onRfidReaderLoadTag([%s])", rawData);
			// The raw stored-tag string is forwarded unparsed. Listeners receive it through
			// raiseLoadTag.
			mHandler.sendMessage(mHandler.obtainMessage(EVENT_LOAD_TAG, rawData));
		}

		@Override
		public void onDebugMessage(String message) {
			ATLog.i(TAG, "EVENT. onRfidReaderDebugMessage('%s')", message);
			mHandler.sendMessage(mHandler.obtainMessage(EVENT_LOAD_DEBUG, message));
		}

		@Override
		public void onRemoteKeyChanged(RemoteKeyState state) {
			ATLog.i(TAG, "EVENT. onRfidReaderRemoteKeyChanged(%s)", state);
			mHandler.sendMessage(mHandler.obtainMessage(EVENT_REMOTE_KEY, state));
		}

		@Override
		public void onDetectBarcode(BarcodeType type, String codeId, String barcode) {
			ATLog.i(TAG, "EVENT. onRfidReaderDetectBarcode(%s, %s, [%s])", type, codeId, barcode);
			// Before passing this on, the Handler stops decoding in one of two ways; see the
			// EVENT_DETACT_BARCODE case.
			mHandler.sendMessage(mHandler.obtainMessage(EVENT_DETACT_BARCODE, new DecodeEventArgs(type, codeId,
					barcode)));
		}
	};

	/**
	 * Message codes for mHandler. Each one pairs with a case in EventHandler.handleMessage, and
	 * getEventName maps it to text for logs.
	 */
	private static final int EVENT_STATE_CHANGED = 1000;
	private static final int EVENT_ACTION_CHANGED = 1001;
	private static final int EVENT_READED_TAG = 1002;
	private static final int EVENT_ACCESS_RESULT = 1003;
	private static final int EVENT_COMMAND_COMPLETE = 1004;
	private static final int EVENT_LOAD_TAG = 1005;
	private static final int EVENT_LOAD_DEBUG = 1006;
	private static final int EVENT_DETACT_BARCODE = 1007;
	private static final int EVENT_REMOTE_KEY = 1008;

	/**
	 * Holds the reader weakly, so queued messages do not keep a dropped reader alive. Messages
	 * that arrive after the reader has been collected are ignored.
	 */
	private static class EventHandler extends Handler {
		private final WeakReference<ATRfidReader> mReader;

		public EventHandler(ATRfidReader reader) {
			mReader = new WeakReference<ATRfidReader>(reader);
		}

		@Override
		public void handleMessage(Message msg) {

			final ATRfidReader reader = mReader.get();
			if (reader == null) {
				return;
			}
			final ATRfidEventListenerManager listener = reader.getEventListener();

			// Each case casts msg.obj to the type its poster used. A poster and its case must
			// agree, or the cast throws on the Handler's thread.
			switch (msg.what) {
			case EVENT_STATE_CHANGED: {
				ConnectionState state = (ConnectionState) msg.obj;
				ATLog.i(TAG, "EVENT. $mHandler.handlemessage(%s, {%s})", getEventName(msg.what), state);
				listener.raiseStateChanged(reader, state);
				break;
			}

			case EVENT_ACTION_CHANGED: {
				ActionState action = (ActionState) msg.obj;
				ATLog.i(TAG, "EVENT. $mHandler.handlemessage(%s, {%s})", getEventName(msg.what), action);

				// A change to Stop clears the Watcher tick and the stop retry count, which ends
				// timeout tracking for the command that just finished.
				if (action == ActionState.Stop) {
					reader.WatchReset();
					reader.mStopCount = 0;
				}
				listener.raiseActionChanged(reader, action);
				break;
			}

			case EVENT_READED_TAG: {
				ReadedTagArgs args = (ReadedTagArgs) msg.obj;
				ATLog.i(TAG, "EVENT. $mHandler.handlemessage(%s, {%s, [%s], %.2f, %.2f})", getEventName(msg.what),
						args.getAction(), args.getTag(), args.getRssi(), args.getPhase());
				listener.raiseReadedTag(reader, args.getAction(), args.getTag(), args.getRssi(), args.getPhase());
				break;
			}

			case EVENT_ACCESS_RESULT: {
				AccessResultArgs args = (AccessResultArgs) msg.obj;
				ATLog.i(TAG, "EVENT. $mHandler.handlemessage(%s, {%s, %s, [%s], [%s], %.2f, %.2f})",
						getEventName(msg.what), args.getCode(), args.getAction(), args.getEpc(), args.getData(),
						args.getRssi(), args.getPhase());
				listener.raiseAccessResult(reader, args.getCode(), args.getAction(), args.getEpc(), args.getData(),
						args.getRssi(), args.getPhase());
				break;
			}

			case EVENT_COMMAND_COMPLETE: {
				CommandType cmd = (CommandType) msg.obj;
				ATLog.i(TAG, "EVENT. $mHandler.handlemessage(%s, {%s})", getEventName(msg.what), cmd);
				listener.raiseCommandComplete(reader, cmd);
				break;
			}

			case EVENT_LOAD_TAG: {
				String data = (String) msg.obj;
				ATLog.i(TAG, "EVENT. $mHandler.handlemessage(%s, {[%s]})", getEventName(msg.what), data);
				listener.raiseLoadTag(reader, data);
				break;
			}

			case EVENT_LOAD_DEBUG: {
				String debug = (String) msg.obj;
				ATLog.i(TAG, "EVENT. $mHandler.handlemessage(%s, {[%s]})", getEventName(msg.what), debug);
				listener.raiseDebugMessage(reader, debug);
				break;
			}
			case EVENT_DETACT_BARCODE: {

				// In continue mode only stopSync is sent, leaving mAction and queued tag messages
				// alone. Otherwise stopDecode sets Stop, purges queued tags and sends
				// stopOperation. In both cases this happens before listeners receive the barcode.
				if (reader.mIsBarcodeContinueMode) {
					reader.mModule.stopSync();
				} else {
					reader.stopDecode();
				}

				DecodeEventArgs e = (DecodeEventArgs) msg.obj;
				ATLog.i(TAG, "EVENT. $mHandler.handlemessage(%s, {%s, %s, [%s]})", getEventName(msg.what),
						e.getType(), e.getCodeId(), e.getBarcode());
				listener.raiseDetactBarcode(reader, e.getType(), e.getCodeId(), e.getBarcode());
				break;
			}
			case EVENT_REMOTE_KEY: {
				RemoteKeyState state = (RemoteKeyState) msg.obj;
				ATLog.i(TAG, "EVENT. $mHandler.handlemessage(%s, {%s})", getEventName(msg.what), state);
				listener.raiseRemoteKeyStateChanged(reader, state);
				break;
			}
			}
		}
	};

	/**
	 * Gives log names for message codes. An unknown code yields an empty string.
	 */
	private static String getEventName(int event) {
		switch (event) {
		case EVENT_STATE_CHANGED:
			return "EVENT_STATE_CHANGED";

		case EVENT_ACTION_CHANGED:
			return "EVENT_ACTION_CHANGED";

		case EVENT_READED_TAG:
			return "EVENT_READED_TAG";

		case EVENT_ACCESS_RESULT:
			return "EVENT_ACCESS_RESULT";

		case EVENT_COMMAND_COMPLETE:
			return "EVENT_COMMAND_COMPLETE";

		case EVENT_LOAD_TAG:
			return "EVENT_LOAD_TAG";

		case EVENT_LOAD_DEBUG:
			return "EVENT_LOAD_DEBUG";

		case EVENT_DETACT_BARCODE:
			return "EVENT_DETACT_BARCODE";

		case EVENT_REMOTE_KEY:
			return "EVENT_REMOTE_KEY";
		}

		return "";
	}

	/**
	 * Assigned in the constructor and bound to that thread's Looper. Events from the device
	 * threads and from the init thread all reach listeners through it.
	 */
	private final Handler mHandler;

	/**
	 * Runs once per Connected callback, on its own thread. Every step must succeed except reading
	 * the barcode power state on older firmware and turning off RSSI reporting. Any other
	 * exception disconnects the device and posts Disconnected, while success posts Connected. On
	 * both paths, mInitThread and mIsInitializing are cleared before returning.
	 */
	private Runnable mInitReader = new Runnable() {

		@Override
		public void run() {

			mIsInitializing = true;

			ATLog.i(TAG, "+++ INFO. $mInitReader.run()");
			try {
				int count = 0;
				boolean isSucess = false;
				// Up to three firmware queries are tried, retrying only on Timeout. Any other
				// error code is saved and aborts setup at once. For example, Timeout, Timeout,
				// then success ends with count at 2 and setup continues.
				while (count < 3 && !isSucess) {
					try {
						mFirmwareVersion = mModule.getFirmwareVersion();
						isSucess = true;
					} catch (ATRfidReaderException e) {
						ATLog.e(TAG, e, "--- ERROR. $mInitReader.run() - Failed to get firmware version");
						if (e.getResultCode() != ResultCode.Timeout) {
							mLastResultCode = e.getResultCode();
							throw e;
						}
						count++;
					}
				}

				// Reached with isSucess false only after three timeouts have left count at 3.
				if (!isSucess || count >= 3) {
					ATLog.e(TAG, "--- ERROR. $mInitReader.run() - Failed to get firmware version timeout");
					mLastResultCode = ResultCode.Timeout;
					throw new ATRfidReaderException(mLastResultCode);
				}

				// Must come before the Version checks below and those in the command methods, all
				// of which test the firmware string stored here.
				Version.setVersion(mFirmwareVersion);
				SysUtil.sleep(0);

				ATLog.d(TAG, "DEBUG. $mInitReader.run() - Firmware Version :  [%s]", mFirmwareVersion);

				// Asks for the BLE firmware version only when Version.isRange accepts the main
				// firmware. Otherwise the field is reset to empty, so a value from an earlier
				// connection does not linger.
				if (Version.isRange(84017692, 100663296)) {
					mBleVersion = mModule.getBleVersion();
					ATLog.d(TAG, "DEBUG. $mInitReader.run() - Ble Firmware Version : [%s]", mBleVersion);
				} else {
					mBleVersion = "";
				}

				try {
					// Key action is turned off during each setup. setUseKeyAction can turn it on
					// again after Connected is delivered.
					mModule.setKeyAction(false);
				} catch (ATRfidReaderException e) {
					mLastResultCode = e.getResultCode();
					ATLog.e(TAG, e, "--- ERROR. $mInitReader.run() - Failed to set key action is disabled");
					throw e;
				}
				SysUtil.sleep(0);

				// Newer firmware reports the barcode module directly, where 1 means present. Older
				// firmware exposes it only as a bit of the barcode power state.
				if (Version.isLaster(117572866)) {
					int state = mModule.getBarcodeState();
					mIsBarcodeModule = (state == 1);
				} else {

					// A failed power-state read is only logged. barcodePower then stays 0, so the
					// reader is treated as having no barcode module.
					int barcodePower = 0;
					try {
						barcodePower = mModule.getBarcodePowerState();
					} catch (ATRfidReaderException e) {
						ATLog.e(TAG, e, "--- ERROR. $mInitReader.run() - Failed to get barcode power state");
					}

					// For example, a power state of 0x09 has bit 0x08 set, so the module counts as
					// present and is powered on. A power state of 0x01 leaves it marked absent.
					if ((barcodePower & BARCODE_MODULE_ENABLED) == BARCODE_MODULE_ENABLED) {
						// 바코드 모듈이 장착된 상태
						mIsBarcodeModule = true;
						try {
							mModule.setBarcodePowerState(1);
						} catch (ATRfidReaderException e) {
							mLastResultCode = e.getResultCode();
							ATLog.e(TAG, e, "--- ERROR. $mInitReader.run() - Failed to power on barcode module");
							throw e;
						}
						// Blocks this thread for DELAY_BARCODE_MODE_CHANGE milliseconds after
						// power-on, before setup goes on.
						SysUtil.sleep(DELAY_BARCODE_MODE_CHANGE);
						ATLog.d(TAG, "DEBUG. $mInitReader.run() - Power On barcode module");
					} else {
						mIsBarcodeModule = false;
					}
				}

				SysUtil.sleep(0);

				// 전원 게인의 범위를 읽습니다.
				MinMaxValue range;

				try {
					range = mModule.getPowerGainRange();
				} catch (ATRfidReaderException e) {
					mLastResultCode = e.getResultCode();
					ATLog.e(TAG, e, "--- ERROR. $mInitReader.run() - Failed to get power gain range");
					throw e;
				}

				// The device range is clamped into 50..300. For example, 30..330 becomes 50..300.
				// The debug log below prints the unclamped values read from the device.
				mMinPowerLevel = range.getMin();
				mMaxPowerLevel = range.getMax();

				if (mMaxPowerLevel > DEFAULT_MAX_POWER_LEVEL) {
					mMaxPowerLevel = DEFAULT_MAX_POWER_LEVEL;
				}

				if (mMinPowerLevel < DEFAULT_MIN_POWER_LEVEL) {
					mMinPowerLevel = DEFAULT_MIN_POWER_LEVEL;
				}

				SysUtil.sleep(0);
				ATLog.d(TAG, "DEBUG. $mInitReader.run() - Power Gain Range : [%d, %d]", range.getMin(),
						range.getMax());

				SysUtil.sleep(0);
				// Tag data format is set to HEX only on firmware that passes this check. A failure
				// is recorded as NotSupportFirmware whatever code the device returned, and setup
				// is aborted.
				if (Version.isLaster(131604)) {
					try {
						mModule.setTagDataType(TagDataType.HEX);
					} catch (ATRfidReaderException e) {
						mLastResultCode = ResultCode.NotSupportFirmware;
						ATLog.e(TAG, e, "--- ERROR. $mInitReader.run() - Faile to set tag data type");
						throw e;
					}
					SysUtil.sleep(0);
					ATLog.d(TAG, "DEBUG. $mInitReader.run() - Tag Data Type : [%s]", TagDataType.HEX);
				}

				SysUtil.sleep(0);
				try {
					// RSSI reporting is switched off. A failure marks NotSupportFirmware in
					// mLastResultCode but does not abort setup.
					mModule.setReportRSSI(false);
				} catch (ATRfidReaderException e) {
					mLastResultCode = ResultCode.NotSupportFirmware;
					ATLog.e(TAG, "--- ERROR. $mInitReader.run() - Failed to get report RSSI");
				}

				SysUtil.sleep(0);
				try {
					// Besides disabling all eight selection masks, this resets the session flag to
					// AB and the inventory session to S0. The EPC masks are cleared next, and a
					// failure in either step aborts setup.
					clearSelectionMask();
				} catch (ATRfidReaderException e) {
					mLastResultCode = e.getResultCode();
					ATLog.e(TAG, e, "--- ERROR. $mInitReader.run() - Failed to clear selection mask");
					throw e;
				}
				ATLog.d(TAG, "DEBUG. $mInitReader.run() - clear selection mask");

				SysUtil.sleep(0);
				try {
					clearEpcMask();
				} catch (ATRfidReaderException e) {
					mLastResultCode = e.getResultCode();
					ATLog.e(TAG, e, "--- ERROR. $mInitReader.run() - Failed to clear epc mask");
					throw e;
				}
				ATLog.d(TAG, "DEBUG. $mInitReader.run() - clear epc mask");

				SysUtil.sleep(0);
			} catch (Exception e) {
				ATLog.e(TAG, e, "--- ERROR. $mInitReader.run() - Failed to get default properties");
				// Any exception lands here, including those from module calls that are not wrapped
				// above. The link is closed and listeners see Disconnected instead of Connected.
				// mLastResultCode keeps whatever code the failing step stored, if any.
				mDevice.disconnect();
				mHandler.sendMessage(mHandler.obtainMessage(EVENT_STATE_CHANGED, ConnectionState.Disconnected));
				mInitThread = null;
				mIsInitializing = false;
				return;
			}

			// Listeners learn of the connection only now, after the defaults are in place.
			mHandler.sendMessage(mHandler.obtainMessage(EVENT_STATE_CHANGED, ConnectionState.Connected));
			mInitThread = null;
			mIsInitializing = false;

			ATLog.i(TAG, "--- INFO. $mInitReader.run()");
		}
	};

	/**
	 * 동작을 멈춥니다.
	 * 
	 * @return 동작이 성공하면 {@link ResultCode#NoError}를 반환합니다. 그렇지 않으면 다른
	 *         {@link ResultCode} 오류값을 반환합니다.
	 * @see {@link ResultCode}
	 */
	public ResultCode stopAsync() {
		// Unlike stop(), this leaves mAction and queued tag messages untouched and returns only
		// the module's code, without recording it in mLastResultCode.
		return mModule.stopOperation();
	}

	/**
	 * Start time of the watched command, taken from elapsedRealtime. A value of 0 means nothing is
	 * being watched. The Watcher thread and the Handler thread both use it, which is why its
	 * accessors are synchronized.
	 */
	private long nStartTick = 0;

	/**
	 * Marks the start of a watched command. The Watcher measures COMMAND_TIMEOUT from this moment.
	 */
	private synchronized void WatchStart() {
		nStartTick = SystemClock.elapsedRealtime();
		ATLog.i(TAG, "INFO. WatchStart()");
	}

	/**
	 * Stops watching. This is called when a Stop action is delivered and when the Watcher fires a
	 * timeout.
	 */
	private synchronized void WatchReset() {
		nStartTick = 0;
		ATLog.i(TAG, "INFO. WatchReset()");
	}

	private synchronized boolean isWatching() {
		return nStartTick > 0;
	}

	/**
	 * Milliseconds since WatchStart. The result is meaningful only while isWatching is true.
	 */
	private synchronized long WatchElapsed() {
		return SystemClock.elapsedRealtime() - nStartTick;
	}

	/**
	 * Polls the shared tick about every 24 ms until cancel interrupts its sleep. On a timeout it
	 * clears the tick and, if the action is Stop, resends stop(). The first two timeouts in a row
	 * call stop() as mStopCount goes to 1 and then 2. The third raises it to 3, skips stop() and
	 * resets it to 0.
	 */
	private class Watcher extends Thread {
		@Override
		public void run() {

			ATLog.i(TAG, "+++ INFO. $Watcher.run()");
			try {
				while (true) {
					Thread.sleep(24);
					if (!isWatching()) {
						continue;
					} else if (WatchElapsed() > COMMAND_TIMEOUT) {
						WatchReset();
						ATLog.e(TAG, "ERROR. $Watcher.run() - Failed to command timeout");
						if (mAction == ActionState.Stop) {
							mStopCount++;
							if (mStopCount < MAX_STOP_COUNT) {
								// stop() runs on the Watcher thread here, so it changes mAction
								// and purges mHandler messages from outside the Handler's thread.
								stop();
							} else {
								mStopCount = 0;
							}
						}
					}
				}
			} catch (InterruptedException e) {
				ATLog.i(TAG, "--- INFO. $Watcher.run()");
			}
		}

		/**
		 * The interrupt wakes the sleep with InterruptedException, which leaves the loop and ends
		 * the thread.
		 */
		public void cancel() {
			this.interrupt();
		}
	}

	/**
	 * Created on Connected and cleared on Disconnected, so it is null between connections.
	 */
	private Watcher mWatcher;

	/**
	 * 주파수 공유 대응용으로 사용할 LBT MASK를 읽습니다.
	 * 
	 * @return LBT Mask에서 설정한 채널 리스트를 반환합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public int[] getLbtMask() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getLbtMask() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			// stopSync is sent before the query, as the device-facing command methods in this
			// class do.
			mModule.stopSync();
		}

		try {
			// Lists the set bit positions 0..49 in ascending order and caches the list. For
			// example, a word of 0b1011 gives [0, 1, 3], and a word of 0 gives an empty array.
			long value = mModule.getLBTMask();
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < MAX_LBT; i++) {
				// The 1L literal keeps the shift in 64-bit range. An int shift would wrap for
				// channels above 31.
				long bit = 1L << i;
				if ((value & bit) > 0) {
					list.add(i);
				}
			}

			mLbtMask = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				mLbtMask[i] = list.get(i);
			}
		} catch (ATRfidReaderException e) {
			// The assignment inside the log call records the failing code before the exception is
			// rethrown.
			ATLog.e(TAG, e, "ERROR. getLbtMask() - Failed to get LBT mask [%s]", mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getLbtMask() - [{%s}]", Dump.dump(mLbtMask));
		return mLbtMask;
	}

	/**
	 * RFID의 FREQUENCY HOPPING과 LBT(Listeb Before Talk) 사용 유무를 반환합니다.
	 * 
	 * @return RFID의 FREQUENCY HOPPING과 LBT(Listeb Before Talk)에서 설정된 값을 반환합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public LbtItem[] getLbt() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getLbt() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		LbtItem[] result;
		try {

			// The cached channel list decides which slots are reported, so it is loaded on first
			// use and reused afterwards.
			if (mLbtMask == null) {
				getLbtMask();
			}

			// Each cached channel becomes one LbtItem, marked used when its bit is set. For
			// example, channels [0, 1, 3] with a word of 0b0010 give (0, false), (1, true), (3,
			// false).
			long value = mModule.getLBT();
			List<LbtItem> list = new ArrayList<LbtItem>();
			for (int i = 0; i < mLbtMask.length; i++) {
				long bit = 1L << mLbtMask[i];
				list.add(new LbtItem(mLbtMask[i], (value & bit) > 0));
			}

			result = list.toArray(new LbtItem[list.size()]);

		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getLbt() - Failed to get LBT [%s]", mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getLbt() - [{%s}]", Dump.dump(result));
		return result;
	}

	/**
	 * RFID의 FREQUENCY HOPPING과 LBT(Listeb Before Talk) 사용 유무를 설정합니다.
	 * 
	 * @param lbt
	 *            RFID의 FREQUENCY HOPPING과 LBT(Listeb Before Talk)를 설정합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public void setLbt(LbtItem[] lbt) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setLbt({%s}) - Failed to not connected", Dump.dump(lbt));
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {

			if (mLbtMask == null) {
				getLbtMask();
			}

			// Builds the whole word by adding 1L << slot for each used item, so any slot not
			// listed as used is written as clear. For example, used slots 1 and 3 give 0b1010. If
			// two used items share a slot, the bit is added twice and carries into the next bit.
			long value = 0L;
			for (LbtItem item : lbt) {
				if (item.isUsed()) {
					long bit = 1L << item.getSlot();
					value += bit;
				}
			}

			mModule.setLBT(value);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setLbt({%s}) - Failed to set LBT [%s]", Dump.dump(lbt), mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setLbt({%s})", Dump.dump(lbt));
	}

	/**
	 * 채널에 해당하는 주파수 값을 읽어 들입니다.
	 * 
	 * @param ch
	 *            LBT Mask에 해당하는 채널
	 * @return ch에 해당하는 주파수를 설정된 단위로 변환하여 반환합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public String getLbtFreq(int ch) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getLbtFreq(%d) - Failed to not connected", ch);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		String result;
		try {
			int freq = mModule.getLBTFrequency(ch);

			// Picks the largest unit the value strictly exceeds. For example, 917300000 prints as
			// 917.300 MHz, while exactly 1000 prints as 1000 Hz. Locale.US keeps the decimal
			// separator a dot.
			if (freq > 1000000000) {
				result = String.format(Locale.US, "%.3f GHz", freq / 1000000000.);
			} else if (freq > 1000000) {
				result = String.format(Locale.US, "%.3f MHz", freq / 1000000.);
			} else if (freq > 1000) {
				result = String.format(Locale.US, "%.3f KHz", freq / 1000.);
			} else {
				result = String.format(Locale.US, "%d Hz", freq);
			}
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. getLbtFreq(%d) - Failed to get LBT frequency - [%s]", ch, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. getLbtFreq(%d) - [%s]", ch, result);
		return result;
	}

	/**
	 * RFID 장치의 현재 동작 모드 값을 읽어 들입니다.
	 * 
	 * @return RFID 장치의 현재 동작 모드 {@link OperationMode} 값을 반환합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public OperationMode getOperationMode() throws ATRfidReaderException {
		// Operation modes exist only on firmware that passes this check. On older firmware
		// NotSupportFirmware is thrown before the connection is checked, and mLastResultCode is
		// left unchanged.
		if (!Version.isLaster(117572877)) {
			throw new ATRfidReaderException(ResultCode.NotSupportFirmware);
		}

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getOperationMode() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		// Module exceptions here are not caught, so they propagate to the caller without updating
		// mLastResultCode.
		OperationMode result = OperationMode.valueOf(mModule.getOperationMode());
		ATLog.i(TAG, "INFO. getOperationMode() - [%s]", result);
		return result;
	}

	/**
	 * RFID 장치에 동작 모드 값을 설정합니다.
	 * 
	 * @param mode
	 *            RFID 장치를 설정할 {@link OperationMode} 값을 입력합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public void setOperationMode(OperationMode mode) throws ATRfidReaderException {
		if (!Version.isLaster(117572877)) {
			throw new ATRfidReaderException(ResultCode.NotSupportFirmware);
		}

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setOperationMode(%s) - Failed to not connected", mode.toString());
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// Switching to Barcode also sends a fixed barcode parameter block. A false reply
			// becomes InvalidResponse, and the mode already sent is not changed back.
			mModule.setOperationMode(mode.getValue());
			if (mode == OperationMode.Barcode) {
				if (!mModule.setBarcodeParam(new byte[] { (byte) 0xF0, 0x58, 0x00 })) {
					ATLog.e(TAG, "ERROR. setOperationMode(%s) - Failed to initlaize barcode parameter", mode.toString());
					mLastResultCode = ResultCode.InvalidResponse;
					throw new ATRfidReaderException(mLastResultCode);
				}
			}
		} catch (ATRfidReaderException e) {
			// Rethrows a new exception that carries the same code, so callers receive the code but
			// not the original exception.
			ATLog.e(TAG, "ERROR. setOperationMode(%s) - Failed to set barcode mode", mode.toString());
			mLastResultCode = e.getResultCode();
			throw new ATRfidReaderException(e.getResultCode());
		}

		ATLog.i(TAG, "INFO. setOperationMode(%s)", mode.toString());
	}

	/**
	 * 수행할 모드에 따른 TagID의 길이를 읽어 들입니다.
	 * 
	 * @return TID 읽기를 요청할 경우, 사용하는 전송에 따른 길이를 반환합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public int getActionTIDReadLength() throws ATRfidReaderException {
		if (!Version.isLaster(117572877)) {
			throw new ATRfidReaderException(ResultCode.NotSupportFirmware);
		}

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getActionReadLength() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		// As in getOperationMode, module exceptions pass through without being logged and leave
		// mLastResultCode unchanged.
		int result = mModule.getActionTIDReadLength();
		ATLog.i(TAG, "INFO. getActionReadLength() - [%d]", result);
		return result;
	}

	/**
	 * 리더가 수행할 모드에 따른 TagID의 길이를 설정합니다.
	 * 
	 * @param length
	 *            리더가 수행할 모드에 TagID를 포함할 경우, TID데이터를 포함한 전송 길이를 설정합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public void setActionTIDReadLength(int length) throws ATRfidReaderException {
		if (!Version.isLaster(117572877)) {
			throw new ATRfidReaderException(ResultCode.NotSupportFirmware);
		}

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setActionTIDReadLength(%d) - Failed to not connected", length);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		// Unlike most setters here, a module failure is neither logged nor recorded in
		// mLastResultCode.
		mModule.setActionTIDReadLength(length);
		ATLog.i(TAG, "INFO. setActionTIDReadLength(%d)", length);
	}

	/**
	 * 현재 설정된 연결 프로파일을 반환합니다.
	 * 
	 * @return 현재 설정 중인 연결 프로파일 값을 반환합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public int getCurrentLinkProfile() throws ATRfidReaderException {
		// Link profiles and carrier wave delay need firmware that passes this check. Below it,
		// NotSupportFirmware is thrown before mLastResultCode is reset.
		if (!Version.isLaster(132609)) {
			throw new ATRfidReaderException(ResultCode.NotSupportFirmware);
		}

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getCurrentLinkProfile() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result = 0;
		try {
			result = mModule.getCurrentLinkProfile();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getCurrentLinkProfile() - Failed to get current profile [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getCurrentLinkProfile() - [%d]", result);
		return result;
	}

	/**
	 * 연결 프로파일을 설정합니다.
	 * 
	 * @param prof
	 *            설정할 연결 프로파일 값을 지정합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public void setCurrentLinkProfile(int prof) throws ATRfidReaderException {
		if (!Version.isLaster(132609)) {
			throw new ATRfidReaderException(ResultCode.NotSupportFirmware);
		}

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setCurrentLinkProfile(%d) - Failed to not connected", prof);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setCurrentLinkProfile(prof);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setCurrentLinkProfile(%d) - Failed to set current profile [%s]", prof,
					mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setCurrentLinkProfile(%d)", prof);
	}

	/**
	 * 기본 프로파일 값을 반환합니다.
	 * 
	 * @return 기본 프로파일 값을 반환합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public int getDefaultLinkProfile() throws ATRfidReaderException {
		if (!Version.isLaster(132609)) {
			throw new ATRfidReaderException(ResultCode.NotSupportFirmware);
		}

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getDefaultLinkProfile() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result = 0;
		try {
			result = mModule.getDefaultLinkProfile();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getDefaultLinkProfile() - Failed to get default profile [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getDefaultLinkProfile() - [%d]", result);
		return result;
	}

	/**
	 * 기본 프로파일 값을 설정합니다.
	 * 
	 * @param prof
	 *            설정할 기본 프로파일 값을 지정합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public void setDefaultLinkProfile(int prof) throws ATRfidReaderException {
		if (!Version.isLaster(132609)) {
			throw new ATRfidReaderException(ResultCode.NotSupportFirmware);
		}

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setDefaultProfile(%d) - Failed to not connected", prof);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setDefaultLinkProfile(prof);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setDefaultProfile(%d) - Failed to set default profile [%s]", prof, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setDefaultProfile(%d)", prof);
	}

	/**
	 * 태그를 읽을 때 반응 대기 시간을 설정합니다.
	 * 
	 * @param carrierWaveDelay
	 *            반응 대기 시간을 설정
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public void setCarrierWaveDelay(int carrierWaveDelay) throws ATRfidReaderException {
		if (!Version.isLaster(132609)) {
			throw new ATRfidReaderException(ResultCode.NotSupportFirmware);
		}

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setCarrierWaveDelay(%d) - Failed to not connected", carrierWaveDelay);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// The delay goes to the device unchecked. Any range rule is up to the module.
			mModule.setCarrierWaveDelay(carrierWaveDelay);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setCarrierWaveDelay(%d) - Failed to set default profile [%s]", carrierWaveDelay,
					mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setCarrierWaveDelay(%d)", carrierWaveDelay);
	}

	/**
	 * RFID 리더가 바코드 리더 모드로 변경이 되었는지 유무를 반환합니다.
	 * 
	 * @return 바코드 리더 모드가 활성화된 상태이면 true를 반환, 그렇지 않으면 false를 반환합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public boolean getBarcodeMode() throws ATRfidReaderException {
		// Starts from the cached flag. Newer firmware replaces it with the device's own answer.
		// Older firmware requires remote mode, bit 0x01 of the barcode power state and the cached
		// flag all to be true.
		boolean result = mIsBarcodeMode;
		// On the newer path, mLastResultCode is not reset and module exceptions propagate
		// unlogged.
		if (Version.isLaster(117572866)) {
			if (mModule == null) {
				ATLog.e(TAG, "ERROR. getBarcodeMode() - Failed to not connected");
				mLastResultCode = ResultCode.NotConnected;
				throw new ATRfidReaderException(mLastResultCode);
			} else {
				mModule.stopSync();
			}
			result = mModule.getBarcodeMode();
		} else {
			mLastResultCode = ResultCode.NoError;
			if (mModule == null) {
				ATLog.e(TAG, "ERROR. getBarcodeMode() - Failed to not connected");
				mLastResultCode = ResultCode.NotConnected;
				throw new ATRfidReaderException(mLastResultCode);
			}
			try {
				int barcodePowerState = mModule.getBarcodePowerState();
				// For example, remote mode on, a power state of 0x09 and a cached true give true.
				// A power state of 0x08 gives false, because bit 0x01 is clear.
				result = mModule.getRemoteMode() && ((barcodePowerState & 0x01) > 0) && mIsBarcodeMode;
			} catch (ATRfidReaderException e) {
				ATLog.e(TAG, e, "ERROR. getBarcodeMode() - Failed to get barcode mode [%s]",
						mLastResultCode = e.getResultCode());
				throw e;
			}
		}

		ATLog.i(TAG, "INFO. getBarcodeMode() - [%s]", result);
		return result;
	}

	/**
	 * RFID 리더에 바코드 리더 모드를 설정합니다.
	 * 
	 * @param mode
	 *            바코드 리더 모드를 지정합니다.
	 * @param delay
	 *            Barcode 모듈이 초기화되는 시간을 지정합니다.
	 * @return 성공하면 ResultCode.NoError를 반환합니다. 그렇지 않으면 다른 에러코드를 반환합니다.
	 * @throws ATRfidReaderException
	 *             장치의 제어 중 발생한 에러를 담습니다.
	 */
	public ResultCode setBarcodeMode(boolean mode, int delay) throws ATRfidReaderException {
		// Most failures come back as a returned code rather than an exception. Only a missing
		// module on newer firmware throws.
		ResultCode res = ResultCode.NoError;

		if (Version.isLaster(117572866)) {
			if (mModule == null) {
				ATLog.e(TAG, "ERROR. setBarcodeMode(%s) - Failed to not connected", mode);
				mLastResultCode = ResultCode.NotConnected;
				throw new ATRfidReaderException(mLastResultCode);
			} else {
				mModule.stopSync();
			}

			try {
				mModule.setBarcodeMode(mode);
				if (mode) {
					// Enabling also sends a fixed parameter block. If the module rejects it,
					// barcode mode stays switched on but InvalidResponse is returned.
					if (!mModule.setBarcodeParam(new byte[] { (byte) 0xF0, 0x58, 0x00 })) {
						ATLog.e(TAG, "ERROR. setBarcodeMode(%s) - Failed to initlaize barcode parameter", mode);
						return ResultCode.InvalidResponse;
					}
				}
			} catch (ATRfidReaderException e) {
				ATLog.e(TAG, "ERROR. setBarcodeMode(%s) - Failed to set barcode mode", mode);
				// Errors on the newer path are returned, not thrown, and mLastResultCode is left
				// unchanged.
				return e.getResultCode();
			}
		} else {
			mLastResultCode = ResultCode.NoError;
			// The cached flag is stored before the module check, so it changes even when
			// NotConnected is returned.
			mIsBarcodeMode = mode;
			if (mModule == null) {
				ATLog.e(TAG, "ERROR. setBarcodeMode(%s) - Failed to not connected", mode);
				return mLastResultCode = ResultCode.NotConnected;
			}
			if (mode) {
				try {
					// Enable sequence for older firmware: turn barcode key action on, set remote
					// mode, enter bypass with the given delay, wait one second, then poll for the
					// barcode revision and send the init parameters. Each exit path turns barcode
					// key action off again.
					mModule.barcodeKeyActionSetting(mode);
					mModule.setRemoteMode(true);
					res = mModule.enterBarcodeBypassMode(delay);
					if (res != ResultCode.NoError) {
						ATLog.e(TAG, "ERROR. setBarcodeMode(%s) - Failed to enter barcode bypass mode", mode);
						mModule.barcodeKeyActionSetting(false);
						return res;
					}

					// Gives the barcode engine one second after entering bypass before the first
					// revision query.
					SysUtil.sleep(1000);

					// Polls getRevision until it returns non-null, sleeping 100 ms after each
					// null. count goes 1, 2, 3 on the first three misses, and the fourth miss
					// makes it 4, which returns Timeout.
					int count = 0;
					String revision = "";
					while (true) {
						revision = mModule.getRevision();
						if (revision != null) {
							ATLog.d(TAG, "DEBUG. setBarcodeMode(%s) - Barcode Revision {%s}", mode, revision);
							// 초기화 파라미터를 전송한다.
							if (!mModule.setBarcodeParam(new byte[] { (byte) 0xFF, (byte) 0x80, 0x01, (byte) 0x8A,
									0x08, 0x2D, 0x02, (byte) 0xEE, 0x01, (byte) 0xEB, 0x00, 0x5E, 0x01, (byte) 0xF0,
									0x00, 0x00, (byte) 0xF0, 0x02, 0x00, (byte) 0xF0, 0x03, 0x00, (byte) 0xF0, 0x58,
									0x00 })) {

								ATLog.e(TAG,
										"ERROR. setBarcodeMode(%s) - Failed to initlaize barcode parameter", mode);
								mModule.barcodeKeyActionSetting(false);
								return ResultCode.InvalidResponse;
							}
							break;
						} else {
							SysUtil.sleep(100);
						}

						if (++count > 3) {
							ATLog.e(TAG, "ERROR. setBarcodeMode(%s) - Failed to get revision timeout", mode);
							mModule.barcodeKeyActionSetting(false);
							return ResultCode.Timeout;
						}
					} // while

				} catch (ATRfidReaderException e) {
					ATLog.e(TAG, e, "ERROR. setBarcodeMode(%s) - Failed to set barcode mode", mode);
					res = e.getResultCode();
					mModule.barcodeKeyActionSetting(false);
					return res;
				}
				// Reached only after the parameters were accepted. Key action is switched back off
				// on success as well.
				mModule.barcodeKeyActionSetting(false);
			} else {
				// Disable path: leave bypass first, then drop remote mode. Each failure returns
				// its own code and stops there.
				res = mModule.leaveBypassMode();
				if (res != ResultCode.NoError) {
					ATLog.e(TAG, "ERROR. setBarcodeMode(%s) - Failed to leave bypass mode", mode);
					return res;
				}
				try {
					mModule.setRemoteMode(false);
				} catch (ATRfidReaderException e) {
					ATLog.e(TAG, e, "ERROR. setBarcodeMode(%s) - Failed to set uhf mode", mode);
					return e.getResultCode();
				}
			}
		}

		ATLog.i(TAG, "INFO. setBarcodeMode(%s)", mode);
		return res;
	}

	/**
	 * 바코드 리더의 동작을 시작합니다.
	 * 
	 * @return 리더의 동작이 성공하면 true, 그렇지 않으면 false를 반환합니다.
	 */
	public boolean startDecode() {
		// Returns false on any failure. mLastResultCode is set only when there is no module.
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. startDecode() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			return false;
		} else {
			mModule.stopSync();
		}

		// The module reports success as a boolean, so a false reply records no ResultCode.
		if (!mModule.startDecode()) {
			ATLog.e(TAG, "ERROR. startDecode() - Failed to start decode");
			return false;
		}

		ATLog.i(TAG, "INFO. startDecode()");
		return true;
	}

	/**
	 * 바코드 리더의 동작을 정지합니다.
	 * 
	 * @return 리더의 동작이 성공하면 {@link ResultCode#NoError}, 그렇지 않으면 다른 {@link ResultCode}
	 */
	public ResultCode stopDecode() {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. stopDecode() - Failed to not connected");
			return mLastResultCode;
		}

		// Set before the module call so that onReadedTag drops tags at once. It stays Stop even if
		// stopOperation fails.
		mAction = ActionState.Stop;

		// Drops tag messages that are queued but not yet delivered, so listeners see no tags after
		// this call.
		mHandler.removeMessages(EVENT_READED_TAG);

		mLastResultCode = mModule.stopOperation();
		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. stopDecode() - Failed to stop operation [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. stopDecode()");
		return mLastResultCode;
	}

	/**
	 * RFID 리더에 바코드 설정값을 설정합니다.
	 * 
	 * @param paramList
	 *            {@link ParamValueList} 바코드 설정값 리스트
	 * @return 성공시 true, 그렇지 않으면 false를 반환합니다.
	 */
	public boolean setBarcodeParam(ParamValueList paramList) {
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setBarcodeParam(%s) - Failed to not connected", paramList);
			mLastResultCode = ResultCode.NotConnected;
			return false;
		} else {
			// stopSync runs before conversion, so even parameters that later prove invalid
			// interrupt a running operation.
			mModule.stopSync();
		}

		byte[] cmd;
		try {
			// Converts the list to command bytes. A conversion exception, a null result or an
			// empty array each return false without contacting the device, and mLastResultCode is
			// left unchanged.
			cmd = ParamHelper.getBytes(paramList);
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. setBarcodeParam(%s) - Failed to convert param list", paramList);
			return false;
		}

		if (cmd == null) {
			ATLog.e(TAG, "ERROR. setBarcodeParam(%s) - Failed to invalid parameters", paramList);
			return false;
		}

		if (cmd.length <= 0) {
			ATLog.e(TAG, "ERROR. setBarcodeParam(%s) - Failed to parameter length of zero", paramList);
			return false;
		}

		if (!mModule.setBarcodeParam(cmd)) {
			ATLog.e(TAG, "ERROR. setBarcodeParam(%s) - Failed to set barcode param list", paramList);
			return false;
		}

		ATLog.i(TAG, "INFO. setBarcodeParam(%s)", paramList);
		return true;
	}

	/**
	 * RFID 리더에서 지정한 바코드 설정값을 반환합니다.
	 * 
	 * @param param
	 *            반환 받을 {@link ParamName} 바코드 설정값 리스트를 지정합니다.
	 * @return 지정한 항목의 바코드 설정값 리스트를 반환합니다.
	 */
	public ParamValueList getBarcodeParam(ParamName[] param) {
		// Every failure path returns a new empty ParamValueList rather than throwing.
		// mLastResultCode is set only when there is no module.
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getBarcodeParam(%s) - Failed to not connected", Dump.dump(param));
			mLastResultCode = ResultCode.NotConnected;
			return new ParamValueList();
		} else {
			mModule.stopSync();
		}

		ParamValueList paramList = null;

		byte[] cmd = null;

		try {
			cmd = ParamHelper.getBytes(param);
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getBarcodeParam(%s) - Failed to convert param name array", Dump.dump(param));
			return new ParamValueList();
		}

		if (cmd == null) {
			ATLog.e(TAG, "ERROR. getBarcodeParam(%s) - Failed to get invalid parameters", Dump.dump(param));
			return new ParamValueList();
		}

		if (cmd.length <= 0) {
			ATLog.e(TAG, "ERROR. getBarcodeParam(%s) - Failed to parameter length of zero", Dump.dump(param));
			return new ParamValueList();
		}

		int count = 0;
		while (true) {
			// Retries while the module returns null, sending at most four requests; the fourth
			// null makes ++count exceed 3 and returns an empty list. A parse failure returns an
			// empty list at once, without retrying.
			byte[] value = mModule.getBarcodeParam(cmd);
			if (value != null) {
				try {
					paramList = ParamHelper.getParamList(value);
				} catch (Exception e) {
					ATLog.e(TAG, e, "ERROR. getBarcodeParam(%s) - Failed to convert param list", Dump.dump(param));
					return new ParamValueList();
				}
				break;
			}

			ATLog.e(TAG, "ERROR. getBarcodeParam(%s) - Failed to get barcode param list", Dump.dump(param));

			if (++count > 3) {
				return new ParamValueList();
			}
		}

		ATLog.i(TAG, "INFO. getBarcodeParam(%s) - [%s]", Dump.dump(param), paramList);
		return paramList;
	}

	/**
	 * RFID 리더의 바코드 설정값 전체를 반환합니다.
	 * 
	 * @return RFID 리더에 설정된 바코드 설정값 전체를 반환합니다.
	 */
	public ParamValueList getBarcodeAllParam() {
		// A fixed one-byte request for all parameters. Unlike getBarcodeParam, it is sent only
		// once, with no retry.
		byte[] cmd = { (byte) 0xFE };
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getBarcodeAllParam() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			return new ParamValueList();
		} else {
			mModule.stopSync();
		}

		byte[] value = mModule.getBarcodeParam(cmd);

		if (value == null) {
			ATLog.e(TAG, "ERROR. getBarcodeAllParam() - Failed to get barcode all param");
			return new ParamValueList();
		}

		ParamValueList paramList;
		try {
			paramList = ParamHelper.getParamList(value);
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getBarcodeAllParam() - Failed to covert param list");
			return new ParamValueList();
		}

		ATLog.i(TAG, "INFO. getBarcodeAllParam() - [%s]", paramList);
		return paramList;
	}

	/**
	 * 해당 RFID 리더에 태그를 검색합니다.
	 * 
	 * @return RFID 리더의 상태를 반환합니다.
	 */
	public ResultCode inventory() {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. inventory() - Failed to not connected");
			return mLastResultCode;
		} else {
			mModule.stopSync();
		}

		// Set before the request so that incoming tags are not dropped by onReadedTag. On failure
		// it goes back to Stop. Tags arrive later as events, not through the return value.
		mAction = ActionState.Inventory;

		mLastResultCode = mModule.inventory();
		if (mLastResultCode != ResultCode.NoError) {
			mAction = ActionState.Stop;
			ATLog.e(TAG, "ERROR. inventory() - Failed to inventory [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. inventory()");
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더의 memoryBank로부터 offset 부터 N 만큼 읽습니다.
	 * 
	 * @param memoryBank [in] 읽기를 요청할 Bank 매개 변수 {@link MemoryBank}
	 * @param offset [in] 요청할 읽기 offset
	 * @param length [in] 요청할 읽기 길이
	 * @return 리더의 상태를 반환합니다.
	 * @see {@link MemoryBank}
	 * @see {@link ResultCode}
	 */
	public ResultCode readMemory(MemoryBank memoryBank, int offset, int length) {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. readMemory(%s, %d, %d) - Failed to not connected", memoryBank, offset, length);
			return mLastResultCode;
		}

		// A negative offset is rejected with InvalidParameter before anything is sent to the
		// device.
		if (offset < 0 || offset > Integer.MAX_VALUE) {
			mLastResultCode = ResultCode.InvalidParameter;
			ATLog.e(TAG, "ERROR. readMemory(%s, %d, %d) - Failed to invalid offset", memoryBank, offset, length);
			return mLastResultCode;
		}

		// Length must be 1..64. For example, 0 and 65 are rejected, while 64 is accepted.
		if (length <= 0 || length > MAX_READ_LEN) {
			mLastResultCode = ResultCode.InvalidParameter;
			ATLog.e(TAG, "ERROR. readMemory(%s, %d, %d) - Failed to invalid length", memoryBank, offset, length);
			return mLastResultCode;
		}

		// stopSync comes only after validation, so a rejected call does not interrupt a running
		// operation.
		mModule.stopSync();

		mAction = ActionState.ReadMemory;

		mLastResultCode = mModule.readMemory(memoryBank, offset, length);
		if (mLastResultCode != ResultCode.NoError) {
			mAction = ActionState.Stop;
			ATLog.e(TAG, "ERROR. readMemory(%s, %d, %d) - Failed to read memory [%s]", memoryBank, offset, length,
					mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. readMemory(%s, %d, %d)", memoryBank, offset, length);
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더의 memorybank로부터 offset부터 data를 씁니다.
	 * 
	 * @param memoryBank [in] 쓰기를 요청할 Bank 매개 변수 {@link MemoryBank}
	 * @param offset [in] 요청할 쓰기 offset
	 * @param data [in] 쓰기를 요청할 data
	 * @return 리더의 상태를 반환합니다.
	 * @see {@link MemoryBank}
	 * @see {@link ResultCode}
	 */
	public ResultCode writeMemory(MemoryBank memoryBank, int offset, String data) {

		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. writeMemory(%s, %d, [%s]) - Failed to not connected", memoryBank, offset, data);
			return mLastResultCode;
		}

		if (offset < 0 || offset > Integer.MAX_VALUE) {
			mLastResultCode = ResultCode.InvalidParameter;
			ATLog.e(TAG, "ERROR. writeMemory(%s, %d, [%s]) - Failed to invalid offset", memoryBank, offset, data);
			return mLastResultCode;
		}

		// data needs at least 4 characters, and data.length() / 4 must not exceed 64. For example,
		// 12 characters pass as 3, 259 pass as 64 by integer division, and 260 fail as 65. An
		// empty string gives InvalidParameter, and a null string cannot be passed.
		if (data.length() < 4 || (data.length() / 4) > MAX_READ_LEN) {
			mLastResultCode = ResultCode.InvalidParameter;
			ATLog.e(TAG, "ERROR. writeMemory(%s, %d, [%s]) - Failed to invalid data length", memoryBank, offset, data);
			return mLastResultCode;
		}

		mModule.stopSync();

		mAction = ActionState.WriteMemory;

		mLastResultCode = mModule.writeMemory(memoryBank, offset, data);
		if (mLastResultCode != ResultCode.NoError) {
			mAction = ActionState.Stop;
			ATLog.e(TAG, "ERROR. writeMemory(%s, %d, [%s]) - Failed to write memory [%s]", memoryBank, offset, data,
					mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. writeMemory(%s, %d, [%s])", memoryBank, offset, data);
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더에 param 만큼 Lock 합니다.
	 * 
	 * @param param [in] param
	 * @return 리더의 상태를 반환합니다.
	 * @see {@link LockParam}
	 * @see {@link ResultCode}
	 */
	public ResultCode lock(LockParam param) {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. lock([%s]) - Failed to not connected", param.toString());
			return mLastResultCode;
		}

		mModule.stopSync();

		// Labels the operation for the access result that follows, and is reset to Stop if the
		// request fails.
		mAction = ActionState.Lock;

		int mask = param.getValue();
		int action = param.getValue();

		mLastResultCode = mModule.lock(mask, action);

		if (mLastResultCode != ResultCode.NoError) {
			mAction = ActionState.Stop;
			ATLog.e(TAG, "ERROR. lock([%s]) - Failed to lock tag [%s]", param.toString(), mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. lock([%s])", param.toString());
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더에 param 만큼 unLock 합니다.
	 * 
	 * @param param [in] param
	 * @return 리더의 상태를 반환합니다.
	 * @see {@link LockParam}
	 * @see {@link ResultCode}
	 */
	public ResultCode unlock(LockParam param) {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. unlock([%s]) - Failed to not connected", param.toString());
			return mLastResultCode;
		}

		mModule.stopSync();

		mAction = ActionState.Unlock;
		int action = param.getValue();
		// Sends a zero mask with the parameter's value as the action. Because this goes through
		// lock, onAccessResult relabels the resulting Lock report as Unlock while mAction is
		// Unlock.
		int mask = 0;
		mLastResultCode = mModule.lock(mask, action);

		if (mLastResultCode != ResultCode.NoError) {
			mAction = ActionState.Stop;
			ATLog.e(TAG, "ERROR. unlock([%s]) - Failed to unlock tag [%s]", param.toString(), mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. unlock([%s])", param.toString());
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더에 param 만큼 permaLock 합니다.
	 * 
	 * @param param [in] param
	 * @return 리더의 상태를 반환합니다.
	 * @see {@link LockParam}
	 * @see {@link ResultCode}
	 */
	public ResultCode permaLock(LockParam param) {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. permaLock([%s]) - Failed to not connected", param.toString());
			return mLastResultCode;
		}

		mModule.stopSync();

		mAction = ActionState.PermaLock;

		int mask = param.getValue();
		int action = param.getValue();
		mLastResultCode = mModule.permaLock(mask, action);

		if (mLastResultCode != ResultCode.NoError) {
			mAction = ActionState.Stop;
			ATLog.e(TAG, "ERROR. permaLock([%s]) - Failed to permalock tag [%s]", param.toString(), mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. permaLock([%s])", param.toString());
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더로 태그를 kill 합니다.
	 * 
	 * @param killPassword [in] kill 비밀번호
	 * @return 리더의 상태를 반환합니다.
	 * @see {@link ResultCode}
	 */
	public ResultCode kill(String killPassword) {

		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			// The kill password is masked as **** in all three log lines of this method.
			ATLog.e(TAG, "ERROR. kill([%s]) - Failed to not connected", "****");
			return mLastResultCode;
		}

		mModule.stopSync();

		mAction = ActionState.Kill;

		mLastResultCode = mModule.kill(killPassword);

		if (mLastResultCode != ResultCode.NoError) {
			mAction = ActionState.Stop;
			ATLog.e(TAG, "ERROR. kill([%s]) - Failed to kill tag [%s]", "****", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. kill([%s])", "****");
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더의 memorybank로부터 offset 부터 data를 씁니다.
	 * 
	 * @param memoryBank [in] 쓰기를 요청할 Bank 매개 변수 {@link MemoryBank}
	 * @param offset [in] 요청할 쓰기 offset
	 * @param data [in] 쓰기를 요청할 data
	 * @return 리더의 상태를 반환합니다.
	 * @see {@link MemoryBank}
	 * @see {@link ResultCode}
	 */
	public ResultCode blockWrite(MemoryBank memoryBank, int offset, String data) {

		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. blockWrite(%s, %d, [%s]) - Failed to not connected", memoryBank, offset, data);
			return mLastResultCode;
		}

		mModule.stopSync();

		mAction = ActionState.BlockWrite;

		// No offset or length checks are made here, unlike writeMemory. The module receives the
		// arguments as given.
		mLastResultCode = mModule.blockWrite(memoryBank, offset, data);

		if (mLastResultCode != ResultCode.NoError) {
			mAction = ActionState.Stop;
			ATLog.e(TAG, "ERROR. blockWrite(%s, %d, [%s]) - Failed to block write [%s]", memoryBank, offset, data,
					mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. blockWrite(%s, %d, [%s])", memoryBank, offset, data);
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더의 memorybank로부터 offset 부터 N 만큼 BlockErase 합니다.
	 * 
	 * @param memoryBank [in] 지우기를 요청할 Bank 매개 변수 {@link MemoryBank}
	 * @param offset [in] 요청할 지우기 offset
	 * @param length [in] 요청할 지우기 길이
	 * @return 리더의 상태를 반환합니다.
	 * @see {@link MemoryBank}
	 * @see {@link ResultCode}
	 */
	public ResultCode blockErase(MemoryBank memoryBank, int offset, int length) {

		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. blockErase(%s, %d, %d) - Failed to not connected", memoryBank, offset, length);
			return mLastResultCode;
		}

		mModule.stopSync();

		mAction = ActionState.BlockErase;

		// The length is not checked against MAX_READ_LEN here, unlike readMemory.
		mLastResultCode = mModule.blockErase(memoryBank, offset, length);

		if (mLastResultCode != ResultCode.NoError) {
			mAction = ActionState.Stop;
			ATLog.e(TAG, "ERROR. blockErase(%s, %d, %d) - Failed to block erase [%s]", memoryBank, offset, length,
					mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. blockErase(%s, %d, %d)", memoryBank, offset, length);
		return mLastResultCode;
	}

	/**
	 * 작업을 중지합니다.
	 * 
	 * @return 실행결과를 반환합니다. {@link ResultCode} 참조.
	 */
	public ResultCode stop() {

		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. stop() - Failed to not connected");
			return mLastResultCode;
		}

		// stop skips stopSync. It sets Stop, purges queued tag messages and sends stopOperation.
		// The Watcher also calls this method from its own thread. mAction stays Stop even if
		// stopOperation fails.
		mAction = ActionState.Stop;

		mHandler.removeMessages(EVENT_READED_TAG);

		mLastResultCode = mModule.stopOperation();
		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. stop() - Failed to stop operation [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. stop()");
		return mLastResultCode;
	}

	/**
	 * RFID리더에 저장된 태그 데이터를 읽기 요청을 합니다.
	 * 
	 * @return RFID리더의 상태를 반환합니다.
	 */
	public ResultCode loadStoredTag() {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. loadStoredTag() - Failed to not connected");
			return mLastResultCode;
		}

		mModule.stopSync();
		// mAction is not changed here, unlike inventory, so onReadedTag's Stop filter is
		// unaffected by this request.
		mLastResultCode = mModule.loadStoredTag();
		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. loadStoredTag() - Failed to load stored tag [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. loadStoredTag()");
		return mLastResultCode;

	}

	/**
	 * RFID리더에 태그 데이터를 Name으로 저장를 요청합니다.
	 * 
	 * @param name
	 *            name [in] Name으로 저장할 param
	 * @return RFID리더의 상태를 반환합니다.
	 */
	public ResultCode saveStoredTag(String name) {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. saveStoredTag([%s]) - Failed to not connected", name);
			return mLastResultCode;
		}

		mModule.stopSync();
		// name is sent as given, with no length or content check in this class.
		mLastResultCode = mModule.saveStoredTag(name);

		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. saveStoredTag([%s]) - Failed to save stored tag [%s]", name, mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. saveStoredTag([%s])", name);
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더에 저장된 모든 태그를 삭제를 요청합니다.
	 * 
	 * @return RFID리더의 상태를 반환합니다.
	 */
	public ResultCode removeAllStoredTags() {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. removeAllStoredTags() - Failed to not connected");
			return mLastResultCode;
		}

		mModule.stopSync();
		mLastResultCode = mModule.removeAllStoredTags();

		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. removeAllStoredTags() - Failed to remove all stored tag [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. removeAllStoredTags()");
		return mLastResultCode;

	}

	/**
	 * 해당 RFID 리더의 SoftWare Reset 요청합니다.
	 * 
	 * @return RFID리더의 상태를 반환합니다.
	 */
	public ResultCode softReset() {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. softRest() - Failed to not connected");
			return mLastResultCode;
		}

		mModule.stopSync();
		mLastResultCode = mModule.softReset();

		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. softRest() - Failed to soft reset [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. softRest()");
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더의 HardWare Reset 요청합니다.
	 * 
	 * @return RFID리더의 상태를 반환합니다.
	 */
	public ResultCode hardReset() {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. hardReset() - Failed to not connected");
			return mLastResultCode;
		}

		mModule.stopSync();
		mLastResultCode = mModule.hardReset();

		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. hardReset() - Failed to hard reset [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. hardReset()");
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더의 모든 세팅의 대한 Default 값 설정을 요청합니다.
	 * 
	 * @return RFID리더의 상태를 반환합니다.
	 */
	public ResultCode defaultParameter() {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. defaultParameter() - Failed to not connected");
			return mLastResultCode;
		}

		mModule.stopSync();
		// Resets the device's settings but not values this object has cached, such as the power
		// range, the LBT channel list or the barcode flags.
		mLastResultCode = mModule.defaultParameter();

		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. defaultParameter() - Failed to set default parameter [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. defaultParameter()");
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더의 설정한 세팅값을 저장 요청합니다.
	 * 
	 * @return RFID리더의 상태를 반환합니다.
	 */
	public ResultCode saveParameter() {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. saveParameter() - Failed to not connected");
			return mLastResultCode;
		}

		mModule.stopSync();
		mLastResultCode = mModule.saveParameter();

		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. saveParameter() - Failed to save parameter [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. saveParameter()");
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더의 Debug사용 유무 설정을 요청합니다.
	 * 
	 * @param enable [in] debug 설정 param
	 * @throws ATRfidReaderException
	 */
	public void setDebugMode(boolean enable) throws ATRfidReaderException {

		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. setDebugMode(%s) - Failed to not connected", enable);
			throw new ATRfidReaderException(mLastResultCode);
		}

		mModule.stopSync();

		try {
			mModule.setDebugMode(enable);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setDebugMode(%s) - Failed to set debug mode [%s]", enable, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setDebugMode(%s)", enable);
	}

	/**
	 * 해당 RFID 리더의 debug 메서지 받기 요청합니다.
	 * 
	 * @return RFID리더의 상태를 반환합니다.
	 */
	public ResultCode loadDebugMessage() {

		if (mModule == null) {
			mLastResultCode = ResultCode.NotConnected;
			ATLog.e(TAG, "ERROR. loadDebugMessage() - Failed to not connected");
			return mLastResultCode;
		}

		mModule.stopSync();
		mLastResultCode = mModule.loadDebugMessage();

		if (mLastResultCode != ResultCode.NoError) {
			ATLog.e(TAG, "ERROR. loadDebugMessage() - Failed to load debug message [%s]", mLastResultCode);
			return mLastResultCode;
		}

		ATLog.i(TAG, "INFO. loadDebugMessage()");
		return mLastResultCode;
	}

	/**
	 * 해당 RFID 리더의 buzzer 설정값을 요청합니다.
	 * 
	 * @return {@link BuzzerState}
	 * @throws ATRfidReaderException
	 */
	public BuzzerState getBuzzer() throws ATRfidReaderException {
		// Off is only a placeholder. A failure rethrows instead of returning it.
		BuzzerState result = BuzzerState.Off;
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getBuzzer() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			result = mModule.getBuzzer();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getBuzzer() - Failed to get buzzer [%s]", mLastResultCode = e.getResultCode());
			throw e;
		}
		ATLog.i(TAG, "INFO. getBuzzer() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 buzzer 설정 값을 요청합니다.
	 * 
	 * @param state [in] 설정할 buzzerState param
	 * @throws ATRfidReaderException
	 */
	public void setBuzzer(BuzzerState state) throws ATRfidReaderException {

		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setBuzzer(%s) - Failed to not connected", state);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setBuzzer(state);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. setBuzzer(%s) - Failed to set buzzer [%s]", state,
					mLastResultCode = e.getResultCode());
			throw e;
		}
		ATLog.i(TAG, "INFO. setBuzzer(%s)", state);
	}

	/**
	 * 해당 RFID 리더의 Continuous 모드 설정값을 요청합니다.
	 * 
	 * @return Continuous 모드 사용 여부를 반환합니다.
	 * @throws ATRfidReaderException
	 */
	public boolean getContinuousMode() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getContinuousMode() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		boolean result;
		try {
			result = mModule.getContinuousMode();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getContinuousMode() - Failed to get continuous mode [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getContinuousMode() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 Continuous 모드를 설정합니다.
	 * 
	 * @param enable[in] Continuous 모드 사용 여부
	 * @throws ATRfidReaderException
	 */
	public void setContinuousMode(boolean enable) throws ATRfidReaderException {

		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setContinuousMode(%s) - Failed to not connected", enable);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setContinuousMode(enable);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setContinuousMode(%s) - Failed to set continuous mode [%s]", enable,
					mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setContinuousMode(%s)", enable);
	}

	/**
	 * Same shape as the other getters: reset to NoError, check the module, send stopSync, then
	 * query, recording a failed query's code before rethrowing.
	 */
	public int getLimitTagCount() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getLimitTagCount() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result;
		try {
			result = mModule.getLimitTagCount();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getLimitTagCount() - Failed to get limit tag count [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getLimitTagCount() - [%d]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 태그 읽기 제한 개수를 설정합니다.
	 * 
	 * @param limit[in] 태그 읽기 제한 개수
	 * @throws ATRfidReaderException
	 */
	public void setLimitTagCount(int limit) throws ATRfidReaderException {

		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setLimitTagCount(%d) - Failed to not connected", limit);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setLimitTagCount(limit);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setLimitTagCount(%d) - Failed to set limit tag count [%s]", limit, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setLimitTagCount(%d)", limit);
	}

	/**
	 * Returned exactly as the device reports it. getPowerGainRange gives the clamped bounds from
	 * setup.
	 */
	public int getPowerGain() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getPowerGain() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result;

		try {
			result = mModule.getPowerGain();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getPowerGain() - Failed to get power gain [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getPowerGain() - [%d]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 출력 전력을 설정합니다.
	 * 
	 * @param powerGain[in] 설정할 출력 전력 값
	 * @throws ATRfidReaderException
	 */
	public void setPowerGain(int powerGain) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setPowerGain(%d) - Failed to not connected", powerGain);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// The value is not checked against mMinPowerLevel..mMaxPowerLevel here. The device
			// decides whether to accept it.
			mModule.setPowerGain(powerGain);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setPowerGain(%d) - Failed to set power gain [%s]", powerGain, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setPowerGain(%d)", powerGain);
	}

	public int getOperationTime() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getOperationTime() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result;

		try {
			result = mModule.getOperationTime();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getOperationTime() - Failed to get operation time [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getOperationTime() - [%d]", result);
		return result;
	}

	/**
	 * c is passed on unchecked and is not cached here, so getOperationTime always asks the device
	 * again.
	 */
	public void setOperationTime(int c) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setOperationTime(%d) - Failed to not connected", c);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setOperationTime(c);

		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setOperationTime(%d) - Failed to set operation time [%s]", c, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setOperationTime(%d)", c);
	}

	public int getInventoryTime() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getInventoryTime() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result;

		try {
			result = mModule.getInventoryTime();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getInventoryTime() - Failed to get inventory time [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getInventoryTime() - [%d]", result);
		return result;
	}

	/**
	 * The value is not cached by this object, so getInventoryTime always reads it back from the
	 * device.
	 */
	public void setInventoryTime(int c) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setInventoryTime(%d) - Failed to not connected", c);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setInventoryTime(c);

		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setInventoryTime(%d) - Failed to set inventory time [%s]", c, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setInventoryTime(%d)", c);
	}

	public int getIdleTime() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getIdleTime() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result;

		try {
			result = mModule.getIdleTime();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getIdleTime() - Failed to get idle time [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getIdleTime() - [%d]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 Idle 시간 설정을 요청합니다.
	 * 
	 * @param c[in] 설정할 idle 시간
	 * @throws ATRfidReaderException
	 */
	public void setIdleTime(int c) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setIdleTime(%d) - Failed to not connected", c);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// As with the other timing setters, the value goes to the device unchecked and is not
			// stored locally.
			mModule.setIdleTime(c);

		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setIdleTime(%d) - Failed to set idle time [%s]", c, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setIdleTime(%d)", c);
	}

	/**
	 * 해당 RFID 리더의 SameTagReport time값을 요청합니다.
	 * 
	 * @return 타임설정값
	 * @throws ATRfidReaderException
	 */
	public int getSameTagReportTime() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getSameTagReportTime() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result;

		try {
			result = mModule.getSameTagReportTime();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getSameTagReportTime() - Failed to get same tag report time [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getSameTagReportTime() - [%d]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 sameTagReportTime param 설정을 설정합니다.
	 * 
	 * @param c[in] 타임설정값
	 * @throws ATRfidReaderException
	 */
	public void setSameTagReportTime(int c) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setSameTagReportTime(%d) - Failed to not connected", c);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// The value is not cached, so getSameTagReportTime always reads it back from the
			// device.
			mModule.setSameTagReportTime(c);

		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setSameTagReportTime(%d) - Failed to set same tag report time [%s]", c,
					mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setSameTagReportTime(%d)", c);
	}

	/**
	 * 해당 RFID 리더의 자동종료 시간을 요청합니다.
	 * 
	 * @return 리더기 OFF 시간을 반환합니다.
	 */
	public int getAutoOffTime() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getAutoOffTime() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result;

		try {
			result = mModule.getAutoOffTime();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getAutoOffTime() - Failed to get auto off time [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getAutoOffTime() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 자동종료 시간 설정을 요청합니다.
	 * 
	 * @param c [in] 종료로 설정할 시간
	 * @throws ATRfidReaderException
	 */
	public void setAutoOffTime(int c) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setAutoOffTime(%d) - Failed to not connected", c);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// The value is not stored here, so getAutoOffTime always queries the device.
			mModule.setAutoOffTime(c);

		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setAutoOffTime(%d) - Failed to set auto off time [%s]", c, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setAutoOffTime(%d)", c);
	}

	/**
	 * Select를 한 Tag에게 Password 설정이 있을 때, RFID Reader의 Password 설정값을 요청합니다.
	 * 
	 * @return password 설정값을 반환합니다(String)
	 * @throws ATRfidReaderException
	 */
	public String getAccessPassword() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getAccessPassword() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		String result;

		try {
			result = mModule.getAccessPassword();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getAccessPassword() - Failed to get access password [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		// The password is returned to the caller in full but appears in the log only as ****.
		ATLog.i(TAG, "INFO. getAccessPassword() - [%s]", "****");
		return result;
	}

	/**
	 * Select를 한 Tag에게 Password 설정이 있는 경우 password값을 설정하여 RFID Reader에 요청합니다.
	 * 
	 * @param pass [in] 설정한 param password설정값(String)
	 * @throws ATRfidReaderException
	 */
	public void setAccessPassword(String pass) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setAccessPassword([%s]) - Failed to not connected", "****");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setAccessPassword(pass);

		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setAccessPassword([%s]) - Failed to set access password [%s]", "****",
					mLastResultCode);
			throw e;
		}

		// The password never appears in any log line of this method, on either the success or the
		// failure path.
		ATLog.i(TAG, "INFO. setAccessPassword([%s])", "****");
	}

	/**
	 * 해당 RFID 리더의 Inventory Session값 요청합니다.
	 * 
	 * @return SessionType Session Value
	 * @throws ATRfidReaderException
	 */
	public SessionType getInventorySession() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getInventorySession() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		// S0 is only a placeholder, replaced by the device's answer. A failure rethrows instead of
		// returning it.
		SessionType result = SessionType.S0;
		try {
			result = mModule.getInventorySession();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getInventorySession() - Failed to get inventory session [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getInventorySession() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 Inventory Session값을 설정합니다.
	 * 
	 * @param type
	 *            [in] 설정할 Session 값
	 * @throws ATRfidReaderException
	 */
	public void setInventorySession(SessionType type)
			throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setInventorySession(%s) - Failed to not connected", type);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// clearSelectionMask also writes this setting, resetting it to S0, and setup calls
			// that method on each connect.
			mModule.setInventorySession(type);

		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. setInventorySession(%s) - Failed to set inventory session [%s]", type,
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. setInventorySession(%s)", type);
	}

	/**
	 * 해당 RFID Inverntory 설정 SessionState값을 얻습니다..
	 * 
	 * @return sessionflag SessionState Value
	 * @throws ATRfidReaderException
	 */
	public SessionFlag getSessionFlag() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getSessionFlag() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		// AB is only a placeholder, replaced by the device's answer. A failure rethrows instead of
		// returning it.
		SessionFlag result = SessionFlag.AB;

		try {
			result = mModule.getSessionFlag();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getSessionFlag() - Failed to get session flag [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getSessionFlag() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 Inverntory 설정 SessionState값을 설정을 요청합니다..
	 * 
	 * @param sessionflag [in] SessionState 설정값 param
	 * @throws ATRfidReaderException
	 */

	public void setSessionFlag(SessionFlag sessionflag)
			throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setSessionFlag(%s) - Failed to not connected", sessionflag);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// clearSelectionMask also writes this flag, resetting it to AB.
			mModule.setSessionFlag(sessionflag);

		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. setSessionFlag(%s) - Failed to set session flag [%s]", sessionflag,
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. setSessionFlag(%s)", sessionflag);
	}

	/**
	 * 현재 Reader에 설정된 index 값의 mask Data 값을(bank,Offset,Length, Action, Target)
	 * 읽어 들입니다.
	 * 
	 * @param index Selection Mask 인덱스 범위(0~7)
	 * @return selection Mask 내용 (Target, Action, Bank, Offset, Length)
	 * @throws ATRfidReaderException
	 */
	public SelectMaskParam getSelectionMask(int index) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getSelectionMask(%d) - Failed to not connected", index);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		// Index must be 0..7, so 8 or -1 throws OutOfRange. In that case mLastResultCode stays
		// NoError, so callers should read the exception's code. stopSync has already run by this
		// point.
		if (index < MIN_SELECTION_MASK || index >= MAX_SELECTION_MASK) {
			ATLog.e(TAG, "ERROR. getSelectionMask(%d) - Failed to out of range", index);
			throw new ATRfidReaderException(ResultCode.OutOfRange);
		}

		SelectMaskParam result;
		try {
			// Built from five separate module reads. The mask string and its bit length come back
			// together from getMask.
			result = new SelectMaskParam();
			result.setTarget(mModule.getMaskTarget(index));
			result.setAction(mModule.getMaskAction(index));
			result.setBank(mModule.getMaskBank(index));
			result.setOffset(mModule.getMaskOffset(index));

			StringIntegerValue mask = mModule.getMask(index);
			result.setMask(mask.getData());
			result.setLength(mask.getValue());
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. getSelectionMask(%d) - Failed to get selection mask [%s]", index, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. getSelectionMask(%d) - [%s]", index, result);
		return result;
	}

	/**
	 * 태그를 선택하여 현재 Reader에 설정된 태그수의 index 값의 mask Data 값을(bank,Offset,Length,
	 * Action, Target) 설정합니다.
	 * 
	 * @param index Selection Mask 인덱스 범위(0~7)
	 * @param mask (BankName, Target, Action,Bank, Offset,Length) 범위설정
	 * @throws ATRfidReaderException
	 */
	public void setSelectionMask(int index, SelectMaskParam mask)
			throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setSelectionMask(%d, %s) - Failed to not connected", index, mask);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		if (index < MIN_SELECTION_MASK || index >= MAX_SELECTION_MASK) {
			ATLog.e(TAG, "ERROR. setSelectionMask(%d, %s) - Failed to out of range", index, mask);
			throw new ATRfidReaderException(ResultCode.OutOfRange);
		}

		try {
			mModule.setMaskTarget(index, mask.getTarget());
			mModule.setMaskAction(index, mask.getAction());
			mModule.setMaskBank(index, mask.getBank());
			mModule.setMaskOffset(index, mask.getOffset());
			// A length of 0 sends the mask without an explicit length. Any other value sends it
			// with that length.
			if (mask.getLength() == 0) {
				mModule.setMask(index, mask.getMask());
			} else {
				mModule.setMask(index, mask.getMask(), mask.getLength());
			}
			// The slot is marked used only after all its fields were written. A failure midway
			// leaves the slot partly written and its used flag unchanged.
			mModule.setMaskUsed(index, true);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setSelectionMask(%d, %s) - Failed to set selection mask [%s]", index, mask,
					mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setSelectionMask(%d, %s)", index, mask);
	}

	/**
	 * 해당 Reader에 설정된 index 값의 Select Mask사용여부를 요청합니다.
	 * 
	 * @param index Selection Mask 인덱스
	 * @return Selection Mask 사용여부(true , false)
	 * @throws ATRfidReaderException
	 */
	public boolean usedSelectionMask(int index) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. usedSelectionMask(%d) - Failed to not connected", index);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		boolean result;
		try {
			// No range check is made here. The index goes straight to the module.
			result = mModule.getMaskUsed(index);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. usedSelectionMask(%d) - Failed to used selection mask [%s]", index, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. usedSelectionMask(%d) - [%s]", index, result);
		return result;
	}

	/**
	 * 해당 Reader에 설정된 index 값의 Select Mask값을 해제를 요청합니다.
	 * 
	 * @param index Selection Mask 개수 인덱스
	 * @throws ATRfidReaderException
	 */
	public void removeSelectionMask(int index) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. removeSelectionMask(%d) - Failed to not connected", index);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// Only the used flag is cleared. The slot's target, action, bank, offset and mask stay
			// on the device and remain readable through getSelectionMask.
			mModule.setMaskUsed(index, false);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. removeSelectionMask(%d) - Failed to remove selection mask [%s]", index,
					mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. removeSelectionMask(%d)", index);
	}

	/**
	 * 해당 Reader에 설정된 전체 Select Mask Data를 비활성화를 요청합니다.
	 * 
	 * @throws ATRfidReaderException
	 */
	public void clearSelectionMask() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. clearSelectionMask() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		// Disables slots 0..7 one by one. The first failure stops the loop and leaves the later
		// slots unchanged.
		for (int i = 0; i < MAX_SELECTION_MASK; i++) {
			try {
				mModule.setMaskUsed(i, false);
			} catch (ATRfidReaderException e) {
				mLastResultCode = e.getResultCode();
				ATLog.e(TAG, e, "ERROR. clearSelectionMask() - Failed to disable selection mask item [%d, %s]", i,
						mLastResultCode);
				throw e;
			}
		}

		try {
			mModule.setUseSelectionMask(SelectFlag.NotUsed);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. clearSelectionMask() - Failed to set not used for selection mask [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		// Clearing the masks also resets the session flag to AB and the inventory session to S0,
		// so values set through setSessionFlag and setInventorySession are lost.
		try {
			mModule.setSessionFlag(SessionFlag.AB);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. clearSelectionMask() - Failed to set session flag [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		try {
			mModule.setInventorySession(SessionType.S0);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. clearSelectionMask() - Failed to set inventory session [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. clearSelectionMask()");
	}

	/**
	 * 해당 Reader에 Select Mask사용 여부 설정값을 요청합니다.(selection Mask에 설정된 값 사용설정)
	 * 
	 * @return selection Mask에 설정한 데이터를 사용할 것인지 여부설정값
	 * @throws ATRfidReaderException
	 */
	public SelectFlag getUseSelectionMask() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getUseSelectionMask() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		SelectFlag result = SelectFlag.NotUsed;
		try {
			result = mModule.getUseSelectionMask();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getUseSelectionMask() - Failed to get use selection mask [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getUseSelectionMask() - [%s]", result);
		return result;
	}

	/**
	 * 해당 Reader에 Select Mask 사용 여부 설정값을 요청합니다.(selection Mask에 설정된 값 사용여부 설정)
	 * 
	 * @param flag selection Mask에 설정한 데이터를 사용할 것인지 여부설정값 param
	 * @throws ATRfidReaderException
	 */
	public void setUseSelectionMask(SelectFlag flag)
			throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setUseSelectionMask(%s) - Failed to not connected", flag);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setUseSelectionMask(flag);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. setUseSelectionMask(%s) - Failed to set use selection mask [%s]", flag,
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. setUseSelectionMask(%s)", flag);
	}

	/**
	 * 해당 RFID KeyActionSetting 설정값 수신 유무를 요청합니다.
	 * 
	 * @return Key Action 수신 설정값을 불러옵니다.
	 * @throws ATRfidReaderException
	 */
	public boolean getUseKeyAction() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getUseKeyAction() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		boolean result;
		try {
			result = mModule.getKeyAction();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getUseKeyAction() - Failed to get use key action [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getUseKeyAction() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID KeyActionSetting 설정값 수신 유무를 설정요청합니다.
	 * 
	 * @param keyaction [in] KeyActionSetting 값 설정 param
	 * @throws ATRfidReaderException
	 */
	public void setUseKeyAction(boolean keyaction)
			throws ATRfidReaderException {

		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setUseKeyAction(%s) - Failed to not connected", keyaction);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setKeyAction(keyaction);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setUseKeyAction(%s) - Failed to set key action [%s]", keyaction, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setUseKeyAction(%s)", keyaction);
	}

	/**
	 * 해당 RFID 리더기의 시각을 읽어 들입니다.
	 * 
	 * @return 리더기에서 사용하는 시각정보를 반환합니다.
	 * @throws ATRfidReaderException
	 */
	public Date getTime() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		// The formatter is used only to print the time in the log line.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getTime() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		Date result;
		try {
			result = mModule.getTime();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getTime() - Failed to get time [%s]", mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getTime() - [%s]", sdf.format(result));
		return result;
	}

	/**
	 * 해당 RFID 리더기의 시각을 설정합니다.
	 * 
	 * @param date [in] 설정할 시각
	 * @throws ATRfidReaderException
	 */
	public void setTime(Date date) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		if (mModule == null) {
			// date must not be null, because it is formatted even on the not-connected path.
			ATLog.e(TAG, "ERROR. setTime(%s) - Failed to not connected", sdf.format(date));
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setTime(date);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setTime(%s) - Failed to set time [%s]", sdf.format(date), mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setTime(%s)", sdf.format(date));
	}

	/**
	 * 해당 RFID 리더기의 serial number를 읽어 들입니다.
	 * 
	 * @return 리더기에 기록된 시리얼 넘버를 반환합니다.
	 * @throws ATRfidReaderException
	 */
	public String getSerialNumber() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getSerialNumber() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		String result;

		try {
			result = mModule.getSerialNumber();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getSerialNumber() - Failed to get serial number [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getSerialNumber() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID serial number값을 설정합니다.
	 * 
	 * @param serialNumber
	 *            [in] 시리얼넘버
	 * @throws ATRfidReaderException
	 */
	public void setSerialNumber(String serialNumber)
			throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setSerialNumber([%s]) - Failed to not connected", serialNumber);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setSerialNumber(serialNumber);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setSerialNumber([%s]) - Failed to set serial number [%s]", serialNumber,
					mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setSerialNumber([%s])", serialNumber);
	}

	/**
	 * 해당 RFID 리더의 저장된 모드여부 설정을 요청합니다.
	 * 
	 * @return 읽은 데이터를 메모리에 저장할 것인지 여부를 반환
	 * @throws ATRfidReaderException
	 */
	public boolean getStoredMode() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getStoredMode() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		boolean result;
		try {
			result = mModule.getStoredMode();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getStoredMode() - Failed to get stored mode [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getStoredMode() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 저장된 모드여부 설정을 설정합니다(StoredMode)
	 * 
	 * @param mode
	 *            [in] 읽은 데이터를 메모리에 저장할 것인지 여부
	 * @throws ATRfidReaderException
	 */
	public void setStoredMode(boolean mode) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setStoredMode(%s) - Failed to not connected", mode);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setStoredMode(mode);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setStoredMode(%s) - Failed to set stored mode [%s]", mode, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setStoredMode(%s)", mode);
	}

	/**
	 * 해당 RFID 리더의 Stored Mode로 동작중일때 저장된 태그 개수를 요청합니다.
	 * 
	 * @return 리더기에 저장된 태그 개수를 반환합니다.
	 * @throws ATRfidReaderException
	 */
	public int getStoredTagCount() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getStoredTagCount() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result;
		try {
			result = mModule.getStoredTagCount();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getStoredTagCount() - Failed to get stored tag count [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getStoredTagCount() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더가 리포트 모드 설정을 요청합니다.
	 * 
	 * @return 리포트모드 설정 여부
	 * @throws ATRfidReaderException
	 */
	public boolean getReportMode() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getReportMode() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		boolean result;
		try {
			result = mModule.getReportMode();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getReportMode() - Failed to set report mode [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getReportMode() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 리포트 모드 설정을 설정합니다.
	 * 
	 * @param reportmode
	 *            [in] Report 모드 설정 boolean 값 PARAM
	 * @throws ATRfidReaderException
	 */
	public void setReportMode(boolean reportmode) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setReportMode(%s) - Failed to not connected", reportmode);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setReportMode(reportmode);

		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setReportMode(%s) - Failed to set report mode [%s]", reportmode, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setReportMode(%s)", reportmode);
	}

	/**
	 * 해당 RFID 리더(RFID)의 HardWare의 Battery 상태 요청합니다.
	 * 
	 * @return Battery 상태를 반환합니다.
	 * @throws ATRfidReaderException
	 */
	public int getBatteryStatus() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getBatteryStatus() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		}

		int result;

		try {
			// Unlike most queries here, this sends no stopSync first, so a running operation keeps
			// going while the battery is read.
			result = mModule.getBatteryStatus();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getBatteryStatus() - Failed to get battery status [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getBatteryStatus() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 RSSI 보고 설정값을 요청합니다.
	 * 
	 * @return RSSI 보고 사용 여부
	 * @throws ATRfidReaderException
	 */
	public boolean getReportRSSI() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getReportRSSI() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		boolean result;
		try {
			result = mModule.getReportRSSI();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getReportRSSI() - Failed to get report rssi [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getReportRSSI() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID 리더의 RSSI 보고 설정값을 설정요청합니다.
	 * 
	 * @param rssi [in] RSSI 보고 사용 여부
	 * @throws ATRfidReaderException
	 */
	public void setReportRSSI(boolean rssi) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setReportRSSI(%s) - Failed to not connected", rssi);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// Setup turns RSSI reporting off after each connection, so a value set here lasts only
			// until the next connect.
			mModule.setReportRSSI(rssi);

		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setReportRSSI(%s) - Failed to set report rssi [%s]", rssi, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setReportRSSI(%s)", rssi);
	}

	/**
	 * 해당 RFID 리더의 모든 EPC 마스크 지우기를 요청합니다.
	 * 
	 * @throws ATRfidReaderException
	 */
	public void clearEpcMask() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. clearEpcMask() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// Setup calls this after clearing the selection masks, so EPC masks set earlier do not
			// carry over into a new connection.
			mModule.clearEpcMask();
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. clearEpcMask() - Failed to clear epc mask [%s]", mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. clearEpcMask()");
	}

	/**
	 * 해당 RFID 리더의 설정된 EPC 마스크를 저장요청합니다.
	 * 
	 * @throws ATRfidReaderException
	 */
	public void saveEpcMask() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. saveEpcMask() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.saveEpcMask();
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. saveEpcMask() - Failed to save epc mask [%s]", mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. saveEpcMask()");
	}

	/**
	 * 해당 RFID 리더에 설정된 EPC 마스크 개수를 요청합니다.
	 * 
	 * @return EPC 마스크 갯수를 반환합니다.
	 * @throws ATRfidReaderException
	 */
	public int getEpcMaskCount() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getEpcMaskCount() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		int result;
		try {
			result = mModule.getEpcMaskCount();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getEpcMaskCount() - Failed to get epc mask count [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getEpcMaskCount() - [%s]", result);
		return result;
	}

	/**
	 * 해당 RFID의 EPC 마스크를 추가합니다.
	 * 
	 * @param bank [in] 마스크 설정값 param
	 * @param offset [in] 마스크 설정값 param
	 * @param mask [in] 설정한 마스크 문자열 param
	 * @throws ATRfidReaderException
	 */
	public void addEpcMask(int bank, int offset, String mask)
			throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. addEpcMask(%d, %d, [%s]) - Failed to not connected", bank, offset, mask);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			// Wraps the values in a SelectMaskEpcParam and delegates to the other overload. That
			// overload repeats the connection check and stopSync and records its own failure code.
			addEpcMask(new SelectMaskEpcParam(bank, offset, mask));
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. addEpcMask(%d, %d, [%s]) - Failed to add epc mask [%s]", bank, offset, mask,
					mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. addEpcMask(%d, %d, [%s])", bank, offset, mask);
	}

	/**
	 * 해당 RFID에 EPC 마스크를 추가합니다.
	 * 
	 * @param mask [in] 추가할 EPC 마스크 param
	 * @throws ATRfidReaderException
	 */
	public void addEpcMask(SelectMaskEpcParam mask) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. addEpcMask(%s) - Failed to not connected", mask);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.addEpcMask(mask);
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. addEpcMask(%s) - Failed to add epc mask [%s]", mask,
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. addEpcMask(%s)", mask);
	}

	/**
	 * 해당 RFID에 등록된 EPCMASK를 요청합니다.
	 * 
	 * @param index [in] 요청할 마스크 번호
	 * @return EPC MASK를 반환합니다.
	 * @throws ATRfidReaderException
	 */
	public SelectMaskEpcParam getEpcMask(int index) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getEpcMask(%d) - Failed to not connected", index);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		SelectMaskEpcParam result;
		try {
			result = mModule.getEpcMask(index);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. getEpcMask(%d) - Failed to get epc mask - [%s]", index, mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. getEpcMask(%d) - [%s]", index, result);
		return result;
	}

	/**
	 * 해당 RFID에 등록된 MATCHMODE를 설정 요청합니다.
	 * 
	 * @param match [in] mask matching 설정 param
	 * @throws ATRfidReaderException
	 */
	public void setEpcMaskMatchMode(boolean match) throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;
		if (mModule == null) {
			ATLog.e(TAG, "ERROR. setEpcMaskMatchMode(%s) - Failed to not connected", match);
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		try {
			mModule.setEpcMaskMatchMode(match);
		} catch (ATRfidReaderException e) {
			mLastResultCode = e.getResultCode();
			ATLog.e(TAG, e, "ERROR. setEpcMaskMatchMode(%s) - Failed to set epc mask match mode [%s]", match,
					mLastResultCode);
			throw e;
		}

		ATLog.i(TAG, "INFO. setEpcMaskMatchMode(%s)", match);
	}

	/**
	 * 해당 RFID에 등록된 MATCHMODE를 요청합니다.
	 * 
	 * @return EPC Mask Match Mode를 반환합니다.
	 * @throws ATRfidReaderException
	 */
	public boolean getEpcMaskMatchMode() throws ATRfidReaderException {
		mLastResultCode = ResultCode.NoError;

		if (mModule == null) {
			ATLog.e(TAG, "ERROR. getEpcMaskMatchMode() - Failed to not connected");
			mLastResultCode = ResultCode.NotConnected;
			throw new ATRfidReaderException(mLastResultCode);
		} else {
			mModule.stopSync();
		}

		boolean result;
		try {
			result = mModule.getEpcMaskMatchMode();
		} catch (ATRfidReaderException e) {
			ATLog.e(TAG, e, "ERROR. getEpcMaskMatchMode() - Failed to get epc mask match mode [%s]",
					mLastResultCode = e.getResultCode());
			throw e;
		}

		ATLog.i(TAG, "INFO. getEpcMaskMatchMode() - [%s]", result);
		return result;
	}
}
