/*
 * Runs one screen that links scanned or chosen assets to one user and records each link on a
 * remote database. A user is fixed first, either by reading their tag or by choosing them from a
 * list; GetUserTagDetailsFromServer then loads the user's row and the assets already linked to
 * them into arrDetail. Assets are added by tag reads (ConnectWithSeverDownloadAssetDate looks up
 * each new EPC) or by a picker whose result is fetched through ResultIPC. hashMap holds every EPC
 * already in the list, so no tag is listed twice, and background tasks reach it only through
 * synchronized blocks. Assign runs UploadCapturedImageToServer, which inserts each missing
 * user-to-asset row and, if no error was recorded, clears the screen.
 */
package ats.in.dolphinrfidhierarchy.andy.view.userassignment;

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
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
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
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.SelectAssetsForIssue;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.SelectUserFromList;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Overrides the reader callbacks actionOnTag, onSingleRead and the button-label hooks of its base
 * class, and also listens for clicks on its own buttons and on list rows.
 */
public class UserAssignmentActivity extends BaseListActivity	implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageButton btn_remove;
	TextView tvUserName,tvTagCount,lbl_select_assets,tvUserTagID,tvEmployeeID,lblEmployeeID;
	Button btnBrouseUser,btnReadUser,btnBrowseAssets,btnReadAssets,btn_Verify;
	Connection conn=null;	
	int readerID;
	private ImageView ivUser;
	CheckBox cbSingleRead;
	private ListView listView;
	int localTagCount;
	int index;
	/**
	 * Assets shown in the list and sent on Assign. MyCustomAdapter reads this field directly, so
	 * replacing the Vector, as GetUserTagDetailsFromServer does, changes what the list shows.
	 */
	public Vector<AssetDetailsForIssueReceive> arrDetail=new Vector<AssetDetailsForIssueReceive>();
	String userTagId,userId,userName,errorStr;
	private BluetoothAdapter mBluetoothAdapter = null;
	public static final int REQUEST_ENABLE_BT = 3;
	public static final int REQUEST_CONNECT = 4;
	int companyId,categorySettingCount;
	private MyCustomAdapter customAdapter;
	int totalCount=0;
	/**
	 * Used as a set of EPCs, each key mapped to itself. It mirrors the tags in arrDetail so that a
	 * tag read again is ignored. Every access is wrapped in synchronized (hashMap) because
	 * background tasks also write to it.
	 */
	HashMap<String,String> hashMap=new HashMap<String,String>();
	int savedReaderId;
	private JSONObject jsonObject;
	String userphoto;
	/**
	 * Request codes for the two pickers. onActivityResult tells their results apart by these
	 * values.
	 */
	private static final int SELECT_USER_FROM_LIST=10;
	private static final int SELECT_ASSETS_FROM_LIST=30;
    private String password="";
	/**
	 * Routes onSingleRead. It is true while a user tag is being read and false while an asset is
	 * being read in single-read mode.
	 */
	boolean isSingleUserRead=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_issue_activity);
		this.setTitle("User Asset Assignment");	
		mBeep = mp.load(this, R.raw.beep, 1);
		localTagCount=0;
		// The company id defaults to 1 here, while the lookups below read it with a default of -1.
		// Rows are filtered by this value.
		companyId=PreferenceConnector.readInteger(getBaseContext(), "COMPANY_ID", 1);
		readerID=PreferenceConnector.readInteger(getBaseContext(), "READER_ID", 0);
		initialiseUIFields();
		// Must run after initialiseUIFields, because listView is only set there.
		customAdapter =new MyCustomAdapter(getBaseContext());
		listView.setAdapter(customAdapter);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.issue_activity, menu);
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.ir_item_reader_selection) {
			String model = Build.MODEL;
			System.out.println("model::" + model);
			// Devices whose Build.MODEL contains either listed string get their own
			// reader-selection screen. All other devices get the general one.
			if (model.contains("AT 911") || model.contains("AT911N")) {
				startActivity(new Intent(getApplication(),ReaderSelectionActiityAT.class));
			}else{
				startActivity(new Intent(getApplication(),ReaderSelectionActiity.class));
			}
		}

		// The reader item is not consumed here, so the base class still sees every menu selection.
		return super.onMenuItemSelected(featureId, item);
	}
	/**
	 * Binds every view and sets the labels from LabelProperties. The Read buttons later compare
	 * their text with these same labels to tell idle from running, so the labels and those checks
	 * must stay in step.
	 */
	private void initialiseUIFields() {
		cbSingleRead=(CheckBox)findViewById(R.id.cbSingleRead);
		cbSingleRead.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		btn_remove=(ImageButton) findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(this);
		tvUserName=(TextView)findViewById(R.id.tv_user_name_ir_issue_fragment_ID);
		tvUserName.setOnClickListener(this);
		tvTagCount=(TextView)findViewById(R.id.tv_total_read_count_ir_issue_fragment_ID);
		lbl_select_assets=(TextView)findViewById(R.id.lbl_select_assets_ir_issue_fragment_ID);
		lbl_select_assets.setText(LabelProperties.getName("Selected_Assets1"));
		ivUser=(ImageView)findViewById(R.id.ivUser);
		tvUserTagID=(TextView)findViewById(R.id.tvUserTagID);
		tvEmployeeID=(TextView)findViewById(R.id.tvEmployeeID);
		lblEmployeeID=(TextView)findViewById(R.id.lblEmployeeID);
		lblEmployeeID.setText(LabelProperties.getName("EMP_ID1"));

		btnReadUser=(Button)findViewById(R.id.btn_read_user_tag_id_ir_issue_fragment_ID);
		btnReadUser.setOnClickListener(this);
		btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
		btnBrouseUser=(Button)findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID);
		btnBrouseUser.setOnClickListener(this);
		btnReadAssets=(Button)findViewById(R.id.btn_read_tag_ir_issue_fragment_ID);
		btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
		btnReadAssets.setOnClickListener(this);
		btn_Verify=(Button)findViewById(R.id.btn_Verify);
		btn_Verify.setOnClickListener(this);
		// The button keeps the btn_Verify id from the shared layout, but on this screen it
		// triggers the assignment.
		btn_Verify.setText("Assign");
		btnBrowseAssets=(Button)findViewById(R.id.btn_browse_asset_ir_issue_fragment_ID);
		btnBrowseAssets.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_remove:
			showAlertDialog();
			break;
		case R.id.tv_user_name_ir_issue_fragment_ID:
			if(jsonObject != null){
				Intent intent =new Intent(getBaseContext(),UesrInfoFromJson.class);
				intent.putExtra("data", jsonObject.toString());
				startActivity(intent);
			}
			break;
		case R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID:
			// Choosing another user empties the list and the EPC set first, so assets from the
			// previous user never carry over. The chosen user arrives later in onActivityResult.
			arrDetail.clear();
			synchronized (hashMap) { hashMap.clear(); }
			customAdapter.notifyDataSetChanged();
			brouseUser();
			break;
		case R.id.btn_read_user_tag_id_ir_issue_fragment_ID:
			// The button text acts as the state. The idle label starts a single user read. "Stop"
			// only clears isInventoryRunning and restores the label, and it does so only if a read
			// is still running.
			if (btnReadUser.getText().toString().equalsIgnoreCase(LabelProperties.getName("Read_User_Tag1"))) {
				arrDetail.clear();
				synchronized (hashMap) { hashMap.clear(); }
				customAdapter.notifyDataSetChanged();
				readUserTagId();
				btnReadUser.setText("Stop");
			}else if (btnReadUser.getText().toString().equalsIgnoreCase("Stop")) {
				if (isInventoryRunning) {
					isInventoryRunning = false;
					btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
				}
			}
			break;
		case R.id.btn_read_tag_ir_issue_fragment_ID:
			// Assets can only be read once a user name is on screen, that is, once a user lookup
			// has succeeded.
			if (tvUserName.getText()!=null && tvUserName.getText().toString().length()!=0) {
				if (btnReadAssets.getText().toString().equalsIgnoreCase(LabelProperties.getName("Read_Asset_Tags1")) ) {
					// With the single-read box checked, the next onSingleRead is treated as an
					// asset tag. Without it, startMultiRead is used and isSingleUserRead is left
					// unchanged.
					if(cbSingleRead.isChecked()){
						isSingleUserRead=false;
						startSingleRead();
					}else{
						startMultiRead();
					}
					btnReadAssets.setText("Stop");
				}else if (btnReadAssets.getText().toString().equalsIgnoreCase("Stop")) {
					if (isInventoryRunning) {
						isInventoryRunning = false;
						btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
					}
				}
			}else{
				Toast.makeText(this, "Please Read/Brows " + LabelProperties.getName("USER") + " Tag First", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_browse_asset_ir_issue_fragment_ID:
			if (tvUserName.getText()!=null && tvUserName.getText().toString().length()!=0) {
				browseAssets();
			}else{
				Toast.makeText(this, "Please Read/Brows " + LabelProperties.getName("USER") + " Tag First", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_Verify:
			// Assign is refused while a read is running, before a user is shown, and while the
			// list is empty. Those checks run in that order.
			if(isInventoryRunning==false){
				if (tvUserName.getText()!=null && tvUserName.getText().toString().length()!=0) {
					if (arrDetail.size()!=0) {
						issueAssetToUser();
					}else{
						Toast.makeText(this, "Please Select At Least One Asset", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "Please Select User First", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "Please Stop Reading "+LabelProperties.getName("ASSET") +"s", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Lookups start only when lite server details are stored. Otherwise the user gets a toast and
	 * the EPC stays in hashMap, so the same tag is not looked up again until the list is cleared.
	 */
	private void getReadTagDetailsFromServer(String tagId) {
		System.out.println("uploadDataMode==" + 0);
		if (UtilityMethods.isHavingLiteServerDetails(this)) {
			getDetailsOverWiFI(tagId);
		}else{
			Toast.makeText(getBaseContext(), "Please enter lite settings.", Toast.LENGTH_LONG).show();
		}
	}

	private void getDetailsOverWiFI(String tagId) {
		// Each call starts its own task, so several tag lookups can run at once.
		new ConnectWithSeverDownloadAssetDate().execute(tagId);
	}
	private void getDetailsOVerGPRS() {
		Toast.makeText(getBaseContext(), "Please wait work in progress.", Toast.LENGTH_LONG).show();
	}
	private void browseAssets() {
		Intent intent = new Intent(getBaseContext(),SelectAssetsForIssue.class);
		intent.putExtra("KEY", "SEARCH");
		startActivityForResult(intent,SELECT_ASSETS_FROM_LIST);
	}
	/**
	 * The return date is now plus ISSUE_RECEIVE_ASSET_RETURN_DAYS days, defaulting to 1. With 7
	 * days stored and a call at 14:00, returndate is 14:00 seven days later, in the format
	 * dd-MM-yyyy HH:mm:ss.
	 */
	private void issueAssetToUser() {
		if(arrDetail.size()>0){
			if(userId!=null){
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
				int issuedays = PreferenceConnector.readInteger(getBaseContext(), "ISSUE_RECEIVE_ASSET_RETURN_DAYS", 1);
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.add(Calendar.DATE, issuedays);		
				String returndate=simpleDateFormat.format(cal.getTime());
				// Without lite server details no upload starts and no message is shown.
				if (UtilityMethods.isHavingLiteServerDetails(this)) {
					new UploadCapturedImageToServer().execute(userId,simpleDateFormat.format(new Date()),returndate);
				}
			}else{
				Toast.makeText(getBaseContext(), "Please read "+LabelProperties.getName("USER")+" to issue.", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(getBaseContext(), "Please read at least one "+LabelProperties.getName("ASSET")+" to issue.", Toast.LENGTH_LONG).show();
		}
	}
	private void readUserTagId() {
		isSingleUserRead=true;
		startSingleRead();
	}
	private void brouseUser() {
		startActivityForResult(new Intent(this,SelectUserFromList.class), SELECT_USER_FROM_LIST);
	}
	/**
	 * Checks and inserts under one lock, so two threads offering the same EPC cannot both get
	 * true. For example, if "E1" arrives twice, the first call returns true and triggers a lookup,
	 * and the second returns false.
	 */
	private boolean putEpcIfAbsent(String epc) {
		synchronized (hashMap) {
			if (hashMap.containsKey(epc)) {
				return false;
			}
			hashMap.put(epc, epc);
			return true;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("inside onResume");
		// Registers this activity again as the Read Assets listener each time the screen returns
		// to the foreground.
		btnReadAssets.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
		super.onActivityResult(requestCode, resultCode, Data);
		switch (requestCode) {
		// A user chosen from the list is looked up again on the server by USERID. That lookup
		// fills jsonObject and the user's linked assets, which the picker extras alone do not
		// supply.
		case SELECT_USER_FROM_LIST:
			if (resultCode == RESULT_OK) {
				Bundle bundle=Data.getExtras();
				if (bundle!=null) {
					if (bundle.containsKey("USER_TAGID")) {
						userTagId=bundle.getString("USER_TAGID");
						userId=bundle.getString("USER_ID");
						userName=bundle.getString("USER_NAME");
						userphoto=bundle.getString("USER_PHOTO");
						actionOnReadUserTag("USERID = ?", userId);
					} 
				}
			}
			break;
		case SELECT_ASSETS_FROM_LIST:
			if (resultCode == RESULT_OK) {
				final Intent data=Data;
				// The picked list is read and deduplicated off the UI thread, because
				// downloadImage may run for every new asset.
				new AsyncTask<Void, Void, Void>() {
					ArrayList<AssetDetailsForIssueReceive> added = new ArrayList<AssetDetailsForIssueReceive>();

					@Override
					protected Void doInBackground(Void... params) {
						// The picker passes only an int key. The list itself is fetched from
						// ResultIPC, and -1 is used when the extra is missing. A null list adds
						// nothing, but onPostExecute still runs and refreshes the count.
						int SYNC_CODE = data.getIntExtra("bigdata:synccode", -1);
						ArrayList<AssetDetailsForIssueReceive> l = new ArrayList<AssetDetailsForIssueReceive>();
						ArrayList<AssetDetailsForIssueReceive> retTOCaller = ResultIPC.get().getLargeData(SYNC_CODE);
						if (retTOCaller == null)
							return null;
						for (AssetDetailsForIssueReceive data : retTOCaller) {
							// Only EPCs not yet in the set are kept. If the picker returns A, B
							// and C while B was already read, only A and C are added, and only
							// their images are downloaded.
							if(putEpcIfAbsent(data.getEpcCode())){
								added.add(data);
								if (UtilityMethods.isHavingImageServerDetails(UserAssignmentActivity.this)) {
									UtilityMethods.downloadImage(UserAssignmentActivity.this, data.getAssetImage(),"/Assets#/HH$$IMAGES/");
								}
							}
						}
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						// Views and the list the adapter reads are touched only here, on the UI
						// thread; doInBackground changes only hashMap.
						arrDetail.addAll(added);
						// totalCount is recomputed from the list rather than incremented, so it
						// matches arrDetail after every batch.
						totalCount=arrDetail.size();
						tvTagCount.setText(totalCount+"");
						customAdapter.notifyDataSetChanged();
					}
				}.execute();
			}
			break;
		}

	}
	/**
	 * This overload passes no bound value, so the where fragment given to it must contain no
	 * placeholder.
	 */
	private void actionOnReadUserTag(String whereClause) {
		new GetUserTagDetailsFromServer().execute(whereClause);
	}

	/**
	 * whereClause is appended after WHERE in the user query, and value is bound to its single
	 * placeholder.
	 */
	private void actionOnReadUserTag(String whereClause, String value) {
		new GetUserTagDetailsFromServer().execute(whereClause, value);
	}

	/**
	 * Looks the user up in the local database instead of the server. The user fields and the view
	 * change only when a row is found.
	 */
	private void getUserTagDetailsFromLocalDB(String userTagId) {
		int companyId=PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		DBHelper dbHelper=new DBHelper(getBaseContext());
		// single quotes are doubled so the tag id cannot break out of the SQL literal
		String query="SELECT USERID,USERNM,USERPHOTO FROM USERS WHERE USERTAGID='"+String.valueOf(userTagId).replace("'", "''")+"' AND COMPANYID="+companyId;
		// These column names are the keys of the returned map.
		String arrParaName[]={"USERID","USERNM","USERPHOTO"};
		HashMap<String, String> userDetails = dbHelper.getTableData(query, arrParaName);
		// On an empty result, the previous user stays as it was and nothing is shown.
		if (!userDetails.isEmpty()) {
			this.userTagId=userTagId;
			userId=userDetails.get("USERID");
			userName=userDetails.get("USERNM");
			userphoto=userDetails.get("USERPHOTO");
			setUserNameToView();
		}
	}

	/**
	 * The underlined blue name marks the name as clickable. Clicking it opens the full record, but
	 * only once jsonObject has been filled by a server lookup.
	 */
	private void setUserNameToView() {
		if (userName != null) {
			SpannableString content = new SpannableString(userName);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvUserName.setText(content);
			tvUserName.setTextColor(Color.BLUE);
			tvUserTagID.setText("");
			tvEmployeeID.setText(" : " + userId);
			totalCount = arrDetail.size();
			tvTagCount.setText(totalCount + "");
			File SDCardRoot = Environment.getExternalStorageDirectory();
			// The user photo is looked for under DolphinATSLite/HHU$$IMAGES on external storage.
			// If userphoto is null or the file is missing, the current image is kept.
			File saveFile = userphoto == null ? null : new File(SDCardRoot.getAbsolutePath() + "/DolphinATSLite/" + "HHU$$IMAGES/", userphoto);
			if(saveFile != null && saveFile.exists()){
				ivUser.setImageDrawable(Drawable.createFromPath(saveFile.toString()));
			}
		}else {
			// A null userName means the lookup found no matching user row.
			Toast.makeText(this, "This Is Not Valid "+LabelProperties.getName("USER")+" Tag", Toast.LENGTH_SHORT).show();
		}
	}
	private void showAlertDialog(String title,String message) {
		AlertDialog.Builder alertbuilder=new AlertDialog.Builder(this);
		alertbuilder.setTitle(title);
		alertbuilder.setMessage(message);
		alertbuilder.setPositiveButton("OK", null);
		alertbuilder.show();
	}
	/**
	 * Asks for confirmation before removing every checked row. Answering NO changes nothing.
	 */
	private void showAlertDialog() {
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setTitle("Warning!!!");
		builder.setMessage("Are you sure, you want to delete these "+LabelProperties.getName("ASSET")+"s from list.");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The iterator's remove is used, so rows can be dropped while the list is being
				// walked.
				for (Iterator<AssetDetailsForIssueReceive> iterator = arrDetail.iterator(); iterator.hasNext();) {
					AssetDetailsForIssueReceive type = iterator.next();
					if(type.isChecked())  {
						iterator.remove();
						// Removing the EPC as well lets the same tag be read and added again
						// later.
						synchronized (hashMap) { hashMap.remove(type.getEpcCode()); }
						// Counts down once per removed row. With 5 rows and 2 checked, the counter
						// shows 3.
						--totalCount;
					}
				}
				customAdapter.notifyDataSetChanged();
				tvTagCount.setText(totalCount+"");
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	@Override
	public void actionOnTag(String tagID) {
		System.out.println("new red tagid=="	+ tagID);
		mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
		if (putEpcIfAbsent(tagID)) {
			getReadTagDetailsFromServer(tagID);	
		}
		customAdapter.notifyDataSetChanged();
		// When the base reports that reading has stopped, both Read buttons go back to their idle
		// labels, so the next press starts a new read.
		if (!isInventoryRunning) {
			btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
			btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
		}
	}
	@Override
	public void changeButtonLableToStart() {
		btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
	}
	@Override
	public void changeButtonLableToStop() {
		btnReadAssets.setText(LabelProperties.getName("Stop_Reading1"));
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(getBaseContext(),AssetDetailsInSearch.class);
		intent.putExtra("assetID", arrDetail.get(position).getAssetId());
		startActivity(intent);
	}
	/**
	 * Looks up one asset by tag id and category and adds it to the list on the UI thread. At most
	 * the first matching row is used.
	 */
	class ConnectWithSeverDownloadAssetDate extends	AsyncTask<String, String, String> {

		String data, tagids;
		AssetDetailsForIssueReceive found;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Writes the activity's errorStr field, which onPostExecute then checks.
			errorStr = null;
			data = new String();
			Log.i("Android", " MySQL Connect Example.");
			Connection connection=null;
			try {
				connection=UtilityMethods.establishConnection(getBaseContext());
				// The tag id is bound as a parameter and trimmed. The company id is joined into
				// the text.
				String selectQuery="SELECT DISTINCT A.SERIALNO,A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM,A.CATEGORYID FROM ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID WHERE A.TAGID=? AND A.COMPANYID="+companyId;
				System.out.println("selectQuery::"+selectQuery);
				PreparedStatement stmt=connection.prepareStatement(selectQuery);
				stmt.setString(1, params[0].trim());
				ResultSet rs = stmt.executeQuery();
				Log.v(	"Col count" + rs.getMetaData().getColumnCount(),"row count::" + rs.getRow()+ "result set count"+ rs.getFetchSize());

				// An unknown tag leaves found null, so onPostExecute adds nothing and only
				// refreshes the count.
				if (rs.next()) {
					AssetDetailsForIssueReceive details=new AssetDetailsForIssueReceive();
					details.setIsTagReadOrBrowsed(0);
					details.setEpcCode(params[0].trim());
					details.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
					details.setAssetId(rs.getString("ASSETID"));
					details.setAssetName(rs.getString("ASSETNM"));
					details.setAssetImage(rs.getString("PHOTO"));
					details.setCategoryName(rs.getString("CATEGORYNM"));
					details.setCategoryId(rs.getString("CATEGORYID"));
					details.setSerialNO(rs.getString("SERIALNO"));
					found = details;
					if (UtilityMethods.isHavingImageServerDetails(UserAssignmentActivity.this)) {
						UtilityMethods.downloadImage(UserAssignmentActivity.this, rs.getString("PHOTO"),"/Assets#/HH$$IMAGES/");
					}
				}
				// The connection is closed here on success. On any exception the catch block rolls
				// back and closes it.
				connection.close();
			} catch (Exception e) {
				e.printStackTrace();
				errorStr=e.getMessage();
				// Rollback and close each have their own try, so a failure in one still lets the
				// other run.
				try {
					if (connection!=null) {
						connection.rollback();
					}
				} catch (SQLException e1) {
					errorStr=e.getMessage();
					e1.printStackTrace();
				}
				try {
					if (connection != null) {
						connection.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
				Log.w("Error connection", "" + e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// On error only a toast is shown and the list is left as it was, but the adapter is
			// still notified.
			if(errorStr==null){
				// The asset found in doInBackground joins the list here, on the UI thread.
				if (found != null) {
					arrDetail.add(found);
				}
				totalCount=arrDetail.size();
				tvTagCount.setText(totalCount+"");
			}else {
				Toast.makeText(getBaseContext(), "exception occer:-"+errorStr, Toast.LENGTH_LONG).show();
			}
			customAdapter.notifyDataSetChanged();
		}

	}
	/**
	 * Draws arrDetail rows, each with an id, a name, a serial number, a checkbox and an icon. The
	 * checkbox state lives in each asset object, not in the view.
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

		/**
		 * Unused by this screen. Rows are reached by position in arrDetail.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The layout is inflated only for new views. Recycled views reuse the ViewHolder
			// stored in their tag.
			if (convertView == null) {
				System.out.println("convertView is null");
				convertView = mInflater.inflate(R.layout.get_asset_for_issue, null);
				holder = new ViewHolder();
				holder.assetID = (TextView) convertView.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.psn=(TextView)convertView.findViewById(R.id.tv_psn);
				holder.cb=(CheckBox)convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
				convertView.setTag(R.id.checkBox1, holder.cb);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AssetDetailsForIssueReceive tempObj = arrDetail.get(position);
			holder.assetID.setText(tempObj.getAssetId() + " - ");
			holder.assetName.setText(tempObj.getAssetName());
			holder.psn.setText(tempObj.getSerialNO());
			// The listener is set again on every bind because views are recycled. It must capture
			// the asset now at this position, not the one the view showed before.
			holder.cb.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v  ;
					if(cb.isChecked()){
						tempObj.setChecked(true);
					}else{
						tempObj.setChecked(false);
					}
					notifyDataSetChanged();
				}
			}); 
			holder.cb.setTag(position);
			// Restores the box from the model after the listener is set. A recycled view therefore
			// never shows another row's checked state.
			holder.cb.setChecked(arrDetail.get(position).isChecked());
			// The icon is touched only when an image name exists. An empty name or a missing file
			// under DolphinATSLite/HH$$IMAGES shows no_photo.
			if (tempObj.getAssetImage() != null) {
				System.out.println("tempObj.getIcon()::"+tempObj.getAssetImage());
				File SDCardRoot = Environment.getExternalStorageDirectory();
				File saveFile = new File(SDCardRoot.getAbsolutePath() + "/DolphinATSLite/" + "HH$$IMAGES/", tempObj.getAssetImage());
				try {
					if(tempObj.getAssetImage().length()>0 && saveFile.exists()){
						System.out.println("file exists::"+saveFile.toString());
						Util u=new Util();
						holder.icon.setImageBitmap(u.new_decode(saveFile.toString()));
					}else{
						System.out.println("file does not exists::"+saveFile.toString());
						holder.icon.setImageResource(R.drawable.no_photo);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

			return convertView;
		}
	}
	@Override
	public void actionOnTag(String thumhIP, float rssi) {
		actionOnTag(thumhIP);
	}
	@Override
	public void actionOnTag(String epc, String tid, String user,String reserved) {
		actionOnTag(epc);
	}
	@Override
	public void onSingleRead(String tagID) {
		if (isSingleUserRead) {
			mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
			userTagId = tagID;
			userId = null;
			userName = null;
			userphoto = null;
			jsonObject = null;
			System.out.println("received tagid::" + userTagId);
			actionOnReadUserTag("USERTAGID = ?", userTagId);
		} else {
			// In asset mode a single read follows the same route as an inventory read.
			actionOnTag(tagID);
		}
		if (!isInventoryRunning) {
			btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
			btnReadAssets.setText(LabelProperties.getName("Read_Asset_Tags1"));
		}
	}
	@Override
	public void onSingleRead(String tagID, float rssi) {
		onSingleRead(tagID);
	}
	@Override
	public void onSingleRead(String epc, String tid, String user,String reserved) {
		onSingleRead(epc);
	}
	/**
	 * Caches the row's child views so that getView does not search the layout again on each bind.
	 */
	static class ViewHolder {
		TextView assetID, assetName,psn;
		ImageView icon;
		CheckBox cb;
	}
	/**
	 * Records every listed asset as linked to the user on the server. A progress dialog is shown
	 * during the upload, which needs Wi-Fi to be both available and connected.
	 */
	class UploadCapturedImageToServer extends AsyncTask<String, String, String> {
		private final ProgressDialog dialog = new ProgressDialog(UserAssignmentActivity.this);
		String errorString = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Uploading data. Please wait...");
			// The dialog can be dismissed, but that does not stop the upload.
			this.dialog.setCancelable(true);
			this.dialog.setIndeterminate(true);
			this.dialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			// The user id must parse as an int, because both the lookup and the insert convert it
			// with Integer.parseInt.
			String userid=params[0];
			String issuedtae=params[1];
			String returndate=params[2];

			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Wi-Fi that is missing and Wi-Fi that is present but disconnected both report the
			// same message.
			if (info.isAvailable()) {
				if (info.isConnected()) {
					Connection connection=null;
					try {
						if (UtilityMethods.isHavingLiteServerDetails(UserAssignmentActivity.this)) {
							connection=UtilityMethods.establishConnection(UserAssignmentActivity.this);
							if (connection!=null) {
								System.out.println("conn::"+connection);
								Statement stmt = connection.createStatement();
								ResultSet rs;
								int readerId=PreferenceConnector.readInteger(UserAssignmentActivity.this, "READER_ID", 1);
								for (int j = 0; j <arrDetail.size(); j++) {
									AssetDetailsForIssueReceive details=arrDetail.get(j);
									System.out.println("arrDetail.get("+j+")::"+details.toString());
									new UtilityMethods(UserAssignmentActivity.this).getIdOfUser();
									try {
										// An existing row is checked for first, so assets already
										// linked, such as those loaded with the user, are not
										// inserted twice.
										String queryString="SELECT ASSETID FROM USERS_TO_ASSET_RELATIONS WHERE USERID = ?"
												+ " AND ASSETID = ?";
										PreparedStatement selectStmt=connection.prepareStatement(queryString);
										selectStmt.setInt(1, Integer.parseInt(userid));
										selectStmt.setString(2, details.getAssetId());
										rs=selectStmt.executeQuery();
										boolean exists=rs.next();
										selectStmt.close();
										// For example, with three assets of which one is already
										// linked, two rows are inserted.
										if ((!(exists))) {
											queryString="INSERT INTO USERS_TO_ASSET_RELATIONS (USERID,ASSETID)" +
													" VALUES("
													+Integer.parseInt(userid)
													+","+Integer.parseInt(details.getAssetId())+")";
											System.out.println("inser query=="+queryString);
											int result=stmt.executeUpdate(queryString);
											System.out.println("insert ASSETS_TO_USER_ISSUE result::"+result);
										}
									} 
									catch (SQLException e) {
										errorString=e.getMessage();
										e.printStackTrace();
									}
								}
								stmt.close();
								connection.close();
							}else{
								System.out.println("conn is null");
								errorString="Unable to connect to server.";
							}
						}
					} catch (InstantiationException e) {
						errorString=e.getMessage();
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						errorString=e.getMessage();
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						errorString=e.getMessage();
						e.printStackTrace();
					} catch (SQLException e) {
						errorString=e.getMessage();
						e.printStackTrace();
					} catch (DeviceNotRegisteredException e) {
						errorString=e.getMessage();
						e.printStackTrace();
					} finally {
						try {
							if (connection != null) {
								connection.close();
							}
						} catch (SQLException e3) {
							e3.printStackTrace();
						}
					}
				}else{
					errorString="WI-FI Network not Found";
				}
			}else{
				errorString="WI-FI Network not Found";
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// On error, the list and the user stay on screen, so Assign can be pressed again.
			// Already linked assets are skipped by the existence check.
			if (errorString != null) {
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_SHORT).show();
			}else{
				// The count is built before the list is cleared. After this, the user, the photo,
				// the list and the EPC set are all reset.
				showAlertDialog("Assets Assigned Successfully", arrDetail.size()+" "+LabelProperties.getName("ASSET") +"(s) assigned to " + userName + " Successfully ");
				arrDetail.clear();
				synchronized (hashMap) { hashMap.clear(); }
				tvTagCount.setText("");
				customAdapter.notifyDataSetChanged();
				ivUser.setImageDrawable(getResources().getDrawable(R.drawable.no_photo));
				tvUserTagID.setText("");
				tvEmployeeID.setText("");
				tvUserName.setText("");
			}
		}
	}
	/**
	 * Loads one user, selected by a where fragment and a bound value, and then that user's linked
	 * assets. The assets become the starting contents of arrDetail.
	 */
	public class GetUserTagDetailsFromServer extends AsyncTask<String, String, String> {
		private final ProgressDialog dialog = new ProgressDialog(UserAssignmentActivity.this);
		/**
		 * This field shadows the activity's errorStr, so this task's outcome is separate from the
		 * asset lookups.
		 */
		String errorStr;
		String whereValue;
		boolean status = false;
		Vector<AssetDetailsForIssueReceive> loaded = new Vector<AssetDetailsForIssueReceive>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			this.dialog.show();
			// arrDetail is replaced, not cleared, before the lookup. Rows found in doInBackground
			// are kept in loaded until onPostExecute adds them to it on the UI thread and
			// notifies the adapter.
			arrDetail = new Vector<AssetDetailsForIssueReceive>();
		}

		@Override
		protected String doInBackground(String... params) {
			errorStr = null;
			status = false;
			// A call with one argument leaves whereValue null and binds nothing.
			whereValue = params.length > 1 ? params[1] : null;
			Log.i("Android", " MySQL Connect Example.");
			getIssuedAssetListOverWiFi(params[0]);
			return null;
		}

		private void getDataOverGPRS() {
			errorStr ="work in progress drive slowly";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// Loaded rows are added even when an error occurred partway through, so assets fetched
			// before a failure still appear.
			arrDetail.addAll(loaded);
			customAdapter.notifyDataSetChanged();
			// Without an error, setUserNameToView runs, and it also shows the invalid-user toast
			// when no user row was found.
			if (errorStr!=null) {
				Toast.makeText(UserAssignmentActivity.this, errorStr, Toast.LENGTH_SHORT).show();
			}else{
				setUserNameToView();
			}
		}
		/**
		 * Returns true only when both queries ran. A missing network, missing lite details or a
		 * null connection return false without setting an error.
		 */
		private boolean getIssuedAssetListOverWiFi(String useTagid) {
			int companyId=PreferenceConnector.readInteger(UserAssignmentActivity.this, "COMPANY_ID", -1);
			ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			Connection connection=null;
			try {
				if (info.isAvailable()) {
					if (info.isConnected()) {
						if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
							connection=UtilityMethods.establishConnection(UserAssignmentActivity.this);
							System.out.println("conn::"+connection);
							if (connection != null) {
								long startTime=new Date().getTime();
								// The category join limits results to users whose category has
								// CATEGORY = 2 in the current company. The where fragment passed
								// in completes the query after WHERE.
								String selectQuery1 = "SELECT USERTAGID,USERID,USERNM,EMPID,CO.COMPANYNM,DI.DIVISIONNM,SE.SECTORNM,LO.LOCATIONNM,DE.DEPARTMENTNM,CA.CATEGORYNM,USERTYPE,ASSETID,USERTAGID,USERPHOTO,DOB,GENDER,PHONENO,MOBILENO,EMAILID,U.ADDR,ACTDATE,DEACTDATE,"
										+"DESCRIPTION,U.CRDATE,U.MODATE FROM USERS AS U INNER JOIN COMPANY AS CO ON CO.COMPANYID = U.COMPANYID"
										+" INNER JOIN DIVISION AS DI ON DI.DIVISIONID = U.DIVISIONID"
										+" INNER JOIN SECTOR AS SE ON SE.SECTORID = U.SECTORID"
										+" INNER JOIN LOCATION AS LO ON LO.LOCATIONID = U.LOCATIONID"
										+" INNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = U.DEPARTMENTID"
										+" INNER JOIN CATEGORY AS CA ON CA.CATEGORYID = U.CATEGORYID "
										+ " and CA.CATEGORY =2 "
										+ " and CA.COMPANYID= "+PreferenceConnector.readInteger(UserAssignmentActivity.this, "COMPANY_ID", -1)
										+ " INNER JOIN TAG AS TG ON TG.TAGID = U.USERTAGID "
										+ " WHERE  "
										+ useTagid;
								PreparedStatement userStmt = connection.prepareStatement(selectQuery1);
								// Exactly one placeholder is bound, so callers that pass a value
								// must pass a fragment with one "?".
								if (whereValue != null) {
									userStmt.setString(1, whereValue);
								}
								ResultSet resultSet = userStmt.executeQuery();
								Log.v(	"Col count" + resultSet.getMetaData().getColumnCount(),"row count::" + resultSet.getRow()+ "result set count"+ resultSet.getFetchSize());
								// Only the first matching user is used. The user fields and
								// jsonObject are set from the background thread and read later in
								// onPostExecute.
								if (resultSet.next()) {
									userId=resultSet.getString("USERID");
									userName=resultSet.getString("USERNM");
									userTagId=resultSet.getString("USERTAGID");
									userphoto=resultSet.getString("USERPHOTO");
									if (UtilityMethods.isHavingImageServerDetails(UserAssignmentActivity.this)) {
										UtilityMethods.downloadImage(UserAssignmentActivity.this, resultSet.getString("USERPHOTO"),"/Users#/HHU$$IMAGES/");
									}
									// The *ID keys hold the names from the joined tables, not
									// numeric ids. For example, COMPANYID holds COMPANYNM.
									jsonObject = new JSONObject();
									jsonObject.put("USERPHOTO", resultSet.getString("USERPHOTO"));
									jsonObject.put("USERID", resultSet.getString("USERID"));
									jsonObject.put("USERNM", resultSet.getString("USERNM"));
									jsonObject.put("EMPID", resultSet.getString("EMPID"));
									jsonObject.put("COMPANYID", resultSet.getString("COMPANYNM"));
									jsonObject.put("DIVISIONID", resultSet.getString("DIVISIONNM"));
									jsonObject.put("SECTORID", resultSet.getString("SECTORNM"));
									jsonObject.put("LOCATIONID", resultSet.getString("LOCATIONNM"));
									jsonObject.put("DEPARTMENTID", resultSet.getString("DEPARTMENTNM"));
									jsonObject.put("CATEGORYID", resultSet.getString("CATEGORYNM"));
									jsonObject.put("USERTYPE", resultSet.getString("USERTYPE"));
									jsonObject.put("USERTAGID", resultSet.getString("USERTAGID"));
									jsonObject.put("GENDER", resultSet.getString("GENDER"));
									jsonObject.put("PHONENO", resultSet.getString("PHONENO"));
									jsonObject.put("MOBILENO", resultSet.getString("MOBILENO"));
									jsonObject.put("EMAILID", resultSet.getString("EMAILID"));
									jsonObject.put("ADDR", resultSet.getString("ADDR"));
									jsonObject.put("DESCRIPTION", resultSet.getString("DESCRIPTION"));
									jsonObject.put("DOB", resultSet.getString("DOB"));
									jsonObject.put("ACTDATE", resultSet.getString("ACTDATE"));
									jsonObject.put("DEACTDATE", resultSet.getString("DEACTDATE"));
								}	

								// Runs with the userId set above. If no user row matched, userId
								// holds whatever value it had before the lookup. Only assets whose
								// category has CATEGORY = 0 in the current company are listed.
								String query="SELECT DISTINCT AI.ASSETID,A.ASSETNM,A.TAGID,A.PHOTO,C.CATEGORYNM,A.CATEGORYID,A.serialno " +
										" FROM USERS_TO_ASSET_RELATIONS AI " +
										"INNER JOIN ASSET A ON A.ASSETID=AI.ASSETID" +
										" INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID " +
										"AND C.CATEGORY = 0 " +
										"WHERE AI.USERID=?"
										+ " AND A.COMPANYID="+companyId;
								ResultSet rs;
								System.out.println("query::"+query);
								PreparedStatement assetStmt = connection.prepareStatement(query);
								assetStmt.setString(1, userId);
								rs = assetStmt.executeQuery();
								rs.getMetaData().getColumnCount();
								while (rs.next()) {
									AssetDetailsForIssueReceive details=new AssetDetailsForIssueReceive();
									details.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
									details.setAssetId(rs.getString("ASSETID"));
									details.setSerialNO(rs.getString("serialno"));
									details.setAssetName(rs.getString("ASSETNM"));
									details.setAssetImage(rs.getString("PHOTO"));
									details.setCategoryName(rs.getString("CATEGORYNM"));
									details.setCategoryId(rs.getString("CATEGORYID"));
									details.setEpcCode(rs.getString("TAGID"));
									loaded.add(details);
									// Each loaded EPC enters the set, so reading one of these tags
									// later does not add it a second time.
									putEpcIfAbsent(details.getEpcCode());
									if (UtilityMethods.isHavingImageServerDetails(UserAssignmentActivity.this)) {
										UtilityMethods.downloadImage(UserAssignmentActivity.this, rs.getString("PHOTO"),"/Assets#/HH$$IMAGES/");
									}
								}
								rs.close();
								long endtime=new Date().getTime();
								System.out.println("Time taken=="+(endtime-startTime));
								connection.close();
								// The connection is closed before returning on the success path.
								// The catch block closes it on failure.
								return true;
							}
							System.out.println("connection is null");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorStr=e.getMessage();
				try {
					if (connection != null) {
						connection.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
			}
			// Reached on failure, and also when Wi-Fi, lite details or the connection are missing.
			return false;
		}
	}
}
