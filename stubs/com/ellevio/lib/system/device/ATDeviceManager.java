/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): device model
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.system.device;

import android.os.Build;

import com.ellevio.lib.system.device.type.ATDeviceType;

/**
 * The device model is taken from Build.MODEL; any other model is treated as an AT911.
 */
public class ATDeviceManager {

	public static ATDeviceType getDeviceType() {
		String model = Build.MODEL == null ? "" : Build.MODEL;
		if (model.contains("AT911N"))
			return ATDeviceType.AT911N;
		return ATDeviceType.AT911;
	}
}
