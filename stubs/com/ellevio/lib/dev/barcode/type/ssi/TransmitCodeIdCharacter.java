/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting TransmitCodeIdCharacter (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum TransmitCodeIdCharacter {
	None((byte) 0x00),
	SymbolCodeIdCharacter((byte) 0x01);

	private final byte mValue;

	TransmitCodeIdCharacter(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static TransmitCodeIdCharacter valueOf(byte value) {
		for (TransmitCodeIdCharacter item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
