/*
 * Sleeps the calling thread; an interrupt ends the sleep early and is swallowed.
 */
package com.obsanor.lib.util;

public class SysUtil {

	public static void sleep(int sleepMs) {
		try {
			Thread.sleep(sleepMs);
		} catch (InterruptedException e) { /* nothing to do */ }		
	}

}
