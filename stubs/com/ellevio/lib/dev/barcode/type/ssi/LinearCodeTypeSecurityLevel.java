/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting LinearCodeTypeSecurityLevel (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum LinearCodeTypeSecurityLevel {
	Level1((byte) 0x00);

	private final byte mValue;

	LinearCodeTypeSecurityLevel(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static LinearCodeTypeSecurityLevel valueOf(byte value) {
		for (LinearCodeTypeSecurityLevel item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
