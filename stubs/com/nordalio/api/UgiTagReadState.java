/*
 * Stand-in for the missing core of the Grokker reader SDK (com.nordalio.api): UgiTagReadState.
 * Only the members the present code calls; the audio-jack reader itself is not rebuilt.
 */
package com.nordalio.api;

/**
 * What the last update of a tag reported.
 */
public class UgiTagReadState {

    private final UgiTag tag;
    private final boolean cloudSaysRequiredTag;
    private final int trPos0;
    private final long timestamp;
    private final double undampedReading;
    private final double healthMetric0To1;
    private final int[] rssiCodes;

    UgiTagReadState(UgiTag tag, boolean cloudSaysRequiredTag, int trPos0, long timestamp,
                    double undampedReading, double healthMetric0To1, int[] rssiCodes) {
        this.tag = tag;
        this.cloudSaysRequiredTag = cloudSaysRequiredTag;
        this.trPos0 = trPos0;
        this.timestamp = timestamp;
        this.undampedReading = undampedReading;
        this.healthMetric0To1 = healthMetric0To1;
        this.rssiCodes = rssiCodes;
    }
}
