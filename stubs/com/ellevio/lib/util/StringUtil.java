/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): string helpers
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.util;

public class StringUtil {

	/** Shows the characters of a string as hex codes. */
	public static String dump(String data) {
		if (data == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length(); i++) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(String.format("%02X", (int) data.charAt(i)));
		}
		return sb.toString();
	}

	public static String dump(byte[] data) {
		return HexDump.dump(data);
	}

	public static String getIntArray(int[] data) {
		if (data == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(String.format("0x%08X", data[i]));
		}
		return sb.toString();
	}

	public static String padRight(String data, int length, char pad) {
		StringBuilder sb = new StringBuilder(data == null ? "" : data);
		while (sb.length() < length)
			sb.append(pad);
		return sb.toString();
	}
}
