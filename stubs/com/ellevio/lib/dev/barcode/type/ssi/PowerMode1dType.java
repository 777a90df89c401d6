/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting PowerMode1dType (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum PowerMode1dType {
	Continuous((byte) 0x00);

	private final byte mValue;

	PowerMode1dType(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static PowerMode1dType valueOf(byte value) {
		for (PowerMode1dType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
