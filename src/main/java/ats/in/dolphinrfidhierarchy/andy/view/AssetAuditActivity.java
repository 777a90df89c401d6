/*
 * Fetches one audit's asset list from a web service and writes each row to the AUDIT_PROCESS
 * table. It also keeps the rows in a list and in a tag-keyed table, and shows them in a list
 * coloured by status. After the user starts a multi-read, each RFID tag reported through
 * actionOnTag runs a background task on a private thread pool. A known tag is marked audited in
 * memory and in the database, and the list is redrawn. An unknown tag is recorded once as an
 * exception. Reads count only after the server response has created the adapter, and the counters
 * and status changes are guarded by locking on the activity.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAssetAuditTagDetails;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetAuditActivity extends BaseListActivity {

	/**
	 * When true, onBindViewHolder also recolours rows for tags in arrDetail2 that are not yet in
	 * hashMap.
	 */
	boolean readAsset;
	/**
	 * Stays null until the server response is handled, and actionOnTag treats null as "audit list
	 * not loaded yet".
	 */
	RecyclerView.Adapter adapter;
	RecyclerView recyclerView;
	/**
	 * Backs the adapter. The adapter keeps this same list, so rows added here show after
	 * notifyDataSetChanged.
	 */
	ArrayList<LiveAssetAuditTagDetails> arrAuditList1 = new ArrayList<LiveAssetAuditTagDetails>();
	Context context;
	Button button_run_inventory;

	// Set the maximum threads to be the 2x the available cores
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * With 4 cores, the pool keeps 5 core threads and can grow to 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
			128);
	/**
	 * These counters are changed only inside blocks synchronized on the activity, because several
	 * pool threads can run at once.
	 */
	int auditedAssetCount = 0;
	int totalAssetCount = 0, uploadedAssetCount = 0,
			waitingForUploadAssetCount = 0, exceptionsCount = 0;
	/**
	 * Maps each tag id to its row. If the response repeats a tag id, the last row with that id
	 * wins.
	 */
	Hashtable<String, LiveAssetAuditTagDetails> htAssetsDetails = new Hashtable<String, LiveAssetAuditTagDetails>();
	ArrayList<LiveAssetAuditTagDetails> arrDetail2 = new ArrayList<LiveAssetAuditTagDetails>();
	/**
	 * Holds unknown tag ids, each stored as both key and value, so every distinct unknown tag
	 * counts once.
	 */
	HashMap<String, String> hashMapExceptions = new HashMap<String, String>();
	/**
	 * Holds tag ids already used to recolour a row during binding.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();
	/**
	 * A new task first gets one of the core threads, then waits in the 128-slot queue. Only when
	 * that queue is full does the pool grow toward the maximum. Beyond that, execution throws
	 * RejectedExecutionException, which actionOnTag catches, so the read is dropped.
	 */
	ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAXIMUM_POOL_SIZE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));

	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout._asset_audit_activity);

		recyclerView = (RecyclerView) findViewById(R.id.list);//creating reyclerview object
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

		// The button starts the inherited multi-read, whose tag reports arrive through the
		// actionOnTag overloads.
		button_run_inventory = (Button) findViewById(R.id.button_run_inventory);
		button_run_inventory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMultiRead();
			}
		});
		// The audit id is fixed here. The same string is sent in the request and stored as AUDITID
		// in every inserted row.
		loadAuditData("33");
	}

	//Below method is used for load Audit data from server and add to database

	private void loadAuditData(final String auditID) {
		try {
			// Without a connection nothing is requested, so adapter stays null and all tag reads
			// are ignored.
			if (UtilityMethods.checkNetworkConnection(this)) {
				final ProgressDialog pDialog = new ProgressDialog(this);
				String WEB_SERVER_IP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
				int WEB_SERVER_PORT = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT",8080);
				int Protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL",0);
				String webServiceName = "",	protocolName = "";
				// Protocol 0, which is also the default, selects https and 1 selects http. Any
				// other value leaves the URL without a scheme.
				if (Protocol == 0) {
					protocolName = "https://";
				} else if (Protocol == 1) {
					protocolName = "http://";
				} else {
					protocolName = "";
				}

				// isNotEmpty rejects both the null default of an unset preference and an empty
				// string.
				if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {
					webServiceName = protocolName + WEB_SERVER_IP + ":"
							+ WEB_SERVER_PORT
							+ "/EdgeWizard/op0024.14";
					pDialog.setMessage("Audit Data");
					pDialog.setIndeterminate(true);
					pDialog.setCancelable(false);
					String url = webServiceName;

					RequestQueue mQueue = DolphinLiteApplication.volleyHelper
							.getRequestQueue();

					// The body carries the audit id and a fixed company id.
					JSONObject params = new JSONObject();
					try {
						params.put("auditId", auditID);
						params.put("companyId", "1");

					} catch (JSONException e1) {
						e1.printStackTrace();
					}


					// Volley calls these listeners on the main thread, so they can touch the views
					// directly.
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, params,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									System.out.println(response);

									Log.d("response AuditDAta", response.toString());

									try {

										// The expected shape is an object with resData, which
										// holds the array listOfAuditProcess. A missing key throws
										// and lands in the catch below.
										JSONObject jsonObject = new JSONObject(response.toString());
										JSONObject resData = jsonObject.getJSONObject("resData");
										JSONArray dataArray = resData.getJSONArray("listOfAuditProcess");



										// getString throws JSONException if a key is missing. That
										// ends the loop and the adapter is set over the rows parsed
										// so far, but rows already inserted stay in the database.
										for (int i = 0; i < dataArray.length(); i++) {

											LiveAssetAuditTagDetails assetDetails = new LiveAssetAuditTagDetails();
											JSONObject jsonobject = dataArray
													.getJSONObject(i);

											String assetId = jsonobject
													.getString("assetId");
											String assetNm = jsonobject
													.getString("assetNm");
											String locationName = jsonobject
													.getString("locationName");
											String assetQuantity = jsonobject
													.getString("assetQuantity");
											String groupMaster = jsonobject
													.getString("groupMaster");
											String groupSubMaster = jsonobject
													.getString("groupSubMaster");
											String rackName = jsonobject
													.getString("rackName");
											String cellName = jsonobject
													.getString("cellName");
											String status = jsonobject
													.getString("status");
											String tagId = jsonobject
													.getString("tagId");



											assetDetails
													.setAssetId(assetId);
											assetDetails
													.setAssetName(assetNm);
											assetDetails
													.setLocationName(locationName);
											assetDetails
													.setQuantity(assetQuantity);
											assetDetails
													.setGmName(groupMaster);
											assetDetails
													.setSgmName(groupSubMaster);
											assetDetails
													.setRackName(rackName);
											assetDetails
													.setColumnShelve(cellName);
											assetDetails
													.setTagId(tagId);
											assetDetails.setStatus(status);

											// The inner loop re-puts every row collected so far,
											// so after row n the table has seen n(n+1)/2 puts (3
											// rows give 6). The result is still each tag id mapped
											// to its last row.
											arrAuditList1.add(assetDetails);

											for(LiveAssetAuditTagDetails detail:arrAuditList1)
											{
												htAssetsDetails.put(detail.getTagId(), detail);
											}

											//Add Audit data to database

											DBHelper mDbhelper = new DBHelper(getBaseContext());
											// The values are added in exactly the order of the 23
											// column names passed to addDataInTable below, and any
											// reordering must change both lists. The group names
											// fill both GROUP_MASTER and GROUP_MASTER_NAME, and
											// SENT_STATUS starts as "0".
											ArrayList<String> list1 = new ArrayList<String>();

											list1.add(auditID);
											list1.add(jsonobject.getString("auditName"));
											list1.add(jsonobject.getString("auditDateTime"));
											list1.add(jsonobject.getString("auditBy"));
											list1.add(jsonobject.getString("status"));
											list1.add(jsonobject.getString("readerId"));
											list1.add(jsonobject.getString("channelId"));
											list1.add(jsonobject.getString("assetId"));
											list1.add(jsonobject.getString("assetNm"));
											list1.add(jsonobject.getString("groupMaster"));
											list1.add(jsonobject.getString("groupSubMaster"));
											list1.add(jsonobject.getString("tagId"));
											list1.add(jsonobject.getString("locationId"));
											list1.add(jsonobject.getString("locationName"));
											list1.add(jsonobject.getString("assetQuantity"));
											list1.add(jsonobject.getString("categoryId"));
											list1.add(jsonobject.getString("crDate"));
											list1.add(jsonobject.getString("companyId"));
											list1.add(jsonobject.getString("rackName"));
											list1.add(jsonobject.getString("cellName"));
											list1.add(jsonobject.getString("groupMaster")); // GM NAME txt
											list1.add(jsonobject.getString("groupSubMaster")); // SGROUM NAME txt
											list1.add("0");

											String[] array1 = new String[list1.size()];
											System.out.println("array value1 :  count :"
													+ i + " Value :  --  "
													+ jsonobject
													+ " Size : " + list1.size());
											for (int j = 0; j < list1.size(); j++) {
												array1[j] = list1.get(j);
												System.out.println("array value :  count :"
														+ j + " Value :  --  "
														+ list1.get(j)
														+ " VAlue : " + array1[j]
														+ " Size : " + list1.size());

											}
											for (int k = 0; k < array1.length; k++) {
												System.out.println("DataArray :  " + k
														+ "  " + array1[k]);
											}
											// The returned value is only printed.
											long Count = mDbhelper
													.addDataInTable(
															array1,
															"AUDIT_PROCESS",
															new String[] {
																	"AUDITID",
																	"AUDITNM",
																	"AUDITDATETIME",
																	"AUDITBY",
																	"STATUS",
																	"READERID",
																	"CHANNELID",
																	"ASSETID",
																	"ASSETNM",
																	"GROUP_MASTER",
																	"GROUP_SUB_MASTER",
																	"TAGID",
																	"LOCATIONID",
																	"LOCATIONNM",
																	"ASSET_QUNTY",
																	"CATEGORYID",
																	"CRDATE",
																	"COMPANYID",
																	"RACK_NAME",
																	"CELL_NAME",
																	"GROUP_MASTER_NAME",
																	"GROUP_SUB_MASTER_NAME",
																	"SENT_STATUS" });

											System.out.println("Count DB ---- "
													+ Count);


										}

										// Setting the adapter also opens actionOnTag to tag reads.
										adapter = new MyAuditDataAdapter(
												context, arrAuditList1);
										recyclerView.setAdapter(adapter);

									} catch (JSONException e) {
										e.printStackTrace();
										adapter = new MyAuditDataAdapter(
												context, arrAuditList1);
										recyclerView.setAdapter(adapter);
										Toast.makeText(AssetAuditActivity.this,
												"Audit data could not be loaded completely",
												Toast.LENGTH_SHORT).show();
									}
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// On a request failure the adapter stays null, so later tag
									// reads are ignored.
									Toast.makeText(AssetAuditActivity.this,
											"Unable to load audit data",
											Toast.LENGTH_SHORT).show();
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// The first attempt waits 10 s. With Volley's default single retry and a
					// backoff multiplier of 1, the retry waits 20 s.
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

					// Tagging with the activity lets the queue cancel this request by that tag.
					jsObjRequest.setTag(this);
					// Caching is off, so each call reaches the server.
					jsObjRequest.setShouldCache(false);
					mQueue.add(jsObjRequest);
				} else {
					Toast.makeText(
							this,
							"Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "Network not available",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//Adaper class for RecycleView
	private class MyAuditDataAdapter extends RecyclerView.Adapter<MyAuditDataAdapter.Viewholder> {

		List<LiveAssetAuditTagDetails> listItems;
		int selectedPosition = -1;
		Context context;

		public MyAuditDataAdapter(Context context,ArrayList<LiveAssetAuditTagDetails> listItems) {

			this.context = context;
			this.listItems = listItems;

		}

		@Override
		public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater
					.from(parent.getContext()).inflate(
							R.layout.row_for_live_asset_audit1, parent,false);
			return new Viewholder(view);
		}

		@Override
		public void onBindViewHolder(final Viewholder holder,final int position) {


			// The row object is stored on the item view so it can be looked up from the view.
			holder.itemView.setTag(listItems.get(position));

			final LiveAssetAuditTagDetails assetvo = listItems.get(position);

			holder.assetID.setText(assetvo.getAssetId() + " - "
					+ assetvo.getAssetName());
			holder.assetLoc.setText("L : " + assetvo.getLocationName());
			holder.assetGm.setText("G : " + assetvo.getGmName());
			holder.assetsgm.setText("S : " + assetvo.getSgmName());
			holder.assetQty.setText("Q : " + assetvo.getQuantity());
			holder.assetRacknm.setText("R : "
					+ chrckForNull(assetvo.getRackName()));
			holder.assetClmnShl.setText("C : "
					+ chrckForNull(assetvo.getColumnShelve()));

			// Status "1" marks an audited asset and gets the first colour, and any other status
			// gets the second.
			if (assetvo.getStatus().trim().equals("1")) {
				holder.itemView.setBackgroundColor(Color
						.parseColor("#99ffcc"));
			} else {
				holder.itemView.setBackgroundColor(Color
						.parseColor("#ffcccc"));
			}

			// Each tag id in arrDetail2 recolours only the first row bound after it is seen,
			// because it is then added to hashMap. runOnUiThread runs the change at once, since
			// binding already happens on the main thread.
			if (readAsset) {
				for (LiveAssetAuditTagDetails Detail : arrDetail2) {
					if (!hashMap.containsKey(Detail.getTagId())) {
						hashMap.put(Detail.getTagId(), Detail.getTagId());
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								holder.itemView
										.setBackgroundColor(Color
												.parseColor("#99ffcc"));
							}
						});
					}
				}
			}
		}

		@Override
		public int getItemCount() {
			return listItems.size();
		}

		public class Viewholder extends RecyclerView.ViewHolder{
			TextView assetID,assetName,assetLoc,assetQty,assetGm,assetsgm,assetRacknm,assetClmnShl;
			public Viewholder(View itemView) {
				super(itemView);
				assetID = (TextView) itemView.findViewById(R.id.tv_asset_id1);
				assetLoc = (TextView) itemView.findViewById(R.id.tv_asset_location1);
				assetQty = (TextView) itemView.findViewById(R.id.tv_asset_QTY1);
				assetGm = (TextView) itemView.findViewById(R.id.tv_asset_group1);
				assetsgm = (TextView) itemView.findViewById(R.id.tv_asset_subgroup1);
				assetRacknm = (TextView) itemView.findViewById(R.id.tv_asset_rack1);
				assetClmnShl = (TextView) itemView.findViewById(R.id.tv_asset_column1);
			}
		}
	}

	@Override
	public void actionOnTag(String tag) {
		// Reads are ignored until the audit list has been loaded. Known tags are then always
		// processed. Unknown tags are processed, with a beep, until they
		// have been recorded as exceptions; after that they are ignored.
		if (adapter == null) {
			return;
		}
		// Known tags always beep and run a task, so each read refreshes the detection time.
		// Unknown tags pass only until a task has added them to hashMapExceptions.
		if(htAssetsDetails.containsKey(tag) ||
				!hashMapExceptions.containsKey(tag)){
			mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
			GetAssetDetailsTask task = new GetAssetDetailsTask();
			try {
				// Tasks run on the private pool rather than AsyncTask's serial default, so reads
				// of different tags proceed in parallel.
				task.executeOnExecutor(executor, tag);
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The signal strength is dropped, and the read is handled like a plain tag.
	 */
	@Override
	public void actionOnTag(String tag, float rssi) {

		actionOnTag(tag);

	}

	/**
	 * The extra fields are dropped, and only the tag id is used.
	 */
	@Override
	public void actionOnTag(String tag, String o, String format, String epc) {

		actionOnTag(tag);

	}
	//Async class responble for checking tag
	private class GetAssetDetailsTask extends AsyncTask<String, String, String> {

		/**
		 * Runs on the main thread and redraws the whole list so status changes show.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			adapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... params) {
			String tagId = params[0];
			DBHelper mDbhelper = DBHelper.getInstance(getBaseContext());

			// Progress labels reach onProgressUpdate on the main thread, which only passes them to
			// the superclass.
			publishProgress("PLAY");

			if (htAssetsDetails.containsKey(tagId)) {

				LiveAssetAuditTagDetails assetDetail = htAssetsDetails
						.get(tagId);

				// The check and set happen under one lock, so a tag is counted once. If two reads
				// of tag X run together, the first sets "1" and raises the count from 0 to 1, and
				// the second sees "1" and skips.
				synchronized (AssetAuditActivity.this) {
				if (!assetDetail.getStatus().trim().equals("1")) {

					assetDetail.setStatus("1");
					auditedAssetCount++;
					publishProgress("tvAuditCount");
					publishProgress("tvRemainignCount");
				}
				}


				// The detection time, in milliseconds since the epoch, is refreshed on every read,
				// even for assets already audited.
				assetDetail.setLastDetectDateTime(Long
						.toString(new Date().getTime()));
				// Every row with this tag id gets the detection time, STATUS "1" and SENT_STATUS
				// "1". sqlEscapeString quotes the id, so ab'c becomes 'ab''c' in the clause.
				mDbhelper.updateAuditProcessTableASYNC(
						"AUDIT_PROCESS", new String[] {
								"AUDITDATETIME", "STATUS",
								"SENT_STATUS" }, new String[] {
								assetDetail.getLastDetectDateTime(), "1", "1" }, "TAGID="
								+ DatabaseUtils.sqlEscapeString(tagId), db);

				publishProgress("NOTIFY");

			} else {

				// The lock makes the check and insert atomic, so exceptionsCount rises once per
				// distinct unknown tag.
				synchronized (AssetAuditActivity.this) {
				if (!hashMapExceptions.containsKey(tagId)) {
					hashMapExceptions.put(tagId, tagId);
					exceptionsCount++;
					publishProgress("tv_exceptions");
				}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	protected void onDestroy() {
		// Tasks already queued still run, but any new read is rejected and the exception is caught
		// in actionOnTag.
		executor.shutdown();
		super.onDestroy();
	}

	/**
	 * These inherited hooks for button labels and single reads do nothing on this screen.
	 */
	@Override
	public void changeButtonLableToStop() {

	}

	@Override
	public void changeButtonLableToStart() {

	}

	@Override
	public void onSingleRead(String tag) {

	}

	@Override
	public void onSingleRead(String tag, float rssi) {

	}

	@Override
	public void onSingleRead(String tag, String o, String format, String epc) {

	}

	/**
	 * Treats null and the text "null", in any letter case, as empty. For example, "NULL" returns
	 * "", while "Rack 2" is returned unchanged.
	 */
	String chrckForNull(String colName) {

		if (colName == null) {
			colName = "";
		} else if (colName.equalsIgnoreCase("Null")) {
			colName = "";
		}
		return colName;
	}

}
