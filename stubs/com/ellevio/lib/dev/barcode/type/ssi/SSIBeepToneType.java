/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting SSIBeepToneType (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum SSIBeepToneType {
	Medium((byte) 0x00);

	private final byte mValue;

	SSIBeepToneType(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static SSIBeepToneType valueOf(byte value) {
		for (SSIBeepToneType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
