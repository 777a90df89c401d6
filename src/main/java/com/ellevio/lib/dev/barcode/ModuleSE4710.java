/*
 * Drives an SSI scan engine over a serial port at 9600 baud, with packet traffic going through a
 * ProtocolSSI. connect opens the port, starts the protocol, sends a one-byte wake-up, polls the
 * revision reply for an engine code and accepts only 0x5b or 0x55, then writes a fixed parameter
 * set. The other public methods each send one SSICommand, sometimes with a byte payload, and
 * return the protocol's success result. Parameter lists and names are turned into bytes for
 * PARAM_SEND and PARAM_REQUEST. A decode flag kept in the protocol is set by startDecode and
 * stopDecode.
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
import com.ellevio.lib.util.SysUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ModuleSE4710 extends Module {

	// region Private variables

    private static final String TAG = "DevSE4710";
    private static final String PORT_NAME = "/dev/ttyS3";
    private static final int B9600 = 9600;
    /**
     * Limits connect's engine-code loop to six reads in total, retry 0 through 5, with a 100 ms
     * pause between reads.
     */
    private static final int MAX_RETRY_COUNT = 5;

	private ProtocolSSI mProtocol;

	private IDevice mDevice;

	// endregion

	// region Consturctor

	public ModuleSE4710(ScanSSIEventListener listener) {
		mDevice = new SerialPort(PORT_NAME, B9600);
		mProtocol = new ProtocolSSI(mDevice, listener);
	}

	// endregion

	// region IModuleControl Methods

    public void powerOn() {
		// Exceptions from the power call reach the caller, and no settling pause is added.
		ModuleControl.power2dBarcodeDevice(true);
	}

	public void powerOff() {
		ModuleControl.power2dBarcodeDevice(false);
	}

	public boolean connect() {

		if (!mDevice.connect()) {
			Log.e(TAG, "ERROR. Failed to connect SE4710 device");
			return false;
		}

		mProtocol.start();

		// The wake-up byte is sent before any SSI command, including the revision request used
		// below.
		if (!this.wakeUp()) {
			Log.e(TAG, "ERROR. Failed to wake up device");
			return false;
		}

		// Retries every 100 ms while the code is 0 or less, at most MAX_RETRY_COUNT times;
		// getEngineCode returns -1 when the request fails.
		for (int retry = 0; ; retry++) {
			int engineCode = this.getEngineCode();

			if (engineCode > 0) {
				// Any positive code other than these two values rejects the engine.
				if (engineCode != 0x5b && engineCode != 0x055) {
					Log.e(TAG, "ERROR. this engine(" + engineCode
							+ ") is not SE4710");
					return false;
				}
				break;
			}

			// Worked trace: with every read failing, retry 0 to 4 each sleep 100 ms, and retry 5
			// fails this test, so connect returns false after about 500 ms of pauses.
			if (retry >= MAX_RETRY_COUNT) {
				Log.e(TAG, "ERROR. Failed to get engine code");
				return false;
			}

			Log.d(TAG, "Retry to getEngineCode");
			SysUtil.sleep(100);
		}

		if (!initDeviceParam()) {
			Log.e(TAG, "ERROR. Failed to initialize device parameter");
			return false;
		}

		SysUtil.sleep(200);

		return true;
	}

	public void disconnect() {
		mProtocol.stop();
		mDevice.disconnect();
	}

	public boolean isConnected() {
		return mDevice.isConnected();
	}

	// region Private Methods

	private boolean initDeviceParam() {

		// Pauses 100 ms before the parameter write; an interrupt only ends the pause early.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}

		// All entries are sent together in one PARAM_SEND payload through paramSend. The aim
		// duration is passed as 2.55f * 10, which is 25.5f.
		SSIParamValueList paramToSend = new SSIParamValueList(new SSIParamValue[] {

				new SSIParamValue(SSIParamName.PowerMode,
						PowerMode1dType.Continuous),

				new SSIParamValue(SSIParamName.TriggerMode,
						SSITriggerMode.Host),

				new SSIParamValue(SSIParamName.TransmitCodeIDCharacter,
						TransmitCodeIdCharacter.SymbolCodeIdCharacter),

				new SSIParamValue(SSIParamName.DecodeDataPacketFormat, 1),

				new SSIParamValue(SSIParamName.ScanDataTransmissionFormat,
						ScanDataTransmissionFormat.Data),

				new SSIParamValue(SSIParamName.SoftwareHandshaking, true),

				new SSIParamValue(SSIParamName.TransmitNoReadMessage, true),

				new SSIParamValue(SSIParamName.AimDuration, 2.55f * 10)

		});

		return paramSend(paramToSend);
	}

	// endregion

	// region Public Methods

	public synchronized boolean aimOff() {
		return mProtocol.sendPacket(SSICommand.AIM_OFF);
	}

	public synchronized boolean aimOn() {
		return mProtocol.sendPacket(SSICommand.AIM_ON);
	}

	/**
	 * The single payload byte is 1, the same as in ledOn; only the command differs.
	 */
	public synchronized boolean ledOff() {
		byte[] params = new byte[1];
		params[0] = 1;

		return mProtocol.sendPacket(SSICommand.LED_OFF, params);
	}

	public synchronized boolean ledOn() {
		byte[] params = new byte[1];
		params[0] = 1;

		return mProtocol.sendPacket(SSICommand.LED_ON, params);
	}

	public synchronized boolean beep(int cycle) {
		byte[] params = new byte[1];
		// The cast keeps the low 8 bits, so a cycle of 300 is sent as 44.
		params[0] = (byte) cycle;

		return mProtocol.sendPacket(SSICommand.BEEP, params);
	}

	/**
	 * Returns -1 when the revision request fails, which connect treats as a reason to retry.
	 */
	private int getEngineCode() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		if (!mProtocol.sendPacket(SSICommand.REQUEST_REVISION, os)) {
			Log.e(TAG, "ERROR. Failed to request revision");
			return -1;
		}

		byte[] data = os.toByteArray();

		// The engine code is the byte right after the second space (0x20) in the revision reply.
		int pos = findPos(data, 0x20, 0);
		pos = findPos(data, 0x20, pos + 1);

		// Masking with 0xff turns the signed byte into a value from 0 to 255 so it can be compared
		// with 0x5b and 0x55; for example, byte -91 becomes 165.
		int cd = data[pos + 1] & 0xff;

		return cd;
	}

	/**
	 * Builds the text from the field before the first space, a '-', the field between the first
	 * and second spaces, and the following byte as a decimal number. For example, "AB CD "
	 * followed by byte 0x5b gives "AB-CD91". Returns "" if the request fails.
	 */
	public synchronized String getRevision() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		String versionFirst = "";
		String versionSecond = "";

		if (!mProtocol.sendPacket(SSICommand.REQUEST_REVISION, os)) {
			Log.e(TAG, "ERROR. Failed to request revision");
			return "";
		}

		byte[] dataArray = os.toByteArray();

		int posdash = findPos(dataArray, 0x20, 0);
		if (posdash > 0) {
			versionFirst = new String(dataArray, 0, posdash);
		}

		int start = posdash + 1;
		posdash = findPos(dataArray, 0x20, start);
		if (posdash > 0) {
			versionSecond = new String(dataArray, start, posdash - start);
		}

		int scanEngineType = dataArray[posdash + 1] & 0xff;

		return new StringBuilder(versionFirst).append((char) 0x2d)
				.append(versionSecond).append(scanEngineType).toString();
	}

	/**
	 * Scans forward from start and returns the index of the first byte equal to ch cast to byte,
	 * or -1 if there is none.
	 */
	private int findPos(byte[] array, int ch, int start) {
		for (int i = start; i < array.length; ++i) {
			if (array[i] == (byte) ch) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The whole list is serialized by toBytes into a single PARAM_SEND payload.
	 */
	public synchronized boolean paramSend(SSIParamValueList paramToSend) {
		return mProtocol.sendPacket(SSICommand.PARAM_SEND, paramToSend.toBytes());
	}

	/**
	 * Concatenates each name's bytes in array order into one request. On a write error or a failed
	 * send it returns an empty list, not null.
	 */
	public synchronized SSIParamValueList paramRequest(SSIParamName[] paramName) {
		ByteArrayOutputStream input = new ByteArrayOutputStream();
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		for (SSIParamName ssiParamName : paramName) {
			try {
				input.write(ssiParamName.toBytes());
				input.flush();
			} catch (IOException e) {
				Log.e(TAG, "ERROR. Failed to write parameter output", e);
				return new SSIParamValueList();
			}
		}

		if (!mProtocol.sendPacket(SSICommand.PARAM_REQUEST, input.toByteArray(),
				output)) {
			Log.e(TAG, "ERROR. Failed to send PARAM_REQUEST");
			return new SSIParamValueList();
		}

		return SSIParamValueList.parseParams(output.toByteArray());
	}

	/**
	 * There is no pause between the defaults command and the re-initialization apart from the 100
	 * ms inside initDeviceParam.
	 */
	public synchronized boolean paramDefaults() {

		if (!mProtocol.sendPacket(SSICommand.PARAM_DEFAULTS)) {
			Log.e(TAG, "ERROR. Failed to send default parameter");
			return false;
		}

		if (!this.initDeviceParam()) {
			Log.e(TAG, "ERROR. Failed to initialize parameter after default parameter");
			return false;
		}

		return true;
	}

	public synchronized boolean scanEnable() {
		return mProtocol.sendPacket(SSICommand.SCAN_ENABLE);
	}

	public synchronized boolean scanDisable() {
		return mProtocol.sendPacket(SSICommand.SCAN_DISABLE);
	}

	public synchronized boolean sleep() {
		return mProtocol.sendPacket(SSICommand.SLEEP);
	}

	public synchronized boolean isDecode() {
		return mProtocol.getIsDecodeing();
	}

	/**
	 * The decode flag is set only after the post returns without throwing. An exception leaves the
	 * flag unchanged and makes this return false.
	 */
	public synchronized boolean startDecode() {
		try {
			mProtocol.postPacket(SSICommand.START_DECODE);
		} catch (Exception e) {
			Log.e(TAG, "ERROR. Failed to send start decode", e);
			return false;
		}

		mProtocol.setDecoding(true);

		return true;
	}

	/**
	 * Returns true without sending when not decoding. The flag is cleared before posting, so it
	 * stays false even if the post throws.
	 */
	public synchronized boolean stopDecode() {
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

	/**
	 * A raw one-byte write of value 0, sent through write instead of as an SSICommand packet.
	 */
	public synchronized boolean wakeUp() {
		return mProtocol.write(new byte[1]);
	}

	// endregion

}
