/*
 * Shows the asset-tag pairs stored on the device, lets the user release one and sends them to a
 * server database. The list holds ASSET_PAIRING rows whose TAGID is not '0'; it is reloaded on
 * every resume, after a release and after an upload with no error. A row click records its
 * position, asset id and tag id in fields that the delete button reads. Delete sets the asset's
 * tag back to "0" and returns the tag to the '99' category set. Upload runs in an AsyncTask that
 * inserts one server row per pair over JDBC and reports through errorStr.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForAssetTagPairing;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Upload tab of asset tag pairing: lists local pairs, releases the selected
 * pair and uploads the pairs to the server.
 */
public class UploadTab extends ListActivity implements View.OnClickListener
   {
	
	/**
	 * Progress dialog created in onPreExecute and dismissed in onPostExecute of the upload task.
	 */
	private ProgressDialog dialogReaderId;

	private CustomAdapterForUploadTagAssetTagPairing adap;

	Button btnDelete, btnUpload, btnHelp;

	ArrayList<AssetDetailsForAssetTagPairing> arrTagList;

	int selectedTagItemPosition = -1;
	
	/**
	 * Set by a row click and read by delete; both stay null until a row is clicked.
	 */
	String selectedTagIdToDelete, selectedAssetIdToDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	               {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.assettag_pairing_upload_tab);

		arrTagList = new ArrayList<AssetDetailsForAssetTagPairing>();
		initialiseUIFields();

	   }

	private void initialiseUIFields()
	   {

		btnUpload = (Button) findViewById(R.id.btn_save_assettag_pairing_upload_tab_ID);
		btnUpload.setOnClickListener(this);
		btnDelete = (Button) findViewById(R.id.btn_delete_assettag_pairing_upload_tab_ID);
		btnDelete.setOnClickListener(this);
		btnHelp = (Button) findViewById(R.id.btn_help_assettag_pairing_upload_tab_ID);
		btnHelp.setOnClickListener(this);

	   }
	

	@Override
	protected void onResume()
	   {
		super.onResume();

		// Reloading here picks up pairs saved in the tag tab while this tab was hidden.
		setDataInList();

	   }

	private void setDataInList()
	   {
		arrTagList = new DBHelper(getApplicationContext()).getAssetDetailsForPairing("SELECT ASSETID,ASSETNM,TAGID FROM ASSET_PAIRING WHERE TAGID!='0'");
		adap = new CustomAdapterForUploadTagAssetTagPairing(arrTagList);
		setListAdapter(adap);
		adap.notifyDataSetChanged();
	   }

	@Override
	public void onClick(View v)
	   {
		if (v == btnUpload)
		   {
			// Server details are checked before the task starts and again inside doInBackground.
			if(UtilityMethods.isHavingLiteServerDetails(getBaseContext())){

				new UploadDataToServer().execute();
			}
			else{
				Toast.makeText(getBaseContext(), "Please check settings.", Toast.LENGTH_SHORT).show();
			}
		   }
		else if (v == btnHelp)
		   {
		   }
		else if (v == btnDelete)
		   {
			// release the pair in the database and reload the list

			DBHelper objDBHelper=new DBHelper(getBaseContext()); //update assettag pairing
			
			// Sets the asset's tag to "0" so the pair drops out of this list. With no row clicked
			// the id is null, and null + "" passes the text null.
			int auditColumnsAffected=objDBHelper.updateAuditMainTable("ASSET_PAIRING", "TAGID", "ASSETID", selectedAssetIdToDelete+"", "0");
			System.out.println("columnsaffected in update ASSET_PAIRING =="+auditColumnsAffected);
			// CATEGORY and CATEGORYID go back to 99, which returns the tag to the tag tab's list;
			// a null tag id gives the condition TAGID='null'.
			int tagUpdateCount=objDBHelper.updateTable("TAG_PAIRING", new String[]{"CATEGORY","CATEGORYID"},new String[]{"99","99"}, "TAGID='"+(selectedTagIdToDelete == null ? null : selectedTagIdToDelete.replace("'", "''"))+"'");
			System.out.println("tagUpdateCount::"+tagUpdateCount);
			// The toast, highlight reset and reload happen only when some TAG_PAIRING row changed;
			// otherwise the screen stays as it was.
			if(tagUpdateCount!=0){
				Toast.makeText(getBaseContext(), "Asset Tag Pair Released.", Toast.LENGTH_SHORT).show();
				selectedTagItemPosition = -1;
				setDataInList();
			}
		   }
	   }

	static class ViewHolder
	   {
		TextView tvTagId, tvtagName;

	   }

	class UploadDataToServer extends AsyncTask<String, String, String>
	   {
		/**
		 * isSuccess is returned unchanged; onPostExecute judges the upload by errorStr alone.
		 */
		String isSuccess="fail";
		int resultset=-1,readerID=-1;
		String errorStr;

		@Override
		protected void onPreExecute()
		   {
			super.onPreExecute();
			// Cleared before each run so an error from an earlier upload is not shown again.
			errorStr=null;
			dialogReaderId = new ProgressDialog(UploadTab.this);
			dialogReaderId.setMessage("Updating data. Please wait...");
			dialogReaderId.setCancelable(false);
			dialogReaderId.show();
		   }

		@Override
		protected String doInBackground(String... params)
		   {
			
			if (UtilityMethods.isHavingLiteServerDetails(getBaseContext()))
			   {
				// Reader id sent with each pair; 0 if the preference was never saved.
				int readerId=PreferenceConnector.readInteger(UploadTab.this, "READER_ID", 0);
				Connection con = null;
				Statement statement = null;
				PreparedStatement ps = null;
				try
				   {
					con = UtilityMethods.establishConnection(getBaseContext());					

					statement = con.createStatement();
					
					DBHelper db = new DBHelper(getBaseContext());
					// Company id looked up by the company name saved in preferences; only pairs of
					// that company are uploaded.
					int companyId = db.populateID("select companyid from company where companynm='" + PreferenceConnector.readString(UploadTab.this, "COMPANY_NAME", null) + "'");
					JSONArray modifiedEpcObject;
					String assetId="", assetName="",tagId="",tagEpc="", auditDate="";
					int result;
					modifiedEpcObject = new JSONArray();
					// Pairs are joined to TAG_PAIRING to get each tag's TAGSRID, skipping tag ids
					// '0' and empty. The column names double as the JSON keys read below.
					modifiedEpcObject = db.getTableJsonArrayObject("SELECT A.ASSETID,A.ASSETNM,T.TAGSRID,A.TAGID,A.MODDATE FROM ASSET_PAIRING AS A INNER JOIN TAG_PAIRING T ON A.TAGID= T.TAGID WHERE A.TAGID!='0' AND A.TAGID!='' AND A.COMPANYID="+companyId, new String[] {"ASSETID", "ASSETNM","TAGSRID", "TAGID", "MODDATE",});
					
					for(int i=0;i<modifiedEpcObject.size();i++){
						
						JSONObject obj= (JSONObject) modifiedEpcObject.get(i);
						System.out.println("obj::"+obj.toString());
						// MODDATE goes through toString, while the other four values are cast to
						// String; ASSETID and TAGSRID must also parse as integers, and any such
						// failure ends the loop through the generic catch.
						auditDate = obj.get("MODDATE").toString();
						tagEpc = (String) obj.get("TAGID");
						assetId = (String) obj.get("ASSETID");
						assetName = (String) obj.get("ASSETNM");
						tagId = (String) obj.get("TAGSRID");
						System.out.println("auditDate::"+auditDate+"  tagEpc:: "+tagEpc);
						
						//update into server table.

						  try{
							  // A fresh statement per pair, closed after use; the six placeholders
							  // take asset id, name, tag serial id, tag EPC, reader id and date.
							  ps=con.prepareStatement("insert into HH_AssetTagPairing (assetid,assetName,tagid,tagepc,readerid,assigndatetime) "+
										"values(?,?,?,?,?,?)");
								ps.setInt(1,Integer.parseInt(assetId));
								ps.setString(2,assetName);
								ps.setInt(3,Integer.parseInt(tagId));
								ps.setString(4,tagEpc);
								ps.setInt(5,readerId);
								ps.setString(6,auditDate);
								result=ps.executeUpdate();
								ps.clearParameters();
								ps.close();
							}
							catch(SQLException se){
								throw se;
							}
						
								
							  System.out.println("insert HH_AssetTagPairing result::"+result);
							  // One inserted row is expected. A different count records an error,
							  // but the loop goes on with the remaining pairs, and a later success
							  // does not clear it.
							  if(result!=1){
								  System.out.println("audit update Fail.");
								  errorStr="audit update Fail.";
								  }
							  else{
								  System.out.println("tag update successfully assetName:::"+assetName);
								}
						
					}

					statement.close();
					con.close();

				   }
				catch (InstantiationException e)
				   {
					errorStr = e.getMessage();
					e.printStackTrace();
				   }
				catch (IllegalAccessException e)
				   {
					errorStr = e.getMessage();
					e.printStackTrace();
				   }
					catch (ClassNotFoundException e)
				   {
					errorStr = e.getMessage();
					e.printStackTrace();
				   }
				catch (SQLException e)
				   {
					errorStr = e.getMessage();
					e.printStackTrace();
				   }
				catch (DeviceNotRegisteredException e)
				   {
					errorStr = e.getMessage();
					e.printStackTrace();
				   }
				   catch (Exception e)
					   {
						// Fallback for anything else, including parse and cast failures; when an
						// exception has no message its toString is used, so a bare
						// NullPointerException shows its class name.
						errorStr = e.getMessage() != null ? e.getMessage() : e.toString();
						e.printStackTrace();
					   }
				finally
				   {
					// Closes whatever was opened, even after an exception; closing an already
					// closed JDBC object does nothing.
					try { if (ps != null) ps.close(); } catch (SQLException e) { e.printStackTrace(); }
					try { if (statement != null) statement.close(); } catch (SQLException e) { e.printStackTrace(); }
					try { if (con != null) con.close(); } catch (SQLException e) { e.printStackTrace(); }
				   }
			   }
			return isSuccess;
		   }

		@Override
		protected void onPostExecute(String result)
		   {
			if (dialogReaderId.isShowing())
			   {
				dialogReaderId.dismiss();
			   }
			// A stored error is shown and the list kept; otherwise the success toast appears and
			// the list is reloaded.
			if (errorStr != null)
			   {
				Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_SHORT).show();
			   }
			else
			   {
				Toast.makeText(getBaseContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
				setDataInList();
			   }
		   }

	   }

	/**
	 * Adapter for the pair list; row clicks fill the delete selection and move the gray highlight.
	 */
	public class CustomAdapterForUploadTagAssetTagPairing extends BaseAdapter
	   {
		private LayoutInflater mInflater = LayoutInflater.from(getBaseContext());

		private ArrayList<AssetDetailsForAssetTagPairing> arrValues;

		public CustomAdapterForUploadTagAssetTagPairing(ArrayList<AssetDetailsForAssetTagPairing> arrValues)
		   {
			super();
			this.arrValues = arrValues;
		   }

		@Override
		public int getCount()
		   {
			return arrValues.size();
		   }

		@Override
		public long getItemId(int position)
		   {
			
			return 0;
		   }

		@Override
		public AssetDetailsForAssetTagPairing getItem(int position)
		   {
			Log.v("inside getItem" + position, arrValues.get(position).toString());
			return (arrValues.get(position));
		   }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		   {
			ViewHolder holder;

			if (convertView == null)
			   {

				convertView = mInflater.inflate(R.layout.row_layout_for_asset_tag_upload, null);
				holder = new ViewHolder();
				holder.tvTagId = (TextView) convertView.findViewById(R.id.tv_asset_ID_row_layout_for_asset_tag_upload);
				holder.tvtagName = (TextView) convertView.findViewById(R.id.tv_asset_name_row_layout_for_asset_tag_upload);
				convertView.setTag(holder);
			   }
			else
			   {
				holder = (ViewHolder) convertView.getTag();
			   }

			AssetDetailsForAssetTagPairing singleUser = arrValues.get(position);

			holder.tvTagId.setText(singleUser.getAssetName());
			holder.tvtagName.setText(singleUser.getSrNo());

			convertView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				   {
					selectedTagItemPosition = position;
					selectedAssetIdToDelete = arrValues.get(position).getAssetId();
					// getSrNo, which tvtagName displays, is taken as the tag id that delete
					// matches against TAG_PAIRING.TAGID.
					selectedTagIdToDelete = arrValues.get(position).getSrNo();
					
					System.out.println("selectedTagId::"+arrValues.get(position).getAssetName());
					adap.notifyDataSetChanged();
					
				   }
			});

			if (position == selectedTagItemPosition)
			   {
				convertView.setBackgroundColor(Color.GRAY);
			   }
			else
			   {
				convertView.setBackgroundColor(Color.WHITE);
			   }

			return convertView;
		   }

	   }

   }
