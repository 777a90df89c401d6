/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ResultCode
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * The outcome of a reader request.
 */
public enum ResultCode {
	NoError, InvalidParameter, InvalidResponse, NotConnected, NotSupportFirmware, OutOfRange, Timeout, InOperation
}
