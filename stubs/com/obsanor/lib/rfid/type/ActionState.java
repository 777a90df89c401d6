/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ActionState
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * What the reader is doing.
 */
public enum ActionState {
	Stop, Inventory, ReadMemory, WriteMemory, Lock, Unlock, PermaLock, Kill, BlockWrite, BlockErase
}
