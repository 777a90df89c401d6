/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): inventory targets
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.type;

public enum InventoryTarget {
	A,
	B,
	AB;
}
