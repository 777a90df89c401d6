/*
 * Pairs the character region codes '0' to '8' with display names. valueOf(char) scans the
 * constants for the matching code.
 */
package com.ellevio.lib.dev.rfid.type;

public enum RegionType {

	Korea('0', "Korea"),
	Japan('1', "Japan"),
	Euro('2', "Euro"),
	USA('3', "USA"),
	China('4', "China"),
	Tiwan('5', "Tiwan"),
	Brazil('6', "Brazil"),
	Malaysiz('7', "Malaysia"),
	Asia('8', "Asia");

	private char code;
	private String name;

	private RegionType(char code, String name) {
		this.code = code;
		this.name = name;
	}

	public char getCode() {
		return this.code;
	}

	@Override
	public String toString() {
		return this.name;
	}

	public static RegionType valueOf(char code) {
		for (RegionType r : RegionType.values()) {
			if (r.getCode() == code) {
				return r;
			}
		}

		// Any unmatched character, such as '9' or 'A', returns Korea, so it cannot be told apart
		// from a real '0'.
		return RegionType.Korea;
	}
}
