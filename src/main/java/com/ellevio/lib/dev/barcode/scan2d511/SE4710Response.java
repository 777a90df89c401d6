/*
 * Status codes of SE4710 responses, each stored as a signed byte: 0x80 becomes -128.
 */
package com.ellevio.lib.dev.barcode.scan2d511;

public enum SE4710Response {
	ACK(0x80),
	NAK(0x82),
	CKSM_ERR(0x84),
	AIM_POWER_FAILURE(0x88),
	THERMAL_FAILRESCKSM_ERR(0x90),
	INTEWERNAL_L2NC_FAILURE(0xA0);

	private byte code;

	SE4710Response(int code) {

		this.code = (byte)code;
	}

	public byte getCode() {

		return this.code;
	}

}
