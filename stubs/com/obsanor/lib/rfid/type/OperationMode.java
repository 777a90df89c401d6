/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): OperationMode
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * The reader's operation mode and its raw module value.
 */
public enum OperationMode {
	Barcode(3);

	private final int mValue;

	OperationMode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Returns the mode with this raw value, or null for a value no mode has.
	 */
	public static OperationMode valueOf(int value) {
		for (OperationMode mode : values()) {
			if (mode.mValue == value)
				return mode;
		}
		return null;
	}
}
