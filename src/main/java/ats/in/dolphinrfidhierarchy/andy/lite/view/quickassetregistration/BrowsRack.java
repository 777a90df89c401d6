/*
 * Lets the user choose a rack or a column-shelf as the current selection, either by searching the
 * server by name or by reading an RFID tag. A name search picks its query from the spinner's mode.
 * GetAssetListFromServer then runs it over a JDBC connection, filtered by the location and
 * department held in SingletonClass, and replaces arrAssetDetail. A tap on a row copies that row's
 * rack and cell into SingletonClass. A tag read runs GetLocationTask, which calls
 * getLocationDetails for a ten-slot vector and then writes the labels and SingletonClass from it.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.com.pudgane.manish.ImageLoader;
import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.SingletonClass;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class BrowsRack extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener
{
	EditText edtAssetName;
	Button btnSearch;
	TextView lblEnterAssetName;

	/**
	 * Set by onItemSelected from the spinner. It is read by onClick and, on the worker thread, by
	 * doInBackground to choose between the rack query and the column-shelf query.
	 */
	String asset_search_by;
	
	TextView tvValueLable;
	TextView tvSelectedLocation;
	TextView tvSelectedDept;
	TextView tvSelectedRack;
	TextView tvSelectedCell;
	String assetSearchText = "";
	ListView listview;
	
	Button btnDone;
	Button btn_read;
	
	Spinner spSyncBy;

	private MyCustomAdapter customAdapter;
	
	/**
	 * Backing list for the adapter and for onItemClick; onPostExecute replaces it with a new list
	 * rather than clearing it.
	 */
	public ArrayList<BrowsRackListItem> arrAssetDetail=new ArrayList<BrowsRackListItem>();
	
	/**
	 * Holds the latest tag lookup result, written by GetLocationTask on its worker thread; the
	 * read button clears it before each read.
	 */
	Vector<Object> locationDetails = null;

	/**
	 * Reset at the start of every getLocationDetails call and set only in its catch. A failure
	 * partway through can leave a partly filled vector behind, so GetLocationTask checks this flag
	 * before its null test.
	 */
	private volatile boolean lookupFailed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brows_rack);
		
		
		initialiseUIFields();
		loadListData();
	}
	/**
	 * Both tag callbacks that carry signal data forward to the one-argument form, which ignores
	 * the tag. This screen acts on tags only through the single-read callbacks.
	 */
	@Override
	public void actionOnTag(String epc, float rssi) {
		actionOnTag(epc);
	}

	@Override
	public void actionOnTag(String epc, String rssi, String count, String rssiType) {
		actionOnTag(epc);
	}

	@Override
	public void actionOnTag(String epc) {
		
	}

	private void initialiseUIFields()
	{
		
		listview = (ListView) findViewById(R.id.list);
		listview.setOnItemClickListener(this);
		tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_asset_asset_activity);
		tvSelectedLocation = (TextView) findViewById(R.id.tvSelectedLocation);
		tvSelectedDept = (TextView) findViewById(R.id.tvSelectedDept);
		tvSelectedRack = (TextView) findViewById(R.id.tvSelectedRack);
		tvSelectedCell = (TextView) findViewById(R.id.tvSelectedCell);
		
		// The location and department labels start from the selection already held in
		// SingletonClass; a tag read may later replace them.
		tvSelectedLocation.setText("Location : "+SingletonClass.getInstance().getLocnm());
		tvSelectedDept.setText("Department : "+SingletonClass.getInstance().getDeptnm());
		
		spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_asset_asset_activity_ID);
		spSyncBy.setOnItemSelectedListener(this);
		
		
		btnDone = (Button)findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		
		btn_read = (Button) findViewById(R.id.btn_read);
		btn_read.setOnClickListener(this);
		
		//************* start For showing spinner ****************//
		
		List<String> categories = new ArrayList<String>();
		// These two strings are compared literally in onItemSelected and doInBackground, so
		// renaming one here changes which query runs.
		categories.add("Rack");
		categories.add("Column-Shelve");
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, categories);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSyncBy.setAdapter(dataAdapter);
		//************* End For showing spinner ****************//
		
		

		edtAssetName = (EditText) findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID);
		btnSearch = (Button) findViewById(R.id.btn_search_asset_search_activity_ID);

		btnSearch.setOnClickListener(this);

		lblEnterAssetName = (TextView) findViewById(R.id.tv_enter_asset_name_search_activity_ID);
		try
		{
			lblEnterAssetName.setText("Enter Rack Name");
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		asset_search_by = parent.getItemAtPosition(position).toString();
		// "--SELECT--" is not one of the two entries built in initialiseUIFields, so the else
		// branch runs only if that list gains such an entry.
		if (!asset_search_by.equals("--SELECT--"))
		{
			if (asset_search_by.equals("Rack"))
			{
				tvValueLable.setText("Rack");
			}
			else if (asset_search_by.equals("Column-Shelve"))
			{
				tvValueLable.setText("Column-Shelve");
			}
		}
		else
		{
			tvValueLable.setText(getResources().getString(R.string.str_value_asset_asset_activity_ID));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.btn_search_asset_search_activity_ID:
				
				 // The text is trimmed before it becomes the pattern. An empty box gives "%%",
				 // which matches every name in the current location and department.
				 if (asset_search_by.equals("--SELECT--")) {
					 Toast.makeText(getBaseContext(), "Please select any value.", Toast.LENGTH_SHORT).show();
				}else{
					assetSearchText = edtAssetName.getText().toString().trim();
					new GetAssetListFromServer().execute(assetSearchText);
				}
				
			break;

			case R.id.btnDone :
				finish();
			break;
			
			case R.id.btn_read :
				// Clearing here means the field holds nothing from an earlier read until the new
				// tag's lookup stores its result.
				locationDetails = null;
				startSingleRead();
			break;
		}
	}
	
	/**
	 * Builds a new adapter over the current arrAssetDetail on each call instead of notifying the
	 * old one. onPostExecute calls it right after swapping the list.
	 */
	private void loadListData()
	{
		customAdapter = new MyCustomAdapter(getBaseContext());
		listview.setAdapter(customAdapter);
	}
	
	/**
	 * Reads the arrAssetDetail field on every call, so it always reflects whichever list the
	 * activity currently holds. Each row shows rack name, cell name and tag id in the views named
	 * for asset ID, asset name and EPC.
	 */
	public class MyCustomAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		public ImageLoader imageLoader;

		public MyCustomAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context.getApplicationContext());
		}

		public int getCount()
		{
			return arrAssetDetail.size();
		}

		@Override
		public BrowsRackListItem getItem(int position)
		{
			Log.v("inside getItem" + position, arrAssetDetail.get(position).toString());
			return arrAssetDetail.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0; onItemClick relies on position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;

			// Views are inflated and cached in a ViewHolder only when no recycled row is offered.
			// A recycled row reuses the holder stored in its tag.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.brows_rack_listitem, null);
				viewHolder = new ViewHolder();
				
				viewHolder.assetID = (TextView)convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				viewHolder.assetName =(TextView)convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				viewHolder.epcCode =(TextView)convertView.findViewById(R.id.tv_epccode_asset_row_layout_ID);
				
				convertView.setTag(viewHolder);
			}
			else
			{
				System.out.println("convertView is NOT null");
				viewHolder = (ViewHolder) convertView.getTag();
				System.out.println("convertView.getTag()::"+convertView.getTag().toString());
			}
			
			viewHolder.assetID.setText(arrAssetDetail.get(position).getRacknm());
			
			// For rows from a rack search the cell name is "", so this line shows empty.
			viewHolder.assetName.setText(arrAssetDetail.get(position).getCellnm());
			
			viewHolder.epcCode.setText(arrAssetDetail.get(position).getTagid());
			
			
			return convertView;
		}
	}
	
	static class ViewHolder
	{
		TextView assetID;
		TextView assetName;
		TextView epcCode;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Queries the server on a worker thread. The String result is always null; the outcome travels
	 * in errorStr and results, which onPostExecute reads.
	 */
	public class GetAssetListFromServer extends AsyncTask<String, String, String> 
	{
		String errorStr;
		boolean status = false;
		ArrayList<BrowsRackListItem> results;

		/**
		 * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
		 * dismisses it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(BrowsRack.this);

		// can use UI thread here
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			this.dialog.show();

			// A new list is built for each query, so results from an earlier search never mix
			// with the new ones.
			results=new ArrayList<BrowsRackListItem>();
			
		}

		// automatically done on worker thread (separate from UI thread)
		protected String doInBackground(final String... args) 
		{
			String numberToSearch = args[0];
			this.errorStr = null;
			status = false;
			
			PreferenceConnector.readInteger(BrowsRack.this, "COMPANY_ID", -1);
			ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only Wi-Fi is checked. If Wi-Fi is down or no lite server details are stored,
			// nothing runs and results stays empty with errorStr null, so the list is cleared
			// without a message.
			NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			Connection conn = null;
			try
			{
				if(activeNetwork.isAvailable() && activeNetwork.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext()))
				{
					conn = UtilityMethods.establishConnection(BrowsRack.this);
					System.out.println("conn::"+conn);
					if (conn != null) 
					{
						new Date().getTime();

						if (asset_search_by.equalsIgnoreCase("Rack"))
						{
							// Only the name is bound as a parameter, wrapped in % for a substring
							// match; for example "A1" becomes "%A1%" and matches "RACK-A1-02".
							// Location and department ids come from SingletonClass.
							PreparedStatement statement = conn.prepareStatement("select RACK_ID,RACK_NAME,TAGID from RACK_MASTER where RACK_NAME like ? and LOCATIONID = "+SingletonClass.getInstance().getLocationId()+" and DEPARTMENTID = "+SingletonClass.getInstance().getDepartmentId());
							statement.setString(1, "%" + numberToSearch + "%");
							ResultSet rs_bin = statement.executeQuery();
							
							while (rs_bin.next())
							{
								// Rack rows get "" for cell id and cell name, so tapping one
								// stores empty cell values in SingletonClass.
								results.add(new BrowsRackListItem(rs_bin.getString("RACK_ID"), "", rs_bin.getString("RACK_NAME"), "", rs_bin.getString("TAGID")));
							}
						}
						else  if (asset_search_by.equalsIgnoreCase("Column-Shelve"))
						{
							// Joins each cell to its rack so the row carries both names. The tag
							// kept for the row is the cell's own, CTAG.
							PreparedStatement statement = conn.prepareStatement("select R.RACK_ID,R.RACK_NAME,R.TAGID as RTAG,C.SLAVE_ID,C.CELL_NAME,C.TAGID as CTAG from RACK_SLAVE C inner join RACK_MASTER R on C.rack_id = R.rack_id where CELL_NAME like ? and LOCATIONID = "+SingletonClass.getInstance().getLocationId()+" and DEPARTMENTID = "+SingletonClass.getInstance().getDepartmentId());
							statement.setString(1, "%" + numberToSearch + "%");
							ResultSet rs_bin = statement.executeQuery();
							
							while (rs_bin.next())
							{
								results.add(new BrowsRackListItem(rs_bin.getString("RACK_ID"), rs_bin.getString("SLAVE_ID"), rs_bin.getString("RACK_NAME"), rs_bin.getString("CELL_NAME"), rs_bin.getString("CTAG")));
							}
						}
						
						conn.close();

					} 
					else 
					{
						System.out.println("connection is null");
					}
				}
			}
			catch(Exception ex)
			{
				// Any exception stops the loop, and its message is shown by onPostExecute while
				// the previous list stays on screen.
				ex.printStackTrace();
				this.errorStr = ex.getMessage();
				return null;
			}
			finally
			{
				// Runs on every path, including after an exception, so the connection is released
				// even when a query fails.
				if (conn != null)
				{
					try
					{
						conn.close();
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final String result) 
		{
			super.onPostExecute(result);

			// dismiss the progress dialog
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// On error the old list is kept. Otherwise results replaces it, even when results is
			// empty.
			if(this.errorStr != null)
				Toast.makeText(BrowsRack.this, errorStr, Toast.LENGTH_SHORT).show();
			else
			{
				arrAssetDetail = results;
				loadListData();
			}
			
		}
	}
	
	/**
	 * Looks up a tag first as a cell and, failing that, as a rack, and returns null when it is
	 * neither. The vector layout is: 0 cell id, 1 cell name, 2 rack id, 3 rack name, 4 location
	 * id, 5 location name, 6 department id, 7 department name, 8 division id, 9 sector id. Slots 4
	 * and 6 hold Integers only when a rack row was found. Called from GetLocationTask's worker
	 * thread.
	 */
	public Vector<Object> getLocationDetails(String strEPCCode)
	{
		String sqlr = "SELECT RS.RACK_ID,RS.SLAVE_ID,RS.CELL_NAME FROM RACK_SLAVE RS WHERE RS.TAGID = ?";
		String sql_parent = "SELECT RM.RACK_NAME,RM.RACK_ID,L.LOCATIONNM,L.LOCATIONID,D.DEPARTMENTNM,D.DEPARTMENTID,L.DIVISIONID,L.SECTORID FROM RACK_MASTER RM INNER" +
								" JOIN LOCATION L ON L.LOCATIONID = RM.LOCATIONID INNER JOIN DEPARTMENT D ON D.DEPARTMENTID = RM.DEPARTMENTID WHERE RM.TAGID = ?";
		ResultSet rs = null ;
		ResultSet rs_parent = null;
		Vector<Object> vRowData=null;
		Connection conn = null;
		lookupFailed = false;
		try
		{
			
			conn = UtilityMethods.establishConnection(getBaseContext());
			PreparedStatement statement = conn.prepareStatement(sqlr);
			statement.setString(1, strEPCCode);
			rs = statement.executeQuery();
			// Only the first cell row with this tag is used.
			if(rs.next())
			{
				vRowData = new Vector<Object>();
				vRowData.add(rs.getString("SLAVE_ID"));
				vRowData.add(rs.getString("CELL_NAME"));
				
				Statement parentStatement = conn.createStatement();
				// The parent rack is fetched by the rack id from the cell row, not by the tag.
				rs_parent = parentStatement.executeQuery("SELECT RM.RACK_NAME,RM.RACK_ID,L.LOCATIONNM,L.LOCATIONID,D.DEPARTMENTNM,D.DEPARTMENTID,L.DIVISIONID,L.SECTORID FROM RACK_MASTER RM INNER" +
						" JOIN LOCATION L ON L.LOCATIONID = RM.LOCATIONID INNER JOIN DEPARTMENT D ON D.DEPARTMENTID = RM.DEPARTMENTID WHERE RM.RACK_ID = "+rs.getString("RACK_ID"));
				
				if(rs_parent.next())
				{
					vRowData.add(rs_parent.getString("RACK_ID"));
					vRowData.add(rs_parent.getString("RACK_NAME"));
					vRowData.add(rs_parent.getInt("LOCATIONID"));
					vRowData.add(rs_parent.getString("LOCATIONNM"));
					vRowData.add(rs_parent.getInt("DEPARTMENTID"));
					vRowData.add(rs_parent.getString("DEPARTMENTNM"));
					vRowData.add(rs_parent.getInt("DIVISIONID"));
					vRowData.add(rs_parent.getString("SECTORID"));
				}
				else
				{
					// The cell matched but its rack did not, so every slot after the first two is
					// a String. Slot 4 is therefore not an Integer, which is what onPostExecute
					// tests.
					vRowData.add("1");
					vRowData.add("");
					vRowData.add("");
					vRowData.add("");
					vRowData.add("");
					vRowData.add("");
					vRowData.add("");
					vRowData.add("");
				}
			}
			else
			{
				// No cell has this tag, so the tag is tried as a rack tag.
				PreparedStatement parentStatement = conn.prepareStatement(sql_parent);
				parentStatement.setString(1, strEPCCode);
				rs_parent = parentStatement.executeQuery();
				if(rs_parent.next())
				{
					vRowData = new Vector<Object>();
					// A rack tag fills the cell slots with "1" and "". For example, a rack tag
					// gives ["1", "", rackId, rackName, locationId, ...], and onPostExecute then
					// stores "1" as the cell id.
					vRowData.add("1");
					vRowData.add("");
					vRowData.add(rs_parent.getString("RACK_ID"));
					vRowData.add(rs_parent.getString("RACK_NAME"));
					vRowData.add(rs_parent.getInt("LOCATIONID"));
					vRowData.add(rs_parent.getString("LOCATIONNM"));
					vRowData.add(rs_parent.getInt("DEPARTMENTID"));
					vRowData.add(rs_parent.getString("DEPARTMENTNM"));
					vRowData.add(rs_parent.getInt("DIVISIONID"));
					vRowData.add(rs_parent.getString("SECTORID"));
				}
			}
			conn.close();
		}
		catch(Exception e)
		{
			 e.printStackTrace();
			 lookupFailed = true;
			 // On failure the connection is rolled back and closed here; finally tries to close it
			 // again.
			 if(null != conn)
			 {
				 try
				 {
					conn.rollback();
				 }
				 catch (SQLException e1)
				 {
					e1.printStackTrace();
				}
				 try
				 {
					conn.close();
				 }
				 catch (SQLException e1)
				 {
					e1.printStackTrace();
				}
			 }
		}
		finally
		{
			if(null != conn)
			{
				try
				{
					conn.close();
				}
				catch (SQLException e2)
				{
					e2.printStackTrace();
				}
			}
		}
		return vRowData;
	}

	@Override
	public void changeButtonLableToStart() {
		
	}

	@Override
	public void changeButtonLableToStop() {
		
	}
	/**
	 * Every single read starts its own lookup task with the tag's EPC; the other two single-read
	 * overloads forward here.
	 */
	@Override
	public void onSingleRead(String epc) {
		mp.play(mBeep,1.0f, 1.0f, 0, 0, 1.0f);
		new GetLocationTask().execute(epc);
	}
	/**
	 * Runs getLocationDetails off the UI thread. It reports the outcome as a toast through
	 * progress and updates the labels and SingletonClass in onPostExecute.
	 */
	class GetLocationTask extends AsyncTask<String, Integer, Vector<Object>>
	{
		
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		@Override
		protected Vector<Object> doInBackground(String... params) 
		{
			// The result is stored in the field as well as returned, and onPostExecute reads the
			// returned value. Progress 2 means found, 1 means not found and 3 means the lookup
			// failed; each maps to a toast.
			Vector<Object> details = getLocationDetails(params[0]);
			locationDetails = details;
			if(lookupFailed)
			{
				publishProgress(3);
				return null;
			}
			if(details != null)
			{
				publishProgress(2);
				return details;
			}
			else
			{
				publishProgress(1);
				return null;
			}
		}
		
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
			if(values[0] == 1)
			{
				Toast.makeText(BrowsRack.this, "Tag not registered for Rack/Column-Shelves", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 2)
			{
				Toast.makeText(BrowsRack.this, "Tag is registered for Rack/Column-Shelves", Toast.LENGTH_SHORT).show();
			}
			else if(values[0] == 3)
			{
				Toast.makeText(BrowsRack.this, "Could not look up the tag. Check the server connection.", Toast.LENGTH_SHORT).show();
			}
		}
		
		protected void onPostExecute(Vector<Object> result) 
		{
			super.onPostExecute(result);
			if(result != null)
			{
				// Every non-null vector from getLocationDetails has ten entries: a cell starts
				// with two and both of its branches add eight.
				if(result.size() == 10)
				{
					tvSelectedRack.setText("Rack : "+result.get(3));
					// Shows slot 1, the cell name, which is empty after a rack tag.
					tvSelectedCell.setText("Col-She : "+result.get(1));
					tvSelectedLocation.setText("Location : "+result.get(5));
					tvSelectedDept.setText("Department : "+result.get(7));
					
					// Values are stored with ""+, so a null column becomes the text "null".
					SingletonClass.getInstance().setCellid(""+result.get(0));
					SingletonClass.getInstance().setCellnm(""+result.get(1));
					SingletonClass.getInstance().setRackid(""+result.get(2));
					SingletonClass.getInstance().setRacknm(""+result.get(3));
					// The rack's own location and department go with it; a cell whose rack was not
					// found keeps the ones held.
					if(result.get(4) instanceof Integer)
					{
						SingletonClass.getInstance().setLocationId((Integer) result.get(4));
						SingletonClass.getInstance().setLocnm(""+result.get(5));
						SingletonClass.getInstance().setDepartmentId((Integer) result.get(6));
						SingletonClass.getInstance().setDeptnm(""+result.get(7));
					}
				}
			}
		}
	}

	@Override
	public void onSingleRead(String epc, float rssi) {
		onSingleRead(epc);
	}

	@Override
	public void onSingleRead(String epc, String rssi, String count,
			String rssiType) {
		onSingleRead(epc);
		
	}

	/**
	 * Copies only rack and cell. The search that filled the list was already filtered by the held
	 * location and department, so those need no update here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		tvSelectedRack.setText("Rack : "+arrAssetDetail.get(position).getRacknm());
		tvSelectedCell.setText("Col-She : "+arrAssetDetail.get(position).getCellnm());
		SingletonClass.getInstance().setRackid(arrAssetDetail.get(position).getRackid());
		SingletonClass.getInstance().setRacknm(arrAssetDetail.get(position).getRacknm());
		SingletonClass.getInstance().setCellid(arrAssetDetail.get(position).getCellid());
		SingletonClass.getInstance().setCellnm(arrAssetDetail.get(position).getCellnm());
		
	}
	
}
