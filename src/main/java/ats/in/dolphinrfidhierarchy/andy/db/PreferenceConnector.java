package ats.in.dolphinrfidhierarchy.andy.db;

import android.content.Context;
import android.content.SharedPreferences;

import ats.in.dolphinrfidhierarchy.andy.bean.LiveAuditParameters;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync.DownloadResultReceiver;

/**
 * This classs is used to save and read data from shared preferences.<br>
 * It contains reader power,connection types and configurations.<br>
 * Password for the user and radio buttons index are also stored using this
 * method.<br>
 * 
 */
public class PreferenceConnector {

	public static final String PREF_NAME = "SERVER_PREFERENCES";
	public static final int MODE = Context.MODE_PRIVATE;
	/**
	 * This stays null until something assigns it, so unboxing it before then throws a
	 * NullPointerException.
	 */
	public static Boolean isBatchModeInventoryRunning;
	/**
	 * A chained assignment: both flags start as false. The fields are boxed, so any code that
	 * reassigns them to null will throw when they are unboxed.
	 */
	public static Boolean ASHTRA_EX1_CONNECTION_SUCCESS,
			ASHTRA_EX2_CONNECTION_SUCCESS = ASHTRA_EX1_CONNECTION_SUCCESS = false;
	/**
	 * These strings are the on-disk keys in the SERVER_PREFERENCES file. Renaming one makes
	 * earlier saved values unreadable.
	 */
	public static final String AT_READER_POWER = "AT_READER_POWER",
			ASTRA_READER_POWER = "ASTRA_READER_POWER",
			ASHTRA_EX_READER_ENABLED1 = "ASHTRA_EX_READER_ENABLED1",
			AUTO_CONNECT_ASHTRA_EX_ON_APP_RESTART1 = "AUTO_CONNECT_ASHTRA_EX_ON_APP_RESTART1",
			AUTO_CONNECT_ASHTRA_EX_ON_DEVICE_RESTART1 = "AUTO_CONNECT_ASHTRA_EX_ON_DEVICE_RESTART1",
			ASHTRA_EX_READER_ENABLED2 = "ASHTRA_EX_READER_ENABLED2",
			AUTO_CONNECT_ASHTRA_EX_ON_APP_RESTART2 = "AUTO_CONNECT_ASHTRA_EX_ON_APP_RESTART2",
			AUTO_CONNECT_ASHTRA_EX_ON_DEVICE_RESTART2 = "AUTO_CONNECT_ASHTRA_EX_ON_DEVICE_RESTART2";
	public static final String ASHTRA_EX_READER_IP = "ASHTRA_EX_READER_IP",

	ASHTRA_EX_READER_IP1 = "ASHTRA_EX_READER_IP1",
			ASHTRA_EX_READER_IP2 = "ASHTRA_EX_READER_IP2",

			KEY_BLUETOOTH_READER_NAME = "KEY_BLUETOOTH_READER_NAME",
			KEY_BLUETOOTH_READER_MAC_ADD = "KEY_BLUETOOTH_READER_MAC_ADD",
			KEY_SAVED_RADIO_BUTTON_INDEX = "KEY_SAVED_RADIO_BUTTON_INDEX",
			LOGIN_SUCCESS = "LOGIN_SUCCESS",
			LOGIN_USER_ID = "LOGIN_USER_ID",
			SIGNATURE_USER_ID = "SIGNATURE_USER_ID",
			LOGIN_USER_NAME = "LOGIN_USER_NAME",
			SIGNATURE_USER_NAME = "SIGNATURE_USER_NAME",
			LOGIN_PASSWORD = "LOGIN_PASSWORD",
			BOOLIAN_IS_ONLINE = "BOOLIAN_IS_ONLINE",
			BOOLIAN_HOURLY_EMAIL = "BOOLIAN_HOURLY_EMAIL",
			BOOLIAN_DAILY_EMAIL = "BOOLIAN_DAILY_EMAIL",

			BOOLIAN_TRUNCATE_HISTORY = "BOOLIAN_TRUNCATE_HISTORY",
			PROPERTY_APP_VERSION = "PROPERTY_APP_VERSION", START_FROM = "START_FROM",
			SOCKET_IP = "SOCKET_IP", WEB_PROTOCOL = "WEB_PROTOCOL",
			WEB_SERVER_IP = "WEB_SERVER_IP",
			WEB_SERVER_PORT = "WEB_SERVER_PORT",
			COMPANY_ID = "COMPANY_ID",
			IEC_CODE = "IEC_CODE",

			LITE_SERVER_IP = "LITE_SERVER_IP",
			LITE_SERVER_PORT = "LITE_SERVER_PORT",

			LIVE_SERVER_IP = "LIVE_SERVER_IP",
			LIVE_SERVER_PORT = "LIVE_SERVER_PORT",

			SERVER_DATABASE_USER_NAME = "SERVER_DATABASE_USER_NAME",
			SERVER_DATABASE_PASSWORD = "SERVER_DATABASE_PASSWORD",
			SERVER_DATABASE_NAME = "SERVER_DATABASE_NAME",
			COMPANY_NAME = "COMPANY_NAME",
			IMAGE_SERVER_IP = "IMAGE_SERVER_IP",
			IMAGE_SERVER_DOMAIN = "IMAGE_SERVER_DOMAIN",
			IMAGE_SERVER_USERNAME = "IMAGE_SERVER_USERNAME",
			IMAGE_SERVER_PASSWORD = "IMAGE_SERVER_PASSWORD",
			EMAIL_ID = "EMAIL_ID",
			EMAIL_PASSWORD = "EMAIL_PASSWORD",
			EMAIL_HOST_ADDRESS = "EMAIL_HOST_ADDRESS",
			EMAIL_SERVER_PORT_NUMBER = "EMAIL_SERVER_PORT_NUMBER",
			EMAIL_INCOMMING_HOST_ADDRESS = "EMAIL_INCOMMING_HOST_ADDRESS",
			EMAIL_INCOMING_SERVER_PORT_NUMBER = "EMAIL_INCOMING_SERVER_PORT_NUMBER",
			EMAIL_USER_NAME = "EMAIL_USER_NAME",
			EMAIL_RECEIVER_ADDRESS = "EMAIL_RECEIVER_ADDRESS",

			ENCRIPT_KEY = "ENCRIPT_KEY",

			DUMP_TABLE = "DUMP_TABLE",
			DOCKDOOR_ID = "DOCKDOOR_ID",
			SELECTED_PARKING_TYPE = "SELECTED_PARKING_TYPE",
			SELECTED_DRIVER_TAG_READER = "SELECTED_DRIVER_TAG_READER",
			SELECTED_PARKING_TAG_READER = "SELECTED_PARKING_TAG_READER",
			SELECTED_VEHICLE_TAG_READER = "SELECTED_VEHICLE_TAG_READER",
			SAVED_EPC = "SAVED_EPC",
			LAST_EMAIL_SCAN_TIME = "LAST_EMAIL_SCAN_TIME",
			LANGUAGE = "LANGUAGE",
			BUZZ_TIME_IN_SEC = "BUZZ_TIME_IN_SEC",
			MASTERS_SYNCED_DT = "MASTERS_SYNCED_DT",
			GCM_REGISTRATION_ID = "GCM_REGISTRATION_ID",
			MOBILE_NUMBER = "MOBILE_NUMBER",
			IS_GOOGLE_PLAY_STORE_INSTALLED = "IS_GOOGLE_PLAY_STORE_INSTALLED",
			IS_MINI_ME_CONNECTED = "IS_MINI_ME_CONNECTED",
			APPLICATION_JOURNEY_LOCATION_UPDATE_INTERVAL = "APPLICATION_JOURNEY_LOCATION_UPDATE_INTERVAL",
			LAST_KNOWN_LAT = "LAST_KNOWN_LAT",
			LAST_KNOWN_LONG = "LAST_KNOWN_LONG",
			TEXT_VIEW_HEIGHR_FOR_MAINTENANCE_PART_LIST_HEIGHT = "TEXT_VIEW_HEIGHR_FOR_MAINTENANCE_PART_LIST_HEIGHT",
			TOLARANCE_TIME = "TOLARANCE_TIME",
			BOOLIAN_IS_MAINTENANCEDATA_LOCAKED = "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED",
			LOCATION_ACCURACY = "LOCATION_ACCURACY",
			ISSUE_RECEIVE_NO_OF_ASSET_PER_USER = "ISSUE_RECEIVE_NO_OF_ASSET_PER_USER",
			ISSUE_RECEIVE_ASSET_RETURN_DAYS = "ISSUE_RECEIVE_ASSET_RETURN_DAYS",
			READNEXPORT_LABLE1 = "READNEXPORT_LABLE1",
			READNEXPORT_LABLE2 = "READNEXPORT_LABLE2",
			ASHTRA_EX1_CH1_RSSI_CUT_OFF = "ASHTRA_EX1_CH1_RSSI_CUT_OFF",
			ASHTRA_EX1_CH1_SHOULD_READ = "ASHTRA_EX1_CH1_SHOULD_READ",
			ASHTRA_EX1_CH2_RSSI_CUT_OFF = "ASHTRA_EX1_CH2_RSSI_CUT_OFF",
			ASHTRA_EX1_CH2_SHOULD_READ = "ASHTRA_EX1_CH2_SHOULD_READ",
			ASHTRA_EX2_CH1_RSSI_CUT_OFF = "ASHTRA_EX2_CH1_RSSI_CUT_OFF",
			ASHTRA_EX2_CH1_SHOULD_READ = "ASHTRA_EX2_CH1_SHOULD_READ",
			ASHTRA_EX2_CH2_RSSI_CUT_OFF = "ASHTRA_EX2_CH2_RSSI_CUT_OFF",
			ASHTRA_EX2_CH2_SHOULD_READ = "ASHTRA_EX2_CH2_SHOULD_READ",
			ASHTRA_EX_NAME1 = "ASHTRA_EX_NAME1",
			ASHTRA_EX_NAME2 = "ASHTRA_EX_NAME2", ASHTRA_EX1_OP1CH1 = "ASHTRA_EX1_OP1CH1",
			ASHTRA_EX2_OP1CH1 = "ASHTRA_EX2_OP1CH1",
			ASHTRA_EX1_OP2CH1 = "ASHTRA_EX1_OP2CH1",
			ASHTRA_EX2_OP2CH1 = "ASHTRA_EX2_OP2CH1",
			ASHTRA_EX1_OP3CH1 = "ASHTRA_EX1_OP3CH1",
			ASHTRA_EX2_OP3CH1 = "ASHTRA_EX2_OP3CH1",
			ASHTRA_EX1_OP4CH1 = "ASHTRA_EX1_OP4CH1",
			ASHTRA_EX2_OP4CH1 = "ASHTRA_EX2_OP4CH1",

			ASHTRA_EX1_OP1CH2 = "ASHTRA_EX1_OP1CH2",
			ASHTRA_EX2_OP1CH2 = "ASHTRA_EX2_OP1CH2",
			ASHTRA_EX1_OP2CH2 = "ASHTRA_EX1_OP2CH2",
			ASHTRA_EX2_OP2CH2 = "ASHTRA_EX2_OP2CH2",
			ASHTRA_EX1_OP3CH2 = "ASHTRA_EX1_OP3CH2",
			ASHTRA_EX2_OP3CH2 = "ASHTRA_EX2_OP3CH2",
			ASHTRA_EX1_OP4CH2 = "ASHTRA_EX1_OP4CH2",
			ASHTRA_EX2_OP4CH2 = "ASHTRA_EX2_OP4CH2",
			ASHTRA_EX1_READER_CH1_OP_DURATION = "ASHTRA_EX1_READER_CH1_OP_DURATION",
			ASHTRA_EX1_READER_CH2_OP_DURATION = "ASHTRA_EX1_READER_CH2_OP_DURATION",
			ASHTRA_EX2_READER_CH1_OP_DURATION = "ASHTRA_EX2_READER_CH1_OP_DURATION",
			ASHTRA_EX2_READER_CH2_OP_DURATION = "ASHTRA_EX2_READER_CH2_OP_DURATION";
	public static final String CATEGORY_NAME = "CATEGORY_NAME",
			CATEGORY_ID = "CATEGORY_ID",
			LOCATION_ID = "LOCATIONN_ID",
			READER_ID = "READER_ID";
	/**
	 * The receiver and the audit parameters are held only as static references, so they are lost
	 * when the process ends.
	 */
	public static DownloadResultReceiver RECEIVER;
	public static LiveAuditParameters LIVEAUDITPAMETER_OBJECT;
	/**
	 * These feature flags live only in memory. Each one starts as true in a new process and is
	 * never written to preferences here.
	 */
	public static Boolean BLUETOOTH = true, ASSET_REGISTRATION = true,
			QUICK_ASSET_REGISTRATION = true, ASSET_TAG_PAIR = true,
			QUICK_ASSET_TAG_PAIR = true, LIVE_ASSET_TAG_PAIR = true,
			ASSET_AUDIT = true, GLOBAL_AUDIT = true, ASSET_VERIFICATION = true,
			READ_TAGS = true, MULTIPLE_TAG_RELEASE = true, MOBILE_ISSUE = true,
			MOBILE_RECEIVE = true, UPDATE_LABEL_PROPERTY = true,
			RESET_LABEL_PROPERTY = true, MAINTAENANCE = true, PENDING_LIST = true,
			ADMIN_PANEL = true, ONLINE_ASSET_SEARCH = true,
			ADVANCE_SEARCH = true, GLOBAL_ASSET_SEARCH = true,
			PHYSICAL_ASSET_SEARCH = true, IN_TRANSIT = true,
			LOCATION_UPDATE = true, ISSUE = true, RECEIEVE = true,
			QUICK_ISSUE = true, QUICK_RECEIVE = true, WRITE_ON_UHF = true,
			HIERARCHY_DETAILS = true, HIERARCHY_CREATION = true,
			RSSI_METER = true, FORKLIFT = true, DOC_REF_VERIFICATION = true,
			MOVE_RACK = true, LOCATION_VERIFICATION = true,
			USER_ASSET_ASSIGNMENT = true, USER_ASSET_VERIFICATION = true,
			SEND_RECEIVE = true, SITE_AUDIT = true, ASSET_UPDATE = true,
			PICKLIST = true;
	/**
	 * These are not final, so any caller can reassign them for the whole process.
	 */
	public static String AUDIT_ID = "AuditId", RUNNING_ID = "runningId";


	public static DownloadResultReceiver getRECEIVER(Context context) {
		return RECEIVER;
	}

	/**
	 * Holds the receiver only in the static field and ignores the context. The editor has no
	 * pending changes, so the commit writes nothing and the receiver is never persisted.
	 */
	public static void setRECEIVER(Context context, DownloadResultReceiver rECEIVER) {
		RECEIVER = rECEIVER;
		getEditor(context).commit();
	}

	/**
	 * Returns whatever was last set in this process, or null if nothing was set.
	 */
	public static LiveAuditParameters getLiveauditpameterObject() {
		return LIVEAUDITPAMETER_OBJECT;
	}

	public static void setLiveauditpameterObject(
			LiveAuditParameters liveauditpameterObject) {
		LIVEAUDITPAMETER_OBJECT = liveauditpameterObject;
	}

	/**
	 * This method is used to store the Boolean value to shared preference.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void writeBoolean(Context context, String key, boolean value) {
		// commit() writes synchronously on the calling thread. Its success result is ignored.
		getEditor(context).putBoolean(key, value).commit();
		System.out.println("writeBoolean called context::"
				+ context.getClass() + "   key::" + key + "  value" + value);
	}

	/**
	 * This method is used to fetch the Boolean value from shared preferences.
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean readBoolean(Context context, String key,
			boolean defValue) {
		// Returns defValue when the key is absent.
		return getPreferences(context).getBoolean(key, defValue);
	}

	/**
	 * This method is used to store the integer value to shared preferences.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void writeInteger(Context context, String key, int value) {
		getEditor(context).putInt(key, value).commit();
	}

	/**
	 * This method is used to fetch the integer value from shared preference.
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int readInteger(Context context, String key, int defValue) {
		// Returns defValue when the key is absent.
		return getPreferences(context).getInt(key, defValue);
	}

	/**
	 * This method is used to store the String value to shared preferences.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void writeString(Context context, String key, String value) {
		// In SharedPreferences, putting a null string removes the key, so a later readString
		// returns its default.
		getEditor(context).putString(key, value).commit();
	}

	/**
	 * This method is used to fetch the String value from shared preference.
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String readString(Context context, String key, String defValue) {
		// Returns defValue when the key was never written or was removed. A null default is
		// allowed.
		return getPreferences(context).getString(key, defValue);
	}

	/**
	 * This method is used to store the float value to shared preference.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void writeFloat(Context context, String key, float value) {
		getEditor(context).putFloat(key, value).commit();
	}

	/**
	 * This method is used to fetch the float value from shared preference.
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static float readFloat(Context context, String key, float defValue) {
		// Returns defValue when the key is absent.
		return getPreferences(context).getFloat(key, defValue);
	}

	/**
	 * This method is used to store the long value to shared preference.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void writeLong(Context context, String key, long value) {
		getEditor(context).putLong(key, value).commit();
	}

	/**
	 * This method is used to fetch the long value from shared preference.
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static long readLong(Context context, String key, long defValue) {
		// Returns defValue when the key is absent.
		return getPreferences(context).getLong(key, defValue);
	}


	/**
	 * The same file name and mode are used for every read and write, so all keys share one private
	 * store. Reading a key with a getter of a different type than it was written with throws a
	 * ClassCastException.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, MODE);
	}
	/**
	 * Each call returns a new editor, so every write method below commits on its own. Values set
	 * through separate calls are not batched.
	 */
	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}
}
