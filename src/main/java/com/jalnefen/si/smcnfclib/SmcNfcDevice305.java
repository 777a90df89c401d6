/*
 * Talks to an accessory over the phone's audio jack: command frames become FSK tones at 44100 Hz
 * played through an AudioTrack, and replies are recorded from the microphone and decoded from
 * zero-crossing widths. Every public start method sets the shared running flag, registers a
 * TaskThread in m_threads and returns its id. The thread fills sendBuffer or ultralightBuffer;
 * except for the IR command, it then opens the recorder and alternates sendFrame and receiveFrame
 * until a reply ending in byte 3 arrives or running is cleared. It then calls stopAudio and posts
 * a Msg object to the Handler given to setHandler, with a status taken from the reply or
 * STATUS_FAIL. All tasks share one instance's fields, buffers, audio objects, the static
 * toneSamples cache and the single running flag, which relesetDevice, stopMessage and stopAudio
 * clear.
 */
package com.jalnefen.si.smcnfclib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SmcNfcDevice305 {
	/**
	 * Message codes serve twice: as the what of the posted Handler message, and, cast to a byte,
	 * as the command byte of the outgoing frame (sendBuffer[22], or ultralightBuffer[62] for the
	 * 64-byte frame).
	 */
	public final static int MESSAGE_GET_BATTERY_VALUE = 0;
	public final static int MESSAGE_TAG_GET_UID = 1;
	public final static int MESSAGE_TAG_SET_AB_KEY = 2;
	public final static int MESSAGE_TAG_CHECK_AB_KEY = 3;
	public final static int MESSAGE_TAG_WRITE_DATA = 4;
	public final static int MESSAGE_TAG_READ_DATA = 5;
	public final static int MESSAGE_TAG_WRITE_SECTOR_DATA = 6;
	public final static int MESSAGE_TAG_READ_SECTOR_DATA = 7;
	public final static int MESSAGE_TAG_READ_ALL_DATA = 8;
	public final static int MESSAGE_READER_GET_TAG_UID = 10;
	public final static int MESSAGE_READER_WRITE_TAG_DATA = 11;
	public final static int MESSAGE_READER_READ_TAG_DATA = 12;
	public final static int MESSAGE_READER_SET_TAG_AB_KEY = 13;
	public final static int MESSAGE_READER_CHECK_TAG_AB_KEY = 14;
	public final static int MESSAGE_READER_WRITE_TAG_SECTOR_DATA = 16;
	public final static int MESSAGE_READER_READ_TAG_SECTOR_DATA = 17;
	public final static int MESSAGE_READER_READ_TAG_ALL_DATA = 18;
	/**
	 * The ultralight codes are 54, 55, 64 and 65, not contiguous with the others;
	 * fillUltralightFrame picks the fields it sends by matching these values.
	 */
	public final static int MESSAGE_READER_READ_ULTRALIGHT_1K = 55;
	public final static int MESSAGE_READER_WRITE_ULTRALIGHT_1K = 54;
	public final static int MESSAGE_READER_WRITE_ULTRALIGHT = 64;
	public final static int MESSAGE_READER_READ_ULTRALIGHT = 65;	
	public final static int MESSAGE_RUN_IR_DEVICE = 69;

	/**
	 * Reported as status when the loop ended without a valid reply, for example because running
	 * was cleared or the recorder failed to start.
	 */
	public final static byte STATUS_FAIL = -1;
	
	/**
	 * Created eagerly at class load; getInstance hands out this one object, whose fields every
	 * task uses.
	 */
	private static SmcNfcDevice305 instance = new SmcNfcDevice305();
	/**
	 * Cache of the modulated frame samples; fillCommandFrame and fillUltralightFrame set it to
	 * null so sendFrame modulates a new frame once and then reuses it on every resend.
	 * buildPulseFrame fills it directly for startPlayback.
	 */
	private static short[] toneSamples;
	private Handler handler;
	private AudioTrack track = null;
	private AudioRecord recorder = null;
	/**
	 * 28-byte command frame: byte 0 is 2, byte 1 the key sum, bytes 2 to 17 a 16-byte key, 18 the
	 * key type, 22 the command, 23 to 26 the preamble, 27 is 3; bytes not set for a command keep
	 * the random fill.
	 */
	private byte[] sendBuffer = new byte[28];
	/**
	 * 64-byte frame: byte 0 is 2, 1 to 7 the uid, key bytes from 8, 56, 57 and 61 the first three
	 * preamble bytes, 58 start page or key type, 59 page count, 60 key sum, 62 command, 63 is 3.
	 */
	private byte[] ultralightBuffer = new byte[64];
	/**
	 * Reply of 24 bytes: callers read the uid from 0 to 6 or data from 0 to 15, sign at 16,
	 * version at 17 and 18, status at 19, battery at 22, and byte 23 must be 3.
	 */
	private byte[] receiveBuffer = new byte[24];
	/**
	 * Volatile because it is set on the caller's thread and read by worker threads inside
	 * receiveFrame and the send loops; clearing it is the only way a waiting task stops.
	 */
	private volatile boolean running = false;
	/**
	 * Set inside each task's execute before the frame is filled; the fill methods and
	 * buildPulseFrame read it to pick fields and write the command byte.
	 */
	private int commandCode = 0;
	/**
	 * Replaced by reference with the caller's array in key commands; fill methods copy its whole
	 * length, so a 16-byte key fits the layouts above.
	 */
	private byte[] keyData = new byte[16];
	/**
	 * fillUltralightFrame copies exactly seven bytes from this array, so a uid passed to the
	 * ultralight writes needs at least seven bytes.
	 */
	private byte[] uid = new byte[7];
	private byte keyType;
	private byte pageCount;
	private byte startPage;
	/**
	 * Copied into the frames as given: all four bytes into sendBuffer, the first three into
	 * ultralightBuffer.
	 */
	private byte[] preamble = {(byte) 0x68, 0x66, 0x66, 0x66};
	/**
	 * Chooses sine tones (TYPE_FSK63) or square tones (TYPE_FSK42) in modulateBits.
	 */
	private int waveType = 0;
	private Random random = new Random();
	/**
	 * Pulse lengths in stereo frames for the IR train; buildPulseFrame reads the last entry, so at
	 * least one is needed.
	 */
	private short[] pulseWidths;
	/**
	 * When true the first IR pulse is at -32768 instead of 32767.
	 */
	boolean invertPhase;
	private byte irHeader1;
	private byte irHeader2;
	private byte repeatCount;

	public final static int TYPE_FSK63 = 0;
	public final static int TYPE_FSK42 = 1;
	
	static {
		// path of a recording dump; it is built but not used
		String filePath = Environment.getExternalStorageDirectory().getPath() + "/recordDataSMC305" + Build.BRAND + "_"
				+ Build.DEVICE + "_" + Build.MODEL + ".pcm";
	}

	/**
	 * Returns the shared instance created at class load; there is no lazy creation or locking.
	 */
	public static SmcNfcDevice305 getInstance()
	{
		return instance;
	}
	
	/**
	 * Ids start at 1 and grow by one per TaskThread constructed; the constructor runs on the
	 * thread calling a start method.
	 */
	protected static int max_thread_id = 1;
	/**
	 * Holds each running task by id; an entry is added before the thread starts and removed by the
	 * thread itself at the end of execute.
	 */
	protected Map<Integer, TaskThread> m_threads = Collections.synchronizedMap(new HashMap<Integer, TaskThread>());
	
	/**
	 * Base of every worker: it takes the next id when constructed and, once started, waits briefly
	 * and then runs execute.
	 */
	abstract class TaskThread extends Thread {
		public volatile Integer threadId = null;

		TaskThread() {
			this.threadId = SmcNfcDevice305.max_thread_id;
			SmcNfcDevice305.max_thread_id++;
		}

		@Override
		public void run() {

			try {
				// A 10 ms pause before execute; an interrupt during it is ignored and execute
				// still runs.
				sleep(10);
			} catch (Exception e) {
			}

			execute();
		}

		public abstract void execute();
	}

	/**
	 * Must be set before any task finishes, since every execute calls sendMessage on it; messages
	 * arrive on the Handler's own thread.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Only clears running: a looping task leaves receiveFrame, calls stopAudio and posts its
	 * message with STATUS_FAIL.
	 */
	public void relesetDevice() {
		this.running = false;		
	}
	
	/**
	 * Read by modulateBits, so it applies to the next frame modulated; a frame already cached in
	 * toneSamples keeps its old shape until a fill method clears the cache.
	 */
	public void setWaveType(int type) {
		this.waveType = type;		
	}
	
	/**
	 * Opens the microphone at 44100 Hz mono 16-bit with twice the minimum buffer. Returns false
	 * and clears running only when startRecording throws. The recorder stays open until stopAudio.
	 */
	private boolean startRecorder() {
		// The minimum buffer is doubled for headroom; receiveFrame drains the recorder in a loop,
		// so this buffer need not hold a whole read.
		int bufSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT) << 1;
		recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufSize);
		try {
			recorder.startRecording();
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Task loops call startRecorder without checking its result; clearing running here makes
		// them stop at their first running check and report STATUS_FAIL.
		running = false;
		return false;
	}
	
	/**
	 * Blocking probe run on the caller's thread: it plays a short square burst through a static
	 * track while recording 12000 samples, then releases both and looks for a held positive level
	 * followed by a held negative one. It does not set running, but its stopAudio call clears it
	 * and releases the shared track and recorder.
	 */
	public boolean CheckNfcDevice() {
		int i, j, k, n, sample_index;
		boolean bTagRead = false;
		// 36000 samples leaves room past the 12000 recorded, so the edge search below can look up
		// to 19 samples beyond its last start index without leaving the array.
		short[] pRecBuf = new short[18000 << 1];
		short[] data = new short[80 << 2];

		Arrays.fill(data, (short)0);

		if (!startRecorder()) {
			recorder.release();
			recorder = null;
			return false;
		}

		// Each inner iteration writes a stereo pair, full scale on the first channel and 0 on the
		// second, and moves n by 2. Four runs of 10 pairs give 10 high, 10 low, 10 high, 10 low
		// frames: two cycles of a 2205 Hz square wave in 80 shorts. n then equals 80, so the outer
		// loop ends after one pass and the remaining 240 shorts stay silent.
		n = 0;
		while (n < 80) {
			for (j = 0; j < 10; ++j, ++n) {
				data[n] = 32767;
				++n;
				data[n] = 0;
			}
			for (j = 0; j < 10; ++j, ++n) {
				data[n] = -32768;
				++n;
				data[n] = 0;
			}
			for (j = 0; j < 10; ++j, ++n) {
				data[n] = 32767;
				++n;
				data[n] = 0;
			}
			for (j = 0; j < 10; ++j, ++n) {
				data[n] = -32768;
				++n;
				data[n] = 0;
			}
		}

		// 640 bytes is 320 shorts, the full length of data; a static track has to hold everything
		// it will play.
		int bufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO,
														AudioFormat.ENCODING_PCM_16BIT);
		if (bufSize < 640) {
			bufSize = 640;
		} 
		track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
								AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STATIC);
		if (track == null) {
			return false;
		}
		
		track.setStereoVolume(1.0F, 1.0F);

		// In static mode the whole pattern is written before play is called.
		track.write(data, 0, data.length);

		try {
			track.play();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// 12000 mono samples is about 272 ms at 44100 Hz; read may return fewer samples than
		// asked, so the loop keeps reading at the next offset until the total is reached.
		n = 12000;
		for (sample_index = 0;;) {
			int len = recorder.read(pRecBuf, sample_index, n - sample_index);
			sample_index += len;
			if (sample_index >= n) {
				break;
			}
		}

		// Recording is complete, so both audio objects are released before the analysis.
		stopAudio();

		// Scans every recorded sample above 500 as a possible start of the burst's high half.
		for (i = 0; i < n; ++i) {
			if (pRecBuf[i] > 500) {
				// positive edge
				for (j = i + 1; j < i + 10; ++j) {
					if (pRecBuf[j] < -500) {
						// negative edge.
						break;
					}
				}

				// j stops at the first sample below -500 among the next nine, or at i+10; more
				// than i+5 means none of the five samples after i was below -500, so the positive
				// level was held.
				if (j > i + 5) {
					// positive level reached.
					for (k = j + 1; k < j + 10; ++k) {
						if (pRecBuf[k] > -500) {
							break;
						}
					}
										
					// k stops at the first sample above -500 after j; more than j+5 means samples
					// j+1 to j+5 all stayed at or below -500. Example: samples i to i+6 high, i+7
					// to i+12 below -500 gives j = i+7 and k at least i+13, so the burst is
					// detected.
					if (k > j + 5) {
						// negative level reached.
						bTagRead = true;
						break;
					}
				}
			}
		}
		SystemClock.sleep(250);

		return bTagRead;
	}

	/**
	 * Rebuilds sendBuffer for the current commandCode, keyType and keyData, and clears toneSamples
	 * so the next sendFrame modulates the new frame.
	 */
	static void fillCommandFrame(SmcNfcDevice305 obj) {
		boolean bHasKey = false;
		boolean bHasETM = false;

		toneSamples = null;

		// Random fill first, so every byte the command does not set carries random data rather
		// than leftovers from an earlier frame.
		obj.random.nextBytes(obj.sendBuffer);

		obj.sendBuffer[0] = (byte) 2;
		//frame type
		obj.sendBuffer[22] = (byte) obj.commandCode;

		for (int i = 0; i < obj.preamble.length; ++i) {
			obj.sendBuffer[23 + i] = obj.preamble[i];
		}

		obj.sendBuffer[27] = (byte) 3;

		// Key-carrying commands send the key, its sum and the key type; read commands send only
		// the key type; UID, read-all and any code not listed, such as the battery query, send
		// only the fixed bytes.
		switch (obj.commandCode) {
		case MESSAGE_TAG_GET_UID:
		case MESSAGE_READER_GET_TAG_UID:
		case MESSAGE_TAG_READ_ALL_DATA:
		case MESSAGE_READER_READ_TAG_ALL_DATA:
			break;
		case MESSAGE_TAG_SET_AB_KEY:
		case MESSAGE_TAG_CHECK_AB_KEY:
		case MESSAGE_TAG_WRITE_DATA:
		case MESSAGE_READER_WRITE_TAG_DATA:
		case MESSAGE_READER_SET_TAG_AB_KEY:
		case MESSAGE_READER_CHECK_TAG_AB_KEY:
			bHasKey = true;
			bHasETM = true;
			break;
		case MESSAGE_TAG_READ_DATA:
		case MESSAGE_READER_READ_TAG_DATA:
		case MESSAGE_TAG_READ_SECTOR_DATA:
		case MESSAGE_READER_READ_TAG_SECTOR_DATA:
			bHasETM = true;
			break;
		}

		// The sum wraps in a byte: sixteen key bytes of 0x10 add up to 256, stored as 0. A 16-byte
		// key fills indices 2 to 17 and stops before the key type at 18.
		if (bHasKey && obj.keyData != null) {
			byte sum = 0;

			for (int i = 0; i < obj.keyData.length; ++i) {
				sum += obj.keyData[i];
				obj.sendBuffer[2 + i] = obj.keyData[i];
			}

			obj.sendBuffer[1] = sum;
		}

		if (bHasETM) {
			obj.sendBuffer[18] = obj.keyType;
		}
	}
	
	/**
	 * Rebuilds the 64-byte frame for ultralight reads and writes and for sector writes, and clears
	 * toneSamples so sendFrame modulates it again.
	 */
	static void fillUltralightFrame(SmcNfcDevice305 obj) {
		boolean hasUid = false;
		boolean hasKey = false;
		boolean hasPage = false;
		boolean hasKeyData = false;

		toneSamples = null;

		obj.random.nextBytes(obj.ultralightBuffer);

		obj.ultralightBuffer[0] = (byte) 2;
		// The command and the terminator 3 sit in the last two bytes, after the random fill.
		obj.ultralightBuffer[62] = (byte) obj.commandCode;
		obj.ultralightBuffer[63] = (byte) 3;

		switch (obj.commandCode) {
		case MESSAGE_READER_WRITE_ULTRALIGHT:
		case MESSAGE_READER_WRITE_ULTRALIGHT_1K:
			hasKey = true;
			hasPage = true;
			hasUid = true;
			break;
		case MESSAGE_READER_READ_ULTRALIGHT:
		case MESSAGE_READER_READ_ULTRALIGHT_1K:
			hasPage = true;
			break;
		case MESSAGE_TAG_WRITE_SECTOR_DATA:
		case MESSAGE_READER_WRITE_TAG_SECTOR_DATA:
			hasKey = true;
			hasKeyData = true;
			break;
		}

		// Exactly seven uid bytes go into indices 1 to 7, whatever the array's length.
		if (hasUid && obj.uid != null) {
			for (int i = 0; i < 7; ++i) {
				obj.ultralightBuffer[1 + i] = obj.uid[i];
			}
		}

		// Only three of the four preamble bytes are placed, at 56, 57 and 61, around the page and
		// key-sum fields.
		obj.ultralightBuffer[56] = obj.preamble[0];
		obj.ultralightBuffer[57] = obj.preamble[1];
		obj.ultralightBuffer[61] = obj.preamble[2];

		// No command sets both hasPage and hasKeyData, so index 58 holds either the start page or
		// the key type, never both.
		if (hasPage) {
			obj.ultralightBuffer[58] = obj.startPage;
			obj.ultralightBuffer[59] = obj.pageCount;
		}

		// Sector writes put the key type where the ultralight commands put the start page.
		if (hasKeyData) {
			obj.ultralightBuffer[58] = obj.keyType;
		}

		// Key bytes start at index 8; a 16-byte key ends at 23, and up to 48 bytes fit before
		// index 56. The wrapped byte sum goes to index 60.
		if (hasKey && obj.keyData != null) {
			byte sum = 0;

			for (int i = 0; i < obj.keyData.length; ++i) {
				sum += obj.keyData[i];
				obj.ultralightBuffer[8 + i] = obj.keyData[i];
			}

			obj.ultralightBuffer[60] = sum;
		}
	}

	/**
	 * Sends one frame: wraps the packet with a lead-in and tail, modulates it once per new frame,
	 * and writes the samples to a streaming track that later calls reuse.
	 */
	static void sendFrame(SmcNfcDevice305 obj, byte[] packet, int repeat) {
		byte[] buf = new byte[packet.length + 12 + 2];

		Arrays.fill(buf, (byte)0xFF);

		// Eleven 0xFF bytes, then 0x3F, then the packet, then two 0xFF bytes; for the 28-byte
		// sendBuffer that makes 42 bytes, 336 bits.
		buf[11] = 0x3F;
		for (int i = 0; i < packet.length; ++i) {
			buf[i + 12] = packet[i];
		}

		// the modulated frame is kept until the next frame is filled
		if (toneSamples == null) {
			toneSamples = obj.modulateBits(buf, 1);
		}

		// The streaming track is made on first use and kept across sends until stopAudio releases
		// it; its buffer holds at least one whole frame, because toneSamples.length × 2 is its
		// size in bytes.
		if (obj.track == null) {
			int bufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO,
					AudioFormat.ENCODING_PCM_16BIT);
			if (bufSize < (toneSamples.length << 1)) {
				bufSize = toneSamples.length << 1;
			}
			obj.track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
									AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
			obj.track.play();
			obj.track.setStereoVolume(1.0F, 1.0F);
		}

		// In stream mode write blocks until the samples are queued, which paces each send in the
		// task loop.
		Log.i("SmcNfcDevice304A", "track.write size = " + obj.track.write(toneSamples, 0, toneSamples.length));
	}
	
	/**
	 * Builds the IR playback buffer in toneSamples: an FSK header frame, 2400 silent frames, then
	 * a train of full-scale pulses, one per width, repeated repeatCount times and closed by a
	 * ramp. Returns the number of shorts used, which startRunIrDevice turns into a playback time.
	 */
	static int buildPulseFrame(SmcNfcDevice305 obj) {

		obj.random.nextBytes(obj.sendBuffer);
		obj.sendBuffer[0] = (byte) 2;
		// The two header bytes appear twice, at 2 to 5; the command goes at 22 and the terminator
		// 3 at 23, so bytes 24 to 27 stay random.
		obj.sendBuffer[2] = obj.irHeader1;
		obj.sendBuffer[3] = obj.irHeader2;
		obj.sendBuffer[4] = obj.irHeader1;
		obj.sendBuffer[5] = obj.irHeader2;

		obj.sendBuffer[22] = (byte) obj.commandCode;
		obj.sendBuffer[23] = (byte) 3;

		// The lead-in here is a single 0xFF and 0x3F, shorter than sendFrame's; 28 + 4 = 32 bytes,
		// 256 bits.
		byte[] buf = new byte[obj.sendBuffer.length + 2 + 2];
		Arrays.fill(buf, (byte)0xFF);

		buf[1] = 0x3F;
		for (int i = 0; i < obj.sendBuffer.length; ++i) {
			buf[i + 2] = obj.sendBuffer[i];
		}

		// The FSK part keeps modulateBits' layout: tones on odd indices after 882 silent shorts.
		short[] pulses = obj.modulateBits(buf, 1);
		int len = 0;

		for (int i = 0; i < obj.pulseWidths.length; ++i) {
			len += obj.pulseWidths[i];
		}
		// Frames needed: all widths × repeatCount, plus two last widths for the ramp, plus a
		// 2400-frame gap; doubled for stereo and added to the FSK length. Example: widths {100,
		// 50}, repeatCount 2 gives 300 + 200 + 2400 = 2900 frames, 5800 shorts.
		len = (len * obj.repeatCount + (obj.pulseWidths[obj.pulseWidths.length - 1] << 1) + 2400);
		len = len << 1;
		len = len + pulses.length;
		toneSamples = new short[len];
		Arrays.fill(toneSamples, (short)0);

		int j;
		for (j = 0; j < pulses.length; ++j) {
			toneSamples[j] = pulses[j];
		}

		// Pulses start 4800 shorts (2400 frames, about 54 ms) after the FSK samples, at an odd
		// index, so they share the second channel with the header.
		int k = pulses.length + 4800 + 1;

		short sample;

		// (short) 0xFFFF8000 is -32768; invertPhase chooses the level of the first pulse.
		if (obj.invertPhase) {
			sample = (short)0xFFFF8000;
		} else {
			sample = 32767;
		}

		// Each width writes that many frames at the current level and then flips the level; the
		// final repetition leaves out the last width.
		for (int i = 0; i < obj.repeatCount; ++i) {		
			len = obj.pulseWidths.length;
			if (i == obj.repeatCount - 1) {
				len -= 1; // remove the last space
			}
			for (j = 0; j < len; ++j) {
				for (int m = 0; m < obj.pulseWidths[j]; ++m) {
					toneSamples[k] = sample;
					k += 2;
				}

				if (sample == 0x00007FFF) {
					sample = (short)0xFFFF8000;
				} else {
					sample = 32767;
				}
			}
		}
		
		// ramp the last level down towards zero
		len = (obj.pulseWidths[j] * 3);		
		// j ends at pulseWidths.length - 1, so the ramp lasts three times the last width: the
		// left-out width plus the two widths reserved in the size, which uses up the buffer
		// exactly. It starts at the level the left-out width would have had.
		short prev = sample;

		for (int i = 0; i < len; ++i) {
			// Linear steps from the level toward zero; the loop stops if a step would change sign.
			short next = (short) (sample - i * sample / len);

			if (prev * next < 0) {
				break;
			}

			toneSamples[k] = next;
			k += 2;
			prev = next;
		}

		// k is the odd index after the last written frame, so k - 1 is the count of shorts in use.
		return k - 1;
	}
	
	/**
	 * Replaces any open track, including a streaming one from sendFrame, with a static track sized
	 * to all of toneSamples.
	 */
	static void startPlayback(SmcNfcDevice305 obj) {
		if (obj.track != null) {
			obj.track.stop();
			obj.track.flush();
			obj.track.release();
			obj.track = null;
		}
		int bufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);
		// toneSamples.length × 2 is its size in bytes; a static track must hold everything it
		// plays.
		if (bufSize < (toneSamples.length << 1)) {
			bufSize = toneSamples.length << 1;
		}
		obj.track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
								AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STATIC);

		if (obj.track != null) {
			obj.track.setStereoVolume(1.0F, 1.0F);
			// Static mode needs the data written before play.
			obj.track.write(toneSamples, 0, toneSamples.length);			
			try {
				obj.track.play();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns bytes into stereo PCM with FSK: each bit becomes a burst of one of two tones on the
	 * second channel, with silence around the frame.
	 */
	private short[] modulateBits(byte[] packet, int repeat) {
		// (length × 44100) << 3 / 600 is the frame count at 600 bits per second, 73.5 frames per
		// bit, plus 882 and 100 spare frames; data holds stereo pairs, so it is twice that.
		// Example: 42 bytes give 336 bits, 24696 + 982 = 25678 frames, 51356 shorts. Each bit
		// actually takes 74 frames; the spare frames cover that for the frame lengths used here,
		// at most 78 bytes.
		int t = (packet.length * 44100 << 3) / 600 + 882 + 100;
		short[] data = new short [t << 1];
		double phase = 0.0;
		double step;
		double t2;
		int d;
		int k;

		Arrays.fill(data, (short)0);

		// 882 shorts is 441 frames, 10 ms of silence; an odd start with steps of 2 puts every tone
		// sample on the second channel and leaves the first at zero.
		k = 882 + 1; // leading silence
		for (int i = 0; i < repeat; ++i) {
			for (int j = 0; j < packet.length; ++j) {
				// Bits go out least significant first; d shifts right once per bit.
				d = packet[j];

				for (int b = 0; b < 8; ++b) {
					if ((d & 0x1) != 0) {
						// 1 bit: 6 cycles of 3600 Hz
						step = 0.5129130863003744; 
						t2 = 37.69911184307752;

					} else {
						// 0 bit: 3 cycles of 1800 Hz
						step = 0.2564565431501872; 
						t2 = 18.84955592153876;
					}

					// Both tones span the same time: 12π in steps of 2π·3600/44100 or 6π in steps
					// of 2π·1800/44100, each 74 iterations, so every bit lasts 74 frames, about
					// 1.68 ms.
					for (phase = 0.0; phase < t2; phase += step) {
						// The square form keeps only the sign; at phase 0 the sine is 0, so the
						// first sample of each bit is -32768.
						if (waveType == TYPE_FSK42) { 
							if ((short)(Math.sin(phase) * 32767.0) > 0) {
								data[k] = 32767;
							} else {
								data[k] = (short)0xFFFF8000;
							}
						} else {
							data[k] = (short)(Math.sin(phase) * 32767.0);
						}
						k += 2;
					}

					d = d >> 1;
				}

			}
			// Adds 441 silent frames between repeats.
			k += 882;
		}

		return data;
	}

	/**
	 * Reads microphone audio and searches it for a reply: a start signal of four short cycles,
	 * then a long cycle, then bits coded as runs of long or short cycles. It returns true and
	 * fills data once a complete frame with the right first and last bytes is decoded, and false
	 * when the sample budget runs out or running is cleared.
	 */
	static boolean receiveFrame(SmcNfcDevice305 obj, int packetSize, byte[] data, int readSize) {
		// timeEnd is a budget of 61740 samples, 1.4 s at 44100 Hz. Callers pass 0 (replaced by
		// 61740), 88200 or 110250, each at least the budget, so one full read exhausts it and only
		// one chunk is decoded unless running is cleared during the read.
		int timeEnd = 61740;

		if (readSize <= 0) {
			readSize = 61740;
		}
		short[] leftChannel = new short[readSize];
		// On air a frame is one leading byte plus packetSize bytes; only the packetSize bytes
		// after the leading one are copied to data.
		int frameSize = packetSize + 1;
		byte[] buf = new byte[frameSize];

		int recvWidth = 0;
		boolean bStartSignalDone = false;
		boolean bFrameStart = false;
		boolean bPositive = false;
		byte StartSignalNum = 0;
		boolean bLastShort = false;
		int levelCount = 0;
		byte btRecvBit = 0;
		int recvByteNum = 0;
		int recvBitNum = 0;

		// Decoder state is declared outside this loop, so a frame could continue across chunks;
		// bSignalGet is the exception and restarts with each pass.
		while (timeEnd > 0 && obj.running) {
			int recvSize;

			for (recvSize = 0; recvSize < readSize && obj.running;
					recvSize += obj.recorder.read(leftChannel, recvSize, readSize - recvSize)) {
			}

			// The budget drops by what was actually read, which is less than readSize only when
			// running was cleared mid-read.
			timeEnd -= recvSize;

			short[] leftChannel_pre = new short[readSize];
			leftChannel_pre[0] = leftChannel[0];

			// smooth the signal: each sample is averaged with its smoothed predecessor
			for (int i = 1; i < readSize; ++i) {
				// The average is taken in int before the cast, so it cannot overflow; the low-pass
				// damps single-sample spikes before the crossing search.
				leftChannel[i] = (short) ((leftChannel[i] + leftChannel[i - 1]) / 2);
			}

			// Two passes over the same chunk, the first locking onto a rising strong edge and the
			// second onto a falling one, so a reply is found in either polarity.
			for (int m = 0; m < 2; ++m) {
				// first pass starts with positive, second with negative
				boolean step1 = (m % 2) == 0;

				short from = leftChannel[0];
				boolean bSignalGet = false;

				for (int i = 0; i < recvSize; ++i) {
					short to = leftChannel[i];

					// Labeled block: break next skips the rest of this sample's handling but still
					// runs from = to below it.
					next:
					{
						if (bSignalGet) {
							++recvWidth;

							// bPositive names the next awaited crossing and flips at each one;
							// width is judged only when bPositive equals step1, once per full
							// cycle, so recvWidth is a whole period in samples.
							if (!bStartSignalDone) {
								// count the start signals
								if (bPositive ? (to >= 0 && from < 0) : (to <= 0 && from > 0)) {
									if (bPositive == step1) {
										// Periods of 7 to 16 samples (about 2.8 to 6.3 kHz) count
										// toward the start signal, and four of them complete it;
										// any other period drops the signal until a new strong
										// edge.
										if (recvWidth < 17 && recvWidth > 6) {
											++StartSignalNum;
											if (StartSignalNum >= 4) {
												btRecvBit = -1;
												bStartSignalDone = true;
											}
										} else {
											bSignalGet = false;
										}
										recvWidth = 0;
									}
									bPositive = !bPositive;
								}
							} else if (bFrameStart) {
								// Here the flip happens first, so bPositive != step1 below is the
								// same once-per-cycle test as above.
								if (bPositive ? (to >= 0 && from < 0) : (to < 0 && from >= 0)) {
									bPositive = !bPositive;

									if (bPositive != step1) {
										// Periods of 18 to 38 samples count as long, 17 or fewer
										// as short; anything over 38 ends the signal.
										if (recvWidth <= 38) {
											if (recvWidth > 17) {
												// Runs follow modulateBits: a 0 bit is three long
												// cycles and a 1 bit is six short ones. A long cycle
												// after a short run emits a 1 if at least five short
												// cycles were counted, and otherwise drops the
												// partial run. Bits enter at the top of btRecvBit,
												// so the first received ends as bit 0, matching the
												// order they are sent in.
												if (bLastShort) {
													if (levelCount < 5) {
														levelCount = 1;
														bLastShort = false;
														recvWidth = 0;
														break next;
													}
													btRecvBit = (byte) ((btRecvBit >> 1) | 0x80);
													levelCount = 1;
													bLastShort = false;
												} else {
													// Long after long: the third in a row emits a 0 and
													// resets the count to 0. Example: frame start sets
													// levelCount to 1, and two more long cycles bring it
													// to 3, giving one 0 bit.
													++levelCount;
													if (levelCount < 3) {
														recvWidth = 0;
														break next;
													}
													btRecvBit = (byte) ((btRecvBit >> 1) & 0x7F);
													levelCount = 0;
												}
											} else if (!bLastShort) {
												// First short cycle after long ones: if at least two
												// long cycles were counted, a 0 is emitted for them;
												// otherwise the short run just starts at 1.
												if (levelCount < 2) {
													levelCount = 1;
													bLastShort = true;
													recvWidth = 0;
													break next;
												}
												btRecvBit = (byte) ((btRecvBit >> 1) & 0x7F);
												levelCount = 1;
												bLastShort = true;
											} else {
												// Short after short: the sixth in a row emits a 1
												// and resets the count to 0.
												++levelCount;
												if (levelCount < 6) {
													recvWidth = 0;
													break next;
												}
												btRecvBit = (byte) ((btRecvBit >> 1) | 0x80);
												levelCount = 0;
											}
										} else {
											// end of receive
											bSignalGet = false;
										}

										// Every eight bits make a byte, which is stored even when
										// the signal has just been dropped.
										++recvBitNum;
										if (recvBitNum >= 8) {
											// A first byte other than 60 drops the signal. Once
											// frameSize bytes are in, the frame is accepted only
											// with 60 first and 3 last, so the last byte copied to
											// data is 3 on every success.
											if (recvByteNum == 0 && btRecvBit != 60) {
												bSignalGet = false;
											}
											buf[recvByteNum++] = btRecvBit;
											if (recvByteNum >= frameSize) {
												if (buf[0] == 60 && buf[recvByteNum - 1] == 3) {
													for (int n = 0; n < packetSize; ++n) {
														data[n] = buf[n + 1];
													}
													return true;
												}
												bSignalGet = false;
											}
											btRecvBit = 0;
											recvBitNum = 0;
										}
										recvWidth = 0;
									}
								}
							} else if (bPositive ? (to >= 0 && from < 0) : (to < 0 && from >= 0)) {
								// Between start signal and frame: shorter cycles keep waiting, a
								// period of 18 to 38 samples starts the frame and counts as its
								// first long cycle, and longer ones drop the signal.
								if (bPositive == step1) {
									if (recvWidth > 38) {
										bSignalGet = false;
									} else if (recvWidth > 17) {
										// a long level after the start signals begins the frame
										levelCount = 1;
										bFrameStart = true;
										bLastShort = false;
										btRecvBit = 0;
										recvByteNum = 0;
										recvBitNum = 0;
									}
									recvWidth = 0;
								}
								bPositive = !bPositive;
							}
						} else if (step1 ? (to >= 0 && from < 0 && to - from > 500)
								: (to <= 0 && from > 0 && from - to > 500)) {
							// strong edge: start detecting a new signal
							bPositive = !step1;
							// A new strong edge resets every counter and begins a fresh
							// start-signal search; bPositive is set so the opposite crossing is
							// awaited next.
							levelCount = 0;
							bSignalGet = true;
							bStartSignalDone = false;
							bFrameStart = false;
							StartSignalNum = 0;
							bLastShort = false;
							recvByteNum = 0;
							recvBitNum = 0;
							recvWidth = 0;
						}
					}

					from = to;
				}
			}
		}

		return false;
	}

	/**
	 * Releases the track first, then stops and releases the recorder; nulling both fields makes
	 * the next sendFrame or startRecorder create new objects. Clearing running also ends any task
	 * still looping.
	 */
	private void stopAudio() {
		if (track != null) {
			try {
				track.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			track.release();
			track = null;
		}

		if (recorder != null) {
			// stop is called again until the state reads STOPPED, and a failing stop is only
			// logged.
			while (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
				try {
					recorder.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			
			recorder.release();
			recorder = null;
		}

		running = false;
	}

	// get tag uid.
	public int startTagGetUID() {
		// running is set on the caller's thread before the task starts, so a relesetDevice or
		// stopMessage made after this returns ends the loop.
		running = true;

		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				Log.d("SmcNfcDevice304A", "startTagGetUID start, thread id=" + this.threadId.toString());

				// These fields are set on the worker thread after its 10 ms pause, on the shared
				// instance, so any other task started meanwhile writes the same fields.
				_this.commandCode = MESSAGE_TAG_GET_UID;
				fillCommandFrame(_this);
				boolean result = false;
				
				// Its result is not checked here; on failure running is already false, so the loop
				// below ends at once.
				_this.startRecorder();
				
				// Each round resends the cached tones and then listens for up to 61740 samples,
				// about 1.4 s; only a valid reply or a cleared running flag ends the loop.
				for (;;) {
					if (!_this.running) {
						break;
					}

					sendFrame(_this, _this.sendBuffer, 1);
					
					// readSize 0 selects the default 61740-sample read.
					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						// receiveFrame only returns true when this last byte is already 3.
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;
						}
					}
				}

				_this.stopAudio();
				Message message = new Message();		
				MsgTagUID obj = new MsgTagUID();
				obj.msgId  = this.threadId;
				obj.uid = new byte[7];
				for (int i = 0; i < obj.uid.length; ++i) {
					obj.uid[i] = _this.receiveBuffer[i];
				}
				// On failure the status is STATUS_FAIL, while uid, version and battery still come
				// from receiveBuffer, which holds the last successful reply or zeros.
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				// The two bytes form hex digits that are then parsed as decimal: 0x01 and 0x05
				// give "00105" and version 105. A byte like 0x1A gives "01A05", parseInt throws,
				// and version keeps its default.
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				// Copied as a signed byte.
				obj.batteryValue = _this.receiveBuffer[22];
				Log.d("SmcNfcDevice304A", "startTagGetUID uid=" + CommonUtil.BytesToHexString(obj.uid));
				message.obj = obj;
				message.what = MESSAGE_TAG_GET_UID;
				
				// Handler must have been set before this point.
				_this.handler.sendMessage(message);
				
				// The task removes its own entry after posting, so m_threads lists only tasks that
				// have not finished.
				_this.m_threads.remove(this.threadId);
			}
		};

		// Added before start so the entry exists when execute removes it.
		m_threads.put(task.threadId, task);
		
		task.start();

		// Same id as msgId in the posted message, so the caller can match the reply.
		return task.threadId;
	}

	// config tag AB key
	public int startTagSetABKey(final byte keyType, final byte[] keyData) {
		// keyData is kept by reference and copied into sendBuffer from index 2, with its byte sum
		// at 1 and keyType at 18.
		running = true;

		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_TAG_SET_AB_KEY;
				_this.keyType = keyType;
				_this.keyData = keyData;
				fillCommandFrame(_this);
				boolean result = false;
				
				_this.startRecorder();
				
				for (;;) {
					if (!_this.running) {
						break;
					}
					sendFrame(_this, _this.sendBuffer, 1);
					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;							
						}
					}
				}

				_this.stopAudio();
				
				Message message = new Message();
				MsgTagSetABKey obj = new MsgTagSetABKey();
				obj.msgId = this.threadId;
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = _this.receiveBuffer[22];
				message.obj = obj;
				message.what = MESSAGE_TAG_SET_AB_KEY;
				
				_this.handler.sendMessage(message);		
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	// check tag A or B key.
	public int startTagCheckABKey(final byte keyType, final byte[] keyData) {
		// Same frame layout and reply handling as the set-key task; only the command byte differs.
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_TAG_CHECK_AB_KEY;
				_this.keyType = keyType;
				_this.keyData = keyData;
				fillCommandFrame(_this);
				boolean result = false;
				
				_this.startRecorder();
				
				for (;;) {
					if (!_this.running) {
						break;
					}

					sendFrame(_this, _this.sendBuffer, 1);
					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;							
						}
					}
				}

				_this.stopAudio();
				
				Message message = new Message();
				MsgTagCheckABKey obj = new MsgTagCheckABKey();
				obj.msgId  = this.threadId;
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = _this.receiveBuffer[22];

				message.obj = obj;
				message.what = MESSAGE_TAG_CHECK_AB_KEY;
				
				_this.handler.sendMessage(message);		
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	// tag write data
	public int startTagWriteData(final byte keyType, final byte[] keyData) {
		// The write command sends keyData and keyType the same way as the key commands.
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_TAG_WRITE_DATA;
				_this.keyType = keyType;
				_this.keyData = keyData;
				fillCommandFrame(_this);
				boolean result = false;
				
				_this.startRecorder();
				
				for (;;) {
					if (!_this.running) {
						break;
					}

					sendFrame(_this,  _this.sendBuffer, 1);
					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;							
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgTagWriteData obj = new MsgTagWriteData();
				obj.msgId  = this.threadId;
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = _this.receiveBuffer[22];

				message.obj = obj;
				message.what = MESSAGE_TAG_WRITE_DATA;
				
				_this.handler.sendMessage(message);
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	// tag read data
	public int startTagReadData(final byte keyType) {
		// Reads set only keyType; keyData left from an earlier call is not copied, because
		// fillCommandFrame sets no key flag for this command.
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_TAG_READ_DATA;
				_this.keyType = keyType;
				fillCommandFrame(_this);
				boolean result = false;
				
				_this.startRecorder();
				
				for (;;) {
					if (!_this.running) {
						break;
					}

					sendFrame(_this, _this.sendBuffer, 1);
					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;							
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgTagReadData obj = new MsgTagReadData();
				obj.msgId  = this.threadId;
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = _this.receiveBuffer[22];
				obj.data = new byte[16];
				for (int i = 0; i < obj.data.length; ++i) {
					obj.data[i] = _this.receiveBuffer[i];
				}
				// Read replies carry 16 data bytes at 0 to 15, a sign byte at 16, version at 17
				// and 18, status at 19 and battery at 22.
				obj.sign = _this.receiveBuffer[16];

				message.obj = obj;
				message.what = MESSAGE_TAG_READ_DATA;
				
				_this.handler.sendMessage(message);
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	/**
	 * Same frame and reply layout as startTagGetUID, with command 10.
	 */
	public int startReaderGetTagUID() {
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_GET_TAG_UID;
				fillCommandFrame(_this);
				boolean result = false;
				
				_this.startRecorder();
				
				for (;;) {
					if (!_this.running) {
						break;
					}

					sendFrame(_this, _this.sendBuffer, 1);

					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;							
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderGetTagUID obj = new MsgReaderGetTagUID();											
				obj.msgId  = this.threadId;
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = _this.receiveBuffer[22];
				obj.uid = new byte[7];
				for (int i = 0; i < obj.uid.length; ++i) {
					obj.uid[i] = _this.receiveBuffer[i];
				}

				message.obj = obj;
				message.what = MESSAGE_READER_GET_TAG_UID;

				_this.handler.sendMessage(message);
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	// reader write tag data
	public int startReaderWriteTagData(final byte keyType, final byte[] keyData) {
		// Same frame as the tag write, with command 11, but the reply wait is longer.
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_WRITE_TAG_DATA;
				_this.keyType = keyType;
				_this.keyData = keyData;
				fillCommandFrame(_this);
				boolean result = false;
				
				// break started leaves this block, which here has the same effect as a plain break
				// out of the loop.
				started:
				{
					_this.startRecorder();
					
					for (;;) {
						if (!_this.running) {
							break started;
						}
						
						sendFrame(_this, _this.sendBuffer, 1);
						// 0x15888 is 88200 samples, 2 s at 44100 Hz.
						if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0x15888)) {
							if (_this.receiveBuffer[23] == 3) {
								result = true;
								_this.running = false;
								break started;							
							}
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderWriteTagData obj = new MsgReaderWriteTagData();
				obj.msgId  = this.threadId;
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = _this.receiveBuffer[22];
				
				message.obj = obj;
				message.what = MESSAGE_READER_WRITE_TAG_DATA;

				_this.handler.sendMessage(message);
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	// reader read tag data
	public int startReaderReadTagData(final byte keyType) {
		// Like startTagReadData, with command 12 and the 24-byte reply.
		running = true;
		
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_READ_TAG_DATA;
				_this.keyType = keyType;
				fillCommandFrame(_this);
				boolean result = false;
				
				_this.startRecorder();
				
				for (;;) {
					if (!_this.running) {
						break;
					}

					sendFrame(_this, _this.sendBuffer, 1);
					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;							
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderReadTagData obj = new MsgReaderReadTagData();							
				obj.msgId  = this.threadId;
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = _this.receiveBuffer[22];
				obj.data = new byte[16];
				for (int i = 0; i < obj.data.length; ++i) {
					obj.data[i] = _this.receiveBuffer[i];
				}
				obj.sign = _this.receiveBuffer[16];

				message.obj = obj;
				message.what = MESSAGE_READER_READ_TAG_DATA;				
				
				_this.handler.sendMessage(message);
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	/**
	 * Key frame as in the tag key commands, with command 13.
	 */
	public int startReaderSetTagABKey(final byte keyType, final byte[] keyData) {
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_SET_TAG_AB_KEY;
				_this.keyType = keyType;
				_this.keyData = keyData;
				fillCommandFrame(_this);
				boolean result = false;
				
				_this.startRecorder();
				
				for (;;) {
					if (!_this.running) {
						break;
					}

					sendFrame(_this, _this.sendBuffer, 1);
					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;							
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderSetTagABKey obj = new MsgReaderSetTagABKey();							
				obj.msgId  = this.threadId;
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = _this.receiveBuffer[22];

				message.obj = obj;
				message.what = MESSAGE_READER_SET_TAG_AB_KEY;
				
				_this.handler.sendMessage(message);
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	/**
	 * Key frame as in the tag key commands, with command 14.
	 */
	public int startReaderCheckTagABKey(final byte keyType, final byte[] keyData) {
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_CHECK_TAG_AB_KEY;
				_this.keyType = keyType;
				_this.keyData = keyData;
				fillCommandFrame(_this);
				boolean result = false;

				_this.startRecorder();
				
				for (;;) {

					if (!_this.running) {
						break;
					}

					sendFrame(_this, _this.sendBuffer, 1);
					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;							
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderCheckTagABKey obj = new MsgReaderCheckTagABKey();
				obj.msgId  = this.threadId;
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = _this.receiveBuffer[22];

				message.obj = obj;
				message.what = MESSAGE_READER_CHECK_TAG_AB_KEY;				
				
				_this.handler.sendMessage(message);
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	/**
	 * keyType_Unused is ignored; uid (seven bytes), startPage, pageCount and keyData go into the
	 * 64-byte ultralightBuffer.
	 */
	public int startReaderWriteUltralight(final byte[] uid, final byte startPage, final byte pageCount,
																	final byte[] keyData, final byte keyType_Unused) {
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_WRITE_ULTRALIGHT;
				_this.uid = uid;
				_this.startPage = startPage;
				_this.pageCount = pageCount;
				_this.keyData = keyData;
				fillUltralightFrame(_this);
				boolean result = false;
				
				// 51-byte reply: 48 data bytes, sign at 48, status at 49, and byte 50 must be 3.
				byte[] recvBuffer = new byte[51];
				
				starter:
				{
					_this.startRecorder();
					
					for (;;) {
						if (!_this.running) {
							break starter;
						}						

						sendFrame(_this, _this.ultralightBuffer, 1);
						// 110250 samples is 2.5 s at 44100 Hz.
						if (receiveFrame(_this, recvBuffer.length, recvBuffer, 110250)) {
							if (recvBuffer[50] == 3) {
								result = true;
								_this.running = false;
								break starter;							
							}
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderWriteUltralight obj = new MsgReaderWriteUltralight();
				obj.msgId  = this.threadId;
				// This reply has no version or battery field, so only the status is reported.
				obj.status = (result ? recvBuffer[49] : STATUS_FAIL);

				message.obj = obj;
				message.what = MESSAGE_READER_WRITE_ULTRALIGHT;
				
				_this.handler.sendMessage(message);
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	/**
	 * Only startPage and pageCount are sent, at 58 and 59 of the 64-byte frame.
	 */
	public int startReaderReadUltralight(final byte startPage, final byte pageCount) {
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_READ_ULTRALIGHT;
				_this.startPage = startPage;
				_this.pageCount = pageCount;
				fillUltralightFrame(_this);
				boolean result = false;
				
				byte[] recvBuffer = new byte[51];
				int index = 0;

				starter:
				{
					_this.startRecorder();
					
					for (;;) {
						if (!_this.running) {
							break starter;
						}
						
						sendFrame(_this, _this.ultralightBuffer, 1);
						if (receiveFrame(_this, recvBuffer.length, recvBuffer, 110250)) {
							if (recvBuffer[50] == 3) {
								result = true;
								_this.running = false;
								break starter;							
							}
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderReadUltralight obj = new MsgReaderReadUltralight();								
				obj.msgId  = this.threadId;
				obj.status = (result ? recvBuffer[49] : STATUS_FAIL);
				// The first 48 reply bytes are the data whether or not the read succeeded; on
				// failure they are zeros.
				obj.data = new byte[48];
				for (index = 0; index < obj.data.length; ++index) {
					obj.data[index] = recvBuffer[index];
				}
				obj.sign = recvBuffer[48];
				
				message.obj = obj;
				message.what = MESSAGE_READER_READ_ULTRALIGHT;

				_this.handler.sendMessage(message);	
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}
	
	/**
	 * Sends the 64-byte frame, but the reply uses the 24-byte layout with version and battery.
	 */
	public int startReaderWriteUltralight1K(final byte[] uid, final byte startPage, final byte pageCount,
			final byte[] keyData, final byte keyType_Unused) {
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_WRITE_ULTRALIGHT_1K;
				_this.uid = uid;
				_this.startPage = startPage;
				_this.pageCount = pageCount;
				_this.keyData = keyData;
				fillUltralightFrame(_this);
				boolean result = false;

				// A 24-byte reply, unlike the 51 bytes of the ultralight write.
				byte[] recvBuffer = new byte[24];
				
				starter:
				{
					_this.startRecorder();
					
					for (;;) {
						if (!_this.running) {
							break starter;
						}						

						sendFrame(_this, _this.ultralightBuffer, 1);
						if (receiveFrame(_this, recvBuffer.length, recvBuffer, 0)) {
							if (recvBuffer[23] == 3) {
								result = true;
								_this.running = false;
								break starter;							
							}
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderWriteUltralight1K obj = new MsgReaderWriteUltralight1K();							
				obj.msgId  = this.threadId;
				obj.status = (result ? recvBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", recvBuffer[17], recvBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = recvBuffer[22];

				message.obj = obj;
				// what is read from the shared commandCode field at this point, which is 54 unless
				// another task has set it since.
				message.what = _this.commandCode;

				_this.handler.sendMessage(message);
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	/**
	 * Like startReaderReadUltralight with command 55, but with the default 61740-sample read.
	 */
	public int startReaderReadUltralight1K(final byte startPage, final byte pageCount) {
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_READ_ULTRALIGHT_1K;
				_this.startPage = startPage;
				_this.pageCount = pageCount;
				fillUltralightFrame(_this);
				boolean result = false;
				
				byte[] recvBuffer = new byte[51];
				int index = 0;

				starter:
				{
					_this.startRecorder();
					
					for (;;) {
						if (!_this.running) {
							break starter;
						}
						
						sendFrame(_this, _this.ultralightBuffer, 1);
						if (receiveFrame(_this, recvBuffer.length, recvBuffer, 0)) {
							if (recvBuffer[50] == 3) {
								result = true;
								_this.running = false;
								break starter;							
							}
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderReadUltralight1K obj = new MsgReaderReadUltralight1K();								
				obj.msgId  = this.threadId;
				obj.status = (result ? recvBuffer[49] : STATUS_FAIL);
				obj.data = new byte[48];
				for (index = 0; index < obj.data.length; ++index) {
					obj.data[index] = recvBuffer[index];
				}
				obj.sign = recvBuffer[48];
				
				message.obj = obj;
				message.what = _this.commandCode;

				_this.handler.sendMessage(message);	
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	/**
	 * Command 0 matches no case in fillCommandFrame, so the frame carries only the fixed bytes.
	 */
	public int startGetBatteryValue() {
		running = true;
		
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				Log.d("SmcNfcDevice304A", "startGetBatteryValue start, thread id=" + this.threadId.toString());
				_this.commandCode = MESSAGE_GET_BATTERY_VALUE;
				// The battery value is read from byte 22 of the 24-byte reply like every other
				// status field.
				fillCommandFrame(_this);
				boolean result = false;
				
				_this.startRecorder();
				
				for (;;) {
					if (!_this.running) {
						break;
					}				
					
					sendFrame(_this, _this.sendBuffer, 1);					
					if (receiveFrame(_this, _this.receiveBuffer.length, _this.receiveBuffer, 0)) {
						
						if (_this.receiveBuffer[23] == 3) {
							result = true;
							_this.running = false;
							break;							
						}
					}
				}
				
				_this.stopAudio();

				Message message = new Message();		
				MsgGetBatteryValue obj = new MsgGetBatteryValue();
				obj.msgId  = this.threadId;
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.status = (result ? _this.receiveBuffer[19] : STATUS_FAIL);
				obj.batteryValue = _this.receiveBuffer[22];
				Log.d("SmcNfcDevice304A", "startGetBatteryValue");
				message.obj = obj;
				message.what = MESSAGE_GET_BATTERY_VALUE;				
				
				_this.handler.sendMessage(message);	
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();
		
		return task.threadId;
	}

	/**
	 * Plays the IR pulse train once and does not record; pulseWidths needs at least one entry,
	 * since buildPulseFrame reads its last one.
	 */
	public int startRunIrDevice(final short[] pulseWidths, final boolean invertData,
											final byte headerByte1,
											final byte headerByte2,
											final byte repeatCount) {
		running = true;
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_RUN_IR_DEVICE;
				_this.pulseWidths = pulseWidths;
				_this.invertPhase = invertData;
				_this.irHeader1 = headerByte1;
				_this.irHeader2 = headerByte2;
				_this.repeatCount = repeatCount;

				// Returns the number of shorts used in toneSamples, two per stereo frame.
				int packetSize = buildPulseFrame(_this);
				// playback time in ms of the interleaved stereo samples
				int sleepMSec = packetSize / 2 * 1000 / 44100 + 1;

				// Example of the sleep above: 60000 shorts are 30000 frames, 30000000 / 44100 =
				// 680 ms, plus 1 gives 681.
				startPlayback(_this);

				try {
					// Waits for the static track to finish before stopAudio releases it.
					Thread.sleep(sleepMSec);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				_this.stopAudio();
				Message message = new Message();
				MsgRunIrDevice obj = new MsgRunIrDevice();
				obj.msgId  = this.threadId;
				// No reply is read here, so the version comes from whatever receiveBuffer last
				// held.
				String s = String.format("0%02X%02X", _this.receiveBuffer[17], _this.receiveBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				// Status is 0 with no check of the playback.
				obj.status = 0;					
				message.obj = obj;
				message.what = MESSAGE_RUN_IR_DEVICE;
				
				_this.handler.sendMessage(message);
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	//read sector data
	public int startTagReadSectorData(final byte keyType) {
		// Sends the 28-byte command frame with keyType at 18 but waits for the 51-byte sector
		// reply.
		running = true;
		
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_TAG_READ_SECTOR_DATA;
				_this.keyType = keyType;
				fillCommandFrame(_this);
				boolean result = false;
				
				// 48 data bytes, sign at 48, status at 49, and byte 50 must be 3.
				byte[] recvBuffer = new byte[51];
				int index = 0;
				
				starter:
				{
					_this.startRecorder();
					
					for (;;) {
						if (!_this.running) {
							break starter;
						}
						
						sendFrame(_this, _this.sendBuffer, 1);
						// 0x15888 is 88200 samples, 2 s at 44100 Hz.
						if (receiveFrame(_this, recvBuffer.length, recvBuffer, 0x15888)) {
							if (recvBuffer[50] == 3) {
								result = true;
								_this.running = false;
								break starter;							
							}
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgTagReadSectorData obj = new MsgTagReadSectorData();
				obj.msgId  = this.threadId;
				obj.status = (result ? recvBuffer[49] : STATUS_FAIL);
				obj.data = new byte[48];
				for (index = 0; index < obj.data.length; ++index) {
					obj.data[index] = recvBuffer[index];
				}
				obj.sign = recvBuffer[48];
				
				message.obj = obj;
				message.what = MESSAGE_TAG_READ_SECTOR_DATA;
				
				_this.handler.sendMessage(message);
				
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	//write sector data
	public int startTagWriteSectorData(final byte keyType, final byte[] keyData) {
		// Uses the 64-byte frame for the key: key bytes from 8, sum at 60, keyType at 58.
		running = true;
		
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_TAG_WRITE_SECTOR_DATA;
				_this.keyType = keyType;
				_this.keyData = keyData;
				fillUltralightFrame(_this);
				boolean result = false;
				
				// The reply uses the 24-byte layout with version and battery.
				byte[] recvBuffer = new byte[24];
				
				starter:
				{
					_this.startRecorder();
					
					for (;;) {
						if (!_this.running) {
							break starter;
						}						

						sendFrame(_this, _this.ultralightBuffer, 1);
						if (receiveFrame(_this, recvBuffer.length, recvBuffer, 0x15888)) {
							if (recvBuffer[23] == 3) {
								result = true;
								_this.running = false;
								break starter;							
							}
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgTagWriteSectorData obj = new MsgTagWriteSectorData();
				obj.msgId  = this.threadId;
				obj.status = (result ? recvBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", recvBuffer[17], recvBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = recvBuffer[22];
				
				message.obj = obj;
				message.what = MESSAGE_TAG_WRITE_SECTOR_DATA;				
				
				_this.handler.sendMessage(message);
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	public int startReaderReadTagSectorData(final byte keyType) {
		// Same frame and 51-byte reply as startTagReadSectorData, with command 17.
		running = true;
		
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_READ_TAG_SECTOR_DATA;
				_this.keyType = keyType;
				fillCommandFrame(_this);
				boolean result = false;

				byte[] recvBuffer = new byte[51];
				int index = 0;
				
				starter:
				{
					_this.startRecorder();
					
					for (;;) {
						if (!_this.running) {
							break starter;
						}						

						sendFrame(_this, _this.sendBuffer, 1);
						if (receiveFrame(_this, recvBuffer.length, recvBuffer, 0x15888)) {
							if (recvBuffer[50] == 3) {
								result = true;
								_this.running = false;
								break starter;							
							}
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();
				MsgReaderReadTagSectorData obj = new MsgReaderReadTagSectorData();
				obj.msgId  = this.threadId;
				obj.status = (result ? recvBuffer[49] : STATUS_FAIL);
				obj.data = new byte[48];
				for (index = 0; index < obj.data.length; ++index) {
					obj.data[index] = recvBuffer[index];
				}
				obj.sign = recvBuffer[48];
				
				message.obj = obj;
				message.what = MESSAGE_READER_READ_TAG_SECTOR_DATA;
				
				_this.handler.sendMessage(message);	
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}

	public int startReaderWriteTagSectorData(final byte keyType, final byte[] keyData) {
		// Same frame and 24-byte reply as startTagWriteSectorData, with command 16.
		running = true;
		
		SmcNfcDevice305 _this = this;

		TaskThread task = new TaskThread() {

			@Override
			public final void execute() {

				_this.commandCode = MESSAGE_READER_WRITE_TAG_SECTOR_DATA;
				_this.keyType = keyType;
				_this.keyData = keyData;
				// fillUltralightFrame treats command 16 as a sector write: key data and key type,
				// no uid or page.
				fillUltralightFrame(_this);
				boolean result = false;
				
				byte[] recvBuffer = new byte[24];
				
				starter:
				{
					_this.startRecorder();
					
					for (;;) {
						if (!_this.running) {
							break starter;
						}						

						sendFrame(_this, _this.ultralightBuffer, 1);
						if (receiveFrame(_this, recvBuffer.length, recvBuffer, 0x15888)) {
							if (recvBuffer[23] == 3) {
								result = true;
								_this.running = false;
								break starter;							
							}
						}
					}
				}
				
				_this.stopAudio();
				
				Message message = new Message();				
				MsgReaderWriteTagSectorData obj = new MsgReaderWriteTagSectorData();
				obj.msgId  = this.threadId;
				obj.status = (result ? recvBuffer[19] : STATUS_FAIL);
				String s = String.format("0%02X%02X", recvBuffer[17], recvBuffer[18]);
				try {
					obj.version = Integer.parseInt(s);
				} catch (Exception e) {
				}
				obj.batteryValue = recvBuffer[22];
				message.obj = obj;
				message.what = MESSAGE_READER_WRITE_TAG_SECTOR_DATA;				
				
				_this.handler.sendMessage(message);
				_this.m_threads.remove(this.threadId);
			}
		};

		m_threads.put(task.threadId, task);
		
		task.start();

		return task.threadId;
	}
	
	public void stopMessage(int msgId) {
		// msgId is not used; this clears the one shared flag, ending whichever task is looping.
		running = false;
	}
}
