/*
 * Activity that lists the locally stored maintenance messages and can send an acknowledgement for
 * the selected ones. onCreate starts LoadMaintenanceData, which reads every record from the
 * database on a worker thread and builds the adapter, then attaches it on the UI thread. A click
 * on the ack button runs SendAckToServer, which turns every record with ackDetails true into JSON
 * and posts it with the login values to the live server, then shows the outcome in a toast. Both
 * tasks share proDialog and the maintenancedata list, so sending needs the load to have finished
 * first.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceList extends Activity implements View.OnClickListener {

	private ListView listview_maintenance;
	private DBHelper db;
	private Context ctx;
	/**
	 * Shared by both tasks: each onPreExecute replaces it, and each onPostExecute dismisses it if
	 * it is still showing.
	 */
	private ProgressDialog proDialog;
	/**
	 * Filled by the loader and later read by the sender; the same list instance is handed to the
	 * adapter.
	 */
	private ArrayList<MaintenanceData> maintenancedata;
	private GCMMaintenanceAdapter adapter;
	private Button btn_ack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.maintenancelist_activity);
		btn_ack = (Button) findViewById(R.id.btn_ack);
		btn_ack.setOnClickListener(this);
		btn_ack.setVisibility(View.GONE);
		db = new DBHelper(MaintenanceList.this);
		listview_maintenance = (ListView) findViewById(R.id.listview_maintenance);
		ctx = MaintenanceList.this;
		// Started last because the task uses db in the background and listview_maintenance when it
		// finishes, so both must already be set.
		new LoadMaintenanceData().execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	class LoadMaintenanceData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialog = ProgressDialog
					.show(ctx, "", "Please wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The database read and the adapter construction run off the UI thread; the adapter is
			// attached to the ListView only in onPostExecute.
			maintenancedata = db.getAllGCMMessageRecord();
			adapter = new GCMMaintenanceAdapter(ctx,
					R.layout.maintanance_list_item, maintenancedata);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
			}
			if (adapter != null) {
				// An empty result still gets attached after the toast, so the list is shown empty
				// rather than left unset.
				if (adapter.getCount() == 0) {
					Toast.makeText(ctx, "No data avaiable now", Toast.LENGTH_SHORT).show();
				}
				listview_maintenance.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ack) {

			// Each click starts a new task, and its non-cancelable dialog blocks the screen until
			// it finishes.
			new SendAckToServer().execute();
		}
	}

	private class SendAckToServer extends AsyncTask<Void, Void, Void> {

		String errorString;
		JSONArray jsonarray;
		boolean sent;
		/**
		 * These fields are read when the task object is created, which is once per click; the port
		 * falls back to 8070, and with no stored IP the URL holds the text null.
		 */
		String ip = PreferenceConnector.readString(getApplicationContext(),
				"LIVE_SERVER_IP", null);
		int port = PreferenceConnector.readInteger(getApplicationContext(),
				"LIVE_SERVER_PORT", 8070);
		String URL = "https://" + ip + ":" + port
				+ "/ANDYLITESERVER/CloudAuthenticationServlet";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialog = ProgressDialog
					.show(ctx, "", "Please wait.....");
			proDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			int size = maintenancedata.size();
			jsonarray = new JSONArray();
			// Only records flagged with ackDetails become entries; a JSONException drops just that
			// record's entry and the loop goes on.
			for (int i = 0; i < size; i++) {
				if (maintenancedata.get(i).isAckDetails()) {

					try {

						JSONObject jsonobject = new JSONObject();

						jsonobject
								.put("ASSET_ID", maintenancedata.get(i).getAssetId());
						
						jsonobject.put("TASK_ID", maintenancedata.get(i).getTokanId());
						jsonobject.put("TASK_CODE", maintenancedata.get(i).getTokanCode());

						jsonarray.put(jsonobject);
						
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			if(jsonarray!=null){
			try {
				// The array is wrapped as {"updateAck": [...]} and sent as one string; with no
				// flagged records the request still goes out with an empty array.
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("updateAck", jsonarray);
				String[] queryParameterNames = { "IMEI", "PASSWORD",
						"USER_NAME", "updateAck" };

				// Values are matched to queryParameterNames by position, so these four adds must
				// keep the order IMEI, PASSWORD, USER_NAME, updateAck.
				ArrayList<String> queryParameterValues = new ArrayList<>();
				System.out.println("IMEI::" + Parameters.IMEI + " PASSWORD::"
						+ "****" + "  USER_NAME::"
						+ Parameters.USER_NAME);
				queryParameterValues.add(Parameters.IMEI);
				queryParameterValues.add(Parameters.PASSWORD);
				queryParameterValues.add(Parameters.USER_NAME);
				queryParameterValues.add(jsonobject.toString());
				ServerHttpConnction sconnection = ServerHttpConnction
						.getInstance();
				Object mainObj = sconnection.getDataFromUrl(URL,
						queryParameterValues, queryParameterNames,
						getApplicationContext());
				String serverResponse = String.valueOf(mainObj);
				System.out.println("Data return form server:-"
						+ serverResponse);
				// Success means only that the call returned without throwing; the response is
				// printed but does not affect sent.
				sent = true;



			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"
						+ e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
			}
			// Tells the user whether the request was sent, or what went wrong.
			if (sent) {
				Toast.makeText(ctx, "Ack send", Toast.LENGTH_LONG).show();
			} else {
				// If the exception carried no message, errorString stays null and the generic
				// retry text is shown.
				Toast.makeText(ctx, errorString != null ? errorString
						: "Ack not sent. Please try again.", Toast.LENGTH_LONG).show();
			}
		}

	}
}
