/*
 * Holds one shared ATRfidReader for the whole process behind static methods, with two separate
 * counters. getInstance builds the reader on first use, either from the configured module type or
 * by probing every type with checkAutoModule and checkModule. Later calls only raise the reference
 * count, and onDestroy lowers it, destroying the reader once it reaches zero. wakeUp and sleep
 * keep their own count, so the reader is woken on the first wakeUp and put to sleep only when
 * matching sleeps bring the count to zero.
 */
package com.ellevio.lib.dev;

import com.ellevio.lib.dev.rfid.ATRfid900MAReader;
import com.ellevio.lib.dev.rfid.ATRfidATX00S1Reader;
import com.ellevio.lib.dev.rfid.GlobalData;
import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.device.DeviceConfigManager;
import com.ellevio.lib.system.device.type.RfidModuleType;

public class ATRfidManager {
	
	/*---------------------------------------------------------------
	 * Field
	---------------------------------------------------------------*/
	
	private static final boolean DEBUG = true;
	private static final String VERSION = "2.15.2016022400";
	
	/**
	 * Passed to GlobalData.isLog to gate info and debug logging, while error messages are logged
	 * without this check.
	 */
	private static final int LEVEL = 1;
	
	private static final String TAG = ATRfidManager.class.getSimpleName();
	
	private static ATRfidReader smReader = null;
	/**
	 * Counts getInstance calls not yet matched by onDestroy.
	 */
	private static int smRefCount = 0;
	/**
	 * Counts wakeUp calls minus sleep calls.
	 */
	private static int smWakeUpCount = 0;

	
	/*---------------------------------------------------------------
	 * Method
	---------------------------------------------------------------*/
	
	public static ATRfidReader getInstance() {
		
		if (smReader == null) {
			
			RfidModuleType rfidType = DeviceConfigManager.getInstance().getRfidType(); 
			
			if (GlobalData.isLog(LEVEL)) {
				ATLog.i(TAG, "INFO. getInstance() - {%s}", rfidType);
			}
			
			// Unsupported types return null without counting and leave smReader null, so the next
			// call tries again.
			switch (rfidType) {
			case I900MA:
				smReader = new ATRfid900MAReader();
				smRefCount++;
				return smReader;
				
			case AT6EM_1:
				ATLog.e(TAG, "ERROR. getInstance() - Not supported AT6EM reader");
				return null;
			
			case ATX00S_1:
				smReader = new ATRfidATX00S1Reader();
				smRefCount++;
				return smReader;
				
			case AT9200P_1:
				ATLog.e(TAG, "ERROR. getInstance() - Not supported AT9200 reader");
				return null;
				
			default:
				// No configured module: probe each known type
				return checkAutoModule();
			}
		}
		
		// With a reader already built, callers share it. For example, two getInstance calls
		// followed by one onDestroy leave the count at 1 and the reader alive.
		smRefCount++;
		
		if (GlobalData.isLog(LEVEL)) {
			ATLog.i(TAG, "INFO. getInstance() - {%d}", smRefCount);
		}
		
		return smReader;
	}
	
	public static void onDestroy() {
		
		if (smReader != null) {
			
			if (GlobalData.isLog(LEVEL)) {
				ATLog.d(TAG,"INFO. onDestroy() - {%s}", smReader.getAction());
			}
			
			// A running action is stopped before the reference is released.
			if (smReader.getAction() != ActionState.Stop) {
				smReader.stop();
			}
		}
		
		if (smReader != null) {
			--smRefCount;
		}
		
		// After the second of two onDestroy calls the count hits 0, so the reader is destroyed and
		// cleared, and the next getInstance builds a new one.
		if (smRefCount <= 0 && smReader != null) {
			
			smReader.destroy();
			smReader = null;
		}
		
		if (GlobalData.isLog(LEVEL)) {
			ATLog.i(TAG,"INFO. onDestroy(%s)", smRefCount);
		}
	}
	
	public static void wakeUp() {
		
		if (smReader == null) {
			ATLog.e(TAG, "ERROR. wakeUp() - Failed to invalidate reader instance");
			return;
		}
		
		// Only the first of nested wakeUp calls reaches the reader.
		if (smWakeUpCount <= 0) {
			smReader.wakeUp();
		}
		
		smWakeUpCount++;
		
		if (GlobalData.isLog(LEVEL)) {
			ATLog.i(TAG, "INFO. wakeUp()");
		}
	}
	
	public static void sleep() {
		
		if (smReader == null) {
			ATLog.e(TAG, "ERROR. sleep() - Failed to invalidate reader instance");
			return;
		}
		
		if (smReader.getAction() != ActionState.Stop) {
			smReader.stop();
		}
		
		// The count is not floored, so an extra sleep takes it below zero, and the next wakeUp
		// still wakes the reader because of its <= 0 test.
		--smWakeUpCount;
		
		if (smWakeUpCount <= 0) {
			smReader.sleep();
		}
		
		if (GlobalData.isLog(LEVEL)) {
			ATLog.i(TAG, "INFO. sleep()");
		}
	}
	
	public static ATRfidReader checkAutoModule() {
		
		if (GlobalData.isLog(LEVEL)) {
			ATLog.i(TAG, "+++INFO. checkAutoModule()");
		}
		
		DeviceConfigManager config = DeviceConfigManager.getInstance();
		
		ATRfidReader reader = null;
		
		// Types are tried in enum declaration order, and the first that passes its check is saved
		// to the configuration, so later getInstance calls take the switch path directly.
		for (RfidModuleType type : RfidModuleType.values()) {
			
			reader = checkModule(type);
			
			if (reader != null) {
				
				config.setRfidType(type);
				config.save();
				
				smReader = reader;
				smRefCount++;
				
				ATLog.i(TAG, "---INFO. checkAutoModule() - {%s}", type);
				
				return smReader;
			}
		}
		
		ATLog.e(TAG, "ERROR. checkAutoModule() - Not found UHF module");
		return null;
	}
	
	public static ATRfidReader checkModule(RfidModuleType type) {
		
		if (GlobalData.isLog(LEVEL)) {
			ATLog.i(TAG, "+++INFO. checkModule(%s)",type);
		}
		
		ATRfidReader reader = null;
		
		switch (type)
		{
		case I900MA:
			reader = new ATRfid900MAReader();
			break;
		
		case AT6EM_1:
			ATLog.e(TAG, "ERROR. checkModule(%s) - Not supported AT6EM reader", type); 
			return null;
			
		case ATX00S_1:
			reader = new ATRfidATX00S1Reader();
			break;
			
		case AT9200P_1:
			ATLog.e(TAG, "ERROR. checkModule(%s) - Not supported AT9200 reader", type); 
			return null;
			
		default:
			ATLog.e(TAG, "ERROR. checkModule(%s) - Unknown module type", type);
			return null;
			
		}
		
		// check() probes the hardware, and a failed probe yields null, so checkAutoModule moves on
		// to the next type.
		if (reader.check() == false) {
			ATLog.e(TAG,"ERROR. checkModule(%s) - Failed to check module", type);
			return null;
		}
		
		if (GlobalData.isLog(LEVEL)) {
			ATLog.i(TAG,"---INFO. checkModule(%s)",type);
		}
		
		return reader;
	}
	
	public static String getVersion() {
		return VERSION;
	}
}
