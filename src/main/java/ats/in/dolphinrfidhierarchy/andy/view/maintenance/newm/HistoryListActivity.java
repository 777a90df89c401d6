/*
 * Shows the maintenance history of the asset picked earlier, fetched from the live server on
 * request, and lets the user open one record. The asset ID, name and tag come from
 * MaintenanceSingletonClass. The fetch button posts the asset ID to AssetInfoServlet, and
 * GetHistoryDetailsFromServer parses the reply into static lists on DolphinLiteApplication, which
 * the list adapter reads directly. After a successful fetch those lists run in parallel: record i
 * in arrMaintenanceHistoryFields matches entry i of arrAssetPartRequirement,
 * arrAssetMaintenanceHistoryChecklist and listOfChecklistType. Tapping a row stores its index in
 * Parameters.SELECTED_HISTORY_ITEM_INDEX, downloads the record's photo if it has one and then its
 * signature, and then opens AssetHistoryActivity.
 */
package ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm;

import android.app.ListActivity;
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
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryListActivity extends ListActivity implements View.OnClickListener {
	
	/**
	 * Replaced by a fresh instance after each successful fetch, so later calls on this field reach
	 * the adapter that is currently attached to the list.
	 */
	private MyCustomAdapterForHistoryData customAdapter;
	
	Button btnClose,btnBack,btnHelp,btnGetAssetHistory,btnUpdateLongLat;
	
 TextView tvAssetID,tvAssetName,textView100,textView101;
	
	/**
	 * Shared with GetHistoryDetailsFromServer, which creates and shows it before the request and
	 * dismisses it in onPostExecute.
	 */
	private ProgressDialog pDialogMain;
	
	/**
	 * Read once in onCreate from MaintenanceSingletonClass. assetid and assetName are also shown
	 * on screen, and all three are copied into every MaintenanceHistoryFields built from the
	 * server reply.
	 */
	String assetid,assetName,tagID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_history_maintenance);

		// The adapter is attached before initialseUIFields clears the shared lists. It keeps no
		// rows of its own and reads the lists on each getCount and getView, so it sees the cleared
		// state.
		customAdapter=new MyCustomAdapterForHistoryData(this);
		setListAdapter(customAdapter);
		initialseUIFields();

		assetid=MaintenanceSingletonClass.getInstance().getAssetID();

		assetName=MaintenanceSingletonClass.getInstance().getAssetName();

		tvAssetID.setText(assetid);
		tvAssetName.setText(assetName);
		
		tagID=MaintenanceSingletonClass.getInstance().getTagID();



	}

	private void initialseUIFields() {		
		// Emptying the shared history lists means each visit to this screen starts with an empty
		// list until the user fetches again. Otherwise rows left from an earlier visit would show.
		// arrAssetPartRequirement is cleared instead in GetHistoryDetailsFromServer.onPreExecute.
		DolphinLiteApplication.arrMaintenanceHistoryFields.clear();
		DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.clear();
		DolphinLiteApplication.listOfChecklistType.clear();
		
		tvAssetID=(TextView)findViewById(R.id.tv_asset_number_maintenance_history_tab_ID);
		tvAssetName=(TextView)findViewById(R.id.tv_asset_name__maintenance_history_tab_ID);
		textView101=(TextView)findViewById(R.id.textView101);
		textView101.setText(LabelProperties.getName("ASSET_ID"));		
		textView100=(TextView)findViewById(R.id.textView100);
		textView100.setText(LabelProperties.getName("ASSET_NAME"));
		btnBack=(Button)findViewById(R.id.btn_back_fragment_maintenance_history_ID);
		btnBack.setOnClickListener(this);
		btnClose=(Button)findViewById(R.id.btn_close_fragment_maintenance_history_ID);
		btnClose.setOnClickListener(this);
		btnHelp=(Button)findViewById(R.id.btn_help_fragment_maintenance_history_ID);
		btnHelp.setOnClickListener(this);
		btnGetAssetHistory=(Button)findViewById(R.id.btn_get_asset_details_from_server_history_ID);
		btnGetAssetHistory.setOnClickListener(this);	
		btnUpdateLongLat=(Button)findViewById(R.id.btn_update_location_details_for_maintenance_history_ID);
		btnUpdateLongLat.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.setTitle("History");
	}

	@Override
	public void onClick(View v) {
		if(v==btnBack){
			finish();
		}else if(v==btnClose){
			finish();
		}else if(v==btnHelp){
			
		}else if(v==btnGetAssetHistory){
			// The fetch sends the asset ID as displayed, trimmed; an empty ID shows a toast and
			// sends nothing. The host comes from the LIVE_SERVER_IP preference, and the port from
			// LIVE_SERVER_PORT, which defaults to 8070 when unset.
			if(tvAssetID.getText().toString().trim().length()>0){
				String url="https://"+PreferenceConnector.readString(HistoryListActivity.this, "LIVE_SERVER_IP", null)+":"+
						PreferenceConnector.readInteger(HistoryListActivity.this, "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/AssetInfoServlet";
				new GetHistoryDetailsFromServer().execute(url,tvAssetID.getText().toString().trim());
			}else{
				Toast.makeText(HistoryListActivity.this, "Asset ID is not available.", Toast.LENGTH_SHORT).show();
			}
		}else if(v==btnUpdateLongLat){
			// The location screen opens only when the local ASSET_MAINTENANCE table holds at least
			// one row. With zero rows a long toast is shown instead.
			int count=new DBHelper(this).getCount("SELECT COUNT(*) FROM ASSET_MAINTENANCE");
			System.out.println("count::"+count);
			if(count>0){
				
				Intent intent=new Intent(HistoryListActivity.this,UpdateMaintenanceLongitudeLatitudeActivity.class);
				startActivity(intent);
				
			}else{
				Toast.makeText(HistoryListActivity.this, "Maintenance History is not available locally.", Toast.LENGTH_LONG).show();
			}
			
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long rowId) {
		super.onListItemClick(l, v, position, rowId);
		System.gc();
		// The selected index is kept in a static field so it outlives this call. The id and photo
		// lookups just below read the row through it.
		Parameters.SELECTED_HISTORY_ITEM_INDEX=position;
		System.out.println("selected position=="+Parameters.SELECTED_HISTORY_ITEM_INDEX);
		// Images are saved under a DolphinATSLive folder at the root of external storage. mkdir
		// creates only that last level, so the storage root itself must already exist.
		File dir=new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLive/");
		if(!dir.exists()){
			dir.mkdir();
		}	
		String id=DolphinLiteApplication.arrMaintenanceHistoryFields.get(Parameters.SELECTED_HISTORY_ITEM_INDEX).getId();
		
		// PHOTO is compared with the literal text "null". When it matches, the photo step is
		// skipped and only the signature is fetched, which still leads on to AssetHistoryActivity.
		if(!DolphinLiteApplication.arrMaintenanceHistoryFields.get(Parameters.SELECTED_HISTORY_ITEM_INDEX).getPhoto().equals("null")){
		
		// For a record with id 42 this gives ASSET_MAINTENANCE_ID_42.jpg. When that download
		// finishes, DownloadImageFromServer goes on to ASSET_MAINTENANCE_SIGNATURE_42.jpg.
		String fileName="ASSET_MAINTENANCE_ID_"+id+".jpg";	
		
		System.out.println("file name::"+fileName);
		new DownloadImageFromServer(HistoryListActivity.this).execute(dir.toString(),fileName,id);
		
		}else{
			String signatureName="ASSET_MAINTENANCE_SIGNATURE_"+id+".jpg";
			new DownloadImageFromServer(HistoryListActivity.this).execute(dir.toString(),signatureName,id);
		}
		
	}
	
	/**
	 * Every call reads DolphinLiteApplication.arrMaintenanceHistoryFields, so changes to that list
	 * show up after notifyDataSetChanged or when a new adapter is set.
	 */
	public class MyCustomAdapterForHistoryData extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;		
		/**
		 * Set as a side effect of getCount and used by getView to number rows, so it holds the
		 * size seen at the last non-empty getCount call.
		 */
		int count;
		
		public MyCustomAdapterForHistoryData(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context=context;			 			
		}

		@Override
		public int getCount() {
			// Returns the shared list's size, or 0 when it is empty. count is only updated in the
			// non-empty case.
			if(DolphinLiteApplication.arrMaintenanceHistoryFields.size()>0){
				count=DolphinLiteApplication.arrMaintenanceHistoryFields.size();
				System.out.println("count::"+count);
				return count;
			}
			return 0;
		}

		@Override
		public MaintenanceHistoryFields getItem(int position) {
			 Log.v("inside getItem"+position, DolphinLiteApplication.arrMaintenanceHistoryFields.get(position).toString());
			 return DolphinLiteApplication.arrMaintenanceHistoryFields.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the rowId passed to onListItemClick carries nothing; the
			// click handler uses the position instead.
			return 0;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are looked up once when a row is inflated. When ListView recycles the row,
			// they are reused from the holder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_layout_for_history, null);

				holder = new ViewHolder();

				holder.tvClientName=(TextView)convertView.findViewById(R.id.tv_client_name_history_row_ID);		
				holder.tvMaintenanceDate=(TextView)convertView.findViewById(R.id.tv_maintenance_date_history_row_ID);
				holder.tvStatus=(TextView)convertView.findViewById(R.id.tv_status_history_row_ID);
				holder.tvBy=(TextView)convertView.findViewById(R.id.tv_maintenance_by_ID);
				holder.tvCount=(TextView)convertView.findViewById(R.id.tv_count_ID);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// If the date cannot be parsed, the unformatted date is shown and the rest of the row is
			// still filled in.
			try {
				holder.tvClientName.setText("Client: "+DolphinLiteApplication.arrMaintenanceHistoryFields.get(position).getClientName());
				holder.tvMaintenanceDate.setText("On: "+Util.getFormatedDate(DolphinLiteApplication.arrMaintenanceHistoryFields.get(position).getCurrentDate()));
				holder.tvStatus.setText(DolphinLiteApplication.arrMaintenanceHistoryFields.get(position).getStatus());
				holder.tvBy.setText("By: "+DolphinLiteApplication.arrMaintenanceHistoryFields.get(position).getMaintainBy());

				// Rows are numbered in reverse: with 5 records, position 0 shows 5 and position 4
				// shows 1.
				holder.tvCount.setText(Integer.toString(count-position));
			} catch (ParseException e) {
				// The client name is set before the date is parsed, so only the fields after the
				// date need filling here.
				MaintenanceHistoryFields item = DolphinLiteApplication.arrMaintenanceHistoryFields.get(position);
				holder.tvMaintenanceDate.setText("On: "+item.getCurrentDate());
				holder.tvStatus.setText(item.getStatus());
				holder.tvBy.setText("By: "+item.getMaintainBy());
				holder.tvCount.setText(Integer.toString(count-position));
				e.printStackTrace();
			}
			return convertView;
		}

	}

	static class ViewHolder {
		TextView tvClientName,tvMaintenanceDate,tvStatus,tvBy,tvCount;		
	}

	class GetHistoryDetailsFromServer extends AsyncTask<String, String, String>{

		String errorString;
		/**
		 * Rows parsed on the background thread collect here and reach the shared list only in
		 * onPostExecute. The part, checklist and checklist-type lists, by contrast, are appended
		 * to directly inside the loop.
		 */
		ArrayList<MaintenanceHistoryFields> fetchedFields = new ArrayList<MaintenanceHistoryFields>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString=null;
			pDialogMain = new ProgressDialog(HistoryListActivity.this);
			pDialogMain.setMessage("Downloading Please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
			// Clearing all four shared lists before the request keeps their indexes aligned for
			// the new reply. notifyDataSetChanged empties the visible list while the dialog is up.
			DolphinLiteApplication.arrMaintenanceHistoryFields.clear();
			DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.clear();
			DolphinLiteApplication.arrAssetPartRequirement.clear();
			DolphinLiteApplication.listOfChecklistType.clear();
			customAdapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... sr) {

			String epc=sr[1];
			System.out.println("sending url and epc to getJSONFromUrl::"+sr[0]+":::"+epc);
			try {
				// keys and values pair by index. IMEI, PASSWORD and USER_NAME come from
				// Parameters, and the asset ID passed as sr[1] goes under
				// getMaintenaceHistroyInfo.
				String keys[]={"IMEI","PASSWORD","USER_NAME","getMaintenaceHistroyInfo"};
				ArrayList<String> values=new ArrayList<String>();
				values.add(Parameters.IMEI);
				values.add(Parameters.PASSWORD);
				values.add(Parameters.USER_NAME);
				values.add(epc);			
				JSONObject mainObjectCheckIn=new JSONObject(String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(sr[0],values,keys,HistoryListActivity.this)));
				System.out.println("received json::"+mainObjectCheckIn);				
				/*get Maintanance History  Array*/		
				JSONArray maintanceHistoryArray=mainObjectCheckIn.getJSONArray("MaintenanceHistory");		
				System.out.println("jsonArray:::"+maintanceHistoryArray);				
				
				// The warranty dates come from the ASSET object, while CATEGORYNM and VENDORNM sit
				// at the top level of the reply; all four are copied into each record. A missing
				// key throws JSONException, which ends the loop and is reported through
				// errorString.
				JSONObject assetObject=(JSONObject)mainObjectCheckIn.get("ASSET");
				
				String warrantStartDate=assetObject.getString("WARRANTSTDATE");
				String warrantedDate=assetObject.getString("WARRANTEDDATE");
				String categoryName=mainObjectCheckIn.getString("CATEGORYNM");
				String vendorName=mainObjectCheckIn.getString("VENDORNM");	
				
				int size=maintanceHistoryArray.length();
				System.out.println("size:"+size);
				
				/*Inisde main loop */
				for(int i=0; i<size; i++){
					JSONObject objMaintHistory=maintanceHistoryArray.getJSONObject(i);
					
					JSONArray assetPartRequirement=objMaintHistory.getJSONArray("PART_REQUIREMENT_VALUE");
					int sizeAssetPartRequirement=assetPartRequirement.length();
					// Sums APPROX_COST over the record's parts as doubles. Costs "100" and "250.5"
					// give 350.5, passed on as the text "350.5"; a record with no parts gives
					// "0.0". A non-numeric cost throws NumberFormatException, which the last catch
					// handles.
					Double towalApproxCost=0.0;
					ArrayList<DataPair> objSubClassCollectionPart=new ArrayList<DataPair>();
					for(int j=0; j<sizeAssetPartRequirement; j++){
						JSONObject jsonObjectPart=assetPartRequirement.getJSONObject(j);
						
						DataPair objPart=new DataPair(jsonObjectPart.getString("PART_NAME"), jsonObjectPart.getString("APPROX_COST"));
						objSubClassCollectionPart.add(objPart);
						System.out.println("adding sub objPart=="+objPart);
						towalApproxCost=towalApproxCost+Double.parseDouble(jsonObjectPart.getString("APPROX_COST"));
					}				
					// Added once per record even when it has no parts, so entry i here lines up
					// with record i.
					DolphinLiteApplication.arrAssetPartRequirement.add(objSubClassCollectionPart);
					
					MaintenanceHistoryFields objMaintenanceHistoryFields=new MaintenanceHistoryFields(
					objMaintHistory.getString("CLIENT"),/*Client Name*/
					objMaintHistory.getString("PREVIOUS_MAINTENANCE_DATE"),
					objMaintHistory.getString("STATUS_VALUE"),
					objMaintHistory.getString("MAINTENANCE_REMARKS_VALUE"),
					objMaintHistory.getString("MAINTAIN_BY"),
					objMaintHistory.getString("WORKING_CONDITION_VALUE"),
					objMaintHistory.getString("MAINTENANCE_COMMENTS"),
					objMaintHistory.getString("CONTACT_NO"),
					objMaintHistory.getString("PROBLEM_COMMENTS"),
					objMaintHistory.getString("amcid"),
					objMaintHistory.getString("AUTHORITY_NAME"), 
					""+towalApproxCost,
					objMaintHistory.getString("PROBLEM_REMARKS_VALUE"),
					objMaintHistory.getString("ID"),									//Specificly for server
					objMaintHistory.getString("STATUS_COMMENTS"),
					null,																//mandatoryCL
					objMaintHistory.getString("PHYSICAL_CONDITION_VALUE"), 				//physicalConditionValue;
					assetid,														//assetcode
					assetName,														//assetName
					tagID,														   //tagID
					warrantStartDate, 
					warrantedDate,
					categoryName ,
					vendorName,
					objMaintHistory.getString("NEXT_MAINTENANACE_DATE"),				//nextMaintenanceDate;
					objMaintHistory.getString("LONGITUDE"),								//longitude;
					objMaintHistory.getString("LATITUDE"),							//latitude;
					objMaintHistory.getString("CURENT_DATE"),							//currentDate;
					objMaintHistory.getString("PHOTO"),								//photo
					objMaintHistory.getString("STATUS_ACTION"));						//statusAction; 
					
					/*inner array  */
					JSONArray checklistArray=objMaintHistory.getJSONArray("ASSET_MAINTENANCE_CHECKLIST");
					int innerArraySize=checklistArray.length();

					ArrayList<AssetMaintenanceChecklistHistory> objSubClassCollection=new ArrayList<AssetMaintenanceChecklistHistory>();
					List<String> checklistTypeListOuter=new ArrayList<String>();
					for(int k=0; k<innerArraySize; k++){
						JSONObject jsonObject=checklistArray.getJSONObject(k);

						// CHECKLIST_ISMANDATORY and CHECKLIST_STATUS arrive as strings and are
						// parsed to int. A non-numeric value ends the loop through the last catch.
						AssetMaintenanceChecklistHistory objSubClass=new AssetMaintenanceChecklistHistory(
								Integer.parseInt(jsonObject.getString("CHECKLIST_ISMANDATORY")),
								Integer.parseInt(jsonObject.getString("CHECKLIST_STATUS")),
								jsonObject.getString("CHECKLIST_COMMENT"),
								jsonObject.getString("CHECKLIST_TYPE"));			

						// Types are collected per record without duplicates, in first-seen order:
						// checklist types A, B, A give [A, B].
						if(!checklistTypeListOuter.contains(jsonObject.getString("CHECKLIST_TYPE"))){
							checklistTypeListOuter.add(jsonObject.getString("CHECKLIST_TYPE"));
						}

						objSubClassCollection.add(objSubClass);
						System.out.println("adding sub object=="+objSubClass);
					}				
					// Both lists get one entry per record, even an empty one, which keeps them
					// aligned with the records.
					DolphinLiteApplication.arrAssetMaintenanceHistoryChecklist.add(objSubClassCollection);
					DolphinLiteApplication.listOfChecklistType.add(checklistTypeListOuter);
					System.out.println("adding in arrMaintenanceHistoryFields objMaintHistory::"+objMaintenanceHistoryFields);
					fetchedFields.add(objMaintenanceHistoryFields);
				}			
				System.out.println("applicationObject.arrMaintenanceHistoryFields.size=="+fetchedFields.size());
			} catch (JSONException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				// For a failed connection the message is taken from the exception's cause, not
				// from the exception itself.
				errorString=e.getCause().getMessage();
				System.out.println("e.getLocalizedMessage()::"+e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e.getCause().getMessage());
				e.printStackTrace();
				
			} catch (UnsupportedEncodingException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				// UnsupportedEncodingException, ClientProtocolException and
				// HttpHostConnectException are all IOException subclasses. Their handlers must
				// come before this one or the code would not compile.
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}

			// The result is unused: onPostExecute tells success from failure by whether
			// errorString was set.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogMain.dismiss();
			// On success the rows doInBackground collected are added to the shared list here, on
			// the UI thread, and a new adapter makes the list re-read it.
			if(errorString!=null){
				Toast.makeText(HistoryListActivity.this, "exception occured::"+errorString, Toast.LENGTH_LONG).show();
			}else{				
				System.out.println("DolphinLiteApplication.checklistType::"+DolphinLiteApplication.checklistType.toString());
				DolphinLiteApplication.arrMaintenanceHistoryFields.addAll(fetchedFields);
				customAdapter=new MyCustomAdapterForHistoryData(HistoryListActivity.this);
				setListAdapter(customAdapter);
			}
		}
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadImageFromServer extends AsyncTask<String, String, String> {
		/** Progress dialog to show user that the download is processing. */
		private final ProgressDialog Downloaddialog = new ProgressDialog(HistoryListActivity.this);
		/** application context. */
		private Context mContext;
		/**
		 * assetMaintenanceId, path and fileName are kept from doInBackground so onPostExecute can
		 * pick the next step and reuse the same folder and id for the signature download.
		 */
		String assetMaintenanceId;
		 String errorStr;
		 
		String path,fileName;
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

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... param) {
			// Parameters arrive in the order folder, file name, record id. Both onListItemClick
			// and this task's own onPostExecute pass them that way.
			assetMaintenanceId=param[2];
			errorStr=null;
			path=param[0];
			fileName=param[1];

			// The DownloadImage address is built the same way as the history request, from the
			// LIVE_SERVER_IP and LIVE_SERVER_PORT preferences.
			String url="https://"+PreferenceConnector.readString(HistoryListActivity.this, "LIVE_SERVER_IP", null)+":"+
					PreferenceConnector.readInteger(HistoryListActivity.this, "LIVE_SERVER_PORT", 8070)+"/ANDYLITESERVER/DownloadImage";
			System.out.println("sending file::"+path);
			System.out.println("sending fileName::"+fileName);

			// downloading the file
			if(Util.downloadImageFromServer(path,fileName,url,mContext,"getMaintenaceHistroyImage")==null)
				errorStr="Image download failed.";

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			if(Downloaddialog.isShowing()){
				Downloaddialog.dismiss();
			}
			// A failed download only shows a toast; the step after it runs either way.
			if(errorStr!=null){
				Toast.makeText(mContext, errorStr, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(mContext, "Data download process completed successfully.", Toast.LENGTH_SHORT).show();
			}
			// after the photo, fetch the signature; after the signature, show the history screen,
			// which also shows a maintenance whose images could not be fetched
			if(fileName.contains("ASSET_MAINTENANCE_ID")){
				// The same folder and record id are reused, so the signature file lands next to
				// the photo under the same id.
				String signatureName="ASSET_MAINTENANCE_SIGNATURE_"+assetMaintenanceId+".jpg";
				new DownloadImageFromServer(HistoryListActivity.this).execute(path,signatureName,assetMaintenanceId);
			}else if(fileName.contains("ASSET_MAINTENANCE_SIGNATURE")){
				Intent intent=new Intent(HistoryListActivity.this,AssetHistoryActivity.class);
				startActivity(intent);
			}
		}
	}

}
