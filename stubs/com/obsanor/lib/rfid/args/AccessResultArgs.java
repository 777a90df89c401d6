/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): AccessResultArgs
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.args;

import com.obsanor.lib.rfid.type.ActionState;
import com.obsanor.lib.rfid.type.ResultCode;

/**
 * The arguments of a tag-access result event, carried from the module callback to the event
 * handler.
 */
public class AccessResultArgs {

	private final ResultCode mCode;
	private final ActionState mAction;
	private final String mEpc;
	private final String mData;
	private final float mRssi;
	private final float mPhase;

	public AccessResultArgs(ResultCode code, ActionState action, String epc, String data, float rssi, float phase) {
		mCode = code;
		mAction = action;
		mEpc = epc;
		mData = data;
		mRssi = rssi;
		mPhase = phase;
	}

	public ResultCode getCode() {
		return mCode;
	}

	public ActionState getAction() {
		return mAction;
	}

	public String getEpc() {
		return mEpc;
	}

	public String getData() {
		return mData;
	}

	public float getRssi() {
		return mRssi;
	}

	public float getPhase() {
		return mPhase;
	}
}
