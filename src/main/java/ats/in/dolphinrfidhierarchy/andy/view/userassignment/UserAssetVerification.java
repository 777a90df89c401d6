/*
 * Runs a user asset check screen. The operator picks a user by reading that user's RFID tag once
 * or by choosing from a list screen, and a background task then loads the user's details and
 * assigned assets from the database server into the list. Continuous reads then mark matching
 * assets verified (status "2") or reverified (status "3"), and count tags of no listed asset as
 * exceptions. When Upload is ticked, each accepted read is also inserted into a dump table over a
 * shared connection that is opened on resume. The report button builds a PDF from the list and
 * exceptions, and a dialog then offers to view it or copy it to a network share; a successful copy
 * clears the screen for the next user.
 */
package ats.in.dolphinrfidhierarchy.andy.view.userassignment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.Constants;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyDetailsExceptions;
import ats.in.dolphinrfidhierarchy.andy.live.view.AuditExceptionsItem;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.view.indocverification.InDocVerificationListItem;
import ats.in.dolphinrfidhierarchy.andy.view.indocverification.PDFColumnConfig;
import ats.in.dolphinrfidhierarchy.andy.view.indocverification.PDFUtility;
import ats.in.dolphinrfidhierarchy.andy.view.issuereceive.SelectUserFromList;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

public class UserAssetVerification extends BaseListActivity implements
		View.OnClickListener {

	/**
	 * Request code for the user picker. onActivityResult tells it apart from 123, the code used
	 * when the report viewer is opened.
	 */
	private static final int SELECT_USER_FROM_LIST = 10;

	TextView tvUserName, tvUserTagID, tvEmployeeID, lblEmployeeID;

	Button btnReadUser, btnBrouseUser;

	ListView list;
	CheckBox cbReverify, cbUpload;
	Button buttonVerify, buttonUpload, buttonClear;
	TextView tvExceptionsCount, tvTotalCount, tvVerifiedCount, tvRemaining;

	/**
	 * Filled by getUserDetails on the background thread and shown in onPostExecute; clearDataOnUI
	 * sets them back to null. userId is also passed to the PDF generator.
	 */
	String userId, userName, userTagId, userphoto;

	/**
	 * The current user's assets. The adapter reads this field on every call, so onPostExecute can
	 * replace the whole list and only needs to notify the adapter.
	 */
	ArrayList<InDocVerificationListItem> arrayList = new ArrayList<InDocVerificationListItem>();
	HierarchyListAdapter adapter = new HierarchyListAdapter();
	/**
	 * EPCs accepted in this session, each mapped to itself. A tag already in here is neither
	 * verified again nor counted as an exception, so repeated reads of one tag count once.
	 */
	HashMap<String, String> assets = new HashMap<String, String>();
	/**
	 * Static list that this class only reads and clears. getExceptionDetails returns null while it
	 * is null.
	 */
	public static ArrayList<AuditExceptionsItem> EXCEPTIONS;
	/**
	 * EPCs read that match no listed asset. Its size is shown as the exception count and passed to
	 * the PDF, and its keys are sent to the exceptions screen.
	 */
	HashMap<String, String> hashMapExceptions = new HashMap<String, String>();
	/**
	 * Shared connection opened by createConnection on a worker thread, used by the upload threads,
	 * and closed in onDestroy.
	 */
	Connection conn = null;
	/**
	 * Set on the UI thread and cleared on the worker thread, hence volatile. While it is true,
	 * createConnection starts no second attempt.
	 */
	volatile boolean connecting = false;
	/**
	 * verifiedCount holds the status "2" items from the lookup plus the new verifications made in
	 * actionOnTag; reverifying does not change it. remainigCount is always the list size minus
	 * verifiedCount.
	 */
	int verifiedCount = 0, remainigCount = 0;

	/**
	 * Path of the last generated PDF. onActivityResult uses it to show the report dialog again
	 * when the viewer returns.
	 */
	private String path = null;

	/**
	 * Puts the screen back to its state before a user was chosen: labels, user fields, list,
	 * reads, exceptions, counters and report path. Called by Clear, before each user lookup, and
	 * after a successful upload.
	 */
	public void clearDataOnUI() {
		tvUserTagID.setText("");
		tvEmployeeID.setText("");
		tvUserName.setText("");
		userId = null;
		userName = null;
		userTagId = null;
		userphoto = null;

		// The list is cleared in place so that the adapter, which reads this field, draws no rows.
		arrayList.clear();

		if (EXCEPTIONS != null)
			EXCEPTIONS.clear();

		adapter.notifyDataSetChanged();

		assets.clear();
		hashMapExceptions.clear();
		tvTotalCount.setText("0");
		tvVerifiedCount.setText("0");
		tvRemaining.setText("0");
		tvExceptionsCount.setText("0");

		path = null;

		verifiedCount = 0;
		remainigCount = 0;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("User Asset Verification");
		setContentView(R.layout.user_asset_verification);

		cbUpload = (CheckBox) findViewById(R.id.cbUpload);
		// Upload starts ticked, so each accepted read goes to the server unless the operator
		// unticks it.
		cbUpload.setChecked(true);

		cbReverify = (CheckBox) findViewById(R.id.cbReverify);
		tvExceptionsCount = (TextView) findViewById(R.id.tvExceptionsCount);
		tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
		tvVerifiedCount = (TextView) findViewById(R.id.tvVerifiedCount);
		tvRemaining = (TextView) findViewById(R.id.tvRemainigCount);

		tvExceptionsCount.setOnClickListener(this);

		buttonVerify = (Button) findViewById(R.id.buttonVerify);
		buttonVerify.setOnClickListener(this);

		buttonUpload = (Button) findViewById(R.id.buttonUpload);
		buttonUpload.setOnClickListener(this);

		buttonClear = (Button) findViewById(R.id.buttonClear);
		buttonClear.setOnClickListener(this);

		list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);

		tvUserName = (TextView) findViewById(R.id.tv_user_name_ir_issue_fragment_ID);
		tvUserName.setOnClickListener(this);

		tvUserTagID = (TextView) findViewById(R.id.tvUserTagID);
		tvEmployeeID = (TextView) findViewById(R.id.tvEmployeeID);

		lblEmployeeID = (TextView) findViewById(R.id.lblEmployeeID);
		// Labels come from LabelProperties. The read button's text also stands for its state and
		// is compared in onClick, so the same label key must be used there.
		lblEmployeeID.setText(LabelProperties.getName("EMP_ID1"));

		btnReadUser = (Button) findViewById(R.id.btn_read_user_tag_id_ir_issue_fragment_ID);
		btnReadUser.setOnClickListener(this);
		btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
		btnBrouseUser = (Button) findViewById(R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID);
		btnBrouseUser.setOnClickListener(this);
	}

	/**
	 * Overrides of the base activity's hooks; the Verify button shows "Stop" while a multi-read
	 * runs and "Verify" otherwise.
	 */
	@Override
	public void changeButtonLableToStart() {
		buttonVerify.setText("Verify");
	}

	@Override
	public void changeButtonLableToStop() {
		buttonVerify.setText("Stop");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 123 is the code used by the View button in showAlertDialog. When the viewer returns,
		// whatever its result code, the dialog is shown again so the report can still be uploaded.
		if (requestCode == 123) {
			showAlertDialog("User Asset Verification Report", path);
		} else if (requestCode == SELECT_USER_FROM_LIST
				&& resultCode == RESULT_OK) {

			// The picker returns the chosen user's tag under "USER_TAGID". From here it takes the
			// same path as a tag that was read.
			Bundle bundle = data.getExtras();
			if (bundle != null && bundle.containsKey("USER_TAGID")) {
				String sData = bundle.getString("USER_TAGID");

				actionOnReadUserTag(sData);
			}
		}
	}

	/**
	 * Both ways of choosing a user end here. The lookup runs in an AsyncTask so the database calls
	 * stay off the UI thread.
	 */
	private void actionOnReadUserTag(String EPC) {
		new GetUserTagDetailsFromServer().execute(EPC);
	}

	/**
	 * Returns this user's assigned assets and counts those with status "2". On any exception
	 * (server unreachable, a row that does not parse) it returns null.
	 */
	public ArrayList<InDocVerificationListItem> getIndocList(String usertagID) {
		// This local list and connection shadow the fields of the same names; the method opens and
		// closes its own connection.
		ArrayList<InDocVerificationListItem> list = new ArrayList<InDocVerificationListItem>();
		Connection conn = null;
		try {

			conn = UtilityMethods.establishConnection(getBaseContext());

			// Every join is an inner join, so an asset is listed only if its IN_VERIFBY matches an
			// EMPID in USERPASSWORD and both group master ids resolve to assets.
			PreparedStatement st = conn
					.prepareStatement("SELECT A.*,AGM.assetnm as GM ,ASGM.assetnm as SGM,UP.USERID,A.IN_VERIFDATE as VDT FROM ASSET A "
							+ "inner join USERPASSWORD UP on UP.EMPID = A.IN_VERIFBY "
							+ "inner join Asset AGM on A.group_master = AGM.assetid "
							+ "inner join Asset ASGM on A.group_sub_master = ASGM.assetid "
							+ "inner join USERS_TO_ASSET_RELATIONS UAR on UAR.ASSETID = A.ASSETID "
							+ "inner join USERS U on UAR.USERID = U.USERID WHERE U.USERTAGID = ?");
			st.setString(1, usertagID);

			ResultSet rs = st.executeQuery();

			while (rs.next()) {

				InDocVerificationListItem item = new InDocVerificationListItem();

				item.setAssetId(rs.getString("ASSETID"));

				item.setName(rs.getString("ASSETNM"));

				item.setPsn(rs.getString("SERIALNO"));

				item.setEpcCode(rs.getString("TAGID"));

				item.setQTY(rs.getString("ASSET_QUNTY"));

				item.setGm(rs.getString("GM"));

				item.setSgm(rs.getString("SGM"));

				item.setStatus(rs.getString("STATUS"));

				// IN_VERIFDATE is parsed with the "yyyy-MM-dd HH:mm:ss.SSS" pattern and shown as
				// "dd-MMM-yyyy HH:mm:ss". A null or differently shaped value throws out of the
				// loop, and the whole lookup fails.
				Date date = formater.parse(rs.getString("IN_VERIFDATE"));
				item.setVERIFDATE(formater2.format(date));

				item.setVERIFBY(rs.getString("USERID"));

				list.add(item);

				// Adds to the field verifiedCount from the background thread. The field is not
				// zeroed here; clearDataOnUI in onPreExecute zeroes it before this runs.
				if (item.getStatus().equalsIgnoreCase("2"))
					verifiedCount++;
			}

			// The success path closes the connection here; the failure path below rolls back and
			// then closes before returning null.
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();

			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				try {
					conn.close();
				} catch (SQLException e3) {
					e3.printStackTrace();
				}
			}
			return null;
		}
		return list;
	}

	@Override
	public void onClick(View v) {

		// The four controls are matched by identity. The switch further down also runs on every
		// click and handles only the two user buttons, by id.
		if (v == buttonVerify) {

			// Verify needs a loaded list. startMultiRead begins continuous reading, and each tag
			// it reports arrives in actionOnTag.
			if (arrayList.size() > 0) {

				startMultiRead();

			} else
				Toast.makeText(getBaseContext(),
						"Please select user first.", Toast.LENGTH_LONG).show();

		} else if (v == tvExceptionsCount) {

			// The EPCs are joined with a comma after each one; keys A and B give "A,B," in HashMap
			// order, not read order. KEY tells the exceptions screen which caller sent them.
			if (hashMapExceptions.size() != 0) {
				Intent intent = new Intent(this, HierarchyDetailsExceptions.class);

				StringBuilder sb = new StringBuilder("");

				for (Iterator<String> iterator = hashMapExceptions.keySet().iterator(); iterator
						.hasNext();) {

					String key = iterator.next();

					sb.append(key + ",");
				}

				intent.putExtra("EXCEPTIONS", sb.toString());
				intent.putExtra("KEY", "IndocVerification");
				startActivity(intent);
			}
		} else if (v == buttonUpload) {

			if (arrayList.size() > 0) {

				try {

					// Builds the report from the asset table, the exception table (null when
					// EXCEPTIONS is null) and three totals: list size, verified count and
					// exception count.
					String path = PDFUtility.generatePDF(
							UserAssetVerification.this, userId,
							"User Asset Verification Report",
							getAssetDetails(), getExceptionDetails(), "",
							arrayList.size(), verifiedCount,
							hashMapExceptions.size());

					this.path = path;
					if (path != null) {

						showAlertDialog("User Asset Verification Report", path);

					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				}
			} else
				Toast.makeText(getBaseContext(), "No data to upload",
						Toast.LENGTH_LONG).show();

		} else if (v == buttonClear) {

			clearDataOnUI();
		}

		switch (v.getId()) {
		case R.id.btn_read_user_tag_id_ir_issue_fragment_ID:

			// The button text is the state. The read label means idle, so the list is cleared and
			// one read starts; "Stop" means a read is under way.
			if (btnReadUser.getText().toString()
					.equalsIgnoreCase(LabelProperties.getName("Read_User_Tag1"))) {

				arrayList.clear();
				adapter.notifyDataSetChanged();

				startSingleRead();

				btnReadUser.setText("Stop");
			} else if (btnReadUser.getText().toString()
					.equalsIgnoreCase("Stop")) {
				// Clearing isInventoryRunning is what stops the read. The label is restored only
				// if a read was actually running.
				if (isInventoryRunning) {

					isInventoryRunning = false;
					btnReadUser.setText(LabelProperties
							.getName("Read_User_Tag1"));
				}
			}

			break;

		case R.id.btn_brouse_user_tag_id_ir_issue_fragment_ID:

			// The old user's rows are dropped before the picker opens, so they are not shown while
			// the new user is chosen.
			arrayList.clear();
			adapter.notifyDataSetChanged();

			brouseUser();
			break;
		}
	}

	/**
	 * Same toggle as the read button's branch in onClick, except that it leaves the list as it is.
	 */
	private void readUserTagId() {

		if (btnReadUser.getText().toString()
				.equalsIgnoreCase(LabelProperties.getName("Read_User_Tag1"))) {

			startSingleRead();

			btnReadUser.setText("Stop");
		} else if (btnReadUser.getText().toString().equalsIgnoreCase("Stop")) {
			if (isInventoryRunning) {

				isInventoryRunning = false;
				btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
			}
		}
	}

	private void brouseUser() {

		Intent openSelectUserActivity = new Intent(this,
				SelectUserFromList.class);
		startActivityForResult(openSelectUserActivity, SELECT_USER_FROM_LIST);
	}

	@Override
	public void actionOnTag(String EPC) {
		// The beep plays for every read, including repeats and unknown tags.
		mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);

		boolean inList = false;
		// Each read checks every item. Once one item accepts the EPC, the EPC is in assets, so a
		// later item with the same EPC is not accepted in the same pass.
		for (InDocVerificationListItem item : arrayList) {
			if (item.getEpcCode().equalsIgnoreCase(EPC))
				inList = true;
			// First read of an unverified item: it becomes status "2" and is stamped with the
			// current time and the LOGIN_USER_ID preference ("0" if absent). For 10 items with 4
			// verified, verified becomes 5 and remaining becomes 5.
			if (item.getEpcCode().equalsIgnoreCase(EPC)
					&& !item.getStatus().equalsIgnoreCase("2")
					&& !assets.containsKey(EPC)) {
				assets.put(EPC, EPC);
				verifiedCount++;
				tvVerifiedCount.setText(verifiedCount + "");

				remainigCount = arrayList.size() - verifiedCount;
				tvRemaining.setText(remainigCount + "");

				item.setStatus("2");
				item.setVERIFDATE(formater2.format(new Date()));
				item.setVERIFBY(PreferenceConnector.readString(this,
						"LOGIN_USER_ID", "0"));

				// Goes to the server only if Upload is ticked and Wi-Fi and server details are
				// available; the local count changes either way.
				uploadToServer(EPC);
			} else if (item.getEpcCode().equalsIgnoreCase(EPC)
					&& item.getStatus().equalsIgnoreCase("2")
					&& cbReverify.isChecked() && !assets.containsKey(EPC)) {
				assets.put(EPC, EPC);
				item.setStatus("3");
				item.setVERIFDATE(formater2.format(new Date()));
				item.setVERIFBY(PreferenceConnector.readString(this,
						"LOGIN_USER_ID", "0"));

				uploadToServer(EPC);
			}
		}

		// By this point any EPC of no list item is counted once as an exception. A known tag that
		// neither branch accepted, such as a verified asset read with reverify unticked, is not.
		if (!inList && !assets.containsKey(EPC) && !hashMapExceptions.containsKey(EPC)) {
			hashMapExceptions.put(EPC, EPC);
			tvExceptionsCount.setText(hashMapExceptions.size() + "");
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds five columns, each with its own data list, then adds one value to every column for
	 * each exception. The columns therefore stay the same length, and index i in each column
	 * belongs to exception i. Returns null while EXCEPTIONS is null.
	 */
	public List<PDFColumnConfig> getExceptionDetails() {

		if (EXCEPTIONS != null) {
			ArrayList<String> arrayExceptionColumn = new ArrayList<String>();
			arrayExceptionColumn.add("EPC");
			arrayExceptionColumn.add("Asset Name");
			arrayExceptionColumn.add("Rack");
			arrayExceptionColumn.add("Col-Shel");
			arrayExceptionColumn.add("Location");

			List<PDFColumnConfig> dataToPrintExceptions = new ArrayList<PDFColumnConfig>(
					1);

			for (int i = 0; i < arrayExceptionColumn.size(); i++) {

				PDFColumnConfig columnconfig = new PDFColumnConfig();

				columnconfig.setColumnName(arrayExceptionColumn.get(i));

				List<String> data = new ArrayList<String>(1);

				columnconfig.setData(data);

				dataToPrintExceptions.add(columnconfig);
			}

			for (AuditExceptionsItem item : EXCEPTIONS) {

				for (int i = 0; i < dataToPrintExceptions.size(); i++) {

					PDFColumnConfig columnconfig = dataToPrintExceptions
							.get(i);

					String str = "";
					// The column index picks the getter, so the cases must keep the order of the
					// names added above; a new column needs a matching case here.
					switch (i) {

					case 0:

						str = item.getEpc();

						break;

					case 1:

						str = item.getAssetName();

						break;

					case 2:

						str = item.getRack();

						break;

					case 3:

						str = item.getColumn();

						break;

					case 4:

						str = item.getLocation();

						break;

					}

					List<String> data = columnconfig.getData();

					data.add(str);

					columnconfig.setData(data);

				}

			}

			return dataToPrintExceptions;
		}

		return null;
	}

	/**
	 * Builds the asset table for the PDF in the same column-wise way: ten columns, with one value
	 * added to each column per list item, in list order.
	 */
	public List<PDFColumnConfig> getAssetDetails() {

		ArrayList<String> arrayAssetsColumn = new ArrayList<String>();
		arrayAssetsColumn.add("ID");
		arrayAssetsColumn.add("Name");
		arrayAssetsColumn.add("P Sr");
		arrayAssetsColumn.add("EPC");
		arrayAssetsColumn.add("GM");
		arrayAssetsColumn.add("SGM");
		arrayAssetsColumn.add("QTY");
		arrayAssetsColumn.add("Verified Status");
		arrayAssetsColumn.add("Verified Datetime");
		arrayAssetsColumn.add("Verified By");

		List<PDFColumnConfig> dataToPrintAssets = new ArrayList<PDFColumnConfig>(
				1);

		for (int i = 0; i < arrayAssetsColumn.size(); i++) {

			PDFColumnConfig columnconfig = new PDFColumnConfig();

			columnconfig.setColumnName(arrayAssetsColumn.get(i));

			List<String> data = new ArrayList<String>(1);

			columnconfig.setData(data);

			dataToPrintAssets.add(columnconfig);
		}

		for (InDocVerificationListItem item : arrayList) {

			for (int i = 0; i < dataToPrintAssets.size(); i++) {

				PDFColumnConfig columnconfig = dataToPrintAssets.get(i);

				String str = "";
				switch (i) {

				case 0:

					str = item.getAssetId();

					break;

				case 1:

					str = item.getName();

					break;

				case 2:

					str = item.getPsn();

					break;

				case 3:

					str = item.getEpcCode();

					break;
				case 4:

					str = item.getGm();

					break;

				case 5:

					str = item.getSgm();

					break;

				case 6:

					str = item.getQTY();

					break;

				case 7:

					// Status "3" prints "R", "2" prints "V", and any other status leaves the cell
					// empty.
					if (item.getStatus().equalsIgnoreCase("3"))
						str = "R";
					else if (item.getStatus().equalsIgnoreCase("2"))
						str = "V";

					break;
				case 8:

					str = item.getVERIFDATE();

					break;

				case 9:

					str = item.getVERIFBY();

					break;

				}

				List<String> data = columnconfig.getData();

				data.add(str);

				columnconfig.setData(data);

			}

		}

		return dataToPrintAssets;
	}

	/**
	 * The read is sent only when Upload is ticked, lite server details are stored and Wi-Fi is
	 * available and connected. Otherwise the reason is printed and nothing is sent.
	 */
	public void uploadToServer(String EPC) {

		if (cbUpload.isChecked()) {

			ConnectivityManager manager = (ConnectivityManager) getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wiFiInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
				if (wiFiInfo.isAvailable() && wiFiInfo.isConnected()
						&& UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

					continuousUploadTagToServerOverWiFi(EPC);
				} else
					System.out.println("wifi is not connected");
			} else
				System.out.println("db details are not available");
		}
	}

	/**
	 * Each accepted read gets its own thread, which checks Wi-Fi again and inserts one row through
	 * the shared conn field opened by createConnection. Failures are logged after a rollback
	 * attempt.
	 */
	private void continuousUploadTagToServerOverWiFi(final String EPC) {
		Thread uploadTagThread = new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("inside upload tag thread");

				if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

					Context ctx = getBaseContext();

					String tag = "NwtworkChecker";
					Log.d(tag, "Checking for WI-FI Network");
					ConnectivityManager manager = (ConnectivityManager) ctx
							.getSystemService(Context.CONNECTIVITY_SERVICE);

					NetworkInfo wiFiInfo = manager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					if (wiFiInfo.isAvailable() && wiFiInfo.isConnected()
							&& UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

						System.out.println("wifi is available and connected");

						try {

							int readerId = PreferenceConnector.readInteger(
									UserAssetVerification.this,
									"READER_ID", 0);

							// The EPC is bound as a parameter. readerId is an int, so only digits
							// are joined in: with reader 5 the values become "VALUES(0,0,?,5,
							// 1,GETDATE(),'1')", and the server supplies the time.
							String query = "INSERT INTO "
									+ Constants.DUMP_TABLE
									+ " (COMPANYID,ID,TAGID,READERID,CHANNELID,DATETIMES,WDAY) "
									+ " VALUES(" + 0 + "," + 0 + ",?,"
									+ readerId + ", " + 1
									+ ",GETDATE(),'" + 1 + "')";

							System.out.println("query::" + query);

							PreparedStatement statement = conn
									.prepareStatement(query);
							statement.setString(1, EPC);

							statement.executeUpdate();

						} catch (Exception e) {
							e.printStackTrace();

							try {
								if (conn != null) {
									conn.rollback();
								}
							} catch (SQLException e1) {
								e1.printStackTrace();
							}

							Log.w("Error connection", e.getMessage() + "");
						}

						Log.i(tag, "Found WI-FI Network");
					} else
						Log.e(tag, "WI-FI Network not Found");
				}
			}
		});

		uploadTagThread.start();
	}

	/**
	 * Starts one connection attempt only when there is no connection and none under way. The
	 * worker opens the connection only with Wi-Fi and server details present, and clears
	 * connecting whatever the outcome, so the next onResume or onRestart tries again if conn is
	 * still null.
	 */
	private void createConnection() {

		if (conn == null && !connecting) {
			connecting = true;

			Thread createConnection = new Thread(new Runnable() {

				@Override
				public void run() {
					ConnectivityManager manager = (ConnectivityManager) getBaseContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);

					NetworkInfo wiFiInfo = manager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					if (wiFiInfo.isAvailable() && wiFiInfo.isConnected()
							&& UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

						try {
							conn = UtilityMethods
									.establishConnection(UserAssetVerification.this);

							System.out.println("conn::" + conn);

						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (DeviceNotRegisteredException e) {
							e.printStackTrace();
						}
					}

					connecting = false;
				}
			});

			createConnection.start();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		createConnection();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		createConnection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared connection is closed and dropped when the activity is destroyed;
		// createConnection opens a new one if needed.
		Util.closeQuietly(conn);
		conn = null;
	}

	/**
	 * Draws rows straight from the arrayList field by position, so replacing that field and
	 * calling notifyDataSetChanged shows the new list.
	 */
	class HierarchyListAdapter extends BaseAdapter {

		class ViewHolder {

			TextView tvID, tvName, tvPSN, tvEPCcode, tvQTY, tvGM, tvSGM, tvDT,
					tvVerifiedBy;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			View row = null;

			// A new row is inflated only when there is none to reuse. Its TextViews are kept in a
			// ViewHolder stored as the row's tag, so a recycled row skips the findViewById calls.
			if (convertView == null) {

				viewHolder = new ViewHolder();
				row = View.inflate(UserAssetVerification.this,
						R.layout.indoc_verification_listitem, null);

				viewHolder.tvID = (TextView) row.findViewById(R.id.tvID);
				viewHolder.tvName = (TextView) row.findViewById(R.id.tvName);
				viewHolder.tvPSN = (TextView) row.findViewById(R.id.tvPSN);
				viewHolder.tvEPCcode = (TextView) row
						.findViewById(R.id.tvEPCcode);
				viewHolder.tvQTY = (TextView) row.findViewById(R.id.tvQTY);
				viewHolder.tvGM = (TextView) row.findViewById(R.id.tvGM);
				viewHolder.tvSGM = (TextView) row.findViewById(R.id.tvSGM);
				viewHolder.tvDT = (TextView) row.findViewById(R.id.tvDT);
				viewHolder.tvVerifiedBy = (TextView) row
						.findViewById(R.id.tvVerifiedBy);
				row.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				row = convertView;
			}

			// Appending "" turns a null field into the text "null" rather than passing null to
			// setText.
			viewHolder.tvID.setText(arrayList.get(position).getAssetId() + "");
			viewHolder.tvName.setText(arrayList.get(position).getName() + "");
			viewHolder.tvPSN.setText(arrayList.get(position).getPsn() + "");

			viewHolder.tvEPCcode.setText(arrayList.get(position).getEpcCode()
					+ "");
			viewHolder.tvQTY.setText(arrayList.get(position).getQTY() + "");

			viewHolder.tvGM.setText(arrayList.get(position).getGm() + "");
			viewHolder.tvSGM.setText(arrayList.get(position).getSgm() + "");
			viewHolder.tvDT.setText(arrayList.get(position).getVERIFDATE() + "");

			viewHolder.tvVerifiedBy.setText(arrayList.get(position).getVERIFBY()
					+ "");

			// Row colour follows status: green for verified, yellow for reverified, transparent
			// otherwise.
			row.setBackgroundColor(getColorForTV(arrayList.get(position)
					.getStatus()));

			return row;
		}

		int getColorForTV(String status) {
			if (status.equalsIgnoreCase("2"))
				return Color.GREEN;
			else if (status.equalsIgnoreCase("3"))
				return Color.YELLOW;

			return Color.TRANSPARENT;

		}

		/**
		 * No item object or stable id is given; rows are built from arrayList by position in
		 * getView.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * formater parses the server's verification timestamps. formater2 renders dates for the list
	 * and report, both for loaded dates and for new verifications.
	 */
	SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
			Locale.ENGLISH);
	SimpleDateFormat formater2 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",
			Locale.ENGLISH);

	public class GetUserTagDetailsFromServer extends
			AsyncTask<String, String, String> {

		/**
		 * Non-cancelable, so the screen stays blocked until onPostExecute dismisses it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				UserAssetVerification.this);
		String errorStr;
		boolean status = false;
		private ArrayList<InDocVerificationListItem> loaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			this.dialog.setMessage("Please Wait...");
			this.dialog.setCancelable(false);
			dialog.show();

			// The previous user's counts, reads and exceptions are reset first. A new list is then
			// assigned to the field. The adapter reads the arrayList field on every call, so it
			// follows the new list.
			clearDataOnUI();
			// The field now refers to an empty list, which stays shown until onPostExecute assigns
			// the loaded one.
			arrayList = new ArrayList<InDocVerificationListItem>();
		}

		@Override
		protected String doInBackground(String... params) {
			// The error and status flags are reset so that a message from an earlier run is not
			// shown.
			errorStr = null;
			status = false;

			Log.i("Android", " MySQL Connect Example.");

			// Fills userId, userName, userTagId and userphoto. Its boolean result is ignored; a
			// thrown error is reported through errorStr.
			getUserDetails(params[0]);

			// Kept in the task until onPostExecute hands it to the adapter on the UI thread. A
			// failed lookup says so and shows no list.
			loaded = getIndocList(params[0]);
			if (loaded == null)
				errorStr = "Unable to get information from server";

			return null;
		}

		private void getDataOverGPRS() {
			errorStr = "work in progress drive slowly";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// errorStr is set when getUserDetails throws or the asset lookup fails. Without Wi-Fi
			// the user lookup is skipped, and the user fields are shown empty.
			if (errorStr != null) {
				Toast.makeText(UserAssetVerification.this, errorStr,
						Toast.LENGTH_SHORT).show();
			} else {
				// On success the user and list are shown. For 12 assets of which 3 are already
				// status "2", the screen shows total 12, verified 3 and remaining 9.
				tvUserName.setText(userName);
				tvUserName.setTextColor(Color.BLUE);

				tvUserTagID.setText(userTagId);
				tvEmployeeID.setText(" : " + userId);
				arrayList = loaded;
				adapter.notifyDataSetChanged();

				tvTotalCount.setText(arrayList.size() + "");
				tvVerifiedCount.setText(verifiedCount + "");

				remainigCount = arrayList.size() - verifiedCount;
				tvRemaining.setText(remainigCount + "");

			}
		}

		/**
		 * Opens its own connection only when Wi-Fi is connected and lite server details exist. It
		 * looks up the user by tag, limited to category 2 and the stored COMPANY_ID (-1 when
		 * unset). Returns true once the query runs, even if no row matched, and false when skipped
		 * or failed.
		 */
		private boolean getUserDetails(String usertagId) {

			PreferenceConnector.readInteger(UserAssetVerification.this,
					"COMPANY_ID", -1);

			ConnectivityManager manager = (ConnectivityManager) getBaseContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wiFiInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			Connection conn = null;
			try {

				if (wiFiInfo.isAvailable() && wiFiInfo.isConnected()
						&& UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {

					conn = UtilityMethods
							.establishConnection(UserAssetVerification.this);
					System.out.println("conn::" + conn);

					if (conn != null) {

						new Date().getTime();

						PreparedStatement st = conn
								.prepareStatement("SELECT USERTAGID,USERID,USERNM,EMPID,CO.COMPANYNM,DI.DIVISIONNM,"
										+ "SE.SECTORNM,LO.LOCATIONNM,DE.DEPARTMENTNM,CA.CATEGORYNM,USERTYPE,ASSETID,USERTAGID,USERPHOTO,"
										+ "DOB,GENDER,PHONENO,MOBILENO,EMAILID,U.ADDR,"
										+ "ACTDATE,DEACTDATE,DESCRIPTION,U.CRDATE,U.MODATE "
										+ "FROM USERS AS U "
										+ "INNER JOIN COMPANY AS CO ON CO.COMPANYID = U.COMPANYID "
										+ "INNER JOIN DIVISION AS DI ON DI.DIVISIONID = U.DIVISIONID "
										+ "INNER JOIN SECTOR AS SE ON SE.SECTORID = U.SECTORID "
										+ "INNER JOIN LOCATION AS LO ON LO.LOCATIONID = U.LOCATIONID "
										+ "INNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = U.DEPARTMENTID "
										+ "INNER JOIN CATEGORY AS CA ON CA.CATEGORYID = U.CATEGORYID "
										+ " and CA.CATEGORY =2 "
										+ " and CA.COMPANYID= "
										+ PreferenceConnector.readInteger(
												UserAssetVerification.this,
												"COMPANY_ID", -1)
										+ " INNER JOIN TAG AS TG ON TG.TAGID = U.USERTAGID "
										+ " WHERE  U.USERTAGID = ?");
						st.setString(1, usertagId);

						ResultSet rs = st.executeQuery();

						Log.v("Col count" + rs.getMetaData().getColumnCount(),
								"row count::" + rs.getRow() + "result set count"
										+ rs.getFetchSize());

						// Only the first matching row is used. With no match the user fields stay
						// null, and the labels are shown empty.
						if (rs.next()) {

							userId = rs.getString("USERID");

							userName = rs.getString("USERNM");

							userTagId = rs.getString("USERTAGID");

							userphoto = rs.getString("USERPHOTO");

							// The photo is fetched only when image server details are stored; the
							// fields above are set either way.
							if (UtilityMethods
									.isHavingImageServerDetails(UserAssetVerification.this)) {

								UtilityMethods.downloadImage(
										UserAssetVerification.this,
										rs.getString("USERPHOTO"),
										"/Users#/HHU$$IMAGES/");

							}

						}

						rs.close();
						conn.close();

						return true;
					} else
						System.out.println("connection is null");

				}
			} catch (Exception e) {
				e.printStackTrace();

				// Setting errorStr makes onPostExecute show this message instead of the loaded
				// list.
				errorStr = e.getMessage();

				try {
					if (conn != null) {
						conn.close();
					}
				} catch (SQLException e3) {
					e3.printStackTrace();
				}

				return false;
			}
			return false;
		}
	}

	/**
	 * Shows the report's file name. View opens the file with ACTION_VIEW under code 123, so the
	 * dialog returns after viewing; Upload copies the file to the share only with Wi-Fi connected
	 * and image server details stored.
	 */
	private void showAlertDialog(final String title, final String filePath) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(title);

		alertDialog.setMessage(new File(filePath).getName());

		alertDialog.setPositiveButton("View",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.fromFile(new File(filePath)));
						startActivityForResult(intent, 123);

						return;
					}
				});

		alertDialog.setNegativeButton("Upload",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

						NetworkInfo wiFiInfo = manager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

						if (wiFiInfo.isAvailable()
								&& wiFiInfo.isConnected()
								&& UtilityMethods
										.isHavingImageServerDetails(UserAssetVerification.this)) {

							new UploadCapturedImageToServer()
									.execute(filePath);

						} else {
							Toast.makeText(UserAssetVerification.this,
									"Network folder settings not available",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		alertDialog.show();

	}

	/**
	 * Reader callbacks that also carry RSSI or memory banks ignore the extra data and handle the
	 * EPC alone.
	 */
	@Override
	public void actionOnTag(String EPC, float rssi) {

		actionOnTag(EPC);
	}

	@Override
	public void actionOnTag(String EPC, String epcTID, String epcUSER,
			String epcRESERVED) {
		actionOnTag(EPC);
	}

	/**
	 * A single read names the user to look up. The read label is restored only once the reader
	 * reports that inventory has stopped.
	 */
	@Override
	public void onSingleRead(String EPC) {
		mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);

		actionOnReadUserTag(EPC);

		if (!isInventoryRunning) {
			btnReadUser.setText(LabelProperties.getName("Read_User_Tag1"));
		}
	}

	@Override
	public void onSingleRead(String EPC, float rssi) {
		onSingleRead(EPC);

	}

	@Override
	public void onSingleRead(String EPC, String epcTID, String epcUSER,
			String epcRESERVED) {
		onSingleRead(EPC);
	}

	/**
	 * Copies one local file to the network share with NTLM credentials taken from preferences,
	 * showing progress from 0 to 100 in a horizontal dialog.
	 */
	class UploadCapturedImageToServer extends
			AsyncTask<String, String, String> {

		private ProgressDialog dialog;
		String errorString = null;

		int uploadCount = 0, imagesNotAvailable = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(UserAssetVerification.this);
			dialog.setMessage("Uploading file. Please wait...");
			dialog.setCancelable(false);
			dialog.setIndeterminate(false);
			dialog.setMax(100);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... params) {

			try {

				String strUserName = PreferenceConnector.readString(
						UserAssetVerification.this,
						"IMAGE_SERVER_USERNAME", null);

				String strPassword = PreferenceConnector.readString(
						UserAssetVerification.this,
						"IMAGE_SERVER_PASSWORD", null);

				String serverAddres = PreferenceConnector.readString(
						UserAssetVerification.this,
						"IMAGE_SERVER_IP", null);

				System.out.println("strUserName::" + strUserName
						+ "     serverAddres::+" + serverAddres);

				// Host and credentials come from preferences. Spaces are replaced with %20 so the
				// string can be used as a URL.
				String myDirectory = "smb://" + "\"\"" + ";" + strUserName
						+ ":" + strPassword + "@" + serverAddres + "/UserDoc#"
						+ "/";

				myDirectory = myDirectory.replaceAll(" ", "%20");

				String user = strUserName + ":" + strPassword;
				System.out.println("User: " + strUserName);
				NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(
						user);

				File imgFile = new File(params[0]);

				// A missing local file only adds to imagesNotAvailable and sets no error, so
				// onPostExecute reports success and clears the screen.
				if (imgFile.exists()) {

					String exist = String.valueOf(imgFile.exists());
					System.out.println("exist:::" + exist);

					System.out.println(":Directory:" + imgFile.isDirectory());
					System.out.println(":file:" + imgFile.isFile());
					System.out.println(":Hidden:" + imgFile.isHidden());

					SmbFile dFile = new SmbFile(myDirectory + imgFile.getName(),
							auth);

					String d_exist = String.valueOf(dFile.exists());
					System.out.println(":d:exist:::" + d_exist);

					System.out.println(":d:Directory:" + dFile.isDirectory());
					System.out.println(":d:file:" + dFile.isFile());
					System.out.println(":d:Hidden:" + dFile.isHidden());

					long size = imgFile.length();
					System.out.println("directory size:::" + size);

					SmbFileOutputStream sfos = null;
					FileInputStream fis = null;

					System.out.println("imgFile::" + imgFile);

					fis = new FileInputStream(imgFile);

					System.out.println("fis::" + fis);

					sfos = new SmbFileOutputStream(dFile);

					System.out.println("sfos::" + sfos);

					Date startTime = new Date();
					System.out.println("start time::::" + startTime);

					// Copies in 1 KB chunks. Progress is bytes so far times 100 over the file
					// size: a 2500-byte file gives 40, 81 and then 100. totalSize is a long so the
					// product does not overflow, and an empty file ends the loop at once, so there
					// is no division by zero.
					byte[] b = new byte[1024];

					long totalSize = 0;
					int readLength = 0;

					while ((readLength = fis.read(b)) != -1) {
						totalSize += readLength;
						// Publishing the progress....
						publishProgress((int) ((totalSize * 100) / size) + "");

						sfos.write(b, 0, readLength);
						sfos.flush();
					}

					sfos.flush();
					sfos.close();

					Date endTime = new Date();
					System.out.println("end time::" + endTime);

					System.out.println("Successful");

					uploadCount++;

				} else {

					imagesNotAvailable++;
				}

			} catch (SmbException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (MalformedURLException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (UnknownHostException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();

				Log.e("Error: ", String.valueOf(e.getMessage()));
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... arg) {

			// updating progress....
			dialog.setProgress(Integer.parseInt(arg[0]));

		}

		@Override
		protected void onPostExecute(String result) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// After a successful copy the screen is reset for the next user.
			if (errorString != null) {

				Toast.makeText(UserAssetVerification.this, errorString,
						Toast.LENGTH_SHORT).show();

			} else {

				Toast.makeText(UserAssetVerification.this,
						" File uploaded successfully.", Toast.LENGTH_SHORT)
						.show();

				clearDataOnUI();

			}

		}
	}

}
