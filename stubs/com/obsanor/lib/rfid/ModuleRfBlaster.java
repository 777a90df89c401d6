/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ModuleRfBlaster,
 * the module layer under ATRfidReader. Only the members the present code calls; the device
 * itself is not rebuilt.
 */
package com.obsanor.lib.rfid;

import com.obsanor.lib.device.Device;
import com.obsanor.lib.diagnostics.ATLog;
import com.obsanor.lib.rfid.exception.ATRfidReaderException;
import com.obsanor.lib.rfid.params.MinMaxValue;
import com.obsanor.lib.rfid.params.SelectMaskEpcParam;
import com.obsanor.lib.rfid.params.StringIntegerValue;
import com.obsanor.lib.rfid.protocol.event.ProtocolRfidEventListener;
import com.obsanor.lib.rfid.type.BuzzerState;
import com.obsanor.lib.rfid.type.MemoryBank;
import com.obsanor.lib.rfid.type.ResultCode;
import com.obsanor.lib.rfid.type.SelectFlag;
import com.obsanor.lib.rfid.type.SessionFlag;
import com.obsanor.lib.rfid.type.SessionType;
import com.obsanor.lib.rfid.type.TagDataType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The module speaks to no reader. It keeps the settings it is given and returns them, and
 * everything that needs the reader itself (its versions, serial number, clock, battery, tag
 * operations, the barcode engine) reports NotConnected: operations return it, queries throw it.
 * It raises no events, so no tag is ever reported.
 */
public class ModuleRfBlaster {

	private static final String TAG = ModuleRfBlaster.class.getSimpleName();

	private static final int MASK_COUNT = 8;

	private final Device mDevice;
	private final ProtocolRfidEventListener mListener;

	private String mAccessPassword = "00000000";
	private int mActionTIDReadLength;
	private int mAutoOffTime;
	private boolean mBarcodeMode;
	private int mBarcodePowerState;
	private BuzzerState mBuzzer = BuzzerState.Off;
	private boolean mContinuousMode;
	private int mCurrentLinkProfile;
	private int mDefaultLinkProfile;
	private int mCarrierWaveDelay;
	private boolean mDebugMode;
	private boolean mEpcMaskMatchMode;
	private int mIdleTime;
	private SessionType mInventorySession = SessionType.S0;
	private int mInventoryTime;
	private boolean mKeyAction;
	private long mLbt;
	private int mLimitTagCount;
	private int mOperationMode;
	private int mOperationTime;
	private int mPowerGain = 300;
	private boolean mRemoteMode;
	private boolean mReportMode;
	private boolean mReportRSSI;
	private int mSameTagReportTime;
	private SessionFlag mSessionFlag = SessionFlag.AB;
	private boolean mStoredMode;
	private TagDataType mTagDataType = TagDataType.HEX;
	private SelectFlag mUseSelectionMask = SelectFlag.NotUsed;

	private final int[] mMaskTarget = new int[MASK_COUNT];
	private final int[] mMaskAction = new int[MASK_COUNT];
	private final int[] mMaskBank = new int[MASK_COUNT];
	private final int[] mMaskOffset = new int[MASK_COUNT];
	private final String[] mMask = new String[MASK_COUNT];
	private final int[] mMaskLength = new int[MASK_COUNT];
	private final boolean[] mMaskUsed = new boolean[MASK_COUNT];

	private final List<SelectMaskEpcParam> mEpcMasks = new ArrayList<SelectMaskEpcParam>();

	public ModuleRfBlaster(Device device, ProtocolRfidEventListener listener) {
		mDevice = device;
		mListener = listener;
	}

	private static ATRfidReaderException notConnected() {
		return new ATRfidReaderException(ResultCode.NotConnected);
	}

	private static int maskIndex(int index) throws ATRfidReaderException {
		if (index < 0 || index >= MASK_COUNT)
			throw new ATRfidReaderException(ResultCode.OutOfRange);
		return index;
	}

	// General

	public void startModule() {
		ATLog.i(TAG, "INFO. startModule() - no reader module");
	}

	public void stopModule() {
	}

	public void stopSync() {
	}

	public ResultCode stopOperation() {
		return ResultCode.NotConnected;
	}

	public ResultCode inventory() {
		return ResultCode.NotConnected;
	}

	public ResultCode softReset() {
		return ResultCode.NotConnected;
	}

	public ResultCode hardReset() {
		return ResultCode.NotConnected;
	}

	public ResultCode defaultParameter() {
		return ResultCode.NotConnected;
	}

	public ResultCode saveParameter() {
		return ResultCode.NotConnected;
	}

	// Tag memory

	public ResultCode readMemory(MemoryBank bank, int offset, int length) {
		return ResultCode.NotConnected;
	}

	public ResultCode writeMemory(MemoryBank bank, int offset, String data) {
		return ResultCode.NotConnected;
	}

	public ResultCode blockWrite(MemoryBank bank, int offset, String data) {
		return ResultCode.NotConnected;
	}

	public ResultCode blockErase(MemoryBank bank, int offset, int length) {
		return ResultCode.NotConnected;
	}

	public ResultCode lock(int mask, int action) {
		return ResultCode.NotConnected;
	}

	public ResultCode permaLock(int mask, int action) {
		return ResultCode.NotConnected;
	}

	public ResultCode kill(String password) {
		return ResultCode.NotConnected;
	}

	// Stored tags and debug messages

	public ResultCode loadStoredTag() {
		return ResultCode.NotConnected;
	}

	public ResultCode saveStoredTag(String name) {
		return ResultCode.NotConnected;
	}

	public ResultCode removeAllStoredTags() {
		return ResultCode.NotConnected;
	}

	public int getStoredTagCount() throws ATRfidReaderException {
		throw notConnected();
	}

	public ResultCode loadDebugMessage() {
		return ResultCode.NotConnected;
	}

	// The reader's own state

	public String getFirmwareVersion() throws ATRfidReaderException {
		throw notConnected();
	}

	public String getBleVersion() throws ATRfidReaderException {
		throw notConnected();
	}

	public String getRevision() throws ATRfidReaderException {
		throw notConnected();
	}

	public String getSerialNumber() throws ATRfidReaderException {
		throw notConnected();
	}

	public void setSerialNumber(String serialNumber) throws ATRfidReaderException {
		throw notConnected();
	}

	public Date getTime() throws ATRfidReaderException {
		throw notConnected();
	}

	public void setTime(Date date) throws ATRfidReaderException {
		throw notConnected();
	}

	public int getBatteryStatus() throws ATRfidReaderException {
		throw notConnected();
	}

	public int getBarcodeState() throws ATRfidReaderException {
		throw notConnected();
	}

	public MinMaxValue getPowerGainRange() throws ATRfidReaderException {
		throw notConnected();
	}

	public long getLBTMask() throws ATRfidReaderException {
		throw notConnected();
	}

	public int getLBTFrequency(int channel) throws ATRfidReaderException {
		throw notConnected();
	}

	// Barcode engine

	public boolean startDecode() {
		return false;
	}

	public boolean setBarcodeParam(byte[] param) {
		return false;
	}

	/**
	 * Returns null: no reply came.
	 */
	public byte[] getBarcodeParam(byte[] param) {
		return null;
	}

	public void barcodeKeyActionSetting(boolean enable) {
	}

	public ResultCode enterBarcodeBypassMode(int delay) {
		return ResultCode.NotConnected;
	}

	public ResultCode leaveBypassMode() {
		return ResultCode.NotConnected;
	}

	public boolean getBarcodeMode() throws ATRfidReaderException {
		return mBarcodeMode;
	}

	public void setBarcodeMode(boolean mode) throws ATRfidReaderException {
		mBarcodeMode = mode;
	}

	public int getBarcodePowerState() throws ATRfidReaderException {
		return mBarcodePowerState;
	}

	public void setBarcodePowerState(int state) throws ATRfidReaderException {
		mBarcodePowerState = state;
	}

	// Settings, kept as given

	public String getAccessPassword() throws ATRfidReaderException {
		return mAccessPassword;
	}

	public void setAccessPassword(String password) throws ATRfidReaderException {
		mAccessPassword = password;
	}

	public int getActionTIDReadLength() throws ATRfidReaderException {
		return mActionTIDReadLength;
	}

	public void setActionTIDReadLength(int length) throws ATRfidReaderException {
		mActionTIDReadLength = length;
	}

	public int getAutoOffTime() throws ATRfidReaderException {
		return mAutoOffTime;
	}

	public void setAutoOffTime(int time) throws ATRfidReaderException {
		mAutoOffTime = time;
	}

	public BuzzerState getBuzzer() throws ATRfidReaderException {
		return mBuzzer;
	}

	public void setBuzzer(BuzzerState state) throws ATRfidReaderException {
		mBuzzer = state;
	}

	public boolean getContinuousMode() throws ATRfidReaderException {
		return mContinuousMode;
	}

	public void setContinuousMode(boolean enable) throws ATRfidReaderException {
		mContinuousMode = enable;
	}

	public int getCurrentLinkProfile() throws ATRfidReaderException {
		return mCurrentLinkProfile;
	}

	public void setCurrentLinkProfile(int profile) throws ATRfidReaderException {
		mCurrentLinkProfile = profile;
	}

	public int getDefaultLinkProfile() throws ATRfidReaderException {
		return mDefaultLinkProfile;
	}

	public void setDefaultLinkProfile(int profile) throws ATRfidReaderException {
		mDefaultLinkProfile = profile;
	}

	public void setCarrierWaveDelay(int delay) throws ATRfidReaderException {
		mCarrierWaveDelay = delay;
	}

	public void setDebugMode(boolean enable) throws ATRfidReaderException {
		mDebugMode = enable;
	}

	public void setTagDataType(TagDataType type) throws ATRfidReaderException {
		mTagDataType = type;
	}

	public int getIdleTime() throws ATRfidReaderException {
		return mIdleTime;
	}

	public void setIdleTime(int time) throws ATRfidReaderException {
		mIdleTime = time;
	}

	public SessionType getInventorySession() throws ATRfidReaderException {
		return mInventorySession;
	}

	public void setInventorySession(SessionType type) throws ATRfidReaderException {
		mInventorySession = type;
	}

	public int getInventoryTime() throws ATRfidReaderException {
		return mInventoryTime;
	}

	public void setInventoryTime(int time) throws ATRfidReaderException {
		mInventoryTime = time;
	}

	public boolean getKeyAction() throws ATRfidReaderException {
		return mKeyAction;
	}

	public void setKeyAction(boolean enable) throws ATRfidReaderException {
		mKeyAction = enable;
	}

	public long getLBT() throws ATRfidReaderException {
		return mLbt;
	}

	public void setLBT(long value) throws ATRfidReaderException {
		mLbt = value;
	}

	public int getLimitTagCount() throws ATRfidReaderException {
		return mLimitTagCount;
	}

	public void setLimitTagCount(int limit) throws ATRfidReaderException {
		mLimitTagCount = limit;
	}

	public int getOperationMode() throws ATRfidReaderException {
		return mOperationMode;
	}

	public void setOperationMode(int mode) throws ATRfidReaderException {
		mOperationMode = mode;
	}

	public int getOperationTime() throws ATRfidReaderException {
		return mOperationTime;
	}

	public void setOperationTime(int time) throws ATRfidReaderException {
		mOperationTime = time;
	}

	public int getPowerGain() throws ATRfidReaderException {
		return mPowerGain;
	}

	public void setPowerGain(int powerGain) throws ATRfidReaderException {
		mPowerGain = powerGain;
	}

	public boolean getRemoteMode() throws ATRfidReaderException {
		return mRemoteMode;
	}

	public void setRemoteMode(boolean enable) throws ATRfidReaderException {
		mRemoteMode = enable;
	}

	public boolean getReportMode() throws ATRfidReaderException {
		return mReportMode;
	}

	public void setReportMode(boolean enable) throws ATRfidReaderException {
		mReportMode = enable;
	}

	public boolean getReportRSSI() throws ATRfidReaderException {
		return mReportRSSI;
	}

	public void setReportRSSI(boolean enable) throws ATRfidReaderException {
		mReportRSSI = enable;
	}

	public int getSameTagReportTime() throws ATRfidReaderException {
		return mSameTagReportTime;
	}

	public void setSameTagReportTime(int time) throws ATRfidReaderException {
		mSameTagReportTime = time;
	}

	public SessionFlag getSessionFlag() throws ATRfidReaderException {
		return mSessionFlag;
	}

	public void setSessionFlag(SessionFlag flag) throws ATRfidReaderException {
		mSessionFlag = flag;
	}

	public boolean getStoredMode() throws ATRfidReaderException {
		return mStoredMode;
	}

	public void setStoredMode(boolean enable) throws ATRfidReaderException {
		mStoredMode = enable;
	}

	public SelectFlag getUseSelectionMask() throws ATRfidReaderException {
		return mUseSelectionMask;
	}

	public void setUseSelectionMask(SelectFlag flag) throws ATRfidReaderException {
		mUseSelectionMask = flag;
	}

	// Selection masks

	public int getMaskTarget(int index) throws ATRfidReaderException {
		return mMaskTarget[maskIndex(index)];
	}

	public void setMaskTarget(int index, int target) throws ATRfidReaderException {
		mMaskTarget[maskIndex(index)] = target;
	}

	public int getMaskAction(int index) throws ATRfidReaderException {
		return mMaskAction[maskIndex(index)];
	}

	public void setMaskAction(int index, int action) throws ATRfidReaderException {
		mMaskAction[maskIndex(index)] = action;
	}

	public int getMaskBank(int index) throws ATRfidReaderException {
		return mMaskBank[maskIndex(index)];
	}

	public void setMaskBank(int index, int bank) throws ATRfidReaderException {
		mMaskBank[maskIndex(index)] = bank;
	}

	public int getMaskOffset(int index) throws ATRfidReaderException {
		return mMaskOffset[maskIndex(index)];
	}

	public void setMaskOffset(int index, int offset) throws ATRfidReaderException {
		mMaskOffset[maskIndex(index)] = offset;
	}

	public StringIntegerValue getMask(int index) throws ATRfidReaderException {
		int i = maskIndex(index);
		return new StringIntegerValue(mMask[i] == null ? "" : mMask[i], mMaskLength[i]);
	}

	/**
	 * Sets the mask with its length taken as four bits per hex digit.
	 */
	public void setMask(int index, String mask) throws ATRfidReaderException {
		setMask(index, mask, mask == null ? 0 : mask.length() * 4);
	}

	public void setMask(int index, String mask, int length) throws ATRfidReaderException {
		int i = maskIndex(index);
		mMask[i] = mask;
		mMaskLength[i] = length;
	}

	public boolean getMaskUsed(int index) throws ATRfidReaderException {
		return mMaskUsed[maskIndex(index)];
	}

	public void setMaskUsed(int index, boolean used) throws ATRfidReaderException {
		mMaskUsed[maskIndex(index)] = used;
	}

	// EPC masks

	public void addEpcMask(SelectMaskEpcParam mask) throws ATRfidReaderException {
		mEpcMasks.add(mask);
	}

	public void clearEpcMask() throws ATRfidReaderException {
		mEpcMasks.clear();
	}

	public void saveEpcMask() throws ATRfidReaderException {
	}

	public int getEpcMaskCount() throws ATRfidReaderException {
		return mEpcMasks.size();
	}

	public SelectMaskEpcParam getEpcMask(int index) throws ATRfidReaderException {
		if (index < 0 || index >= mEpcMasks.size())
			throw new ATRfidReaderException(ResultCode.OutOfRange);
		return mEpcMasks.get(index);
	}

	public boolean getEpcMaskMatchMode() throws ATRfidReaderException {
		return mEpcMaskMatchMode;
	}

	public void setEpcMaskMatchMode(boolean match) throws ATRfidReaderException {
		mEpcMaskMatchMode = match;
	}
}
