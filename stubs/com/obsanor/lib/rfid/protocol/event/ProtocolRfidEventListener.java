/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ProtocolRfidEventListener
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.obsanor.lib.rfid.protocol.event;

import com.obsanor.lib.barcode.type.BarcodeType;
import com.obsanor.lib.rfid.type.ActionState;
import com.obsanor.lib.rfid.type.CommandType;
import com.obsanor.lib.rfid.type.RemoteKeyState;
import com.obsanor.lib.rfid.type.ResultCode;

/**
 * The events the reader module reports to ATRfidReader.
 */
public interface ProtocolRfidEventListener {

	void onActionChanged(ActionState action);

	void onReadedTag(ActionState action, String tag, int rssi10, int phaseRaw);

	void onAccessResult(ResultCode resCode, ActionState action, String param, String data, int rssi10, int phaseRaw);

	void onCommandComplete(CommandType cmd);

	void onLoadTag(String rawData);

	void onDebugMessage(String message);

	void onRemoteKeyChanged(RemoteKeyState state);

	void onDetectBarcode(BarcodeType type, String codeId, String barcode);
}
