/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): BarcodeType
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.barcode.type;

/**
 * The symbology of a decoded barcode.
 */
public enum BarcodeType {
	NoRead
}
