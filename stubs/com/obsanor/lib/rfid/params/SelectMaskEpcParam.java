/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): SelectMaskEpcParam
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.params;

/**
 * One EPC mask: bank, bit offset and mask.
 */
public class SelectMaskEpcParam {

	private final int mBank;
	private final int mOffset;
	private final String mMask;

	public SelectMaskEpcParam(int bank, int offset, String mask) {
		mBank = bank;
		mOffset = offset;
		mMask = mask;
	}

	public int getBank() {
		return mBank;
	}

	public int getOffset() {
		return mOffset;
	}

	public String getMask() {
		return mMask;
	}

	@Override
	public String toString() {
		return String.format("[%d, %d, [%s]]", mBank, mOffset, mMask);
	}
}
