/*
 * IntentService that writes one RFID tag read, the EPC taken from the intent, into the dump table
 * on the remote SQL server over JDBC. It reports progress to the ResultReceiver from the intent:
 * RUNNING first, then FINISHED with a running count or ERROR. When no lite server details are
 * stored, only RUNNING is ever sent.
 */
package ats.in.dolphinrfidhierarchy.andy.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import ats.in.dolphinrfidhierarchy.andy.db.Constants;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.VolleyLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UploadAssetsOverWIFI extends IntentService {

	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_PROGRESS = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_FINISHED = 3;
	/**
	 * Adds up across intents handled while this service instance lives; it starts again from zero
	 * once the service is destroyed and recreated.
	 */
	private int uploadedCount;
	int id1 = 1;

	public UploadAssetsOverWIFI() {
		super("UploadAssetsOverWIFI");

		// Redelivery makes the system resend the intent if the process is killed mid-upload, so
		// the receiver may get RUNNING more than once for the same tag.
		setIntentRedelivery(true);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Log.d(VolleyLog.TAG, "Upload Assets Service Started!");
		System.out.println("Upload Assets Service Started!");
		Connection conn = null;
		PreparedStatement ps = null;
		String EPCid = intent.getStringExtra("EPCid");
		ResultReceiver receiver = intent
				.getParcelableExtra("receiver");
		new DBHelper(getBaseContext());
		final Bundle bundle = new Bundle();
		bundle.putBoolean("isUploaded", false);
		receiver.send(STATUS_RUNNING, bundle);

		if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

			try {

				int readerID = PreferenceConnector.readInteger(
						getApplicationContext(), "READER_ID", 0);

				// COMPANYID and ID are fixed at 0 and CHANNELID at 1. DATETIMES comes from the
				// server's GETDATE(), and only the tag and the reader are bound as parameters.
				String quer = "INSERT INTO " + Constants.DUMP_TABLE
						+ " (COMPANYID,ID,TAGID,READERID,CHANNELID,DATETIMES,WDAY)  VALUES(" + 0 + ","
						+ 0 + ",?,?, 1,GETDATE(),'1')";
				System.out.println("query::" + quer);
				conn = UtilityMethods.establishConnection(getBaseContext());

				ps = conn.prepareStatement(quer);
				ps.setString(1, EPCid);
				ps.setInt(2, readerID);
				// Row count from the insert, normally 1, added to the running total sent back with
				// FINISHED.
				int success = ps.executeUpdate();

				uploadedCount += success;
				bundle.putInt("Uploaded Count", uploadedCount);
				receiver.send(STATUS_FINISHED, bundle);

			} catch (Exception e) {

				e.printStackTrace();
				// The rollback is only attempted; if it fails, that failure is logged and ERROR is
				// still sent.
				try {
					if (conn != null)
						conn.rollback();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
				Log.w("Error connection", "" + e.getMessage());
				receiver.send(STATUS_ERROR, bundle);
			} finally {
				// Statement and connection are closed in separate try blocks, so a failure closing
				// one still closes the other.
				try {
					if (ps != null)
						ps.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
				try {
					if (conn != null)
						conn.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}

			Log.i("NetworkChecker", "Found WI-FI Network");
		}

	}

}
