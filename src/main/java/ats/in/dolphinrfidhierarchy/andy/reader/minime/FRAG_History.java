/*
 * Shows the maintenance history of one asset, fetched on request from a live server, and on
 * tapping a row downloads that maintenance's images before opening a detail screen. The asset id,
 * name and tag come from the hosting RfidContainer activity. GetHistoryDetailsFromServer parses
 * the server's JSON in the background and publishes it into the static lists on
 * DolphinLiteApplication. MyCustomAdapterForHistoryData reads rows straight from those lists. A
 * row click records its position in Parameters and chains DownloadImageFromServer tasks (photo if
 * present, then signature) that end by starting AssetHistoryActivity.
 */
package ats.in.dolphinrfidhierarchy.andy.reader.minime;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetMaintenanceChecklistHistory;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceHistoryFields;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.UpdateMaintenanceLongitudeLatitudeActivity;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetHistoryActivity;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FRAG_History extends ListFragment implements View.OnClickListener{
	
	private View						mView;
	private MyCustomAdapterForHistoryData customAdapter;
	Button btnBack, btnClose, btnGetAssetHistory, btnHelp, btnUpdateLongLat;
	private ProgressDialog pDialogMain;
	TextView tvAssetID  ,tvAssetName;
	private DolphinLiteApplication applicationObject;
	String assetid ,	assetName,tagID;
	
	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them, which is
	 * why setup happens here and not in a parameterised constructor.
	 */
	public FRAG_History() {
		applicationObject = DolphinLiteApplication.getInstance();
	}
	
	/**
	 * The instance number goes into the arguments bundle under "num", so it survives the fragment
	 * being recreated.
	 */
	public static Fragment newInstance(int instance){
		FRAG_History details = new FRAG_History();
		Bundle args = new Bundle();
		args.putInt("num", instance);
		details.setArguments(args);
		return details;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v("CheckListFragment", "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ListFragment keeps the adapter and binds it once its list view exists, so setting it
		// before inflating works. The inflated layout must hold a ListView with the id
		// android:id/list for ListFragment to use it.
		customAdapter = new MyCustomAdapterForHistoryData(getActivity());
		setListAdapter(customAdapter);
		mView = inflater.inflate(R.layout.frag_history_maintenance, container, false);
		// Must run before the setText calls below, because it looks up tvAssetID and tvAssetName.
		initialseUIFields();
		// The cast requires the host activity to be an RfidContainer; any other host throws
		// ClassCastException here.
		assetid = ((RfidContainer)getActivity()).getAssetId();
				assetName = ((RfidContainer)getActivity()).getAssetName();
				tvAssetID.setText(assetid);
				tvAssetName.setText(assetName);
				tagID = ((RfidContainer)getActivity()).getTagID();
		return mView;
	}
	
	/**
	 * Clearing the shared history and checklist lists on every view creation makes the adapter
	 * start empty (getCount returns 0), so history from a previously viewed asset is not shown.
	 */
	private void initialseUIFields() {
		DolphinLiteApplication.arrMaintenanceHistoryFields.clear();
		DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.clear();
		tvAssetID = (TextView) mView
				.findViewById(R.id.tv_asset_number_maintenance_history_tab_ID);
		tvAssetName = (TextView) mView
				.findViewById(R.id.tv_asset_name__maintenance_history_tab_ID);

		btnBack = (Button) mView
				.findViewById(R.id.btn_back_fragment_maintenance_history_ID);
		btnBack.setOnClickListener(this);
		btnClose = (Button) mView
				.findViewById(R.id.btn_close_fragment_maintenance_history_ID);
		btnClose.setOnClickListener(this);
		btnHelp = (Button) mView
				.findViewById(R.id.btn_help_fragment_maintenance_history_ID);
		btnHelp.setOnClickListener(this);
		btnGetAssetHistory = (Button) mView
				.findViewById(R.id.btn_get_asset_details_from_server_history_ID);
		btnGetAssetHistory.setOnClickListener(this);
		btnUpdateLongLat = (Button) mView
				.findViewById(R.id.btn_update_location_details_for_maintenance_history_ID);
		btnUpdateLongLat.setOnClickListener(this);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle("History");
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the fields set in initialseUIFields; the help
		// button has no action.
		if(v==btnBack){
			getActivity().getFragmentManager().popBackStack();
		} else
		if(v == btnClose){
			getActivity().finish();
		} else
		if(v== btnHelp){
			
		} else if(v==btnGetAssetHistory){
			// send the selected asset id to get the available history
			if(tvAssetID.getText().toString().trim().length()>0){
				// Server host and port come from preferences, with the port defaulting to 8070
				// when none is stored.
				String sourceServerAddress =   "https://"+PreferenceConnector.readString(getActivity(), "LIVE_SERVER_IP",
										null)+":"+PreferenceConnector.readInteger(getActivity(), "LIVE_SERVER_PORT", 8070)+
										"/ANDYLITESERVER/AssetInfoServlet";
				// Parameter order matters: index 0 is the servlet URL and index 1 the asset id, as
				// doInBackground reads them.
				new GetHistoryDetailsFromServer().execute(sourceServerAddress, tvAssetID.getText().toString().trim());
			}else{
				Toast.makeText(getActivity(), "Asset ID is not available.",	Toast.LENGTH_SHORT).show();
			}
		} else if(v==btnUpdateLongLat){
			// navigate to update assets longlat activity from local database
			DBHelper mDbHelper = new DBHelper(getActivity());
			// The update screen opens only when the local ASSET_MAINTENANCE table has at least one
			// row; otherwise a toast is shown.
			int count = mDbHelper.getCount("SELECT COUNT(*) FROM ASSET_MAINTENANCE");
			System.out.println("count::"+count);
			if(count>0){
				Intent intent = new Intent(getActivity(), UpdateMaintenanceLongitudeLatitudeActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "Maintenance History is not available locally.",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Holds no data of its own: every call reads
	 * DolphinLiteApplication.arrMaintenanceHistoryFields, so after changing that list the caller
	 * must call notifyDataSetChanged or set a new adapter.
	 */
	public class MyCustomAdapterForHistoryData extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Cached by getCount and used by getView to number rows in descending order.
		 */
		int count;
		private Context context;

		public MyCustomAdapterForHistoryData(Context c) {
			mInflater = LayoutInflater.from(c);
			context=c;
		}

		@Override
		public int getCount() {
			// With an empty list it returns 0 and leaves the cached count unchanged.
			if(DolphinLiteApplication.arrMaintenanceHistoryFields.size()>0){
				count = DolphinLiteApplication.arrMaintenanceHistoryFields
						.size();
				System.out.println("count::" + count);
				return count;
			}
			return 0;
		}

		
		@Override
		public MaintenanceHistoryFields getItem(int position) {
			Log.v("inside getItem"+position, DolphinLiteApplication.arrMaintenanceHistoryFields.get(position).toString());
			return DolphinLiteApplication.arrMaintenanceHistoryFields
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onListItemClick relies on position, not on this id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the row views only for a new row; a recycled convertView reuses
			// the ViewHolder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_layout_for_history,
						null);
				holder = new ViewHolder();
				holder.tvClientName = (TextView) convertView
						.findViewById(R.id.tv_client_name_history_row_ID);
				holder.tvMaintenanceDate = (TextView) convertView
						.findViewById(R.id.tv_maintenance_date_history_row_ID);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tv_status_history_row_ID);
				holder.tvBy = (TextView) convertView
						.findViewById(R.id.tv_maintenance_by_ID);
				holder.tvCount = (TextView) convertView
						.findViewById(R.id.tv_count_ID);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// If the date fails to parse, the unformatted date is shown and the rest of the row is
			// still filled in.
			try {
				holder.tvClientName
						.setText("Client: "
								+ DolphinLiteApplication.arrMaintenanceHistoryFields
										.get(position).getClientName());
				holder.tvMaintenanceDate.setText("On: "
						+ Util.getFormatedDate(DolphinLiteApplication.arrMaintenanceHistoryFields
								.get(position).getCurrentDate()));
				holder.tvStatus
						.setText(DolphinLiteApplication.arrMaintenanceHistoryFields
								.get(position).getStatus());
				holder.tvBy.setText("By: "
						+ DolphinLiteApplication.arrMaintenanceHistoryFields
								.get(position).getMaintainBy());
				// Rows count down from the list size: with 5 entries, position 0 shows "5" and
				// position 4 shows "1".
				holder.tvCount.setText(Integer.toString(count - position));
			} catch (ParseException e) {
				MaintenanceHistoryFields item = DolphinLiteApplication.arrMaintenanceHistoryFields
						.get(position);
				holder.tvMaintenanceDate.setText("On: " + item.getCurrentDate());
				holder.tvStatus.setText(item.getStatus());
				holder.tvBy.setText("By: " + item.getMaintainBy());
				holder.tvCount.setText(Integer.toString(count - position));
				e.printStackTrace();
			}

			return convertView;
		}

	}
	
	
	/**
	 * Takes the servlet URL and asset id, returns null, and reports failure only through
	 * errorString, which onPostExecute checks.
	 */
	class GetHistoryDetailsFromServer extends AsyncTask<String, String,String> {
		String errorString;
		/**
		 * Parsed entries collect here off the UI thread and are copied into the shared list only
		 * in onPostExecute, so the adapter never sees that list change from the background thread.
		 */
		ArrayList<MaintenanceHistoryFields> fetchedFields = new ArrayList<MaintenanceHistoryFields>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
			pDialogMain = new ProgressDialog(getActivity());
			pDialogMain.setMessage("Downloading Please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
			// The three shared lists are emptied and the adapter notified before downloading, so
			// the screen shows an empty list during the fetch.
			DolphinLiteApplication.arrMaintenanceHistoryFields.clear();
			DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.clear();
			DolphinLiteApplication.arrAssetPartRequirement.clear();
			customAdapter.notifyDataSetChanged();
			
		}

		@Override
		protected String doInBackground(String... sendData) {
			String destinationfile = sendData[1];
			System.out.println("sending url and epc to getJSONFromUrl::"
					+ sendData[0] + ":::" + destinationfile);
			try {
				// Keys pair with valueMessage by index: credentials first, then the history
				// request key carrying the asset id.
				String[] keyMessage = new String[] { "IMEI",
						"PASSWORD", "USER_NAME",
						"getMaintenaceHistroyInfo" };
				ArrayList<String> valueMessage = new ArrayList<String>();
				valueMessage.add(Parameters.IMEI);
				valueMessage.add(Parameters.PASSWORD);
				valueMessage.add(Parameters.USER_NAME);
				valueMessage.add(destinationfile);
				
				String response = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(sendData[0], valueMessage,
						keyMessage, getActivity()));
				JSONObject jsonObject = new JSONObject(
						response);
				System.out.println("received json::"+jsonObject);
				JSONArray jsonArray = jsonObject
						.getJSONArray("MaintenanceHistory");
				System.out.println("jsonArray:::"+jsonArray);
				// Asset-level warranty, category and vendor values are read once outside the loop
				// and copied into every history entry; a missing key throws JSONException and
				// aborts the whole parse.
				JSONObject objAsset = (JSONObject) jsonObject.get("ASSET");
				String warrantStartDate = objAsset.getString("WARRANTSTDATE");
				String warrantEndDate = objAsset.getString("WARRANTEDDATE");
				String categoryName = jsonObject.getString("CATEGORYNM");
				String vendorName = jsonObject.getString("VENDORNM");
				 
		       // looping through All objects
		        int size = jsonArray.length();
		        System.out.println("size:"+size);
		        for (int i = 0; i < size; i++) {
		            JSONObject obj = jsonArray.getJSONObject(i);
		            
		            JSONArray jsonArrayPart = obj
							.getJSONArray("PART_REQUIREMENT_VALUE");
		            int sizePart = jsonArrayPart.length();
		            // Sums APPROX_COST over the entry's parts: costs "120.5" and "30" give 150.5,
		            // passed on as the string "150.5". A cost that is not numeric throws
		            // NumberFormatException, caught by the generic handler.
		            Double TOTAL_PART_COST = (double) 0;
		            ArrayList<DataPair> arrAssetPart = new ArrayList<DataPair>();
		           
		            for(int j=0 ; j<sizePart; j++){
		            	 JSONObject objPart =  jsonArrayPart.getJSONObject(j);
		            	 DataPair objSub = new DataPair(objPart.getString("PART_NAME"),
		            			 objPart.getString("APPROX_COST"));
		            	 arrAssetPart.add(objSub);
		            	 System.out.println("adding sub objPart=="+objSub);
		            	 TOTAL_PART_COST = TOTAL_PART_COST + Double.parseDouble(objPart.getString("APPROX_COST"));
		            }
		            
		            // One part list is appended per history entry, in loop order, so when parsing
		            // completes index i here matches entry i.
		            DolphinLiteApplication.arrAssetPartRequirement.add(arrAssetPart);
		            
		            MaintenanceHistoryFields objMaintHistory = new MaintenanceHistoryFields(
		                    obj.getString("CLIENT"),
		                    obj.getString("PREVIOUS_MAINTENANCE_DATE"),
		                    obj.getString("STATUS_VALUE"),
		                    obj.getString("MAINTENANCE_REMARKS_VALUE"),
		                    obj.getString("MAINTAIN_BY"),
		            		obj.getString("WORKING_CONDITION_VALUE"),
		            		obj.getString("MAINTENANCE_COMMENTS"),
		            		obj.getString("CONTACT_NO"),
		            		obj.getString("PROBLEM_COMMENTS"),
		            		obj.getString("amcid"),
		            		obj.getString("AUTHORITY_NAME"),
		            		""+TOTAL_PART_COST,
		            		obj.getString("PROBLEM_REMARKS_VALUE"),
		            		obj.getString("ID"),
		            		obj.getString("STATUS_COMMENTS"),
		            		null,
		            		obj.getString("PHYSICAL_CONDITION_VALUE"),
		            		assetid,
		            		assetName,
		            		tagID,warrantStartDate,warrantEndDate,categoryName,vendorName,obj.getString("NEXT_MAINTENANACE_DATE"),obj.getString("LONGITUDE"),obj.getString("LATITUDE"), obj.getString("CURENT_DATE")
		            		, obj.getString("PHOTO"),obj.getString("STATUS_ACTION"));
		            
		            JSONArray jsonArrayCheckList = obj
							.getJSONArray("ASSET_MAINTENANCE_CHECKLIST");
		            
		            int sizeCheckList = jsonArrayCheckList.length();
		            ArrayList<AssetMaintenanceChecklistHistory> arrAssetMaintChecklist = new ArrayList<AssetMaintenanceChecklistHistory>();
		            for(int j=0 ; j<sizeCheckList; j++){
		            	 JSONObject objCheck =  jsonArrayCheckList.getJSONObject(j);
		            	 // The mandatory flag and status arrive as strings and are parsed to ints;
		            	 // a non-numeric value throws NumberFormatException.
		            	 AssetMaintenanceChecklistHistory objSub = new AssetMaintenanceChecklistHistory(
		            			 Integer.parseInt(objCheck.getString("CHECKLIST_ISMANDATORY")),
		            			 Integer.parseInt(objCheck.getString("CHECKLIST_STATUS")),
		            			 objCheck.getString("CHECKLIST_COMMENT"),
		            			 objCheck.getString("CHECKLIST_TYPE"));
		            	 arrAssetMaintChecklist.add(objSub);
		            	 System.out.println("adding sub object=="+objSub);
		            }
		            
		            // Like the part lists, one checklist list per entry keeps the indices matched
		            // with the history entries.
		            DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.add(arrAssetMaintChecklist);
		            System.out.println("adding in arrMaintenanceHistoryFields objMaintHistory::"+objMaintHistory);
		            fetchedFields.add(objMaintHistory);
		        }
		        System.out.println("applicationObject.arrMaintenanceHistoryFields.size=="+fetchedFields.size());
		        
			} catch (JSONException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				// For a refused connection the message shown is taken from the exception's cause.
				errorString=e.getCause().getMessage();
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
			}catch (UnsupportedEncodingException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}catch (ClientProtocolException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}catch (IOException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}catch (Exception e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed on both outcomes before any toast appears.
			pDialogMain.dismiss();
			if (errorString != null) {
				Toast.makeText(getActivity(),
						"exception occured::" + errorString, Toast.LENGTH_LONG)
						.show();
			} else {
				// Publishing on the UI thread and setting a fresh adapter makes the list rebind,
				// with getCount and the row numbers computed from the new size.
				DolphinLiteApplication.arrMaintenanceHistoryFields.addAll(fetchedFields);
				customAdapter = new MyCustomAdapterForHistoryData(getActivity());
				setListAdapter(customAdapter);
			}
		}
	}
	
	/**
	 * Caches a row's text views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tvClientName;
		TextView tvMaintenanceDate;
		TextView tvStatus;
		TextView tvBy, tvCount;
		
	}
	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		System.gc();
		// The tapped position is kept in a static field, so it remains available after this
		// fragment is gone.
		Parameters.SELECTED_HISTORY_ITEM_INDEX  = position;
		System.out.println("selected position=="+Parameters.SELECTED_HISTORY_ITEM_INDEX );
		// mkdir creates only the last folder level, directly under the external storage root.
		File folder = new File(Environment.getExternalStorageDirectory()
				.getPath() + File.separator + "DolphinATSLive/");
		if (!folder.exists())
			folder.mkdir();
		
		String historyId = DolphinLiteApplication.arrMaintenanceHistoryFields.get(Parameters.SELECTED_HISTORY_ITEM_INDEX).getId();
		// The photo field is compared with the text "null": when it holds anything else, the photo
		// is downloaded first and the signature follows from onPostExecute. Otherwise only the
		// signature is fetched.
		if(!DolphinLiteApplication.arrMaintenanceHistoryFields.get(Parameters.SELECTED_HISTORY_ITEM_INDEX).getPhoto().equals("null")){
			String fileName = "ASSET_MAINTENANCE_ID_"+historyId+".jpg";
			System.out.println("file name::"+fileName);
			new DownloadImageFromServer(getActivity()).execute(folder
					.toString(), fileName,historyId);
		}else{
			String fileName = "ASSET_MAINTENANCE_SIGNATURE_"+historyId+".jpg";
			new DownloadImageFromServer(getActivity()).execute(folder
					.toString(), fileName,historyId);
		}
	}
	
	/**
	 * Takes the target folder, the file name and the history id, in that order; the file name's
	 * prefix decides what onPostExecute starts next.
	 */
	class DownloadImageFromServer extends AsyncTask<String, String, String> {
		/**
		 * The dialog is built from the fragment's activity when the task is constructed, so the
		 * task must be created while the fragment is attached.
		 */
		private final ProgressDialog Downloaddialog = new ProgressDialog(
				getActivity());
		String path;
		String fileName;
		String errorStr;
		String id222;
		private Context mContext;

		public DownloadImageFromServer(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Downloaddialog.setMessage("Downloading Image Please Wait...");
			Downloaddialog.setCancelable(false);
			Downloaddialog.show();
		}

		@Override
		protected String doInBackground(String... data) {
			id222= data[2];
			errorStr=null;
			path = data[0];
			fileName = data[1];
			String destinationIP = "https://"+PreferenceConnector.readString(getActivity(),
					"LIVE_SERVER_IP", null)+":"+PreferenceConnector.readInteger(getActivity(), "LIVE_SERVER_PORT", 8070)+
					"/ANDYLITESERVER/DownloadImage";
			System.out.println("sending file::" + path);
			System.out.println("sending fileName::" + fileName);
			// A null result from the download helper is the only failure signal and turns into the
			// error toast.
			if (Util.downloadImageFromServer(path, fileName,
					destinationIP, mContext,"getMaintenaceHistroyImage") == null)
				errorStr = "Image download failed.";
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Dismisses only a dialog that is still showing, then reports the outcome of this one
			// download.
			if (Downloaddialog.isShowing()) {
				Downloaddialog.dismiss();
			}
			if (errorStr != null) {
				Toast.makeText(mContext, errorStr,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext,
						"Data download process completed successfully.",
						Toast.LENGTH_SHORT).show();
			}
				
			// after the photo, fetch the signature; after the signature, show the history, which
			// also shows a maintenance whose images could not be fetched
			if(fileName.contains("ASSET_MAINTENANCE_ID")){
				// This local variable hides the field. The follow-up task receives the same folder
				// and history id, so the signature is saved next to the photo.
				String fileName = "ASSET_MAINTENANCE_SIGNATURE_"+id222+".jpg";
				new DownloadImageFromServer(getActivity()).execute(path, fileName,id222);
			}else
				if(fileName.contains("ASSET_MAINTENANCE_SIGNATURE")){
				// The detail activity starts after the signature step, whether or not either
				// download succeeded.
				Intent intent = new Intent(getActivity(), AssetHistoryActivity.class);
				startActivity(intent);
			}
		}
	}
}
