/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): the ATX00S-1 UHF reader.
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid;

import com.ellevio.lib.dev.ATRfidReader;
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
import com.ellevio.lib.dev.rfid.type.FreqRegionType;
import com.ellevio.lib.dev.rfid.type.GlobalBandType;
import com.ellevio.lib.dev.rfid.type.InventorySession;
import com.ellevio.lib.dev.rfid.type.InventoryTarget;
import com.ellevio.lib.dev.rfid.type.RegionType;
import com.ellevio.lib.dev.rfid.type.ResultCode;
import com.ellevio.lib.dev.rfid.type.SelectFlagType;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.device.type.RfidModuleType;

/**
 * No UHF module answers here: the reader stays Disconnected and Stop, actions return
 * OperationFailed, and settings throw ATRfidReaderException(OperationFailed). No tag is reported.
 */
public class ATRfidATX00S1Reader extends ATRfidReader {

	private static final String TAG = ATRfidATX00S1Reader.class.getSimpleName();

	public ATRfidATX00S1Reader() {
		super();
	}

	private ATRfidReaderException notConnected() {
		return new ATRfidReaderException(ResultCode.OperationFailed);
	}

	@Override
	public boolean connect() {
		ATLog.e(TAG, "ERROR. connect() - Failed to open UHF module [%s]", getPortName());
		return false;
	}

	@Override
	public void disconnect() {
	}

	@Override
	public ActionState getAction() {
		return ActionState.Stop;
	}

	@Override
	public ResultCode inventory6bTag() {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode readEpc6bTag() {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode readMemory6b(int address, int length) {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode writeMemory6b(int address, String data) {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode inventory6cTag() {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode readEpc6cTag() {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode readMemory6c(BankType bankType, int address, int length, String epc, EpcMatchParam matchParam) {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode writeMemory6c(BankType bankType, int address, String writeData, String epc, EpcMatchParam matchParam) {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode lock6c(LockParam param, String epc, EpcMatchParam matchParam) {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode kill6c(String epc, EpcMatchParam matchParam) {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode stop() {
		return ResultCode.NoError;
	}

	@Override
	public ResultCode saveProperties() {
		return ResultCode.OperationFailed;
	}

	@Override
	public ResultCode defaultProperties() {
		return ResultCode.OperationFailed;
	}

	@Override
	public String getFirmwareVersion() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public RfidModuleType getModuleType() {
		return RfidModuleType.ATX00S_1;
	}

	@Override
	public FreqRegionType getFreqRegionType() {
		return null;
	}

	@Override
	public GlobalBandType getGlobalBand() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setGlobalBand(GlobalBandType bandType) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public RegionType getRegion() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setRegion(RegionType regionType) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getFreqChannelCount() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setUseFreqChannel(int channel, boolean use) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public boolean isUseFreqChannel(int channel) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getChannelFreq(int channel) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getDWellTime() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setDWellTime(int value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getIdleTime() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setIdleTime(int value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setLbtChannel(boolean[] channels) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public boolean[] getLbtChannel(int frequency) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getAntennaCycleCount() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setAntennaCycleCount(int value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public InventoryTarget getInventoryTarget() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setInventoryTarget(InventoryTarget value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getInventoryCount() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setInventoryCount(int value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getInventoryTime() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setInventoryTime(int value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getInventoryRoundCount() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setInventoryRoundCount(int value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getOperationTime() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setOperationTime(int value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public SelectFlagType getSelectFlag() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setSelectFlag(SelectFlagType value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public boolean getReportRssi() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setReportRssi(boolean value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public int getPower() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setPower(int power) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public RangeValue getPowerRange() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public InventorySession getInventorySession() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setInventorySession(InventorySession value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public boolean getUseSelectionMask() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setUseSelectionMask(boolean value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public SelectionMask6b getSelectionMask6b(int index) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setSelectionMask6b(int index, SelectionMask6b value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public SelectionMask6c getSelectionMask6c(int index) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setSelectionMask6c(int index, SelectionMask6c value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public SelectionMask6bList getSelectionMaskList6b() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setSelectionMaskList6b(SelectionMask6b value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public SelectionMask6cList getSelectionMask6cList() throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	public void setSelectionMask6cList(SelectionMask6cList value) throws ATRfidReaderException {
		throw notConnected();
	}

	@Override
	protected void wakeUp() {
	}

	@Override
	protected void sleep() {
	}

	@Override
	protected boolean check() {
		return false;
	}

	@Override
	public void powerControl(boolean onoff) {
	}
}
