/*
 * Drives four linked spinners for division, sector, location and department. Each choice resolves
 * its numeric ID through DBHelper.populateID, then loads the next level's names through
 * populateLables and rebinds the next spinner. onCreateView fills the divisions for the company ID
 * read from preferences. The division listener calls displaySector, whose listener calls
 * displayLocation, whose listener calls displayDepartment, so each level's query reads the IDs
 * already chosen above it. Every resolved ID, or 0 for position 0, is written to SingletonClass,
 * and names stored there are matched case-insensitively to preselect entries.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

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
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;

import java.util.ArrayList;
import java.util.List;

public class GenericFragmentLIVE extends android.support.v4.app.Fragment {
	/**
	 * Label lists for the lower levels. Each is replaced with a fresh query result whenever the
	 * level above gets a non-zero selection.
	 */
	List<String> lablesSector = new ArrayList<String>();
	List<String> lablesLocation = new ArrayList<String>();
	List<String> lablesDepartment = new ArrayList<String>();
	/**
	 * IDs of the current choices. Each is set to 0 when its spinner sits at position 0. The
	 * lower-level queries read divisionId, sectorId and locationId from here.
	 */
	int companyID, sectorId, locationId, departmentId, divisionId;
	Spinner spDivision,spSector, spLocation, spDepartment;
	ArrayAdapter<String> sectorDataAdapter;
	int index = 0;
	TextView tvSector, tvDivision, tvLocation, tvDepartment;
	/**
	 * Names of the last selected entries. When a spinner's adapter is rebuilt and the matching
	 * field is non-null, the spinner is pointed back at that name.
	 */
	String sector, location, department, division;
	public GenericFragmentLIVE() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public int getIndexFromAdapter(ArrayAdapter<String> myAdap,String label){
		// ArrayAdapter.getPosition returns -1 when the label is absent. The result is also left in
		// the shared index field, although callers keep their own local copy.
		index = myAdap.getPosition(label);
		return index;
	}

	// Doubles single quotes so a label can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		// Null passes through unchanged. For example, O'Brien becomes O''Brien, so the quote does
		// not end the SQL literal early.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Holds whatever populateCategory returned in onCreateView, which the fragment lifecycle runs
	 * before onActivityCreated.
	 */
	List<String> lablesDivision = new ArrayList<String>();
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DBHelper db = new DBHelper(getActivity());
		// Every division label equal to the stored division name, ignoring case, is selected and
		// its ID looked up. If several labels match, the last one wins. The listener registered in
		// onCreateView then receives that selection.
		for(int i=0;i<lablesDivision.size();i++){
			if(SingletonClass.getInstance().getDivisionnm()!=null&&!SingletonClass.getInstance().getDivisionnm().isEmpty()){
				if(SingletonClass.getInstance().getDivisionnm().equalsIgnoreCase(lablesDivision.get(i))){
					spDivision.setSelection(i);
					divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"
							+ companyID + "'" + " AND DIVISIONNM='"
							+ escapeSql(lablesDivision.get(i)) + "'");
					System.out.println("divisionId::"+divisionId);
				}
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.asset_registration_generic_fragment, container, false);
		final DBHelper db = new DBHelper(getActivity());
		 // Defaults to -1 when no company ID has been saved. Every later query filters on this
		 // value.
		 companyID = PreferenceConnector.readInteger(getActivity(),
				"COMPANY_ID", -1);
		 tvDivision = (TextView) rootView
				.findViewById(R.id.tv_division_asset_registration_generic_fragment_ID);
		tvSector = (TextView) rootView
				.findViewById(R.id.tv_sector_asset_registration_generic_fragment_ID);
		tvLocation = (TextView) rootView
				.findViewById(R.id.tv_location_asset_registration_generic_fragment_ID);
		tvDepartment = (TextView) rootView
				.findViewById(R.id.tv_department_asset_registration_generic_fragment_ID);
		// Label text comes from LabelProperties. Any exception is only printed, so the layout's
		// default texts stay in place.
		try {
			tvDivision.setText(LabelProperties.getName("DIVISION"));
			tvSector.setText(LabelProperties.getName("SECTOR"));
			tvLocation.setText(LabelProperties.getName("LOCATION"));
			tvDepartment.setText(LabelProperties.getName("DEPARTMENT"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		spSector = (Spinner) rootView
				.findViewById(R.id.sp_sector_asset_registration_generic_fragment_ID);
		spLocation = (Spinner) rootView
				.findViewById(R.id.sp_location_asset_registration_generic_fragment_ID);
		spDepartment = (Spinner) rootView
				.findViewById(R.id.sp_department_asset_registration_generic_fragment_ID);
		spDivision =  (Spinner) rootView
				.findViewById(R.id.sp_division_asset_registration_generic_fragment_ID);

		// Position 0 of this list is treated as "no division" by the listener below.
		lablesDivision = db.populateCategory(companyID, "Division");

		// Creating adapter for spinner
		final ArrayAdapter<String> dataAdapterDivision = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				lablesDivision);

		// Drop down layout style - list view with radio button
		dataAdapterDivision
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spDivision.setAdapter(dataAdapterDivision);

		// The division field is null on first creation, so no preselection happens here then.
		if (division != null) {
			if(!dataAdapterDivision.isEmpty()){
				int index = getIndexFromAdapter(dataAdapterDivision, division);
				spDivision.setSelection(index);
			}

		}
		spDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {
				division = lablesDivision.get(position);
				// Position 0 gives divisionId 0 and does not reload the sector list, so the sector
				// spinner keeps its previous contents.
				if (position == 0) {
					divisionId = 0;
				} else {
					divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"
							+ companyID
							+ "'"
							+ " AND DIVISIONNM='"
							+ escapeSql(lablesDivision.get(position)) + "'");
					System.out.println("divisionId::"+divisionId);
					// Empties the list still bound to the current sector adapter before the field
					// is pointed at the new query result.
					lablesSector.clear();
					lablesSector = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="
							+ companyID +" AND DIVISIONID ="+divisionId);

					spSector.setVisibility(View.VISIBLE);
					// Rebinds spSector to the new list and attaches its listener, which continues
					// the cascade to location.
					displaySector(db);
				}
				// Runs for every selection, including position 0, so SingletonClass always holds
				// the latest division ID.
				SingletonClass.getInstance().setDivisionId(divisionId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}
		});


		return rootView;
	}

	private void displayLocation(final DBHelper db) {

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapterLocation = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				lablesLocation);

		// Drop down layout style - list view with radio button
		dataAdapterLocation
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spLocation.setAdapter(dataAdapterLocation);
		// Restores the previously chosen location name. If that name is not in the new list, the
		// index passed on is -1.
		if (location != null) {
			if(!dataAdapterLocation.isEmpty()){
				int index = getIndexFromAdapter(dataAdapterLocation, location);
				spLocation.setSelection(index);
			}

		}
		spLocation
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long id) {

						Log.v("spLocation selected Lable::"
								+ lablesLocation.get(position)
								, "selected  position::" + position);

						location = lablesLocation.get(position);
						if (position == 0) {
							locationId = 0;
							// Only when SingletonClass holds an asset ID, the stored location name
							// is searched case-insensitively. For labels [X, A, B] and stored name
							// "b", spinner index 2 is selected, and the resulting callback
							// resolves locationId for that entry.
							if(SingletonClass.getInstance().getAssetId()!=null){
								for(int i=0;i<lablesLocation.size();i++){
									if(SingletonClass.getInstance().getLocnm()!=null&&!SingletonClass.getInstance().getLocnm().isEmpty()){
										if(SingletonClass.getInstance().getLocnm().equalsIgnoreCase(lablesLocation.get(i))){
											spLocation.setSelection(i);
										}
									}
								}
							}

						} else {
							// The query depends on divisionId and sectorId having already been set
							// by the two higher listeners.
							locationId = db
									.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='"
											+ companyID
											+ "' AND DIVISIONID="+divisionId+" AND SECTORID="
											+sectorId
											+ " AND LOCATIONNM='"
											+ escapeSql(lablesLocation
											.get(position))
											+ "'");
							// As with the sector list, the old department list is emptied before
							// being replaced by the rows filtered on all three parent IDs.
							lablesDepartment.clear();
							lablesDepartment = db.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='"
									+ companyID
									+ "'"
									+ " AND DIVISIONID="
									+ divisionId
									+ " AND SECTORID="
									+ sectorId
									+ " AND LOCATIONID=" + locationId);

							spDepartment.setVisibility(View.VISIBLE);
							displayDepartment(db);
						}
						// Stored on every callback, so a return to position 0 writes 0 to
						// SingletonClass.
						SingletonClass.getInstance().setLocationId(locationId);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

	}

	private void displayDepartment(final DBHelper db) {

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapterDepartment = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				lablesDepartment);

		// Drop down layout style - list view with radio button
		dataAdapterDepartment
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spDepartment.setAdapter(dataAdapterDepartment);

		// Reselects the department remembered from an earlier selection after the adapter is
		// rebuilt with new rows.
		if (department != null) {
			if(!dataAdapterDepartment.isEmpty()){
				int index = getIndexFromAdapter(dataAdapterDepartment, department);
				spDepartment.setSelection(index);
			}

		}
		spDepartment
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long id) {

						Log.v("spDepartment selected Lable::"
								+ lablesDepartment.get(position)
								, "selected  position::" + position);
						department = lablesDepartment.get(position);
						if (position == 0) {
							departmentId = 0;
							// Same restore step as for location, using the department name kept in
							// SingletonClass when an asset ID is present.
							if(SingletonClass.getInstance().getAssetId()!=null){
								for(int i=0;i<lablesDepartment.size();i++){
									if(SingletonClass.getInstance().getDeptnm()!=null&&!SingletonClass.getInstance().getDeptnm().isEmpty()){
										if(SingletonClass.getInstance().getDeptnm().equalsIgnoreCase(lablesDepartment.get(i))){
											spDepartment.setSelection(i);
										}
									}
								}
							}

						} else {
							// All four of companyID, divisionId, sectorId and locationId must
							// match, so the same department name under another location resolves
							// to a different ID.
							departmentId = db
									.populateID("SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='"
											+ companyID
											+ "'"
											+ " AND DIVISIONID="
											+ divisionId
											+ " AND SECTORID="
											+ sectorId
											+ " AND LOCATIONID="
											+ locationId
											+ " AND DEPARTMENTNM='"
											+ escapeSql(lablesDepartment
											.get(position)) + "'");
							System.out.println("departmentId::"+departmentId);
						}
						// The department is the last level, so nothing is loaded after its ID is
						// stored.
						SingletonClass.getInstance().setDepartmentId(departmentId);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

	}

	private void displaySector(final DBHelper db) {

		// Kept in a field, unlike the other adapters, so it is replaced each time the division
		// changes.
		sectorDataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, lablesSector);

		// Drop down layout style - list view with radio button
		sectorDataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spSector.setAdapter(sectorDataAdapter);

		if (sector != null) {
			if(!sectorDataAdapter.isEmpty()){
				int index = getIndexFromAdapter(sectorDataAdapter, sector);
				spSector.setSelection(index);
			}

		}
		spSector
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long id) {

						Log.v("spSector selected Lable::"
								+ lablesSector.get(position)
								, "selected  position::" + position);

						sector = lablesSector.get(position);
						if (position == 0) {
							sectorId = 0;
							// Reselects the stored sector name when an asset ID is present. A
							// match at a non-zero index triggers this listener again, which loads
							// the locations.
							if(SingletonClass.getInstance().getAssetId()!=null){
								for(int i=0;i<lablesSector.size();i++){
									if(SingletonClass.getInstance().getSecnm()!=null&&!SingletonClass.getInstance().getSecnm().isEmpty()){
										if(SingletonClass.getInstance().getSecnm().equalsIgnoreCase(lablesSector.get(i))){
											spSector.setSelection(i);
										}
									}
								}
							}

						} else {
							// The sector ID is looked up by name within the chosen division only.
							// Two divisions sharing a sector name therefore resolve to their own
							// IDs.
							sectorId = db
									.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='"
											+ companyID
											+ "'"
											+ " AND DIVISIONID="
											+ divisionId
											+ " AND "
											+ " SECTORNM='"
											+ escapeSql(lablesSector.get(position))
											+ "'");

							lablesLocation.clear();
							lablesLocation = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"
									+ companyID
									+ "'"
									+ " AND DIVISIONID = "
									+ divisionId
									+ " AND SECTORID=" + sectorId);

							spLocation.setVisibility(View.VISIBLE);
							// Rebinds the location spinner, and its listener in turn drives the
							// department level.
							displayLocation(db);
						}
						// Written even for position 0, which resets the shared sector ID to 0.
						SingletonClass.getInstance().setSectorId(sectorId);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

	}
}
