/*
 * Handles incoming push messages on the service's worker thread. Send-error and deleted-message
 * types only raise a notification. Regular messages may clear the notification or show one, and
 * when their text contains underscores they are split into tokens whose first token picks a local
 * database change. Task codes 1 and 2 also start background tasks that call the configured live
 * server over HTTPS; the maintenance task chains on to an optional image download and an
 * acknowledgement that marks the stored asset as sent. Every notification uses one id, and the
 * dbHelper field created for each intent is also read by the background tasks started during that
 * intent.
 */
package ats.in.dolphinrfidhierarchy.andy.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.view.LoginActivity;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls
 * {@code GcmBroadcastReceiver.completeWakefulIntent()} to release the wake
 * lock.
 */
public class GcmIntentService extends IntentService {
	/**
	 * Single id used by every post and by clearNotification, so a new notification replaces
	 * whichever one is showing and the clear action removes it.
	 */
	public static final int NOTIFICATION_ID = 1;
	/**
	 * Fetched again from the system service on each send or clear, so it carries no state between
	 * calls.
	 */
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	/**
	 * Replaced with a new helper on every onHandleIntent call; getMaintenanceFromServer and
	 * GetReaderTaskDetailsFromServer read this field at the moment they run rather than keeping
	 * their own.
	 */
	private DBHelper dbHelper;

	/**
	 * IntentService gives this name to its worker thread, on which onHandleIntent handles queued
	 * intents one at a time.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Dispatches by message type; only MESSAGE_TYPE_MESSAGE reaches the task parsing, and the
	 * wake-lock release at the end sits outside the type checks so it runs for unrecognised types
	 * as well.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		dbHelper = new DBHelper(this);
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!bundle.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				// Send errors and deleted-message notices are shown regardless of the display
				// preference and pass no bundle, so tapping opens LoginActivity without the
				// NOTIFICATION action or extras.
				sendNotification(
						"Send error: " + bundle.toString(),
						null,
						"GCM Message");

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {

				sendNotification(
						"Deleted messages on server: " + bundle.toString(),
						null,
						"GCM Message");
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {

				// With extras present, a missing message key yields an empty string rather than
				// null, so the later contains and length calls always have a value.
				String msg;
				if (intent.getExtras() == null) {
					msg = "Empty Bundle";
				} else {
					msg = intent.getExtras().getString("message", "");
				}
				// A message whose action extra is the clear action only cancels the shown
				// notification; it is neither displayed nor parsed as a task.
				if (intent.getExtras() != null
						&& "in.dolphinrfid.andy.CLEAR_NOTIFICATION"
								.equals(intent.getExtras().getString("action"))) {
					// to clear notification in slide bar
					clearNotification();
				} else {
					System.out.println("msg by me:-" + msg);
					// The display preference defaults to false, so unless the user turns it on,
					// regular messages are only printed; the task handling below runs either way.
					boolean isDisplayNotificationChecked = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext())
							.getBoolean("prefDisplayGCMMessageNotification",
									false);

					System.out.println("isDisplayNotificationChecked::"
							+ isDisplayNotificationChecked);
					if (isDisplayNotificationChecked) {
						// Only this path passes the push bundle, so the notification's tap intent
						// carries the push extras and the NOTIFICATION action into LoginActivity.
						sendNotification("Received: " + msg, bundle,
								"GCM Message");
					} else {
						System.out.println("Received: GCM Message"
								+ msg + "    extras::" + bundle);
					}

					if (msg.contains("_")) {// underscore-separated task message
						try {
							// StringTokenizer skips empty tokens, so "1__a_b" gives the vector [1,
							// a, b] and every later index shifts. Too few tokens make a get call
							// throw, and a non-numeric first token makes Integer.parseInt throw;
							// both are caught below and only printed.
							StringTokenizer msgToken = new StringTokenizer(msg,
									"_");
							Vector msgVector = new Vector();
							while (msgToken.hasMoreElements()) {
								msgVector.add((String) msgToken.nextElement());
							}
							/*
							 * taskType is-- 1 maintenance 2 add asset device 3
							 * add task for asset device 4 task completed 5
							 * delete asset device 6 done with need visit 7
							 * delete maintenance 8. signature user info
							 */
							int taskCode = Integer.parseInt((String) msgVector
									.get(0));
							System.out.println("taskCode::" + taskCode);
							// Receive time as day-month-year plus time to the second. It is stored
							// with the maintenance entry and later matches the queued record for
							// deletion and the asset row for acknowledgement, so two messages
							// handled in the same second share it.
							String receivedDate = new SimpleDateFormat(
									"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
									.format(new java.util.Date());
							System.out.println("receivedDate:-" + receivedDate);
							// The first token selects the action; each case reads its own fixed
							// token positions, and codes outside 1 to 8 fall to default and change
							// nothing.
							switch (taskCode) {
							case 1:// maintenance
								System.out.println("maintenance");
								// Maintenance message with at least five tokens, for example
								// "1_7_42_TAG9_3". It is first stored locally with the receive
								// time, and then the server is asked for the asset's full data.
								String taskId = (String) msgVector.get(2);
								dbHelper
										.saveGCMMessageLocally(
												taskId,
												(String) msgVector.get(1),
												(String) msgVector.get(0),
												(String) msgVector.get(3),
												(String) msgVector.get(4),
												receivedDate, 0, "");
								// Port and address come from preferences, with port 8070 when none
								// is saved; the URL built here is passed to the task as its first
								// argument.
								int readerport = PreferenceConnector
										.readInteger(
												getApplicationContext(),
												"LIVE_SERVER_PORT",
												8070);
								String readerip = PreferenceConnector
										.readString(
												getApplicationContext(),
												"LIVE_SERVER_IP",
												null);
								String gcmUrl = "https://" + readerip + ":"
										+ readerport
										+ "/ANDYLITESERVER/AssetInfoServlet";
								// doInBackground receives tokens 0 to 3 as arg0[1] to arg0[4], and
								// the receive time as arg0[5]. execute returns at once, so this
								// intent, and the wake lock, can finish before the task does.
								new getMaintenanceFromServer()
										.execute(gcmUrl,
												(String) msgVector.get(0),
												(String) msgVector.get(1),
												(String) msgVector.get(2),
												(String) msgVector.get(3),
												receivedDate);

								break;
							case 2:// add asset device
								System.out.println("device added");
								// Add-reader message: token 1 is the name and token 4 the device
								// id, so at least five tokens are needed, for example
								// "2_Gate_x_y_R9"; tokens 2 and 3 are not read here.
								String deviceName = (String) msgVector.get(1);
								String deviceId = (String) msgVector.get(4);
								// An empty id skips everything. An id that already has a
								// READER_NAMES row is left unchanged, and its tasks are not
								// fetched again.
								if (deviceId != null && deviceId.length() > 0) {
									String whereClause = "DEVICE_ID"
											+ "=" + DatabaseUtils.sqlEscapeString(deviceId);
									// A populateID result of -1 is treated as no matching row.
									// sqlEscapeString wraps the id in quotes and doubles any quote
									// inside it, so it stays one SQL literal.
									int rowId = dbHelper
											.populateID("SELECT "
													+ "ID"
													+ " FROM "
													+ "READER_NAMES"
													+ " WHERE "
													+ whereClause);
									System.out.println("rowId in case 2::"
											+ rowId);
									if (rowId == -1) {// means reader does not
														// exist

										String[] valuesRN = { deviceId,
												deviceName };
										String[] columnListRN = {
												"DEVICE_ID",
												"DEVICE_NAME" };
										dbHelper.addDataInTable(
												valuesRN,
												"READER_NAMES",
												columnListRN);
										// Only a newly inserted reader starts the server fetch
										// that fills READER_TASK_STATUS with that reader's task
										// list.
										new GetReaderTaskDetailsFromServer()
												.execute(deviceId);
									} else { // reader already in table
										System.out
												.println("reader present already");
									}
								} else {
									System.out.println("reader id is null");
								}

								break;
							case 3:// add task for asset device
								System.out.println("task added");
								// Add-task message: tokens are name, asset id, checklist type and
								// reader id. For example, "3_Gate_A17_2_R9" sets DEVICE_NAME Gate
								// for R9 and adds a pending task for A17 with checklist type 2.
								String aReaderName = (String) msgVector.get(1);
								String aAssetId = (String) msgVector.get(2);
								String aChecklistType = (String) msgVector
										.get(3);
								String aReaderId = (String) msgVector.get(4);
								// The reader's name is overwritten on every add-task message with
								// a non-empty reader id, before the task check.
								if (aReaderId != null && aReaderId.length() > 0) {
									System.out.println("aReaderName::"
											+ aReaderName + "   aAssetId="
											+ aAssetId + "    aChecklistType="
											+ aChecklistType
											+ "    aReaderId=" + aReaderId);
									// UPDATE READER NAME
									String[] valuesRNAdd = { aReaderName };
									String[] columnListRNAdd = { "DEVICE_NAME" };
									String whereClauseRNAdd = "DEVICE_ID"
											+ "="
											+ DatabaseUtils.sqlEscapeString(aReaderId);
									dbHelper.updateTable(
											"READER_NAMES",
											columnListRNAdd, valuesRNAdd,
											whereClauseRNAdd);

									// UPDATE TASK STATUS TABLE
									String whereClauseTSNAdd = "DEVICE_ID"
											+ "="
											+ DatabaseUtils.sqlEscapeString(aReaderId)
											+ " AND "
											+ "ASSET_ID"
											+ "="
											+ DatabaseUtils.sqlEscapeString(aAssetId)
											+ " AND "
											+ "STATUS"
											+ "='0'";

									// Only pending rows (STATUS 0) count as existing, and
									// CHECKLIST_TYPE is not part of the lookup. An asset added
									// again after being completed (1) or marked need visit (2)
									// therefore gets a new pending row.
									int rowIdTSN = dbHelper
											.populateID("SELECT "
													+ "ID"
													+ " FROM "
													+ "READER_TASK_STATUS"
													+ " WHERE "
													+ whereClauseTSNAdd);
									if (rowIdTSN == -1) {// asset task does not
															// exist

										String[] valuesTSNAdd = { aReaderId,
												aAssetId, aChecklistType, "0" };
										String[] columnListTSNAdd = {
												"DEVICE_ID",
												"ASSET_ID",
												"CHECKLIST_TYPE",
												"STATUS" };

										// New tasks start with STATUS 0; cases 4 and 6 later set
										// it to 1 or 2.
										long updatedRowIdTSNAdd = dbHelper
												.addDataInTable(
														valuesTSNAdd,
														"READER_TASK_STATUS",
														columnListTSNAdd);
										System.out.println("UPDATED ROW ID=="
												+ updatedRowIdTSNAdd);
									} else { // task already in table
										System.out.println("device name is null");
									}
								}
								break;
							case 4:// task completed
								System.out.println("task completed");
								// Completion message, with the same token layout as case 3. The
								// update sets STATUS 1 on every row for this reader, asset and
								// checklist type, whatever their current status.
								String cReaderName = (String) msgVector.get(1);
								String cAssetId = (String) msgVector.get(2);
								String cChecklistType = (String) msgVector
										.get(3);
								String cReaderId = (String) msgVector.get(4);
								if (cReaderId != null && cReaderId.length() > 0) {
									System.out.println("cReaderName::"
											+ cReaderName + "   cAssetId="
											+ cAssetId + "    cChecklistType="
											+ cChecklistType
											+ "    cReaderId=" + cReaderId);
									// UPDATE READER NAME
									String[] valuesRNClose = { cReaderName };
									String[] columnListRNClose = { "DEVICE_NAME" };
									String whereClauseRNClose = "DEVICE_ID"
											+ "="
											+ DatabaseUtils.sqlEscapeString(cReaderId);
									dbHelper.updateTable(
											"READER_NAMES",
											columnListRNClose, valuesRNClose,
											whereClauseRNClose);

									// UPDATE TASK STATUS TABLE
									String[] valuesTSNClose = { "1" };
									String[] columnListTSNClose = { "STATUS" };
									String whereClauseTSNClose = "DEVICE_ID"
											+ "="
											+ DatabaseUtils.sqlEscapeString(cReaderId)
											+ " AND "
											+ "ASSET_ID"
											+ "="
											+ DatabaseUtils.sqlEscapeString(cAssetId)
											+ " AND "
											+ "CHECKLIST_TYPE"
											+ "="
											+ DatabaseUtils.sqlEscapeString(cChecklistType);

									int updatedRowIdTSNClose = dbHelper
											.updateTable(
													"READER_TASK_STATUS",
													columnListTSNClose,
													valuesTSNClose,
													whereClauseTSNClose);
									System.out.println("UPDATED ROW ID=="
											+ updatedRowIdTSNClose);
								} else {
									System.out.println("device name is null");
								}
								break;
							case 5:// delete device
								System.out.println("deivce deleted");
								// Delete-reader message: token 2 is the device id, and token 1
								// plays no part in the clause. The reader row and all its task
								// status rows are removed with the same clause.
								String deviceName1 = (String) msgVector.get(1);
								String deviceId1 = (String) msgVector.get(2);
								if (deviceId1 != null && deviceId1.length() > 0) {
									String whereClauseRN = "DEVICE_ID"
											+ "=" + DatabaseUtils.sqlEscapeString(deviceId1);
									int deleteCountOfRN = dbHelper
											.deleteValuesFromTable(
													"READER_NAMES",
													whereClauseRN);
									System.out.println("deleteCountOfRN::"
											+ deleteCountOfRN);
									// Task rows go too, so no READER_TASK_STATUS entries remain
									// for a removed reader.
									int deleteCountOfTSN = dbHelper
											.deleteValuesFromTable(
													"READER_TASK_STATUS",
													whereClauseRN);
									System.out.println("deleteCountOfTSN::"
											+ deleteCountOfTSN);
								}

								break;
							case 6:// done with need visit remark
								System.out
										.println("task done with need visit remark");
								// Need-visit message puts the reader id before the name, unlike
								// cases 3 and 4. For example, "6_R9_Gate_A17_2" renames R9 to Gate
								// and sets STATUS 2 on the A17 rows with checklist type 2.
								String rfidReaderId = (String) msgVector.get(1);
								String rfidReaderName = (String) msgVector
										.get(2);
								String rfidAssetId = (String) msgVector.get(3);
								String rfidChecklistType = (String) msgVector
										.get(4);
								if (rfidReaderId != null
										&& rfidReaderId.length() > 0) {
									// UPDATE READER NAME
									String[] valuesRNNV = { rfidReaderName };
									String[] columnListRNNV = { "DEVICE_NAME" };
									String whereClauseRNNV = "DEVICE_ID"
											+ "="
											+ DatabaseUtils.sqlEscapeString(rfidReaderId);
									dbHelper.updateTable(
											"READER_NAMES",
											columnListRNNV, valuesRNNV,
											whereClauseRNNV);

									// UPDATE TASK STATUS TABLE
									String[] valuesTSNNV = { "2" };
									String[] columnListTSNNV = { "STATUS" };
									String whereClauseTSNNV = "DEVICE_ID"
											+ "="
											+ DatabaseUtils.sqlEscapeString(rfidReaderId)
											+ " AND "
											+ "ASSET_ID"
											+ "="
											+ DatabaseUtils.sqlEscapeString(rfidAssetId)
											+ " AND "
											+ "CHECKLIST_TYPE"
											+ "=" + DatabaseUtils.sqlEscapeString(rfidChecklistType);

									int updatedRowIdTSNNV = dbHelper
											.updateTable(
													"READER_TASK_STATUS",
													columnListTSNNV, valuesTSNNV,
													whereClauseTSNNV);
									System.out.println("UPDATED ROW ID=="
											+ updatedRowIdTSNNV);
								} else {
									System.out.println("device name is null");
								}
								break;
							case 7:// delete asset
								// Delete-maintenance message, for example "7_A17_2": removes
								// MAINTENANCE_ASSET rows for asset A17 with MAINTENANCE_TYPE 2.
								// This is the same pair getMaintenanceFromServer uses to find a
								// previous entry.
								String asssetIdCase7 = (String) msgVector
										.get(1);
								String checkListType = (String) msgVector
										.get(2);
								int deleteCountMA = dbHelper
										.deleteValuesFromTable(
												"MAINTENANCE_ASSET",
												"ASSET_ID"
														+ "="
														+ DatabaseUtils.sqlEscapeString(asssetIdCase7)
														+ " AND "
														+ "MAINTENANCE_TYPE"
														+ "="
														+ DatabaseUtils.sqlEscapeString(checkListType));
								System.out.println("MAINTENANCE_ASSET deleteCount==="
										+ deleteCountMA);
								break;
							case 8:// signature user info
								// Signature message, for example "8_U5_Clerk". The id and name
								// overwrite earlier preference values, and a notification is
								// posted even when the display preference is off.
								String sign_user_id = (String) msgVector.get(1);
								String sign_user_name = (String) msgVector
										.get(2);
								PreferenceConnector.writeString(
										getBaseContext(),
										"SIGNATURE_USER_ID",
										sign_user_id);
								PreferenceConnector.writeString(
										getBaseContext(),
										"SIGNATURE_USER_NAME",
										sign_user_name);
								sendNotification(LabelProperties
										.getName("USER_ID")
										+ " "
										+ sign_user_id
										+ " "
										+ LabelProperties
												.getName("USER_NAME")
										+ " "
										+ sign_user_name, null,
										"Collect Signature");
								break;
							default:
								break;
							}
						} catch (Exception e) {
							// Any failure in parsing or in a case is printed and swallowed. Writes
							// a case made before the failure stay in the database, and the method
							// goes on to the log lines and the wake-lock release.
							e.printStackTrace();
						}
					}
				}
				// Reached for every regular message, including the clear action and messages
				// without underscores.
				Log.i("GcmIntentService", "Received: " + msg);
				System.out.println("message length==" + msg.length());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg, Bundle bundle, String subText) {
		// Builds a fresh notification on each call. The tap intent opens LoginActivity with
		// FLAG_ACTIVITY_SINGLE_TOP, and when a bundle is given, its extras and the NOTIFICATION
		// action are added.
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(getBaseContext(), LoginActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (bundle != null) {

			intent.putExtras(bundle);
			intent.setAction("in.dolphinrfid.andy.NOTIFICATION");
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so the latest call's
		// extras replace those held for any earlier notification.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification when it is tapped, and BigTextStyle lets long texts
		// such as asset summaries expand past one line.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(subText)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg)
				.setTicker(msg)
				.setAutoCancel(true)
				.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

		mBuilder.setContentIntent(contentIntent);
		// Posting with the fixed id replaces any notification this service is already showing.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	private void clearNotification() {
		// Cancels only the notification with NOTIFICATION_ID; if none is showing, nothing happens.
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	/**
	 * Fetches the task list for one newly added reader, given its reader id as the only argument,
	 * and inserts each task into READER_TASK_STATUS.
	 */
	private class GetReaderTaskDetailsFromServer extends
			AsyncTask<String, String, String> {
		/**
		 * Field initializers run when the task is constructed in onHandleIntent, so the address
		 * and port are the values saved at that moment. A missing address puts the text null into
		 * the URL.
		 */
		String ip = PreferenceConnector.readString(
				getApplicationContext(), "LIVE_SERVER_IP", null);
		int port = PreferenceConnector
				.readInteger(getApplicationContext(),
						"LIVE_SERVER_PORT",
						8070);
		String URL = "https://" + ip + ":" + port + "/ANDYLITESERVER/CloudAuthenticationServlet";
		/**
		 * Set by any caught failure in doInBackground and checked in onPostExecute; it is reset to
		 * null in onPreExecute.
		 */
		String errorString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorString = null;
		}

		@Override
		protected String doInBackground(String... arg0) {
			String readerId = arg0[0];// reader id
			String responseString = null;
			try {
				System.out
						.println("inside GetReaderTaskDetailsFromServer");
				// The telephony device id is used unless it is null or fifteen zeros, in which
				// case ANDROID_ID is sent instead. The same fallback appears in each server call
				// in this file.
				String IMEI = ((TelephonyManager) getBaseContext()
						.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
				if (IMEI == null || IMEI.equalsIgnoreCase("000000000000000")) {
					IMEI = Settings.Secure.getString(
							getBaseContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
				}
				String LOGIN_USER_NAME = PreferenceConnector.readString(
						getBaseContext(), "LOGIN_USER_NAME", null);
				String LOGIN_PASSWORD = PreferenceConnector.readString(
						getBaseContext(), "LOGIN_PASSWORD", null);

				// Keys and values are built in matching order, so the reader id goes with
				// getReaderTaskList; a new parameter has to be added to both at the same position.
				String keyString[] = { "IMEI",
						"PASSWORD", "USER_NAME",
						"getReaderTaskList" };
				ArrayList<String> valueVector = new ArrayList<String>();
				System.out.println("IMEI::" + IMEI + "  USER_NAME::"
						+ LOGIN_USER_NAME);
				valueVector.add(IMEI);// imei
				valueVector.add(LOGIN_PASSWORD);// password
				valueVector.add(LOGIN_USER_NAME);// user name
				valueVector.add(readerId);// reader id send to server
				Object json_data = ServerHttpConnction.getInstance()
						.getDataFromUrl(URL, valueVector, keyString,
								getApplicationContext());
				// String.valueOf turns a null response into the text null, which the JSONObject
				// constructor rejects, so an empty reply ends in the generic catch with
				// errorString set.
				responseString = String.valueOf(json_data);
				System.out.println("Data return form server:-"
						+ responseString);
				// covert received data in json
				JSONObject json = new JSONObject(responseString);
				// get all data of task
				JSONArray readerArray = json
						.getJSONArray("TASK_LIST");
				int arraySize = readerArray.length();
				System.out.println("size of tasks of reader ===" + arraySize);
				// Each TASK_LIST element needs ASSET_ID, CHECKLIST_TYPE and STATUS; a missing key
				// throws and stops the loop, while rows already inserted stay. Rows are inserted
				// without a duplicate check, with the status taken from the server rather than 0.
				for (int i = 0; i < arraySize; i++) {
					JSONObject taskObject = readerArray.getJSONObject(i);
					String[] valuesTS = { readerId,
							taskObject.getString("ASSET_ID"),
							taskObject.getString("CHECKLIST_TYPE"),
							taskObject.getString("STATUS") };// status should
																// come from
																// server

					String[] columnListTSN = {
							"DEVICE_ID",
							"ASSET_ID",
							"CHECKLIST_TYPE",
							"STATUS" };

					dbHelper
							.addDataInTable(
									valuesTS,
									"READER_TASK_STATUS",
									columnListTSN);

				}
			} catch (HttpHostConnectException e) {
				// No network access?
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"
						+ e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ e.getCause().getMessage());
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
				// HttpHostConnectException, SocketTimeoutException, ClientProtocolException and
				// UnsupportedEncodingException are IOException subclasses, so their catches must
				// stay above this one to be reachable and to compile.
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
			// Notifies only when no error was recorded; a failure leaves only printed output.
			if (errorString == null) {
				sendNotification(
						"Reader Added",
						null,
						"One reader added in admin panel");
			}
		}
	}

	// fetching image from server
	class DownloadImageFromServer extends AsyncTask<String, String, String> {
		/**
		 * Downloads the original image for one asset, given its id and name, and then posts the
		 * maintenance notification. imageDownloaded carries the helper's result from
		 * doInBackground to onPostExecute.
		 */
		String imageDownloaded = null;
		String errorString;
		String ASSETID;
		String ASSETNM;

		@Override
		protected String doInBackground(String... arg0) {
			ASSETID = arg0[0];
			ASSETNM = arg0[1];
			errorString = null;

			File imageDirectory = null;
			// mkdir creates one level only, so the base folder is made first and the images folder
			// is then made inside it.
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ "DolphinATSLite/");
			if (!file.exists()) {
				file.mkdir();
			}

			File file1 = new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ "DolphinATSLite/"
					+ "HH$$IMAGES/");
			if (!file1.exists()) {
				file1.mkdir();
			}
			imageDirectory = file1;
			// Each asset has a single file name, for example asset A17 is saved as
			// AssetId_A17.jpg, so a later download for the same asset uses the same name.
			String fileName = "AssetId_" + ASSETID + ".jpg";
			String filePath = imageDirectory.toString();

			int readerport = PreferenceConnector.readInteger(
					getApplicationContext(),
					"LIVE_SERVER_PORT",
					8070);
			String readerip = PreferenceConnector.readString(
					getApplicationContext(),
					"LIVE_SERVER_IP",
					null);
			String image_url = "https://" + readerip + ":" + readerport
					+ "/ANDYLITESERVER/DownloadImage";

			System.out.println("sending file::" + filePath);
			System.out.println("sending fileName::" + fileName);
			imageDownloaded = Util.downloadImageFromServer(filePath, fileName,
					image_url, getApplicationContext(), "getAssetImage");
			System.out.println("imageDownloaded::" + imageDownloaded);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// errorString is set to null at the start of doInBackground, so the image result below
			// decides which text is posted.
			if (errorString != null) {// means error is coming
				sendNotification(
						"Send error: " + errorString,
						null,
						"Data download fail");
			} else {
				// A null result from Util.downloadImageFromServer is a failed image download. The
				// asset data is already saved, so a notification is posted either way.
				if (imageDownloaded != null) {// image downloaded
					System.out.println(LabelProperties
							.getName("ASSET_ID")
							+ " "
							+ ASSETID
							+ " "
							+ LabelProperties
									.getName("ASSET_NAME")
							+ " "
							+ ASSETNM
							+ "data downloaded successfully image fail.");
					// The success text is the same one getMaintenanceFromServer posts when
					// automatic image download is off.
					sendNotification(
							LabelProperties
									.getName("ASSET_ID")
									+ " "
									+ ASSETID
									+ " "
									+ LabelProperties
											.getName("ASSET_NAME")
									+ " "
									+ ASSETNM
									+ " downloaded successfully.",
							null,
							"Maintenance Data");
				} else {// image download fail
					System.out.println(LabelProperties
							.getName("ASSET_ID")
							+ " "
							+ ASSETID
							+ " "
							+ LabelProperties
									.getName("ASSET_NAME")
							+ " "
							+ ASSETNM
							+ "data downloaded successfully image fail.");
					sendNotification(
							LabelProperties
									.getName("ASSET_ID")
									+ " "
									+ ASSETID
									+ " "
									+ LabelProperties
											.getName("ASSET_NAME")
									+ " "
									+ ASSETNM
									+ "data downloaded successfully image fail.",
							null,
							"Maintenance Data");
				}
			}
		}
	}

	/**
	 * Reports one handled maintenance task back to the server, given asset id, task id, task code
	 * and receive time. When the reply contains SUCCESS, it sets STATUS 1 on the MAINTENANCE_ASSET
	 * rows with that receive time.
	 */
	private class SendAckToServer extends AsyncTask<String, String, String> {
		String assetId;
		String taskId;
		String taskCode;
		/**
		 * Created for each task instance, and an AsyncTask instance executes only once, so the
		 * array carries a single acknowledgement object.
		 */
		JSONArray jsonarray = new JSONArray();
		JSONObject json_ack;
		String errorString;
		String ip = PreferenceConnector.readString(
				getApplicationContext(), "LIVE_SERVER_IP", null);
		int port = PreferenceConnector
				.readInteger(getApplicationContext(),
						"LIVE_SERVER_PORT",
						8070);
		String URL = "https://" + ip + ":" + port + "/ANDYLITESERVER/CloudAuthenticationServlet";
		String gcmReceivedDate;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			assetId = null;
			taskId = null;
			taskCode = null;
			gcmReceivedDate = null;
		}

		@Override
		protected String doInBackground(String... arg0) {
			assetId = arg0[0];
			taskId = arg0[1];
			taskCode = arg0[2];
			gcmReceivedDate = arg0[3];
			String responseString;
			try {
				// The payload has the form
				// {"updateAck":[{"ASSET_ID":...,"TASK_ID":...,"TASK_CODE":...}]} and is sent as
				// one string paired with the updateAck key.
				JSONObject jsonobject_master = new JSONObject();
				System.out.println("assetId::" + assetId);
				System.out.println("taskId::" + taskId);
				jsonobject_master.put("ASSET_ID", assetId);
				jsonobject_master.put("TASK_ID", taskId);
				jsonobject_master.put("TASK_CODE", taskCode);
				jsonarray.put(jsonobject_master);
				
				JSONObject sendJsonToServer = new JSONObject();
				sendJsonToServer.put("updateAck", jsonarray);
				String jsonstring = sendJsonToServer.toString();
				System.out.println("json object before send::" + jsonstring);
				String IMEI = ((TelephonyManager) getBaseContext()
						.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
				if (IMEI == null || IMEI.equalsIgnoreCase("000000000000000")) {
					IMEI = Settings.Secure.getString(
							getBaseContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
				}
				String LOGIN_USER_NAME = PreferenceConnector.readString(
						getBaseContext(), "LOGIN_USER_NAME", null);
				String LOGIN_PASSWORD = PreferenceConnector.readString(
						getBaseContext(), "LOGIN_PASSWORD", null);

				String keyString[] = { "IMEI",
						"PASSWORD", "USER_NAME",
						"updateAck" };
				ArrayList<String> valueVector = new ArrayList<String>();
				System.out.println("IMEI::" + IMEI + "  USER_NAME::"
						+ LOGIN_USER_NAME);
				valueVector.add(IMEI);// imei
				valueVector.add(LOGIN_PASSWORD);// password
				valueVector.add(LOGIN_USER_NAME);// user name
				valueVector.add(jsonstring);// ack json send to server
				Object json_data = ServerHttpConnction.getInstance()
						.getDataFromUrl(URL, valueVector, keyString,
								getApplicationContext());
				responseString = String.valueOf(json_data);
				System.out
						.println("SendAckToServer Data return form server:-"
								+ responseString);
				
				// A substring test, so any reply text containing SUCCESS counts; the text null
				// from an empty reply does not.
				if (responseString.contains("SUCCESS")) {
					// update master table status field, the sign by which we
					// will consider it sent.
					DBHelper dbHelper = new DBHelper(GcmIntentService.this);
					// Uses its own DBHelper rather than the service field. Every row with this
					// receive time is updated, including rows from other messages handled in the
					// same second.
					int updateCount = dbHelper.updateTable(
							"MAINTENANCE_ASSET",
							new String[] { "STATUS" },
							new String[] { "1" },
							"GCM_RECEIVED_DATE"
									+ "=" + DatabaseUtils.sqlEscapeString(gcmReceivedDate));
					System.out.println("MAINTENANCE_ASSET updateCount::"
							+ updateCount);
				}
			} catch (HttpHostConnectException e) {
				// No network access?
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"
						+ e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ e.getCause().getMessage());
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
		}
	}

	// maintenance for receiving asset info
	class getMaintenanceFromServer extends AsyncTask<String, String, String> {
		/**
		 * Fetches full asset and maintenance data for one maintenance message, replaces any stored
		 * entry for the same asset and maintenance type, and then notifies and acknowledges. These
		 * fields are filled from the reply's ASSET object, and a non-null ASSETID decides in
		 * onPostExecute whether the follow-up work runs.
		 */
		String ASSETID;

		String LOCATIONID;
		String MAINTDATE;
		String BATCHID;
		String WARRANTSTDATE;
		String CATEGORYID;
		String DEPARTMENTID;
		String VENDORID;
		String IN_DOCREFNO;
		String DIVISIONID;
		String EXPIRYDATE;
		String ASSET_QUNTY;
		String ASSETNM;
		String PARTS_REPLACE;
		String ASSETDESC;
		String MANUFACTUREID;
		String SECTORID;
		String AQUSATIONDATE;
		String COST;
		String TAGID;
		String WARRANTEDDATE;
		String COMPANYID;
		String PHOTO;
		String DEPARTMENTNM;
		String LOCATIONNM;
		String DIVISIONNM;
		String DOCREFNAME;
		String COMPANYNM;
		String PRODUCTNO;
		String MANUFACTURENM;
		String BATCHNM;
		String CATEGORYNM;
		String VENDORNM;
		String SECTORNM;

		JSONObject jsonMaintenanceAssetObj;
		String errorString;
		String taskId;
		String taskCode;
		String gcmReceivedDate;

		String checklistType;

		/**
		 * Clears error and result state before each run; ASSETID is not cleared here, but each
		 * instance runs only once.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			jsonMaintenanceAssetObj = null;
			errorString = null;
			checklistType = null;
		}

		@Override
		protected String doInBackground(String... arg0) {
			String responseString = null;
			System.out.println("inside doInBackground  arg0[4]" + arg0[4]);
			// arg0 holds the URL, then message tokens 0 to 3, then the receive time, in the order
			// of the execute call in case 1.
			String epc = arg0[3];// epc
			System.out.println("sending url and epc to getJSONFromUrl::"
					+ arg0[3] + ":::" + epc);
			taskId = arg0[2];
			taskCode = arg0[1];
			checklistType = arg0[4];
			gcmReceivedDate = arg0[5];// for deleting the previous entry which
										// we received on app restart
			try {
				System.out.println("checklistType::" + checklistType);
				String IMEI = ((TelephonyManager) getBaseContext()
						.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
				if (IMEI == null || IMEI.equalsIgnoreCase("000000000000000")) {
					IMEI = Settings.Secure.getString(
							getBaseContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
				}
				String LOGIN_USER_NAME = PreferenceConnector.readString(
						getBaseContext(), "LOGIN_USER_NAME", null);
				String LOGIN_PASSWORD = PreferenceConnector.readString(
						getBaseContext(), "LOGIN_PASSWORD", null);

				// Seven keys for seven values, paired by position: after the login fields come the
				// tag, task id, task code and checklist type.
				String keyString[] = { "IMEI",
						"PASSWORD", "USER_NAME",
						"getAssetInfoUsingId", "TASK_ID",
						"TASK_CODE", "CHECKLIST_TYPE" };
				ArrayList<String> valueVector = new ArrayList<String>();
				System.out.println("IMEI::" + IMEI + "  USER_NAME::"
						+ LOGIN_USER_NAME);
				valueVector.add(IMEI);// imei
				valueVector.add(LOGIN_PASSWORD);// password
				valueVector.add(LOGIN_USER_NAME);// user name
				valueVector.add(epc);// tag id
				valueVector.add(taskId);// task id
				valueVector.add(taskCode);// task code
				valueVector.add(checklistType);// checklist id
				Object json_data = ServerHttpConnction.getInstance()
						.getDataFromUrl(arg0[0], valueVector, keyString,
								getApplicationContext());
				responseString = String.valueOf(json_data);

				// covert received data in json
				JSONObject json = new JSONObject(responseString);
				System.out.println("received json::" + json);
				// VENDORNM and CATEGORYNM are read at the top level, so a reply without them
				// throws JSONException before anything is stored, and the failure is reported as
				// an unregistered tag.
				System.out
						.println("VENDORNM::"
								+ json.getString("VENDORNM")
								+ "  CATEGORYNM::"
								+ json.getString("CATEGORYNM"));
				// to save in maintenance_asset
				jsonMaintenanceAssetObj = (JSONObject) json
						.get("ASSET");
				JSONObject valueJSON = (JSONObject) json
						.get("MAINTENANCE");
				// Json object of Maintenance_Master, Maintenance_Slave
				JSONObject Maintenance_Object = (JSONObject) valueJSON
						.get("MaintenanceInfo");
				LOCATIONID = jsonMaintenanceAssetObj
						.getString("LOCATIONID");
				MAINTDATE = jsonMaintenanceAssetObj
						.getString("MAINTDATE");
				BATCHID = jsonMaintenanceAssetObj
						.getString("BATCHID");
				WARRANTSTDATE = jsonMaintenanceAssetObj
						.getString("WARRANTSTDATE");
				CATEGORYID = jsonMaintenanceAssetObj
						.getString("CATEGORYID");
				DEPARTMENTID = jsonMaintenanceAssetObj
						.getString("DEPARTMENTID");
				VENDORID = jsonMaintenanceAssetObj
						.getString("VENDORID");
				IN_DOCREFNO = jsonMaintenanceAssetObj
						.getString("IN_DOCREFNO");
				DIVISIONID = jsonMaintenanceAssetObj
						.getString("DIVISIONID");
				EXPIRYDATE = jsonMaintenanceAssetObj
						.getString("EXPIRYDATE");
				ASSET_QUNTY = jsonMaintenanceAssetObj
						.getString("ASSET_QUNTY");
				ASSETNM = jsonMaintenanceAssetObj.getString("ASSETNM");
				PARTS_REPLACE = jsonMaintenanceAssetObj
						.getString("PARTS_REPLACE");
				ASSETDESC = jsonMaintenanceAssetObj
						.getString("ASSETDESC");
				MANUFACTUREID = jsonMaintenanceAssetObj
						.getString("MANUFACTUREID");
				SECTORID = jsonMaintenanceAssetObj
						.getString("SECTORID");
				AQUSATIONDATE = jsonMaintenanceAssetObj
						.getString("AQUSATIONDATE");
				COST = jsonMaintenanceAssetObj.getString("COST");
				TAGID = jsonMaintenanceAssetObj.getString("TAGID");
				WARRANTEDDATE = jsonMaintenanceAssetObj
						.getString("WARRANTEDDATE");
				COMPANYID = jsonMaintenanceAssetObj
						.getString("COMPANYID");
				ASSETID = jsonMaintenanceAssetObj.getString("ASSETID");
				DEPARTMENTNM = jsonMaintenanceAssetObj
						.getString("DEPARTMENTNM");
				LOCATIONNM = jsonMaintenanceAssetObj
						.getString("LOCATIONNM");
				DIVISIONNM = jsonMaintenanceAssetObj
						.getString("DIVISIONNM");
				DOCREFNAME = jsonMaintenanceAssetObj
						.getString("DOCREFNAME");
				COMPANYNM = jsonMaintenanceAssetObj
						.getString("COMPANYNM");
				PRODUCTNO = jsonMaintenanceAssetObj
						.getString("PRODUCTNO");
				MANUFACTURENM = jsonMaintenanceAssetObj
						.getString("MANUFACTURENM");
				WARRANTSTDATE = jsonMaintenanceAssetObj
						.getString("WARRANTSTDATE");
				BATCHNM = jsonMaintenanceAssetObj.getString("BATCHNM");
				CATEGORYNM = jsonMaintenanceAssetObj
						.getString("CATEGORYNM");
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

				// if duplicate we delete and reinsert it
				String previousRowIdQueryMA = "ASSET_ID"
						+ "="
						+ DatabaseUtils.sqlEscapeString(ASSETID)
						+ " AND "
						+ "MAINTENANCE_TYPE"
						+ "="
						+ DatabaseUtils.sqlEscapeString(checklistType);
				// A previous entry is one with the same ASSET_ID and MAINTENANCE_TYPE; populateID
				// gives -1 when there is none, and then nothing is deleted.
				int parviousRowId = dbHelper.populateID("SELECT "
						+ "ID" + " FROM "
						+ "MAINTENANCE_ASSET" + " WHERE "
						+ previousRowIdQueryMA);
				System.out
						.println("previous id of this asset in MAINTENANCE_ASSET::::"
								+ parviousRowId);
				if (parviousRowId != -1) {// duplicate asset arrived, means
											// already asset exists

					int deleteCountMA = dbHelper.deleteValuesFromTable(
							"MAINTENANCE_ASSET",
							"ID" + "="
									+ parviousRowId);
					System.out.println("MAINTENANCE_ASSET deleteCount==="
							+ deleteCountMA);

					// Master and slave rows point at an asset row through ROW_ID, so they are
					// removed with the old id before the new entry is inserted under a new id.
					int deleteCountGMM = dbHelper.deleteValuesFromTable(
							"GCM_MAINTENANCE_MASTER",
							"ROW_ID" + "=" + parviousRowId);
					System.out
							.println("GCM_MAINTENANCE_MASTER GMMdeleteCount==="
									+ deleteCountGMM);

					int deleteCountGMS = dbHelper.deleteValuesFromTable(
							"GCM_MAINTENANCE_SLAVE",
							"ROW_ID" + "=" + parviousRowId);
					System.out
							.println("GCM_MAINTENANCE_SLAVE GMSdeleteCount==="
									+ deleteCountGMS);

				}
				// values and columnList are parallel, 38 entries each and matched by position.
				// WARRANTSTDATE is written to both WARRANTST_DATE and WARRANTSTDATE, and STATUS
				// starts at 0 until SendAckToServer sets it to 1.
				String[] values = { LOCATIONID, MAINTDATE, BATCHID,
						WARRANTSTDATE, CATEGORYID, DEPARTMENTID, VENDORID,
						IN_DOCREFNO, DIVISIONID, EXPIRYDATE, ASSET_QUNTY,
						ASSETNM, PARTS_REPLACE, ASSETDESC, MANUFACTUREID,
						SECTORID, AQUSATIONDATE, COST, TAGID, WARRANTEDDATE,
						COMPANYID, ASSETID, PHOTO, DEPARTMENTNM, LOCATIONNM,
						DIVISIONNM, DOCREFNAME, COMPANYNM, PRODUCTNO,
						MANUFACTURENM, WARRANTSTDATE, BATCHNM, CATEGORYNM,
						VENDORNM, SECTORNM, gcmReceivedDate, checklistType, "0" };
				String[] columnList = {
						"LOCATION_ID",
						"MAINT_DATE",
						"BATCH_ID",
						"WARRANTST_DATE",
						"CATEGORY_ID",
						"DEPARTMENT_ID",
						"VENDOR_ID",
						"IN_DOCREFNO",
						"DIVISION_ID",
						"EXPIRY_DATE",
						"ASSET_QUNTY",
						"ASSETNM",
						"PARTS_REPLACE",
						"ASSETDESC",
						"MANUFACTURE_ID",
						"SECTOR_ID",
						"AQUSATION_DATE",
						"COST",
						"TAG_ID",
						"WARRANTED_DATE",
						"COMPANY_ID",
						"ASSET_ID",
						"PHOTO",
						"DEPARTMENTNM",
						"LOCATIONNM",
						"DIVISIONNM",
						"DOCREFNAME",
						"COMPANYNM",
						"PRODUCTNO",
						"MANUFACTURENM",
						"WARRANTSTDATE",
						"BATCHNM",
						"CATEGORYNM",
						"VENDORNM",
						"SECTORNM",
						"GCM_RECEIVED_DATE",
						"MAINTENANCE_TYPE",
						"STATUS" };
				// insert maintenance_asset
				long MA_rowId = dbHelper.saveMaintenance_Asset(values,
						columnList);// saving in database
				// saving data in Maintenance_Master table = 7
				JSONObject MM = (JSONObject) Maintenance_Object
						.get("MAINTENANCE_MASTER");
				// MAINTENANCE_MASTER must have keys 1 through 7. Each key becomes a row linked to
				// MA_rowId; for example, key 3 yields KEYID 3 with that key's text as KEY_NAME.
				for (int j = 1; j <= 7; j++) {
					String[] values_Master = { "" + j, MM.getString("" + j),
							CATEGORYID, MA_rowId + "" };
					String[] columnList_Master = {
							"KEYID",
							"KEY_NAME",
							"CATEGORY",
							"ROW_ID" };
					dbHelper.addDataInTable(
							values_Master,
							"GCM_MAINTENANCE_MASTER",
							columnList_Master);

				}
				// saving data in Maintenance Slave
				JSONArray MS = Maintenance_Object
						.getJSONArray("MAINTENANCE_SLAVE");
				int lengthofMS = MS.length();

				// Every MAINTENANCE_SLAVE element needs SLAVEID, KEYID and VALUE1 to VALUE4, and
				// an empty array inserts no slave rows. A failure partway keeps the asset row and
				// the rows already inserted.
				for (int m = 0; m < lengthofMS; m++) {
					JSONObject MSData = MS.getJSONObject(m);
					String[] values_Slave = { MSData.getString("SLAVEID"),
							MSData.getString("KEYID"),
							MSData.getString("VALUE1"),
							MSData.getString("VALUE2"),
							MSData.getString("VALUE3"),
							MSData.getString("VALUE4"), CATEGORYID,
							MA_rowId + "" };
					String[] columnList_Slave = {
							"SLAVEID",
							"KEYID",
							"VALUE1",
							"VALUE2",
							"VALUE3",
							"VALUE4",
							"CATEGORYID",
							"ROW_ID" };
					dbHelper.addDataInTable(
							values_Slave,
							"GCM_MAINTENANCE_SLAVE",
							columnList_Slave);
				}
				// delete row from this table after saving in main tables
				String selectionClause = "TASK_ID" + "="
						+ DatabaseUtils.sqlEscapeString(taskId) + " AND " + "TASK_CODE"
						+ "=" + DatabaseUtils.sqlEscapeString(taskCode) + " AND "
						+ "RECIVE_DATE" + "="
						+ DatabaseUtils.sqlEscapeString(gcmReceivedDate);
				// Removes the MAINTENANCE_GCM record matching this task id, task code and receive
				// time, so the record is gone once its data is stored.
				int deleteCount = dbHelper.deleteValuesFromTable(
						"MAINTENANCE_GCM",
						selectionClause);
				System.out.println("deleteCount::" + deleteCount);
			} catch (JSONException e) {
				// Any JSON failure, including a reply that is not JSON at all, is reported with
				// this fixed text.
				errorString = "This tag is not registered on server.";
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				// No network access?
				errorString = "Network is unreachable.";
				System.out.println("e.getLocalizedMessage()::"
						+ e.getLocalizedMessage());
				System.out.println("e.getCause().getMessage()::"
						+ e.getCause().getMessage());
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
			// A failure only prints. On success with an asset id, the notification is posted
			// directly or after the image download, and the acknowledgement starts in both cases
			// without waiting for the image.
			if (errorString != null) {// means error is coming
				System.out.println("data download fail");
			} else if (ASSETID != null) {
				boolean isAutoDownloadloadImage = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext())
						.getBoolean("prefDownloadOriginalImageMaintenance",
								false);

				System.out
						.println("isAutoDownloadloadImage::" + isAutoDownloadloadImage);
				// The image preference defaults to false, so images are fetched only when the user
				// has turned it on.
				if (isAutoDownloadloadImage) {// download the original image,
												// which then notifies
					downloadOriginalImageImage(ASSETID, ASSETNM);

				} else {// notify without downloading the image
					sendNotification(
							LabelProperties
									.getName("ASSET_ID")
									+ " "
									+ ASSETID
									+ " "
									+ LabelProperties
											.getName("ASSET_NAME")
									+ " "
									+ ASSETNM
									+ " downloaded successfully.",
							null,
							"Maintenance Data");
				}
				// sending ack to server
				new SendAckToServer().execute(ASSETID, taskId, taskCode,
						gcmReceivedDate);
			}
		}

		/**
		 * Starts the image task with the asset id and name; that task's onPostExecute posts the
		 * notification.
		 */
		private void downloadOriginalImageImage(String assetId, String assetNM) {
			new DownloadImageFromServer().execute(assetId, assetNM);
		}
	}
}
