/*
 * Runs the host side of a framed request/reply protocol with a barcode decoder over the input and
 * output streams of an IDevice. start() must run before any send: it takes the streams, creates
 * the shared CommandResponse and starts two threads, a Watcher for timeouts and a DataRecvThread
 * that reads and parses incoming frames. sendPacket() writes a wake-up byte, arms the
 * CommandResponse, posts a checksummed frame, starts the watch timer and blocks. The receive
 * thread releases it with the matching reply, or the Watcher does with TIMEOUT once the timeout
 * passes. Unsolicited events and decoded barcodes go straight to the listener.
 */
package com.ellevio.lib.dev.barcode.protocol;

import android.os.SystemClock;
import android.util.Log;

import com.ellevio.lib.dev.barcode.ssi.SSICommand;
import com.ellevio.lib.dev.barcode.ssi.SSIMsgSrc;
import com.ellevio.lib.dev.barcode.ssi.SSIReasonCode;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBarcodeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIEventType;
import com.ellevio.lib.dev.event.ScanSSIEventListener;
import com.ellevio.lib.system.comm.IDevice;
import com.ellevio.lib.util.HexDump;
import com.ellevio.lib.util.SysUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ProtocolSSI {

	private static final boolean DEBUG = true;
	private static final String TAG = "ProtocolSSI";
	/**
	 * Reply timeout in milliseconds, compared by the Watcher against time elapsed since
	 * watchStart().
	 */
	private static final int DEFAULT_TIMEOUT = (3 * 1000);
	
	private IDevice mDevice;
	private InputStream mReader;
	private OutputStream mWriter;
	private ScanSSIEventListener mListener;
	private DataRecvThread mRecvThread;
	private Watcher mWatcher;

	private CommandResponse mCommandResponse;

	/**
	 * Guarded by the ProtocolSSI monitor; set through setDecoding() and cleared by the receive
	 * thread when a DECODE_DATA frame arrives.
	 */
	private boolean decoding;
	private int timeout = DEFAULT_TIMEOUT;
	/**
	 * Start time of the current wait in elapsedRealtime milliseconds; 0 means no reply is being
	 * timed.
	 */
	private long watchingTime = 0;

	public ProtocolSSI(IDevice device, ScanSSIEventListener listener) {
		
		mListener = listener;
		mRecvThread = null;
		mWatcher = null;
		mCommandResponse = null;

		mDevice = device;
		mReader = null;
		mWriter = null;
		
		decoding = false;
	}
	
	public void start() {

		if (DEBUG) Log.i(TAG, "INFO. Start SSI Protocol");
		
		synchronized(this) {
			decoding = false;
		}
		
		// Streams are taken before the threads start, because both threads read mReader and
		// mWriter from their first loop.
		mReader = mDevice.getInputStream();
		mWriter = mDevice.getOutputStream();
		mCommandResponse = new CommandResponse();
		
		mWatcher = new Watcher();
		mWatcher.start();
		
		mRecvThread = new DataRecvThread();
		mRecvThread.start();
		
	}
	
	public void stop() {
		
		if (DEBUG) Log.i(TAG, "INFO. Stop SSI Protocol");
		
		// Cancelling the receive thread closes both streams, so a later start() obtains them from
		// the device again.
		if (mWatcher != null) {
			mWatcher.cancel();
			mWatcher = null;
		}
		
		if (mRecvThread != null) {
			mRecvThread.cancel();
			mRecvThread = null;
		}
	}
	
	public boolean getIsDecodeing() {
		synchronized(this) {
			return decoding;
		}
	}
	
	public void setDecoding(boolean decoding) {
		synchronized(this) {
			this.decoding = decoding;
		}
	}

	private boolean cmdAck() {
		try {
			postPacket(SSICommand.ACK);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "ERROR. Failed to send ACK", e);
			return false;
		}
	}
	
	/**
	 * Sends a NAK frame whose single data byte is the reason code.
	 */
	private boolean cmdNak(SSIReasonCode errorCode) {
		try {
			byte[] data = new byte[] {errorCode.getReasonCode()};
			postPacket(SSICommand.NAK, data);
			return true;
		} catch (IOException e) {
			Log.e(TAG, String.format("ERROR. Failed to send NAK [%s]", errorCode.toString()), e);
			return false;
		}
	}
	
	public synchronized boolean sendPacket(SSICommand command) {
		return sendPacket(command, SE955_CHANGE_PERMANENT, null, null);
	}
	
	public synchronized boolean sendPacket(SSICommand command, ByteArrayOutputStream response) {
		return sendPacket(command, SE955_CHANGE_PERMANENT, null, response);
	}
	
	public synchronized boolean sendPacket(SSICommand command, int attribute) {
		return sendPacket(command, attribute, null, null);
	}
	
	public synchronized boolean sendPacket(SSICommand command, byte[] args, ByteArrayOutputStream response) {
		return sendPacket(command, SE955_CHANGE_PERMANENT, args, response);
	}

	public synchronized boolean sendPacket(SSICommand command, int attribute, ByteArrayOutputStream response) {
		return sendPacket(command, attribute, null, response);
	}
	
	public synchronized boolean sendPacket(SSICommand command, byte[] args) {
		return sendPacket(command, SE955_CHANGE_PERMANENT, args, null);
	}
	
	/**
	 * Blocks the caller, while holding this object's monitor, until a reply, a timeout or a decode
	 * frame ends the wait. It returns false on write failure, TIMEOUT, NAK or a bad checksum or
	 * source. Any other outcome returns true, including a wait ended by CommandResponse.cancel(),
	 * which leaves the reply command UNKNOWN and no data.
	 */
	public synchronized boolean sendPacket(SSICommand command, int attribute, byte[] args, ByteArrayOutputStream response) {
		
		// WakeUp
		if (write(new byte[1]) != true) {
			Log.e(TAG, "ERROR. WakeUp failed!");
			return false;
		}
		SysUtil.sleep(10L);
		
		// Armed before the frame is written so that a reply arriving at once finds isWaitResponse
		// already true and is not rejected by setResponse().
		mCommandResponse.setReqCommand(command);
		
		try {
			
			postPacket(command, attribute, args);
			// Timing starts only after the frame has been written, so the write's own duration is
			// not counted against the timeout.
			watchStart();
			
		} catch (IOException e) {
			Log.e(TAG, String.format("ERROR. Failed to send packet (%s, 0x%02X, [%s])", command.toString(), attribute, HexDump.dump(args)), e);
			return false;
		}
		
		mCommandResponse.waitResponse();
		SSICommand resCmd = mCommandResponse.getResCommand();
		
		switch (resCmd) {
		case TIMEOUT:
			Log.e(TAG, String.format("ERROR. Failed to send packet (%s,  0x%02X, [%s]) - Timeout", command.toString(), attribute, HexDump.dump(args)));
			return false;
		case INVALID_SOURCE_MESSAGE:
			Log.e(TAG, String.format("ERROR. Failed to send packet (%s,  0x%02X, [%s]) - response invalid source message", command.toString(), attribute, HexDump.dump(args)));
			return false;
		case INVALID_CHECKSUM:
			Log.e(TAG, String.format("ERROR. Failed to send packet (%s,  0x%02X, [%s]) - response invalid checksum", command.toString(), attribute, HexDump.dump(args)));
			return false;
		case NAK:
			Log.e(TAG, String.format("ERROR. Failed to send packet (%s,  0x%02X, [%s]) - response NAK", command.toString(), attribute, HexDump.dump(args)));
			return false;
		default:
			// Nothing to do.
		}
		
		// The reply payload is copied only when the reply had data bytes and passed the checksum
		// and source checks; otherwise the caller's stream is left untouched.
		if (response != null && mCommandResponse.isResData()) {
			response.reset();
			try {
				response.write(mCommandResponse.getResData());
				response.flush();
			} catch (IOException e) {
				Log.e(TAG, String.format("ERROR. Failed to send packet (%s,  0x%02X, [%s]) - invalid response data", command.toString(), attribute, HexDump.dump(args)));
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * The three short overloads fill in the default attribute and/or no data and pass any
	 * IOException on unchanged.
	 */
	public synchronized void postPacket(SSICommand command) throws IOException {
		
		try {
			postPacket(command, SE955_CHANGE_PERMANENT, null);
		} catch (IOException e) {
			throw e;
		}
		
	}
	
	public synchronized void postPacket(SSICommand command, int attribute) throws IOException {
		
		try {
			postPacket(command, attribute, null);
		} catch (IOException e) {
			throw e;
		}
		
	}
	
	public synchronized void postPacket(SSICommand command, byte[] data) throws IOException {
		
		try {
			postPacket(command, SE955_CHANGE_PERMANENT, data);
		} catch (IOException e) {
			throw e;
		}
		
	}
	
	/**
	 * Builds a frame of [length, command, source=Host, attribute, data..., checksum(2)], where the
	 * length byte counts header plus data but not the checksum. With no data the length is 4 and
	 * the frame is 6 bytes. A wake-up byte is written and 10 ms passes before the frame is sent.
	 * This does not wait for a reply.
	 */
	public synchronized void postPacket(SSICommand command, int attribute, byte[] data) throws IOException {

		int packetSize = SE955_HEADER_LENGTH;
		if (data != null) packetSize += data.length;
		
		ByteBuffer writer = ByteBuffer.allocate(packetSize + SE955_CHECKSUM_LENGTH);
		
		writer.put((byte)packetSize);
		writer.put(command.getCode());
		writer.put(SSIMsgSrc.Host.getCode());
		writer.put((byte) attribute);
		if (data != null) writer.put(data);

		// The checksum is computed over the whole backing array; the two checksum bytes are still
		// zero at this point, so they add nothing to the sum.
		mRecvThread.addPacketChecksum(writer);
		byte[] sendData = writer.array();
		
		// WakeUp
		if (write(new byte[1]) != true) {
			Log.e(TAG, "ERROR. WakeUp failed!");
			throw new IOException("WakeUp failed");
		}
		SysUtil.sleep(10L);
		
		if (DEBUG) Log.d(TAG, String.format("@@@@ DEBUG. SEND. %s [%d]", command.toString(), packetSize));
		
		try {
			mRecvThread.write(sendData);
		} catch (IOException e) {
			Log.e(TAG, String.format("ERROR. Failed to post packet (%s, 0x%02X, %d)", command.toString(), attribute, (data == null) ? 0 : data.length), e);
			throw e;
		}
	}

	/**
	 * Writes go through the receive thread's synchronized write, so frames from the sender and
	 * ACKs from the receive thread are never interleaved. When no output stream is set, nothing is
	 * sent but true is still returned.
	 */
	public synchronized boolean write(byte[] data) {
		try {
			mRecvThread.write(data);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "ERROR. Failed to write data", e);
			return false;
		}
	}

	public synchronized int getTimeout() {
		return this.timeout;
	}
	
	public synchronized void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	private void watchStart() {
		if (DEBUG) Log.d(TAG, "DEBUG. Watching Start!!!");
		
		watchingTime = SystemClock.elapsedRealtime();
	}
	

	private void watchReset() {
		if (DEBUG) Log.d(TAG, "DEBUG. Watching Reset!!!");
		
		watchingTime = 0;
	}
	
	private boolean isWatching() {
		// elapsedRealtime() counts milliseconds since boot, so a started watch is always greater
		// than 0.
		return (watchingTime > 0) ? true : false;
	}
	
	private long watchElapsed() {
		return SystemClock.elapsedRealtime() - watchingTime;
	}
	
	/**
	 * Polls every 500 ms, so a timeout is noticed between timeout and roughly timeout plus 500 ms
	 * after watchStart(); with the default of 3000 ms, TIMEOUT is signalled at about 3.0 to 3.5 s.
	 */
	private class Watcher extends Thread {

		private static final long WATCHER_SLEEP_TIME = 500;
		
		public Watcher() {
			// Nothing to do.
		}
		
		@Override
		public void run() {
			if (DEBUG) Log.d(TAG, "DEBUG. Start Watching Thread");
			
			while (true) {
				try {
					Thread.sleep(WATCHER_SLEEP_TIME);
				} catch (InterruptedException e) {
					// Stopped by cancel().
					return;
				}
				
				if (isWatching() == true) {
					long elapsed = watchElapsed();
					if (DEBUG) Log.d(TAG, "DEBUG. Watching [" + elapsed + ", " + timeout + "]");
					if (elapsed > timeout) {
						// With a timeout of 0 or less the watch is cleared without signalling, and
						// the sender keeps waiting until a frame arrives.
						if (timeout > 0) {
							mCommandResponse.setResponse(SSICommand.TIMEOUT);
						}
						watchReset();
					}
				}
			}
		}
		
		public void cancel() {
			interrupt();
			if (DEBUG) Log.d(TAG, "DEBUG. Stop Watching Thread");
		}
	}
	
	/**
	 * Holds one outstanding request at a time. setReqCommand() arms it, waitResponse() blocks
	 * while it is armed, and either setResponse() or cancel() disarms it and wakes the waiter.
	 */
	private class CommandResponse {
		
		private SSICommand reqCmd;
		private SSICommand resCmd;
		private byte[] resData;

		private boolean isWaitResponse;
		
		public CommandResponse() {
			reqCmd = SSICommand.UNKNOWN;
			resCmd = SSICommand.UNKNOWN;
			resData = null;
			isWaitResponse = false;
		}
		
		public synchronized void setReqCommand(SSICommand command) {
			reqCmd = command;
			resCmd = SSICommand.UNKNOWN;
			resData = null;
			isWaitResponse = true;
		}
		
		public SSICommand getReqCommand() {
			return reqCmd;
		}
		
		/**
		 * An interrupt ends the wait early and leaves resCmd as UNKNOWN, which sendPacket() treats
		 * as success.
		 */
		public void waitResponse() {
			try {
				Log.i(TAG, "INFO. waitResponse()");
				synchronized (this) {
					while (isWaitResponse) {
						this.wait();
					}
				}
			} catch (InterruptedException e) {
				Log.e(TAG, "ERROR. Fialed to wait " + reqCmd + " command response", e);
			}
		}

		public void setResponse(SSICommand resCmd) {
			setResponse(resCmd, null);
		}
		
		/**
		 * A reply that arrives while nothing is armed is logged and dropped, so stale or duplicate
		 * replies cannot overwrite a finished result.
		 */
		public synchronized void setResponse(SSICommand resCmd, byte[] resData) {
			if (isWaitResponse) {
				this.resCmd = resCmd;
				if (resData != null) {
					this.resData = resData;
				} else {
					this.resData = null;
				}
				isWaitResponse = false;
				synchronized (this) {
					this.notifyAll();
				}
			} else {
				Log.e(TAG, "ERROR. Failed to setResponse(" + resCmd + ")");
			}
		}

		/**
		 * Releases the waiter without setting a reply command, leaving resCmd as UNKNOWN and
		 * resData null.
		 */
		public synchronized void cancel() {
			if (isWaitResponse) {
				isWaitResponse = false;
				synchronized (this) {
					this.notifyAll();
				}
			}
		}

		public synchronized boolean isWait() {
			return isWaitResponse;
		}

		public synchronized SSICommand getResCommand() {
			return resCmd;
		}
		
		public synchronized byte[] getResData() {
			return resData;
		}
		
		public synchronized boolean isResData() {
			return (resData != null) ? true : false;
		}
	}

	/**
	 * Accumulates bytes in a 4096-byte buffer, where readData is the count of unparsed bytes kept
	 * at its front. Each complete frame is parsed and removed by shifting the rest down.
	 */
	private class DataRecvThread extends Thread {
		
		private static final int MAX_BUFFER_SIZE = 4096;
		
		private boolean isAliveThread = false;
		
		public DataRecvThread() {
			// Nothing to do;
		}
		
		/**
		 * Synchronized on the thread object, which serialises all writes to the device.
		 */
		public synchronized void write(byte[] data) throws IOException {
			try {
				if (mWriter != null) {
					if (DEBUG) Log.d(TAG, String.format("SEND. [%s]", HexDump.dump(data)));
					mWriter.write(data);
				}
			} catch (IOException e) {
				Log.e(TAG, "ERROR. Failed to write send data", e);
				throw e;
			}
		}
		
		/**
		 * Closing the streams is meant to end a pending read before join(); the join is skipped
		 * when both streams are already null.
		 */
		public synchronized void cancel() {
			stopThread();
	        if ( isAlive() ) {
	            if (mReader != null || mWriter != null) {
	            	try {
	            		join();
	            	} catch (Exception e) {
	            		Log.e(TAG, "ERROR. Failed to join data receive thread.", e);
	            	}
	            }
	        }

			Log.i(TAG, "INFO. Cancel data receive thread");			
		}
		
		private void stopThread() {
			isAliveThread = false;

			try {
				if (mReader != null)
					mReader.close();
			} catch (Exception e) {
				Log.e(TAG, "ERROR. Failed to close input stream.", e);
			}
			
			try {
				if (mWriter != null)
					mWriter.close();
			} catch (Exception e) {
				Log.e(TAG, "ERROR. Failed to close output stream.", e);
			}
		}
		
		@Override
		public void run() {
			
			Log.i(TAG, "INFO. Start data receive thread");

			byte[] buffer = new byte[MAX_BUFFER_SIZE];
			int readData = 0;

			isAliveThread = true;

			// Polls available() and reads only when bytes are waiting, appending after the bytes
			// still unparsed from earlier reads.
			while(isAliveThread) {
				
				try {

					int readCount = mReader.available();
					if (readCount == 0) continue;
					
					readCount = mReader.read(buffer, readData, MAX_BUFFER_SIZE - readData);

					if (DEBUG) Log.d(TAG, String.format("RECV. [%s] - [%d, %d]", HexDump.dump(buffer, readData, readCount), readCount, readData));

					readData = readData + readCount;
					
					// analize packet
					if (readCount > 0) {
						// One read can deliver several frames, so parsing repeats until less than
						// a full frame remains.
						while (isAnalyzable(buffer, readData)) {
							readData = Analyze(buffer, readData);
						}
					}
					
				} catch (Exception e) {
					
					Log.e(TAG, "ERROR. Failed to receive data...", e);
					
					// Stop thread...
					stopThread();
				}
			}
			
			Log.i(TAG, "INFO. Stop data receive thread");
		}

		/**
		 * A full frame needs the length byte's value plus two checksum bytes. For example, a
		 * length byte of 4 with 6 bytes buffered returns true, but with 5 bytes buffered it
		 * returns false.
		 */
		private boolean isAnalyzable(byte[] buffer, int packetSize) {
			
			if (packetSize <= 0) return false;
			
			int readSize = (buffer[0] & 0xFF) + SE955_CHECKSUM_LENGTH;

			if (DEBUG) Log.d(TAG, "@@@@ DEBUG. isAnalyzable() - [" + readSize + ", " + packetSize + "] - {" + buffer[0] + "}");

			if (readSize <= packetSize) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Parses the frame at the front of the buffer, dispatches it by command, then shifts the
		 * remaining bytes down and returns their count. For example, with 10 bytes buffered and a
		 * length byte of 4, the first 6 bytes are consumed and 4 are moved to index 0.
		 */
		private int Analyze(byte[] buffer, int packetSize) {
			
			// Analyze Packet
			ByteBuffer reader = ByteBuffer.wrap(buffer, 0, packetSize);
			SSICommand resCmd;
			int payloadSize = reader.get() & 0xFF;

			// A length byte shorter than the header cannot start a frame, so only that byte is
			// dropped and the rest is shifted down. Trailing wake-up zeros are resynchronised this way.
			if (payloadSize < SE955_HEADER_LENGTH) {
				int remain = packetSize - 1;
				
				// Skip the invalid length byte
				if (remain > 0) System.arraycopy(buffer, 1, buffer, 0, remain);
				packetSize = remain;
				
				return packetSize;
			}
			
			resCmd = SSICommand.valueOf(reader.get());
			SSIMsgSrc resSrc = SSIMsgSrc.valueOf(reader.get());
			// Skip the attribute byte
			reader.get();
			byte[] payload = null;
			int dataSize = payloadSize - SE955_HEADER_LENGTH;
			if (dataSize > 0) {
				payload = new byte[dataSize];
				reader.get(payload);
			}
			short checksum = reader.getShort();
			
			// Validate CheckSum : Don't use payLoad data
			if (validatePacketChecksum(reader, checksum) != true) {
				Log.e(TAG, "ERROR. Failed to invalidate checksum");
				resCmd = SSICommand.INVALID_CHECKSUM;
				payload = null;
			}

			// Validate Source Message
			if (resSrc != SSIMsgSrc.Decoder) {
				Log.e(TAG, "ERROR. Failed to invalidate messagge source");
				resCmd = SSICommand.INVALID_SOURCE_MESSAGE;
				payload = null;
			}
			// Any complete frame stops the timeout watch, including unsolicited events.
			watchReset();

			switch (resCmd) {
			case EVENT:
				if (payload != null && payload.length > 0) {
					SSIEventType eventType = SSIEventType.valueOf(payload[0]);
					if (DEBUG) Log.d(TAG, String.format("@@@@ DEBUG. RECV. %s [%d] {%s}", resCmd.toString(), payloadSize, eventType.toString()));
					mListener.onScannerEvent(eventType);
				}
				break;
			case DECODE_DATA: 
				// The waiting sender is released before the ACK is sent, because cmdAck() needs
				// the ProtocolSSI monitor that a blocked sendPacket() holds; sending the ACK first
				// would stall this thread until the sender timed out.
				mCommandResponse.cancel();
				cmdAck();
				
				synchronized(ProtocolSSI.this) {
					decoding = false;
				}
				
				// The payload layout is [barcode type, identifier char, barcode text...]; with
				// exactly two bytes the barcode string is empty.
				if (payload != null && payload.length > 1) {
					SSIBarcodeType barcodeType = SSIBarcodeType.valueOf(payload[0]);
					String barcodeTemp = new String(payload, 1, payload.length - 1);
					char identifier = barcodeTemp.charAt(0);
					String barcode = barcodeTemp.substring(1);
					
					if (DEBUG) Log.d(TAG, String.format("@@@@ DEBUG. RECV. %s [%d] {[%s], [%c], '%s'}", resCmd.toString(), payloadSize, barcodeType.toString(), identifier, barcode));
					mListener.onDecodeEvent(barcodeType, identifier, barcode);
				}
				break;
			case REPLY_REVISION:
			case PARAM_SEND:
			case NAK:
			case ACK:
			case INVALID_CHECKSUM:
			case INVALID_SOURCE_MESSAGE:
				if (mCommandResponse.isWait()) {
					// Give the sender time to start waiting
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						// Nothing to do;
					}
				}
				mCommandResponse.setResponse(resCmd, payload);
				if (DEBUG) Log.d(TAG, String.format("@@@@ DEBUG. RECV. %s [%d] - [%d]", resCmd.toString(), payloadSize, (payload == null) ? 0 : payload.length));
				break;
			default:
				// not action. but... RESPONSE BUFFER CLEAR
			}
			
			// Uses the length byte from this frame, so bytes after the frame are kept for the next
			// pass.
			int remain = packetSize - (payloadSize + SE955_CHECKSUM_LENGTH);
			if (remain > 0) {
				System.arraycopy(buffer, payloadSize + SE955_CHECKSUM_LENGTH, buffer, 0, remain);
			}

			return remain;
		}
		
		/**
		 * Sums every byte as unsigned into 16 bits and stores the two's complement big-endian. For
		 * example, bytes summing to 0x0020 give a checksum of 0xFFE0, so frame plus checksum adds
		 * to zero modulo 0x10000.
		 */
		private void addPacketChecksum(ByteBuffer writer) {
			
			byte[] data = writer.array();
			short sum = 0;
			for (int i = 0; i < data.length; i++) {
				sum += data[i] & 0xFF;
			}
			sum = (short) ((~sum) + 1);
			writer.putShort(sum);
			
		}

		/**
		 * Called after getShort(), so position minus 2 is the count of bytes before the checksum;
		 * their sum is negated the same way as in addPacketChecksum() and compared with the
		 * received value.
		 */
		private boolean validatePacketChecksum(ByteBuffer reader, short checkSum) {
			
			byte[] data = reader.array();
			int packetSize = reader.position() - 2;
			short sum = 0;

			for (int i = 0; i < packetSize; i++) {
				sum += data[i] & 0xFF;
			}
			sum = (short) ((~sum) + 1);

			if (sum == checkSum) {
				return true;
			}
			
			return false;
		}
	}
	
	/**
	 * Length byte, command, source and attribute; the length byte's value includes these four
	 * bytes but not the checksum.
	 */
	private static final int SE955_HEADER_LENGTH = 4;
	private static final int SE955_CHECKSUM_LENGTH = 2;
	private static final int SE955_CHANGE_PERMANENT = 0x08;
}
