/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): MAC commands of the module (the codes here are placeholders; the module protocol is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.type;

public enum MacCommand {
	CMD_NONE(0),
	CMD_18K6CINV(1),
	CMD_18K6CREAD(2),
	CMD_18K6CWRITE(3),
	CMD_18K6CLOCK(4),
	CMD_18K6CKILL(5),
	CMD_18K6CBLOCKWRITE(6),
	CMD_18K6CBLOCKERASE(7),
	CMD_RDOEM(8),
	CMD_WROEM(9);

	private final int mValue;

	MacCommand(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

}
