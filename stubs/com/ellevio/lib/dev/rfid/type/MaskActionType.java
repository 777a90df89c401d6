/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): selection mask actions (no constant is used)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.type;

public enum MaskActionType {
	;

	private final int mValue;

	MaskActionType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static MaskActionType valueOf(int value) {
		for (MaskActionType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
