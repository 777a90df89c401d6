/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ConnectionStateListener
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.device.event;

import com.obsanor.lib.device.type.ConnectionState;

/**
 * Told by a Device when its connection state changes.
 */
public interface ConnectionStateListener {

	void onStateChanged(ConnectionState state);
}
