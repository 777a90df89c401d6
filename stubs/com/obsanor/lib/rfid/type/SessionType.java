/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): SessionType
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * The inventory session.
 */
public enum SessionType {
	S0
}
