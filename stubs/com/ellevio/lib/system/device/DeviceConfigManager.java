/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): device configuration
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.lib.system.device;

import com.ellevio.lib.system.device.type.BarcodeModuleType;
import com.ellevio.lib.system.device.type.RfidModuleType;

/**
 * Keeps the module types for the running process only. No barcode module is known at first, so
 * the scanner manager probes for one; the UHF module type starts as ATX00S_1.
 */
public class DeviceConfigManager {

	private static DeviceConfigManager smInstance = null;

	private RfidModuleType mRfidType = RfidModuleType.ATX00S_1;
	private BarcodeModuleType mBarcodeType = BarcodeModuleType.None;

	public static synchronized DeviceConfigManager getInstance() {
		if (smInstance == null)
			smInstance = new DeviceConfigManager();
		return smInstance;
	}

	public RfidModuleType getRfidType() {
		return mRfidType;
	}

	public void setRfidType(RfidModuleType type) {
		mRfidType = type;
	}

	public BarcodeModuleType getBarcodeType() {
		return mBarcodeType;
	}

	public void setBarcodeType(BarcodeModuleType type) {
		mBarcodeType = type;
	}

	public void save() {
	}
}
