/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): reader log level
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid;

/**
 * Log level shared by the reader classes: a message of a level is logged when the level is at
 * most the one set.
 */
public class GlobalData {

	private static int smLogLevel = 0;

	public static void setLogLevel(int level) {
		smLogLevel = level;
	}

	public static boolean isLog(int level) {
		return level <= smLogLevel;
	}
}
