/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): EPC match parameter
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.param;

public class EpcMatchParam {

	private String mData;
	private int mValue;

	public String getData() {
		return mData;
	}

	public int getValue() {
		return mValue;
	}
}
