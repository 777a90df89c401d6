/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): byte order helpers
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.util;

/**
 * Big-endian conversions between numbers and bytes.
 */
public class BitConvert {

	public static void fromShort(short value, byte[] buffer, int offset) {
		buffer[offset] = (byte) ((value >> 8) & 0xFF);
		buffer[offset + 1] = (byte) (value & 0xFF);
	}

	public static void fromInteger(int value, byte[] buffer, int offset) {
		buffer[offset] = (byte) ((value >> 24) & 0xFF);
		buffer[offset + 1] = (byte) ((value >> 16) & 0xFF);
		buffer[offset + 2] = (byte) ((value >> 8) & 0xFF);
		buffer[offset + 3] = (byte) (value & 0xFF);
	}

	public static short toShort(byte[] buffer, int offset) {
		return (short) (((buffer[offset] & 0xFF) << 8) | (buffer[offset + 1] & 0xFF));
	}

	public static int toInteger(byte[] buffer, int offset) {
		return ((buffer[offset] & 0xFF) << 24) | ((buffer[offset + 1] & 0xFF) << 16)
				| ((buffer[offset + 2] & 0xFF) << 8) | (buffer[offset + 3] & 0xFF);
	}
}
