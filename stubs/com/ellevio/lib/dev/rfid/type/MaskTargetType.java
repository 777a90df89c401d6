/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): selection mask targets (no constant is used)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.type;

public enum MaskTargetType {
	;

	private final int mValue;

	MaskTargetType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static MaskTargetType valueOf(int value) {
		for (MaskTargetType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
