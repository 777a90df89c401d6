/*
 * Shows the maintenance tasks of one device, named by the DEVICE_NAME intent extra, and opens the
 * history of a task chosen from the list. onCreate sets the header and adapter and calls
 * fetchDataFromServer, which checks connectivity and stored server settings before starting
 * GetDeviceDataFromServer. That task posts a getDeviceTaskInfo request, parses TASK_LIST into a
 * new list in the background and, on the UI thread, swaps it into arrDeviceTaskDetail and
 * refreshes the adapter. The adapter reads arrDeviceTaskDetail directly, so replacing that field
 * and calling notifyDataSetChanged is enough to redraw. Tapping a row with a non-empty status
 * passes its server maintenance id to DownloadTaskDetails; other rows show a toast.
 */
package ats.in.dolphinrfidhierarchy.andy.view.admin;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.DeviceTaskDetailsClass;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleDeviceTastListActivity extends ListActivity {
	private MyCustomAdapterForDeviceData customAdapter;
	/** Progress Dialog Object */
	private ProgressDialog pDialogMain;
	/**
	 * Shared by the adapter and the click handler, so a list position indexes the same task in
	 * both; it stays empty until a download succeeds.
	 */
	ArrayList<DeviceTaskDetailsClass> arrDeviceTaskDetail = new ArrayList<DeviceTaskDetailsClass>();
	String deviceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_list_layout);
		// Sent to the server as the getDeviceTaskInfo value and shown as the header.
		deviceName = getIntent().getStringExtra("DEVICE_NAME");
		TextView tvDeviceName=(TextView)findViewById(R.id.tv_device_name_task_list_layout_ID);
		tvDeviceName.setText(deviceName);
		// Set before fetching, so the empty list is shown at once and filled when the download
		// finishes.
		customAdapter = new MyCustomAdapterForDeviceData(getBaseContext());
		setListAdapter(customAdapter);
		fetchDataFromServer();

	}

	/**
	 * Starts the download only when a connection is available and server details are stored; each
	 * other case shows a toast and sends nothing.
	 */
	private void fetchDataFromServer() {
		ConnectionDetector cd = new ConnectionDetector(getBaseContext());
		// checking weather internet connection available or not
		if (cd.canConnectToInternet()) {
			if (!Util.isHavingServerDetails(SingleDeviceTastListActivity.this)) {
				Toast.makeText(SingleDeviceTastListActivity.this, "Please Check settings.",
						Toast.LENGTH_SHORT).show();
			} else {
				String ip = PreferenceConnector.readString(
						SingleDeviceTastListActivity.this, "LIVE_SERVER_IP",
						null);
				int port = PreferenceConnector.readInteger(
						SingleDeviceTastListActivity.this, "LIVE_SERVER_PORT", 8070);
				// Uses the stored IP and port, with 8070 when no port is stored.
				String URL = "https://" + ip + ":" + port + "/ANDYLITESERVER/CloudAuthenticationServlet";
				System.out.println("URL::" + URL);
				// The URL goes at index 0 and the device name at index 1, matching how
				// doInBackground reads them.
				new GetDeviceDataFromServer().execute(URL, deviceName);

			}

		} else {
			Toast.makeText(SingleDeviceTastListActivity.this,
					"Internet connection is not available."
							+ "Please Check internet settings.", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Any non-empty status passes this check; the position indexes arrDeviceTaskDetail
		// directly.
		String status = arrDeviceTaskDetail.get(position).getStatus();

		if (status != null && status.length() > 0) {
			// Creates the DolphinATSLive directory under external storage before the history
			// download; mkdir creates only this last level.
			String SDCardRoot = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLive/";
			File wallpaperDirectory = new File(SDCardRoot);
			// have the object build the directory structure, if needed.
			if (!wallpaperDirectory.exists()) {
				wallpaperDirectory.mkdir();
			}
			
			// The activity is passed as context so DownloadTaskDetails can show its progress
			// dialog over it.
			DownloadTaskDetails task=new DownloadTaskDetails(this);
			task.dowloadData(arrDeviceTaskDetail.get(position).getServerMaintenanceId());

			
		} else {
			Toast.makeText(getBaseContext(), "This task is not completed.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds one row per task from arrDeviceTaskDetail, read on every call, so it reflects
	 * whichever list that field holds.
	 */
	public class MyCustomAdapterForDeviceData extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyCustomAdapterForDeviceData(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Reads the current list size, so after the field is replaced the count follows the new
		 * list.
		 */
		public int getCount() {
			return arrDeviceTaskDetail.size();
		}

		/**
		 * Logs the item before returning it; the position must be within the current list.
		 */
		public DeviceTaskDetailsClass getItem(int position) {
			Log.v("inside getItem" + position, arrDeviceTaskDetail.get(position)
					.toString());
			return arrDeviceTaskDetail.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled rows: the views are looked up once when a row is inflated and kept in a
		 * ViewHolder, and every call refills all fields because a recycled row may have shown
		 * another task.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.row_layout_for_single_device_task_details, null);
				holder = new ViewHolder();
				holder.tvAssetId = (TextView) convertView
						.findViewById(R.id.tv_asset_id_row_layout_for_single_device_task_details_ID);
				holder.tvAssetName = (TextView) convertView
						.findViewById(R.id.tv_asset_name_row_layout_for_single_device_task_details_ID);
				holder.tvMaintenanceDate = (TextView) convertView
						.findViewById(R.id.tv_maintenance_date_row_layout_for_single_device_task_details_ID);
				holder.tvEPCCode = (TextView) convertView
						.findViewById(R.id.tv_epc_code_row_layout_for_single_device_task_details_ID);
				holder.tvMaintenancetType = (TextView) convertView
						.findViewById(R.id.tv_maintenance_type_row_layout_for_single_device_task_details_ID);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tv_status_row_layout_for_single_device_task_details_ID);
				holder.tvBy = (TextView) convertView
						.findViewById(R.id.tv_by_row_layout_for_single_device_task_details_ID);
				// This holder tag is the one read back when a row is reused; the per-id tags
				// stored below are separate entries.
				convertView.setTag(holder);
				convertView
						.setTag(
								R.id.tv_asset_id_row_layout_for_single_device_task_details_ID,
								holder.tvAssetId);
				convertView
						.setTag(
								R.id.tv_asset_name_row_layout_for_single_device_task_details_ID,
								holder.tvAssetName);
				convertView
						.setTag(
								R.id.tv_maintenance_date_row_layout_for_single_device_task_details_ID,
								holder.tvMaintenanceDate);
				convertView
						.setTag(
								R.id.tv_epc_code_row_layout_for_single_device_task_details_ID,
								holder.tvEPCCode);
				convertView
						.setTag(
								R.id.tv_maintenance_type_row_layout_for_single_device_task_details_ID,
								holder.tvMaintenancetType);
				convertView
						.setTag(
								R.id.tv_status_row_layout_for_single_device_task_details_ID,
								holder.tvStatus);
				convertView
						.setTag(
								R.id.tv_by_row_layout_for_single_device_task_details_ID,
								holder.tvBy);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The task is read from the live list at this position, so the row matches getCount
			// and the click handler.
			DeviceTaskDetailsClass dtdc = arrDeviceTaskDetail.get(position);
			holder.tvAssetId.setText(dtdc.getAssetId());
			holder.tvAssetName.setText(dtdc.getAssetName());
			holder.tvEPCCode.setText(dtdc.getEpcCode());
			holder.tvBy.setText(dtdc.getGcmReceivedDate());
			// Only the status "1" is shown as Complete; every other value, such as "0", is shown
			// as Pending.
			if (dtdc.getStatus().equals("1")) {
				holder.tvStatus.setText("Complete");
			} else {
				holder.tvStatus.setText("Pending");
			}

			// Cleared first so a recycled row does not keep another task's label when this task
			// has no type or parsing fails.
			holder.tvMaintenancetType.setText("");
			try {
				// MAINTENANCE_TYPE is a comma-separated list of codes 0 to 7. For example, "1,4"
				// is shown as "Daily,Monthly". Codes outside 0 to 7 are skipped. A non-numeric
				// code is caught, and the label is then left empty for this row.
				String typeString = dtdc.getMaintenanceType();
				if (typeString != null && typeString.length() > 0) {
					StringBuilder builder = new StringBuilder();
					String[] allStrings = typeString.split(",");
					for (int typeCount = 0; typeCount < allStrings.length; typeCount++) {
						switch (Integer.parseInt(allStrings[typeCount])) {
						case 0:
							builder.append("Standared");
							builder.append(",");
							break;
						case 1:
							builder.append("Daily");
							builder.append(",");
							break;

						case 2:
							builder.append("Weekly");
							builder.append(",");
							break;
						case 3:
							builder.append("Fortnight");
							builder.append(",");
							break;
						case 4:
							builder.append("Monthly");
							builder.append(",");
							break;
						case 5:
							builder.append("Quaterly");
							builder.append(",");
							break;
						case 6:
							builder.append("HalfYearly");
							builder.append(",");
							break;
						case 7:
							builder.append("Yearly");
							builder.append(",");
							break;
						}
					}
					// remove last comma character from string.
					if (builder.length() > 0) {
						// Drops the comma after the last label; when no code matched, the builder
						// is empty and the label stays empty.
						builder.deleteCharAt(builder.length() - 1);
					}
					String dataStr = new String(builder);
					System.out.println("maintenance type dataStr::" + dataStr);
					holder.tvMaintenancetType.setText(dataStr);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// A date that cannot be formatted is caught and shown unformatted.
				holder.tvMaintenanceDate.setText(Util.getFormatedDate(dtdc.getDueDate()));
			} catch (Exception e) {
				e.printStackTrace();
				holder.tvMaintenanceDate.setText(dtdc.getDueDate());
			}

			return convertView;
		}

	}

	/**
	 * Holds the row's views so reused rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView tvAssetId;
		TextView tvAssetName;
		TextView tvMaintenancetType;
		TextView tvStatus;
		TextView tvEPCCode;
		TextView tvBy;
		TextView tvMaintenanceDate;

	}

	class GetDeviceDataFromServer extends AsyncTask<String, String, String> {
		String errorString;
		Date startTime, endTime;
		/**
		 * Built in the background and swapped in only in onPostExecute, so the adapter never reads
		 * a list that is still being filled.
		 */
		ArrayList<DeviceTaskDetailsClass> fetchedList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Reset so that only failures from this run decide the toast in onPostExecute.
			errorString = null;
			startTime = new Date();
			pDialogMain = new ProgressDialog(
					SingleDeviceTastListActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... Url) {
			try {
				String deviceName = Url[1];

				String paramNames[] = new String[] { "IMEI", "PASSWORD",
						"USER_NAME", "getDeviceTaskInfo" };
				// Values pair with paramNames by position, so the device name is sent under the
				// getDeviceTaskInfo name.
				ArrayList<String> paramValues = new ArrayList<String>();
				System.out.println("USER_NAME::" + Parameters.USER_NAME);

				paramValues.add(Parameters.IMEI);
				paramValues.add(Parameters.PASSWORD);
				paramValues.add(Parameters.USER_NAME);
				paramValues.add(deviceName);

				String json = String
						.valueOf(ServerHttpConnction
								.getInstance()
								.getDataFromUrl(Url[0],
										paramValues, paramNames,SingleDeviceTastListActivity.this));
				JSONObject jObject = new JSONObject(json);
				System.out.println("received json::" + jObject);
				JSONArray taskList = jObject.getJSONArray("TASK_LIST");

				// Created before the loop: if a later task fails to parse, the tasks read so far
				// still replace the shown list, while a failure before this point leaves the list
				// null and the old rows stay.
				fetchedList = new ArrayList<DeviceTaskDetailsClass>();
				int size = taskList.length();
				for (int i = 0; i < size; i++) {
					JSONObject jobj = taskList.getJSONObject(i);
					// Arguments are positional and must follow the DeviceTaskDetailsClass
					// constructor order.
					DeviceTaskDetailsClass objDeviceTaskDetailsClass = new DeviceTaskDetailsClass(
							jobj.getString("ASSET_ID"),
							jobj.getString("ASSET_NAME"),
							jobj.getString("EPC_CODE"),
							jobj.getString("BY"), null,
							jobj.getString("MAINTENANCE_DATE"),
							jobj.getString("STATUS"),
							jobj.getString("MAINTENANCE_TYPE"),
							jobj.getString("ID"));
					fetchedList.add(objDeviceTaskDetailsClass);

				}

			} catch (Exception e) {
				// Any failure, including a missing key or a failed request, ends the loop and its
				// message is shown as a toast.
				errorString = e.getMessage();
			}

			return null;
		}

		/**
		 * Runs on the UI thread, so changing the list and the adapter here is done on the thread
		 * that draws the list.
		 */
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			if (pDialogMain != null)
				pDialogMain.dismiss();
			if (errorString != null) {
				Toast.makeText(SingleDeviceTastListActivity.this, errorString, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(SingleDeviceTastListActivity.this, "Data downloaded successfully", Toast.LENGTH_SHORT).show();
			}

			
			// The list is replaced only when parsing got as far as creating fetchedList; otherwise
			// the previous tasks stay shown.
			if (fetchedList != null) {
				arrDeviceTaskDetail = fetchedList;
			}
			// The adapter reads the outer field, so this redraws the rows from the list just
			// assigned.
			customAdapter.notifyDataSetChanged();
		}
	}

}
