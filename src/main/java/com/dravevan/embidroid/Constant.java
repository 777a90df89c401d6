/*
 * App-wide constants: type tag strings, activity codes, home grid positions and the request code
 * for enabling Bluetooth. They also include ERROR_RETURN, which getBluetoothMode and getSound in
 * ConfigurationManager return unchanged when the device call fails.
 */
package com.dravevan.embidroid;

public class Constant {
	public static final String EMBC = "EMBC";
	public static final String RFID = "RFID";
	public static final String BARCODE ="BARCODE";
	public static final String EMRK ="EMRK";
	public static final String EMRKP ="EMRKP";

	// Intent type
	
	public static final int CONNECT_DEVICE_ACTIVITY = 1;
	public static final int CONNECT_READ_ACTIVITY = 2;
	public static final int CONNECT_WRITE_ACTIVITY = 3;
	public static final int CONNECT_FIND_ACTIVITY = 4;
	public static final int CONNECT_PARAMETERS_ACTIVITY = 5;
	public static final int CONNECT_ABOUT_ACTIVITY = 6;

	// Grid view number
	public static final int POSITION_CONNECT_VIEW=0;
	/**
	 * Positions count from 0, so connect is the first grid cell and write the fourth.
	 */
	public static final int POSITION_READ_VIEW=1;
	public static final int POSITION_FIND_VIEW=2;
	public static final int POSITION_WRITE_VIEW=3;
	
	//Returned value from setting API
	public static final int ERROR_RETURN=999;

	//Intent request code
	public static final int REQUEST_ENABLE_BT=10;
}
