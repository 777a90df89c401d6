/*
 * Builds the master-data page of asset registration and mirrors what the user enters into
 * SingletonClass for the rest of the flow. onCreateView inflates the form, sets its captions from
 * LabelProperties and fills six spinners from DBHelper, scoped to the company id stored in
 * preferences. Text watchers and selection listeners then push each edit or choice into the
 * singleton, turning chosen labels back into ids with a second query. Tapping a table row asks the
 * host AssetRegistrationMainActivityy to start a single tag read, and onSingleRead puts the tag
 * into the asset name field. Both paths cast the host activity to that class.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.ats.multiread.ReadTagListener;

import java.util.List;

/**
 * Implements ReadTagListener so the host activity can hand the result of a single tag read to
 * onSingleRead.
 */
public class MasterFragment extends Fragment implements ReadTagListener {
    /**
     * Starts at -1 and goes back to -1 when the first category entry is chosen, whereas the other
     * ids use 0 for that case.
     */
    int categoryId = -1;
    int batchId;
    int manufacturerId;
    int vendorId;
    int docrefNoId;
    /**
     * Read once per onCreateView and used to filter every lookup query below, so all choices are
     * limited to one company.
     */
    int companyID;
    EditText edtAssetName, et_PSR;
    Spinner spCategory, spBatchlot, spManufacturer, spVendor, spDocRef, spCompany;

    TextView tvAssetName, tvCategory, tvBatchLot, tvManufacturer, tvVendor, tvDocRef, tvCompany;
    TableRow tableRow17;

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
        View view = inflater.inflate(R.layout.asset_registration_master_fragment, container, false);
        // Declared final so every selection listener can query the same helper each time the
        // selection changes.
        final DBHelper db = new DBHelper(getActivity());
        // With no stored value this is -1, and every query below then filters on COMPANYID -1.
        companyID = PreferenceConnector.readInteger(getActivity(), "COMPANY_ID", -1);

        tvAssetName = view.findViewById(R.id.tv_asset_name_asset_registration_master_fragment_ID);
        tvCategory = view.findViewById(R.id.tv_category_asset_registration_master_fragment_ID);
        tvBatchLot = view.findViewById(R.id.tv_batch_lot_asset_registration_master_fragment_ID);
        tvManufacturer = view.findViewById(R.id.tv_manufacturer_asset_registration_master_fragment_ID);
        tvVendor = view.findViewById(R.id.tv_vendor_asset_registration_master_fragment_ID);
        tvDocRef = view.findViewById(R.id.tv_doc_ref_asset_registration_master_fragment_ID);
        tvCompany = view.findViewById(R.id.tv_company_asset_registration_master_fragment_ID);
        tableRow17 = (TableRow) view.findViewById(R.id.tableRow17);
        tableRow17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved index is read at click time, so a change made after the view was built
                // is still honoured.
                int value = PreferenceConnector.readInteger(getActivity(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
                // AT 911 devices are checked first and always use reader id 13. Other devices
                // start a read only when the saved index is 8, and any other index makes the tap
                // do nothing. In both read paths the current reader id is backed up before it is
                // replaced, and onSingleRead calls resetSavedReaderId once the tag arrives.
                if (Build.MODEL.contains("AT 911") || Build.MODEL.contains("AT911N")) {
                    ((AssetRegistrationMainActivityy) getActivity()).backupSavedReaderId();
                    ((AssetRegistrationMainActivityy) getActivity()).setSavedReaderId(13);
                    ((AssetRegistrationMainActivityy) getActivity()).startSingleReadForFragment();
                } else if (value == 8) {
                    ((AssetRegistrationMainActivityy) getActivity()).backupSavedReaderId();
                    ((AssetRegistrationMainActivityy) getActivity()).setSavedReaderId(8);
                    ((AssetRegistrationMainActivityy) getActivity()).startSingleReadForFragment();
                }
            }


        });

        // If one label lookup throws, the exception is printed and the labels after it keep their
        // layout text, because the remaining setText calls are skipped.
        try {
            // The caption is built from two labels joined by a space, for example ASSET plus NAME.
            tvAssetName.setText(LabelProperties.getName("ASSET") + " " + LabelProperties.getName("NAME"));
            tvCategory.setText(LabelProperties.getName("CATEGORY"));
            tvBatchLot.setText(LabelProperties.getName("BATCHLOTNO"));
            tvManufacturer.setText(LabelProperties.getName("MANUFACTURER"));
            tvVendor.setText(LabelProperties.getName("VENDOR"));
            tvDocRef.setText(LabelProperties.getName("DOCREFNO"));
            tvCompany.setText(LabelProperties.getName("COMPANY"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        edtAssetName = view.findViewById(R.id.edt_asset_name_asset_registration_master_fragment_ID);
        edtAssetName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Reads the whole field, not just the changed range, and trims it, so the singleton
            // always holds the latest full asset name.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SingletonClass.getInstance().setAssetName(edtAssetName.getText().toString().trim());
            }
        });
        et_PSR = view.findViewById(R.id.et_PSR);
        et_PSR.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the asset name: the trimmed full serial text replaces the stored
                // value on every keystroke.
                SingletonClass.getInstance().setSerialNo(et_PSR.getText().toString().trim());
            }
        });

        spCategory = view.findViewById(R.id.sp_category_asset_registration_master_fragment_ID);
        // Lists only rows whose CATEGORY column is 0. Here companyID is inserted unquoted, while
        // the id lookups below put it in quotes.
        final List<String> lablesCategory = db.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=" + 0 + " AND COMPANYID=" + companyID);
        ArrayAdapter<String> dataAdapterCategory = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, lablesCategory);
        dataAdapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(dataAdapterCategory);
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 0 counts as no choice. setCategoryId(0) runs first, but the call after
                // the branch stores categoryId, so the singleton ends with -1, not 0.
                if (arg2 == 0) {
                    categoryId = -1;
                    SingletonClass.getInstance().setCategoryId(0);
                } else {
                    // Maps the chosen label back to its id by name. The label goes through
                    // escapeSql so an apostrophe cannot end the SQL literal early.
                    categoryId = db.populateID("SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='" + companyID + "' AND CATEGORYNM='" + escapeSql(lablesCategory.get(arg2)) + "'");
                    System.out.println("categoryId::" + categoryId);
                }
                SingletonClass.getInstance().setCategoryId(categoryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spBatchlot = view.findViewById(R.id.sp_batch_lot_asset_registration_master_fragment_ID);
        // Position 0 of this list is treated as no choice, which gives batch id 0. Every other
        // position is resolved by name through BATCHLOTNO.
        final List<String> lablesBatchLot = db.populateBatchLotNo(companyID, "batchlotno");
        ArrayAdapter<String> dataAdapterBatchLot = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, lablesBatchLot);
        dataAdapterBatchLot.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBatchlot.setAdapter(dataAdapterBatchLot);
        spBatchlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 == 0) {
                    batchId = 0;
                } else {
                    // The id is looked up again on every selection change. Nothing is cached, so
                    // each change costs one query.
                    batchId = db.populateID("SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='" + companyID + "' AND BATCHNM='" + escapeSql(lablesBatchLot.get(arg2)) + "'");
                    System.out.println("batchId::" + batchId);
                }
                SingletonClass.getInstance().setBatchId(batchId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spManufacturer = view.findViewById(R.id.sp_manufacturer_asset_registration_master_fragment_ID);
        // The same helper used for vendors is called here with the manufacture table name.
        // Position 0 gives manufacturer id 0.
        final List<String> lablesManufacturer = db.populateCategory(companyID, "manufacture");
        ArrayAdapter<String> dataAdapterManufacturer = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, lablesManufacturer);
        dataAdapterManufacturer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spManufacturer.setAdapter(dataAdapterManufacturer);
        spManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 == 0) {
                    manufacturerId = 0;
                } else {
                    manufacturerId = db.populateID("SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='" + companyID + "' AND MANUFACTURENM='" + escapeSql(lablesManufacturer.get(arg2)) + "'");
                    System.out.println("manufacturerId::" + manufacturerId);
                }
                SingletonClass.getInstance().setManufacturerId(manufacturerId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spVendor = view.findViewById(R.id.sp_vendor_asset_registration_master_fragment_ID);
        // Vendor labels come from populateCategory with the Vendor table name. Position 0 gives
        // vendor id 0.
        final List<String> lablesVendor = db.populateCategory(companyID, "Vendor");
        ArrayAdapter<String> dataAdapterVendor = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, lablesVendor);
        dataAdapterVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spVendor.setAdapter(dataAdapterVendor);
        spVendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 == 0) {
                    vendorId = 0;
                } else {
                    vendorId = db.populateID("SELECT VENDORID FROM VENDOR WHERE COMPANYID='" + companyID + "' AND VENDORNM='" + escapeSql(lablesVendor.get(arg2)) + "'");
                    System.out.println("vendorId::" + vendorId);
                }
                SingletonClass.getInstance().setVendorId(vendorId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spDocRef = view.findViewById(R.id.sp_doc_ref_asset_registration_master_fragment_ID);
        // The list is filtered by the extra 0 argument passed to populateDocRefNo. Position 0
        // gives a doc ref id of 0.
        final List<String> lablesDocRef = db.populateDocRefNo(companyID, "docrefno", 0);
        ArrayAdapter<String> dataAdapterDocRef = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, lablesDocRef);
        dataAdapterDocRef.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDocRef.setAdapter(dataAdapterDocRef);
        spDocRef.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 == 0) {
                    docrefNoId = 0;
                } else {
                    // The DOCREFNO column is read as the id, looked up through the DOCREFNAME
                    // label.
                    docrefNoId = db.populateID("SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='" + companyID + "' AND DOCREFNAME='" + escapeSql(lablesDocRef.get(arg2)) + "'");
                    System.out.println("docrefNoId::" + docrefNoId);
                }
                SingletonClass.getInstance().setDocrefNoId(docrefNoId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spCompany = view.findViewById(R.id.sp_company_asset_registration_master_fragment_ID);
        // Companies are not filtered by companyID and are stored by name, not by id.
        final List<String> lablesCompany = db.getAllCompanyLabels();
        ArrayAdapter<String> dataAdapterCompany = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, lablesCompany);
        dataAdapterCompany.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCompany.setAdapter(dataAdapterCompany);
        spCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Unlike the other spinners, position 0 is not special here, so its label is
                // stored as the company name too.
                SingletonClass.getInstance().setCompanyName(lablesCompany.get(arg2));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return view;
    }

    // Doubles single quotes so a label can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        // Null passes through unchanged; for example Joe's becomes Joe''s, which SQL reads back as
        // Joe's.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onSingleRead(String tagData) {
        // setText fires the asset name watcher, so the singleton also receives the tag data. After
        // that the reader id that the row click replaced is restored.
        edtAssetName.setText(tagData);
        ((AssetRegistrationMainActivityy) getActivity()).resetSavedReaderId();
    }
}
