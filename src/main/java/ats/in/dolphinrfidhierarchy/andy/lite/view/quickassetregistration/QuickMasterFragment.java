/*
 * Builds the master-data tab of quick asset registration: six labelled dropdowns for category,
 * batch/lot, manufacturer, vendor, document reference and company, each filled from the local
 * database for the company id stored in preferences. All the work happens in onCreateView, which
 * sets the captions, loads each list, restores the earlier choice from the shared SingletonClass
 * by matching the stored name, and attaches a listener. Each listener writes the chosen name back
 * to the singleton, and for the first five also an id looked up by that name, so other screens
 * reading the singleton see the current choice.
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

import java.util.List;

/**
 * Keeps no saved state of its own; the singleton holds the choices, so they survive this
 * fragment's view being rebuilt.
 */
public class QuickMasterFragment extends Fragment {

    /**
     * Bound in onCreateView; each spinner shows the list loaded for it there.
     */
    Spinner spCategory,spBatchlot,spManufacturer,spVendor,spDocRef,spCompany;
    /**
     * Last id resolved by each listener; categoryId starts at -1 and the others at 0, and
     * companyID comes from preferences, not from a spinner.
     */
    int categoryId=-1,batchId,manufacturerId,vendorId,docrefNoId,companyID;
    /**
     * Captions whose text comes from LabelProperties rather than the layout.
     */
    TextView tvCategory,tvBatchLot,tvManufacturer,tvVendor,tvDocRef,tvCompany;


    /**
     * Only defers to the base class; all setup is in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    // Escapes single quotes so a label can be placed inside a quoted SQL literal
    private static String escapeSql(Object value) {
        // Doubling quotes keeps the literal closed, e.g. O'Brien becomes O''Brien; a null value is
        // passed through String.valueOf and becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.quick_asset_registration_master_fragment, container, false);
        // Declared final so the anonymous listeners below can keep querying it after this method
        // returns.
        final DBHelper db = new DBHelper(getActivity());
        // If no company id was saved, -1 is used and every query below filters on COMPANYID -1.
        companyID = PreferenceConnector.readInteger(getActivity(), "COMPANY_ID", -1);

        tvCategory = (TextView) view.findViewById(R.id.tv_category_asset_registration_master_fragment_ID);
        tvBatchLot = (TextView) view.findViewById(R.id.tv_batch_lot_asset_registration_master_fragment_ID);
        tvManufacturer = (TextView) view.findViewById(R.id.tv_manufacturer_asset_registration_master_fragment_ID);
        tvVendor = (TextView) view.findViewById(R.id.tv_vendor_asset_registration_master_fragment_ID);
        tvDocRef = (TextView) view.findViewById(R.id.tv_doc_ref_asset_registration_master_fragment_ID);
        tvCompany = (TextView) view.findViewById(R.id.tv_company_asset_registration_master_fragment_ID);
        // One exception stops the remaining captions from being set, and those keep their layout
        // text; the error is only printed.
        try {
            tvCategory.setText(LabelProperties.getName("CATEGORY"));
            tvBatchLot.setText(LabelProperties.getName("BATCHLOTNO"));
            tvManufacturer.setText(LabelProperties.getName("MANUFACTURER"));
            tvVendor.setText(LabelProperties.getName("VENDOR"));
            tvDocRef.setText(LabelProperties.getName("DOCREFNO"));
            tvCompany.setText(LabelProperties.getName("COMPANY"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        spCategory = (Spinner) view.findViewById(R.id.sp_category_asset_registration_master_fragment_ID);
        // The list is final because each listener reads names back from it by position, so the
        // adapter and the list must stay the same object.
        final List lablesCategory = db.populateLables("SELECT CATEGORYNM" +
                " FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID=" + companyID);
        ArrayAdapter<String> sp_catry_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesCategory);
        sp_catry_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(sp_catry_adapter);
        // Restores the previous choice by name; a name missing from the list, or none stored,
        // gives -1 and falls back to the first entry.
        int spinnerPosition = lablesCategory.indexOf(SingletonClass.getInstance().getCategorynm());
        spCategory.setSelection(spinnerPosition==-1?0:spinnerPosition);
        // The listener is attached after setSelection, but a Spinner still reports its current
        // item once laid out, so the restored choice is written back to the singleton.
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("spCategory selected Lable::" + lablesCategory.get(position),
                        "selected  position::" + position);
                // The first entry is treated as no category: the singleton ends with id -1,
                // because the later setCategoryId call overwrites the 0 set here, and it also
                // keeps the first entry's text as the name.
                if(position==0){
                    categoryId=-1;
                    SingletonClass.getInstance().setCategoryId(0);
                }else {
                    // Resolves the id by matching the shown name within the current company, e.g.
                    // selecting A'B queries CATEGORYNM='A''B'.
                    categoryId = db.populateID("SELECT CATEGORYID FROM CATEGORY WHERE "
                            + "COMPANYID='" + companyID + "' AND CATEGORYNM='"
                            + escapeSql(lablesCategory.get(position)) + "'");
                    System.out.println("categoryId::" + categoryId);
                }
                // Both id and name are stored so that the name can restore the spinner and the id
                // can be used by other screens.
                SingletonClass.getInstance().setCategoryId(categoryId);
                SingletonClass.getInstance().setCategorynm((String) lablesCategory.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        spBatchlot = (Spinner) view.findViewById(R.id.sp_batch_lot_asset_registration_master_fragment_ID);
        // Unlike category, this list comes from a helper that takes the company id and a table
        // name rather than a raw query.
        final List lablesBatchLot = db.populateBatchLotNo(companyID,"batchlotno");
        ArrayAdapter<String> sp_batchLot_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesBatchLot);
        sp_batchLot_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBatchlot.setAdapter(sp_batchLot_adapter);
        int batchPosition = lablesBatchLot.indexOf(SingletonClass.getInstance().getBatchnm());
        spBatchlot.setSelection(batchPosition==-1?0:batchPosition);
        spBatchlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("spBatchlot selected Lable::" + lablesBatchLot.get(position),
                        "selected  position::" + position);
                // For batch/lot and the lists below it, the first entry maps to id 0 rather than
                // -1.
                if(position==0){
                    batchId = 0;
                }else {
                    // Same name-to-id lookup as category, against BATCHLOTNO and BATCHNM.
                    batchId = db.populateID("SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID"
                            + "='" + companyID + "' AND BATCHNM='"
                            + escapeSql(lablesBatchLot.get(position)) + "'");
                    System.out.println("batchId::" + batchId);
                }
                SingletonClass.getInstance().setBatchId(batchId);
                SingletonClass.getInstance().setBatchnm((String) lablesBatchLot.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spManufacturer = (Spinner) view.findViewById(R.id.sp_manufacturer_asset_registration_master_fragment_ID);
        // The same populateCategory helper serves manufacturers and, below, vendors; only the
        // table name argument differs.
        final List lablesManufacturer = db.populateCategory(companyID,"manufacture");
        ArrayAdapter<String> sp_manufacturer_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesManufacturer);
        sp_manufacturer_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spManufacturer.setAdapter(sp_manufacturer_adapter);
        int manufacturerPosition = lablesManufacturer.indexOf(SingletonClass.getInstance().getManufacturernm());
        spManufacturer.setSelection(manufacturerPosition==-1?0:manufacturerPosition);
        spManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("spManufacturer selected Lable::" + lablesManufacturer.get(position),
                        "selected  position::" + position);
                if(position==0){
                    manufacturerId = 0;
                }else{
                    // Looks up MANUFACTUREID by MANUFACTURENM within the current company.
                    manufacturerId = db.populateID("SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID" +
                            "='" + companyID + "' AND MANUFACTURENM='"
                            + escapeSql(lablesManufacturer.get(position)) + "'");
                    System.out.println("manufacturerId::" + manufacturerId);
                }
                SingletonClass.getInstance().setManufacturerId(manufacturerId);
                SingletonClass.getInstance().setManufacturernm((String) lablesManufacturer.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        spVendor = (Spinner) view.findViewById(R.id.sp_vendor_asset_registration_master_fragment_ID);
        // Loaded with populateCategory and the name "Vendor", then restored by the stored vendor
        // name as above.
        final List lablesVendor = db.populateCategory(companyID, "Vendor");
        ArrayAdapter<String> sp_vendor_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesVendor);
        sp_vendor_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spVendor.setAdapter(sp_vendor_adapter);
        int vendorPosition = lablesVendor.indexOf(SingletonClass.getInstance().getVendornm());
        spVendor.setSelection(vendorPosition==-1?0:vendorPosition);
        spVendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("spVendor selected Lable::" + lablesVendor.get(position),
                        "selected  position::" + position);
                if(position==0){
                    vendorId = 0;
                }else {
                    // Looks up VENDORID by VENDORNM within the current company.
                    vendorId = db.populateID("SELECT VENDORID FROM VENDOR WHERE COMPANYID" +
                            "='" + companyID + "' AND VENDORNM='" + escapeSql(lablesVendor.get(position)) + "'");
                    System.out.println("vendorId::" + vendorId);
                }
                SingletonClass.getInstance().setVendorId(vendorId);
                SingletonClass.getInstance().setVendornm((String) lablesVendor.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        spDocRef = (Spinner) view.findViewById(R.id.sp_doc_ref_asset_registration_master_fragment_ID);
        // The extra 0 argument is passed through to populateDocRefNo unchanged.
        final List lablesDocRef = db.populateDocRefNo(companyID,"docrefno",0);
        ArrayAdapter<String> sp_docRef_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesDocRef);
        sp_docRef_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDocRef.setAdapter(sp_docRef_adapter);
        int docLabelPosition = lablesDocRef.indexOf(SingletonClass.getInstance().getDocrefnm());
        spDocRef.setSelection(docLabelPosition==-1?0:docLabelPosition);
        spDocRef.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("spDocRef selected Lable::" + lablesDocRef.get(position),
                        "selected  position::" + position);
                if(position==0){
                    docrefNoId = 0;
                }else {
                    // The id here is read from the DOCREFNO column and matched on DOCREFNAME.
                    docrefNoId = db.populateID("SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID"
                            + "='" + companyID + "' AND DOCREFNAME='"+escapeSql(lablesDocRef.get(position))+ "'");
                    System.out.println("docrefNoId::" + docrefNoId);
                }
                SingletonClass.getInstance().setDocrefNoId(docrefNoId);
                SingletonClass.getInstance().setDocrefnm((String) lablesDocRef.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Lists every company from getAllCompanyLabels, not filtered by companyID.
        spCompany = (Spinner) view.findViewById(R.id.sp_company_asset_registration_master_fragment_ID);
        final List lablesCompany = db.getAllCompanyLabels();
        ArrayAdapter<String> sp_company_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lablesCompany);
        sp_company_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // No earlier choice is restored here, so this spinner opens on its first entry each time
        // the view is built.
        spCompany.setAdapter(sp_company_adapter);
        spCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("spCompany selected Lable::" + lablesCompany.get(position),
                        "selected  position::" + position);
                // Only the company name reaches the singleton; no id is looked up, and the first
                // entry gets no special case.
                SingletonClass.getInstance().setCompanyName((String) lablesCompany.get(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Returned with every spinner filled and listening, so the singleton is updated from the
        // first layout onward.
        return view;
    }

}
