/*
 * Mutable static settings shared across the app: printer serial, debug, Bluetooth-detected and
 * first-run flags, plus version strings.
 */
package ats.in.dolphinrfidhierarchy.bluprinterdemo;

public class AppParameters {

	public static String printerSN = "12345678901";
	public static boolean isDebugMode = false;	
	public static boolean hasBluetoothDetected = false;
	
	public static boolean isFirstTime = true;
	
	public static String VERSION = "";
	
	public static String hardwareVersion = "G3";
	public static String softwareVersion = "Android";
}
