/*
 * Lets the user change an asset's category to item, group or sub group and pick the group master
 * and sub group master it should hang under. A master can be picked from a list screen or by
 * reading its RFID tag. Intent extras fix the asset and the target category in onCreate, which
 * also chooses which picker rows are shown. Picks and tag reads store their ids in the shared
 * fields GMID and SGMID. After the user confirms, setCategoryWeb posts those ids to the server
 * and, on success, finishes with result 222. setCategory and getDetectedTagDetails do related
 * updates and lookups through a JDBC connection taken from UtilityMethods.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCategoryActivity extends BaseListActivity implements View.OnClickListener {
	EditText etGM, etSGM;
	TextView tvAssetNM;
	Button buttonReadGM, buttonBrowsGM, buttonReadSGM, buttonBrowsSGM, buttonMark;
	RelativeLayout layoutGM, layoutSGM;
	/**
	 * Filled from the launching intent; tagid is the asset's own tag, used to reject reads of that
	 * same tag and as the key for the update.
	 */
	String ASSETID, ASSETNM, CATEGORYID, CATEGORYNM, tagid;
	/**
	 * Set by either Read button and cleared by the first accepted tag, so one button press leads
	 * to at most one server lookup.
	 */
	boolean isSingleRead = false;
	/**
	 * markAs is the target category from the MARKAS extra; GMID and SGMID are the chosen group and
	 * sub group master ids, where 0 means none has been chosen.
	 */
	int markAs = 0, GMID = 0, SGMID = 0;
	/**
	 * Decides which field a tag read fills: 1 fills the group master, 2 fills the sub group
	 * master.
	 */
	int CATEGORY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_change_category);

		// Release the shared reader event handler
		if (DolphinLiteApplication.mConnectedReader != null && savedReaderId == 16) {
			try {
				DolphinLiteApplication.mConnectedReader.Events.removeEventsListener(DolphinLiteApplication.eventHandler);
				DolphinLiteApplication.eventHandler = null;
			} catch (InvalidUsageException e) {
				e.printStackTrace();
			} catch (OperationFailureException e) {
				e.printStackTrace();
			}
		}

		layoutGM = (RelativeLayout) findViewById(R.id.layoutGM);
		layoutSGM = (RelativeLayout) findViewById(R.id.layoutSGM);
		etGM = (EditText) findViewById(R.id.etGM);
		etSGM = (EditText) findViewById(R.id.etSGM);
		tvAssetNM = (TextView) findViewById(R.id.tvAssetNM);

		buttonMark = (Button) findViewById(R.id.buttonMark);
		buttonMark.setOnClickListener(this);
		buttonReadGM = (Button) findViewById(R.id.buttonReadGM);
		buttonReadGM.setOnClickListener(this);
		buttonReadSGM = (Button) findViewById(R.id.buttonReadSGM);
		buttonReadSGM.setOnClickListener(this);
		buttonBrowsGM = (Button) findViewById(R.id.buttonBrowsGM);
		buttonBrowsGM.setOnClickListener(this);
		buttonBrowsSGM = (Button) findViewById(R.id.buttonBrowsSGM);
		buttonBrowsSGM.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			// With no MARKAS extra, markAs is 0, which gives the item layout with both picker
			// rows.
			markAs = intent.getIntExtra("MARKAS", 0);
			ASSETID = intent.getStringExtra("ASSETID");
			ASSETNM = intent.getStringExtra("ASSETNM");
			CATEGORYID = intent.getStringExtra("CATEGORYID");
			CATEGORYNM = intent.getStringExtra("CATEGORYNM");
			tagid = intent.getStringExtra("tagid");
			tvAssetNM.setText("Asset Name : " + ASSETNM + "\nCurrent category : " + CATEGORYNM);

			// 0 shows both rows, 1 shows neither, and 2 shows only the group master row; 3 or more
			// falls to the else branch and looks like 0. A negative value matches no case, so the
			// button keeps its layout text and no row is made visible.
			if (markAs < 3) {
				switch (markAs) {
					case 0:
						buttonMark.setText("Mark as Item");
						layoutGM.setVisibility(View.VISIBLE);
						layoutSGM.setVisibility(View.VISIBLE);
						break;
					case 1:
						buttonMark.setText("Mark as Group");
						break;
					case 2:
						buttonMark.setText("Mark as Sub Group");
						layoutGM.setVisibility(View.VISIBLE);
						break;
				}
			} else {
				buttonMark.setText("Mark as Item");
				layoutGM.setVisibility(View.VISIBLE);
				layoutSGM.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both Browse buttons open SelectGrMActivity with request code 222; the KEY extra
			// comes back in the result and decides which field is filled.
			case R.id.buttonBrowsGM:
				Intent in = new Intent(this, SelectGrMActivity.class);
				in.putExtra("KEY", 1);
				startActivityForResult(in, 222);
				break;
			case R.id.buttonBrowsSGM:
				Intent ina = new Intent(this, SelectGrMActivity.class);
				ina.putExtra("KEY", 2);
				// The sub group picker is given the current GMID, which is 0 when no group master
				// has been chosen yet.
				ina.putExtra("GMID", GMID);
				startActivityForResult(ina, 222);
				break;
			case R.id.buttonMark:
				askForConfirmation(this);
				break;
			case R.id.buttonReadGM:
				// The chosen category is recorded before reading starts, so the next accepted tag
				// fills the matching field.
				CATEGORY = 1;
				isSingleRead = true;
				startMultiRead();
				break;
			case R.id.buttonReadSGM:
				CATEGORY = 2;
				isSingleRead = true;
				startMultiRead();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 111 for request 222 is handled; any other result leaves the fields as
		// they were.
		if (resultCode == 111 && requestCode == 222) {
			int key = 0;
			key = data.getIntExtra("KEY", 0);
			switch (key) {
				case 1:
					etGM.setText(data.getStringExtra("assetNM"));
					// A missing assetID extra stores 0, which the rest of the code reads as no
					// selection.
					GMID = data.getIntExtra("assetID", 0);
					break;
				case 2:
					etSGM.setText(data.getStringExtra("assetNM"));
					SGMID = data.getIntExtra("assetID", 0);

					// Once a sub group is picked, its group master is fetched from the server so
					// the group master field matches it.
					getAssetIDForGroupMaster(SGMID);
					break;
			}
		}
	}

	/**
	 * Posts the sub group's asset id to op0015.1. It then fills etGM and GMID from the groupMaster
	 * and groupMasterType values in the resData array of the reply. It first checks the network
	 * and the stored server address, and shows a toast when either is missing.
	 */
	private void getAssetIDForGroupMaster(int s) {
		try {

			if (UtilityMethods.checkNetworkConnection(this)) {
				final ProgressDialog progressDailog = new ProgressDialog(this);
				String WEB_SERVER_IP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int WEB_PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);

				String PROTOCOL_NAME = "";

				// Protocol 0 gives https and 1 gives http; any other stored value leaves the
				// prefix empty, so the URL starts at the host.
				if (WEB_PROTOCOL == 0) {
					PROTOCOL_NAME = "https://";
				} else if (WEB_PROTOCOL == 1) {
					PROTOCOL_NAME = "http://";

				}
				if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {

					final String strurlGetGermplasm = PROTOCOL_NAME + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op0015.1";

					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					final JSONObject object = new JSONObject();
					object.put("assetId", s);
					object.put("companyId", "1");

					Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response op0015.37", response.toString());
							try {
								final JSONObject jsonResponse = new JSONObject(response.toString());
								JSONArray resData = jsonResponse.getJSONArray("resData");
								for (int i = 0; i < resData.length(); i++) {

									JSONObject jsonObject = resData.getJSONObject(1);

									String groupMaster = jsonObject.getString("groupMaster");
									String groupMasterType = jsonObject.getString("groupMasterType");

									// An empty value or the literal text "null" counts as no group
									// master and leaves the fields alone; otherwise
									// groupMasterType is parsed as the group master id.
									if (groupMaster != null && groupMaster.equalsIgnoreCase("null") == false && groupMaster.isEmpty() == false) {
										etGM.setText(groupMaster);
										GMID = Integer.parseInt(groupMasterType);
									}

								}

								progressDailog.dismiss();

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					};

					Response.ErrorListener failureListener = new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(ChangeCategoryActivity.this, error.toString(), Toast.LENGTH_LONG).show();
						}
					};

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, strurlGetGermplasm, object, successListener, failureListener) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// 10-second timeout per try, with Volley's default retry count and backoff
					// multiplier.
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

					// Adding JsonObjectRequest to Request Queue
					jsonObjectRequest.setTag(this);
					// Caching is off, so every call reaches the server.
					jsonObjectRequest.setShouldCache(false);
					queue.add(jsonObjectRequest);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds up to three updates from the target category correctCat and the asset's current
	 * CATEGORYID, then runs them in order on one connection. query3 detaches rows that used this
	 * asset as their master, query2 attaches the chosen sub group to the chosen group, and query
	 * rewrites the asset's own row, found by tag.
	 */
	public void setCategory(String tagid, int correctCat, String assetid) {

		PreferenceConnector.readInteger(ChangeCategoryActivity.this, "COMPANY_ID", 0);
		String query = null, query2 = null, query3 = null;

		if (correctCat < 3) {
			switch (correctCat) {
				// Becoming an item: if the asset was a group (1), rows with GROUP_MASTER equal to
				// its id are reset to 0, and if it was a sub group (2), the same happens to
				// GROUP_SUB_MASTER. For example, former group 42 clears GROUP_MASTER = 42
				// everywhere.
				case 0:
					switch (Integer.parseInt(CATEGORYID)) {
						case 1:
							query3 = "update  asset set GROUP_MASTER = 0 where GROUP_MASTER = " + assetid;
							break;
						case 2:
							query3 = "update  asset set GROUP_SUB_MASTER = 0   where GROUP_SUB_MASTER = " + assetid;
							break;
					}

					// The sub group is linked to the group only when both have been chosen.
					if (GMID != 0 && SGMID != 0)
						query2 = "update  asset set GROUP_MASTER = " + GMID + " where ASSETID = " + SGMID;

					// Only tagid is bound as a parameter; the numeric ids are written into the SQL
					// text directly.
					query = "update  asset set GROUP_MASTER = " + GMID + " ,GROUP_SUB_MASTER = " + SGMID + " ,categoryid = " + correctCat + " where tagid = ?";
					break;

				// Becoming a group: the asset becomes its own GROUP_MASTER and its sub master is
				// cleared, and only a former sub group has child rows to detach.
				case 1:
					switch (Integer.parseInt(CATEGORYID)) {
						case 2:
							query3 = "update  asset set GROUP_SUB_MASTER = 0   where GROUP_SUB_MASTER = " + assetid;
							break;
					}

					query = "update  asset set GROUP_MASTER = " + assetid + " ,GROUP_SUB_MASTER = 0 ,categoryid = " + correctCat + " where tagid = ?";
					break;

				// Becoming a sub group: a former group's children are detached, and the asset gets
				// GROUP_MASTER = GMID and GROUP_SUB_MASTER = its own id.
				case 2:
					switch (Integer.parseInt(CATEGORYID)) {
						case 1:
							query3 = "update  asset set GROUP_MASTER = 0   where GROUP_MASTER = " + assetid;
							break;
					}
					query = "update  asset set GROUP_MASTER = " + GMID + " ,GROUP_SUB_MASTER = " + assetid + " ,categoryid = " + correctCat + " where tagid = ?";

					break;
			}

		} else {

			// A target of 3 or more follows the item path, but the categoryid written is
			// correctCat itself.
			switch (Integer.parseInt(CATEGORYID)) {
				case 1:
					query3 = "update  asset set GROUP_MASTER = 0  where GROUP_MASTER = " + assetid;
					break;
				case 2:
					query3 = "update  asset set GROUP_SUB_MASTER = 0   where GROUP_SUB_MASTER = " + assetid;
					break;
			}

			if (GMID != 0 && SGMID != 0)
				query2 = "update  asset set GROUP_MASTER = " + GMID + " where ASSETID = " + SGMID;

			query = "update  asset set GROUP_MASTER = " + GMID + " ,GROUP_SUB_MASTER = " + SGMID + " ,categoryid = " + correctCat + " where tagid = ?";
		}
		Connection c1 = null;
		try {
			c1 = UtilityMethods.establishConnection(getBaseContext());
			Statement st = c1.createStatement();

			// Children are detached first, then the sub group is linked, then the asset's own row
			// is updated.
			if (query3 != null) {
				st.executeUpdate(query3);
			}
			if (query2 != null) {
				st.executeUpdate(query2);
			}
			if (query != null) {
				PreparedStatement ps = c1.prepareStatement(query);
				ps.setString(1, tagid);
				ps.executeUpdate();
				ps.close();
			}
			st.close();

			c1.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (c1 != null) {
				try {
					c1.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (c1 != null) {
				try {
					c1.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only OK goes on to setCategoryWeb; Cancel just dismisses the dialog and changes nothing.
	 */
	public void askForConfirmation(Context context) {

		new AlertDialog.Builder(context).setTitle("Hierarchy update").setMessage("This will break the previous hierarchy, if any")

		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setCategoryWeb();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		}).setIcon(android.R.drawable.ic_dialog_alert).show();

	}

	/**
	 * Posts the asset, its tag, the target category and the chosen master ids to op0015.72. On
	 * success it shows the server's resData text as a toast, returns result 222 and finishes; on a
	 * network error it shows the error and stays open.
	 */
	private void setCategoryWeb() {

		try {

			if (UtilityMethods.checkNetworkConnection(this)) {
				final ProgressDialog progressDailog = new ProgressDialog(this);
				String WEB_SERVER_IP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int WEB_PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);

				String PROTOCOL_NAME = "";

				if (WEB_PROTOCOL == 0) {
					PROTOCOL_NAME = "https://";
				} else if (WEB_PROTOCOL == 1) {
					PROTOCOL_NAME = "http://";

				}
				// Same emptiness check as elsewhere, here done with the older commons-lang
				// StringUtils.
				if (org.apache.commons.lang.StringUtils.isNotEmpty(WEB_SERVER_IP)) {
					progressDailog.setMessage("Logging in....");
					progressDailog.setIndeterminate(true);
					progressDailog.setCancelable(false);

					final String strurlCreateUpdate = PROTOCOL_NAME + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/" + "op0015.72";

					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					final JSONObject object = new JSONObject();
					object.put("companyId", 1);
					object.put("tagId", tagid);
					object.put("assetId", ASSETID);
					// markAs is sent as the new category; master ids still at 0 are sent as 0.
					object.put("categoryId", markAs);
					object.put("groupMaster", GMID);
					object.put("groupSubMaster", SGMID);

					Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								final JSONObject jsonResponse = new JSONObject(response.toString());
								final String resMsg = jsonResponse.getString("resData");
								Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_LONG).show();

								// Result 222 is returned to the caller only after the server has
								// answered successfully.
								setResult(222);
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					};

					Response.ErrorListener failureListener = new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(ChangeCategoryActivity.this, error.toString(), Toast.LENGTH_LONG).show();
							progressDailog.dismiss();
						}
					};

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, strurlCreateUpdate, object, successListener, failureListener) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

					// Adding JsonObjectRequest to Request Queue
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					queue.add(jsonObjectRequest);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void actionOnTag(String tag) {
		if (!tag.equalsIgnoreCase(tagid)) {
			if (isSingleRead) {
				isSingleRead = false;
				// startMultiRead is called again, as on the button press, before the lookup for
				// the accepted tag begins.
				startMultiRead();
				getReadtagDetails(tag, CATEGORY);
			}
		} else {
			Toast.makeText(ChangeCategoryActivity.this, "This is not valid tag", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts the read tag id to op0015.11. Each element of resData in the reply is an array whose
	 * first object carries categoryId, assetId, assetNm and groupMaster, and those values fill the
	 * field selected by category.
	 */
	private void getReadtagDetails(String s, final int category) {
		try {

			if (UtilityMethods.checkNetworkConnection(this)) {
				final ProgressDialog progressDailog = new ProgressDialog(this);
				String WEB_SERVER_IP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
				int WEB_PROTOCOL = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);

				String PROTOCOL_NAME = "";

				if (WEB_PROTOCOL == 0) {
					PROTOCOL_NAME = "https://";
				} else if (WEB_PROTOCOL == 1) {
					PROTOCOL_NAME = "http://";

				}
				if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {

					progressDailog.setMessage("Tag Details");
					progressDailog.setIndeterminate(true);
					progressDailog.setCancelable(false);

					final String strurlGetActivity = PROTOCOL_NAME + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard//" + "op0015.11";

					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					final JSONObject object = new JSONObject();
					object.put("tagId", s);

					Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response", response.toString());
							try {
								String resMsg = response.getString("resMsg");
								try {
									final JSONObject jsonResponse = new JSONObject(response.toString());
									JSONArray resData = jsonResponse.getJSONArray("resData");
									for (int i = 0; i < resData.length(); i++) {

										JSONArray jsonArray = resData.getJSONArray(i);

										AssetDetailsForIssueReceive object = new AssetDetailsForIssueReceive();
										JSONObject jsonObject = jsonArray.getJSONObject(0);
										int categoryId = jsonObject.getInt("categoryId");

										// A group master read is accepted only if the tag's asset
										// has categoryId 1; the sub group selection is then
										// cleared, because it was chosen under the previous group.
										if (category == 1 && categoryId == 1) {
											GMID = jsonObject.getInt("assetId");
											String assetNm = jsonObject.getString("assetNm");
											etGM.setText(assetNm);
											SGMID = 0;
											etSGM.setText("");
										}

										else if (category == 2 && categoryId == 2) {

											// With a group already chosen, a sub group is accepted
											// only if its groupMaster equals GMID. For example,
											// GMID 5 accepts a sub group whose groupMaster is 5
											// and silently ignores one whose groupMaster is 7.
											if (GMID != 0) {
												int groupMaster = jsonObject.getInt("groupMaster");
												if (GMID == groupMaster) {
													SGMID = jsonObject.getInt("assetId");
													String assetNm = jsonObject.getString("assetNm");
													etSGM.setText(assetNm);
												}
											} else {
												// With no group chosen, the sub group sets both ids.
												// The group master's display name is taken from the
												// groupMaster value of the object at resData index
												// 1.
												SGMID = jsonObject.getInt("assetId");
												String assetNm = jsonObject.getString("assetNm");
												etSGM.setText(assetNm);

												GMID = jsonObject.getInt("groupMaster");
												JSONObject jsonObject1 = resData.getJSONObject(1);
												String groupMaster = jsonObject1.getString("groupMaster");
												Toast.makeText(ChangeCategoryActivity.this, groupMaster, Toast.LENGTH_SHORT).show();

												etGM.setText(groupMaster);
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// If the reply has no resMsg, the outer catch runs first and this
								// dismissal is skipped.
								progressDailog.dismiss();

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					};

					Response.ErrorListener failureListener = new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(ChangeCategoryActivity.this, error.toString(), Toast.LENGTH_LONG).show();
							progressDailog.dismiss();
						}
					};

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, strurlGetActivity, object, successListener, failureListener) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

					// Adding JsonObjectRequest to Request Queue
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					queue.add(jsonObjectRequest);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the first local ASSET row with this tag whose joined CATEGORY row matches the
	 * current CATEGORY field and company 1. It returns ASSETID, ASSETNM, CATEGORYID, CATEGORYNM
	 * and tagid in that order, or null when no row matches or the query fails.
	 */
	public Vector<Object> getDetectedTagDetails(String TAGID) {
		PreferenceConnector.readInteger(ChangeCategoryActivity.this, "COMPANY_ID", 0);
		Vector v = null;
		String query = "SELECT A.ASSETID,A.ASSETNM, C.CATEGORYID , C.CATEGORYNM,A.tagid\t FROM ASSET A"
				+ " INNER JOIN CATEGORY C ON C.CATEGORYID=A.CATEGORYID" + " WHERE A.TAGID = ? AND C.CATEGORY=" + CATEGORY + "  AND A.COMPANYID=1";
		Connection asgcon = null;
		try {
			asgcon = UtilityMethods.establishConnection(getBaseContext());
			PreparedStatement st = asgcon.prepareStatement(query);
			st.setString(1, TAGID);
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				v = new Vector();
				v.add(rs.getString("ASSETID"));
				v.add(rs.getString("ASSETNM"));
				v.add(rs.getString("CATEGORYID"));
				v.add(rs.getString("CATEGORYNM"));
				v.add(rs.getString("tagid"));
			}
			rs.close();
			st.close();
			asgcon.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (asgcon != null) {
				try {
					asgcon.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (asgcon != null) {
				try {
					asgcon.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return v;
	}

	/**
	 * These single-read callbacks do nothing; single reads are handled through actionOnTag and the
	 * isSingleRead flag.
	 */
	@Override
	public void onSingleRead(String tagId) {
	}

	@Override
	public void onSingleRead(String tagid, float proximitypercentage) {
	}

	/**
	 * The proximity value is ignored and handling goes to the one-argument actionOnTag.
	 */
	@Override
	public void actionOnTag(String tag, float proximitypercentage) {
		actionOnTag(tag);
	}

	/**
	 * Both Read buttons share one label, since a single read session serves whichever field
	 * CATEGORY selects.
	 */
	@Override
	public void changeButtonLableToStart() {
		buttonReadSGM.setText("Read");
		buttonReadGM.setText("Read");
	}

	@Override
	public void changeButtonLableToStop() {
		buttonReadSGM.setText("Stop");
		buttonReadGM.setText("Stop");
	}

	@Override
	public void actionOnTag(String tag, String tid, String string, String string2) {
		actionOnTag(tag);
	}

	@Override
	public void onSingleRead(String tag, String tid, String encodedTid, String userData) {
	}

	/**
	 * Runs getDetectedTagDetails off the UI thread behind a dialog that can't be cancelled, then
	 * fills the field that CATEGORY selects.
	 */
	class GetDetectedTagDetailsTask extends AsyncTask<String, Integer, Vector<Object>> {
		String tagID;

		private final ProgressDialog dialogUserSync = new ProgressDialog(ChangeCategoryActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogUserSync.setMessage("Please wait...");
			dialogUserSync.setCancelable(false);
			dialogUserSync.show();
		}

		@Override
		protected Vector<Object> doInBackground(String... params) {
			tagID = params[0];
			return getDetectedTagDetails(params[0]);
		}

		@Override
		protected void onPostExecute(Vector<Object> v) {
			super.onPostExecute(v);
			if (dialogUserSync.isShowing()) {
				dialogUserSync.dismiss();
			}
			// Index 0 is the asset id, 1 the name and 2 the category id. For example, with
			// CATEGORY 2 and a row whose category id is 1, the result is the "not valid sub group
			// master" toast.
			if (v != null && v.size() > 0) {
				switch (CATEGORY) {
					case 1:
						if (Integer.parseInt(v.get(2).toString()) == 1) {
							etGM.setText(v.get(1).toString());
							GMID = Integer.parseInt(v.get(0).toString());
						} else {
							Toast.makeText(ChangeCategoryActivity.this, "This is not valid group master", Toast.LENGTH_SHORT).show();
						}
						break;
					case 2:
						if (Integer.parseInt(v.get(2).toString()) == 2) {
							etSGM.setText(v.get(1).toString());
							SGMID = Integer.parseInt(v.get(0).toString());
						} else {
							Toast.makeText(ChangeCategoryActivity.this, "This is not valid sub group master", Toast.LENGTH_SHORT).show();
						}
						break;
				}
			} else {
				// A null result, meaning no matching row or a failed query, is reported with the
				// toast for the current CATEGORY.
				switch (CATEGORY) {
					case 1:
						Toast.makeText(ChangeCategoryActivity.this, "This is not valid group master", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(ChangeCategoryActivity.this, "This is not valid sub group master", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}
	}
}
