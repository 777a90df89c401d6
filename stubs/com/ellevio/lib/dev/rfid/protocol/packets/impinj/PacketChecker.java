/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): packet header check
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.packets.impinj;

import com.ellevio.lib.util.BitConvert;

/**
 * Checks a packet header and gives the body length: the header is 8 bytes with the body length in
 * 32-bit words at offset 4. A missing or short header gives -1.
 */
public class PacketChecker {

	private static final int HEADER_SIZE = 8;

	public PacketChecker() {
	}

	public int checkHeader(byte[] header) {
		if (header == null || header.length < HEADER_SIZE)
			return -1;
		return (BitConvert.toShort(header, 4) & 0xFFFF) * 4;
	}
}
