/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): TagDataType
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * How the reader reports tag data.
 */
public enum TagDataType {
	HEX
}
