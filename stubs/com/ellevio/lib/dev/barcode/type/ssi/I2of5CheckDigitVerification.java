/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting I2of5CheckDigitVerification (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum I2of5CheckDigitVerification {
	Disable((byte) 0x00);

	private final byte mValue;

	I2of5CheckDigitVerification(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static I2of5CheckDigitVerification valueOf(byte value) {
		for (I2of5CheckDigitVerification item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
