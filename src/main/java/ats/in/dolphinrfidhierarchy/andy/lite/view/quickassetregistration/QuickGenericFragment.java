/*
 * Drives a cascading four-level picker (division, sector, location, department) for quick asset
 * registration. onCreateView fills the division spinner from the database for the company id
 * stored in preferences. Each selection listener looks up the id of the chosen name with a SQL
 * query, loads the next level's names filtered by every id chosen above it, and calls the next
 * display method, which builds that spinner's adapter and listener. The chosen ids live in fields
 * shared by all the listeners, so each lower query relies on the upper ids already being set.
 * Every selection writes its id and name to the SingletonClass instance, and each spinner
 * preselects the name stored there, so earlier choices come back when the spinners are rebuilt.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.quickassetregistration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration.SingletonClass;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

import java.util.ArrayList;
import java.util.List;

public class QuickGenericFragment extends Fragment  {

	 /**
	  * Read from preferences with -1 as the default, so with nothing saved every query runs
	  * against company -1.
	  */
	 int companyID;
	TextView tvDivision,tvSector,tvLocation,tvDepartment;

	Spinner spSector,spLocation,spDepartment,spDivision; 
	
	/**
	 * Ids of the current choices, read by the lower listeners' queries; 0 means index 0 is
	 * selected, which the listeners treat as no choice.
	 */
	int divisionId,sectorId,locationId,departmentId;
	
	/**
	 * Each list is replaced by a fresh list from populateLables when the level above changes. An
	 * adapter keeps the list object it was built with, so the display methods build a new adapter
	 * after each reload.
	 */
	List<String> lablesSector = new ArrayList<String>();
	List<String> lablesLocation = new ArrayList<String>();
	List<String> lablesDepartment = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = null;

		rootView = inflater.inflate(R.layout.asset_registration_generic_fragment, container, false);

		final DBHelper db = new DBHelper(getActivity());

		companyID = PreferenceConnector.readInteger(getActivity(), "COMPANY_ID", -1);

		tvDivision=(TextView)rootView.findViewById(R.id.tv_division_asset_registration_generic_fragment_ID);
		tvSector=(TextView)rootView.findViewById(R.id.tv_sector_asset_registration_generic_fragment_ID);
		tvLocation=(TextView)rootView.findViewById(R.id.tv_location_asset_registration_generic_fragment_ID);
		tvDepartment=(TextView)rootView.findViewById(R.id.tv_department_asset_registration_generic_fragment_ID);

		// If one label lookup throws, the labels after it are not set; the exception is only
		// printed and the view is still returned.
		try {
			tvDivision.setText(LabelProperties.getName("DIVISION"));
			tvSector.setText(LabelProperties.getName("SECTOR"));
			tvLocation.setText(LabelProperties.getName("LOCATION"));
			tvDepartment.setText(LabelProperties.getName("DEPARTMENT"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		spSector = (Spinner) rootView.findViewById(R.id.sp_sector_asset_registration_generic_fragment_ID);
		spLocation = (Spinner) rootView.findViewById(R.id.sp_location_asset_registration_generic_fragment_ID);
		spDepartment = (Spinner) rootView.findViewById(R.id.sp_department_asset_registration_generic_fragment_ID);
		spDivision = (Spinner) rootView.findViewById(R.id.sp_division_asset_registration_generic_fragment_ID);
		
		// The listener below treats index 0 of this list as no division.
		final List<String> lablesDivision=db.populateCategory(companyID, "Division");
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesDivision);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDivision.setAdapter(dataAdapter);
		// Restores the saved division: if "North" was saved and sits at index 2, index 2 is
		// selected. indexOf gives -1 for a name not in the list, which falls back to index 0.
		int divisionIndex=lablesDivision.indexOf(SingletonClass.getInstance().getDivisionnm());
		spDivision.setSelection((divisionIndex==-1)? 0:divisionIndex);

		spDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				Log.v("spDivision selected Lable::"+lablesDivision.get(position),"selected  position::"+position);

				// Only hides the lower spinners; their lists and the values saved in the singleton
				// are left as they were.
				if (position == 0) {
					divisionId = 0;
					
					spSector.setVisibility(View.INVISIBLE);
					spLocation.setVisibility(View.INVISIBLE);
					spDepartment.setVisibility(View.INVISIBLE);

				} else {

					// Single quotes in the name are doubled so the name stays one SQL string
					// literal, e.g. O'Neil becomes O''Neil.
					divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"+ companyID + "' AND DIVISIONNM='"+ lablesDivision.get(position).replace("'", "''")+"'");
					System.out.println("divisionId::" + divisionId);
					
					
					lablesSector.clear();
					// Sector names for this company and division; the field must be replaced
					// before displaySector builds its adapter from it.
					lablesSector = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID=" + companyID + " AND DIVISIONID =" + divisionId);
					spSector.setVisibility(View.VISIBLE);
					
					displaySector(db);
				}
				
				//call singleton
				SingletonClass.getInstance().setDivisionId(divisionId);
				// The name at index 0 is saved too, so a later rebuild preselects index 0 again.
				SingletonClass.getInstance().setDivisionnm(lablesDivision.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		return rootView;
	}

	/**
	 * The caller must fill lablesLocation first. This method restores the saved location name and
	 * attaches a listener that loads departments for the chosen division, sector and location.
	 */
	private void displayLocation(final DBHelper db) {
		

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesLocation);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spLocation.setAdapter(dataAdapter);
		
		int locationIndex=lablesLocation.indexOf(SingletonClass.getInstance().getLocnm());
		spLocation.setSelection((locationIndex==-1)? 0:locationIndex);
		
		spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				Log.v("spLocation selected Lable::"+lablesLocation.get(position),"selected  position::"+position);

				// Unlike the upper levels, only the department spinner sits below, so only it is
				// hidden.
				if (position == 0) {
					locationId = 0;
					spDepartment.setVisibility(View.INVISIBLE);
				} else {

					// Uses the divisionId and sectorId fields set by the listeners above, so the
					// same location name under another sector gives a different id.
					locationId = db.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"+ companyID + "' AND DIVISIONID="+ divisionId+ " AND SECTORID="+ sectorId+ " AND LOCATIONNM='"+ lablesLocation.get(position).replace("'", "''")+"'");
					
					lablesDepartment.clear();
					// All three upper ids narrow the department names shown next.
					lablesDepartment = db.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"+ companyID + "' AND DIVISIONID=" + divisionId+ " AND SECTORID="+ sectorId+ " AND LOCATIONID="+ locationId);
					spDepartment.setVisibility(View.VISIBLE);
					
					displayDepartment(db);
					
				}
				//call singleton
				SingletonClass.getInstance().setLocationId(locationId);
				SingletonClass.getInstance().setLocnm(lablesLocation.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}

	/**
	 * The last level: a selection only records the department id and name. No further spinner is
	 * loaded.
	 */
	private void displayDepartment(final DBHelper db) {
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesDepartment);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDepartment.setAdapter(dataAdapter);
		int departmentIndex=lablesDepartment.indexOf(SingletonClass.getInstance().getDeptnm());
		spDepartment.setSelection((departmentIndex==-1)? 0:departmentIndex);
		
		spDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				Log.v("spDepartment selected Lable::"+lablesDepartment.get(position),"selected  position::"+position);
				if (position == 0) {
					departmentId = 0;
				} else {

					// The department id query filters on all four ids chosen so far.
					departmentId = db.populateID("SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"+ companyID + "' AND DIVISIONID="+ divisionId+ " AND SECTORID="+ sectorId + " AND LOCATIONID="+ locationId+ " AND DEPARTMENTNM='"+ lablesDepartment.get(position).replace("'", "''")+"'");
					System.out.println("departmentId::" + departmentId);
				}

				SingletonClass.getInstance().setDepartmentId(departmentId);
				// Like the other levels, the name at index 0 is saved as well.
				SingletonClass.getInstance().setDeptnm(lablesDepartment.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	
	/**
	 * The caller must fill lablesSector first. This method restores the saved sector name and
	 * attaches a listener that drives the location and department levels.
	 */
	private void displaySector(final DBHelper db) {
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesSector);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSector.setAdapter(dataAdapter);
		
		int sectorIndex=lablesSector.indexOf(SingletonClass.getInstance().getSecnm());
		spSector.setSelection((sectorIndex==-1)? 0:sectorIndex);
		
		spSector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				Log.v("spSector selected Lable::"+lablesSector.get(position),"selected  position::"+position);

				// Choosing index 0 hides both levels below the sector.
				if (position == 0) {
					sectorId = 0;
					
					spLocation.setVisibility(View.INVISIBLE);
					spDepartment.setVisibility(View.INVISIBLE);
				} else {

					// The sector id is looked up by company, chosen division and sector name.
					sectorId = db.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='"+ companyID + "' AND DIVISIONID ="+ divisionId + " AND  SECTORNM='"+ lablesSector.get(position).replace("'", "''")+"'");
					lablesLocation.clear();
					// Location names are reloaded for the new division and sector before
					// displayLocation rebuilds that spinner.
					lablesLocation = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"+ companyID + "' AND DIVISIONID = "+ divisionId + " AND SECTORID="+ sectorId);
					spLocation.setVisibility(View.VISIBLE);
					
					displayLocation(db);
				}
				//call singleton
				SingletonClass.getInstance().setSectorId(sectorId);
				// Saved after the cascade below has run, so the lower levels' values are written
				// before this sector's.
				SingletonClass.getInstance().setSecnm(lablesSector.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

}
