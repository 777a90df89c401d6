/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): access-result event arguments
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.arguments;

import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.dev.rfid.type.ResultCode;

public class AccessResultEventArgs {

	private final ResultCode mResultCode;
	private final ActionState mAction;
	private final String mEpc;
	private final String mData;
	private final int mRssi;
	private final int mPhase;

	public AccessResultEventArgs(ResultCode resultCode, ActionState action, String epc, String data, int rssi,
			int phase) {
		mResultCode = resultCode;
		mAction = action;
		mEpc = epc;
		mData = data;
		mRssi = rssi;
		mPhase = phase;
	}

	public ResultCode getResultCode() {
		return mResultCode;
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

	public int getRssi() {
		return mRssi;
	}

	public int getPhase() {
		return mPhase;
	}
}
