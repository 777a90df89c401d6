/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ConnectionState
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.device.type;

/**
 * The connection state of a device.
 */
public enum ConnectionState {
	Disconnected, Listen, Connecting, Connected
}
