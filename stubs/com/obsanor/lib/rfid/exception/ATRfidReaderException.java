/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ATRfidReaderException
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.exception;

import com.obsanor.lib.rfid.type.ResultCode;

/**
 * Thrown when a reader request fails; carries the request's result code.
 */
public class ATRfidReaderException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ResultCode mCode;

	public ATRfidReaderException(ResultCode code) {
		super(String.valueOf(code));
		mCode = code;
	}

	public ResultCode getResultCode() {
		return mCode;
	}
}
