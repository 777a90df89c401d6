/*
 * Shows a company's divisions from the local database in a list and lets the user add, edit and
 * delete divisions by posting JSON to a web server whose host and port come from preferences. Each
 * change runs a chain of calls: a dialog collects or confirms input, a POST goes out with a
 * blocking progress dialog, and success starts a refresh. The refresh fetches the company's full
 * division list, empties the local division table, stores the returned rows, and reloads the list
 * the adapter reads. The activity and its adapter share the backing list and the company id read
 * at creation. Requests are tagged with the activity or the adapter, so that destroying the screen
 * cancels every pending call.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.DivisionMaster;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen entry point. Rows show only what is in the local table until a change succeeds and the
 * refresh rewrites that table from the server.
 */
public class Division extends Activity {
    ListView list;
    /**
     * Read once in onCreate, and -1 if no company was ever stored. Add, refresh and delete send it
     * as a string; edit sends the row's own company id instead.
     */
    int companyID;
    /**
     * Backing list for the adapter. Only getDivisionData changes it, by clearing and refilling it
     * in place, so the adapter always sees the same list object.
     */
    private ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Division> DivisionlistArrayList = new ArrayList<ats.in.dolphinrfidhierarchy.andy.bean.Division>();
    /**
     * Besides drawing rows, the adapter is the tag on delete requests, which is why onDestroy
     * cancels requests tagged with it as well as with the activity.
     */
    DivisionListAdapter adapter = new DivisionListAdapter();
    /**
     * Reads rows in getDivisionData and writes rows in getStringArray. The table is cleared
     * through a separate helper in insertresponseintoDB.
     */
    final DBHelper db = new DBHelper(this);




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.division);
        // Must run before any request is built, because every request body except edit reads this
        // field.
        companyID = PreferenceConnector.readInteger(Division.this, "COMPANY_ID", -1);
        list = (ListView) findViewById(R.id.list);
        // The adapter is attached before the first load, so the notifyDataSetChanged in
        // getDivisionData redraws a list that is already bound.
        list.setAdapter(adapter);

        // Startup shows only locally stored rows; nothing is fetched from the server until a
        // change succeeds.
        getDivisionData();
    }

    @Override
    protected void onDestroy() {
        // Add, edit and refresh requests are tagged with the activity, and deletes with the
        // adapter. Cancelling both tags stops Volley from delivering callbacks that would touch
        // dialogs and toasts of a finished activity.
        RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
        queue.cancelAll(this);
        queue.cancelAll(adapter);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the item_add_division entry handled below.
        getMenuInflater().inflate(R.menu.add_division, menu);
        return true;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        // Only the add item gets its own handling. Every selection, this one included, still falls
        // through to the superclass call at the end.
        if (id == R.id.item_add_division) {
                // The add form reuses the edit layout, so the same fields appear empty here and
                // prefilled in the adapter's edit dialog.
                Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
                dialog.setContentView(R.layout.edit_division);
                Window window = dialog.getWindow();
                LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // Clears the blur flag from the window attributes before they are applied. The
                // next line then stretches the dialog to the full screen.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            final Button btnEditDivision = (Button) dialog.findViewById(R.id.btn_edit_division);
            final EditText DivisionName = (EditText) dialog.findViewById(R.id.edt_division_name);
            final EditText editCompany = (EditText) dialog.findViewById(R.id.edt_Company);
            final EditText ContactPerson = (EditText) dialog.findViewById(R.id.edt_Contact_person);
            final EditText ContactNo = (EditText) dialog.findViewById(R.id.edt_Contact_NO);
            final EditText EmailID = (EditText) dialog.findViewById(R.id.edt_emailid);
            final EditText Remark = (EditText) dialog.findViewById(R.id.edt_Remark);
            final EditText Address = (EditText) dialog.findViewById(R.id.edt_Address);
            // The shared layout's button is relabelled, because it serves both the add and the
            // edit flow.
            btnEditDivision.setText("Add Division");
            dialog.show();
            btnEditDivision.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty division name is the only input check. Every other field may go
                    // to the server as an empty string.
                    if(DivisionName.getText().length()>0) {
                        // The form closes before the request starts, so the progress dialog that
                        // AddDivision shows is not hidden behind it.
                        dialog.dismiss();
                        // Arguments follow AddDivision's parameter order: name, contact person,
                        // contact number, email, address, remark.
                        AddDivision(DivisionName.getText().toString(),ContactPerson.getText().toString(),ContactNo.getText().toString(),EmailID.getText().toString(),Address.getText().toString(),Remark.getText().toString());
                    }else {
                        Toast.makeText(Division.this,"Please Enter Division Name",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void AddDivision(String Divisions,String contactPerson,String contactno,String email,String address,String remark) {

        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                // The progress dialog is created before the host check but is shown only once a
                // request will really be sent.
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String serverIP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                // StringUtils.isNotEmpty rejects both a missing preference (null) and an empty
                // string.
                if (StringUtils.isNotEmpty(serverIP)) {
                    EditDivisionPD.setMessage("Adding Division");
                    EditDivisionPD.setIndeterminate(true);
                    // Because the dialog can't be cancelled by the user, only the response
                    // listener or processErrorResponse closes it.
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();
                    String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0003.2";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("divisionNm", Divisions);
                    jsonObject.put("contactPer", contactPerson);
                    jsonObject.put("contactNo", contactno);
                    jsonObject.put("email", email);
                    jsonObject.put("address", address);
                    jsonObject.put("remark", remark);
                    // The company id travels as a string here, while the edit body sends
                    // divisionId as a number.
                    jsonObject.put("companyId", String.valueOf(companyID));

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response",response.toString());

                            try {
                                String resMsg = response.getString("resMsg");
                                // Only "SUCCESS", matched ignoring case, counts as success. Any
                                // other message is shown to the user unchanged, and the local list
                                // stays as it was.
                                if(resMsg.equalsIgnoreCase("SUCCESS")) {
                                    EditDivisionPD.dismiss();
                                    // The dialog is closed first, so the refresh's own "Updating
                                    // Division" dialog takes its place instead of stacking on it.
                                    UpdateDivisionFromServer();
                                }else {
                                    EditDivisionPD.dismiss();
                                    Toast.makeText(Division.this,resMsg,Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley failure, whether timeout, error status or no
                            // connection, ends in the same generic toast.
                            processErrorResponse(error, EditDivisionPD);
                        }
                    }) {

                        @Override
                        public String getBodyContentType() {
                            // Sends the bare application/json type in place of Volley's default
                            // JSON content type, which adds a charset.
                            return "application/json";
                        }
                    };
                    // Allows 10 seconds for a single attempt. A timed-out POST is not sent again,
                    // so one add reaches the server at most once.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Tagged with the activity, so onDestroy's cancelAll(this) drops it if still
                    // pending.
                    jsonObjectRequest.setTag(this);
                    // Caching is turned off so that no stored response can stand in for a server
                    // reply.
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions from building the body or the request are only printed, and no toast is
            // shown for them.
            e.printStackTrace();
        }
    }
    /**
     * Loads the list from the local table only. It is called at startup and after each refresh has
     * rewritten the table.
     */
    private void getDivisionData() {
        // Clears and refills the existing list instead of assigning a new one, because the adapter
        // reads this field by position.
        DivisionlistArrayList.clear();
        DivisionlistArrayList.addAll(db.getDivision());
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts changes to op0003.3, with divisionId identifying the row, and the row's companyId.
     * Success here is recognised only by resMsg "res0000" (any case), unlike add and refresh,
     * which expect "SUCCESS".
     */
    private void EditDivision(String newdivision,String contactPerson,String contactno,String email,String address,String remark,int companyID,final int DivisionID) {

        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                String serverIP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                if (StringUtils.isNotEmpty(serverIP)) {
                    EditDivisionPD.setMessage("Editing Division");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();
                    String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0003.3";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("divisionNm", newdivision);
                    jsonObject.put("contactPer", contactPerson);
                    jsonObject.put("contactNo", contactno);
                    jsonObject.put("email", email);
                    jsonObject.put("address", address);
                    jsonObject.put("remark", remark);
                    // This companyID is the parameter, which is the edited row's company id, and
                    // it hides the field read in onCreate.
                    jsonObject.put("companyId", String.valueOf(companyID));
                    // The division id goes in as a JSON number, while deleteDivision sends it as a
                    // string.
                    jsonObject.put("divisionId", DivisionID);

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response",response.toString());

                            try {
                                String resMsg = response.getString("resMsg");
                                if(resMsg.equalsIgnoreCase("res0000")) {
                                    EditDivisionPD.dismiss();
                                    UpdateDivisionFromServer();
                                }else {
                                    EditDivisionPD.dismiss();
                                    Toast.makeText(Division.this,resMsg,Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, EditDivisionPD);
                        }
                    }) {

                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // Unlike add, this uses Volley's default retry count of one. A timed-out edit
                    // is sent again with the timeout grown by the backoff multiplier of 1, from
                    // 10000 to 20000 ms, so the server may receive it twice.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Fetches the stored company's divisions from op0003.13. On resMsg "SUCCESS" (any case) it
     * replaces the local table with the result. Runs after every successful add, edit or delete.
     */
    private void UpdateDivisionFromServer() {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                // This dialog is closed by insertresponseintoDB on success, and directly here on a
                // non-success message.
                final ProgressDialog DeleteDivisionPD = new ProgressDialog(this);
                String serverIP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int serverPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                if (StringUtils.isNotEmpty(serverIP)) {
                    DeleteDivisionPD.setMessage("Updating Division");
                    DeleteDivisionPD.setIndeterminate(true);
                    DeleteDivisionPD.setCancelable(false);
                    DeleteDivisionPD.show();
                    String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0003.13";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObject = new JSONObject();
                    // The body carries only the company id from onCreate, so the server returns
                    // that company's divisions.
                    jsonObject.put("companyId", String.valueOf(companyID));

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response",response.toString());

                            try {
                                if(response.getString("resMsg").equalsIgnoreCase("SUCCESS")) {
                                    // The dialog is passed on so it stays visible until the table
                                    // has been rewritten and the list reloaded.
                                    insertresponseintoDB(response,DeleteDivisionPD);


                                }else {
                                    // On any other message the dialog closes with no toast, and
                                    // the local table and list stay unchanged.
                                    DeleteDivisionPD.dismiss();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            processErrorResponse(error, DeleteDivisionPD);
                        }
                    }) {

                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // Because fetching is repeatable, the default single retry applies here too:
                    // 10000 ms first, then 20000 ms.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    jsonObjectRequest.setTag(this);
                    jsonObjectRequest.setShouldCache(false);
                    requestQueue.add(jsonObjectRequest);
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
     * Replaces the whole local division table with the server's rows, then redraws the list.
     */
    private void insertresponseintoDB(JSONObject response,ProgressDialog DeleteDivisionPD) {
        try {
            // Reading resData comes first, so if the key is absent the JSONException is thrown
            // before anything is deleted and the old rows stay.
            JSONArray resData = response.getJSONArray("resData");
            // A separate helper built on the base context does the delete, while getStringArray
            // inserts through the field helper db.
            DBHelper dbHelper = new DBHelper(getBaseContext());
            String table = "division";
            // The table is emptied before the insert, so rows removed on the server disappear
            // locally and no row is stored twice.
            dbHelper.deleteValuesFromTable(table);
            getStringArray(resData);
            DeleteDivisionPD.dismiss();
            // The list reloads only after the insert loop has finished, so it shows the complete
            // new table.
            getDivisionData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Stores every division row returned by the server in the local database
    public void getStringArray(JSONArray resData){
        // A null array stores nothing, but the table has already been emptied by the caller.
        if(resData != null) {
            int len = resData.length();
            String[] array = new String[len];
            for (int i = 0; i < len; i++) {
                JSONObject objekt = null;
                try {
                    // Ten values, in the column order that addDivision receives: id, name, contact
                    // person, contact number, email, address, remark, company id, creation date,
                    // modification date.
                    String[] values = new String[10];
                    objekt = resData.getJSONObject(i);

                    // Each get throws JSONException for a missing key, which skips only that row,
                    // because the catch is inside the loop. A key present with JSON null is stored
                    // as the text "null".
                    values[0]=String.valueOf(objekt.get("divisionId")) ;
                    values[1]=String.valueOf(objekt.get("divisionNm")) ;
                    values[2]=String.valueOf(objekt.get("contactPer")) ;
                    values[3]=String.valueOf(objekt.get("contactNo")) ;
                    values[4]=String.valueOf(objekt.get("email")) ;
                    values[5]=String.valueOf(objekt.get("address")) ;
                    values[6]=String.valueOf(objekt.get("remark")) ;
                    values[7]=String.valueOf(objekt.get("companyId")) ;
                    values[8]=String.valueOf(objekt.get("crDate"));
                    values[9]=String.valueOf(objekt.get("modDate"));

                    String[] content = {values[0],values[1],values[2],values[3],values[4],values[5],values[6],values[7],values[8],values[9]};
                    // Each row is inserted on its own. If the server returns three rows and the
                    // second lacks "email", rows one and three are stored.
                    db.addDivision(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Parses a response string and closes the dialog on every path. Only a parse failure or
     * another exception also shows a toast with the exception message.
     */
    private void convertResponseToJSON(String response, ProgressDialog dialog) {
        try {
            Log.d("RESPONSE", response);
            if (StringUtils.isNotEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("assetHierarchy") && !jsonObject.isNull("assetHierarchy")) {

                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getBaseContext(), "exception raised:-" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getBaseContext(), "exception raised:-" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the given dialog when there is one, then always shows the same "Network connection
     * not available" toast, whatever the error type.
     */
    private void processErrorResponse(VolleyError error, ProgressDialog dialog) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(this, "Network connection not available", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one row per entry in the activity's list, and owns the edit and delete actions for
     * each row. Rows are read directly from DivisionlistArrayList by position, not through getItem
     * or getItemId.
     */
    class DivisionListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return DivisionlistArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // A new row view is inflated only when there is nothing to recycle. Its child views
            // are looked up once and stored in a ViewHolder on the view's tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(Division.this, R.layout.division_listitem, null);
                holder.srno = (TextView) view.findViewById(R.id.tvSrNo);
                holder.name = (TextView) view.findViewById(R.id.tvName);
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
            // Serial numbers start at 1: position 0 shows "1" and position 4 shows "5".
            int srno = position+1;
            holder.srno.setText(srno + "");
            holder.name.setText(DivisionlistArrayList.get(position).getDivision_nm());
            holder.contactPerson.setText(DivisionlistArrayList.get(position).getContper());
            holder.contactNo.setText(DivisionlistArrayList.get(position).getCont_no());
            holder.email.setText(DivisionlistArrayList.get(position).getEmail());
            holder.remark.setText(DivisionlistArrayList.get(position).getRemark());
            holder.address.setText(DivisionlistArrayList.get(position).getAddr());

            // Listeners are set again on every bind, so a recycled row acts on its current
            // position and not on the one it was first made for.
            holder.ibEdit.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View v) {

                    Dialog dialog = new Dialog(Division.this, android.R.style.Theme_Dialog);
                    dialog.setContentView(R.layout.edit_division);
                    Window window = dialog.getWindow();
                    LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    window.setAttributes(wlp);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    final Button btnEditDivision = (Button) dialog.findViewById(R.id.btn_edit_division);
                    final EditText DivisionName = (EditText) dialog.findViewById(R.id.edt_division_name);
                    final EditText editCompany = (EditText) dialog.findViewById(R.id.edt_Company);
                    final EditText ContactPerson = (EditText) dialog.findViewById(R.id.edt_Contact_person);
                    final EditText ContactNo = (EditText) dialog.findViewById(R.id.edt_Contact_NO);
                    final EditText EmailID = (EditText) dialog.findViewById(R.id.edt_emailid);
                    final EditText Remark = (EditText) dialog.findViewById(R.id.edt_Remark);
                    final EditText Address = (EditText) dialog.findViewById(R.id.edt_Address);
                    // The division id is taken when the dialog opens and stays fixed, while the
                    // company id is read from the list only when Save is clicked.
                    final int DivisionID = DivisionlistArrayList.get(position).getDivision_id();
                    dialog.show();
                    // The form is filled after show(), with the row's current values, so the user
                    // edits the existing data.
                    DivisionName.setText(DivisionlistArrayList.get(position).getDivision_nm());
                    // The company field gets fixed placeholder text, and its value is never read
                    // into the edit request.
                    editCompany.setText("Add Company Name Here");
                    ContactPerson.setText(DivisionlistArrayList.get(position).getContper());
                    ContactNo.setText(DivisionlistArrayList.get(position).getCont_no());
                    EmailID.setText(DivisionlistArrayList.get(position).getEmail());
                    Remark.setText(DivisionlistArrayList.get(position).getRemark());
                    Address.setText(DivisionlistArrayList.get(position).getAddr());

                    btnEditDivision.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(DivisionName.getText().length()>0) {
                                dialog.dismiss();
                                // Sends the edited fields in EditDivision's parameter order, then
                                // the row's company id and the captured division id.
                                EditDivision(DivisionName.getText().toString(),ContactPerson.getText().toString(),ContactNo.getText().toString(),EmailID.getText().toString(),Address.getText().toString(),Remark.getText().toString(),DivisionlistArrayList.get(position).getCompany_id(),DivisionID);
                            }else {
                                Toast.makeText(Division.this,"Please Enter Division Name",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            // Delete asks for confirmation first. Only Ok sends the request; Cancel just closes
            // the dialog.
            holder.ibRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Division.this);
                    builder.setTitle("Delete ?");
                    builder.setMessage("Are You Sure you want to delete Division");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The division id is read from the list when Ok is pressed, using the
                            // position bound at the time the row was drawn.
                            deleteDivision(DivisionlistArrayList.get(position).getDivision_id());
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
         * Posts divisionId as a string to op0003.4, with the stored company. Has the same network
         * and server IP preconditions as AddDivision.
         */
        private void deleteDivision(int divisionID){
            try {
                if (UtilityMethods.checkNetworkConnection(Division.this)) {
                    final ProgressDialog DeleteDivisionPD = new ProgressDialog(Division.this);
                    String serverIP = PreferenceConnector.readString(Division.this, "WEB_SERVER_IP", null);
                    int serverPort = PreferenceConnector.readInteger(Division.this, "WEB_SERVER_PORT", 8080);
                    if (StringUtils.isNotEmpty(serverIP)) {
                        DeleteDivisionPD.setMessage("Deleting Division");
                        DeleteDivisionPD.setIndeterminate(true);
                        DeleteDivisionPD.setCancelable(false);
                        DeleteDivisionPD.show();
                        String url = "http://" + serverIP + ":" + serverPort + "/EdgeWizard/op0003.4";
                        RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                        JSONObject jsonObject = new JSONObject();
                        // Both ids go in the body as strings.
                        jsonObject.put("divisionId", String.valueOf(divisionID));
                        jsonObject.put("companyId", String.valueOf(companyID));

                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println(response);
                                Log.d("response",response.toString());

                                try {
                                    String resMsg = response.getString("resMsg");
                                    // The dialog closes before the message is checked, so both
                                    // branches leave it dismissed.
                                    DeleteDivisionPD.dismiss();
                                    // Success is recognised only when resMsg equals this exact
                                    // text, ignoring case. Any other text, success-like or not, is
                                    // shown as a toast, and no refresh follows.
                                    if (resMsg.equalsIgnoreCase("Divison Successfully Deleted")) {
                                        Toast.makeText(Division.this, "Division Deleted Successfully", Toast.LENGTH_SHORT).show();
                                        UpdateDivisionFromServer();
                                    }else {
                                        Toast.makeText(Division.this,response.getString("resMsg"),Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                processErrorResponse(error, DeleteDivisionPD);
                            }
                        }) {

                            @Override
                            public String getBodyContentType() {
                                return "application/json";
                            }
                        };
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // Here this is the adapter, not the activity, so it is onDestroy's
                        // cancelAll(adapter) that cancels a pending delete.
                        jsonObjectRequest.setTag(this);
                        jsonObjectRequest.setShouldCache(false);
                        requestQueue.add(jsonObjectRequest);
                    } else {
                        Toast.makeText(Division.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Division.this, "Network not available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Holds the child views of one inflated row, so that binding a recycled row needs no
         * findViewById calls.
         */
        class ViewHolder {
            public TextView srno, name,contactPerson,contactNo,email,remark,address;
            public ImageButton ibEdit, ibRemove;

        }
    }

}
