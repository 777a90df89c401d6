/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI message sources
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.ssi;

public enum SSIMsgSrc {
	Decoder((byte) 0x00),
	Host((byte) 0x04);

	private final byte mValue;

	SSIMsgSrc(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static SSIMsgSrc valueOf(byte value) {
		for (SSIMsgSrc item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
