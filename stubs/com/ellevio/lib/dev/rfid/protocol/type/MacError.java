/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): MAC error codes of the module (no constant is used)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.type;

public enum MacError {
	;

	private final int mValue;

	MacError(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static MacError valueOf(int value) {
		for (MacError item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
