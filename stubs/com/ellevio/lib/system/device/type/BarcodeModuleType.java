/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): barcode module types
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.system.device.type;

public enum BarcodeModuleType {
	None,
	AT1D955M_1,
	AT2D4710M_1,
	AT2D5X80I_1;
}
