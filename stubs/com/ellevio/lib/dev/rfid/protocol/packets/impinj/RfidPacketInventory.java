/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): inventory packet
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.packets.impinj;

/**
 * Keeps the packet bytes. Decoding the module's packet layout belongs to the missing SDK and is
 * not rebuilt, so the decoded fields stay empty.
 */
public class RfidPacketInventory {

	private final byte mFlags;
	private final byte[] mBody;

	public RfidPacketInventory(byte flags, byte[] body) {
		mFlags = flags;
		mBody = body;
	}

	public String getData() {
		return null;
	}

	public int getRssi() {
		return 0;
	}

	public int getPhase() {
		return 0;
	}
}
