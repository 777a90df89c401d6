/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): lock types (no constant is used)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.type;

public enum LockType {
	;

	private final int mValue;

	LockType(int value) {
		mValue = value;
	}

	public int getCode() {
		return mValue;
	}

	public static LockType valueOf(int value) {
		for (LockType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
