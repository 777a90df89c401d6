/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting SSIEventType (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum SSIEventType {
	;

	private final byte mValue;

	SSIEventType(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static SSIEventType valueOf(byte value) {
		for (SSIEventType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
