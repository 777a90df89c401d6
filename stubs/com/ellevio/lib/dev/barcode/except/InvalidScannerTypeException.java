/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): scanner type exception
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.barcode.except;

public class InvalidScannerTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidScannerTypeException() {
		super();
	}
}
