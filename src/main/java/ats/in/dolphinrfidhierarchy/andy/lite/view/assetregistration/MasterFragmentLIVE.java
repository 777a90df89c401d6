/*
 * Asset-registration form fragment that keeps SingletonClass in step with its widgets: text
 * watchers and spinner listeners write the asset name, serial number and the ids that DBHelper
 * looks up for category, batch, manufacturer, vendor, document reference, rack and cell, while
 * onActivityCreated and onResume push stored values back into the form. Spinners are filled in
 * onCreateView, so onActivityCreated, which Android calls afterwards, can select stored names by
 * case-insensitive match. The category choice drives the group and sub-group labels and browse
 * buttons through categoryCheck and onResume, gated by the browseClick field and the activity's
 * static categoryChange flag. Tag release, hierarchy break and group lookup post JSON to the
 * configured web server through Volley. An RFID single read started from a table row returns
 * through onSingleRead.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.ReadTagListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ReadTagListener so the host activity can hand back the EPC from a single read started
 * by tableRow17; the fragment casts getActivity() to AssetRegistrationActivityLIVE, so it only
 * works when hosted by that activity.
 */
public class MasterFragmentLIVE extends Fragment implements ReadTagListener {

    /**
     * Serial number field; each text change writes its trimmed value to
     * SingletonClass.setSerialNo.
     */
    EditText et_PSR;
    EditText edtAssetName;
    TextView tvAssetName,tvCategory,tvBatchLot,tvManufacturer,tvVendor,tvDocRef,tvCompany;
    TextView txtReleaseTag,tvgroup,tvsubGrp;
    Spinner spCategory,spBatchlot,spManufacturer,spVendor,spDocRef,spCompany,spRack,spColoumnShelf;
    /**
     * Label lists for the spinners, where index i of a list is spinner position i; every id
     * listener except the company one treats position 0 as no choice and stores 0, or -1 for
     * category.
     */
    List<String> lablesCategory,lablesBatchLot,lablesManufacturer,lablesVendor,lablesDocRef,lablesRack,labelsColoumnShelf;
    /**
     * categoryId starts at -1, so an onResume before any category callback takes the final else
     * branch; the other ids default to 0, the same value their listeners store for position 0.
     */
    int categoryId=-1,batchId,manufacturerId,vendorId,docrefNoId,companyID;
    /**
     * Last category id resolved from a non-zero position, static so it outlives the instance but
     * reset in onCreate; the category listener compares a new lookup with it to detect a real
     * change, which clears browseClick.
     */
    private static int catID=-1;
    TableRow tableRow17;
    boolean status;
    /**
     * Request code for the group and sub-group browse screens; they are started through
     * getActivity().startActivityForResult, so the result goes to the hosting activity's
     * onActivityResult rather than to this fragment.
     */
    private static final int REQUEST_CODE = 112;
    public static final String PREFS_NAME = "MyApp_Settings";
    Button btnGroupBrows,btnSubGroupBrows;
    ArrayAdapter<String> rackDataAdapter;
    /**
     * Rack and cell ids of the current rack and column-shelf selections, pushed to SingletonClass
     * as strings; the cell query filters by reackID, so the rack must be resolved before any cell
     * lookup.
     */
    int reackID,slaveID;
    /**
     * Cell name for the stored cell id, loaded in onActivityCreated and matched by the
     * column-shelf listener to re-select the saved cell once that rack's cell list is loaded.
     */
    String slavNM;
    /**
     * resData array of the latest response, shared by getRcklist, getRackList and
     * getAssetIDForGroupMaster, so each response overwrites the previous one.
     */
    JSONArray jsonArray;
    /**
     * Last chosen column-shelf name; displayColoumnShelf uses it to keep the same cell name
     * selected when another rack's list is loaded and contains that exact name.
     */
    String rackId,slaveId,columnSlave;
    ArrayAdapter<String> colshelfDataAdapter;
    List<String> slaveIDlist;
    /**
     * Set true by onResume for every category except 1; while true the category listener skips the
     * full reset in categoryCheck so browsed group values survive, and a change of category sets
     * it false again.
     */
    boolean browseClick = false;
    ImageView hierachy;
    int assetIDGrp,assetIDSubGrp;
    String assetNameSubGrp,slavID;
    /**
     * Which browse screen was opened last, "1" for group and "2" for sub-group; it is static and
     * assigned only by the browse buttons, so it keeps its value across resumes until the other
     * button is pressed.
     */
    private static String CATOGORY_STATUS = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status=true;
        // Clearing the static memory per new fragment makes the first listed category chosen count
        // as a change unless its looked-up id is itself -1.
        catID=-1;
    }

    /**
     * Returns ArrayAdapter.getPosition, which matches with equals (case-sensitive) and gives -1
     * when the term is absent; the result is also stored in the index field.
     */
    public int getIndexFromAdapter(ArrayAdapter<String> adapter, String searchTerm) {
        index = adapter.getPosition(searchTerm);
        return index;
    }

    /**
     * Holds the position found by the last getIndexFromAdapter call.
     */
    int index = 0;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
        // A non-null stored asset name makes the fragment show the release-tag link and restore
        // every saved field; this relies on onCreateView having already filled the label lists and
        // spinners.
        if(SingletonClass.getInstance().getAssetName() != null){
            txtReleaseTag.setVisibility(View.VISIBLE);
            // setText fires the TextWatchers from onCreateView, which write the same text,
            // trimmed, straight back to SingletonClass.
            edtAssetName.setText(SingletonClass.getInstance().getAssetName());
            et_PSR.setText(SingletonClass.getInstance().getSerialNo());
            // Both null and the literal text null in any case are skipped, so a missing name
            // arriving as the word null never reaches the label.
            if((SingletonClass.getInstance().getGroupMasterNm() != null) && (!SingletonClass.getInstance().getGroupMasterNm().equalsIgnoreCase("null")))
            tvgroup.setText(SingletonClass.getInstance().getGroupMasterNm());
            if((SingletonClass.getInstance().getSubGroupMasterNm() != null) && (!SingletonClass.getInstance().getSubGroupMasterNm().equalsIgnoreCase("null")))
            tvsubGrp.setText(SingletonClass.getInstance().getSubGroupMasterNm());
            DBHelper db = new DBHelper(getActivity());
            // Each loop selects the position whose label equals the stored name ignoring case;
            // with several matches the last one wins, and a null or empty name selects nothing,
            // leaving the spinner where it was.
            for(int  i=0;i<lablesCategory.size();i++) {
                if((SingletonClass.getInstance().getCategorynm() != null) && (!SingletonClass.getInstance().getCategorynm().isEmpty())&&(SingletonClass.getInstance().getCategorynm().equalsIgnoreCase(lablesCategory.get(i)))){
                    spCategory.setSelection(i);
               }
            }
            for(int  i=0;i<lablesBatchLot.size();i++) {
                if((SingletonClass.getInstance().getBatchnm() != null) && (!SingletonClass.getInstance().getBatchnm().isEmpty())&&(SingletonClass.getInstance().getBatchnm().equalsIgnoreCase(lablesBatchLot.get(i)))){
                    spBatchlot.setSelection(i);
                }
            }
            for(int  i=0;i<lablesManufacturer.size();i++) {
                if((SingletonClass.getInstance().getManufacturernm() != null) && (!SingletonClass.getInstance().getManufacturernm().isEmpty())&&(SingletonClass.getInstance().getManufacturernm().equalsIgnoreCase(lablesManufacturer.get(i)))){
                    spManufacturer.setSelection(i);
                }
            }
            for(int  i=0;i<lablesVendor.size();i++) {
                if((SingletonClass.getInstance().getVendornm() != null) && (!SingletonClass.getInstance().getVendornm().isEmpty())&&(SingletonClass.getInstance().getVendornm().equalsIgnoreCase(lablesVendor.get(i)))){
                    spVendor.setSelection(i);
                }
            }
            for(int  i=0;i<lablesDocRef.size();i++) {
                if((SingletonClass.getInstance().getDocrefnm() != null) && (!SingletonClass.getInstance().getDocrefnm().isEmpty())&&(SingletonClass.getInstance().getDocrefnm().equalsIgnoreCase(lablesDocRef.get(i)))){
                    spDocRef.setSelection(i);
                }
            }
            // Turns the stored rack and cell ids back into names; sqlEscapeString quotes the id
            // text, so it is compared as an SQL string literal.
            String RackNM = db.populateName("SELECT RACK_NAME FROM RACK_MASTER WHERE RACK_ID="+ DatabaseUtils.sqlEscapeString(String.valueOf(SingletonClass.getInstance().getRackid())));
            System.out.println("RackNM: " + RackNM);
            slavNM = db.populateName("SELECT CELL_NAME FROM RACK_SLAVE WHERE SLAVE_ID="+ DatabaseUtils.sqlEscapeString(String.valueOf(SingletonClass.getInstance().getCellid())));
            System.out.println("slavNM: " + slavNM);
            // Selecting the rack fires the rack listener, which loads that rack's cells and
            // rebuilds the column-shelf spinner; when an asset id is stored, the column listener's
            // position-0 path then selects the cell equal to slavNM, so the saved cell is restored
            // in two steps.
            for(int  i=0;i<lablesRack.size();i++) {
                if((RackNM != null) && (!RackNM.isEmpty())&&(RackNM.equalsIgnoreCase(lablesRack.get(i)))){
                    spRack.setSelection(i);
                }
            }

        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole form: finds every view, sets captions, attaches text watchers and fills
        // each spinner from the database before attaching its listener.
        View rootView = inflater.inflate(R.layout.asset_registration_master_fragment, container, false);
        DBHelper db = new DBHelper(getActivity());
        // Used in every company-filtered query below; with the -1 default, the category, batch,
        // manufacturer, vendor, document and rack lists are all requested for company -1.
        companyID = PreferenceConnector.readInteger(getActivity(), "COMPANY_ID", -1);

        spColoumnShelf = (Spinner)rootView.findViewById(R.id.sp_coloumnshelf_asset_registration_master_fragment_ID);

        tvAssetName=(TextView)rootView.findViewById(R.id.tv_asset_name_asset_registration_master_fragment_ID);
        tvCategory=(TextView)rootView.findViewById(R.id.tv_category_asset_registration_master_fragment_ID);
        tvBatchLot=(TextView)rootView.findViewById(R.id.tv_batch_lot_asset_registration_master_fragment_ID);
        tvManufacturer=(TextView)rootView.findViewById(R.id.tv_manufacturer_asset_registration_master_fragment_ID);
        tvVendor=(TextView)rootView.findViewById(R.id.tv_vendor_asset_registration_master_fragment_ID);
        tvDocRef=(TextView)rootView.findViewById(R.id.tv_doc_ref_asset_registration_master_fragment_ID);
        tvCompany=(TextView)rootView.findViewById(R.id.tv_company_asset_registration_master_fragment_ID);
        hierachy = (ImageView)rootView.findViewById(R.id.hierachy);
        txtReleaseTag=(TextView)rootView.findViewById(R.id.tvReleaseTag);
        tvgroup=(TextView)rootView.findViewById(R.id.tv_group);
        btnGroupBrows=(Button)rootView.findViewById(R.id.btnBrowsgroup);
        tvsubGrp=(TextView)rootView.findViewById(R.id.tv_subGrp);
        btnSubGroupBrows=(Button)rootView.findViewById(R.id.btnBrowssubgroup);

        tableRow17 = (TableRow)rootView.findViewById(R.id.tableRow17);
        // Starts an RFID single read for the asset name: the current reader id is backed up, set
        // to 8 and the read started; the EPC comes back in onSingleRead, which calls
        // resetSavedReaderId.
        tableRow17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AssetRegistrationActivityLIVE)getActivity()).backupSavedReaderId();
                ((AssetRegistrationActivityLIVE)getActivity()).setSavedReaderId(8);
                ((AssetRegistrationActivityLIVE)getActivity()).startSingleReadForFragment();
            }
        });

        // One try covers all captions, so a failure in any lookup leaves it and the remaining
        // captions at their layout text while view creation carries on.
        try{
            tvAssetName.setText(LabelProperties.getName("ASSET") + " " +LabelProperties.getName("NAME"));
            tvCategory.setText(LabelProperties.getName("CATEGORY"));
            tvBatchLot.setText(LabelProperties.getName("BATCHLOTNO"));
            tvManufacturer.setText(LabelProperties.getName("MANUFACTURER"));
            tvVendor.setText(LabelProperties.getName("VENDOR"));
            tvDocRef.setText(LabelProperties.getName("DOCREFNO"));
            tvCompany.setText(LabelProperties.getName("COMPANY"));
        }catch (Exception e){e.printStackTrace();}

        edtAssetName=(EditText)rootView.findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID);
        edtAssetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so SingletonClass always holds the trimmed current
                // name; categoryCheck and onResume read it back to label the group or sub-group.
                SingletonClass.getInstance().setAssetName(edtAssetName.getText().toString().trim());
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        et_PSR=(EditText)rootView.findViewById(R.id.et_PSR);
        et_PSR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SingletonClass.getInstance().setSerialNo(et_PSR.getText().toString().trim());
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        spCategory=(Spinner)rootView.findViewById(R.id.sp_category_asset_registration_master_fragment_ID);
        // Category names come from a raw query filtered by CATEGORY=0 and the company id; the list
        // is kept in a field so the listener and onActivityCreated can map positions to names.
        lablesCategory = db.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID="+companyID);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, lablesCategory);
        // Drop down layout style - list view with radio button
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(dataAdapter1);
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
               // Position 0 ends with categoryId -1 written to SingletonClass at setCategoryId
               // below, and catID and browseClick are left unchanged.
               if(position==0){
                    categoryId=-1;
                    SingletonClass.getInstance().setCategoryId(0);
                }
                else{
                    // Resolves the chosen name to its CATEGORYID within the company; a value
                    // different from catID means the category really changed, so browseClick is
                    // cleared and categoryCheck runs the full reset.
                    categoryId=db.populateID("SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='"+companyID+"' AND CATEGORYNM="+DatabaseUtils.sqlEscapeString(lablesCategory.get(position)));
                    System.out.println("categoryId::"+categoryId);
                   if(catID!=categoryId){
                        browseClick = false;
                    }
                    catID=categoryId;
                }
                SingletonClass.getInstance().setCategoryId(categoryId);
                // Without a browse in progress categoryCheck applies the full reset; after a
                // browse only a pending categoryChange flag is handled, toggling the buttons and
                // clearing the flag. Example: categoryId 2 with browseClick and categoryChange
                // both true disables sub-group browse, enables group browse and leaves the labels
                // alone.
                if(!browseClick) {
                    categoryCheck();
                }else if(AssetRegistrationActivityLIVE.categoryChange){
                    if(categoryId == 1){
                        btnGroupBrows.setEnabled(false);
                        btnSubGroupBrows.setEnabled(false);
                    }else if(categoryId == 2){
                        btnSubGroupBrows.setEnabled(false);
                        btnGroupBrows.setEnabled(true);
                    }
                    AssetRegistrationActivityLIVE.categoryChange = false;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        spBatchlot=(Spinner)rootView.findViewById(R.id.sp_batch_lot_asset_registration_master_fragment_ID);
        lablesBatchLot = db.populateBatchLotNo(companyID,"batchlotno");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, lablesBatchLot);
        // Drop down layout style - list view with radio button
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBatchlot.setAdapter(dataAdapter2);
        spBatchlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 stores batch id 0; other positions resolve BATCHID by name within the
                // company. The manufacturer, vendor and document listeners below follow the same
                // pattern with their own tables.
                if(position==0){
                    batchId=0;
                }
                else{
                    batchId=db.populateID("SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='"+companyID+"' AND BATCHNM="+DatabaseUtils.sqlEscapeString(lablesBatchLot.get(position)));
                    System.out.println("batchId::"+batchId);
                }
                SingletonClass.getInstance().setBatchId(batchId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        new AssetRegistrationActivityLIVE();


        spRack = (Spinner)rootView.findViewById(R.id.sp_rack_name_asset_registration_master_fragment_ID);
        spManufacturer=(Spinner)rootView.findViewById(R.id.sp_manufacturer_asset_registration_master_fragment_ID);
        // Manufacturer and vendor lists both come from populateCategory, told apart only by the
        // table name passed with the company id.
        lablesManufacturer = db.populateCategory(companyID,"manufacture");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, lablesManufacturer);
        // Drop down layout style - list view with radio button
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spManufacturer.setAdapter(dataAdapter3);
        spManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position==0){
                    manufacturerId=0;
                }
                else{
                    manufacturerId=db.populateID("SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='"+companyID+"' AND MANUFACTURENM="+DatabaseUtils.sqlEscapeString(lablesManufacturer.get(position)));
                    System.out.println("manufacturerId::"+manufacturerId);
                }
                SingletonClass.getInstance().setManufacturerId(manufacturerId) ;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        spVendor=(Spinner)rootView.findViewById(R.id.sp_vendor_asset_registration_master_fragment_ID);
        lablesVendor =  db.populateCategory(companyID,"Vendor");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, lablesVendor);
        // Drop down layout style - list view with radio button
        dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spVendor.setAdapter(dataAdapter4);
        spVendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position==0){
                    vendorId=0;
                }
                else{
                    vendorId=db.populateID("SELECT VENDORID FROM VENDOR WHERE COMPANYID='"+companyID+"' AND VENDORNM="+DatabaseUtils.sqlEscapeString(lablesVendor.get(position)));
                    System.out.println("vendorId::"+vendorId);
                }
                SingletonClass.getInstance().setVendorId(vendorId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        spDocRef=(Spinner)rootView.findViewById(R.id.sp_doc_ref_asset_registration_master_fragment_ID);
        lablesDocRef = db.populateDocRefNo(companyID,"docrefno",0);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, lablesDocRef);
        // Drop down layout style - list view with radio button
        dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDocRef.setAdapter(dataAdapter5);
        spDocRef.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position==0){
                    docrefNoId=0;
                }
                else{
                    // Reads the DOCREFNO column for the chosen DOCREFNAME, so the id passed to
                    // setDocrefNoId is that column's value.
                    docrefNoId=db.populateID("SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='"+companyID+"' AND DOCREFNAME="+DatabaseUtils.sqlEscapeString(lablesDocRef.get(position)));
                    System.out.println("docrefNoId::"+docrefNoId);
                }
                SingletonClass.getInstance().setDocrefNoId(docrefNoId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        spCompany=(Spinner)rootView.findViewById(R.id.sp_company_asset_registration_master_fragment_ID);
        final List<String> lablesCompany = db.getAllCompanyLabels();
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, lablesCompany);
        // Drop down layout style - list view with radio button
        dataAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCompany.setAdapter(dataAdapter6);
        spCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Unlike the other spinners, position 0 is not special here: the company name at
                // any position, the first included, is stored as text and no id is looked up.
                SingletonClass.getInstance().setCompanyName(lablesCompany.get(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        txtReleaseTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null EPC does nothing, the text 0 shows the no-tag toast, and any other EPC
                // asks for confirmation before releaseTag runs; on API 21 and later the dialog
                // uses the Material alert theme.
                if(SingletonClass.getInstance().getEpcCode() != null) {
                   if(!SingletonClass.getInstance().getEpcCode().equals("0")){
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                    }
                    builder.setTitle("Release Tag?")
                            .setMessage("Are you sure want to release tag?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    releaseTag();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {}
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }else{
                    Toast.makeText(getActivity(),"No Tag to release",Toast.LENGTH_LONG).show();
                } }}
        });

        btnSubGroupBrows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the list screen with catagoryID 2 and the stored group master as assetId;
               // setting CATOGORY_STATUS to 2 makes the next onResume fetch the group of the
               // picked sub-group.
               Intent i = new Intent(getContext() , Group_SubGroupAssetList.class);
               i.putExtra("catagoryID","2");
               i.putExtra("assetId",SingletonClass.getInstance().getGroupMaster());
               getActivity().startActivityForResult(i,REQUEST_CODE);
                CATOGORY_STATUS = "2";
            }
        });
        
        btnGroupBrows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen with catagoryID 1 and no assetId extra; CATOGORY_STATUS 1
                // keeps onResume from running the group lookup.
                Intent g = new Intent(getContext() , Group_SubGroupAssetList.class);
                g.putExtra("catagoryID","1");
                getActivity().startActivityForResult(g,REQUEST_CODE);
                CATOGORY_STATUS = "1";
            }
        });

        hierachy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hierarchy icon sends the break request at once, with no confirmation dialog.
                hierachyBreak();
            }
        });

        lablesRack = new ArrayList<String>();
        spRack = (Spinner)rootView.findViewById(R.id.sp_rack_name_asset_registration_master_fragment_ID);

        // Rack names for the company replace the empty list; rackDataAdapter is kept in a field so
        // getRcklist can later swap in the server's list.
        lablesRack = db.populateCategory1(companyID,"RACK_MASTER", "RACK");
        rackDataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, lablesRack);

        rackDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRack.setAdapter(rackDataAdapter);
        spRack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 clears the rack id but leaves the column-shelf spinner and its last
                // list untouched; any other rack resolves RACK_ID by name alone, with no company
                // condition, then loads its distinct cell names, shows the cell spinner and
                // rebuilds it.
                if(position==0){
                    reackID=0;
                }
                else{
                    reackID=db.populateID("SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME="+DatabaseUtils.sqlEscapeString(lablesRack.get(position)));
                    System.out.println("reackID::"+reackID);
                    labelsColoumnShelf = db.populateLables("SELECT DISTINCT CELL_NAME FROM RACK_SLAVE WHERE RACK_ID =" + reackID);
                    spColoumnShelf.setVisibility(View.VISIBLE);
                    displayColoumnShelf(db);
                }
               // The rack id is stored as a string, "0" when no rack is chosen.
               SingletonClass.getInstance().setRackid(String.valueOf(reackID));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    /**
     * Posts the stored asset id to release its tag. The URL is the scheme from WEB_PROTOCOL (0
     * gives https, 1 gives http, any other value none), the stored IP, a colon, WEB_SERVER_PORT or
     * 8080 when none is stored, then the EdgeWizard operation path.
     */
    private void releaseTag() {
        try {
            // Every exit without a request shows a toast: no network, or no server IP, since
            // isNotEmpty is false for both null and empty strings.
            if (UtilityMethods.checkNetworkConnection(getActivity())) {
                final ProgressDialog releaseTagPD = new ProgressDialog(getActivity());
                String ip = PreferenceConnector.readString(getActivity(), "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(getActivity(), "WEB_SERVER_PORT", 8080);

                int protocol = PreferenceConnector.readInteger(getContext(), "WEB_PROTOCOL", 0);
                String http = "";
                if (protocol == 0) {
                    http = "https://";
                } else if (protocol == 1) {
                    http = "http://";
                }
                if (StringUtils.isNotEmpty(ip)) {
                    String URL = http + ip + ":" + port + "/EdgeWizard/op0015.28";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonBody = new JSONObject();

                    // The body carries the stored asset id and a fixed company id string of 1.
                    jsonBody.put("assetId", SingletonClass.getInstance().getAssetId());
                    jsonBody.put("companyId", "1");

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37", response.toString());

                                    try {

                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        // Success is read from resMsg; only res0000, in any case,
                                        // shows the success toast and finishes the hosting
                                        // activity. A response without resMsg throws
                                        // JSONException, which is printed, and the dismiss call is
                                        // skipped.
                                        String resCODE = jsonObject.getString("resMsg");
                                        if (resCODE.equalsIgnoreCase("res0000")) {
                                            Toast.makeText(getActivity(), "Tag Released Successfully!", Toast.LENGTH_LONG).show();
                                            getActivity().finish();
                                        }
                                        releaseTagPD.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error toast needs an attached activity, so it is skipped when
                            // the fragment has been detached before the error arrives.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Unable to release tag", Toast.LENGTH_SHORT).show();
                            }
                            releaseTagPD.dismiss();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }

                    };
                    // 10-second initial timeout with one retry; Volley grows the timeout by itself
                    // times the 1.0 multiplier, so the retry waits up to 20 seconds.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    // Tagging with the fragment lets RequestQueue.cancelAll(this) drop the
                    // request, and disabling the cache makes each call reach the server.
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);


                } else
                    Toast.makeText(getActivity(), "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();


            } else
                Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Applies a category choice to the group and sub-group area. With the activity's
     * categoryChange flag clear it resets stored group ids and sets labels and buttons per
     * category; with it set it only toggles the buttons for categories 1 and 2 and then clears the
     * flag.
     */
    private void categoryCheck(){
       if(!AssetRegistrationActivityLIVE.categoryChange){
        // Category 1: the asset's own name becomes the group label and both browse buttons are
        // disabled; stored group and sub-group ids are zeroed while the stored names are kept.
        if(categoryId == 1) {
            tvgroup.setText(SingletonClass.getInstance().getAssetName());
            tvsubGrp.setText("");
            SingletonClass.getInstance().setCategoryType(categoryId);
            btnGroupBrows.setEnabled(false);
            btnSubGroupBrows.setEnabled(false);
            SingletonClass.getInstance().setGroupMaster(0);
            SingletonClass.getInstance().setSubGroupMaster(0);
        }else if(categoryId == 2){
            tvsubGrp.setText(SingletonClass.getInstance().getAssetName());
            tvgroup.setText("");
            SingletonClass.getInstance().setCategoryType(categoryId);
            SingletonClass.getInstance().setGroupMaster(0);
            SingletonClass.getInstance().setSubGroupMaster(0);
            btnSubGroupBrows.setEnabled(false);
            btnGroupBrows.setEnabled(true);
            SingletonClass.getInstance().setGroupMasterNm("");
            SingletonClass.getInstance().setSubGroupMasterNm("");
        }else if(categoryId == 0){
            tvgroup.setText("");
            tvsubGrp.setText("");
            SingletonClass.getInstance().setCategoryType(0);
            SingletonClass.getInstance().setGroupMaster(0);
            SingletonClass.getInstance().setSubGroupMaster(0);
            btnSubGroupBrows.setEnabled(true);
            btnGroupBrows.setEnabled(true);
            SingletonClass.getInstance().setGroupMasterNm("");
            SingletonClass.getInstance().setSubGroupMasterNm("");
        }else{
            tvgroup.setText("");
            tvsubGrp.setText("");
            SingletonClass.getInstance().setCategoryType(0);
            SingletonClass.getInstance().setGroupMaster(0);
            SingletonClass.getInstance().setSubGroupMaster(0);
            btnSubGroupBrows.setEnabled(true);
            btnGroupBrows.setEnabled(true);
        }
    }else {
           if(categoryId == 1){
               btnGroupBrows.setEnabled(false);
               btnSubGroupBrows.setEnabled(false);
        }else if(categoryId == 2){
               btnSubGroupBrows.setEnabled(false);
               btnGroupBrows.setEnabled(true);
        }
        AssetRegistrationActivityLIVE.categoryChange = false;
        }

    }

    /**
     * Rebuilds the column-shelf spinner from labelsColoumnShelf, which the rack listener fills
     * just before the call; the db argument is captured by the new listener for cell-id lookups.
     */
    private void displayColoumnShelf(DBHelper db){
        // Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, labelsColoumnShelf);
        // Drop down layout style - list view with radio button
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spColoumnShelf.setAdapter(adapter);

        // Keeps the previous cell selected when the new rack's list holds exactly the same name;
        // when it does not, getPosition yields -1.
        if((columnSlave != null) && (!adapter.isEmpty())) {
            int index = getIndexFromAdapter(adapter, columnSlave);
            spColoumnShelf.setSelection(index);
        }

        spColoumnShelf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // columnSlave is updated before the position test, so even the first entry becomes
                // the remembered name.
                columnSlave = labelsColoumnShelf.get(position);
                // Position 0 stores cell id 0; when an asset id is stored it then selects the
                // entry equal to slavNM ignoring case, and that selection comes back through this
                // listener with a non-zero position to look the real id up.
                if(position==0){
                    slaveID=0;
                    if(SingletonClass.getInstance().getAssetId() != null ) {
                        for (int i = 0; i < labelsColoumnShelf.size(); i++) {
                            if ((slavNM != null) && (!slavNM.isEmpty()) && (slavNM.equalsIgnoreCase(labelsColoumnShelf.get(i)))) {
                                spColoumnShelf.setSelection(i);
                            }
                        }
                    }
                }
                else{
                    // The cell name is resolved within the chosen rack through reackID, matching
                    // how the list was loaded per rack.
                    slaveID=db.populateID("SELECT SLAVE_ID FROM RACK_SLAVE WHERE RACK_ID="+reackID+" AND CELL_NAME="+DatabaseUtils.sqlEscapeString(labelsColoumnShelf.get(position)));
                    System.out.println("slaveID::"+slaveID);
                }
                // Every callback writes the cell id as a string, including "0" on the first-entry
                // path before any reselection arrives.
                SingletonClass.getInstance().setCellid(String.valueOf(slaveID));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    /**
     * Fetches rack names with an empty POST body and rebuilds the rack spinner as --SELECT--
     * followed by each rackName, so position 0 keeps its no-rack meaning; the rack listener still
     * resolves ids through the local RACK_MASTER table.
     */
    private void getRcklist(){
        try{
            if(UtilityMethods.checkNetworkConnection(getActivity())){
                final ProgressDialog EditDivisionPD = new ProgressDialog(getActivity());
                String ip = PreferenceConnector.readString(getActivity(), "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(getActivity(), "WEB_SERVER_PORT", 8080);

                int protocol = PreferenceConnector.readInteger(getContext(), "WEB_PROTOCOL", 0);
                String http = "";
                if(protocol == 0){
                    http = "https://";
                }else if(protocol == 1){
                    http = "http://";
                }
                if (StringUtils.isNotEmpty(ip)) {
                    String URL = http + ip + ":" + port + "/EdgeWizard/op0017.37";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try{
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        jsonArray = jsonObject.getJSONArray("resData");

                                        lablesRack = new ArrayList<String>();
                                        lablesRack.add("--SELECT--");

                                        for(int i = 0; i < jsonArray.length(); i++){
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            String rackName = jsonObject1.getString("rackName");
                                            lablesRack.add(rackName);
                                        }
                                        rackDataAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, lablesRack);
                                        rackDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spRack.setAdapter(rackDataAdapter);


                                        EditDivisionPD.dismiss();

                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        // A failed request leaves the current rack list in place and shows
                        // nothing.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }

                    };
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);

                }else
                    Toast.makeText(getActivity(),"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
            }else
                Toast.makeText(getActivity(), "Network not available",Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Same request flow against another operation; besides rebuilding the rack spinner it resets
     * labelsColoumnShelf to a lone --SELECT-- entry and shows a toast for each rack name.
     */
    private void getRackList(){
        try{
            if(UtilityMethods.checkNetworkConnection(getContext())){
                final ProgressDialog EditDivisionPD = new ProgressDialog(getContext());
                String ip = PreferenceConnector.readString(getContext(), "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(getContext(), "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(getContext(), "WEB_PROTOCOL", 0);
                String http = "";
                if(protocol == 0){
                    http = "https://";
                }else if(protocol == 1){
                    http = "http://";
                }
                if (StringUtils.isNotEmpty(ip)) {
                    String URL = http + ip + ":" + port + "/EdgeWizard/op0015.1";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try{
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        jsonArray = jsonObject.getJSONArray("resData");

                                        lablesRack = new ArrayList<String>();
                                        lablesRack.add("--SELECT--");
                                        labelsColoumnShelf = new ArrayList<String>();
                                        labelsColoumnShelf.add("--SELECT--");

                                        for(int i = 0; i < jsonArray.length(); i++){
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            String rackName = jsonObject1.getString("rackName");
                                            // columnName and rackSlave are read with their values
                                            // discarded, yet getString and getJSONArray still
                                            // throw JSONException when a key is missing, which
                                            // aborts the loop before the adapter is replaced.
                                            jsonObject1.getString("columnName");
                                            lablesRack.add(rackName);
                                            jsonObject1.getJSONArray("rackSlave");
                                            Toast.makeText(getContext(), rackName, Toast.LENGTH_LONG).show();
                                        }

                                        // The adapter is local, so rackDataAdapter keeps pointing
                                        // at the earlier list.
                                        ArrayAdapter<String> dataAdapterRack = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, lablesRack);
                                        dataAdapterRack.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spRack.setAdapter(dataAdapterRack);

                                        EditDivisionPD.dismiss();

                                    }catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }

                    };
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);

                }else
                    Toast.makeText(getContext(),"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
            }else
                Toast.makeText(getContext(), "Network not available",Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Posts the stored asset id and category id with company id 1 to the server's hierarchy
     * operation; the outcome only produces a toast, and no local state or label changes.
     */
    private void hierachyBreak(){
        try{
            if(UtilityMethods.checkNetworkConnection(getContext())){
                new ProgressDialog(getContext());
                String ip = PreferenceConnector.readString(getContext(), "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(getContext(), "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(getContext(), "WEB_PROTOCOL", 0);
                String http = "";
                if(protocol == 0){
                    http = "https://";
                }else if(protocol == 1){
                    http = "http://";
                }
                if (StringUtils.isNotEmpty(ip)) {
                    String URL = http + ip + ":" + port + "/EdgeWizard/op0015.59";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("assetId", SingletonClass.getInstance().getAssetId());
                    jsonBody.put("categoryId", SingletonClass.getInstance().getCategoryId());
                    jsonBody.put("companyId", "1");

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37", response.toString());

                                    try {
                                        JSONObject object = new JSONObject(response.toString());
                                        // This response is checked through resCode, whereas
                                        // releaseTag reads resMsg; a missing key is caught and
                                        // printed with no toast.
                                        String resCode = object.getString("resCode");
                                        if(resCode.equalsIgnoreCase("res0000")){
                                            Toast.makeText(getActivity(), "Hirerachy Breaked Successfully", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Unable to break hierarchy", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }

                    };
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
                }else
                    Toast.makeText(getContext(),"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
            }else
                Toast.makeText(getContext(), "Network not available",Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the asset with the given id and, from resData's object entries, takes
     * groupMaster as the group label and groupMasterType as the stored group master id; onResume
     * calls it with the stored sub-group master after a sub-group browse.
     */
    private void getAssetIDForGroupMaster(int assetId) {
        try {
            if (UtilityMethods.checkNetworkConnection(getContext())) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(getContext());
                String ip = PreferenceConnector.readString(getContext(), "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(getContext(), "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(getContext(), "WEB_PROTOCOL", 0);
                String http = "";
                if (protocol == 0) {
                    http = "https://";
                } else if (protocol == 1) {
                    http = "http://";
                }
                if (StringUtils.isNotEmpty(ip)) {
                    String URL = http + ip + ":" + port + "/EdgeWizard/op0015.1";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("assetId", assetId);
                    jsonBody.put("companyId", "1");

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37", response.toString());
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        jsonArray = jsonObject.getJSONArray("resData");
                                        // When several objects carry a non-empty groupMaster, the
                                        // last one decides both the label and the stored id.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // resData also holds the asset's own fields as an array
                                            // (see AssetListActivityClass); only the object names the group.
                                            if (!(jsonArray.get(i) instanceof JSONObject)) continue;
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                            // getString throws JSONException when either key is
                                            // missing, ending the loop before the dismiss call.
                                            String groupMaster = jsonObject1.getString("groupMaster");
                                            String groupMasterType = jsonObject1.getString("groupMasterType");

                                            if (groupMaster != null && !groupMaster.equalsIgnoreCase("null") && !groupMaster.isEmpty()) {
                                                tvgroup.setText(groupMaster);
                                                // groupMasterType must parse as an integer; the
                                                // stored value becomes the assetId extra the next
                                                // time sub-group browse opens.
                                                SingletonClass.getInstance().setGroupMaster(Integer.parseInt(groupMasterType));
                                            }
                                        }
                                        EditDivisionPD.dismiss();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Unable to load group", Toast.LENGTH_SHORT).show();
                            }
                            EditDivisionPD.dismiss();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }

                    };
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);

                } else
                    Toast.makeText(getContext(), "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // Category 2 shows the stored group name and the asset name, with button states matching
        // categoryCheck's category 2 case, and sets browseClick so the next category callback
        // keeps these labels.
        if(categoryId == 2) {
            tvgroup.setText(SingletonClass.getInstance().getGroupMasterNm());
            tvsubGrp.setText(SingletonClass.getInstance().getAssetName());
            SingletonClass.getInstance().setCategoryType(categoryId);
            browseClick = true;
            btnSubGroupBrows.setEnabled(false);
            btnGroupBrows.setEnabled(true);
        }else if(categoryId == 1){
            tvgroup.setText(SingletonClass.getInstance().getAssetName());
        }else if(categoryId == 0){
            String m = SingletonClass.getInstance().getGroupMasterNm();
            System.out.println(m);
            tvgroup.setText(SingletonClass.getInstance().getGroupMasterNm());
            tvsubGrp.setText(SingletonClass.getInstance().getSubGroupMasterNm());
            browseClick = true;
            // After a sub-group browse the group of the stored sub-group master is fetched from
            // the server to fill the group label and group master id.
            if(CATOGORY_STATUS.equalsIgnoreCase("2")) {
                getAssetIDForGroupMaster(SingletonClass.getInstance().getSubGroupMaster());
            }
        }else{
            tvgroup.setText(SingletonClass.getInstance().getGroupMasterNm());
            tvsubGrp.setText(SingletonClass.getInstance().getSubGroupMasterNm());
            browseClick = true;
            if(CATOGORY_STATUS.equalsIgnoreCase("2")) {
                getAssetIDForGroupMaster(SingletonClass.getInstance().getSubGroupMaster());
            }
        }
    }

    @Override
    public void onSingleRead(String epcCode) {
        // The EPC becomes the asset name text, which the TextWatcher copies to SingletonClass;
        // resetSavedReaderId then pairs with the backup and set done by the tableRow17 click.
        edtAssetName.setText(epcCode);
        ((AssetRegistrationActivityLIVE)getActivity()).resetSavedReaderId();
    }

}
