/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): reader action states
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.type;

public enum ActionState {
	Stop,
	Inventory6cSingle,
	Inventory6cMulti,
	ReadMemory6c,
	WriteMemory6c,
	Lock,
	Kill,
	BlockErase,
	BlockWrite;
}
