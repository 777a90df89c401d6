/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): tag access commands of the module
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.protocol.type;

public enum AccessCommand {
	Read,
	Write,
	Kill,
	Lock,
	BlockWrite,
	BlockErase;
}
