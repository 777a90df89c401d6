/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): command-begin packet
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.packets.impinj;

import com.ellevio.lib.dev.rfid.protocol.type.MacCommand;

/**
 * Keeps the packet bytes. Decoding the module's packet layout belongs to the missing SDK and is
 * not rebuilt, so the decoded fields stay empty.
 */
public class RfidPacketCommandBegin {

	private final byte mFlags;
	private final byte[] mBody;

	public RfidPacketCommandBegin(byte flags, byte[] body) {
		mFlags = flags;
		mBody = body;
	}

	public MacCommand getCommand() {
		return MacCommand.CMD_NONE;
	}
}
