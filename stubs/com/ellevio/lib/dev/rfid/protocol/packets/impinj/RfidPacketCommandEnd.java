/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): command-end packet
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.packets.impinj;

/**
 * Keeps the packet bytes. Decoding the module's packet layout belongs to the missing SDK and is
 * not rebuilt, so the decoded fields stay empty.
 */
public class RfidPacketCommandEnd {

	private final byte[] mBody;

	public RfidPacketCommandEnd(byte[] body) {
		mBody = body;
	}
}
