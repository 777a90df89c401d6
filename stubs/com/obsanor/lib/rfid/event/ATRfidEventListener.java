/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ATRfidEventListener
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.event;

import com.obsanor.lib.ATRfidReader;
import com.obsanor.lib.barcode.type.BarcodeType;
import com.obsanor.lib.device.type.ConnectionState;
import com.obsanor.lib.rfid.type.ActionState;
import com.obsanor.lib.rfid.type.CommandType;
import com.obsanor.lib.rfid.type.RemoteKeyState;
import com.obsanor.lib.rfid.type.ResultCode;

/**
 * The events an ATRfidReader raises to the application.
 */
public interface ATRfidEventListener {

	void onStateChanged(ATRfidReader reader, ConnectionState state);

	void onActionChanged(ATRfidReader reader, ActionState action);

	void onReadedTag(ATRfidReader reader, ActionState action, String tag, float rssi, float phase);

	void onAccessResult(ATRfidReader reader, ResultCode code, ActionState action, String epc, String data,
			float rssi, float phase);

	void onCommandComplete(ATRfidReader reader, CommandType command);

	void onLoadTag(ATRfidReader reader, String tag);

	void onDebugMessage(ATRfidReader reader, String message);

	void onDetactBarcode(ATRfidReader reader, BarcodeType type, String codeId, String barcode);

	void onRemoteKeyStateChanged(ATRfidReader reader, RemoteKeyState state);
}
