/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting SSITriggerMode (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum SSITriggerMode {
	Level((byte) 0x00),
	Host((byte) 0x01);

	private final byte mValue;

	SSITriggerMode(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static SSITriggerMode valueOf(byte value) {
		for (SSITriggerMode item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
