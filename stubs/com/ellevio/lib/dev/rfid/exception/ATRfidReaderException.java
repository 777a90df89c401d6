/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): reader exception
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.exception;

import com.ellevio.lib.dev.rfid.type.ResultCode;

public class ATRfidReaderException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ResultCode mCode;

	public ATRfidReaderException(ResultCode code) {
		super(String.valueOf(code));
		mCode = code;
	}

	public ResultCode getCode() {
		return mCode;
	}
}
