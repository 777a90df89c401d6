/*
 * Counts on a background thread the ASSET rows with TAGID '0' and ASSETID above 3, but only when
 * Wi-Fi is connected and server details are stored. A progress dialog blocks the screen while the
 * query runs. The result, 0 on any failure, missing connection or lack of Wi-Fi, is posted to the
 * handler under the "message" key.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class GetAssetCountFromServerTask extends AsyncTask<String, String, Integer> {
	Context context;
	private Handler handler;
	private final ProgressDialog dialog;

	public GetAssetCountFromServerTask(Context context) {
		this.context = context;
		dialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		dialog.setMessage("Please Wait...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected Integer doInBackground(String... param) {

		PreferenceConnector.readInteger(context, "COMPANY_ID", -1);
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		try {
			// When any of these checks fails, no query runs and the method falls through to return
			// 0.
			if (netInfo.isAvailable() && netInfo.isConnected() && UtilityMethods.isHavingLiteServerDetails(context)) {
				Connection conn = UtilityMethods.establishConnection(context);
				System.out.println("conn::" + conn);
				if (conn != null) {
					try {
					Statement stmt = conn.createStatement();
					String query = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET WHERE TAGID = '0' AND ASSETID>3";
					System.out.println("query::" + query);
					ResultSet resultSet = stmt.executeQuery(query);
					int count = 0;
					if (resultSet.next()) {
						
						count = Integer.parseInt(resultSet.getString("ASSET_COUNT")); 
						
					}
					// With no result row the count stays 0; the finally block closes the
					// connection on both this return and any exception.
					return count;
					} finally {
						conn.close();
					}
				} else {
					System.out.println("connection is null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		// setHandler must have been called before the task finishes, since this uses the handler
		// without a null check.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("message", result);
		msg.setData(bundle);
		handler.sendMessage(msg);

	}
	
	public void setHandler(Handler handler) {
		this.handler=handler;
	}
}
