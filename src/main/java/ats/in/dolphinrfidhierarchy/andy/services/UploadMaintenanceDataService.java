/*
 * Runs as a started Android service that, on one timer thread, uploads the asset maintenance and
 * mobile issue or return records stored in the local database to the configured server. Each
 * record the server accepts is deleted locally, and then its photo and signature files are sent.
 * Each pass also fetches the maintenance tasks listed locally, stores what the server returns, and
 * acknowledges them. The JSON builders record each row's photo path, signature path and status in
 * shared fields, so a row's JSON must be built before its files are sent. Each pass schedules the
 * next one, using the interval it read from preferences.
 */
package ats.in.dolphinrfidhierarchy.andy.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.DataPair;
import ats.in.dolphinrfidhierarchy.andy.bean.TaskDetailsClass;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.view.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Started clients only trigger the timer loop; bound clients also get this instance through
 * MyBinder.
 */
public class UploadMaintenanceDataService extends Service{

	/**
	 * Every notification from this service uses this one ID, so a new message replaces the
	 * previous one instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 1;
	ContentResolver contentResolver;
	/**
	 * Formats the time printed in each upload log line as year.month.day hour:minute.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ENGLISH);
	/**
	 * Photo path, signature path and issue/return status of the row being sent.
	 * getJsonObjAssetMaintenance or getJsonObjIssueData sets them, and the upload loop,
	 * uploadImage and uploadIssueImage read them, all on the timer thread.
	 */
	String pathCaptuedImageFile=null,signaturePath=null,status=null;
	/**
	 * A Timer has one background thread, so passes run one at a time and never overlap.
	 */
	private Timer timer = new Timer();
	/** Set once the first start command has scheduled the runs on the timer. */
	private boolean scheduled = false;
	/**
	 * Delay in milliseconds before the next pass, starting at 2 minutes (120,000 ms). It is
	 * static, so a value computed in one pass is kept for later passes and for a later instance in
	 * the same process. It is only recomputed while the data lock preference is false.
	 */
	static int UPDATE_MAINTENANCE_DATA_INTERVAL = 1000 * 60 * 2;

	public Thread serviceThead;
	/**
	 * onBind hands this to clients; getService gives them this instance.
	 */
	MyBinder binder = new MyBinder();
	private NotificationManager mNotificationManager;

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.v("UploadMaintenanceDataService service ","UploadMaintenanceDataService created ...");
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// the runs end with the service; the next start makes a new service with its own timer
		timer.cancel();
		Log.v("UploadMaintenanceDataService service ","UploadMaintenanceDataService destroyed ...");
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// only the first start schedules the runs; a later start finds them going already
		if (!scheduled) {
			scheduled = true;
			// A delay of 0 runs the first pass at once on the timer thread.
			sendMaintenanceData(0);
		}
		// START_STICKY makes the system restart the service after it is killed.
		return START_STICKY;
	}

	/**
	 * Schedules a single run after delay ms instead of a fixed-rate task, so each pass can choose
	 * the next delay from the preferences it just read. The next run is only scheduled when the
	 * current one ends, so the gap between passes is the pass's own running time plus the
	 * interval.
	 */
	private void sendMaintenanceData(long delay) {
		timer.schedule(new TimerTask() {
			public void run() {

				// A missing lock flag reads as true, so nothing is uploaded until the preference
				// is set to false. The task download further down runs either way.
				Boolean isDataLock = PreferenceConnector.readBoolean(UploadMaintenanceDataService.this.getBaseContext(), "BOOLIAN_IS_MAINTENANCEDATA_LOCAKED", true);
				System.out.println("isDataLock::" + isDataLock);
				if (!isDataLock) {

					boolean isAutoUploadOn = false;
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					// Uploading needs both this checkbox and a usable interval: isAutoUploadOn
					// stays false unless one of the branches below copies this value into it.
					boolean autoUploadChecked = sharedPref.getBoolean("prefSendMaintenance", false);
					System.out.println("update automatically checkbox in service::" + autoUploadChecked);
					String uploadTimeInterval = sharedPref.getString("prefUploadMaintenanceFrequency", "NULL");
					System.out.println("maintenance uploadTimeInterval from preference in service ==" + uploadTimeInterval);
					// "0" selects a manual interval in minutes taken from a second preference; any
					// other value is itself the interval in minutes.
					if (uploadTimeInterval.equals("0")) {
						// manual interval: upload only if a valid interval is set
						String manualUploadTimeInterval = sharedPref.getString("prefUploadMaintenancfeDataManuallyTime", "NULL");
						System.out.println("maintennace manualUploadTimeInterval in serveice::" + manualUploadTimeInterval);
						if (manualUploadTimeInterval.equals("NULL") || manualUploadTimeInterval.equals("")) {
							System.out.println("manualUploadTimeInterval is null or nil");
						} else {
							try {
								int time = Integer.parseInt(manualUploadTimeInterval);
								// The accepted range is 1 to 9999 minutes; for example "30" gives
								// 30 × 60 × 1000 = 1,800,000 ms. Outside that range the interval
								// keeps its previous value and uploads stay off for this pass.
								if (time > 0 && time < 10000) {
									int time1 = time * 60 * 1000;
									System.out.println("set UPDATE_MAINTENANCE_DATA_INTERVAL::" + time1);
									UPDATE_MAINTENANCE_DATA_INTERVAL = time1;
									isAutoUploadOn = autoUploadChecked;
								} else {
									System.out.println(" set time::" + time * 60 * 1000);
								}
							} catch (Exception e) {
								// A non-numeric value such as "abc" ends up here, which turns
								// uploading off for this pass and leaves the interval unchanged.
								isAutoUploadOn = false;
								System.out.println("exception isAutoUploadOn set false");
								e.printStackTrace();
							}
						}
					} else {
						// When the preference is missing or cleared, the interval falls back to 15
						// minutes, 900,000 ms.
						if (uploadTimeInterval.equals("NULL") || uploadTimeInterval.equals("")) {
							System.out.println("setuploadTimeInterval NULL UPDATE_MAINTENANCE_DATA_INTERVAL value");
							UPDATE_MAINTENANCE_DATA_INTERVAL = 15 * 60 * 1000;
						} else {
							System.out.println("set UPDATE_MAINTENANCE_DATA_INTERVAL value");
							// For example "5" gives 5 × 60 × 1000 = 300,000 ms.
							UPDATE_MAINTENANCE_DATA_INTERVAL = Integer.parseInt(uploadTimeInterval) * 60 * 1000;
						}
						// In this branch an interval is always set, so the checkbox alone decides.
						isAutoUploadOn = autoUploadChecked;
					}
					System.out.println("UPDATE_MAINTENANCE_DATA_INTERVAL::" + UPDATE_MAINTENANCE_DATA_INTERVAL);
					if (isAutoUploadOn) {
						// The whole upload runs on the timer thread, so the next run is not
						// scheduled until it returns.
						sendAllMaintenanceDaata();
					} else {
						System.out.println("data loca cant send maintenance data from servcie");
					}
				}
				//for data receive from GCM
				getMaintennanceFromServerForMsgReceivedFromGCM();
				// the next run comes after the interval computed above, unless the service was
				// destroyed during this run and its timer cancelled
				try {
					sendMaintenanceData(UPDATE_MAINTENANCE_DATA_INTERVAL);
				} catch (IllegalStateException cancelled) {
					System.out.println("service destroyed, no next run");
				}

			}
		}, delay);
	}
	/**
	 * Sends every ASSET_MAINTENANCE row, then every MOBILE_ISSUE_RETURN_ASSET row, to their
	 * servlets, one request per row. A row and its checklist rows are deleted only when RESPONSE
	 * is anything other than the exact insert-error text; its files are then uploaded, named with
	 * the server id from the response. One try block covers both loops, so any exception ends the
	 * whole pass and the rows not yet sent wait for the next one.
	 */
	public void sendAllMaintenanceDaata() {
		ConnectionDetector connectionDetector = new ConnectionDetector(getBaseContext());
		Boolean canConnect = connectionDetector.canConnectToInternet();
		Date utilDate = new Date();
		String dateString = formatter.format(utilDate);

		Log.v("UploadMaintenanceDataService service run ","UploadMaintenanceDataService Service run ...dateString::"+dateString);
		// Without network access and stored server details, nothing is sent and the rows wait for
		// the next pass.
		if (canConnect && Util.isHavingServerDetails(getBaseContext())) {
			// send data to server
			System.out.println("all conditions are true in Maintenance servce");

			try {
				TelephonyManager telephonyManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
				String DeviceID = telephonyManager.getDeviceId();
				// When the telephony ID is missing or is fifteen zeros, the Settings.Secure
				// ANDROID_ID is sent as the IMEI value instead.
				if (DeviceID == null || DeviceID.equalsIgnoreCase("000000000000000")) {
					DeviceID = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

				}
				// The stored login name and password go with every request; when none is stored,
				// the read returns null.
				String userName = PreferenceConnector.readString(getBaseContext(), "LOGIN_USER_NAME", null);
				String password = PreferenceConnector.readString(getBaseContext(), "LOGIN_PASSWORD", null);
				System.out.println("data in service userName::" + userName);

				DBHelper dbh = null;
				// Each pair's key is used below as the row ID, both to build the payload and to
				// delete the row.
				String queryStringGetMaintenanceMasterIdFromAssetId = "select ID,ASSETID from ASSET_MAINTENANCE";
				ArrayList<DataPair> getTourIdAndLocationIDDatas = new ArrayList<>();
				dbh = new DBHelper(getApplicationContext());
				getTourIdAndLocationIDDatas = dbh.getTourIdAndLocationIDData(queryStringGetMaintenanceMasterIdFromAssetId);
				int maintenanceDatasetSize = getTourIdAndLocationIDDatas.size();
				for (int countMaintenenceId = 0; countMaintenenceId < maintenanceDatasetSize; countMaintenenceId++) {
					String jsonObjTrackingData = new String();
					// Both paths are cleared before each row; getJsonObjAssetMaintenance sets them
					// again from that row.
					pathCaptuedImageFile=null;
					signaturePath=null;

					JSONObject jsonDataObject = new JSONObject();
					// Builds the row's payload and, as a side effect, sets pathCaptuedImageFile
					// and signaturePath from its PHOTO and SIGNATURE values.
					Object jsonObj = getJsonObjAssetMaintenance(getTourIdAndLocationIDDatas.get(countMaintenenceId).getKey());
					jsonDataObject.put("MAINTENANCE", jsonObj);
					jsonObjTrackingData = jsonDataObject.toString();

					// The server address is read again for every row; with no port stored, the URL
					// uses 8070.
					String ipWebService = PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null);
					int ipWebServicePort = PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070);
					String url = "https://" + ipWebService + ":" + ipWebServicePort + "/ANDYLITESERVER/AssetInfoServlet";
					System.out.println("json data string to send ::" + jsonObjTrackingData);
					// Keys and values are paired by position, so INPUTVALUES must be filled in the
					// same order: device ID, password, user name, JSON.
					String[] INPUTKEYS = { "IMEI", "PASSWORD", "USER_NAME", "setMaintenaceInfo" };
					ArrayList<String> INPUTVALUES = new ArrayList<String>();

					INPUTVALUES.add(DeviceID);
					INPUTVALUES.add(password);
					INPUTVALUES.add(userName);
					INPUTVALUES.add(jsonObjTrackingData);

					// String.valueOf turns a null reply into the text "null", which is not a JSON
					// object, so parsing it below throws and ends the pass.
					String responceDataStr = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(url, INPUTVALUES, INPUTKEYS, getBaseContext()));
					System.out.println("responceDataStr::" + responceDataStr + "  index::" + countMaintenenceId);
					org.json.JSONObject json;
					json = new org.json.JSONObject(responceDataStr);
					// The reply must be a JSON object with a RESPONSE string; any other reply
					// throws before this row is deleted.
					String stargetData = json.getString("RESPONSE");

					// Only this exact text counts as failure; the row then stays in the table and
					// is sent again on the next pass.
					if (stargetData.equals("ERROR-Data Insert Error")) {
						System.out.println("ERROR-Data Insert Error");
					} else {
						System.out.println("Data Updated successfully....");
						// The checklist rows are removed by the ID of their maintenance row.
						dbh.deleteAssetOrTag("ASSET_MAINTENANCE", Integer.parseInt(getTourIdAndLocationIDDatas.get(countMaintenenceId).getKey()));
						dbh.getWritableDatabase().delete("ASSET_MAINTENANCE_CHECKLIST", "ASSET_MAINTENANCE_ID=?", new String[]{getTourIdAndLocationIDDatas.get(countMaintenenceId).getKey()});
						System.out.println("data deleted from table");
						// Photo and signature paths are relative to the DolphinATSLive folder on
						// external storage.
						File sd = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLive/");
						String absolutePath = null;
						String str = stargetData;
						// the server id is the last '-' separated part of the response
						String[] arrOfStr = str.split("-");
						// For example a RESPONSE of "X-45-123" splits into three parts and leaves
						// 123; text with no '-' is used whole.
						String ASSET_MAINTENANCE_ID = null;
						for (String a : arrOfStr)
							ASSET_MAINTENANCE_ID = a;

						// The photo is checked first. After a successful photo upload, uploadImage
						// sends the signature itself, which moves its file; a signature file still
						// in place (no photo, or the photo missing or refused) is uploaded here.
						if (pathCaptuedImageFile != null && pathCaptuedImageFile.trim().length() > 0) {
							absolutePath = pathCaptuedImageFile;
							File source = new File(sd, absolutePath.trim());
							System.out.println("image file Path  path::" + source.toString());
							if (source.exists()) {
								// The ASSET_MAINTENANCE_ID file type is the marker uploadImage
								// uses to tell the photo from the signature.
								uploadImage("ASSET_MAINTENANCE_ID", pathCaptuedImageFile.trim(), ASSET_MAINTENANCE_ID);
							}
						}
						if (signaturePath != null && signaturePath.trim().length() > 0) {
							absolutePath = signaturePath;
							File source = new File(sd, absolutePath.trim());
							System.out.println("signaturePath file path::" + source.toString());
							if (source.exists()) {
								uploadImage("ASSET_MAINTENANCE_SIGNATURE", signaturePath.trim(), ASSET_MAINTENANCE_ID);
							}
						}

					}
				}

				// Issue and return records go out with the same device ID and credentials as the
				// maintenance rows.
				ArrayList<DataPair> getTourIdAndLocationIDDatass = new ArrayList<DataPair>();
				String queryStringGetTaskIdFromHistoryIdToUpdateInHistory = "select MI_ID,STATUS from MOBILE_ISSUE_RETURN_ASSET";
				getTourIdAndLocationIDDatass = dbh.getTourIdAndLocationIDData(queryStringGetTaskIdFromHistoryIdToUpdateInHistory);
				int sizeofIssueData = getTourIdAndLocationIDDatass.size();

				// send issue or return records; the request key depends on the record status
				for (int mobile = 0; mobile < sizeofIssueData; mobile++) {
					pathCaptuedImageFile=null;
					signaturePath=null;

					String ipWebServiceForMobileTracking = PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null);
					int ipWebServicePortForMobileTracking = PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070);
					// Building the payload sets pathCaptuedImageFile, signaturePath and status for
					// this row, so it must come before any check of those fields.
					String jsonObjTourData = getJsonObjIssueData(getTourIdAndLocationIDDatass.get(mobile).getKey());
					String urlNew = "https://" + ipWebServiceForMobileTracking + ":" + ipWebServicePortForMobileTracking + "/ANDYLITESERVER/MobileIssueReturnServlet";
					System.out.println("json data string to send ::" + jsonObjTourData);
					String[] INPUTKEYS;
					ArrayList<String> INPUTVALUES = new ArrayList<String>();
					// Status "1" sends updatedIssueData; any other value, including an empty one,
					// sends updatedReturnData.
					if (status.equals("1")) {
						INPUTKEYS = new String[] { "IMEI", "PASSWORD", "USER_NAME", "updatedIssueData" };
					} else {
						INPUTKEYS = new String[] { "IMEI", "PASSWORD", "USER_NAME", "updatedReturnData" };
					}

					INPUTVALUES.add(DeviceID);
					INPUTVALUES.add(password);
					INPUTVALUES.add(userName);
					INPUTVALUES.add(jsonObjTourData);

					String responceDataStr = null;
					if (status.equals("1")) {
						responceDataStr = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(urlNew, INPUTVALUES, INPUTKEYS, getBaseContext()));
					} else {
						responceDataStr = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(urlNew, INPUTVALUES, INPUTKEYS, getBaseContext()));
					}
					System.out.println("responceDataStr::" + responceDataStr + "  index::" + mobile);
					org.json.JSONObject json;
					json = new org.json.JSONObject(responceDataStr);
					String stargetData = json.getString("RESPONSE");

					// Same rule as for maintenance rows: only the exact insert-error text keeps
					// the record for another try.
					if (stargetData.equals("ERROR-Data Insert Error")) {
						System.out.println("ERROR-Data Insert Error");
					} else {
						System.out.println("Data Updated successfully....");
						// Deleted by MI_ID, the key the payload was read with; the checklist rows
						// are removed by MOBILE_ISSUE_RETURN_ID.
						dbh.deleteValuesFromTable("MOBILE_ISSUE_RETURN_ASSET", "MI_ID=" + getTourIdAndLocationIDDatass.get(mobile).getKey());
						dbh.deleteValuesFromTable("MOBILE_ISSUE_RETURN_CHECKLIST", "MOBILE_ISSUE_RETURN_ID=" + getTourIdAndLocationIDDatass.get(mobile).getKey());
						System.out.println("data deleted from table");

						File sd = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLive/");
						String absolutePath = null;

						String str = stargetData;
						String[] arrOfStr = str.split("-");
						String ASSET_ISSUE_RETURN_ID = null;

						for (String a : arrOfStr)
							ASSET_ISSUE_RETURN_ID = a;
						if (pathCaptuedImageFile != null && pathCaptuedImageFile.trim().length()>0) {
							absolutePath = pathCaptuedImageFile;
							File source = new File(sd, absolutePath.trim());
							System.out.println("image file Path  path::" + source.toString());
							if (source.exists()) {
								// Status "1" names the photo ASSET_ISSUE_ID and any other status
								// names it ASSET_RECEIVE_ID; uploadIssueImage looks for the same
								// marker to know it has the photo.
								if (status.equals("1")) {
									uploadIssueImage("ASSET_ISSUE_ID", pathCaptuedImageFile.trim(), ASSET_ISSUE_RETURN_ID);
								} else {
									uploadIssueImage("ASSET_RECEIVE_ID", pathCaptuedImageFile.trim(), ASSET_ISSUE_RETURN_ID);
								}
							}
						}
						// a signature file still in place after the photo (none, missing or refused)
						if (signaturePath != null && signaturePath.trim().length()>0) {
							absolutePath = signaturePath;
							File source = new File(sd, absolutePath.trim());
							System.out.println("signaturePath file path::" + source.toString());
							if (source.exists()) {
								if (status.equals("1")) {
									uploadIssueImage("ASSET_ISSUE_SIGNATURE", signaturePath.trim(), ASSET_ISSUE_RETURN_ID);
								} else {
									uploadIssueImage("ASSET_RECEIVE_SIGNATURE", signaturePath.trim(), ASSET_ISSUE_RETURN_ID);
								}
							}
						}
					}
				}

			} catch (SocketTimeoutException e) {
				// timed out; retried on the next run
			} catch (HttpHostConnectException e) {
				// A refused connection is only logged; as with the other failures below, rows not
				// yet sent stay in the tables for the next pass.
				System.out.println("e.getLocalizedMessage()::" + e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::" + e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ee) {
				ee.printStackTrace();
			}

		} else {
			System.out.println("internet or server details are missing"+ dateString);
		}
	}


	/**
	 * Renames fileName inside DolphinATSLive to an encrypted form of fileType_id.jpg, uploads it,
	 * and deletes it when the reply contains SUCCESS. After a photo succeeds, it sends the same
	 * row's signature with the same server id through one nested call. That call goes no deeper,
	 * because the signature's file type lacks the photo marker. On failure the file stays under
	 * its new name.
	 */
	private void uploadIssueImage(String fileType, String fileName, String assetIssueOrReturnId) {
		System.out.println("inside uploadImage string0 ::" + fileType + "  string1::" + fileName + "  string2::" + assetIssueOrReturnId);
		String url = null;
		String ipWebService = PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null);
		int ipWebServicePort = PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070);
		url = "https://" + ipWebService + ":" + ipWebServicePort + "/ANDYLITESERVER/UploadImage";
		File sd = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLive");
		File source = new File(sd, fileName);
		if (source.exists()) {
			try {
				MCrypt mcrypt = new MCrypt(getBaseContext());
				// For example file type ASSET_ISSUE_ID and id 57 give ASSET_ISSUE_ID_57.jpg, which
				// is encrypted before being used as the file name.
				String imageName = fileType + "_" + assetIssueOrReturnId + ".jpg";
				String encrFileName = mcrypt.encrypt1(imageName);
				System.out.println("encrFileName::" + encrFileName);
				File destination = new File(sd + File.separator, encrFileName);
				System.out.println("to::" + destination.toString());
				// The file is sent under its encrypted name; once the rename succeeds, the
				// original path no longer exists.
				source.renameTo(destination);
				System.out.println("sending file::" + destination.toString());
				String dataStr = String.valueOf(Util.uploadPictureToServer(destination.toString(), url, getBaseContext()));
				System.out.println("received dataStr::" + dataStr);
				System.out.println("error null");
				// Branches on the shared status field, not on fileType, so status must still hold
				// the value of the row being sent.
				if (status.equals("1")) {
					if (dataStr.contains("SUCCESS")) {
						if (imageName.contains("ASSET_ISSUE_ID")) {
							System.out.println("Image Uploaded Successfully");
							File ff = new File(sd, encrFileName);
							if (ff.exists())
								ff.delete();
							// The signature is read from the shared signaturePath of the current
							// row and uploaded under the same server id as the photo.
							if (signaturePath != null && signaturePath.trim().length() > 0) {
								File source1 = new File(sd, signaturePath.trim());
								System.out.println("signaturePath file path::" + source1.toString());
								if (source1.exists()) {
									System.out.println("signature is present");
									uploadIssueImage("ASSET_ISSUE_SIGNATURE", signaturePath.trim(), assetIssueOrReturnId);
								} else {
									System.out.println("signature is NOT present");
								}
							}
						} else {
							System.out.println("Signature Uploaded Successfully");
							File ff = new File(sd, encrFileName);
							if (ff.exists())
								ff.delete();
						}
					} else {
						if (imageName.contains("ASSET_ISSUE_ID")) {
							System.out.println("Image Upload fail.");
						} else {
							System.out.println("Signature Upload fail.");
						}
					}
				} else {
					if (dataStr.contains("SUCCESS")) {
						if (imageName.contains("ASSET_RECEIVE_ID")) {
							System.out.println("Image Uploaded Successfully");
							File ff = new File(sd, encrFileName);
							if (ff.exists())
								ff.delete();
							if (signaturePath != null && signaturePath.trim().length() > 0) {
								File source1 = new File(sd, signaturePath.trim());
								System.out.println("signaturePath file path::" + source1.toString());
								if (source1.exists()) {
									System.out.println("signature is present");
									uploadIssueImage("ASSET_RECEIVE_SIGNATURE", signaturePath.trim(), assetIssueOrReturnId);
								} else {
									System.out.println("signature is NOT present");
								}
							}
						} else {
							System.out.println("Signature Uploaded Successfully");
							File ff = new File(sd, encrFileName);
							if (ff.exists())
								ff.delete();
						}
					} else {
						if (imageName.contains("ASSET_RECEIVE_ID")) {
							System.out.println("Image Upload fail.");
						} else {
							System.out.println("Signature Upload fail.");
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("file does not exists");
		}
	}


	/**
	 * Reads one MOBILE_ISSUE_RETURN_ASSET row by MI_ID into a JSON object keyed by the listed
	 * column names, adds its checklist rows as an array, and returns the JSON text. As a side
	 * effect it sets pathCaptuedImageFile, signaturePath and status from the row's PHOTO,
	 * SIGNATURE and STATUS values, which the caller and uploadIssueImage rely on.
	 */
	private String getJsonObjIssueData(String issueReturnId) {
		JSONArray jsonArray = null;
		DBHelper dbh = new DBHelper(getApplicationContext());

		// issueReturnId goes into the SQL text unquoted, as the MI_ID key read from the same
		// table.
		String queryProcess = "SELECT CUSTOMER_NAME,CUSTOMER_ADDRESS,EMAIL_ID," +
				"DEPARTMENT,CUSTOMER_AUTHORITY_NAME,CUSTOMER_AUTHORITY_NUMBER,CURENT_DATE,OPERATOR_BY," +
				"ASSET_ID,CUSTOMER_ID,SIGNATURE,PHOTO,ID,TAG_ID,LATITUDE,LONGITUDE,STATUS," +
				"RECEIVED_FROM FROM MOBILE_ISSUE_RETURN_ASSET WHERE MI_ID=" + issueReturnId;
		// These names become the JSON keys, listed in the same order as the SELECT columns.
		String[] columnNames = new String[]{"CUSTOMER_NAME","CUSTOMER_ADDRESS","EMAIL_ID","DEPARTMENT","CUSTOMER_AUTHORITY_NAME","CUSTOMER_AUTHORITY_NUMBER","CURENT_DATE",
				"OPERATOR_BY","ASSET_ID","CUSTOMER_ID","SIGNATURE","PHOTO","ID","TAG_ID","LATITUDE","LONGITUDE","STATUS","RECEIVED_FROM"};
		JSONObject jsonObject = dbh.getTableJsonObject(queryProcess, columnNames);

		pathCaptuedImageFile = (String) jsonObject.get("PHOTO");
		signaturePath = (String) jsonObject.get("SIGNATURE");
		status = (String) jsonObject.get("STATUS");
		System.out.println("pathCaptuedImageFile::" + pathCaptuedImageFile);
		System.out.println("signaturePath::" + signaturePath);
		queryProcess = "SELECT CHECKLIST_STATUS,CHECKLIST_ISMANDATORY,CHECKLIST_COMMENT FROM MOBILE_ISSUE_RETURN_CHECKLIST WHERE MOBILE_ISSUE_RETURN_ID=" + issueReturnId;
		columnNames = new String[]{"CHECKLIST_STATUS","CHECKLIST_ISMANDATORY","CHECKLIST_COMMENT"};
		System.out.println("queryProcess getJsonObjTourUserAudit::" + queryProcess);
		jsonArray = dbh.getTableJsonArrayObject(queryProcess, columnNames);

		// The checklist array goes under ISSUE_CHECKLIST for status "1" and under
		// RECEIVE_CHECKLIST otherwise.
		if(status.equals("1")) {
			jsonObject.put("ISSUE_CHECKLIST",jsonArray);
		}else{
			jsonObject.put("RECEIVE_CHECKLIST",jsonArray);
		}
		System.out.println("jsonArray data:" + jsonArray);
		String dataString = jsonObject.toString();
		System.out.println("returning dataString from getJsonObjIssueData::" + dataString);

		return dataString;
	}


	/**
	 * Returns an object with MAINTENANCE_MASTER, the row with its parts array, and
	 * MAINTENANCE_MASTER_CHECKLIST, the checklist array, for the ASSET_MAINTENANCE row with this
	 * ID. As a side effect it sets pathCaptuedImageFile and signaturePath from the row's PHOTO and
	 * SIGNATURE values.
	 */
	private Object getJsonObjAssetMaintenance(String id) {
		JSONObject rootObj = new JSONObject();
		JSONArray jsonArray = null;
		DBHelper dbh = new DBHelper(getApplicationContext());
		String queryProcess = "SELECT CLIENT, ASSETID, WARRANTSTDATE," +
				"WARRANTEDDATE,PREVIOUS_MAINTENANCE_DATE, PHYSICAL_CONDITION_ID," +
				"PHYSICAL_CONDITION_VALUE, WORKING_CONDITION_ID, WORKING_CONDITION_VALUE, " +
				"MAINTENANCE_REMARKS_ID, MAINTENANCE_REMARKS_VALUE, MAINTENANCE_COMMENTS, " +
				"PROBLEM_REMARKS_ID,PROBLEM_REMARKS_VALUE, PROBLEM_COMMENTS,PART_REQUIREMENT_ID," +
				" PART_REQUIREMENT_VALUE, APPROX_COST, STATUS_ID, STATUS_VALUE, STATUS_COMMENTS, " +
				"CURENT_DATE, NEXT_MAINTENANACE_DATE, MAINTAIN_BY, AUTHORITY_NAME, CONTACT_NO," +
				"LATITUDE,LONGITUDE, SIGNATURE, PHOTO, GCM_RECEIVED_DATE_TIME, STATUS_ACTION " +
				"FROM ASSET_MAINTENANCE WHERE ID=" + id;
		String[] columnNames = new String[]{"CLIENT", "ASSETID", "WARRANTSTDATE",
				"WARRANTEDDATE", "PREVIOUS_MAINTENANCE_DATE", "PHYSICAL_CONDITION_ID",
				"PHYSICAL_CONDITION_VALUE", "WORKING_CONDITION_ID", "WORKING_CONDITION_VALUE", "MAINTENANCE_REMARKS_ID",
				"MAINTENANCE_REMARKS_VALUE", "MAINTENANCE_COMMENTS", "PROBLEM_REMARKS_ID",
				"PROBLEM_REMARKS_VALUE", "PROBLEM_COMMENTS", "PART_REQUIREMENT_ID",
				"PART_REQUIREMENT_VALUE", "APPROX_COST", "STATUS_ID", "STATUS_VALUE", "STATUS_COMMENTS",
				"CURENT_DATE", "NEXT_MAINTENANACE_DATE", "MAINTAIN_BY", "AUTHORITY_NAME", "CONTACT_NO", "LATITUDE",
				"LONGITUDE", "SIGNATURE", "PHOTO", "GCM_RECEIVED_DATE_TIME", "STATUS_ACTION"};
		JSONObject jsonObject = dbh.getTableJsonObject(queryProcess, columnNames);

		pathCaptuedImageFile = (String) jsonObject.get("PHOTO");
		signaturePath = (String) jsonObject.get("SIGNATURE");
		System.out.println("pathCaptuedImageFile::" + pathCaptuedImageFile);
		System.out.println("signaturePath::" + signaturePath);

		String queryPartRequired = "SELECT  PART_NAME,PART_COST FROM ASSET_MAINTENANCE_PART AS AMP " +
				" WHERE AMP.ASSET_MAINTENANCE_ID=" + id;
		String[] columnNames1 = new String[]{"PART_NAME","PART_COST"};
		System.out.println("queryPartRequired::" + queryPartRequired);
		JSONArray jsonArray1 = dbh.getTableJsonArrayObject(queryPartRequired, columnNames1);
		// Replaces the PART_REQUIREMENT_VALUE column value read above with the PART_NAME and
		// PART_COST rows stored for this maintenance ID.
		jsonObject.put("PART_REQUIREMENT_VALUE",jsonArray1);
		System.out.println("jsonArray data:" + jsonArray1);
		System.out.println("ASSET_MAINTENANCE json obejct::" +jsonObject);
		rootObj.put("MAINTENANCE_MASTER", jsonObject);

		queryProcess = "SELECT CHECKLIST_STATUS,CHECKLIST_ISMANDATORY,CHECKLIST_COMMENT,CHECKLIST_TYPE FROM ASSET_MAINTENANCE_CHECKLIST WHERE ASSET_MAINTENANCE_ID=" + id;
		columnNames = new String[]{"CHECKLIST_STATUS","CHECKLIST_ISMANDATORY","CHECKLIST_COMMENT","CHECKLIST_TYPE"};
		System.out.println("queryProcess getJsonObjTourUserAudit::" + queryProcess);
		jsonArray = dbh.getTableJsonArrayObject(queryProcess, columnNames);
		rootObj.put("MAINTENANCE_MASTER_CHECKLIST", jsonArray);
		System.out.println("jsonArray data:" + jsonArray);
		System.out.println("rootJsonDatObject data:" + rootObj);

		return rootObj;

	}

	/**
	 * The maintenance version of uploadIssueImage: the photo is recognised by the
	 * ASSET_MAINTENANCE_ID marker alone, with no status check. A successful photo upload is
	 * followed by the ASSET_MAINTENANCE_SIGNATURE upload for the same server id.
	 */
	private void uploadImage(String fileType, String fileName, String assetIssueOrReturnId) {

		System.out.println("inside uploadImage string0 ::" + fileType + "  string1::" + fileName + "  string2::" + assetIssueOrReturnId);
		String url = null;
		String ipWebService = PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null);
		int ipWebServicePort = PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070);
		url = "https://" + ipWebService + ":" + ipWebServicePort + "/ANDYLITESERVER/UploadImage";

		File sd = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLive");
		File source = new File(sd, fileName);
		if (source.exists()) {
			try {
				MCrypt mcrypt = new MCrypt(getBaseContext());
				String imageName = fileType + "_" + assetIssueOrReturnId + ".jpg";
				String encrFileName = mcrypt.encrypt1(imageName);
				System.out.println("encrFileName::" + encrFileName);
				// sd + File.separator names the same folder with a trailing separator, so only the
				// file name changes, not its folder.
				File destination = new File(sd + File.separator, encrFileName);
				System.out.println("to::" + destination.toString());
				source.renameTo(destination);
				System.out.println("sending file::" + destination.toString());
				String dataStr = String.valueOf(Util.uploadPictureToServer(destination.toString(), url, getBaseContext()));
				System.out.println("received dataStr::" + dataStr);
				System.out.println("error null");
				// Any reply containing SUCCESS counts as success; a null reply becomes the text
				// "null" through String.valueOf and counts as failure.
				if (dataStr.contains("SUCCESS")) {
					if (imageName.contains("ASSET_MAINTENANCE_ID")) {
						System.out.println("Image Uploaded Successfully");
						File ff = new File(sd, encrFileName);
						if (ff.exists())
							ff.delete();
						if (signaturePath != null && signaturePath.trim().length() > 0) {
							File source1 = new File(sd, signaturePath.trim());
							System.out.println("signaturePath file path::" + source1.toString());
							if (source1.exists()) {
								System.out.println("signature is present");
								uploadImage("ASSET_MAINTENANCE_SIGNATURE", signaturePath.trim(), assetIssueOrReturnId);
							} else {
								System.out.println("signature is NOT present");
							}
						}
					} else {
						System.out.println("Signature Uploaded Successfully");
						// The file is deleted only after the server reports success; a failed
						// upload leaves it under the encrypted name.
						File ff = new File(sd, encrFileName);
						if (ff.exists())
							ff.delete();
					}
				} else {
					if (imageName.contains("ASSET_MAINTENANCE_ID")) {
						System.out.println("Image Upload fail.");
					} else {
						System.out.println("Signature Upload fail.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("file does not exists");
		}

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind shows a short toast, then gives the client the binder for direct access to
		// this instance.
		Toast.makeText(getApplicationContext(), "ongoo", Toast.LENGTH_SHORT).show();
		return binder;
	}
	/**
	 * Starts one getMaintenanceFromServer task per local task entry, passing its asset ID, task
	 * ID, task code, maintenance type and received date. This runs on every pass, whatever the
	 * data lock says. With no server IP stored, the entries are skipped and tried again on the
	 * next pass.
	 */
	private void getMaintennanceFromServerForMsgReceivedFromGCM() {
		DBHelper dbh1 = new DBHelper(getApplicationContext());
		ArrayList<TaskDetailsClass> arrTasks = new ArrayList<TaskDetailsClass>();
		arrTasks = dbh1.getTaskList();
		System.out.println("arrTasks::" + arrTasks.toString());
		int size = arrTasks.size();
		if (size > 0) {
			TaskDetailsClass tempObj;
			for (int index = 0; index < size; index++) {
				tempObj = arrTasks.get(index);

				String ip = PreferenceConnector.readString(getApplicationContext(), "LIVE_SERVER_IP", null);
				int port = PreferenceConnector.readInteger(getApplicationContext(), "LIVE_SERVER_PORT", 8070);
				if (ip != null) {
					String URL = "https://" + ip + ":" + port + "/ANDYLITESERVER/AssetInfoServlet";
					System.out.println("tempObj.getAssetId()::" + tempObj.getAssetId());
					System.out.println("tempObj.getTaskId()::" + tempObj.getTaskId());
					System.out.println("tempObj.getTaskCode()::" + tempObj.getTaskCode());
					System.out.println("tempObj.getMaintenanceType()::" + tempObj.getMaintenanceType());
					System.out.println("tempObj.getReceivedDate()::" + tempObj.getReceivedDate());
					new getMaintenanceFromServer().execute(URL, tempObj.getAssetId(), tempObj.getTaskId(),
							tempObj.getTaskCode(), tempObj.getMaintenanceType(), tempObj.getReceivedDate());
				} else {
					System.out.println("ip is not set please set ip in getMaintenanceFromServer");
				}
			}

		} else {
			System.out.println("all data is available already no need to download");
		}

	}


	/**
	 * Fetches one asset's details and maintenance definitions for a task, replaces any stored copy
	 * for the same asset and maintenance type, and removes the task entry. onPostExecute then
	 * notifies or downloads the image, and sends an acknowledgement. Failures are kept in
	 * errorString.
	 */
	class getMaintenanceFromServer extends AsyncTask<String, String, String> {

		String errorString;
		org.json.JSONObject json;
		DBHelper dbh = new DBHelper(getApplicationContext());
		String ASSETID, LOCATIONID, MAINTDATE, BATCHID, WARRANTSTDATE, CATEGORYID,
				DEPARTMENTID, VENDORID, IN_DOCREFNO, DIVISIONID, EXPIRYDATE, ASSET_QUNTY, ASSETNM,
				PARTS_REPLACE, ASSETDESC, MANUFACTUREID, SECTORID, AQUSATIONDATE, COST, TAGID,
				WARRANTEDDATE, COMPANYID, PHOTO, DEPARTMENTNM, LOCATIONNM, DIVISIONNM, DOCREFNAME,
				COMPANYNM, PRODUCTNO, MANUFACTURENM, WARRANTSTDATE1, BATCHNM, CATEGORYNM, VENDORNM,
				SECTORNM;
		String taskId;
		String taskCode;
		String checklistType;
		String gcmReceivedDate;
		org.json.JSONObject jsonMaintenanceAssetObj;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			jsonMaintenanceAssetObj = null;
			errorString = null;
			checklistType = null;
		}

		@Override
		protected String doInBackground(String... params) {
			/**
			 * Params[0]=URL
			 * params[1]=assetId
			 * params[2]=taskId
			 * params[3]=taskCode
			 * params[4]=maintenanceType
			 * params[5]=gcmRecievedDate
			 */
			System.out.println("inside doInBackground");
			// params[1] is the asset ID, trimmed and sent under the getAssetInfoUsingId key.
			String TagID = params[1].trim();
			System.out.println("sending url and epc to getJSONFromUrl::" + params[0] + ":::" + TagID);
			taskId = params[2];
			taskCode = params[3];
			checklistType = params[4];
			gcmReceivedDate = params[5];

			try {
				TelephonyManager telephonyManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
				String DeviceID = telephonyManager.getDeviceId();
				if (DeviceID == null || DeviceID.equalsIgnoreCase("000000000000000")) {
					DeviceID = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

				}
				String userName = PreferenceConnector.readString(getBaseContext(), "LOGIN_USER_NAME", null);
				String password = PreferenceConnector.readString(getBaseContext(), "LOGIN_PASSWORD", null);
				// Seven keys for seven values, paired by position in the order the values are
				// added below.
				String[] INPUTKEYS = { "IMEI", "PASSWORD", "USER_NAME", "getAssetInfoUsingId", "TASK_ID", "TASK_CODE", "CHECKLIST_TYPE" };

				ArrayList<String> INPUTVALUES = new ArrayList<String>();

				System.out.println("IMEI::" + DeviceID + "  USER_NAME::" + userName);
				INPUTVALUES.add(DeviceID);
				INPUTVALUES.add(password);
				INPUTVALUES.add(userName);
				INPUTVALUES.add(TagID);
				INPUTVALUES.add(taskId);
				INPUTVALUES.add(taskCode);
				INPUTVALUES.add(checklistType);
				String responceDataStr = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(params[0], INPUTVALUES, INPUTKEYS, getApplicationContext()));
				json = new org.json.JSONObject(responceDataStr);
				System.out.println("received json::" + json);
				// This log line reads VENDORNM and CATEGORYNM from the top level of the reply, so
				// a reply without them ends in the JSONException branch before anything is stored.
				System.out.println("VENDORNM::" + json.getString("VENDORNM") + "  CATEGORYNM::" + json.getString("CATEGORYNM"));

				// The reply carries ASSET with the asset fields and MAINTENANCE.MaintenanceInfo
				// with the master and slave definitions. getString throws JSONException for any
				// missing key, which is reported as an unregistered tag.
				jsonMaintenanceAssetObj = (org.json.JSONObject) json.get("ASSET");
				org.json.JSONObject jsonObjMaintenanceObj = (org.json.JSONObject) json.get("MAINTENANCE");
				org.json.JSONObject jsonObjMaintenanceInfo = (org.json.JSONObject) jsonObjMaintenanceObj.get("MaintenanceInfo");
				LOCATIONID = jsonMaintenanceAssetObj.getString("LOCATIONID");
				MAINTDATE = jsonMaintenanceAssetObj.getString("MAINTDATE");
				BATCHID = jsonMaintenanceAssetObj.getString("BATCHID");
				WARRANTSTDATE = jsonMaintenanceAssetObj.getString("WARRANTSTDATE");
				CATEGORYID = jsonMaintenanceAssetObj.getString("CATEGORYID");
				DEPARTMENTID = jsonMaintenanceAssetObj.getString("DEPARTMENTID");
				VENDORID = jsonMaintenanceAssetObj.getString("VENDORID");
				IN_DOCREFNO = jsonMaintenanceAssetObj.getString("IN_DOCREFNO");
				DIVISIONID = jsonMaintenanceAssetObj.getString("DIVISIONID");
				EXPIRYDATE = jsonMaintenanceAssetObj.getString("EXPIRYDATE");
				ASSET_QUNTY = jsonMaintenanceAssetObj.getString("ASSET_QUNTY");
				ASSETNM = jsonMaintenanceAssetObj.getString("ASSETNM");
				PARTS_REPLACE = jsonMaintenanceAssetObj.getString("PARTS_REPLACE");
				ASSETDESC = jsonMaintenanceAssetObj.getString("ASSETDESC");
				MANUFACTUREID = jsonMaintenanceAssetObj.getString("MANUFACTUREID");
				SECTORID = jsonMaintenanceAssetObj.getString("SECTORID");
				AQUSATIONDATE = jsonMaintenanceAssetObj.getString("AQUSATIONDATE");
				COST = jsonMaintenanceAssetObj.getString("COST");
				TAGID = jsonMaintenanceAssetObj.getString("TAGID");
				WARRANTEDDATE = jsonMaintenanceAssetObj.getString("WARRANTEDDATE");
				COMPANYID = jsonMaintenanceAssetObj.getString("COMPANYID");
				ASSETID = jsonMaintenanceAssetObj.getString("ASSETID");
				DEPARTMENTNM = jsonMaintenanceAssetObj.getString("DEPARTMENTNM");
				LOCATIONNM = jsonMaintenanceAssetObj.getString("LOCATIONNM");
				DIVISIONNM = jsonMaintenanceAssetObj.getString("DIVISIONNM");
				DOCREFNAME = jsonMaintenanceAssetObj.getString("DOCREFNAME");
				COMPANYNM = jsonMaintenanceAssetObj.getString("COMPANYNM");
				PRODUCTNO = jsonMaintenanceAssetObj.getString("PRODUCTNO");
				MANUFACTURENM = jsonMaintenanceAssetObj.getString("MANUFACTURENM");
				WARRANTSTDATE1 = jsonMaintenanceAssetObj.getString("WARRANTSTDATE");
				BATCHNM = jsonMaintenanceAssetObj.getString("BATCHNM");
				CATEGORYNM = jsonMaintenanceAssetObj.getString("CATEGORYNM");
				VENDORNM = jsonMaintenanceAssetObj.getString("VENDORNM");
				SECTORNM = jsonMaintenanceAssetObj.getString("SECTORNM");
				PHOTO = jsonMaintenanceAssetObj.getString("PHOTO");
				System.out.println("LOCATIONID :- " + LOCATIONID);
				System.out.println("MAINTDATE :-" + MAINTDATE);
				System.out.println("BATCHID :- " + BATCHID);
				System.out.println("WARRANTSTDATE :- " + WARRANTSTDATE);
				System.out.println("CATEGORYID :-" + CATEGORYID);
				System.out.println("DEPARTMENTID :-" + DEPARTMENTID);
				System.out.println("VENDORID :-" + VENDORID);
				System.out.println("IN_DOCREFNO :-" + IN_DOCREFNO);
				System.out.println("DIVISIONID :-" + DIVISIONID);
				System.out.println("EXPIRYDATE :-" + EXPIRYDATE);
				System.out.println("ASSET_QUNTY :-" + ASSET_QUNTY);
				System.out.println("ASSETNM :-" + ASSETNM);
				System.out.println("PARTS_REPLACE :-" + PARTS_REPLACE);
				System.out.println("ASSETDESC :-" + ASSETDESC);
				System.out.println("MANUFACTUREID :-" + MANUFACTUREID);
				System.out.println("SECTORID :-" + SECTORID);
				System.out.println("AQUSATIONDATE :-" + AQUSATIONDATE);
				System.out.println("COST :-" + COST);
				System.out.println("TAGID :-" + TAGID);
				System.out.println("WARRANTEDDATE :-" + WARRANTEDDATE);
				System.out.println("COMPANYID :-" + COMPANYID);
				System.out.println("ASSETID :-" + ASSETID);
				System.out.println("PHOTO :-" + PHOTO);
				System.out.println("DEPARTMENTNM :-" + DEPARTMENTNM);
				System.out.println("LOCATIONNM :-" + LOCATIONNM);
				System.out.println("DIVISIONNM :-" + DIVISIONNM);
				System.out.println("DOCREFNAME :-" + DOCREFNAME);
				System.out.println("COMPANYNM :-" + COMPANYNM);
				System.out.println("PRODUCTNO :-" + PRODUCTNO);
				System.out.println("MANUFACTURENM :-" + MANUFACTURENM);
				System.out.println("WARRANTSTDATE :-" + WARRANTSTDATE);
				System.out.println("BATCHNM :-" + BATCHNM);
				System.out.println("CATEGORYNM :-" + CATEGORYNM);
				System.out.println("VENDORNM :-" + VENDORNM);
				System.out.println("SECTORNM :-" + SECTORNM);


				// -1 is treated as no match. Otherwise the earlier copy for this asset and
				// maintenance type is deleted, together with its master and slave rows, which are
				// linked to it by ROW_ID.
				int ID = dbh.populateID("SELECT ID FROM MAINTENANCE_ASSET WHERE ASSET_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(ASSETID))
						+ " AND MAINTENANCE_TYPE=" + DatabaseUtils.sqlEscapeString(String.valueOf(checklistType)));
				if(ID!=-1) {
					int deleteCount1 = dbh.deleteValuesFromTable("MAINTENANCE_ASSET", "ID="+ID);
					System.out.println("MAINTENANCE_ASSET deleteCount===" + deleteCount1);
					int GMMdeleteCount = dbh.deleteValuesFromTable("GCM_MAINTENANCE_MASTER", "ROW_ID="+ID);
					System.out.println("GCM_MAINTENANCE_MASTER GMMdeleteCount===" + GMMdeleteCount);
					int GMSdeleteCount = dbh.deleteValuesFromTable("GCM_MAINTENANCE_SLAVE", "ROW_ID="+ID);
					System.out.println("GCM_MAINTENANCE_SLAVE GMSdeleteCount===" + GMSdeleteCount);
				}
				// values and columnName are paired by position, 38 entries each. WARRANTSTDATE is
				// stored twice, in WARRANTST_DATE and WARRANTSTDATE, and STATUS starts at "0"
				// until SendAckToServer sets it to "1".
				String[] values = {
						LOCATIONID, MAINTDATE, BATCHID, WARRANTSTDATE, CATEGORYID, DEPARTMENTID,
						VENDORID, IN_DOCREFNO, DIVISIONID, EXPIRYDATE, ASSET_QUNTY, ASSETNM,
						PARTS_REPLACE, ASSETDESC, MANUFACTUREID, SECTORID, AQUSATIONDATE, COST,
						TAGID, WARRANTEDDATE, COMPANYID, ASSETID, PHOTO, DEPARTMENTNM, LOCATIONNM,
						DIVISIONNM, DOCREFNAME, COMPANYNM, PRODUCTNO, MANUFACTURENM, WARRANTSTDATE1,
						BATCHNM, CATEGORYNM, VENDORNM, SECTORNM, gcmReceivedDate, checklistType, "0"
				};
				String[] columnName = {
						"LOCATION_ID", "MAINT_DATE", "BATCH_ID", "WARRANTST_DATE", "CATEGORY_ID",
						"DEPARTMENT_ID", "VENDOR_ID", "IN_DOCREFNO", "DIVISION_ID", "EXPIRY_DATE",
						"ASSET_QUNTY", "ASSETNM", "PARTS_REPLACE", "ASSETDESC", "MANUFACTURE_ID",
						"SECTOR_ID", "AQUSATION_DATE", "COST", "TAG_ID", "WARRANTED_DATE", "COMPANY_ID",
						"ASSET_ID", "PHOTO", "DEPARTMENTNM", "LOCATIONNM", "DIVISIONNM", "DOCREFNAME",
						"COMPANYNM", "PRODUCTNO", "MANUFACTURENM", "WARRANTSTDATE",
						"BATCHNM", "CATEGORYNM", "VENDORNM", "SECTORNM", "GCM_RECEIVED_DATE",
						"MAINTENANCE_TYPE", "STATUS"
				};
				//save data to database

				long saveMID = dbh.saveMaintenance_Asset(values, columnName);
				// saveMID, the new MAINTENANCE_ASSET row's ID, becomes the ROW_ID of every master
				// and slave row, the same link the deletion above follows.
				org.json.JSONObject jsonMaintenanceMaster = (org.json.JSONObject) jsonObjMaintenanceInfo.get("MAINTENANCE_MASTER");
				// MAINTENANCE_MASTER must hold the string keys "1" to "7"; for example i = 3
				// stores KEYID 3 with the name found under key "3".
				for (int i = 1; i <= 7; i++) {
					//save MAINTENANCE_MASTER DETAILS
					String valuesMaintenanceMater[] = {i + "", jsonMaintenanceMaster.getString(i + ""), CATEGORYID, saveMID + ""};
					String columnNameMaintenanceMatser[] = {"KEYID", "KEY_NAME", "CATEGORY", "ROW_ID"};
					dbh.addDataInTable(valuesMaintenanceMater, "GCM_MAINTENANCE_MASTER", columnNameMaintenanceMatser);
				}

				//save MAINTENANCE_SLAVE details
				org.json.JSONArray jsonArrayMaintenanceSlave = jsonObjMaintenanceInfo.getJSONArray("MAINTENANCE_SLAVE");
				int lengtArrayMaintenanceSlave = jsonArrayMaintenanceSlave.length();
				// Each slave entry needs SLAVEID, KEYID and VALUE1 to VALUE4, and is stored with
				// the asset's CATEGORYID and saveMID.
				for (int i = 0; i < lengtArrayMaintenanceSlave; i++) {
					org.json.JSONObject maintenanceSlaveObject = jsonArrayMaintenanceSlave.getJSONObject(i);
					String valuesMaintenanceSlave[] = {maintenanceSlaveObject.getString("SLAVEID"), maintenanceSlaveObject.getString("KEYID"),
							maintenanceSlaveObject.getString("VALUE1"), maintenanceSlaveObject.getString("VALUE2"),
							maintenanceSlaveObject.getString("VALUE3"), maintenanceSlaveObject.getString("VALUE4"), CATEGORYID, saveMID + ""};
					String columnNameMaintenanceSlave[] = {"SLAVEID", "KEYID", "VALUE1", "VALUE2",
							"VALUE3", "VALUE4", "CATEGORYID", "ROW_ID"};
					//save data to database
					dbh.addDataInTable(valuesMaintenanceSlave, "GCM_MAINTENANCE_SLAVE", columnNameMaintenanceSlave);
				}

				// Reached only when nothing above threw, so after a failure the task entry stays
				// and can be fetched again on a later pass.
				String deleteWhereClouse = "TASK_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(taskId)) + " " +
						"AND TASK_CODE=" + DatabaseUtils.sqlEscapeString(String.valueOf(taskCode)) + " " +
						"AND RECIVE_DATE=" + DatabaseUtils.sqlEscapeString(String.valueOf(gcmReceivedDate));
				int deleteCount = dbh.deleteValuesFromTable("MAINTENANCE_GCM", deleteWhereClouse);
				System.out.println("deleteCount::" + deleteCount);
			} catch (JSONException e1) {
				// Any missing key or unreadable reply is reported with this message, whatever its
				// actual cause.
				errorString = "This tag is not registered on server.";
				e1.printStackTrace();
			}catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::" + e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::" + e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {

				errorString = e.getMessage();
				e.printStackTrace();
			} catch (SocketTimeoutException e) {

				errorString = "Request time out. Please try again.";
			} catch (ClientProtocolException e) {

				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {

				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {

				errorString = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A download error is only logged; no notification is shown for it.
			if (errorString != null) {
				System.out.println("Send error: " + "Data download fail" + errorString);
			} else if (ASSETID != null) {
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(UploadMaintenanceDataService.this.getBaseContext());
				// With this preference on, DownloadImageFromServer posts the notification after
				// the image download instead of this branch.
				boolean isAutoDownloadloadImage = sharedPref.getBoolean("prefDownloadOriginalImageMaintenance", false);
				System.out.println("isAutoDownloadloadImage::" + isAutoDownloadloadImage);

				if (isAutoDownloadloadImage) {
					downloadOriginalImageImage(ASSETID, ASSETNM);
				} else {
					sendNotification(LabelProperties.getName("ASSET_ID") + " " + ASSETID + " " + LabelProperties.getName("ASSET_NAME") + " " + ASSETNM + " downloaded successfully.", null, "Maintenance Data");
				}
				//send ack to server
				new SendAckToServer().execute(ASSETID,taskId,taskCode,gcmReceivedDate);
			}
		}
		private void downloadOriginalImageImage(String assetId, String assetName) {
			new DownloadImageFromServer().execute(assetId, assetName);
		}
	}
	/**
	 * Reports a stored task back to CloudAuthenticationServlet. When the reply contains SUCCESS,
	 * it sets STATUS to "1" on the MAINTENANCE_ASSET rows with the same GCM_RECEIVED_DATE.
	 */
	private class SendAckToServer  extends AsyncTask<String, String, String> {

		String assetId;
		String taskId;
		String taskCode;
		String gcmReceivedDate;
		org.json.JSONArray jsonarray = new org.json.JSONArray();
		JSONObject json_ack;
		String errorString;

		/**
		 * These fields are read when the task object is constructed, so the URL uses the server
		 * address stored at that moment.
		 */
		String ip = PreferenceConnector.readString(getApplicationContext(), "LIVE_SERVER_IP", null);
		int port = PreferenceConnector.readInteger(getApplicationContext(), "LIVE_SERVER_PORT", 8070);
		String URL = "https://" + ip + ":" + port + "/ANDYLITESERVER/CloudAuthenticationServlet";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			assetId = null;
			taskId = null;
			taskCode = null;
			gcmReceivedDate = null;
		}

		@Override
		protected String doInBackground(String... params) {
			assetId = params[0];
			taskId = params[1];
			taskCode = params[2];
			gcmReceivedDate = params[3];
			try {
				// an org.json object, so that the org.json array writes it as an object, not as text
				org.json.JSONObject object = new org.json.JSONObject();
				object.put("ASSET_ID", assetId);
				object.put("TASK_ID", taskId);
				object.put("TASK_CODE", taskCode);
				jsonarray.put(object);
				// The request body is {"updateAck":[{ASSET_ID, TASK_ID, TASK_CODE}]}, with one
				// entry for this task.
				JSONObject rootJson = new JSONObject();
				rootJson.put("updateAck", jsonarray);

				TelephonyManager telephonyManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
				String DeviceID = telephonyManager.getDeviceId();
				if (DeviceID == null || DeviceID.equalsIgnoreCase("000000000000000")) {
					DeviceID = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

				}
				String userName = PreferenceConnector.readString(getBaseContext(), "LOGIN_USER_NAME", null);
				String password = PreferenceConnector.readString(getBaseContext(), "LOGIN_PASSWORD", null);
				String[] INPUTKEYS = { "IMEI", "PASSWORD", "USER_NAME", "updateAck" };
				ArrayList<String> INPUTVALUES = new ArrayList<String>();

				System.out.println("IMEI::" + DeviceID + "  USER_NAME::" + userName);
				INPUTVALUES.add(DeviceID);
				INPUTVALUES.add(password);
				INPUTVALUES.add(userName);
				INPUTVALUES.add(rootJson.toString());
				String responseStr = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(URL, INPUTVALUES, INPUTKEYS, getApplicationContext()));
				System.out.println("Data return form server:-" + responseStr);
				if (responseStr.contains("SUCCESS")) {
					DBHelper dbhelpr = new DBHelper(getApplicationContext());
					// Matches by received date, not by row ID, so every MAINTENANCE_ASSET row
					// saved with this GCM_RECEIVED_DATE is marked.
					int upaddCount = dbhelpr.updateTable("MAINTENANCE_ASSET", new String[]{ "STATUS"}, new String[]{ "1" }, "GCM_RECEIVED_DATE=" + DatabaseUtils.sqlEscapeString(String.valueOf(gcmReceivedDate)));
					System.out.println("MAINTENANCE_ASSET updateCount::" + upaddCount);
				}
			} catch (SocketTimeoutException e) {
				errorString = "Request time out. Please try again.";

			} catch (HttpHostConnectException e) {
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::" + e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::" + e.getCause().getMessage());
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				errorString = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				errorString = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Downloads the asset's image into DolphinATSLite/HH$$IMAGES, then posts a notification saying
	 * whether the image arrived.
	 */
	class DownloadImageFromServer extends AsyncTask<String, String, String> {

		String errorString;
		String ASSETID, ASSETNM, imageDownloaded = null;


		protected String doInBackground(String... params) {

			/**
			 * params[0]=ASSETID
			 * params[1]=ASSETNM
			 */
			ASSETID = params[0];
			ASSETNM = params[1];
			errorString = null;
			// The parent folder is created first because mkdir makes one level only.
			// DolphinATSLite is a different folder from DolphinATSLive, which the uploads read
			// from.
			File f = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/");
			if (!f.exists()) {
				f.mkdir();
			}
			File f2 = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/");
			if (!f2.exists()) {
				f2.mkdir();
			}
			String filePath = f2.toString();
			// For example asset ID A100 gives AssetId_A100.jpg.
			String fileName = "AssetId_" + ASSETID + ".jpg";

			String ip = PreferenceConnector.readString(getApplicationContext(), "LIVE_SERVER_IP", null);
			int port = PreferenceConnector.readInteger(getApplicationContext(), "LIVE_SERVER_PORT", 8070);
			String url = "https://" + ip + ":" + port + "/ANDYLITESERVER/DownloadImage";
			System.out.println("sending file::" + filePath);
			System.out.println("sending fileName::" + fileName);
			Context mContext = UploadMaintenanceDataService.this.getApplicationContext();

			// onPostExecute treats a null result as a failed image download.
			imageDownloaded = Util.downloadImageFromServer(filePath, fileName, url, mContext, "getAssetImage");
			System.out.println("imageDownloaded::" + imageDownloaded);

			return null;
		}

		/**
		 * Every branch posts under NOTIFICATION_ID, so the message replaces any earlier one from
		 * this service.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (errorString != null) {

				sendNotification("Send error: " + errorString, null, "Data download fail");
			} else if (imageDownloaded != null) {
				System.out.println(LabelProperties.getName("ASSET_ID") + " " + ASSETID + " " + LabelProperties.getName("ASSET_NAME") + " " + ASSETNM + "data downloaded successfully image fail.");
				sendNotification(LabelProperties.getName("ASSET_ID") + " " + ASSETID + " " + LabelProperties.getName("ASSET_NAME") + " " + ASSETNM + " downloaded successfully.", null, "Maintenance Data");
			} else {
				System.out.println(LabelProperties.getName("ASSET_ID") + " " + ASSETID + " " + LabelProperties.getName("ASSET_NAME") + " " + ASSETNM + "data downloaded successfully image fail.");
				sendNotification(LabelProperties.getName("ASSET_ID") + " " + ASSETID + " " + LabelProperties.getName("ASSET_NAME") + " " + ASSETNM + "data downloaded successfully image fail.", null, "Maintenance Data");
			}
		}
	}
	/**
	 * Posts msg under the single NOTIFICATION_ID. Tapping it opens LoginActivity, reusing the top
	 * instance through FLAG_ACTIVITY_SINGLE_TOP, and the notification then clears itself.
	 */
	private void sendNotification(String msg, Bundle bundle, String title) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(getBaseContext(), LoginActivity.class).
				setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Extras and the custom action are added only when a bundle is given; every call in this
		// class passes null.
		if (bundle != null) {
			intent.putExtras(bundle);
			intent.setAction("in.dolphinrfid.andy.NOTIFICATION");

		}

		// With request code 0 and FLAG_UPDATE_CURRENT, the existing pending intent is reused and
		// its extras are replaced. From Android 12 a pending intent must say whether it is mutable.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg)
				.setTicker(msg)
				.setAutoCancel(true)
				.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
		mBuilder.setContentIntent(contentIntent);

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());


	}
	/**
	 * A local binder: a client bound in the same process gets this service instance and can call
	 * its public methods, such as sendAllMaintenanceDaata.
	 */
	public class MyBinder extends Binder {
		public UploadMaintenanceDataService getService() {
			return UploadMaintenanceDataService.this;
		}
	}

}
