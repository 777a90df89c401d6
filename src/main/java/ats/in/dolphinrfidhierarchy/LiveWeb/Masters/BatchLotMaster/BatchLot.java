/*
 * Lets the user view, add, edit and delete batch lots for the company stored in preferences. The
 * list is filled only from the local table through getBatchLotData, while each change is a JSON
 * POST to the web server whose address comes from preferences. After a successful add, edit or
 * delete, UpdateBatchLotFromServer fetches the company's full set, insertresponseintoDB empties
 * the local table and refills it through getStringArray, and the list is reloaded. All requests
 * share the application's Volley queue and carry the activity or the adapter as tag so onDestroy
 * can cancel them.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.BatchLotMaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.Batchlotno;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchLot extends Activity {


	ListView list;
	/**
	 * Read once in onCreate, -1 when none is stored; add, refresh and delete send it as a string,
	 * while edit sends the company id of the edited row instead.
	 */
	int companyID;
	/**
	 * Backing list for the adapter; it is cleared and refilled in place, so the adapter, which
	 * reads this field directly, always sees the current rows.
	 */
	private ArrayList<Batchlotno> BatchLotlistArrayList = new ArrayList<>();

	/**
	 * Created at field initialisation so it exists before onCreate attaches it; it is also the tag
	 * of delete requests, which onDestroy cancels through this object.
	 */
	BatchLotListAdapter adapter = new BatchLotListAdapter();
	/**
	 * Built with the activity as context before onCreate runs; getBatchLotData reads rows through
	 * it and getStringArray inserts rows through it.
	 */
	final DBHelper db = new DBHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_lot);
		companyID = PreferenceConnector.readInteger(BatchLot.this, "COMPANY_ID", -1);

		list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);

		// Shows whatever rows the local table already holds; no server fetch happens on opening,
		// only after a change.
		getBatchLotData();

	}

	@Override
	protected void onDestroy() {
		RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
		// Two tags are cancelled because requests built in the activity's own methods carry the
		// activity as tag, while deleteBatchLot runs inside the adapter and tags with the adapter.
		queue.cancelAll(this);
		queue.cancelAll(adapter);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_batchlot, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_add_batch_lot:

		 // The add dialog reuses the edit layout; only the button label changes, and both fields
		 // start empty.
		 final Dialog dialog = new Dialog(this,android.R.style.Theme_Dialog);
		  dialog.setContentView(R.layout.edit_batch_lot);
		  Window window = dialog.getWindow();
	             WindowManager.LayoutParams wlp = window.getAttributes();
		  wlp.gravity = Gravity.CENTER;
		  wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
		  window.setAttributes(wlp);
		  // -1 is MATCH_PARENT for width and height, so the dialog fills the window.
		  dialog.getWindow().setLayout(-1,-1);
		 Button btnEditBatchLot= (Button) dialog.findViewById(R.id.btn_edit_BatchLot);
		  final EditText BatchLotName= (EditText)dialog.findViewById(R.id.edt_BatchLot_name);
		  final EditText Remark= (EditText)dialog.findViewById(R.id.edt_Remark);
		  btnEditBatchLot.setText("Add BatchLot");
		  dialog.show();

		  btnEditBatchLot.setOnClickListener(new View.OnClickListener() {

		   @Override
		   public void onClick(View buttonView) {
			   // A name is required and the remark may be empty; on an empty name the dialog stays
			   // open so the user can correct it.
			   if (BatchLotName.getText().length() > 0) {
				   dialog.dismiss();
				   AddBatchLot(BatchLotName.getText().toString(),Remark.getText().toString());
			   } else {
				   Toast.makeText(BatchLot.this, "Please Enter BatchLot Name",
						   Toast.LENGTH_SHORT).show();
			   }

		   }
		  });

		}

		// The add case also ends here after its dialog is shown, so the superclass still receives
		// the selection.
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Posts a new batch lot to op0008.2 and, on a res0000 reply, refreshes the whole list from the
	 * server; any other resMsg is shown to the user as it is. With no connection or no stored
	 * server IP nothing is sent and only a toast explains why.
	 */
	private void AddBatchLot(final String BatchLotName, final String Remark) {

		try {
			if (UtilityMethods.checkNetworkConnection(BatchLot.this)) {

				final ProgressDialog EditBatchLotPD = new ProgressDialog(BatchLot.this);
				String serverip = PreferenceConnector.readString(BatchLot.this, "WEB_SERVER_IP", null);
				// Port defaults to 8080; an IP that is missing or empty stops the request at the
				// check below.
				int serverport = PreferenceConnector.readInteger(BatchLot.this, "WEB_SERVER_PORT", 8080);
				if(StringUtils.isNotEmpty(serverip)) {
					EditBatchLotPD.setMessage("Adding BatchLot");
					EditBatchLotPD.setIndeterminate(true);
					EditBatchLotPD.setCancelable(false);
					EditBatchLotPD.show();

					String url = "http://" + serverip + ":" + serverport + "/EdgeWizard/op0008.2";

					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject jsonBody = new JSONObject();

					jsonBody.put("batchName", BatchLotName);
					jsonBody.put("remark", Remark);
					// companyId travels as a string, for example "-1" when no company id was
					// stored.
					jsonBody.put("companyId", String.valueOf(companyID));

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response", response.toString());
							try {
								String resMsg = response.getString("resMsg");
								if (resMsg.equalsIgnoreCase("res0000")) {
									// Dismissed before the refresh because
									// UpdateBatchLotFromServer opens its own progress dialog.
									EditBatchLotPD.dismiss();
									UpdateBatchLotFromServer();
								} else {
									EditBatchLotPD.dismiss();
									Toast.makeText(BatchLot.this, resMsg, Toast.LENGTH_LONG).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							processErrorResponse(error, EditBatchLotPD);
						}
					}) {
						// Replaces Volley's default JSON content type, which carries a charset
						// suffix, with plain application/json.
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					// 10 s for a single attempt. A timed-out POST is not sent again, so one add
					// reaches the server at most once.
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000, 0, 1.0f));
					// this is the activity here, so onDestroy's cancelAll(this) matches the tag.
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					queue.add(jsonObjectRequest);
				} else {
					Toast.makeText(BatchLot.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(BatchLot.this, "Network not available",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refills the backing list from the local table and redraws; it makes no network call, so it
	 * shows only what the last refresh stored.
	 */
	private void getBatchLotData() {

		BatchLotlistArrayList.clear();
		BatchLotlistArrayList.addAll(db.getBatchlotno());

		adapter.notifyDataSetChanged();
	}

	/**
	 * Posts the new name and remark for batch ID to op0008.3; success and failure are handled as
	 * in AddBatchLot, with a res0000 resMsg leading to a full refresh.
	 */
	private void EditBatchLot(final String BatchName, final String Remark,final int CompanyId,final int ID) {

		try {
			if (UtilityMethods.checkNetworkConnection(BatchLot.this)) {

				final ProgressDialog EditBatchNamePD = new ProgressDialog(BatchLot.this);
				String serverip = PreferenceConnector.readString(BatchLot.this, "WEB_SERVER_IP", null);
				int serverport = PreferenceConnector.readInteger(BatchLot.this, "WEB_SERVER_PORT", 8080);
				if(StringUtils.isNotEmpty(serverip)) {
					EditBatchNamePD.setMessage("Editing BatchLot");
					EditBatchNamePD.setIndeterminate(true);
					EditBatchNamePD.setCancelable(false);
					EditBatchNamePD.show();

					String url = "http://" + serverip + ":" + serverport + "/EdgeWizard/op0008.3";

					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject jsonBody = new JSONObject();

					jsonBody.put("batchName", BatchName);
					jsonBody.put("remark", Remark);
					jsonBody.put("companyId", String.valueOf(CompanyId));
					// batchId is put as a number here, while deleteBatchLot sends its batch id as
					// a string.
					jsonBody.put("batchId",ID);

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response", response.toString());
							try {
								String resMsg = response.getString("resMsg");
								if (resMsg.equalsIgnoreCase("res0000")) {
									EditBatchNamePD.dismiss();
									UpdateBatchLotFromServer();
								} else {
									EditBatchNamePD.dismiss();
									Toast.makeText(BatchLot.this, resMsg, Toast.LENGTH_LONG).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							processErrorResponse(error, EditBatchNamePD);

						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					// Unlike the add request one retry is allowed; with multiplier 1.0 Volley
					// doubles the timeout, so the retry waits up to 20 s.
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000, 1, 1.0f));
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					queue.add(jsonObjectRequest);

				} else {
					Toast.makeText(BatchLot.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(BatchLot.this, "Network not available",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches every batch lot of companyID from op0008.13. Here success is a resMsg of SUCCESS
	 * rather than res0000; on success insertresponseintoDB replaces the local table and reloads
	 * the list, and on any other reply the dialog is closed and local data stays as it was.
	 */
	private void UpdateBatchLotFromServer() {


		try {
			if (UtilityMethods.checkNetworkConnection(BatchLot.this)) {

				final ProgressDialog DeleteBatchLotPD = new ProgressDialog(BatchLot.this);
				String serverip = PreferenceConnector.readString(BatchLot.this, "WEB_SERVER_IP", null);
				int serverport = PreferenceConnector.readInteger(BatchLot.this, "WEB_SERVER_PORT", 8080);
				if(StringUtils.isNotEmpty(serverip)) {
					DeleteBatchLotPD.setMessage("Updating BatchLot");
					DeleteBatchLotPD.setIndeterminate(true);
					DeleteBatchLotPD.setCancelable(false);
					DeleteBatchLotPD.show();

					String url = "http://" + serverip + ":" + serverport + "/EdgeWizard/op0008.13";

					RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject jsonBody = new JSONObject();

					// Only the company id is sent; the reply carries the rows in resData.
					jsonBody.put("companyId", String.valueOf(companyID));


					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							System.out.println(response);
							Log.d("response", response.toString());
							try {
								String resMsg = response.getString("resMsg");
								if (resMsg.equalsIgnoreCase("SUCCESS")) {
									// The dialog is handed on and dismissed only after the rows
									// have been written.
									insertresponseintoDB(response, DeleteBatchLotPD);
								} else {
									DeleteBatchLotPD.dismiss();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							processErrorResponse(error, DeleteBatchLotPD);

						}
					}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};

					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
							10000, 1, 1.0f));
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(false);
					queue.add(jsonObjectRequest);
				} else {
					Toast.makeText(BatchLot.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(BatchLot.this, "Network not available",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads resData, empties the batchlotno table, inserts each row, then closes the dialog and
	 * reloads the list. Emptying first means rows removed on the server do not stay locally. If
	 * resData is absent, getJSONArray throws before anything is deleted.
	 */
	private void insertresponseintoDB(JSONObject response, ProgressDialog dialog) {
		try {
			JSONArray resData = response.getJSONArray("resData");
			DBHelper db = new DBHelper(getBaseContext());
			db.deleteValuesFromTable("batchlotno");
			getStringArray(resData);
			dialog.dismiss();
			getBatchLotData();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Stores each JSON object of the array as one local row; a null array stores nothing. Each row
	 * has ten string slots: 0 batchId, 1 batchName, 6 remark, 9 companyId, the rest empty. For
	 * {batchId:5, batchName:"A", remark:"r", companyId:2} the row is
	 * ["5","A","","","","","r","","","2"].
	 */
	public void getStringArray(JSONArray jsonArray) {
		if (jsonArray != null) {
			int len = jsonArray.length();
			String[] stringArray = new String[len];
			for (int i = 0; i < len; i++) {
				try {
					String[] strArray = new String[10];
					// A missing key throws JSONException, which skips only this row while later
					// rows are still stored; a JSON null value is stored as the text "null".
					JSONObject singlerow = jsonArray.getJSONObject(i);
					strArray[0] = String.valueOf(singlerow.get("batchId"));
					strArray[1] = String.valueOf(singlerow.get("batchName"));
					strArray[2] = "";
					strArray[3] = "";
					strArray[4] = "";
					strArray[5] = "";
					strArray[6] = String.valueOf(singlerow.get("remark"));
					strArray[7] = "";
					strArray[8] = "";
					strArray[9] = String.valueOf(singlerow.get("companyId"));
					// singelrow copies the ten slots of strArray one by one into a new array that
					// is handed to the helper.
					String[] singelrow = {strArray[0], strArray[1], strArray[2], strArray[3], strArray[4], strArray[5], strArray[6], strArray[7],
							strArray[8], strArray[9]};
					db.addBatchlotno(singelrow);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Common failure path of every request: closes the request's progress dialog if there is one
	 * and shows the same network message whatever VolleyError arrived, server error replies
	 * included.
	 */
	private void processErrorResponse(VolleyError error, ProgressDialog dialog) {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(BatchLot.this,
					"Network connection not available", Toast.LENGTH_SHORT)
					.show();
			error.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the activity's backing list directly; the count follows the list, while getItem and
	 * getItemId return placeholders, so rows are found by position in the list.
	 */
	class BatchLotListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return BatchLotlistArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Caches a row's views so findViewById runs once per inflated row rather than on every
		 * bind.
		 */
		class ViewHolder {
			public TextView remark;
			public TextView name;
			public TextView contactPerson;
			public TextView contactNo;
			public TextView address;
			public TextView srno;
			public TextView email;

			public ImageButton ibEdit;
			public ImageButton ibRemove;
		}

		@Override
		public View getView(final int position, View inflatedView,
				ViewGroup parent) {

			final ViewHolder holder;
			// Only a newly inflated row gets a holder; a recycled row reuses the one kept in its
			// tag.
			if (inflatedView == null) {

				holder = new ViewHolder();


				inflatedView = View.inflate(BatchLot.this, R.layout.batch_lot_listitem,
						null);

				holder.srno = (TextView) inflatedView.findViewById(R.id.tvSrNo);
				holder.name = (TextView) inflatedView
						.findViewById(R.id.tvName);
				holder.remark = (TextView) inflatedView
						.findViewById(R.id.tvRemark);


				holder.ibEdit = (ImageButton) inflatedView
						.findViewById(R.id.ibEdit);
				holder.ibRemove = (ImageButton) inflatedView
						.findViewById(R.id.ibRemove);

				inflatedView.setTag(holder);
			} else {
				holder = (ViewHolder) inflatedView.getTag();
			}

			// The serial number is 1-based: position 0 shows 1.
			holder.srno.setText("" + (position + 1));
			holder.name.setText(BatchLotlistArrayList.get(position)
					.getBatch_nm());
			holder.remark.setText(BatchLotlistArrayList.get(position)
					.getRemark());

			// Listeners are set on every bind, not only on inflation, so a recycled row acts on
			// its current position instead of the one it was first built for.
			holder.ibEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final Dialog dialog = new Dialog(BatchLot.this,android.R.style.Theme_Dialog);
					dialog.setContentView(R.layout.edit_batch_lot);
					Window window = dialog.getWindow();
		             WindowManager.LayoutParams wlp = window.getAttributes();
					wlp.gravity = Gravity.CENTER;
					wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
					window.setAttributes(wlp);
					dialog.getWindow().setLayout(-1,-1);
					Button btnEditBatchLot= (Button) dialog.findViewById(R.id.btn_edit_BatchLot);
					final EditText BatchLotName= (EditText)dialog.findViewById(R.id.edt_BatchLot_name);
					final EditText Remark= (EditText)dialog.findViewById(R.id.edt_Remark);
					// The id is taken when the dialog opens, while the company id is read from the
					// row again when the button is pressed.
					final int ID= BatchLotlistArrayList.get(position).getBatch_id();
					dialog.show();
					BatchLotName.setText(BatchLotlistArrayList.get(position).getBatch_nm());
					Remark.setText(BatchLotlistArrayList.get(position).getRemark());

					btnEditBatchLot.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View buttonView) {
							if (BatchLotName.getText().length() > 0) {
								dialog.dismiss();
								EditBatchLot(BatchLotName.getText().toString(), Remark.getText().toString(), BatchLotlistArrayList.get(position).getCompany_id(), ID);
							} else {
								Toast.makeText(BatchLot.this, "Please Enter BatchLot Name",
										Toast.LENGTH_SHORT).show();
							}

						}
					});
				}
			});

			holder.ibRemove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
							BatchLot.this);
					alertDialogBuilder.setTitle("Delete ?");
					alertDialogBuilder
							.setMessage("Are You Sure you want to delete BatchLot");
					// Deletion runs only after Ok; Cancel does nothing beyond closing the alert.
					alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The id is looked up by position at the moment Ok is pressed.
							deleteBatchLot(BatchLotlistArrayList.get(position).getBatch_id());

						}
					});
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
					alertDialogBuilder.show();

				}
			});

			return inflatedView;
		}

		/**
		 * Posts the batch id and companyID to op0008.4. Success is judged by resCode, not resMsg,
		 * and the progress dialog is closed before either outcome is handled.
		 */
		private void deleteBatchLot(final int BatchId) {


			try {
				if (UtilityMethods.checkNetworkConnection(BatchLot.this)) {

					final ProgressDialog DeleteBatchLotPD = new ProgressDialog(BatchLot.this);
					String serverip = PreferenceConnector.readString(BatchLot.this, "WEB_SERVER_IP", null);
					int serverport = PreferenceConnector.readInteger(BatchLot.this, "WEB_SERVER_PORT", 8080);
					if(StringUtils.isNotEmpty(serverip)) {
						DeleteBatchLotPD.setMessage("Deleting BatchLot");
						DeleteBatchLotPD.setIndeterminate(true);
						DeleteBatchLotPD.setCancelable(false);
						DeleteBatchLotPD.show();

						String url = "http://" + serverip + ":" + serverport + "/EdgeWizard/op0008.4";

						RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

						JSONObject jsonBody = new JSONObject();

						jsonBody.put("batchId", String.valueOf(BatchId));
						jsonBody.put("companyId", String.valueOf(companyID));


						JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println(response);
								Log.d("response", response.toString());
								try {
									// The code is read from resCode while resMsg holds the text
									// shown on failure, whereas add and edit take the code from
									// resMsg.
									String resMsg = response.getString("resCode");
									DeleteBatchLotPD.dismiss();
									if (resMsg.equalsIgnoreCase("res0000")) {
										Toast.makeText(BatchLot.this, "BatchLot Deleted Successfully", Toast.LENGTH_SHORT).show();
										// The full list is fetched again so the deleted row also
										// leaves the local table.
										UpdateBatchLotFromServer();
									} else {
										Toast.makeText(BatchLot.this, response.getString("resMsg"), Toast.LENGTH_LONG).show();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								processErrorResponse(error, DeleteBatchLotPD);

							}
						}) {
							@Override
							public String getBodyContentType() {
								return "application/json";
							}
						};

						jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
								10000, 1, 1.0f));
						// this is the adapter here, so onDestroy's cancelAll(adapter) matches the
						// tag.
						jsonObjectRequest.setTag(this);
						jsonObjectRequest.setShouldCache(false);
						queue.add(jsonObjectRequest);

					} else {
						Toast.makeText(BatchLot.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(BatchLot.this, "Network not available",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

	}
}
