/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting Code11CheckDigitVerification (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum Code11CheckDigitVerification {
	Disable((byte) 0x00);

	private final byte mValue;

	Code11CheckDigitVerification(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static Code11CheckDigitVerification valueOf(byte value) {
		for (Code11CheckDigitVerification item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
