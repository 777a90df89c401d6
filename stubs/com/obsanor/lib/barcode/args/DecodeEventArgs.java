/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): DecodeEventArgs
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.barcode.args;

import com.obsanor.lib.barcode.type.BarcodeType;

/**
 * The arguments of a barcode decode event.
 */
public class DecodeEventArgs {

	private final BarcodeType mType;
	private final String mCodeId;
	private final String mBarcode;

	public DecodeEventArgs(BarcodeType type, String codeId, String barcode) {
		mType = type;
		mCodeId = codeId;
		mBarcode = barcode;
	}

	public BarcodeType getType() {
		return mType;
	}

	public String getCodeId() {
		return mCodeId;
	}

	public String getBarcode() {
		return mBarcode;
	}
}
