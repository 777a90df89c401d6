/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): BuzzerState
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * The reader's buzzer setting.
 */
public enum BuzzerState {
	Off
}
