/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): 2D scanner menu response codes
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type.scan2d;

public enum ResponseType {
	InvalidValue('!'),
	Unknown('?');

	private final char mValue;

	ResponseType(char value) {
		mValue = value;
	}

	public char getCode() {
		return mValue;
	}

	public static ResponseType valueOf(char value) {
		for (ResponseType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return Unknown;
	}
}
