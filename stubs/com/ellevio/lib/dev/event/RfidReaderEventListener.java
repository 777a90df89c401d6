/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): UHF reader event listener
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.ATRfidReader;
import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.dev.rfid.type.ConnectionState;
import com.ellevio.lib.dev.rfid.type.ResultCode;

public interface RfidReaderEventListener {

	void onReaderStateChanged(ATRfidReader reader, ConnectionState state);

	void onReaderActionChanged(ATRfidReader reader, ActionState state);

	void onReaderReadTag(ATRfidReader reader, String tag, float rssi, float phase);

	void onReaderResult(ATRfidReader reader, ResultCode code, ActionState action, String epc, String data,
			float rssi, float phase);
}
