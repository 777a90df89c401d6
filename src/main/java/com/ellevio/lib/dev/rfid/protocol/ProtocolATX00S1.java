/*
 * Talks to an RFID reader module over the device's output and input streams, in two modes.
 * Register access, OEM data access and control requests (cancel, abort, pause, resume, resets,
 * serial number) each send an 8-byte request and, where a reply exists, read it on the caller's
 * thread. For a long-running MAC command, beginCommand starts a parse thread, which starts a
 * receive thread. The receive thread reads 8-byte headers and their bodies into the shared
 * PacketQueue, and the parse thread pops them, builds packet objects and calls the listener until
 * a command-end packet stops both. init() must run before any transfer, since every transfer uses
 * the streams it fetches, and start() supplies the listener that dispatch needs.
 */
package com.ellevio.lib.dev.rfid.protocol;

import com.ellevio.lib.dev.rfid.GlobalData;
import com.ellevio.lib.dev.rfid.device.Device;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.PacketChecker;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.PacketQueue;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.RfidPacketCommandBegin;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.RfidPacketCommandEnd;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.RfidPacketInventory;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.RfidPacketOemCfgRead;
import com.ellevio.lib.dev.rfid.protocol.packets.impinj.RfidPacketTagAccess;
import com.ellevio.lib.dev.rfid.protocol.type.HostPacketType;
import com.ellevio.lib.dev.rfid.protocol.type.MacCommand;
import com.ellevio.lib.dev.rfid.protocol.type.MacRegister;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.util.BitConvert;
import com.ellevio.lib.util.HexUtil;
import com.ellevio.lib.util.StringUtil;
import com.ellevio.lib.util.SysUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

@SuppressWarnings("unused")
public class ProtocolATX00S1 {

    // region Fields

    private static final String TAG = ProtocolATX00S1.class.getSimpleName();

    /**
     * Log levels passed to GlobalData.isLog: LEVEL gates info and debug messages, DEV_LEVEL gates
     * the byte dumps of each send and each completed receive.
     */
    private static final int LEVEL = 3;
    private static final int DEV_LEVEL = 4;

    /**
     * Bytes a control reply must carry: sendAbort and the reset methods require RES_SUCCESS at
     * bytes 2 and 4 and RES_CHECK at bytes 3, 5 and 7, then read byte 6 as the outcome.
     */
    private static final byte RES_SUCCESS = (byte)0xBF;
    private static final byte RES_CHECK = (byte)0xFC;

    /**
     * Marker byte that getSerialNo searches for in its reply; the byte just before it gives the
     * descriptor length.
     */
    private static final byte STRING_DESCRIPTOR = 3;

    /**
     * Size of every request this class sends and of every reply or packet header it reads.
     */
    private static final int MIN_BYTES = 8;

    /**
     * First byte of a control request: REQ_CMD_WRITE for cancel, abort, pause, resume and resets,
     * REQ_CMD_READ only for the serial number request; the REQ_ codes below go in the second byte
     * and the other six bytes stay zero.
     */
    private static final byte REQ_CMD_WRITE = 0x40;
    private static final byte REQ_CMD_READ = (byte)0xC0;
    private static final byte REQ_CANCEL = 0x01;
    private static final byte REQ_ABORT = 0x03;
    private static final byte REQ_PAUSE = 0x04;
    private static final byte REQ_RESUME = 0x05;
    private static final byte REQ_GET_SERIAL_NO = 0x06;
    private static final byte REQ_SOFT_RESET = 0x02;
    private static final byte REQ_HARD_RESET = 0x07;

    private static final int HEADER_PACKET_LEN = MIN_BYTES;
    /**
     * checkHeader reports body length in these 4-byte units, so a result of 3 means a 12-byte
     * body.
     */
    private static final int PACK_UNIT = 4;
    /**
     * Largest chunk read at a time when the receive thread drains pending input after a failure.
     */
    private static final int MAX_PACK_SIZE = 256;

    /**
     * Milliseconds receiveData waits for a reply or body, and for a packet header, which gets the
     * longer limit.
     */
    private static final int TIMEOUT_PACKET = 1000;
    private static final int TIMEOUT_HEADER = 5000;

    /**
     * First short of a register request, selecting read or write; a register read reply must echo
     * the read code in its first two bytes.
     */
    private static final short HOST_REG_REQ_ACCESS_READ = 0x0000;
    private static final short HOST_REG_REQ_ACCESS_WRITE = 0x0001;

    /**
     * Bounds on bytes waiting in the input stream: the receive thread asks for a pause above 1024
     * and a resume below 512, so between the two the pause state holds.
     */
    private static final int MIN_READ_BUFFER_SIZE = 512;
    private static final int MAX_READ_BUFFER_SIZE = 1024;

    /**
     * Holds the whole serial number reply, including any part fetched after the first 8 bytes.
     */
    private static final int MAX_SERIAL_NO_BUFFER = 255;

    /**
     * Bounds on queued packets: above 20 the receive thread pauses the device and stops reading,
     * below 10 it resumes. For example, at 21 queued it pauses and stays paused until the parse
     * thread drains the queue to 9.
     */
    private static final int MIN_QUEUE_SIZE = 10;
    private static final int MAX_QUEUE_SIZE = 20;

    /**
     * Type value of the command-end packet as read from header bytes 2-3; it is queued even after
     * a cancel and ends the receive loop.
     */
    private static final short RFID_PACKET_TYPE_COMMAND_END = 1;

    private Device mDevice;
    /**
     * Both streams stay null until init() copies them from the device.
     */
    private OutputStream mWriter;
    private InputStream mReader;
    /**
     * Validates a header and returns the body length in 4-byte units, or a negative value for a
     * bad header.
     */
    private PacketChecker mPackChecker;
    /**
     * Shared between the receive thread, which pushes, and the parse thread, which pops; its size
     * drives the receive thread's pause and resume decisions.
     */
    private PacketQueue mQueue;
    private Thread mParseThread;
    /**
     * Written by stop() and by the parse loop itself on command end, and read by the parse loop on
     * its own thread; volatile so that loop sees stop()'s write.
     */
    private volatile boolean mIsAliveParse;

    /**
     * Started by the parse thread, not by beginCommand, and joined by it when the parse loop ends.
     */
    private Thread mRecvThread;
    /**
     * Set true by the receive thread when it starts; cleared on command end or by its failure
     * path, either of which ends the receive loop.
     */
    private boolean mIsAliveRecv;
    private IProtocolEventListener mListener;

    /**
     * True after sendPause until a successful sendResume; the request methods that call sendResume
     * first rely on it.
     */
    private boolean mIsPaused;
    /**
     * Set by sendCancel and cleared by start, init and beginCommand; while set, the receive thread
     * requests no pause and queues only command-end packets.
     */
    private boolean mIsCanceled;

    // endregion

    // region Declares

    public interface IProtocolEventListener {
        /**
         * Callbacks run on the parse thread, one packet at a time in queue order; an exception
         * thrown by one is logged and the next packet is processed.
         */
        void onCommandBegin(RfidPacketCommandBegin evt);
        void onCommandEnd(RfidPacketCommandEnd evt);
        void onInventory(RfidPacketInventory evt);
        void onTagAccess(RfidPacketTagAccess evt);
    }

    // endregion

    // region Constructors

    public ProtocolATX00S1(Device device)
    {
        // Only stores the device and creates the checker and queue; no stream is fetched and no
        // thread starts until init() and beginCommand().
        mDevice = device;

        mWriter = null;
        mReader = null;

        mParseThread = null;
        mIsAliveParse = false;

        mRecvThread = null;
        mIsAliveRecv = false;
        mListener = null;

        mIsPaused = false;
        mIsCanceled = false;

        mPackChecker = new PacketChecker();
        mQueue = new PacketQueue();
    }

    // endregion

    // region Public Methods

    public void start(IProtocolEventListener listener)
    {
        // Stores the listener and clears the pause and cancel flags; it starts no thread, so a
        // command's packets are delivered only after beginCommand.
        mListener = listener;

        mIsPaused = false;
        mIsCanceled = false;

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. start()");
        }
    }

    /**
     * Returns at once when no parse thread exists. Otherwise it clears the parse flag and joins
     * the parse thread, which in turn joins the receive thread; that thread runs until a
     * command-end packet or a receive failure ends it, so stop() can block that long.
     */
    public void stop()
    {
        Thread parseThread = mParseThread;
        if(parseThread == null) {
            return;
        }

        mIsAliveParse = false;
        try {
            parseThread.join();
        } catch (InterruptedException e) {
            ATLog.e(TAG, "ERROR. stop() - Failed to wait for stop parse thread", e);
        }
        mParseThread = null;
        // Cleared only after the parse thread has ended, so no dispatch is under way when the
        // listener goes null.
        mListener = null;

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. stop()");
        }
    }

    public void init()
    {
        // Must precede any transfer: writeData and receiveData use these streams directly.
        mWriter = mDevice.getWriter();
        mReader = mDevice.getReader();
        mIsPaused = false;
        mIsCanceled = false;

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. init()");
        }
    }

    /**
     * Starts packet handling for one MAC command, then writes the command code to the HST_CMD
     * register. Each call replaces mParseThread with a new thread.
     */
    public void beginCommand(MacCommand cmd)
    {
        mIsPaused = false;
        mIsCanceled = false;
        // The receive loop is marked stopped and the parse loop running before new threads start.
        // The receive thread sets its own flag to true when it begins.
        mIsAliveRecv = false;
        mIsAliveParse = true;

        // The parse thread starts first and itself starts the receive thread, so the command
        // register is written only after the loops are being set up.
        mParseThread = new Thread(mParseProc);
        mParseThread.start();

        writeMacRegister(MacRegister.HST_CMD, cmd.getValue());

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. beginCommand(%s)", cmd);
        }
    }

    /**
     * Does nothing when neither thread exists. Otherwise it only requests a cancel; the threads
     * end once the device's command-end packet arrives, which the receive thread still queues
     * after a cancel.
     */
    public void endCommand()
    {
        if(mRecvThread == null && mParseThread == null) {
            return;
        }

        sendCancel();

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. endCommand()");
        }
    }

    /**
     * Builds an 8-byte request through BitConvert, bytes 0-1 the write access code, 2-3 the
     * register address, 4-7 the value, and sends it without reading a reply. Returns false on a
     * conversion or send failure.
     */
    public boolean writeMacRegister(MacRegister reg, int value)
    {
        // A pending pause is lifted first, as in every request method here except sendPause,
        // sendResume and getSerialNo.
        if(mIsPaused) {
            sendResume();
        }

        byte[] packet = new byte[MIN_BYTES];
        try {
            BitConvert.fromShort(HOST_REG_REQ_ACCESS_WRITE, packet, 0);
            BitConvert.fromShort(reg.getValue(), packet, 2);
            BitConvert.fromInteger(value, packet, 4);
        } catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. writeMacRegister(%s, %d) - Failed to convert MAC register packet", reg, value);
            return false;
        }

        if (!writeData(packet)) {
            ATLog.e(TAG, "ERROR. writeMacRegister(%s, %d) - Failed to send MAC register packet", reg, value);
            return false;
        }

        if (GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. writeMacRegister(%s, %d)", reg, value);
        }
        // Every successful write sleeps 10 ms, so writeOemData's three register writes take at
        // least 30 ms before it reads any packet.
        SysUtil.sleep(10);
        return true;
    }

    /**
     * Sends the writeMacRegister layout with the read code and a zero value, then reads an 8-byte
     * reply into the same buffer: access code echoed in bytes 0-1, register address in 2-3, value
     * in 4-7. Every failure returns -1, so a register holding -1 gives the same result as a
     * failure.
     */
    public int readMacRegister(MacRegister reg)
    {
        if(mIsPaused) {
            sendResume();
        }

        byte[] packet = new byte[MIN_BYTES];
        try {
            BitConvert.fromShort(HOST_REG_REQ_ACCESS_READ, packet, 0);
            BitConvert.fromShort(reg.getValue(), packet, 2);
            BitConvert.fromInteger(0, packet, 4);
        } catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. readMacRegister(%s) - Failed to convert request packet", reg);
            return -1;
        }

        if (!writeData(packet)) {
            ATLog.e(TAG, "ERROR. readMacRegister(%s) - Failed to send request packet", reg);
            return -1;
        }

        // The reply must arrive in full within 1000 ms; receiveData returns fewer bytes on
        // timeout.
        if (receiveData(packet, TIMEOUT_PACKET) != MIN_BYTES) {
            ATLog.e(TAG, "ERROR. readMacRegister(%s) - Failed to invalid response packet length", reg);
            return -1;
        }

        // Compares the read code's low byte, then its high byte, against the first two reply
        // bytes.
        if(packet[0] != (byte)HOST_REG_REQ_ACCESS_READ || packet[1] != (byte)(HOST_REG_REQ_ACCESS_READ>>8)) {
            ATLog.e(TAG, "ERROR. readMacRegister(%s) - Failed to response unknown packet", reg);
            return -1;
        }

        short address, offset;
        int value;

        try {
            // offset is assigned inline only to mark the positions read: address at 2, value at 4.
            address = BitConvert.toShort(packet, offset=2);
            value = BitConvert.toInteger(packet, offset=4);
        } catch (Exception e) {
            ATLog.e(TAG, e, "ERROR. readMacRegister(%s) - Failed to convert response packet", reg);
            return -1;
        }
        
        // A reply for another register is rejected rather than returned.
        if(address != reg.getValue()) {
            ATLog.e(TAG, "ERROR. readMacRegister(%s) - Failed to miss match response with request", reg);
            return -1;
        }

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. readMacRegister(%s) - [%d]", reg, value);
        }
        return value;
    }

    /**
     * Writes one OEM word: address register, data register, then the write-OEM command. It then
     * reads packets itself on the calling thread, each an 8-byte header and a body of
     * checkHeader's result times 4 bytes, until a command-end packet; command-begin and
     * command-end are parsed for logging and other types are only logged. Returns true once
     * command end arrives, even if its body failed to parse, and false on a header timeout, bad
     * header, unconvertible type or short body.
     */
    public boolean writeOemData(int address, int value)
    {
        writeMacRegister(MacRegister.HST_OEM_ADDR, address);
        writeMacRegister(MacRegister.HST_OEM_DATA, value);
        writeMacRegister(MacRegister.HST_CMD, MacCommand.CMD_WROEM.getValue());

        // Header.
        byte[] header = new byte[HEADER_PACKET_LEN];

        HostPacketType type = HostPacketType.RFID_PACKET_TYPE_UNKNOWN;
        byte[] body = null;
        int ret = 0;
        boolean isAlive = true;

        while(isAlive) {
            ret = receiveData(header, TIMEOUT_HEADER);
            if (ret != HEADER_PACKET_LEN) {
                ATLog.e(TAG, "ERROR. writeOemData(0x%08X, %d) - Failed to receive header timeout", address, value);
                return false;
            }

            // Check length of packet body from header buffer.
            ret = mPackChecker.checkHeader(header);
            if (ret < 0) {
                ATLog.e(TAG, "ERROR. writeOemData(0x%08X, %d) - Failed to invalidate header [%d]",
                        address, value, ret);
                return false;
            }

            try {
                // Bytes 2-3 of the header give the packet type; a value HostPacketType cannot
                // convert ends the call with false.
                type = HostPacketType.valueOf(BitConvert.toShort(header, 2));
            } catch (Exception e) {
                ATLog.e(TAG, e, "ERROR. writeOemData(0x%08X, %d) - Failed to invalid reader at packet body", address, value);
                return false;
            }

            // Calculate length of packet body from header buffer.
            ret = ret * PACK_UNIT;

            // Example: checkHeader returning 5 gives a 20-byte body that must arrive within 1000
            // ms; a result of 0 reads no body.
            if (ret > 0) {
                body = new byte[ret];
                ret = receiveData(body, ret, TIMEOUT_PACKET);

                if (ret != body.length) {
                    ATLog.e(TAG, "ERROR. writeOemData(0x%08X, %d) - Failed to receive packet body timeout", address, value);
                    return false;
                }
            }

            switch(type) {
                case RFID_PACKET_TYPE_COMMAND_BEGIN:
                    try {
                        // Header byte 1 is passed as the packet's flags.
                        RfidPacketCommandBegin cmdStarted = new RfidPacketCommandBegin(header[1], body);

                        if (GlobalData.isLog(LEVEL)) {
                            ATLog.d(TAG, "DEBUG. writeOemData(0x%08X, %d) - [%s] [%s]", address, value, type, cmdStarted);
                        }
                    } catch (Exception e) {
                        ATLog.e(TAG, e, "ERROR. writeOemData(0x%08X, %d) - Failed to parsing packet [%s]", address, value, type);
                    }
                    break;
                case RFID_PACKET_TYPE_COMMAND_END:
                    try {
                        RfidPacketCommandEnd cmdEnded = new RfidPacketCommandEnd(body);

                        if (GlobalData.isLog(LEVEL)) {
                            ATLog.d(TAG, "DEBUG. writeOemData(0x%08X, %d) - [%s] [%s]", address, value, type, cmdEnded);
                        }
                    } catch (Exception e) {
                        ATLog.e(TAG, e, "ERROR. writeOemData(0x%08X, %d) - Failed to parsing packet [%s]", address, value, type);
                    }
                    // Only command end leaves the loop, so a device that never sends it makes the
                    // call end through the 5-second header timeout with false.
                    isAlive = false;
                    break;
                default:
                    // Other types are logged only when a body was read.
                    if (body != null) {
                        if(GlobalData.isLog(LEVEL)) {
                            ATLog.d(TAG, "DEBUG. writeOemData(0x%08X, %d) - [%s] [%s]", address, value, type, HexUtil.dump(body));
                        }   else if(GlobalData.isLog(LEVEL)) {
                            ATLog.d(TAG, "DEBUG. writeOemData(0x%08X, %d) - [%s]", address, value, type);
                        }
                    }
                    break;
            }

        }

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. writeOemData(0x%08X, %d)", address, value);
        }
        return true;
    }

    /**
     * Writes consecutive words starting at address, one full writeOemData exchange each, and stops
     * at the first failure. A null array returns false; an empty one returns true with nothing
     * sent.
     */
    public boolean writeOemData(int address, int[] data)
    {
        if(data == null) {
            ATLog.e(TAG, "ERROR. writeOemData(0x%08X, [NULL]) - Failed to invalid values", address);
            return false;
        }

        int curAddress = address;

        for(int i=0;i<data.length;i++) {
            // Send word
            if(!writeOemData(curAddress, data[i])) {
                ATLog.e(TAG, "ERROR. writeOemData(0x%08X, [%s]) - Failed to write oem data [%d, 0x%08X, %d]",
                        address, StringUtil.getIntArray(data), i, curAddress, data[i]);
                return false;
            }

            // Increase OEM address
            if(++curAddress == -1) {
                // Reached when the incremented address is -1: starting at 0xFFFFFFFE, the first
                // word is written, the address steps to 0xFFFFFFFF, which is -1, and the call
                // returns false before writing the second.
                ATLog.e(TAG, "ERROR. writeOemData(0x%08X, [%s]) - Failed to unknown oem address [%d, 0x%08X, %d]",
                        address, StringUtil.getIntArray(data), i + 1, curAddress, data[i]);
                return false;
            }
        }

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. writeOemData(0x%08X, [%s])", address, StringUtil.getIntArray(data));
        }
        return true;
    }

    /**
     * Reads one OEM word: writes the address register and the read-OEM command, then reads packets
     * on the calling thread as writeOemData does until command end. The value comes from an
     * OEMCFG_READ packet whose address matches; if none arrives, 0 is returned. Transport and
     * header failures return -1, which a stored value of -1 also produces.
     */
    public int readOemData(int address)
    {
        writeMacRegister(MacRegister.HST_OEM_ADDR, address);
        writeMacRegister(MacRegister.HST_CMD, MacCommand.CMD_RDOEM.getValue());

        // Header.
        byte[] header = new byte[HEADER_PACKET_LEN];

        HostPacketType type = HostPacketType.RFID_PACKET_TYPE_UNKNOWN;
        byte[] body = null;
        int ret = 0;
        boolean isAlive = true;
        int result = 0;

        while(isAlive) {
            ret = receiveData(header, TIMEOUT_HEADER);
            if (ret != HEADER_PACKET_LEN) {
                ATLog.e(TAG, "ERROR. readOemData(0x%08X) - Failed to receive header timeout", address);
                return -1;
            }

            // Check length of packet body from header buffer.
            ret = mPackChecker.checkHeader(header);
            if (ret < 0) {
                ATLog.e(TAG, "ERROR. readOemData(0x%08X) - Failed to invalidate header [%d]",
                        address, ret);
                return -1;
            }

            try {
                type = HostPacketType.valueOf(BitConvert.toShort(header, 2));
            } catch (Exception e) {
                ATLog.e(TAG, e, "ERROR. readOemData(0x%08X) - Failed to invalid reader at packet body", address);
                return -1;
            }

            // Calculate length of packet body from header buffer.
            ret = ret * PACK_UNIT;

            if (ret > 0) {
                body = new byte[ret];
                ret = receiveData(body, ret, TIMEOUT_PACKET);

                if (ret != body.length) {
                    ATLog.e(TAG, "ERROR. readOemData(0x%08X) - Failed to receive packet body timeout", address);
                    return -1;
                }
            }

            switch(type) {
                case RFID_PACKET_TYPE_COMMAND_BEGIN:
                    try {
                        RfidPacketCommandBegin cmdStarted = new RfidPacketCommandBegin(header[1], body);

                        if (GlobalData.isLog(LEVEL)) {
                            ATLog.d(TAG, "DEBUG. readOemData(0x%08X) - [%s] [%s]", address, type, cmdStarted);
                        }
                    } catch (Exception e) {
                        ATLog.e(TAG, e, "ERROR. readOemData(0x%08X) - Failed to parsing packet [%s]", address, type);
                    }
                    break;
                case RFID_PACKET_TYPE_COMMAND_END:
                    try {
                        RfidPacketCommandEnd cmdEnded = new RfidPacketCommandEnd(body);

                        if (GlobalData.isLog(LEVEL)) {
                            ATLog.d(TAG, "DEBUG. readOemData(0x%08X) - [%s] [%s]", address, type, cmdEnded);
                        }
                    } catch (Exception e) {
                        ATLog.e(TAG, e, "ERROR. readOemData(0x%08X) - Failed to parsing packet [%s]", address, type);
                    }
                    isAlive = false;
                    break;
                case RFID_PACKET_TYPE_OEMCFG_READ:
                    try {
                        RfidPacketOemCfgRead oemval = new RfidPacketOemCfgRead(body);
                        // A reply for another address is logged and leaves result unchanged.
                        if(oemval.getAddress() != address) {
                            ATLog.e(TAG, "ERROR. readOemData(0x%08X) - Failed to unknown response address [%s] [%s]", address, type, oemval);
                        }   else {
                            result = oemval.getValue();
                            if (GlobalData.isLog(LEVEL)) {
                                ATLog.d(TAG, "DEBUG. readOemData(0x%08X) - [%s] [%s]", address, type, oemval);
                            }
                        }
                    } catch (Exception e) {
                        ATLog.e(TAG, e, "ERROR. readOemData(0x%08X) - Failed to parsing packet [%s]", address, type);
                    }
                    break;
                default:
                    if (body != null) {
                        if(GlobalData.isLog(LEVEL)) {
                            ATLog.d(TAG, "DEBUG. readOemData(0x%08X) - [%s] [%s]", address, type, HexUtil.dump(body));
                        }   else if(GlobalData.isLog(LEVEL)) {
                            ATLog.d(TAG, "DEBUG. readOemData(0x%08X) - [%s]", address, type);
                        }
                    }
                    break;
            }
        }

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. readOemData(0x%08X) - [%d]", address, result);
        }
        return result;
    }

    /**
     * Reads length consecutive words, one readOemData exchange each; a failed word stores that
     * call's 0 or -1 and the loop goes on. A length of 0 returns an empty array, and a negative
     * length throws NegativeArraySizeException at the allocation.
     */
    public int[] readOemData(int address, int length)
    {
        int[] values = new int[length];
        int curAddress;

        for(int i=0;i<length;i++) {
            // Send read word
            values[i] = readOemData(curAddress = address + i);

            // Unknown OEM address.
            if(curAddress == -1) {
                // Reached after the word at 0xFFFFFFFF has been read; the later slots stay 0.
                // Example: address 0xFFFFFFFE with length 4 fills slots 0 and 1 only.
                ATLog.e(TAG, "ERROR. readOemData(0x%08X) - Failed to unknown oem address [%d]", address, i + 1);
                return values;
            }
        }

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. readOemData(0x%08X) - [%s]", address, StringUtil.getIntArray(values));
        }
        return values;
    }

    /**
     * Marks the command cancelled before sending, so the receive thread stops pausing and drops
     * everything but command end even when the send fails. No reply is read; the request is
     * REQ_CMD_WRITE, REQ_CANCEL and six zero bytes.
     */
    public void sendCancel()
    {
        if(mIsPaused) {
            sendResume();
        }

        mIsCanceled = true;

        byte[] packet = new byte[MIN_BYTES];
        packet[0] = REQ_CMD_WRITE;
        packet[1] = REQ_CANCEL;

        if(!writeData(packet)) {
            ATLog.e(TAG, "ERROR. sendCancel() - Failed to send request cancel packet");
            return;
        }
        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. sendCancel()");
        }
    }

    /**
     * Sends the abort request and expects an 8-byte reply echoing its first two bytes plus the
     * fixed RES_SUCCESS and RES_CHECK pattern. A well-formed reply returns true only when byte 6
     * is RES_SUCCESS, so it can still give false.
     */
    public boolean sendAbort()
    {
        if(mIsPaused) {
            sendResume();
        }

        byte[] packet = new byte[MIN_BYTES];
        packet[0] = REQ_CMD_WRITE;
        packet[1] = REQ_ABORT;

        if(!writeData(packet)) {
            ATLog.e(TAG, "ERROR. sendAbort() - Failed to send request abort packet");
            return false;
        }

        if(receiveData(packet, TIMEOUT_PACKET) != MIN_BYTES) {
            ATLog.e(TAG, "ERROR. sendAbort() - Failed to invalid response size");
            return false;
        }

        if(packet[0] != REQ_CMD_WRITE || packet[1] != REQ_ABORT) {
            ATLog.e(TAG, "ERROR. sendAbort() - Failed to invalid response format");
            return false;
        }

        if(packet[2] != RES_SUCCESS || packet[3] != RES_CHECK
                || packet[4] != RES_SUCCESS || packet[5] != RES_CHECK
                || packet[7] != RES_CHECK)
        {
            ATLog.e(TAG, "ERROR. sendAbort() - Failed to invalid response format");
            return false;
        }

        // Byte 6 carries the outcome; every other byte has been checked already.
        boolean result = packet[6] == RES_SUCCESS;

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. sendAbort() - [%s]", result);
        }
        return result;
    }

    /**
     * Same exchange and reply checks as sendAbort, with the soft reset code in byte 1.
     */
    public boolean sendSoftReset()
    {
        if(mIsPaused) {
            sendResume();
        }

        byte[] packet = new byte[MIN_BYTES];
        packet[0] = REQ_CMD_WRITE;
        packet[1] = REQ_SOFT_RESET;

        if(!writeData(packet)) {
            ATLog.e(TAG, "ERROR. sendSoftReset() - Failed to send request soft reset packet");
            return false;
        }

        if(receiveData(packet, TIMEOUT_PACKET) != MIN_BYTES) {
            ATLog.e(TAG, "ERROR. sendSoftReset() - Failed to invalid response size");
            return false;
        }

        if(packet[0] != REQ_CMD_WRITE || packet[1] != REQ_SOFT_RESET) {
            ATLog.e(TAG, "ERROR. sendSoftReset() - Failed to invalid response format");
            return false;
        }

        if(packet[2] != RES_SUCCESS || packet[3] != RES_CHECK
                || packet[4] != RES_SUCCESS || packet[5] != RES_CHECK
                || packet[7] != RES_CHECK)
        {
            ATLog.e(TAG, "ERROR. sendSoftReset() - Failed to invalid response format");
            return false;
        }

        boolean result = packet[6] == RES_SUCCESS;

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. sendSoftReset() - [%s]", result);
        }
        return result;
    }

    /**
     * Same exchange and reply checks as sendAbort, with the hard reset code in byte 1.
     */
    public boolean sendHardReset()
    {
        if(mIsPaused) {
            sendResume();
        }

        byte[] packet = new byte[MIN_BYTES];
        packet[0] = REQ_CMD_WRITE;
        packet[1] = REQ_HARD_RESET;

        if(!writeData(packet)) {
            ATLog.e(TAG, "ERROR. sendHardReset() - Failed to send request hard reset packet");
            return false;
        }

        if(receiveData(packet, TIMEOUT_PACKET) != MIN_BYTES) {
            ATLog.e(TAG, "ERROR. sendHardReset() - Failed to invalid response size");
            return false;
        }

        if(packet[0] != REQ_CMD_WRITE || packet[1] != REQ_HARD_RESET) {
            ATLog.e(TAG, "ERROR. sendHardReset() - Failed to invalid response format");
            return false;
        }

        if(packet[2] != RES_SUCCESS || packet[3] != RES_CHECK
                || packet[4] != RES_SUCCESS || packet[5] != RES_CHECK
                || packet[7] != RES_CHECK)
        {
            ATLog.e(TAG, "ERROR. sendHardReset() - Failed to invalid response format");
            return false;
        }

        boolean result = packet[6] == RES_SUCCESS;

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. sendHardReset() - [%s]", result);
        }
        return result;
    }

    /**
     * Does nothing if already paused. The flag is set before sending, so a failed send still
     * leaves the object marked paused and the next request method tries a resume first.
     */
    public void sendPause()
    {
        if(mIsPaused) {
            return;
        }

        // Manual pause
        mIsPaused = true;

        byte[] packet = new byte[MIN_BYTES];
        packet[0] = REQ_CMD_WRITE;
        packet[1] = REQ_PAUSE; // Pause

        if(!writeData(packet)) {
            ATLog.e(TAG, "ERROR. sendPause() - Failed to send request pause packet");
            return;
        }
        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. sendPause()");
        }
    }

    /**
     * Does nothing unless paused; the flag clears only after the resume request is sent, so a
     * failed send leaves it set and a later call tries again.
     */
    public void sendResume()
    {
        if(!mIsPaused) {
            return;
        }

        byte[] packet = new byte[MIN_BYTES];
        packet[0] = REQ_CMD_WRITE;
        packet[1] = REQ_RESUME; // Resume

        if(!writeData(packet)) {
            ATLog.e(TAG, "ERROR. sendResume() - Failed to send request resume packet");
            return;
        }

        // Manual resume
        mIsPaused = false;

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. sendResume()");
        }
    }

    /**
     * Requests the serial number and decodes it from a descriptor in the reply: a length byte, the
     * STRING_DESCRIPTOR marker, then UTF-16LE text of length minus 2 bytes. Returns an empty
     * string on any failure, when fewer than 2 bytes arrive, or when no marker after index 0 is
     * found.
     */
    public String getSerialNo()
    {
        // Header packet.
        byte[] packet = new byte[MIN_BYTES];
        packet[0] = REQ_CMD_READ;
        packet[1] = REQ_GET_SERIAL_NO;

        // Serial no response packet.
        byte[] buffer = new byte[MAX_SERIAL_NO_BUFFER];
        int ret = 0;
        String serialNo = "";

        // Push get serial no request.
        if(!writeData(packet)) {
            ATLog.e(TAG, "ERROR. getSerialNo() - Failed to send request serial number packet");
            return "";
        }

        // Only the first 8 bytes are read here; the rest of a longer descriptor is fetched below.
        ret = receiveData(buffer, packet.length, TIMEOUT_PACKET);

        if(ret >= 2) {
            int lengthPos = 0;
            int stringPos = 0;
            int stringLen = 0;

            // Check string offset (find '0x03').
            for (int i = 0; i < ret; i++) {
                // String length: read
                if (buffer[i] == STRING_DESCRIPTOR) {
                    // A marker at index 0 has no length byte before it, so it is skipped and the
                    // search continues.
                    stringPos = i;
                    if(stringPos > 0) {
                        lengthPos = stringPos - 1;
                        // The length byte is signed, so a value of 0x80 or more reads as negative
                        // and the stringLen > 0 test below leaves the serial number empty.
                        stringLen = buffer[lengthPos];
                        break;
                    }
                }
            }

            // String length exists.
            if (stringLen > 0) {
                // Need receive more data.
                if (ret >= 2 && ret < stringLen) {
                    // Bytes still missing after those read so far. Example: length byte 0x1A (26)
                    // at index 0 and marker at 1; with 8 bytes read, 26 - (8 - 0) = 18 more are
                    // read into positions 8 to 25.
                    int remainLen = stringLen - (ret - lengthPos);
                    ret = receiveData(buffer, ret, remainLen, TIMEOUT_PACKET);

                    if (ret < remainLen) {
                        ATLog.e(TAG, "ERROR. getSerialNo() - Failed to receive timeout");
                        return "";
                    }
                }

                try {
                    // Text starts after the marker and excludes the length and marker bytes: with
                    // length 26 at index 0, bytes 2 to 25 decode to 12 characters, then leading
                    // and trailing spaces and control characters are trimmed.
                    serialNo = new String(buffer, stringPos + 1, stringLen - 2, "utf-16le").trim();
                } catch (UnsupportedEncodingException e) {
                    ATLog.e(TAG, e, "ERROR. getSerialNo() - Failed to convert receive serial no");
                    return "";
                }
            }
        }

        if(GlobalData.isLog(LEVEL)) {
            ATLog.i(TAG, "INFO. getSerialNo() - [%s]", serialNo);
        }
        return serialNo;
    }

    // endregion

    // region Serial Method

    private boolean writeData(byte[] buffer)
    {
        // A null buffer returns false; otherwise the whole buffer is sent.
        if(buffer == null) {
            ATLog.e(TAG, "ERROR. writeData() - Failed to invalid send buffer");
            return false;
        }

        return writeData(buffer, 0, buffer.length);
    }

    /**
     * Returns false on a null buffer or an IOException from the stream; the sent bytes are dumped
     * only at DEV_LEVEL.
     */
    private boolean writeData(byte[] buffer, int offset, int count)
    {
        if(buffer == null) {
            ATLog.e(TAG, "ERROR. writeData(%d, %d) - Failed to invalid send buffer", offset, count);
            return false;
        }

        try {
            mWriter.write(buffer, offset, count);
        } catch (IOException e) {
            ATLog.e(TAG, e, "ERROR. writeData([%s], %d, %d) - Failed to send data",
                    HexUtil.dump(buffer, offset, count), offset, count);
            return false;
        }

        if(GlobalData.isLog(DEV_LEVEL)) {
            ATLog.d(TAG, "SEND. [%4d] [%s]", count, HexUtil.dump(buffer, offset, count));
        }
        return true;
    }

    /**
     * Returns the stream's count of bytes readable without blocking, or -1 when the stream throws;
     * the receive thread treats -1 as a fatal reader error.
     */
    private int getAvailableSize()
    {
        try {
            return mReader.available();
        } catch (IOException e) {
            ATLog.e(TAG, e, "ERROR. getAvailableSize() - Failed to invalid reader");
            return -1;
        }
    }

    /**
     * Fills the whole buffer from offset 0; returns 0 for a null buffer.
     */
    private int receiveData(byte[] buffer, int timeout)
    {
        if(buffer == null) {
            ATLog.e(TAG, "ERROR. receiveData(%d) - Failed to invalid receive buffer", timeout);
            return 0;
        }

        return receiveData(buffer, 0, buffer.length, timeout);
    }

    /**
     * Reads count bytes into the start of the buffer.
     */
    private int receiveData(byte[] buffer, int count, int timeout)
    {
        return receiveData(buffer, 0, count, timeout);
    }

    /**
     * Polls every 10 ms until the stream reports all still-missing bytes available, then reads
     * them, repeating while a read returns fewer than asked. The timeout runs from the call's
     * start; on expiry it returns the bytes read so far, usually 0 since nothing is read until
     * every missing byte is available. An IOException returns 0 even after a partial read.
     * Example: count 8 with 5 bytes waiting keeps polling, and returns 0 if no more arrive in
     * time.
     */
    private int receiveData(byte[] buffer, int offset, int count, int timeout)
    {
        if(buffer == null) {
            ATLog.e(TAG, "ERROR. receiveData(%d, %d, %d) - Failed to invalid receive buffer", offset, count, timeout);
            return 0;
        }

        int res = 0;
        int retCount;
        long time = System.currentTimeMillis();

        do {
            try {
                while(true) {
                    // Timed out: return what has been received so far.
                    if(time + timeout <= System.currentTimeMillis()) {
                        return res;
                    }
                    if(mReader.available() >= count - res) {
                        retCount = mReader.read(buffer, offset + res, count - res);
                        ATLog.d(TAG, "### RECV. [%4d] [%s]", retCount, HexUtil.dump(buffer, offset + res, retCount));
                        break;
                    }
                    SysUtil.sleep(10);
                }
            } catch (IOException e) {
                ATLog.e(TAG, e, "ERROR. receiveData(%d, %d, %d) - Failed to receive data", offset, count, timeout);
                return 0;
            }
            res += retCount;
        } while(res < count);

        if(GlobalData.isLog(DEV_LEVEL)) {
            ATLog.i(TAG, "RECV. [%4d] [%s]", res, HexUtil.dump(buffer, offset, res));
        }
        return res;
    }

    // endregion

    // region Runnables

    private Runnable mRecvProc = new Runnable() {

        // Receive loop: each pass applies queue-based flow control, waits for a full header,
        // validates it, reads the body and queues the packet with header byte 1 as flags. It ends
        // when a command-end packet is queued, or after a failure, when the inner endCommand
        // clears mIsAliveRecv so the following continue exits the loop.
        @Override
        public void run() {
            // Header binary.
            byte[] buffer = new byte[HEADER_PACKET_LEN];
            mIsAliveRecv = true;

            if(GlobalData.isLog(LEVEL)) {
                ATLog.i(TAG, "+++ INFO. $mRecvProc.run()");
            }

            // Receive buffer.
            int availBytes;
            byte[] recvBuffer = null;
            int recvCount;
            // Tracks only the pause this loop made for a full queue, separate from mIsPaused,
            // which sendPause and sendResume also change.
            boolean isPaused = false;

            // Receive loop.
            while(mIsAliveRecv) {
                // Queue size is checked on every pass; while paused for a full queue the loop only
                // sleeps 100 ms and reads nothing, leaving the parse thread to drain it below
                // MIN_QUEUE_SIZE.
                recvCount = mQueue.size();

                // Check paused.
                if(MAX_QUEUE_SIZE < recvCount && !isPaused && !mIsCanceled) {
                    sendPause();

                    if (GlobalData.isLog(LEVEL)) {
                        ATLog.d(TAG, "### DEBUG. $mRecvProc.run() - Paused queue [%d]", recvCount);
                    }
                    isPaused = true;
                } else if(MIN_QUEUE_SIZE > recvCount && isPaused) {
                    sendResume();

                    if (GlobalData.isLog(LEVEL)) {
                        ATLog.d(TAG, "### DEBUG. $mRecvProc.run() - Resume queue [%d]", recvCount);
                    }
                    isPaused = false;
                }

                if (isPaused) {
                    SysUtil.sleep(100);
                    continue;
                }

                // Read header.
                availBytes = getAvailableSize();
                // A negative count means the stream failed, which ends the command. Above 1024
                // waiting bytes a pause is requested, yet this pass still reads a packet, which
                // lowers the backlog toward the resume bound of 512.
                if(availBytes < 0) {
                    ATLog.e(TAG, "ERROR. $mRecvProc.run() - Failed to invalid reader at header");
                    endCommand(0);
                    break;
                }   else if(availBytes > MAX_READ_BUFFER_SIZE && !mIsPaused && !mIsCanceled) {
                    sendPause();

                    if(GlobalData.isLog(LEVEL)) {
                        ATLog.d(TAG, "### DEBUG. $mRecvProc.run() - Paused header [%d]", availBytes);
                    }
                }   else if(availBytes < MIN_READ_BUFFER_SIZE && mIsPaused) {
                    sendResume();

                    if(GlobalData.isLog(LEVEL)) {
                        ATLog.d(TAG, "### DEBUG. $mRecvProc.run() - Resume header [%d]", availBytes);
                    }
                }

                // Wait for more data.
                if(availBytes < HEADER_PACKET_LEN) {
                    SysUtil.sleep(100);
                    continue;
                }

                // Reached only with at least 8 bytes waiting, so the header read normally
                // completes at once; a short read still ends the command.
                if(receiveData(buffer, TIMEOUT_HEADER) != HEADER_PACKET_LEN) {
                    ATLog.e(TAG, "ERROR. $mRecvProc.run() - Failed to receive header timeout");
                    endCommand(0);
                    continue;
                }

                // Check length of packet body from header buffer.
                recvCount = mPackChecker.checkHeader(buffer);
                // A negative result from checkHeader marks a bad header and ends the command.
                if(recvCount < 0) {
                    ATLog.e(TAG, "ERROR. $mRecvProc.run() - Failed to invalidate header [%d]", recvCount);
                    endCommand(0);
                    continue;
                }

                // Check packet type from header buffer.
                short packetType;
                try {
                    // The type is read before the body so the cancel filter and the command-end
                    // check below can use it.
                    packetType = BitConvert.toShort(buffer, 2);
                } catch (Exception e) {
                    ATLog.e(TAG, e, "ERROR. $mRecvProc.run() - Failed to invalidate packet type");

                    // Invalid packet fatal error.
                    endCommand(0);
                    continue;
                }

                // Check packet length: body.
                recvCount = recvCount * PACK_UNIT;

                // Reset for each packet so a header with no body queues null rather than the
                // previous body.
                recvBuffer = null;
                if(recvCount > 0) {
                    recvBuffer = new byte[recvCount];

                    // Waits until the whole body is readable; the pause and resume checks here
                    // mirror the header ones. Example: a 64-byte body with 40 bytes waiting sleeps
                    // 100 ms and checks again.
                    while(mIsAliveRecv) {
                        // Read body.
                        availBytes = getAvailableSize();
                        if (availBytes < 0) {
                            ATLog.e(TAG, "ERROR. $mRecvProc.run() - Failed to invalid reader at packet body");
                            endCommand(0);
                            continue;
                        } else if (availBytes < recvCount) {
                            SysUtil.sleep(100);
                            continue;
                        }   else if(availBytes > MAX_READ_BUFFER_SIZE && !mIsPaused && !mIsCanceled) {
                            sendPause();

                            if(GlobalData.isLog(LEVEL)) {
                                ATLog.d(TAG, "### DEBUG. $mRecvProc.run() - Paused packet [%d]", availBytes);
                            }
                        }   else if(availBytes < MIN_READ_BUFFER_SIZE && mIsPaused) {
                            sendResume();

                            if(GlobalData.isLog(LEVEL)) {
                                ATLog.d(TAG, "### DEBUG. $mRecvProc.run() - Resume packet [%d]", availBytes);
                            }
                        }

                        if (receiveData(recvBuffer, recvCount, TIMEOUT_PACKET) != recvCount) {
                            ATLog.e(TAG, "ERROR. $mRecvProc.run() - Failed to receive packet body timeout");
                            endCommand(0);
                            continue;
                        }
                        break;
                    }
                }

                // Leaves the receive loop when a body failure has run endCommand, which cleared
                // mIsAliveRecv inside the body loop, so nothing is queued for that packet.
                if(!mIsAliveRecv) {
                    break;
                }

                // Process to queue.
                if(!mIsCanceled || packetType == RFID_PACKET_TYPE_COMMAND_END) {
                    // After a cancel only the command-end packet is queued, so the parse thread
                    // still receives it and stops.
                    mQueue.pushPacket(packetType, buffer[1], recvBuffer);
                }

                if(packetType == RFID_PACKET_TYPE_COMMAND_END) {
                    // Command end is the normal exit; the parse thread ends on its own copy of
                    // this packet.
                    mIsAliveRecv = false;
                }
            }

            if(GlobalData.isLog(LEVEL)) {
                ATLog.i(TAG, "--- INFO. $mRecvProc.run()");
            }
        }

        // Failure path: requests a cancel, drains whatever the stream reports as available in
        // chunks of at most 256 bytes, queues a packet built from the code alone (0 at every call
        // here), and stops the receive loop. Example: 600 pending bytes are read as 256, 256 and
        // 88.
        private void endCommand(int code) {
            byte[] buffer = new byte[MAX_PACK_SIZE];
            int readCount;

            if(GlobalData.isLog(LEVEL)) {
                ATLog.d(TAG, "+++ DEBUG. endCommand()");
            }
            sendCancel();

            // Drain any pending input.
            while(true) {
                readCount = getAvailableSize();
                if(readCount <= 0) {
                    break;
                }   else if(readCount > MAX_PACK_SIZE) {
                    readCount = MAX_PACK_SIZE;
                }

                receiveData(buffer, readCount, TIMEOUT_PACKET);
            }

            mQueue.pushPacket(code);
            mIsAliveRecv = false;

            if(GlobalData.isLog(LEVEL)) {
                ATLog.d(TAG, "--- DEBUG. endCommand()");
            }
        }
    };

    /**
     * Parse loop: starts the receive thread, then pops packets in order and turns command-begin,
     * inventory and tag-access packets into packet objects for the listener. With no listener
     * those packets are dropped after a 5 ms sleep, since they are already popped; unknown types
     * are logged and dropped. A command-end packet stops the loop whether or not a listener
     * exists. Exceptions from parsing or callbacks are logged and the loop continues.
     */
    private Runnable mParseProc = new Runnable() {

        @Override
        public void run() {

            if(GlobalData.isLog(LEVEL)) {
                ATLog.i(TAG, "+++ INFO. $mParseProc.run()");
            }

            // The receive thread is created here, so it runs only alongside a parse thread.
            mRecvThread = new Thread(mRecvProc);
            mRecvThread.start();

            while(mIsAliveParse) {
                // An empty queue is polled every 100 ms.
                if(mQueue.size() <= 0) {
                    SysUtil.sleep(100);
                    continue;
                }

                PacketQueue.PacketData data = mQueue.popPacket();
                switch(data.getType()) {
                    case RFID_PACKET_TYPE_COMMAND_BEGIN:
                        if(mListener == null) {
                            SysUtil.sleep(5);
                            continue;
                        }

                        try {
                            RfidPacketCommandBegin cmdStarted = new RfidPacketCommandBegin(data.getFlags(), data.getData());

                            if (GlobalData.isLog(LEVEL)) {
                                ATLog.d(TAG, "DEBUG. $mParseProc.run() - [%s] [%s]", data.getType(), cmdStarted);
                            }
                            mListener.onCommandBegin(cmdStarted);
                        } catch (Exception e) {
                            ATLog.e(TAG, e, "ERROR. $mParseProc.run() - [%s]", data);
                        }
                        break;
                    case RFID_PACKET_TYPE_COMMAND_END:
                        if(mListener == null) {
                            mIsAliveParse = false;
                            continue;
                        }

                        try {
                            RfidPacketCommandEnd cmdEnded = new RfidPacketCommandEnd(data.getData());

                            if (GlobalData.isLog(LEVEL)) {
                                ATLog.d(TAG, "DEBUG. $mParseProc.run() - [%s] [%s]", data.getType(), cmdEnded);
                            }
                            mListener.onCommandEnd(cmdEnded);
                        } catch (Exception e) {
                            ATLog.e(TAG, e, "ERROR. $mParseProc.run() - [%s]", data);
                        }
                        // Command end stops the loop even when parsing or the callback failed.
                        mIsAliveParse = false;
                        break;
                    case RFID_PACKET_TYPE_18K6C_INVENTORY:
                        if(mListener == null) {
                            SysUtil.sleep(5);
                            continue;
                        }

                        try {
                            RfidPacketInventory newTag = new RfidPacketInventory(data.getFlags(), data.getData());

                            if (GlobalData.isLog(LEVEL)) {
                                ATLog.d(TAG, "DEBUG. $mParseProc.run() - [%s] [%s]", data.getType(), newTag);
                            }
                            mListener.onInventory(newTag);
                        } catch (Exception e) {
                            ATLog.e(TAG, e, "ERROR. $mParseProc.run() - [%s]", data);
                        }
                        break;
                    case RFID_PACKET_TYPE_18K6C_TAG_ACCESS:
                        if(mListener == null) {
                            SysUtil.sleep(5);
                            continue;
                        }

                        try {
                            RfidPacketTagAccess tagReady = new RfidPacketTagAccess(data.getFlags(), data.getData());

                            if (GlobalData.isLog(LEVEL)) {
                                ATLog.d(TAG, "DEBUG. $mParseProc.run() - [%s] [%s]", data.getType(), tagReady);
                            }
                            mListener.onTagAccess(tagReady);
                        } catch (Exception e) {
                            ATLog.e(TAG, e, "ERROR. $mParseProc.run() - [%s]", data);
                        }
                        break;
                    default:
                        if(GlobalData.isLog(LEVEL)) {
                            ATLog.i(TAG, "EVENT. $mParseProc.run() - [%s]", data);
                        }
                        SysUtil.sleep(5);
                        continue;
                }
            }

            // Joins the receive thread before clearing mParseThread, so a stop() call that joined
            // this thread returns only after the receive thread has also ended, barring
            // interruption.
            if(mRecvThread != null && mRecvThread.isAlive()) {
                try {
                    mRecvThread.join();
                } catch (InterruptedException e) {
                    ATLog.e(TAG, "ERROR. endCommand() - Failed to wait for stop receive thread", e);
                }
                mRecvThread = null;
            }

            mParseThread = null;

            if(GlobalData.isLog(LEVEL)) {
                ATLog.i(TAG, "--- INFO. $mParseProc.run()");
            }
        }
    };

    // endregion

}
