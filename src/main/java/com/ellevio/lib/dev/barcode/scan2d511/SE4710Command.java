package com.ellevio.lib.dev.barcode.scan2d511;

/**
 * SE4710 Protocol Message List
 */
public enum SE4710Command {

	UNKNOWN(0x00),
	TIMEOUT(0x01),
	INVALID_CHECKSUM(0x02),
	INVALID_SOURCE_MESSAGE(0x03),

	/*** Command Messages ***/
	AIM_OFF(0xC4),
	AIM_ON(0xC5),
	BEEP(0xE6),
	LED_ON(0xE7),
	LED_OFF(0xE8),

	/*** Host to Decoder Response Messages ***/
	ACK(0xD0),
	NAK(0xD1),

	/*** Decoder to Host Message Types ***/
	DECODE_DATA(0xF3),
	EVENT(0xF6),

	/*** Parameter Messages ***/
	PARAM_DEFAULTS(0xC8),
	PARAM_REQUEST(0xC7),
	PARAM_SEND(0xC6),

	/*** Reply Messages ***/
	REPLY_REVISION(0xA4),

	/*** Request Messages ***/
	REQUEST_REVISION(0xA3),
	SCAN_DISABLE(0xEA),
	SCAN_ENABLE(0xE9),
	SLEEP(0xEB),
	START_DECODE(0xE4),
	STOP_DECODE(0xE5);

	private byte code;

	SE4710Command(int code) {

		// Codes above 0x7F, such as 0xC4, are stored as negative bytes. valueOf compares byte with
		// byte, so incoming bytes need no masking.
		this.code = (byte)code;
	}

	public byte getCode() {

		return this.code;
	}

	public static SE4710Command valueOf(byte code) {

		SE4710Command[] items = SE4710Command.values();

		// Starts at 1 to skip UNKNOWN. A code that matches nothing, 0x00 included, yields UNKNOWN.
		for (int i = 1; i < items.length; i++) {
			if (items[i].getCode() == code) {
				return items[i];
			}
		}

		return SE4710Command.UNKNOWN;
	}
}
