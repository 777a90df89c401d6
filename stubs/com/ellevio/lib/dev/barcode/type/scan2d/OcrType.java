/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D scanner OCR setting (codes are placeholders; the scanner is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.scan2d;

public enum OcrType {
	OffAll(0),
	OcrA(1),
	OcrB(2),
	MicrE13B(3),
	SemiFont(4),
	USCurrency(5);

	private final int mValue;

	OcrType(int value) {
		mValue = value;
	}

	public static OcrType valueOf(int value) {
		for (OcrType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}

	/** The setting's value as the scanner menu writes it. */
	public String getValue() {
		return String.valueOf(mValue);
	}
}
