/*
 * Shows one locally stored maintenance record as a read-only screen, using the maintenance entry
 * layout. onCreate calls initialseUIFields, which uses Parameters.SELECTED_HISTORY_ITEM_INDEX as
 * the row ID to load the record and its part rows from the local database. It fills the text
 * fields and one-item spinners, loads the photo and signature from external storage, and hides or
 * disables the editing controls. The inner adapter feeds the part rows to the ListActivity's list.
 * On each start, if a latitude is shown, getAddressFromLocation looks up an address on a worker
 * thread and passes it back through the handler field, which writes it into the location view on
 * the main thread.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.localmaintenancehistory;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetMaintenancePart;
import ats.in.dolphinrfidhierarchy.andy.controller.forceclose.ExceptionHandler;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Extends ListActivity so the part-requirement rows can go through setListAdapter; the layout
 * therefore needs a ListView with the id android:id/list.
 */
public class LocalMaintenanceHistoryPreview extends ListActivity {

	EditText edtAuthorityName;
	EditText edtMaintenanceComments, edtProblemComments, edtStatusComments,
			tvTagID, edtApproxCost, edtContactNo;
	Button btnClearLocation,btnNextMaintenanceDate,btnCaptureImage,btnNext,btnClose;
	TextView tvLatitude, tvLongitude, tvLocation, tvBy, tvAssetID,
	tvAssetName, tvClientName, tvCategory, tvWarrantyStartDate,
	tvWarrantyEndDate, tvCurrentDate, tvLastMaintenanceDate,
	tvNextMaintenanceDate, tvPartRequirementCount, tvImageSize,
	tvPhysicalCondition, tvWorkingCondition, tvMaintenanceRemarks,
	tvProblemRemarks, tvStatus, tvPartRequirement;
	Spinner spPhysicalCondition, spWorkingCondition, spMaintenanceRemark,
			spProblemaRemark, spStatus, spPartRequirement;
	ImageView ivSignature, ivAssetImage;
	CheckBox cbDeleteImageOnSuccess;
	Button btnGetTagDetailsFromServer, btnReadTag, btnCheckLocally,btnGetGPSLocation,btnCaptureSignamture;
	ImageButton iBtnDisplayLocationOnMap;
	LinearLayout llForpartRequrement;

	/**
	 * Set only when the photo file exists on disk; otherwise it stays null.
	 */
	String imagePath = null;
	/**
	 * Set only when the signature file exists on disk; otherwise it stays null.
	 */
	String signaturePath = null;
	/**
	 * Created in initialseUIFields from the parts loaded for the selected record.
	 */
	private MyCustomAdapterForPartRequirement customAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set as the default handler for the whole process, so it also applies to the geocoder
		// worker thread started from onStart.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.act_manitanance_manitanance_tab);

		// Has to run after setContentView, because every findViewById inside it needs the inflated
		// layout. The database reads also happen here, on the main thread.
		initialseUIFields();

	}

	@Override
	protected void onStart() {
		// tvLatitude is filled by initialseUIFields only when the stored value is not the text
		// "null". This check then skips an empty value and "0.0". Because it runs on every start,
		// coming back from the image viewer or the map starts another lookup.
		super.onStart();

		/***
		 * this is for getting the address from the passing latitude and
		 * longitude
		 ***/
		if (tvLatitude.getText().toString().trim().length() > 0
				&& !tvLatitude.getText().toString().trim().equals("0.0")) {
			// Longitude goes first and latitude second, which matches the parameter order of
			// getAddressFromLocation. The result comes back asynchronously through handler.
			getAddressFromLocation(tvLongitude.getText().toString().trim(),
					tvLatitude.getText().toString().trim(), handler);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("MaintenanceHistoryPreview onDestroy");
	}

	private void showImageInFullScreen(final String imagePath) {

		File file = new File(imagePath.trim());
		if (file.exists()) {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + imagePath), "image/*");
			startActivity(intent);
		}
	}

	/**
	 * initialize all UI fields in the layout
	 */
	private void initialseUIFields() {
		
		// Underlines the "FAQ" label so it looks like a link; tapping it only shows a toast.
		final SpannableString content = new SpannableString("FAQ");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		final TextView tvFAQ = (TextView) this.findViewById(R.id.lbl_faq_maintenamce_tab_ID);
		tvFAQ.setText(content);
		tvFAQ.setTextColor(Color.BLUE);
		tvFAQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getBaseContext(), "This function is under construction will available shortly.", Toast.LENGTH_LONG).show();
			}
		});
		

		// The height of this container is set further down from the number of part rows, so the
		// list takes only the room it needs.
		llForpartRequrement = (LinearLayout) LocalMaintenanceHistoryPreview.this.findViewById(R.id.ll_for_part_requirement_ID);

		ivAssetImage = (ImageView) findViewById(R.id.iv_asset_maintenance_tab_ID);
		tvImageSize = (TextView) findViewById(R.id.tv_image_size_maintenance_tab_ID);
		edtApproxCost = (EditText) findViewById(R.id.edt_approximate_cost_maintenance_tab_ID);
		edtContactNo = (EditText) findViewById(R.id.et_contact_no_maintainance_tab_ID);

		tvMaintenanceRemarks = (TextView) findViewById(R.id.tv_maintenence_remark_maintenence_tab_ID);
		tvWorkingCondition = (TextView) findViewById(R.id.tv_working_condition_maintenance_tab_ID);
		tvPhysicalCondition = (TextView) findViewById(R.id.tv_physical_condition_maintenance_tab_ID);
		tvStatus = (TextView) findViewById(R.id.tv_status_maintenamce_tab_ID);
		tvPartRequirement = (TextView) findViewById(R.id.tv_part_requirement_maintenence_tab_ID);
		tvProblemRemarks = (TextView) findViewById(R.id.tv_problem_remark_maintenamce_tab_ID);

		tvTagID = (EditText) findViewById(R.id.edt_vehicle_name_dispatch_vehicle_ID);
		tvAssetID = (TextView) findViewById(R.id.tv_asset_id_maintenance_tab_ID);
		tvAssetName = (TextView) findViewById(R.id.tv_asset_name__maintenance_tab_ID);


		spStatus = (Spinner) findViewById(R.id.sp_status_maintenance_tab_ID);
		ivSignature = (ImageView) findViewById(R.id.iv_authority_signamture_ID);
		
		cbDeleteImageOnSuccess = (CheckBox) findViewById(R.id.cb_delete_image_after_successful_upload_ID);

		edtMaintenanceComments = (EditText) findViewById(R.id.et_maintenance_comments_maintenanec_tab_ID);
		edtProblemComments = (EditText) findViewById(R.id.et_problem_comments_maintenanec_tab_ID);
		edtStatusComments = (EditText) findViewById(R.id.et_status_comments_maintenanec_tab_ID);
		edtAuthorityName = (EditText) findViewById(R.id.et_authority_name_maintenance_tab_ID);

		tvLatitude = (TextView) findViewById(R.id.tv_latitude_maintenance_tab_ID);
		tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);
		tvBy = (TextView) findViewById(R.id.tv_by_maintenance_tab_ID);
		tvLongitude = (TextView) findViewById(R.id.tv_longitude_maintenance_tab_ID);

		iBtnDisplayLocationOnMap = (ImageButton) findViewById(R.id.ibtn_location_on_map_maintenance_tab_ID);
		btnGetGPSLocation = (Button) findViewById(R.id.btn_gps_location_maintanance_tab_ID);
		btnNext = (Button) findViewById(R.id.btn_next_maintanance_tab_ID);

		spPhysicalCondition = (Spinner) findViewById(R.id.sp_physical_condition_maintenance_tab_ID);

		btnCaptureSignamture = (Button) findViewById(R.id.btn_get_my_signature_maintenance_tab_ID);
		btnClearLocation = (Button)findViewById(R.id.btn_clear_gps_location_maintanance_tab_ID);
		btnNextMaintenanceDate = (Button) findViewById(R.id.btn_next_maintenance_date_ID);
		
		spMaintenanceRemark = (Spinner) findViewById(R.id.sp_maintenance_remark_maintenance_tab_ID);
		spProblemaRemark = (Spinner) findViewById(R.id.sp_problem_remark_maintenance_tab_ID);
		spWorkingCondition = (Spinner) findViewById(R.id.sp_working_condition_maintenance_tab_ID);
		btnCaptureImage = (Button) findViewById(R.id.btn_capture_image_maintenance_tab_ID);
		
		tvCategory = (TextView) findViewById(R.id.tv_category_maintenance_tab_ID);
		tvClientName = (TextView) findViewById(R.id.tv_client_maintenance_tab_ID);
		
		tvWarrantyStartDate = (TextView) findViewById(R.id.tv_warranty_start_date_maintenance_tab_ID);
		tvWarrantyEndDate = (TextView) findViewById(R.id.tv_warranty_end_date_maintenance_tab_ID);
		tvCurrentDate = (TextView) findViewById(R.id.tv_current_date_maintenance_tab_ID);
		tvLastMaintenanceDate = (TextView) findViewById(R.id.tv_last_maintenance_date_maintenance_tab_ID);
		tvNextMaintenanceDate = (TextView) findViewById(R.id.tv_next_maintenance_date_maintenance_tab_ID);
		
		btnGetTagDetailsFromServer = (Button) findViewById(R.id.btn_get_tag_details_from_server_maintenance_tab_ID);
		btnReadTag = (Button) findViewById(R.id.btn_search_dispatch_vehicle_ID);
		btnCheckLocally = (Button) findViewById(R.id.btn_get_tag_details_locally_maintenance_tab_ID);
		btnClose = (Button) findViewById(R.id.btn_close_maintanance_tab_ID);

		System.out.println("inside initialseUIFields");

		// The record ID is a static value set outside this class. The screen shows whichever
		// record that value points to at creation time.
		System.out.println("Id LocalMaintenanceHistoryPreview::"+ Parameters.SELECTED_HISTORY_ITEM_INDEX);

		DBHelper dbHelper = new DBHelper(getBaseContext());

		// The left outer joins keep a maintenance row even when its asset or category row is
		// missing. In that case the asset and category columns carry no values.
		String queryForMaintenanceTab = "SELECT AM.CLIENT,AM.ASSETID,AM.WARRANTSTDATE,AM.WARRANTEDDATE,AM.PREVIOUS_MAINTENANCE_DATE,AM.PHYSICAL_CONDITION_ID,AM.PHYSICAL_CONDITION_VALUE,AM.WORKING_CONDITION_ID,AM.WORKING_CONDITION_VALUE,AM.MAINTENANCE_REMARKS_ID,AM.MAINTENANCE_REMARKS_VALUE,AM.MAINTENANCE_COMMENTS,AM.PROBLEM_REMARKS_ID,AM.PROBLEM_REMARKS_VALUE,AM.PROBLEM_COMMENTS,AM.PART_REQUIREMENT_ID,AM.PART_REQUIREMENT_VALUE,AM.APPROX_COST,AM.STATUS_ID,AM.STATUS_VALUE,AM.STATUS_COMMENTS,AM.CURENT_DATE,AM.NEXT_MAINTENANACE_DATE,AM.MAINTAIN_BY,AM.AUTHORITY_NAME,AM.CONTACT_NO,AM.SIGNATURE,AM.PHOTO,AM.CRDATE,AM.MODDATE,AM.LATITUDE,AM.LONGITUDE,A.ASSETNM,A.TAGID,C.CATEGORYNM FROM ASSET_MAINTENANCE AM LEFT OUTER JOIN ASSET A ON A.ASSETID = AM.ASSETID LEFT OUTER JOIN CATEGORY C ON A.CATEGORYID = C.CATEGORYID WHERE ID="+Parameters.SELECTED_HISTORY_ITEM_INDEX+"";
		System.out.println("query LocalMaintenanceHistoryPreview::"+ queryForMaintenanceTab);
		// Each name matches a column in the SELECT above, and the code below reads the returned
		// map by these same names.
		String[] stringIdentifire={ "CLIENT", "ASSETID", "WARRANTSTDATE",
				"WARRANTEDDATE", "PREVIOUS_MAINTENANCE_DATE",
				"PHYSICAL_CONDITION_ID", "PHYSICAL_CONDITION_VALUE",
				"WORKING_CONDITION_ID", "WORKING_CONDITION_VALUE",
				"MAINTENANCE_REMARKS_ID", "MAINTENANCE_REMARKS_VALUE",
				"MAINTENANCE_COMMENTS", "PROBLEM_REMARKS_ID",
				"PROBLEM_REMARKS_VALUE", "PROBLEM_COMMENTS",
				"PART_REQUIREMENT_ID", "PART_REQUIREMENT_VALUE",
				"APPROX_COST", "STATUS_ID",
				"STATUS_VALUE", "STATUS_COMMENTS", "CURENT_DATE",
				"NEXT_MAINTENANACE_DATE", "MAINTAIN_BY", "AUTHORITY_NAME",
				"CONTACT_NO", "SIGNATURE", "PHOTO", "CRDATE", "MODDATE",
				"LATITUDE", "LONGITUDE", "ASSETNM", "TAGID", "CATEGORYNM"};
		
		// If this map is empty, the whole fill-in block below is skipped. Only the FAQ label and
		// the part list are then set up.
		HashMap<String, String> map = dbHelper.getTableData(queryForMaintenanceTab,	stringIdentifire);
				
		/** getting part requirement data from local table **/
		String queryToGetPartRequirementRecords = "SELECT ID , ASSET_MAINTENANCE_ID , PART_NAME , PART_COST , CRDATE , MODATE FROM ASSET_MAINTENANCE_PART WHERE ASSET_MAINTENANCE_ID="+Parameters.SELECTED_HISTORY_ITEM_INDEX;
		// Part rows are linked to the record through ASSET_MAINTENANCE_ID, using the same selected
		// index.
		ArrayList<AssetMaintenancePart> arrPartRequirement = dbHelper.getMaintenancePart(queryToGetPartRequirementRecords);
		
		/** Set the this list at the correct position according to the array size **/
		int sizeAccToArrPart = arrPartRequirement.size();
		System.out.println("size of arr part requirement="+sizeAccToArrPart);
		// Falls back to 40 when the preference has never been written.
		int textViewHeight = PreferenceConnector.readInteger(getBaseContext(), "TEXT_VIEW_HEIGHR_FOR_MAINTENANCE_PART_LIST_HEIGHT",40);
			// Each part row gets twice the stored text height. For example, three parts at the
			// default 40 give 2*40*3 = 240 pixels. With zero parts the height is 0 and the
			// container collapses.
			int customListViewHeight = 2*textViewHeight*sizeAccToArrPart;
		
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, customListViewHeight);
		llForpartRequrement.setLayoutParams(lp);
		
		tvPartRequirementCount = (TextView) findViewById(R.id.tv_part_requirement_count_maintenence_tab_ID);
		// The empty-string prefix makes this a String. setText(int) would treat the count as a
		// resource ID.
		tvPartRequirementCount.setText(""+sizeAccToArrPart);
		
		 // The adapter is given to the ListActivity's own list, which lives inside the part
		 // container sized above.
		 customAdapter = new MyCustomAdapterForPartRequirement(LocalMaintenanceHistoryPreview.this, arrPartRequirement);
		 setListAdapter(customAdapter);
		customAdapter.notifyDataSetChanged();

		
		if (!map.isEmpty()) {
			// Each spinner gets a one-element array holding the stored text value, so it shows
			// only the recorded choice. The matching _ID columns are not used here.
			final String workingCondition[] = { map
					.get("WORKING_CONDITION_VALUE") };
			final String physicalCondition[] = { map
					.get("PHYSICAL_CONDITION_VALUE") };

			final String maintenanceRemark[] = { map
					.get("MAINTENANCE_REMARKS_VALUE") };

			final String status[] = { map.get("STATUS_VALUE") };

			final String problemRemark[] = { map.get("PROBLEM_REMARKS_VALUE") };

			// extPath already ends with "/", and File.separator is added again when imagePath is
			// built. The result, for example ".../DolphinATSLive//img.jpg", still resolves to the
			// same file.
			String extPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "DolphinATSLive/";
			final String imageName = map.get("PHOTO");

			final File photo = new File(extPath, imageName);

			System.out.println("checking file ::" + photo.toString());

			/***
			 * For Loading asset image
			 ***/
			try {
				System.out.println("checking file ::" + photo.toString());
				if (photo.exists() == true) {
					imagePath = extPath + File.separator + imageName;
					Util util = new Util();

					ivAssetImage.setImageBitmap(util.new_decode(imagePath));
					// photo.length()/(1024) is integer division done before the widening to
					// double, so the kilobyte figure is whole. For example, 1,536,000 bytes gives
					// 1500.0. That is at least 1024, so it becomes 1500/1024 = 1.46 and shows as
					// "1.46 Mb". A 358,400-byte file shows as "350.0 Kb".
					double length = photo.length() / (1024);

					String size = "";
					if (length < 1024) {
						size = length + " Kb";
						Log.v("size", size);
					} else {
						double mb = length / 1024;
						// String.format uses the default locale, so the decimal separator follows
						// the device settings.
						size = (String.format("%.2f", mb)).toString() + " Mb";
						Log.v("size", size);
					}

					tvImageSize.setText(size);
				}

				// The listener is attached even when no photo was found. It checks that the file
				// exists and is non-empty again at tap time, so a file that has disappeared or is
				// empty shows a toast instead.
				ivAssetImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (photo.exists() && photo.length() > 0) {

							showImageInFullScreen(photo.toString());

						} else {
							Toast.makeText(
									getBaseContext(),
									"Sorry image is not available Currently.",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
				// Failures while loading the photo are written to the app log file. The rest of
				// the screen still gets filled in.
				Logger.getLogger().appendLog(getClass(),
						"" + e.fillInStackTrace().toString());
			}

			/***
			 * For loading signature image
			 ***/

			String signatureName = map.get("SIGNATURE");
			// Built outside the try block, like the photo file, and reused by the click listener
			// below.
			final File signature = new File(extPath, signatureName);
			System.out.println("checking file ::" + signature.toString());
			if (signature.exists() == true) {
				signaturePath = extPath + File.separator + signatureName;
				try {
					Bitmap sBitmap = null;
					Util util = new Util();
					// Makes at most three decode attempts, with k at 1, 2 and 3, and System.gc()
					// before each one. The loop exits at the first non-null bitmap or once k
					// reaches 3. If all three fail, setImageBitmap(null) clears the view.
					int k = 0;
					// retry decoding a few times after freeing memory
					do {
						k = k + 1;
						System.gc();
						System.out.println("inside do while");
						sBitmap = util.new_decode(signaturePath);

					} while (sBitmap == null && k <= 2);

					ivSignature.setImageBitmap(sBitmap);

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

			// Attached whether or not the signature loaded. The tap checks the file's existence
			// and length again before opening it.
			ivSignature.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (signature.exists() && signature.length() > 0) {

						showImageInFullScreen(signature.toString());

					} else {
						Toast.makeText(getBaseContext(),
								"Sorry image is not available Currently.",
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			// The delete-after-upload checkbox belongs to the entry form and is hidden here.
			cbDeleteImageOnSuccess.setVisibility(View.GONE);

			// Each text field is filled, disabled and made unfocusable. Its text is then set to
			// black so it does not take the disabled text color.
			edtMaintenanceComments.setText(map.get("MAINTENANCE_COMMENTS"));
			edtMaintenanceComments.setEnabled(false);
			edtMaintenanceComments.setFocusable(false);
			edtMaintenanceComments.setTextColor(Color.BLACK);

			edtProblemComments.setText(map.get("PROBLEM_COMMENTS"));
			edtProblemComments.setEnabled(false);
			edtProblemComments.setFocusable(false);
			edtProblemComments.setTextColor(Color.BLACK);

			edtStatusComments.setText(map.get("STATUS_COMMENTS"));
			edtStatusComments.setEnabled(false);
			edtStatusComments.setFocusable(false);
			edtStatusComments.setTextColor(Color.BLACK);
			
			edtAuthorityName.setText(map.get("AUTHORITY_NAME"));
			edtAuthorityName.setEnabled(false);
			edtAuthorityName.setFocusable(false);
			edtAuthorityName.setTextColor(Color.BLACK);

			edtContactNo.setText(map.get("CONTACT_NO"));
			edtContactNo.setEnabled(false);
			edtContactNo.setFocusable(false);
			edtContactNo.setTextColor(Color.BLACK);
			
			edtApproxCost.setText(map.get("APPROX_COST"));
			// The cost field is the only one that also has touch-mode focus turned off.
			edtApproxCost.setFocusableInTouchMode(false);
			edtApproxCost.setEnabled(false);
			edtApproxCost.setFocusable(false);
			edtApproxCost.setTextColor(Color.BLACK);
			
			// tvTagID is an EditText despite its prefix, so it is locked the same way as the
			// comment fields.
			tvTagID.setText(map.get("TAGID"));
			tvTagID.setFocusable(false);
			tvTagID.setEnabled(false);
			tvTagID.setTextColor(Color.BLACK);

			tvAssetID.setText(map.get("ASSETID"));
			
			tvAssetName.setText(map.get("ASSETNM"));
			tvClientName.setText(map.get("CLIENT"));
			tvCategory.setText(map.get("CATEGORYNM"));
			
			// The current-date view shows today's date in day:month:year form, with an English
			// month abbreviation. The stored CURENT_DATE column is not shown.
			Date curentDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("dd:MMM:yyyy", Locale.ENGLISH);
			String mProperDate = sdf.format(curentDate);
			tvCurrentDate.setText(mProperDate);
			
			// All four dates share one try block, and Util.getFormatedDate can throw
			// ParseException. A failure on one date leaves it and every date after it unset. For
			// example, a bad WARRANTEDDATE leaves the last and next maintenance dates empty.
			try {
				tvWarrantyStartDate.setText(Util.getFormatedDate(map
						.get("WARRANTSTDATE")));
				tvWarrantyEndDate.setText(Util.getFormatedDate(map
						.get("WARRANTEDDATE")));
				
				tvLastMaintenanceDate.setText(Util.getFormatedDate(map
						.get("PREVIOUS_MAINTENANCE_DATE")));
				tvNextMaintenanceDate.setText(Util.getFormatedDate(map
						.get("NEXT_MAINTENANACE_DATE")));
			} catch (ParseException e) {
				Toast.makeText(getBaseContext(), "Date format exception.",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			tvBy.setText(map.get("MAINTAIN_BY"));

			// A stored value of the text "null" leaves the view empty. The latitude checks below
			// and in onStart then treat that as no location.
			String longitudeData = map.get("LONGITUDE");
			if (!longitudeData.equals("null"))
				tvLongitude.setText(map.get("LONGITUDE"));

			String latitudeData = map.get("LATITUDE");
			if (!latitudeData.equals("null"))
				tvLatitude.setText(map.get("LATITUDE"));

			/** Set on click listener on image button **/
			iBtnDisplayLocationOnMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Uses the same non-empty and not-"0.0" test that sets this button's
					// visibility below and starts the address lookup in onStart. Both coordinates
					// are passed to DisplayLocationOnMap as doubles.
					if (tvLatitude.getText().toString().trim().length() > 0
							&& !tvLatitude.getText().toString().trim()
									.equals("0.0")) {

						Intent intent = new Intent(getBaseContext(),
								DisplayLocationOnMap.class);

						intent.putExtra("longitude",
								Double.parseDouble(tvLongitude.getText()
										.toString().trim()));
						intent.putExtra("latitude",
								Double.parseDouble(tvLatitude.getText()
										.toString().trim()));

						startActivity(intent);
					}
				}
			});

			if (tvLatitude.getText().toString().trim().length() > 0
					&& !tvLatitude.getText().toString().trim().equals("0.0")) {
				iBtnDisplayLocationOnMap.setVisibility(View.VISIBLE);
			} else {
				iBtnDisplayLocationOnMap.setVisibility(View.GONE);
			}

			// Hides the tag lookup and entry actions; Close is the only action left and it just
			// finishes the activity.
			btnReadTag.setVisibility(View.GONE);
			btnGetTagDetailsFromServer.setVisibility(View.GONE);
			btnCheckLocally.setVisibility(View.GONE);
			btnClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					finish();
				}
			});
			btnNext.setVisibility(View.GONE);
			btnGetGPSLocation.setVisibility(View.GONE);
			// INVISIBLE keeps these buttons' space in the layout, while GONE above removes it.
			btnCaptureImage.setVisibility(View.INVISIBLE);
			btnNextMaintenanceDate.setVisibility(View.INVISIBLE);
			btnClearLocation.setVisibility(View.INVISIBLE);

			// ********************* For Physical Condition values display
			// ***********************//

			ArrayAdapter<String> adapterForPhysicalCondition = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item,
					physicalCondition);
			adapterForPhysicalCondition
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// The spinner shows only the one stored value. setClickable(false) goes with the
			// disabled text fields.
			spPhysicalCondition.setAdapter(adapterForPhysicalCondition);
			spPhysicalCondition.setClickable(false);
			
			// ********************* For working Condition values display
						// ***********************//

						ArrayAdapter<String> adapterForWorkingCondition = new ArrayAdapter<String>(
								this, android.R.layout.simple_spinner_item,
								workingCondition);
						adapterForWorkingCondition
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						spWorkingCondition.setAdapter(adapterForWorkingCondition);
						spWorkingCondition.setClickable(false);

			// *************************For Maintenance remark values display :
									// ********************************//

									ArrayAdapter<String> adapterForMaintenancRemard = new ArrayAdapter<String>(
											this, android.R.layout.simple_spinner_item,
											maintenanceRemark);
									adapterForMaintenancRemard
											.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

									spMaintenanceRemark.setAdapter(adapterForMaintenancRemard);
									spMaintenanceRemark.setClickable(false);
			// *************************For Problem remark values display :
			// ********************************//

			ArrayAdapter<String> adapterForProblemRemard = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, problemRemark);
			adapterForProblemRemard
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spProblemaRemark.setAdapter(adapterForProblemRemard);
			spProblemaRemark.setClickable(false);
			
			// ********************* For Status values :
			// ***********************//
			ArrayAdapter<String> adapterForStatus = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, status);
			adapterForStatus
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spStatus.setAdapter(adapterForStatus);
			spStatus.setClickable(false);
			
		}

	}

	/**
	 * For getting location getAddressFromLocation find address using longitude
	 * and latitude using handler
	 */

	public void getAddressFromLocation(final String longitude,
			final String latitude, final android.os.Handler handler) {
		// Geocoder lookups can block on network I/O, so the lookup runs on a new thread and only
		// the handler touches views. Each call to onStart can start another thread.
		Thread thread = new Thread() {
			@Override
			public void run() {

				Geocoder geocoder = new Geocoder(getBaseContext(),	Locale.getDefault());
				String result = null;

				try {

					System.out.println("double latitude = [" + latitude
							+ "]\tdouble longitude = " + longitude);

					// Asks for at most one result; the latitude and longitude strings are parsed
					// to doubles here.
					List<Address> list = geocoder.getFromLocation(Double.parseDouble(latitude),
							Double.parseDouble(longitude), 1);
					System.out.println("<Address> list::" + list);
					if (list != null && list.size() > 0) {
						int id = 0;
						for (Address address : list) {
							System.out.println("address::" + id + "::"+ address);
							if (address != null) {
								// getMaxAddressLineIndex is -1 when an address has no lines, so
								// those addresses are skipped.
								if (address.getMaxAddressLineIndex() >= 0) {
									result = address.getAddressLine(0);
									for (int l = 1; l <= Math.min(2, address.getMaxAddressLineIndex()); l++)
										result += ", " + address.getAddressLine(l);
									System.out.println("result::" + id + "::"+ result);
									break;
								}
							}
							id++;
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
					// On IOException the lookup ends here; the finally block below posts a null
					// address, so the location text stays as it is until the next onStart.
				} finally {

					Message message = new Message();
					Bundle bundle = new Bundle();
					// Both branches post a message. The handler below ignores one whose address is
					// null, so the location text is changed only on success.
					if (result != null) {
						bundle.putString("address", result);
						message.setData(bundle);
						handler.sendMessage(message);
					} else {
						bundle.putString("address", result);
						message.setData(bundle);
						handler.sendMessage(message);
					}

				}

			}
		};
		thread.start();
	}

	/**
	 * Created during field initialization on the main thread. The no-argument Handler binds to
	 * that thread's looper, so handleMessage can safely update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String string = bundle.getString("address");
			if (string != null) {
				// Looks up the location view again before writing the address into it.
				tvLocation = (TextView) findViewById(R.id.tv_location_maintenance_tab_ID);
				tvLocation.setText(string);
			}
		}
	};

	/**
	 * Decodes the image in two passes. The first reads only the dimensions, and the second decodes
	 * with a power-of-two sample size. The scale keeps doubling while both halved dimensions still
	 * meet the requested size. For example, a 2000x1500 image with 500x500 requested gets scale 2,
	 * since 2000/2/2=500 passes but 1500/2/2=375 does not, and decodes at about 1000x750. Returns
	 * null if the file is not found.
	 */
	private Bitmap decodeFile(String f, int WIDTH, int HIGHT) {
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			// The new size we want to scale to
			final int REQUIRED_WIDTH = WIDTH;
			final int REQUIRED_HIGHT = HIGHT;

			// Find the correct scale value. It should be the
			// power of 2.
			int scale = 1;
			while (o.outWidth / scale / 2 >= REQUIRED_WIDTH
					&& o.outHeight / scale / 2 >= REQUIRED_HIGHT) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
		}
		return null;
	}
	
	
	/**
	 * Backs the part-requirement list with the AssetMaintenancePart rows read for the selected
	 * record, showing each part's name and cost.
	 */
	public class MyCustomAdapterForPartRequirement extends BaseAdapter {

			private LayoutInflater mInflater;
	        private Context context;
	        ArrayList<AssetMaintenancePart> arrPartRequirement;

	        public MyCustomAdapterForPartRequirement(Context context,ArrayList<AssetMaintenancePart> arrPartRequirement) {

	                mInflater = LayoutInflater.from(context);
	                this.context = context;
	                this.arrPartRequirement = arrPartRequirement;

	        }

	        @Override
	        public int getCount() {
	                // Returns the list size, which is 0 for an empty list.
	                if (arrPartRequirement.size() > 0)
	                        return arrPartRequirement.size();
	                else
	                        return 0;

	        }

	        @Override
	        public AssetMaintenancePart getItem(int position) {
	                Log.v("inside getItem" + position, arrPartRequirement.get(position)
	                                .toString());
	                return arrPartRequirement.get(position);

	        }

	        @Override
	        public long getItemId(int position) {
	                // Every row reports the same ID, 0.
	                return 0;
	        }

	        @Override
	        public View getView(final int position, View convertView,
	                        ViewGroup parent) {

	                ViewHolder holder;
	                // Rows are recycled. A row layout is inflated only when no view is offered,
	                // and its child views are cached in a ViewHolder stored as the view's tag. The
	                // checkbox is hidden once at inflation, so recycled rows keep it hidden.
	                if (convertView == null) {
	                        convertView = mInflater.inflate(R.layout.row_layout_for_part_requirement,null);

	                        holder = new ViewHolder();

	                        holder.tvPartName = (TextView) convertView
	                                        .findViewById(R.id.tv_part_name_rl_for_part_requirement_ID);

	                        holder.tvCost = (TextView) convertView.findViewById(R.id.tv_part_cost_rl_for_part_requirement_ID);

	                        holder.cbIsRequired = (CheckBox) convertView
	                                        .findViewById(R.id.cb_is_part_required_rl_for_part_requirement_ID);
	                        holder.cbIsRequired.setVisibility(View.INVISIBLE);
	                        convertView.setTag(holder);

	                } else {
	                        holder = (ViewHolder) convertView.getTag();
	                }

	                // Runs for both new and recycled views, so the name and cost always match the
	                // current position.
	                holder.tvPartName.setText(arrPartRequirement.get(position).getPartName());
	                holder.tvCost.setText(arrPartRequirement.get(position).getPartCost());

				return convertView;
				}

			/**
			 * Holds the row's child views so that recycled rows skip the findViewById calls.
			 */
			class ViewHolder {
	                TextView tvPartName,tvCost;
	                CheckBox cbIsRequired;

	        }


	}
}
