/*
 * Drives a serial-port connection for the RFID device layer, filling the inherited reader and
 * writer streams from a SerialPort opened with the stored port name and baudrate. connect()
 * reports Connecting, opens the port and reports Connected. Every failure path goes through
 * disconnect(), which closes both streams, then the port, and reports Disconnected. Port name and
 * baudrate are read only when connect() builds a new SerialPort, so changing them affects the next
 * connection, not an open one.
 */
package com.ellevio.lib.dev.rfid.device;

import com.ellevio.lib.dev.rfid.GlobalData;
import com.ellevio.lib.dev.rfid.type.ConnectionState;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.comm.SerialPort;

import java.io.IOException;

public class DevSerialPort extends Device {
    /***********************************************************************
     * Constants
     ***********************************************************************/

    private static final String TAG = DevSerialPort.class.getSimpleName();

    /**
     * Verbosity level passed to GlobalData.isLog; info messages here are written only when that
     * check passes, while error messages are always logged.
     */
    private static final int LEVEL = 4;

    /***********************************************************************
     * Private Variables
     ***********************************************************************/

    private SerialPort mPort = null;

    private String mPortName;
    private int mBaudrate;

    /***********************************************************************
     * Public methods
     ***********************************************************************/

    /**
     * Default constructor
     */

    public DevSerialPort() {
        mReader = null;
        mWriter = null;

        // With this constructor the name stays empty and the baudrate 0 until the setters are
        // called, and connect() hands both to SerialPort unchanged.
        mPortName = "";
        mBaudrate = 0;
    }

    /**
     * Constructor with port name and baudrate
     */

    public DevSerialPort(String port, int baudrate) {
        mReader = null;
        mWriter = null;

        mPortName = port;
        mBaudrate = baudrate;
    }

    /**
     * Retrieve port name
     *
     * @return Port name
     */

    public String getPortName() {
        return mPortName;
    }

    /**
     * Set port name
     *
     * @param portName Port name to connect
     */

    public void setPortName(String portName) {
        mPortName = portName;
    }

    /**
     * Retrieve buadrate
     *
     * @return Baudrate
     */

    public int getBaudrate() {
        return mBaudrate;
    }

    /**
     * Set baudrate
     *
     * @param baudrate Baudrate to connect
     */

    public void setBaudrate(int baudrate) {
        mBaudrate = baudrate;
    }

    @Override
    public boolean connect() {
        setState(ConnectionState.Connecting);

        // A second connect() while a port is held counts as an error. The held port is closed and
        // the state ends at Disconnected, so the caller must call connect() again to get a fresh
        // port.
        if (mPort != null) {
            ATLog.e(TAG, "ERROR. connect() - Failed to already opened serial port");
            disconnect();
            return false;
        }

        mPort = new SerialPort(mPortName, mBaudrate);

        // On failure disconnect() releases the port and reports Disconnected, so connect() can be
        // retried.
        if (!mPort.connect()) {
            ATLog.e(TAG, "ERROR. connect() - Failed to open serial port [%s, %d]", mPortName, mBaudrate);
            disconnect();
            return false;
        }

        // The streams come from the opened port, so getReader() and getWriter() return null until
        // this point and again after disconnect().
        mReader = mPort.getInputStream();
        mWriter = mPort.getOutputStream();

        if (GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. connect()");
        }

        setState(ConnectionState.Connected);
        return true;
    }

    @Override
    public void disconnect() {
        // Without a held port there is nothing to release, and the state is left as it was.
        if (mPort == null) {
            return;
        }

        // A close failure is only logged; the field is still cleared so getReader() and
        // getWriter() stop handing out the old stream.
        if (mReader != null) {
            try {
                mReader.close();
            } catch (IOException e) {
                ATLog.e(TAG, e, "ERROR. disconnect() - Failed to close read stream");
            }
            mReader = null;
        }

        if (mWriter != null) {
            try {
                mWriter.close();
            } catch (IOException e) {
                ATLog.e(TAG, e, "ERROR. disconnect() - Failed to close write stream");
            }
            mWriter = null;
        }

        // Both streams are closed before the port that produced them is released.
        mPort.disconnect();
        mPort = null;

        if (GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. disconnect()");
        }

        setState(ConnectionState.Disconnected);
    }
}
