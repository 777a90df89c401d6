/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): device connection state listener
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.device.event;

import com.ellevio.lib.dev.rfid.type.ConnectionState;

public interface IConnectionStateListener {

	void onStateChanged(ConnectionState state);
}
