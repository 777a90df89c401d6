/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D scanner menu setting BeepDuration (no constant is used)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.scan2d;

public enum BeepDuration {
	;

	private final int mValue;

	BeepDuration(int value) {
		mValue = value;
	}

	public static BeepDuration valueOf(int value) {
		for (BeepDuration item : values()) {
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
