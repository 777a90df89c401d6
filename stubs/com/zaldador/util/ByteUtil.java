/*
 * Stand-in for the missing part of the audio-jack UHF reader SDK (com.zaldador): ByteUtil.
 * Only the members the present code calls.
 */
package com.zaldador.util;

public class ByteUtil {

    /**
     * The low byte of the sum of len bytes from off, like the frame's header sum.
     */
    public static byte checksum(byte[] bytes, int off, int len) {
        int sum = 0;
        for (int i = off; i < off + len; i++) {
            sum += bytes[i];
        }
        return (byte) sum;
    }
}
