/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): I900MA protocol
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol;

import com.ellevio.lib.dev.rfid.device.Device;

/**
 * Holds the device; the I900MA command set is not rebuilt.
 */
public class Protocol900MA {

	private final Device mDevice;

	public Protocol900MA(Device device) {
		mDevice = device;
	}
}
