/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): MinMaxValue
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.params;

/**
 * A range with a lower and an upper bound.
 */
public class MinMaxValue {

	private final int mMin;
	private final int mMax;

	public MinMaxValue(int min, int max) {
		mMin = min;
		mMax = max;
	}

	public int getMin() {
		return mMin;
	}

	public int getMax() {
		return mMax;
	}

	@Override
	public String toString() {
		return String.format("[%d, %d]", mMin, mMax);
	}
}
