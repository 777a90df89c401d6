/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): Dump
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.diagnostics;

import java.util.Arrays;

/**
 * Renders arrays as text for the log.
 */
public class Dump {

	public static String dump(byte[] data) {
		return data == null ? "" : dump(data, data.length);
	}

	/**
	 * Hex of the first size bytes, separated by spaces.
	 */
	public static String dump(byte[] data, int size) {
		if (data == null)
			return "";
		StringBuilder sb = new StringBuilder();
		int n = Math.min(size, data.length);
		for (int i = 0; i < n; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}

	public static String dump(int[] data) {
		return data == null ? "" : Arrays.toString(data);
	}

	public static String dump(Object[] data) {
		return data == null ? "" : Arrays.toString(data);
	}
}
