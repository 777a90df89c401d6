/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): diagnostics log
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.diagnostics;

import android.util.Log;

/**
 * Formats the message with String.format and writes it to android.util.Log.
 */
public class ATLog {

	public static void d(String tag, String format, Object... args) {
		Log.d(tag, format(format, args));
	}

	public static void d(String tag, Throwable e, String format, Object... args) {
		Log.d(tag, format(format, args), e);
	}

	public static void i(String tag, String format, Object... args) {
		Log.i(tag, format(format, args));
	}

	public static void e(String tag, String format, Object... args) {
		Log.e(tag, format(format, args));
	}

	public static void e(String tag, Throwable e, String format, Object... args) {
		Log.e(tag, format(format, args), e);
	}

	private static String format(String format, Object... args) {
		if (args == null || args.length == 0)
			return format;
		try {
			return String.format(format, args);
		} catch (RuntimeException e) {
			return format;
		}
	}
}
