/*
 * Stand-in for the missing part of the RF Blaster reader SDK (com.obsanor): ATRfidEventListenerManager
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

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the reader's event listeners and passes each raised event to all of them.
 */
public class ATRfidEventListenerManager {

	private final CopyOnWriteArrayList<ATRfidEventListener> mListeners = new CopyOnWriteArrayList<ATRfidEventListener>();

	public ATRfidEventListenerManager() {
	}

	public void addEventListener(ATRfidEventListener listener) {
		if (listener != null)
			mListeners.addIfAbsent(listener);
	}

	public void removeEventListener(ATRfidEventListener listener) {
		mListeners.remove(listener);
	}

	public void removeAll() {
		mListeners.clear();
	}

	public void raiseStateChanged(ATRfidReader reader, ConnectionState state) {
		for (ATRfidEventListener listener : mListeners)
			listener.onStateChanged(reader, state);
	}

	public void raiseActionChanged(ATRfidReader reader, ActionState action) {
		for (ATRfidEventListener listener : mListeners)
			listener.onActionChanged(reader, action);
	}

	public void raiseReadedTag(ATRfidReader reader, ActionState action, String tag, float rssi, float phase) {
		for (ATRfidEventListener listener : mListeners)
			listener.onReadedTag(reader, action, tag, rssi, phase);
	}

	public void raiseAccessResult(ATRfidReader reader, ResultCode code, ActionState action, String epc,
			String data, float rssi, float phase) {
		for (ATRfidEventListener listener : mListeners)
			listener.onAccessResult(reader, code, action, epc, data, rssi, phase);
	}

	public void raiseCommandComplete(ATRfidReader reader, CommandType command) {
		for (ATRfidEventListener listener : mListeners)
			listener.onCommandComplete(reader, command);
	}

	public void raiseLoadTag(ATRfidReader reader, String tag) {
		for (ATRfidEventListener listener : mListeners)
			listener.onLoadTag(reader, tag);
	}

	public void raiseDebugMessage(ATRfidReader reader, String message) {
		for (ATRfidEventListener listener : mListeners)
			listener.onDebugMessage(reader, message);
	}

	public void raiseDetactBarcode(ATRfidReader reader, BarcodeType type, String codeId, String barcode) {
		for (ATRfidEventListener listener : mListeners)
			listener.onDetactBarcode(reader, type, codeId, barcode);
	}

	public void raiseRemoteKeyStateChanged(ATRfidReader reader, RemoteKeyState state) {
		for (ATRfidEventListener listener : mListeners)
			listener.onRemoteKeyStateChanged(reader, state);
	}
}
