/*
 * Drives a three-stage RFID issue screen: read a user tag, read asset tags, then verify and issue
 * the listed assets to that user against a remote SQL database. A stage counter (0 user, 1 assets,
 * 2 verify or issue) decides what a tag read from the reader callback or the trigger key does.
 * incrementCount cycles the counter 2, 0, 1, 2 and highlights the matching button. Each server
 * lookup runs in an AsyncTask that fills the shared asset list and the tag set used to skip repeat
 * reads, then calls performKeyDown to continue. Verification runs rule checks and a wrong-asset
 * screen before the button switches to issue, and a successful upload clears everything and
 * returns to stage 0.
 */
package ats.in.dolphinrfidhierarchy.andy.view.issuereceive.quick;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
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
import android.widget.EditText;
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
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.IRsettingsTask;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.IssueReceiveSettings;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The reader callbacks it overrides (actiononOnUHF, actionOnBarcode), plus
 * readButtonActionForUHF911 and isUHFRunning, are not declared here and come from the supertype.
 * Button clicks and list-row taps are handled by this class itself.
 */
public class QuickIssueActivity extends ATReaderActivityQIR implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final int REQUEST_CONNECT = 4;
	public static final int REQUEST_ENABLE_BT = 3;
	/**
	 * Request codes matched in onActivityResult; they must stay distinct so each result reaches
	 * its own branch.
	 */
	private static final int SELECT_ASSETS_FROM_LIST = 30;
	private static final int SELECT_USER_FROM_LIST = 10;
	public static final int WRONG_ASSETS_REQ = 111;
	TextView tvUserTagID, tvEmployeeID, tvTagCount, lblEmployeeID, lbl_select_assets;
	Button btn_Verify;
	Button btnReadUser, btnReadAssets, btnBrouseUser, btnBrowseAssets;

	private ImageButton btn_remove;

	int companyId;
	int readerID;
	int savedReaderId;
	private BluetoothAdapter mBluetoothAdapter = null;

	/*
	 * Connection information
	 */
	Connection conn = null;
	/**
	 * Assets shown in the list and later issued. The adapter reads this field on every call, so
	 * both replacing it (as GetUserTagDetailsFromServer does) and mutating it show up after
	 * notifyDataSetChanged. Some background tasks add to it directly from their worker thread.
	 */
	public ArrayList<AssetDetailsForIssueReceive> arrDetail = new ArrayList<AssetDetailsForIssueReceive>();
	/**
	 * Local Variables to download user tag details.
	 */
	private ImageView ivUser;
	TextView tvUserName;
	/**
	 * Recipient ID kept as text; ValidateSetting and the upload parse it as a number, so it must
	 * hold digits before stage 2 can pass.
	 */
	String userId;
	String userTagId;
	String userName;
	String userphoto;
	int localTagCount;
	/**
	 * Error from the asset lookup task; null means the last lookup raised no exception.
	 * GetUserTagDetailsFromServer declares its own field of the same name, which shadows this one
	 * inside that task.
	 */
	String errorStr;
	private MyCustomAdapter customAdapter;// custom adapter to populate the
											// listview
	private ListView listView;
	/**
	 * User details from the last successful user lookup. Tapping the user name opens them only
	 * while this is non-null, and it is cleared on each new user read and after an issue.
	 */
	private JSONObject jsonObject;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_issue_activity);
		setTitle(LabelProperties.getName("Issue1"));

		// The company ID defaults to 1 here and is used by the asset lookup; other queries read it
		// again with a default of -1.
		localTagCount = 0;
		companyId = PreferenceConnector.readInteger(
				getBaseContext(), "COMPANY_ID", 1);
		readerID = PreferenceConnector.readInteger(
				getBaseContext(), "READER_ID", 0);
		
		initialiseUIFields();
		// The adapter must exist before any task runs, because every lookup and browse task ends
		// by calling notifyDataSetChanged on it.
		customAdapter = new MyCustomAdapter(getBaseContext());
		listView.setAdapter(customAdapter);
		listView.setOnItemClickListener(this);
		new IRsettingsTask(this).execute(1);
		// count starts at 2, so this first call wraps it to 0 and the screen opens in the
		// user-reading stage with that button highlighted.
		incrementCount();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.issue_activity, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.ir_item_reader_selection) {

			String model = Build.MODEL;
			System.out.println("model::" + model);
			// Devices whose model string contains either marker get the alternative
			// reader-selection screen, and all others get the default one. The menu event still
			// reaches the superclass afterwards.
			if (model.contains("AT 911") || model.contains("AT911N")) {
				startActivity(new Intent(getApplication(),
						ReaderSelectionActiityAT.class));
			} else {
				startActivity(new Intent(getApplication(),
						ReaderSelectionActiity.class));
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private void initialiseUIFields() {

		listView = (ListView) findViewById(R.id.list);
		btn_remove = (ImageButton) findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(this);

		tvUserName = (TextView) findViewById(R.id.tv_user_name_ir_issue_fragment_ID);
		tvUserName.setOnClickListener(this);
		tvTagCount = (TextView) findViewById(R.id.tv_total_read_count_ir_issue_fragment_ID);
		
		lbl_select_assets = (TextView) findViewById(R.id.lbl_select_assets_ir_issue_fragment_ID);
		lbl_select_assets.setText(LabelProperties
				.getName("Selected_Assets1"));

		ivUser = (ImageView) findViewById(R.id.ivUser);

		tvUserTagID = (TextView) findViewById(R.id.tvUserTagID);
		tvEmployeeID = (TextView) findViewById(R.id.tvEmployeeID);
		lblEmployeeID = (TextView) findViewById(R.id.lblEmployeeID);
		lblEmployeeID
				.setText(LabelProperties.getName("EMP_ID1"));

		btnReadUser = (Button) findViewById(R.id.btn_read_user_tag_id_ir_issue_fragment_ID);
		btnReadUser.setOnClickListener(this);
		btnReadUser.setText(LabelProperties
				.getName("Read_User_Tag1"));

		btnBrouseUser = (Button) findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID);
		btnBrouseUser.setOnClickListener(this);

		btnReadAssets = (Button) findViewById(R.id.btn_read_tag_ir_issue_fragment_ID);
		btnReadAssets.setText(LabelProperties
				.getName("Read_Asset_Tags1"));
		btnReadAssets.setOnClickListener(this);

		btn_Verify = (Button) findViewById(R.id.btn_Verify);
		btn_Verify.setOnClickListener(this);
		btn_Verify.setText(LabelProperties
				.getName("Verify1"));

		btnBrowseAssets = (Button) findViewById(R.id.btn_browse_asset_ir_issue_fragment_ID);
		btnBrowseAssets.setOnClickListener(this);
	}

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
		// The Verify button forces stage 2 whatever the current stage, so pressing it runs the
		// same verify-or-issue branch that the trigger key reaches in that stage.
		case R.id.btn_Verify:
			count = 2;
			performKeyDown();
			break;
		case R.id.tv_user_name_ir_issue_fragment_ID:

			// The user name is only a link once a server lookup has filled jsonObject; before that
			// the tap does nothing.
			if (jsonObject != null) {

				Intent i = new Intent(getBaseContext(), UesrInfoFromJson.class);
				i.putExtra("data", jsonObject.toString());
				startActivity(i);
			}

			break;
		}
	}

	/**
	 * Starts the asset lookup for one tag only when server details are stored. Otherwise it just
	 * toasts and does not restart reading. The tag stays in hashMap from actiononOnUHF, so later
	 * reads of it are treated as repeats until the row set is cleared.
	 */
	private void getReadTagDetailsFromServer(String case1) {

		if (UtilityMethods.isHavingLiteServerDetails(this)) {
			getDetailsOverWiFI(case1);
		} else {
			Toast.makeText(getBaseContext(),
					"Please enter lite settings.",
					Toast.LENGTH_LONG).show();
		}
	}

	private void getDetailsOverWiFI(String case1) {
		new ConnectWithSeverDownloadAssetDate().execute(case1);
	}

	private void getDetailsOVerGPRS() {

		Toast.makeText(getBaseContext(), "Please wait work in progress.",
				Toast.LENGTH_LONG).show();
	}

	private void browseAssets() {
		// action on Read Asset tag ID button Click.
		// intent to start SelectAssetsForIssue.class activity
		Intent startMain = new Intent(getBaseContext(),
						SelectAssetsForIssue.class);

		// Passes ISSUE under KEY to the picker; its result comes back under
		// SELECT_ASSETS_FROM_LIST.
		startMain.putExtra("KEY", "ISSUE");
		startActivityForResult(startMain, SELECT_ASSETS_FROM_LIST);
	}

	/**
	 * Final step of stage 2 once the button reads Issue. It checks that the list is non-empty,
	 * that the per-user asset limit holds and that a user has been read, then starts the upload
	 * with issue and return timestamps. When no server details are stored, nothing happens after
	 * the checks.
	 */
	private void issueAssetToUser() {
		if (arrDetail.size() > 0) {
			IssueReceiveSettings.IssueReceiveSetting setting = IssueReceiveSettings.IssueReceiveSetting.getInstance();
			int numberOfAssetPerUser = setting.getAssetsToUser();
			System.out.println("numberOfAssetPerUser==" + numberOfAssetPerUser);
			System.out.println("arrDetail.size()==" + arrDetail.size());
			// Same limit as the first ValidateSetting check: with a limit of 5, six listed assets
			// are refused and five are allowed.
			if (numberOfAssetPerUser < arrDetail.size()) {
				Toast.makeText(
						getBaseContext(),
						"Limit exceed for number of "
								+ LabelProperties.getName("ASSET")
								+ " per "
								+ LabelProperties.getName("USER"),
						Toast.LENGTH_LONG).show();
			} else {
				if (userId != null) {

					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
					int days = PreferenceConnector.readInteger(
							getBaseContext(),
							"ISSUE_RECEIVE_ASSET_RETURN_DAYS",
							1);
					// The return date is now plus the configured days, at the same time of day.
					// With days = 3, an issue made at 14:20 is due back three calendar days later
					// at 14:20. The default of 1 applies when the preference was never saved.
					Calendar c = Calendar.getInstance();
					c.setTime(new Date()); // Now use today's date.
					c.add(Calendar.DATE, days); // Adding the return days
					String curDateTime = sdf.format(c.getTime());

					if (UtilityMethods.isHavingLiteServerDetails(this)) {
						// Arguments are positional: recipient ID, issue timestamp and return
						// timestamp, both timestamps in dd-MM-yyyy HH:mm:ss, matching how
						// doInBackground reads uri[0], uri[1] and uri[2].
						new UploadCapturedImageToServer().execute(userId,
								sdf.format(new Date()), curDateTime);
					}

				} else {
					Toast.makeText(
							getBaseContext(),
							"Please read "
									+ LabelProperties
											.getName("USER") + " to issue.",
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(
					getBaseContext(),
					"Please read at least one "
							+ LabelProperties
									.getName("ASSET") + " to issue.",
					Toast.LENGTH_LONG).show();
		}

	}

	private void brouseUser() {

		// The chosen user comes back in onActivityResult under SELECT_USER_FROM_LIST with tag, ID,
		// name and photo extras.
		Intent i = new Intent(this, SelectUserFromList.class);
		startActivityForResult(i, SELECT_USER_FROM_LIST);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("inside onResume");

		btnReadAssets.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SELECT_USER_FROM_LIST:
			if (resultCode == RESULT_OK) {

				Bundle extras = data.getExtras();
				if (extras != null && extras.containsKey("USER_TAGID")) {
					// The picker's values are applied first, then the user is fetched again from
					// the server by ID. That fetch replaces the asset list with the user's
					// already-issued assets and may advance the stage.
					userTagId = extras.getString("USER_TAGID");
					userId = extras.getString("USER_ID");
					userName = extras.getString("USER_NAME");
					userphoto = extras.getString("USER_PHOTO");
					actionOnReadUserTag("USERID = " + userId);
				}
			}
			break;

		case SELECT_ASSETS_FROM_LIST:
			if (resultCode == RESULT_OK) {
				new AsyncTask<Void, Void, Void>() {
					ArrayList<AssetDetailsForIssueReceive> added = new ArrayList<AssetDetailsForIssueReceive>();

					@Override
					protected Void doInBackground(Void... unused) {

						// The picked list is not carried in the Intent; only a sync code is, and
						// ResultIPC returns the list stored under it. If nothing is stored for the
						// code, picked is null and nothing is added.
						int k = data.getIntExtra("bigdata:synccode", -1);
						ArrayList<AssetDetailsForIssueReceive> uias = new ArrayList<AssetDetailsForIssueReceive>();

						ArrayList<AssetDetailsForIssueReceive> picked = ResultIPC.get().getLargeData(k);
						if (picked == null)
							return null;
						uias.addAll(picked);
						for (AssetDetailsForIssueReceive assetObj : uias) {
							// hashMap is the set of tags already listed, so a picked asset whose
							// tag is present is skipped and browsing cannot duplicate a read or
							// already-issued row. New entries are collected in added and joined to
							// arrDetail only on the UI thread in onPostExecute.
							if (!hashMap.containsKey(assetObj.getEpcCode())) {

								hashMap.put(assetObj.getEpcCode(),
										assetObj.getEpcCode());
								assetObj.setDetectedDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
								added.add(assetObj);

								if (UtilityMethods
										.isHavingImageServerDetails(QuickIssueActivity.this)) {

									UtilityMethods.downloadImage(
											QuickIssueActivity.this,
											assetObj.getAssetImage(),
											"/Assets#/HH$$IMAGES/");
								}

							}

						}
						return null;
					}

					@Override
					protected void onPostExecute(Void unused) {
						arrDetail.addAll(added);
						// totalCount grows by the number actually added: four picked assets with
						// one already listed add three.
						totalCount = totalCount + added.size();
						tvTagCount.setText("" + totalCount);
						customAdapter.notifyDataSetChanged();
					}
				}.execute();
			}
			break;
		case WRONG_ASSETS_REQ:
			// A successful verification switches the button label to Issue. performKeyDown
			// compares this label, so the next stage-2 press issues instead of verifying again.
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "Assets Verified Successfully",
						Toast.LENGTH_SHORT).show();
				btn_Verify.setText(LabelProperties.getName("Issue1"));
				btn_Verify.setBackgroundColor(Color.GREEN);
			}
			break;

		}

	}

	/**
	 * The argument is a raw SQL condition appended after WHERE in the user query, such as a quoted
	 * USERTAGID from a tag read or USERID = 12 from the picker.
	 */
	private void actionOnReadUserTag(String case1) {
		new GetUserTagDetailsFromServer().execute(case1);
	}

	private void getUserTagDetailsFromLocalDB(String tagID) {
		int companyId = PreferenceConnector.readInteger(this,
				"COMPANY_ID", -1);

		DBHelper dbHelper = new DBHelper(this.getBaseContext());

		String colName[] = { "USERID", "USERNM", "USERPHOTO" };
		String selectQuery = "SELECT USERID,USERNM,USERPHOTO FROM "
				+ "USERS" + " WHERE " + "USERTAGID" + "='"
				+ String.valueOf(tagID).replace("'", "''") + "' AND "
				+ "COMPANYID" + "=" + companyId;
		HashMap<String, String> userData = dbHelper.getTableData(selectQuery,
				colName);
		if (!userData.isEmpty()) {
			this.userTagId = tagID;
			userId = userData.get("USERID");
			userName = userData.get("USERNM");
			userphoto = userData.get("USERPHOTO");
			setUserNameToView();
		}

	}

	/**
	 * Shows the looked-up user underlined in blue as a link to the details screen, and resyncs the
	 * counter to the current list size. A null userName means the lookup found no user, and only a
	 * toast is shown. The photo is loaded from external storage only if the file already exists
	 * there.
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
			tvTagCount.setText("" + totalCount);
			File root = Environment.getExternalStorageDirectory();

			File img = userphoto == null ? null : new File(root.getAbsolutePath()
					+ "/DolphinATSLite/HHU$$IMAGES/", userphoto);

			if (img != null && img.exists()) {
				Drawable d = Drawable.createFromPath(img.toString());
				ivUser.setImageDrawable(d);
			}
		} else {
			Toast.makeText(this,
					"This Is Not Valid " + LabelProperties.getName("USER")
							+ " Tag", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Binds arrDetail to list rows in order. Row taps are handled by onItemClick, which indexes
	 * arrDetail directly, so getItem and getItemId are not relied on.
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
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means a new row: its child views are looked up once and kept in a
			// ViewHolder tag. Recycled rows reuse that holder.
			if (convertView == null) {
				System.out.println("convertView is null");

				convertView = mInflater.inflate(
						R.layout.get_asset_for_issue, null);

				holder = new ViewHolder();
				holder.assetID = (TextView) convertView
						.findViewById(R.id.tv_asset_ID_asset_row_layout_ID);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iconImageView);
				holder.assetName = (TextView) convertView
						.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
				holder.psn
						= (TextView) convertView
								.findViewById(R.id.tv_psn);
				holder.cb = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

				convertView.setTag(R.id.checkBox1, holder.cb);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			final AssetDetailsForIssueReceive tempObj = arrDetail.get(position);
			holder.assetID.setText(tempObj.getAssetId()+" - ");
			holder.assetName.setText(tempObj.getAssetName());
			
			holder.psn.setText(tempObj.getSerialNO());

			// The listener is bound again on every bind so that a recycled row's checkbox updates
			// the asset it now shows, not the one it was created for. It is a click listener, so
			// the setChecked call below does not trigger it.
			holder.cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {

						tempObj.setChecked(true);
					} else {

						tempObj.setChecked(false);
					}

					notifyDataSetChanged();
				}
			});

			holder.cb.setTag(position);
			holder.cb.setChecked(tempObj.isChecked());
			if (tempObj.getAssetImage() != null) {
				System.out
						.println("tempObj.getIcon()::" + tempObj.getAssetImage());
				File rootDirectory = Environment
						.getExternalStorageDirectory();

				File img = new File(rootDirectory.getAbsolutePath()
						+ "/DolphinATSLite/HH$$IMAGES/", tempObj.getAssetImage());
				// Decoding goes through Util.new_decode. An OutOfMemoryError from a large image is
				// caught, and the row keeps the icon it already had.
				try {
					if (tempObj.getAssetImage().length() > 0 && img.exists()) {
						System.out.println("file exists::" + img.toString());
						Util util = new Util();
						Bitmap bitmap = util.new_decode(img.toString());
						holder.icon.setImageBitmap(bitmap);
					} else {
						System.out.println("file does not exists::"
								+ img.toString());
						holder.icon.setImageResource(R.drawable.no_photo);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

			// Set the row background color based on whether the
			// item is already issued.
			convertView.setBackgroundColor(getColorForTV(tempObj
					.isAlreadyIssued()));

			return convertView;
		}

		/**
		 * Cyan marks assets that the user lookup loaded as already issued to this user; the other
		 * rows get a transparent background.
		 */
		int getColorForTV(boolean isIssued) {
			if (isIssued) {
				return Color.CYAN;
			}
			return Color.TRANSPARENT;
		}
	}

	/**
	 * Caches a row's child views in the row tag, so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView assetID;
		TextView assetName;
		ImageView icon;
		CheckBox cb;
		TextView psn;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions map straight into arrDetail because the adapter shows it in order.
		Intent intent = new Intent(getBaseContext(), AssetDetailsInSearch.class);
		intent.putExtra("assetID", arrDetail.get(position).getAssetId());
		startActivity(intent);
	}

	/**
	 * Looks up one read asset tag on the server and, if this company has a matching asset whose
	 * status is not 6, puts it at the top of the list. It returns true only in that case. No match
	 * returns false with errorStr null, and an exception returns false with errorStr set to its
	 * message.
	 */
	class ConnectWithSeverDownloadAssetDate extends
			AsyncTask<String, String, Boolean> {
		String tagids;
		String data;
		private final ProgressDialog dialogStatus = new ProgressDialog(
				QuickIssueActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogStatus.setMessage("Please wait...");
			dialogStatus.setCancelable(true);
			dialogStatus.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			errorStr = null;
			data = new String();
			Log.i("Android", " MySQL Connect Example.");
			AssetDetailsForIssueReceive tempObj = null;
			Connection connection = null;
			try {
				connection = UtilityMethods.establishConnection(getBaseContext());
				// Status 6 is what the upload writes after issuing, so tags of assets already
				// issued are not found here and add no row.
				String selectQuery = "SELECT DISTINCT A.SERIALNO,A.ASSETID,A.ASSETNM,A.PHOTO,C.CATEGORYNM,A.CATEGORYID FROM "
						+ "ASSET A INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID"
						+ " WHERE A.TAGID=?"
						+ " AND "
						+ "A.STATUS" + "<>" + 6 + " AND A.COMPANYID=?";
				PreparedStatement stmt = connection.prepareStatement(selectQuery);
				stmt.setString(1, args[0].trim());
				stmt.setInt(2, companyId);

				System.out.println("selectQuery::" + selectQuery);
				ResultSet resultSet = stmt.executeQuery();

				ResultSetMetaData md = resultSet.getMetaData();
				int columns = md.getColumnCount();
				Log.v("Col count" + columns, "row count::" + resultSet.getRow()
						+ "result set count" + resultSet.getFetchSize());

				if (resultSet.next()) {
					tempObj = new AssetDetailsForIssueReceive();
					tempObj.setIsTagReadOrBrowsed(0);
					tempObj.setEpcCode(args[0].trim());
					SimpleDateFormat format = new SimpleDateFormat(
							"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
					tempObj.setDetectedDateTime((format.format(new Date())));
					tempObj.setAssetId(resultSet.getString("ASSETID"));
					tempObj.setAssetName(resultSet.getString("ASSETNM"));
					tempObj.setAssetImage(resultSet.getString("PHOTO"));
					tempObj.setCategoryName(resultSet.getString("CATEGORYNM"));
					tempObj.setCategoryId(resultSet.getString("CATEGORYID"));
					tempObj.setSerialNO(resultSet.getString("SERIALNO"));
					// Index 0 puts the newest read first. This add happens on the background
					// thread, before onPostExecute refreshes the list.
					arrDetail.add(0, tempObj);

					if (UtilityMethods
							.isHavingImageServerDetails(QuickIssueActivity.this)) {
						UtilityMethods.downloadImage(QuickIssueActivity.this,
								resultSet.getString("PHOTO"),
								"/Assets#/HH$$IMAGES/");
					}
				}

				connection.close();

				if (tempObj != null) {

					return true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				errorStr = ex.getMessage();
				try {
					if (conn != null) {
						conn.rollback();
					}
				} catch (SQLException e) {
					errorStr = ex.getMessage();
					e.printStackTrace();
				}
				try {
					if (connection != null) {
						connection.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}

				Log.w("Error connection", "" + ex.getMessage());
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (dialogStatus.isShowing()) {
				dialogStatus.dismiss();
			}

			// With no error, the counter is resynced to the list size. A found asset moves the
			// stage from 1 to 2, so the performKeyDown below starts verification instead of
			// another read. When nothing was found, or an error occurred, the stage stays 1 and
			// performKeyDown reads again.
			if (errorStr == null) {

				totalCount = arrDetail.size();
				tvTagCount.setText("" + totalCount);
				if (result) {
					incrementCount();
				}

			} else {
				Toast.makeText(getBaseContext(),
						"exception occer:-" + errorStr, Toast.LENGTH_LONG)
						.show();
			}
			customAdapter.notifyDataSetChanged();
			performKeyDown();
		}

	}

	/**
	 * Count shown in the tag-count view. It is resynced to arrDetail.size() after lookups, raised
	 * by browse adds and lowered by deletions.
	 */
	int totalCount = 0;
	/**
	 * Set of tag IDs already in the list (each value equals its key). It is checked before a
	 * reader lookup and before a browse add. Deleting a row removes its tag, so that tag can be
	 * read again.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();

	/**
	 * Runs the issue rules on a background thread in a fixed order and stops at the first failure:
	 * assets per user, then past issues to the user, then per-category limits and the user's
	 * active dates when those options equal 1, then the transaction password when that option
	 * equals 1. Success opens the wrong-asset screen with the listed asset IDs. A failure shows
	 * its message in a dialog along with a settings toast.
	 */
	protected void validateSetting() {

		class ValidateSetting extends
				AsyncTask<Void, String, Integer> {

			private final ProgressDialog dialog = new ProgressDialog(
					QuickIssueActivity.this);

			@Override
			protected void onPreExecute() {
				this.dialog.setMessage("Please Wait...");
				this.dialog.setCancelable(false);
				this.dialog.show();
			}

			@Override
			protected void onProgressUpdate(String... errorString) {

				// onProgressUpdate runs on the UI thread, so the checks raise their dialogs from
				// here. The ERROR_PASSWORD marker opens the password prompt instead of an error
				// dialog.
				if (errorString[0].equalsIgnoreCase("ERROR_PASSWORD")) {

					showPasswordDialogue();
				} else {
					showAlertDialog("Error", errorString[0]);
				}
			}

			@Override
			protected Integer doInBackground(Void... arg0) {
				try {
					IssueReceiveSettings.IssueReceiveSetting setting = IssueReceiveSettings.IssueReceiveSetting.getInstance();

					// 1 to check the number of assets per user
					if (arrDetail.size() > setting
							.getAssetsToUser().intValue()) {

						publishProgress("Can Not Issue More Than "
								+ setting
								.getAssetsToUser()
								+ " Number Of "
								+ LabelProperties
										.getName("ASSETS")
								+ " To "
								+ LabelProperties
										.getName("USERS")
								+ ". \n Please Remove Some "
								+ LabelProperties
										.getName("ASSETS")
								+ " Or Check For Default Settings ");

						return 0;
					}

					// 2 to check the number of assets issued to user
					int userIssueCount = getTotalUserIssueCount(Long
							.parseLong(userId));
					if (setting.getAssetIssueCount()
							.intValue() <= userIssueCount) {
						publishProgress("Can Not Issue More Than "
								+ setting
								.getAssetIssueCount()
								+ " Times To "
								+ LabelProperties
										.getName("USERS")
								+ ". Check For Default Settings ");

						return 0;
					}

					// 3 to check the number of category per asset issued to
					// user

					if (setting
							.getReIssueCountOption().intValue() == 1) {
						// True means every listed asset is within its category limit. On false,
						// checkCategoryCount has stored the limit and the failing asset's position
						// for this message.
						boolean isCategoryCountExceeded = checkCategoryCount();

						if (!isCategoryCountExceeded) {
							publishProgress("Can Not Issue More Than "
									+ categorySettingCount
									+ " From This "
									+ LabelProperties
											.getName("ASSETS")
									+ " "
									+ arrDetail
									.get(index)
									.getAssetName()
									+ ". Check For Default Settings ");

							return 0;
						}
					}

					// 4 to check the user active and Deactive dates
					if (setting
							.getCheckUserDatesOption().intValue() == 1) {
						boolean isDateIssue = checkUserDate(Long
								.parseLong(userId));

						if (!isDateIssue) {
							publishProgress("This User Has been DeActivated");
							return 0;
						}
					}

					// 5 to check transaction password
					if (setting
							.getTrasactionPassword().intValue() == 1) {

						// When a password is required, the marker is published and execution
						// continues to the final return of -1, so the settings toast appears too.
						// On a correct entry, the password dialog opens the wrong-asset screen
						// itself.
						if (checkConfirmPassword(Long
								.parseLong(userId))) {
							publishProgress("ERROR_PASSWORD");
						} else {
							return 1;
						}

					} else {
						return 1;
					}

				} catch (NumberFormatException | InstantiationException
						| IllegalAccessException | ClassNotFoundException
						| SQLException | DeviceNotRegisteredException e) {
					e.printStackTrace();
				}

				// -1 also results from any caught exception; onPostExecute treats every value
				// other than 1 alike.
				return -1;
			}

			@Override
			protected void onPostExecute(Integer result) {

				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				if (result == 1) {
					ArrayList<String> assetID = new ArrayList<String>();
					for (AssetDetailsForIssueReceive a : arrDetail) {
						assetID.add(a.getAssetId());
					}

					Intent in = new Intent(QuickIssueActivity.this,
							WrongAssetsActivity.class);

					
					in.putStringArrayListExtra("ASSET_IDS", assetID);

					startActivityForResult(in, WRONG_ASSETS_REQ);
				} else {
					Toast.makeText(QuickIssueActivity.this,
							"Please Check Default Settings.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

		ValidateSetting vs = new ValidateSetting();
		vs.execute();
	}

	/**
	 * Password fetched by checkConfirmPassword for the current user; it stays empty until a check
	 * finds a record.
	 */
	private String password = "";

	/**
	 * Prompts for the transaction password and compares it case-insensitively with the stored one.
	 * A correct entry opens the wrong-asset screen exactly as a passed validation would. A wrong
	 * entry toasts and reopens the prompt. An empty entry only toasts, and the dialog closes.
	 */
	public void showPasswordDialogue() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Password");
		builder.setMessage("Please Enter Password");
		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		input.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		builder.setView(input);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				String enteredPassword = input.getText().toString();
				if (enteredPassword.length() != 0) {
					if (enteredPassword.equalsIgnoreCase(password)) {
						ArrayList<String> assetID = new ArrayList<String>();
						for (AssetDetailsForIssueReceive a : arrDetail) {
							assetID.add(a.getAssetId());
						}

						Intent in = new Intent(QuickIssueActivity.this,
								WrongAssetsActivity.class);

						in.putStringArrayListExtra("ASSET_IDS", assetID);

						startActivityForResult(in, WRONG_ASSETS_REQ);

					} else {
						Toast.makeText(QuickIssueActivity.this,
								"Wrong Password", Toast.LENGTH_SHORT).show();
						showPasswordDialogue();
					}

				} else {
					Toast.makeText(QuickIssueActivity.this,
							"Please Enter Password", Toast.LENGTH_SHORT).show();
				}

			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		builder.show();
	}

	/**
	 * Goes through the listed assets in order, comparing how often each has been issued in its
	 * category with that category's configured issue count, and stops at the first asset over the
	 * limit. With a limit of 2, an issue count of 3 fails at that asset, while a count equal to
	 * the limit passes. A non-numeric asset or category ID throws NumberFormatException to the
	 * caller.
	 */
	private boolean checkCategoryCount() throws NumberFormatException,
			InstantiationException, IllegalAccessException,
			ClassNotFoundException, SQLException,
			DeviceNotRegisteredException {
		boolean isIssued = true;
		int size = arrDetail.size();
		for (int i = 0; i < size; i++) {
			int issueCount = getTotalCategoryIssueCount(
					Long.parseLong(arrDetail.get(i).getAssetId()),
					Integer.parseInt(arrDetail.get(i).getCategoryId()));
			int categoryCount = getTotalCategoryRelationCount(Integer
					.parseInt(arrDetail.get(i).getCategoryId()));
			if (issueCount > categoryCount) {
				isIssued = false;
				categorySettingCount = categoryCount;
				index = i;
				break;
			}
			isIssued = true;

		}

		return isIssued;

	}

	/**
	 * Set by checkCategoryCount on a failure and read by ValidateSetting to build its message;
	 * earlier values remain after a passing check.
	 */
	int categorySettingCount, index;

	/**
	 * Returns true only when the user's latest password record has PASSWORD_REQUIRED equal to 1,
	 * and it stores that record's password for the prompt. An empty result from checkPassword
	 * gives -1 and so false.
	 */
	protected boolean checkConfirmPassword(long userId) {

		boolean isPasswordRequired = false;
		Vector<Object> infoVec = checkPassword(userId);
		int amtOfTranscationForPassword = 0;
		if (infoVec.size() > 0) {

			password = infoVec.get(0).toString();

			amtOfTranscationForPassword = Integer.parseInt(infoVec.get(1)
					.toString());

		} else if (infoVec.size() <= 0) {

			amtOfTranscationForPassword = -1;
		}

		if (amtOfTranscationForPassword == 1) {
			isPasswordRequired = true;

		} else {
			isPasswordRequired = false;
		}

		return isPasswordRequired;
	}

	/**
	 * True when the user's row has an activation date on or before the server's current date and a
	 * deactivation date on or after it. No such row, or an error while querying, gives false. A
	 * failure to connect is thrown to the caller.
	 */
	public boolean checkUserDate(Long userId) throws InstantiationException,
			IllegalAccessException, ClassNotFoundException, SQLException,
			DeviceNotRegisteredException {
		boolean isIssued = true;

		Connection con = UtilityMethods.establishConnection(getBaseContext());
		Statement st = con.createStatement();

		String selectQuery = "SELECT * FROM USERS WHERE USERS.ACTDATE<=CONVERT(datetime,GETDATE()) AND  USERS.DEACTDATE >=CONVERT(datetime,GETDATE()) AND USERS.USERID="
				+ userId;
		try {
			if (st.executeQuery(selectQuery).next()) {
				isIssued = true;
			} else {
				isIssued = false;
			}

			st.close();
		} catch (Exception e) {
			isIssued = false;
			e.printStackTrace();
		} finally {
			try {
				con.close();
			} catch (SQLException e3) {
				e3.printStackTrace();
			}
		}

		return isIssued;

	}

	/**
	 * Counts the rows that the grouped query returns, which is the number of distinct return dates
	 * among the user's received records, not the COUNT value itself. Records with return dates A,
	 * A and B give 2. Query errors are rethrown as SQLException after the connection is closed.
	 */
	public int getTotalUserIssueCount(Long userId)
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException, SQLException,
			DeviceNotRegisteredException {
		int count = 0;

		Connection con = UtilityMethods.establishConnection(getBaseContext());
		Statement st = con.createStatement();

		String selectQuery = "SELECT COUNT(USERID) AS TOTAL_ISSUE_COUNT FROM "
				+ "ASSETS_TO_USER_RECEIVED" + " WHERE "
				+ "USERID" + "=" + userId
				+ " group by return_date";
		try {
			ResultSet resultSet = st.executeQuery(selectQuery);
			while (resultSet.next()) {
				count++;
			}
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e);
		} finally {
			try {
				con.close();
			} catch (SQLException e3) {
				e3.printStackTrace();
			}
		}

		return count;

	}

	/**
	 * Returns the COUNT of records for this asset and category, or 0 when the query fails.
	 */
	public int getTotalCategoryIssueCount(Long assetId, int categoryId)
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException, SQLException,
			DeviceNotRegisteredException {
		int count = 0;

		Connection con = UtilityMethods.establishConnection(getBaseContext());
		Statement st = con.createStatement();

		String selectQuery = "SELECT COUNT(CATEGORY) AS TOTAL_ISSUE_COUNT FROM "
				+ "ASSETS_TO_USER_RECEIVED"
				+ " WHERE "
				+ "ASSETID"
				+ "="
				+ assetId
				+ " and "
				+ "CATEGORY"
				+ "=" + categoryId;
		try {
			ResultSet resultSet = st.executeQuery(selectQuery);

			if (resultSet.next()) {
				count = resultSet.getInt(1);
			}
			st.close();
		} catch (Exception e) {
			count = 0;
			e.printStackTrace();
		} finally {
			try {
				con.close();
			} catch (SQLException e3) {
				e3.printStackTrace();
			}
		}

		return count;

	}

	/**
	 * Returns ISSUECOUNT from the first relation row for the category, or 0 when there is none or
	 * the query fails. A 0 makes checkCategoryCount reject any asset of that category that has
	 * been issued at least once.
	 */
	public int getTotalCategoryRelationCount(int categoryId)
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException, SQLException,
			DeviceNotRegisteredException {
		int count = 0;

		Connection con = UtilityMethods.establishConnection(getBaseContext());
		Statement st = con.createStatement();

		String selectQuery = "select CATEGORY_ISSUE_RELATION.ISSUECOUNT from "
				+ "CATEGORY_ISSUE_RELATION"
				+ " where "
				+ "CATEGORY_ISSUE_RELATION.CATEGORYID"
				+ "="
				+ categoryId;

		try {
			ResultSet resultSet = st.executeQuery(selectQuery);
			if (resultSet.next()) {
				count = resultSet.getInt(1);
			}
			st.close();
		} catch (Exception e) {
			count = 0;
			e.printStackTrace();
		} finally {
			try {
				con.close();
			} catch (SQLException e3) {
				e3.printStackTrace();
			}
		}

		return count;

	}

	/**
	 * Fetches the password and the PASSWORD_REQUIRED flag from the user's record with the latest
	 * MODIFIED_DATE. The vector holds those two values in that order, or is empty when no record
	 * matches or any exception occurs. The statement and connection are closed in every case.
	 */
	public Vector<Object> checkPassword(long userId) {
		Vector<Object> infoVec = new Vector<>();

		Connection con = null;
		Statement statement = null;

		try {
			con = UtilityMethods.establishConnection(getBaseContext());
			statement = con.createStatement();

			String selectQuery = "SELECT PASSWORD,PASSWORD_REQUIRED FROM "
					+ "POS_PASS_AMT_ACTIVITY" + "  " + "WHERE " + "USER_ID"
					+ "=" + userId
					+ " "
					+ "AND " + "MODIFIED_DATE"
					+ "="
					+ "(select max(MODIFIED_DATE) FROM "
					+ "POS_PASS_AMT_ACTIVITY" + " where " + "USER_ID" + "="
					+ userId + ") ";
			System.out.println("selectQuery from POS_PASS_AMT_ACTIVITY Table"
					+ selectQuery);
			ResultSet resultSet = statement.executeQuery(selectQuery);

			if (resultSet.next()) {

				infoVec.add(resultSet.getString("PASSWORD"));
				infoVec.add(resultSet.getInt("PASSWORD_REQUIRED"));
			}

			System.out.println("infoVec:::" + infoVec);

		} catch (Exception sqlException) {
			sqlException.printStackTrace();
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (SQLException ignored) {
				ignored.printStackTrace();
			}
		}

		return infoVec;
	}

	/**
	 * Writes the issue to the server: for each listed asset not already issued to the user, it
	 * inserts an issue record, sets the asset's status and marks its tag. A failure is recorded in
	 * errorString, the last one winning, and the loop goes on with the next asset. The screen is
	 * reset only when no error was recorded.
	 */
	class UploadCapturedImageToServer extends
			AsyncTask<String, String, String> {

		String errorString = null;
		private final ProgressDialog dialog = new ProgressDialog(
				QuickIssueActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Uploading data. Please wait...");
			this.dialog.setCancelable(true);
			this.dialog.setIndeterminate(true);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... uri) {
			String parsed = uri[0];
			String issueDate = uri[1];
			String returnDate = uri[2];

			ConnectivityManager connecManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connecManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean isNWAvailable = false, isNWConnected = false;

			// The Wi-Fi network must be both available and connected; otherwise nothing is written
			// and that error is reported.
			if (activeNetInfo.isAvailable()) {
				isNWAvailable = true;
			}
			if (activeNetInfo.isConnected()) {
				isNWConnected = true;
			}

			if (isNWAvailable && isNWConnected) {

				// check lite server settings

				if (UtilityMethods.isHavingLiteServerDetails(QuickIssueActivity.this)) {

					Connection conn = null;
					try {
						conn = UtilityMethods
								.establishConnection(QuickIssueActivity.this);

						if (conn != null) {

							System.out.println("conn::" + conn);
							Statement st = conn.createStatement();

							String selectQuery = "SELECT DOCKDOORID FROM "
									+ "DOCKDOORDETAILS" + " WHERE "
									+ "READERID"
									+ "="
									+ PreferenceConnector
											.readInteger(
													QuickIssueActivity.this,
													"READER_ID",
													1);
							System.out
									.println("get DOCKDOORID selectQuery=="
											+ selectQuery);
							ResultSet resultSet1 = st
									.executeQuery(selectQuery);
							// The dock door is looked up for the configured reader ID (default 1)
							// and falls back to 1 when no row matches.
							int DOCKDOORID = 1;
							if (resultSet1.next()) {
								DOCKDOORID = resultSet1.getInt("DOCKDOORID");
							}

							for (int i = 0; i < arrDetail.size(); i++) {

								AssetDetailsForIssueReceive obj = arrDetail
										.get(i);
								System.out.println("arrDetail.get(" + i + ")::"
										+ obj.toString());
								UtilityMethods utilityMethods = new UtilityMethods(
										QuickIssueActivity.this);
								// This is the operator's ID, written as ISS_BY; the recipient is
								// parsed from the first argument.
								int userId = utilityMethods.getIdOfUser();

								try {

									selectQuery = "SELECT ASSETID FROM "
											+ "ASSETS_TO_USER_ISSUE"
											+ " WHERE " + "USERID" + " = "
											+ Integer.parseInt(parsed) + " AND "
											+ "ASSETID" + " = "
											+ obj.getAssetId();
									ResultSet resultSet = st
											.executeQuery(selectQuery);

									// asset already issued to this user
									if (resultSet.next()) {
										continue;
									}

									// Values in column order: recipient, asset, category 2, issue
									// time, operator, tag read time, dock door, status 1, a fixed
									// receive time, receive dock door 0, return date, company, 0.
									// Each timestamp is reformatted by
									// Util.getFormatedDateForIssueReceive, whose ParseException is
									// caught for this asset only.
									selectQuery = "INSERT INTO "
											+ "ASSETS_TO_USER_ISSUE"
											+ " ("
											+ "USERID" + ","
											+ "ASSETID"
											+ ","
											+ "CATEGORY"
											+ ","
											+ "ISS_DTTIME"
											+ ","
											+ "ISS_BY"
											+ ","
											+ "ISS_RFDTTIME"
											+ ","
											+ "ISS_DOCKDOORID"
											+ ","
											+ "ISS_STATUS"
											+ ","
											+ "REC_RFDTTIME"
											+ ","
											+ "REC_DOCKDOOR"
											+ ","
											+ "RETURN_DATE"
											+ ","
											+ "COMPANYID"
											+ ","
											+ "RETDATE_ST"
											+ ") VALUES("
											+ Integer.parseInt(parsed)
											+ ","
											+ Integer.parseInt(obj.getAssetId())
											+ "," + "2" + ",'"
											+ Util.getFormatedDateForIssueReceive(issueDate)
											+ "'," + userId + ",'"
											+ Util.getFormatedDateForIssueReceive(obj.getDetectedDateTime()) + "',"
											+ DOCKDOORID+ "," + "1"
											+ ",'"+Util.getFormatedDateForIssueReceive("01-01-1900 00:00:00")+"',"+"0,'"
											+Util.getFormatedDateForIssueReceive(returnDate)+ "'," 
											+ companyId+","+"0" + ")";

									System.out.println("inser query==" + selectQuery);
									int result = st.executeUpdate(selectQuery);
									System.out
											.println("insert ASSETS_TO_USER_ISSUE result::"
													+ result);
									// The asset and tag updates run only when exactly one record
									// was inserted.
									if (result == 1) {

										// status 6 marks the asset as issued
										int resultset2 = st
												.executeUpdate("UPDATE "
														+ "ASSET"
														+ " SET "
														+ "STATUS"
														+ "="
														+ 6
														+ " "
														+ "WHERE "
														+ "ASSETID"
														+ " ="
														+ Integer.parseInt(obj
																.getAssetId()));
										System.out
												.println("UPDATE ASSET result-=="
														+ result);

										if (resultset2 != 1) {
											errorString = "ASSET Status Updation Fail.";
										}

										PreparedStatement tagUpdate = conn
												.prepareStatement("UPDATE "
														+ "TAG"
														+ " SET "
														+ "ISS_REC"
														+ "=1 "
														+ "WHERE "
														+ "TAGID"
														+ " =?");
										tagUpdate.setString(1, String.valueOf(obj.getEpcCode()));
										resultset2 = tagUpdate.executeUpdate();
										tagUpdate.close();
										System.out
												.println("UPDATE TAG result-=="
														+ result);
										if (resultset2 != 1) {
											errorString = "TAG Status Updation Fail.";
										}
									} else {
										System.out.println("asset update Fail.");
										errorString = "asset update Fail.";
									}

								} catch (SQLException e) {
									errorString = e.getMessage();
									e.printStackTrace();
								} catch (ParseException e) {
									errorString = e.getMessage();
									e.printStackTrace();
								}

							}

							// One Statement serves every query in the loop; reusing it closes the
							// previous ResultSet each time.
							st.close();

							conn.close();
						} else {
							System.out.println("conn is null");
						}
					} catch (InstantiationException e) {
						errorString = e.getMessage();
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						errorString = e.getMessage();
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						errorString = e.getMessage();
						e.printStackTrace();
					} catch (SQLException e) {
						errorString = e.getMessage();
						e.printStackTrace();

					} catch (DeviceNotRegisteredException e) {
						errorString = e.getMessage();
						e.printStackTrace();
					} finally {
						try {
							if (conn != null) {
								conn.close();
							}
						} catch (SQLException e3) {
							e3.printStackTrace();
						}
					}
				}
			} else {
				errorString = "WiFi is not connected.";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// On success, the screen is reset for the next user: the button goes back to Verify,
			// and the list, tag set and user details are cleared. incrementCount moves the stage
			// from 2 to 0, and performKeyDown starts reading a user tag. totalCount is not zeroed
			// here, but it is resynced when the next user is shown.
			if (errorString != null) {
				Toast.makeText(getBaseContext(), errorString, Toast.LENGTH_SHORT)
						.show();
			} else {

				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

				String curDateTime = format.format(new Date());

				Toast.makeText(getBaseContext(), "Asset Issued Successfully",
						Toast.LENGTH_SHORT).show();

				btn_Verify.setText(LabelProperties.getName("Verify1"));
				btn_Verify.setBackgroundColor(Color.LTGRAY);
				arrDetail.clear();
				tvTagCount.setText("");
				hashMap.clear();
				jsonObject =null;
				customAdapter.notifyDataSetChanged();
				ivUser.setImageDrawable(getResources().getDrawable(
						R.drawable.no_photo));

				tvUserTagID.setText("");
				tvEmployeeID.setText("");
				tvUserName.setText("");

				incrementCount();
				performKeyDown();
			}
		}
	}

	/**
	 * Loads a user through a raw WHERE condition, then loads the assets currently issued to that
	 * user. Those assets fill a fresh list, are tinted as issued, and are entered in the tag set
	 * so that rereading them is skipped.
	 */
	public class GetUserTagDetailsFromServer extends
			AsyncTask<String, String, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(
				QuickIssueActivity.this);
		String errorStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			this.dialog.show();
			// A new list replaces the old one before the background work adds to it. The adapter
			// still shows it, because it reads the field on every call.
			arrDetail = new ArrayList<AssetDetailsForIssueReceive>();
		}

		@Override
		protected Boolean doInBackground(String... details) {
			errorStr = null;
			Log.i("Android", " MySQL Connect Example.");
			return getIssuedAssetListOverWiFi(details[0]);
		}

		private void getDataOverGPRS() {
			errorStr = "work in progress drive slowly";

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			// An exception message is only toasted. Otherwise the user is shown, and the stage
			// moves from 0 to 1 only when a name was found. Without Wi-Fi or server details no
			// exception occurs, so this branch runs and toasts an invalid user when userName is
			// still null. performKeyDown then reads in whatever stage results.
			if (errorStr != null) {
				Toast.makeText(QuickIssueActivity.this, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				setUserNameToView();

				if (userName != null) {
					incrementCount();
				}
			}
			performKeyDown();

		}

		/**
		 * Returns true only when both queries have run on an open connection. It returns false
		 * without Wi-Fi, without server details, without a connection, or on any exception, which
		 * also sets errorStr.
		 */
		private boolean getIssuedAssetListOverWiFi(String whereCaluse) {
			boolean isDataRead = false;
			Statement st = null;

			int companyId = PreferenceConnector.readInteger(
					QuickIssueActivity.this, "COMPANY_ID", -1);
			ConnectivityManager connecManager = (ConnectivityManager) getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connecManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean isNWAvailable = false, isNWConnected = false;

			if (activeNetInfo.isAvailable()) {
				isNWAvailable = true;
			}
			if (activeNetInfo.isConnected()) {
				isNWConnected = true;
			}

			Connection conn = null;
			try {
				if (isNWAvailable && isNWConnected) {

					if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

						conn = UtilityMethods
								.establishConnection(QuickIssueActivity.this);

						System.out.println("conn::" + conn);
						if (conn != null) {

							long startTime = new Date().getTime();
							st = conn.createStatement();
							// The user must have a tag and belong to a type-2 category of the
							// configured company. The caller's condition follows WHERE unchanged.
							String selectQuery = "SELECT USERTAGID,USERID,USERNM,EMPID,CO.COMPANYNM,DI.DIVISIONNM,SE.SECTORNM,LO.LOCATIONNM,DE.DEPARTMENTNM,CA.CATEGORYNM,USERTYPE,ASSETID,USERTAGID,USERPHOTO,"
									+ "DOB,GENDER,PHONENO,MOBILENO,EMAILID,U.ADDR,ACTDATE,DEACTDATE,DESCRIPTION,U.CRDATE,U.MODATE FROM USERS AS U INNER JOIN COMPANY AS CO ON CO.COMPANYID = U.COMPANYID "
									+ "INNER JOIN DIVISION AS DI ON DI.DIVISIONID = U.DIVISIONID INNER JOIN SECTOR AS SE ON SE.SECTORID = U.SECTORID INNER JOIN LOCATION AS LO ON LO.LOCATIONID = U.LOCATIONID "
									+ "INNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = U.DEPARTMENTID INNER JOIN CATEGORY AS CA ON CA.CATEGORYID = U.CATEGORYID  and CA.CATEGORY =2  and CA.COMPANYID= "
									+ PreferenceConnector
											.readInteger(
													QuickIssueActivity.this,
													"COMPANY_ID",
													-1)

									+ " INNER JOIN TAG AS TG ON TG.TAGID = U.USERTAGID  WHERE  "
									+ whereCaluse;

							ResultSet resultSet = st.executeQuery(selectQuery);
							ResultSetMetaData md = resultSet.getMetaData();
							int columnCount = md.getColumnCount();

							Log.v("Col count" + columnCount, "row count::"
									+ resultSet.getRow() + "result set count"
									+ resultSet.getFetchSize());

							// Only the first matching user is taken. When none matches, userId and
							// the other fields keep their previous values: null after a stage-0
							// reset, or the picker's values.
							if (resultSet.next()) {

								userId = resultSet.getString("USERID");

								userName = resultSet.getString("USERNM");
								userTagId = resultSet.getString("USERTAGID");
								userphoto = resultSet.getString("USERPHOTO");

								if (UtilityMethods
										.isHavingImageServerDetails(QuickIssueActivity.this)) {

									UtilityMethods.downloadImage(QuickIssueActivity.this,
											resultSet.getString("USERPHOTO"),
											"/Users#/HHU$$IMAGES/");
								}
								
								// The keys keep the ID names while the values hold the joined
								// names, so COMPANYID holds the company name. The user info screen
								// receives this object as a string.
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

							// Lists assets with ISS_STATUS 1 for this user and company whose
							// category type is 0.
							String query = "SELECT DISTINCT AI.ASSETID,A.ASSETNM,A.TAGID,A.PHOTO,C.CATEGORYNM,A.CATEGORYID,AI.ISS_DTTIME,AI.ISS_BY,AI.ISS_RFDTTIME,AI.ISS_DOCKDOORID,AI.ISS_STATUS,A.serialno "
									+ " FROM ASSETS_TO_USER_ISSUE AI "
									+ "INNER JOIN ASSET A ON A.ASSETID=AI.ASSETID "
									+ "INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID AND C.CATEGORY = 0 WHERE AI.USERID="
									+ userId
									+ " AND AI.ISS_STATUS = 1 AND AI.COMPANYID="
									+ companyId;
							System.out.println("query::" + query);
							ResultSet resultSet2 = st.executeQuery(query);

							ResultSetMetaData md2 = resultSet2.getMetaData();
							int columns2 = md2.getColumnCount();

							while (resultSet2.next()) {
								AssetDetailsForIssueReceive tempObj2 = new AssetDetailsForIssueReceive();
								SimpleDateFormat format = new SimpleDateFormat(
										"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
								tempObj2.setDetectedDateTime(format
										.format(new Date()));
								tempObj2.setAssetId(resultSet2
										.getString("ASSETID"));
								tempObj2.setSerialNO(resultSet2
										.getString("serialno"));

								tempObj2.setAssetName(resultSet2
										.getString("ASSETNM"));
								tempObj2.setAssetImage(resultSet2
										.getString("PHOTO"));
								tempObj2.setCategoryName(resultSet2
										.getString("CATEGORYNM"));
								tempObj2.setCategoryId(resultSet2
										.getString("CATEGORYID"));
								tempObj2.setEpcCode(resultSet2
										.getString("TAGID"));
								tempObj2.setISS_DTTIME(resultSet2
										.getString("ISS_DTTIME"));
								tempObj2.setISS_BY(resultSet2
										.getString("ISS_BY"));
								tempObj2.setISS_RFDTTIME(resultSet2
										.getString("ISS_RFDTTIME"));
								tempObj2.setISS_DOCKDOORID(resultSet2
										.getString("ISS_DOCKDOORID"));
								tempObj2.setISS_STATUS(resultSet2
										.getString("ISS_STATUS"));
								// Flagged so that the adapter tints the row cyan, and its tag goes
								// into hashMap so that reading it again is ignored.
								tempObj2.setAlreadyIssued(true);
								arrDetail.add(tempObj2);
								hashMap.put(tempObj2.getEpcCode(),
										tempObj2.getEpcCode());

								if (UtilityMethods
										.isHavingImageServerDetails(QuickIssueActivity.this)) {

									UtilityMethods.downloadImage(QuickIssueActivity.this,
											resultSet2.getString("PHOTO"),
											"/Assets#/HH$$IMAGES/");
								}

							}
							resultSet2.close();

							long endTime = new Date().getTime();

							conn.close();

							isDataRead = true;
						}
					} else {
						isDataRead = false;
					}
				} else {
					isDataRead = false;
				}

			} catch (Exception e) {
				isDataRead = false;
				e.printStackTrace();
				errorStr = e.getMessage();
				try {
					if (conn != null) {
						conn.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
			}
			return isDataRead;
		}

	}

	/**
	 * Reader callback for each tag, dispatched on the stage. Stage 0 drops the old list and user,
	 * then looks the tag up as a user tag, with apostrophes doubled for the SQL literal. Stage 1
	 * looks up a new tag as an asset, or restarts reading when the tag is already in the tag set.
	 * Stage 2 ignores reads.
	 */
	@Override
	public void actiononOnUHF(String tagID) {

		if (count == 0) {
			
			// read user
			
			arrDetail.clear();
			userTagId = tagID;
			userId = null;
			userName = null;
			userphoto = null;
			jsonObject = null;
			actionOnReadUserTag("USERTAGID = '" + String.valueOf(userTagId).replace("'", "''") + "'");
		} else if (count == 1) {
			
			// read asset
			if (!hashMap.containsKey(tagID)) {
				hashMap.put(tagID, tagID);
				getReadTagDetailsFromServer(tagID);
				
			} else {
				performKeyDown();
			}
			customAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Current stage: 0 reads the user, 1 reads assets, 2 verifies or issues. It starts at 2 so
	 * that the first incrementCount lands on 0.
	 */
	int count = 2;
	/**
	 * Advances the stage cyclically (2 to 0, 0 to 1, 1 to 2), highlights the new stage's button in
	 * yellow and greys the other two.
	 */
	public void incrementCount() {
		
		if (count == 2) {
			count = 0;
		} else {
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

		default:
			break;
		}
	}

	/**
	 * Barcode reads are ignored on this screen.
	 */
	@Override
	public void actionOnBarcode(String barcode) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		
			// reader trigger key
			if (keyCode == 2) 
			{
				performKeyDown();
			} 
	
		// The key event is passed on to the superclass whether or not it was the trigger.
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Continues the current stage. Stages 0 and 1 start a reader scan. Stage 2 needs a displayed
	 * user name, then issues or verifies according to the button's current label, which
	 * onActivityResult and the upload switch between.
	 */
	public void performKeyDown()
	{

			if (count == 0) {

				readButtonActionForUHF911();

			} else if (count == 1) {

				readButtonActionForUHF911();

			} else if (count == 2) {
				if (tvUserName.getText() == null || tvUserName.getText().toString().length()== 0) {
					Toast.makeText(this, "Please Select User First",Toast.LENGTH_SHORT).show();
					
				} else {

					// The comparison uses the localized labels set on the button, so the two
					// labels must differ for the branches to be told apart.
					if (btn_Verify.getText().toString().equalsIgnoreCase(LabelProperties.getName("Issue1"))) {
						issueAssetToUser();
					} else if (btn_Verify.getText().toString().equalsIgnoreCase(LabelProperties.getName("Verify1"))) {

						if (arrDetail.size() != 0) {

							validateSetting();

						} else {
							Toast.makeText(this, "Please Select At Least One Asset",Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		
	}
	
	
	/**
	 * Plain message dialog used by ValidateSetting to report a failed rule; OK just closes it.
	 */
	private void showAlertDialog(String title, String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.show();
	}
	/**
	 * Confirms removal of the checked assets. YES removes each checked asset from the list and its
	 * tag from the tag set, so the tag can be read again, and lowers the counter once per removal.
	 */
	private void showAlertDialog() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Warning!!!");
		builder.setMessage("Are you sure, you want to delete these "
				+ LabelProperties.getName("ASSET") + "s from list.");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Iterator<AssetDetailsForIssueReceive> i = arrDetail.iterator();
				while (i.hasNext()) {
					AssetDetailsForIssueReceive a = i.next(); // must be called

					if (a.isChecked()) {
						// Removing through the iterator keeps the loop free of
						// ConcurrentModificationException.
						i.remove();
						hashMap.remove(a.getEpcCode());
						totalCount--;
					}
				}
				customAdapter.notifyDataSetChanged();
				tvTagCount.setText("" + totalCount);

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
	public void onBackPressed() {
		
		// Leaving is refused while isUHFRunning is true; the scan has to be stopped before the
		// screen can close.
		if(isUHFRunning)
		{
			Toast.makeText(this, "Please stop reading first", Toast.LENGTH_SHORT).show();
		}
		else
		{
			finish();
		}
	}
}
