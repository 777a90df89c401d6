/*
 * Shows one saved maintenance record read-only, taken from application-wide lists at
 * Parameters.SELECTED_HISTORY_ITEM_INDEX. onCreate fills every view once through
 * initialseUIFields. That pass copies the record's text, dates, spinners and radio state, loads
 * asset and signature JPEGs named after the record id from external storage, and lists its parts
 * through the inner adapter. onStart then reverse-geocodes the stored coordinates on a worker
 * thread, and the address comes back to the main thread through the handler field as a Message.
 * The image paths found during setup are kept in fields so that onDestroy can remove those files.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.bean.MaintenanceHistoryFields;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.gps.DisplayLocationOnMap;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A ListActivity because the part-requirement rows are shown through setListAdapter, so the layout
 * must hold a ListView with the list id the platform expects.
 */
public class MaintenanceHistoryPreview extends ListActivity {

    
    /**
     * An EditText rather than a TextView; initialseUIFields disables it and makes it non-focusable
     * so it only displays the tag id.
     */
    EditText tvTagID;
    TextView tvAssetID, tvAssetName, tvClientName, tvCategory, tvWarrantyStartDate, tvWarrantyEndDate, tvCurrentDate,
            tvLastMaintenanceDate, tvNextMaintenanceDate, tvBy;
    TextView tvLatitude, tvLongitude;
  
    private MyCustomAdapterForPartRequirement customAdapter;
    //Buttons
    Button btnReadTag, btnNext, btnGetTagDetailsFromServer, btnCheckLocally, btnClose, btnGetGPSLocation,
            btnClearLocation, btnCaptureImage, btnCaptureSignamture, btnHistory, btnNextMaintenanceDate;
    //Editext
    EditText edtMaintenanceComments, edtProblemComments, edtStatusComments, edtAuthorityName, edtContactNo,
            edtApproxCost;
    
    //Spinners
    Spinner spMaintenanceRemark, spPhysicalCondition, spWorkingCondition, spStatus, spProblemaRemark,
            spPartRequirement;
    //Layouts
    LinearLayout llForpartRequrement;
    //Images ,TextView,Checkboxes
    ImageButton iBtnDisplayLocationOnMap;
  
    TextView tvLocation, tvMaintenanceRemarks, tvWorkingCondition, tvPhysicalCondition, tvStatus,
            tvPartRequirementCount, tvPartRequirement, tvProblemRemarks, tvImageSize, tvUsbState;
    ImageView ivAssetImage, ivSignature;
    CheckBox cbDeleteImageOnSuccess;
    //Parameters
    String imagePath = null;
    /**
     * Like imagePath, this is set only when the matching file exists during initialseUIFields, and
     * onDestroy reads it to choose what to delete.
     */
    String signaturePath = null;
    DolphinLiteApplication applicationObj;
    /**
     * Static, so it is shared by every instance and by the geocoding thread; onStart and that
     * thread each reset it to 0 before a lookup.
     */
    static int tryCount;
    RadioGroup radioGroup;
    RadioButton rbCompleted, rbNeedRepair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the layout is built, so a crash while any later view setup runs is
        // reported through ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.act_manitanance_manitanance_tab);
        applicationObj = (DolphinLiteApplication) getApplication();
        // Must come after applicationObj is assigned, because initialseUIFields reads the record
        // and part lists from it.
        initialseUIFields();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same test as the map-button check: an empty latitude, or the literal "0.0", means no
        // stored position, so no lookup is started. With a value such as "18.52", a thread starts
        // and fills tvLocation later through handler.
        if (tvLatitude.getText().toString().trim().length() > 0
                && tvLatitude.getText().toString().trim().equals("0.0") == false) {
            tryCount = 0;
            getAddressFromLocation(tvLongitude.getText().toString().trim(), tvLatitude.getText()
                    .toString().trim(), handler);
        }

    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("MaintenanceHistoryPreview onDestroy");

        //Delete the Image Files from directory at onDestroy() on all cases; the paths stay null when no file was found.
        try {
            // The signature file is handled first because the image step can throw. When imagePath
            // is still null, new File throws a NullPointerException; the catch below absorbs it,
            // after the signature file has already been removed.
            File f;
            if (signaturePath != null) {
                f = new File(signaturePath);
                if (f.exists())
                    f.delete();
            }
            f = new File(imagePath);
            if (f.exists())
                f.delete();

        } catch (java.lang.NullPointerException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showImageInFullScreen(String photoPath) {
        if (new File(photoPath.trim()).exists()) {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + photoPath), "image/*");
            startActivity(intent);
        }
    }

    /**
     * Builds every view from one stored record and leaves almost all of them non-editable. The
     * capture, search and navigation buttons of the shared layout are hidden, leaving Close as the
     * only action. Any exception from the record lookup or from a getter returning null ends setup
     * at that point.
     */
    private void initialseUIFields() {
        String content = "FAQ";
        SpannableString sString = new SpannableString(content);
        sString.setSpan(new UnderlineSpan(), 0, sString.length(), 0);
        TextView tvFAQ = (TextView) findViewById(R.id.lbl_faq_maintenamce_tab_ID);
        tvFAQ.setText(sString);
        tvFAQ.setTextColor(Color.BLUE);
        tvFAQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getBaseContext(), "This function is under construction will available shortly.",
                        Toast.LENGTH_LONG).show();

            }
        });

        llForpartRequrement = (LinearLayout) findViewById(R.id.ll_for_part_requirement_ID);

        System.out.println("initialseUIFields applicationObj.arrMaintenanceHistoryFields.size=="
                + applicationObj.arrMaintenanceHistoryFields.size());
       
        // The record index must be valid for both arrMaintenanceHistoryFields and
        // arrAssetPartRequirement, which are read in parallel at the same position.
        MaintenanceHistoryFields obj = applicationObj.arrMaintenanceHistoryFields
                .get(Parameters.SELECTED_HISTORY_ITEM_INDEX);

        final ArrayList<DataPair> arrPartRequirement =
                applicationObj.arrAssetPartRequirement.get(Parameters.SELECTED_HISTORY_ITEM_INDEX);
        final int size = arrPartRequirement.size();
        System.out.println("size of arr part requirement=" + size);
        //need to set height for linearlayout.
        int textViewHeight =
                PreferenceConnector.readInteger(getBaseContext(),
                        "TEXT_VIEW_HEIGHR_FOR_MAINTENANCE_PART_LIST_HEIGHT", 40) * size * 2;
        // The list container gets a fixed height, because the list does not size itself here. The
        // stored row height (default 40) is doubled per part, so 3 parts with the default give 40
        // × 3 × 2 = 240.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textViewHeight);
        llForpartRequrement.setLayoutParams(params);
        tvPartRequirementCount = (TextView) findViewById(R.id.tv_part_requirement_count_maintenence_tab_ID);
        tvPartRequirementCount.setText(size + "");
        // The adapter uses the same list object that the count label shows, so the label and the
        // rows agree on the number of parts.
        customAdapter = new MyCustomAdapterForPartRequirement(getBaseContext(), arrPartRequirement);
        setListAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
      

        
        System.out.println("maintenanceHistoryFields obj ;;;" + obj);
        // Each spinner gets a one-element array holding only the stored value, so it shows the
        // saved choice and offers no alternatives.
        final String[] maintenanceRemarks = { obj.getMaintenanceRemarkValue() };
        final String[] workingCondition = { obj.getWorkingCondition() };
        final String[] physicalCondition = { obj.getPhysicalCondition() };
        final String[] status = { obj.getStatus() };
        final String[] problemRemark = { obj.getProblemRemark() };

        // Asset and signature images are found by name in this directory: "ASSET_MAINTENANCE_ID_"
        // or "ASSET_MAINTENANCE_SIGNATURE_" plus the record id plus ".jpg".
        String imageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "DolphinATSLive" + "/";
        ivAssetImage = (ImageView) findViewById(R.id.iv_asset_maintenance_tab_ID);
        tvImageSize = (TextView) findViewById(R.id.tv_image_size_maintenance_tab_ID);

        final String tagId = obj.getId();
        final String imageName = "ASSET_MAINTENANCE_ID_" + tagId + ".jpg";
        // f is final so the click listener below can check it again at click time; the file may
        // appear or vanish after setup.
        final File f = new File(imageDirectory, imageName);
        System.out.println("checking file ::" + f.toString());
        try {
            System.out.println("checking file ::" + f.toString());
            if (f.exists()) {
                imagePath = imageDirectory + File.separator + imageName;
                Util util = new Util();
                Bitmap bitmap = util.new_decode(imagePath);
                ivAssetImage.setImageBitmap(bitmap);
                // f.length() / 1024 is whole-kilobyte integer division, done before widening to
                // double. 51,200 bytes gives "50.0 Kb". 2,621,440 bytes gives 2560 KB, which is at
                // least 1024, so it becomes 2.5 and prints as "2.50 Mb".
                String size_ = f.length() / 1024 + "";
                double size_kb = f.length() / 1024;
                if (size_kb < 1024)
                    size_ = size_kb + " Kb";
                else {
                    size_kb = size_kb / 1024;
                    size_ = String.format("%.2f", size_kb) + " Mb";
                }

                Log.v("size", size_);
                tvImageSize.setText(size_);
            }

            // The listener is attached even when no image was found, so a tap then shows the "not
            // available" toast instead of doing nothing.
            ivAssetImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (f.exists() && f.length() > 0)
                        showImageInFullScreen(f.toString());
                    else
                        Toast.makeText(getBaseContext(), "Sorry image is not available Currently.", Toast.LENGTH_SHORT)
                                .show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.getLogger().appendLog(this.getClass(), e.fillInStackTrace().toString());

        }

        ivSignature = (ImageView) findViewById(R.id.iv_authority_signamture_ID);
        final String signatureImageName =
                "ASSET_MAINTENANCE_SIGNATURE_" + tagId
                        + ".jpg";
        final File signatureFile = new File(imageDirectory, signatureImageName);
        System.out.println("checking file ::" + signatureFile.toString());
        if (signatureFile.exists()) {
            signaturePath = imageDirectory + File.separator + signatureImageName;
            try
            {
                Util util = new Util();
                Bitmap bitmap = null;

                // retry decoding a few times in case memory was short
                int tryCount = 0;
                // Decoding is attempted up to three times. tryCount goes 1, 2, 3, and the loop
                // stops once a bitmap is returned or after the third attempt, since 3 <= 2 is
                // false. System.gc() runs before each attempt. This local tryCount shadows the
                // static field.
                do {
                    tryCount++;
                    System.gc();
                    System.out.println("inside do while");
                    bitmap = util.new_decode(signaturePath);
                } while (bitmap == null && tryCount <= 2);

                // If every attempt returned null, a null bitmap is set and the view shows no
                // image. An OutOfMemoryError from decoding skips this line and is caught below.
                ivSignature.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();

            }
        }

        ivSignature.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (signatureFile.exists() && signatureFile.length() > 0)
                    showImageInFullScreen(signatureFile.toString());
                else
                    Toast.makeText(getBaseContext(), "Sorry image is not available Currently.", Toast.LENGTH_SHORT)
                            .show();
            }
        });

        cbDeleteImageOnSuccess = (CheckBox) findViewById(R.id.cb_delete_image_after_successful_upload_ID);
        // Hidden because this screen uploads nothing; it only previews a saved record.
        cbDeleteImageOnSuccess.setVisibility(View.GONE);

        // Each comment-style field gets the same treatment: stored text, disabled, non-focusable,
        // and black text so it stays readable when disabled.
        edtMaintenanceComments = (EditText) findViewById(R.id.et_maintenance_comments_maintenanec_tab_ID);
        edtMaintenanceComments.setText(obj.getMaintenanceComments());
        edtMaintenanceComments.setEnabled(false);
        edtMaintenanceComments.setFocusable(false);
        edtMaintenanceComments.setTextColor(Color.BLACK);

        edtProblemComments = (EditText) findViewById(R.id.et_problem_comments_maintenanec_tab_ID);
        edtProblemComments.setText(obj.getProblemComments());
        edtProblemComments.setEnabled(false);
        edtProblemComments.setFocusable(false);
        edtProblemComments.setTextColor(Color.BLACK);

        edtStatusComments = (EditText) findViewById(R.id.et_status_comments_maintenanec_tab_ID);
        edtStatusComments.setText(obj.getStatusComment());
        edtStatusComments.setEnabled(false);
        edtStatusComments.setFocusable(false);
        edtStatusComments.setTextColor(Color.BLACK);

        edtAuthorityName = (EditText) findViewById(R.id.et_authority_name_maintenance_tab_ID);
        edtAuthorityName.setText(obj.getAuthorityName());
        edtAuthorityName.setEnabled(false);
        edtAuthorityName.setFocusable(false);
        edtAuthorityName.setTextColor(Color.BLACK);

        edtContactNo = (EditText) findViewById(R.id.et_contact_no_maintainance_tab_ID);
        edtContactNo.setText(obj.getContactNumber());
        edtContactNo.setEnabled(false);
        edtContactNo.setFocusable(false);
        edtContactNo.setTextColor(Color.BLACK);
       
        edtApproxCost = (EditText) findViewById(R.id.edt_approximate_cost_maintenance_tab_ID);
        edtApproxCost.setText(obj.getApproximateCost());
        edtApproxCost.setFocusableInTouchMode(false);
        edtApproxCost.setEnabled(false);
        edtApproxCost.setFocusable(false);
        edtApproxCost.setTextColor(Color.BLACK);
      

        tvMaintenanceRemarks = (TextView) findViewById(R.id.tv_maintenence_remark_maintenence_tab_ID);
        tvWorkingCondition = (TextView) findViewById(R.id.tv_working_condition_maintenance_tab_ID);
        tvPhysicalCondition = (TextView) findViewById(R.id.tv_physical_condition_maintenance_tab_ID);
        tvStatus = (TextView) findViewById(R.id.tv_status_maintenamce_tab_ID);

        tvPartRequirement = (TextView) findViewById(R.id.tv_part_requirement_maintenence_tab_ID);
       
        tvProblemRemarks = (TextView) findViewById(R.id.tv_problem_remark_maintenamce_tab_ID);
      
        // The tag id field sits in a layout view whose id says "vehicle_name"; it receives
        // obj.getTagID(), while the asset id goes to tvAssetID below.
        tvTagID = (EditText) findViewById(R.id.edt_vehicle_name_dispatch_vehicle_ID);
        tvTagID.setText(obj.getTagID());
        tvTagID.setFocusable(false);
        tvTagID.setEnabled(false);
        tvTagID.setTextColor(Color.BLACK);
        tvAssetID = (TextView) findViewById(R.id.tv_asset_id_maintenance_tab_ID);
        tvAssetID.setText(obj.getAssetid());

        tvAssetName = (TextView) findViewById(R.id.tv_asset_name__maintenance_tab_ID);
        tvAssetName.setText(obj.getAssetName());

        tvClientName = (TextView) findViewById(R.id.tv_client_maintenance_tab_ID);
        tvClientName.setText(obj.getClientName());

        tvCategory = (TextView) findViewById(R.id.tv_category_maintenance_tab_ID);
        tvCategory.setText(obj.getCategory());

        tvWarrantyStartDate = (TextView) findViewById(R.id.tv_warranty_start_date_maintenance_tab_ID);
        tvWarrantyEndDate = (TextView) findViewById(R.id.tv_warranty_end_date_maintenance_tab_ID);

        tvCurrentDate = (TextView) findViewById(R.id.tv_current_date_maintenance_tab_ID);
        Date today = new Date();
        // The current date is shown as day:month-abbreviation:year, for example "05:Mar:2021".
        // Locale.ENGLISH keeps the month names in English on any device language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd:MMM:yyyy", Locale.ENGLISH);
        tvCurrentDate.setText(sdf.format(today));
        tvLastMaintenanceDate = (TextView) findViewById(R.id.tv_last_maintenance_date_maintenance_tab_ID);
        tvNextMaintenanceDate = (TextView) findViewById(R.id.tv_next_maintenance_date_maintenance_tab_ID);

        // The four dates are set in order inside one try, so a ParseException on one date leaves
        // it and every later date at their layout default, and a single toast is shown.
        try {
            tvWarrantyStartDate.setText(Util.getFormatedDate(obj.getWarStart()));
            tvWarrantyEndDate.setText(Util.getFormatedDate(obj.getwEnd()));
            tvLastMaintenanceDate.setText(Util.getFormatedDate(obj.getMaintenanceDate()));

            tvNextMaintenanceDate.setText(Util.getFormatedDate(obj.getNextMaintenanceDate()));

        } catch (ParseException e) {
            Toast.makeText(getBaseContext(), "Date format exception.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        tvBy = (TextView) findViewById(R.id.tv_by_maintenance_tab_ID);
        tvBy.setText(obj.getMaintainBy());

        tvLongitude = (TextView) findViewById(R.id.tv_longitude_maintenance_tab_ID);
        // A stored value of the literal string "null" is treated as missing and leaves the
        // layout's default text in place, which matters because onStart and the map button test
        // that text.
        String longitude = obj.getLon();
        if (!longitude.equals("null"))
            tvLongitude.setText(longitude);

        tvLatitude = (TextView) findViewById(R.id.tv_latitude_maintenance_tab_ID);
        String latitude = obj.getLat();
        if (!latitude.equals("null"))
            tvLatitude.setText(latitude);

        tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);

        iBtnDisplayLocationOnMap = (ImageButton) findViewById(R.id.ibtn_location_on_map_maintenance_tab_ID);
        // The map opens only for a non-empty latitude that is not "0.0"; both coordinates are
        // parsed to doubles and passed as "longitude" and "latitude" extras.
        iBtnDisplayLocationOnMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tvLatitude.getText().toString().trim().length() > 0
                        && tvLatitude.getText().toString().trim().equals("0.0") == false) {
                    Intent i = new Intent(getBaseContext(), DisplayLocationOnMap.class);
                    i.putExtra("longitude", Double.parseDouble(tvLongitude.getText().toString().trim()));
                    i.putExtra("latitude", Double.parseDouble(tvLatitude.getText().toString().trim()));
                    startActivity(i);
                }
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        rbCompleted = (RadioButton) findViewById(R.id.rb_completed_maintenance_activity_ID);
        rbNeedRepair = (RadioButton) findViewById(R.id.rb_need_repair_maintenance_activity_ID);
        try {
            // The stored action is a numeric string: "1" checks Completed, "2" checks Need Repair,
            // any other number checks neither, and non-numeric text is caught, also leaving both
            // unchecked.
            int rbPointer = Integer.parseInt(obj.getRbStatusAction());
            switch (rbPointer) {
                case 1:
                    radioGroup.check(R.id.rb_completed_maintenance_activity_ID);
                    break;
                case 2:
                    radioGroup.check(R.id.rb_need_repair_maintenance_activity_ID);
                    break;

                default:
                    break;
            }

        } catch (java.lang.NumberFormatException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The buttons are disabled after the state is set, so the saved choice is shown but cannot
        // be changed.
        rbCompleted.setFocusable(false);
        rbCompleted.setEnabled(false);
        rbNeedRepair.setFocusable(false);
        rbNeedRepair.setEnabled(false);
        // The button shows only when a usable latitude is present, matching the check in its own
        // click listener and in onStart.
        if (tvLatitude.getText().toString().trim().length() > 0
                && tvLatitude.getText().toString().trim().equals("0.0") == false)

            iBtnDisplayLocationOnMap.setVisibility(View.VISIBLE);
        else
            iBtnDisplayLocationOnMap.setVisibility(View.GONE);

       
        btnReadTag = (Button) findViewById(R.id.btn_search_dispatch_vehicle_ID);
        // GONE removes a view from the layout, while the INVISIBLE calls below keep the view's
        // space so neighbouring widgets stay where the shared layout puts them.
        btnReadTag.setVisibility(View.GONE);
       
        btnGetTagDetailsFromServer = (Button) findViewById(R.id.btn_get_tag_details_from_server_maintenance_tab_ID);
        btnGetTagDetailsFromServer.setVisibility(View.GONE);
        btnCheckLocally = (Button) findViewById(R.id.btn_get_tag_details_locally_maintenance_tab_ID);
        btnCheckLocally.setVisibility(View.GONE);
        btnClose = (Button) findViewById(R.id.btn_close_maintanance_tab_ID);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNext = (Button) findViewById(R.id.btn_next_maintanance_tab_ID);
        btnNext.setVisibility(View.GONE);
        btnGetGPSLocation = (Button) findViewById(R.id.btn_gps_location_maintanance_tab_ID);
        btnGetGPSLocation.setVisibility(View.GONE);
        btnCaptureSignamture = (Button) findViewById(R.id.btn_get_my_signature_maintenance_tab_ID);
        btnCaptureImage = (Button) findViewById(R.id.btn_capture_image_maintenance_tab_ID);
        btnCaptureImage.setVisibility(View.INVISIBLE);
        btnNextMaintenanceDate = (Button) findViewById(R.id.btn_next_maintenance_date_ID);
        btnNextMaintenanceDate.setVisibility(View.INVISIBLE);
        btnClearLocation = (Button) findViewById(R.id.btn_clear_gps_location_maintanance_tab_ID);
        btnClearLocation.setVisibility(View.INVISIBLE);
        btnHistory = (Button) findViewById(R.id.btn_history_maintenance_tab_ID);
        btnHistory.setVisibility(View.GONE);
        final Button btnPartToReplaceCount =
                (Button) findViewById(R.id.btn_part_to_replace_count_maintenance_tab_ID);
        btnPartToReplaceCount.setVisibility(View.GONE);
    
        spPhysicalCondition = (Spinner) findViewById(R.id.sp_physical_condition_maintenance_tab_ID);
        // The spinners use the activity as context, and setClickable(false) keeps the single
        // stored value from opening a drop-down.
        ArrayAdapter<String> physicalConditionAdapter = new ArrayAdapter<String>(MaintenanceHistoryPreview.this,
                android.R.layout.simple_spinner_item, physicalCondition);
        physicalConditionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPhysicalCondition.setAdapter(physicalConditionAdapter);
        spPhysicalCondition.setClickable(false);

        spWorkingCondition = (Spinner) findViewById(R.id.sp_working_condition_maintenance_tab_ID);
        ArrayAdapter<String> workingConditionAdapter = new ArrayAdapter<String>(MaintenanceHistoryPreview.this,
                android.R.layout.simple_spinner_item, workingCondition);
        workingConditionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWorkingCondition.setAdapter(workingConditionAdapter);
        spWorkingCondition.setClickable(false);

        spMaintenanceRemark = (Spinner) findViewById(R.id.sp_maintenance_remark_maintenance_tab_ID);
        ArrayAdapter<String> maintenanceRemarkAdapter = new ArrayAdapter<String>(MaintenanceHistoryPreview.this,
                android.R.layout.simple_spinner_item, maintenanceRemarks);
        maintenanceRemarkAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMaintenanceRemark.setAdapter(maintenanceRemarkAdapter);
        spMaintenanceRemark.setClickable(false);

        spProblemaRemark = (Spinner) findViewById(R.id.sp_problem_remark_maintenance_tab_ID);
        ArrayAdapter<String> problemaRemarkAdapter = new ArrayAdapter<String>(MaintenanceHistoryPreview.this,
                android.R.layout.simple_spinner_item, problemRemark);
        problemaRemarkAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProblemaRemark.setAdapter(problemaRemarkAdapter);
        spProblemaRemark.setClickable(false);

        spStatus = (Spinner) findViewById(R.id.sp_status_maintenance_tab_ID);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(MaintenanceHistoryPreview.this,
                android.R.layout.simple_spinner_item, status);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(statusAdapter);

        spStatus.setClickable(false);

        TextView lblAssetId = (TextView) findViewById(R.id.lbl_asset_id_maintenance_tab_ID);
        TextView lblAssetName = (TextView) findViewById(R.id.lbl_asset_name__maintenance_tab_ID);
        TextView lblClient = (TextView) findViewById(R.id.lbl_client_maintenance_tab_ID);
        TextView lblCategory = (TextView) findViewById(R.id.lbl_category_maintenance_tab_ID);
        TextView lblWarrantyStart = (TextView) findViewById(R.id.lbl_warranty_start_date_maintenance_tab_ID);
        TextView lblWarrantyEnd = (TextView) findViewById(R.id.lbl_warranty_end_date_maintenance_tab_ID);
        TextView lblAssetImage = (TextView) findViewById(R.id.lbl_asset_image_maintenance_tab_ID);

        try {
     
            // The label captions come from LabelProperties keys. Because a failure on any key is
            // caught once, every label after the failing one keeps its layout text.
            lblAssetId.setText(LabelProperties.getName("ASSET_ID"));
            lblAssetName.setText(LabelProperties.getName("ASSET_NAME"));
           
            lblCategory.setText(LabelProperties.getName("CATEGORY"));
            lblWarrantyStart.setText(LabelProperties.getName("WARRANTY_ST_DT"));
            lblWarrantyEnd.setText(LabelProperties.getName("WARRANTY_ED_DT"));
            tvPartRequirement.setText(LabelProperties.getName("MAINTENANCE_MASTER_PARTREQ"));
            lblAssetImage.setText(LabelProperties.getName("ASSET_PHOTO"));
           
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The Handler is created with the activity, so handleMessage runs on the main thread, which
     * lets the worker thread's result update a view. A null address leaves the location text
     * unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String address = msg.getData().getString("address");
            if (address != null) {
                tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);
                tvLocation.setText(address);
            }
        }
    };

    /**
     * The parameters are longitude first, then latitude, and onStart passes them in that order.
     * The thread swaps them for Geocoder, which takes latitude first.
     */
    public void getAddressFromLocation(final String longitude, final String latitude,
                                       final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Runs the network or disk lookup off the main thread; the result leaves the
                // thread only through the message built in the finally block.
                Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                String result = null;

                // The static counter is reset and raised once, so each call makes a single lookup
                // attempt.
                tryCount = 0;
                try {
                    List<Address> list = null;
                    tryCount++;
                    System.out.println("double latitude = [" + latitude + "]" + "\t" + "double longitude = "
                            + longitude);
                    // Requests at most one result. An IOException, such as no geocoding service or
                    // no network, is caught and leaves result null.
                    list = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude),
                            1);
                    System.out.println("<Address> list::" + list);
                    if (list != null && list.size() > 0) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Address address = list.get(i);
                            System.out.println("address::" + i + "::" + address);
                            // use the first address that has a line, with up to three lines
                            if ((address != null) && (address.getMaxAddressLineIndex()) >= 0) {
                                result = address.getAddressLine(0);
                                for (int l = 1; l <= Math.min(2, address.getMaxAddressLineIndex()); l++)
                                    result += ", " + address.getAddressLine(l);
                                System.out.println("result::" + i + "::" + result);
                                break;
                            }
                        }// for every Address returned by Geocoder 

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Always hand the result (possibly null) to the handler.
                    Message msg = new Message();
                    // The address is sent under the key "address", the key handleMessage reads. It
                    // is null when nothing was found or the lookup failed.
                    Bundle b = new Bundle();
                    b.putString("address", result);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }

            }
        };
        thread.start();
       

    }

    /**
     * Holds a row's child views so that a recycled row does not repeat the findViewById lookups.
     */
    static class ViewHolder {
        TextView tvPartName;
        TextView tvCost;
        CheckBox cbIsRequired;
    }

    /**
     * Shows each DataPair in the part list as one row, with the key as the part name and the value
     * as the cost. The list is kept by reference, so any change to it appears after
     * notifyDataSetChanged.
     */
    public class MyCustomAdapterForPartRequirement extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        ArrayList<DataPair> arrPartRequirement;

        public MyCustomAdapterForPartRequirement(Context context, ArrayList<DataPair> arrPartRequirement) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
            this.arrPartRequirement = arrPartRequirement;
        }

        /**
         * Both branches give the list size, so an empty list yields 0 rows; a null list would
         * throw.
         */
        public int getCount() {
            if (arrPartRequirement.size() > 0)
                return arrPartRequirement.size();
            else
                return 0;

        }

        /**
         * Logs the entry before returning it; a position outside the list throws
         * IndexOutOfBoundsException.
         */
        public DataPair getItem(int position) {

            Log.v("inside getItem" + position, arrPartRequirement.get(position).toString());

            return arrPartRequirement.get(position);

        }

        /**
         * Every row reports id 0, so the ids cannot tell rows apart.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a row only when no recycled view is given, and stores the holder in the view's
         * tag. A recycled row is refilled from its holder with the entry at this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView = convertView;
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.row_layout_for_part_requirement, null);

                holder = new ViewHolder();
                holder.tvPartName = (TextView) rowView.findViewById(R.id.tv_part_name_rl_for_part_requirement_ID);
                holder.tvCost = (TextView) rowView.findViewById(R.id.tv_part_cost_rl_for_part_requirement_ID);
                holder.cbIsRequired =
                        (CheckBox) rowView.findViewById(R.id.cb_is_part_required_rl_for_part_requirement_ID);
                // The checkbox is hidden because the preview only lists the recorded parts and
                // does not let them be picked.
                holder.cbIsRequired.setVisibility(View.INVISIBLE);
                rowView.setTag(holder);

            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // Text is set on every call, new or recycled, so a reused row never keeps another
            // part's name or cost.
            holder.tvPartName.setText(arrPartRequirement.get(position).getKey());
            holder.tvCost.setText(arrPartRequirement.get(position).getValue());

           
            return rowView;

        }
    }

    /**
     * Decodes an image file at a reduced power-of-two sample size, so that neither side falls
     * below the requested size. It returns null when the file cannot be opened.
     */
    private Bitmap decodeFile(String imagePath, int width, int height) {
        Bitmap b = null;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(fis, null, o);

            // The scale doubles while halving both sides again would still reach the target. A
            // 1600×1200 image with target 200×150 goes 1 → 2 → 4 → 8, because at scale 8, 100 <
            // 200, so it decodes at about 200×150.
            int scale = 1;
            while (o.outWidth / scale / 2 >= width && o.outHeight / scale / 2 >= height)
                scale *= 2;

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // A first pass reads only the bounds. This second pass reopens the file with the
            // chosen sample size to get the actual pixels.
            o2.inSampleSize = scale;
            fis = new FileInputStream(imagePath);
            b = BitmapFactory.decodeStream(fis, null, o2);
        } catch (FileNotFoundException e) {
        }
        return b;
    }
}
