/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI scanner setting ScanDataTransmissionFormat (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.ssi;

public enum ScanDataTransmissionFormat {
	Data((byte) 0x00);

	private final byte mValue;

	ScanDataTransmissionFormat(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static ScanDataTransmissionFormat valueOf(byte value) {
		for (ScanDataTransmissionFormat item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
