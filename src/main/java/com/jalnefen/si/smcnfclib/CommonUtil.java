/*
 * Static helpers: integer parsing with a fallback, a current-time string, and hex conversion both
 * ways. Bytes split into two nibbles go through nibbleToHexChar, and character pairs are rebuilt
 * through charToHex.
 */
package com.jalnefen.si.smcnfclib;

import java.text.DateFormat;
import java.util.Date;

public class CommonUtil {



	///////////////// 公共方法 ////////////////////////////

	// 将字符串转换成整数，转换失败时返回默认值
	public static int StrToInt(String str) {
		return StrToInt(str, 0);
	}
	public static int StrToInt(String str, int def) {
		// Any parse failure, including null or text like "12a", keeps the default, so
		// StrToInt("12a", 5) returns 5.
		int result = def;
		try {
			result = Integer.parseInt(str);
		}
		catch (Exception e){
			// 不做任何操作
		}
		return result;
	}

	// 获取系统当前时间字符串
	public static String  GetNowTimeString() {
		Date date = new Date();
		// getInstance uses the default locale's short date and time style.
		DateFormat format = DateFormat.getInstance();
		return format.format(date);
	}


	//以下是将 byte[] ---> HexString ***************

	// 将byte数组转换成字符串 如a[0]=1，a[1]=2 ==> "0102"
	public static String BytesToHexString(byte[] a) {
		if (a == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < a.length; i++) {
			// Masking before the shift keeps sign extension out, so byte 0xAB gives nibbles 0xA
			// and 0xB and prints "AB".
			byte b1 = (byte) ((a[i] & 0xF0) >> 4);
			byte b2 = (byte) (a[i] & 0x0F);
			sb.append(nibbleToHexChar(b1));
			sb.append(nibbleToHexChar(b2));
		}
		return sb.toString();
	}

	//以下是将 HexString ---> byte[]
	//将字符转换成byte类型（0,1,2,3...A,B,C..D,E）从 0~F
	public static byte charToHex(char c) { // java中char类型占16bit，而byte类型占8bit。
		byte destByte;
		if (c >= '0' && c <= '9') {
			destByte = (byte)(c - '0');
		} else if (c >= 'a' && c <= 'f') { // 处理a~f
			destByte = (byte)(c - 'a' + 10);
		} else if (c >= 'A' && c <= 'F') {
			destByte = (byte)(c - 'A' + 10);
		} else {
			// Any non-hex character silently becomes 0.
			destByte = 0;
		}
		return destByte;
	}


	// 将字符串转换成byte数组，如字符串"0102" ==> a[0]=1，a[1]=2
	public static byte[] HexStringToBytes(String s) {
		// With an odd length the last character is dropped, so "0102F" yields {1, 2}.
		int nItemSize = s.length()/2;
		byte[] b = new byte[nItemSize];
		for (int i = 0; i < nItemSize; i++){
			int pos1 = i<<1, pos2 = pos1 + 1;
			char cl = s.charAt(pos1), cr = s.charAt(pos2);
			b[i] = (byte) ((charToHex(cl) << 4) + charToHex(cr));// 重点,将高四位与低四位重新组合成一个字节
		}
		return b;
	}

	private static char nibbleToHexChar(byte b) {
		byte big = (byte) (b & 0x0F);
		// Output is uppercase: 10 maps to 'A' and 15 maps to 'F'.
		int d = big < 10 ? '0' + big : 'A' + big - 10;
		return (char)d;
	}


}
