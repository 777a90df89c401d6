/*
 * Runs a receive screen: a user is identified, the assets issued to that user are listed, and the
 * checked ones are handed back. A user is found in one of two ways. One is an RFID single read,
 * which goes through onSingleRead and GetUserTagDetailsFromServer to the op0048.1 web call. The
 * other is picking from SelectUserFromList. Both paths then fetch the user's issued assets from
 * op0048.11 into arrDetail. Later asset reads pass through actionOnTag and mark matching rows as
 * physically verified, and the Receive button posts the checked rows to op0048.21 through
 * IssueAssetsWebService. arrDetail, the EPC-keyed hashMap and totalCount are shared by UI
 * handlers, AsyncTasks and Volley listeners, and the list adapter reads arrDetail directly on
 * every call.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityCW;
import ats.in.dolphinrfidhierarchy.andy.live.view.UesrInfoFromJson;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on BaseListActivity, which supplies startSingleRead, startMultiRead, isInventoryRunning,
 * mp and mBeep used below. This class overrides the tag callbacks actionOnTag and onSingleRead and
 * the two button-label methods declared there.
 */
public class ReceiveActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ListView listView;
	private MyCustomAdapter customAdapter;
	Button btnReadUser, btnBrouseUser, btnReadAssets, btnBrowseAssets;
	private ImageView ivUser;
	Button btn_Verify;

	TextView tvUserName, tvTagCount, tvUserTagID, tvEmployeeID,lblEmployeeID;
	TextView lbl_select_assets;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on these, and on
	 * WRONG_ASSETS_REQ, to decide how to read the returned Intent.
	 */
	private static final int SELECT_USER_FROM_LIST = 10,SELECT_ASSETS_FROM_LIST = 30,GET_ASSET_TAG_ID = 40;
	String userId, userName, userTagId, userphoto;
	String userLogin;
	Connection conn = null;
	private ProgressDialog dialog;
	/**
	 * Rows shown in the list, and the source for every receive request.
	 * GetUserTagDetailsFromServer swaps in a new Vector, and MyCustomAdapter sees it because it
	 * reads this field on each call rather than keeping its own reference.
	 */
	public Vector<AssetDetailsForIssueReceive> arrDetail = new Vector<AssetDetailsForIssueReceive>();
	private ImageButton btn_remove;

	int savedReaderId;
	private BluetoothAdapter mBluetoothAdapter = null;
	
	/**
	 * Routes onSingleRead: true sends the tag to the user lookup, false treats it as an asset tag.
	 * readUserTagId sets it to true and the single-read branch of the asset button sets it to
	 * false.
	 */
	boolean isSingleUserRead = true;

	public static final int REQUEST_ENABLE_BT = 3;
	public static final int REQUEST_CONNECT = 4,WRONG_ASSETS_REQ = 111;
	/**
	 * totalCount mirrors the number of rows and is shown in tvTagCount. Some paths set it from
	 * arrDetail.size(), while the browse merge and the removal dialog move it by one per row.
	 */
	int companyId, readerID,  totalCount = 0,localTagCount;
	private int locationID;
	CheckBox cbSingleRead;
	String errorStr;
	/**
	 * dockdoorid is looked up once in onCreate from the local database for the saved reader, and
	 * is sent as receiveDockDoor with each web receive request.
	 */
	int receivedAssetCount = 0, dockdoorid;
	private int assetCount;

	String resMsg = null;

	/**
	 * Set of EPC codes already in arrDetail, with key and value both the EPC. Assets picked on the
	 * browse screen are skipped when their EPC is already here, and removing a row from the list
	 * deletes its key.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();
	
	/**
	 * Profile of the user, filled only by getIssuedAssetListOverWiFi. Tapping the user name opens
	 * UesrInfoFromJson with it, and nothing opens while it is null.
	 */
	private JSONObject jsonObject;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_issue_activity);
		setTitle(LabelProperties.getName("receive1"));

		// LOAD THE SOUND TO PLAY IT ONFOUND
		mBeep = mp.load(this, R.raw.beep, 1);

		localTagCount = 0;

		// Stored company, reader and location ids. The company defaults to 1 and the other two to
		// 0 when never saved; locationID is later sent with the user lookup request.
		companyId = PreferenceConnector.readInteger(getBaseContext(), "COMPANY_ID", 1);
		readerID = PreferenceConnector.readInteger(getBaseContext(), "READER_ID", 0);    //SharedPreference
		locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);
		// Views must be bound before the adapter is attached and before btn_remove is hidden
		// below, because both use fields set in initialiseUIFields.
		initialiseUIFields();


		customAdapter = new MyCustomAdapter(getBaseContext());  //arrDetail result fetch in custom adapter
		listView.setAdapter(customAdapter);
		listView.setOnItemClickListener(this);

		int readerid = PreferenceConnector.readInteger(getBaseContext(), "READER_ID", 0);  //SharedPreference
		DBHelper dbh = new DBHelper(getApplicationContext());
		// Maps the saved reader to its dock door in the local database; the result travels as
		// receiveDockDoor in IssueAssetsWebService.
		dockdoorid = dbh.getDocdoorId(Integer.parseInt(String.valueOf(readerid)));
		
		// Login id of the operator, null when never saved; it is sent as receiveBy when receiving.
		userLogin =PreferenceConnector.readString(getBaseContext(), "LOGIN_USER_ID", null);
		btn_remove.setVisibility(View.GONE); //visible — The view is visible.
		                                     //invisible — This view is invisible, but it still takes up space for layout purposes.
		                                    //gone — This view is invisible, and it doesn't take any space for layout.
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.issue_activity, menu);
		return true;
	}

	/**
	 * Opens the reader selection screen that fits the device. The model string is tested against
	 * two groups of substrings, and any other model gets the generic ReaderSelectionActiity. Every
	 * item, matched or not, is still passed to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId()) // get the id from the Menu Item selected
		{
			case R.id.ir_item_reader_selection:
				String device_id = Build.MODEL;
				System.out.println("model::"+device_id);
				if (device_id.contains("AT 911") || device_id.contains("AT911N"))
				{
					startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));        //SELECT UHF READER
				}
				else if (device_id.contains("C4000") || device_id.contains("C4050")  || device_id.contains("C4050-Q4"))
				{
					startActivity(new Intent(getApplication(), ReaderSelectionActiityCW.class));
				}
				else
					startActivity(new Intent(getApplication(), ReaderSelectionActiity.class));
				break;
		}

		return super.onMenuItemSelected(featureId, item);
	}




	/**
	 * Binds views, registers this activity as click listener and sets texts from LabelProperties.
	 * These button texts do more than label: onClick compares them against the same
	 * LabelProperties names to tell which state each button is in, so the texts set here act as
	 * the initial idle state.
	 */
	private void initialiseUIFields()
	{

		cbSingleRead = (CheckBox) findViewById(R.id.cbSingleRead);  //Checkbox for only single read
		cbSingleRead.setVisibility(View.VISIBLE);
		lbl_select_assets = (TextView) findViewById(R.id.lbl_select_assets_ir_issue_fragment_ID);
		lbl_select_assets.setText(LabelProperties.getName("Selected_Assets1")); //"SELECTED ASSETS" Show

		lblEmployeeID=(TextView) findViewById(R.id.lblEmployeeID);
		 listView = (ListView) findViewById(R.id.list);

		btn_remove = (ImageButton) findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(this);

		ivUser = (ImageView) findViewById(R.id.ivUser);

		tvUserName = (TextView) findViewById(R.id.tv_user_name_ir_issue_fragment_ID);
		tvUserName.setOnClickListener(this);

		tvTagCount = (TextView) findViewById(R.id.tv_total_read_count_ir_issue_fragment_ID);

		tvUserTagID = (TextView) findViewById(R.id.tvUserTagID);
		tvEmployeeID = (TextView) findViewById(R.id.tvEmployeeID);

		btnReadUser = (Button) findViewById(R.id.btn_read_user_tag_id_ir_issue_fragment_ID);  //read the user(employee)card
		btnReadUser.setOnClickListener(this); //call the buttonmethod
		btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));  //lable name(read user name show)

		btnBrouseUser = (Button) findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID); //btn for selection of user(employee)
		btnBrouseUser.setOnClickListener(this);

		btnReadAssets = (Button) findViewById(R.id.btn_read_tag_ir_issue_fragment_ID);
		btnReadAssets.setOnClickListener(this);
		btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));


		btn_Verify = (Button) findViewById(R.id.btn_Verify);
		btn_Verify.setOnClickListener(this);
		btn_Verify.setText(LabelProperties.getName("receive1"));


		btnBrowseAssets = (Button) findViewById(R.id.btn_browse_asset_ir_issue_fragment_ID);
		btnBrowseAssets.setOnClickListener(this);
		// INVISIBLE hides the browse button but keeps its space in the layout.
		btnBrowseAssets.setVisibility(View.INVISIBLE);

		loadLabelProperties();  //sets the selected assets label

	}

	/**
	 * Key codes 2 and 139 both start a multi-tag read, but only once a user name is shown; with no
	 * user, a toast asks for one. The event is always passed on to the superclass, so default key
	 * handling still runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  //Override the method detect which key is pressed and take the action
	{
		if (keyCode == 2)
		{
			if ((tvUserName.getText() == null) || (tvUserName.getText().toString().length() == 0))
			{
				Toast.makeText(this, "Please Read/Brows " + LabelProperties.getName("USER") + " Tag First", Toast.LENGTH_SHORT).show();
			}
			else
			{
				startMultiRead();
			}
		}
		else if(keyCode == 139)
		{
			if ((tvUserName.getText() == null) || (tvUserName.getText().toString().length() == 0))
			{
				Toast.makeText(this, "Please Read/Brows " + LabelProperties.getName("USER") + " Tag First", Toast.LENGTH_SHORT).show();
			}
			else
			{
				startMultiRead();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Central click dispatcher. Button state lives in the button texts: each branch compares
	 * getText() with a LabelProperties name, or with the literal Stop, to decide whether a press
	 * means start or stop. Changing one of those label strings therefore changes behaviour.
	 */
	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.btn_Verify:

				// Receiving is refused while an inventory read is running and when no user is
				// shown. What the button then does depends on whether its text is the receive1
				// label or the Verify1 label.
				if (isInventoryRunning != true)
				{
					if ((tvUserName.getText() == null) || (tvUserName.getText().toString().length() == 0))
					{
						Toast.makeText(this, "Please Select User First", Toast.LENGTH_SHORT).show();
					}
					else
					{
						if (btn_Verify.getText().toString().equalsIgnoreCase(LabelProperties.getName("receive1")))
						{ // Receive Button Action

							if (arrDetail.size() != 0) //array value isn't zero.
							{
								// Hands off to receiveAssetFromUser, which checks the list and
								// userId once more before starting the web request.
								receiveAssetFromUser();

							}else{
							Toast.makeText(this, "Please Select At Least One Asset", Toast.LENGTH_SHORT).show(); //show the select at least one asset
							}

						}else if (btn_Verify.getText().toString().equalsIgnoreCase(LabelProperties.getName("Verify1")))
						{ // Verify Assets Action
							            // In Verify mode only the empty-list warning is given; no
							            // further action follows here.
							            if (arrDetail.size() == 0)
							            { 
							            	Toast.makeText(this, "Please Select At Least One Asset", Toast.LENGTH_SHORT).show(); 
							            }

						}


					}

				}
				else
				{
					Toast.makeText(this, "Please Stop Reading " + LabelProperties.getName("ASSET") + "s", Toast.LENGTH_SHORT).show();
				}

				break;

			case R.id.btn_browse_asset_ir_issue_fragment_ID:
				if ((tvUserName.getText() == null) || (tvUserName.getText().toString().length() == 0))
				{
					Toast.makeText(this, "Please Read/Brows " + LabelProperties.getName("USER") + " Tag First", Toast.LENGTH_SHORT).show();
				}
				else
					browseAssets();
				break;

			/**
			 * Click of Read Asset TAG Button.
			 */
			case R.id.btn_read_tag_ir_issue_fragment_ID:
				// Reading asset tags needs a shown user and an idle user-tag read, recognised by
				// btnReadUser still showing its start label.
				if ((tvUserName.getText() == null) || (tvUserName.getText().toString().length() == 0))
				{
					Toast.makeText(this, "Please Read/Brows " + LabelProperties.getName("USER") + " Tag First", Toast.LENGTH_SHORT).show();
				}
				else if (btnReadUser.getText().toString().equalsIgnoreCase(LabelProperties.getName("Read_User_Tag1")))
				{
					if (btnReadAssets.getText().toString().equalsIgnoreCase(LabelProperties.getName("Read_Asset_Tags1")))
					{
						// if single read is checked that means SINGLE EPC
						if (cbSingleRead.isChecked())
						{
							// From here on, single reads are treated as asset tags instead of user
							// tags.
							isSingleUserRead = false;
							// A read is started only while btn_Verify's text equals RECEIVE,
							// ignoring case. The read button's label still switches to
							// Stop_Reading1 below in either case.
							if (btn_Verify.getText().toString().equalsIgnoreCase("RECEIVE"))
							{
								startSingleRead();
							}
						}
						else
						{
							if (btn_Verify.getText().toString().equalsIgnoreCase("RECEIVE"))
							{
								startMultiRead();

							}
						}
						btnReadAssets.setText(LabelProperties.getName("Stop_Reading1"));
					}
					else
					if (btnReadAssets.getText().toString().equalsIgnoreCase(LabelProperties.getName("Stop_Reading1")))
					{
						// Stopping a single read only clears isInventoryRunning. Stopping a multi
						// read calls startMultiRead again while an inventory is running. In both
						// cases the label returns to Read_Asset_Tags1 only when a read was
						// actually running.
						if (cbSingleRead.isChecked())
						{
							// this is only to disable the scanning of single EPC if its already running
							if (isInventoryRunning)
							{
								isInventoryRunning = false;
								btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
							}
						}
						else
						{
							if (isInventoryRunning)
							{
								startMultiRead();
								btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
							}
						}
					}
				}
				else
				{
					Toast.makeText(this, "Please stop reading " + LabelProperties.getName("USER") + " Tag First", Toast.LENGTH_SHORT).show();
				}

				break;

			/**
			 * Click of Browse User Button.
			 */
			case R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID:
				// Browsing a user first empties arrDetail, so rows of the previous user do not mix
				// with the next one's. It is refused while the user-tag read shows its stop label.
				if (btnReadUser.getText().toString().equalsIgnoreCase(LabelProperties.getName("Read_User_Tag1")))
				{
					arrDetail.clear();
					brouseUser();
				}
				else
				{
					Toast.makeText(this, "Please stop reading " + LabelProperties.getName("USER") + " Tag First", Toast.LENGTH_SHORT).show();
				}
				break;

			/**
			 * Click of Read User TAG Button.
			 */
			case R.id.btn_read_user_tag_id_ir_issue_fragment_ID:
				// A user-tag read may start only while the asset read button is idle. Starting
				// clears the list and refreshes the adapter before the read, then sets the label
				// to the literal Stop, which the else branch compares against.
				if (btnReadAssets.getText().toString().equalsIgnoreCase(LabelProperties.getName("Read_Asset_Tags1")))
				{
					if (btnReadUser.getText().toString().equalsIgnoreCase(LabelProperties.getName("Read_User_Tag1")))
					{
						arrDetail.clear();
						customAdapter.notifyDataSetChanged();
						readUserTagId();
						btnReadUser.setText("Stop");
					}
					else
						if (btnReadUser.getText().toString().equalsIgnoreCase("Stop"))
						{
							if (isInventoryRunning)
							{
								isInventoryRunning = false;
								btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
							}
						}
				}
				else
				{
					Toast.makeText(this, "Please stop reading asset first", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.btn_remove:

				showAlertDialog();
				break;

			case R.id.tv_user_name_ir_issue_fragment_ID:
				// jsonObject is filled only by getIssuedAssetListOverWiFi, so tapping the name
				// does nothing until that method has stored a profile.
				if (jsonObject != null)
				{
					Intent viewUesrDetails = new Intent(getBaseContext(), UesrInfoFromJson.class);
					viewUesrDetails.putExtra("data", jsonObject.toString());
					startActivity(viewUesrDetails);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * method to browse Assets.
	 */
	private void browseAssets()
	{
		// Opens SelectAssetsForIssue in RECEIVE mode. The picked rows come back under
		// SELECT_ASSETS_FROM_LIST as a sync code, not as Intent extras.
		Intent i = new Intent(getBaseContext(), SelectAssetsForIssue.class);
		i.putExtra("KEY", "RECEIVE");
		startActivityForResult(i, SELECT_ASSETS_FROM_LIST);
	}

	/**
	 * Receive the assets from User.
	 */
	private void receiveAssetFromUser()
	{
		// Needs at least one row and a userId; otherwise a toast says which one is missing. userId
		// is set by the browse result, the web lookup and the Wi-Fi lookup.
		if (arrDetail.size() > 0)
		{
			if (userId != null)
			{
				
				SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH);
				// preferredDate is the current time plus ISSUE_RECEIVE_ASSET_RETURN_DAYS days (1
				// when unset), in dd-MM-yyyy HH:mm:ss form. A setting of 3 moves it three days
				// ahead, and Calendar.add carries over month and year ends.
				final int day=PreferenceConnector.readInteger(getBaseContext(), "ISSUE_RECEIVE_ASSET_RETURN_DAYS", 1);
				Calendar newDate = Calendar.getInstance();
				newDate.setTime(new Date());
				newDate.add(Calendar.DATE, day);
				String preferredDate = spf.format(newDate.getTime());
				
				
				IssueAssetsWebService issueAssetsWebService = new IssueAssetsWebService();
				// Passes the user id, the current time and preferredDate; the task itself selects
				// the checked rows from arrDetail.
				issueAssetsWebService.execute(userId, spf.format(new Date()), preferredDate);
			}
			else
			{
				Toast.makeText(getBaseContext(), "Please read " + LabelProperties.getName("USER") + " to receive.", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(getBaseContext(), "Please read at least one " + LabelProperties.getName("ASSET") + " to receive.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Read the User by TAG ID.
	 */
	private void readUserTagId() //take epc
	{
		// The flag must be set before the read starts, so that the tag delivered to onSingleRead
		// goes to the user lookup.
		isSingleUserRead = true;
		startSingleRead();
	}

	/**
	 * Browse User from Search Activity.
	 */
	private void brouseUser()
	{
		// The chosen user comes back in onActivityResult under SELECT_USER_FROM_LIST.
		Intent i = new Intent(this, SelectUserFromList.class);
		startActivityForResult(i, SELECT_USER_FROM_LIST);

	}

	/**
	 * Sets the same label that initialiseUIFields already set. Any exception from LabelProperties
	 * is printed and ignored, so setup continues.
	 */
	private void loadLabelProperties() //function
	{
		try
		{
			lbl_select_assets.setText(LabelProperties.getName("Selected_Assets1"));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Re-registers the click listener on btnReadAssets each time the activity comes back to the
	 * foreground.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		System.out.println("inside onResume");
		btnReadAssets.setOnClickListener(this);
	}

	/**
	 * Handles results from the user picker, the asset picker, a tag-id picker and
	 * WRONG_ASSETS_REQ. For the first three, a result other than RESULT_OK, a missing bundle or a
	 * missing key leaves state untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{

			case SELECT_USER_FROM_LIST:
				if (resultCode == RESULT_OK)
				{

					Bundle bundle = data.getExtras();

					if (bundle != null)
					{

						// Only a bundle carrying USER_TAGID is accepted. Its user fields replace
						// the current ones, and the issued-asset request and photo download start
						// right away.
						if (bundle.containsKey("USER_TAGID"))
						{

							userTagId = bundle.getString("USER_TAGID");// USER TAG ID
							userId = bundle.getString("USER_ID"); //user id
							userName = bundle.getString("USER_NAME");
							userphoto = bundle.getString("USER_PHOTO");

							tvUserName.setText(userName);
							tvEmployeeID.setText(userId);
							tvUserName.setTextColor(Color.BLUE);
							GetUserAssignedAssets(userId);
							downloadUserImage(userId);
						}
					}
				}
				break;

			case SELECT_ASSETS_FROM_LIST:
				if (resultCode == RESULT_OK)
				{
					// Picked assets are fetched and merged off the UI thread. Each new row is
					// appended through runOnUiThread, while the count label and the final refresh
					// happen in onPostExecute.
					AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
					{
						@Override
						protected Void doInBackground(Void... params)
						{

							/**
							 * A synchronization code is received along with the Result Intent. The synchronization code can be passed to
							 * ResultIPC.getLargeData() to synchronize and retrieve the large data
							 */
							int syncCode = data.getIntExtra("bigdata:synccode", -1);
							new ArrayList<AssetDetailsForIssueReceive>();

							// ResultIPC hands over the list stored under the sync code. A null
							// result ends the task with no rows added; onPostExecute still shows
							// the count.
							ArrayList<AssetDetailsForIssueReceive> picked = ResultIPC.get().getLargeData(syncCode);
							if (picked == null)
								return null;
							for (final AssetDetailsForIssueReceive bean : picked)
							{
								// Deduplicates by EPC: an asset whose EPC is already in hashMap,
								// for example one loaded from the user's issued list, is skipped.
								// If picked holds A, B and A again while A is already present,
								// only B is added and totalCount grows by one.
								if (!hashMap.containsKey(bean.getEpcCode()))
								{
									hashMap.put(bean.getEpcCode(), bean.getEpcCode());

									runOnUiThread(new Runnable()
									{
										public void run()
										{
											arrDetail.add(bean);
											customAdapter.notifyDataSetChanged();
										}
									});
									totalCount++;
									// Asset photos are downloaded only when image server details
									// are configured.
									if (UtilityMethods.isHavingImageServerDetails(ReceiveActivity.this))
										UtilityMethods.downloadImage(ReceiveActivity.this, bean.getAssetImage(), "/Assets#/HH$$IMAGES/");
								}
							}
							return null;
						}

						protected void onPostExecute(Void result)
						{
							tvTagCount.setText(totalCount + "");
							customAdapter.notifyDataSetChanged();
						};
					};
					task.execute();
				}
				break;

			case GET_ASSET_TAG_ID:
				if (resultCode == RESULT_OK)
				{
					Bundle bundle = data.getExtras();

					if (bundle != null)
					{
						// A tag chosen on the tag-id screen is handled exactly like a scanned tag.
						if (bundle.containsKey("TAGID"))
						{
							String tagIdSeleced = bundle.getString("TAGID");
							System.out.println("received tagid::" + tagIdSeleced);
							actionOnTag(tagIdSeleced);
						}
					}
				}
				break;
				
			// Returning from the wrong-assets screen puts btn_Verify back into receive mode with a
			// green background, whatever the result code.
			case WRONG_ASSETS_REQ:
				btn_Verify.setText(LabelProperties.getName("receive1"));
				btn_Verify.setBackgroundColor(Color.GREEN);
				break;

		}

	}

	/**
	 * Grab all information of user from the server.
	 * 
	 * @param tagId
	 */
	private void actionOnReadUserTag(String tagId)
	{
		// The lookup runs in GetUserTagDetailsFromServer, which replaces arrDetail in onPreExecute
		// before asking the server about the tag.
		GetUserTagDetailsFromServer fromServer = new GetUserTagDetailsFromServer();
		fromServer.execute(tagId);
	}

	/**
	 * Looks the tag up in the local USERS table for the stored company (-1 when unset).
	 * sqlEscapeString quotes the tag so any quote inside it stays within the literal. Only the
	 * first pair is used, with key USERID and value USERNM; no match leaves the current user
	 * unchanged.
	 */
	private void getUserTagDetailsFromLocalDB(String tagId)
	{
		int companyId = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);// getting the selected company id from shared preference
		DBHelper dbh = new DBHelper(getBaseContext());
		ArrayList<String> arr = new ArrayList<String>();

		String selection = "SELECT USERID,USERNM FROM USERS WHERE USERTAGID=" + DatabaseUtils.sqlEscapeString(tagId) + " AND COMPANYID=" + companyId;
		ArrayList<DataPair> arrValues = dbh.getTourIdAndLocationIDData(selection);

		if ((arrValues.size() >= 1))  //userid = key of the pair, username = value of the pair
		{
			userId = arrValues.get(0).getKey();
			userName = arrValues.get(0).getValue();
			System.out.println("userName==" + userName);
			System.out.println("userId==" + userId);
			setUserNameToView();
		}

	}
	/**
	 * Shows userName underlined in blue, clears the tag id view, resyncs totalCount with arrDetail
	 * and shows the id after a " : " prefix. When userName is null nothing happens, so the
	 * previous display stays.
	 */
	private void setUserNameToView(){
		if (userName != null)
		{
			SpannableString content = new SpannableString(userName);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvUserName.setText(content);
			tvUserName.setTextColor(Color.BLUE);
			tvUserTagID.setText("");
			totalCount = arrDetail.size();
			tvTagCount.setText(totalCount + "");

			if (userId != null)
			{
				tvEmployeeID.setText(" : " + userId);
			}

			downloadUserImage(userId);
		}
	}

	/**
	 * Posts to the downloadFile endpoint for the image named UserId_ plus the id plus .jpg. The
	 * reply's resData.image is Base64 text; it is decoded to a bitmap and scaled to 150 pixels on
	 * its longer side before display. A decode that yields null, a JSON error or a failed request
	 * leaves the current photo in place.
	 */
	private void downloadUserImage(final String userId)
	{
		try
		{
			if (UtilityMethods.checkNetworkConnection(this))
			{
				final ProgressDialog pd = new ProgressDialog(this);

				String serverIpValue = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);   //connect to the server
				int portValue = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);  //port value
				int preferredProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				// Protocol setting 0 gives https and 1 gives http; any other value leaves the
				// scheme empty. The URL is the scheme, the stored server value, a colon, the port
				// (8080 when unset) and the path; the other web calls below follow the same rule.
				String protocolVal = "";
				if (preferredProtocol == 0)
					protocolVal = "https://";
				else
					if (preferredProtocol == 1)
						protocolVal = "http://";
				String ipString = "";
				// A blank server setting skips the request and asks the user to correct the web
				// settings.
				if (StringUtils.isNotEmpty(serverIpValue))
				{
					ipString = protocolVal + serverIpValue + ":" + portValue + "/EdgeWizard/downloadFile";
					RequestQueue outerQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject params = new JSONObject();
					params.put("imageName", "UserId_" + userId + ".jpg");
					params.put("downloadFrom", "USER");
					params.put("imageId", userId);
					// companyId goes out as the constant string 1.
					params.put("companyId", "1");

					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ipString, params,
							new Response.Listener<JSONObject>()
							{

								@Override
								public void onResponse(JSONObject response)
								{
									System.out.println(response);
									Log.d("response Image", response.toString());
									try
									{

										JSONObject imageResponse = new JSONObject(response.toString());
										JSONObject imageObject = imageResponse.getJSONObject("resData");
										String responseImage = imageObject.getString("image");
										byte[] decodedString = Base64.decode(responseImage, Base64.DEFAULT);
										Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
												decodedString.length);
										if (decodedByte != null)
										{
											decodedByte = getResizedBitmap(decodedByte, 150);
											ivUser.setImageBitmap(decodedByte);
										}
										pd.dismiss();

									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
								}

							}, new Response.ErrorListener()
							{

								@Override
								public void onErrorResponse(VolleyError error)
								{
								}
							})
					{
						@Override
						public String getBodyContentType()
						{
							return "application/json";
						}

					};

					// Each attempt times out after 10000 ms, with Volley's default retry count and
					// backoff. Caching is off so every lookup reaches the server, and the activity
					// is the request tag.
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

					jsObjRequest.setTag(this);
					jsObjRequest.setShouldCache(false);
					outerQueue.add(jsObjRequest);
				}
				else
				{
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Scales bm so that its longer side equals newHeight while the aspect ratio holds, truncating
	 * the shorter side. A 300x200 bitmap has ratio 1.5, giving width 150 and height (int)(150/1.5)
	 * = 100. A 200x400 bitmap has ratio 0.5, giving width 75 and height 150. A square keeps both
	 * sides at newHeight.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {

		float ratio = (float)bm.getWidth()/(float)bm.getHeight();

		int height = newHeight;
		int width = newHeight;
		if(ratio>1)
			height =(int) (newHeight/ratio);
		else
			width =(int) (newHeight*ratio);	


		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, true);

		return resizedBitmap;
	}

	/**
	 * Queries op0048.1 for the user whose EPC is userTagId, using search type 1 by User EPC within
	 * the stored location. It is called from GetUserTagDetailsFromServer's background thread, so
	 * problems found before queuing go through showToastOnUiThread. The reply arrives after
	 * doInBackground has returned: a res0000 resCode hands it to getuserdetails, and any other
	 * code toasts resMsg.
	 */
	private void getDataOverGPRS(String userTagId)
	{

		try
		{
			if (UtilityMethods.checkNetworkConnection(this))
			{
				String serverIpValue = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);   //connect to the server
				int portValue = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);  //port value
				int preferredProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String protocolVal = "";
				if (preferredProtocol == 0)
					protocolVal = "https://";
				else
					if (preferredProtocol == 1)
						protocolVal = "http://";
				String ipString = "";
				if (StringUtils.isNotEmpty(serverIpValue))
				{
					ipString = protocolVal + serverIpValue + ":" + portValue + "/EdgeWizard/op0048.1";
					RequestQueue outerQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject params = new JSONObject();
					params.put("searchValue", String.valueOf(userTagId));
					params.put("currentPage", "1");
					params.put("companyId", "1");
					params.put("searchType", "1");
					params.put("searchBy", "User EPC");
					params.put("locationId", locationID);

					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ipString, params,
							new Response.Listener<JSONObject>()
							{


								@Override
								public void onResponse(JSONObject response)
								{
									System.out.println(response);
									Log.d("response", response.toString());

									try
									{
										if (response.getString("resCode").equalsIgnoreCase("res0000"))
										{
											getuserdetails(response);

										}
										else
										{
											Toast.makeText(ReceiveActivity.this, response.getString("resMsg"), Toast.LENGTH_LONG).show();
										}
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}

								}

							}, new Response.ErrorListener()
							{

								@Override
								public void onErrorResponse(VolleyError error)
								{
									processErrorResponse(error);
								}
							})
					{
						@Override
						public String getBodyContentType()
						{
							return "application/json";
						}

					};

					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

					jsObjRequest.setTag(this);
					jsObjRequest.setShouldCache(false);
					outerQueue.add(jsObjRequest);
				}
				else
				{
					showToastOnUiThread("Please Enter Correct Server IP address in Web Settings");
				}

			}
			else
			{
				showToastOnUiThread("Network not available");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Takes the first entry of resData.userList as the user. An empty list or a missing field
	 * throws JSONException, which is printed, and fields assigned before the failure keep their
	 * new values. The display update and the issued-asset request follow only when userId is not
	 * null.
	 */
	private void getuserdetails(JSONObject response)
	{
		try
		{
			JSONObject resData = response.getJSONObject("resData");
			JSONArray userArray = resData.getJSONArray("userList");
			JSONObject innerdataObject = userArray.getJSONObject(0);
			userId = innerdataObject.getString("userId");
			userName = innerdataObject.getString("userName");
			userTagId = innerdataObject.getString("tagId");
			userphoto = innerdataObject.getString("userPhoto");


		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (userId != null)
		{
			setUserNameToView();

			GetUserAssignedAssets(userId);
		}
	}

	/**
	 * Requests the assets currently issued to userId from op0048.11. Success here is judged by
	 * resMsg being res0000; the resData array then becomes list rows through insertresponseintoDB
	 * and getStringArray. Request failures toast through processErrorResponse.
	 */
	private void GetUserAssignedAssets(String userId) //catch the issued assets for that user
	{

		try
		{
			if (UtilityMethods.checkNetworkConnection(this))
			{
				String serverIpValue = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);   //connect to the server
				int portValue = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);  //port value
				int preferredProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String protocolVal = "";
				if (preferredProtocol == 0)
					protocolVal = "https://";
				else
					if (preferredProtocol == 1)
						protocolVal = "http://";
				String ipString = "";
				if (org.apache.commons.lang3.StringUtils.isNotEmpty(serverIpValue))
				{
					ipString = protocolVal + serverIpValue + ":" + portValue + "/EdgeWizard/op0048.11";
					RequestQueue outerQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject params = new JSONObject();
					params.put("companyId", "1");
					params.put("userId", userId);

					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ipString, params,
							new Response.Listener<JSONObject>()
							{


								@Override
								public void onResponse(JSONObject response)
								{
									System.out.println(response);
									Log.d("response", response.toString());

									try
									{
										if (response.getString("resMsg").equalsIgnoreCase("res0000"))
										{
											insertresponseintoDB(response);

										}
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}

								}

							}, new Response.ErrorListener()
							{

								@Override
								public void onErrorResponse(VolleyError error)
								{
									processErrorResponse(error);
								}
							})
					{
						@Override
						public String getBodyContentType()
						{
							return "application/json";
						}

					};

					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

					jsObjRequest.setTag(this);
					jsObjRequest.setShouldCache(false);
					outerQueue.add(jsObjRequest);
				}
				else
				{
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Every Volley failure shows the same network message, whatever kind of error it is; the stack
	 * trace is only printed.
	 */
	private void processErrorResponse(VolleyError error)
	{
		try
		{
			Toast.makeText(this, "Network connection not available", Toast.LENGTH_SHORT).show();
			error.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * resData must be an array here; anything else throws JSONException, which is printed, and no
	 * rows are added.
	 */
	private void insertresponseintoDB(JSONObject response)
	{
		try
		{

			JSONArray resultsArray = response.getJSONArray("resData");
			getStringArray(resultsArray);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Turns each array element into an AssetDetailsForIssueReceive marked ISS_STATUS 1, with the
	 * current time as detection time, and appends it. Fields are read with get and String.valueOf,
	 * so a JSON null becomes the text null, while a missing key throws and skips only that
	 * element.
	 */
	public void getStringArray(JSONArray array)  //array receive from the server like (assetid, name, tagid)
	{
		if (array != null)
		{
			int len = array.length();
			final String[] result = new String[len];
			for (int i = 0; i < len; i++)
			{
				// Extract the JSONObject
				try
				{
					JSONObject resultArray = array.getJSONObject(i);

					final AssetDetailsForIssueReceive  obj = new AssetDetailsForIssueReceive ();
					obj.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH).format(new Date()));
					obj.setAssetId(String.valueOf(resultArray.get("assetId")));
					obj.setSerialNO(String.valueOf(resultArray.get("serialNumber")));
					obj.setAssetName(String.valueOf(resultArray.get("assetNm")));
					obj.setAssetImage(String.valueOf(resultArray.get("photo")));
					obj.setCategoryName(String.valueOf(resultArray.get("categoryName")));
					obj.setCategoryId(String.valueOf(resultArray.get("categoryId")));
					obj.setEpcCode(String.valueOf(resultArray.get("TagId")));

					obj.setISS_DTTIME(String.valueOf(resultArray.get("assetIssueDate")));
					obj.setISS_RFDTTIME(String.valueOf(resultArray.get("assetReturnDate")));
					obj.setISS_STATUS("1");

					// runOnUiThread runs the add at once when called on the UI thread and posts it
					// otherwise, so the size read after the loop includes these rows only in the
					// first case. The EPC enters hashMap immediately, so later browsing treats
					// these tags as duplicates.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							arrDetail.add(obj);
							customAdapter.notifyDataSetChanged();
						}
					});
					hashMap.put(obj.getEpcCode(), obj.getEpcCode());

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
			// The count is refreshed only when rows exist; an empty reply leaves tvTagCount as it
			// was.
			if (arrDetail.size() > 0)
			{
				totalCount = arrDetail.size();
				tvTagCount.setText(totalCount + "");
			}
		}

	}

	/**
	 * Get List of Assets Alocated to User, which is not Received yet.
	 * @param userId
	 * @return true when a connection to the server was established
	 */
	private boolean getIssuedAssetListOverWiFi(String userId)
	{

		// Direct JDBC path, used only over a connected Wi-Fi network with lite server details
		// configured. It loads the user row, fills the profile JSON, then appends that user's
		// issued assets to arrDetail. It returns true whenever a connection was made, even if no
		// user matched. It returns false when the network check fails, the connection is null or
		// any exception occurs, keeping the message in errorStr.
		int companyId = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);// getting the selected company id from shared preference

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		ConnectivityManager conMgr =(ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		try
		{
			if (netInfo.isAvailable() && netInfo.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext()))   //check the internet connetion
			{
				conn = UtilityMethods.establishConnection(this);//establishing connection
				System.out.println("conn::"+conn);
				if (conn != null)
				{
					long starttime = new Date().getTime();
					stmt = conn.createStatement();
					final String tableName="USERS";
					// The userId argument is appended as the whole WHERE condition, so the caller
					// supplies a complete predicate, not a bare id. The inner joins need matching
					// company, division, sector, location and department rows, a category with
					// CATEGORY 2 for the stored company, and a TAG row for the user's tag; a user
					// missing any of these yields no row.
					String queryString = "SELECT USERTAGID,USERID,USERNM,EMPID,CO.COMPANYNM,DI.DIVISIONNM,SE.SECTORNM,LO.LOCATIONNM,DE.DEPARTMENTNM,CA.CATEGORYNM,USERTYPE,ASSETID,"
							+ "USERTAGID,USERPHOTO,DOB,GENDER,PHONENO,MOBILENO,EMAILID,U.ADDR,ACTDATE,DEACTDATE,DESCRIPTION,U.CRDATE,U.MODATE FROM "+tableName+" AS U"
							+ " INNER JOIN COMPANY AS CO ON CO.COMPANYID = U.COMPANYID"
							+ " INNER JOIN DIVISION AS DI ON DI.DIVISIONID = U.DIVISIONID"
							+ " INNER JOIN SECTOR AS SE ON SE.SECTORID = U.SECTORID" 
							+ " INNER JOIN LOCATION AS LO ON LO.LOCATIONID = U.LOCATIONID" 
							+ " INNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = U.DEPARTMENTID" 
							+ " INNER JOIN CATEGORY AS CA ON CA.CATEGORYID = U.CATEGORYID" 
							+ "  AND CA.CATEGORY =2"
							+ "  AND CA.COMPANYID= "+PreferenceConnector.readInteger(this, "COMPANY_ID", -1)   //Company id
							+ " INNER JOIN TAG AS TG ON TG.TAGID = U.USERTAGID "
							+ " WHERE  "+userId;
					rs = stmt.executeQuery(queryString);

					ResultSetMetaData metadata = rs.getMetaData();
					Log.v("Col count" + metadata.getColumnCount(), "row count::" + rs.getRow() + "result set count" + rs.getFetchSize());

					// Only the first row is read. It supplies the user fields, triggers a photo
					// download when an image server is configured, and fills jsonObject for the
					// profile screen.
					if (rs.next())  //if criteria is correct
					{
						this.userId = rs.getString("USERID");
						this.userName = rs.getString("USERNM");
						this.userTagId = rs.getString("USERTAGID");
						userphoto = rs.getString("USERPHOTO");

						if (UtilityMethods.isHavingImageServerDetails(this))
							UtilityMethods.downloadImage(this, rs.getString("USERPHOTO"), "/Users#/HHU$$IMAGES/");

						jsonObject = new JSONObject();
						jsonObject.put("USERPHOTO", rs.getString("USERPHOTO"));  //user photo
						jsonObject.put("USERID", rs.getString("USERID"));
						jsonObject.put("USERNM", rs.getString("USERNM"));
						jsonObject.put("EMPID", rs.getString("EMPID"));
						jsonObject.put("COMPANYID", rs.getString("COMPANYNM"));
						jsonObject.put("DIVISIONID", rs.getString("COMPANYNM"));
						jsonObject.put("SECTORID", rs.getString("SECTORNM"));
						jsonObject.put("LOCATIONID", rs.getString("LOCATIONNM"));
						jsonObject.put("DEPARTMENTID", rs.getString("DEPARTMENTNM"));
						jsonObject.put("CATEGORYID", rs.getString("CATEGORYNM"));
						jsonObject.put("USERTYPE", rs.getString("USERTYPE"));
						jsonObject.put("USERTAGID", rs.getString("USERTAGID"));
						jsonObject.put("GENDER", rs.getString("GENDER"));
						jsonObject.put("PHONENO", rs.getString("PHONENO"));
						jsonObject.put("MOBILENO", rs.getString("MOBILENO"));
						jsonObject.put("EMAILID", rs.getString("EMAILID"));
						jsonObject.put("ADDR", rs.getString("ADDR"));
						jsonObject.put("DESCRIPTION", rs.getString("DESCRIPTION"));
						jsonObject.put("DOB", rs.getString("DOB"));
						jsonObject.put("ACTDATE", rs.getString("ACTDATE"));
						jsonObject.put("DEACTDATE", rs.getString("DEACTDATE"));

					}
					else
					{
						// With no match the user fields become empty strings, so the length check
						// below skips the asset query.
						this.userId = "";
						this.userName = "";
						userTagId = "";
						userphoto = "";
					}
					if (this.userId.length() > 0)
					{
						// Lists distinct assets issued to the found user with ISS_STATUS 1 in the
						// stored company and a CATEGORY 0 category row, excluding ASSETID values
						// up to 3. Each row keeps the issue time, issuer, return time, dock door
						// and status, which a receive insert later copies.
						queryString = "SELECT DISTINCT AI.ASSETID,A.ASSETNM,A.TAGID,A.PHOTO,C.CATEGORYNM,A.CATEGORYID,AI.ISS_DTTIME,AI.ISS_BY,AI.ISS_RFDTTIME,AI.ISS_DOCKDOORID,AI.ISS_STATUS,A.serialno "
								+ " FROM ASSETS_TO_USER_ISSUE AI INNER JOIN ASSET A ON A.ASSETID=AI.ASSETID  INNER JOIN CATEGORY C ON "
								+ "C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 WHERE AI.USERID=" + this.userId + " AND AI.ISS_STATUS = 1"
								+ " AND AI.COMPANYID="+companyId
								+ " AND A.ASSETID>3";
						System.out.println("query::"+queryString);
						rs = stmt.executeQuery(queryString);
						metadata = rs.getMetaData();
						@SuppressWarnings("unused")
						int colCount = metadata.getColumnCount();
						while (rs.next())
						{
							final AssetDetailsForIssueReceive assetDetailsForIssueReceive = new AssetDetailsForIssueReceive();
							assetDetailsForIssueReceive.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));    //CONVERT STRING TO SHOW DATE FORMATE
							assetDetailsForIssueReceive.setAssetId(rs.getString("ASSETID"));
							assetDetailsForIssueReceive.setSerialNO(rs.getString("serialno"));   
							assetDetailsForIssueReceive.setAssetName(rs.getString("ASSETNM"));
							assetDetailsForIssueReceive.setAssetImage(rs.getString("PHOTO"));
							assetDetailsForIssueReceive.setCategoryName(rs.getString("CATEGORYNM"));
							assetDetailsForIssueReceive.setCategoryId(rs.getString("CATEGORYID"));
							assetDetailsForIssueReceive.setEpcCode(rs.getString("TAGID"));
							assetDetailsForIssueReceive.setISS_DTTIME(rs.getString("ISS_DTTIME"));
							assetDetailsForIssueReceive.setISS_BY(rs.getString("ISS_BY"));
							assetDetailsForIssueReceive.setISS_RFDTTIME(rs.getString("ISS_RFDTTIME"));
							assetDetailsForIssueReceive.setISS_DOCKDOORID(rs.getString("ISS_DOCKDOORID"));
							assetDetailsForIssueReceive.setISS_STATUS(rs.getString("ISS_STATUS"));

							// Rows are appended on the UI thread, while their EPC goes into
							// hashMap straight away, so later browse results see them as
							// duplicates.
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									arrDetail.add(assetDetailsForIssueReceive);
									customAdapter.notifyDataSetChanged();
								}
							});
							hashMap.put(assetDetailsForIssueReceive.getEpcCode(), assetDetailsForIssueReceive.getEpcCode());
							if (UtilityMethods.isHavingImageServerDetails(this))
								UtilityMethods.downloadImage(this, rs.getString("PHOTO"), "/Assets#/HH$$IMAGES/");

						}
						rs.close();
						long endtime = new Date().getTime();
						System.out.println("Time taken=="+(endtime-starttime));
						conn.close();
					}
					return true;
				}
				else
				{
					System.out.println("connection is null");
				}

			}
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// The message is kept for callers, and the connection is closed here if it was opened.
			errorStr = e.getMessage();
			try
			{
				if (conn != null)
					conn.close();
			}
			catch (SQLException e3)
			{
				e3.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * AlertDialog to Show when All Assets are RECEIVED.
	 * 
	 * @param message
	 */
	private void showAlertDialog(String message)
	{
		// Success notice whose single OK button only dismisses it; it clears no state itself.
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
		customBuilder.setTitle("Assets Received Successfully");
		customBuilder.setMessage(message);
		customBuilder.setPositiveButton("OK", null);
		customBuilder.show();
	}

	/**
	 * AlertDialog to Show when Assets are Removed from the AssetList.
	 */
	private void showAlertDialog()
	{
		// Asks before removing checked rows. On YES an Iterator walks arrDetail and removes
		// through itself, which avoids ConcurrentModificationException. Each removed row's EPC
		// leaves hashMap, so the asset can be added again, and totalCount drops by one per row;
		// with five rows and two checked, three remain and the label shows 3. NO only dismisses.
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
		customBuilder.setTitle("Warning!!!");
		customBuilder.setMessage("Are you sure, you want to delete these " + LabelProperties.getName("ASSET") + "s from list.");
		customBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Iterator<AssetDetailsForIssueReceive>i= arrDetail.iterator();
				
				while (i.hasNext() ) 
				{
					AssetDetailsForIssueReceive assetDetailsForIssueReceive = i.next();
					if (assetDetailsForIssueReceive.isChecked())
					{
						i.remove();
						hashMap.remove(assetDetailsForIssueReceive.getEpcCode());
						totalCount--;
					}
				}
				
				
				customAdapter.notifyDataSetChanged();
				tvTagCount.setText(totalCount + "");
			}
		});
		customBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		customBuilder.show();
	}
	
	
	/**
	 * Receives checked rows straight into the database over Wi-Fi. For each row it writes an
	 * ASSETS_TO_USER_RECEIVED record, sets the asset's STATUS to 1, clears ISS_REC on its tag and
	 * deletes the issue record. result sums the inserted rows and errorStr keeps the last failure
	 * message; onPostExecute reports from both.
	 */
	class ConnectWithSeverUploadAssetReceive extends AsyncTask<String, String, String>
	{
		/**
		 * Number of rows inserted. It starts at 0, so onPostExecute treats 0 as nothing received.
		 */
		int result;
		String	 data, tagids;
		private final ProgressDialog dialogStatus = new ProgressDialog(ReceiveActivity.this);

		/**
		 * Blocks the screen with a non-cancelable dialog until onPostExecute dismisses it.
		 */
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialogStatus.setMessage("Please wait...");
			dialogStatus.setCancelable(false);
			dialogStatus.show();
		}

		@Override
		protected String doInBackground(String... param)
		{
			// errorStr is the activity's field; it is reset so that only failures from this run
			// are reported.
			errorStr=null;
			data = new String();
			Log.i("Android", " MySQL Connect Example.");
			Connection conn = null;
			Statement stmt = null;
			ResultSet rs = null;
			String query;

			SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH);
			Calendar newDate = Calendar.getInstance();
			newDate.setTime(new Date());
			// now is formatted as dd-MM-yyyy HH:mm:ss and converted by
			// Util.getFormatedDateForIssueReceive for the receive and return date columns.
			String now = spf.format(newDate.getTime());

			ConnectivityManager conMgr =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (netInfo.isAvailable() && netInfo.isConnected() && UtilityMethods.isHavingLiteServerDetails(ReceiveActivity.this))  //checking Netwrok connection
			{

				try
				{

					conn = UtilityMethods.establishConnection(getBaseContext());//establishing connection
					if (conn != null)
					{
						System.out.println("conn::"+conn);
						stmt = conn.createStatement();
						// Looks up the dock door of the reader stored in preferences, using reader
						// 1 when none is saved; the value is written as REC_DOCKDOOR.
						query ="SELECT DOCKDOORID FROM DOCKDOORDETAILS WHERE READERID=" +
								""
								+ ""+PreferenceConnector.readInteger(ReceiveActivity.this, "READER_ID", 1)
								+"";
								
						System.out.println("get DOCKDOORID selectQuery=="+query);
						rs = stmt.executeQuery(query);
						int dockdoor =1; //Default 1.
						if (rs.next())
						{
							dockdoor=rs.getInt("DOCKDOORID");
						}

						for (int i = 0; i < arrDetail.size(); i++)
						{
							AssetDetailsForIssueReceive obj=arrDetail.get(i);
							
							System.out.println("arrDetail.get("+i+")::"+obj.toString());
							// getIdOfUser's value is written as REC_BY for every row.
							int userid=new UtilityMethods(ReceiveActivity.this).getIdOfUser();
							// Only checked rows that have a non-empty detection time are received;
							// all other rows are left untouched.
							if (obj.getDetectedDateTime() != null && obj.getDetectedDateTime().length() > 0 && obj.isChecked())
							{
								try
								{
									// Eighteen columns against fifteen placeholders: ISS_STATUS,
									// REC_STATUS and LAST are the literal 1. So parameter 8 is
									// REC_DTTIME, 9 to 11 fill REC_BY, REC_RFDTTIME and
									// REC_DOCKDOOR, and 12 to 15 fill ANOTHERUSERID, ANOTHERCAT,
									// RETURN_DATE and COMPANYID.
									query = "INSERT INTO ASSETS_TO_USER_RECEIVED (USERID,ASSETID,CATEGORY,ISS_DTTIME,ISS_BY,ISS_RFDTTIME,ISS_DOCKDOORID,ISS_STATUS"
											+ ",REC_DTTIME,REC_BY,REC_RFDTTIME,REC_DOCKDOOR,REC_STATUS" + ",ANOTHERUSERID,ANOTHERCAT" + ",RETURN_DATE,COMPANYID,LAST)"
											+ " VALUES(?,?,?,?,?,?,?,1,?,?,?,?,1,?,?,?,?,1"
											+ ")";
									
									System.out.println("inser query==" + query);
									PreparedStatement insertStmt = conn.prepareStatement(query);
									// Integer.parseInt on the user, asset, category and issuer ids
									// throws NumberFormatException for non-numeric text. The inner
									// catches cover only SQL and parse errors, so that exception
									// reaches the outer catch and the remaining rows are not
									// processed.
									try
									{
										insertStmt.setInt(1, Integer.parseInt(userId));
										insertStmt.setInt(2, Integer.parseInt(obj.getAssetId()));
										insertStmt.setInt(3, Integer.parseInt(obj.getCategoryId()));
										insertStmt.setString(4, obj.getISS_DTTIME());
										insertStmt.setInt(5, Integer.parseInt(obj.getISS_BY()));
										insertStmt.setString(6, obj.getISS_RFDTTIME());
										insertStmt.setString(7, obj.getISS_DOCKDOORID());
										insertStmt.setString(8, String.valueOf(Util.getFormatedDateForIssueReceive(now)));
										insertStmt.setInt(9, userid);
										insertStmt.setString(10, String.valueOf(Util.getFormatedDateForIssueReceive(obj.getDetectedDateTime())));
										insertStmt.setInt(11, dockdoor);
										insertStmt.setInt(12, Integer.parseInt(userId));
										insertStmt.setInt(13, Integer.parseInt(obj.getCategoryId()));
										insertStmt.setString(14, String.valueOf(Util.getFormatedDateForIssueReceive(now)));
										insertStmt.setInt(15, companyId);
										result = result + insertStmt.executeUpdate();
									}
									finally
									{
										insertStmt.close();
									}
									
									// Each follow-up statement is expected to touch exactly one
									// row. Any other count records a message in errorStr but
									// neither stops the loop nor undoes the insert.
									int assetResult = stmt.executeUpdate("UPDATE ASSET SET STATUS=1 WHERE ASSETID =" + Integer.parseInt(obj.getAssetId()));
									System.out.println("UPDATE ASSET result-==" + result);
									if (assetResult != 1)
									{
										errorStr = "ASSET Status Updation Fail.";
									}
									int tagResult;
									PreparedStatement tagStmt = conn.prepareStatement("UPDATE TAG SET ISS_REC=0 WHERE TAGID =?");
									try
									{
										tagStmt.setString(1, obj.getEpcCode());
										tagResult = tagStmt.executeUpdate();
									}
									finally
									{
										tagStmt.close();
									}
									System.out.println("UPDATE TAG result-==" + result);
									if (tagResult != 1)
									{
										errorStr = "TAG Status Updation Fail.";
									}
									
									// Deletes every issue record for the asset; a count other than
									// one, including several records, is reported as a failure.
									int deleteTagResult = stmt.executeUpdate("DELETE FROM ASSETS_TO_USER_ISSUE WHERE ASSETID="+Integer.parseInt(obj.getAssetId()));
									System.out.println("deleteTagResult result-==" + deleteTagResult);
									if (deleteTagResult != 1)
									{
										errorStr = "Unable to delete value from issue table.";
									}
									
								}
								catch (SQLException e)
								{
									errorStr=e.getMessage();
									e.printStackTrace();
								}
								catch (ParseException e)
								{
									errorStr=e.getMessage();
									e.printStackTrace();
								}
							}
						}
						stmt.close();
						conn.close();
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					errorStr=e.getMessage();
					try
					{
						if (ReceiveActivity.this.conn!=null)
						{
							ReceiveActivity.this.conn.rollback();
						}
					}
					catch (SQLException e1)
					{
						errorStr=e.getMessage();
						e1.printStackTrace();
					}
					try
					{
						if (conn != null)
							conn.close();
					}
					catch (SQLException e3)
					{
						e3.printStackTrace();
					}
					Log.w("Error connection", "" + e.getMessage());
				}
			}
			return null;
		}

		/**
		 * Three outcomes. No inserted row gives the select-an-asset toast. Inserts without
		 * errorStr show the success dialog with the count and reset the list, photo and user
		 * fields. Inserts with an error toast errorStr and keep the list.
		 */
		protected void onPostExecute(String result1)
		{
			if (dialogStatus.isShowing())
				dialogStatus.dismiss();

			if (result != 0)
			{
				if (errorStr==null)
				{
					String	now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(new Date());
					
					try
					{
						// The time is formatted as yyyy-MM-dd HH:mm:ss and passed through
						// Util.getFormatedDate. A ParseException skips the dialog, but the reset
						// below still runs.
						showAlertDialog(result+" "+LabelProperties.getName("ASSET")+"(s) Received Successfully from "+userName +" on "+Util.getFormatedDate(now));
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					arrDetail.clear();
					tvTagCount.setText("");
					customAdapter.notifyDataSetChanged();
					ivUser.setImageDrawable(getResources().getDrawable(R.drawable.no_photo));
					tvUserTagID.setText("");
					tvEmployeeID.setText("");
					tvUserName.setText("");

				}
				else
				{
					Toast.makeText(getBaseContext(), "exception occer:-"+errorStr, Toast.LENGTH_LONG).show();
				}


			}
			else
			{
				Toast.makeText(getBaseContext(), "Please Select at least one Asset to Receive", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Looks up one asset by EPC, taken from param[0], in the ASSET table with STATUS 6 for the
	 * stored company. When found, the asset is appended as physically verified, so its row shows
	 * green. A tag with no matching asset adds nothing; errors are kept in errorStr and shown in
	 * onPostExecute.
	 */
	class ConnectWithSeverDownloadAssetDate extends AsyncTask<String, String, String>
	{
		String data,tagids;
		private final ProgressDialog dialogStatus = new ProgressDialog(ReceiveActivity.this);

		protected void onPreExecute()
		{
			super.onPreExecute();
			dialogStatus.setMessage("Please wait...");
			dialogStatus.setCancelable(false);
			dialogStatus.show();
		};

		@Override
		protected String doInBackground(String... param)
		{
			errorStr=null;
			data = new String();
			Log.i("Android", " MySQL Connect Example.");
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			String query;

			try
			{
				conn = UtilityMethods.establishConnection(getBaseContext());//establishing connection
				query = "SELECT DISTINCT A.SERIALNO,A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM,A.CATEGORYID FROM ASSET A "
						+ "INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID " + "WHERE A.TAGID=? AND A.STATUS=6 AND A.COMPANYID=" + companyId;

				System.out.println("selectQuery::"+query);
				stmt = conn.prepareStatement(query);
				// The EPC is bound as a parameter and trimmed, so surrounding whitespace does not
				// break the match.
				stmt.setString(1, param[0].trim());
				rs = stmt.executeQuery();
				ResultSetMetaData metadata = rs.getMetaData();
				int colCount = metadata.getColumnCount();  //number of columns
				Log.v("Col count" + colCount, "row count::" + rs.getRow() + "result set count" + rs.getFetchSize());   //print the row count

				if (rs.next())  //if criteria is correct
				{

					final AssetDetailsForIssueReceive obj=new AssetDetailsForIssueReceive();
					// The row is flagged physically verified, which MyCustomAdapter paints green.
					obj.setIsTagReadOrBrowsed(0);
					obj.setEpcCode(param[0].trim());
					obj.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
					obj.setAssetId(rs.getString("ASSETID"));
					obj.setAssetName(rs.getString("ASSETNM"));
					obj.setAssetImage(rs.getString("PHOTO"));
					obj.setCategoryName(rs.getString("CATEGORYNM"));
					obj.setCategoryId(rs.getString("CATEGORYID"));
					obj.setSerialNO(rs.getString("SERIALNO"));
					obj.setPhysicallyVerified(true);

					runOnUiThread(new Runnable()
					{
						public void run()
						{
							arrDetail.add(obj);
							customAdapter.notifyDataSetChanged();
						}
					});

					if (UtilityMethods.isHavingImageServerDetails(ReceiveActivity.this))
						UtilityMethods.downloadImage(ReceiveActivity.this, rs.getString("PHOTO"), "/Assets#/HH$$IMAGES/");

				}
				conn.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				errorStr=e.getMessage();
				try
				{
					if (ReceiveActivity.this.conn!=null)
					{
						ReceiveActivity.this.conn.rollback();
					}
				}
				catch (SQLException e1)
				{
					errorStr=e.getMessage();
					e1.printStackTrace();
				}
				try
				{
					if (conn != null)
						conn.close();
				}
				catch (SQLException e3)
				{
					e3.printStackTrace();
				}
				Log.w("Error connection", "" + e.getMessage());
			}
			return null;
		}

		protected void onPostExecute(String result)
		{

			if (dialogStatus.isShowing())
				dialogStatus.dismiss();

			// The count is refreshed only on success; the adapter is refreshed either way.
			if (errorStr == null)
			{
				totalCount = arrDetail.size();
				tvTagCount.setText(totalCount + "");
			}
			else
			{
				Toast.makeText(getBaseContext(), "exception occer:-"+errorStr, Toast.LENGTH_LONG).show();
			}

			customAdapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * Receives assets through the op0048.21 web endpoint. doInBackground only builds and queues
	 * the request, then returns, so the outcome is handled in the Volley listener. On res0000 that
	 * listener clears the screen, and it dismisses the shared dialog in either case. onPostExecute
	 * only reports configuration or network problems found before queuing.
	 */
	class IssueAssetsWebService extends AsyncTask<String, String, String>
	{

		/**
		 * Set when no request was queued, because the server setting is blank or there is no
		 * network; onPostExecute shows it and closes the dialog.
		 */
		String errorString = null;
	
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is kept in the activity field so the Volley listeners, which run after
			// this task's methods have returned, can dismiss it.
			dialog = new ProgressDialog(ReceiveActivity.this);
			dialog.setMessage("Receiving Assets. Please wait...");
			dialog.setCancelable(false);       //true ->  cancellable, false -> not cancellable
			dialog.setIndeterminate(true);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			String usedId = params[0];
			String issueDate = params[1];
			String returnDate = params[2];
			try
			{
				if (UtilityMethods.checkNetworkConnection(ReceiveActivity.this))
				{
					String serverIpValue = PreferenceConnector.readString(ReceiveActivity.this, "WEB_SERVER_IP", null);   //connect to our server
					int portValue = PreferenceConnector.readInteger(ReceiveActivity.this, "WEB_SERVER_PORT", 8080);  //port value
					int preferredProtocol = PreferenceConnector.readInteger(ReceiveActivity.this, "WEB_PROTOCOL", 0);
					String protocolVal = "";
					if (preferredProtocol == 0)
						protocolVal = "https://";
					else
						if (preferredProtocol == 1)
							protocolVal = "http://";
					String ipString = "";
					if (StringUtils.isNotEmpty(serverIpValue))
					{
						ipString = protocolVal + serverIpValue + ":" + portValue + "/EdgeWizard/op0048.21";

						ArrayList<Integer> rows = new ArrayList<Integer>();
						RequestQueue outerQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
						
						JSONObject jsonObjectRequest = new JSONObject();
						JSONArray assetIdArray = new JSONArray();
						JSONArray assetNameArray = new JSONArray();
						// Only checked rows are sent. Ids and names go into two parallel arrays in
						// list order, so index i of each describes the same asset; with rows A, B
						// and C and only A and C checked, both arrays hold two entries.
						for (int i = 0; i < arrDetail.size(); i++)
						{
							final AssetDetailsForIssueReceive rowItem = arrDetail.get(i);   //pick the current values
							if (rowItem.isChecked())
							{
								assetIdArray.put(rowItem.getAssetId());
								assetNameArray.put(rowItem.getAssetName());
							}
						}
						
						jsonObjectRequest.put("assetIdList",assetIdArray);
						jsonObjectRequest.put("assetNameList",assetNameArray);
						jsonObjectRequest.put("userId", usedId);
						jsonObjectRequest.put("userName",userName);
						jsonObjectRequest.put("companyName","");
						jsonObjectRequest.put("emailid", "");
						// receiveBy is the operator login read in onCreate, and receiveDockDoor is
						// the dock door looked up there for the reader.
						jsonObjectRequest.put("receiveBy",userLogin); 
						jsonObjectRequest.put("receiveDockDoor",dockdoorid); 
						
						JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ipString, jsonObjectRequest,
								new Response.Listener<JSONObject>()
								{

									@Override
									public void onResponse(JSONObject response)    //receive the response from the server
									{
										System.out.println(response);
										Log.d("response Image", response.toString());

										try
										{

											// assetReceiveMessage is read before the code is
											// checked, so a reply without it throws JSONException.
											// The dialog is still dismissed after the catch.
											JSONObject issuedAssetsRes = new JSONObject(response.toString());
											String resCode = issuedAssetsRes.getString("resMsg");
											JSONObject resDataObject = issuedAssetsRes.getJSONObject("resData");
											final String message=resDataObject.getString("assetReceiveMessage");
											// On res0000 the server message is toasted, the list,
											// count, photo and user fields are cleared, and the
											// success dialog is shown. Any other code only toasts
											// the message and leaves the list for another try.
											if (resCode.equalsIgnoreCase("res0000"))
											{
												Toast.makeText(ReceiveActivity.this, message, Toast.LENGTH_LONG).show();
												arrDetail.clear();
												tvTagCount.setText("");
												customAdapter.notifyDataSetChanged();
												ivUser.setImageDrawable(getResources().getDrawable(R.drawable.no_photo));
												tvUserTagID.setText("");
												tvEmployeeID.setText("");
												tvUserName.setText("");
												String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(new Date());
												showAlertDialog(" "+LabelProperties.getName("ASSET")+"(s) Received Successfully from "+userName +" on "+Util.getFormatedDate(now));

											}
											else
											{
												Toast.makeText(ReceiveActivity.this, message, Toast.LENGTH_LONG).show();
											}
										}
										catch (JSONException e)
										{
											e.printStackTrace();
										}
										catch (ParseException e)
										{
											e.printStackTrace();
										}

										if (dialog.isShowing())
											dialog.dismiss();

									}

								}, new Response.ErrorListener()
								{

									@Override
									public void onErrorResponse(VolleyError error)
									{
										// A failed request only closes the dialog; no message is
										// shown and the list is kept.
										if (dialog.isShowing())
											dialog.dismiss();
									}
								})
						{
							@Override
							public String getBodyContentType()
							{
								return "application/json";
							}

						};

						jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
								DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

						jsObjRequest.setTag(this);
						jsObjRequest.setShouldCache(false);
						outerQueue.add(jsObjRequest);
					}
					else
					{
						errorString = "Please Enter Correct Server IP address in Web Settings";
					}

				}
				else
				{
					errorString = "Network not available";
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			
			
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// When nothing was queued, toasts the reason and closes the dialog. Otherwise the
			// dialog stays open until a listener closes it, and the success dialog here appears
			// only while the activity's resMsg field holds res0000.
			if (errorString != null)
			{
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_SHORT).show();
				if (dialog.isShowing())
					dialog.dismiss();
			}
			else
			{
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(new Date());

				try
				{
					if (resMsg != null&&resMsg.equalsIgnoreCase("res0000"))
					{
						showAlertDialog(" "+LabelProperties.getName("ASSET")+"(s) Received Successfully from "+userName +" on "+Util.getFormatedDate(now));
					}

				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adapter over the activity's arrDetail field. Count and items are read from the field on each
	 * call, so replacements and additions show after notifyDataSetChanged. Rows reuse views
	 * through ViewHolder and show id, name and serial, a checkbox tied to the row's checked flag,
	 * a stored photo, and a green background for physically verified assets.
	 */
	public class MyCustomAdapter extends BaseAdapter    //Adapter store the data in list
	{

		private LayoutInflater mInflater;

		public MyCustomAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return arrDetail.size();   //in the array list total no. of data.
		}

		@Override
		public AssetDetailsForIssueReceive getItem(int position)
		{
			Log.v("inside getItem" + position, arrDetail.get(position).toString());

			return arrDetail.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0; item clicks rely on the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			if (convertView == null)
			{
				System.out.println("convertView is null");
				convertView = mInflater.inflate(R.layout.get_asset_for_issue, null);
				holder = new ViewHolder();
				holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.psn = (TextView) convertView.findViewById(R.id.tv_psn);
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);

				// The holder is the view's main tag, and the checkbox is also stored under its own
				// id as a keyed tag.
				convertView.setTag(holder);
				convertView.setTag(R.id.checkBox1, holder.cb);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			final AssetDetailsForIssueReceive tempObj = arrDetail.get(position);

			holder.assetID.setText(tempObj.getAssetId()+" - ");
			holder.assetName.setText(tempObj.getAssetName());
			holder.psn.setText(tempObj.getSerialNO());

			// A new listener is set on every bind, so it refers to the row currently shown. The
			// row's checked flag changes only while btn_Verify reads RECEIVE; otherwise the click
			// is not stored, and the redraw restores the old state.
			holder.cb.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					CheckBox checkBox = (CheckBox) v;
					if (checkBox.isChecked())
					{
						if (btn_Verify.getText().toString().equalsIgnoreCase("RECEIVE"))
							tempObj.setChecked(true);
					}
					else
					{
						if (btn_Verify.getText().toString().equalsIgnoreCase("RECEIVE"))
							tempObj.setChecked(false);
					}
					notifyDataSetChanged();
				}
			});

			holder.cb.setTag(Integer.valueOf(position));
			// setChecked does not fire the click listener, so restoring the box from the model on
			// rebind cannot write back into it.
			holder.cb.setChecked(tempObj.isChecked());

			// Photos are read by file name from a folder under external storage. An empty name or
			// a missing file shows the placeholder, and an OutOfMemoryError while decoding is
			// caught so the row still appears.
			if ((tempObj.getAssetImage() != null))  //that contain the value
			{
				
				System.out.println("tempObj.getIcon()::" + tempObj.getAssetImage());
				File sdCard = Environment.getExternalStorageDirectory();
				File myFile = new File(sdCard.getAbsolutePath() + "/DolphinATSLite/HH$$IMAGES/", tempObj.getAssetImage());   //from the folder

				try
				{
					if ((tempObj.getAssetImage().length() > 0) && myFile.exists())
					{
						System.out.println("file exists::" + myFile.toString());
						Util util = new Util();
						holder.icon.setImageBitmap(util.new_decode(myFile.toString()));
					}
					else
					{
						System.out.println("file does not exists::" + myFile.toString());
						holder.icon.setImageResource(R.drawable.no_photo);
					}
				}
				catch (OutOfMemoryError oOm)
				{
					oOm.printStackTrace();
				}
			}

			// The background is set in both branches because a recycled view keeps the colour of
			// the row it last showed.
			if (tempObj.isPhysicallyVerified())
			{
				convertView.setBackgroundColor(Color.GREEN);
			}
			else
			{
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}

	}

	/**
	 * Caches a row's child views so getView skips findViewById when a view is reused.
	 */
	static class ViewHolder    //hold the information regarding the assets
	{
		TextView assetID,psn;
		TextView assetName;
		ImageView icon;
		CheckBox cb;
	}

	/**
	 * Starts the user lookup for a read tag. onPreExecute swaps in an empty arrDetail, and
	 * doInBackground queues the web request through getDataOverGPRS, returning before any reply.
	 * onPostExecute then refreshes the adapter and count; rows from the reply arrive later through
	 * getuserdetails and getStringArray.
	 */
	public class GetUserTagDetailsFromServer extends AsyncTask<String, String, String>    //fetches the user details from the server
	{
		/**
		 * These errorStr and dialog fields belong to the task and hide the activity's fields of
		 * the same names.
		 */
		String errorStr;
		boolean status = false;
		private final ProgressDialog dialog = new ProgressDialog(ReceiveActivity.this);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);       //true ->  cancellable, false -> not cancellable
			dialog.show();
			// A new Vector replaces the list rather than clearing the old one; the adapter follows
			// because it reads the field.
			arrDetail = new Vector<AssetDetailsForIssueReceive>();  //Employee(user) Selected Assets
		}

		@Override
		protected String doInBackground(String... param)
		{
			errorStr = null;
			status = false;
			Log.i("Android", " MySQL Connect Example.");   //log.i  - for information. log.d - for debug
			getDataOverGPRS(param[0]);

			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			if (dialog.isShowing())
				dialog.dismiss();

			if (errorStr != null)
			{
				Toast.makeText(ReceiveActivity.this, errorStr, Toast.LENGTH_SHORT).show();
			}
			else
			{
				customAdapter.notifyDataSetChanged();
				totalCount = arrDetail.size();
				tvTagCount.setText(totalCount + "");

			}
		}
	}

	private void getReadTagDetailsFromServer(String epcCOde)
	{
		System.out.println("uploadDataMode==0");
		getDetailsOVerGPRS(epcCOde);
	}

	/**
	 * Searches op0015.23 for the asset whose EPC is epcCOde. A res0000 resCode passes the reply to
	 * getassetdetails; any other code toasts resMsg.
	 */
	private void getDetailsOVerGPRS(final String epcCOde)
	{
		try
		{
			if (UtilityMethods.checkNetworkConnection(this))
			{
				String serverIpValue = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);   //connect to our server
				int portValue = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);  //port value
				int preferredProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
				String protocolVal = "";
				if (preferredProtocol == 0)
					protocolVal = "https://";
				else
					if (preferredProtocol == 1)
						protocolVal = "http://";
				String ipString = "";
				if (StringUtils.isNotEmpty(serverIpValue))
				{
					ipString = protocolVal + serverIpValue + ":" + portValue + "/EdgeWizard/op0015.23";

					RequestQueue outerQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject jsonObjectRequest = new JSONObject();
					jsonObjectRequest.put("searchValue", String.valueOf(epcCOde));
					jsonObjectRequest.put("currentPage", "1");
					jsonObjectRequest.put("companyId", "1");
					jsonObjectRequest.put("searchType", "1");
					jsonObjectRequest.put("searchBy", "EPC ID");

					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ipString, jsonObjectRequest,
							new Response.Listener<JSONObject>()
							{


								@Override
								public void onResponse(JSONObject response)
								{
									System.out.println(response);
									Log.d("response", response.toString());

									try
									{
										if (response.getString("resCode").equalsIgnoreCase("res0000"))
										{
											getassetdetails(response);
										}
										else
										{
											Toast.makeText(ReceiveActivity.this, response.getString("resMsg"), Toast.LENGTH_LONG).show();
										}
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}

								}

							}, new Response.ErrorListener()
							{

								@Override
								public void onErrorResponse(VolleyError error)
								{
									processErrorResponse(error);
								}
							})
					{
						@Override
						public String getBodyContentType()
						{
							return "application/json";
						}

					};

					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

					jsObjRequest.setTag(this);
					jsObjRequest.setShouldCache(false);
					outerQueue.add(jsObjRequest);
				}
				else
				{
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Appends the first asset of resData.assetList with ISS_STATUS 0 and the current time as
	 * detection time; an empty list adds nothing. The row goes into arrDetail directly. The count
	 * updates only while the activity's errorStr is null; otherwise the stored message is toasted.
	 */
	private void getassetdetails(JSONObject response)
	{

		try
		{
			JSONArray assetList = response.getJSONObject("resData").getJSONArray("assetList");
			if (assetList.length() > 0)
			{
				JSONObject assetListObject = assetList.getJSONObject(0);
				final AssetDetailsForIssueReceive asset = new AssetDetailsForIssueReceive();
				asset.setIsTagReadOrBrowsed(0);
				asset.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
				asset.setEpcCode(assetListObject.getString("tagId"));
				asset.setAssetId(assetListObject.getString("assetId"));
				asset.setAssetName(assetListObject.getString("assetNm"));
				asset.setAssetImage(assetListObject.getString("photo"));
				asset.setCategoryName(assetListObject.getString("categoryName"));
				asset.setCategoryId(assetListObject.getString("categoryId"));
				asset.setSerialNO(assetListObject.getString("serialNo"));
				asset.setISS_STATUS("0");
				arrDetail.add(asset);
				customAdapter.notifyDataSetChanged();
				if (errorStr == null)
				{
					totalCount = arrDetail.size();
					tvTagCount.setText(totalCount + "");
				}
				else
				{
					Toast.makeText(getBaseContext(), "exception occer:-"+errorStr, Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Wi-Fi variant of the asset lookup, run through ConnectWithSeverDownloadAssetDate.
	 */
	private void getDetailsOverWiFI(String epcCOde)
	{
		new ConnectWithSeverDownloadAssetDate().execute(epcCOde);
	}

	/**
	 * Handles each scanned asset tag. It beeps, then marks the first row whose EPC equals the tag,
	 * ignoring case, as physically verified, so that row turns green. A tag not in the list
	 * changes nothing. When no inventory is running, both button labels return to their start
	 * texts.
	 */
	@Override
	public void actionOnTag(String tagID)  //first scanning the tag
	{
		System.out.println("new red tagid==" + tagID);
		mp.play(mBeep, 1, 1, 0, 0, 1);
		for (AssetDetailsForIssueReceive ar : arrDetail)
		{
			if (ar.getEpcCode().equalsIgnoreCase(tagID))
			{
				if (!ar.isPhysicallyVerified())
				{
					ar.setPhysicallyVerified(true);
					customAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
		hashMap.containsKey(tagID);

		customAdapter.notifyDataSetChanged();

		if (!isInventoryRunning)
		{
			btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
			btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
		}
	}

	@Override
	public void changeButtonLableToStart()
	{
		btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
	}

	@Override
	public void changeButtonLableToStop()
	{
		btnReadAssets.setText(LabelProperties.getName("Stop_Reading1"));
	}

	/**
	 * Opens the asset detail screen for the tapped row, passing its asset id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent i = new Intent(getBaseContext(), AssetDetailsInSearch.class);
		i.putExtra("assetID", arrDetail.get(position).getAssetId());
		startActivity(i);

	}

	/**
	 * SNR is ignored; the tag is handled like a plain read.
	 */
	@Override
	public void actionOnTag(String tagID, float SNR)
	{
		actionOnTag(tagID);
	}

	/**
	 * PC, CRC and EPC are ignored; only tagID is used.
	 */
	@Override
	public void actionOnTag(String tagID, String PC, String CRC, String EPC)
	{
		actionOnTag(tagID);
	}

	/**
	 * Routes a single read by isSingleUserRead. A user read beeps, stores the tag as userTagId and
	 * starts the server lookup; otherwise the tag goes through actionOnTag as an asset. Afterwards
	 * the labels reset when no inventory is running.
	 */
	@Override
	public void onSingleRead(String tagID)
	{
		if (isSingleUserRead)
		{
			mp.play(mBeep, 1, 1, 0, 0, 1);
			this.userTagId = tagID;
			System.out.println("received tagid::" + userTagId);
			actionOnReadUserTag(userTagId);
		}
		else
			actionOnTag(tagID);

		if (!isInventoryRunning)
		{
			btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
			btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
		}

	}

	@Override
	public void onSingleRead(String tagID, float SNR)
	{
		onSingleRead(tagID);
	}

	@Override
	public void onSingleRead(String tagID, String PC, String CRC, String EPC)
	{
		onSingleRead(tagID);
	}
}
