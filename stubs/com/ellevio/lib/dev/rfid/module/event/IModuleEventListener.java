/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): UHF module event listener
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.rfid.module.event;

import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.dev.rfid.type.ResultCode;

public interface IModuleEventListener {

	void onActionChanged(ActionState action);

	void onReadTag(String tag, int rssi, int phase);

	void onAccessResult(ResultCode result, ActionState action, String epc, String data, int rssi, int phase);
}
