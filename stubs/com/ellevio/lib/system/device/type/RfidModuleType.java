/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): UHF module types
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.system.device.type;

public enum RfidModuleType {
	I900MA,
	AT6EM_1,
	ATX00S_1,
	AT9200P_1;
}
