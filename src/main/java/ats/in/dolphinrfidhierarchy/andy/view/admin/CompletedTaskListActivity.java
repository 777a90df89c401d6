/*
 * Lists the completed tasks of one device, named in the launching intent, by fetching them from
 * the server. onCreate installs an adapter over the still-empty arrDeviceTaskDetail, then starts
 * GetDeviceDataFromServer. That task parses the JSON reply into a new list off the UI thread,
 * swaps it into the field in onPostExecute and notifies the adapter, which reads the field on
 * every call. The menu sorts the shown list by maintenance date in place. Tapping a row passes
 * that task's server maintenance id to DownloadTaskDetails.
 */
package ats.in.dolphinrfidhierarchy.andy.view.admin;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.CompleteTaskDetailsClass;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompletedTaskListActivity extends ListActivity {
	/**
	 * Both come from the intent extras "DEVICE_NAME" and "DEVICE_ID"; only the name is sent to the
	 * server.
	 */
	String deviceName,deviceId;
	/**
	 * Created in the task's onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog pDialogMain;
	/**
	 * Starts empty, so the list shows no rows until the server reply is swapped in.
	 */
	ArrayList<CompleteTaskDetailsClass> arrDeviceTaskDetail=new ArrayList<CompleteTaskDetailsClass>();
	private MyCustomAdapterForDeviceData customAdapter;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_list_layout);
		Intent intent=getIntent();
		deviceName=intent.getStringExtra("DEVICE_NAME");
		deviceId=intent.getStringExtra("DEVICE_ID");
		((TextView)findViewById(R.id.tv_device_name_task_list_layout_ID)).setText(deviceName);
		// The adapter is set before the fetch, so the empty list is shown while the download runs.
		customAdapter = new MyCustomAdapterForDeviceData(getBaseContext());		
		setListAdapter(customAdapter);
		fetchDataFromServer();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Ensures the DolphinATSLive folder exists on external storage; mkdir creates only this
		// last level, and its result is not checked.
		File dir = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLive/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		DownloadTaskDetails dtd=new DownloadTaskDetails(CompletedTaskListActivity.this);
		// position indexes the list the adapter currently shows, so after sorting it still matches
		// the tapped row.
		dtd.dowloadData(arrDeviceTaskDetail.get(position).getServerMaintenanceId());
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.complete_task_list_menu, menu);
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the sort item is handled here; every item is still passed to the superclass.
		if (item.getItemId()==R.id.item_sort_by_maintenance_date_in) {
			sortByMaintenanceDate();
		}
		return super.onMenuItemSelected(featureId, item);
	}
	private void sortByMaintenanceDate() {
		System.out.println("CompletedTaskListActivity sortByMaintenanceDate");
		// Sorts in place the same list the adapter reads, then redraws; the ordering comes from
		// CompleteTaskDetailsClass.MaintenanceDateComparator.
		Collections.sort(arrDeviceTaskDetail, CompleteTaskDetailsClass.MaintenanceDateComparator);
		customAdapter.notifyDataSetChanged();
	}
	private void fetchDataFromServer() {
		ConnectionDetector cd=new ConnectionDetector(getBaseContext());
		// Connectivity is checked first, then stored server details; either failure only shows a
		// toast and sends no request.
		if(cd.canConnectToInternet()){
			if(Util.isHavingServerDetails(CompletedTaskListActivity.this)){
				String serverUrl="https://" + PreferenceConnector.readString(CompletedTaskListActivity.this, "LIVE_SERVER_IP", null) + ":"+ PreferenceConnector.readInteger(CompletedTaskListActivity.this, "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/CloudAuthenticationServlet";
				System.out.println("URL::"+serverUrl);
				// doInBackground expects the URL at index 0 and the device name at index 1.
				new GetDeviceDataFromServer().execute(new String[]{serverUrl,deviceName});
			}else{
				Toast.makeText(CompletedTaskListActivity.this, "Please Check settings.", Toast.LENGTH_SHORT).show();
			}


		}else{
			Toast.makeText(CompletedTaskListActivity.this, "Internet connection is not available.Please Check internet settings.", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Fields written in doInBackground are read in onPostExecute on the UI thread; fetchedList
	 * stays null if the failure happens before parsing starts.
	 */
	class GetDeviceDataFromServer extends AsyncTask<String, String,String>{
		String errorString;
		Date startTime,endTime;
		ArrayList<CompleteTaskDetailsClass> fetchedList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString=null;
			startTime=new Date();
			pDialogMain = new ProgressDialog(CompletedTaskListActivity.this);
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();


		}
		@Override
		protected String doInBackground(String... params) {
			String deviceName;
			String serverUrl,jsonString;
			try {
				serverUrl=params[0];
				deviceName=params[1];
				// Keys pair with valueList by index, so the fourth key sends the device name as
				// its value.
				String[] keys={"IMEI","PASSWORD","USER_NAME","getCompletedTaskInfo"};
				ArrayList<String> valueList=new ArrayList<String>();
				System.out.println("IMEI::"+Parameters.IMEI+"  USER_NAME::"+Parameters.USER_NAME);
				valueList.add(Parameters.IMEI);
				valueList.add(Parameters.PASSWORD);
				valueList.add(Parameters.USER_NAME);
				valueList.add(deviceName);
				ServerHttpConnction connection=ServerHttpConnction.getInstance();
				// If the call returns null, String.valueOf yields the text "null", which
				// JSONObject rejects, so the catch sets errorString.
				jsonString=String.valueOf(connection.getDataFromUrl(serverUrl, valueList,keys,CompletedTaskListActivity.this));
				JSONObject jsonObjectMain=new JSONObject(jsonString);
				System.out.println("received json::"+jsonObjectMain);
				// A reply without a TASK_LIST array throws and is reported as a failed download.
				JSONArray jsonArray=jsonObjectMain.getJSONArray("TASK_LIST");
				fetchedList=new ArrayList<CompleteTaskDetailsClass>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobject=jsonArray.getJSONObject(i);
					// All seven fields are required; a missing one throws, sets errorString and
					// ends the loop, while rows parsed before it stay in fetchedList.
					CompleteTaskDetailsClass ctdc=new CompleteTaskDetailsClass(jobject.getString("ASSET_ID"), jobject.getString("ASSET_NAME"), jobject.getString("BY"), jobject.getString("MAINTENANCE_DONE_DATE"),jobject.getString("MAINTENANCE_TYPE"),jobject.getString("STATUS_COMMENT"),jobject.getString("ID"));
					fetchedList.add(ctdc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorString="Unable to download data. Please try again.";
			}


			// The result is unused; outcome travels through errorString and fetchedList.
			return null;
		}
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			if (pDialogMain!=null) {
				pDialogMain.dismiss();
			}
			// errorString is set when the download or parsing fails.
			if (errorString!=null) {
				Toast.makeText(CompletedTaskListActivity.this, errorString, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(CompletedTaskListActivity.this, "Data downloaded successfully.", Toast.LENGTH_LONG).show();
			}
			// Runs on the UI thread, where the fetched list replaces the one the adapter reads.
			if (fetchedList!=null) {
				arrDeviceTaskDetail=fetchedList;
			}
			// Runs on failure too, redrawing whichever list is current.
			customAdapter.notifyDataSetChanged();

		}
	}
	/**
	 * Binds each CompleteTaskDetailsClass to a row showing asset, performer, comment, mapped
	 * maintenance types and formatted date.
	 */
	public class MyCustomAdapterForDeviceData extends BaseAdapter{

		private LayoutInflater mInflater;



		public MyCustomAdapterForDeviceData(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrDeviceTaskDetail.size();

		}

		@Override
		public CompleteTaskDetailsClass getItem(int position) {
			Log.v("inside getItem"+position,arrDeviceTaskDetail.get(position).toString());
			return arrDeviceTaskDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Same inflate-once, reuse-the-ViewHolder pattern as for recycled rows.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.row_layout_for_completed_task_details, null);
				holder = new ViewHolder();
				holder.tvAssetId = (TextView) convertView.findViewById(R.id.tv_asset_id_row_layout_for_completed_task_details_ID);
				holder.tvAssetName = (TextView) convertView.findViewById(R.id.tv_asset_name_row_layout_for_completed_task_details_ID);
				holder.tvMaintenanceDate = (TextView) convertView.findViewById(R.id.tv_maintenance_date_row_layout_for_completed_task_details_ID);
				holder.tvBy = (TextView) convertView.findViewById(R.id.tv_by_row_layout_for_completed_task_details_ID);
				holder.tvMaintenancetType = (TextView) convertView.findViewById(R.id.tv_maintenance_type_row_layout_for_completed_task_details_ID);
				holder.tvComment = (TextView) convertView.findViewById(R.id.tv_status_row_layout_for_completed_task_details_ID);

				convertView.setTag(holder);

				convertView.setTag(R.id.tv_asset_id_row_layout_for_completed_task_details_ID, holder.tvAssetId);
				convertView.setTag(R.id.tv_asset_name_row_layout_for_completed_task_details_ID, holder.tvAssetName);
				convertView.setTag(R.id.tv_maintenance_date_row_layout_for_completed_task_details_ID, holder.tvMaintenanceDate);
				convertView.setTag(R.id.tv_by_row_layout_for_completed_task_details_ID, holder.tvBy);
				convertView.setTag(R.id.tv_maintenance_type_row_layout_for_completed_task_details_ID, holder.tvMaintenancetType);
				convertView.setTag(R.id.tv_status_row_layout_for_completed_task_details_ID, holder.tvComment);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CompleteTaskDetailsClass ctdc = arrDeviceTaskDetail.get(position);

			holder.tvAssetId.setText(ctdc.getAssetId());
			holder.tvAssetName.setText(ctdc.getAssetName());
			holder.tvBy.setText(ctdc.getBy());
			holder.tvComment.setText(ctdc.getStatusComment());
			// Cleared first because a recycled row may still hold the previous row's types, and a
			// failed or empty parse below leaves the view untouched.
			holder.tvMaintenancetType.setText("");
			try {
				String maintenanceTypeStr=ctdc.getMaintenanceType();
				// The type is a comma-separated list of codes 0 to 7, mapped to labels; unknown
				// codes are skipped. "1,4" becomes "Daily,Monthly", and "2,9" becomes "Weekly". A
				// non-numeric code throws and is caught. Then, as with an empty or null type, the
				// text view stays empty.
				if (maintenanceTypeStr!=null && maintenanceTypeStr.length()>0) {
					StringBuilder typeSb = new StringBuilder();
					String[] maintenanceTypeWithColonSeparated=maintenanceTypeStr.split(",");
					for (int i = 0; i < maintenanceTypeWithColonSeparated.length; i++) {
						switch (Integer.parseInt(maintenanceTypeWithColonSeparated[i])) {
						case 0:
							typeSb.append("Standared");
							typeSb.append(",");
							break;
						case 1:
							typeSb.append("Daily");
							typeSb.append(",");
							break;
						case 2:
							typeSb.append("Weekly");
							typeSb.append(",");
							break;
						case 3:
							typeSb.append("Fortnight");
							typeSb.append(",");
							break;
						case 4:
							typeSb.append("Monthly");
							typeSb.append(",");
							break;
						case 5:
							typeSb.append("Quaterly");
							typeSb.append(",");
							break;
						case 6:
							typeSb.append("HalfYearly");
							typeSb.append(",");
							break;
						case 7:

							typeSb.append("Yearly");
							typeSb.append(",");
							break;

						default:
							break;
						}
					}
					// Drops the trailing comma; if no code matched, e.g. "9", the builder is empty
					// and the view gets an empty string.
					if (typeSb.length()>0) {
						typeSb.deleteCharAt(typeSb.length()-1);
					}
					String dataStr = new String(typeSb);
					System.out.println("maintenance type dataStr::"+dataStr);
					holder.tvMaintenancetType.setText(dataStr);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// If formatting fails, the unformatted date is shown.
				holder.tvMaintenanceDate.setText(Util.getFormatedDate(ctdc.getMaintenanceDoneDate()));
			} catch (Exception e) {
				e.printStackTrace();
				holder.tvMaintenanceDate.setText(ctdc.getMaintenanceDoneDate());
			}

			return convertView;

		}



	}
	/**
	 * Caches one row's six text views for reuse by getView.
	 */
	static class ViewHolder {


		TextView tvAssetId,tvAssetName,tvMaintenanceDate,tvBy,tvMaintenancetType,tvComment;


	}
}
