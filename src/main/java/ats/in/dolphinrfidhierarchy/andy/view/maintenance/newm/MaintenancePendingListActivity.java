/*
 * Shows the maintenance assets stored in the local database as a list, lets the user sort it from
 * the options menu, and opens the maintenance screen or asset details for a tapped row. The field
 * arrAssetDetail is the one shared source of rows: getDataFromDB fills it, the two sort methods
 * reorder it in place, and the adapter, onListItemClick and sendACKToserver all index into it by
 * position, so every view of the list stays in the same order. Rows can be checked through the
 * serial-number view, and sendACKToserver posts the checked rows as JSON through
 * SendAckToServerAsyncTask. It then reports the outcome in a toast.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.PendingAssetDetailsForMaintenance;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity shows the assets with pending maintenance which are stored in
 * the local database.
 */
public class MaintenancePendingListActivity extends ListActivity implements
		OnClickListener {

	/**
	 * Backing list for the adapter. getCount, getItem and getView read this field on every call,
	 * so both replacing it and sorting it in place change what the list shows.
	 */
	ArrayList<PendingAssetDetailsForMaintenance> arrAssetDetail = new ArrayList<PendingAssetDetailsForMaintenance>();
	private MyCustomAdapterForPendingData customAdapter;

	/** This button is used to send ACK to server for selected row */
	Button btnSendAck;
	/**
	 * Held at activity level so the background task can create it in onPreExecute and dismiss it
	 * in onPostExecute.
	 */
	private ProgressDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_pending_list_activity);
		// Loads the rows and sets the adapter before the button is wired, so the list is populated
		// even though the acknowledgement button is never shown.
		getDataFromDB();
		btnSendAck = (Button) findViewById(R.id.btn_send_ack_to_server_pending_maintenace_list_actvity_ID);
		btnSendAck.setOnClickListener(this);
		// The button is kept but hidden
		btnSendAck.setVisibility(View.GONE);

	}

	/**
	 * Read the info from data base and show in list
	 */
	private void getDataFromDB() {
		DBHelper db = new DBHelper(getApplicationContext());
		arrAssetDetail = new ArrayList<PendingAssetDetailsForMaintenance>();
		// The LEFT OUTER JOIN keeps assets that have no MAINTENANCE_GCM row, with TASK_ID and
		// TASK_CODE null. DISTINCT only merges rows that are identical in every selected column,
		// so an asset with two different tasks appears twice.
		String query = "SELECT DISTINCT MA.ASSET_ID ,MA.ASSETNM ,MA.TAG_ID ,MA.PHOTO,MA.MAINT_DATE,MA.GCM_RECEIVED_DATE,MA.STATUS,MG.TASK_ID,MG.TASK_CODE,MA.MAINTENANCE_TYPE,MA.VENDORNM FROM MAINTENANCE_ASSET AS MA LEFT OUTER JOIN MAINTENANCE_GCM AS MG ON MG.ASSET_ID=MA.ASSET_ID";
		arrAssetDetail = db.getPendingAssetListForMaintenance(query);
		// A new adapter is attached on each load, so any sort chosen from the menu earlier does
		// not carry over to the reloaded list.
		customAdapter = new MyCustomAdapterForPendingData(getBaseContext());
		setListAdapter(customAdapter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from the database when the user comes back to this screen, so rows changed in
		// the opened activities are shown fresh.
		getDataFromDB();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.maintenance_pendinglist_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		case R.id.item_sort_by_maintenance_date:
			sortByMaintenanceDate();
			break;

		case R.id.item_sort_by_received_date:
			sortByReceivedDate();
			break;
		}

		// The selection is still passed to the superclass after handling, and true is not returned
		// early.
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * this method sorts the data w.r.t received date
	 */
	private void sortByReceivedDate() {
		// Sorts the shared list in place with a comparator from the bean. notifyDataSetChanged
		// then redraws the rows in the new order.
		Collections.sort(arrAssetDetail,
				PendingAssetDetailsForMaintenance.ReceivedDateComparator);
		customAdapter.notifyDataSetChanged();

	}

	/**
	 * this method sorts the data w.r.t Maintenance date
	 */
	private void sortByMaintenanceDate() {
		Collections.sort(arrAssetDetail,
				PendingAssetDetailsForMaintenance.MaintenanceDateComparator);
		customAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(final ListView l, final View v,
			final int position, final long id) {

		// position matches the index in arrAssetDetail because the adapter draws rows straight
		// from that list in order.
		Log.v("list item clicked " + position,"inside onListItemClick  "
				+ arrAssetDetail.get(position).getTagId());
		System.out.println("list item clicked::" + position);

		/***************** Go to maintenance activity *****************/
		final Intent intent = new Intent(getBaseContext(),
				MaintenanceMainActivity.class);
		// These extras tell MaintenanceMainActivity that it was started from this list and which
		// tag, received time and checklist types to use.
		intent.putExtra("IS_MAINTENANCE_STARTING_FROM_LIST", true);
		intent.putExtra("TAG_EPC", arrAssetDetail.get(position).getTagId());
		intent.putExtra("RECEIVED_DATE_TIME",
				arrAssetDetail.get(position).getGcmReceivedDate());
		
		/**
		 * Sending to MaintenanceMainActivity only the checklist types of the
		 * asset which is selected from list
		 */
		intent.putExtra("CHECKLIST_TYPE",arrAssetDetail.get(position).getMaintenanceType());
		startActivity(intent);

		/********************************************************************************/

	}

	@Override
	public void onClick(View v) {

		// The button is hidden in onCreate, so this branch runs only if the button is made visible
		// again.
		if (v.getId() == R.id.btn_send_ack_to_server_pending_maintenace_list_actvity_ID) {
			sendACKToserver();
		}

	}

	/**
	 * This method will check each row for check and create json formate of row
	 * and send ACK to server
	 */
	private void sendACKToserver() {
		// Three outcomes are reported by toast: no rows at all, rows but none checked, or a
		// failure while building the JSON.
		if (arrAssetDetail.size() > 0) {
			int totalRow = arrAssetDetail.size();

			try {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < totalRow; i++) {
					// check for row is selected or not
					if (arrAssetDetail.get(i).isChecked()) {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("ASSET_ID", arrAssetDetail.get(i)
								.getAssetId());
						jsonObj.put("TASK_ID", arrAssetDetail.get(i)
								.getTaskId());
						jsonObj.put("TASK_CODE", arrAssetDetail.get(i)
								.getTaskCode());
						jsonArray.put(jsonObj);
					}
				}

				if (jsonArray.length() > 0) {
					JSONObject rootObj = new JSONObject();
					// Produces the shape shown in doInBackground, e.g. two checked rows give
					// {"updateAck":[{...},{...}]}.
					rootObj.put("updateAck", jsonArray);
					String jsonStr = rootObj.toString();
					System.out.println("jsonStr:::" + jsonStr);

					/* Now send this jsonStr to web server */
					new SendAckToServerAsyncTask().execute(jsonStr);

				} else {
					Toast.makeText(getBaseContext(),
							"Please select from list", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				Toast.makeText(getBaseContext(), "Error in sending ack.",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		} else {
			Toast.makeText(getBaseContext(), "NO data to send ACK",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * This class is responsible for send ACK to server about selected asset
	 * 
	 */
	class SendAckToServerAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Built once per task from saved preferences, with port 8070 used when no port has been
		 * stored.
		 */
		private String URL = null;
		String errorString;
		String dataToSend;

		public SendAckToServerAsyncTask() {
			String ip = PreferenceConnector.readString(
					getApplicationContext(), "LIVE_SERVER_IP",
					null);
			int port = PreferenceConnector.readInteger(
					getApplicationContext(),
					"LIVE_SERVER_PORT", 8070);
			URL = "https://" + ip + ":" + port
					+ "/ANDYLITESERVER/CloudAuthenticationServlet";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared before each run because onPostExecute treats a null errorString as success.
			errorString = null;
			proDialog = new ProgressDialog(
					MaintenancePendingListActivity.this);
			proDialog.setMessage("Downloading data please wait...");
			proDialog.setIndeterminate(false);
			proDialog.setCancelable(false);
			proDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			ServerHttpConnction conn;
			try {
				dataToSend = params[0];

				// json formate example
				// {"updateAck":[{"ASSET_ID":"1","TASK_ID":"1","TASK_CODE":"TASK001"},{"ASSET_ID":"2","TASK_ID":"2","TASK_CODE":"TASK001"}]}

				// String key to access post parameters
				String[] strReqParmsKey = { "IMEI", "PASSWORD", "USER_NAME",
						"updateAck" };

				// String array to store corresponding values to be posted to
				// server
				ArrayList<String> strReqParmsValue = new ArrayList<String>();

				System.out.println("IMEI::" + Parameters.IMEI
						+ "  USER_NAME::"
						+ Parameters.USER_NAME);

				strReqParmsValue.add(Parameters.IMEI);
				strReqParmsValue.add(Parameters.PASSWORD);
				strReqParmsValue.add(Parameters.USER_NAME);

				strReqParmsValue.add(dataToSend);

				conn = ServerHttpConnction.getInstance();

				// The server reply is only logged. Success is judged solely by the absence of an
				// exception.
				String resultStr = String.valueOf(conn.getDataFromUrl(URL,
						strReqParmsValue, strReqParmsKey,
						getApplicationContext()));

				System.out.println("Data return form server:-" + resultStr);

			} catch (HttpHostConnectException httpHostConnection) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"
						+ httpHostConnection.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ httpHostConnection.getCause().getMessage());
				httpHostConnection.printStackTrace();
			} catch (UnsupportedEncodingException unSupport) {
				errorString = unSupport.getMessage();
				unSupport.printStackTrace();
			} catch (SocketTimeoutException scoketTimeoutException) {
				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException clientProtocoll) {
				errorString = clientProtocoll.getMessage();
				clientProtocoll.printStackTrace();
			} catch (IOException ioException) {
				errorString = ioException.getMessage();
				ioException.printStackTrace();
			} catch (Exception ex) {
				errorString = ex.getMessage();
				ex.printStackTrace();
			}
			// Always null. The outcome travels through errorString instead of the result.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed whether the request failed or not, so the non-cancelable dialog cannot
			// stay on screen.
			if (proDialog != null) {
				proDialog.dismiss();
			}

			if (errorString != null) {
				Toast.makeText(MaintenancePendingListActivity.this,
						errorString, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(MaintenancePendingListActivity.this,
						"Status updated successfully", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Caches the child views of one row layout so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView assetId;
		TextView assetName;
		ImageView assetImage;
		TextView epcId;
		TextView maintenanceDate;
		TextView dueDate;
		TextView tvSrNo;
		TextView tvMaintenanceType, tvClientName;
	}

	public class MyCustomAdapterForPendingData extends BaseAdapter {

		private LayoutInflater mInflater;

		/**
		 * The context given here is the base context from getDataFromDB, used only to inflate the
		 * row layout.
		 */
		public MyCustomAdapterForPendingData(final Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is determined by the number of
		 * pending assets.
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {		
			return arrAssetDetail.size();
		}

		/**
		 * Returns the pending asset at the given position.
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public PendingAssetDetailsForMaintenance getItem(final int position) {
			Log.v("inside getItem" + position,
					arrAssetDetail.get(position).toString());
			return arrAssetDetail.get(position);
		}

		/**
		 * Always returns 0.
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(final int position) {
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(final int positi, final View pconvertView,
				final ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
			ViewHolder holder;
			View convertView = pconvertView;
			// When convertView is not null, we can reuse it directly, there is no need to re-inflate it. We only inflate a new View
			// when the widget collection is initially created.

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.row_layout_of_pending_maintenance, null);

				holder = new ViewHolder();
				holder.assetId = (TextView) convertView
						.findViewById(R.id.tv_asset_id_row_layout_of_pending_maintenance_ID);
				holder.assetImage = (ImageView) convertView
						.findViewById(R.id.iv_asset_image_row_layout_of_pending_maintenance_ID);
				holder.assetName = (TextView) convertView
						.findViewById(R.id.tv_asset_name_row_layout_of_pending_maintenance_ID);
				holder.maintenanceDate = (TextView) convertView
						.findViewById(R.id.tv_maintenance_date_row_layout_of_pending_maintenance_ID);
				holder.dueDate = (TextView) convertView
						.findViewById(R.id.tv_due_date_row_layout_of_pending_maintenance_ID);
				holder.tvMaintenanceType = (TextView) convertView
						.findViewById(R.id.tv_maintenance_type_row_layout_of_pending_maintenance_ID);
				holder.epcId = (TextView) convertView
						.findViewById(R.id.tv_epc_code_row_layout_of_pending_maintenance_ID);
				holder.tvSrNo = (TextView) convertView
						.findViewById(R.id.tv_sr_no_row_layout_of_pending_maintenance_ID);
				holder.tvClientName = (TextView) convertView
						.findViewById(R.id.tv_client_name_row_layout_of_pending_maintenance_ID);

				// Associate the holder with the view for later lookup.
				convertView.setTag(holder);

				// Cache the views for the tag so we don't need to look them up every time
				convertView.setTag(
						R.id.tv_asset_id_row_layout_of_pending_maintenance_ID,
						holder.assetId);
				convertView
						.setTag(
								R.id.iv_asset_image_row_layout_of_pending_maintenance_ID,
								holder.assetImage);
				convertView
						.setTag(
								R.id.tv_asset_name_row_layout_of_pending_maintenance_ID,
								holder.assetName);
				convertView
						.setTag(
								R.id.tv_maintenance_date_row_layout_of_pending_maintenance_ID,
								holder.maintenanceDate);
				convertView
						.setTag(
								R.id.tv_due_date_row_layout_of_pending_maintenance_ID,
								holder.dueDate);
				convertView
						.setTag(
								R.id.tv_maintenance_type_row_layout_of_pending_maintenance_ID,
								holder.tvMaintenanceType);
				convertView
						.setTag(
								R.id.tv_epc_code_row_layout_of_pending_maintenance_ID,
								holder.epcId);
				convertView.setTag(
						R.id.tv_sr_no_row_layout_of_pending_maintenance_ID,
						holder.tvSrNo);
				convertView
						.setTag(
								R.id.tv_client_name_row_layout_of_pending_maintenance_ID,
								holder.tvClientName);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled row view is rebound to this position, so every listener and value below
			// is set again and none is kept from the row it showed before.
			final PendingAssetDetailsForMaintenance tempObj = arrAssetDetail.get(positi);

			// tvSrNo is declared as a TextView but is treated as a CheckBox here and below. The
			// click copies the box state into the current row's bean, which sendACKToserver later
			// reads.
			holder.tvSrNo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						tempObj.setChecked(true);
					} else {
						tempObj.setChecked(false);
					}

					customAdapter.notifyDataSetChanged();
				}
			});

			holder.tvSrNo.setTag(positi);
			((CheckBox) holder.tvSrNo).setChecked(tempObj.isChecked());
			// Cleared first so that an empty type, or a parse failure partway through, leaves a
			// blank cell instead of a recycled row's text.
			holder.tvMaintenanceType.setText("");

			try {

				// multiple maintenance types come separated with comma
				String maintenanceType = tempObj.getMaintenanceType();
				if (maintenanceType != null && maintenanceType.length() > 0) {

					StringBuilder sb = new StringBuilder();
					// Each comma-separated code maps to a label, and codes outside 0–7 are
					// skipped. For example "2,4,9" becomes "Weekly,Monthly," and then
					// "Weekly,Monthly" after the trailing comma is removed.
					String[] array = maintenanceType.split(",");

					for (int i = 0; i < array.length; i++) {
						// A token that is not an integer throws here and jumps to the catch,
						// before setText, so the cell stays blank.
						switch (Integer.parseInt(array[i])) {
						case 0:
							sb.append("Standared");
							sb.append(",");
							break;
						case 1:
							sb.append("Daily");
							sb.append(",");
							break;
						case 2:
							sb.append("Weekly");
							sb.append(",");
							break;
						case 3:
							sb.append("Fortnight");
							sb.append(",");
							break;
						case 4:
							sb.append("Monthly");
							sb.append(",");
							break;
						case 5:
							sb.append("Quaterly");
							sb.append(",");
							break;
						case 6:
							sb.append("HalfYearly");
							sb.append(",");
							break;
						case 7:
							sb.append("Yearly");
							sb.append(",");
							break;

						default:
							break;
						}
					}

					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
					}

					String dataStr = new String(sb);
					System.out
							.println("maintenance type dataStr::" + dataStr);

					holder.tvMaintenanceType.setText(dataStr);

				}

			} catch (NumberFormatException ne) {
				ne.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The checkbox text doubles as a 1-based serial number, so position 0 shows "1".
			holder.tvSrNo.setText("" + (positi + 1));
			holder.assetId.setText(tempObj.getAssetId());
			holder.assetName.setText(tempObj.getAssetName());
			holder.epcId.setText(tempObj.getTagId());
			holder.tvClientName.setText(tempObj.getClientName());

			// The due-date cell shows the GCM received date, not a separate due date.
			holder.dueDate.setText(tempObj.getGcmReceivedDate());
			try {
				// If formatting throws, the unformatted date is shown.
				holder.maintenanceDate.setText(Util.getFormatedDate(tempObj
						.getMaintenanceDate()));
			} catch (Exception e) {
				e.printStackTrace();
				holder.maintenanceDate.setText(tempObj.getMaintenanceDate());
			}

			if (tempObj.isACKSentAlready()) {
				holder.tvSrNo.setFocusable(false);
				holder.tvSrNo.setFocusableInTouchMode(false);
			} else {
				holder.tvSrNo.setFocusable(false);
				holder.tvSrNo.setFocusableInTouchMode(false);
			}

			// Clears any image listener from a recycled row, so a row without a photo cannot open
			// the previous row's image.
			holder.assetImage.setOnClickListener(null);
			if (tempObj.getPhoto() != null) {
				System.out.println("tempObj.getIcon()::" + tempObj.getPhoto());
				File sd = Environment.getExternalStorageDirectory();
				// Photos are looked up by file name in a fixed folder on external storage.
				final File myFile = new File(sd.getAbsolutePath()
						+ "/DolphinATSLite/HH$$IMAGES/", tempObj.getPhoto());
				if (myFile.exists()) {
					System.out.println("file exists::" + myFile.toString());
				} else {
					System.out
							.println("file does not exists::" + myFile.toString());
				}
				// An empty name, or a file that does not exist, falls back to the no_photo image.
				if (tempObj.getPhoto().length() > 0 && myFile.exists()) {
					Drawable d = Drawable.createFromPath(myFile.toString());
					holder.assetImage.setImageDrawable(d);

					// for view image in full screen like gallery
					holder.assetImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Util hmUtil = new Util();
							hmUtil.showImageInFullScreen(
									MaintenancePendingListActivity.this,
									myFile.toString());
						}
					});
				} else {
					holder.assetImage.setImageResource(R.drawable.no_photo);
				}

			} else {
				holder.assetImage.setImageResource(R.drawable.no_photo);
			}

			// for view asset detail on taping on asset_name
			holder.assetName.setOnClickListener(new OnClickListener() {
				// Copies the position into the listener so each row opens the details of the asset
				// it currently shows.
				private int pos = positi;

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(
							MaintenancePendingListActivity.this,
							MaintennaceAssetInfo.class);
					intent.putExtra("assetID",
							arrAssetDetail.get(pos).getAssetId());
					startActivity(intent);

				}
			});
			return convertView;
		}

	}

}
