/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): serial port
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.system.comm;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opening a serial port needs the SDK's native part, which is not here: connect() reports failure
 * and no stream is given.
 */
public class SerialPort implements IDevice {

	private static final String TAG = SerialPort.class.getSimpleName();

	private final String mPortName;
	private final int mBaudrate;

	public SerialPort(String portName, int baudrate) {
		mPortName = portName;
		mBaudrate = baudrate;
	}

	@Override
	public boolean connect() {
		Log.e(TAG, "ERROR. connect() - Failed to open serial port [" + mPortName + ", " + mBaudrate + "]");
		return false;
	}

	@Override
	public void disconnect() {
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public InputStream getInputStream() {
		return null;
	}

	@Override
	public OutputStream getOutputStream() {
		return null;
	}
}
