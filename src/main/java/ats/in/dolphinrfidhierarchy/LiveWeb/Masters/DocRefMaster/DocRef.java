/*
 * Lists document reference entries stored in the local database and lets the user add, edit and
 * delete them through JSON POST calls to a server whose host and port come from preferences. On
 * start the list is filled only from the local table. After a successful add, edit or delete,
 * UpdateDocRefFromServer downloads the full set for the company. It empties the DocRefno table,
 * reinserts every row and reloads the list. The activity and its inner adapter share
 * DocReflistArrayList, and getDocRefData is the only method that refills it. Requests are tagged
 * with the activity, or with the adapter for deletes, so onDestroy can cancel both groups.
 */
package ats.in.dolphinrfidhierarchy.LiveWeb.Masters.DocRefMaster;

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
import ats.in.dolphinrfidhierarchy.andy.bean.Docrefno;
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

public class DocRef extends Activity {
    /**
     * Rows shown by the list, in table order. getDocRefData clears and refills this same instance
     * because the adapter reads it directly by position.
     */
    private ArrayList<Docrefno> DocReflistArrayList = new ArrayList<Docrefno>();
    /**
     * Created at field init so onCreate can attach it to the list and onDestroy can use it as the
     * cancel tag for delete requests.
     */
    DocRefListAdapter adapter = new DocRefListAdapter();
    ListView list;
    /**
     * Read from preferences in onCreate, with -1 when unset. Add, update and delete send it as a
     * string.
     */
    int companyID;
    /**
     * Built with the activity as context. Used to read the list and to insert downloaded rows.
     */
    final DBHelper db = new DBHelper(this);
    /**
     * Holds the last position found by getIndexFromAdapter.
     */
    int index=0;
    /**
     * Label last picked in the add dialog's spinner. It lives on the activity, so it is kept from
     * one dialog to the next.
     */
    private String division;
    /**
     * Type code set by the spinner listener, 0 for In Doc and 1 for Out Doc, and handed to
     * AddDocRef on save.
     */
    private int docrefid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_ref);
        companyID = PreferenceConnector.readInteger(DocRef.this, "COMPANY_ID", -1);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        // Shows only locally stored rows. The server is not contacted until an add, edit or delete
        // succeeds.
        getDocRefData();
    }

    @Override
    protected void onDestroy() {
        RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
        // Both tags are needed because deleteDocRef tags its request with the adapter while the
        // other calls use the activity. A cancelled Volley request delivers neither its response
        // nor its error, so no dialog or toast is touched after the activity is gone.
        queue.cancelAll(this);
        queue.cancelAll(adapter);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_doc_ref, menu);
        return true;
    }

    public int getIndexFromAdapter(ArrayAdapter<String> adapter,String string)
    {
        // Returns the label's position, which is -1 when the label is not in the adapter, and also
        // stores it in index.
        return index=adapter.getPosition(string);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        // Only the add item opens a dialog. Every item, handled or not, is still passed on to
        // super.
        if (id == R.id.item_Add_doc_ref) {

            final Dialog dialog = new Dialog(DocRef.this, android.R.style.Theme_Dialog);
            dialog.setContentView(R.layout.edit_doc_ref);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            // Clears the blur flag so the screen behind is not blurred. The next line then makes
            // the dialog fill the whole window.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


            final Button button = (Button) dialog.findViewById(R.id.btn_edit_DocRef);
            final EditText DocRefName = (EditText) dialog.findViewById(R.id.edt_DocRef_name);
            final EditText Remark = (EditText) dialog.findViewById(R.id.edt_Remark);
            final Spinner spinner = (Spinner) dialog.findViewById(R.id.sp_type);
            // Spinner Drop down elements
            List<String> lablesDivision = new ArrayList<String>();
            lablesDivision.add("In Doc");
            lablesDivision.add("Out Doc");
            // Creating adapter for spinner
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(DocRef.this, android.R.layout.simple_spinner_item, lablesDivision);
            // Drop down layout style - list view with radio button
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spinner.setAdapter(adapter);
            if (!adapter.isEmpty()) {
                spinner.setSelection(getIndexFromAdapter(adapter, division));

            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    // On selecting a spinner item
                    division = lablesDivision.get(position);
                    // Maps spinner position to type code: position 0 ("In Doc") gives 0 and
                    // position 1 ("Out Doc") gives 1. These are the same codes the list adapter
                    // turns back into labels.
                    if(position==0)
                    {
                        docrefid = 0;
                    }else if(position==1)
                    {
                        docrefid =1;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            button.setText("Add DocRef");
            dialog.show();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any non-empty text passes, including spaces only. On empty text the dialog
                    // stays open and only a toast is shown.
                    if (DocRefName.getText().length()>0){

                        dialog.dismiss();
                        // The input dialog is closed first. AddDocRef then shows its own blocking
                        // progress dialog while the request runs.
                        AddDocRef(DocRefName.getText().toString(),Remark.getText().toString(),docrefid);
                    }else{
                        Toast.makeText(DocRef.this,"Please Enter DocRef Name",Toast.LENGTH_SHORT).show();
                    }



                }
            });
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void AddDocRef(String docrefname, String remark, int docrefid) {
        try{
            // There are three outcomes. With no network, or with no stored server host, only a
            // toast is shown. Otherwise a progress dialog appears and the request is queued. Any
            // exception while building the JSON body is printed and swallowed here.
            if(UtilityMethods.checkNetworkConnection(DocRef.this)){
                final ProgressDialog EditDocRefPD = new ProgressDialog(DocRef.this);

                String serverIP = PreferenceConnector.readString(DocRef.this,"WEB_SERVER_IP",null);
                // The host defaults to null and the port to 8080, so a stored host with no stored
                // port is reached on port 8080.
                int serverPort = PreferenceConnector.readInteger(DocRef.this, "WEB_SERVER_PORT", 8080);
                if(StringUtils.isNotEmpty(serverIP))
                {
                    EditDocRefPD.setMessage("Adding DocRef");
                    EditDocRefPD.setIndeterminate(true);
                    // The dialog is not cancelable, so the user waits until the response or error
                    // callback dismisses it.
                    EditDocRefPD.setCancelable(false);
                    EditDocRefPD.show();
                    String mUrl = "http://"+serverIP +":"+ serverPort +"/EdgeWizard/op0008.2";
                    RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject jsonBody= new JSONObject();
                    // The body carries the name under batchName, the remark, and the preference
                    // company id as a string. The type code passed in is not part of the body.
                    jsonBody.put("batchName",docrefname);
                    jsonBody.put("remark", remark);
                    jsonBody.put("companyId", String.valueOf(companyID));

                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST    , mUrl,
                            jsonBody, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            String resMsg;
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                resMsg = response.getString("resMsg");
                                // Success is a case-insensitive match of resMsg with res0000,
                                // which triggers a full refresh from the server. Any other value
                                // is shown to the user as a toast.
                                if(resMsg.equalsIgnoreCase("res0000")){

                                    EditDocRefPD.dismiss();
                                    UpdateDocRefFromServer();

                                }else{
                                    EditDocRefPD.dismiss();
                                    Toast.makeText(DocRef.this,resMsg,Toast.LENGTH_LONG).show();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            processErrorResponse(error, EditDocRefPD);

                        }
                    }) {

                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    // Volley gives this request 10 s and does not send it again, so one add
                    // reaches the server at most once.
                    request.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    // Tagged with the activity so onDestroy can cancel it.
                    request.setTag(DocRef.this);

                    // Caching is off, so every call goes to the server instead of reusing an
                    // earlier response.
                    request.setShouldCache(false);

                    mRequestQueue.add(request);

                }else{
                    Toast.makeText(DocRef.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else
            {
                Toast.makeText(DocRef.this, "Network not available", Toast.LENGTH_SHORT).show();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void getDocRefData(){

        // The list is cleared and refilled in place because the adapter holds no copy.
        // notifyDataSetChanged then redraws every row from the new contents.
        DocReflistArrayList.clear();
        DocReflistArrayList.addAll(db.getDocrefno());
        adapter.notifyDataSetChanged();

    }

    /**
     * Follows the same flow as AddDocRef but posts to op0008.3. It also sends the row's id as
     * batchId, and it uses the row's own company id rather than companyID. The type code is not
     * sent.
     */
    private void EditDocRef(String batchName, String remark, int company_id, final int docRefId) {

        try{
            if(UtilityMethods.checkNetworkConnection(DocRef.this)){
                final ProgressDialog EditDocRefPD = new ProgressDialog(DocRef.this);

                String serverIP = PreferenceConnector.readString(DocRef.this,"WEB_SERVER_IP",null);
                int serverPort = PreferenceConnector.readInteger(DocRef.this, "WEB_SERVER_PORT", 8080);
                if(StringUtils.isNotEmpty(serverIP))
                {
                    EditDocRefPD.setMessage("Editing DocRef");
                    EditDocRefPD.setIndeterminate(true);
                    EditDocRefPD.setCancelable(false);
                    EditDocRefPD.show();
                    String mUrl = "http://"+serverIP +":"+ serverPort +"/EdgeWizard/op0008.3";
                    RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject jsonBody= new JSONObject();
                    jsonBody.put("batchName",batchName);
                    jsonBody.put("remark", remark);
                    jsonBody.put("companyId", String.valueOf(company_id));
                    // Sent as a JSON number here, while deleteDocRef sends its id as a string.
                    jsonBody.put("batchId", docRefId);

                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST    , mUrl,
                            jsonBody, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            String resMsg;
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                resMsg = response.getString("resMsg");
                                if(resMsg.equalsIgnoreCase("res0000")){

                                    EditDocRefPD.dismiss();
                                        UpdateDocRefFromServer();
                                }else{
                                    EditDocRefPD.dismiss();
                                    Toast.makeText(DocRef.this,resMsg,Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            processErrorResponse(error, EditDocRefPD);

                        }
                    }) {

                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    // Allows one retry. The first try waits 10 s, and with the default backoff
                    // multiplier of 1 the timeout doubles to 20 s for the retry. That gives up to
                    // about 30 s before the error callback runs.
                    request.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    request.setTag(DocRef.this);

                    request.setShouldCache(false);

                    mRequestQueue.add(request);

                }else{
                    Toast.makeText(DocRef.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else
            {
                Toast.makeText(DocRef.this, "Network not available", Toast.LENGTH_SHORT).show();
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Downloads every entry for companyID from op0008.13 and, when resMsg is SUCCESS, replaces the
     * local table with it. Any other resMsg only closes the progress dialog, with no message.
     */
    private void UpdateDocRefFromServer(){

        try{
            if(UtilityMethods.checkNetworkConnection(DocRef.this)){
                final ProgressDialog DeleteDocRefPD = new ProgressDialog(DocRef.this);

                String serverIP = PreferenceConnector.readString(DocRef.this,"WEB_SERVER_IP",null);
                int serverPort = PreferenceConnector.readInteger(DocRef.this, "WEB_SERVER_PORT", 8080);
                if(StringUtils.isNotEmpty(serverIP))
                {
                    DeleteDocRefPD.setMessage("Updating DocRef");
                    DeleteDocRefPD.setIndeterminate(true);
                    DeleteDocRefPD.setCancelable(false);
                    DeleteDocRefPD.show();
                    String mUrl = "http://"+serverIP +":"+ serverPort +"/EdgeWizard/op0008.13";
                    RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject jsonBody= new JSONObject();
                    // Only the company id is sent, as a string.
                    jsonBody.put("companyId", String.valueOf(companyID));

                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST    , mUrl,
                            jsonBody, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Parse the JSON response array and store it in the local DB

                            String resMsg;
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                resMsg = response.getString("resMsg");
                                if(resMsg.equalsIgnoreCase("SUCCESS")){
                                    // The dialog is passed along so it is dismissed only after the
                                    // rows are stored.
                                    insertresponseintoDB(response,DeleteDocRefPD);
                                }else{
                                    DeleteDocRefPD.dismiss();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            processErrorResponse(error, DeleteDocRefPD);

                        }
                    }) {

                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    request.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    request.setTag(DocRef.this);

                    request.setShouldCache(false);

                    mRequestQueue.add(request);

                }else{
                    Toast.makeText(DocRef.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else
            {
                Toast.makeText(DocRef.this, "Network not available", Toast.LENGTH_SHORT).show();
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Reads resData, empties the DocRefno table, writes the new rows and reloads the list, in that
     * order. The table is emptied only after resData has been read, so a response without that key
     * leaves the old rows in place.
     */
    private void insertresponseintoDB(JSONObject response, ProgressDialog mDloadPD) {
        JSONArray respRdngData;

        try {
            respRdngData = response.getJSONArray("resData");

            // A second helper on the base context performs the delete, while the inserts go
            // through the db field.
            DBHelper db = new DBHelper(this.getBaseContext());

            db.deleteValuesFromTable("DocRefno");

            // Writes the rows itself and returns nothing.
            getStringArray(respRdngData);
            mDloadPD.dismiss();
            // Reloads from the table, not from the response, so the list shows exactly what was
            // stored.
            getDocRefData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes one DocRefno row per object in the array through db.addDocrefno. Each row is a
     * 10-slot array: docrefno, docrefname, status, remark, two empty strings, companyId, and slots
     * 7 to 9 left null. Values are read with get and turned into strings, so a number 5 is stored
     * as "5".
     */
    public void getStringArray(JSONArray tagReads) {
        String[] valuesStrings;
        JSONObject obj = null;
        // A null array writes nothing.
        if (tagReads != null) {
            int len = tagReads.length();

            String[] docRefNo = new String[len];

            for (int i = 0; i < len; i++) {
                // The try wraps each element, so an object missing a key is skipped while the rest
                // are still stored. For example, with three objects where the second lacks remark,
                // rows one and three are added.
                try {
                    valuesStrings = new String[10];
                    obj = tagReads.getJSONObject(i);
                    valuesStrings[0] = String.valueOf(obj.get("docrefno"));
                    valuesStrings[1] =  String.valueOf(obj.get("docrefname"));
                    valuesStrings[2] =  String.valueOf(obj.get("status"));
                    valuesStrings[3] =  String.valueOf(obj.get("remark"));
                    valuesStrings[4] =  "";
                    valuesStrings[5] =  "";
                    valuesStrings[6] =  String.valueOf(obj.get("companyId"));

                    String[] mvalues = {valuesStrings[0],valuesStrings[1],valuesStrings[2],valuesStrings[3],valuesStrings[4],valuesStrings[5],valuesStrings[6],valuesStrings[7],valuesStrings[8],valuesStrings[9]};

                    db.addDocrefno(mvalues);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Shared by all four requests. It dismisses the given progress dialog if there is one and
     * shows the same network message for any Volley error, whether a timeout, a refused connection
     * or an error status from the server.
     */
    private void processErrorResponse(VolleyError error, ProgressDialog mDialog) {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            Toast.makeText(DocRef.this,"Network connection not available", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads rows straight from DocReflistArrayList by position, and its count is that list's size.
     * It also builds the edit dialog and sends the delete request for a row.
     */
    class DocRefListAdapter extends BaseAdapter {

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {

            ViewHolder holder;

            // Views are recycled. A row is inflated, and its child views cached in a ViewHolder
            // tag, only when no reusable view is passed in.
            if (view == null) {
                holder = new ViewHolder();

                view = View.inflate(DocRef.this, R.layout.docref_listitem, null);
                holder.srno = (TextView) view.findViewById(R.id.tvSrNo);
                holder.name = (TextView) view.findViewById(R.id.tvName);
                holder.Type = (TextView) view.findViewById(R.id.tvType);
                holder.remark = (TextView) view.findViewById(R.id.tvRemark);
                holder.ibEdit = (ImageButton) view.findViewById(R.id.ibEdit);
                holder.ibRemove = (ImageButton) view.findViewById(R.id.ibRemove);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Numbering starts at 1: position 0 shows 1, position 4 shows 5.
            holder.srno.setText((position + 1) + "");

            holder.name.setText((DocReflistArrayList.get(position).getDoc_ref_name()));
            int status = (DocReflistArrayList.get(position).getStatus());
            // Status 0 shows In Doc and 1 shows Out Doc, matching the codes the add spinner
            // produces. Other values set no text here.
            if (status == 0) {
                holder.Type.setText("In Doc");
            }
            else if (status == 1) {
                holder.Type.setText("Out Doc");
            }
            holder.remark.setText((DocReflistArrayList.get(position).getRemark()));

            // Listeners are set on every bind, so each captures the position of the row it is now
            // showing rather than the one its recycled view had before.
            holder.ibEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(DocRef.this, android.R.style.Theme_Dialog);
                    dialog.setContentView(R.layout.edit_batch_lot);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    window.setAttributes(wlp);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                    final Button button = (Button) dialog.findViewById(R.id.btn_edit_DocRef);
                    final EditText DocRefName = (EditText) dialog.findViewById(R.id.edt_DocRef_name);
                    final EditText Remark = (EditText) dialog.findViewById(R.id.edt_Remark);
                    // The row id is read when the dialog opens. The company id is read from the
                    // list only when Save is tapped.
                    final int docref_id = (DocReflistArrayList.get(position).getDocref_no());

                    dialog.show();

                    // Prefills name and remark from the row. This dialog has no type spinner, so
                    // an edit never changes the type.
                    DocRefName.setText((DocReflistArrayList.get(position).getDoc_ref_name()));
                    Remark.setText((DocReflistArrayList.get(position).getRemark()));

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same rule as adding: any non-empty name, spaces included, is
                            // accepted. An empty name keeps the dialog open and shows a toast.
                            if (DocRefName.getText().length()>0){

                                dialog.dismiss();
                                EditDocRef(DocRefName.getText().toString(),Remark.getText().toString(), (DocReflistArrayList.get(position).getCompany_id()),docref_id);


                            }else{
                                Toast.makeText(DocRef.this,"Please Enter DocRef Name",Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            });

            holder.ibRemove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Deletion needs an explicit Ok. Cancel only closes the alert.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(DocRef.this);
                    alertDialog.setTitle("Delete ?");
                    alertDialog.setMessage("Are You Sure you want to delete DocRef");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDocRef((DocReflistArrayList.get(position).getDocref_no()));
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
            });
            return view;
        }

        /**
         * Posts the id and company id, both as strings, to op0008.4. Unlike add and edit, it
         * checks resCode rather than resMsg and dismisses the dialog before checking. Success
         * shows a toast and reloads from the server, while failure shows resMsg.
         */
        private void deleteDocRef(int docRefId) {
            try{
                if(UtilityMethods.checkNetworkConnection(DocRef.this)){
                    final ProgressDialog DeleteDocRefPD = new ProgressDialog(DocRef.this);

                    String serverIP = PreferenceConnector.readString(DocRef.this,"WEB_SERVER_IP",null);
                    int serverPort = PreferenceConnector.readInteger(DocRef.this, "WEB_SERVER_PORT", 8080);
                    if(StringUtils.isNotEmpty(serverIP))
                    {
                        DeleteDocRefPD.setMessage("Deleting DocRef");
                        DeleteDocRefPD.setIndeterminate(true);
                        DeleteDocRefPD.setCancelable(false);
                        DeleteDocRefPD.show();
                        String mUrl = "http://"+serverIP +":"+ serverPort +"/EdgeWizard/op0008.4";
                        RequestQueue mRequestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                        JSONObject jsonBody= new JSONObject();
                        jsonBody.put("batchId", String.valueOf(docRefId));
                        jsonBody.put("companyId", String.valueOf(companyID));

                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST    , mUrl,
                                jsonBody, new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {

                                String resCode;
                                System.out.println(response);
                                Log.d("response", response.toString());
                                try {
                                    resCode = response.getString("resCode");
                                    DeleteDocRefPD.dismiss();
                                    if(resCode.equalsIgnoreCase("res0000")){
                                        Toast.makeText(DocRef.this,"DocRef Deleted Successfully",Toast.LENGTH_SHORT).show();
                                        UpdateDocRefFromServer();
                                    }else{
                                        Toast.makeText(DocRef.this,response.getString("resMsg"),Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                processErrorResponse(error, DeleteDocRefPD);

                            }
                        }) {

                            @Override
                            public String getBodyContentType() {
                                return "application/json";
                            }
                        };

                        request.setRetryPolicy(new DefaultRetryPolicy(
                                10000,
                                1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        // Inside the adapter, this refers to the adapter and not the activity,
                        // which is why onDestroy also cancels by the adapter tag.
                        request.setTag(this);

                        request.setShouldCache(false);

                        mRequestQueue.add(request);

                    }else{
                        Toast.makeText(DocRef.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    Toast.makeText(DocRef.this, "Network not available", Toast.LENGTH_SHORT).show();
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Drives the number of rows, so the list shows nothing until getDocRefData has filled
            // the list.
            return DocReflistArrayList.size();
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
         * Caches a row's child views so rebinding skips findViewById. Only srno, name, Type,
         * remark and the two buttons are assigned in getView.
         */
        class ViewHolder {
            public TextView name, address, contactPerson, contactNo, srno,Type,remark;
            public ImageButton ibEdit, ibRemove;
        }

    }

}
