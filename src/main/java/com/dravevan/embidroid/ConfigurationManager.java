/*
 * Static holder for process-wide reader state: the context and handler set by init, the chosen
 * Bluetooth device, one lazily built Elvavik, the SGTIN listener, the tag list and the tracking
 * data. init must run before any device call, because getEmbiInterface refuses to build the
 * Elvavik without a context and handler. Most wrappers catch both exception types, log them, and
 * return null, false or Constant.ERROR_RETURN instead of throwing. Messages the Elvavik posts
 * reach the handler, then handleEmbiMessage, which passes SGTIN arrays on to the listener.
 */
package com.dravevan.embidroid;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dravevan.embidroid.dto.TagRead;
import com.dravevan.embidroid.dto.TrackingDTO;

import elvavik.EmbiDeviceException;
import elvavik.Elvavik;

import java.util.List;

public class ConfigurationManager {

	/**
	 * Changed only through setDeviceConnected; connectReader and disconnect leave it as it is, so
	 * callers must keep it in step.
	 */
	private static boolean deviceConnected;
	private static Context context;
	/**
	 * Built by init; the Elvavik receives it and its messages are routed to handleEmbiMessage.
	 */
	private static Handler handler;
	private static BluetoothDevice mDevice;
	/**
	 * Created lazily by getEmbiInterface and never cleared here, so one instance serves every
	 * connect and disconnect.
	 */
	private static Elvavik embiInterface;
	private static final String TAG = ConfigurationManager.class
			.getSimpleName();
	/**
	 * Nothing in this class reads it except its getter; SGTIN delivery goes through listener
	 * instead.
	 */
	private static Activity currentReaderActivity;
	private static List<TagRead> tags;
	private static TrackingDTO trackingDTO;
	private static boolean isTrackingAlreadySent;
	
	private static BTReaderListener listener;

	/**
	 * Creates the Elvavik once and keeps the first context and handler; a later init does not
	 * rebuild it.
	 */
	public static Elvavik getEmbiInterface() throws InstantiationException {
		// Both are set only by init; callers that catch this exception turn it into a null, false
		// or error return.
		if (context == null || handler == null) {
			throw new InstantiationException(
					"Trying to get Elvavik instance before initializing ConfigurationManager");
		}
		if (embiInterface == null)
			embiInterface = new Elvavik(context, handler);

		return embiInterface;
	}

	public static void init(Context context) {
		ConfigurationManager.context = context;
		// The no-argument Handler binds to the Looper of the thread calling init, so init needs a
		// thread with a Looper, such as the main thread, and messages are handled on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleEmbiMessage(msg);
			}
		};
	}

	public static BluetoothDevice getDevice() {
		return mDevice;
	}

	public static void setDevice(BluetoothDevice device) {
		// device must not be null, because getName is called before it is stored; resetDevice is
		// the way to clear it.
		Log.i(TAG, "setDevice " + device.getName());
		mDevice = device;
	}

	public static void setCurrentActivity(Activity currentActivity) {
		ConfigurationManager.currentReaderActivity = currentActivity;
	}

	public static Activity getCurrentReaderActivity() {
		return currentReaderActivity;
	}
	
	public static BTReaderListener getListener() {
		return listener;
	}

	public static void setListener(BTReaderListener listener) {
		ConfigurationManager.listener = listener;
	}

	private static void onMessageSgtinReceived(String[] sgtinResult) {
		// With no listener set, the SGTIN array is dropped after the error log.
		if (listener != null) {
			listener.onMessageSgtinReceived(sgtinResult);
		} else {
			Log.e("ConfigurationManager:onMessageSgtinReceived",
                    "Current activity has not been set.");
		}
	}

	/**
	 * Returns null when init has not run or the device call fails, so callers must check for null.
	 */
	public static String[] getInformations() {
		String information[];
		try {
			information = getEmbiInterface().getElvavikInformations();
		} catch (InstantiationException e) {
			Log.i(TAG, "InstantiationException :" + e.toString());
			information = null;
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
			information = null;
		}
		return information;
	}
	
	public static int[] getParameters() {
		// Stays null when either exception is caught.
		int[] parameters = null;

		try {
			parameters = getEmbiInterface().getElvavikParameters();

		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException:" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "EmbiDeviceException:" + e.toString());
		}
		return parameters;
	}
	
	public static boolean setParameters(int[] modifiedParameters) {
		// Stays false on failure, the same as the device reporting failure.
		boolean isSetParameterOk = false;

		try {
			isSetParameterOk = getEmbiInterface().setElvavikParameters(modifiedParameters);
		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException:" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "EmbiDeviceException:" + e.toString());
		}
		return isSetParameterOk;
	}

	// Message codes: 1 = state change, 2 = SGTIN received, 4 = toast
	private static void handleEmbiMessage(Message msg) {
		Log.i(TAG, "msg.what: " + msg.what + "msg.arg1: " + msg.arg1
				+ "msg.arg2: " + msg.arg2);

		// Codes other than 1, 2 and 4 produce only the log line above.
		switch (msg.what) {
		case 1:
			Log.v("ConfigurationManager:handleEmbiMessage",
					"Message state changed received");
			break;
		case 4:
			Log.v("ConfigurationManager:handleEmbiMessage", "Toast message : "
					+ (String) msg.obj);
			break;
		case 2:
			Log.v("ConfigurationManager", "Sgtin message received ");
			// The cast is unchecked; a message with code 2 must carry a String[] or a
			// ClassCastException is thrown here.
			String[] sgtin = (String[]) msg.obj;
			onMessageSgtinReceived(sgtin);
			break;
		}
	}

	/**
	 * Returns true only when connect returns without an exception; an EmbiDeviceException yields
	 * false with no log entry.
	 */
	public static boolean connectReader() {
		boolean isConnectionSuccessful;
		try {
			getEmbiInterface().connect(mDevice);
			isConnectionSuccessful = true;
		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException:" + e.toString());
			isConnectionSuccessful = false;
		} catch (EmbiDeviceException e) {
			isConnectionSuccessful = false;
		}
		return isConnectionSuccessful;
	}

	/**
	 * Unlike the other wrappers, this passes both exceptions on to the caller.
	 */
	public static void disconnectReader() throws InstantiationException,
			EmbiDeviceException {
		getEmbiInterface().disconnect();
	}

	public static void startReaderForInventory() {

		try {
			getEmbiInterface().startInventory();
		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException:" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "EmbiDeviceException:" + e.toString());
		}
	}

	public static void startBarCodeReader() {
		try {
			getEmbiInterface().startSeveralBarcode();
		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException:" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "EmbiDeviceException:" + e.toString());
		}
	}



	public static void startReaderForSearch(String stringEpc) {

		try {
			// Same device call as startToSearchOneRfidTag(String).
			getEmbiInterface().startToSearchOneRFIDTag(stringEpc);
		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException:" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "EmbiDeviceException:" + e.toString());
		}
	}

	public static void startToSearchOneRfidTag(String epc) {
		try {
			getEmbiInterface().startToSearchOneRFIDTag(epc);
		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException:" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "EmbiDeviceException:" + e.toString());
		}
	}

	/**
	 * Unlike the one-argument overload, this calls startToSearchDataInsideRFIDtag, passing rfOn
	 * and data through unchanged.
	 */
	public static void startToSearchOneRfidTag(String rfOn, String data) {
		try {
			getEmbiInterface().startToSearchDataInsideRFIDtag(rfOn, data);
		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException:" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "EmbiDeviceException:" + e.toString());
		}
	}

	public static void stopReader() {
		try {
			getEmbiInterface().stopReader();
		} catch (InstantiationException e) {
			Log.e(TAG, "InstantiationException:" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "EmbiDeviceException:" + e.toString());
		}
	}

	public static void stopBarCodeReader() {
		try {
			getEmbiInterface().stopBarcode();
		} catch (InstantiationException e) {
			Log.i(TAG, "InstantiationException :" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
		}
	}

	/**
	 * With no device set, this does nothing. With a device and an existing Elvavik, it stops the
	 * reader, clears the tag list, then cancel disconnects. If stopping or clearing throws,
	 * disconnect is called at once and again through cancel. That first call is outside any catch,
	 * which is why the method declares both exceptions.
	 */
	public static void disconnect() throws InstantiationException,
			EmbiDeviceException {
		if (mDevice != null) {
			if (embiInterface != null) {
				try {
					Log.e(TAG, "Disconnect elvavik.");
					embiInterface.stopReader();
					embiInterface.clearTagList();
				} catch (EmbiDeviceException e) {
					Log.i(TAG, "EmbiDeviceException");
					getEmbiInterface().disconnect();
				}
			}
			// When no Elvavik exists yet, cancel still goes through getEmbiInterface, which builds
			// one if init has run.
			cancel();
		}
	}

	/**
	 * Close socket
	 */

	public static void cancel() {
		try {
			disconnectReader();

		} catch (InstantiationException e) {
			Log.i(TAG, "InstantiationException :" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
		}
		Log.d("mmSocket", "closed");
	}

	/**
	 * This only forgets the device and does not disconnect; afterwards disconnect sees a null
	 * device and does nothing.
	 */
	public static void resetDevice() {
		mDevice = null;
	}

	public static boolean isDeviceConnected() {
		return deviceConnected;
	}

	public static void setDeviceConnected(boolean deviceConnected) {
		ConfigurationManager.deviceConnected = deviceConnected;
	}

	public static List<TagRead> getTags() {
		return tags;
	}

	public static void setTags(List<TagRead> tags) {
		// The list is stored by reference, so changes made by the caller are visible to getTags.
		ConfigurationManager.tags = tags;
	}

	/**
	 * Clears the Elvavik's tag list only; the tags field is left unchanged.
	 */
	public static void clearTags() {
		try {
			getEmbiInterface().clearTagList();
		} catch (InstantiationException e) {
			Log.i(TAG, "InstantiationException :" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
		}
	}

	public static TrackingDTO getTrackingDTO() {
		return trackingDTO;
	}

	public static void setTrackingDTO(TrackingDTO trackingDTO) {
		ConfigurationManager.trackingDTO = trackingDTO;
	}

	public static boolean isTrackingAlreadySent() {
		return isTrackingAlreadySent;
	}

	public static void setTrackingAlreadySent(boolean isTrackingAlreadySent) {
		ConfigurationManager.isTrackingAlreadySent = isTrackingAlreadySent;
	}
	
	public static int getBluetoothMode (){
		// Starts at ERROR_RETURN and keeps it if either exception is caught.
		int mode=Constant.ERROR_RETURN;
		try {
			mode = getEmbiInterface().getBluetoothMode();
		} catch (InstantiationException e) {
			Log.i(TAG, "InstantiationException :" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
		}
		return mode;
	}

	public static boolean setBluetoothMode(int mode){
		// Stays false on failure, so a false result can also mean the device was never reached.
		boolean isDone=false;
		try {
			isDone=getEmbiInterface().setBluetoothMode(mode);
		} catch (InstantiationException e) {
			Log.i(TAG, "InstantiationException :" + e.toString());		
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());		
		}
		return isDone;
	}
	
	public static int getSound(){
		// Same fallback as getBluetoothMode: ERROR_RETURN when the call fails.
		int mode=Constant.ERROR_RETURN;
		try {
			mode=getEmbiInterface().getSoundMode();
		} catch (InstantiationException e) {
			Log.i(TAG, "InstantiationException :" + e.toString());
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());
		}	
		return mode;
	}

	public static boolean setSound(int mode){
		boolean isDone=false;
		try {
			isDone=getEmbiInterface().setSoundMode(mode);
		} catch (InstantiationException e) {
			Log.i(TAG, "InstantiationException :" + e.toString());		
		} catch (EmbiDeviceException e) {
			Log.i(TAG, "EmbiDeviceException :" + e.toString());		
		}
		return isDone;
	}
}
