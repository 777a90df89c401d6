/*
 * Lists departments from the local DBHelper tables and lets the user add, edit or delete them
 * through a remote HTTP JSON service, using the application's Volley RequestQueue. Add and edit
 * open a dialog with three cascading spinners: division, then sector, then location. Their choices
 * are kept in the shared fields divisionId, sectorId and locationId and in the name fields
 * division, sector and location. After a successful add, edit or delete, the code calls
 * UpdateDepartmentFromServer, which fetches the company's departments, empties the local
 * Department table, reinserts each row and reloads the list. Requests are tagged with the activity
 * or with the list adapter, and onDestroy cancels both tags.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.DepartmentMaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.android.volley.Request;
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

/**
 * Holds the list screen and the shared spinner state. Its two dialogs and four request methods all
 * read and write the fields declared below.
 */
public class Department extends Activity {
	/**
	 * These are the last chosen or preloaded division, sector and location names, shared by the
	 * add and edit dialogs. They preselect spinner entries by name, so the add dialog opens on
	 * whatever the previous dialog left here.
	 */
	private String sector;
	private String division;
	private String location;
	ListView list;
	/**
	 * Read once in onCreate, and -1 when no COMPANY_ID preference is stored. It is used in every
	 * local spinner query and is sent as companyId in the add, delete and refresh requests.
	 */
	int companyID;
	/**
	 * These ids are resolved from the spinner selections, and 0 means nothing chosen. Both save
	 * buttons refuse to send until all three are above 0.
	 */
	private int sectorId;
	private int divisionId, locationId;
	/**
	 * Backing list for the ListView, read by position for every row. getDepartmentData refills it
	 * in place, so the adapter always sees the same list object.
	 */
	private ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Department> DepartmentlistArrayList = new ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Department>();
	/**
	 * Overwritten as a side effect of each getIndexFromAdapter call. The spinner code keeps its
	 * own local index variables.
	 */
	int index = 0;
	DepartmentListAdapter adapter = new DepartmentListAdapter();
	/**
	 * Built with the activity as its context during field initialisation, which runs before
	 * onCreate.
	 */
	final DBHelper db = new DBHelper(this);
	/**
	 * Label lists for the sector and location spinners. Each selection points these fields at a
	 * fresh list from populateLables, so the spinner adapters are rebuilt after every change.
	 */
	List<String> lablesSector = new ArrayList<String>();
	List<String> lablesLocation = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department);
		// Defaults to -1 when no company id has been saved in preferences.
		companyID = PreferenceConnector.readInteger(Department.this,
				"COMPANY_ID", -1);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		// Fills the list from the local table only. The server is contacted only after an add,
		// edit or delete succeeds.
		getDepartmentData();

	}

	@Override
	protected void onDestroy() {
		// Add, edit and refresh requests are tagged with the activity. Delete requests are tagged
		// with the list adapter, because deleteDepartment is a method of the adapter class.
		// Cancelling both tags keeps pending replies from reaching a destroyed activity.
		RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
		queue.cancelAll(this);
		queue.cancelAll(adapter);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_department, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the add item opens a dialog. Every item, the add item included, still reaches the
		// superclass call at the end.
		if (item.getItemId() == R.id.item_add_department) {
			// The ids are cleared so a choice from an earlier dialog cannot pass validation. The
			// division, sector and location names are kept and are used below to preselect
			// entries.
			divisionId = 0;
			sectorId = 0;
			locationId = 0;
			final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
			dialog.setContentView(R.layout.edit_department);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams wInlp = window.getAttributes();
			// Centres the dialog, clears the blur-behind flag and stretches the window to fill the
			// screen.
			wInlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			wInlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			window.setAttributes(wInlp);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			Button button = (Button) dialog.findViewById(R.id.btn_edit_department);
			final EditText DepartmentName = (EditText) dialog.findViewById(R.id.edt_Department_name);
			final EditText companyName = (EditText) dialog.findViewById(R.id.edt_Company);
			final EditText ContactPerson = (EditText) dialog.findViewById(R.id.edt_Contact_person);
			final EditText ContactNo = (EditText) dialog.findViewById(R.id.edt_Contact_NO);
			final EditText EmailID = (EditText) dialog.findViewById(R.id.edt_emailid);
			final EditText Remark = (EditText) dialog.findViewById(R.id.edt_Remark);
			final EditText Address = (EditText) dialog.findViewById(R.id.edt_Address);
			Spinner spinner = (Spinner) dialog.findViewById(R.id.sp_division);
			final Spinner sp_Sector = (Spinner) dialog.findViewById(R.id.sp_sector);
			final Spinner splocation = (Spinner) dialog.findViewById(R.id.splocation);


			// The listeners treat position 0 as no selection, so whatever entry sits at index 0 of
			// this list can never produce a division id.
			final List<String> lablesDivision = db.populateCategory(companyID, "Division");

			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item,
					lablesDivision);

			// Drop down layout style - list view with radio button
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			spinner.setAdapter(dataAdapter);


			// Preselects the remembered division by name. Android reports the initial selection to
			// the listener set just below once the spinner is laid out, and that starts the sector
			// and location cascade.
			if (division != null && !dataAdapter.isEmpty()) {
				int index = getIndexFromAdapter(dataAdapter, division);
				spinner.setSelection(index);
			}
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
					// Position 0 clears divisionId and hides the sector spinner. Save then stops
					// at the division prompt.
					division = lablesDivision.get(arg2);
					if (arg2 == 0) {
						divisionId = 0;
						sp_Sector.setVisibility(View.INVISIBLE);
					} else {
						// Looks up the id by the displayed name. The name goes through
						// sqlEscapeString so quotes in it stay inside the SQL literal, while
						// companyID is an int concatenated directly.
						divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='" + companyID + "' AND DIVISIONNM=" + DatabaseUtils.sqlEscapeString(lablesDivision.get(arg2)));
						System.out.println("divisionId::" + divisionId);
						// Clearing empties the list that the previous sector adapter still holds,
						// and then the field is pointed at a new list from populateLables.
						lablesSector.clear();
						lablesSector = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID=" + companyID + " AND DIVISIONID =" + divisionId);
						sp_Sector.setVisibility(View.VISIBLE);
						// Every change of division installs a new sector adapter and a new sector
						// listener.
						displaySector(db);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}

				// Binds lablesSector to the sector spinner and preselects the remembered sector
				// name. It then installs the listener that resolves sectorId and fills the
				// location spinner the same way.
				private void displaySector(final DBHelper db) {
					// Creating adapter for spinner
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							Department.this, android.R.layout.simple_spinner_item,
							lablesSector);

					// Drop down layout style - list view with radio button
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					sp_Sector.setAdapter(dataAdapter);

					// Restores the remembered sector only if the new sector list contains that
					// name.
					if (sector != null && !dataAdapter.isEmpty()) {
						int index = getIndexFromAdapter(dataAdapter, sector);
						sp_Sector.setSelection(index);
					}
					sp_Sector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
												   View arg1, int arg2, long arg3) {
							sector = lablesSector.get(arg2);
							if (arg2 == 0) {
								sectorId = 0;
								splocation.setVisibility(View.INVISIBLE);
							} else {

								// The sector lookup is scoped to the current divisionId, so the
								// same sector name under another division resolves separately. For
								// example, divisionId 4 with the sector named North queries SECTOR
								// with DIVISIONID =4 AND SECTORNM='North'.
								sectorId = db.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='" + companyID + "' AND DIVISIONID =" + divisionId + " AND  SECTORNM=" + DatabaseUtils.sqlEscapeString(lablesSector.get(arg2)));
								lablesLocation.clear();
								// Locations are filtered by company, division and sector, which
								// are all three ids chosen so far.
								lablesLocation = db
										.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"
												+ companyID
												+ "' AND DIVISIONID = "
												+ divisionId
												+ " AND SECTORID=" + sectorId);
								splocation.setVisibility(View.VISIBLE);
								displayLocation(db);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}

						// Binds lablesLocation to the location spinner, preselects the remembered
						// location, and resolves locationId whenever the choice changes.
						private void displayLocation(final DBHelper db) {

							ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(
									Department.this, android.R.layout.simple_spinner_item,
									lablesLocation);

							locationAdapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

							splocation.setAdapter(locationAdapter);

							if (location != null && !locationAdapter.isEmpty()) {
								int index = getIndexFromAdapter(locationAdapter,
										location);
								splocation.setSelection(index);

							}
							splocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(AdapterView<?> arg0,
														   View arg1, int arg2, long arg3) {

									location = lablesLocation.get(arg2);

									// Position 0 sets locationId to 0, which makes the save button
									// show the location prompt.
									if (arg2 == 0) {
										locationId = 0;
									} else {
										locationId = db.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='" + companyID + "' AND DIVISIONID=" + divisionId + " AND SECTORID=" + sectorId + " AND LOCATIONNM=" + DatabaseUtils.sqlEscapeString(lablesLocation.get(arg2)));
									}
								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {

								}

							});
						}
					});
				}

			});
			// The dialog layout is shared with editing, so the button label is set here.
			button.setText("Add Department");
			dialog.show();
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Checks run in a fixed order (name, division, sector, location), and only the
					// first failure is reported. For example, a filled name with divisionId 0
					// shows the division prompt even if the sector and location are also missing.
					// The dialog stays open until every check passes.
					if (DepartmentName.getText().length() > 0) {
						if (divisionId > 0) {
							if (sectorId > 0) {
								if (locationId > 0) {
									// The dialog is dismissed before the request is sent. If the
									// server rejects the add, only its message appears as a toast
									// and the entered values are gone.
									dialog.dismiss();
									AddDepartment(DepartmentName.getText().toString(), divisionId, sectorId, locationId
											, ContactPerson.getText().toString(), ContactNo.getText().toString(), EmailID.getText().toString(), Address.getText().toString(), Remark.getText().toString());
								} else {
									Toast.makeText(Department.this, "Please Select Location", Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(Department.this, "Please Select Sector", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Department.this, "Please Select Division", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Department.this, "Please Enter Department Name", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Posts a new department as JSON. When the reply's resMsg equals res0000, ignoring case, it
	 * reloads all departments from the server; any other resMsg is shown as a long toast. Nothing
	 * is sent without a network connection or a stored server IP.
	 */
	private void AddDepartment(String DepartmentName, int division_id, int sector_id, int location_id, String contper, String cont_no, String email, String addr, String remark) {

		try {
			if (UtilityMethods.checkNetworkConnection(Department.this)) {
				final ProgressDialog EditDepartmentPD = new ProgressDialog(Department.this);
				// The server address comes from preferences. A null or empty IP stops the request,
				// and a missing port falls back to 8080.
				String serverIP = PreferenceConnector.readString(Department.this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(Department.this, "WEB_SERVER_PORT", 8080);

				if (StringUtils.isNotEmpty(serverIP)) {

					EditDepartmentPD.setMessage("Adding Department");
					EditDepartmentPD.setIndeterminate(true);
					EditDepartmentPD.setCancelable(false);
					// The progress dialog cannot be cancelled by the user, so it stays up until a
					// response or error callback dismisses it.
					EditDepartmentPD.show();
					String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0005.2";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject params = new JSONObject();
					params.put("deptNm", DepartmentName);
					params.put("contactPerson", contper);
					params.put("contactNumber", cont_no);
					params.put("email", email);
					params.put("address", addr);
					params.put("remark", remark);
					// companyId is sent as a string, while the three hierarchy ids are sent as
					// JSON numbers.
					params.put("companyId", String.valueOf(companyID));
					params.put("divisionId", division_id);
					params.put("sectorId", sector_id);
					params.put("locationId", location_id);

					JsonObjectRequest asyncTask = new JsonObjectRequest(Request.Method.POST, url, params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject JSONResponse) {
								System.out.println(JSONResponse);
								Log.d("response", JSONResponse.toString());
								try {
									String resMsg = JSONResponse.getString("resMsg");
									if (resMsg.equalsIgnoreCase("res0000")) {
										EditDepartmentPD.dismiss();
										UpdateDepartmentFromServer();
									} else {
										EditDepartmentPD.dismiss();
										Toast.makeText(Department.this, resMsg, Toast.LENGTH_LONG).show();
									}
								} catch (JSONException ex) {
									ex.printStackTrace();
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								processErrorResponse(volleyError, EditDepartmentPD);
							}
						}
					) {
						// Sends the Content-Type header as bare application/json in place of
						// Volley's default value, which adds a charset parameter.
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// Uses a 10000 ms timeout with 0 retries, so Volley never posts a slow add a
					// second time. The edit, delete and refresh requests allow 1 retry.
					asyncTask.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
					// Tagged with the activity, so the cancelAll(this) in onDestroy drops it.
					asyncTask.setTag(this);
					// Caching is off, so each call reaches the server.
					asyncTask.setShouldCache(false);
					requestQueue.add(asyncTask);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Department.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Refills the shared list in place from the local Department table and tells the adapter to
	 * redraw. It is also the last step of a successful server refresh.
	 */
	private void getDepartmentData() {
		DepartmentlistArrayList.clear();
		DepartmentlistArrayList.addAll(db.getDepartment());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Renders one row per department and owns the delete request. getItem returns null and
	 * getItemId returns 0, so rows are always read by position from DepartmentlistArrayList.
	 */
	class DepartmentListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return DepartmentlistArrayList.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			// A newly inflated row stores its views in a ViewHolder tag, and a recycled row reuses
			// them without calling findViewById again.
			ViewHolder localViewHolder;
			if (view == null) {
				localViewHolder = new ViewHolder();
				view = View.inflate(Department.this, R.layout.department_listitem, null);
				localViewHolder.srno = (TextView) view.findViewById(R.id.tvSrNo);
				localViewHolder.sectorname = (TextView) view.findViewById(R.id.tvName);
				localViewHolder.divisionName = (TextView) view.findViewById(R.id.tv_division_name);
				localViewHolder.locationName = (TextView) view.findViewById(R.id.tv_locationName);
				localViewHolder.DepartmentName = (TextView) view.findViewById(R.id.tv_DepartmentName);
				localViewHolder.contactPerson = (TextView) view.findViewById(R.id.tvContactPerson);
				localViewHolder.contactNo = (TextView) view.findViewById(R.id.tvContactNo);
				localViewHolder.email = (TextView) view.findViewById(R.id.tvEmail);
				localViewHolder.remark = (TextView) view.findViewById(R.id.tvRemark);
				localViewHolder.address = (TextView) view.findViewById(R.id.tvAddress);
				localViewHolder.ibEdit = (ImageButton) view.findViewById(R.id.ibEdit);
				localViewHolder.ibRemove = (ImageButton) view.findViewById(R.id.ibRemove);
				view.setTag(localViewHolder);
			} else {
				localViewHolder = (ViewHolder) view.getTag();
			}
			// The serial number is 1-based: position 0 shows 1 and position 3 shows 4.
			int serialNo = 1 + position;
			localViewHolder.srno.setText(serialNo + "");
			// On every bind, the division, sector and location names are looked up in the local
			// tables by the ids stored in the row.
			String divisionname = db.getDivisionname(DepartmentlistArrayList.get(position).getDivision_id());
			localViewHolder.divisionName.setText(divisionname);
			String sectorname = db.getsectorname(DepartmentlistArrayList.get(position).getSector_id());
			localViewHolder.sectorname.setText(sectorname);
			String locationname = db.getlocationName(DepartmentlistArrayList.get(position).getLocation_id());
			localViewHolder.locationName.setText(locationname);
			localViewHolder.DepartmentName.setText(DepartmentlistArrayList.get(position).getDepartment_nm());
			localViewHolder.contactPerson.setText(DepartmentlistArrayList.get(position).getContper());
			localViewHolder.contactNo.setText(DepartmentlistArrayList.get(position).getCont_no());
			localViewHolder.email.setText(DepartmentlistArrayList.get(position).getEmail());
			localViewHolder.remark.setText(DepartmentlistArrayList.get(position).getRemark());
			localViewHolder.address.setText(DepartmentlistArrayList.get(position).getAddr());
			
			
			// Listeners are attached again on each bind, so a recycled row's buttons act on its
			// current position and not the one it was first created for.
			localViewHolder.ibEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The division and sector ids are cleared here. They are resolved again as the
					// spinners report their preselected entries.
					sectorId = 0;
					divisionId = 0;
					final Dialog dialog = new Dialog(Department.this, android.R.style.Theme_Dialog);
					dialog.setContentView(R.layout.edit_department);
					Window window = dialog.getWindow();
					WindowManager.LayoutParams wInlp = window.getAttributes();
					wInlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
					wInlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
					window.setAttributes(wInlp);
					dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
					Button button = (Button) dialog.findViewById(R.id.btn_edit_department);
					final EditText DepartmentName = (EditText) dialog.findViewById(R.id.edt_Department_name);
					final EditText companyName = (EditText) dialog.findViewById(R.id.edt_Company);
					final EditText ContactPerson = (EditText) dialog.findViewById(R.id.edt_Contact_person);
					final EditText ContactNo = (EditText) dialog.findViewById(R.id.edt_Contact_NO);
					final EditText EmailID = (EditText) dialog.findViewById(R.id.edt_emailid);
					final EditText Remark = (EditText) dialog.findViewById(R.id.edt_Remark);
					final EditText Address = (EditText) dialog.findViewById(R.id.edt_Address);
					Spinner spinner = (Spinner) dialog.findViewById(R.id.sp_division);
					final Spinner sp_Sector = (Spinner) dialog.findViewById(R.id.sp_sector);
					final Spinner splocation = (Spinner) dialog.findViewById(R.id.splocation);


					// The same division list and the same position-0 rule as the add dialog apply
					// here.
					final List<String> lablesDivision = db.populateCategory(companyID, "Division");

					// Creating adapter for spinner
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							Department.this, android.R.layout.simple_spinner_item,
							lablesDivision);

					// Drop down layout style - list view with radio button
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					spinner.setAdapter(dataAdapter);
					// Set after the division adapter is bound but before setSelection below. This
					// makes the division spinner, and through the cascade the sector and location
					// spinners, preselect this department's current values by name.
					division = db.getDivisionname(DepartmentlistArrayList.get(position).getDivision_id());
					sector = db.getsectorname(DepartmentlistArrayList.get(position).getSector_id());
					location = db.getlocationName(DepartmentlistArrayList.get(position).getLocation_id());


					if (division != null && !dataAdapter.isEmpty()) {
						int index = getIndexFromAdapter(dataAdapter, division);
						spinner.setSelection(index);
					}
					// The listeners from here on repeat the add dialog's cascade: division, then
					// sector, then location, each resolving its id by name within the ids chosen
					// before it.
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
												   int arg2, long arg3) {
							division = lablesDivision.get(arg2);
							if (arg2 == 0) {
								divisionId = 0;
								sp_Sector.setVisibility(View.INVISIBLE);
							} else {
								divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='" + companyID + "' AND DIVISIONNM=" + DatabaseUtils.sqlEscapeString(lablesDivision.get(arg2)));
								System.out.println("divisionId::" + divisionId);
								lablesSector.clear();
								// Sectors are limited to the division just resolved. The old list
								// was emptied on the line above.
								lablesSector = db.populateLables("SELECT DISTINCT SECTORNM FROM SECTOR WHERE COMPANYID=" + companyID + " AND DIVISIONID =" + divisionId);
								sp_Sector.setVisibility(View.VISIBLE);
								displaySector(db);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}

						private void displaySector(final DBHelper db) {
							// Creating adapter for spinner
							ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
									Department.this, android.R.layout.simple_spinner_item,
									lablesSector);

							// Drop down layout style - list view with radio button
							dataAdapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

							// attaching data adapter to spinner
							sp_Sector.setAdapter(dataAdapter);

							// Preselects the department's own sector name, taken from the row when
							// the dialog opened.
							if (sector != null && !dataAdapter.isEmpty()) {
								int index = getIndexFromAdapter(dataAdapter, sector);
								sp_Sector.setSelection(index);
							}
							sp_Sector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(AdapterView<?> arg0,
														   View arg1, int arg2, long arg3) {
									sector = lablesSector.get(arg2);
									if (arg2 == 0) {
										sectorId = 0;
										splocation.setVisibility(View.INVISIBLE);
									} else {

										sectorId = db.populateID("SELECT SECTORID FROM SECTOR WHERE COMPANYID='" + companyID + "' AND DIVISIONID =" + divisionId + " AND  SECTORNM=" + DatabaseUtils.sqlEscapeString(lablesSector.get(arg2)));
										lablesLocation.clear();
										lablesLocation = db
												.populateLables("SELECT DISTINCT LOCATIONNM FROM LOCATION WHERE COMPANYID='"
														+ companyID
														+ "' AND DIVISIONID = "
														+ divisionId
														+ " AND SECTORID=" + sectorId);
										splocation.setVisibility(View.VISIBLE);
										displayLocation(db);
									}
								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {

								}

								private void displayLocation(final DBHelper db) {

									ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(
											Department.this, android.R.layout.simple_spinner_item,
											lablesLocation);

									locationAdapter
											.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

									splocation.setAdapter(locationAdapter);

									// Preselects the department's own location name when the
									// filtered list contains it.
									if (location != null && !locationAdapter.isEmpty()) {
										int index = getIndexFromAdapter(locationAdapter,
												location);
										splocation.setSelection(index);

									}
									splocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										@Override
										public void onItemSelected(AdapterView<?> arg0,
																   View arg1, int arg2, long arg3) {

											location = lablesLocation.get(arg2);

											if (arg2 == 0) {
												locationId = 0;
											} else {
												locationId = db.populateID("SELECT LOCATIONID FROM LOCATION WHERE COMPANYID='" + companyID + "' AND DIVISIONID=" + divisionId + " AND SECTORID=" + sectorId + " AND LOCATIONNM=" + DatabaseUtils.sqlEscapeString(lablesLocation.get(arg2)));
											}
										}

										@Override
										public void onNothingSelected(AdapterView<?> arg0) {

										}

									});
								}
							});
						}

					});
					// Read once when the dialog opens. The company id in the save call, by
					// contrast, is read from the list when the button is clicked.
					final int DepartmentID=DepartmentlistArrayList.get(position).getDepartment_id();
					dialog.show();
					// The form starts with the row's stored values, so an unchanged field is sent
					// back as it was.
					DepartmentName.setText(DepartmentlistArrayList.get(position).getDepartment_nm());
					companyName.setText("Add Company Name Here");
					ContactPerson.setText(DepartmentlistArrayList.get(position).getContper());
					ContactNo.setText(DepartmentlistArrayList.get(position).getCont_no());
					EmailID.setText(DepartmentlistArrayList.get(position).getEmail());
					Remark.setText(DepartmentlistArrayList.get(position).getRemark());
					Address.setText(DepartmentlistArrayList.get(position).getAddr());

					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (DepartmentName.getText().length() > 0) {
								if (divisionId > 0) {
									if (sectorId > 0) {
										if (locationId > 0) {
											dialog.dismiss();
											// Sends the row's own company id and not the
											// activity's companyID.
											EditDepartment(DepartmentName.getText().toString(),divisionId,sectorId,locationId, ContactPerson.getText().toString(),ContactNo.getText().toString(),EmailID.getText().toString(),Address.getText().toString(),Remark.getText().toString(),DepartmentlistArrayList.get(position).getCompany_id(),DepartmentID);

										} else {
											Toast.makeText(Department.this, "Please Select Location", Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(Department.this, "Please Select Sector", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(Department.this, "Please Select Division", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(Department.this, "Please Enter Department Name", Toast.LENGTH_SHORT).show();
							}
						}

					});

				}

			});
			
			localViewHolder.ibRemove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(Department.this);
					mAlertDialog.setTitle("Delete ?");
					mAlertDialog.setMessage("Are You Sure you want to delete Department");
					mAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Deletes the department at the position captured when the row was
							// bound, and only after OK is pressed.
							deleteDepartment(DepartmentlistArrayList.get(position).getDepartment_id(), DepartmentlistArrayList.get(position).getDepartment_nm());

						}
					});
					mAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					});
					mAlertDialog.show();
				}
			});


			return view;
		}

		/**
		 * Posts the department id, its name and the activity's companyID. Success is recognised by
		 * a resMsg equal to Department Deleted, ignoring case, rather than the code checked by add
		 * and edit, and it triggers a full refresh. The progress dialog is dismissed before resMsg
		 * is compared.
		 */
		private void deleteDepartment(int DepartmentId, String DepartmentName) {

			try {
				if (UtilityMethods.checkNetworkConnection(Department.this)) {
					final ProgressDialog DeleteDepartmentPD = new ProgressDialog(Department.this);
					String serverIP = PreferenceConnector.readString(Department.this, "WEB_SERVER_IP", null);
					int serverPort = PreferenceConnector.readInteger(Department.this, "WEB_SERVER_PORT", 8080);
					if (StringUtils.isNotEmpty(serverIP)) {
						DeleteDepartmentPD.setMessage("Deleting Department");
						DeleteDepartmentPD.setIndeterminate(true);
						DeleteDepartmentPD.setCancelable(false);
						DeleteDepartmentPD.show();
						String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0005.4";
						RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

						JSONObject params = new JSONObject();
						// departmentId is sent as a string here, whereas the edit request sends it
						// as a number.
						params.put("departmentId", String.valueOf(DepartmentId));
						params.put("deptNm", DepartmentName);
						params.put("companyId", String.valueOf(companyID));

						JsonObjectRequest asyncTask = new JsonObjectRequest(Request.Method.POST, url, params,
								new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject JSONResponse) {
										System.out.println(JSONResponse);
										Log.d("response", JSONResponse.toString());
										try {
											String resMsg = JSONResponse.getString("resMsg");
											DeleteDepartmentPD.dismiss();
											if (resMsg.equalsIgnoreCase("Department Deleted")) {
												Toast.makeText(Department.this, "Department Deleted Successfully", Toast.LENGTH_SHORT).show();
												UpdateDepartmentFromServer();
											} else {
												Toast.makeText(Department.this, JSONResponse.getString("resMsg"), Toast.LENGTH_LONG).show();
											}
										} catch (JSONException ex) {
											ex.printStackTrace();
										}
									}
								},
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError volleyError) {
										processErrorResponse(volleyError, DeleteDepartmentPD);
									}
								}
						) {
							@Override
							public String getBodyContentType() {
								return "application/json";
							}
						};
						// Allows one retry with a 10000 ms timeout and a backoff multiplier of
						// 1.0, so the second attempt also waits 10 seconds.
						asyncTask.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
						// Here this is the list adapter, which is why onDestroy also cancels by
						// the adapter tag.
						asyncTask.setTag(this);
						asyncTask.setShouldCache(false);
						requestQueue.add(asyncTask);
					} else {
						Toast.makeText(Department.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Department.this, "Network not available", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Holds one row's views, looked up once when the row is inflated.
		 */
		class ViewHolder {
			public TextView srno;
			public TextView divisionName;
			public TextView sectorname;
			public TextView DepartmentName;
			public TextView address;
			public ImageButton ibEdit;
			public TextView contactPerson;
			public TextView contactNo;
			public TextView email;
			public TextView locationName;
			public TextView remark;
			public ImageButton ibRemove;


		}

	}

	/**
	 * Returns the first position of value in the adapter, or -1 when it is absent, because
	 * ArrayAdapter.getPosition uses indexOf. For example, the labels A, B, C with value B give 1.
	 * The result is also stored in the index field.
	 */
	public int getIndexFromAdapter(ArrayAdapter<String> adapter, String value) {
		index = adapter.getPosition(value);
		return index;
	}

	/**
	 * Posts the changed department, identified by departmentId, together with the row's company
	 * id. A resMsg of res0000, ignoring case, triggers a full refresh; any other resMsg appears as
	 * a short toast.
	 */
	private void EditDepartment(String DepartmentName, int division_id, int sector_id, int location_id, String contper, String cont_no, String email, String addr, String remark, int company_id, int departmentid) {



		try {
			if (UtilityMethods.checkNetworkConnection(Department.this)) {
				final ProgressDialog EditDepartmentPD = new ProgressDialog(Department.this);
				String serverIP = PreferenceConnector.readString(Department.this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(Department.this, "WEB_SERVER_PORT", 8080);

				if (StringUtils.isNotEmpty(serverIP)) {

					EditDepartmentPD.setMessage("Editing Department");
					EditDepartmentPD.setIndeterminate(true);
					EditDepartmentPD.setCancelable(false);
					EditDepartmentPD.show();
					String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0005.3";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject params = new JSONObject();

					params.put("departmentId", departmentid);
					params.put("deptNm", DepartmentName);
					params.put("contactPerson", contper);
					params.put("contactNumber", cont_no);
					params.put("email", email);
					params.put("addr", addr);
					params.put("remark", remark);
					// companyId is sent as a string built from the row's company id.
					params.put("companyId", String.valueOf(company_id));
					params.put("divisionId", division_id);
					params.put("sectorId", sector_id);
					params.put("locationId", location_id);

					JsonObjectRequest asyncTask = new JsonObjectRequest(Request.Method.POST, url, params,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject JSONResponse) {
									System.out.println(JSONResponse);
									Log.d("response", JSONResponse.toString());
									try {
										if (JSONResponse.getString("resMsg").equalsIgnoreCase("res0000")) {
											EditDepartmentPD.dismiss();
											UpdateDepartmentFromServer();
										} else {
											EditDepartmentPD.dismiss();
											Toast.makeText(Department.this, JSONResponse.getString("resMsg"), Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException ex) {
										ex.printStackTrace();
									}
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError volleyError) {
									processErrorResponse(volleyError, EditDepartmentPD);
								}
							}
					) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					// Allows one retry with a 10000 ms timeout each, like the delete and refresh
					// requests.
					asyncTask.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
					asyncTask.setTag(this);
					asyncTask.setShouldCache(false);
					requestQueue.add(asyncTask);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Department.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Fetches every department of companyID from the server. A res0000 reply goes to
	 * insertresponseintoDB, which also dismisses the progress dialog; any other resMsg just closes
	 * the dialog without a message.
	 */
	private void UpdateDepartmentFromServer() {

		try {
			if (UtilityMethods.checkNetworkConnection(Department.this)) {
				// Passed into insertresponseintoDB, so the dialog stays up until the local table
				// has been rewritten.
				final ProgressDialog DeleteDepartmentPD = new ProgressDialog(Department.this);
				String serverIP = PreferenceConnector.readString(Department.this, "WEB_SERVER_IP", null);
				int serverPort = PreferenceConnector.readInteger(Department.this, "WEB_SERVER_PORT", 8080);
				if (StringUtils.isNotEmpty(serverIP)) {
					DeleteDepartmentPD.setMessage("Updating Department");
					DeleteDepartmentPD.setIndeterminate(true);
					DeleteDepartmentPD.setCancelable(false);
					DeleteDepartmentPD.show();
					String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0005.13";
					RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

					JSONObject params = new JSONObject();
					// Only companyId is sent. The reply's resData array carries the rows.
					params.put("companyId", String.valueOf(companyID));
					JsonObjectRequest asyncTask = new JsonObjectRequest(Request.Method.POST, url, params,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject JSONResponse) {
									System.out.println(JSONResponse);
									Log.d("response", JSONResponse.toString());
									try {
										if (JSONResponse.getString("resMsg").equalsIgnoreCase("res0000")) {
											insertresponseintoDB(JSONResponse, DeleteDepartmentPD);
										} else {
											DeleteDepartmentPD.dismiss();
										}
									} catch (JSONException ex) {
										ex.printStackTrace();
									}
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError volleyError) {
									processErrorResponse(volleyError, DeleteDepartmentPD);
								}
							}
					) {
						@Override
						public String getBodyContentType() {
							return "application/json";
						}
					};
					asyncTask.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
					asyncTask.setTag(this);
					asyncTask.setShouldCache(false);
					requestQueue.add(asyncTask);
				} else {
					Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Department.this, "Network not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces the local Department table with the server's list. resData is read first, so a
	 * reply without it leaves the table untouched. Then the table is emptied, each row reinserted,
	 * the dialog dismissed and the ListView reloaded.
	 */
	private void insertresponseintoDB(JSONObject jsonObject, final ProgressDialog DeleteDepartmentPD) {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("resData");
			// The delete goes through this new DBHelper on the base context, while getStringArray
			// inserts through the activity's own DBHelper field.
			DBHelper db = new DBHelper(this.getBaseContext());
			db.deleteValuesFromTable("Department");
			getStringArray(jsonArray);
			DeleteDepartmentPD.dismiss();
			getDepartmentData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Inserts each object of the array as one row through the DBHelper field's addDepartment. A
	 * null array inserts nothing.
	 */
	public void getStringArray(JSONArray jsonArray) {
		String[] arr = null;
		if (jsonArray != null) {
			int len = jsonArray.length();
			arr = new String[len];
			// A JSONException on one element, such as a missing key, skips that element only. The
			// loop then continues with the next index.
			for (int i = 0; i < len; i++) {
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// String.valueOf turns any JSON value into text: the number 12 becomes "12",
					// and a JSON null becomes "null".
					String departmentId = String.valueOf(jsonObject.get("departmentId"));
					String deptNm = String.valueOf(jsonObject.get("deptNm"));
					String contactPerson = String.valueOf(jsonObject.get("contactPerson"));
					String contactNumber = String.valueOf(jsonObject.get("contactNumber"));
					String email = String.valueOf(jsonObject.get("email"));
					String addr = String.valueOf(jsonObject.get("addr"));
					String remark = String.valueOf(jsonObject.get("remark"));
					String companyId = String.valueOf(jsonObject.get("companyId"));
					String divisionId = String.valueOf(jsonObject.get("divisionId"));
					String sectorId = String.valueOf(jsonObject.get("sectorId"));
					String locationId = String.valueOf(jsonObject.get("locationId"));
					String cDate = String.valueOf(jsonObject.get("crDate"));
					String mDate = String.valueOf(jsonObject.get("moDate"));
					// addDepartment receives these thirteen values by position only, so their
					// order here decides what it gets at each index.
					String[] Department = {departmentId, deptNm, contactPerson, contactNumber, email, addr, remark, companyId, divisionId, sectorId, locationId, cDate, mDate};
					db.addDepartment(Department);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Error path shared by all four requests. It closes the given progress dialog when one is
	 * passed and shows the same network toast for every kind of VolleyError, whether a timeout or
	 * a server error status.
	 */
	private void processErrorResponse(VolleyError volleyError, final ProgressDialog pd) {
		try {
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(Department.this, "Network connection not available", Toast.LENGTH_SHORT).show();
			volleyError.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
