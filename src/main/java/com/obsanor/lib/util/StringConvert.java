/*
 * Parses hex strings into a short, int or byte, keeping only the low bits of the parsed value. A
 * parse failure is logged and gives 0, and iPos appears only in that log message.
 */
package com.obsanor.lib.util;

import com.obsanor.lib.diagnostics.ATLog;

public class StringConvert {

	private static final String TAG = StringConvert.class.getSimpleName();

	/**
	 * Bits above 16 are dropped, so "1FFFF" masks to 0xFFFF and casts to -1.
	 */
	public static short getShort(String str, int iPos) {
		short sVal = 0;
		try {
			int iVal = Integer.parseInt(str, 16);
			sVal = (short) ((iVal) & 0xFFFF);
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getShort([%s], %d) - Failed to parse", str, iPos);
		}

		return sVal;
	}

	public static int getInteger(String str, int iPos) {
		int nVal = 0;

		try {
			// Parsing as a long accepts values above the int range, such as "FFFFFFFF". The int
			// mask widens to long -1, so it keeps every bit, and the cast to int then yields -1.
			long ulVal = Long.parseLong(str, 16);
			nVal = (int) ((ulVal) & 0xFFFFFFFF);
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getInteger([%s], %d) - Failed to parse", str, iPos);
		}
		
		return nVal;
	}

	public static byte getByte(String str, int iPos) {
		byte byVal = 0;

		try {
			int iVal = Integer.parseInt(str, 16);
			byVal = (byte) (iVal & 0xFF);
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getByte([%s], %d) - Failed to parse", str, iPos);
		}

		return byVal;
	}
}
