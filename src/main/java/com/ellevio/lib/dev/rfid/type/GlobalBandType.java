/*
 * Maps the integer band codes 0 to 21 and -1 to named constants with display names, and back
 * again. valueOf(int) walks values() in declaration order and returns the first constant whose
 * value matches, and toString gives the readable name rather than the constant name.
 */
package com.ellevio.lib.dev.rfid.type;

public enum GlobalBandType {
	Unknown(-1, "Unknown"),
	Korea(0, "Korea"),
	Europe(1, "Europe"),
	NorthAmerica(2, "North America"),
	China(3, "China"),
	Taiwan(4, "Taiwan"),
	Brazil(5, "Brazil"),
	Malaysia(6, "Malaysia"),
	Hongkong(7, "Hongkong"),
	Japan1W(8, "Japan (1W)"),
	Japan250mW(9, "Japan (250mW)"),
	India(10, "India"),
	Indonesia(11, "Indonesia"),
	Japan125mW(12, "Japan (125mW)"),
	Israel(13, "Israel"),
	Australia(14, "Australia"),
	Newzealand(15, "Newzealand"),
	Philippines(16, "Philippines"),
	Singapore(17, "Singapore"),
	Thailand(18, "Thailand"),
	Uruguay(19, "Uruguay"),
	Vietnam(20, "Vietnam"),
	SouthAfrica(21, "South Africa");

	private final int mValue;
	private final String mName;

	private GlobalBandType(int value, String name) {
		mValue = value;
		mName = name;
	}

	public int getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		return mName;
	}

	public static GlobalBandType valueOf(int value) {
		for (GlobalBandType bandType : GlobalBandType.values()) {
			if (bandType.getValue() == value) {
				return bandType;
			}
		}

		// Any code with no match, for example 22 or -5, falls back to Unknown rather than null, so
		// callers cannot tell an unlisted code from -1.
		return GlobalBandType.Unknown;
	}
}
