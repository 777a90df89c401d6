/*
 * Keeps one RFCOMM link to an active-tag reader, made either by listening for the reader (start)
 * or by dialing it (connect). Each role runs on its own thread: AcceptThread waits for an incoming
 * socket and ConnectThread opens an outgoing one. Both hand the socket to connected(), which
 * starts ConnectedThread to read and write. mState and the three thread fields are shared between
 * the caller and these threads and change only inside methods or blocks synchronized on the
 * service. Each state change is posted to the Handler, and tag commands are built as frames and
 * sent through write().
 */
package ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Talks to the active-tag Bluetooth reader over an RFCOMM (serial port profile) socket. Everything
 * the reader sends goes to the caller's Handler: MESSAGE_READ carries the received bytes in obj
 * and their count in arg1, which the callers hand to XtiveTag. State changes, the connected
 * device's name and error texts go to the same Handler.
 */
public class BluetoothService {

    private static final String TAG = "BluetoothService";

    // Message types sent to the Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * For MESSAGE_READ, obj is a fresh byte[] and arg1 its length; for MESSAGE_WRITE, obj is the
     * very array written; DEVICE_NAME and TOAST messages carry their text in the data Bundle under
     * the keys below.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Keys of the message data
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Connection states, sent as arg1 of MESSAGE_STATE_CHANGE
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    // Serial port profile
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String SERVICE_NAME = "BluetoothService";

    // Frames to the reader use the layout XtiveTag reads: STX, 2-byte length, 2-byte flag, two
    // function-code bytes, then the data.
    private static final byte FRAME_STX = XtiveTag.COMMAND_STX;
    /**
     * Byte 5 of every tag frame is FC_TAG_COMMAND; byte 6 picks LED or beep.
     */
    private static final byte FC_TAG_COMMAND = (byte) 0x10;
    private static final byte FC_LED = (byte) 0x01;
    private static final byte FC_BEEP = (byte) 0x02;

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    /**
     * Each field is set when its thread starts and cleared when the service cancels it; start()
     * makes no new AcceptThread while mAcceptThread is non-null.
     */
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * One of the STATE_ values; AcceptThread's loop reads it to know when to stop accepting.
     */
    private int mState;

    /**
     * @param context the caller's context
     * @param handler receives the messages of this service
     */
    public BluetoothService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
        mHandler = handler;
    }

    /**
     * Posts the new state as arg1 of MESSAGE_STATE_CHANGE while holding the lock, so the Handler
     * sees the changes in the order they were made.
     */
    private synchronized void setState(int state) {
        mState = state;
        if (mHandler != null) {
            mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
        }
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Waits for the reader to connect to this phone.
     */
    public synchronized void start() {
        // Any pending or open link is dropped before listening; an AcceptThread that is already
        // running is kept rather than replaced.
        cancelConnectThreads();
        if (mAcceptThread == null) {
            mAcceptThread = new AcceptThread();
            mAcceptThread.start();
        }
        setState(STATE_LISTEN);
    }

    /**
     * Connects to the given reader.
     */
    public synchronized void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // A pending outgoing attempt is cancelled only while CONNECTING. An AcceptThread keeps
        // running, so an incoming link can still arrive and be taken by connected() while the
        // state is CONNECTING.
        if (mState == STATE_CONNECTING && mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * Called from AcceptThread or ConnectThread. ConnectThread clears mConnectThread before
     * calling, so cancelConnectThreads here does not close the socket it just opened. Cancelling
     * the accept thread makes its blocked accept() throw and end its loop.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        cancelConnectThreads();
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to read the device name", e);
        }
        // The device name is posted before STATE_CONNECTED, so the Handler knows which reader it
        // is when the state change arrives.
        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, name != null ? name : device.getAddress());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    /**
     * Closes the connection and stops listening.
     */
    public synchronized void stop() {
        // Unlike start(), this also stops the AcceptThread. ConnectedThread's run then finds it is
        // no longer mConnectedThread and ends without posting "connection lost".
        cancelConnectThreads();
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Not synchronized itself; every caller already holds the service lock.
     */
    private void cancelConnectThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Writes raw bytes to the connected reader. Returns false when no reader is connected.
     */
    public boolean write(byte[] out) {
        // The thread reference is taken under the lock but the write happens outside it, so a slow
        // write does not block state changes; if the link drops meanwhile, ConnectedThread.write
        // returns false.
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return false;
            }
            r = mConnectedThread;
        }
        return r.write(out);
    }

    /**
     * Asks the tag with the given id (hex, as read by XtiveTag) to switch its LEDs.
     */
    public boolean requestled(String tagId, boolean red, boolean green, boolean blink) {
        // Bit 0 is red, bit 1 green and bit 2 blink; for example, red with blink gives 0x05.
        byte options = (byte) ((red ? 0x01 : 0) | (green ? 0x02 : 0) | (blink ? 0x04 : 0));
        return write(buildTagFrame(FC_LED, tagId, new byte[]{options}));
    }

    /**
     * Asks the tag with the given id (hex) to beep for the given time (BUZZ_TIME_IN_SEC units).
     */
    public boolean requestBeep(String tagId, int time) {
        // The time is sent big-endian in two bytes and only its low 16 bits are kept: 300 gives
        // 0x01, 0x2C, while 70000 wraps to 4464.
        return write(buildTagFrame(FC_BEEP, tagId,
                new byte[]{(byte) ((time >> 8) & 0xFF), (byte) (time & 0xFF)}));
    }

    /**
     * Byte 0 is STX and bytes 1-2 are the whole frame length, big-endian, counting the STX and
     * length bytes themselves. Bytes 3-4 are a zero flag and bytes 5-6 the function code, followed
     * by CID_LENGTH id bytes and the params. An LED frame is therefore 8 + CID_LENGTH bytes long.
     */
    private static byte[] buildTagFrame(byte function, String tagId, byte[] params) {
        byte[] cid = hexToBytes(tagId, XtiveTag.CID_LENGTH);
        int length = 7 + cid.length + params.length;
        byte[] frame = new byte[length];
        frame[0] = FRAME_STX;
        frame[1] = (byte) ((length >> 8) & 0xFF);
        frame[2] = (byte) (length & 0xFF);
        frame[3] = 0;
        frame[4] = 0;
        frame[5] = FC_TAG_COMMAND;
        frame[6] = function;
        System.arraycopy(cid, 0, frame, 7, cid.length);
        System.arraycopy(params, 0, frame, 7 + cid.length, params.length);
        return frame;
    }

    /**
     * Strips everything but hex digits and turns digit pairs into a fixed-size array: "0A:1B"
     * gives 0x0A, 0x1B, with the remaining bytes zero. An odd last digit is ignored, digits beyond
     * size bytes are dropped, and a null id leaves every byte zero.
     */
    private static byte[] hexToBytes(String hex, int size) {
        byte[] out = new byte[size];
        String s = hex == null ? "" : hex.replaceAll("[^0-9A-Fa-f]", "");
        for (int i = 0; i < size && 2 * i + 1 < s.length(); i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /**
     * Posts the text as MESSAGE_TOAST and then STATE_NONE; it serves both a failed attempt and a
     * lost link.
     */
    private void connectionFailed(String text) {
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_NONE);
    }

    /**
     * Accepts one incoming connection.
     */
    private class AcceptThread extends Thread {
        /**
         * Null when the adapter is missing or listening failed; run() then returns at once.
         */
        private final BluetoothServerSocket mServerSocket;

        AcceptThread() {
            BluetoothServerSocket tmp = null;
            try {
                if (mAdapter != null) {
                    // The insecure variant accepts a link without requiring authentication or
                    // encryption.
                    tmp = mAdapter.listenUsingInsecureRfcommWithServiceRecord(SERVICE_NAME, SPP_UUID);
                }
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "listen failed", e);
            }
            mServerSocket = tmp;
        }

        public void run() {
            if (mServerSocket == null) {
                return;
            }
            // Loops until a link exists. accept() blocks and throws once cancel() closes the
            // server socket, which ends the loop.
            while (mState != STATE_CONNECTED) {
                BluetoothSocket socket;
                try {
                    socket = mServerSocket.accept();
                } catch (IOException e) {
                    break;
                }
                if (socket != null) {
                    synchronized (BluetoothService.this) {
                        // Checked under the lock: in STATE_NONE, or once connected, the new socket
                        // is closed instead of replacing the link.
                        if (mState == STATE_LISTEN || mState == STATE_CONNECTING) {
                            connected(socket, socket.getRemoteDevice());
                        } else {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                Log.e(TAG, "close of unwanted socket failed", e);
                            }
                        }
                    }
                }
            }
        }

        void cancel() {
            try {
                if (mServerSocket != null) {
                    mServerSocket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close of server socket failed", e);
            }
        }
    }

    /**
     * Opens an outgoing connection to the reader.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice mDevice;
        private BluetoothSocket mSocket;

        ConnectThread(BluetoothDevice device) {
            mDevice = device;
        }

        public void run() {
            try {
                if (mAdapter != null) {
                    // Discovery is stopped first because a running scan slows the connection.
                    mAdapter.cancelDiscovery();
                }
                mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until the link is up or the attempt fails.
                mSocket.connect();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "connect failed", e);
                cancel();
                // Only the thread still held in mConnectThread reports a failure; one replaced by
                // connect() or cleared by stop() returns quietly.
                synchronized (BluetoothService.this) {
                    if (mConnectThread != this) {
                        return; // cancelled by stop() or a newer connect()
                    }
                    mConnectThread = null;
                }
                connectionFailed("Unable to connect device");
                return;
            }
            synchronized (BluetoothService.this) {
                // A newer connect() or stop() may have taken over while connect() blocked; in that
                // case the freshly opened socket is closed.
                if (mConnectThread != this) {
                    cancel();
                    return;
                }
                mConnectThread = null;
            }
            connected(mSocket, mDevice);
        }

        void cancel() {
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close of connect socket failed", e);
            }
        }
    }

    /**
     * Reads from and writes to the connected reader.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mSocket;
        private final InputStream mInStream;
        private final OutputStream mOutStream;

        /**
         * If the streams cannot be obtained, both stay null: run() skips its loop and reports the
         * link lost, and write() returns false.
         */
        ConnectedThread(BluetoothSocket socket) {
            mSocket = socket;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "streams not available", e);
            }
            mInStream = in;
            mOutStream = out;
        }

        public void run() {
            byte[] buffer = new byte[1024];
            while (mInStream != null) {
                try {
                    int bytes = mInStream.read(buffer);
                    // read returns -1 at the end of the stream, when the other side has closed the
                    // link.
                    if (bytes < 0) {
                        break;
                    }
                    // The shared buffer is reused by the next read, so each message gets its own
                    // copy, with arg1 repeating the count.
                    byte[] data = new byte[bytes];
                    System.arraycopy(buffer, 0, data, 0, bytes);
                    mHandler.obtainMessage(MESSAGE_READ, bytes, -1, data).sendToTarget();
                } catch (IOException e) {
                    break;
                }
            }
            cancel();
            // Only the current connected thread clears itself and reports "Device connection was
            // lost"; one cancelled by connect(), connected() or stop() returns quietly.
            synchronized (BluetoothService.this) {
                if (mConnectedThread != this) {
                    return;
                }
                mConnectedThread = null;
            }
            connectionFailed("Device connection was lost");
        }

        boolean write(byte[] buffer) {
            try {
                mOutStream.write(buffer);
                // The posted obj is the caller's array itself, not a copy.
                mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
                return true;
            } catch (IOException | NullPointerException e) {
                Log.e(TAG, "write failed", e);
                return false;
            }
        }

        void cancel() {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close of connected socket failed", e);
            }
        }
    }
}
