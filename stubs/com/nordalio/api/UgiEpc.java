/*
 * Stand-in for the missing core of the Grokker reader SDK (com.nordalio.api): UgiEpc.
 * Only the members the present code calls; the audio-jack reader itself is not rebuilt.
 */
package com.nordalio.api;

/**
 * A tag's EPC; toString gives it as hex.
 */
public class UgiEpc {

    private final byte[] bytes;

    public UgiEpc(byte[] bytes) {
        this.bytes = Util.copyByteArray(bytes);
    }

    @Override
    public String toString() {
        return Util.byteArrayToString(bytes);
    }
}
