/*
 * Maps the SE4710 message source byte to Decoder or Host.
 */
package com.ellevio.lib.dev.barcode.scan2d511;

/**
 * SE4710 Protocol Message Source
 */
public enum SE4710MsgSrc {

	Decoder(0x00),
	Host(0x04);

	private byte code;

	SE4710MsgSrc(int code) {

		this.code = (byte)code;
	}

	public byte getCode() {

		return this.code;
	}

	public static SE4710MsgSrc valueOf(byte code) {

		SE4710MsgSrc[] items = SE4710MsgSrc.values();

		// The loop starts at index 1 and skips Decoder, but any unmatched code still falls back to
		// Decoder.
		for (int i = 1; i < items.length; i++) {
			if (items[i].getCode() == code) {
				return items[i];
			}
		}

		return SE4710MsgSrc.Decoder;
	}
}
