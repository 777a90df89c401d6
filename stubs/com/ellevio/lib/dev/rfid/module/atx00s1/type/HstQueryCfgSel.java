/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): query select values of the module
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.module.atx00s1.type;

public enum HstQueryCfgSel {
	All(0),
	All1(1),
	NotSL(2),
	SL(3);

	private final int mValue;

	HstQueryCfgSel(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static HstQueryCfgSel valueOf(int value) {
		for (HstQueryCfgSel item : values()) {
			if (item.mValue == value)
				return item;
		}
		return null;
	}
}
