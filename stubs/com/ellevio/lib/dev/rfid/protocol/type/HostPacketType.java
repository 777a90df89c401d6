/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): host packet types of the module (the codes here are placeholders; the module protocol is not rebuilt)
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.type;

public enum HostPacketType {
	RFID_PACKET_TYPE_UNKNOWN((short) 0xFFFF),
	RFID_PACKET_TYPE_COMMAND_BEGIN((short) 0x0000),
	RFID_PACKET_TYPE_COMMAND_END((short) 0x0001),
	RFID_PACKET_TYPE_18K6C_INVENTORY((short) 0x0005),
	RFID_PACKET_TYPE_18K6C_TAG_ACCESS((short) 0x0006),
	RFID_PACKET_TYPE_OEMCFG_READ((short) 0x3007);

	private final short mValue;

	HostPacketType(short value) {
		mValue = value;
	}

	public short getValue() {
		return mValue;
	}

	public static HostPacketType valueOf(short value) {
		for (HostPacketType item : values()) {
			if (item.mValue == value)
				return item;
		}
		return RFID_PACKET_TYPE_UNKNOWN;
	}
}
