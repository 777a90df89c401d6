/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): query target values of the module
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.module.atx00s1.type;

public enum HstQueryCfgTarget {
	A(0),
	B(1);

	private final int mValue;

	HstQueryCfgTarget(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static HstQueryCfgTarget valueOf(int value) {
		for (HstQueryCfgTarget item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
