/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): value range
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.param;

public class RangeValue {

	private final int mMin;
	private final int mMax;

	public RangeValue(int min, int max) {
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
		return String.format("%d - %d", mMin, mMax);
	}
}
