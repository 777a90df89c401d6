/*
 * Small static helpers for parsing integers with a fallback, formatting the current time with the
 * default DateFormat, and converting between byte arrays and hex text; BytesToHexString uses
 * nibble2char and HexStringToBytes uses charToHex, so the two conversions round-trip for
 * even-length hex input.
 */
package com.jalnefen.si.smcnfcdemo305_QzTap;

import java.text.DateFormat;
import java.util.Date;

public class CommonUtil {

	public static int  StrToInt(String Value) {
		return StrToInt(Value, 0);
	}

	/**
	 * Any exception from parseInt, including a null or non-numeric Value, yields RetIfError
	 * instead of propagating.
	 */
	public static int StrToInt(String Value, int RetIfError) {
		try	{
			return Integer.parseInt(Value);
		} catch (Exception e) {
			return RetIfError;
		}
	}

	public static String GetNowTimeString()
	{
		Date today = new Date();
		String NowTimeString = DateFormat.getInstance().format(today);
		return NowTimeString;
	}
	

	//バイトデータを16進文字列に変換
	public static String BytesToHexString(byte[] Value)
	{
		if (Value == null)
		{
			return null;
		}
		
		StringBuffer result = new StringBuffer();
		//上位ニブルから変換
		for (int i=0 ; i < Value.length ; i++)
		{
			// Masking with 0xF0 before the shift keeps a negative byte from sign-extending, so
			// 0xC3 gives a high nibble of 0xC and not a negative value.
			byte HigherNibble = (byte) ((Value[i] & 0xF0) >> 4);
			byte LowerNibble  = (byte) (Value[i] & 0x0F);
			result.append(nibble2char(HigherNibble));
			result.append(nibble2char(LowerNibble));
		}
		// Each byte becomes exactly two uppercase hex characters, e.g. {0x0A, 0xFF} gives "0AFF".
		return result.toString();
	}
	
	//16進文字列をバイトデータに変換
	public static byte[] HexStringToBytes(String HexStr)
	{
		// An odd-length string drops its last character; a null string throws NullPointerException
		// here.
		byte[] result = new byte[HexStr.length()/2];
		for (int i=0 ; i < result.length ; i++)
		{
			char LowerChar  = HexStr.charAt(2*i);
			char HigherChar = HexStr.charAt(2*i + 1);
			// The first character of each pair becomes the high nibble, so "3a" gives 0x3A;
			// characters that are not hex digits count as 0.
			result[i] = (byte)(((charToHex(LowerChar)) << 4) + charToHex(HigherChar));
		}
		return result;
	}
	
	public static byte charToHex(char c) {
		if (c >= '0' && c <= '9') {
			return (byte) (c - '0');
		} else if (c >= 'a' && c <= 'f') {
			return (byte) (c - 'a' + 10);
		} else if (c >= 'A' && c <= 'F') {
			return (byte) (c - 'A' + 10);
		}
		return 0;
	}
	
	private static char nibble2char(byte b) {
		byte nibble = (byte) (b & 0x0f);
		if (nibble < 10) {
			return (char) ('0' + nibble);
		} else {
			return (char) ('A' + nibble - 10);
		}

	}

}
