package ats.in.dolphinrfidhierarchy.andy.customexceptions;

/**
 * Thrown when this device (its IMEI or ANDROID_ID) has no reader_settings row on the server.
 */
public class DeviceNotRegisteredException extends Exception {

	private static final long serialVersionUID = 1L;

	public DeviceNotRegisteredException(String message) {
		super(message);
	}
}
