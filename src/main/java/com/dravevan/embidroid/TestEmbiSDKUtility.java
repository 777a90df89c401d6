/*
 * Wraps calls on the device interface returned by ConfigurationManager.getEmbiInterface() in
 * static helpers that produce text for display. A boolean device result becomes "success" or
 * "failure", a getter's value is passed through, and an EmbiDeviceException is logged and its text
 * returned in place of a result. The methods that return nothing only log such errors. The setters
 * and searches send fixed literal arguments. The helpers share no state besides the constants, and
 * they need no call order among themselves.
 */
package com.dravevan.embidroid;

import android.util.Log;

import elvavik.EmbiDeviceException;

import java.io.IOException;
import java.nio.charset.Charset;

public class TestEmbiSDKUtility {

	private static final String TAG = TestEmbiSDKUtility.class.getSimpleName();

	/**
	 * These are the exact strings that callers see for a true or false device result. An error
	 * returns the exception text instead, so any other string means the call threw.
	 */
	private static final String SUCCESS = "success";
	private static final String FAILURE = "failure";

    public static String getRktVersion() throws InstantiationException {
        String str;
        try {
            // The interface is fetched again on every call. An InstantiationException is not
            // caught here and reaches the caller.
            str = ConfigurationManager.getEmbiInterface().getRktVersion();

            return str;
        } catch (EmbiDeviceException e) {
            Log.i(TAG, "EmbiDeviceException :" + e.toString());
            // The error text takes the place of the version, so a caller that only displays the
            // result shows it the same way.
            return e.toString();
        }
    }

	public static String setGen2WriteTagEPC() throws InstantiationException {
		
			byte[] currentAccessPwd = { 0x11, 0x22, 0x33, 0x44, 0x55, 0x66 , 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};			
			byte[] newEPC = { 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, (byte) 0xff, 0x22, 0x3f, 0x44, (byte)0xf5, (byte) 0xff };

			try {
				
				// The length argument 12 equals newEPC.length. Both byte arrays are fixed test
				// values.
				if (ConfigurationManager.getEmbiInterface().setGen2WriteTagEPC(0, newEPC, 12, currentAccessPwd)) {
					return SUCCESS;
				}
				else {
					return FAILURE;
				}
			} catch (EmbiDeviceException e) {
				Log.i(TAG, "EmbiDeviceException :" + e.toString());
				return e.toString();
			}
		
	}
	
	public static String slaveMode() throws InstantiationException {
        try {

            if (ConfigurationManager.getEmbiInterface().slaveMode(0)) {
                return SUCCESS;
            } else {
                return FAILURE;
            }
        } catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
			return e.toString();
		}
	}
	
	public static String inventoryMode() throws InstantiationException {

		try {
			if(ConfigurationManager.getEmbiInterface().inventoryMode(0)) {
				return SUCCESS;
			}
			else {
				return FAILURE;
			}
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
			return e.toString();
		}
		
	}
	
	public static String getBatteryLevel2C() throws InstantiationException {
		try {
			
				// The int level becomes its decimal text, so 57 gives "57". On an error the
				// exception text comes back instead, so the result is not always numeric.
				return Integer.toString(ConfigurationManager.getEmbiInterface().getBatteryLevel());
		
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
			return e.toString();
		}
		
	}
	
	public static String getBluetoothName() throws InstantiationException {
		try {
			
				return ConfigurationManager.getEmbiInterface().getBluetoothName();

		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
			return e.toString();
		}
		
	}
	
	public static String setBluetoothName() throws InstantiationException {
		
			// A fixed five-character name, passed as a char array because setBluetoothName takes
			// one.
			char name[] = new char[] { 'E', 'M', 'R', 'K', '1' };
			
			try {
				
				if (ConfigurationManager.getEmbiInterface().setBluetoothName(name)) {
					return SUCCESS;
				}
				else {
					return FAILURE;
				}
			} catch (EmbiDeviceException e) {
				Log.i(TAG, "EmbiDeviceException :" + e.toString());
				return e.toString();
			}
		
	}
	
	/**
	 * Returns nothing, so a device error is only logged and the caller cannot tell that the start
	 * failed. The other void starters below behave the same way.
	 */
	public static void startToSearchOneRFIDTag() throws InstantiationException {
		
		try {
			ConfigurationManager.getEmbiInterface().startToSearchOneRFIDTag("335184046678300020000000");
		
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
		}

	}
	
	public static void startToSearchDataInsideRFIDtag() throws InstantiationException {
		
		try {
			ConfigurationManager.getEmbiInterface().startToSearchDataInsideRFIDtag("000000000000000000000001","000000000000000000000FFF");
		
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
		}

	}
	
	public static void startToSearchSeveralRFIDTags() throws InstantiationException {
		String sgtin = "335184046678300020000000";
		try {
			// getBytes() uses the default charset, while startSearchRFID below asks for UTF-8. For
			// these ASCII digits UTF-8 gives 24 bytes, one per character.
			ConfigurationManager.getEmbiInterface().startSearchRFID(sgtin.getBytes());
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
		}
	}
	
	public static void startInventory() throws InstantiationException, IOException{
		try{
			ConfigurationManager.getEmbiInterface().startInventory();
		}catch(EmbiDeviceException e){
			Log.i(TAG,"EmbiDeviceException :" + e.toString());
		}
	}
	
	public static String getSerialNumber() throws InstantiationException {
		
		try {
			
				return ConfigurationManager.getEmbiInterface().getSerialNumber();

		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
			return e.toString();
		}
		
	}
	
	public static String setSerialNumber() throws InstantiationException {
		// A fixed seven-character serial. The result string reports only whether the device
		// accepted it.
		char serialnumber[] = new char[] { '1', '2', '3', '4', '5', '6', '7'};
		try {
			
			if (ConfigurationManager.getEmbiInterface().setSerialNumber(serialnumber)) {
				return SUCCESS;
			}
			else {
				return FAILURE;
			}
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
			return e.toString();
		}
	
}
	
	public static void startSearchRFID() throws InstantiationException {
		String sgtin = "335184046678300020000000";
		byte[] byteArray = sgtin.getBytes(Charset.forName("UTF-8"));
        try{
        	ConfigurationManager.getEmbiInterface().startSearchRFID(byteArray);
        }catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
		}
	}
	
	/**
	 * Treats each signed byte as b + 128, so -128..127 map to 0..255, and shifts them in most
	 * significant byte first. For {1, 2}: 0 + 128 + 1 = 129, then (129 << 8) + 128 + 2 = 33154.
	 * With more than four bytes the earliest bytes are shifted out of the int. An empty array
	 * returns 0.
	 */
	public static int toInt(byte[] bytes){
	    int result = 0;
	    for (int i = 0; i < bytes.length; i++) {
	      result = (result << 8) + 128 + bytes[i];
	    }
	    
	    return result;
	}

}
