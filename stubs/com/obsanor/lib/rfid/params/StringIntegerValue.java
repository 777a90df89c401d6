/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): StringIntegerValue
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.params;

/**
 * A string with an integer beside it (a mask and its bit length).
 */
public class StringIntegerValue {

	private final String mData;
	private final int mValue;

	public StringIntegerValue(String data, int value) {
		mData = data;
		mValue = value;
	}

	public String getData() {
		return mData;
	}

	public int getValue() {
		return mValue;
	}
}
