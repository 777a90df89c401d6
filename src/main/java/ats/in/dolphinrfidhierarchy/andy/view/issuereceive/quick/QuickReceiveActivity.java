/*
 * Runs a three-step quick receive of RFID-tagged assets from a user: read the user's tag, confirm
 * that user's issued assets by reading their tags, then verify and write the receipt to a remote
 * SQL server over Wi-Fi. The field count holds the current step. incrementCount advances it and
 * recolours the buttons, and performKeyDown runs that step's action: a UHF read through the base
 * class, the verification screen, or the upload. Tag reads arrive in actiononOnUHF, which either
 * loads the user and issued assets through GetUserTagDetailsFromServer or marks a listed asset as
 * physically verified. arrDetail and hashMap hold the listed assets; the adapter, the background
 * tasks and the removal dialog all share them, and a successful receive clears them.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive.quick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.assetsearch.AssetDetailsInSearch;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.live.view.UesrInfoFromJson;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.IRsettingsTask;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.SelectAssetsForIssue;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.SelectUserFromList;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.WrongAssetsActivity;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Screen state lives in fields shared by UI callbacks and AsyncTask workers. The workers fill the
 * user fields and arrDetail in the background, and onPostExecute then shows them.
 */
public class QuickReceiveActivity extends ATReaderActivityQIR
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	Button btnReadUser, btnReadAssets, btnBrouseUser, btnBrowseAssets, btn_Verify;
	TextView lbl_select_assets,lblEmployeeID;
	private ListView listView;
	private ImageButton btn_remove;
	private MyCustomAdapter customAdapter;
	/**
	 * Assets shown in the list. MyCustomAdapter reads this field on every call, so when
	 * GetUserTagDetailsFromServer.onPreExecute replaces the list, the adapter still sees the new
	 * one after notifyDataSetChanged.
	 */
	public ArrayList<AssetDetailsForIssueReceive> arrDetail = new ArrayList<AssetDetailsForIssueReceive>();
	/**
	 * Last error message from a server call. Tasks reset it to null before they work, and their
	 * onPostExecute treats null as success.
	 */
	String errorStr;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult together with
	 * WRONG_ASSETS_REQ.
	 */
	private static final int SELECT_USER_FROM_LIST = 10;
	private static final int SELECT_ASSETS_FROM_LIST = 30;
	TextView tvUserName, tvUserTagID, tvTagCount, tvEmployeeID;
	/**
	 * Details of the user the assets come back from. userId must be non-null before
	 * receiveAssetFromUser starts the upload, and it goes into the issued-asset query and into
	 * every receipt insert.
	 */
	String userId, userTagId, userName, userphoto;
	/**
	 * companyId is read in onCreate with default 1 and used by the upload and the asset tag
	 * lookup. The issued-asset lookup reads its own copy with default -1.
	 */
	int localTagCount,companyId;
	int readerID;
	private ImageView ivUser;
	/**
	 * Full user record built from the server row. Tapping the user name opens UesrInfoFromJson
	 * only while this is non-null; it is reset on each new user tag read and after a receive.
	 */
	private JSONObject jsonObject;
	Connection conn = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    public static final int REQUEST_CONNECT = 4;
    public static final int REQUEST_ENABLE_BT = 3;
    /**
     * Request code for WrongAssetsActivity; any return from it switches the verify button into
     * receive mode.
     */
    public static final int WRONG_ASSETS_REQ = 111;
	/**
	 * Reads company and reader ids from preferences, binds the adapter and starts IRsettingsTask
	 * with argument 2. count starts at 2, so the incrementCount call here wraps it to 0 and
	 * highlights the read-user step.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_issue_activity);
		setTitle(LabelProperties.getName("receive1"));
		localTagCount = 0;
		companyId=PreferenceConnector.readInteger(getBaseContext(), "COMPANY_ID", 1);
		readerID=PreferenceConnector.readInteger(getBaseContext(), "READER_ID", 0);
		initialiseUIFields();
		customAdapter = new MyCustomAdapter(getBaseContext());
		listView.setAdapter(customAdapter);
		new IRsettingsTask(QuickReceiveActivity.this).execute(2);
		incrementCount();
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.issue_activity, menu);
		return true;
	}

	/**
	 * Opens a reader selection screen chosen by device model. Models whose name contains either AT
	 * 911 spelling get ReaderSelectionActiityAT; every other model gets ReaderSelectionActiity.
	 * All items are still passed to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.ir_item_reader_selection) {
			String model=android.os.Build.MODEL;
			System.out.println("model::"+model);
			if (model.contains("AT 911") || model.contains("AT911N")) {
				startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));
			} else {
				startActivity(new Intent(getApplication(), ReaderSelectionActiity.class));
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Looks up the widgets, sets labels from LabelProperties and registers this activity as the
	 * click listener. It must run before the adapter is attached and before incrementCount,
	 * because both use these views.
	 */
	private void initialiseUIFields() {
		lbl_select_assets = (TextView) findViewById(R.id.lbl_select_assets_ir_issue_fragment_ID);
		lbl_select_assets.setText(LabelProperties.getName("Selected_Assets1"));
		lblEmployeeID = (TextView) findViewById(R.id.lblEmployeeID);
		lblEmployeeID.setText(LabelProperties.getName("EMP_ID1"));
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		btn_remove = (ImageButton) findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(this);
		ivUser=(ImageView)findViewById(R.id.ivUser);
		tvUserName = (TextView) findViewById(R.id.tv_user_name_ir_issue_fragment_ID);
		tvUserName.setOnClickListener(this);
		tvTagCount = (TextView) findViewById(R.id.tv_total_read_count_ir_issue_fragment_ID);
		tvUserTagID=(TextView)findViewById(R.id.tvUserTagID);
		tvEmployeeID=(TextView)findViewById(R.id.tvEmployeeID);
		btnReadUser = (Button) findViewById(R.id.btn_read_user_tag_id_ir_issue_fragment_ID);
		btnReadUser.setOnClickListener(this);
		btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
		btnBrouseUser = (Button) findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID);
		btnBrouseUser.setOnClickListener(this);
		btnReadAssets = (Button) findViewById(R.id.btn_read_tag_ir_issue_fragment_ID);
		btnReadAssets.setOnClickListener(this);
		btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
		btn_Verify = (Button) findViewById(R.id.btn_Verify);
		btn_Verify.setOnClickListener(this);
		btn_Verify.setText(LabelProperties.getName("Verify1"));

		btnBrowseAssets = (Button) findViewById(R.id.btn_browse_asset_ir_issue_fragment_ID);
		btnBrowseAssets.setOnClickListener(this);
		loadLabelProperties();

	}

	/**
	 * Routes clicks. The read-user and read-asset buttons are registered but have no case here, so
	 * clicking them does nothing; step reads start through performKeyDown instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_remove:
			showAlertDialog();
			break;
		case R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID:
			brouseUser();
			break;
		case R.id.btn_browse_asset_ir_issue_fragment_ID:
			browseAssets();
			break;
		case R.id.btn_Verify:
			// Jumps straight to the verify or receive step without calling incrementCount, so the
			// button highlight does not change.
			count = 2;
			performKeyDown();
			break;
		case R.id.tv_user_name_ir_issue_fragment_ID:
			// The user name only responds once a server lookup has filled jsonObject.
			if(jsonObject!=null){
				Intent proj_abt_Intent = new Intent(getBaseContext(), UesrInfoFromJson.class);
				proj_abt_Intent.putExtra("data", jsonObject.toString());
				startActivity(proj_abt_Intent);			
     		}
			break;
		}
	}

	/**
	 * Lets the user pick assets from a list. The chosen items come back through ResultIPC in
	 * onActivityResult, not inside the intent.
	 */
	private void browseAssets() {
		Intent i = new Intent(getBaseContext(), SelectAssetsForIssue.class);
		i.putExtra("KEY","RECEIVE");
		startActivityForResult(i, SELECT_ASSETS_FROM_LIST);
	}

	/**
	 * Starts the upload only when at least one asset is listed and a user id is known. Otherwise a
	 * toast names what is missing, and an empty list is reported before a missing user.
	 */
	private void receiveAssetFromUser() {
		if (arrDetail.size() > 0) {
			if (userId != null) {
				new ConnectWithSeverUploadAssetReceive().execute();
			} else {
				Toast.makeText(getBaseContext(),
						"Please read " + LabelProperties.getName("USER") + " to receive.",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getBaseContext(),
					"Please read at least one " + LabelProperties.getName("ASSET") + " to receive.",
					Toast.LENGTH_LONG).show();
		}
	}

	private void brouseUser() {
		Intent userListScreen = new Intent(this, SelectUserFromList.class);
		startActivityForResult(userListScreen, SELECT_USER_FROM_LIST);
	}

	/**
	 * Re-applies the selected-assets label; if the lookup throws, the error is printed and the
	 * current text stays.
	 */
	private void loadLabelProperties() {
		try {
			lbl_select_assets.setText(LabelProperties.getName("Selected_Assets1"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each resume registers this activity again as the read-assets button listener.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("inside onResume");
		btnReadAssets.setOnClickListener(this);
	}

	/**
	 * A user pick reloads the user and their issued assets by id. An asset pick merges the
	 * returned list into arrDetail. Any return from WrongAssetsActivity, whatever its result code,
	 * turns the verify button into a green receive button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SELECT_USER_FROM_LIST:
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					if (extras.containsKey("USER_TAGID")) {
						userTagId = extras.getString("USER_TAGID");
						userId = extras.getString("USER_ID");
						userName = extras.getString("USER_NAME");
						userphoto=extras.getString("USER_PHOTO");
						// The user id is concatenated into the where clause, so no bind values are
						// passed.
						actionOnReadUserTag("USERID = "+userId);
					}
				}
			}
			break;
		case SELECT_ASSETS_FROM_LIST:
			if (resultCode == Activity.RESULT_OK) {
	            
  				// Fetches the picked list and downloads images on a worker thread, then merges
  				// into arrDetail on the main thread in onPostExecute.
  				new AsyncTask<Void, Void, Void>() {
 						
 						ArrayList<AssetDetailsForIssueReceive> objList;
 						@Override
 						protected Void doInBackground(Void... params) {
 							// The child screen passes a sync code instead of the list (-1 when the
 							// extra is absent). If getLargeData returns null, the task stops and
 							// onPostExecute adds nothing.
 							int rno= data.getIntExtra("bigdata:synccode", -1);
 							objList=new ArrayList<AssetDetailsForIssueReceive>();
 							objList=ResultIPC.get().getLargeData(rno);
							if(objList==null)
								return null;
 							for(AssetDetailsForIssueReceive obj:objList){
 								 if(UtilityMethods.isHavingImageServerDetails(QuickReceiveActivity.this)){
 									 UtilityMethods.downloadImage(QuickReceiveActivity.this, obj.getAssetImage(), "/Assets#/HH$$IMAGES/");
 									}
 							}
 							return null;
 						}
 						@Override
 						protected void onPostExecute(Void result) {
 							if(objList!=null){
 							for(AssetDetailsForIssueReceive obj:objList){
 								// Skips EPCs that are already listed. A code that actiononOnUHF
 								// stored with a null value also passes this check, so the picked
 								// asset replaces that placeholder. For example, picking three
 								// assets when one EPC is already listed adds two and raises
 								// totalCount by two.
 								if(hashMap.get(obj.getEpcCode())==null){
 								 hashMap.put(obj.getEpcCode(), obj);			
 	 							arrDetail.add(obj);
	 							totalCount++;
 							}
 							}
 							}
 							// The count label is refreshed even when nothing was added.
 							tvTagCount.setText(""+totalCount);
 							customAdapter.notifyDataSetChanged();
 						}

 					}.execute((Void[])null);

 			
	 			 
			}
			break;
        // The result code is not checked, so cancelling verification also enables receive.
        case WRONG_ASSETS_REQ:
        	btn_Verify.setText(LabelProperties.getName("receive1"));
			btn_Verify.setBackgroundColor(Color.GREEN);
        	break;
 		}

	}

	/**
	 * Runs the server lookup with a ready-made where clause and no bind values.
	 */
	private void actionOnReadUserTag(String whereClause) {
		new GetUserTagDetailsFromServer().execute(whereClause);
	}

	/**
	 * Looks up a user by tag in the local database, using the company id from preferences (default
	 * -1) and concatenating the tag into the SQL. The first result pair's key becomes userId and
	 * its value userName, then the view is refreshed. With no match, the fields keep their
	 * previous values.
	 */
	private void getUserTagDetailsFromLocalDB(String tegID) {
		int companyId = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		DBHelper mydb = new DBHelper(getBaseContext());
		ArrayList<DataPair> userDetails = new ArrayList<DataPair>();
		String selectQuery = "SELECT USERID,USERNM FROM USERS WHERE USERTAGID='" + tegID + "' AND COMPANYID="
				+ companyId;
		userDetails = mydb.getTourIdAndLocationIDData(selectQuery);
		if (userDetails.size() >= 1) {
			userId = userDetails.get(0).getKey();
			userName = userDetails.get(0).getValue();
			System.out.println("userName==" + userName);
			System.out.println("userId==" + userId);
			setUserNameToView();
		}
	}

	/**
	 * Shows the loaded user as an underlined blue name, with the employee id and, if the file
	 * exists, the photo; it also resets totalCount to the list size. A null userName means the
	 * lookup found nobody, so the fields are cleared and a toast says the tag is not valid.
	 */
	private void setUserNameToView() {
		if (userName != null) {
			SpannableString content = new SpannableString(userName);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvUserName.setText(content);
			tvUserName.setTextColor(Color.BLUE);
			tvUserTagID.setText("");
	     	totalCount = arrDetail.size();
	        tvTagCount.setText(""+totalCount);
	        if(userId!=null){
				tvEmployeeID.setText( " : " + userId);
			}
	        File file = Environment.getExternalStorageDirectory();
	        if (userphoto != null) {
			// The photo is shown only if a file with that name exists in this folder; otherwise
			// ivUser keeps its current image.
			File file2 = new File(file.getAbsolutePath() + "/DolphinATSLite/HHU$$IMAGES/", userphoto);
			if (file2.exists()) {
				Drawable img = Drawable.createFromPath(file2.toString());
				ivUser.setImageDrawable(img);
			}
			}
		} else {
			tvUserName.setText("");
			tvEmployeeID.setText("");
			Toast.makeText(this, "This Is Not Valid " + LabelProperties.getName("USER") + " Tag", Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * Overload with no bind values, for where clauses that already contain their values.
	 */
	private boolean getIssuedAssetListOverWiFi(String where) {
		return getIssuedAssetListOverWiFi(where, new String[0]);
	}

	/**
	 * Runs on a worker thread, and only over Wi-Fi with lite server details saved. It loads the
	 * user matching the where clause, binding params in order to its ? placeholders, then loads
	 * every asset issued to userId into arrDetail and hashMap. Returns true after both queries.
	 * Returns false when Wi-Fi is down, settings are missing, no connection is made or any
	 * exception occurs; an exception also sets errorStr.
	 */
	private boolean getIssuedAssetListOverWiFi(String where, String... params) {
		int companyId = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		Connection conn = null;
		try {
			ConnectivityManager connec = (ConnectivityManager) getBaseContext()
					.getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi.isAvailable() && wifi.isConnected()) {
		        if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
		        	
		        	conn = UtilityMethods.establishConnection(this);
					System.out.println("conn::"+conn);
				    if (conn != null) {
				    	// Start time for the duration printed after both queries.
				    	long st=new Date().getTime();
				    	Statement st1=conn.createStatement();
				    	 String getEmp="SELECT USERTAGID,USERID,USERNM,EMPID,CO.COMPANYNM,DI.DIVISIONNM,SE.SECTORNM," +
									"LO.LOCATIONNM,DE.DEPARTMENTNM,CA.CATEGORYNM,USERTYPE,ASSETID,USERTAGID,USERPHOTO," +
									"DOB,GENDER,PHONENO,MOBILENO,EMAILID,U.ADDR,ACTDATE,DEACTDATE,DESCRIPTION," +
									"U.CRDATE,U.MODATE FROM USERS AS U INNER JOIN COMPANY AS CO ON CO.COMPANYID = U.COMPANYID " +
									"INNER JOIN DIVISION AS DI ON DI.DIVISIONID = U.DIVISIONID " +
									"INNER JOIN SECTOR AS SE ON SE.SECTORID = U.SECTORID " +
									"INNER JOIN LOCATION AS LO ON LO.LOCATIONID = U.LOCATIONID " +
									"INNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = U.DEPARTMENTID " +
									"INNER JOIN CATEGORY AS CA ON CA.CATEGORYID = U.CATEGORYID " +
									" and CA.CATEGORY =2 " +
									" and CA.COMPANYID= "+ PreferenceConnector.readInteger(this, "COMPANY_ID", -1)+" " +
									"INNER JOIN TAG AS TG ON TG.TAGID = U.USERTAGID " +
									" WHERE  "+where;
				    	 // Only the where fragment comes from the caller, and the bind values fill
				    	 // its placeholders. For example, where "USERTAGID = ?" with params {tag}
				    	 // binds tag at index 1.
				    	 PreparedStatement empSt = conn.prepareStatement(getEmp);
				    	 for (int i = 0; i < params.length; i++) {
				    		 empSt.setString(i + 1, params[i]);
				    	 }
				    	 ResultSet chkres = empSt.executeQuery();
				    	 Log.v("Col count"+chkres.getMetaData().getColumnCount(), 
									"row count::"+chkres.getRow()+"result set count"+chkres.getFetchSize());
				    	 // Only the first matching user is read. If none matches, userId and the
				    	 // other user fields keep what they held before, and the asset query below
				    	 // uses that userId.
				    	 if(chkres.next()){
				    		 userId=chkres.getString("USERID");
				    		 userName=chkres.getString("USERNM");
				    		 userTagId=chkres.getString("USERTAGID");
				    		 userphoto=chkres.getString("USERPHOTO");
				    		 if(UtilityMethods.isHavingImageServerDetails(QuickReceiveActivity.this)){
								 UtilityMethods.downloadImage(QuickReceiveActivity.this, chkres.getString("USERPHOTO"), "/Users#/HHU$$IMAGES/");
								}
				    		 
				    		// Keys such as COMPANYID and DIVISIONID hold the joined name columns
				    		// rather than ids.
				    		jsonObject=new JSONObject();
				    		jsonObject.put("USERPHOTO", chkres.getString("USERPHOTO"));
				    		jsonObject.put("USERID", chkres.getString("USERID"));
				    		jsonObject.put("USERNM", chkres.getString("USERNM"));
				    		jsonObject.put("EMPID", chkres.getString("EMPID"));
				    		jsonObject.put("COMPANYID", chkres.getString("COMPANYNM"));
				    		jsonObject.put("DIVISIONID", chkres.getString("DIVISIONNM"));
				    		jsonObject.put("SECTORID", chkres.getString("SECTORNM"));
				    		jsonObject.put("LOCATIONID", chkres.getString("LOCATIONNM"));
				    		jsonObject.put("DEPARTMENTID", chkres.getString("DEPARTMENTNM"));
				    		jsonObject.put("CATEGORYID", chkres.getString("CATEGORYNM"));
				    		jsonObject.put("USERTYPE", chkres.getString("USERTYPE"));
				    		jsonObject.put("USERTAGID", chkres.getString("USERTAGID"));
				    		jsonObject.put("GENDER", chkres .getString("GENDER"));
				    		jsonObject.put("PHONENO", chkres.getString("PHONENO"));
				    		jsonObject.put("MOBILENO", chkres.getString("MOBILENO"));
				    		jsonObject.put("EMAILID", chkres.getString("EMAILID"));
				    		jsonObject.put("ADDR", chkres.getString("ADDR"));
				    		jsonObject.put("DESCRIPTION", chkres.getString("DESCRIPTION"));
				    		jsonObject.put("DOB", chkres.getString("DOB"));
							jsonObject.put("ACTDATE", chkres.getString("ACTDATE"));
							jsonObject.put("DEACTDATE", chkres.getString("DEACTDATE"));
				    		 
				    	 }
				    	 // Selects issued assets for the loaded user: issue status 1, this
				    	 // company, categories with CATEGORY 0, and asset ids above 3. userId and
				    	 // companyId are concatenated, not bound.
				    	 String selectQuery = "SELECT DISTINCT AI.ASSETID,A.ASSETNM,A.TAGID,A.PHOTO,C.CATEGORYNM,A.CATEGORYID,"
									+ "AI.ISS_DTTIME,AI.ISS_BY,AI.ISS_RFDTTIME,AI.ISS_DOCKDOORID,AI.ISS_STATUS,A.serialno  FROM ASSETS_TO_USER_ISSUE AI "
									+ "INNER JOIN ASSET A ON A.ASSETID=AI.ASSETID " + "INNER JOIN CATEGORY C "
									+ "ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 "
									+ "WHERE AI.USERID="+userId
									+ " AND AI.ISS_STATUS = 1 AND AI.COMPANYID="+companyId+" AND A.ASSETID>3";
							System.out.println("query::"+selectQuery);
							ResultSet res = st1.executeQuery(selectQuery);
							ResultSetMetaData data = res.getMetaData();
							int columnCount = data.getColumnCount();
							while (res.next()) {
							 AssetDetailsForIssueReceive obj = new AssetDetailsForIssueReceive();
							 // The detected time is set to now, so the upload's non-empty date
							 // check passes for these rows; the upload writes it, formatted, as
							 // REC_RFDTTIME.
							 obj.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
									Locale.ENGLISH).format(new Date()));
							 obj.setAssetId(res.getString("ASSETID"));
							 obj.setSerialNO(res.getString("serialno"));
							 obj.setAssetName(res.getString("ASSETNM"));
							 obj.setAssetImage(res.getString("PHOTO"));
							 obj.setCategoryName(res.getString("CATEGORYNM"));
							 obj.setCategoryId(res.getString("CATEGORYID"));
							 obj.setEpcCode(res.getString("TAGID"));
							 obj.setISS_DTTIME(res.getString("ISS_DTTIME"));
							obj.setISS_BY(res.getString("ISS_BY"));
							obj.setISS_RFDTTIME(res.getString("ISS_RFDTTIME"));
							obj.setISS_DOCKDOORID(res.getString("ISS_DOCKDOORID"));
							obj.setISS_STATUS(res.getString("ISS_STATUS"));
							// Every row is appended, but only the first object per tag goes into
							// hashMap, so a later read of that tag marks the first object
							// verified.
							arrDetail.add(obj);
							if(!hashMap.containsKey(obj.getEpcCode())){
								   hashMap.put(obj.getEpcCode(), obj);
							}
							if(UtilityMethods.isHavingImageServerDetails(QuickReceiveActivity.this)){
								 UtilityMethods.downloadImage(QuickReceiveActivity.this, res.getString("PHOTO"), "/Assets#/HH$$IMAGES/");
								}
							}
							res.close();
					    long end=new Date().getTime();
					    System.out.println("Time taken=="+(end-st));
					    // The connection is closed here on success and in the catch. The earlier
					    // false returns happen before a connection exists or when it is null.
					    conn.close();
					    return true;
				    }
				    else System.out.println("connection is null");
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorStr=e.getMessage();
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e3) {
				e3.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Builds a success dialog with the given message and an OK button that only dismisses it.
	 */
	private void showAlertDialog(String sucessMessage) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("Assets Received Successfully");
		adb.setMessage(sucessMessage);
		adb.setPositiveButton("OK", null);
		adb.show();
	}

	/**
	 * Asks before removing every ticked asset from arrDetail and hashMap, lowering totalCount once
	 * per removed row. The iterator's remove lets the list shrink while it is walked.
	 */
	private void showAlertDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("Warning!!!");
		adb.setMessage("Are you sure, you want to delete these " + LabelProperties.getName("ASSET") + "s from list.");
		adb.setPositiveButton("YES", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Iterator<AssetDetailsForIssueReceive> iterator = arrDetail.iterator();
				while (iterator.hasNext()) {
					AssetDetailsForIssueReceive user = iterator.next();
					if (user.isChecked() == true) {
						iterator.remove();
						hashMap.remove(user.getEpcCode());
						totalCount--;
					}
				}
				customAdapter.notifyDataSetChanged();
				tvTagCount.setText(""+totalCount);
			}
		});
		adb.setNegativeButton("NO", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.show();
	}

	/**
	 * Writes the receipt for each ticked asset to the server, only over Wi-Fi and with lite
	 * settings. result totals the inserted rows. errorStr keeps the latest per-asset failure while
	 * the loop goes on to the next asset.
	 */
	class ConnectWithSeverUploadAssetReceive extends AsyncTask<String, String, String> {
		private final ProgressDialog dialogStatus = new ProgressDialog(QuickReceiveActivity.this);
		String data, tagids;
		int result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogStatus.setMessage("Please wait...");
			dialogStatus.setCancelable(true);
			dialogStatus.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			errorStr = null;
			data = new String();
			Log.i("Android", " MySQL Connect Example.");
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date()); 
			String currentDate=df.format(cal.getTime());
			ConnectivityManager connec = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi.isAvailable() && wifi.isConnected() ) {
				 if (UtilityMethods.isHavingLiteServerDetails(QuickReceiveActivity.this)) {
					Connection conn = null;
					try {
						conn = UtilityMethods.establishConnection(getBaseContext());
						if (conn != null) {
							System.out.println("conn::"+conn);
							Statement st = conn.createStatement();
							// Falls back to dock door 1 when this reader has no DOCKDOORDETAILS
							// row; the reader id is read here with default 1.
							int dockDoorId = 1; 
							String selectQuery = "SELECT DOCKDOORID FROM DOCKDOORDETAILS WHERE READERID=" + PreferenceConnector.readInteger(QuickReceiveActivity.this, "READER_ID", 1);
							System.out.println("get DOCKDOORID selectQuery==" + selectQuery);
							ResultSet rs = st.executeQuery(selectQuery);
							
							if (rs.next()) {
								dockDoorId = rs.getInt("DOCKDOORID");
							}
							// Only rows with a detected time and a ticked checkbox are received,
							// so an asset verified by a tag read but not ticked is skipped.
							for (int i = 0; i < arrDetail.size(); i++) {
								AssetDetailsForIssueReceive obj = arrDetail.get(i);
								System.out.println("arrDetail.get(" + i + ")::" + obj.toString());
								// The receiving operator's id, written as REC_BY; it is fetched
								// again for every row.
								int currentUserId = new UtilityMethods(QuickReceiveActivity.this).getIdOfUser();
								if (obj.getDetectedDateTime() != null && obj.getDetectedDateTime().length() > 0) {
									if (obj.isChecked()) {
										try {
											// Values are concatenated into the statement.
											// Integer.parseInt on the user, asset, category or
											// issuer id throws NumberFormatException, which the
											// inner catches do not handle, so it ends the whole
											// loop through the outer catch.
											String selectQuery1 = "INSERT INTO ASSETS_TO_USER_RECEIVED (USERID,ASSETID,CATEGORY,ISS_DTTIME,ISS_BY,"+
													"ISS_RFDTTIME,ISS_DOCKDOORID,ISS_STATUS,REC_DTTIME,REC_BY,REC_RFDTTIME,REC_DOCKDOOR,REC_STATUS,ANOTHERUSERID," +
													"ANOTHERCAT,RETURN_DATE,COMPANYID,LAST)"
									     + " VALUES("+Integer.parseInt(userId)+","+Integer.parseInt(obj.getAssetId())+","
									     + Integer.parseInt(obj.getCategoryId())+",'" + obj.getISS_DTTIME() + "',"
									     + Integer.parseInt(obj.getISS_BY())+",'" + obj.getISS_RFDTTIME() + "',"
									     + obj.getISS_DOCKDOORID() + ",1,'" + 
									     Util.getFormatedDateForIssueReceive(currentDate)+ "',"+currentUserId+",'" + 
											Util.getFormatedDateForIssueReceive(obj.getDetectedDateTime()) + "',"+dockDoorId+",1,"+
											Integer.parseInt(userId)+","+Integer.parseInt(obj.getCategoryId())+"," +
											"'"+Util.getFormatedDateForIssueReceive(currentDate)+"'," +
  							                ""+companyId+",1)";
											
											System.out.println("inser query==" + selectQuery1);
											int res = st.executeUpdate(selectQuery1);
											
											// Only the insert count adds to result; failed updates
											// or deletes only set errorStr.
											result = result + res;
											// After the insert, the asset's STATUS becomes 1, its
											// tag's ISS_REC becomes 0 and its issue row is
											// deleted; each of these steps expects exactly one
											// affected row.
											int assetStatus = st.executeUpdate("UPDATE ASSET SET STATUS=1 WHERE ASSETID ="
													+ Integer.parseInt(obj.getAssetId()));
											
											System.out.println("UPDATE ASSET result-==" + result);
											if (assetStatus != 1)
												errorStr = "ASSET Status Updation Fail.";
											PreparedStatement tagSt = conn.prepareStatement("UPDATE TAG SET ISS_REC=0 WHERE TAGID = ?");
											tagSt.setString(1, obj.getEpcCode());
											int tagStatus = tagSt.executeUpdate();
											tagSt.close();
											
											System.out.println("UPDATE TAG result-==" + result);
											if (tagStatus != 1)
												errorStr = "TAG Status Updation Fail.";
											
											
											int deleteTagResult = st.executeUpdate("DELETE FROM ASSETS_TO_USER_ISSUE WHERE ASSETID="
													+ Integer.parseInt(obj.getAssetId()));
											
											System.out.println("deleteTagResult result-==" + deleteTagResult);
											if (deleteTagResult != 1)
												errorStr = "Unable to delete value from issue table.";
										} catch (SQLException e) {
											errorStr = e.getMessage();
											e.printStackTrace();
										} catch (ParseException e) {
											errorStr = e.getMessage();
											e.printStackTrace();
										}
									}
								}
							}
							st.close();
							conn.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
						errorStr = e.getMessage();
						try {
							if (conn != null) {
								conn.rollback();
							}
						} catch (SQLException excep) {
							errorStr = e.getMessage();
							excep.printStackTrace();
						}
						try {
							if (conn != null) {
								conn.close();
							}
						} catch (SQLException e3) {
							e3.printStackTrace();
						}
						Log.w("Error connection", "" + e.getMessage());
					}
				}
			}
			// Always returns null; onPostExecute decides from result and errorStr.
			return null;
		}

		@Override
		protected void onPostExecute(final String success) {
			if (dialogStatus.isShowing()) {
				dialogStatus.dismiss();
			}
			// A result of 0 covers every case where nothing was inserted, including no Wi-Fi,
			// missing settings or no ticked assets, and all of them show the same select message.
			// With inserts and no error, the screen resets: lists and user fields are cleared, the
			// button returns to verify, incrementCount wraps count from 2 to 0, and performKeyDown
			// starts reading the next user tag. Inserts with an error keep the list and show the
			// error.
			if (result != 0) {
				if (errorStr == null) {
					SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH);
					String withOutUtcTime = sm.format(new Date());
					Toast.makeText(getBaseContext(), "Asset Received Successfully", Toast.LENGTH_SHORT).show();
					btn_Verify.setText(LabelProperties.getName("Verify1"));
					btn_Verify.setBackgroundColor(Color.LTGRAY);
					arrDetail.clear();
					hashMap.clear();
					jsonObject=null;
					tvTagCount.setText("");
					customAdapter.notifyDataSetChanged();
					ivUser.setImageDrawable(getResources().getDrawable(R.drawable.no_photo));
					tvUserTagID.setText("");
					tvEmployeeID.setText("");
					tvUserName.setText("");
					incrementCount();
					performKeyDown();
				} else {
					Toast.makeText(getBaseContext(), "exception occer:-" + errorStr, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getBaseContext(), "Please Select at least one Asset to Receive", Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Looks up one asset by a scanned tag, limited to STATUS 6 and this company, and appends it
	 * marked physically verified. It is not added to hashMap, so a later step-1 read of the same
	 * tag does not find it there.
	 */
	class ConnectWithSeverDownloadAssetDate extends AsyncTask<String, String, Boolean> {
		private final ProgressDialog dialogStatus = new ProgressDialog(QuickReceiveActivity.this);
		String data, tagids;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogStatus.setMessage("Please wait...");
			dialogStatus.setCancelable(true);
			dialogStatus.show();
		}

		/**
		 * Runs without a Wi-Fi check. urls[0] is the tag and is trimmed before binding; the method
		 * returns null on every path.
		 */
		@Override
		protected Boolean doInBackground(String... urls) {
			errorStr = null;
			data = new String();
			Log.i("Android", " MySQL Connect Example.");
			Connection conn = null;
			try {
				conn = UtilityMethods.establishConnection(getBaseContext());
				String selectQuery1 = "SELECT DISTINCT A.SERIALNO,A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM,A.CATEGORYID"
						+ " FROM ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID"
						+ " WHERE A.TAGID=? AND A.STATUS=6 AND A.COMPANYID=" + companyId;
				System.out.println("selectQuery::" + selectQuery1);
				PreparedStatement st = conn.prepareStatement(selectQuery1);
				st.setString(1, urls[0].trim());
				ResultSet res = st.executeQuery();
				ResultSetMetaData data = res.getMetaData();
				int columnCount = data.getColumnCount();
				Log.v("Col count" + columnCount, "row count::" + res.getRow() + "result set count" + res.getFetchSize());
				if (res.next()) {
					AssetDetailsForIssueReceive obj = new AssetDetailsForIssueReceive();
					obj.setIsTagReadOrBrowsed(0);
					obj.setEpcCode(urls[0].trim());
					obj.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
					obj.setAssetId(res.getString("ASSETID"));
					obj.setAssetName(res.getString("ASSETNM"));
					obj.setAssetImage(res.getString("PHOTO"));
					obj.setCategoryName(res.getString("CATEGORYNM"));
					obj.setCategoryId(res.getString("CATEGORYID"));
					obj.setSerialNO(res.getString("SERIALNO"));
					obj.setPhysicallyVerified(true);
					arrDetail.add(obj);
					if (UtilityMethods.isHavingImageServerDetails(QuickReceiveActivity.this)) {
						
						UtilityMethods.downloadImage(QuickReceiveActivity.this, res.getString("PHOTO"),
								"/Assets#/HH$$IMAGES/");
					}
				}
				conn.close();
			} catch (Exception e) {
				e.printStackTrace();
				errorStr = e.getMessage();
				try {
					if (conn != null) {
						conn.rollback();
					}
				} catch (SQLException excep) {
					errorStr = e.getMessage();
					excep.printStackTrace();
				}
				try {
					if (conn != null) {
						conn.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
				Log.w("Error connection", "" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (dialogStatus.isShowing()) {
				dialogStatus.dismiss();
			}
			if (errorStr == null) {
				totalCount=arrDetail.size();
				tvTagCount.setText(""+totalCount);
				// doInBackground always returns null, so this check is false and the step never
				// advances from here; only the count label changes.
				if (Boolean.TRUE.equals(result)) {
					incrementCount();
				}
			} else {
				Toast.makeText(getBaseContext(), "exception occer:-" + errorStr, Toast.LENGTH_LONG).show();
			}
			customAdapter.notifyDataSetChanged();
			// Reading resumes at the current step in every case.
			performKeyDown();
		}
	}

	/**
	 * Fetches a scanned asset's details; without lite server settings it only shows a toast.
	 */
	private void getReadTagDetailsFromServer(String tagId) {
		System.out.println("uploadDataMode==0");
		if (UtilityMethods.isHavingLiteServerDetails(this)) {
			getDetailsOverWiFI(tagId);
		} else {
			Toast.makeText(getBaseContext(), "Please enter lite settings.", Toast.LENGTH_LONG).show();
		}
	}

	private void getDetailsOverWiFI(String tagId) {
		ConnectWithSeverDownloadAssetDate connectWithSeverDownloadAssetDate = new ConnectWithSeverDownloadAssetDate();
		connectWithSeverDownloadAssetDate.execute(tagId);
	}

	/**
	 * Opens the detail screen for the tapped row's asset id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, final int pos, long id) {
		Intent intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);
		intent.putExtra("assetID",  arrDetail.get(pos).getAssetId());
		startActivity(intent);	
	}

	/**
	 * Adapter over the live arrDetail field. Ticking a row writes back into its asset object,
	 * which the removal dialog and the upload then read.
	 */
	public class MyCustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyCustomAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrDetail.size();
		}

		@Override
		public AssetDetailsForIssueReceive getItem(int position) {
			Log.v("inside getItem" + position, arrDetail.get(position).toString());
			return arrDetail.get(position);
		}

		/**
		 * Row ids are not used, so every row reports 0.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses rows through a ViewHolder stored as the view tag. The checkbox listener is
		 * replaced on each bind, so it always updates the asset now shown in that row.
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				System.out.println("convertView is null");
				convertView = mInflater.inflate(R.layout.get_asset_for_issue, null);
				holder = new ViewHolder();
				holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.psn = (TextView) convertView.findViewById(R.id.tv_psn);
				holder.cb = ((CheckBox) convertView.findViewById(R.id.checkBox1));
				convertView.setTag(holder);
				convertView.setTag(R.id.checkBox1, holder.cb);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AssetDetailsForIssueReceive tempObj = arrDetail.get(pos);
			holder.assetID.setText(tempObj.getAssetId() + " - ");
			holder.assetName.setText(tempObj.getAssetName());
			holder.psn.setText(tempObj.getSerialNO());
			holder.cb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// is chkbox checked?
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						tempObj.setChecked(true);
					} else {
						tempObj.setChecked(false);
					}
					notifyDataSetChanged();
				}
			});
			holder.cb.setTag(pos);
			// setChecked does not fire the click listener, so restoring the tick here does not
			// write back to the object.
			holder.cb.setChecked(tempObj.isChecked());
			// Images are read from external storage and decoded by Util.new_decode; an empty name
			// or a missing file shows the placeholder. On OutOfMemoryError the icon keeps whatever
			// the recycled row showed.
			if (tempObj.getAssetImage() != null) {
				System.out.println("tempObj.getIcon()::"+tempObj.getAssetImage());
				File file = Environment.getExternalStorageDirectory();
				File file2 = new File(file.getAbsolutePath() + "/DolphinATSLite/HH$$IMAGES/", tempObj.getAssetImage());
				try {
					if (tempObj.getAssetImage().length() > 0 && file2.exists()) {
						System.out.println("file exists::"+file2.toString());
						Util util = new Util();
						holder.icon.setImageBitmap(util.new_decode(file2.toString()));
					} else {
						System.out.println("file does not exists::"+file2.toString());
						holder.icon.setImageResource(R.drawable.no_photo);
					}
				} catch (OutOfMemoryError e) {// java.lang.OutOfMemoryError:
												// bitmap size exceeds VM
												// budget
					e.printStackTrace();
				}
			} else {
				holder.icon.setImageResource(R.drawable.no_photo);
			}
			// Green marks assets confirmed by a tag read in step 1 or found by the asset tag
			// lookup.
			if (tempObj.isPhysicallyVerified()) {
				convertView.setBackgroundColor(Color.GREEN);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

	}

	/**
	 * Caches a row's child views so getView skips findViewById for reused rows.
	 */
	static class ViewHolder {
		TextView assetID;
		ImageView icon;
		TextView assetName;
		CheckBox cb;
		TextView psn;
	}

	/**
	 * Maps EPC to listed asset. Step 1 also stores a null value for tags that match no listed
	 * asset, so repeat reads of those tags go straight back to reading.
	 */
	HashMap<String, AssetDetailsForIssueReceive> hashMap = new HashMap<String, AssetDetailsForIssueReceive>();
	/**
	 * Number of listed assets shown in tvTagCount. Some paths set it from arrDetail.size(); others
	 * adjust it by the rows added or removed.
	 */
	int totalCount = 0;
	/**
	 * Barcode input has no effect on this screen.
	 */
	@Override
	public void actionOnBarcode(String code) {
	}

	/**
	 * Current step: 0 reads the user tag, 1 reads asset tags, 2 verifies or receives. It starts at
	 * 2 so the first incrementCount wraps it to 0.
	 */
	int count = 2;// index
	/**
	 * Loads a user and their issued assets; execute takes a where clause followed by its bind
	 * values. The task keeps its own errorStr, which on failure takes the activity's errorStr, or
	 * a default message if that is null.
	 */
	public class GetUserTagDetailsFromServer extends AsyncTask<String, String, String> {
		private final ProgressDialog dialog = new ProgressDialog(QuickReceiveActivity.this);
		String errorStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
			// A fresh list and an empty map replace the previous user's assets before the query
			// runs.
			arrDetail = new ArrayList<AssetDetailsForIssueReceive>();
			hashMap.clear();
		}

		@Override
		protected String doInBackground(String... urls) {
			errorStr = null;
			Log.i("Android", " MySQL Connect Example.");
			
			QuickReceiveActivity.this.errorStr = null;
			// The first argument is the where clause and the rest become bind values; with a
			// single argument the copied range is empty.
			if (!getIssuedAssetListOverWiFi(urls[0], Arrays.copyOfRange(urls, 1, urls.length))) {
				errorStr = QuickReceiveActivity.this.errorStr != null ? QuickReceiveActivity.this.errorStr
						: "Unable to get " + LabelProperties.getName("USER") + " details.";
			}
			return null;

		}

		private void getDataOverGPRS() {
			errorStr = "work in progress drive slowly";
		}

		/**
		 * On success it shows the user, refreshes the list and, if any assets were found, advances
		 * count one step (0 to 1 after a user tag read). performKeyDown then restarts reading at
		 * the resulting step, so a failed or empty lookup goes back to reading a user tag.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (errorStr != null) {
				Toast.makeText(QuickReceiveActivity.this, errorStr, Toast.LENGTH_SHORT).show();
			} else {
				setUserNameToView();
				customAdapter.notifyDataSetChanged();
				totalCount = arrDetail.size();
				tvTagCount.setText(""+totalCount);
				if (arrDetail.size() != 0) {
					incrementCount();
				}
			}
			performKeyDown();
		}
	}

	/**
	 * Moves count one step, wrapping 2 back to 0, and colours the matching button yellow and the
	 * others light grey. Example: 0 becomes 1 and the read-assets button turns yellow; 2 becomes 0
	 * and the read-user button turns yellow.
	 */
	public void incrementCount() {
		if (count == 2) {
			count = 0;
		} else{
			count++;
		}
		switch (count) {
		case 0:
			btnReadUser.setBackgroundColor(Color.YELLOW);
			btnReadAssets.setBackgroundColor(Color.LTGRAY);
			btn_Verify.setBackgroundColor(Color.LTGRAY);
			break;
		case 1:
			btnReadUser.setBackgroundColor(Color.LTGRAY);
			btnReadAssets.setBackgroundColor(Color.YELLOW);
			btn_Verify.setBackgroundColor(Color.LTGRAY);
			break;
		case 2:
			btnReadUser.setBackgroundColor(Color.LTGRAY);
			btnReadAssets.setBackgroundColor(Color.LTGRAY);
			btn_Verify.setBackgroundColor(Color.YELLOW);
			break;	
		}

	}
	
	/**
	 * Key code 2 runs the current step's action; every key is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 2 ) {
			performKeyDown();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Steps 0 and 1 both start a UHF read through the base class. Step 2 needs a user name on
	 * screen, then acts on the verify button's label: the receive label starts the upload, and the
	 * verify label sends all listed asset ids to WrongAssetsActivity. Any other label does
	 * nothing.
	 */
	public void performKeyDown(){
		switch (count) {
		case 0:
			readButtonActionForUHF911();
			break;
		case 1:
			readButtonActionForUHF911();
			break;
		case 2:
			 if (tvUserName.getText()!=null && tvUserName.getText().toString().length()!=0) {
				if (btn_Verify.getText().toString().equalsIgnoreCase(LabelProperties.getName("receive1"))) {
					receiveAssetFromUser();
				} else if (btn_Verify.getText().toString().equalsIgnoreCase(LabelProperties.getName("Verify1"))) {
					ArrayList<String> assetIds = new ArrayList<String>();
					for (AssetDetailsForIssueReceive issueReceive : arrDetail) {
						assetIds.add(issueReceive.getAssetId());
					}
					Intent wrongAssetIntent = new Intent(this, WrongAssetsActivity.class);
					wrongAssetIntent.putStringArrayListExtra("ASSET_IDS", assetIds);
					startActivityForResult(wrongAssetIntent, WRONG_ASSETS_REQ);
				}
			} else {
				Toast.makeText(this, "Please Select User First", Toast.LENGTH_SHORT).show();
			}
			break;	
		}
		
	}

	/**
	 * Handles a UHF tag read according to count. Step 0 treats the code as a user tag: it clears
	 * the current user and list, then looks up the user with the tag bound to the placeholder.
	 */
	@Override
	public void actiononOnUHF(String code) {
		switch (count) {
		case 0:
			arrDetail.clear();
			userTagId=code;
			userId=null;
			userName=null;
			userphoto=null;
			jsonObject=null;
			new GetUserTagDetailsFromServer().execute("USERTAGID = ?", userTagId);
			break;
		// Step 1: a tag mapped to a listed asset marks that asset verified, moves to step 2 and
		// runs it, which opens verification at once. An unknown tag is stored with a null value
		// and reading resumes; a tag already stored that way also just resumes reading.
		case 1:
			if(hashMap.containsKey(code)){
				AssetDetailsForIssueReceive assetDetailsForIssueReceive =hashMap.get(code);
				if (assetDetailsForIssueReceive!=null) {
					assetDetailsForIssueReceive.setPhysicallyVerified(true);
					customAdapter.notifyDataSetChanged();
					incrementCount();
					performKeyDown();
				}else{
					performKeyDown();
				}
			}else {
				hashMap.put(code, null);
				performKeyDown();
			}
			break;
		}
	}
	/**
	 * Back leaves the screen only while isUHFRunning is false, so a read in progress must be
	 * stopped first.
	 */
	@Override
	public void onBackPressed() {
		if (isUHFRunning) {
			Toast.makeText(this, "Please stop reading first", Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}
}
