/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): communication device
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.system.comm;

import java.io.InputStream;
import java.io.OutputStream;

public interface IDevice {

	boolean connect();

	void disconnect();

	boolean isConnected();

	InputStream getInputStream();

	OutputStream getOutputStream();
}
