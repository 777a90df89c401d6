/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): packet queue
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.packets.impinj;

import com.ellevio.lib.dev.rfid.protocol.type.HostPacketType;

import java.util.LinkedList;

public class PacketQueue {

	public static class PacketData {

		private final HostPacketType mType;
		private final byte mFlags;
		private final byte[] mData;

		PacketData(HostPacketType type, byte flags, byte[] data) {
			mType = type;
			mFlags = flags;
			mData = data;
		}

		public HostPacketType getType() {
			return mType;
		}

		public byte getFlags() {
			return mFlags;
		}

		public byte[] getData() {
			return mData;
		}
	}

	private final LinkedList<PacketData> mQueue = new LinkedList<PacketData>();

	public PacketQueue() {
	}

	public synchronized void pushPacket(short type, byte flags, byte[] data) {
		mQueue.add(new PacketData(HostPacketType.valueOf(type), flags, data));
	}

	/** Queues a command end carrying only the given end code. */
	public synchronized void pushPacket(int code) {
		byte[] data = new byte[4];
		com.ellevio.lib.util.BitConvert.fromInteger(code, data, 0);
		mQueue.add(new PacketData(HostPacketType.RFID_PACKET_TYPE_COMMAND_END, (byte) 0, data));
	}

	public synchronized PacketData popPacket() {
		return mQueue.poll();
	}

	public synchronized int size() {
		return mQueue.size();
	}
}
