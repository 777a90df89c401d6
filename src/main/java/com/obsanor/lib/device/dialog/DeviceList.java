/*
 * Intent extra keys shared by the device picker and its callers.
 */
package com.obsanor.lib.device.dialog;

public class DeviceList
{
	public static final String DEVICE_ID            = "device_id";
	public static final String DEVICE_ADDRESS       = "device_device";
}
