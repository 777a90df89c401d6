/*
 * Shows a paged list of assets fetched from a web service and lets the user filter it by up to two
 * criteria, each picked from a spinner of labels. The label chosen for each level decides how its
 * value is entered: free text, a From/To date range, or a value list loaded from the local
 * database. The shared fields criteriaLevel1/2, value1/2, id1/id2 and fromdt/todt are set by the
 * spinners and the Go button. getAssetListFromServer then posts them, and the reply fills
 * MyAssetListAdapter and the page counters that the paging buttons use. Row buttons load one asset
 * into SingletonClass before opening the registration screen, or delete it and reload page 1. A
 * camera-style result is saved to a file, copied to SMB shares and recorded in a remote table
 * through JDBC.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.AssetTagInfoItem;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair.UpdateMappingInfoTask;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.util.DateUtils;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the item-selected listener for all five spinners and the click listener for the
 * buttons. onItemSelected and onClick therefore switch on the view id to tell the sources apart,
 * and a new control wired to this must get its own case there.
 */
public class AssetListActivityClass extends BaseListActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
	/**
	 * Dialog id passed to showDialog by every date button. onCreateDialog answers it with a date
	 * picker, and the picked date is written to whichever EditText currentET holds at that moment.
	 */
	static final int DATE_PICKER_ID = 1111;

	private DBHelper db;
	private ListView list;
	/**
	 * Rows filled by the GetAssetListFromServer task. The ListView long-click handler reads from
	 * it by position, so it must hold at least as many items as the ListView shows.
	 */
	ArrayList<AssetTagInfoItem> arrayList;
	private Button btn_read_tag, btn_pair_tag, btn_search;

	private int companyID;
	/**
	 * Set by getID when a document reference value is picked. It is true when a row with status 0
	 * exists for that name, and getCriteria then maps the criterion to IN_DOCREFNO instead of
	 * OUT_DOCREFNO.
	 */
	boolean inDOCref=false;
	private String tagID;

	private TextView tvValueLable, tvSelectedAsset, tvPageCount, tvAssetNM, lblSelectedAsset,searchHeader,labelepcHead;
	private ImageButton imgBtnFullRewind, imgBtnFullForward, imgBtnSingleForward, imgBtnSingleRewind;

	private String asset_sort_by = "ASSETID";

	private int EDIT_FLAG = 0;

	private String assetID;
	private int locationID;
	private String userLogin;
	/**
	 * Rows of the page currently shown. Each successful list reply rebuilds it and hands it to a
	 * fresh MyAssetListAdapter, and removeAsset clears it before reloading.
	 */
	ArrayList<AssetListDetailsModel> arrAssetDetail;
	boolean pair = false, assign = false;
	private String USERNM, USERPHOTO;
	ProgressDialog pddialog;
	/**
	 * Local path of the image written in onActivityResult. UploadCapturedImageToServer copies this
	 * one file for every remote name in its upload list.
	 */
	private String captuedImageFilePath;

	/**
	 * Request code used when the registration screen is started after an asset has been loaded for
	 * editing, whether or not a photo was fetched first.
	 */
	public static final int REQ_GET_ASSET_ACTIVITY = 111;
	private EditText etReadTAg, currentET;

	RecyclerView recyclerView;
	Context context;
	RecyclerView.Adapter adapter;
	CheckBox cbCaptureImage;
	SharedPreferences SP;

	ProgressDialog EditDivisionPD, updateDataPD;
	/**
	 * Attachment count from the latest asset-details reply. Being static, it is shared by all
	 * instances and keeps its value until the next reply that carries assetAttachments.
	 */
	public static int assetDocumentCount = 0;
	Button buttonGo;

	EditText et_level1, et_level2, et_From3, et_To3;
	EditText et_From1, et_From2, et_To1, et_To2;
	ImageButton ib_From1, ib_To1, ib_From2, ib_To2;
	LinearLayout layout_spinner_value_level1;
	LinearLayout layout_spinner_value_level2, layoutValue1, layoutValue2,layoutFrom1,layoutTo1,layoutFrom2,layoutTo2,layout_spinner_column_shelf;
	List<String> value_shelf_spinner_value_level1;
	List<String> values_spinner_value_level1;
	List<String> values_spinner_value_level2;
	SimpleDateFormat dateFormat;
	/**
	 * The 1-based page being shown. The paging buttons keep it between 1 and numberOfPages, and
	 * the list reply prints it in the P(x/y) label.
	 */
	int currentPageNumber;
	TextView totalasset;
	/**
	 * numberOfValues is the total match count, reported by the server or counted by the JDBC task.
	 * numberOfPages is derived from it and limitNumber, rounded up, and is never left below 1
	 * after a reply.
	 */
	int numberOfPages,numberOfValues;

	Spinner spinner_level1, spinner_level2, spinner_value_level1, spinner_value_level2, spinner_rack, spinner_coloumn,
			spinner_column_shelf;
	ArrayAdapter<String> dataAdapter_spinner_value_level1, dataAdapter_spinner_value_level2,
	dataAdapter_shelf_spinner_value_level1;

	/**
	 * id1 and id2 hold database ids looked up for the values picked in the level-1 and level-2
	 * value spinners. They go straight into the SQL where clauses, and id1 is also the rack id
	 * used for the shelf lookup.
	 */
	int id1,id2,id3;
	/**
	 * Column count of the last JDBC list query. onPostExecute reports a total only when this and
	 * the row list are both non-zero.
	 */
	int colCnt2;
    TextView tvDateTime;
	LinearLayout layoutrack, layoutcolumn;
	/**
	 * criteriaLevel1 and criteriaLevel2 are the labels picked in the two criterion spinners.
	 * criteriaLevel12 and criteriaLevel3 are the display values picked in the value spinners.
	 * criteriaLevel3 is also written by the column-shelf spinner, so whichever fired last wins.
	 */
	String criteriaLevel1 = null, criteriaLevel2 = null,criteriaLevel12=null,criteriaLevel3=null;
	/**
	 * Text typed or value name picked for each level. Every name field of that level's filter
	 * object carries it, and the JDBC task also reads it.
	 */
	String value1 = "", value2 = "";
	/**
	 * SQL fragments built by the Go button for each level and read by the JDBC list task.
	 * Free-text and date values have their single quotes doubled before being placed in quotes.
	 */
	String whereClause1 = "", whereClause2 = "";
    /**
     * The same list backs both criterion spinner adapters, so a spinner position indexes straight
     * into it in onItemSelected.
     */
    List<String> lables = new ArrayList<>();

	private Calendar dobCalendar;
	private int month;
	private int year;
	private int day;
	/**
	 * Start and end of the date range in epoch milliseconds, sent as startDate and endDate in both
	 * filter objects. The Go button replaces them with the parsed From/To dates whenever a level
	 * uses a date criterion.
	 */
	long fromdt= Long.parseLong("1558863640753");
	long todt= Long.parseLong("1554198040753");

	private String orderByValue = "";

	/**
	 * Page size. The page count is numberOfValues divided by it and rounded up, and the JDBC task
	 * uses it as the TOP row count.
	 */
	int limitNumber = 25 ;
	boolean isButtonSearchClicked = false;
	private String whereClause = "";
	/**
	 * Turned on by the Go button and never turned off here. From then on, requests send the chosen
	 * criterion labels as searchBy instead of the default "Asset Id".
	 */
	boolean search = false;

	/**
	 * Reads company, location and user from preferences, binds all views, and then requests page 1
	 * at once. The list therefore first shows results with searchBy "Asset Id" and empty search
	 * values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_tag_pair_actiivty_layout1);
		setTitle("Asset List");
		db = new DBHelper(this);
		companyID = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		userLogin = PreferenceConnector.readString(getBaseContext(), "LOGIN_USER_ID", null);
		// initialiseUIFields must run before the touch listener below, because it is what assigns
		// the list field.
		initialiseUIFields();
		intiialisespinnerui();

		dobCalendar = DateUtils.getCalendarWithTimeZone(TimeZone.getTimeZone("UTC"));
		// Asks the grandparent view not to intercept touches, so a scrolling ancestor does not
		// take the ListView's gestures. Returning false leaves the event for the list to handle
		// itself.
		list.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Keeps the soft keyboard closed when the screen opens, although it contains several text
		// fields.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		currentPageNumber = 1;
		getAssetListFromServer(currentPageNumber);
	}

	/**
	 * Binds the filter controls, routes their clicks and selections to this activity and fills
	 * both criterion spinners with the label list. The RecyclerView gets the adapter field, which
	 * is still unset at this point. A real adapter is attached when the first list reply arrives.
	 */
	public void intiialisespinnerui(){

		spinner_level1 = (Spinner) findViewById(R.id.spinner_level1);
		spinner_level2 = (Spinner) findViewById(R.id.spinner_level2);
		layout_spinner_value_level1 = (LinearLayout) findViewById(R.id.layout_spinner_value_level1);
		layout_spinner_column_shelf= (LinearLayout) findViewById(R.id.layout_coloumn);
		layout_spinner_value_level2 = (LinearLayout) findViewById(R.id.layout_spinner_value_level2);
		et_level1 = (EditText) findViewById(R.id.et_level1);
		et_level2 = (EditText) findViewById(R.id.et_level2);
		et_From1 = (EditText) findViewById(R.id.et_From1);
		et_From2 = (EditText) findViewById(R.id.et_From2);
		et_To1 = (EditText) findViewById(R.id.et_To1);
		et_To2 = (EditText) findViewById(R.id.et_To2);
		buttonGo = (Button) findViewById(R.id.buttonGo);
		buttonGo.setOnClickListener(this);
		ib_From1 = (ImageButton) findViewById(R.id.ib_From1);
		ib_From2 = (ImageButton) findViewById(R.id.ib_From2);
		ib_To1 = (ImageButton) findViewById(R.id.ib_To1);
		ib_To2 = (ImageButton) findViewById(R.id.ib_To2);
		ib_From1.setOnClickListener(this);
		ib_From2.setOnClickListener(this);
		ib_To1.setOnClickListener(this);
		ib_To2.setOnClickListener(this);
		layoutFrom1 = (LinearLayout) findViewById(R.id.layoutFrom1);
		layoutFrom2 = (LinearLayout) findViewById(R.id.layoutFrom2);
		layoutTo1 = (LinearLayout) findViewById(R.id.layoutTo1);
		layoutTo2 = (LinearLayout) findViewById(R.id.layoutTo2);
		layoutValue1 = (LinearLayout) findViewById(R.id.layoutValue1);
		layoutValue2 = (LinearLayout) findViewById(R.id.layoutValue2);
		spinner_value_level1 = (Spinner) findViewById(R.id.spinner_value_level1);
		spinner_value_level2 = (Spinner) findViewById(R.id.spinner_value_level2);
		spinner_rack= (Spinner) findViewById(R.id.spinner_rack);
		spinner_coloumn= (Spinner) findViewById(R.id.spinner_coloumn);
		layoutrack = (LinearLayout) findViewById(R.id.layout_rack);
		layoutcolumn = (LinearLayout) findViewById(R.id.layout_coloumn);
		// Looks up the same view id as spinner_coloumn, so both fields refer to one spinner. Its
		// selections reach onItemSelected under the spinner_coloumn case.
		spinner_column_shelf= (Spinner) findViewById(R.id.spinner_coloumn);
		searchHeader=(TextView) findViewById(R.id.searchHeader);
		labelepcHead=(TextView) findViewById(R.id.labelepcHead);
		currentPageNumber = 1;
		numberOfPages=0;
		recyclerView =(RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		totalasset=  (TextView) findViewById(R.id.tv_totalasset);

		// These label strings are compared literally by checkForEdittext, checkForDatePicker,
		// checkForSpinner, the Go button and the adapter's header logic. Renaming one here means
		// changing those comparisons as well.
		lables.add("Asset Name");
		lables.add("Asset Id");
		lables.add("EPC Id");
		lables.add("Tag Id");
		lables.add("ProductNo");
		lables.add("Category Type");
		lables.add("BatchLotNo");
		lables.add("Division Name");
		lables.add("Sector Name");
		lables.add("Location Name");
		lables.add("Department Name");
		lables.add("Manufacturer Name");
		lables.add("Vendor Name");
		lables.add("IN DocRefNo");
		lables.add("OUT DocRefNo");
		lables.add("UnitCost");
		lables.add("Asset Description");
		lables.add("WarrantyStDt");
		lables.add("WarrantyEdDt");
		lables.add("MaintenanceDate");
		lables.add("AcquisitionDate");
		lables.add("ExpiryDate");
		lables.add("Created Date");
		lables.add("Modified Date");

		// One adapter instance backs both criterion spinners. Changing its contents changes the
		// choices on both levels.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, lables);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner_level1.setAdapter(dataAdapter);
		spinner_level2.setAdapter(dataAdapter);

		// Android normally reports a spinner's initial selection after layout. criteriaLevel1 and
		// criteriaLevel2 therefore receive "Asset Name" from position 0 before the user touches
		// them.
		spinner_level1.setOnItemSelectedListener(this);
		spinner_level2.setOnItemSelectedListener(this);
		spinner_value_level1.setOnItemSelectedListener(this);
		spinner_value_level2.setOnItemSelectedListener(this);
		spinner_column_shelf.setOnItemSelectedListener(this);
	}

	/**
	 * Chooses the menu by device model string. Models containing "AT 911" or "AT911N" get the _at
	 * menu, which holds the item that opens the AT reader screen, and all other devices get the
	 * standard menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		String model = android.os.Build.MODEL;
		System.out.println("model::" + model);
		if (model.contains("AT 911") || model.contains("AT911N"))
		{
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.menu_detail_inventory_activity_at, menu);
		}
		else
		{
			getMenuInflater().inflate(R.menu.menu_detail_inventory_activity, menu);
		}
		return true;
	}

	/**
	 * The AT reader screen is started for a result with request code 564, while the other reader
	 * screen is started without one. onActivityResult here acts only on request code 1888.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.item_select_reader:
				Intent intent = new Intent(getApplication(), ReaderSelectionActiity.class);
				startActivity(intent);
				break;
			case R.id.item_select_reader_at:
				Intent intents = new Intent(getApplication(), ReaderSelectionActiityAT.class);
				startActivityForResult(intents, 564);
				break;
			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Hides both bottom layouts and wires help, list clicks, the tag-read and pair buttons and the
	 * four paging buttons to onClick. It also sets the asset-name and selected-asset labels from
	 * LabelProperties names.
	 */
	private void initialiseUIFields()
	{
		LinearLayout bottomLayout1 = (LinearLayout) findViewById(R.id.bottomLayout1);
		LinearLayout bottomLayout2 = (LinearLayout) findViewById(R.id.bottomLayout2);
		bottomLayout1.setVisibility(View.GONE);
		bottomLayout2.setVisibility(View.GONE);
		ImageButton btnHelp = (ImageButton) findViewById(R.id.btn_help);
		btnHelp.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent helpIntent = new Intent(AssetListActivityClass.this, HelpActivity.class);
				helpIntent.putExtra("HelpFile", "AssetTagReg");
				AssetListActivityClass.this.startActivity(helpIntent);

			}
		});
		etReadTAg = (EditText) findViewById(R.id.etReadTAg);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(listener);
		// Returning false marks the long click as not consumed, so the regular item click can
		// still fire. The dialog content comes from arrayList at the same position.
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				showAlertDialog2(arrayList.get(position));
				return false;
			}
		});

		btn_read_tag = (Button) findViewById(R.id.btn_read_tag1);
		cbCaptureImage = (CheckBox) findViewById(R.id.cb_capture_image);

		btn_read_tag.setOnClickListener(this);
		btn_pair_tag = (Button) findViewById(R.id.btn_pair_tag);
		btn_pair_tag.setOnClickListener(this);

		tvValueLable = (TextView) findViewById(R.id.tv_select_item_value_asset_asset_activity);

		tvSelectedAsset = (TextView) findViewById(R.id.tvSelectedAsset);
		tvPageCount = (TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
		imgBtnFullRewind = (ImageButton) findViewById(R.id.rewind_full_ID);
		imgBtnFullRewind.setOnClickListener(this);
		imgBtnFullForward = (ImageButton) findViewById(R.id.forward_full_ID);
		imgBtnFullForward.setOnClickListener(this);
		imgBtnSingleForward = (ImageButton) findViewById(R.id.forward_single_ID);
		imgBtnSingleForward.setOnClickListener(this);
		imgBtnSingleRewind = (ImageButton) findViewById(R.id.rewind_single_ID);
		imgBtnSingleRewind.setOnClickListener(this);

		tvAssetNM = (TextView) findViewById(R.id.tvAssetNM);

		tvAssetNM.setText(LabelProperties.getName("ASSET") + " " + LabelProperties.getName("NAME"));
		lblSelectedAsset = (TextView) findViewById(R.id.lblSelectedAsset);

		lblSelectedAsset.setText("Selected " + LabelProperties.getName("ASSET"));
		List<String> list = new ArrayList<>();
		list.add("--SELECT--");
	}

	/**
	 * Acts only on request code 1888 with a result intent. It saves the bitmap from the "data"
	 * extra to the path published by UpdateMappingInfoTask, then starts the SMB upload if an asset
	 * id is set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1888 && data != null)
		{
			if (data.getExtras() != null)
			{
				// The bitmap is written as PNG. PNG is lossless, so the quality argument of 100
				// has no effect on the output.
				Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
				FileOutputStream fos = null;
				try
				{
					captuedImageFilePath = UpdateMappingInfoTask.captuedImageFilePathtoupload;
					{
						fos = new FileOutputStream(captuedImageFilePath);
						// for converting image by quality
						thumbnail.compress(Bitmap.CompressFormat.PNG, 100, fos);

						// write the bytes in file
						fos.flush();
						fos.close();
					}

				}
				catch (Exception e)
				{
					// If writing fails, the stream is closed and the method returns, so no upload
					// is started from a partly written file.
					e.printStackTrace();
					Util.closeQuietly(fos);
					return;
				}
			}
			try
			{
				Util util = new Util();
				// The upload names the remote file after assetID. With no asset id set, nothing is
				// sent.
				if (assetID != null)
				{
					new UploadCapturedImageToServer().execute();
				}
			}
			catch (OutOfMemoryError e)
			{
				Log.v("message", e.getMessage());
				Log.v("cause", e.getCause().toString());
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Logger.getLogger().appendLog(getClass(), e.fillInStackTrace().toString());
			}
		}
	}

	/**
	 * Info-only dialog showing the row's EPC and document reference. The OK handler is empty
	 * because an AlertDialog button dismisses the dialog by itself.
	 */
	private void showAlertDialog2(AssetTagInfoItem selectedItemList)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(selectedItemList.getASSETNM());
		builder.setMessage("EPC : " + selectedItemList.getTAGID() + "\n"
							+ LabelProperties.getName("DOCREFNO") + " : " + selectedItemList.getDocfreNM());
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		builder.show();
	}

	/**
	 * Returns true only for "Rack" or "Column Shelve", ignoring case. For level 1 it hides the
	 * date, text and value rows. Any other level is left unchanged.
	 */
	public boolean checkForRackPicker(String checkString, int spinnerNo)
	{

		boolean validColumn = true;

		if (!(checkString.equalsIgnoreCase("Rack") || checkString.equalsIgnoreCase("Column Shelve")))
		{
			validColumn = false;
		}
		else
		{
			switch (spinnerNo)
			{
				case 1:
					layoutFrom1.setVisibility(View.GONE);
					layoutTo1.setVisibility(View.GONE);
					layoutValue1.setVisibility(View.GONE);
					layout_spinner_value_level1.setVisibility(View.GONE);
					break;
			}
		}
		return validColumn;
	}


	/**
	 * One handler serves all five spinners. A criterion spinner reconfigures its level's input row
	 * through the three check methods. A value spinner stores the picked value's database id and
	 * name, and the column spinner stores the shelf id under rack id1. Afterwards the Read button
	 * is enabled only while either level is "EPC Id".
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		switch (parent.getId())
		{
			case R.id.spinner_level1:
				// selected item of spinner_level1 with positon.
				criteriaLevel1 = lables.get(position);
				// Every label in lables belongs to exactly one of the text, date or list groups.
				// Only one of these three calls changes the layout for a given label, and the
				// others return false without side effects.
				checkForEdittext(criteriaLevel1, 1);
				// check If lable is datepickerType or not
				checkForDatePicker(criteriaLevel1, 1);
				// check If lable is spinnerType or not
				checkForSpinner(criteriaLevel1, 1);
				break;
			case R.id.spinner_level2:
				// selectedItem of spinner_level2 with positon.
				criteriaLevel2 = lables.get(position);
				checkForEdittext(criteriaLevel2, 2);
				// check If lable is datepickerType or not
				checkForDatePicker(criteriaLevel2, 2);
				// check If lable is spinnerType or not
				checkForSpinner(criteriaLevel2, 2);
				break;

			case R.id.spinner_value_level1:
				// id1 feeds the level-1 clause "column = id" on Go, and it is the rack id used
				// when shelves are looked up for the Rack criterion.
				id1 = getID(criteriaLevel1, 1, position) ;
				criteriaLevel12 = values_spinner_value_level1.get(position);
				break;
			case R.id.spinner_value_level2:
				// selectedItem of spinner_level2 with positon.
				id2 = getID(criteriaLevel2, 2, position);
				criteriaLevel3 = values_spinner_value_level2.get(position);
				break;
			case R.id.spinner_coloumn:
				// This spinner shares criteriaLevel3 and id2 with the level-2 value spinner.
				// Whichever of the two reported a selection last decides the level-2 value the Go
				// button uses.
				criteriaLevel3 = value_shelf_spinner_value_level1.get(position);
				id2 = getColumnId(criteriaLevel3,1,position,id1);
				System.out.println("id is "+id2);
				break;
		}
		// check Control
		if (criteriaLevel1 != null && criteriaLevel2 != null)
		{
			// Tag reading only makes sense when one level searches by EPC, because onSingleRead
			// writes the read EPC into that level's text field.
			if (criteriaLevel1.equalsIgnoreCase("EPC Id") || criteriaLevel2.equalsIgnoreCase("EPC Id"))
				{
				btn_read_tag.setEnabled(true);
			}
			else
			{
				btn_read_tag.setEnabled(false);
			}
		}
	}
	/**
	 * Returns the SLAVE_ID of the cell with the picked name inside rack rackId, read from the
	 * local database. An empty selected string skips the query and returns 0. Only levelNo 1
	 * selects a list here.
	 */
	public int getColumnId(String selectedString,int levelNo,int position, int rackId){

		int ID = 0;
		List<String> list = null;
		if (levelNo == 1)
		{
			list = value_shelf_spinner_value_level1;

		}
		DBHelper database = new DBHelper(this);
		String query = null;
		if (!(selectedString.isEmpty()))
		{
			query = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='" + list.get(position) + "' and RACK_ID = "
					+ rackId;
			ID = database.populateID(query);
		}

		return ID;


	}

	/**
	 * Maps the criterion label to its lookup table and returns the id stored for the picked value
	 * for this company, through DBHelper.populateID. Labels are compared exactly with
	 * LabelProperties names, so a branch matches only when that name equals the spinner label. Any
	 * label that matches no branch falls through to the rack-name lookup.
	 */
	public int getID(String selectedString, int levelNo, int position)
	{
		int ID = 0;
		List<String> list = null;
		if (levelNo == 1)
		{
			list = values_spinner_value_level1;

		}
		else if (levelNo == 2)
		{
			list = values_spinner_value_level2;
		}
		DBHelper database = new DBHelper(this);
		String query = null;
		int companyId = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		if (selectedString.equals(LabelProperties.getName("CATEGORY_NAME")))
		{
			query = "SELECT CATEGORYID FROM CATEGORY WHERE COMPANYID='" + companyId + "' AND CATEGORYNM='"
					+ list.get(position) + "'";
			ID = database.populateID(query);
		}
		else if (selectedString.equals(LabelProperties.getName("DOCREFNO")))
		{
			query = "SELECT DOCREFNO FROM DOCREFNO WHERE COMPANYID='" + companyId + "' AND DOCREFNAME='"
					+ list.get(position) + "'";
			ID = database.populateID(query);
			// Besides the id, checks whether the picked name has a row with status 0. If one or
			// more rows come back, inDOCref becomes true and getCriteria later uses IN_DOCREFNO;
			// with none it becomes false and OUT_DOCREFNO is used.
			String onetimeque = "select status from docrefno where status =  0 and DOCREFNAME='"+list.get(position)+"'";
			String c[] = {"status"};
			java.util.Map<String, String> inDOCref1 =database.getTableData(onetimeque,c);

			if(inDOCref1.size()!=0){
				inDOCref= true;
			}else
			{
				inDOCref= false;
			}
		}
		else if (selectedString.equals(LabelProperties.getName("BATCHLOTNO")))
		{
			query = "SELECT BATCHID FROM BATCHLOTNO WHERE COMPANYID='" + companyId + "' AND BATCHNM='"
					+ list.get(position) + "'";
			ID = database.populateID(query);
		}
		else if (selectedString.equals(LabelProperties.getName("DIVISION")))
		{
			query = "SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='" + companyId + "' AND DIVISIONNM='"
					+ list.get(position) + "'";
			ID = database.populateID(query);
		}
		else if (selectedString.equals(LabelProperties.getName("SECTOR")))
		{
			query = "SELECT SECTORID FROM SECTOR WHERE COMPANYID='" + companyId + "' AND  SECTORNM='"
					+ list.get(position) + "'";
			ID = database.populateID(query);
		}
		else if (selectedString.equals(LabelProperties.getName("LOCATION_NAME")))
		{
			query = "SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='" + companyId + "' AND LOCATIONNM='"
					+ list.get(position) + "'";
			ID = database.populateID(query);
		}
		else if (selectedString.equals(LabelProperties.getName("DEPARTMENT_NAME")))
		{
			query = "SELECT DEPARTMENTID FROM DEPARTMENT WHERE COMPANYID='" + companyId + "' AND DEPARTMENTNM='"
					+ list.get(position) + "'";
			ID = database.populateID(query);
		}
		else if (selectedString.equals(LabelProperties.getName("MANUFACTURER_NAME")))
		{
			query = "SELECT MANUFACTUREID FROM MANUFACTURE WHERE COMPANYID='" + companyId + "' AND MANUFACTURENM='"
					+ list.get(position) + "'";
			ID = database.populateID(query);
		}
		else if (selectedString.equals(LabelProperties.getName("VENDOR_NAME")))
		{
			query = "SELECT VENDORID FROM VENDOR WHERE COMPANYID='" + companyId + "' AND VENDORNM='"
					+ list.get(position) + "'";
			ID = database.populateID(query);

		}
		else if (selectedString.equals("Rack"))
		{
			query = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='" + list.get(position) + "'";
			ID = database.populateID(query);

		}
		else if (selectedString.equals("Column Shelve"))
		{
			query = "SELECT SLAVE_ID FROM RACK_SLAVE WHERE CELL_NAME='" + list.get(position) + "'";
			ID = database.populateID(query);

		}
		else
		{
			query = "SELECT RACK_ID FROM RACK_MASTER WHERE RACK_NAME='" + list.get(position) + "'";
			ID = database.populateID(query);

		}
		return ID;
	}
	/**
	 * Builds the date picker seeded with today's date in the device time zone. The activity
	 * manages dialogs per id, so this runs once and later showDialog calls reuse the same picker,
	 * which keeps the last date picked.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case DATE_PICKER_ID:

				// open datepicker dialog for the current date
				Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				return new DatePickerDialog(this, pickerListener, year, month, day);

		}
		return null;

	}

	/**
	 * For free-text labels, shows the level's text row and hides its date and value rows; on level
	 * 1 it also hides the column-shelf row. Any other label returns false and leaves the layout
	 * untouched.
	 */
	public boolean checkForEdittext(String checkString, int spinnerNo)
	{

		boolean validColumn = true;

		if (!(checkString.equalsIgnoreCase("Asset Name") || checkString.equalsIgnoreCase("Asset Id") || checkString.equalsIgnoreCase("Tag Id")||
				checkString.equalsIgnoreCase("EPC Id") ||checkString.equalsIgnoreCase("ProductNo")||checkString.equalsIgnoreCase("UnitCost")||
				checkString.equalsIgnoreCase("Asset Description") )){
			validColumn = false;
		}
		else
		{
			switch (spinnerNo)
			{
				case 1:
					layout_spinner_value_level1.setVisibility(View.GONE);
					layoutFrom1.setVisibility(View.GONE);
					layoutTo1.setVisibility(View.GONE);
					layout_spinner_column_shelf.setVisibility(View.GONE);
					layoutValue1.setVisibility(View.VISIBLE);
					break;
				case 2:
					layout_spinner_value_level2.setVisibility(View.GONE);
					layoutFrom2.setVisibility(View.GONE);
					layoutTo2.setVisibility(View.GONE);
					layoutValue2.setVisibility(View.VISIBLE);
					break;
			}
		}
		return validColumn;
	}

	/**
	 * For list-valued labels, clears the level's text field, shows its value-spinner row, hides
	 * the other rows and reloads the spinner's contents from the local database. Other labels
	 * return false with no side effects.
	 */
	public boolean checkForSpinner(String checkString, int spinnerNo)	{
		boolean validColumn = true;

		if (!(checkString.equalsIgnoreCase("Category Type")||checkString.equalsIgnoreCase("BatchLotNo")||
				checkString.equalsIgnoreCase("Division Name")||checkString.equalsIgnoreCase("Sector Name")||
				checkString.equalsIgnoreCase("Location Name")||checkString.equalsIgnoreCase("Department Name")
				||checkString.equalsIgnoreCase("IN DocRefNo") || checkString.equalsIgnoreCase("OUT DocRefNo")|| checkString.equalsIgnoreCase("Manufacturer Name")||
				checkString.equalsIgnoreCase("Vendor Name")||checkString.equalsIgnoreCase("Rack")) )
		{
			validColumn = false;
		}
		else
		{
			switch (spinnerNo)
			{

				case 1:
					// Clearing matters because getAssetListFromServer sends value1 as searchValue
					// only while this field holds text. After the clear, a list value travels only
					// in the name fields.
					et_level1.getText().clear();
					layout_spinner_value_level1.setVisibility(View.VISIBLE);
					layout_spinner_column_shelf.setVisibility(View.GONE);
					layoutFrom1.setVisibility(View.GONE);
					layoutTo1.setVisibility(View.GONE);
					layoutValue1.setVisibility(View.GONE);
					break;
				case 2:
					et_level2.getText().clear();
					layout_spinner_value_level2.setVisibility(View.VISIBLE);
					layoutFrom2.setVisibility(View.GONE);
					layoutTo2.setVisibility(View.GONE);
					layoutValue2.setVisibility(View.GONE);
					break;

			}
			loadSpinnerData(checkString, spinnerNo);
		}
		return validColumn;
	}

	/**
	 * Each branch reads the names from one lookup table, filtered by this company except for racks
	 * and shelves. IN and OUT document references differ only in the last argument, 0 or 1.
	 */
	public void loadSpinnerData(String checkString, int spinnerNo)
	{
		List<String> list = null;
		DBHelper db = new DBHelper(this);
		int companyId = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);

		if (checkString.equalsIgnoreCase("Category Type"))
		{
			list = db.populateLables("SELECT CATEGORYNM FROM CATEGORY WHERE CATEGORY=0 AND COMPANYID=" + companyId);

		}
		else if (checkString.equalsIgnoreCase("BatchLotNo"))
		{
			list = db.populateBatchLotNo(companyId, "batchlotno");
		}
		else if (checkString.equalsIgnoreCase("Division Name"))
		{
			list = db.populateCategory(companyId, "Division");
		}
		else if (checkString.equalsIgnoreCase("Sector Name"))
		{
			list = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID=" + companyId);
		}
		else if (checkString.equalsIgnoreCase("Location Name"))
		{
			list = db.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='" + companyId + "'");

		}
		else if (checkString.equalsIgnoreCase("Department Name"))
		{
			list = db.populateLables(
					"SELECT DISTINCT DEPARTMENTNM FROM DEPARTMENT " + "WHERE COMPANYID='" + companyId + "'");
		}
		else if (checkString.equalsIgnoreCase("Manufacturer Name"))
		{
			list = db.populateCategory(companyId, "manufacture");
		}
		else if (checkString.equalsIgnoreCase("Vendor Name"))
		{
			list = db.populateCategory(companyId, "Vendor");
		}
		else if (checkString.equalsIgnoreCase("IN DocRefNo"))
		{
			// IN and OUT both read the docrefno table; the last argument, 0 here and 1 for OUT, is
			// the only thing that tells the two lists apart.
			list = db.populateDocRefNo(companyId, "docrefno",0);

		}
		else if (checkString.equalsIgnoreCase("OUT DocRefNo"))
		{
			list = db.populateDocRefNo(companyId, "docrefno",1);

		}
		else if (checkString.equalsIgnoreCase("Rack"))
		{
			list = db.populateLables("SELECT RACK_NAME FROM RACK_MASTER ");

		}
		else if (checkString.equalsIgnoreCase("Column Shelve"))
		{
			list = db.populateLables("SELECT CELL_NAME FROM RACK_SLAVE ");

		}
		showSpinnerContent(list, spinnerNo);
	}

	/**
	 * Copies the names into the level's value list and builds a fresh adapter over that copy.
	 * onItemSelected later indexes the same list by spinner position, so the list and the adapter
	 * must stay in step.
	 */
	public void showSpinnerContent(List<String> list, int spinnerNo)
	{
		switch (spinnerNo)
		{
			case 1:
				values_spinner_value_level1 = cloneList(list);
				dataAdapter_spinner_value_level1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
						values_spinner_value_level1);
				dataAdapter_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_value_level1.setAdapter(dataAdapter_spinner_value_level1);
				break;
			case 2:
				values_spinner_value_level2 = cloneList(list);
				dataAdapter_spinner_value_level2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
						values_spinner_value_level2);
				dataAdapter_spinner_value_level2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_value_level2.setAdapter(dataAdapter_spinner_value_level2);
				break;

		}
	}

	/**
	 * Shallow copy: the list object is new but the strings are shared. Later changes to the list
	 * DBHelper returned cannot alter the spinner's data.
	 */
	public List<String> cloneList(List<String> spinnerContent)
	{
		List<String> clone = new ArrayList<>(spinnerContent.size());
		for (String item : spinnerContent)
		{
			clone.add(item);
		}
		return clone;
	}

	/**
	 * For date labels, shows the From and To rows of that level and hides the others. The Go
	 * button calls it again as its test of whether a level is a date criterion.
	 */
	public boolean checkForDatePicker(String checkString, int spinnerNo)
	{
		boolean validColumn = true;

		if (!(checkString.equalsIgnoreCase("WarrantyStDt")||checkString.equalsIgnoreCase("WarrantyEdDt")||
				checkString.equalsIgnoreCase("MaintenanceDate")||checkString.equalsIgnoreCase("AcquisitionDate")||checkString.equalsIgnoreCase("ExpiryDate")
				|| checkString.equalsIgnoreCase("Created Date") || checkString.equalsIgnoreCase("Modified Date")))
		{
			validColumn = false;
		}
		else
		{
			switch (spinnerNo)
			{
				case 1:
					layoutFrom1.setVisibility(View.VISIBLE);
					layoutTo1.setVisibility(View.VISIBLE);
					layout_spinner_column_shelf.setVisibility(View.GONE);
					layoutValue1.setVisibility(View.GONE);
					layout_spinner_value_level1.setVisibility(View.GONE);
					break;
				case 2:
					layoutFrom2.setVisibility(View.VISIBLE);
					layoutTo2.setVisibility(View.VISIBLE);
					layoutValue2.setVisibility(View.GONE);
					layout_spinner_value_level2.setVisibility(View.GONE);
					break;


			}
		}
		return validColumn;
	}

	/**
	 * Handles the Read/Stop toggle first, then switches on the view id. Go rebuilds the SQL
	 * clauses and value fields for both levels and reloads page 1. The paging buttons move
	 * currentPageNumber within 1..numberOfPages and request that page, and the date buttons open
	 * the shared picker.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_read_tag1)
		{
			// The button's own text holds the toggle state. "Read" starts a single tag read and
			// flips the text to "Stop", while "Stop" ends a running inventory and flips it back.
			if (btn_read_tag.getText().toString().equalsIgnoreCase("Read"))
			{
			startActivityForReadingTag();
				btn_read_tag.setText("Stop");
			}
			else if (btn_read_tag.getText().toString().equalsIgnoreCase("Stop"))
			{
				if (isInventoryRunning)
				{
					isInventoryRunning = false;
					btn_read_tag.setText("Read");
				}
			}
		}
		switch (v.getId())
		{
			case R.id.buttonGo:
				search = true;
				// The Rack criterion takes a separate path that combines rack and shelf ids into
				// one clause. All other criteria build one clause per level.
				if(!criteriaLevel1.equalsIgnoreCase("Rack")){
					// Each level is tried as a date criterion, then as free text, then as a list
					// value. The check methods also reset that level's layout as a side effect,
					// which is harmless because they set the same visibility again.
					boolean datevalue = checkForDatePicker(criteriaLevel1, 1);
					if (datevalue)
					{
						String crit1 = getCriteria(1);
						String fromtextvalue = et_From1.getText() != null ? et_From1.getText().toString() : "";
						String totextvalue = et_To1.getText() != null ? et_To1.getText().toString() : "";
						// quotes are doubled so the typed text stays a literal
						whereClause1 = crit1 + " >= '" + fromtextvalue.replace("'", "''") + "' AND " + crit1 + " <= '" + totextvalue.replace("'", "''") + "'";
						// The same From/To text is parsed as yyyy-MM-dd into epoch milliseconds
						// for the JSON request. Text that does not parse leaves fromdt and todt at
						// their previous values, and the stack trace is printed.
						SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
						try
						{
							Date date2 = f.parse(et_From1.getText().toString());
							Date date3 = f.parse(et_To1.getText().toString());
							fromdt =	date2.getTime();
							todt =	date3.getTime();
						}
						catch (ParseException e1)
						{
							e1.printStackTrace();
						}
					}
					else
					{
						boolean value = checkForEdittext(criteriaLevel1, 1);

						if (value)
						{
							String crit1 = getCriteria(1);
							// With column X and typed text "ab", the clause becomes X LIKE '%ab%',
							// so it matches any value containing "ab".
							value1 = et_level1.getText() != null ? et_level1.getText().toString() : "";
							// quotes are doubled so the typed text stays a literal
							whereClause1 = crit1 + " LIKE '%" + value1.replace("'", "''") + "%'";

						}
						else
						{
							boolean boolValue = checkForSpinner(criteriaLevel1, 1);
							// Whereclause condition crit1=id
							if (boolValue)
							{
								String crit1 = getCriteria(1);
								// The id was stored by onItemSelected. The spinner is reselected
								// on the saved name, and value1 takes that name only when the
								// adapter finds it (index of 0 or more).
								whereClause1 = crit1 + " = " + id1;
								if (null != criteriaLevel12)
								{
									int index = UtilityMethods.getIndexfromAdapter(dataAdapter_spinner_value_level1, criteriaLevel12);
									spinner_value_level1.setSelection(index);
									if (index >= 0)
										value1 = values_spinner_value_level1.get(index);
								}

							}
						}
					}
					// Level 2 is resolved the same way as level 1. Because both levels write
					// fromdt and todt, a date criterion on level 2 overrides the range set by
					// level 1.
					boolean datevalue2 = checkForDatePicker(criteriaLevel2, 2);
					if (datevalue2)
					{
						String crit2 = getCriteria(2);
						String fromtextvalue = et_From2.getText() != null ? et_From2.getText().toString() : "";
						String totextvalue = et_To2.getText() != null ? et_To2.getText().toString() : "";
						// quotes are doubled so the typed text stays a literal
						whereClause2 = crit2 + " >= '" + fromtextvalue.replace("'", "''") + "' AND " + crit2 + " <= '" + totextvalue.replace("'", "''") + "'";
						// Parsing here overwrites the range parsed for level 1. For example, with
						// dates on both levels, the request carries only level 2's From and To.
						SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
						try
						{
							Date date2 = f.parse(et_From2.getText().toString());
							Date date3 = f.parse(et_To2.getText().toString());
							fromdt =	date2.getTime();
							todt =	date3.getTime();
						}
						catch (ParseException e1)
						{
							e1.printStackTrace();
						}
					}
					else
					{
						boolean boolValue2 = checkForEdittext(criteriaLevel2, 2);
						if (boolValue2)
						{
							String crit2 = getCriteria(2);
							value2 = et_level2.getText() != null ? et_level2.getText().toString() : "";
							// quotes are doubled so the typed text stays a literal
							whereClause2 = crit2 + " LIKE '%" + value2.replace("'", "''") + "%'";
						}
						else
						{
							boolean valueAt2 = checkForSpinner(criteriaLevel2, 2);
							if (valueAt2)
							{
								String crit2 = getCriteria(2);
								whereClause2 = crit2 + " = " + id2;
								if (null != criteriaLevel3)
								{
									int index = UtilityMethods.getIndexfromAdapter(dataAdapter_spinner_value_level2, criteriaLevel3);
									spinner_value_level2.setSelection(index);
									if (index >= 0)
										value2 = values_spinner_value_level2.get(index);
								}


							}
						}
					}
				}else if (criteriaLevel1.equalsIgnoreCase("Rack"))
				{
					// criteriaLevel12 is the rack name picked on level 1. When it is non-empty,
					// the shelf row is shown and filled with the cells of rack id1.
					boolean colmnvalue = checkForColumnSpinner(criteriaLevel12, 1,criteriaLevel1);
					if (colmnvalue)
					{
						// A rack value equal to "--SELECT--" stops the search with a prompt,
						// before any clause is built or request sent.
						if(criteriaLevel12.equalsIgnoreCase("--SELECT--")){
							Toast.makeText(this,"Please select Rack Name",Toast.LENGTH_LONG).show();
							return;
						}
						// The level-2 column is paired with id2 from the shelf spinner, and the
						// level-1 column with id3, to form a single combined clause.
						String crit2 = getCriteria(2);
						String Col = getCriteria(1);
						whereClause1 = crit2 + " = " + id2+" AND "+ Col + " = " + id3 ;
						if (null != criteriaLevel3)
						{
							int index = UtilityMethods.getIndexfromAdapter(dataAdapter_shelf_spinner_value_level1, criteriaLevel3);
							spinner_column_shelf.setSelection(index);
						}
					}
				}
				// Any new search restarts at page 1, because the old page number may exceed the
				// page count of the new result.
				currentPageNumber = 1;
				getAssetListFromServer(currentPageNumber);

				break;
			case R.id.forward_full_ID:
				System.out.println("inside imgBtnFullForward ");
				// Jumps to the last page only when not already there, using numberOfPages from the
				// latest reply.
				if (currentPageNumber < numberOfPages)
				{
					isButtonSearchClicked = false;
					currentPageNumber = numberOfPages;
					tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
					int originalValue = numberOfValues; // original value to check for condition
					int limit = limitNumber;

					if (originalValue % limit > 0)
					{
						limit = originalValue % limit;
					}
					if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))){
						getAssetListFromServer(currentPageNumber);
					}else
					getAssetListFromServer(currentPageNumber);
				}
				break;
			case R.id.forward_single_ID:
				System.out.println("inside imgBtnSingleForward ");
				// The guard keeps the page at or below numberOfPages. For example, on page 2 of 3
				// it moves to 3, and on page 3 of 3 nothing happens.
				if (currentPageNumber < numberOfPages)
				{
					isButtonSearchClicked = false;
					currentPageNumber++;
					tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

					if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))){
						getAssetListFromServer(currentPageNumber);
					}else
					getAssetListFromServer(currentPageNumber);
				}
				break;

			case R.id.rewind_full_ID:
				System.out.println("inside imgBtnFullRewind ");
				// Both rewind buttons act only above page 1. Full rewind jumps to 1, while single
				// rewind steps back one page.
				if (currentPageNumber > 1)
				{
					isButtonSearchClicked = false;

					currentPageNumber = 1;
					tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
					if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))){
						getAssetListFromServer(currentPageNumber);
					}else
					getAssetListFromServer(currentPageNumber);
				}
				break;
			case R.id.rewind_single_ID:
				System.out.println("inside imgBtnSingleRewind ");
				if (currentPageNumber > 1)
				{
					isButtonSearchClicked = false;
					currentPageNumber--;
					tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
					if(criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CATEGORY_NAME"))){
						getAssetListFromServer(currentPageNumber);
					}else
					getAssetListFromServer(currentPageNumber);
				}
				break;

			// currentET tells the shared picker listener which field receives the date, so it must
			// be set before showDialog.
			case R.id.ib_From1:
				currentET = et_From1;
				showDialog(DATE_PICKER_ID);
				break;

			case R.id.ib_To1:
				currentET = et_To1;
				showDialog(DATE_PICKER_ID);
				break;

			case R.id.ib_From2:
				currentET = et_From2;
				showDialog(DATE_PICKER_ID);
				break;

			case R.id.ib_To2:
				currentET = et_To2;
				showDialog(DATE_PICKER_ID);
				break;
			case R.id.ib_From3:
				currentET = et_From3;
				showDialog(DATE_PICKER_ID);
				break;
			case R.id.ib_To3:
				currentET = et_To3;
				showDialog(DATE_PICKER_ID);
				break;
		}

	}

	/**
	 * Posts one page's search to op0015.23.1 and rebuilds the list from the reply. The body nests
	 * two filter objects, one per level, each carrying its searchBy label, the level's value under
	 * every name key, the shared date range and the location id. Volley delivers the callbacks on
	 * the main thread, so they update the views and page counters directly.
	 */
	private void getAssetListFromServer(final int currentPageNumber){
		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				EditDivisionPD = new ProgressDialog(this);

				final String SP_WebServerIP = PreferenceConnector.readString(AssetListActivityClass.this, "WEB_SERVER_IP", null);
				final int SP_WebServerPort = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_PROTOCOL", 0);

				String protocol1 = "";
				// Stored protocol 0 selects https and 1 selects http. The port defaults to 8080
				// when no value is stored.
				if (protocol == 0) {
					protocol1 = "https://";
				}else if (protocol == 1){
					protocol1 = "http://";
				}
				if (StringUtils.isNotEmpty(SP_WebServerIP)) {
					EditDivisionPD.setMessage("Please wait...");
					EditDivisionPD.setIndeterminate(true);
					EditDivisionPD.setCancelable(false);
					EditDivisionPD.show();

					final String url = protocol1 +SP_WebServerIP + ":" + SP_WebServerPort + "/EdgeWizard/op0015.23.1/-1";

					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("companyId", "1");
					jsonObject1.put("currentPage",currentPageNumber);

					// Before Go has been pressed, both filters search by "Asset Id". After that,
					// each carries its own level's label.
					if(search){
						jsonObject1.put("searchBy", this.criteriaLevel1);
					}else{
						jsonObject1.put("searchBy", "Asset Id");
					}
					// searchValue is the level's value only while its text field holds text. A
					// list-valued level has had the field cleared, so its searchValue is empty.
					if (this.et_level1.getText().toString().length()>0) {
						jsonObject1.put("searchValue", this.value1);
					}else {
						jsonObject1.put("searchValue", "");
					}
					// The same value goes under every name key, whatever criterion was chosen.
					jsonObject1.put("categoryType", value1);
					jsonObject1.put("batchName", value1);
					jsonObject1.put("divisionName", value1);
					jsonObject1.put("sectorName", value1);
					jsonObject1.put("locationName", value1);
					jsonObject1.put("departmentName", value1);
					jsonObject1.put("manufactureName", value1);
					jsonObject1.put("vendorName", value1);
					jsonObject1.put("inDocRef", value1);
					jsonObject1.put("outDocRef", value1);
					// Both filters carry the same date range, because fromdt and todt are shared
					// by the two levels.
					jsonObject1.put("startDate", fromdt);
					jsonObject1.put("endDate", todt);
					jsonObject1.put("locationId", locationID);

					JSONObject jsonObject2 = new JSONObject();

					jsonObject2.put("companyId", "1");
					jsonObject2.put("currentPage",currentPageNumber);

					if(search){
						jsonObject2.put("searchBy", this.criteriaLevel2);
					}else{
						jsonObject2.put("searchBy", "Asset Id");
					}
					if (this.et_level2.getText().toString().length()>0) {
						jsonObject2.put("searchValue", this.value2);
					}else {
						jsonObject2.put("searchValue", "");
					}
					jsonObject2.put("categoryType", value2);
					jsonObject2.put("batchName", value2);
					jsonObject2.put("divisionName", value2);
					jsonObject2.put("sectorName", value2);
					jsonObject2.put("locationName", value2);
					jsonObject2.put("departmentName", value2);
					jsonObject2.put("manufactureName", value2);
					jsonObject2.put("vendorName", value2);
					jsonObject2.put("inDocRef", value2);
					jsonObject2.put("outDocRef", value2);
					jsonObject2.put("startDate", fromdt);
					jsonObject2.put("endDate", todt);
					jsonObject2.put("locationId", locationID);

					// The outer object holds the two level filters under assetSearchFilter1 and
					// assetSearchFilter2.
					JSONObject jsonObject3 = new JSONObject(); // for searched Values
					jsonObject3.put("assetSearchFilter1", jsonObject1);
					jsonObject3.put("assetSearchFilter2",jsonObject2);

					JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, jsonObject3,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response", response.toString());
									try {
										String dd =response.getString("resMsg");
										arrAssetDetail = new ArrayList<>();

										try {
											String trustedPath = response.toString();

											JSONObject jsonObject = new JSONObject(trustedPath);
											JSONObject rightObj = jsonObject.getJSONObject("resData");
											// totalAssetSearch is the total match count across all
											// pages. It feeds both the "Total Asset-" label and
											// the page count below.
											numberOfValues = Integer.parseInt(rightObj.getString("totalAssetSearch"));
											JSONArray jsonArray = rightObj.getJSONArray("assetList");
											for (int i = 0; i < jsonArray.length(); i++)
											{
												JSONObject explrObject = jsonArray.getJSONObject(i);
												AssetListDetailsModel obj = new AssetListDetailsModel();

												obj.setAssetId(explrObject.getString("assetId"));
												obj.setAssetName(explrObject.getString("assetNm"));
												obj.setEpcCode(explrObject.getString("tagId"));
												obj.setCategoryType(explrObject.getString("categoryType"));
												obj.setSerialNO(explrObject.getString("serialNo"));
												obj.setLocationName(explrObject.getString("locationName"));
												obj.setBatchName(explrObject.getString("batchName"));
												obj.setDivisionName(explrObject.getString("divisionName"));
												obj.setSectorName(explrObject.getString("sectorName"));
												obj.setDepartMentName(explrObject.getString("departmentName"));
												obj.setManufactureName(explrObject.getString("manufactureName"));
												obj.setVendorName(explrObject.getString("vendorName"));
												obj.setUnitCost(explrObject.getString("cost"));
												obj.setDesc(explrObject.getString("assetDesc"));
												obj.setInDocRef(explrObject.getString("inDocRef"));
												arrAssetDetail.add(obj);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// Each reply gets a fresh adapter over the new row list
										// instead of updating the old one.
										adapter = new MyAssetListAdapter(context, arrAssetDetail);
										recyclerView.setAdapter(adapter);
										totalasset.setText("Total Asset- "+numberOfValues);
										EditDivisionPD.dismiss();
									}
									catch (JSONException e) {
										e.printStackTrace();
									}

									// Rounds the page count up. For example, 60 values at 25 per
									// page gives 60/25 = 2 with remainder 10, so 3 pages; 0 values
									// gives 0 pages, which is then raised to 1.
									numberOfPages = numberOfValues / limitNumber;
									System.out.println("numberOfValues::" + numberOfValues);

									if (numberOfValues % limitNumber > 0)
									{
										numberOfPages++;
									}
									if (numberOfPages == 0) {
										numberOfPages = 1;
									}
									tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							processErrorResponse(error, EditDivisionPD);
						}
					}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// Each attempt has a 10-second timeout, with Volley's default retry count and
					// backoff. The request is tagged with the activity so it can be cancelled by
					// tag, and caching is off so every page is fetched fresh.
					jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jor.setTag(this);
					jor.setShouldCache(false);
					mRequestQueue.add(jor);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			EditDivisionPD.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * Loads one asset's full record from op0015.1 into the SingletonClass instance for the
	 * registration screen. It then either fetches the asset's photo first or starts that screen at
	 * once. resData is an array mixing inner arrays of asset rows with objects of display names,
	 * so each element is handled according to its JSON type.
	 */
	private void getDataForUpdateAsset(final String assetId, final Intent intent)
	{
		try
		{
			if (UtilityMethods.checkNetworkConnection(this))
			{
				updateDataPD = new ProgressDialog(this);
				final String SP_WebServerIP = PreferenceConnector.readString(AssetListActivityClass.this, "WEB_SERVER_IP", null);
				final int SP_WebServerPort = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_PROTOCOL", 0);
				String protocol1 = "";
				if (protocol == 0) {
					protocol1 = "https://";
				}else if (protocol == 1){
					protocol1 = "http://";
				}
				if (StringUtils.isNotEmpty(SP_WebServerIP)) {
					updateDataPD.setMessage("Please Wait...");
					updateDataPD.setIndeterminate(true);
					updateDataPD.setCancelable(false);
					updateDataPD.show();
					final String url = protocol1 +SP_WebServerIP + ":" + SP_WebServerPort + "/EdgeWizard/op0015.1";

					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("assetId",assetId);
					jsonObject1.put("companyId", "1");


					JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, jsonObject1,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response op0015.1", response.toString());
									try
									{
										JSONObject jsonObject = new JSONObject(response.toString());
										// resData must be an array. A reply where it is anything
										// else throws JSONException, which closes the dialog and
										// shows "Unable to load asset details".
										JSONArray explrObject = jsonObject.getJSONArray("resData");
										for (int i = 0; i < explrObject.length(); i++)
										{
											Object obj = explrObject.get(i);
											// An inner array holds asset rows. Ids arrive as
											// strings and are parsed to int, and if several rows
											// come, each one overwrites the singleton's fields, so
											// the last row wins.
											if (obj instanceof JSONArray) {
												JSONArray jsonArray = (JSONArray) obj;
												for (int m = 0; m < jsonArray.length(); m++) {
													JSONObject explrObject1 = jsonArray.getJSONObject(m);
													explrObject1.getString("assetId");
													explrObject1.getString("assetNm");
													explrObject1.getString("assetQty");
													explrObject1.getString("categoryId");
													explrObject1.getString("cost");
													SingletonClass.getInstance().setDivisionId(Integer.parseInt(explrObject1.getString("divisionId")));
													SingletonClass.getInstance().setSectorId(Integer.parseInt(explrObject1.getString("sectorId")));
													SingletonClass.getInstance().setLocationId(Integer.parseInt(explrObject1.getString("locationId")));
													SingletonClass.getInstance().setDepartmentId(Integer.parseInt(explrObject1.getString("departmentId")));
													SingletonClass.getInstance().setAssetId(explrObject1.getString("assetId"));
													SingletonClass.getInstance().setCategoryId(Integer.parseInt(explrObject1.getString("categoryId")));
													SingletonClass.getInstance().setAssetName(explrObject1.getString("assetNm"));
													SingletonClass.getInstance().setEpcCode(explrObject1.getString("tagId"));
													SingletonClass.getInstance().setUnitCost(explrObject1.getString("cost"));
													SingletonClass.getInstance().setQuantity(explrObject1.getString("assetQty"));
													SingletonClass.getInstance().setStrWarrantyStartDate(explrObject1.getString("warrantStDt"));
													SingletonClass.getInstance().setStrWarrantyEndDate(explrObject1.getString("warrantEdDt"));
													SingletonClass.getInstance().setStrAquisationDate(explrObject1.getString("aqsDate"));
													SingletonClass.getInstance().setStrExpiryDate(explrObject1.getString("expiryDt"));
													SingletonClass.getInstance().setStrMaintDate(explrObject1.getString("mainDt"));
													SingletonClass.getInstance().setOldMainDate(explrObject1.getString("mainDt"));
													SingletonClass.getInstance().setStrDescription(explrObject1.getString("assetDesc"));
													SingletonClass.getInstance().setRackid(explrObject1.getString("rackId"));
													SingletonClass.getInstance().setCellid(explrObject1.getString("slaveId"));
													int groupMaster = 	explrObject1.getInt("groupMaster");
													int groupSubMaster =explrObject1.getInt("groupSubMaster");
													SingletonClass.getInstance().setGroupMaster(groupMaster);
													SingletonClass.getInstance().setSubGroupMaster(groupSubMaster);
													SingletonClass.getInstance().setSerialNo(explrObject1.getString("serialNo"));
													// photo keeps the last row's photo name. An empty
													// name later means no image request is made.
													photo = explrObject1.getString("photo");

												}
											}
											// An object element holds the display names for the
											// ids above, plus group names and the optional
											// attachment block.
											if(obj instanceof JSONObject){
												JSONObject jsonObject2 = (JSONObject)obj;
												SingletonClass.getInstance().setCategorynm(jsonObject2.getString("categoryName"));
												SingletonClass.getInstance().setBatchnm(jsonObject2.getString("batchName"));
												SingletonClass.getInstance().setManufacturernm(jsonObject2.getString("manufactureName"));
												SingletonClass.getInstance().setVendornm(jsonObject2.getString("vendorName"));
												SingletonClass.getInstance().setDocrefnm(jsonObject2.getString("docRefName"));
												SingletonClass.getInstance().setDivisionnm(jsonObject2.getString("divisionName"));
												SingletonClass.getInstance().setSecnm(jsonObject2.getString("sectorName"));
												SingletonClass.getInstance().setLocnm(jsonObject2.getString("locationName"));
												SingletonClass.getInstance().setDeptnm(jsonObject2.getString("departmentName"));
												// The attachment block is optional. When it is
												// missing, the exception is caught and
												// assetDocumentCount keeps its previous value.
												try {
													JSONObject jsonObject12 = jsonObject2.getJSONObject("assetAttachments");
													assetDocumentCount = jsonObject12.getInt("assetDocumentCount");
													SingletonClass.getInstance().setDocCount(assetDocumentCount);
												}catch (Exception e){
													e.printStackTrace();
												}
												String goroupMasterName =	jsonObject2.getString("groupMaster");
												String subGroupName = jsonObject2.getString("subGroupType");
												// A literal "null" string is treated like no name
												// and stored as empty text.
												if(goroupMasterName!=null && !goroupMasterName.equalsIgnoreCase("null")){
													SingletonClass.getInstance().setGroupMasterNm(goroupMasterName);
												}else {
													SingletonClass.getInstance().setGroupMasterNm("");
												}
												if(subGroupName!=null && !subGroupName.equalsIgnoreCase("null")){
													SingletonClass.getInstance().setSubGroupMasterNm(subGroupName);
												}else{
													SingletonClass.getInstance().setSubGroupMasterNm("");
												}
											}

											if(obj instanceof String) {
												String jsonArray = (String) obj;
											}

										}
										// The photo name decides the next step. A non-empty name
										// goes through getImageFromServer, which starts the
										// registration screen when it finishes; otherwise the
										// dialog closes and the screen starts now.
										String assetid = SingletonClass.getInstance().getAssetId();

										if (!photo.equals("")) {
											getImageFromServer(assetid, intent);
										}else {
											updateDataPD.dismiss();
											startActivityForResult(intent, AssetListActivityClass.REQ_GET_ASSET_ACTIVITY);

										}
									} catch (JSONException e) {
										e.printStackTrace();
										updateDataPD.dismiss();
										Toast.makeText(AssetListActivityClass.this, "Unable to load asset details", Toast.LENGTH_SHORT).show();
									}
								}
							}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							processErrorResponse(error, updateDataPD);
						}
					}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jor.setTag(this);
					jor.setShouldCache(false);
					mRequestQueue.add(jor);
				}
				else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();

				}
			}
			else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}

	}

	String photo;
	/**
	 * Downloads the asset's image as Base64 from downloadFile, decodes it, scales it so its longer
	 * side is 500 px and stores it in the singleton. On a successful reply or a Volley error
	 * alike, it dismisses updateDataPD and starts the registration screen.
	 */
	private void getImageFromServer(final  String assetid, final Intent intent){

		try {
			if (UtilityMethods.checkNetworkConnection(this)) {
				ProgressDialog EditDivisionPD = new ProgressDialog(this);

				final String SP_WebServerIP = PreferenceConnector.readString(AssetListActivityClass.this, "WEB_SERVER_IP", null);
				final int SP_WebServerPort = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_PROTOCOL", 0);

				String protocol1 = "";
				if (protocol == 0) {
					protocol1 = "https://";
				}else if (protocol == 1){
					protocol1 = "http://";
				}
				if (StringUtils.isNotEmpty(SP_WebServerIP)) {


					final String url1 = protocol1 +SP_WebServerIP + ":" + SP_WebServerPort + "/EdgeWizard/downloadFile";
					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonObject1 = new JSONObject();
					// The remote image name follows the pattern AssetId_<id>.jpg, the same one the
					// SMB upload uses. For asset 42, it is AssetId_42.jpg.
					jsonObject1.put("imageName", "AssetId_"+ assetid + ".jpg");
					jsonObject1.put("downloadFrom", "ASSET");
					jsonObject1.put("imageId", assetid);
					jsonObject1.put("companyId", "1");

					JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url1, jsonObject1,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response Image", response.toString());
									try
									{
										JSONObject jsonObject = new JSONObject(response.toString());
										JSONObject explrObject = jsonObject.getJSONObject("resData");
										String photo = "";
										photo = explrObject.getString("image");
										// Base64 text is turned into bytes and then into a bitmap.
										// The result is stored only when decoding and scaling
										// complete.
										byte[] decodedString = Base64.decode(photo,Base64.DEFAULT);
										Bitmap b = BitmapFactory.decodeByteArray(decodedString,0,decodedString.length);
										Bitmap b1 = getResizedBitmap(b,500);
										SingletonClass.getInstance().setBitmap(b1);

									} catch (JSONException e) {
										e.printStackTrace();

									}
									// The screen is started even when the reply could not be
									// parsed, so editing still opens without an image.
									updateDataPD.dismiss();
									startActivityForResult(intent, AssetListActivityClass.REQ_GET_ASSET_ACTIVITY);


								}
							}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							updateDataPD.dismiss();
							startActivityForResult(intent, AssetListActivityClass.REQ_GET_ASSET_ACTIVITY);
						}
					}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jor.setTag(this);
					jor.setShouldCache(false);
					mRequestQueue.add(jor);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales the image so its longer side equals maxSize, keeping the aspect ratio. For example,
	 * 1000x750 has a ratio of 1.333, which is above 1, so it becomes 500 wide and 500/1.333 = 375
	 * high. A square image takes the else branch and becomes 500x500, and smaller images are
	 * enlarged the same way.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float)width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}
	/**
	 * Posts the asset id and the logged-in user to op0015.4. On resCode res0000 it shows the
	 * server's resData text and reloads page 1, and on res0100 it shows resMsg.
	 */
	private void removeAsset(final String Asset_ID) {
		try
		{
			if (UtilityMethods.checkNetworkConnection(this))
			{
				final ProgressDialog EditDivisionPD = new ProgressDialog(this);
				final String SP_WebServerIP = PreferenceConnector.readString(AssetListActivityClass.this, "WEB_SERVER_IP", null);
				final int SP_WebServerPort = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_PROTOCOL", 0);
				String protocol1 = "";
				if (protocol == 0) {
					protocol1 = "https://";
				}else if (protocol == 1){
					protocol1 = "http://";
				}
				if (StringUtils.isNotEmpty(SP_WebServerIP)) {


					final String url = protocol1 +SP_WebServerIP + ":" + SP_WebServerPort + "/EdgeWizard/op0015.4";

					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonObject1 = new JSONObject();

					// inRegBy carries the login user id read in onCreate, so the server receives
					// who requested the removal.
					jsonObject1.put("assetId", Asset_ID);
					jsonObject1.put("companyId", "1");
					jsonObject1.put("inRegBy", userLogin);

					JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, jsonObject1,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response Dept", response.toString());
									try {
										JSONObject	 jsonObject =	new JSONObject(response.toString());
										String responseCode = jsonObject.getString("resCode");
										String responseString = jsonObject.getString("resMsg");
										// Only these two codes are acted on. Any other code just
										// closes the dialog.
										if (responseCode.equalsIgnoreCase("res0000")) {
											String data = jsonObject.getString("resData");
											Toast.makeText(getApplicationContext(), data, Toast.LENGTH_LONG).show();
											EditDivisionPD.dismiss();
											// arrAssetDetail is the same list the current adapter
											// holds. Clearing it and notifying empties the visible
											// rows until the new page's reply installs a fresh
											// adapter.
											arrAssetDetail.clear();
											currentPageNumber = 1;
											getAssetListFromServer(currentPageNumber);
											adapter.notifyDataSetChanged();
										}else if (responseCode.equalsIgnoreCase("res0100")) {
											Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();

										}
										EditDivisionPD.dismiss();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							processErrorResponse(error, EditDivisionPD);
						}
					}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jor.setTag(this);
					jor.setShouldCache(false);
					mRequestQueue.add(jor);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a PUT to op0015.68 with the asset id in the path and the EPC text from the read-tag
	 * field as a query parameter. When resMsg is res0000, it builds one tag record from tagID and
	 * hands it and the same dialog to uploadTagsOverGPRS.
	 */
	private void pairTag(final String assetId, final String tagID)
	{
		try
		{
			if (UtilityMethods.checkNetworkConnection(this))
			{
				final ProgressDialog TagPairPD = new ProgressDialog(this);
				final String SP_WebServerIP = PreferenceConnector.readString(AssetListActivityClass.this, "WEB_SERVER_IP", null);
				final int SP_WebServerPort = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_PROTOCOL", 0);
				String protocol1 = "";
				if (protocol == 0) {
					protocol1 = "https://";
				}else if (protocol == 1){
					protocol1 = "http://";
				}
				if (StringUtils.isNotEmpty(SP_WebServerIP)) {
					TagPairPD.setMessage("Pairing Tag");
					TagPairPD.setIndeterminate(true);
					TagPairPD.setCancelable(false);
					TagPairPD.show();

					// With asset A and field text E, the URL ends in
					// /op0015.68/A/?companyId=1&epcId=E.
					final String url = protocol1 +SP_WebServerIP + ":" + SP_WebServerPort + "/EdgeWizard/op0015.68/" + assetId
							+ "/?companyId=1&epcId=" + etReadTAg.getText().toString();

					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonObject1 = new JSONObject();

					JsonObjectRequest jor = new JsonObjectRequest(Request.Method.PUT, url, jsonObject1,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response", response.toString());
									try {
										String responseString = response.getString("resMsg");
										// resMsg, not resCode, is compared with the codes here.
										// res0100 is shown as an already-assigned tag, and any
										// other message is shown as it is.
										if (responseString.equalsIgnoreCase("res0000")) {
											JSONArray tagArray = new JSONArray();
											JSONObject tagObject = new JSONObject();
											tagObject.put("TAG_ID", tagID);
											// Formats the current time and parses it back, which
											// drops the milliseconds. The detection time is
											// therefore epoch milliseconds ending in 000, sent as
											// a string.
											tagObject.put("DETECTED_DATE_TIME", "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
													.parse(dateFormat.format(new Date())).getTime());
											tagObject.put("LATTITUDE", 0.0);
											tagObject.put("LONGITUDE", 0.0);
											tagArray.put(tagObject);
											uploadTagsOverGPRS(tagArray, TagPairPD);
										}else if (responseString.equalsIgnoreCase("res0100")) {
											TagPairPD.dismiss();
											Toast.makeText(AssetListActivityClass.this, "Tag is already assigned ", Toast.LENGTH_SHORT).show();
										}else {
											TagPairPD.dismiss();
											Toast.makeText(AssetListActivityClass.this, responseString, Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							processErrorResponse(error, TagPairPD);
						}
					}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jor.setTag(this);
					jor.setShouldCache(false);
					mRequestQueue.add(jor);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the tag records, the table name and the device IMEI to op1011.11. It dismisses the
	 * dialog it was given once any reply arrives, whether or not that reply parses.
	 */
	private void uploadTagsOverGPRS(JSONArray tagArray, final ProgressDialog TagPairPD)
	{
		try
		{
			if (UtilityMethods.checkNetworkConnection(this))
			{
				final String SP_WebServerIP = PreferenceConnector.readString(AssetListActivityClass.this, "WEB_SERVER_IP", null);
				final int SP_WebServerPort = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_SERVER_PORT", 8080);
				int protocol = PreferenceConnector.readInteger(AssetListActivityClass.this, "WEB_PROTOCOL", 0);
				String protocol1 = "";
				if (protocol == 0) {
					protocol1 = "https://";
				}else if (protocol == 1){
					protocol1 = "http://";
				}
				if (org.apache.commons.lang.StringUtils.isNotEmpty(SP_WebServerIP)) {

					final String url = protocol1 +SP_WebServerIP + ":" + SP_WebServerPort + "/EdgeWizard/op1011.11";

					RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonObject1 = new JSONObject();
					// The destination table name is sent in the body rather than the URL.
					jsonObject1.put("tableName", "DUMP_DATATRAP_ANDROID");
					jsonObject1.put("imei", Parameters.IMEI);
					jsonObject1.put("data", tagArray);

					JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, jsonObject1,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);
									Log.d("response uploadTagPD", response.toString());
									try {
										JSONObject jsonObject = new JSONObject(response.toString());
										String responseString = jsonObject.getString("resMsg");
										String responseCode = jsonObject.getString("resCode");
										if (responseString.equalsIgnoreCase("Data saved successfully")) {
											responseCode.equalsIgnoreCase("res0000");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Dismissal sits outside the try, so the caller's pairing
									// dialog closes even when the reply is malformed.
									TagPairPD.dismiss();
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
					jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					jor.setTag(this);
					jor.setShouldCache(false);
					mRequestQueue.add(jor);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Request time out. Please try again.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared Volley error path for the list, detail, remove and pair requests. It closes the given
	 * dialog if there is one and shows a generic network message whatever the error type.
	 */
	private void processErrorResponse(VolleyError error, ProgressDialog dialog)
	{
		try
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
			Toast.makeText(this, "Network connection not available", Toast.LENGTH_SHORT).show();
			error.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * For the Rack criterion with a non-empty rack name, shows both the rack value row and the
	 * shelf row and loads the shelves, then returns true. Otherwise it returns false and leaves
	 * the layout as it is.
	 */
	private boolean checkForColumnSpinner(String checkString, int spinnerNo, String criteria)
	{
		if (!checkString.isEmpty() && criteria.equalsIgnoreCase("Rack"))
		{
			switch (spinnerNo)
			{
				case 1:
					layout_spinner_value_level1.setVisibility(View.VISIBLE);
					layout_spinner_column_shelf.setVisibility(View.VISIBLE);
					layoutFrom1.setVisibility(View.GONE);
					layoutTo1.setVisibility(View.GONE);
					layoutValue1.setVisibility(View.GONE);
					break;
			}
			loadShelfSpinnerData(checkString, spinnerNo);
			return true;
		}
		return false;
	}

	/**
	 * Shelves come from the rack whose id is id1, set when a rack value was picked. If that rack
	 * has no cells, the shelf row is hidden again.
	 */
	private void loadShelfSpinnerData(String checkString, int spinnerNo)
	{
		List<String> list = new DBHelper(this).populateRackIDList(id1);
		if (!list.isEmpty())
		{
			showShelfSpinnerContent(list, spinnerNo);
		}
		else
		{
			layout_spinner_column_shelf.setVisibility(View.GONE);
		}
	}

	private void showShelfSpinnerContent(List<String> list, int spinnerNo)
	{
		switch (spinnerNo)
		{
			case 1:
				value_shelf_spinner_value_level1 = cloneList(list);
				dataAdapter_shelf_spinner_value_level1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
						value_shelf_spinner_value_level1);
				dataAdapter_shelf_spinner_value_level1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_column_shelf.setAdapter(dataAdapter_shelf_spinner_value_level1);
				break;
		}
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> av, View v, int position, long id)
		{
			arrayList.get(position).getTAGID().length();
		}
	};

	/**
	 * Direct JDBC search. It counts matches with whereClause1 and derives the page count, then
	 * runs one of three TOP queries chosen by a flag and fills arrayList with AssetTagInfoItem
	 * rows. The dialog opens before the query and closes in onPostExecute, which also reports the
	 * row total and any error message.
	 */
	public class GetAssetListFromServer extends AsyncTask<String, String, String>
	{
		private final ProgressDialog dialog = new ProgressDialog(AssetListActivityClass.this);
		String errorStr;
		boolean status = false;
		Connection conn;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			this.dialog.show();
			arrayList = new ArrayList<>();
		}

		/**
		 * The string parameters are the last asset id seen, the page size and a flag: 10 for the
		 * first list, 20 for the next page and 30 for the previous page. A non-numeric flag throws
		 * before any query runs.
		 */
		@Override
		protected String doInBackground(String... f_url)
		{
			String lastValue = f_url[0];
			String limitNumber = f_url[1];
			int flag = Integer.parseInt(f_url[2]);
			errorStr = null;
			status = false;
			int companyId = PreferenceConnector.readInteger(AssetListActivityClass.this, "COMPANY_ID", -1);
			ConnectivityManager connManager = (ConnectivityManager) getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			String selectQuery = null;
			Statement stmt = null;
			try
			{
				String categoryType = value1;
				String asset_type = value2;
				System.out.println(categoryType + " - " + asset_type);
				conn = UtilityMethods.establishConnection(AssetListActivityClass.this);
				System.out.println("conn::" + conn);

				if (conn != null)
				{
					long t1 = new Date().getTime();
					stmt = conn.createStatement();

					// The count uses only the level-1 clause. For example, "SELECT COUNT(*) AS
					// ASSET_COUNT FROM ASSET WHERE ASSETNM LIKE '%ab%'".
					selectQuery = "SELECT COUNT(*) AS ASSET_COUNT FROM ASSET WHERE " + whereClause1;
					System.out.println("query::" + selectQuery);
					// *********** Query ***********
					ResultSet resultSetCount = stmt.executeQuery(selectQuery);
					Log.v("Col count"+resultSetCount.getMetaData().getColumnCount(), "row count::" + resultSetCount.getRow() + "result set count" + resultSetCount.getFetchSize());

					while (resultSetCount.next())
					{
						numberOfValues = Integer.parseInt(resultSetCount.getString("ASSET_COUNT"));
					}

					System.out.println("numberOfValues::" + numberOfValues);

					// Same rounding as the web path: 60 rows at 25 per page gives 3 pages, and 0
					// rows gives 1.
					numberOfPages = numberOfValues / AssetListActivityClass.this.limitNumber;
					if (numberOfValues % AssetListActivityClass.this.limitNumber > 0)
					{
						numberOfPages++;
					}
					if(numberOfPages==0)
						numberOfPages=1;

					// For created and modified dates, the level-1 clause is rebuilt with the A.
					// alias so its column names bind to ASSET in the joined queries.
					if (criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("CREATED_DATE")) || criteriaLevel1.equalsIgnoreCase(LabelProperties.getName("MODIFIED_DATE"))) {
						String crit1 = getCriteria(1);
						String fromtextvalue = et_From1.getText() != null ? et_From1.getText().toString() : "";
						String totextvalue = et_To1.getText() != null ? et_To1.getText().toString() : "";
						// quotes are doubled so the typed text stays a literal
						whereClause1 = "A."+crit1 + " >= '" + fromtextvalue.replace("'", "''") + "' AND "+"A."+ crit1 + " <= '" + totextvalue.replace("'", "''") + "'";

					}
					// Combined clause used by the first-list query, with both levels joined by
					// AND.
					whereClause = whereClause1 +" AND "+whereClause2;

					// Flag 10 is keyset paging: up to limitNumber rows with ASSETID above
					// lastValue, joined to their inbound document reference, that match both
					// clauses and the extra TAGID and ASSETID conditions.
					if (flag == 10) // for list
					{
						selectQuery = "SELECT TOP " + limitNumber + " A.ASSETID,A.ASSETNM,A.CATEGORYID,A.PHOTO,A.TAGID,A.ASSET_QUNTY,D.DOCREFNAME,D.DOCREFNO  FROM ASSET A inner join DOCREFNO D on D.DOCREFNO = A.IN_DOCREFNO WHERE A.ASSETID>" + lastValue +" AND "+ whereClause +"and TAGID = '0' AND ASSETID>3 ";
					}
					else if (flag == 20) // for next page
					{
						// Flag 20 takes the limitNumber rows just below lastValue in descending id
						// order, then re-sorts them ascending for display.
						selectQuery = "SELECT ASSETID,CATEGORYID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ( SELECT TOP " + limitNumber + " ASSETID,CATEGORYID,ASSETNM,PHOTO,TAGID,ASSET_QUNTY FROM ASSET WHERE ASSETID<" + lastValue + " AND "+ whereClause1
								+ " Order By ASSETID DESC ) sub " +  "ORDER BY assetid ASC";
					}
					else if (flag == 30) // for previous page
					{
						// Flag 30 takes the highest limitNumber ids matching the level-1 clause,
						// with their document reference names, and returns them in ascending
						// order.
						selectQuery = "SELECT " +
								"sub.ASSETID,sub.CATEGORYID," +
								"sub.ASSETNM,sub.PHOTO,sub.TAGID," +
								"sub.ASSET_QUNTY ,sub.DOCREFNAME,sub.DOCREFNO FROM ( SELECT TOP " + limitNumber + " A.ASSETID,A.CATEGORYID,A.ASSETNM,A.PHOTO,A.TAGID,A.ASSET_QUNTY,D.DOCREFNAME,D.DOCREFNO  FROM ASSET A INNER JOIN DOCREFNO D on D.DOCREFNO = A.IN_DOCREFNO WHERE "+ whereClause1  + " Order By ASSETID DESC ) " +
								"sub ORDER BY assetid ASC";
					}
					else
					{
						selectQuery = null;
					}

					System.out.println("selectQuery::" + selectQuery);

					ResultSet list = stmt.executeQuery(selectQuery);
					colCnt2 = list.getMetaData().getColumnCount();
					Log.v("Col count"+colCnt2, "row count::" + list.getRow() + "result set count" + list.getFetchSize());

					while (list.next())
					{
						System.out.println("ASSETID::" + list.getString("ASSETID") + "   ASSETNM::" + list.getString("ASSETNM"));
						// Each row becomes an item built from id, name and category id, and SQL
						// NULLs are turned into empty strings.
						AssetTagInfoItem assetTagInfoItem = new AssetTagInfoItem(
								checkForNull(list.getString("ASSETID")),
								checkForNull(list.getString("ASSETNM")),
								checkForNull(list.getString("CATEGORYID")));
						assetTagInfoItem.setDocfreNM(checkForNull(list.getString("DOCREFNAME")));

						arrayList.add(assetTagInfoItem);

					}

					long t2 = new Date().getTime();
					System.out.println("Time taken==" + (t2 - t1));
					conn.close();
				}
				else
				{
					System.out.println("connection is null");
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				errorStr = e.getMessage();
			}
			finally
			{
				try
				{
					if (stmt != null)
						stmt.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				try
				{
					if (conn != null)
						conn.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread after the query finishes. It closes the dialog, shows the
		 * criteria and values, reports the row total when rows came back, and shows any error
		 * message last.
		 */
		protected void onPostExecute(String file_url)
		{
			super.onPostExecute(file_url);
			if (this.dialog.isShowing())
				this.dialog.dismiss();

			Toast.makeText(getApplicationContext(), criteriaLevel1 + criteriaLevel2+value1 +value2+criteriaLevel3+criteriaLevel12, Toast.LENGTH_LONG).show();

			System.out.println("numberOfPages::" + numberOfPages);

			// A total is shown only when the query returned columns and at least one row.
			if(colCnt2>0 && arrayList.size()>0){
				Toast.makeText(AssetListActivityClass.this, "Total: " + arrayList.size(), Toast.LENGTH_LONG).show();
			}

			if (errorStr != null)
			{
				Toast.makeText(AssetListActivityClass.this, errorStr, Toast.LENGTH_SHORT).show();
			}

		}

		/**
		 * Turns a SQL NULL read as null into an empty string, so the item constructors never
		 * receive null.
		 */
		public String checkForNull(String value)
		{
			if (value != null)
				return value;
			else
				return "";
		}

	}

	/**
	 * Binds each AssetListDetailsModel row and wires its edit, delete and select actions. The
	 * extra column shows whichever field matches criteriaLevel1.
	 */
	public class MyAssetListAdapter extends RecyclerView.Adapter<MyAssetListAdapter.ViewHolder> {
		int selectedPosition = -1;
		List<AssetListDetailsModel> listItems;
		Context context;

		public MyAssetListAdapter(Context context, List<AssetListDetailsModel> listItems) {
			this.context = context;
			this.listItems = listItems;
		}

		@Override
		public MyAssetListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// infalte the item Layout
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listasset, parent, false);
			return new ViewHolder(v);
		}

		/**
		 * Besides filling the row, binding rewrites the activity's shared header views, so the
		 * header follows the current criterion whenever rows are drawn.
		 */
		@Override
		public void onBindViewHolder(ViewHolder holder, final int position ) {

			holder.itemView.setTag(listItems.get(position));
			final AssetListDetailsModel model = listItems.get(position);
			holder.assetId.setText(model.getAssetId());
			holder.assetNm.setText(model.getAssetName());
			holder.category.setText(model.getCategoryType());

			holder.product_No.setText(model.getSerialNO());
			holder.epcCode.setText(model.getEpcCode());

			// Every row reads the same criteriaLevel1, so all rows show the same kind of field
			// under the header. Labels without a branch, such as Asset Id or the date labels, show
			// the location name.
			if(criteriaLevel1!=null && !criteriaLevel1.isEmpty()){
				if(criteriaLevel1.equalsIgnoreCase("BatchLotNo")){
					searchHeader.setText("BatchLot");
					holder.searchval.setText(model.getBatchName());
				}
				else if(criteriaLevel1.equalsIgnoreCase("Division Name")){
					searchHeader.setText("Division Name");
					holder.searchval.setText(model.getDivisionName());
				}
				else if(criteriaLevel1.equalsIgnoreCase("Sector Name")){
					searchHeader.setText("Sector Name");
					holder.searchval.setText(model.getSectorName());
				}
				else if(criteriaLevel1.equalsIgnoreCase("Location Name")){
					searchHeader.setText("Location Name");
					holder.searchval.setText(model.getLocationName());
				}
				else if(criteriaLevel1.equalsIgnoreCase("Department Name")){
					searchHeader.setText("Department Name");
					holder.searchval.setText(model.getDepartMentName());
				}
				else if(criteriaLevel1.equalsIgnoreCase("Manufacturer Name")){
					searchHeader.setText("Manufacturer Name");
					holder.searchval.setText(model.getManufactureName());
				}
				else if(criteriaLevel1.equalsIgnoreCase("IN DocRefNo")){
					searchHeader.setText("IN DocRefNo");
					holder.searchval.setText(model.getInDocRef());
				}
				else if(criteriaLevel1.equalsIgnoreCase("Vendor Name")){
					searchHeader.setText("Vendor Name");
					holder.searchval.setText(model.getVendorName());
				}
				else if(criteriaLevel1.equalsIgnoreCase("UnitCost")){
					searchHeader.setText("UnitCost");
					holder.searchval.setText(model.getUnitCost());
				}
				else if(criteriaLevel1.equalsIgnoreCase("Asset Description")){
					searchHeader.setText("Description");
					holder.searchval.setText(model.getDesc());
				}
				else{
					searchHeader.setText("Location Name");
					holder.searchval.setText(model.getLocationName());
				}
				// The EPC column header reads "Tag Id" only for that criterion, and "EPC ID"
				// otherwise.
				if(criteriaLevel1.equalsIgnoreCase("Tag Id")){
					labelepcHead.setText("Tag Id");
				}else {
					labelepcHead.setText("EPC ID");
				}
			}

			// Edit passes the asset id both as an extra and to getDataForUpdateAsset. That method
			// fills the singleton, and then starts the registration screen with
			// REQ_GET_ASSET_ACTIVITY.
			holder.imgButtonEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String assetId = model.getAssetId();
					Intent intent = new Intent(getApplicationContext(),AssetRegistrationActivityLIVE.class);
					intent.putExtra("assetId",assetId);
					intent.putExtra("Keyupdate","update");
					getDataForUpdateAsset(model.assetId,intent);
				}
			});

			// Uses the Material alert theme on Lollipop and later. Only the positive button calls
			// removeAsset, and the negative one just closes the dialog.
			holder.imgButtonRmove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						builder = new AlertDialog.Builder(AssetListActivityClass.this, android.R.style.Theme_Material_Dialog_Alert);
					} else {
						builder = new AlertDialog.Builder(AssetListActivityClass.this);
					}
					builder.setTitle("Delete Asset?")
							.setMessage("Do you want to Delete Asset?")
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									removeAsset(model.getAssetId());
								}
							})
							.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// do nothing
								}
							})
							.setIcon(android.R.drawable.ic_dialog_alert)
							.show();
				}
			});
			// This replaces the empty listener set in the ViewHolder constructor, because a view
			// keeps only one click listener. The tap records its position and redraws all rows.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					selectedPosition = position;
					notifyDataSetChanged();
				}
			});


		}


		@Override
		public int getItemCount() {
			return listItems.size();
		}

		/**
		 * Caches the row's text fields and edit/remove buttons once per inflated view, so binding
		 * does not search the layout again.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			TextView assetId,assetNm,category,product_No,epcCode,searchval;
			ImageButton imgButtonRmove,imgButtonEdit;
			public ViewHolder(View itemView) {
				super(itemView);// standard constructor with view param
				assetId= (TextView) itemView.findViewById(R.id.txtAssetId);
				assetNm= (TextView) itemView.findViewById(R.id.txtAsset_Name);
				category= (TextView) itemView.findViewById(R.id.txtCategory);
				product_No=(TextView) itemView.findViewById(R.id.txtProduct_No);
				epcCode= (TextView) itemView.findViewById(R.id.txtEpcCode);
				searchval= (TextView) itemView.findViewById(R.id.txtsearchValue);
				imgButtonRmove= (ImageButton) itemView.findViewById(R.id.ibRemove);
				imgButtonEdit= (ImageButton) itemView.findViewById(R.id.ibEdit);


				// No adapter position exists yet while the holder is constructed, so this tag is
				// the no-position value. onBindViewHolder then replaces it with the model.
				itemView.setTag(getAdapterPosition());
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}

		}

	}
	/**
	 * Copies the captured image file to two SMB locations on the image server, the HH$$IMAGES
	 * subfolder and the share root. It uses the name AssetId_<assetID>.jpg, and also USERNM.jpg
	 * when USERNM is set. After an error-free run with no file missing, it chains
	 * AddAssetImagePathInServer to record the photo name.
	 */
	class UploadCapturedImageToServer extends AsyncTask<String, String, String>
	{

		String errorString = null;
		int uploadCount = 0;
		int imagesNotAvailable = 0;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pddialog = new ProgressDialog(AssetListActivityClass.this);
			pddialog.setMessage("Uploading Image. Please wait...");
			pddialog.setCancelable(false);
			pddialog.setIndeterminate(false);
			pddialog.setMax(100);
			pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pddialog.show();
		}

		/**
		 * Runs on a worker thread. Domain, user, password and server address come from
		 * preferences, and any exception ends the loop and is stored in errorString for
		 * onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				String strDomainName = PreferenceConnector.readString(AssetListActivityClass.this, "IMAGE_SERVER_DOMAIN", null);
				String strUserName = PreferenceConnector.readString(AssetListActivityClass.this, "IMAGE_SERVER_USERNAME", null);
				String strPassword = PreferenceConnector.readString(AssetListActivityClass.this, "IMAGE_SERVER_PASSWORD", null);
				String serverAddres = PreferenceConnector.readString(AssetListActivityClass.this, "IMAGE_SERVER_IP", null);

				System.out.println("strUserName::" + strUserName + "     serverAddres::+" + serverAddres);


				String saveFolderPath = "smb://" + serverAddres + "/Assets#/HH$$IMAGES/";
				String updateFolderPath = "smb://" + serverAddres + "/Assets#/";
				String sharedFolderPath = saveFolderPath.replaceAll(" ", "%20");
				String updateFolderPath1 = updateFolderPath.replaceAll(" ", "%20");
				NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(strDomainName, strUserName, strPassword);

				System.out.println("Path: " + sharedFolderPath);
				DBHelper dbHelper = new DBHelper(AssetListActivityClass.this);
				List<String> imgFiles = new ArrayList<>();
				USERPHOTO = "AssetId_" + assetID + ".jpg";
				imgFiles.add(0, USERPHOTO);
				// USERPHOTO is both the first remote name and the value AddAssetImagePathInServer
				// later writes to the PHOTO column.
				if (USERNM != null)
					imgFiles.add(1, USERNM + ".jpg");
				int size = imgFiles.size();
				String root = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/";
				File myDir = new File(root);
				// Every name in the list uploads the same local file, captuedImageFilePath; only
				// the remote name differs.
				for (int iCount = 0; iCount < size; iCount++)
				{
					String strFile = captuedImageFilePath;
					File imgFile = new File(strFile);

					// A missing local file is counted rather than treated as an error, so
					// onPostExecute can report it separately.
					if (imgFile.exists())
					{
						System.out.println(":Directory:" + imgFile.isDirectory());
						System.out.println(":file:" + imgFile.isFile());
						System.out.println(":Hidden:" + imgFile.isHidden());

						SmbFile dFile = new SmbFile(sharedFolderPath + imgFiles.get(iCount), auth);
						SmbFile updateFile = new SmbFile(updateFolderPath1 + imgFiles.get(iCount), auth);
						System.out.println(":d:Directory:" + dFile.isDirectory());
						System.out.println(":d:file:" + dFile.isFile());
						System.out.println(":d:Hidden:" + dFile.isHidden());



						// The file length is the denominator for the progress percentage below.
						long len = imgFile.length();
						System.out.println("directory size:::" + len);

						System.out.println("imgFile::" + imgFile);
						FileInputStream fis = new FileInputStream(imgFile);
						SmbFileOutputStream sfos = null;
						SmbFileOutputStream sfos1 = null;
						try
						{
						System.out.println("fis::" + fis);
						System.out.println("dFile.getCanonicalPath()::" + dFile.getCanonicalPath());

						sfos = new SmbFileOutputStream(dFile);
						sfos1 = new SmbFileOutputStream(updateFile);

						System.out.println("sfos::" + sfos);

						Date d1 = new Date();
						System.out.println("start time::::" + d1);

						// copy in 1 KB blocks to both shares and report the progress
						int length = 1024;
						long offset = 0;
						byte[] buffer = new byte[length];
						while (true)
						{
							int read;
							if ((read = fis.read(buffer)) == -1)
							{
								break;
							}
							offset = offset + read;
							// Progress is bytes copied out of the file length. For example, a
							// 4096-byte file reports 25 after its first 1024-byte block and 100 at
							// the end. A zero-length file reads -1 at once, so this division never
							// runs.
							publishProgress("" + (int) ((offset * 100) / len));

							// Each block goes to both shares in turn, so a failure on either stops
							// the copy for both.
							sfos.write(buffer, 0, read);
							sfos1.write(buffer, 0, read);
							sfos.flush();
							sfos1.flush();
						}
						sfos.flush();
						sfos1.flush();

						sfos.close();
						sfos1.close();
						}
						finally
						{
							// Closes all three streams quietly even after the explicit closes
							// above, so an exception mid-copy still releases them.
							Util.closeQuietly(fis);
							Util.closeQuietly(sfos);
							Util.closeQuietly(sfos1);
						}

						Date d2 = new Date();
						System.out.println("end time::" + d2);
						System.out.println("Successful");
						uploadCount = uploadCount + 1;

						System.out.println("image update successfully :::" + imgFiles.get(iCount));
					}
					else
					{
						imagesNotAvailable = imagesNotAvailable + 1;
					}

				}

			}
			catch (SmbException se)
			{
				// SmbException, MalformedURLException and UnknownHostException are all IOException
				// subclasses. Their catches must precede the IOException one, or Java rejects the
				// later, unreachable catch.
				errorString = se.getMessage();
				se.printStackTrace();

			}
			catch (MalformedURLException me)
			{
				errorString = me.getMessage();
				me.printStackTrace();

			}
			catch (UnknownHostException ukex)
			{
				errorString = ukex.getMessage();
				ukex.printStackTrace();

			}
			catch (IOException ex)
			{
				errorString = ex.getMessage();
				ex.printStackTrace();

			}
			// Catch exception for image copy
			catch (Exception ex)
			{
				errorString = ex.getMessage();
				Log.e("Error: ", ex.getMessage());

			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress)
		{
			// setting progress percentage
			pddialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * Errors take priority. Otherwise, for example, 1 uploaded and 1 missing gives the mixed
		 * message, and 0 uploaded with 1 missing gives only the missing count. The update task is
		 * started only when no file was missing.
		 */
		@Override
		protected void onPostExecute(String xmlData)
		{
			if (pddialog.isShowing())
				pddialog.dismiss();
			if (errorString != null)
			{
				Toast.makeText(AssetListActivityClass.this, errorString, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The update task is started only from the final branch, which is reached when
				// imagesNotAvailable is 0.
				if (imagesNotAvailable > 0 && uploadCount > 0) {
					Toast.makeText(AssetListActivityClass.this, uploadCount + " Images uploaded successfully. " + imagesNotAvailable + " Images not found in SDCard.", Toast.LENGTH_LONG).show();
				} else if (imagesNotAvailable > 0 && uploadCount == 0) {
					Toast.makeText(AssetListActivityClass.this, imagesNotAvailable + " Images not found in SDCard.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(AssetListActivityClass.this, uploadCount + " Images uploaded successfully.", Toast.LENGTH_SHORT).show();

					new AddAssetImagePathInServer().execute();
				}
			}
		}

	}

	/**
	 * Writes USERPHOTO into the PHOTO column of the remote Asset row for assetID through JDBC. It
	 * does this only when Wi-Fi is both available and connected and lite server details are
	 * stored; otherwise it does nothing.
	 */
	class AddAssetImagePathInServer extends AsyncTask<String, String, String>
	{

		String errorString = null;
		int uploadCount = 0;
		int imagesNotAvailable = 0;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pddialog = new ProgressDialog(AssetListActivityClass.this);
			pddialog.setMessage("Updating Please wait...");
			pddialog.setCancelable(false);
			pddialog.setIndeterminate(false);
			pddialog.setMax(100);
			pddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pddialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				int companyId = PreferenceConnector.readInteger(AssetListActivityClass.this, "COMPANY_ID", -1);
				int readerId = PreferenceConnector.readInteger(AssetListActivityClass.this, "READER_ID", -1);
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				try
				{
					// All three conditions must hold. A device on mobile data alone skips the
					// update.
					if (mWifi.isAvailable() && mWifi.isConnected() && UtilityMethods.isHavingLiteServerDetails(AssetListActivityClass.this))
					{
						Connection conn2 = UtilityMethods.establishConnection(AssetListActivityClass.this);
						System.out.println("conn::" + conn2);

						if (conn2 != null)
						{
							PreparedStatement stmt = null;
							try
							{
								// Uses bound parameters, so the photo name and asset id are sent
								// as values rather than as part of the SQL text.
								stmt = conn2.prepareStatement("update Asset set PHOTO =?  where AssetID=?");
								stmt.setString(1, USERPHOTO);
								stmt.setString(2, assetID);
								int executeUpdate = stmt.executeUpdate();
							}
							finally
							{
								// The nested finally closes the connection even if closing the
								// statement throws.
								try
								{
									if (stmt != null)
										stmt.close();
								}
								finally
								{
									conn2.close();
								}
							}
						}
					}
				}
				catch (InstantiationException e)
				{
					e.printStackTrace();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (DeviceNotRegisteredException e)
				{
					e.printStackTrace();
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress)
		{
			// setting progress percentage
			pddialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String xmlData)
		{
			if (pddialog.isShowing())
				pddialog.dismiss();

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}

	/**
	 * Maps a level's criterion label to the ASSET column used in SQL clauses. Most branches
	 * compare exactly with LabelProperties names, so they match only when those names equal the
	 * spinner labels. A label that matches nothing falls back to SLAVE_ID; for example, "Rack"
	 * gives RACK_ID.
	 */
	public String getCriteria(int level)
	{

		String colName = "SLAVE_ID";
		String criteria = "";
		switch (level)
		{
			case 1:
				criteria = criteriaLevel1;
				break;
			case 2:
				criteria = criteriaLevel2;
				break;
		}

		// The criterion is read from the field for that level. Only levels 1 and 2 set it, and any
		// other level keeps the empty string.
		if ((criteria.equals(LabelProperties.getName("ASSET"))))
		{
			colName = "ASSETNM";
		}
		else if ((criteria).equals(LabelProperties.getName("AssetID1")))
		{
			colName = "ASSETID";
		}
		else if ((criteria).equals("Tag ID") || criteria.equals(LabelProperties.getName("EPCID")))
		{
			colName = "TAGID";
		}
		else if (criteria.equals(LabelProperties.getName("PRODUCT_NO")))
		{
			colName = "SERIALNO";
		}
		else if (criteria.equals(LabelProperties.getName("UNIT_COST")))
		{
			colName = "COST";
		}
		else if (criteria.equals(LabelProperties.getName("ASSET_DISCRIPTION")))
		{
			colName = "ASSETDESC";
		}
		else if (criteria.equals("Rack"))
		{
			colName ="RACK_ID";
		}else if (criteria.equals("Column Shelve"))
		{
			colName ="SLAVE_ID";
		} else if (criteria.equals(LabelProperties.getName("WARRANTY_ST_DT")))
		{
			colName = "WARRANTSTDATE";
		} else if (criteria.equals(LabelProperties.getName("WARRANTY_ED_DT")))
		{
			colName = "WARRANTEDDATE";
		}else if (criteria.equals(LabelProperties.getName("MAINTENANCE_DATE")))
		{
			colName = "MAINTDATE";
		}
		else if (criteria.equals(LabelProperties.getName("ACQUISITION_DATE")))
		{
			colName = "AQUSATIONDATE";
		} else if (criteria.equals(LabelProperties.getName("EXPIRY_DATE")))
		{
			colName = "EXPIRYDATE";
		}else if (criteria.equals(LabelProperties.getName("CREATED_DATE")))
		{
			colName = "CRDATE";
		}
		else if (criteria.equals(LabelProperties.getName("MODIFIED_DATE")))
		{
			colName = "MODDATE";
		}
		else if (criteria.equals(LabelProperties.getName("CATEGORY_NAME")))
		{
			colName = "CATEGORYID";
		} else if (criteria.equals(LabelProperties.getName("DOCREFNO")))
		{
			// inDOCref was set by getID when the value was picked. It chooses between the inbound
			// and the outbound reference column.
			if(inDOCref){
				colName = "IN_DOCREFNO";
			}else
			{
				colName = "OUT_DOCREFNO";
			}

		} else if (criteria.equals(LabelProperties.getName("BATCHLOTNO")))
		{
			colName = "BATCHID";
		} else if (criteria.equals(LabelProperties.getName("DIVISION")))
		{
			colName = "DIVISIONID";
		} else if (criteria.equals(LabelProperties.getName("SECTOR")))
		{
			colName = "SECTORID";
		} else if (criteria.equals(LabelProperties.getName("LOCATION_NAME")))
		{
			colName = "LOCATIONID";
		} else if (criteria.equals(LabelProperties.getName("DEPARTMENT_NAME")))
		{
			colName = "DEPARTMENTID";
		}else if (criteria.equals(LabelProperties.getName("MANUFACTURER_NAME")))
		{
			colName = "MANUFACTUREID";
		} else if (criteria.equals(LabelProperties.getName("VENDOR_NAME")))
		{
			colName = "VENDORID";
		}

		return colName;
	}

	/**
	 * Starts one tag read through the base class. The read arrives later through one of the
	 * onSingleRead overloads.
	 */
	public void startActivityForReadingTag()
	{
		startSingleRead();
	}

	@Override
	public void actionOnTag(String parTagID)
	{

	}

	@Override
	public void changeButtonLableToStop()
	{

	}

	@Override
	public void changeButtonLableToStart()
	{

	}

	/**
	 * Puts the read EPC into level 1's text field when level 1 is "EPC Id", and into level 2's
	 * field otherwise. It keeps the EPC in tagID and resets the button to "Read" once inventory is
	 * no longer running.
	 */
	@Override
	public void onSingleRead(String tagID)
	{

		mp.play(mBeep, 1, 1, 0, 0, 1);
		if (criteriaLevel1.equalsIgnoreCase("EPC Id"))
		{
			et_level1.setText("" + tagID);
		}
		else
		{
			et_level2.setText("" + tagID);
		}
		this.tagID = tagID;
		if (!isInventoryRunning)
		{
			btn_read_tag.setText("Read");
		}
	}

	/**
	 * Both extended overloads drop the extra data and go through the plain single-read handler.
	 */
	@Override
	public void onSingleRead(String tagID, float intRssi)
	{
		onSingleRead(tagID);
	}

	@Override
	public void onSingleRead(String tagID, String otpEnableTag, String wepEnableTag, String datapointEnableTag)
	{
		onSingleRead(tagID);
	}

	/**
	 * Tag callbacks with RSSI or flag data are forwarded to the plain actionOnTag, which does
	 * nothing here.
	 */
	@Override
	public void actionOnTag(String parTagID, float intRssi)
	{
		actionOnTag(parTagID);

	}

	@Override
	public void actionOnTag(String parTagID, String otpEnableTag, String wepEnableTag, String datapointEnableTag)
	{
		actionOnTag(parTagID);

	}

	Handler handlerr = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			msg.getData().getInt("RESULT");
		}
	};

	/**
	 * The soft-right key also starts a single read. The event is still passed to the base class
	 * afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT)
		{
			startSingleRead();
		}
		return super.onKeyDown(keyCode, event);
	}

	/******************** Initialize the Date picker *****************/
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener()
	{

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{
			// Stores the pick in the activity's year, month and day fields. It writes yyyy-MM-dd
			// into currentET, the format the Go button parses.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// The picker's month is 0-based, hence month + 1. For example, a selectedMonth of 0 is
			// written as "01".
			currentET.setText(checkForSingleDigit(year) + "-" + checkForSingleDigit((month + 1))
					+ "-" + checkForSingleDigit(day));

		}



		// Pads single digits to two characters. For example, 7 becomes "07" and 12 stays "12".
		public String checkForSingleDigit(int int1)
		{
			String textDate = null;
			if (int1 < 10)
			{
				textDate = "0" + int1;
			}
			else
			{
				textDate = "" + int1;
			}
			return textDate;
		}

	};
}
