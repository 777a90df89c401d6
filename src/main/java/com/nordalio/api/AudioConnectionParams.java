package com.nordalio.api;

import android.media.AudioManager;
import android.util.Log;

/**
 * Parameters controlling the operation of an audio connection.
 */
public class AudioConnectionParams {

	/**
	 * Controls special debug transmit modes. NONE indicates normal transmissions.
	 */
	public enum DebugConnectionTypes {
		/**
		 * <code>NONE</code> indicates normal transmissions.
		 */
		NONE,

		HANDSHAKE_1,

		HANDSHAKE_2,

		FIRST_DATA;

		/**
		 * Obtains a numeric value corresponding to internal usage.
		 * @return The numeric value for the various types.
		 */
		int getNumericValue() {
			// Values 0 to 3 match the positions in table. NONE and any unlisted type map to 0.
			int retval;
			if (this == HANDSHAKE_1) retval = 1;
			else if (this == HANDSHAKE_2) retval = 2;
			else if (this == FIRST_DATA) retval = 3;
			else retval = 0;
			return retval;
		}

		/**
		 * Indexed by getNumericValue(), so table[t.getNumericValue()] == t. Keep the array order
		 * and the numbers in getNumericValue() in step when adding a type.
		 */
		static DebugConnectionTypes [] table = {NONE, HANDSHAKE_1, HANDSHAKE_2, FIRST_DATA};

	}

	/**
	 * How many audio samples represent a single bit.
	 */
	private int samplesPerBit;

	/**
	 * How many samples per second.
	 */
	private int sampleRate;

	/**
	 * Controls smoothing audio averaging.
	 */
	private int sampleAveragingPeriod1;

	/**
	 * Controls smoothing audio averaging.
	 */
	private int sampleAveragingPeriod2;

	/**
	 * Whether or not to employ non-symmetric mode.
	 */
	private boolean sendNonSymmetric;

	/**
	 * Controls debug transmissions. Normally DebugConnectionTypes.NONE.
	 */
	private DebugConnectionTypes debugType;

	private int debugSampleCount;

	private int numInputBuffers;
	private int inputBufferSize;
	private int numOutputBuffers;
	private int outputBufferSize;

	/**
	 * Returns the number of audio samples that represent a single bit.
	 * @return The number of samples per bit.
	 */
	public int getSamplesPerBit() {
		return samplesPerBit;
	}

	/**
	 * Sets the number of audio samples that represent a single bit.
	 * @param samplesPerBit The new value.
	 */
	public void setSamplesPerBit(int samplesPerBit) {
		this.samplesPerBit = samplesPerBit;
	}

	/**
	 * Returns the number of audio samples per second.
	 * @return The sample rate.
	 */
	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * Sets the number of audio samples per second.
	 * @param sampleRate The new sample rate.
	 */
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	/**
	 * Returns the first value used for smoothing audio input, or <code>0</code> if no smoothing.
	 * @return	An integer number of samples.
	 */
	public int getSampleAveragingPeriod1() {
		return sampleAveragingPeriod1;
	}

	/**
	 * Sets the first value to smooth audio input, or <code>0</code> for no smoothing.
	 * @param sampleAveragingPeriod1 	The first smoothing period.
	 */
	public void setSampleAveragingPeriod1(int sampleAveragingPeriod1) {
		this.sampleAveragingPeriod1 = sampleAveragingPeriod1;
	}

	/**
	 * Returns the second value used for smoothing audio input, or <code>0</code> if no smoothing.
	 * @return	An integer number of samples.
	 */
	public int getSampleAveragingPeriod2() {
		return sampleAveragingPeriod2;
	}

	/**
	 * Sets the second value to smooth audio input, or <code>0</code> for no smoothing.
	 * @param sampleAveragingPeriod2 	The second smoothing period.
	 */
	public void setSampleAveragingPeriod2(int sampleAveragingPeriod2) {
		this.sampleAveragingPeriod2 = sampleAveragingPeriod2;
	}


	/**
	 * Returns whether or not non-symmetric mode is used.
	 * @return	<code>false</code> by default.
	 */
	public boolean getSendNonSymmetric() {
		return sendNonSymmetric;
	}

	/**
	 * Sets whether or not to employ non-symmetric mode.
	 * @param sendNonSymmetric	Typically should be <code>false</code>.
	 */
	public void setSendNonSymmetric(boolean sendNonSymmetric) {
		this.sendNonSymmetric = sendNonSymmetric;
	}

	/**
	 * Returns the current debug mode; normally <code>DebugConnectionTypes.NONE</code>.
	 * @return	A DebugConnectionTypes enum.
	 */
	public DebugConnectionTypes getDebugType() {
		return debugType;
	}

	/**
	 * Sets the debug mode. Normally DebugConnectionTypes.NONE should be used.
	 * @param debugType 	A DebugConnectionTypes enum.
	 */
	public void setDebugType(DebugConnectionTypes debugType) {
		this.debugType = debugType;
	}

	/**
	 * Returns the debug sample count.
	 * @return	<code>0</code> by default.
	 */
	public int getDebugSampleCount() {
		return debugSampleCount;
	}

	/**
	 * Sets the debug sample count.
	 * @param debugSampleCount 		An integer number of samples.
	 */
	public void setDebugSampleCount(int debugSampleCount) {
		this.debugSampleCount = debugSampleCount;
	}

	/**
	 * Returns the number of input (receive) buffers.
	 * @return The number of input buffers.
	 */
	public int getNumInputBuffers() {
		return numInputBuffers;
	}

	/**
	 * Sets the number of input (receive) buffers. This should only be used for debugging.
	 * @param numInputBuffers	the number of buffers.
	 */
	public void debugSetNumInputBuffers(int numInputBuffers) {
		this.numInputBuffers = numInputBuffers;
	}

	/**
	 * Returns the size of the input (receive) buffer.
	 * @return The input buffer size.
	 */
	public int getInputBufferSize() {
		return inputBufferSize;
	}

	/**
	 * Sets the size of the input (receive) buffer. This should only be used for debugging.
	 * @param inputBufferSize	Size of the buffer.
	 */
	public void debugSetInputBufferSize(int inputBufferSize) {
		this.inputBufferSize = inputBufferSize;
	}

	/**
	 * Returns the number of output (transmit) buffers.
	 * @return The number of output buffers.
	 */
	public int getNumOutputBuffers() {
		return numOutputBuffers;
	}

	/**
	 * Sets the number of output (transmit) buffers. This should only be used for debugging.
	 * @param numOutputBuffers		the number of buffers.
	 */
	public void debugSetNumOutputBuffers(int numOutputBuffers) {
		this.numOutputBuffers = numOutputBuffers;
	}

	/**
	 * Returns the size of the output (transmit) buffer.
	 * @return The output buffer size.
	 */
	public int getOutputBufferSize() {
		return outputBufferSize;
	}

	/**
	 * Sets the size of the output (transmit) buffer. This should only be used for debugging.
	 * @param outputBufferSize	Size of the buffer.
	 */
	public void debugSetOutputBufferSize(int outputBufferSize) {
		this.outputBufferSize = outputBufferSize;
	}

	private static int defaultSamplesPerBit;
	private static int defaultSampleRate;

	private static int defaultNumInputBuffers;
	private static int defaultInputBufferSize;
	private static int defaultNumOutputBuffers;
	private static int defaultOutputBufferSize;

	/**
	 * Fallbacks used when the API level is below 17 or the property read fails, e.g. 512 frames
	 * and 44100 Hz.
	 */
	private static int api17outputFramesPerBuffer = 512;
	private static int api17outputSampleRate = 44100;


	static {
		// Runs once at class load, before any constructor calls initDefaults(), so the API 17
		// values are ready when defaults are built.
		doInit();
	}

	private static void doInit() {
		//Do nothing if old Android OS.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			try {
				// If a property is missing or not numeric, Integer.valueOf throws a
				// RuntimeException that is caught below. The field then keeps its earlier value.
				// If only the second read fails, the frames-per-buffer value is still updated.
				api17outputFramesPerBuffer = Integer.valueOf(Jni.audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
				api17outputSampleRate = Integer.valueOf(Jni.audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
			} catch (RuntimeException e) {
				Log.e("", "doInit", e);
			}
		}
	}

	/**
	 * Sample rate and samples-per-bit are set first, so every branch starts from 44100 and 12.
	 */
	private static void initDefaults() {

		defaultSampleRate = 44100;
		defaultSamplesPerBit = 12;

		if (android.os.Build.VERSION.SDK_INT >= 17) {
			defaultNumInputBuffers = 1;
			// On API 17 and up, one input and one output buffer are used, each sized to the
			// device's reported output frames per buffer (512 if unreadable).
			defaultInputBufferSize = api17outputFramesPerBuffer;
			defaultNumOutputBuffers = 1;
			defaultOutputBufferSize = api17outputFramesPerBuffer;
			// Only a reported rate of exactly 48000 replaces the 44100 default. Any other value
			// keeps 44100.
			if (api17outputSampleRate == 48000) {
				defaultSampleRate = 48000;
			}
			defaultSamplesPerBit = 12;
		} else if (android.os.Build.VERSION.SDK_INT == 16) {
			defaultNumInputBuffers = 1;
			defaultInputBufferSize = 256;
			defaultNumOutputBuffers = 1;
			defaultOutputBufferSize = 256;
			defaultSamplesPerBit = 12;
		} else {
			// Below API 16, three 256-sized buffers are used in each direction.
			defaultNumInputBuffers = 3;
			defaultInputBufferSize = 256;
			defaultNumOutputBuffers = 3;
			defaultOutputBufferSize = 256;
			defaultSamplesPerBit = 12;
		}
	}


	/**
	 * @hide
	 */
	AudioConnectionParams() {
		// A zero buffer count means the defaults have not been built yet. Every branch of
		// initDefaults() sets it to 1 or 3, so this runs only on first construction.
		if (defaultNumInputBuffers == 0) initDefaults();
		samplesPerBit = defaultSamplesPerBit;
		sampleRate = defaultSampleRate;
		sampleAveragingPeriod1 = 0;
		sampleAveragingPeriod2 = 0;
		sendNonSymmetric = false;
		debugType = DebugConnectionTypes.NONE;
		debugSampleCount = 0;
		numInputBuffers = defaultNumInputBuffers;
		inputBufferSize = defaultInputBufferSize;
		numOutputBuffers = defaultNumOutputBuffers;
		outputBufferSize = defaultOutputBufferSize;

	}

	/**
	 * Displays the object's values, mainly for debugging.
	 * @return	A formatted string including this object's values.
	 */
	@Override
	public String toString() {
		return ", samples/bit: " + samplesPerBit +
				", samples/second: " +
				sampleRate +
				", sample averaging: " + sampleAveragingPeriod1 + "/" + sampleAveragingPeriod2 + (sendNonSymmetric ? ", non-symmetric" : "") +
				", input buffers: " + numInputBuffers + "/" + inputBufferSize +
				", output buffers: " + numOutputBuffers + "/" + outputBufferSize;
	}



}
