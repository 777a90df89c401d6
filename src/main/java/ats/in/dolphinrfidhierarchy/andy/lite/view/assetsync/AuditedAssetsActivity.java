/*
 * Lists the assets of one audit, either the audited or the unaudited ones, read from the local
 * database on a background task and sorted by a column chosen in a spinner. The audit id and
 * audited flag come from the launching Intent; each new sort choice runs the load again with the
 * same id and flag. The load task replaces arrAssetDetail, which the list adapter reads directly,
 * and audited decides each row's colour and whether the audit date is shown. A row's details link
 * either asks a live server about the tag and opens a details screen, or opens the local search
 * details, depending on the START_FROM preference.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetDetailsActivity;
import ats.in.dolphinrfidhierarchy.andy.services.DownloadImage;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditedAssetsActivity extends Activity implements AdapterView.OnItemSelectedListener {

	ListView listView;
	/**
	 * Column name passed to the database as the sort key; set by onItemSelected from the spinner
	 * label.
	 */
	private String asset_sort_by = null;
	TextView textView2;
	/**
	 * Backing list shared by the load task and MyCustomAdapter; replaced, not modified, on each
	 * load.
	 */
	private ArrayList<AssetAuditListItem> arrAssetDetail;
	int audited = 1;//1 = audited list, otherwise unaudited
	Spinner spSyncBy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audited_assets_activity);

		listView = (ListView) findViewById(R.id.list);
		textView2 = (TextView) findViewById(R.id.textView2);
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_asset_activity_ID);
		spSyncBy.setOnItemSelectedListener(this);

		List<String> label = new ArrayList<String>();		
		label.add("LOCATION");
		label.add("ASSET ID");
		label.add("ASSET NAME");
		label.add("Group Master");
		label.add("Sub Group Master");
		label.add("Rack");
		label.add("Column-Shelve");
		ArrayAdapter<String> dataAdapterSpin = new ArrayAdapter<String>(AuditedAssetsActivity.this, 
				android.R.layout.simple_spinner_item, label);
		dataAdapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSyncBy.setAdapter(dataAdapterSpin);

		if(getIntent()!=null && getIntent().getStringExtra("AUDIT_ID") !=null) {
			// A missing AUDITED extra gives -1, which any check against 1 treats as unaudited. The
			// flag is sent to the database as a string, e.g. "1".
			audited = getIntent().getIntExtra("AUDITED", -1);
			// The first load is sorted by location, the column that matches the first spinner
			// entry.
			new GetAssetListFromLocalDB().execute(getIntent().getStringExtra("AUDIT_ID"), audited+"","LOCATIONNM");
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int selectedPosition,long arg3) {
		String item = arg0.getItemAtPosition(selectedPosition).toString();
		// Maps each display label to the column name the query sorts by, e.g. "Sub Group Master"
		// becomes GROUP_SUB_MASTER_NAME. An unmatched label leaves the previous value in place.
		if (item.equals("ASSET ID"))			asset_sort_by="ASSETID";	
		else if (item.equals("LOCATION"))		asset_sort_by="LOCATIONNM";
		else if (item.equals("ASSET NAME"))		asset_sort_by="ASSETNM";
		else if (item.equals("Group Master"))	asset_sort_by="GROUP_MASTER_NAME";
		else if (item.equals("Sub Group Master"))asset_sort_by="GROUP_SUB_MASTER_NAME";
		else if (item.equals("Rack"))			asset_sort_by="RACK_NAME";
		else if (item.equals("Column-Shelve"))	asset_sort_by="CELL_NAME";

		if(getIntent()!=null && getIntent().getStringExtra("AUDIT_ID") !=null) 
			new GetAssetListFromLocalDB().execute(getIntent().getStringExtra("AUDIT_ID"), audited+"",asset_sort_by);
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

	/**
	 * Expects three parameters in order: audit id, audited flag and sort column. The query runs
	 * off the UI thread and the list is bound in onPostExecute.
	 */
	class GetAssetListFromLocalDB extends AsyncTask<String, String, String> {

		private final ProgressDialog dialog = new ProgressDialog(AuditedAssetsActivity.this);
		String errorStr;
		private ArrayList<AssetAuditListItem> loadedList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
			// Empties the shared list before the query starts. The existing adapter reads this
			// field, so notifying it clears the visible rows while the dialog is up.
			arrAssetDetail = new ArrayList<AssetAuditListItem>();
			if (listView.getAdapter() != null) ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... params) {
			errorStr = null;
			try {
				DBHelper db = new  DBHelper(getBaseContext());
				loadedList = db.getAssetDetailsFromAuditProcess(params[0], params[1], params[2]);
			} catch (Exception e) {
				e.printStackTrace();
				// Only the exception message is kept; onPostExecute shows it instead of binding
				// the list.
				errorStr=e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) dialog.dismiss();

			if(errorStr!=null)
				Toast.makeText(AuditedAssetsActivity.this, errorStr, Toast.LENGTH_SHORT).show();
			else {
				arrAssetDetail = loadedList;
				textView2.setText("Total "+LabelProperties.getName("ASSET")+"s : "+arrAssetDetail.size()  );	
				// A new adapter is set after every load, so the list redraws from the new
				// arrAssetDetail.
				MyCustomAdapter objAdapter = new MyCustomAdapter(AuditedAssetsActivity.this);
				listView.setAdapter(objAdapter);
			}
		}
	}

	/**
	 * Expects the servlet URL, the tag EPC and the request key name under which the EPC is sent.
	 * On success it opens AssetDetailsActivity with the asset JSON.
	 */
	class GetTagDetailsFromServer extends AsyncTask<String, String, String>	{

		private JSONObject jsonAssetDetailObj;
		private ProgressDialog pDialogMain;
		Date startTime, endTime;
		String MOBILENO, USERNM=null, USERPHOTO, DEPARTMENTID=null, USERTAGID, tagType;
		String errorString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString=null;

			startTime = new Date();		
			pDialogMain = new ProgressDialog(AuditedAssetsActivity.this);			
			pDialogMain.setMessage("Downloading data please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}
		@Override
		protected String doInBackground(String... params) {	
			System.out.println("inside doInBackground");

			String epc=params[1].trim();	
			System.out.println("sending url and epc to getJSONFromUrl::"+params[0]+":::"+epc);
			try {
				// Keys and values pair by index: IMEI, PASSWORD, USER_NAME and then the EPC under
				// params[2], e.g. "getAssetEPCInfo" mapped to the trimmed tag id.
				String keys[] = { "IMEI","PASSWORD","USER_NAME", params[2]}; 
				ArrayList<String> values = new ArrayList<String>();

				System.out.println("IMEI::"+Parameters.IMEI+"  USER_NAME::"+Parameters.USER_NAME);
				values.add(Parameters.IMEI);values.add(Parameters.PASSWORD);values.add(Parameters.USER_NAME);
				values.add(epc);

				String strResponse = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(params[0], values, keys, AuditedAssetsActivity.this));
				JSONObject jsonObject = new JSONObject(strResponse);

				System.out.println("received json::"+jsonObject);

				jsonAssetDetailObj=new JSONObject();
				
				JSONObject json_asset_details=jsonObject.getJSONObject("assetDetails");
				System.out.println("asset jObj ::"+json_asset_details.toString());
				// An assetDetails object with one key or none counts as not found. USERNM then
				// stays null, so onPostExecute will not open the details screen.
				if(json_asset_details.length()>1) {
					USERNM = json_asset_details.getString("ASSETNM");
					DEPARTMENTID = json_asset_details.getString("DEPARTMENTNM");
					USERPHOTO = json_asset_details.getString("PHOTO");
					MOBILENO = "";
					USERTAGID = json_asset_details.getString("TAGID");
					jsonAssetDetailObj=json_asset_details;
				}
				else
					errorString="TAG details does not exists on server.";

				// tagDetails is read even when the asset was not found. If it is absent, the
				// JSONException message replaces any earlier error.
				JSONObject json_tag_details=jsonObject.getJSONObject("tagDetails");
				tagType = json_tag_details.getString("TAGTYPE");

			} catch (JSONException e) {
				errorString="This tag is not registered on server.";
				e.printStackTrace();
			}
			catch (HttpHostConnectException e1) {
				errorString="Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"+e1.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"+e1.getCause().getMessage());
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			catch (SocketTimeoutException e) {
				errorString="Request time out. Please try again.";
			}catch (ClientProtocolException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			catch (Exception e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogMain.dismiss();
			if(errorString!=null) {
				// The parsed asset is discarded when any error was recorded.
				jsonAssetDetailObj=null;
				Toast.makeText(AuditedAssetsActivity.this, errorString, Toast.LENGTH_LONG).show();
			}
			else if(USERNM != null) {
				// mkdir creates only one level, so the base folder is made before the image
				// subfolder inside it.
				File folder = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLite/");
				if (!folder.exists()) folder.mkdir();

				String imageName = null;
				try {
					imageName = jsonAssetDetailObj.getString("PHOTO");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				File folderImage = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"DolphinATSLite/HH$$IMAGES/");	
				if (!folderImage.exists()) folderImage.mkdir();
				// Names of zero or one character skip the download. Otherwise the details screen
				// starts from the download's completion callback, and the return stops a second
				// start below.
				if(imageName!=null && imageName.length() > 1) {
					System.out.println("imageName name::"+imageName);
					final DownloadImage obj_DownloadImage = new DownloadImage(AuditedAssetsActivity.this);
					obj_DownloadImage.execute(new String[]{folderImage.toString(),imageName});
					obj_DownloadImage.whenDone(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(getBaseContext(), AssetDetailsActivity.class);
							intent.putExtra("data", jsonAssetDetailObj.toString());
							startActivity(intent);
						}
					});
					return;
				}
				Intent intent = new Intent(getBaseContext(), AssetDetailsActivity.class);
				intent.putExtra("data", jsonAssetDetailObj.toString());
				startActivity(intent);
			}
		}
	}

	public class MyCustomAdapter extends BaseAdapter {
		/**
		 * Caches each row's TextViews on the recycled view's tag.
		 */
		class ViewHolder {
			TextView assetName, assetID, quantity, gm, sgm, rack, column, epcCode, audited, location, tvCompleteDetails;
		}
		private LayoutInflater mInflater;
		public MyCustomAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return arrAssetDetail.size();
		}
		@Override
		public AssetAuditListItem getItem(int position) {
			return arrAssetDetail.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls to findViewById() on each row.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.audited_assets_listitem, null);

				// Creates a ViewHolder and store references to the children
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.assetID = (TextView) convertView.findViewById(R.id.tvID);
				holder.quantity = (TextView) convertView.findViewById(R.id.tvQTY);
				holder.assetName = (TextView) convertView.findViewById(R.id.tvName);
				holder.gm = (TextView) convertView.findViewById(R.id.tvGM);
				holder.sgm = (TextView) convertView.findViewById(R.id.tvSGM);
				holder.rack = (TextView) convertView.findViewById(R.id.tvRack);
				holder.column = (TextView) convertView.findViewById(R.id.tvColumn);
				holder.epcCode = (TextView) convertView.findViewById(R.id.tvEPC);
				holder.audited = (TextView) convertView.findViewById(R.id.tvAudited);
				holder.location = (TextView) convertView.findViewById(R.id.tvLocation);
				holder.tvCompleteDetails = (TextView) convertView.findViewById(R.id.tvCompleteDetails);				
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			holder.assetID.setText(LabelProperties.getName("ASSET")+" ID : "+ arrAssetDetail.get(position).getAssetID());
			holder.assetName.setText(LabelProperties.getName("ASSET")+" Name : "+arrAssetDetail.get(position).getAssetName());
			// Every bind reads the current arrAssetDetail at this position, so the list must not
			// change size without the adapter being notified or replaced.
			holder.quantity.setText("QTY : "+arrAssetDetail.get(position).getQty());
			holder.gm.setText("Group Master : "+ arrAssetDetail.get(position).getGm());
			holder.sgm.setText("Sub Group Master : "+ arrAssetDetail.get(position).getSgm());
			holder.rack.setText("Rack : "+ arrAssetDetail.get(position).getRack());
			holder.column.setText("Column : "+ arrAssetDetail.get(position).getColumn());
			holder.epcCode.setText("EPC : "+ arrAssetDetail.get(position).getTagID());

			if(audited == 1){
				// green row for audited assets
				convertView.setBackgroundColor(Color.parseColor("#99ffcc"));
				holder.audited.setVisibility(View.VISIBLE);
				// The audited value is a time in milliseconds, formatted to a date for display.
				holder.audited.setText("Audited : "+Util.getFormatedDateFromMilliSec(arrAssetDetail.get(position).getAudited()));
			}
			else{	
				// red row for unaudited assets
				convertView.setBackgroundColor(Color.parseColor("#ffcccc"));
				holder.audited.setVisibility(View.GONE);
			}
			holder.location.setText("Location : "+ arrAssetDetail.get(position).getLocationName());

			// A new listener is attached on every bind so that it captures the row's current
			// position after recycling.
			holder.tvCompleteDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// START_FROM defaults to "LITE", so only an explicit "LIVE" uses the server;
					// the comparison ignores case.
					if (PreferenceConnector.readString(AuditedAssetsActivity.this.getBaseContext(), "START_FROM", "LITE").equalsIgnoreCase("LIVE")){
						if(Util.isHavingServerDetails(AuditedAssetsActivity.this)){
							String url = "https://"
									+ PreferenceConnector.readString(AuditedAssetsActivity.this, "LIVE_SERVER_IP", null)
									+ ":"
									+ PreferenceConnector.readInteger(AuditedAssetsActivity.this,
											"LIVE_SERVER_PORT", 8070)
											+ "/ANDYLITESERVER/AssetInfoServlet";
							new GetTagDetailsFromServer().execute(url, arrAssetDetail.get(position).getTagID(), "getAssetEPCInfo");
						}else{
							Toast.makeText(AuditedAssetsActivity.this, "Please Check settings.", Toast.LENGTH_SHORT).show();
						}
					}else{
						// In lite mode the local search details screen gets only the asset id and
						// loads the rest itself.
						Intent intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);
						intent.putExtra("assetID", arrAssetDetail.get(position).getAssetID());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

	}
}
