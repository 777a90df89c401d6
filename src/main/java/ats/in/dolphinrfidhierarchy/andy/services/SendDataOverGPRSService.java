/*
 * Started service that sends a JSON payload to a URL taken from the intent, together with the
 * device id and the stored login name and password. It reports the outcome to the caller through a
 * Messenger taken from the same intent. Each start gets its own AsyncTask on the thread pool, so
 * several sends can run at the same time. A send succeeds only when the server's RESPONSE field
 * contains "Updated SUCCESS"; the caller then gets RESULT_OK with the tags and a timestamp. Any
 * other outcome yields RESULT_CANCELED with the tags.
 */
package ats.in.dolphinrfidhierarchy.andy.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SendDataOverGPRSService extends Service{

	/**
	 * Shared by every task. It is set to RESULT_OK on the first success and never reset, and only
	 * the success path reads it.
	 */
	private int result = Activity.RESULT_CANCELED;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a restart by the system after a kill brings no intent: nothing to send
		if (intent == null)
			return START_NOT_STICKY;
		// Expects URL, TAGS, DATA and GPRS_MESSENGER extras to be present.
		String url=intent.getExtras().getString(
				"URL");
		String TAGS= intent.getExtras().getString("TAGS");
		String finalJsonString=intent.getExtras().getString("DATA");
		Messenger messenger = (Messenger)intent.getExtras().get("GPRS_MESSENGER");
		ThreadDemo obj=new ThreadDemo(messenger, url, finalJsonString,TAGS);
		// The thread pool executor lets concurrent starts run in parallel instead of queuing
		// behind each other on the serial default executor.
		obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}



	/**
	 * Inner class so it can reach the service context for the telephony service, settings and
	 * preferences.
	 */
	private class ThreadDemo extends AsyncTask<Void, Void, Void> {

		String url,data,tags;
		Messenger messenger;

		public ThreadDemo(Messenger messenger,String url ,String data,String tags) {

			super();
			this.url=url;
			this.data=data;
			this.tags=tags;
			this.messenger=messenger;

		}
		public void run() {
			try {
				TelephonyManager telephonyManager = ((TelephonyManager) SendDataOverGPRSService.this
						.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE));
				// When the IMEI is null or all zeros, the Android ID is used as the device id
				// instead.
				String imeiNo = telephonyManager.getDeviceId();
				if (imeiNo == null
						|| imeiNo.equalsIgnoreCase("000000000000000")) {
					imeiNo = Settings.Secure.getString(SendDataOverGPRSService.this.getBaseContext()
							.getContentResolver(), "android_id");

				}
				String userName = PreferenceConnector.readString(SendDataOverGPRSService.this
						.getBaseContext(), "LOGIN_USER_NAME", null);
				
				String password = PreferenceConnector.readString(SendDataOverGPRSService.this
						.getBaseContext(), "LOGIN_PASSWORD", null);
				System.out.println("json data string to send ::"+data);

				// Keys pair with validateUrlParamsVal by index, so both must keep the order IMEI,
				// password, user name, data.
				String validateUrlParamsKeys[] = { "IMEI", "PASSWORD",
                "USER_NAME", "getTagInfo" };

				ArrayList<String> validateUrlParamsVal = new ArrayList<String>();
				validateUrlParamsVal.add(imeiNo);
				validateUrlParamsVal.add(password);
				validateUrlParamsVal.add(userName);
				validateUrlParamsVal.add(data);
				
				// String.valueOf turns a null reply into "null". JSONObject cannot parse that as
				// an object, so it throws and the failure path below runs.
				String returnedJson = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(url, validateUrlParamsVal,
						validateUrlParamsKeys, SendDataOverGPRSService.this.getBaseContext()));
				
				JSONObject jObject = new JSONObject(returnedJson);
				
				System.out.println("json::"+jObject);
				String response=jObject.getString("RESPONSE");
				System.out.println("response::"+response);
				// A substring match, so any RESPONSE text containing the phrase counts as success.
				if(response.contains("Updated SUCCESS"))
				{
					result = Activity.RESULT_OK;
					// The timestamp is the device's local time when the reply arrived, formatted
					// as yyyy-MM-dd HH:mm:ss.
					DateFormat dateFormat = new SimpleDateFormat(
		                ("yyyy-MM-dd HH:mm:ss"), Locale.ENGLISH);
		            Date date = new Date();
		            String updatedDateTime =dateFormat.format(date);
					Message msg = Message.obtain();
					msg.arg1 = result;
					Bundle b = new Bundle();
					b.putString("TAGS", tags);
					b.putString("UPDATE_DATE_TIME", updatedDateTime);
					msg.setData(b);
					try {
						messenger.send(msg);
					} catch (RemoteException e1) {
						Log.w(getClass().getName(), "Exception sending message", e1);
					}
					
				}else
				{
					System.out.println("response mismatch");
					sendFailure();
				}
				
			} catch (Exception e) {
				// Any exception, including network, JSON or a missing RESPONSE key, ends up
				// reporting failure for these tags.
				e.getMessage();
				sendFailure();
			}
		
		}

		/** Tells the caller that these tags were not sent: arg1 is RESULT_CANCELED (RESULT_OK when sent). */
		private void sendFailure() {
			// With no messenger the caller cannot be told, so the failure is dropped.
			if (messenger == null)
				return;
			Message msg = Message.obtain();
			msg.arg1 = Activity.RESULT_CANCELED;
			Bundle b = new Bundle();
			b.putString("TAGS", tags);
			msg.setData(b);
			try {
				messenger.send(msg);
			} catch (RemoteException e1) {
				Log.w(getClass().getName(), "Exception sending message", e1);
			}
		}



		@Override
		protected Void doInBackground(Void... params) {
			run();

			return null;
		}



	}
}
