/*
 * Registers the device with Google Cloud Messaging and reports the resulting registration id to
 * the app's live server. registerDeviceToCloud first checks Play Services, then reads the cached
 * id from preferences through getRegistrationId, and starts registerInBackground only when that
 * comes back empty. The background task calls gcm.register, passes the id to
 * sendRegistrationIdToBackend (which posts it to a servlet from a second task), and then stores
 * the id and the current version code in preferences. Those two preference keys are the state
 * shared between the lookup and the registration task.
 */
package ats.in.dolphinrfidhierarchy.andy.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMConnectionClass {

	/**
	 * Must be an Activity whenever checkPlayServices may show its error dialog; both background
	 * tasks also use it after the calling method has returned.
	 */
	Context context;
	/**
	 * Created lazily on the first background registration and reused afterwards.
	 */
	GoogleCloudMessaging gcm;
	/**
	 * Request code handed to the Play Services error dialog so its result can be told apart.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	AtomicInteger msgId = new AtomicInteger();

	public GCMConnectionClass(Context context) {
		this.context = context;
	}

	public void registerDeviceToCloud() {
		System.out.println("inside registerDeviceToCloud");
		// Check device for Play Services APK. If check succeeds, proceed with
		// GCM registration.
		if (checkPlayServices()) {
			System.out.println("play service is available registerDeviceToCloud");
			String regid = getRegistrationId(context);

			// An empty id covers both "never registered" and "registered under an older app
			// version", so either case triggers a fresh registration.
			if (TextUtils.isEmpty(regid))
				registerInBackground();
			else
				System.out.println("regid:::" + regid);
		} else {
			Log.i("GCMConnectionClass", "No valid Google Play Services APK found.");
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			// The cast below throws ClassCastException if context is not an Activity, so a
			// recoverable error needs an Activity context.
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("GCMConnectionClass", "This device is not supported.");
			}
			// False in both branches, so no registration is attempted on this call even if the
			// user later resolves the problem through the dialog.
			return false;
		}
		return true;
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		final String PROPERTY_REG_ID = "GCM_REGISTRATION_ID";
		final String PROPERTY_APP_VERSION = "PROPERTY_APP_VERSION";
		String registrationId = PreferenceConnector.readString(context, PROPERTY_REG_ID, null);
		// A missing key (null default) and a stored empty string both count as not registered.
		if (registrationId == null || registrationId.equals("")) {
			Log.i("GCMConnectionClass", "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = PreferenceConnector.readInteger(context, PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("GCMConnectionClass", "App version changed.");
			return "";
		}
		return registrationId;
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app looks up its own package name, so the checked exception is wrapped rather
			// than declared.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {

			// Carries the id from doInBackground to onPostExecute; it stays null if register
			// threw.
			String regid;

			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regid = gcm.register("YOUR_GCM_SENDER_ID");
					msg = "Device registered, registration ID=" + regid;

					// Runs on the background thread and only launches another task, so
					// onPostExecute below stores the id without waiting for the server's reply.
					sendRegistrationIdToBackend(regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				final String PROPERTY_REG_ID = "GCM_REGISTRATION_ID";
				PreferenceConnector.writeString(context, PROPERTY_REG_ID, regid);
				// Stored alongside the id so that getRegistrationId can detect an app update by
				// comparing version codes.
				PreferenceConnector.writeInteger(context, "PROPERTY_APP_VERSION", getAppVersion(context));
			}
		}.execute(null, null, null);
	}

	/**
	 * Reads the user name and password from Parameters and posts them with the device identifier
	 * and the id; the outcome is only reported as a debug toast.
	 */
	private void sendRegistrationIdToBackend(final String regid) {

		Log.d("GCMConnectionClass", "REGISTER USERID: " + regid);

		final String username = Parameters.USER_NAME;

		// use async task to call web service
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				String msg = "";
				try {

					// The host comes from preferences, and the port falls back to 8070 when none
					// is stored.
					String urlString = "https://" + PreferenceConnector.readString(context, "LIVE_SERVER_IP", null)
							+ ":" + PreferenceConnector.readInteger(context, "LIVE_SERVER_PORT", 8070)
							+ "/ANDYLITESERVER/CloudAuthenticationServlet";

					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					String IMEI = tm.getDeviceId();

					// When the telephony id is null or all fifteen zeros, the ANDROID_ID setting
					// is sent in its place.
					if (IMEI == null || IMEI.equalsIgnoreCase("000000000000000")) {
						IMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					}

					// Field names and values are matched by index, so IMEI pairs with the first
					// value and saveDeviceRegistrationID with regid; both lists must keep the same
					// order.
					String postDataField[] = { "IMEI", "PASSWORD", "USER_NAME", "saveDeviceRegistrationID" };
					ArrayList<String> postDataValues = new ArrayList<String>();
					postDataValues.add(IMEI);
					postDataValues.add(Parameters.PASSWORD);
					postDataValues.add(Parameters.USER_NAME);
					postDataValues.add(regid);

					String responseString = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(urlString,
							postDataValues, postDataField, context));

					// Parsing only confirms the reply is JSON and logs it; a non-JSON reply ends
					// in the JSONException branch.
					JSONObject response = new JSONObject(responseString);

					System.out.println("received json::" + response);

					msg = "Sent registration";

				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				} catch (InvalidKeyException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (BadPaddingException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (EmptyStringException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				} catch (JSONException e) {
					msg = "Error :" + e.getMessage();
					e.printStackTrace();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String result) {
				// Both success and error messages are shown only in debug builds; otherwise the
				// result is dropped.
				if (Parameters.DEBUG) {
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				}
			}

		}.execute(username);

	}
}
