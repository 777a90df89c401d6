/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): LbtItem
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.type;

/**
 * One listen-before-talk channel slot and whether it is used.
 */
public class LbtItem {

	private final int mSlot;
	private final boolean mUsed;

	public LbtItem(int slot, boolean used) {
		mSlot = slot;
		mUsed = used;
	}

	public int getSlot() {
		return mSlot;
	}

	public boolean isUsed() {
		return mUsed;
	}

	@Override
	public String toString() {
		return String.format("[%d, %s]", mSlot, mUsed);
	}
}
