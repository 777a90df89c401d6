/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): hex dump helper
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.util;

public class HexDump {

	public static String dump(byte[] data) {
		return data == null ? "" : dump(data, 0, data.length);
	}

	public static String dump(byte[] data, int offset, int length) {
		if (data == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = offset; i < offset + length && i < data.length; i++) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}
}
