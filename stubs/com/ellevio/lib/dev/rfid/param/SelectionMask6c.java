/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): Gen2 selection mask
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.param;

import com.ellevio.lib.dev.rfid.type.BankType;
import com.ellevio.lib.dev.rfid.type.MaskActionType;
import com.ellevio.lib.dev.rfid.type.MaskTargetType;

public class SelectionMask6c {

	private boolean mUsed;
	private MaskTargetType mTarget;
	private MaskActionType mAction;
	private boolean mTruncate;
	private BankType mBank;
	private int mPointer;
	private int mLength;
	private String mMask;

	public boolean isUsed() {
		return mUsed;
	}

	public void setUsed(boolean used) {
		mUsed = used;
	}

	public MaskTargetType getTarget() {
		return mTarget;
	}

	public void setTarget(MaskTargetType target) {
		mTarget = target;
	}

	public MaskActionType getAction() {
		return mAction;
	}

	public void setAction(MaskActionType action) {
		mAction = action;
	}

	public boolean getTruncate() {
		return mTruncate;
	}

	public void setTruncate(boolean truncate) {
		mTruncate = truncate;
	}

	public BankType getBank() {
		return mBank;
	}

	public void setBank(BankType bank) {
		mBank = bank;
	}

	public int getPointer() {
		return mPointer;
	}

	public void setPointer(int pointer) {
		mPointer = pointer;
	}

	public int getLength() {
		return mLength;
	}

	public void setLength(int length) {
		mLength = length;
	}

	public String getMask() {
		return mMask;
	}

	public void setMask(String mask) {
		mMask = mask;
	}
}
