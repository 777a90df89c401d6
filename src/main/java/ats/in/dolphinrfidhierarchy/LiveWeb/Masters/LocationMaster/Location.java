/*
 * Lists locations for the company whose id is stored in preferences, and lets the user add, edit
 * and delete them. The list always shows rows from the local database. Add, edit and delete go to
 * the web server as JSON POSTs, and the list changes only when the server's reply comes back. A
 * reply of "res0000" for add or edit, or the delete success message, starts
 * UpdateLocationFromServer. On "SUCCESS" that wipes the local Location table, inserts the returned
 * rows through getStringArray and reloads the list. The add and edit dialogs share the fields
 * divisionId, sectorId, division, sector and lablesSector: choosing a division resolves its id and
 * rebuilds the sector list, so a sector can only be chosen after a division.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.LocationMaster;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Location extends Activity {
	/**
	 * Backing list for the ListView, refilled in place by getLocationData. getView, the edit
	 * button and the delete button all read it by position, so its order must match what the
	 * adapter was last notified about.
	 */
	private ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Location> LocationlistArrayList = new ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Location>();
	ListView list;
	/**
	 * index only receives the last result of getIndexFromAdapter. companyID is set once in
	 * onCreate.
	 */
	int index = 0, companyID;
	/**
	 * Created with the activity. getView uses this instance, and delete requests are tagged with
	 * it, which is why onDestroy cancels requests by this reference as well as by the activity.
	 */
	LocationListAdapter adapter = new LocationListAdapter();
	/**
	 * Ids chosen in whichever dialog is open, with 0 meaning none. Each dialog resets both to 0
	 * when it opens, so a choice left from an earlier dialog cannot pass the submit checks.
	 */
	private int divisionId;
	private int sectorId;
	/**
	 * division and sector keep the last chosen names across dialogs. The add dialog uses them to
	 * preselect, and the edit dialog overwrites them with the row's names before selecting.
	 */
	private String division;
	/**
	 * Built during field initialization with the activity as context. It serves the spinner
	 * lookups, the per-row name lookups and the inserts of server rows.
	 */
	final DBHelper db = new DBHelper(this);
	/**
	 * Sector names for the currently chosen division. Each division choice points this field at a
	 * fresh query result.
	 */
	List<String> lablesSector = new ArrayList<String>();
	private String sector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		// The value is -1 when no company is stored. It is used in the local SQL filters and in the
		// add, delete and refresh requests.
		companyID = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
		// The list starts from whatever is already stored locally; nothing is fetched from the
		// server until an add, edit or delete succeeds.
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		getLocationData();
	}

	@Override
	protected void onDestroy() {
		// Add, edit and refresh requests are tagged with the activity, but delete requests are
		// tagged with the adapter. Both tags must be cancelled so that no response callback
		// reaches this screen after it is destroyed.
		RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
		queue.cancelAll(this);
		queue.cancelAll(adapter);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_location, menu);
		return true;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the add item opens a dialog; every item, handled or not, is still passed on to the
		// superclass afterwards.
		switch (item.getItemId()) {
		case R.id.item_add_location:
			divisionId = 0;
			sectorId = 0;
			// Final because the submit listener below dismisses it once the checks pass.
			final Dialog dialog = new Dialog(Location.this, android.R.style.Theme_Dialog);
			dialog.setContentView(R.layout.edit_location);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams WMLP = window.getAttributes();
			WMLP.gravity = Gravity.CENTER;
			WMLP.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			window.setAttributes(WMLP);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			Button btnLocations = (Button) dialog.findViewById(R.id.btn_edit_location);
			final EditText edtLocation = (EditText) dialog.findViewById(R.id.edt_location_name);
			EditText edt_company_name = (EditText) dialog.findViewById(R.id.edt_Company);
			final EditText edt_contact_person_name = (EditText) dialog.findViewById(R.id.edt_Contact_person);
			final EditText edt_contact_number = (EditText) dialog.findViewById(R.id.edt_Contact_NO);
			final EditText edt_email_id = (EditText) dialog.findViewById(R.id.edt_emailid);
			final EditText edt_remark = (EditText) dialog.findViewById(R.id.edt_Remark);
			final EditText edt_address = (EditText) dialog.findViewById(R.id.edt_Address);
			Spinner sp_DivisionName = (Spinner) dialog.findViewById(R.id.sp_division);
			final Spinner sp_Sector = (Spinner) dialog.findViewById(R.id.sp_sector);
			// Division names for the stored company. The listener below treats whatever sits at
			// position 0 as no division.
			final List<String> lablesDivision = db.populateCategory(companyID, "Division");
			ArrayAdapter<String> divisionAadapter = new ArrayAdapter<String>(Location.this,
					android.R.layout.simple_spinner_item, lablesDivision);
			divisionAadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_DivisionName.setAdapter(divisionAadapter);
			// Preselects the division remembered from the previous dialog. getIndexFromAdapter
			// gives -1 when that name is not in this company's list.
			if (division != null && !divisionAadapter.isEmpty()) {
				int indexFromAdapter = getIndexFromAdapter(divisionAadapter, division);
				sp_DivisionName.setSelection(indexFromAdapter);
			}
			sp_DivisionName.setOnItemSelectedListener(new OnItemSelectedListener() {

				@SuppressLint("NewApi")
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The name is remembered before the position check, so even the entry at
					// position 0 becomes the division that a later add dialog tries to preselect.
					division = lablesDivision.get(position);
					// Position 0 clears the id and hides the sector spinner, so pressing the
					// button then stops at Please Select Division.
					if (position == 0) {
						divisionId = 0;
						sp_Sector.setVisibility(View.INVISIBLE);
					} else {
						// Looks the id up by name within the company. escapeSql keeps an
						// apostrophe in the name from ending the quoted literal early.
						divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"
								+ companyID + "' AND DIVISIONNM='" + escapeSql(lablesDivision.get(position))
								+ "'");
						System.out.println("divisionId::" + divisionId);
						// clear() empties the list still backing the previous sector adapter
						// before the field is pointed at the new query result.
						lablesSector.clear();
						lablesSector = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="
								+ companyID + " AND DIVISIONID =" + divisionId);
						sp_Sector.setVisibility(View.VISIBLE);

						// A new adapter is needed each time because lablesSector now refers to a
						// different list object than the old adapter holds.
						displaySector(db);
					}
				}

				@SuppressLint("NewApi")
				private void displaySector(final DBHelper db) {
					ArrayAdapter<String> sectorAadapter = new ArrayAdapter<String>(Location.this,
							android.R.layout.simple_spinner_item, lablesSector);
					sectorAadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_Sector.setAdapter(sectorAadapter);
					// Reselects the last remembered sector name if it exists under the newly
					// chosen division; otherwise getIndexFromAdapter yields -1.
					if (sector != null && !sectorAadapter.isEmpty()) {
						int indexFromAdapter = getIndexFromAdapter(sectorAadapter, sector);
						sp_Sector.setSelection(indexFromAdapter);
					}
					sp_Sector.setOnItemSelectedListener(new OnItemSelectedListener() {

						@SuppressLint("NewApi")
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// As with division, the name is stored first and position 0 leaves
							// sectorId at 0, which the submit check rejects with Please Select
							// Sector.
							sector = lablesSector.get(position);
							if (position == 0) {
								sectorId = 0;
							} else {
								// The sector id is looked up by company, chosen division and
								// sector name.
								sectorId = db.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='"
										+ companyID + "'" + " AND DIVISIONID =" + divisionId + " AND  SECTORNM='"
										+ escapeSql(lablesSector.get(position)) + "'");
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			// Add and edit share the edit_location layout; only the button text and the click
			// handler differ.
			btnLocations.setText("Add Location");
			dialog.show();

			btnLocations.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog closes only once the name, division and sector checks pass. If
					// a check fails, only a toast is shown and the dialog stays open.
					if (edtLocation.getText().length() > 0) {
						if (divisionId > 0) {
							if (sectorId > 0) {
								dialog.dismiss();
								// Only text is read from the form here; the division and sector
								// ids come from the shared fields that the spinner listeners set.
								AddLocation(edtLocation.getText().toString(), divisionId, sectorId,edt_contact_person_name.getText().toString(),edt_contact_number.getText().toString() , edt_email_id.getText().toString(),edt_address.getText().toString(),edt_remark.getText().toString());
							} else {
								Toast.makeText(Location.this, "Please Select Sector", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Location.this, "Please Select Division", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(Location.this, "Please Enter Location Name", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		// Null passes through unchanged. For example, Bay's End becomes Bay''s End, which SQL
		// reads back as the original name inside single quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Posts a new location to op0006.2 and, on a "res0000" reply, refreshes the local table
	 * through UpdateLocationFromServer; any other resMsg is shown as a long toast. Without a
	 * network or a server IP only a toast appears. Any exception while building the request is
	 * printed and nothing is sent.
	 */
	private void AddLocation(String locationName, final int divisionId, final int sectorId, String contact_person,String contact_no ,String email_id,String address , String remark) {
		try {
			RequestQueue requestQueue;
			// When UtilityMethods.checkNetworkConnection returns false, no progress dialog is
			// shown and no request is queued.
			if (UtilityMethods.checkNetworkConnection(this)) {
				final ProgressDialog DeleteDivisionPD = new ProgressDialog(this);
				String serverIP = PreferenceConnector
						.readString(this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(this,
						"WEB_SERVER_PORT", 8080);
				boolean isAlreadyExist = false;
				// StringUtils.isNotEmpty treats both null and the empty string as missing, so an
				// unset IP ends with the settings toast.
				if (StringUtils.isNotEmpty(serverIP)) {
					DeleteDivisionPD.setMessage("Adding Location");
					DeleteDivisionPD.setIndeterminate(true);
					DeleteDivisionPD.setCancelable(false);
					// Not cancellable by the user. It closes only in the response handler or in
					// processErrorResponse.
					DeleteDivisionPD.show();
					String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0006.2";
					requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("locationNm", locationName);
					jsonObject.put("contPer", contact_person);
					jsonObject.put("contactNumber", contact_no);
					jsonObject.put("email", email_id);
					jsonObject.put("address", address);
					jsonObject.put("remark", remark);
					// companyId is sent as a string, while divisionId and sectorId are sent as
					// JSON numbers.
					jsonObject.put("companyId", String.valueOf(companyID));
					jsonObject.put("divisionId", divisionId);
					jsonObject.put("sectorId", sectorId);
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url,
							jsonObject, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject jsonObject) {
									System.out.println(jsonObject);
									Log.d("response", jsonObject.toString());
									try {
										// A reply without resMsg makes getString throw a
										// JSONException, which is only printed.
										String statusMsg = jsonObject.getString("resMsg");
										if (statusMsg
												.equalsIgnoreCase("res0000")) {
											// This progress dialog is closed before the refresh
											// starts, because the refresh shows its own.
											DeleteDivisionPD.dismiss();
											UpdateLocationFromServer();
										} else {
											DeleteDivisionPD.dismiss();
											Toast.makeText(Location.this, statusMsg, Toast.LENGTH_LONG)
													.show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError volleyerror) {
									processErrorResponse(volleyerror, DeleteDivisionPD);
								}
							}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// A single attempt of 10000 ms. A timed-out POST is not sent again, so one add
					// reaches the server at most once.
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Tagged with the activity, so onDestroy drops a pending add.
					jsonObjectRequest.setTag(this);
					// isAlreadyExist is false here, so the reply is not stored in Volley's cache.
					jsonObjectRequest.setShouldCache(isAlreadyExist);
					requestQueue.add(jsonObjectRequest);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the contents in place rather than assigning a new list, because the adapter reads
	 * this same ArrayList. notifyDataSetChanged then redraws the rows.
	 */
	private void getLocationData() {
		LocationlistArrayList.clear();
		LocationlistArrayList.addAll(db.getLocation());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds one row per location and owns the delete request. getItem returns null and getItemId
	 * returns 0, so row data must always be read from LocationlistArrayList by position.
	 */
	class LocationListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return LocationlistArrayList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Each row view is inflated once. The holder stored in its tag saves the child lookups
			// when the view is recycled.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(Location.this, R.layout.location_listitem1, null);
				holder.srno = (TextView) convertView.findViewById(R.id.tvSrNo);
				holder.sectorname = (TextView) convertView.findViewById(R.id.tvName);
				holder.divisionName = (TextView) convertView.findViewById(R.id.tv_division_name);
				holder.locationName = (TextView) convertView.findViewById(R.id.tv_locationName);
				holder.contactPerson = (TextView) convertView.findViewById(R.id.tvContactPerson);
				holder.contactNo = (TextView) convertView.findViewById(R.id.tvContactNo);
				holder.email = (TextView) convertView.findViewById(R.id.tvEmail);
				holder.remark = (TextView) convertView.findViewById(R.id.tvRemark);
				holder.address = (TextView) convertView.findViewById(R.id.tvAddress);
				holder.ibEdit = (ImageButton) convertView.findViewById(R.id.ibEdit);
				holder.ibRemove = (ImageButton) convertView.findViewById(R.id.ibRemove);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The serial number is one-based: position 0 shows 1, position 4 shows 5.
			int index = position + 1;
			holder.srno.setText("" + index);
			// Division and sector names are looked up in the local database on every bind, from
			// the ids stored on the row.
			String divisionname = db.getDivisionname(LocationlistArrayList.get(position)
					.getDivisionid());
			holder.divisionName.setText(divisionname);
			String sectorname = db.getsectorname(LocationlistArrayList.get(position).getSectorid());
			holder.sectorname.setText(sectorname);
			holder.locationName.setText(LocationlistArrayList.get(position).getLocationnm());
			holder.contactPerson.setText(LocationlistArrayList.get(position).getContper());
			holder.contactNo.setText(LocationlistArrayList.get(position).getContno());
			holder.email.setText(LocationlistArrayList.get(position).getEmail());
			holder.remark.setText(LocationlistArrayList.get(position).getRemark());
			holder.address.setText(LocationlistArrayList.get(position).getAdde());
			// A new listener is attached on every bind, so a recycled view always acts on the
			// position it currently shows.
			holder.ibEdit.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
           
					// Both ids start at 0 again. They become valid only when the spinner listeners
					// below resolve the row's division and sector.
					sectorId = 0;
					divisionId = 0;
					final Dialog dialog = new Dialog(Location.this, android.R.style.Theme_Dialog);
					dialog.setContentView(R.layout.edit_location);
					Window window = dialog.getWindow();
					WindowManager.LayoutParams WMLP = window.getAttributes();
					WMLP.gravity = Gravity.CENTER;
					WMLP.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
					window.setAttributes(WMLP);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					Button btnLocations = (Button) dialog.findViewById(R.id.btn_edit_location);
					final EditText edtLocation = (EditText) dialog.findViewById(R.id.edt_location_name);
					EditText edt_company_name = (EditText) dialog.findViewById(R.id.edt_Company);
					final EditText edt_contact_person_name = (EditText) dialog.findViewById(R.id.edt_Contact_person);
					final EditText edt_contact_number = (EditText) dialog.findViewById(R.id.edt_Contact_NO);
					final EditText edt_email_id = (EditText) dialog.findViewById(R.id.edt_emailid);
					final EditText edt_remark = (EditText) dialog.findViewById(R.id.edt_Remark);
					final EditText edt_address = (EditText) dialog.findViewById(R.id.edt_Address);
					Spinner sp_DivisionName = (Spinner) dialog.findViewById(R.id.sp_division);
					final Spinner sp_Sector = (Spinner) dialog.findViewById(R.id.sp_sector);
					final List<String> lablesDivision = db.populateCategory(companyID, "Division");
					ArrayAdapter<String> divisionAadapter = new ArrayAdapter<String>(Location.this,
							android.R.layout.simple_spinner_item, lablesDivision);
					divisionAadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_DivisionName.setAdapter(divisionAadapter);
					// The row's names are set before selecting. When the spinner reports this
					// selection, its listener derives divisionId and fills the sector list, and
					// displaySector selects the row's sector, which sets sectorId. An unchanged
					// row can therefore be saved without touching the spinners, as long as both
					// names are found in the lists.
					division = db.getDivisionname(LocationlistArrayList.get(position).getDivisionid());
					sector = db.getsectorname(LocationlistArrayList.get(position).getSectorid());
					if (division != null && !divisionAadapter.isEmpty()) {
						int indexFromAdapter = getIndexFromAdapter(divisionAadapter, division);
						sp_DivisionName.setSelection(indexFromAdapter);
					}
					sp_DivisionName.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							division = lablesDivision.get(position);
							if (position == 0) {
								divisionId = 0;
								sp_Sector.setVisibility(View.INVISIBLE);
							} else {
								// Same lookup as in the add dialog. The division here comes from
								// the row on first display and from the user afterwards.
								divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='"
										+ companyID + "' AND DIVISIONNM='" + escapeSql(lablesDivision.get(position))
										+ "'");
								System.out.println("divisionId::" + divisionId);
								lablesSector.clear();
								lablesSector = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID="
										+ companyID + " AND DIVISIONID =" + divisionId);
								sp_Sector.setVisibility(View.VISIBLE);

								displaySector(db);
							}
						}

						private void displaySector(final DBHelper db) {
							ArrayAdapter<String> sectorAadapter = new ArrayAdapter<String>(Location.this,
									android.R.layout.simple_spinner_item, lablesSector);
							sectorAadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							sp_Sector.setAdapter(sectorAadapter);
							// sector was set from the row above, so the first sector list built
							// for the row's division selects the row's sector.
							if (sector != null && !sectorAadapter.isEmpty()) {
								int indexFromAdapter = getIndexFromAdapter(sectorAadapter, sector);
								sp_Sector.setSelection(indexFromAdapter);
							}
							sp_Sector.setOnItemSelectedListener(new OnItemSelectedListener() {

								@SuppressLint("NewApi")
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									sector = lablesSector.get(position);
									if (position == 0) {
										sectorId = 0;
									} else {
										sectorId = db.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='"
												+ companyID + "'" + " AND DIVISIONID =" + divisionId + " AND  SECTORNM='"
												+ escapeSql(lablesSector.get(position)) + "'");
									}
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
					// Captured before the dialog opens, so the id sent on submit is that of the
					// row that was clicked.
					final int LocationID = LocationlistArrayList.get(position).getLocationid();
					dialog.show();
					// The fields are filled after show(). The company field only gets fixed text;
					// the company id sent comes from the row.
					edtLocation.setText(LocationlistArrayList.get(position).getLocationnm());
					edt_company_name.setText("Add Company Name Here");
					edt_contact_person_name.setText(LocationlistArrayList.get(position).getContper());
					edt_contact_number.setText(LocationlistArrayList.get(position).getContno());
					edt_email_id.setText(LocationlistArrayList.get(position).getEmail());
					edt_remark.setText(LocationlistArrayList.get(position).getRemark());
					edt_address.setText(LocationlistArrayList.get(position).getAdde());

					btnLocations.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (edtLocation.getText().length() > 0) {
								if (divisionId > 0) {
									if (sectorId > 0) {
										dialog.dismiss();
										// Sends the row's own company id rather than the
										// COMPANY_ID stored in preferences.
										EditLocation(edtLocation.getText().toString(), divisionId,
												sectorId,edt_contact_person_name.getText().toString(),edt_contact_number.getText().toString() , edt_email_id.getText().toString(),edt_address.getText().toString(),edt_remark.getText().toString(),LocationlistArrayList.get(position).getCompanyid(),LocationID);
									} else {
										Toast.makeText(Location.this, "Please Select Sector",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(Location.this, "Please Select Division",
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(Location.this, "Please Enter Location Name",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			});

			holder.ibRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is sent until Ok is pressed; Cancel only closes the box.
					AlertDialog.Builder alertbox = new AlertDialog.Builder(Location.this);
					alertbox.setTitle("Delete ?");
					alertbox.setMessage("Are You Sure you want to delete Location");
					alertbox.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The id and name are read from the list by position at the moment Ok
							// is pressed.
							deleteLocation(
									LocationlistArrayList.get(position).getLocationid(),
									LocationlistArrayList.get(position)
											.getLocationnm());
						}
					});
					alertbox.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					alertbox.show();
				}
			});

			return convertView;
		}

		/**
		 * Posts the location id (as a string) and name to op0006.4. Success is recognized only
		 * when resMsg equals, ignoring case, the text "Location null Successfully Deleted". That
		 * path shows a confirmation and refreshes from the server; any other resMsg is shown as
		 * received.
		 */
		private void deleteLocation(final int id, String locationName) {
			try {
				RequestQueue requestQueue;
				if (UtilityMethods.checkNetworkConnection(Location.this)) {
					final ProgressDialog DeleteDivisionPD = new ProgressDialog(Location.this);
					String serverIP = PreferenceConnector.readString(Location.this,
							"WEB_SERVER_IP", null);
					int serverPort = PreferenceConnector.readInteger(Location.this,
							"WEB_SERVER_PORT", 8080);
					boolean isAlreadyExist = false;
					if (StringUtils.isNotEmpty(serverIP)) {
						DeleteDivisionPD.setMessage("Deleting Location");
						DeleteDivisionPD.setIndeterminate(true);
						DeleteDivisionPD.setCancelable(false);
						DeleteDivisionPD.show();
						String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0006.4";
						requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("locationId", String.valueOf(id));
						jsonObject.put("locationName", locationName);
						jsonObject.put("companyId", String.valueOf(companyID));

						JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url,
								jsonObject, new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject jsonObject) {
										System.out.println(jsonObject);
										Log.d("response", jsonObject.toString());
										try {
											String statusMsg = jsonObject.getString("resMsg");
											// Dismissed before the message check, so the dialog
											// closes on both outcomes.
											DeleteDivisionPD.dismiss();
											if (statusMsg.equalsIgnoreCase("Location null Successfully Deleted")) {
												Toast.makeText(Location.this, "Location Deleted Successfully",
														Toast.LENGTH_SHORT).show();
												UpdateLocationFromServer();
											} else {
												Toast.makeText(Location.this,
														jsonObject.getString("resMsg"),
														Toast.LENGTH_LONG).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError volleyerror) {
										processErrorResponse(volleyerror, DeleteDivisionPD);
									}
								}) {

							@Override
							public String getBodyContentType() {
								return "application/json";
							}
						};
						// Unlike adding, a timed-out delete is retried using Volley's default
						// retry count.
						jsonObjectRequest
								.setRetryPolicy(new DefaultRetryPolicy(10000,
										DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
										DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
						// Inside the adapter, this is the adapter, which matches onDestroy's
						// cancelAll(adapter).
						jsonObjectRequest.setTag(this);
						jsonObjectRequest.setShouldCache(isAlreadyExist);
						requestQueue.add(jsonObjectRequest);
					} else {
						Toast.makeText(Location.this,
								"Please Enter Correct Server IP address in Web Settings",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Location.this, "Network not available",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Caches a row's child views so that getView skips repeated findViewById calls on recycled
		 * rows.
		 */
		@SuppressLint("ViewHolder")
		class ViewHolder {
			public TextView srno;
			public TextView contactPerson;
			public TextView locationName;
			public TextView divisionName;
			public TextView sectorname;
			public TextView remark;
			public TextView address;
			public TextView email;
			public TextView contactNo;
			public ImageButton ibEdit;
			public ImageButton ibRemove;
		}
	}

	/**
	 * Fetches the stored company's locations. Only resMsg "SUCCESS" replaces the local table, and
	 * that path dismisses the dialog through insertresponseintoDB.
	 */
	private void UpdateLocationFromServer() {
		try {
			RequestQueue requestQueue;
			if (UtilityMethods.checkNetworkConnection(Location.this)) {
				final ProgressDialog DeleteDivisionPD = new ProgressDialog(Location.this);
				String serverIP = PreferenceConnector.readString(Location.this,
						"WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(Location.this,
						"WEB_SERVER_PORT", 8080);
				boolean isAlreadyExist = false;
				if (StringUtils.isNotEmpty(serverIP)) {
					DeleteDivisionPD.setMessage("Updating Location");
					DeleteDivisionPD.setIndeterminate(true);
					DeleteDivisionPD.setCancelable(false);
					DeleteDivisionPD.show();
					String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0006.13";
					requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonObject = new JSONObject();
					// The body holds nothing but companyId.
					jsonObject.put("companyId", String.valueOf(companyID));

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url,
							jsonObject, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject jsonObject) {
									System.out.println(jsonObject);
									Log.d("response", jsonObject.toString());
									try {
										String responseMessage = "";
										responseMessage = jsonObject.getString("resMsg");

										if (responseMessage.equalsIgnoreCase("SUCCESS")) {
											// insertresponseintoDB dismisses this dialog after the
											// rows are stored.
											insertresponseintoDB(jsonObject, DeleteDivisionPD);
										} else {
											// For any other resMsg the dialog closes and the local
											// table is left as it was.
											DeleteDivisionPD.dismiss();
										}
									} catch (JSONException e) {

										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError volleyerror) {
									processErrorResponse(volleyerror, DeleteDivisionPD);
								}
							}) {

						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Tagged with the activity, so onDestroy cancels a refresh that is still in
					// flight.
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(isAlreadyExist);
					requestQueue.add(jsonObjectRequest);
				} else {
					Toast.makeText(Location.this,
							"Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(Location.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * resData is read before anything is deleted, so a reply without that array throws first and
	 * the local rows stay. Otherwise every Location row is deleted and replaced by the reply's
	 * rows. Only then does the dialog close and the list reload.
	 */
	private void insertresponseintoDB(JSONObject jsonObject, ProgressDialog DeleteDivisionPD) {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("resData");

			// A second helper on the base context does the delete, while the inserts go through
			// the field db.
			DBHelper db = new DBHelper(getBaseContext());
			db.deleteValuesFromTable("Location");
			getStringArray(jsonArray);
			DeleteDivisionPD.dismiss();
			getLocationData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts each element of the array as one Location row through db.addLocation. A null array
	 * inserts nothing.
	 */
	public void getStringArray(JSONArray columns) {
		if (columns != null) {
			int length = columns.length();
			String jsonDatas[] = new String[length];
			for (int i = 0; i < length; i++) {
				try {
					// The twelve values are passed in this fixed order: locationId, locationNm,
					// contPer, contactNumber, email, address, remark, companyId, divisionId,
					// sectorId, crDate, modDate.
					String json[] = new String[12];
					JSONObject jobject = columns.getJSONObject(i);
					// get throws when a key is missing, so that element is skipped and the loop
					// moves on to the next. A JSON null becomes the text "null" through
					// String.valueOf.
					json[0] = String.valueOf(jobject.get("locationId"));
					json[1] = String.valueOf(jobject.get("locationNm"));
					json[2] = String.valueOf(jobject.get("contPer"));
					json[3] = String.valueOf(jobject.get("contactNumber"));
					json[4] = String.valueOf(jobject.get("email"));
					json[5] = String.valueOf(jobject.get("address"));
					json[6] = String.valueOf(jobject.get("remark"));
					json[7] = String.valueOf(jobject.get("companyId"));
					json[8] = String.valueOf(jobject.get("divisionId"));
					json[9] = String.valueOf(jobject.get("sectorId"));
					json[10] = String.valueOf(jobject.get("crDate"));
					json[11] = String.valueOf(jobject.get("modDate"));
					// Each pass builds a new array, so no inserted row shares its values array
					// with the previous one.
					jsonDatas = new String[] { json[0], json[1], json[2], json[3], json[4], json[5],
							json[6], json[7],json[8],json[9],json[10],json[11]};
					db.addLocation(jsonDatas);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Shared by every request's error callback. It closes that request's progress dialog and shows
	 * the same network message for any VolleyError, whether timeout, connection failure or server
	 * error status.
	 */
	private void processErrorResponse(VolleyError volleyerror, ProgressDialog DeleteDivisionPD) {
		try {
			// Null is checked so that the method still shows the toast when a caller has no
			// dialog.
			if (DeleteDivisionPD != null) {
				DeleteDivisionPD.dismiss();
			}
			Toast.makeText(Location.this, "Network connection not available", Toast.LENGTH_SHORT).show();
			volleyerror.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the position of value through ArrayAdapter.getPosition, or -1 when it is absent, and
	 * also stores it in the field index.
	 */
	public int getIndexFromAdapter(ArrayAdapter<String> adapter, String value) {
		index = adapter.getPosition(value);
		return index;
	}
	/**
	 * Posts changes to an existing location, with the row's CompanyID. Success uses the same
	 * "res0000" rule as adding.
	 */
	private void EditLocation(String locationName,final int divisionId , final int sectorId , String contact_person,String contact_no ,String email_id,String address , String remark,int CompanyID, int ID) {
		try {
			RequestQueue requestQueue;
			if (UtilityMethods.checkNetworkConnection(this)) {
				final ProgressDialog EditLocationPD = new ProgressDialog(this);
				String serverIP = PreferenceConnector
						.readString(this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(this,
						"WEB_SERVER_PORT", 8080);
				boolean isAlreadyExist = false;
				if (StringUtils.isNotEmpty(serverIP)) {
					EditLocationPD.setMessage("Editing Location");
					EditLocationPD.setIndeterminate(true);
					EditLocationPD.setCancelable(false);
					EditLocationPD.show();
					// Unlike delete, locationId is sent as a JSON number here.
					String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0006.3";
					requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("locationId", ID);
					jsonObject.put("locationNm", locationName);
					jsonObject.put("contPer", contact_person);
					jsonObject.put("contactNumber", contact_no);
					jsonObject.put("email", email_id);
					jsonObject.put("address", address);
					jsonObject.put("remark", remark);
					jsonObject.put("companyId",String.valueOf(CompanyID));
					jsonObject.put("divisionId", divisionId);
					jsonObject.put("sectorId", sectorId);
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url,
							jsonObject, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject jsonObject) {
									System.out.println(jsonObject);
									Log.d("response", jsonObject.toString());
									try {
										if (jsonObject.getString("resMsg")
												.equalsIgnoreCase("res0000")) {
											EditLocationPD.dismiss();
											// Same sequence as adding: close this dialog, then
											// refresh from the server, which shows its own dialog.
											UpdateLocationFromServer();
										} else {
											EditLocationPD.dismiss();
											Toast.makeText(Location.this,
													jsonObject.getString("resMsg"), Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError volleyerror) {
									processErrorResponse(volleyerror, EditLocationPD);
								}
							}) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// Retried with Volley's default count, unlike the single attempt used for
					// adding.
					jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Tagged with the activity, so onDestroy cancels a pending edit.
					jsonObjectRequest.setTag(this);
					jsonObjectRequest.setShouldCache(isAlreadyExist);
					requestQueue.add(jsonObjectRequest);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
