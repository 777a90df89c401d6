/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): system helpers
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.util;

public class SysUtil {

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
