/*
 * Lists assets that are not yet paired with a tag, filtered by a name prefix from the search box
 * and by a department chosen in the spinner, and lets the user pick one and save the pairing.
 * Typing or tapping search runs setDataInList, which builds an SQL query, loads rows through
 * DBHelper and binds a fresh CustomAdapterForAssetTagPairing to the list. Tapping a row stores the
 * asset's id and name on the shared DolphinLiteApplication object and switches the parent
 * AssetTagPairingActivity to its second tab. The save button then writes the tag id held on that
 * same object into ASSET_PAIRING and copies the asset's category into TAG_PAIRING. The single-read
 * callbacks from BaseListActivity only beep and hand off to empty actionOnTag handlers.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForAssetTagPairing;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class AssetTab extends BaseListActivity implements View.OnClickListener {

    private DolphinLiteApplication objAct;
    TextView tvAssetId;
    TextView tvAssetName;
    EditText edtDepartment;
    Button btnSearch, btnSave, btnReadTag;
    /**
     * Index of the tapped row, which getView paints grey; -1 means no row is selected, and it is
     * set back to -1 after a successful save.
     */
    int selectedAssetItemPosition = -1;
    /**
     * Replaced by each query result in setDataInList; onResume rebinds whatever it holds at that
     * moment, which is empty before the first search.
     */
    ArrayList<AssetDetailsForAssetTagPairing> arrAssetList = new ArrayList<AssetDetailsForAssetTagPairing>();

    Spinner spDepartments;
    /**
     * Set by the spinner listener; setDataInList compares it with "all" to choose between the
     * filtered and unfiltered query.
     */
    String selectedLabel;

    /**
     * Read from preferences with -1 when unset; initialiseUIFields reads its own local copy rather
     * than this field.
     */
    int companyID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assettag_pairing_asset_tab);
        objAct = (DolphinLiteApplication) getApplication();
        companyID = PreferenceConnector.readInteger(AssetTab.this,
                "COMPANY_ID", -1);
        // Must follow setContentView, since every view lookup in initialiseUIFields searches that
        // layout.
        initialiseUIFields();
    }

    private void initialiseUIFields()
    {
        System.out.println("objAct.getSelectedItemId()::" + objAct.getSelectedItemId());
        System.out.println("objAct.getSelectedTagId()::" + objAct.getSelectedTagId());
        tvAssetId = (TextView) findViewById(R.id.tv_asset_id_assettag_pairing_tag_tab_ID);
        objAct.getSelectedAssetId();
        tvAssetName = (TextView) findViewById(R.id.tv_asset_name_assettag_pairing_tag_tab_ID);
        objAct.getSelectedAssetName();
        edtDepartment = (EditText) findViewById(R.id.edt_serch_criteria_assettag_pairing_asset_tab_ID);

        // Each edit reruns the search, so the list narrows on every keystroke without pressing the
        // search button.
        edtDepartment.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String searchstr = edtDepartment.getText().toString().trim();
                setDataInList(searchstr);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
        });

        btnSearch = (Button) findViewById(R.id.btn_serch_criteria_assettag_pairing_asset_tab_ID);
        btnSearch.setOnClickListener(AssetTab.this);

        btnSave = (Button) findViewById(R.id.btn_save_assettag_pairing_asset_tab_ID);
        btnSave.setOnClickListener(AssetTab.this);

        btnReadTag = (Button) findViewById(R.id.btn_read_assettag_pairing_asset_tab_ID);
        btnReadTag.setOnClickListener(AssetTab.this);
        // The read button is hidden here, though onClick still handles it by starting a single
        // read.
        btnReadTag.setVisibility(View.GONE);

        int companyID = PreferenceConnector.readInteger(AssetTab.this,
                "COMPANY_ID", -1);
        DBHelper objDBHelper = new DBHelper(AssetTab.this.getApplicationContext());

        spDepartments = (Spinner) findViewById(R.id.sp_depts_assettag_pairing_asset_tab_ID);
        // Department labels for this company; remove(0) below requires the list to hold at least
        // one entry.
        List<String> lstLabels = objDBHelper.populateCategory(companyID, "department");

        // The first label is swapped for "ALL", which setDataInList matches case-insensitively to
        // drop the department condition.
        lstLabels.remove(0);
        lstLabels.add(0, "ALL");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AssetTab.this,
                android.R.layout.simple_spinner_item, lstLabels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDepartments.setAdapter(dataAdapter);

        // Choosing a department only stores the label; the list is not refreshed until the next
        // keystroke or search tap.
        spDepartments.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                selectedLabel = arg0.getItemAtPosition(arg2).toString();
                System.out.println("Selected label::" + selectedLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });
    }


    /**
     * Lists only rows whose TAGID is '0'. For example, typing Lap with ALL selected gives ASSETNM
     * LIKE 'Lap%'; choosing Finance adds DEPARTMENTID = (SELECT DEPARTMENTID FROM DEPARTMENT WHERE
     * DEPARTMENTNM='Finance'). An input of O'Neil becomes O''Neil.
     */
    public void setDataInList(String searchstr)
    {
        // Empties the list the current adapter still holds, before the field is pointed at the new
        // result below.
        arrAssetList.clear();
        // quotes are doubled so the text cannot break out of the SQL literals
        String searchText = searchstr.replace("'", "''");
        String query = null;
        if(selectedLabel.equalsIgnoreCase("all"))
        {
            query = "SELECT ASSETID,ASSETNM,SERIALNO FROM ASSET_PAIRING WHERE TAGID=\'0\' AND ASSETNM LIKE \'" +
                    searchText + "%\' ";
        }
        else
        {
            query = "SELECT ASSETID,ASSETNM,SERIALNO FROM ASSET_PAIRING WHERE TAGID=\'0\' AND ASSETNM LIKE \'" +
                    searchText + "%\' AND DEPARTMENTID = " +
                            "(SELECT DEPARTMENTID FROM DEPARTMENT WHERE DEPARTMENTNM=\'"+selectedLabel.replace("'", "''")+"\' )";
        }

        DBHelper db = new DBHelper(AssetTab.this.getApplicationContext());
        // arrAssetList now refers to the list returned by getAssetDetailsForPairing, not the one
        // cleared above.
        arrAssetList = db.getAssetDetailsForPairing(query);

        // A fresh adapter is built over each result. adap is a field, so the row click handler can
        // repaint through it.
        adap = new CustomAdapterForAssetTagPairing(arrAssetList);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adap);
        adap.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("inside onRestart of assettab");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        System.out.println("inside onResume of assettab");

        // Rebinding to the last result means returning to this tab shows the previous search
        // again.
        adap = new CustomAdapterForAssetTagPairing(arrAssetList);

        // the list view is not looked up before the first search
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adap);
        adap.notifyDataSetChanged();
    }

    private ListView listView;
    private CustomAdapterForAssetTagPairing adap;

    /**
     * Adapter over one result list; each row shows asset id, serial number and name, and the row
     * at selectedAssetItemPosition is painted grey.
     */
    public class CustomAdapterForAssetTagPairing extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<AssetDetailsForAssetTagPairing> arrValues;

        public CustomAdapterForAssetTagPairing(ArrayList<AssetDetailsForAssetTagPairing> arrValues) {
            mInflater = LayoutInflater.from(AssetTab.this.getBaseContext());
            this.arrValues = arrValues;
        }

        @Override
        public int getCount() {
            return arrValues.size();
        }

        @Override
        public AssetDetailsForAssetTagPairing getItem(int arg0) {
            Log.v("inside getItem" + arg0, arrValues.get(arg0).toString());
            return arrValues.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0; nothing in this class reads item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewholder;
            // Recycled rows reuse the ViewHolder kept in their tag, so the three findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.row_layout_for_asset_tag_pairing, null);
                viewholder = new ViewHolder();

                viewholder.tvAssetId = (TextView) convertView
                        .findViewById(R.id.tv_asset_ID_row_layout_for_asset_tag_pair_ID);
                viewholder.tvSrNo = (TextView) convertView
                        .findViewById(R.id.tv_srno_row_layout_for_asset_tag_pair_ID);
                viewholder.tvAssetName = (TextView) convertView
                        .findViewById(R.id.tv_asset_name_row_layout_for_asset_tag_pair_ID);


                convertView.setTag(viewholder);

            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            AssetDetailsForAssetTagPairing o = arrValues.get(position);
            viewholder.tvAssetId.setText(o.getAssetId());
            viewholder.tvAssetName.setText(o.getAssetName());
            viewholder.tvSrNo.setText(o.getSrNo());

            // A new listener is attached on every bind because a recycled view now stands for a
            // different position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    AssetTab.this.selectedAssetItemPosition = position;

                    // The asset id text is parsed as an int; save treats 0 as no asset selected.
                    objAct.selectedAssetId = Integer
                            .parseInt(arrValues.get(position).getAssetId());
                    objAct.selectedAssetName = arrValues.get(position)
                            .getAssetName();
                    System.out.println("selectedItemPosition::"
                            + selectedAssetItemPosition);
                    // Index 1 is the Tag tab, by the order in which AssetTagPairingActivity adds
                    // its tabs.
                    AssetTagPairingActivity.getInstance().getTabHost().setCurrentTab(1);

                    // Redraws the rows so the grey highlight moves to the tapped one.
                    adap.notifyDataSetChanged();
                }
            });
            // Both branches set a colour because a recycled view keeps the background of the row
            // it last showed.
            if (position == selectedAssetItemPosition) {
                convertView.setBackgroundColor(Color.GRAY);
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }

            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == btnSearch) {
            String searchstr = edtDepartment.getText().toString().trim();
            setDataInList(searchstr);
        } else if (v == btnSave) {
            System.out.println("objAct.selectedTagId::" + objAct.selectedTagId);
            System.out
                    .println("objAct.selectedItemId::" + objAct.selectedItemId);
            System.out
                    .println("objAct.selectedAssetId::" + objAct.selectedAssetId);
            System.out
                    .println("objAct.selectedAssetName::" + objAct.selectedAssetName);
            // Saving needs both a tag id and a non-zero asset id; otherwise nothing is written.
            if (null != objAct.selectedTagId && objAct.selectedAssetId != 0) {
                DBHelper dbHelper = new DBHelper(AssetTab.this.getBaseContext());
                // Passes ASSET_PAIRING, column TAGID and key column ASSETID with the asset and tag
                // ids; the returned count is only logged.
                int columnsaffected = dbHelper.updateAuditMainTable("ASSET_PAIRING",
                        "TAGID", "ASSETID", "" + objAct.selectedAssetId,
                        objAct.selectedTagId);
                System.out
                        .println("columnsaffected in update ASSET_PAIRING ==" + columnsaffected);

                // getCount is used here to fetch the asset's CATEGORYID.
                int categoryID = dbHelper.getCount("SELECT CATEGORYID FROM ASSET_PAIRING WHERE ASSETID="
                        + objAct.selectedAssetId);
                // The TAG_PAIRING row for this tag gets CATEGORY 0 and the asset's CATEGORYID,
                // with quotes in the tag id doubled.
                int tagUpdateCount = dbHelper.updateTable("TAG_PAIRING",
                        new String[]{"CATEGORY", "CATEGORYID"}, new String[]{
                                "0", "" + categoryID
                        },"TAGID='"+String.valueOf(objAct.selectedTagId).replace("'", "''")+"'");

                System.out.println("tagUpdateCount::" + tagUpdateCount);

                // Only when exactly one tag row changed are the selection and shared ids cleared
                // and the list reloaded with the current search text; on any other count the
                // selection stays as it was.
                if(tagUpdateCount == 1)
                {
                    selectedAssetItemPosition = -1;
                    objAct.selectedAssetId = 0;
                    objAct.selectedTagId = null;
                    String searchstr = edtDepartment.getText().toString().trim();
                    setDataInList(searchstr);
                }
            }
        }
        else if( btnReadTag == v )
        {
            startSingleRead();
        }
    }

    @Override
    public void onSingleRead(String epc)
    {
        mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
        actionOnTag( epc );
    }

    @Override
    public void actionOnTag( String epc )
    {

    }


    /**
     * The rssi is ignored; this defers to the one-argument read.
     */
    @Override
    public void onSingleRead(String epc, float rssi) {
        onSingleRead(epc) ;
    }

    @Override
    public void actionOnTag( String epc, float rssi )
    {

    }

    /**
     * Bank and offset are ignored; only the EPC is passed on.
     */
    @Override
    public void onSingleRead(String epc, String notinused, String bank,
                             String offset)
    {
        onSingleRead(epc) ;
    }

    @Override
    public void actionOnTag( String epc, String notinused, String bank,
                             String offset)
    {

    }



    /**
     * Caches the three text views of a row so rebinding skips the lookups.
     */
    static class ViewHolder {
        TextView tvAssetId;
        TextView tvSrNo;
        TextView tvAssetName;
    }

    /**
     * Left empty, as this screen keeps no start/stop label to change.
     */
    @Override
    public void changeButtonLableToStart() {

    }

    @Override
    public void changeButtonLableToStop() {

    }
}
