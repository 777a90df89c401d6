/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): query session values of the module
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.module.atx00s1.type;

public enum HstQueryCfgSession {
	S0(0),
	S1(1),
	S2(2),
	S3(3);

	private final int mValue;

	HstQueryCfgSession(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static HstQueryCfgSession valueOf(int value) {
		for (HstQueryCfgSession item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
