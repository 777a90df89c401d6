/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): tag memory banks
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.type;

public enum BankType {
	EPC(1);

	private final int mValue;

	BankType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static BankType valueOf(int value) {
		for (BankType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
