/*
 * Drives an RF reader over Bluetooth Low Energy GATT as a Device transport. connect opens a GATT
 * client, and onConnectionStateChange either starts service discovery or retries.
 * onServicesDiscovered picks one of two service layouts, and mBleType records that choice and
 * selects the framing in both directions. Outgoing bytes are escaped and split into 20-byte
 * writes, and each write waits for onCharacteristicWrite before the next is sent. Incoming
 * notifications are unescaped and buffered until a CR LF ends a frame, then passed to mWriter as
 * one block.
 */
package com.obsanor.lib.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obsanor.lib.ATRfidManager;
import com.obsanor.lib.device.type.ConnectionState;
import com.obsanor.lib.diagnostics.ATLog;
import com.obsanor.lib.rfid.exception.ATRfidReaderException;
import com.obsanor.lib.rfid.type.ResultCode;
import com.obsanor.lib.util.SysUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DevBluetoothLe extends Device {
    private static final boolean DEBUG = false;
    private static final boolean HAN_DEBUG = false;
    private static final int BLE_TYPE_ILOGIC = 0;
    private static final int BLE_TYPE_BT53H = 1;
    /**
     * The retry check in onConnectionStateChange compares against this limit after both that
     * callback and reconnect have incremented the counter.
     */
    private static final int MAX_RETRY_COUNT = 3;     // 최대 재연결 시도 횟수

    /**
     * Largest packet getDataInSmallPackets builds for the ILOGIC layout, counting escape bytes.
     */
    private static final int BLE_DATA_SIZE = 20;
    /**
     * Byte owed to the next packet when an escape prefix filled the previous one; it holds the
     * escaped value, already XORed with 0xFF.
     */
    private static byte escapeData;

    /**
     * Service and characteristic UUIDs for the two supported layouts; the BT53H read and write
     * UUIDs are equal, so one characteristic carries both directions.
     */
    public static final UUID UUID_BLASTER_SERVICE = UUID.fromString("0000FFF0-494C-4F47-4943-544543480000");
    public static final UUID UUID_BLASTER_READ_CHARACTERISTIC = UUID.fromString("0000FFF1-494C-4F47-4943-544543480000");
    public static final UUID UUID_BLASTER_WRITE_CHARACTERISTIC = UUID.fromString("0000FFF2-494C-4F47-4943-544543480000");
    public static final UUID UUID_BLASTER_BT53H_SERVICE = UUID.fromString("26CC3FC0-6241-F5B4-5347-63A3097F6764");
    public static final UUID UUID_BLASTER_READ_BT53H_CHARACTERISTIC = UUID.fromString("BF8796F1-64F7-70B5-1E41-09BB46D79100");
    public static final UUID UUID_BLASTER_WRITE_BT53H_CHARACTERISTIC = UUID.fromString("BF8796F1-64F7-70B5-1E41-09BB46D79100");
    /**
     * Standard GATT descriptor UUIDs; only UUID_CHAR_CLIENT_CONFIG is used, to enable
     * notifications on the ILOGIC read characteristic.
     */
    public static final UUID UUID_CHAR_EXT_PROP = UUID.fromString("00002900-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHAR_DESCRIPTION = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHAR_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHAR_SRVR_CONFIG = UUID.fromString("00002903-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHAR_PRESENT_FORMAT = UUID.fromString("00002904-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHAR_AGG_FORMAT = UUID.fromString("00002905-0000-1000-8000-00805f9b34fb");

    /**
     * Packetizer cursor and pending-escape flag for getDataInSmallPackets; being static, they
     * persist between calls and are shared by every instance.
     */
    private static boolean escapeEscape = false;
	private static int escapePtr = 0;

    /**
     * Receive decoder state kept across notifications: crlfCr means the last stored byte was a CR,
     * crlf that a frame ended in this call, escape that the previous byte was the 0xC8 prefix, and
     * rxDatas holds decoded chunks of the frame so far.
     */
    private boolean crlfCr = false;
    private boolean crlf = false;
    private boolean escape = false;
    private List<byte[]> rxDatas = new ArrayList<>();

    private BluetoothDevice mDevice;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattService mBluetoothService;
    private BluetoothGattCharacteristic mReadCharacteristic;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattDescriptor mNotifyDescriptor;
    /**
     * Set by sendDataEncoded before each characteristic write and cleared in
     * onCharacteristicWrite; the sender spins until it is false.
     */
    private boolean mDataSending;
    /**
     * Non-null only while the bond receiver is registered, so unregisterBondStateReceiver can skip
     * when nothing is registered.
     */
    private BroadcastReceiver mBondStateReceiver;
    private int mRetryCount;
    /**
     * Chosen in onServicesDiscovered; ILOGIC escapes and packetizes data, BT53H sends and receives
     * raw bytes.
     */
    private int mBleType;

    /**
     * Starts with no GATT objects and the ILOGIC layout, which onServicesDiscovered may change.
     */
    public DevBluetoothLe()
    {
        TAG = DevBluetoothLe.class.getSimpleName();
        mStateChanged = null;
        mDevice = null;
        mBluetoothGatt = null;
        mBluetoothService = null;
        mReadCharacteristic = null;
        mWriteCharacteristic = null;
        mNotifyDescriptor = null;
        mDataSending = false;
        mBondStateReceiver = null;
        mRetryCount = 0;
        mBleType = BLE_TYPE_ILOGIC;
    }

    /**
     * Starts an asynchronous GATT connection; the state becomes Connecting here, and Connected is
     * set later by the callbacks once services are set up.
     */
    @Override
    public void connect(String address)
    {
        try {
            mDevice = mAdapter.getRemoteDevice(address);
            // autoConnect is false, so the platform makes one direct attempt and reports failure
            // through onConnectionStateChange.
            mBluetoothGatt = mDevice.connectGatt(null, false, mCallback);
        }
        catch (Exception e)
        {
            ATLog.e(TAG, e, "ERROR. Failed to connect bluetooth GATT server ([%s])", address);
            disconnect();
            return;
        }

        // The stream must exist before notifications arrive, because onCharacteristicChanged
        // writes decoded frames to mWriter.
        if (!createStream())
        {
            disconnect();
            return;
        }

        setState(ConnectionState.Connecting);
    }

    @Override
    public void waitConnection()
    {
        // Polls every 100 ms with no timeout, and returns when the service setup sets
        // mIsConnectComplete or the connection is reported Disconnected.
        while (!mIsConnectComplete && mState != ConnectionState.Disconnected)
        {
            SysUtil.sleep(100);
        }
    }

    /**
     * Tears down in a fixed order: bond receiver, stream, then GATT. It reports Disconnected only
     * when a GATT object existed, which is why some callers set the state again themselves.
     */
    @Override
    public synchronized void disconnect()
    {
        unregisterBondStateReceiver();
        destroyStream();

        if (mBluetoothGatt != null)
        {
            try
            {
                mBluetoothGatt.close();
            }
            catch (Exception e)
            {
                ATLog.e(TAG, e, "ERROR. [%s] Failed to disconnect bluetooth GATT server", toString());
            }
            finally
            {
                mDevice = null;
                mBluetoothGatt = null;
                mBluetoothService = null;
                mReadCharacteristic = null;
                mWriteCharacteristic = null;

                setState(ConnectionState.Disconnected);
            }
        }
    }

    /**
     * The device name is read through the open GATT, so this returns an empty string before
     * connect or after disconnect, and a trimmed name otherwise.
     */
    @Override
    public synchronized String getName() {
        if (mBluetoothGatt == null) {
            return "";
        }

        String name = mBluetoothGatt.getDevice().getName();
        return name == null ? "" : name.trim();
    }

    @Override
    public synchronized String getAddress() {
        if (mBluetoothGatt == null) {
            return "";
        }

        return mBluetoothGatt.getDevice().getAddress();
    }

    /**
     * Only allowed in the Connected state; any failure while encoding or writing becomes an
     * InOperation error, and the original exception is not kept.
     */
    @Override
    public synchronized void write(byte[] data) throws ATRfidReaderException
    {
        if (mState != ConnectionState.Connected)
            throw new ATRfidReaderException(ResultCode.NotConnected);

        try {
            sendDataEncoded(data);
        } catch (Exception e) {
            throw new ATRfidReaderException(ResultCode.InOperation);
        }
    }

    /**
     * Every write already blocks until its packets are acknowledged, and reception is driven by
     * notifications, so flush and listen have nothing to do.
     */
    @Override
    public void flush()
    {
        //	NOP
    }

    @Override
    public void listen()
    {
        //	NOP
    }

    @Override
    public String toString()
    {
        if (mBluetoothGatt == null)
            return "";

        String name = mBluetoothGatt.getDevice().getName();
        return String.format(Locale.US, "%s,  %s", name == null ? "" : name.trim(), mBluetoothGatt.getDevice().getAddress());
    }

    /**
     * Receives GATT events, which drive the connection state machine and feed received data into
     * the decoder.
     */
    private BluetoothGattCallback mCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            // Could not connect...
            if (newState == BluetoothProfile.STATE_DISCONNECTED)
            {
                ATLog.i(TAG, "EVENT. [%s] onConnectionStateChange(%d, STATE_DISCONNECTED)", DevBluetoothLe.this.toString(), status);

                // A drop while still Connecting counts as a failed attempt and is retried; a drop
                // from any other state ends the connection.
                if (mState == ConnectionState.Connecting)
                {
                    mRetryCount++;

                    // Both the callback and reconnect add one. Consecutive drops while Connecting
                    // count 1 then 2, 3 then 4, then 5, so the third drop exceeds 3 and gives up.
                    if (mRetryCount > MAX_RETRY_COUNT) {
                        mRetryCount = 0;
                        disconnect();
                    }
                    else {
                        reconnect();
                    }
                } else {
                    mRetryCount = 0;
                    disconnect();
                }
            }
            else if (newState == BluetoothProfile.STATE_CONNECTED)
            {
                ATLog.i(TAG, "EVENT. [%s] onConnectionStateChange(%d, STATE_CONNECTED)", DevBluetoothLe.this.toString(), status);
                // A successful link resets the retry count, so later drops start a fresh retry
                // budget.
                mRetryCount = 0;

                // Discover services..
                try
                {
                    // The outcome arrives in onServicesDiscovered, which finishes the setup.
                    mBluetoothGatt.discoverServices();
                } catch (Exception e) {
                    ATLog.e(TAG, e, "ERROR. [%s] Failed to discover service", DevBluetoothLe.this.toString());
                    disconnect();
                    // State is set directly as well, so it becomes Disconnected even if disconnect
                    // found no GATT object.
                    setState(ConnectionState.Disconnected);
                }
            }
        }

        // Locates the reader's characteristics and enables notifications. The ILOGIC service is
        // tried first, so BT53H is used only when the ILOGIC service is missing.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service;
            BluetoothGattService service2  = null;
            ATLog.i(TAG, "EVENT. [%s] onServicesDiscovered(%d)", DevBluetoothLe.this.toString(), status);
            if ((service = gatt.getService(UUID_BLASTER_SERVICE)) == null) {
                service2 = gatt.getService(UUID_BLASTER_BT53H_SERVICE);
                if (service2 == null) {
                    ATLog.e(TAG, "ERROR. Failed to not found RF Blaster service");
                    disconnect();
                    setState(ConnectionState.Disconnected);
                    return;
                }
            }
            ATLog.i(TAG, "INFO. Finded RF Blaster Service");

            // Each failed lookup below tears down the link and returns, so Connected is reached
            // only when every characteristic is present.
            if (service != null) {

                mBleType = BLE_TYPE_ILOGIC;
                mBluetoothService = service;
                mWriteCharacteristic = mBluetoothService.getCharacteristic(UUID_BLASTER_WRITE_CHARACTERISTIC);

                if (mWriteCharacteristic == null) {
                    ATLog.e(TAG, "ERROR. Failed to not found RF Blaster write characteristic [%s]", UUID_BLASTER_WRITE_CHARACTERISTIC.toString());
                    disconnect();
                    setState(ConnectionState.Disconnected);
                    return;
                }

                mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                ATLog.i(TAG, "INFO. Finded RF Blaster write characteristic");

                mReadCharacteristic = mBluetoothService.getCharacteristic(UUID_BLASTER_READ_CHARACTERISTIC);
                if (mReadCharacteristic == null) {
                    ATLog.e(TAG, "ERROR. Failed to not found RF Blaster read characteristic [%s]", UUID_BLASTER_READ_CHARACTERISTIC.toString());
                    disconnect();
                    setState(ConnectionState.Disconnected);
                    return;
                }

                ATLog.i(TAG, "INFO. Finded RF Blaster read characteristic");

                // Cleared before the descriptor write, so waitConnection keeps polling until
                // onDescriptorWrite confirms notifications are enabled.
                mIsConnectComplete = false;
                // This only enables local delivery; the remote side starts notifying after the
                // client configuration descriptor is written below.
                mBluetoothGatt.setCharacteristicNotification(mReadCharacteristic, true);

                mNotifyDescriptor = mReadCharacteristic.getDescriptor(UUID_CHAR_CLIENT_CONFIG);
                if (mNotifyDescriptor == null) {
                    ATLog.e(TAG, "ERROR. Failed to not found RF Blaster read characteristic [%s]", UUID_BLASTER_READ_CHARACTERISTIC.toString());
                    disconnect();
                    setState(ConnectionState.Disconnected);
                    return;
                }

                // A failed descriptor write is only logged, so mIsConnectComplete stays false and
                // waitConnection keeps polling until something else changes the state.
                mNotifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (!mBluetoothGatt.writeDescriptor(mNotifyDescriptor))
                    ATLog.e(TAG, "ERROR. Failed to write descriptor");

                ATLog.i(TAG, "INFO. Set Read Characteristic Notification");

                // An unbonded device is not reported Connected until the bond receiver sees
                // BOND_BONDED.
                int bondState = mDevice.getBondState();
                ATLog.d(TAG, "+++ DEBUG. BluetoothDevice Bond State [%d]", bondState);

                if (bondState == BluetoothDevice.BOND_BONDED) {
                    SysUtil.sleep(500);
                    setState(ConnectionState.Connected);
                } else {
                    registerBondStateReceiver();
                }
            }
            else if (service2 != null ) {
                // BT53H setup writes no descriptor and checks no bond state, so completion and
                // Connected follow right after notifications are enabled locally.
                mBleType = BLE_TYPE_BT53H;
                mBluetoothService = service2;
                mWriteCharacteristic =
                        mBluetoothService.getCharacteristic(UUID_BLASTER_WRITE_BT53H_CHARACTERISTIC);

                if (mWriteCharacteristic == null) {
                    ATLog.e(TAG, "ERROR. Failed to not found RF Blaster write characteristic [%s]", UUID_BLASTER_WRITE_BT53H_CHARACTERISTIC.toString());
                    disconnect();
                    setState(ConnectionState.Disconnected);
                    return;
                }

                mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                ATLog.i(TAG, "INFO. Finded RF Blaster write characteristic");

                mReadCharacteristic = mBluetoothService.getCharacteristic(UUID_BLASTER_READ_BT53H_CHARACTERISTIC);
                if (mReadCharacteristic == null) {
                    ATLog.e(TAG, "ERROR. Failed to not found RF Blaster read characteristic [%s]", UUID_BLASTER_READ_BT53H_CHARACTERISTIC.toString());
                    disconnect();
                    setState(ConnectionState.Disconnected);
                    return;
                }

                ATLog.i(TAG, "INFO. Finded RF Blaster read characteristic");

                mBluetoothGatt.setCharacteristicNotification(mReadCharacteristic, true);

                mIsConnectComplete = true;

                SysUtil.sleep(500);
                setState(ConnectionState.Connected);
            }
        }

        // Completion is tied to the notify descriptor only, by reference, so other descriptor
        // writes do not mark the connection complete.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            if (descriptor == mNotifyDescriptor)
            {
                ATLog.d(TAG, "@@@@ DEBUG. Writed Notification Descriptor");
                mIsConnectComplete = true;
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        // Clears the busy flag that sendDataEncoded waits on, whatever the reported status.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            if (mDataSending)
                mDataSending = false;
        }

        // Runs for each notification. Empty values are ignored, ILOGIC data goes through
        // getStream, and only a completed frame, non-null, reaches mWriter.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
        {
            byte [] value;

            if ((value = characteristic.getValue()) == null)
                return;

            if (value.length <= 0)
                return;

            if (mBleType == BLE_TYPE_ILOGIC) {
                value = getStream(value);
            }
            else if (mBleType != BLE_TYPE_BT53H)
                value = null;

            if (value == null)
                return;

            try
            {
                mWriter.write(value);
            }
            catch (IOException e)
            {
                // A failed write to the stream ends the whole connection.
                ATLog.d(TAG, e, "ERROR. Failed to receive data");
                disconnect();
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status)
        {
        }
    };

    /**
     * Closes the current GATT and opens a new one to the same address, leaving the state
     * Connecting, so the next drop is counted as another retry.
     */
    private void reconnect()
    {
        // The address is read before the GATT is closed, because getAddress returns an empty
        // string once mBluetoothGatt is null.
        String address = getAddress();
        unregisterBondStateReceiver();
        destroyStream();

        if (mBluetoothGatt != null)
        {
            try
            {
                mBluetoothGatt.close();
            }
            catch (Exception e)
            {
                ATLog.e(TAG, e, "ERROR. Failed to disconnect bluetooth GATT server - [%s] ", address);
            }
            finally
            {
                mDevice = null;
                mBluetoothGatt = null;
                mBluetoothService = null;
                mReadCharacteristic = null;
                mWriteCharacteristic = null;
            }
        }

        mRetryCount++;

        // connect again...
        try
        {
            mDevice = mAdapter.getRemoteDevice(address);
            mBluetoothGatt = mDevice.connectGatt(null, false, mCallback);
        }
        catch (Exception e)
        {
            ATLog.e(TAG, e, "ERROR. Failed to reconnect bluetooth GATT server ([%s])", address);
            disconnect();
            return;
        }

        if (!createStream())
        {
            disconnect();
            return;
        }

        setState(ConnectionState.Connecting);
    }

    /**
     * Listens for bond changes so that pairing, once it completes, moves the connection to
     * Connected.
     */
    private void registerBondStateReceiver()
    {
        Context context = ATRfidManager.getContext();
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        mBondStateReceiver = mReceiver;
        context.registerReceiver(mBondStateReceiver, intentFilter);
        ATLog.i(TAG, "INFO. Register bond state receiver");
    }

    /**
     * Any unregister error is logged, and the reference is cleared in every case, so a second call
     * does nothing.
     */
    private void unregisterBondStateReceiver()
    {
        if (mBondStateReceiver == null)
            return;

        ATLog.i(TAG, "INFO. Unregister bond state receiver");
        Context context = ATRfidManager.getContext();

        try
        {
            context.unregisterReceiver(mBondStateReceiver);
        }
        catch (Exception e)
        {
            ATLog.e(TAG, "ERROR. Failed to unregister bond state receiver", e);
        }
        finally
        {
            mBondStateReceiver = null;
        }
    }

    /**
     * Reacts only to bond-state broadcasts; BOND_BONDED finishes the connection, and the other
     * states are only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (!action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
                return;

            switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR))
            {
                case BluetoothDevice.BOND_BONDING:
                    ATLog.i(TAG, "EVENT. ACTION_BOND_STATE_CHANGED [BOND_BONDING]");
                    break;

                // Unregisters first so that later bond broadcasts cannot set Connected a second
                // time.
                case BluetoothDevice.BOND_BONDED:
                    ATLog.i(TAG, "EVENT. ACTION_BOND_STATE_CHANGED [BOND_BONDED]");
                    unregisterBondStateReceiver();
                    SysUtil.sleep(500);
                    setState(ConnectionState.Connected);
                    break;

                case BluetoothDevice.BOND_NONE:
                    ATLog.i(TAG, "EVENT. ACTION_BOND_STATE_CHANGED [BOND_NONE]");
                    break;
            }
        }
    };

    // Decodes escaped data and collects it until a CR LF terminated frame is complete.
    private byte[] getStream(byte[] data) {
        // Decodes in place: data[dst] is written only at or behind data[src], so reading stays
        // ahead of writing.
        int length = 0;

        // Data ends at the first NULL byte.
        for (int i = 0; i < data.length && data[i] != 0; i++)
            length++;

        int src = 0;
        int dst = 0;

        // Example: 41 C8 F2 0D 0A decodes 41, then ~F2 = 0D without setting crlfCr, then a real CR
        // and LF, giving the frame 41 0D.
        while (src < length) {
            // crlfCr is a field, so a CR at the end of one notification still pairs with an LF at
            // the start of the next.
            if (crlfCr && data[src] == 0x0a) {
                // CR LF received: store the frame without the trailing CR.
                crlfCr = false;
                crlf = true;
                // Drops the CR that was copied just before the LF.
                dst--;

                // dst is -1 when the CR arrived in the previous notification. Example: "AB\r" is
                // stored as [A,B,CR], then "\n" trims that chunk to [A,B].
                if (dst < 0) {
                    int last = rxDatas.size() - 1;
                    byte[] prev = rxDatas.get(last);
                    int newLen = prev.length + dst;
                    byte[] trimmed = new byte[newLen];
                    System.arraycopy(prev, 0, trimmed, 0, newLen);
                    rxDatas.set(last, trimmed);
                } else {
                    byte[] chunk = new byte[dst];
                    System.arraycopy(data, 0, chunk, 0, dst);
                    rxDatas.add(chunk);
                }
                dst = 0;
                // Decoding stops at the LF, so bytes after it in the same notification are not
                // kept.
                break;
            }

            crlfCr = false;

            // An escaped byte is restored by bitwise NOT, which reverses the sender's XOR with
            // 0xFF, and it never counts as a CR.
            if (escape) {
                escape = false;
                data[dst++] = (byte) ~data[src];
            } else if (data[src] == (byte) 0xc8) {
                // The 0xC8 prefix itself is not stored; the escape field lets the escaped byte
                // arrive in the next notification.
                escape = true;
            } else {
                data[dst++] = data[src];
                if (data[src] == 0x0d)      // CR
                    crlfCr = true;
            }
            src++;
        }

        // Stores the partial frame so later notifications can complete it.
        if (dst > 0) {
            byte[] chunk = new byte[dst];
            System.arraycopy(data, 0, chunk, 0, dst);
            rxDatas.add(chunk);
        }

        // With no CR LF yet, the decoded bytes stay in rxDatas and nothing is delivered.
        if (!crlf)
            return null;

        crlf = false;

        int count = rxDatas.size();
        if (crlfCr)
            count--;

        // Joins all stored chunks into one frame, without CR LF, and clears the buffer for the
        // next frame. An empty frame returns null.
        int total = 0;
        for (int i = 0; i < count; i++)
            total += rxDatas.get(i).length;

        if (total <= 0)
            return null;

        byte[] result = new byte[total];
        int offset = 0;

        for (int i = 0; i < count; i++) {
            byte[] chunk = rxDatas.get(i);
            int chunkLen = chunk.length;
            if (offset + chunkLen > total)
                chunkLen = total - offset;
            System.arraycopy(chunk, 0, result, offset, chunkLen);
            offset += chunkLen;
        }

        if (crlfCr) {
            byte[] pending = rxDatas.get(count);
            rxDatas.clear();
            rxDatas.add(pending);
        } else {
            rxDatas.clear();
        }

        return result;
    }

    /**
     * Synchronized and blocking: each packet is written and acknowledged before the next is built.
     * Null or empty input sends nothing.
     */
    private synchronized void sendDataEncoded(byte[] data) throws Exception {
        byte[] bleData = null;

        if (data == null || data.length == 0)
            return;

        // ILOGIC data is escaped and cut into 20-byte packets, and reset starts the shared cursor
        // at 0. BT53H sends the whole array in one write, and any other type sends nothing.
        if (mBleType == BLE_TYPE_ILOGIC) {
            bleData = getDataInSmallPackets(BLE_DATA_SIZE, data, data.length, true);
        }
        else if (mBleType == BLE_TYPE_BT53H) {
            bleData = data;
        }

        while (bleData != null) {
            // Set before the write so that a fast onCharacteristicWrite clears it, rather than
            // being overwritten after the callback.
            mDataSending = true;

            try {
                mWriteCharacteristic.setValue(bleData);
                // A refused write clears the busy flag and raises an IOException, which write
                // turns into InOperation.
                if (!mBluetoothGatt.writeCharacteristic(mWriteCharacteristic)) {
                    mDataSending = false;
                    throw new IOException("Failed to write characteristic");
                }

            } catch (Exception e) {
                ATLog.e(TAG, "ERROR. [%s] Failed to send data encoded", toString());
                throw e;
            }

            // Spins without a timeout until onCharacteristicWrite clears the flag.
            while (isSent()) {
                SysUtil.sleep(0);
            }

            // Continues from the static cursor until getDataInSmallPackets returns null.
            if (mBleType == BLE_TYPE_ILOGIC)
                bleData = getDataInSmallPackets(BLE_DATA_SIZE, data, data.length, false);
            else
                bleData = null;
        }
    }

    private boolean isSent()
    {
        return mDataSending;
    }

    /**
     * Returns the next packet of at most mtu escaped bytes, or null when all of data and any
     * carried escape byte have been sent. reset must be true on the first call for each message.
     */
    private byte[] getDataInSmallPackets(int mtu, byte[] data, int len, boolean reset) {
        byte[] packet;
        int dataLen = 0;

        if (reset) {			// reset with escape handling.

            escapeEscape = false;
            escapePtr = 0;
        }

        // The message is finished only when the cursor is at the end and no escaped byte is still
        // owed.
        if (escapePtr >= len && !escapeEscape) {
            return null;
        }

        packet = new byte[mtu];

        // Example: with 19 plain bytes and then 0x0D, the first packet ends 19 bytes plus C8. The
        // next packet is just F2, and the call after that returns null.
        if (escapeEscape) {
            escapeEscape = false;
            packet[dataLen++] = escapeData;
        }

        while (escapePtr < len) {
            // Bytes 0xC8, 0x54, CR, LF and NUL are sent as C8 followed by the byte XOR 0xFF. This
            // keeps them out of the raw stream, where the receiver treats CR LF as the frame end
            // and NUL as the end of data.
            if (    (data[escapePtr] == (byte) 0xc8) ||
                    (data[escapePtr] == 0x54) ||
                    (data[escapePtr] == 0x0d) ||    // CR
                    (data[escapePtr] == 0x0a) ||    // LF
                    (data[escapePtr] == 0x00)) {   // NULL

                // The flag is set before the prefix goes in, so if C8 fills the packet, the
                // escaped byte is emitted first in the next call.
                escapeEscape = true;
                escapeData = (byte)((data[escapePtr++]) ^ 0xff);  // Special data.
                packet[dataLen++] = (byte)(0xc8);
                if (dataLen  >= mtu) {
                    break;
                }
                // The prefix fit in this packet, so the escaped byte is placed right after it and
                // nothing is owed.
                escapeEscape = false;

                packet[dataLen++] = escapeData;

                if (dataLen  >= mtu) {
                    break;
                }
            }
            else {
                packet[dataLen++] = data[escapePtr++];
                if (dataLen  >= mtu) {
                    break;
                }
            }
        }

        // A short last packet is trimmed to its length, so no padding bytes are written.
        if (dataLen < mtu) {
            byte[] tmp = new byte[dataLen];
            System.arraycopy(packet, 0, tmp, 0, dataLen);
            return tmp;
        }

        return packet;
    }

}
