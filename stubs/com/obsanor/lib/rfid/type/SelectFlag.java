/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): SelectFlag
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * Whether the selection masks are used.
 */
public enum SelectFlag {
	NotUsed
}
