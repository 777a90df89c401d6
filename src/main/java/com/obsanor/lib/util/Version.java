/*
 * Keeps one process-wide version, packed with one field per byte and the first field highest, and
 * compares it with the packed constants. A constant with a non-zero top byte is compared against
 * the full value. Any other constant is compared against only the low 24 bits, so the top byte is
 * ignored. mVersion is static and starts at 0 until setVersion runs.
 */
package com.obsanor.lib.util;

public class Version {
	
	private static final String VERSION_PREFIX = "bl-";
	
	public final static int V5_2_2_28 = (5 << 24) | (2 << 16) | (2 << 8) | 28;
	public final static int V6_0_0_00 = (6 <<24) | (0 << 16) | (0 << 8) | 0;
	public final static int V7_2_5_2  = (7 << 24) | (2 << 16) | (5 << 8) | 2;
	
	public final static int VX_2_2_1 = (0 << 24) | (2 << 16) | (2 << 8) | 1;
	public final static int VX_2_2_5 = (0 << 24) | (2 << 16) | (2 << 8) | 5;	
	public final static int VX_2_2_18 = (0 << 24) | (2 << 16) | (2 << 8) | 18;
	public final static int VX_2_6_1 = (0 << 24) | (2 << 16) | (6 << 8) | 1;
	public final static int VX_2_2_20 = (0 << 24) | (2 << 16) | (2 << 8) | 20;
	
	public final static int VX_2_2_29 = (0 << 24) | (2 << 16) | (2 << 8) | 29;
	public final static int V7_2_5_13 = (7 << 24) | (2 << 16) | (5 << 8) | 13;
	
	private final static int VER_MASK = 0x00FFFFFF;
	private final static int VER_HW_MASK = 0xFF000000;
	

	private final static int MAX_VERSION = 4;
	private static int mVersion;
	
	/**
	 * "bl-7.2.5-13" loses its prefix, splits on '.' or '-' into 7, 2, 5, 13 and packs to
	 * 0x0702050D, which equals V7_2_5_13. Shorter strings fill from the low byte, so "2.2.18"
	 * gives 0x00020212. A non-numeric field counts as 0, and fields beyond the fourth are ignored.
	 */
	public static void setVersion(String version) {
		int newVersion = 0, ver = 0;
		String[] item;
		
		item = version.replace(VERSION_PREFIX, "").split("[.-]");
		int nItemLen = (item.length > MAX_VERSION) ? MAX_VERSION : item.length;
		
		for(int i=0; i<nItemLen; i++) {
			try {
				ver = Integer.parseInt(item[i]);
			} catch (Exception e) {
				ver = 0;
			}
			newVersion |= (ver << ((nItemLen - (i + 1)) * 8));
		}
		
		mVersion = newVersion;	
	}
	
	// excluded end range
	public static boolean isRange(int begin, int end) {
		if ((begin & VER_HW_MASK) > 0 && (end & VER_HW_MASK) > 0) {
			return (mVersion >= begin && mVersion < end);
		} 
			
		return ((mVersion & VER_MASK) >= begin && (mVersion & VER_MASK) < end);		
	}
	
	public static boolean isBefore(int version) {
		if ((version & VER_HW_MASK) > 0) {
			return (mVersion <= version);
		} 
		
		return ((mVersion & VER_MASK) <= version);
	}
	
	/**
	 * True when the stored version is at or above the given one, using the same top-byte rule as
	 * isBefore.
	 */
	public static boolean isLaster(int version) {
		if ((version & VER_HW_MASK) > 0) {			
			return (mVersion >= version);
		} 
			
		return ((mVersion & VER_MASK) >= version);
	}

}
