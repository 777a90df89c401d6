/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): hex helpers
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.util;

public class HexUtil {

	public static byte[] toBytes(String hex) {
		if (hex == null)
			return new byte[0];
		int len = hex.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		return result;
	}

	/** The first count bytes as hex digits. */
	public static String toHexString(byte[] values, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count && i < values.length; i++)
			sb.append(String.format("%02X", values[i] & 0xFF));
		return sb.toString();
	}

	public static int toInteger(String hex) {
		if (hex == null || hex.length() == 0)
			return 0;
		return (int) Long.parseLong(hex, 16);
	}

	/** The 4 hex digits at offset. */
	public static short toShort(String hex, int offset) {
		return (short) Integer.parseInt(hex.substring(offset, offset + 4), 16);
	}

	public static String dump(byte[] data) {
		return HexDump.dump(data);
	}

	public static String dump(byte[] data, int offset, int length) {
		return HexDump.dump(data, offset, length);
	}
}
