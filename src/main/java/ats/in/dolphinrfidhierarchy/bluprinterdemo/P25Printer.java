package ats.in.dolphinrfidhierarchy.bluprinterdemo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * The Bluetooth Printer API
 * <p/>
 */
public class P25Printer {

    //Bluetooth printer configurations
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    private static final String
            TAG = "BluetoothPrinter25";
    /**
     * Serves both as the name filter for choosing the paired device and as the switch in
     * printString. Only the exact name "P25", ignoring case, gets converted data.
     */
    public String DEFAULT_PRINTER;


    private boolean bInitialized;
    private boolean bConnected;

    //sockets associated to bluetooth communication
    public static BluetoothSocket socket = null;
    public static OutputStream MsgWriter;
    public static InputStream btInput;

    private BluetoothAdapter mBtAdapter;

    private BDevice mBDevice = new BDevice();

    /**
     * Constructor to instantiate Bluetooth data ACCESS OBJECT. using 'P25' as default printer
     */
    public P25Printer() {
        bInitialized = false;
        DEFAULT_PRINTER = "P25";
    }

    /**
     * @param defaultPrinter - the name of default Printer
     */
    public P25Printer(String defaultPrinter) {
        bInitialized = false;
        DEFAULT_PRINTER = defaultPrinter;
    }

    public boolean init() {
        
        bInitialized = false;
        // The result here is not used. InitP25Lib enables the adapter again, and its result alone
        // sets bInitialized.
        enableBluetoothP25();
        try {
            bInitialized = InitP25Lib();
            if (!bInitialized) {
                Log.e(TAG, "Could not initialize Printer Library");
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception: Could not initialize Printer Library" + e.getMessage());
            return false;
        }
        return bInitialized;
    }

    /**
     * Enables / initializes the Bluetooth Adapter
     */
    private boolean enableBluetoothP25() {
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            if (mBtAdapter.isEnabled())
                return true;
            else {
                if (mBtAdapter.enable())
                    Log.d(TAG, "BTO_EnableBluetooth --> Open OK");
                else
                    return false;
            }
        } else {
            Log.d(TAG, "BTO_EnableBluetooth --> mBluetoothAdapter is null");
            return false;
        }
        return true;
    }

    /**
     * Wait until Bluetooth adapter connect to system
     *
     * @return True: Initialization is complete, otherwise False
     */
    private boolean InitP25Lib() {

        boolean bEnable;
        Log.d("PRTLIB", "LnitLib...");
        bEnable = enableBluetoothP25();
        if (bEnable) {
            Log.d("PRTLIB", "LnitLib --> Status OK, the bluetooth is started");
            try {
                // A fixed 1.5 s pause on the success path, so init() blocks the calling thread.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else
            return bEnable;

        return bEnable;
    }


    /**
     * Open Bluetooth Connection to the paired BT Printer
     *
     * @return true if connection made else false
     *
     * @throws exception if no printer paired
     */
    public boolean connect() throws Exception {

        boolean bOpen;
        bConnected = false;

        ArrayList device =getDeviceConfig(this.DEFAULT_PRINTER);
        if(device == null || device.isEmpty()){
            throw new Exception("Please pair printer with app device");
        }
        // The list is flat [name, mac, name, mac, ...]. Indexes 0 and 1 therefore take the first
        // matching device in the bonded set's iteration order, and any other matches are ignored.
        mBDevice.setDevicemac((String) device.get(1));
        mBDevice.setDevicename((String) device.get(0));

        // bConnected mirrors this result. disconnect() closes the socket only when it is true.
        bOpen = connectToDevice(mBDevice);

        if (bOpen) {
            bConnected = true;
        } else
            bConnected = false;

        return bConnected;
    }


    /**
     * Returns an ArrayList with the name and address ['<name>','<mac>'] of every paired
     * device whose name contains the filter, or null if there are no paired devices.
     *
     * @return ArrayList
     */
    private ArrayList getDeviceConfig(String filter) {
        ArrayList devicesFound;
        Log.d(TAG, "Get Device List...");
        Set<BluetoothDevice> pairedDevices = getBondedDevices();
        // Returns null when nothing is paired at all, but an empty list when devices are paired
        // and none match the filter. The connect method treats both cases as "not paired".
        if (pairedDevices.size() > 0) {
            devicesFound = new ArrayList();
            for (BluetoothDevice device : pairedDevices) {
                device.getAddress().substring(0, 9);
                // The match is a case-sensitive substring test, so the filter "P25" also selects a
                // device named "MyP25-2". Each match adds two entries to the list, name then
                // address.
                if (device.getName() != null && device.getName().contains(filter)) {
                    devicesFound.add(device.getName());
                    devicesFound.add(device.getAddress());
                }
            }

        } else {
            Log.d("PRTLIB", "GetBondedDevices --> no pairedDevices");
            devicesFound = null;
        }
        return devicesFound;
    }

    /**
     * Gets a Set of paired bluetooth devices on the device (phone, tablet).
     *
     * @return Set with paired devices
     */
    private Set getBondedDevices() {
        Set<BluetoothDevice> pairedDevices;

        Log.d(TAG, "BTO_GetBondedDevice...");
        if (!mBtAdapter.isEnabled()) {
            mBtAdapter.enable();
            mBtAdapter.startDiscovery();
        }

        final String action = "android.bluetooth.adapter.action.REQUEST_ENABLE";
        new Intent(action);
        mBtAdapter.enable();

        if (mBtAdapter.getState() != BluetoothAdapter.STATE_ON) {
            Log.d("TAG", "Waiting for paired devices");
            boolean flag = false;
            // Polls the adapter up to 70 times at 300 ms intervals, about 21 s in all, until it
            // reports STATE_ON. If it never does, only a log entry and a stack trace are produced,
            // and the bonded set is still read below.
            for (int i = 0; i < 70; i++) {
                if (mBtAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    flag = true;
                    break;
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (!flag) {
                Log.d(TAG, "Device is not ready to connect");
                try {
                    throw new Exception("Device is not ready to connect. Please try again.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        pairedDevices = mBtAdapter.getBondedDevices();

        return pairedDevices;
    }


    /**
     * Initiates Bluetooth Socket
     *
     * @param device  - the global BDevice object
     * @return true is connection succeeded else false.
     */
    private boolean connectToDevice(BDevice device) throws Exception {
        try {
            if (socket != null)
                closeDevice();
            socket = null;
            String address = device.getDevicemac().trim();
            // The address comes from the paired device entry selected in connect().
            if (address == null)
                throw new Exception("Mac adress null");

            BluetoothDevice btDevice = mBtAdapter.getRemoteDevice(address);
            // Standard Serial Port Profile UUID, used for the first connection attempt.
            socket = btDevice.createRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID));

            try {
                socket.connect();
            } catch (Exception e1) {
                // fall back to the hidden createRfcommSocket(int) on channel 1
                closeDevice();
                Method mMethod = null;
                try {
                    mMethod = btDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                } catch (Exception e) {
                    try {
                        throw e;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                try {
                    // This retries on RFCOMM channel 1 through reflection. An IOException from
                    // this connect is rethrown and reaches the outer IOException handler, which
                    // closes the socket and returns false. Other exceptions propagate out of
                    // connect().
                    socket = (BluetoothSocket) mMethod.invoke(btDevice, 1);
                    socket.connect();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();

                    throw e;
                } 
            }
            // The streams are static and shared by every instance, so the most recent successful
            // connect decides where all prints go.
            if (socket != null) {
                btInput = socket.getInputStream();
                MsgWriter = socket.getOutputStream();
                return true;
            }
            return false;

        } catch (IOException e2) {
            try {
                if (mBtAdapter != null)
                    mBtAdapter.cancelDiscovery();
                if (socket != null)
                    socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The socket is cleared even if close() fails, so a later sendSocketMsg writes
                // nothing after a failed connect.
                socket = null;
            }
            return false;
        }
    }

    /**
     * Print string value to the paired Bluetooth printer
     *
     * @param message - to be printed
     * @return true if operation succeeded else false
     * @throws Exception
     */
    public boolean print(String message) throws Exception {
        PrintAttributes attributes = new PrintAttributes();

        // Uses the default attributes (align 0x30, font 0x01), command 0x1A and bmp value 0.
        return printString(message, attributes, (byte) 0x1A, (byte) 0x00);
    }

    /**
     * Print to Bluetooth printer with given parameters
     *
     * @param message           message to be printed
     * @param alignment         alignment byte
     * @param fontTypeAndHeight font type byte
     * @return true if print executed successfully else false
     * @throws Exception
     */
    public boolean print(String message, byte alignment, byte fontTypeAndHeight) throws Exception {
        PrintAttributes attributes = new PrintAttributes(alignment, fontTypeAndHeight);
        return printString(message, attributes, (byte) 0x1A, (byte) 0x00);
    }

    /**
     * Print to Bluetooth printer with given parameters
     *
     * @param message           message to be printed
     * @param alignment         alignment byte
     * @param fontTypeAndHeight font type byte
     * @param cutSheet          not used
     * @param bmpNo             bmp value passed to the print data conversion
     * @return true if print executed successfully else false
     * @throws Exception
     */
    public boolean print(String message, byte alignment, byte fontTypeAndHeight,
                         byte cutSheet, byte bmpNo) throws Exception {
        PrintAttributes attributes = new PrintAttributes(alignment, fontTypeAndHeight);
        try {
            return printString(message, attributes, (byte) 0x1A, bmpNo);
        } catch (Exception ex) {
            throw ex;
        }
    }


    /**
     * Print attributes - also may add other print settings to be added here
     */
    private class PrintAttributes {
        private byte align;
        private byte fontType;


        public PrintAttributes() {
            //constructor initializes default attributes
            align = 0x30;
            fontType = 0x01;
        }

        public PrintAttributes(byte align,
                               byte fontType) {
            this.align = align;
            this.fontType = fontType;
        }

        protected byte getAlign() {
            return align;
        }


        public byte getFontType() {
            return fontType;
        }

        public void setFontType(byte fontType) {
            this.fontType = fontType;
        }

    }

    /**
     * Prints string messages
     *
     * @param message           Text to be printed
     * @param printType         the PrintAttributes to use
     * @param printerCmd        the command code
     * @param isBmp             bmp value passed to the print data conversion
     * @throws Exception
     */
    private boolean printString(String message, Object printType, byte printerCmd, byte isBmp) throws Exception {
        try {
            // A null or empty message sends nothing and still returns true.
            if (message != null && message.length() > 0) {
                Log.i("print==", message);

                // The padding changes the length, so the padded length goes to the conversion. For
                // example, "ab" becomes 3 + 2 + 3 = 8 characters.
                message = "\n\n\n" + message + "\n\n\n";
                byte[] sendData;

                PrintAttributes att= (PrintAttributes) printType;

                // Any other printer name, such as one given to the second constructor, is sent as
                // raw bytes in the platform default charset without attributes or command.
                if (DEFAULT_PRINTER.equalsIgnoreCase("P25")) {
                    sendData = PocketPos.convertPrintData(
                            message, 0, message.length(),
                            isBmp, att.getFontType(),
                            att.getAlign() , printerCmd);

                } else {
                    sendData = message.getBytes();
                }

                if (socket == null)
                    return false;
                try {
                    sendSocketMsg(sendData);
                } catch (Exception ex) {
                    throw ex;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            throw e;
        }
        return true;
    }

    /**
     * Sends bytes to the Bluetooth  printer
     *
     * @param msg Bytes to be sent to printer
     * @throws Exception
     */
    public static void sendSocketMsg(byte msg[]) throws Exception {
        // With no socket the call returns silently; printString checks the socket itself before
        // sending.
        if (socket != null) {
            try {
                MsgWriter.write(msg);
                MsgWriter.flush();
                // Each send blocks the calling thread for at least 300 ms after the flush.
                Thread.sleep(300);
                new String();

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                throw e;
            }
        }
    }

    /**
     * Closes all connections to Bluetooth printer
     */
    public boolean close() {

        disconnect();
        // The return value reflects only whether the adapter was switched off, not whether the
        // socket closed. Closing the printer therefore turns Bluetooth off for the whole device.
        boolean blnFreeLib = freeLib(true);
        bInitialized = false;
        try {
            // Blocks the caller for 5 s after the adapter is disabled, so close() should not run
            // on the UI thread.
            int closeDelay = 5000;
            Thread.sleep(closeDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return blnFreeLib;
    }

    /**
     * Frees Bluetooth adapter
     */
    private boolean freeLib(boolean bDisableBT) {
        boolean status = false;
        Log.d(TAG, "FreeLib...");
        if (bDisableBT) {
            status = disableBluetooth();
        }

        if (status == true)
            Log.d(TAG, "FreeLib --> BTO_DisableBluetooth succeed");
        else
            status = false;

        return status;
    }

    /**
     * Disables Bluetooth Adapter
     *
     * @return true if operation succeeded else false
     */
    private boolean disableBluetooth() {
        boolean status = false;
        Log.d("BluetoothP25", "BTO_DisableBluetooth...");
        if (mBtAdapter != null) {
            if (mBtAdapter.isEnabled())
                mBtAdapter.disable();

            if (!(mBtAdapter.isEnabled()))
                Log.d("BluetoothP25", "BTO_DisableBluetooth --> Close OK");
            else
                return status;

        } else {
            Log.d("BluetoothP25", "BTO_DisableBluetooth --> mBluetoothAdapter is null");
            return status;
        }

        status = true;

        return status;
    }


    /**
     * Disconnects all connections to Bluetooth printer
     */
    private void disconnect() {
        if (bConnected) {
            closeConnectP25();
            bConnected = false;
        }
    }

    /**
     * Closes connection to the paired bluetooth device
     */
    private boolean closeConnectP25() {
        Log.d(TAG, "CloseConnect...");
        boolean closeDevice = closeDevice();
        if (closeDevice) {
            Log.d(TAG, "CloseConnect succeed");
        }
        return closeDevice;
    }

    /**
     * Closes the Bluetooth socket
     *
     * @return true if the socket was closed else false
     */
    private boolean closeDevice() {
        boolean status = false;
        Log.d("BluetoothP25", "BTO_CloseDevice...");

        try {
            // Reached only through disconnect() while bConnected is true, which follows a connect
            // that left the socket set.
            socket.close();
            status = true;
        } catch (IOException e) {
            System.out.println("BluetoothP25 close " + e.getMessage());
            return status;
        }

        return status;
    }

}
