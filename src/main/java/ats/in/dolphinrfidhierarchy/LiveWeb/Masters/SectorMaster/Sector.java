/*
 * Shows the sectors stored in the local database in a list and lets the user add, edit and delete
 * them through JSON POST requests to the web server whose host and port are kept in preferences.
 * Opening the screen reads only the local table. After a successful add, edit or delete,
 * UpdateSectorFromServer fetches the company's sectors, insertresponseintoDB clears the local
 * Sector table, getStringArray writes each returned row, and getSectorData reloads the list. The
 * add dialog (options menu) and the edit dialog (row button) share the division and divisionId
 * fields, and both submit only when divisionId is above zero. Each request is tagged with the
 * activity or the adapter so onDestroy can cancel it.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.SectorMaster;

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

public class Sector extends Activity {

    ListView list;
    /**
     * Rows shown by the list. Only getSectorData changes it, by refilling it from the local
     * database; the adapter and the row click handlers read it by position.
     */
    private ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Sector> SectorlistArrayList = new ArrayList();
    /**
     * Last position returned by getIndexFromAdapter.
     */
    int index = 0;
    /**
     * Created with the activity so that onDestroy can cancel the delete requests, which are tagged
     * with this adapter.
     */
    SectorListAdapter adapter = new SectorListAdapter();
    /**
     * Local database helper used for sector rows, division labels and division id lookups.
     */
    final DBHelper db = new DBHelper(this);
    /**
     * Name of the last division picked in either dialog; while it is null the add dialog skips
     * preselection.
     */
    private String division;
    /**
     * Id of the picked division, where 0 means none. Only the spinner listeners write it, and the
     * submit buttons read it.
     */
    private int divisionId;
    int companyID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sector);
        // Falls back to -1 when no company has been stored. This value scopes the division
        // lookups and the add, delete and refresh requests.
        companyID = PreferenceConnector.readInteger(this, "COMPANY_ID", -1);
        // The adapter is attached before getSectorData fills the list, so its notifyDataSetChanged
        // reaches this ListView.
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        // Only the local table is shown at start; the list is fetched from the server only after
        // an add, edit or delete succeeds.
        getSectorData();
    }

    @Override
    protected void onDestroy() {
        RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
        // The activity's own request methods tag with the activity, while deleteSector runs inside
        // the adapter and tags with the adapter, so both tags must be cancelled to drop every
        // pending call from this screen.
        queue.cancelAll(this);
        queue.cancelAll(adapter);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding the add item that onMenuItemSelected handles.
        getMenuInflater().inflate(R.menu.add_sector, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {


        // Only the add item opens a dialog; every selection, this one included, is then passed on
        // to the superclass.
        if (item.getItemId() == R.id.item_add_sector) {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
            dialog.setContentView(R.layout.edit_sector);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlayout = window.getAttributes();
            wlayout.gravity = Gravity.CENTER;
            wlayout.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlayout);
            // Stretches the themed dialog to the full width and height of the window.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Button btnEditSector = (Button) dialog.findViewById(R.id.btn_edit_sector);
            final EditText SectorName = (EditText) dialog.findViewById(R.id.edt_sector_name);
            final EditText company = (EditText) dialog.findViewById(R.id.edt_Company);
            final EditText ContactPerson = (EditText) dialog.findViewById(R.id.edt_Contact_person);
            final EditText ContactNo = (EditText) dialog.findViewById(R.id.edt_Contact_NO);
            final EditText EmailID = (EditText) dialog.findViewById(R.id.edt_emailid);
            final EditText Remark = (EditText) dialog.findViewById(R.id.edt_Remark);
            final EditText Address = (EditText) dialog.findViewById(R.id.edt_Address);

            final Spinner spDivision = (Spinner) dialog.findViewById(R.id.sp_division);
            // Division labels for the stored company; the listener below treats position 0 as no
            // division, so only a later position yields a usable id.
            final List<String> lablesDivision = db.populateCategory(companyID, "Division");
            ArrayAdapter<String> dataAdapterDivision = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lablesDivision);
            dataAdapterDivision.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spDivision.setAdapter(dataAdapterDivision);
            // division is a field shared by the add and edit dialogs and kept between them, so a
            // new add dialog opens on the last division picked in any dialog.
            if (division != null) {
                if (!dataAdapterDivision.isEmpty()) {
                    // ArrayAdapter.getPosition gives the index of the first label equal to the
                    // saved name, or -1 when that name is not in this company's labels.
                    spDivision.setSelection(getIndexFromAdapter(dataAdapterDivision, division));
                }
            }
            spDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> av, View view, int i, long id) {
                    // The name is stored before the id is resolved, so even picking position 0
                    // changes what the next add dialog tries to preselect.
                    division = lablesDivision.get(i);
                    if (i == 0) {
                        // Zero marks that no division is chosen, which the submit check turns into
                        // the Please Select Division toast.
                        divisionId = 0;
                    } else {
                        // quotes in the division name are doubled so the SQL literal stays intact
                        divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='" + companyID + "' AND DIVISIONNM='" + String.valueOf(lablesDivision.get(i)).replace("'", "''") + "'");
                        System.out.println("divisionId::" + divisionId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> av) {
                }
            });
            // Add and edit share the edit_sector layout; here only the button label marks this as
            // the add dialog.
            btnEditSector.setText("Add Sector");
            dialog.show();
            btnEditSector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SectorName.getText().length() > 0) {
                        // The dialog closes only once a name and a division are present. A missing
                        // division or an empty name shows a toast and keeps the dialog open.
                        if (divisionId > 0) {
                            dialog.dismiss();
                            // The dialog closes before AddSector runs its network and server
                            // address checks, so a failure there is reported by toast after the
                            // entered text is gone.
                            AddSector(SectorName.getText().toString(), divisionId, ContactPerson.getText().toString(), ContactNo.getText().toString(), EmailID.getText().toString(), Address.getText().toString(), Remark.getText().toString());
                        } else {
                            Toast.makeText(Sector.this, "Please Select Division", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Sector.this, "Please Enter Sector Name", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Sends a new sector to op0004.2 without an id. Nothing changes locally until the server
     * answers with resMsg SUCCESS in any case; the whole list is then refetched rather than the
     * row being inserted, so local rows, ids included, come only from the server.
     */
    private void AddSector(String sectorName, int divisionId, String contactPerson, String contactNo, String emailid, String address, String remark) {
        try {
            if (UtilityMethods.checkNetworkConnection(Sector.this)) {
                final ProgressDialog EditSectorPD = new ProgressDialog(Sector.this);
                // A missing server IP reads as null, which isNotEmpty rejects just as it rejects
                // an empty string; the port falls back to 8080 when none is stored.
                String serverIP = PreferenceConnector.readString(Sector.this, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(Sector.this, "WEB_SERVER_PORT", 8080);
                if (StringUtils.isNotEmpty(serverIP)) {
                    EditSectorPD.setMessage("Adding Sector");
                    EditSectorPD.setIndeterminate(true);
                    EditSectorPD.setCancelable(false);
                    EditSectorPD.show();
                    String url = "http://" + serverIP + ":" + port + "/EdgeWizard/op0004.2";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    final JSONObject jobj = new JSONObject();
                    jobj.put("sectorNm", sectorName);
                    jobj.put("contactPerson", contactPerson);
                    jobj.put("contactNo", contactNo);
                    jobj.put("email", emailid);
                    jobj.put("address", address);
                    jobj.put("remark", remark);
                    // companyId goes out as a JSON string, while divisionId goes out as a JSON
                    // number.
                    jobj.put("companyId", String.valueOf(companyID));
                    jobj.put("divisionId", divisionId);
                    JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jobj, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                String resMsg = response.getString("resMsg");
                                // Any other resMsg is shown to the user in a long toast exactly as
                                // the server sent it.
                                if (resMsg.equalsIgnoreCase("SUCCESS")) {
                                    EditSectorPD.dismiss();
                                    // The refetch opens its own Updating Sector progress dialog
                                    // once this one is closed.
                                    UpdateSectorFromServer();
                                } else {
                                    EditSectorPD.dismiss();
                                    Toast.makeText(Sector.this, resMsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley routes network failures, timeouts and HTTP error statuses
                            // here alike.
                            processErrorResponse(error, EditSectorPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            // Sets the request's content type to plain application/json with no
                            // charset parameter.
                            return "application/json";
                        }
                    };
                    // A single attempt of 10000 ms. A timed-out POST is not sent again, so one
                    // add reaches the server at most once.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Tagged with the activity so onDestroy's cancelAll(this) can drop it.
                    stringRequest.setTag(this);
                    // Responses are not cached, so every call goes to the server.
                    stringRequest.setShouldCache(false);
                    // Adding request to request queue
                    requestQueue.add(stringRequest);

                } else {
                    Toast.makeText(Sector.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Sector.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure while building or queueing the request, including JSONException from the
            // put calls, is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Refills the in-memory list from the local Sector table and redraws; clear then addAll keeps
     * the same list object the adapter reads from.
     */
    private void getSectorData() {
        SectorlistArrayList.clear();
        List<ats.in.dolphinrfidhierarchy.andy.bean.Sector> assetHierarchyList = db.getSector();
        SectorlistArrayList.addAll(assetHierarchyList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the found position in the index field as well as returning it; the shown callers use
     * only the return value.
     */
    public int getIndexFromAdapter(ArrayAdapter<String> adapter, String value) {
        return index = adapter.getPosition(value);
    }

    /**
     * Sends the changed sector to op0004.3. The companyID parameter hides the field, so the
     * request carries the company of the edited row rather than the one from preferences. Success
     * here is resMsg res0000 instead of SUCCESS, after which the list is refetched.
     */
    private void EditSector(String sectorName, int divisionId, String contactPerson, String contactNo, String emailid, String address, String remark, int companyID, final int sectorID) {
        try {
            if (UtilityMethods.checkNetworkConnection(Sector.this)) {
                final ProgressDialog EditSectorPD = new ProgressDialog(Sector.this);
                String serverIP = PreferenceConnector.readString(Sector.this, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(Sector.this, "WEB_SERVER_PORT", 8080);
                if (StringUtils.isNotEmpty(serverIP)) {
                    EditSectorPD.setMessage("Editing Sector");
                    EditSectorPD.setIndeterminate(true);
                    EditSectorPD.setCancelable(false);
                    EditSectorPD.show();
                    String url = "http://" + serverIP + ":" + port + "/EdgeWizard/op0004.3";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    final JSONObject jobj = new JSONObject();
                    jobj.put("sectorNm", sectorName);
                    jobj.put("contactPerson", contactPerson);
                    jobj.put("contactNo", contactNo);
                    jobj.put("email", emailid);
                    jobj.put("address", address);
                    jobj.put("remark", remark);
                    jobj.put("companyId", String.valueOf(companyID));
                    jobj.put("divisionId", divisionId);
                    // Only the edit carries sectorId, sent as a JSON number, to name the row being
                    // changed.
                    jobj.put("sectorId", sectorID);
                    JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jobj, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                String resMsg = response.getString("resMsg");
                                if (resMsg.equalsIgnoreCase("res0000")) {
                                    EditSectorPD.dismiss();
                                    UpdateSectorFromServer();
                                } else {
                                    EditSectorPD.dismiss();
                                    Toast.makeText(Sector.this, response.getString("resMsg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditSectorPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // Unlike AddSector, this keeps Volley's default retry count, so a timed-out
                    // edit may be posted more than once.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    stringRequest.setTag(this);
                    stringRequest.setShouldCache(false);
                    requestQueue.add(stringRequest);

                } else {
                    Toast.makeText(Sector.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Sector.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks op0004.13 for the stored company's sectors. On SUCCESS the progress dialog stays up
     * while insertresponseintoDB rewrites the local table and then closes it.
     */
    private void UpdateSectorFromServer() {
        try {
            if (UtilityMethods.checkNetworkConnection(Sector.this)) {
                final ProgressDialog DeleteSectorPD = new ProgressDialog(Sector.this);
                String serverIP = PreferenceConnector.readString(Sector.this, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(Sector.this, "WEB_SERVER_PORT", 8080);
                if (StringUtils.isNotEmpty(serverIP)) {
                    DeleteSectorPD.setMessage("Updating Sector");
                    DeleteSectorPD.setIndeterminate(true);
                    DeleteSectorPD.setCancelable(false);
                    DeleteSectorPD.show();
                    String url = "http://" + serverIP + ":" + port + "/EdgeWizard/op0004.13";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    final JSONObject jobj = new JSONObject();
                    // Only the company id is sent; the reply's resData replaces the whole local
                    // Sector table.
                    jobj.put("companyId", String.valueOf(companyID));
                    JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jobj, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                String resMsg = response.getString("resMsg");
                                if (resMsg.equalsIgnoreCase("SUCCESS")) {
                                    insertresponseintoDB(response, DeleteSectorPD);
                                } else {
                                    // A reply other than SUCCESS only closes the dialog, so the
                                    // local table and the list keep their old rows.
                                    DeleteSectorPD.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, DeleteSectorPD);
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    stringRequest.setTag(this);
                    stringRequest.setShouldCache(false);
                    requestQueue.add(stringRequest);

                } else {
                    Toast.makeText(Sector.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Sector.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: resData is read first, then the table is cleared, rows are inserted, the
     * dialog closes and the list reloads. If resData is missing or not an array, the exception
     * comes before the clear, so the old rows stay.
     */
    private void insertresponseintoDB(JSONObject response, final ProgressDialog DeleteSectorPD) {
        try {
            JSONArray jArray = response.getJSONArray("resData");
            // A separate helper built on the base context clears the table, while the inserts in
            // getStringArray go through the db field.
            DBHelper dbHelper = new DBHelper(getBaseContext());
            dbHelper.deleteValuesFromTable("Sector");
            getStringArray(jArray);
            DeleteSectorPD.dismiss();
            getSectorData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes each element of jArray into the local table through db.addSector; a null array writes
     * nothing. An element missing any of the eleven keys throws inside the loop, is logged and
     * skipped, and the other elements are still written.
     */
    public void getStringArray(JSONArray jArray) {
        if (jArray != null) {
            int len = jArray.length();
            String[] saArray = new String[len];
            for (int i = 0; i < len; i++) {
                try {
                    // The slot order is the column order db.addSector receives: id, name, contact
                    // person, contact number, email, address, remark, company id, division id,
                    // then the two date fields.
                    String[] array = new String[11];
                    JSONObject jObj = jArray.getJSONObject(i);
                    // String.valueOf turns a number into its decimal text and a JSON null into the
                    // text null, so each slot holds a non-null string.
                    array[0] = String.valueOf(jObj.get("sectorId"));
                    array[1] = String.valueOf(jObj.get("sectorNm"));
                    array[2] = String.valueOf(jObj.get("contactPerson"));
                    array[3] = String.valueOf(jObj.get("contactNo"));
                    array[4] = String.valueOf(jObj.get("email"));
                    array[5] = String.valueOf(jObj.get("address"));
                    array[6] = String.valueOf(jObj.get("remark"));
                    array[7] = String.valueOf(jObj.get("companyId"));
                    array[8] = String.valueOf(jObj.get("divisionId"));
                    array[9] = String.valueOf(jObj.get("crDate"));
                    array[10] = String.valueOf(jObj.get("modDate"));
                    String[] Sector = {array[0], array[1], array[2], array[3], array[4], array[5], array[6], array[7], array[8], array[9], array[10]};
                    db.addSector(Sector);
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses a raw response string and dismisses the given dialog on every path: an empty string,
     * a reply with a non-null assetHierarchy and any other reply all end in dismiss, and a parse
     * or other failure also shows the exception message in a long toast.
     */
    private void convertResponseToJSON(String response, ProgressDialog progressDialog) {
        try {
            Log.d("RESPONSE", response);
            if (StringUtils.isNotEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                if (responseJson.has("assetHierarchy") && !responseJson.isNull("assetHierarchy")) {
                    progressDialog.dismiss();
                    return;
                }
            }
            progressDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getBaseContext(), "exception raised:-" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getBaseContext(), "exception raised:-" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared error path for all four requests: closes the given progress dialog when one is
     * passed, then shows the same short toast whatever the cause, so timeouts and server errors
     * also read as a missing connection.
     */
    private void processErrorResponse(VolleyError error, final ProgressDialog customerPD) {
        try {
            if (customerPD != null) {
                customerPD.dismiss();
            }
            final Toast toast = Toast.makeText(Sector.this, "Network connection not available", Toast.LENGTH_SHORT);
            toast.show();
            error.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads rows straight from SectorlistArrayList by position and keeps no copy, so list changes
     * appear after notifyDataSetChanged.
     */
    class SectorListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return SectorlistArrayList.size();
        }

        /**
         * Rows are never fetched through the adapter; getView and the click handlers index the
         * list directly, which is why getItem and getItemId return fixed values.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds one row. A view is inflated only when the ListView offers none to recycle, and the
         * holder saved in its tag spares the findViewById calls on later binds.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(Sector.this, R.layout.sector_listitem, null);
                holder.srno = (TextView) view.findViewById(R.id.tvSrNo);
                holder.name = (TextView) view.findViewById(R.id.tvName);
                holder.divisionName = (TextView) view.findViewById(R.id.tv_division_name);
                holder.contactPerson = (TextView) view.findViewById(R.id.tvContactPerson);
                holder.contactNo = (TextView) view.findViewById(R.id.tvContactNo);
                holder.email = (TextView) view.findViewById(R.id.tvEmail);
                holder.remark = (TextView) view.findViewById(R.id.tvRemark);
                holder.address = (TextView) view.findViewById(R.id.tvAddress);
                holder.ibEdit = (ImageButton) view.findViewById(R.id.ibEdit);
                holder.ibRemove = (ImageButton) view.findViewById(R.id.ibRemove);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The serial number is 1-based, so position 0 shows 1.
            holder.srno.setText("" + (position + 1));
            holder.name.setText(SectorlistArrayList.get(position).getSector_nm());
            // The division id is turned into a name by a database lookup on every bind.
            String divisionName = db.getDivisionname(SectorlistArrayList.get(position).getDivision_id());
            holder.divisionName.setText(divisionName);
            holder.contactPerson.setText(SectorlistArrayList.get(position).getContper());
            holder.contactNo.setText(SectorlistArrayList.get(position).getCont_no());
            holder.email.setText(SectorlistArrayList.get(position).getEmail());
            holder.remark.setText(SectorlistArrayList.get(position).getRemark());
            holder.address.setText(SectorlistArrayList.get(position).getAddr());
            // Listeners are set again on every bind, so a recycled row's buttons act on the
            // position it now shows rather than the one it was inflated for.
            holder.ibEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Edit dialog: same layout and window setup as the add dialog, filled from the
                    // row at this position.
                    final Dialog dialog = new Dialog(Sector.this, android.R.style.Theme_Dialog);
                    dialog.setContentView(R.layout.edit_sector);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlayout = window.getAttributes();
                    wlayout.gravity = Gravity.CENTER;
                    wlayout.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    window.setAttributes(wlayout);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    Button btnEditSector = (Button) dialog.findViewById(R.id.btn_edit_sector);
                    final EditText SectorName = (EditText) dialog.findViewById(R.id.edt_sector_name);
                    final EditText company = (EditText) dialog.findViewById(R.id.edt_Company);
                    final EditText ContactPerson = (EditText) dialog.findViewById(R.id.edt_Contact_person);
                    final EditText ContactNo = (EditText) dialog.findViewById(R.id.edt_Contact_NO);
                    final EditText EmailID = (EditText) dialog.findViewById(R.id.edt_emailid);
                    final EditText Remark = (EditText) dialog.findViewById(R.id.edt_Remark);
                    final EditText Address = (EditText) dialog.findViewById(R.id.edt_Address);

                    final Spinner spDivision = (Spinner) dialog.findViewById(R.id.sp_division);
                    // Labels are read again for each edit, so divisions stored since the screen
                    // opened are listed.
                    final List<String> lablesDivision = db.populateCategory(companyID, "Division");
                    ArrayAdapter<String> dataAdapterDivision = new ArrayAdapter<String>(Sector.this, android.R.layout.simple_spinner_item, lablesDivision);
                    dataAdapterDivision.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spDivision.setAdapter(dataAdapterDivision);
                    // Preselection uses the division stored on this row.
                    String rowDivision = db.getDivisionname(SectorlistArrayList.get(position).getDivision_id());
                    if (rowDivision != null) {
                        if (!dataAdapterDivision.isEmpty()) {
                            spDivision.setSelection(getIndexFromAdapter(dataAdapterDivision, rowDivision));
                        }
                    }
                    spDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> av, View view, int i, long id) {
                            division = lablesDivision.get(i);
                            if (i == 0) {
                                divisionId = 0;
                            } else {
                                // quotes in the division name are doubled so the SQL literal stays intact
                                divisionId = db.populateID("SELECT DIVISIONID FROM DIVISION WHERE COMPANYID='" + companyID + "' AND DIVISIONNM='" + String.valueOf(lablesDivision.get(i)).replace("'", "''") + "'");
                                System.out.println("divisionId::" + divisionId);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> av) {
                        }
                    });
                    // Captured when the dialog opens and sent as sectorId when the edit is saved.
                    final int SectorID = SectorlistArrayList.get(position).getSector_id();
                    dialog.show();
                    SectorName.setText(SectorlistArrayList.get(position).getSector_nm());
                    // The company field gets fixed text rather than a value from the row, and
                    // saving does not read it.
                    company.setText("Add Company Name Here");
                    ContactPerson.setText(SectorlistArrayList.get(position).getContper());
                    ContactNo.setText(SectorlistArrayList.get(position).getCont_no());
                    EmailID.setText(SectorlistArrayList.get(position).getEmail());
                    Remark.setText(SectorlistArrayList.get(position).getRemark());
                    Address.setText(SectorlistArrayList.get(position).getAddr());
                    btnEditSector.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SectorName.getText().length() > 0) {
                                // As in the add dialog, the dialog closes only once a name and a
                                // division are present.
                                if (divisionId > 0) {
                                    dialog.dismiss();
                                    // The company id is read from the row when Save is pressed and
                                    // is passed to EditSector in place of the preferences value.
                                    EditSector(SectorName.getText().toString(), divisionId, ContactPerson.getText().toString(), ContactNo.getText().toString(), EmailID.getText().toString(), Address.getText().toString(), Remark.getText().toString(), SectorlistArrayList.get(position).getCompany_id(), SectorID);
                                } else {
                                    Toast.makeText(Sector.this, "Please Select Division", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Sector.this, "Please Enter Sector Name", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            // Delete asks for confirmation first; Cancel only closes the dialog.
            holder.ibRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Sector.this);
                    builder.setTitle("Delete ?");
                    builder.setMessage("Are You Sure you want to delete Sector");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Id and name are read from the list when Ok is pressed, for the
                            // position this row was last bound to.
                            deleteSector(SectorlistArrayList.get(position).getSector_id(), SectorlistArrayList.get(position).getSector_nm());
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();

                }
            });

            return view;
        }

        /**
         * Posts the sector's id and name to op0004.4 along with the company id from preferences.
         * It runs inside the adapter, so its request is tagged with the adapter, not the activity.
         */
        private void deleteSector(final int sectorID, final String sectorName) {
            try {
                if (UtilityMethods.checkNetworkConnection(Sector.this)) {
                    final ProgressDialog DeleteSectorPD = new ProgressDialog(Sector.this);
                    String serverIP = PreferenceConnector.readString(Sector.this, "WEB_SERVER_IP", null);
                    int port = PreferenceConnector.readInteger(Sector.this, "WEB_SERVER_PORT", 8080);
                    if (StringUtils.isNotEmpty(serverIP)) {
                        DeleteSectorPD.setMessage("Deleting Sector");
                        DeleteSectorPD.setIndeterminate(true);
                        DeleteSectorPD.setCancelable(false);
                        DeleteSectorPD.show();
                        String url = "http://" + serverIP + ":" + port + "/EdgeWizard/op0004.4";
                        RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                        final JSONObject jobj = new JSONObject();
                        // sectorId goes out as a string here, whereas EditSector sends it as a
                        // number.
                        jobj.put("sectorId", String.valueOf(sectorID));
                        jobj.put("sectorNm", sectorName);
                        jobj.put("companyId", String.valueOf(companyID));
                        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jobj, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println(response);
                                Log.d("response", response.toString());
                                try {
                                    String resMsg = response.getString("resMsg");
                                    // The progress dialog closes before resMsg is checked, so it
                                    // closes for both outcomes.
                                    DeleteSectorPD.dismiss();
                                    // Only the text Sector Deleted, ignoring case, counts as
                                    // success; any other message is shown in a long toast exactly
                                    // as sent.
                                    if (resMsg.equalsIgnoreCase("Sector Deleted")) {
                                        Toast.makeText(Sector.this, "Sector Deleted Successfully", Toast.LENGTH_SHORT).show();
                                        UpdateSectorFromServer();
                                    } else {
                                        Toast.makeText(Sector.this, response.getString("resMsg"), Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                processErrorResponse(error, DeleteSectorPD);
                            }
                        }) {
                            @Override
                            public String getBodyContentType() {
                                return "application/json";
                            }
                        };
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // Here this is the adapter, matching the cancelAll(adapter) call in
                        // onDestroy.
                        stringRequest.setTag(this);
                        stringRequest.setShouldCache(false);
                        requestQueue.add(stringRequest);

                    } else {
                        Toast.makeText(Sector.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Sector.this, "Network not available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Caches a row's child views; one instance sits in the tag of each inflated row.
         */
        class ViewHolder {
            public TextView srno;
            public TextView name;
            public TextView divisionName;
            public TextView contactPerson;
            public TextView contactNo;
            public TextView email;
            public TextView remark;
            public TextView address;
            public ImageButton ibEdit;
            public ImageButton ibRemove;
        }
    }
}
