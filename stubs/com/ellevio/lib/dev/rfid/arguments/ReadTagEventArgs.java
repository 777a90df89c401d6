/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): read-tag event arguments
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.arguments;

public class ReadTagEventArgs {

	private final String mTag;
	private final int mRssi;
	private final int mPhase;

	public ReadTagEventArgs(String tag, int rssi, int phase) {
		mTag = tag;
		mRssi = rssi;
		mPhase = phase;
	}

	public String getTag() {
		return mTag;
	}

	public int getRssi() {
		return mRssi;
	}

	public int getPhase() {
		return mPhase;
	}
}
