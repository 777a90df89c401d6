/*
 * Shows four cascading spinners for division, sector, location and department, filled from the
 * local database for the company id stored in preferences. onCreateView loads only the division
 * list; choosing a division at a non-zero position looks up its id, loads that division's sectors
 * and builds the sector spinner, and each lower level repeats this using the ids chosen above it.
 * Position 0 in any list counts as no choice: that level's id becomes 0 and the spinners below it
 * are hidden. After every choice the id of that level is written to SingletonClass.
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

public class GenericFragment extends Fragment {
    Spinner spDivision, spSector, spLocation, spDepartment;

    TextView tvDivision, tvSector, tvLocation, tvDepartment;

    /**
     * Last chosen name at each level; kept on the fragment instance so a rebuilt adapter can
     * preselect it.
     */
    String division, sector, location, department;

    /**
     * The sector, location and department lists are replaced with new lists on each parent choice,
     * and each new list backs the adapter built at that moment.
     */
    List<String> lablesSector = new ArrayList<String>();

    List<String> lablesLocation = new ArrayList<String>();

    List<String> lablesDepartment = new ArrayList<String>();

    /**
     * Ids of the current choices, 0 when position 0 is chosen; lower-level queries read these, so
     * a level's id must be set before the level below it is loaded.
     */
    int divisionId, sectorId, locationId, departmentId;

    /**
     * Read from preferences with -1 as the default when no company has been stored.
     */
    int companyID;

    /**
     * Holds only the most recent result of getIndexFromAdapter.
     */
    int index = 0;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Returns the first position whose item equals val, using ArrayAdapter.getPosition, and also
     * stores it in index; all four spinners use this helper.
     */
    public int getIndexFromAdapter(ArrayAdapter<String> adapter, String val)

    {

        index = adapter.getPosition(val);

        return index;

    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.asset_registration_generic_fragment, container, false);

        // One DBHelper serves every listener created below and is passed down to each display
        // method.
        final DBHelper db = new DBHelper(getActivity());

        companyID = PreferenceConnector.readInteger(getActivity(), "COMPANY_ID", -1);

        tvDivision = (TextView) view.findViewById(R.id.tv_division_asset_registration_generic_fragment_ID);

        tvSector = (TextView) view.findViewById(R.id.tv_sector_asset_registration_generic_fragment_ID);

        tvLocation = (TextView) view.findViewById(R.id.tv_location_asset_registration_generic_fragment_ID);

        tvDepartment = (TextView) view.findViewById(R.id.tv_department_asset_registration_generic_fragment_ID);

        // Label texts come from LabelProperties; if it throws, the stack trace is printed and the
        // labels keep the layout's own text.
        try

        {
            tvDivision.setText(LabelProperties.getName("DIVISION"));

            tvSector.setText(LabelProperties.getName("SECTOR"));

            tvLocation.setText(LabelProperties.getName("LOCATION"));

            tvDepartment.setText(LabelProperties.getName("DEPARTMENT"));

        }

        catch (Exception e)

        {

            e.printStackTrace();

        }

        spSector = (Spinner) view.findViewById(R.id.sp_sector_asset_registration_generic_fragment_ID);

        spLocation = (Spinner) view.findViewById(R.id.sp_location_asset_registration_generic_fragment_ID);

        spDepartment = (Spinner) view.findViewById(R.id.sp_department_asset_registration_generic_fragment_ID);

        spDivision = (Spinner) view.findViewById(R.id.sp_division_asset_registration_generic_fragment_ID);

        // The division list is read once per view creation, and its entry at position 0 acts as
        // the no-choice entry in the listener.
        final List<String> lablesDivision = db.populateCategory(companyID, "Division");

        // Creating adapter for spinner

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),

                android.R.layout.simple_spinner_item, lablesDivision);

        // Drop down layout style - list view with radio button

        dataAdapter

                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner

        spDivision.setAdapter(dataAdapter);

        // division is null on first creation, so a selection is restored only when this same
        // instance rebuilds its view after a division was chosen.
        if (division != null && !dataAdapter.isEmpty()) {

            int spinnerPosition = getIndexFromAdapter(dataAdapter, division);

            spDivision.setSelection(spinnerPosition);

        }
        spDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position,

                                       long id) {

                Log.v("spDivision selected Lable::" + lablesDivision.get(position),

                        "selected  position::" + position);

                // The name is stored before the id lookup so that a later view rebuild can
                // reselect it.
                division = lablesDivision.get(position);

                if (position == 0) {
                    divisionId = 0;

                    // Only visibility changes here; sectorId, locationId and departmentId keep
                    // their previous values.
                    spSector.setVisibility(View.INVISIBLE);

                    spLocation.setVisibility(View.INVISIBLE);

                    spDepartment.setVisibility(View.INVISIBLE);

                } else if (position != 0) {

                    // Doubling single quotes keeps the name a valid SQL string literal, so O'Neil
                    // is sent as 'O''Neil'; the id that comes back then filters the sector query.
                    divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='" + companyID + "' AND DIVISIONNM='" + String.valueOf(lablesDivision.get(position)).replace("'", "''") + "'");

                    System.out.println("divisionId::" + divisionId);

                    // clear empties the list the previous sector adapter still holds; the field is
                    // then pointed at the new list from the database, which displaySector wraps in
                    // a new adapter.
                    lablesSector.clear();

                    lablesSector = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID=" + companyID + "" + " AND DIVISIONID =" + divisionId + "");

                    spSector.setVisibility(View.VISIBLE);

                    displaySector(db);

                }

                // Runs for every selection, position 0 included, so SingletonClass receives 0 when
                // no division is chosen.
                SingletonClass.getInstance().setDivisionId(divisionId);

            }

            @Override

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        return view;
    }

    /**
     * Builds the location spinner from lablesLocation as filled by the sector listener; it must
     * run after divisionId and sectorId are set, because its listener's queries use them.
     */
    private void displayLocation(final DBHelper db) {

        // Creating adapter for spinner

        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(getActivity(),

                android.R.layout.simple_spinner_item, lablesLocation);

        // Drop down layout style - list view with radio button

        dataAdapter3

                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner

        spLocation.setAdapter(dataAdapter3);

        // Reselects the previously chosen location if this instance has one and the new list is
        // not empty.
        if (location != null && !dataAdapter3.isEmpty())

        {

            int spinnerPosition = getIndexFromAdapter(dataAdapter3, location);

            spLocation.setSelection(spinnerPosition);

        }

        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                Log.v("spLocation selected Lable::" + lablesLocation.get(position),

                        "selected  position::" + position);

                location = lablesLocation.get(position);

                if (position == 0) {

                    locationId = 0;

                    spDepartment.setVisibility(View.INVISIBLE);

                } else if (position != 0) {

                    // Matching on division and sector as well as on the name picks the location
                    // under the current branch only.
                    locationId = db.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='" + companyID + "'" + " AND DIVISIONID=" + divisionId + " AND SECTORID=" + sectorId + " AND LOCATIONNM='" + String.valueOf(lablesLocation.get(position)).replace("'", "''") + "'");

                    lablesDepartment.clear();

                    // Departments are filtered by all three parent ids, so the list depends on the
                    // full chain chosen above.
                    lablesDepartment = db.populateLables("SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT WHERE COMPANYID='" + companyID + "'" + " AND DIVISIONID=" + divisionId + " AND SECTORID=" + sectorId + " AND LOCATIONID=" + locationId + "");

                    spDepartment.setVisibility(View.VISIBLE);

                    displayDepartment(db);

                }

                // Written for position 0 too, giving 0 when no location is chosen.
                SingletonClass.getInstance().setLocationId(locationId);

            }

            @Override

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }

    /**
     * Last level of the chain: its listener only sets departmentId and loads nothing further.
     */
    private void displayDepartment(final DBHelper db) {

        // Creating adapter for spinner

        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(getActivity(),

                android.R.layout.simple_spinner_item, lablesDepartment);

        // Drop down layout style - list view with radio button

        dataAdapter4

                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner

        spDepartment.setAdapter(dataAdapter4);

        if (department != null && !dataAdapter4.isEmpty())

        {

            int spinnerPosition = getIndexFromAdapter(dataAdapter4, department);

            spDepartment.setSelection(spinnerPosition);

        }

        spDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                Log.v("spDepartment selected Lable::" + lablesDepartment.get(position),

                        "selected  position::" + position);

                department = lablesDepartment.get(position);

                // With no level below, position 0 just sets departmentId to 0 and hides nothing.
                if (position == 0) {

                    departmentId = 0;

                } else if (position != 0) {

                    // The department id lookup uses the company, all three parent ids and the
                    // quote-doubled name.
                    departmentId = db.populateID("SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='" + companyID + "'" + " AND DIVISIONID=" + divisionId + " AND SECTORID=" + sectorId + " AND LOCATIONID=" + locationId + " AND DEPARTMENTNM='" + String.valueOf(lablesDepartment.get(position)).replace("'", "''") + "'");

                    System.out.println("departmentId::" + departmentId);

                }

                // Runs for every department choice, so SingletonClass always holds the id of the
                // department shown last.
                SingletonClass.getInstance().setDepartmentId(departmentId);

            }

            @Override

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }

    /**
     * Builds the sector spinner from lablesSector as filled by the division listener; a sector
     * choice then cascades to the location and department levels.
     */
    private void displaySector(final DBHelper db) {

        // Creating adapter for spinner

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),

                android.R.layout.simple_spinner_item, lablesSector);

        // Drop down layout style - list view with radio button

        dataAdapter2

                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner

        spSector.setAdapter(dataAdapter2);

        // Reselects the previously chosen sector if this instance has one and the new list is not
        // empty.
        if (sector != null && !dataAdapter2.isEmpty())

        {

            int spinnerPosition = getIndexFromAdapter(dataAdapter2, sector);

            spSector.setSelection(spinnerPosition);

        }

        spSector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position,

                                       long id) {

                Log.v("spSector selected Lable::" + lablesSector.get(position),

                        "selected  position::" + position);

                sector = lablesSector.get(position);

                if (position == 0) {

                    sectorId = 0;

                    // Position 0 hides both lower spinners, but their stored names and ids stay as
                    // they were.
                    spLocation.setVisibility(View.INVISIBLE);

                    spDepartment.setVisibility(View.INVISIBLE);

                } else if (position != 0) {

                    // The sector is looked up by company, chosen division and name. The location
                    // list below then filters by both divisionId and this sectorId.
                    sectorId = db.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='" + companyID + "'" + " AND DIVISIONID =" + divisionId + " AND  SECTORNM='" + String.valueOf(lablesSector.get(position)).replace("'", "''") + "'");

                    // Same clear-then-replace step as for sectors: the old adapter's list is
                    // emptied and a new list takes its place.
                    lablesLocation.clear();

                    lablesLocation = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='" + companyID + "'" + " AND DIVISIONID = " + divisionId + " AND SECTORID=" + sectorId + "");

                    // The location spinner is made visible before displayLocation attaches its new
                    // adapter.
                    spLocation.setVisibility(View.VISIBLE);

                    displayLocation(db);

                }

                // Written for position 0 too, giving 0 when no sector is chosen.
                SingletonClass.getInstance().setSectorId(sectorId);

            }

            @Override

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }

}
