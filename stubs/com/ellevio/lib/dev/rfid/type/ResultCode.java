/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): result codes of reader operations
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.type;

public enum ResultCode {
	NoError,
	Busy,
	CRCError,
	CommandFormatError,
	HandleMismatch,
	InsufficientPower,
	InvalidInstance,
	InvalidParameter,
	InvalidPassword,
	InvalidResponse,
	MemoryLocked,
	MemoryOverrun,
	NoTagReply,
	NonSpecificError,
	OperationFailed,
	OutOfRetries,
	ReadCountInvalid,
	TagLost,
	Timeout,
	ZeroKillPassword;
}
