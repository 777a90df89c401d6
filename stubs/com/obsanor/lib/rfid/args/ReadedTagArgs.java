/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ReadedTagArgs
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.args;

import com.obsanor.lib.rfid.type.ActionState;

/**
 * The arguments of a tag-read event, carried from the module callback to the event handler.
 */
public class ReadedTagArgs {

	private final ActionState mAction;
	private final String mTag;
	private final float mRssi;
	private final float mPhase;

	public ReadedTagArgs(ActionState action, String tag, float rssi, float phase) {
		mAction = action;
		mTag = tag;
		mRssi = rssi;
		mPhase = phase;
	}

	public ActionState getAction() {
		return mAction;
	}

	public String getTag() {
		return mTag;
	}

	public float getRssi() {
		return mRssi;
	}

	public float getPhase() {
		return mPhase;
	}
}
