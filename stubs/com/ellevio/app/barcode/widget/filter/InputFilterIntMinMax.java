/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): integer range input filter
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is an integer from min to max.
 */
public class InputFilterIntMinMax implements InputFilter {

	private final int mMin;
	private final int mMax;

	public InputFilterIntMinMax(int min, int max) {
		mMin = min;
		mMax = max;
	}

	public static InputFilter[] getFilters(int min, int max) {
		return new InputFilter[] { new InputFilterIntMinMax(min, max) };
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.length() == 0)
			return null;
		try {
			int value = Integer.parseInt(result);
			if (value >= mMin && value <= mMax)
				return null;
		} catch (NumberFormatException e) {
			// Not a number: rejected below.
		}
		return "";
	}
}
