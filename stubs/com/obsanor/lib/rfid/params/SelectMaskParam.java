/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): SelectMaskParam
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.params;

/**
 * One selection mask: target, action, bank, bit offset, mask and its bit length.
 */
public class SelectMaskParam {

	private int mTarget;
	private int mAction;
	private int mBank;
	private int mOffset;
	private String mMask = "";
	private int mLength;

	public SelectMaskParam() {
	}

	public int getTarget() {
		return mTarget;
	}

	public void setTarget(int target) {
		mTarget = target;
	}

	public int getAction() {
		return mAction;
	}

	public void setAction(int action) {
		mAction = action;
	}

	public int getBank() {
		return mBank;
	}

	public void setBank(int bank) {
		mBank = bank;
	}

	public int getOffset() {
		return mOffset;
	}

	public void setOffset(int offset) {
		mOffset = offset;
	}

	public String getMask() {
		return mMask;
	}

	public void setMask(String mask) {
		mMask = mask;
	}

	public int getLength() {
		return mLength;
	}

	public void setLength(int length) {
		mLength = length;
	}

	@Override
	public String toString() {
		return String.format("[%d, %d, %d, %d, [%s], %d]", mTarget, mAction, mBank, mOffset, mMask, mLength);
	}
}
