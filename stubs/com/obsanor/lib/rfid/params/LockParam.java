/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): LockParam
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.params;

/**
 * The lock bits of a lock request.
 */
public class LockParam {

	private final int mValue;

	public LockParam(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		return String.format("0x%05X", mValue);
	}
}
