/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): scanner events
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.type;

public enum EventType {
	DeviceConnect,
	DeviceDisconnect,
	SystemPowerUp,
	SystemPowerDown;
}
