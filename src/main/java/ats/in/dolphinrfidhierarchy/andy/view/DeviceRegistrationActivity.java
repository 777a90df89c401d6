/*
 * Shows this device's identifier and the reader ID held in preferences, and lets the user test the
 * database server connection. The identifier is the telephony device ID, or the secure Android ID
 * when that is unusable. The button first checks that server details are stored, then runs
 * GetReaderID. GetReaderID opens and closes a connection in the background and, on failure, writes
 * the stack trace to a file and keeps the message in errorStr. Afterwards it shows that message
 * and refreshes the reader ID from preferences.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class DeviceRegistrationActivity extends Activity implements
		View.OnClickListener {
	TextView tvIMEINumber;
	TextView tvReaderId;
	private DolphinLiteApplication mApp;
	private String path1;
	Button btnGetReaderID;
	public static final int progress_bar_connect_to_server = 3;
	String IMEINumber;
	String _currentTime;
	/**
	 * Shared by the task's steps: cleared in onPreExecute, set by a failed connection in
	 * doInBackground, and read in onPostExecute.
	 */
	String errorStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = LayoutInflater.from(getParent());
		View view = mInflater.inflate(
				R.layout.lite_device_registration_activity, null);
		setContentView(view);
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		IMEINumber = tm.getDeviceId();
		// A null ID, or fifteen zeros, is replaced by ANDROID_ID, so the label shows a non-null
		// identifier in either case.
		if (IMEINumber == null || IMEINumber.equalsIgnoreCase("000000000000000")) {
			IMEINumber = android.provider.Settings.Secure.getString(
					getBaseContext().getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}
		mApp = (DolphinLiteApplication) getApplicationContext();
		initialiseUIFields();
	}

	private void initialiseUIFields() {
		tvIMEINumber = (TextView) findViewById(R.id.tv_imei_number_ats_device_registration_Settings);
		tvIMEINumber.setText(IMEINumber);
		tvReaderId = (TextView) findViewById(R.id.tv_readerId_ats_device_registration_activity);
		btnGetReaderID = (Button) findViewById(R.id.btn_getReaderID);
		btnGetReaderID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Server details are checked here, so a missing setting gives a toast instead of a
				// task. doInBackground checks them again.
				boolean result = UtilityMethods
						.isHavingLiteServerDetails(getBaseContext());
				if (result) {
					new GetReaderID().execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Please Check Database Settings.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		readSharedPreferenceData();
	}

	class GetReaderID extends AsyncTask<String, String, String> {
		/**
		 * The dialog is built when the task object is created on the UI thread, using the
		 * application-wide context held in DolphinLiteApplication.
		 */
		private final ProgressDialog dialogReaderId = new ProgressDialog(
				DolphinLiteApplication.applicationCon);
		String isSuccess = "fail";
		int resultset = -1;
		int readerID = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing errorStr first keeps an earlier run's error from being shown again after a
			// successful run.
			errorStr = null;
			dialogReaderId.setMessage("Updating status. Please wait...");
			dialogReaderId.setCancelable(false);
			dialogReaderId.show();
		}

		protected String doInBackground(String... urls) {

			boolean result = UtilityMethods
					.isHavingLiteServerDetails(getBaseContext());
			if (result) {
				try {
					long startTime = new Date().getTime();
					// The connection is opened only to prove that the settings work and is closed
					// at once. The elapsed milliseconds are printed.
					Connection connection = UtilityMethods
							.establishConnection(getBaseContext());
					connection.close();
					long endTime = new Date().getTime();
					long timetoDownload = endTime - startTime;
					System.out.println("time to check=" + timetoDownload);
				} catch (InstantiationException e1) {
					// Every failure type writes to the same exception11.txt under DolphinATSLite,
					// and FileUtils.write replaces the file's contents, so only the latest trace
					// is kept.
					path1 = Environment.getExternalStorageDirectory().getPath()
							+ File.separator + "DolphinATSLite/"
							+ "exception11.txt";
					writeToFile(path1, e1);
					errorStr = e1.getMessage();
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					path1 = Environment.getExternalStorageDirectory().getPath()
							+ File.separator + "DolphinATSLite/"
							+ "exception11.txt";
					writeToFile(path1, e1);
					errorStr = e1.getMessage();
					e1.printStackTrace();
				} catch (ClassNotFoundException e1) {
					path1 = Environment.getExternalStorageDirectory().getPath()
							+ File.separator + "DolphinATSLite/"
							+ "exception11.txt";
					writeToFile(path1, e1);
					errorStr = e1.getMessage();
					e1.printStackTrace();
				} catch (SQLException e) {
					path1 = Environment.getExternalStorageDirectory().getPath()
							+ File.separator + "DolphinATSLite/"
							+ "exception11.txt";
					writeToFile(path1, e);
					errorStr = e.getMessage();
					e.printStackTrace();
				} catch (DeviceNotRegisteredException e) {
					path1 = Environment.getExternalStorageDirectory().getPath()
							+ File.separator + "DolphinATSLite/"
							+ "exception11.txt";
					writeToFile(path1, e);
					errorStr = e.getMessage();
					e.printStackTrace();
				}
			}
			// onPostExecute ignores this value. The outcome reaches it through errorStr instead.
			return isSuccess;
		}

		protected void onPostExecute(String result) {
			if (dialogReaderId.isShowing()) {
				dialogReaderId.dismiss();
			}
			if (errorStr != null) {
				Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_SHORT)
						.show();
			}
			// The reader ID comes from preferences with default 0, so an unset ID shows "0".
			String idStr = ""
					+ PreferenceConnector.readInteger(
							DeviceRegistrationActivity.this,
							"READER_ID", 0);
			tvReaderId.setText(idStr);
		}
	}

	private void readSharedPreferenceData() {
		String idStr = ""
				+ PreferenceConnector.readInteger(
						DeviceRegistrationActivity.this,
						"READER_ID", 0);
		tvReaderId.setText(idStr);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Formats the full stack trace into a string and writes it as UTF-8. Any IOException is only
	 * logged, so a failed write never reaches the caller.
	 */
	private void writeToFile(String path, Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		File file = null;
		try {
			file = new File(path);
			file.createNewFile();
			FileUtils.write(file, sw.toString(), "UTF-8");

		} catch (IOException e1) {
			Log.e("Exception", "File write failed: " + e1.toString());
		}
	}
}
