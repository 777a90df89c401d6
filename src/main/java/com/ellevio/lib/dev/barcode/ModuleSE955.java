/*
 * Drives a serial-attached 1D barcode engine through a ProtocolSSI object. The constructor picks
 * the serial port from the device type and wraps it in a SerialPort at 9600 baud, and every
 * command then goes through that one protocol instance. A caller powers the module, then calls
 * connect, which opens the port, starts the protocol, wakes the engine, checks its engine code and
 * pushes a fixed parameter set. Public command methods are synchronized on the instance, so only
 * one such request runs at a time. Decode state lives in the protocol object and is toggled by
 * startDecode and stopDecode.
 */
package com.ellevio.lib.dev.barcode;

import android.util.Log;

import com.ellevio.lib.dev.barcode.param.ssi.SSIParamName;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamValue;
import com.ellevio.lib.dev.barcode.param.ssi.SSIParamValueList;
import com.ellevio.lib.dev.barcode.protocol.ProtocolSSI;
import com.ellevio.lib.dev.barcode.ssi.SSICommand;
import com.ellevio.lib.dev.barcode.type.ssi.PowerMode1dType;
import com.ellevio.lib.dev.barcode.type.ssi.SSITriggerMode;
import com.ellevio.lib.dev.barcode.type.ssi.ScanDataTransmissionFormat;
import com.ellevio.lib.dev.barcode.type.ssi.TransmitCodeIdCharacter;
import com.ellevio.lib.dev.event.ScanSSIEventListener;
import com.ellevio.lib.system.ModuleControl;
import com.ellevio.lib.system.comm.IDevice;
import com.ellevio.lib.system.comm.SerialPort;
import com.ellevio.lib.system.device.ATDeviceManager;
import com.ellevio.lib.system.device.type.ATDeviceType;
import com.ellevio.lib.util.SysUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ModuleSE955 extends Module {

    private static final String TAG = "DevSE955";
    private static final int B9600 = 9600;

    // Variables
    private String PORT_NAME = "/dev/ttySAC1";
    private IDevice mDevice;
    private ProtocolSSI mProtocol;

    // Constructor
    public ModuleSE955(ScanSSIEventListener listener) {

        // The port defaults to /dev/ttySAC1; only the five device types listed below switch it to
        // /dev/ttyS3, and every other type keeps the default.
        ATDeviceType type = ATDeviceManager.getDeviceType();
        if (   type == ATDeviceType.AT911N
            || type == ATDeviceType.AT511
            || type == ATDeviceType.AT311
            || type == ATDeviceType.AT312
            || type == ATDeviceType.AT311_INVENGO) {
            PORT_NAME = "/dev/ttyS3";
        }

        mDevice = new SerialPort(PORT_NAME, B9600);
        // The protocol gets the same device instance, so connecting or disconnecting mDevice
        // changes the link the protocol reads and writes.
        mProtocol = new ProtocolSSI(mDevice, listener);

    }

    // Method - Override - Power Controller
    @Override
    public void powerOn() {

        try {

            ModuleControl.power1dBarcodeDevice(true);

        } catch (Exception e) {

            Log.e(TAG, "ERROR. Failed to power on 1D module", e);
            return;

        }

        // On success the method waits 200 ms before returning; a failed power call returns early
        // and skips the wait.
        SysUtil.sleep(200);

    }
    @Override
    public void powerOff() {

        try {

            ModuleControl.power1dBarcodeDevice(false);

        } catch (Exception e) {

            Log.e(TAG, "ERROR. Failed to power off 1D module", e);

        }

    }

    // Method - Override - Connection Controller
    @Override
    public boolean connect() {

        // The steps run in a fixed order, and the first failing step ends the method with false
        // without trying the later ones.
        if (!mDevice.connect()) {

            Log.e(TAG, "ERROR. Failed to connect SE955 device");
            return false;

        }

        // The protocol is started before wakeUp and the revision request, since both go through
        // it.
        mProtocol.start();

        if (!wakeUp()) {

            Log.e(TAG, "ERROR. Failed to wake up device");
            return false;

        }

        int engine = getEngineCode();
        // Any engine code other than 0x99 rejects the module, including the -1 that getEngineCode
        // returns when the revision request fails.
        if (engine != 0x99) {

            Log.e(TAG, "ERROR. this engine(" + engine + ") is not SE955");
            return false;

        }

        if (!initDeviceParam()) {

            Log.e(TAG, "ERROR. Failed to initialize device parameter");
            return false;

        }

        SysUtil.sleep(200);
        return true;

    }
    @Override
    public void disconnect() {

        // The protocol is stopped before the port is closed, the reverse of the order used in
        // connect.
        mProtocol.stop();
        mDevice.disconnect();

    }
    @Override
    public boolean isConnected() {
        return mDevice.isConnected();
    }

    private boolean initDeviceParam() {

        try {

            // A 100 ms pause comes before the parameter write; an interrupt only cuts the pause
            // short and is swallowed without restoring the thread's interrupt flag.
            Thread.sleep(100);

        } catch (InterruptedException e) {

        }

        // All eight settings go out in one PARAM_SEND packet, so the result is a single true or
        // false for the whole set; paramDefaults reuses this method after a reset.
        return paramSend(new SSIParamValueList(new SSIParamValue[] {
                new SSIParamValue(SSIParamName.PowerMode, PowerMode1dType.Continuous),
                new SSIParamValue(SSIParamName.TriggerMode, SSITriggerMode.Host),
                new SSIParamValue(SSIParamName.TransmitCodeIDCharacter, TransmitCodeIdCharacter.SymbolCodeIdCharacter),
                new SSIParamValue(SSIParamName.DecodeDataPacketFormat, 1),
                new SSIParamValue(SSIParamName.ScanDataTransmissionFormat, ScanDataTransmissionFormat.Data),
                new SSIParamValue(SSIParamName.SoftwareHandshaking, true),
                new SSIParamValue(SSIParamName.TransmitNoReadMessage, true),
                new SSIParamValue(SSIParamName.AimDuration, 25.5f)
        }));

    }

    // Method - Aiming Control
    public synchronized boolean aimOff() {

        return mProtocol.sendPacket(SSICommand.AIM_OFF);

    }
    public synchronized boolean aimOn() {

        return mProtocol.sendPacket(SSICommand.AIM_ON);

    }

    // Method - Led Controller
    public synchronized boolean ledOff() {

        // LED on and off pass the same one-byte argument 0x01, so only the command differs.
        return mProtocol.sendPacket(SSICommand.LED_OFF, new byte[] { 0x01 });

    }
    public synchronized boolean ledOn() {

        return mProtocol.sendPacket(SSICommand.LED_ON, new byte[] { 0x01 });

    }

    // Method - Beep Controller
    public synchronized boolean beep(int frequency) {

        // Only the low 8 bits of frequency are sent, so 300 (0x12C) goes out as 0x2C, which is 44.
        return mProtocol.sendPacket(SSICommand.BEEP, new byte[] { (byte)(frequency & 0xFF) });

    }

    // Method - RevisionRequest
    private int getEngineCode() {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (!mProtocol.sendPacket(SSICommand.REQUEST_REVISION, output)) {

            Log.e(TAG, "ERROR. Failed to request revision");
            return -1;

        }

        byte[] buffer = output.toByteArray();
        // The engine code is the byte right after the second space (0x20) in the revision reply;
        // for the bytes "AB CD " followed by 7, the searches find 2 and then 5, so pos is 6 and
        // the result is 7.
        int pos = findPos(buffer, 0x20, 0) + 1;
        pos = findPos(buffer, 0x20, pos) + 1;
        int scannerId = buffer[pos] & 0xFF;
        Log.d(TAG, "scannerId : " + scannerId );

        return scannerId;

    }
    public synchronized String getRevision() {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        String familyCode = "";
        String fileCode = "";
        int engineCode;

        if (!mProtocol.sendPacket(SSICommand.REQUEST_REVISION, output)) {

            Log.e(TAG, "ERROR. Failed to request revision");
            return "";

        }

        byte[] buffer = output.toByteArray();

        // The reply is split at spaces: the text before the first space is the family code, the
        // text between the first and second space is the file code, and the byte after the second
        // space is read as a number. For "AB CD " plus byte 7 the result is "AB-CD7", since no
        // separator goes between the file code and the engine code.
        int pos = findPos(buffer, 0x20, 0);
        int lastPos = 0;
        // A code stays empty when its closing space is missing or sits at index 0.
        if (pos > 0) {
            familyCode = new String(buffer, lastPos, pos - lastPos);
        }

        lastPos = pos + 1;
        pos = findPos(buffer, 0x20, lastPos);
        if (pos > 0) {
            fileCode = new String(buffer, lastPos, pos - lastPos);
        }

        lastPos = pos + 1;
        engineCode = buffer[lastPos] & 0xFF;

        return new StringBuilder(familyCode).append("-").append(fileCode).append(engineCode).toString();

    }

    /**
     * Scans forward from pos for the first byte equal to the low 8 bits of ch and returns its
     * index; it returns -1 when there is no match or when pos is already at or past the end.
     */
    private int findPos(byte[] buffer, int ch, int pos) {

        while (pos < buffer.length) {

            if (buffer[pos] == (byte)ch) {
                return pos;
            }
            pos++;

        }
        return -1;

    }

    // Method - ParameterSend
    public synchronized boolean paramSend(SSIParamValueList param) {

        return mProtocol.sendPacket(SSICommand.PARAM_SEND, param.toBytes());

    }
    public synchronized SSIParamValueList paramRequest(SSIParamName[] names) {

        // input builds the request payload from each name's encoded bytes, joined in array order;
        // output receives the reply that is parsed at the end.
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        for (SSIParamName name : names) {

            try {

                input.write(name.toBytes());
                input.flush();

            } catch (IOException e) {

                Log.e(TAG, "ERROR. Failed to write parameter output", e);
                // A write failure here, or a failed send below, returns an empty list rather than
                // null.
                return new SSIParamValueList();

            }

        }

        if (!mProtocol.sendPacket(SSICommand.PARAM_REQUEST, input.toByteArray(), output)) {

            Log.e(TAG, "ERROR. Failed to send PARAM_REQUEST");
            return new SSIParamValueList();

        }

        // An empty names array still sends PARAM_REQUEST, with an empty payload.
        return SSIParamValueList.parseParams(output.toByteArray());

    }
    public synchronized boolean paramDefaults() {

        if (!mProtocol.sendPacket(SSICommand.PARAM_DEFAULTS)) {

            Log.e(TAG, "ERROR. Failed to send default parameter");
            return false;

        }

        // Right after the reset, initDeviceParam reapplies the fixed settings that connect uses,
        // and the method succeeds only if both steps succeed.
        if (!initDeviceParam()) {

            Log.e(TAG, "ERROR. Failed to initialize parameter after default parameter");
            return false;

        }

        return true;

    }

    // Method - ScanEnable
    public synchronized boolean scanEnable() {

        return mProtocol.sendPacket(SSICommand.SCAN_ENABLE);

    }
    public synchronized boolean scanDisable() {

        return mProtocol.sendPacket(SSICommand.SCAN_DISABLE);

    }

    // Method - Sleep
    public synchronized boolean sleep() {

        return mProtocol.sendPacket(SSICommand.SLEEP);

    }

    // Method - Decode Controller
    public synchronized boolean isDecode() {
        return mProtocol.getIsDecodeing();
    }
    public synchronized boolean startDecode() {

        try {

            // The decoding flag is set only after postPacket returns without throwing, so a failed
            // start leaves the flag unchanged.
            mProtocol.postPacket(SSICommand.START_DECODE);

        } catch (Exception e) {

            Log.e(TAG, "ERROR. Failed to send start decode", e);
            return false;

        }

        mProtocol.setDecoding(true);
        return true;

    }
    public synchronized boolean stopDecode() {

        // When no decode is in progress nothing is sent and true is returned. The flag is cleared
        // before STOP_DECODE is posted, so it stays cleared even when posting throws and false is
        // returned.
        if (mProtocol.getIsDecodeing()) {

            mProtocol.setDecoding(false);

            try {

                mProtocol.postPacket(SSICommand.STOP_DECODE);

            } catch (Exception e) {

                Log.e(TAG, "ERROR. Failed to send stop decode", e);
                return false;

            }

        }

        return true;

    }
    public synchronized boolean wakeUp() {

        // Writes a fresh one-byte array, which Java fills with zero, and returns whatever write
        // reports.
        return mProtocol.write(new byte[1]);

    }

}
