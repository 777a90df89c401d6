/*
 * Mutable static settings shared across the printer code, with defaults for mode flags, version
 * strings and the printer serial.
 */
package ats.in.dolphinrfidhierarchy.andy.printer.lib;

public class AppParameters {
	public static boolean isFirstTime = true;
	public static boolean isDebugMode = false;
	public static String softwareVersion = "Android";
	public static String hardwareVersion = "G3";
	public static String VERSION = "";
	public static String printerSN = "00000000000";
	public static boolean hasBluetoothDetected = false;
}
