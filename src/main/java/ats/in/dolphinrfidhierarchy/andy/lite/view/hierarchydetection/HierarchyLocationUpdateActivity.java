/*
 * Shows where an asset, or a group of assets, currently sits and moves it to the rack or column
 * whose tag is scanned. onCreate reads the intent extras, picks the WHERE column in criteria and
 * starts GetLocationTask in "CURRENT" mode to fill the current-location labels. A single read
 * calls onSingleRead, which runs GetLocationTask in "NEW" mode; that task clears and then refills
 * newRack, newColumn, newLoc and the shared vec. The update button then starts UpdateLocationTask,
 * which writes the ids held in vec through updateLocationDetails and closes the screen with result
 * 987, so a "NEW" lookup must finish before the update can change any rows.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class HierarchyLocationUpdateActivity extends BaseListActivity implements View.OnClickListener{
	TextView tvCurrentLocationRack,tvCurrentLocationColumn,tvNewLocationRack,tvNewLocationColumn,tvAssetID,tvAssetName;
	Button buttonReadTag,buttonUpdateLocation,buttonSelectLocation;
	EditText etTagID;
	/**
	 * criteria holds the ASSET column named in the update's WHERE clause, either ASSETID or
	 * GROUP_MASTER.
	 */
	String currentRack,currentColumn,currentLoc,GROUP_ID,ASSET_ID,ASSET_NM,criteria;
	/**
	 * These start as "", so the update button reports that nothing is selected until a lookup or a
	 * picked location fills them.
	 */
	String newRack="",newColumn="",newLoc="";
	/**
	 * Set only by onActivityResult when a location is picked from BrowsLocationActiivity.
	 */
	LocationListItem locationListItem=null;
	/**
	 * Request code that onActivityResult matches for the location picker.
	 */
	private static final int GET_LOCATION=11;
	// Details of the scanned location: slave id, cell name, rack id, rack name, location id, location name,
	// department id, department name, division id, sector id
	Vector<Object> vec=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hierarchy_location_update);
		
		// When savedReaderId is 16 and a reader is connected, the application's shared event
		// handler is detached from it and set to null; failures are only printed.
		if(savedReaderId == 16){
			if(DolphinLiteApplication.mConnectedReader != null){
				try {
					DolphinLiteApplication.mConnectedReader.Events.removeEventsListener(DolphinLiteApplication.eventHandler);
					DolphinLiteApplication.eventHandler = null;
				} catch (InvalidUsageException e) {
					e.printStackTrace();
				} catch (OperationFailureException e) {
					e.printStackTrace();
				}
			}
		}
		
		GROUP_ID=getIntent().getStringExtra("GROUP_ID");
		ASSET_ID=getIntent().getStringExtra("ASSET_ID");
		ASSET_NM=getIntent().getStringExtra("ASSET_NM");
		initializeUIcomponets();
		// GROUP_ID must be in the intent, since equalsIgnoreCase is called on it; an empty value
		// selects per-asset mode, otherwise the group id is passed as the lookup key for the
		// current location.
		if(GROUP_ID.equalsIgnoreCase("")) {
			criteria="ASSETID";
			actionOnTag(ASSET_ID,"CURRENT");
		}else {
			criteria="GROUP_MASTER";
			actionOnTag(GROUP_ID,"CURRENT");
		}
		
	}
	public void initializeUIcomponets()
	{
		tvAssetID=(TextView)findViewById(R.id.tvAssetID);
		tvAssetName=(TextView)findViewById(R.id.tvAssetName);
		
		tvAssetID.setText(LabelProperties.getName("ASSET_ID")+ " : " +ASSET_ID);
    	tvAssetName.setText(LabelProperties.getName("ASSET_NAME")+ " : "+ASSET_NM);

		buttonReadTag=(Button)findViewById(R.id.buttonReadTag);
		buttonReadTag.setOnClickListener(this);

		buttonUpdateLocation=(Button)findViewById(R.id.buttonUpdateLocation);
		buttonUpdateLocation.setOnClickListener(this);
		
		buttonSelectLocation=(Button)findViewById(R.id.buttonSelectLocation);
		// The picker button is hidden, so onClick's buttonSelectLocation branch only runs if it is
		// made visible elsewhere.
		buttonSelectLocation.setVisibility(View.INVISIBLE);

		etTagID=(EditText)findViewById(R.id.etTagID);
		
		tvCurrentLocationRack=(TextView)findViewById(R.id.tvCurrentLocationRack);
		tvCurrentLocationColumn=(TextView)findViewById(R.id.tvCurrentLocationColumn);
		tvNewLocationRack=(TextView)findViewById(R.id.tvNewLocationRack);
		tvNewLocationColumn=(TextView)findViewById(R.id.tvNewLocationColumn);
	}
	@Override
	public void onClick(View v) {
		if(v==buttonReadTag){
			// The button's own label is the toggle state: "Read Tag" starts a single read and
			// "Stop" resets only while an inventory is running.
			if(buttonReadTag.getText().toString().equalsIgnoreCase("Read Tag")){
				startActivityForReadingTag();
				buttonReadTag.setText("Stop");
			}else if(buttonReadTag.getText().toString().equalsIgnoreCase("Stop")){
				if(isInventoryRunning){
					isInventoryRunning = false;
					buttonReadTag.setText("Read Tag");

				}
			}
		}else if(v==buttonUpdateLocation){
			// Blocks the update when both new values are the text "null" (any case) or both are
			// empty; if only one of them is filled, the update still runs.
			if(newRack.equalsIgnoreCase("Null") && newColumn.equalsIgnoreCase("Null")) {
				Toast.makeText(this, "Location not available to update.", Toast.LENGTH_SHORT).show();
			}else if(newRack.length()==0 && newColumn.length()==0) {
				Toast.makeText(this, "Please select new location to update", Toast.LENGTH_SHORT).show();
			}else {
				new UpdateLocationTask().execute(new String[]{ASSET_ID});
			}
		}else if(v==buttonSelectLocation){
			Intent i=new Intent(this, BrowsLocationActiivity.class);
			startActivityForResult(i, GET_LOCATION);
		}
	}
	
	public void startActivityForReadingTag() {
		// The tag field is cleared first, so the lookup that follows sees only the newly read
		// code.
		etTagID.setText("");
		startSingleRead();
	}
	
	public void actionOnTag(String assetID,String loc) {
		new GetLocationTask().execute(new String[]{assetID,loc});
	}
	
	/**
	 * Returns the number of ASSET rows changed, 0 when vec does not hold the 10 entries of a
	 * finished "NEW" lookup, and -1 when any exception is caught.
	 */
	public int updateLocationDetails(String assetID) {
		int affectedRows=0;
		Connection con=null;
		int asset_id;
		// parseInt runs outside the try, so a non-numeric id throws out of this method instead of
		// returning -1.
		asset_id=Integer.parseInt(assetID);
		try {
			con=UtilityMethods.establishConnection(getBaseContext());
			
			if(vec!=null && vec.size()==10)
			{
				// Each vec value is bound as a parameter, so the "" placeholders of a column whose
				// rack row is missing are sent as values too; for example, index 2 = "7" gives
				// RACK_ID = 7. The WHERE column comes from criteria (ASSETID or GROUP_MASTER), but
				// the value is always the parsed asset id.
				String sql="UPDATE ASSET SET " +
						"RACK_ID = ?," +
						"SLAVE_ID = ?, " +
						"LOCATIONID = ?, " +
						"departmentid = ?, " +
						"DIVISIONID = ?, " +
						"SECTORID = ?"+
						" WHERE "+criteria+" = ?";
				PreparedStatement psta=con.prepareStatement(sql);
				psta.setObject(1, vec.get(2));
				psta.setObject(2, vec.get(0));
				psta.setObject(3, vec.get(4));
				psta.setObject(4, vec.get(6));
				psta.setObject(5, vec.get(8));
				psta.setObject(6, vec.get(9));
				psta.setInt(7, asset_id);
				affectedRows=psta.executeUpdate();
			}
			// The connection is closed on success as well, so each call opens its own connection.
			con.close();
		} catch (Exception e) {
			e.printStackTrace();
			affectedRows=-1;
			if(con!=null){
				try {
					con.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					con.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		return affectedRows;
	}
	/**
	 * Chooses the new ids three ways: from locationListItem when one was picked; otherwise from
	 * RACK_MASTER by the typed tag when columnID is empty or "null" and rackID is not "null" (for
	 * example columnID "" and rackID "5" updates RACK_ID only); otherwise from RACK_SLAVE,
	 * updating both ids. rackID and columnID only choose the path, and 0 is returned when nothing
	 * is found or an exception is caught.
	 */
	public int updateLocationDetails123(String assetID,String rackID,String columnID) {
		int affectedRows=0;
		Connection con=null;
		Vector<Object> vector=null;
		int asset_id;
		asset_id=Integer.parseInt(assetID);
		if(locationListItem!=null) {
			// Ids are joined into the SQL text here, unlike the bound parameters used in
			// updateLocationDetails.
			String sql="UPDATE ASSET SET RACK_ID = "+locationListItem.getRackID()+",SLAVE_ID = " +locationListItem.getColumnID()+" WHERE "+criteria+" = "+asset_id;
			try {
				con=UtilityMethods.establishConnection(getBaseContext());
				Statement sta=con.createStatement ( ) ; 
				affectedRows=sta.executeUpdate(sql);
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
				if(con!=null){
					try {
						con.rollback();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					try {
						con.close();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			}
		}else if(columnID.equalsIgnoreCase("Null") || columnID.length()==0){
			if(!rackID.equalsIgnoreCase("Null")) {
				String sql="SELECT RM.RACK_ID FROM RACK_MASTER RM WHERE RM.TAGID = ?";
				try {
					con=UtilityMethods.establishConnection(getBaseContext());
					Statement sta=con.createStatement ( ) ; 
					PreparedStatement psta=con.prepareStatement(sql);
					psta.setString(1, etTagID.getText().toString());
					ResultSet rs=psta.executeQuery();
					if(rs.next())
					{
						vector=new Vector<Object>();
						vector.add(rs.getString("RACK_ID"));
					}
					if(vector!=null){
						String sql1="UPDATE ASSET SET RACK_ID = "+vector.get(0)+" WHERE "+criteria+" = "+asset_id;
						affectedRows=sta.executeUpdate(sql1);
					}
					con.close();
				} catch (Exception e) {
					e.printStackTrace();
					if(con!=null){
						try {
							con.rollback();
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
						try {
							con.close();
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}else{
			String sql="SELECT RS.RACK_ID,RS.SLAVE_ID FROM RACK_SLAVE RS WHERE RS.TAGID = ?";
			try {
				con=UtilityMethods.establishConnection(getBaseContext());
				Statement sta=con.createStatement ( ) ; 
				PreparedStatement psta=con.prepareStatement(sql);
				psta.setString(1, etTagID.getText().toString());
				ResultSet rs=psta.executeQuery();
				if(rs.next())
				{
					vector=new Vector<Object>();
					vector.add(rs.getString("RACK_ID"));
					vector.add(rs.getString("SLAVE_ID"));
				}
				if(vector!=null){
					String sql1="UPDATE ASSET SET RACK_ID = "+vector.get(0)+",SLAVE_ID = " +vector.get(1)+" WHERE "+criteria+" = "+asset_id;
					affectedRows=sta.executeUpdate(sql1);
				}
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
				if(con!=null){
					try {
						con.rollback();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					try {
						con.close();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		return affectedRows;
	}
	
	/**
	 * Works for any Object, so result.get(i) in onPostExecute resolves here: null becomes "", and
	 * any other value becomes its toString().
	 */
	public String checkForNull(Object obj) {
		return (obj==null)?"":obj.toString();
	}
	/**
	 * The String overload also maps the text "null" in any case to "", for example "NULL" gives
	 * "".
	 */
	String checkForNull(String strObj)
	{
		String val="";
		if(strObj==null)
		{
			val="";
		}
		else if(strObj.equalsIgnoreCase("null"))
		{
			val="";
		}
		else
		{
			val=strObj;
		}
		return val;

	}
	/**
	 * Returns [cell name, rack name, location name], or null when no row matches or an exception
	 * is caught. Rack and cell come from LEFT JOINs and may be null, but the asset needs a
	 * location and a category with CATEGORY = 0 for the company id stored in preferences (default
	 * 0), or no row is found.
	 */
	public Vector<Object> getCurrentLocationDetails(String assetID) {
		Vector<Object> vec=null;
		Connection con=null;
		String sql="SELECT A.ASSETID,A.ASSETNM,A.CATEGORYID,A.TAGID,C.CATEGORYNM,A.ASSET_QUNTY AS AQ,L.LOCATIONNM,RM.RACK_NAME,RS.CELL_NAME FROM ASSET A " +
				" INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY=0 AND C.COMPANYID="+PreferenceConnector.readInteger(this, "COMPANY_ID", 0)+" " +
				" INNER JOIN LOCATION L ON L.LOCATIONID=A.LOCATIONID " +
				" LEFT JOIN RACK_MASTER RM ON RM.RACK_ID=A.RACK_ID " +
				" LEFT JOIN RACK_SLAVE RS ON RS.SLAVE_ID=A.SLAVE_ID  AND RS.RACK_ID=RM.RACK_ID " +
				" WHERE A.ASSETID = ?";
		try {
			con=UtilityMethods.establishConnection(getBaseContext());
			PreparedStatement psta=con.prepareStatement(sql);
			psta.setString(1, assetID);
			ResultSet rs=psta.executeQuery();
			if(rs.next()){
				vec=new Vector<Object>();
				vec.add(rs.getString("CELL_NAME"));
				vec.add(rs.getString("RACK_NAME"));
				vec.add(rs.getString("LOCATIONNM"));
			}
			con.close();
		} catch (Exception e) {
			e.printStackTrace();
			if(con!=null){
				try {
					con.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					con.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}

		return vec;
	}
	/**
	 * Builds the 10-entry vector described at vec. The tag is tried first as a column (RACK_SLAVE)
	 * tag and, when that finds no row, as a rack (RACK_MASTER) tag. Any exception makes the result
	 * null.
	 */
	public Vector<Object> getNewLocationDetails(String tagID) {
		Vector<Object> vec=null;
		Connection con=null;
		String sql="SELECT RS.RACK_ID,RS.SLAVE_ID,RS.CELL_NAME FROM RACK_SLAVE RS WHERE RS.TAGID = ?";
		String sql1="SELECT RM.RACK_NAME,RM.RACK_ID,L.LOCATIONNM,L.LOCATIONID,D.DEPARTMENTNM,D.DEPARTMENTID,L.DIVISIONID,L.SECTORID FROM RACK_MASTER RM " +
				" INNER JOIN LOCATION L ON L.LOCATIONID = RM.LOCATIONID " +
				" INNER JOIN DEPARTMENT D ON D.DEPARTMENTID = RM.DEPARTMENTID " +
				" WHERE RM.TAGID = ?";
		try {
			con=UtilityMethods.establishConnection(getBaseContext());
			Statement sta=con.createStatement ( ) ; 
			PreparedStatement psta=con.prepareStatement(sql);
			psta.setString(1, tagID);
			ResultSet rs=psta.executeQuery();
			if(rs.next())
			{
				vec=new Vector<Object>();
				vec.add(rs.getString("SLAVE_ID"));
				vec.add(rs.getString("CELL_NAME"));
				// rs is replaced by a second query on the plain Statement, looking up the column's
				// rack by the RACK_ID joined into the SQL; the first result's values were already
				// copied.
				rs=sta.executeQuery("SELECT RM.RACK_NAME,RM.RACK_ID,L.LOCATIONNM,L.LOCATIONID,D.DEPARTMENTNM,D.DEPARTMENTID,L.DIVISIONID,L.SECTORID FROM RACK_MASTER RM " +
						" INNER JOIN LOCATION L ON L.LOCATIONID = RM.LOCATIONID " +
						" INNER JOIN DEPARTMENT D ON D.DEPARTMENTID = RM.DEPARTMENTID " +
						" WHERE RM.RACK_ID = "+rs.getString("RACK_ID"));
				if(rs.next()){
					vec.add(rs.getString("RACK_ID"));
					vec.add(rs.getString("RACK_NAME"));
					vec.add(rs.getInt("LOCATIONID"));
					vec.add(rs.getString("LOCATIONNM"));
					vec.add(rs.getInt("DEPARTMENTID"));
					vec.add(rs.getString("DEPARTMENTNM"));
					vec.add(rs.getInt("DIVISIONID"));
					vec.add(rs.getString("SECTORID"));
				}else{
					vec.add("1");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
				}
			}else {
				// Same joins as the inline rack query, but matched by the rack's own tag.
				psta=con.prepareStatement(sql1);
				psta.setString(1, tagID);
				rs=psta.executeQuery();
				if(rs.next()){
					vec=new Vector<Object>();
					// A rack tag has no column, so entry 0 (slave id) is "1" and entry 1 (cell
					// name) is ""; updating after such a scan writes SLAVE_ID = 1.
					vec.add("1");
					vec.add("");
					vec.add(rs.getString("RACK_ID"));
					vec.add(rs.getString("RACK_NAME"));
					vec.add(rs.getInt("LOCATIONID"));
					vec.add(rs.getString("LOCATIONNM"));
					vec.add(rs.getInt("DEPARTMENTID"));
					vec.add(rs.getString("DEPARTMENTNM"));
					vec.add(rs.getInt("DIVISIONID"));
					vec.add(rs.getString("SECTORID"));
				}
			}
			con.close();
		} catch (Exception e) {
			e.printStackTrace();
			vec=null;
			if(con!=null){
				try {
					con.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					con.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}

		return vec;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the result code that the location picker sends with a selection. vec is left
		// unchanged here, so updateLocationDetails still writes the ids from the last scanned tag.
		if(requestCode==GET_LOCATION && resultCode==100) {
			locationListItem=(LocationListItem) data.getSerializableExtra("SelectedLocation");
			newRack=checkForNull(locationListItem.getRackName());
			newColumn=checkForNull(locationListItem.getColumnName());
			tvNewLocationRack.setText("Rack : "+checkForNull(newRack));
			tvNewLocationColumn.setText("Column shelf : "+checkForNull(newColumn));
		}
	}
	
	
	@Override
	public void onSingleRead(String barCode){
		// Beeps, shows the tag, clears the new-location labels, then starts the "NEW" lookup,
		// which refills them.
		mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
		etTagID.setText(barCode);
		tvNewLocationRack.setText("Rack : ");
		tvNewLocationColumn.setText("Column shelf : ");
		actionOnTag(barCode,"NEW");
		// The label returns to "Read Tag" only once the inventory has stopped.
		if(!isInventoryRunning)
			buttonReadTag.setText("Read Tag");
	}
	
	@Override
	public void onSingleRead(String barCode, float LatithuteLongitude){
		// Both extra overloads drop their extra values and use the plain single-read path.
		onSingleRead(barCode);
	}
	
	@Override
	public void onSingleRead(String barCode, String rack, String column, String assetName){
		onSingleRead(barCode);
	}

	@Override
	public void actionOnTag(String barCode, String assetId, String assetName, String categoryName){
		// Forwards to the one-argument actionOnTag, which does nothing.
		actionOnTag(barCode);
	}

	@Override
	public void actionOnTag(String barCode, float LattLongt){
		//not impl
	}
	
	@Override
	public void actionOnTag(String barCode){
		//not impl
	}
	
	@Override
	public void changeButtonLableToStart() {
		// not impl
		
	}
	
	@Override
	public void changeButtonLableToStop() {
		// not impl
		
	}
	
	/**
	 * Runs one location lookup off the UI thread behind a non-cancelable progress dialog.
	 */
	class GetLocationTask extends AsyncTask<String, Integer, Vector<Object>>{
		private final ProgressDialog dialogUserSync = new ProgressDialog(HierarchyLocationUpdateActivity.this);
		/**
		 * Written in doInBackground and read in onPostExecute, so the result is shown in the mode
		 * it was fetched for.
		 */
		String loc;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogUserSync.setMessage("Reading location. Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}
		@Override
		protected Vector<Object> doInBackground(String... args) {
			Vector<Object> vec=null;
			loc=args[1];
			if(loc.equalsIgnoreCase("CURRENT")) {
				vec=getCurrentLocationDetails(args[0]);
			}else if(loc.equalsIgnoreCase("NEW")) {
				// The new values are cleared before the query, so a failed lookup leaves the
				// update button reporting that nothing is selected.
				newRack="";
				newColumn="";
				newLoc="";
				vec=getNewLocationDetails(args[0]);
			}

			if(vec!=null){
				return vec;
			}else{
				// A null result posts code 1, which shows a toast on the UI thread; onPostExecute
				// then has nothing to show.
				publishProgress(1);
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... p) {
			super.onProgressUpdate(p);
			if(p[0]==1){
				Toast.makeText(HierarchyLocationUpdateActivity.this, "Unable to get information from server", Toast.LENGTH_SHORT).show();
			}
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Vector<Object> result) {
			super.onPostExecute(result);
			if(dialogUserSync!=null && dialogUserSync.isShowing())
				dialogUserSync.dismiss();
			if(result!=null){
				if(loc.equalsIgnoreCase("CURRENT")) {
					// For "CURRENT", entry 0 is the cell, entry 1 the rack and entry 2 the
					// location name.
					currentRack=checkForNull(result.get(1));
					currentColumn=checkForNull(result.get(0));
					currentLoc=checkForNull(result.get(2));
					tvCurrentLocationRack.setText("Location Name : "+currentLoc+"\nRack : "+checkForNull(currentRack));
					tvCurrentLocationColumn.setText("Column shelf : "+checkForNull(currentColumn));
				}else if(loc.equalsIgnoreCase("NEW")) {
					// This vec is the activity field, not the local in doInBackground; the update
					// step reads it. Entries 3, 1 and 5 are the rack, cell and location names.
					vec=result;
					newRack=checkForNull(result.get(3));
					newColumn=checkForNull(result.get(1));
					newLoc=checkForNull(result.get(5));
					tvNewLocationRack.setText("Location Name : "+newLoc+"\nRack : "+checkForNull(newRack));
					tvNewLocationColumn.setText("Column shelf : "+checkForNull(newColumn));
				}
			}
		}
	}
	
	
	/**
	 * Writes the new location off the UI thread and shows the outcome through progress codes 1, 2
	 * and 3.
	 */
	class UpdateLocationTask extends AsyncTask<String, Integer, Void>{
		int affectedRows=0;private final ProgressDialog dialogUserSync = new ProgressDialog(HierarchyLocationUpdateActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogUserSync.setMessage("Updating location. Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			// A null or empty ASSET_ID is reported as code 1 and leaves the screen open.
			if(args[0]!=null && args[0].length()!=0){
				affectedRows=updateLocationDetails(args[0]);
				// p[1] carries the row count for the toast; the screen closes with result 987 even
				// when the count is 0. A negative count means the update failed.
				if(affectedRows<0)
					publishProgress(3);
				else
					publishProgress(2,affectedRows);
			}else{
				publishProgress(1);
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... p) {
			super.onProgressUpdate(p);
			if(p[0]==1){
				Toast.makeText(HierarchyLocationUpdateActivity.this, "New location not available.", Toast.LENGTH_SHORT).show();
			}else if(p[0]==3){
				Toast.makeText(HierarchyLocationUpdateActivity.this, "Unable to update location", Toast.LENGTH_SHORT).show();
			}else if(p[0]==2){
				Toast.makeText(HierarchyLocationUpdateActivity.this, "Location updated for "+p[1]+" assets", Toast.LENGTH_SHORT).show();
				// 987 is the result code the caller receives once an update has run without error.
				setResult(987);
				finish();
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed here, after the progress step may already have called
			// finish.
			if(dialogUserSync!=null && dialogUserSync.isShowing())
				dialogUserSync.dismiss();
		}
	}
}
