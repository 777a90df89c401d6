/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting SSIBeepVolumeType (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum SSIBeepVolumeType {
	Medium((byte) 0x00);

	private final byte mValue;

	SSIBeepVolumeType(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static SSIBeepVolumeType valueOf(byte value) {
		for (SSIBeepVolumeType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
