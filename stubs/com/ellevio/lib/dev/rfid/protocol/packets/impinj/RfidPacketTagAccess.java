/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): tag-access packet
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.packets.impinj;

import com.ellevio.lib.dev.rfid.protocol.type.AccessCommand;

/**
 * Keeps the packet bytes. Decoding the module's packet layout belongs to the missing SDK and is
 * not rebuilt, so the decoded fields stay empty.
 */
public class RfidPacketTagAccess {

	private final byte mFlags;
	private final byte[] mBody;

	public RfidPacketTagAccess(byte flags, byte[] body) {
		mFlags = flags;
		mBody = body;
	}

	public AccessCommand getAccessCommand() {
		return null;
	}

	public String getData() {
		return null;
	}

	public int getMacAccessErrorCode() {
		return 0;
	}

	public int getBackscatterErrorCode() {
		return 0;
	}

	public int getWriteWordCount() {
		return 0;
	}
}
