/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): integer range of a scanner setting
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type;

/**
 * An integer range, parsed from "min-max" (or a single number, which is both ends).
 */
public class RangeIntValue {

	private final int mMin;
	private final int mMax;

	public RangeIntValue(int min, int max) {
		mMin = min;
		mMax = max;
	}

	public static RangeIntValue parse(String value) {
		if (value == null)
			return null;
		String text = value.trim();
		int pos = text.indexOf('-', 1);
		try {
			if (pos < 0) {
				int v = Integer.parseInt(text);
				return new RangeIntValue(v, v);
			}
			return new RangeIntValue(Integer.parseInt(text.substring(0, pos).trim()),
					Integer.parseInt(text.substring(pos + 1).trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public int getMin() {
		return mMin;
	}

	public int getMax() {
		return mMax;
	}

	@Override
	public String toString() {
		return mMin + "-" + mMax;
	}
}
