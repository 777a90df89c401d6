/*
 * Collects one asset issue from a tabbed pager of fragments, checks it, and either sends it to the
 * server or saves it on the device. The fragments and this activity share the issue data through
 * the IssueSilgletonClass instance and the application-wide checklist list, and onDestroy clears
 * the singleton. The save button reads that shared data, validates tag, customer name, address and
 * mandatory checklist items, builds one JSON object, and then runs SendIssueDetailsToServer or,
 * with no connection, offers to save locally. After a successful send, the last '-' part of the
 * server response is handed to ConnectWithSeverUploadImage, which renames the photo and signature
 * files to encrypted names, uploads them and deletes them on success. Tag reads arriving from the
 * reader base class go to the info fragment on page 0.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.MaintenanceSettings;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag reads reach this activity through the onSingleRead and actionOnTag callbacks of the reader
 * base class; only the onSingleRead variants act on them here.
 */
public class MobileIssueMainFragment extends BaseListActivity implements
		View.OnClickListener {
	Button btnSave, btnLocal;
	IssueReceivePagerAdapter pagerAdapter;
	/**
	 * Index of the page on screen. It is set only by the page change listener, so it stays at its
	 * default of 0 until the user selects another page, and reads go to the info fragment until
	 * then.
	 */
	int pageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_issue_main_fragment);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new IssueReceivePagerAdapter(fm);
		viewPager.setAdapter(pagerAdapter);
		// The listener only records the selected page; scroll events are ignored.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				pageIndex = arg0;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		initialiseUIFields();
	}

	private void initialiseUIFields() {
		btnSave = (Button) findViewById(R.id.btn_upload_mobile_issue_main_page_ID);
		btnSave.setOnClickListener(this);
		btnLocal = (Button) findViewById(R.id.btn_upload_local_data_mobile_issue_main_page_ID);
		// The local upload button stays hidden, so saving on the device happens only through the
		// dialog on the offline path of onClick.
		btnLocal.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("inside onStop");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("inside onDestroy");
		// Resets the shared issue state held by IssueSilgletonClass when this screen goes away,
		// since the pager fragments read and write that same instance.
		IssueSilgletonClass.clearIssueSilgletonClass();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_detail_inventory_activity, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Reader selection opens only while no inventory is running. Settings always opens, and
		// every item then falls through to the superclass.
		switch (item.getItemId()) {
		case R.id.item_select_reader:
			if (!isInventoryRunning) {
				String modelNumber = android.os.Build.MODEL;
				// Matched with contains, so a model string such as "AT911N-X" also picks the
				// AT-specific reader selection screen.
				if (modelNumber.contains("AT 911")
						|| modelNumber.contains("AT911N")) {
					startActivity(new Intent(getApplication(),
							ReaderSelectionActiityAT.class));
				} else {
					startActivity(new Intent(getApplication(),
							ReaderSelectionActiity.class));
				}
			} else {
				Toast.makeText(this, "Please stop reader first",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.menu_settings:
			Intent intent = new Intent(this, MaintenanceSettings.class);
			startActivity(intent);
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Saving runs in a fixed order: server ids, then tag and customer fields, then mandatory
		// checklist items, and only then the JSON build. Each failed check shows its own message
		// and stops here.
		if (v == btnSave) {

			String assetId = IssueSilgletonClass.getInstance().getAssetId();
			String id = IssueSilgletonClass.getInstance().getId();

			// Both ids stay null until tag details have been fetched from the server, so this
			// check comes before field validation.
			if (assetId == null || id == null) {
				Toast.makeText(getBaseContext(),
						"Please get tag details from server first.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String tagId = IssueSilgletonClass.getInstance().getTagEpc();
			String custName = IssueSilgletonClass.getInstance()
					.getCustomerName();
			String custAddress = IssueSilgletonClass.getInstance()
					.getCustomerAddress();

			// The helper has already shown the matching message when it returns false.
			boolean flag = checkCompulsoryFieldsINInfo(tagId, custName,
					custAddress);
			if (!flag) {
				return;
			}

			if (checkAllCompulsaryChecklist()) {
				Date currDate = new Date();
				// The English locale keeps the timestamp digits and layout the same whatever the
				// device language.
				SimpleDateFormat myFormatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				String emailId = IssueSilgletonClass.getInstance()
						.getEmailId();
				String department = IssueSilgletonClass.getInstance()
						.getDepartment();
				String custAuthName = IssueSilgletonClass.getInstance()
						.getCustomerAuthorityName();
				String customerId = IssueSilgletonClass.getInstance()
						.getCustomerId();
				String custAuthNo = IssueSilgletonClass.getInstance()
						.getCustomerAuthorityNumber();
				String lat = IssueSilgletonClass.getInstance()
						.getLatitude();
				String lon = IssueSilgletonClass.getInstance()
						.getLongitude();
				String pathCaptuedImageFile = IssueSilgletonClass.getInstance()
						.getPhotoPath();
				String signaturePath = IssueSilgletonClass.getInstance()
						.getSignaturePath();
				System.out.println("customerAuthNo::" + custAuthNo);
				JSONObject jsonObject = new JSONObject();
				System.out.println("lat::" + lat + "    lon::" + lon);
				// Only latitude is tested; when it is null both coordinates are sent as empty
				// strings.
				if (lat == null) {
					lat = "";
					lon = "";
				}
				try {
					if (custAuthNo == null) {
						custAuthNo = "";
					}
					// With org.json, putting a null value removes the key, so a null login name or
					// a null email, department or authority name is left out of the payload rather
					// than sent as null.
					String loginUserName = PreferenceConnector.readString(
							getBaseContext(),
							"LOGIN_USER_NAME", null);
					int size = DolphinLiteApplication.arrIssueReceiveCheckList
							.size();

					JSONArray arrJson = new JSONArray();
					// Each checklist item becomes one object holding its mandatory flag, a status
					// of "1" if checked or "0" otherwise, and its comment, in list order.
					for (int i = 0; i < size; i++) {
						JSONObject obj = new JSONObject();
						obj.put(
								"CHECKLIST_ISMANDATORY",
								DolphinLiteApplication.arrIssueReceiveCheckList
										.get(i).getIsMandatory());
						if (DolphinLiteApplication.arrIssueReceiveCheckList
								.get(i).isChecked()) {
							obj.put("CHECKLIST_STATUS", "1");
						} else {
							obj.put("CHECKLIST_STATUS", "0");
						}
						obj.put("CHECKLIST_COMMENT",
								DolphinLiteApplication.arrIssueReceiveCheckList
										.get(i).getComment());
						System.out.println("obj::" + obj);
						arrJson.put(obj);
					}
					jsonObject.put("ISSUE_CHECKLIST", arrJson);
					if (customerId != null) {
						jsonObject.put("CUSTOMER_ID", customerId);
					} else {
						// "-1" is sent when no customer id has been chosen.
						jsonObject.put("CUSTOMER_ID", "-1");
					}
					jsonObject.put("CURENT_DATE", myFormatter.format(currDate));
					jsonObject.put("ASSET_ID", assetId);
					jsonObject.put("ID", id);
					jsonObject.put("TAG_ID", tagId);
					jsonObject.put("CUSTOMER_NAME", custName);
					jsonObject.put("CUSTOMER_ADDRESS", custAddress);
					jsonObject.put("EMAIL_ID", emailId);
					jsonObject.put("DEPARTMENT", department);
					jsonObject.put("CUSTOMER_AUTH_NAME", custAuthName);
					jsonObject.put("CUSTOMER_AUTHORITY_NUMBER", custAuthNo);
					jsonObject.put("LATITUDE", lat);
					jsonObject.put("LONGITUDE", lon);
					jsonObject.put("OPERATOR_BY", loginUserName);
					jsonObject.put("RECEIVED_FROM", "");
					
					String jsonString = jsonObject.toString();

					String urlToConnect = "https://"
							+ PreferenceConnector.readString(getBaseContext(),
									"LIVE_SERVER_IP", null)
							+ ":"
							+ PreferenceConnector.readInteger(getBaseContext(),
									"LIVE_SERVER_PORT", 8070)
							+ "/ANDYLITESERVER/MobileIssueReturnServlet";
					System.out.println("jsonString::"+jsonString);
					// The task reads its arguments by position: URL, JSON text, photo path and
					// then signature path.
					ConnectionDetector connectionDetector = new ConnectionDetector(
							getBaseContext());
					// Without a connection the details are stored locally instead.
					if (connectionDetector.canConnectToInternet())
						new SendIssueDetailsToServer().execute(new String[] {
								urlToConnect, jsonString, pathCaptuedImageFile,
								signaturePath });
					else
						showDialog(jsonString, pathCaptuedImageFile,
								signaturePath);

				} catch (JSONException e) {
					// A JSON failure is only printed, so the user sees no message and the screen
					// stays open.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getBaseContext(),
						"Kindly check all mandatory fields.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns false at the first item whose mandatory flag parses to 1 and is unchecked. An empty
	 * list returns true. A flag that is not an integer string makes parseInt throw, and that is
	 * not caught here.
	 */
	private boolean checkAllCompulsaryChecklist() {
		boolean flag = true;
		if (DolphinLiteApplication.arrIssueReceiveCheckList.size() > 0) {
			int size = DolphinLiteApplication.arrIssueReceiveCheckList.size();
			for (int i = 0; i < size; i++) {
				System.out.println("DolphinLiteApplication.arrIssueReceiveCheckList.get["
						+ i
						+ "]=="
						+ DolphinLiteApplication.arrIssueReceiveCheckList.get(i)
								.isChecked());
				if (Integer
						.parseInt(DolphinLiteApplication.arrIssueReceiveCheckList
								.get(i).getIsMandatory()) == 1) {
					if (!DolphinLiteApplication.arrIssueReceiveCheckList
							.get(i).isChecked()) {
						flag = false;
						break;
					}
				}
			}
		}

		return flag;
	}

	/**
	 * Checks tag, then name, then address, and stops at the first one that is null or empty. For
	 * example, a read tag with an empty name gives "Please insert customer name." and false.
	 */
	private boolean checkCompulsoryFieldsINInfo(String tagId, String custName,
			String custAddress) {
		if (tagId == null || tagId.length() <= 0) {
			Toast.makeText(getApplication(), "Please read tag first.",
					Toast.LENGTH_LONG).show();
			return false;
		}
		if (custName == null || custName.length() <= 0) {
			Toast.makeText(getApplication(), "Please insert customer name.",
					Toast.LENGTH_LONG).show();
			return false;
		}

		if (custAddress == null || custAddress.length() <= 0) {
			Toast.makeText(getApplication(), "Please insert customer address.",
					Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * Nothing is stored until the user presses OK. Closing the dialog any other way discards the
	 * prepared data.
	 */
	private void showDialog(final String jsonString,
			final String pathCaptuedImageFile2, final String signaturePath2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Internet connection is not available saving details locally.");
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The payload is parsed again from the same text that would have been
							// posted, so local and server records carry the same fields.
							JSONObject jsonObject = new JSONObject(jsonString);
							IssueDataManager dataManager = new IssueDataManager(
									getBaseContext());
							String result = dataManager.savtToLocalDB(
									jsonObject, pathCaptuedImageFile2,
									signaturePath2, "1");
							System.out.println("result::" + result);
							// Success is found by substring. Only then does the activity finish;
							// on failure it stays open with the data intact.
							if (result.contains("SUCCESS-DATA Insert")) {
								Toast.makeText(
										getBaseContext(),
										"Status updated successfully.",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getBaseContext(),
										"Status update failed.",
										Toast.LENGTH_SHORT).show();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		builder.show();
	}
	@Override
	public void onSingleRead(String tagId) {
		mp.play(mBeep, 1f, 1f, 0, 0, 1f);
		// The cast assumes page 0 holds the IssueInfoFragment; reads on any other page only beep.
		if (pageIndex == 0) {
			((IssueInfoFragment) pagerAdapter.getFragment(pageIndex)).onSingleRead(tagId);
			// Once the reader has stopped, the fragment's button goes back to its idle label.
			if (isInventoryRunning == false) {
				((IssueInfoFragment) pagerAdapter.getFragment(pageIndex)).btnReadTag
						.setText("Read Tag");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Refreshes every checklist fragment in the adapter. The isAdded guard skips fragments that
	 * are not attached yet, so their views are not touched.
	 */
	public void updateListMobileIssueMainFrag() {
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			if (pagerAdapter.getFragment(i) instanceof IssueChecklistFragment
					&& pagerAdapter.getFragment(i).isAdded()) {
				((IssueChecklistFragment) pagerAdapter.getFragment(i))
						.updateListView();
			}
		}

	}

	/**
	 * Lets the fragments start a single read through the base class.
	 */
	public void startSingleReadForFragment() {
		startSingleRead();
	}

	/**
	 * Lets the fragments stop the read through this activity's override.
	 */
	public void changeButtonLabelToStop1() {
		changeButtonLableToStop();

	}

	/**
	 * Posts the issue JSON on a background thread. On success it starts the photo and signature
	 * uploads, and it reports any failure in a message.
	 */
	class SendIssueDetailsToServer extends AsyncTask<String, String, String> {

		private final ProgressDialog pDialogMain = new ProgressDialog(
				MobileIssueMainFragment.this);

		/**
		 * Stays null on success; each catch block in doInBackground sets it, and onPostExecute
		 * branches on it.
		 */
		String errorString;
		String pathCaptuedImageFile = null;
		String signaturePath = null;
		/**
		 * Starts empty so the comparison in onPostExecute never meets null.
		 */
		String issueUpdateStatus = new String();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogMain.setMessage("Updating Details Please wait...");
			pDialogMain.setIndeterminate(false);
			pDialogMain.setCancelable(false);
			pDialogMain.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Kept in fields because onPostExecute needs the paths to start the uploads.
				pathCaptuedImageFile = params[2];
				signaturePath = params[3];
				System.out
						.println("pathCaptuedImageFile in mobileIssueMain fragment::--"
								+ pathCaptuedImageFile);
				System.out
						.println("signaturePath in mobileIssueMain fragment::--"
								+ signaturePath);
				System.out.println("json data string ::" + params[1]);
				// Names and values are paired by position, so the four values below must keep this
				// order.
				String[] postParameters = new String[] { "IMEI", "PASSWORD",
						"USER_NAME", "updatedIssueData" };
				ArrayList<String> postValues = new ArrayList<String>();
				postValues.add(Parameters.IMEI);
				postValues.add(Parameters.PASSWORD);
				postValues.add(Parameters.USER_NAME);
				postValues.add(params[1]);
				
				ServerHttpConnction connection=ServerHttpConnction.getInstance();
				// A null response becomes the text "null", which does not parse as a JSON object
				// and is reported through errorString.
				String response=String.valueOf(connection.getDataFromUrl(params[0],postValues,
				postParameters, getBaseContext()));
				JSONObject jsonObject=new JSONObject(response);
				issueUpdateStatus = jsonObject.getString("RESPONSE");
				
			} catch (JSONException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			}  catch (SocketTimeoutException e3) {
				errorString = "Request time out. Please try again.";
			}catch (HttpHostConnectException e4) {
				errorString = e4.getCause().getMessage();
				System.out.println("e.getLocalizedMessage()::"
						+ e4.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ e4.getCause().getMessage());
				e4.printStackTrace();
			}catch (UnsupportedEncodingException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString=e.getMessage();
				e.printStackTrace();
			} catch(Exception e){
				// Falls back to the exception's own text when it carries no message, so the error
				// message is never null.
				errorString=e.getMessage()!=null ? e.getMessage() : e.toString();
				e.printStackTrace();
			}

			// The result is unused; outcomes pass to onPostExecute through the fields.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogMain.dismiss();
			if (errorString == null) {
				System.out.println("issueUpdateStatus::" + issueUpdateStatus);
				// Only this exact text counts as failure; any other response is treated as
				// success.
				if (issueUpdateStatus.equals("ERROR-Data Insert Error")) {
					Toast.makeText(getBaseContext(),
							"Data Updation failed....", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(getBaseContext(),
							"Data Updated successfully....", Toast.LENGTH_LONG)
							.show();
					// The last '-' separated part of the response is the record id used for the uploads.
					String[] str = issueUpdateStatus.split("-");
					// With neither path set the work is done here. Otherwise finishing is left to
					// the signature upload, so a photo with no signature leaves the screen open.
					// For a response such as "A-B-42" the id passed on is "42"; a response with no
					// '-' passes the whole text.
					if (pathCaptuedImageFile == null
							&& signaturePath == null) {
						finish();
					} else {
						if (pathCaptuedImageFile != null
								&& pathCaptuedImageFile.trim().length() > 0) {
							File file = new File(pathCaptuedImageFile.trim());
							if (file.exists()) {
								// Photo and signature uploads run as separate tasks. Each gets the
								// name prefix, the trimmed path and the record id, and a missing
								// file is skipped.
								new ConnectWithSeverUploadImage()
										.execute(new String[] {
												"ASSET_ISSUE_ID",
												pathCaptuedImageFile.trim(),
												str[str.length - 1] });
							}
						}
						if (signaturePath != null
								&& signaturePath.trim().length() > 0) {
							File file1 = new File(signaturePath.trim());
							System.out.println("file path::"
									+ file1.toString());
							if (file1.exists()) {
								new ConnectWithSeverUploadImage()
										.execute(new String[] {
												"ASSET_ISSUE_SIGNATURE",
												signaturePath.trim(),
												str[str.length - 1] });
							}
						}

					}
				}

			}else{
				// The screen stays open, so the user can press save again.
				Toast.makeText(getBaseContext(),
						errorString, Toast.LENGTH_LONG)
				.show();
			}

		}
	}

	/**
	 * Uploads one file. The arguments are the name prefix, the source path and the record id. The
	 * prefix later decides which message is shown and whether the activity finishes.
	 */
	class ConnectWithSeverUploadImage extends AsyncTask<String, String, String> {

		String uploadStatus = new String();
		String encrFileName;
		File path;
		String fileName;
		String errorStr;
		String id;
		boolean flag = true;
		private final ProgressDialog dialogImageUpload = new ProgressDialog(
				MobileIssueMainFragment.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogImageUpload.setMessage("Uploading Image Please Wait...");
			dialogImageUpload.setCancelable(false);
			dialogImageUpload.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Cleared first, because onPostExecute treats any non-null value as failure.
			this.errorStr = null;
			String url = "https://"
					+ PreferenceConnector.readString(getBaseContext(),
							"LIVE_SERVER_IP", null)
					+ ":"
					+ PreferenceConnector.readInteger(getBaseContext(),
							"LIVE_SERVER_PORT", 8070)
					+ "/ANDYLITESERVER/UploadImage";
			// The renamed file is placed in the DolphinATSLive folder on external storage, and
			// onPostExecute deletes it from there after a successful upload.
			path = new File(Environment.getExternalStorageDirectory().getPath()
					+ "" + File.separator + "DolphinATSLive/");
			File file = new File(params[1]);
			// When the source file is missing, no rename or upload is attempted.
			if (file.exists()) {
				id = params[2];
				try {
					// The file is renamed to the encrypted name before it is uploaded.
					fileName = params[0] + "_" + id + ".jpg";
					// A name such as ASSET_ISSUE_ID_42.jpg is encrypted here, and the upload
					// carries that encrypted name.
					MCrypt mCrypt = new MCrypt(getBaseContext());
					encrFileName = mCrypt.encrypt1(fileName);
					System.out.println("encrFileName::" + encrFileName);
					File file1 = new File(path, encrFileName);
					System.out.println("to::" + file1.toString());
					file.renameTo(file1);
					System.out.println("sending file::" + file1.toString());
					// The file is uploaded under its new path.
					String result = String.valueOf(Util.uploadPictureToServer(
							file1.toString(), url, getBaseContext()));
					JSONObject object = new JSONObject(result);
					uploadStatus = object.getString("RESPONSE");
					System.out.println("received json::" + object);
				} catch (InvalidKeyException e) {
					this.errorStr = e.getMessage();
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					this.errorStr = e.getMessage();
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					this.errorStr = e.getMessage();
					e.printStackTrace();
				} catch (BadPaddingException e) {
					this.errorStr = e.getMessage();
					e.printStackTrace();
				} catch (EmptyStringException e) {
					this.errorStr = e.getMessage();
					e.printStackTrace();
				} catch (JSONException e) {
					this.errorStr = e.getMessage();
					e.printStackTrace();
				} catch (Exception e) {
					this.errorStr = e.getMessage();
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed only if it is still showing.
			if (dialogImageUpload.isShowing()) {
				dialogImageUpload.dismiss();
			}
			if (errorStr != null) {
				System.out.println("error");
				Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG)
						.show();
			} else {
				System.out.println("error null");
				// Any response beginning with SUCCESS counts as uploaded.
				if (uploadStatus.startsWith("SUCCESS")) {
					// The prefix in the plain name tells the photo from the signature. Both delete
					// the renamed file, but only the signature closes the activity.
					if (fileName.contains("ASSET_ISSUE_ID")) {
						Toast.makeText(getBaseContext(),
								"Image Uploaded Successfully",
								Toast.LENGTH_LONG).show();
						File file = new File(path, encrFileName);
						if (file.exists()) {
							file.delete();
						}
					} else {
						Toast.makeText(getBaseContext(),
								"Signature Uploaded Successfully",
								Toast.LENGTH_LONG).show();
						File file = new File(path, encrFileName);
						if (file.exists()) {
							file.delete();
						}
						finish();
					}
				} else {
					// On failure the renamed file is kept in the upload folder.
					if (fileName.contains("ASSET_ISSUE_ID")) {
						Toast.makeText(getBaseContext(),
								"Image Upload fail.", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getBaseContext(),
								"Signature Upload fail.", Toast.LENGTH_LONG)
								.show();
					}

				}
			}
		}
	}

	@Override
	public void changeButtonLableToStart() {
		
	}

	@Override
	public void changeButtonLableToStop() {
		
		// Only clears the running flag, so onSingleRead later resets the read button label.
		if (isInventoryRunning) {
			isInventoryRunning = false;
		}
				
	}

	/**
	 * The signal strength, count and other values are ignored; only the tag id is passed on.
	 */
	@Override
	public void onSingleRead(String tagid, String rssi, String tagCount,
			String otherread) {
		onSingleRead(tagid);
	}

	/**
	 * Tag reads arriving through actionOnTag are ignored on this screen.
	 */
	@Override
	public void actionOnTag(String tagid, String rssi, String tagCount,
			String otherread) {
		
	}

	@Override
	public void actionOnTag(String tagid, float rssi) {
		
	}

	@Override
	public void actionOnTag(String tagid) {
		
	}

	/**
	 * Also ignores the signal strength and passes only the tag id to the single-argument handler.
	 */
	@Override
	public void onSingleRead(String tagid, float rssi) {
		onSingleRead(tagid);
	}

}
