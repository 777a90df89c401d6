/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): SSI opcodes (INVALID_CHECKSUM, INVALID_SOURCE_MESSAGE, TIMEOUT and UNKNOWN are placeholders for outcomes, not opcodes)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.ssi;

public enum SSICommand {
	AIM_OFF((byte) 0xC4),
	AIM_ON((byte) 0xC5),
	BEEP((byte) 0xE6),
	LED_OFF((byte) 0xE8),
	LED_ON((byte) 0xE7),
	PARAM_DEFAULTS((byte) 0xC8),
	PARAM_REQUEST((byte) 0xC7),
	PARAM_SEND((byte) 0xC6),
	REQUEST_REVISION((byte) 0xA3),
	SCAN_DISABLE((byte) 0xEA),
	SCAN_ENABLE((byte) 0xE9),
	SLEEP((byte) 0xEB),
	START_DECODE((byte) 0xE4),
	STOP_DECODE((byte) 0xE5),
	EVENT((byte) 0xF6),
	DECODE_DATA((byte) 0xF3),
	REPLY_REVISION((byte) 0xA4),
	ACK((byte) 0xD0),
	NAK((byte) 0xD1),
	INVALID_CHECKSUM((byte) 0xF0),
	INVALID_SOURCE_MESSAGE((byte) 0xF1),
	TIMEOUT((byte) 0xF2),
	UNKNOWN((byte) 0xFF);

	private final byte mValue;

	SSICommand(byte value) {
		mValue = value;
	}

	public byte getCode() {
		return mValue;
	}

	public static SSICommand valueOf(byte value) {
		for (SSICommand item : values()) {
			if (item.mValue == value)
				return item;
		}
		return UNKNOWN;
	}
}
