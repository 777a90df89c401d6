/*
 * Compares two byte arrays byte by byte and logs the outcome through ATLog.e on both the match and
 * mismatch paths.
 */
package com.obsanor.lib.util;

import com.obsanor.lib.diagnostics.ATLog;

public class ByteCompare {

	private static final String TAG = ByteCompare.class.getSimpleName();

	/**
	 * Returns true only when the lengths are equal and the last index is reached without a
	 * mismatch; two empty arrays return false because the loop never runs.
	 */
	public static boolean getSameByte(byte[] by, byte[] by2) {
		int lx = by.length;
		
		if (lx == by2.length) {
			for (int i = 0; i < lx; i++) {
				if (by[i] != by2[i])
					break;

				if (i == lx - 1) {
					ATLog.e(TAG, "INFO, getSameByte(%d) - (%d)", lx, by2.length);
					return true;
				}
			}
		}

		ATLog.e(TAG, "ERROR, getSameByte!!![%d] - [%d]", lx, by2.length);
		return false;
	}

}
