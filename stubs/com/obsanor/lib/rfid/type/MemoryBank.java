/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): MemoryBank
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * A tag memory bank.
 */
public enum MemoryBank {
}
