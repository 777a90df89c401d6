/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): device models
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.system.device.type;

public enum ATDeviceType {
	AT911,
	AT911N,
	AT311,
	AT311_INVENGO,
	AT312,
	AT511,
	XCRF1003;
}
