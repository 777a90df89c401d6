/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting MsiCheckDigitAlgorithm (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum MsiCheckDigitAlgorithm {
	Mod10Mod10((byte) 0x00);

	private final byte mValue;

	MsiCheckDigitAlgorithm(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static MsiCheckDigitAlgorithm valueOf(byte value) {
		for (MsiCheckDigitAlgorithm item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
