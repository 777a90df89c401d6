/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI NAK reason codes (no constant is used)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.ssi;

public enum SSIReasonCode {
	;

	private final byte mReasonCode;

	SSIReasonCode(byte reasonCode) {
		mReasonCode = reasonCode;
	}

	public byte getReasonCode() {
		return mReasonCode;
	}
}
