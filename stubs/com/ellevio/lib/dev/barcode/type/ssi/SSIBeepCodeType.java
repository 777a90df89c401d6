/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting SSIBeepCodeType (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum SSIBeepCodeType {
	NoChange((byte) 0x00);

	private final byte mValue;

	SSIBeepCodeType(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static SSIBeepCodeType valueOf(byte value) {
		for (SSIBeepCodeType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
