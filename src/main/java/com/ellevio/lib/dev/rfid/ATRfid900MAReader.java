/*
 * Builds an RFID reader for the I900MA module on a serial port. The constructor creates a
 * DevSerialPort from the base class's port name and a fixed baud rate, registers this reader as
 * the port's connection-state listener, and wraps the same port in a Module900MA. The port and the
 * module are held together and torn down together: destroy() calls disconnect() first, then clears
 * both references, and hands off to the base class's destroy() last. getModuleType() always
 * reports I900MA, whatever the connection state.
 */
package com.ellevio.lib.dev.rfid;

import com.ellevio.lib.dev.ATRfidReader;
import com.ellevio.lib.dev.rfid.device.DevSerialPort;
import com.ellevio.lib.dev.rfid.device.event.IConnectionStateListener;
import com.ellevio.lib.dev.rfid.exception.ATRfidReaderException;
import com.ellevio.lib.dev.rfid.module.Module900MA;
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
import com.ellevio.lib.system.device.type.RfidModuleType;

public class ATRfid900MAReader extends ATRfidReader implements IConnectionStateListener {

    //****************************************************************************
    // Private Constants
    //****************************************************************************

    private static final String TAG = ATRfid900MAReader.class.getSimpleName();
    /**
     * Fixed serial speed passed to DevSerialPort in the constructor, so every instance opens its
     * port at this one rate.
     */
    private static final int BAUDRATE = 115200;

    //****************************************************************************
    // Private Members
    //****************************************************************************

    private DevSerialPort mDevice;
    /**
     * Set only in the constructor and cleared in destroy(), together with mDevice, so neither
     * field can be relied on after destroy() has run.
     */
    private Module900MA mModule;

    //****************************************************************************
    // Constructors
    //****************************************************************************

    public ATRfid900MAReader() {
        // getPortName() is inherited and is called while this object is still being constructed,
        // so its result must not depend on state that subclasses set up later. The port has to
        // exist before the module, because Module900MA takes it as its argument.
        mDevice = new DevSerialPort(getPortName(), BAUDRATE);
        // Registers this reader so that connection-state changes raised by the port reach
        // onStateChanged(ConnectionState) below.
        mDevice.setListener(this);
        // The module is given the same port instance that holds this reader as its listener, so
        // module traffic and the reader's connection events come from one port.
        mModule = new Module900MA(mDevice);
    }

    //****************************************************************************
    // Public Overridden-Methods
    //****************************************************************************

    @Override
    public void destroy() {
        // disconnect() runs while mDevice and mModule are still set, before the references are
        // dropped below.
        disconnect();

        mDevice = null;
        mModule = null;
        ATLog.i(TAG, "INFO. destroy()");
        // The base class's teardown runs only after this class has released its own port and
        // module references.
        super.destroy();
    }

    @Override
    public boolean connect() {
        return false;
    }

    @Override
    public void powerControl(boolean isPowerOn) {
    }

    @Override
    public void disconnect() {

    }

    @Override
    public RfidModuleType getModuleType() {
        // Constant answer that identifies this reader class; it does not query the module or
        // depend on being connected.
        return RfidModuleType.I900MA;
    }

    @Override
    protected void sleep() {
    }

    @Override
    protected void wakeUp() {
    }

    @Override
    public ConnectionState getState() {
        return null;
    }

    @Override
    public ActionState getAction() {
        return null;
    }

    @Override
    public FreqRegionType getFreqRegionType() {
        return null;
    }

    @Override
    public String getFirmwareVersion() throws ATRfidReaderException {
        return null;
    }

    @Override
    public ResultCode defaultProperties() {
        return null;
    }

    @Override
    public ResultCode saveProperties() {
        return null;
    }


    //****************************************************************************
    // Public Overridden-Methods: Common GET/SET
    //****************************************************************************

    @Override
    public void setGlobalBand(GlobalBandType globalBand) throws ATRfidReaderException {
    }

    @Override
    public GlobalBandType getGlobalBand() throws ATRfidReaderException {
        return null;
    }

    @Override
    public void setRegion(RegionType regionType) throws ATRfidReaderException {
    }

    @Override
    public RegionType getRegion() throws ATRfidReaderException {
        return null;
    }

    @Override
    public void setPower(int power) throws ATRfidReaderException {
    }

    @Override
    public int getPower() throws ATRfidReaderException {
        return 0;
    }

    @Override
    public RangeValue getPowerRange() throws ATRfidReaderException {
        return null;
    }

    @Override
    public int getChannelFreq(int index) throws ATRfidReaderException {
        return 0;
    }

    @Override
    public int getFreqChannelCount() throws ATRfidReaderException {
        return 0;
    }


    //****************************************************************************
    // Public Overridden-Methods: LBT GET/SET
    //****************************************************************************

    @Override
    public void setLbtChannel(boolean[] values) throws ATRfidReaderException {
    }

    @Override
    public boolean[] getLbtChannel(int count) throws ATRfidReaderException {
        return null;
    }

    @Override
    public void setDWellTime(int millis) throws ATRfidReaderException {
    }

    @Override
    public int getDWellTime() throws ATRfidReaderException {
        return 0;
    }

    @Override
    public void setIdleTime(int millis) throws ATRfidReaderException {
    }

    @Override
    public int getIdleTime() throws ATRfidReaderException {
        return 0;
    }


//****************************************************************************
// Public Overridden-Methods: ISO18000-6C GET/SET
//****************************************************************************

    @Override
    public void setInventorySession(InventorySession value) throws ATRfidReaderException {
    }

    @Override
    public InventorySession getInventorySession() throws ATRfidReaderException {
        return null;
    }

    @Override
    public void setInventoryTarget(InventoryTarget value) throws ATRfidReaderException {
    }

    @Override
    public InventoryTarget getInventoryTarget() throws ATRfidReaderException {
        return null;
    }

    @Override
    public void setUseFreqChannel(int index, boolean isUse) throws ATRfidReaderException {
    }

    @Override
    public boolean isUseFreqChannel(int index) throws ATRfidReaderException {
        return false;
    }

    @Override
    public void setAntennaCycleCount(int count) throws ATRfidReaderException {
    }

    @Override
    public int getAntennaCycleCount() throws ATRfidReaderException {
        return 0;
    }

    @Override
    public void setInventoryTime(int millis) throws ATRfidReaderException {
    }

    @Override
    public int getInventoryTime() throws ATRfidReaderException {
        return 0;
    }

    @Override
    public void setOperationTime(int millis) throws ATRfidReaderException {
    }

    @Override
    public int getOperationTime() throws ATRfidReaderException {
        return 0;
    }

    @Override
    public void setInventoryCount(int count) throws ATRfidReaderException {
    }

    @Override
    public int getInventoryCount() throws ATRfidReaderException {
        return 0;
    }

    @Override
    public void setInventoryRoundCount(int count) throws ATRfidReaderException {
    }

    @Override
    public int getInventoryRoundCount() throws ATRfidReaderException {
        return 0;
    }

    @Override
    public void setUseSelectionMask(boolean isUse) throws ATRfidReaderException {
    }

    @Override
    public boolean getUseSelectionMask() throws ATRfidReaderException {
        return false;
    }

    @Override
    public void setSelectFlag(SelectFlagType value) throws ATRfidReaderException {
    }

    @Override
    public SelectFlagType getSelectFlag() throws ATRfidReaderException {
        return null;
    }

    @Override
    public void setSelectionMask6c(int target, SelectionMask6c mask) throws ATRfidReaderException {
    }

    @Override
    public SelectionMask6c getSelectionMask6c(int target) throws ATRfidReaderException {
        return null;
    }

    @Override
    public void setSelectionMask6cList(SelectionMask6cList maskList) throws ATRfidReaderException {
    }

    @Override
    public SelectionMask6cList getSelectionMask6cList() throws ATRfidReaderException {
        return null;
    }

    @Override
    public void setSelectionMask6b(int target, SelectionMask6b mask) throws ATRfidReaderException {
    }

    @Override
    public SelectionMask6b getSelectionMask6b(int target) throws ATRfidReaderException {
        return null;
    }

    @Override
    public void setSelectionMaskList6b(SelectionMask6b mask) throws ATRfidReaderException {
    }

    @Override
    public SelectionMask6bList getSelectionMaskList6b() throws ATRfidReaderException {
        return null;
    }


    //****************************************************************************
    // Public Overridden-Methods: Common Functions
    //****************************************************************************

    @Override
    public ResultCode stop() {
        return null;
    }

    @Override
    public void setReportRssi(boolean isUse) throws ATRfidReaderException {
    }

    @Override
    public boolean getReportRssi() throws ATRfidReaderException {
        return false;
    }


    //****************************************************************************
    // Public Overridden-Methods: ISO18000-6B Functions
    //****************************************************************************

    @Override
    public ResultCode inventory6bTag() {
        return null;

    }


    //****************************************************************************
    // Public Overridden-Methods: ISO18000-6C Functions
    //****************************************************************************

    @Override
    public ResultCode inventory6cTag() {
        return null;
    }

    @Override
    public ResultCode readEpc6cTag() {
        return null;
    }

    @Override
    public ResultCode readMemory6c(BankType bankType, int address, int count, String password, EpcMatchParam param) {
        return null;
    }

    @Override
    public ResultCode writeMemory6c(BankType bankType, int address, String value, String password, EpcMatchParam param) {
        return null;
    }

    @Override
    public ResultCode lock6c(LockParam lockParam, String password, EpcMatchParam param) {
        return null;
    }

    @Override
    public ResultCode kill6c(String password, EpcMatchParam param) {
        return null;
    }

    @Override
    public ResultCode readEpc6bTag() {
        return null;
    }

    @Override
    public ResultCode readMemory6b(int address, int count) {
        return null;
    }

    @Override
    public ResultCode writeMemory6b(int address, String value) {
        return null;
    }

    //****************************************************************************
    // Protected Overridden-Methods
    //****************************************************************************

    @Override
    protected boolean check() {
        return false;
    }

    //****************************************************************************
    // Event Handler : IConnectionStateListener Interface
    //****************************************************************************

    @Override
    public void onStateChanged(ConnectionState state) {
    }
}
