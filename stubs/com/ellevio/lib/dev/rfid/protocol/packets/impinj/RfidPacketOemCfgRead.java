/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): OEM configuration read packet
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.packets.impinj;

/**
 * Keeps the packet bytes. Decoding the module's packet layout belongs to the missing SDK and is
 * not rebuilt, so the decoded fields stay empty.
 */
public class RfidPacketOemCfgRead {

	private final byte[] mBody;

	public RfidPacketOemCfgRead(byte[] body) {
		mBody = body;
	}

	public int getAddress() {
		return -1;
	}

	public int getValue() {
		return 0;
	}
}
