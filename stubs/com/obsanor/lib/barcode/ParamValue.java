/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ParamValue
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.barcode;

import com.obsanor.lib.barcode.type.ParamName;

/**
 * A scanner parameter name with its value.
 */
public class ParamValue {

	private final ParamName mName;
	private final int mValue;

	public ParamValue(ParamName name, int value) {
		mName = name;
		mValue = value;
	}

	public ParamName getName() {
		return mName;
	}

	public int getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		return mName + "=" + mValue;
	}
}
