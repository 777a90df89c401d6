/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): lock parameter
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.param;

public class LockParam {

	private int mValue;

	public int getValue() {
		return mValue;
	}
}
