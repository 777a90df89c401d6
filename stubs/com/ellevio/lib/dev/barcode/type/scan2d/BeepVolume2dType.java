/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D scanner menu setting BeepVolume2dType (no constant is used)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.scan2d;

public enum BeepVolume2dType {
	;

	private final int mValue;

	BeepVolume2dType(int value) {
		mValue = value;
	}

	public static BeepVolume2dType valueOf(int value) {
		for (BeepVolume2dType item : values()) {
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
