/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): SessionFlag
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * The inventoried flag the reader targets.
 */
public enum SessionFlag {
	AB
}
