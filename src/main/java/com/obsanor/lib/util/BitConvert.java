/*
 * Converts between byte arrays and other values in three ways: a hex string with a one-byte count
 * prefix, ASCII text parsed into int, long or boolean, and values encoded as ASCII text. The
 * number and boolean readers all decode through getString. The int and boolean writers format text
 * and pass it to getBytes(String). Each failure is logged with a dump of the input and then
 * rethrown, so a failure inside getString is logged twice, once there and once by the caller.
 */
package com.obsanor.lib.util;

import com.obsanor.lib.diagnostics.ATLog;
import com.obsanor.lib.diagnostics.Dump;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class BitConvert {

	private static final String TAG = BitConvert.class.getSimpleName();

	/**
	 * The byte at iPos holds the count in its low 7 bits, and that many following bytes become
	 * uppercase hex pairs. The count is capped at iLen - 1, so it never reads beyond the iLen
	 * bytes counted from iPos. For example, {0x82, 0x1A, 0xFF} with iPos 0 and iLen 3 gives a
	 * count of 2 and the result "1AFF". With iLen 1 the result is empty.
	 */
	public static String getHexString(byte[] ubData, int iPos, int iLen) {
		StringBuilder oVal = new StringBuilder();

		// Masking drops the 0x80 flag that getHexBytes sets on the count byte.
		int iLength = ubData[iPos] & 0x7F;
		if (iLength > iLen - 1)
			iLength = iLen - 1;

		for (int i = 0; i < iLength; i++) {
			oVal.append(String.format(Locale.US, "%02X", ubData[iPos + 1 + i]));
		}

		return oVal.toString();
	}

	/**
	 * This is the inverse of getHexString: each pair of hex digits becomes one byte, after a
	 * leading count byte with the high bit set. "1AFF" gives {0x82, 0x1A, 0xFF}. With an
	 * odd-length string the last character is ignored, because len = length / 2. A non-hex pair
	 * throws NumberFormatException. A null input returns null.
	 */
	public static byte[] getHexBytes(String str) {
		byte[] ubVal = null;
		if (str == null)
			return ubVal;

		final int len = str.length() / 2;
		int idx = 0;
		ubVal = new byte[len + 1];
		ubVal[idx++] = (byte) ((len | 0x80) & 0xFF);
		for (int i = 0; i < len; i++) {
			ubVal[idx++] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}

		return ubVal;
	}


	public static String getString(byte[] ubData) throws Exception {
		try {
			return new String(ubData, "ASCII");
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getString([%s]) - Failed to get string", Dump.dump(ubData));
			throw e;
		}
	}

	public static String getString(byte[] ubData, int offset, int length) throws Exception {
		try {
			return new String(ubData, offset, length, "ASCII");
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getString([%s], %d, %d) - Failed to get string", Dump.dump(ubData), offset, length);
			throw e;
		}
	}

	/**
	 * Parses the bytes as decimal ASCII text, so the bytes of "42" give 42. Non-numeric or empty
	 * text throws NumberFormatException, which is logged and rethrown.
	 */
	public static int getInteger(byte[] ubData) throws Exception {
		try {
			return Integer.parseInt(getString(ubData));
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getInteger([%s]) - Failed to get integer", Dump.dump(ubData));
			throw e;
		}
	}

	public static int getInteger(byte[] ubData, int offset, int length) throws Exception {
		try {
		return Integer.parseInt(getString(ubData, offset, length));
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getInteger([%s], %d, %d) - Failed to get integer", Dump.dump(ubData), offset, length);
			throw e;
		}
	}
	
	public static int getInteger(byte[] ubData, int radix) throws Exception {
		try {
			return Integer.parseInt(getString(ubData), radix);
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getInteger([%s], %d) - Failed to get integer", Dump.dump(ubData), radix);
			throw e;
		}
	}
	
	public static int getInteger(byte[] ubData, int offset, int length, int radix) throws Exception {
		try {
			return Integer.parseInt(getString(ubData, offset, length), radix);
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getInteger([%s], %d, %d, %d) - Failed to get integer", Dump.dump(ubData), offset, length, radix);
			throw e;
		}
	}

	public static long getLong(byte[] ubData) throws Exception {
		try {
			return Long.parseLong(getString(ubData));
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getLong([%s]) - Failed to get long", Dump.dump(ubData));
			throw e;
		}
	}
	
	public static long getLong(byte[] ubData, int radix) throws Exception {
		try {
			return Long.parseLong(getString(ubData), radix);
		} catch (Exception e) {
			ATLog.e(TAG, e, "ERROR. getLong([%s], %d) - Failed to get long", Dump.dump(ubData), radix);
			throw e;
		}
	}

	/**
	 * True only when the text parses to a positive number: "0" and "-3" give false, and text that
	 * is not a number throws.
	 */
	public static boolean getBoolean(byte[] ubData) throws Exception {
		return (getInteger(ubData) > 0);
	}

	public static byte[] getBytes(String str) throws Exception {
		try {
			return str.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
			ATLog.e(TAG, e, "ERROR. getBytes([%s]) - Failed to convert from string", str);
			throw e;
		}
	}

	/**
	 * Writes the decimal text of the value. Locale.US keeps the digits ASCII, so -5 becomes the
	 * two bytes for "-5".
	 */
	public static byte[] getBytes(int nVal) throws Exception {
		return getBytes(String.format(Locale.US, "%d", nVal));
	}

	public static byte[] getBytes(boolean bVal) throws Exception {
		return getBytes(bVal ? "1" : "0");
	}

	/**
	 * Prefixes a single byte holding only the low 8 bits of the length, so a 300-byte array gets a
	 * prefix of 44 (300 & 0xFF).
	 */
	public static byte[] getAddDataLength(byte[] ubData) throws Exception {
		try {
			byte[] finalData = new byte[ubData.length+1];
			finalData[0] = (byte) (ubData.length & 0xFF);
			System.arraycopy(ubData, 0, finalData, 1, ubData.length);
			
			return finalData;
		}catch(Exception e) {
			ATLog.e(TAG, e, "ERROR. getAddDataLength([%s]) - Failed to add binary length", Dump.dump(ubData));
			throw e;
		}
	}

}
