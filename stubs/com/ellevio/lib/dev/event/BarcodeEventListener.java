/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): barcode event listener
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;

public interface BarcodeEventListener {

	void onStateChanged(EventType type);

	void onDecodeEvent(BarcodeType type, String barcode);
}
