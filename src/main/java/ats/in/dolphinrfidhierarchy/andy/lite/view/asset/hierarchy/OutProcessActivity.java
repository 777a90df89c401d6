/*
 * Lists hierarchies for the stored location that are in status 2 or 3, fetched from the web server
 * and shown in a RecyclerView. onCreate reads the location id from preferences and starts an
 * unfiltered load, and the search button reloads filtered by the typed hierarchy id.
 * getHierarchyData builds the request URL from stored server settings, and its success listener
 * replaces listitems and installs a fresh adapter. Each row's button opens
 * OutProcessVerifyHierarchy for a result, and a "Success" result from it triggers another
 * unfiltered load. Requests are tagged with the activity so that onDestroy can cancel any still
 * pending.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyListItem;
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

public class OutProcessActivity  extends Activity {

    /**
     * Links results in onActivityResult to the verify screen that a row button starts.
     */
    private static final int REQUEST_CODE = 998;
    RecyclerView recyclerView;
    /**
     * Rebuilt on each successful response and handed to a new adapter, which keeps this list as
     * its data.
     */
    List<HierarchyListItem> listitems;
    Context context;
    RecyclerView.Adapter adapter;
    EditText edtValue;
    Button btnSearch;
    /**
     * Read once in onCreate from the LOCATIONN_ID preference, defaulting to 0, and sent with every
     * load.
     */
    private int locationID;
    /**
     * Written by the adapter's onBindViewHolder as it formats each row, so after binding they hold
     * the strings of the last row bound.
     */
    private String itemDateStr,outSaveDateStr,outCompletedDateStr;
    Spinner spSyncBy;
    /**
     * Backs the spinner; the only entry added is "Hierarchy Id".
     */
    List<String> labels = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outprocessactivity);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewhierarchy);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must be read before the first getHierarchyData call below, because that call puts it
        // into the request URL.
        locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);

        // An empty id asks for the unfiltered list; this call does not read edtValue, so it can
        // run before that view is looked up.
        getHierarchyData("");

        edtValue = (EditText) findViewById(R.id.edtValue);
        btnSearch = (Button) findViewById(R.id.btnSearch);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so a box holding only spaces sends the same request as the initial
                // load.
                getHierarchyData(edtValue.getText().toString().trim());
            }
        });
        spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_get_user_for_hierarchy);
        labels.add("Hierarchy Id");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, labels);

        // Drop down layout style
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spSyncBy.setAdapter(dataAdapter);
        spSyncBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() == R.id.spinner_syncby_get_user_for_transfer) {
                    // On selecting a spinner item
                    String label = labels.get(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Starts an asynchronous load and returns at once; the list is replaced only later, in the
     * success listener. With no network or no server IP it only shows a toast. Any exception
     * thrown while building the request, such as from URL encoding or JSONObject.put, is caught
     * and printed, and in that case nothing is queued.
     */
    private void getHierarchyData(String hierarchyID) {

        try {
            if (UtilityMethods.checkNetworkConnection(OutProcessActivity.this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(OutProcessActivity.this);
                // The IP has no default, so a null or empty value leads to the "Correct Server IP"
                // toast below; the port defaults to 8080.
                String serverip = PreferenceConnector.readString(OutProcessActivity.this, "WEB_SERVER_IP", null);
                int serverport = PreferenceConnector.readInteger(OutProcessActivity.this, "WEB_SERVER_PORT", 8080);
                int webProtocol = PreferenceConnector.readInteger(OutProcessActivity.this, "WEB_PROTOCOL", 0);
                String protocol = "";
                // 0, which is also the default, selects https and 1 selects http; any other value
                // leaves protocol empty, so the URL begins with the bare host.
                if (webProtocol == 0) {
                    protocol = "https://";
                } else if (webProtocol == 1) {
                    protocol = "http://";
                }

                if (StringUtils.isNotEmpty(serverip)) {
                    EditDivisionPD.setMessage("Tag Details");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);

                    // status=2,3 asks for the two states the adapter labels HIERARCHYIN and
                    // VERIFIED. hierarchyID is appended URL-encoded, and is empty for the initial
                    // load and the post-verify refresh. A GET carries no body, so the location id
                    // goes in the query string.
                    String serverUrl = protocol + serverip + ":" + serverport
                            + "/EdgeWizard/op0058.1?status=2,3&currentPage=1&locationId=" + locationID + "&hierarchyID=" + java.net.URLEncoder.encode(hierarchyID, "UTF-8");

                    // Uses the application-wide Volley queue, so the same queue is reached again
                    // in onDestroy for cancelling.
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject params = new JSONObject();
                    // locationId is also put in a JSON body, declared as application/json by
                    // getBodyContentType below, which Volley does not send with a GET.
                    params.put("locationId",locationID );

                    // The listeners run on the main thread, so they may touch the dialog and the
                    // RecyclerView directly.
                    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, serverUrl, params,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Parsing json object response
                                    // response will be a json object
                                    System.out.println(response);
                                    Log.d("response",response.toString());
                                    try {
                                        // A resCode other than res0000 leaves the current list and
                                        // adapter on screen; only the dialog is dismissed.
                                        if (response.getString("resCode").equals("res0000")) {
                                            JSONObject jobject = response.getJSONObject("resData");
                                            JSONArray detailsarray = jobject.getJSONArray("hierarchyMainDetails");
                                            listitems = new ArrayList<HierarchyListItem>();

                                            // getString throws JSONException when a key is
                                            // missing, which ends the loop and skips the adapter
                                            // update; the catch below then dismisses the dialog
                                            // and the previous adapter stays in place.
                                            for (int i = 0; i < detailsarray.length(); i++) {
                                                HierarchyListItem item= new HierarchyListItem();
                                                JSONObject detailsobj = detailsarray.getJSONObject(i);
                                                item.setName(detailsobj.getString("hierarchyNm"));
                                                item.setAssetId(detailsobj.getString("hierarchyId"));
                                                // A JSON null reaches the item as the string "null",
                                                // which onBindViewHolder tests for on the two OUT
                                                // dates.
                                                item.setHierarchyInComplete(detailsobj.getString("hierarchyINCompletedDate"));
                                                item.setHierarchyOUTCompletedDate(detailsobj.getString("hierarchyOUTCompletedDate"));
                                                item.setHierarchyOUTSaveDate(detailsobj.getString("hierarchyOUTSaveDate"));
                                                item.setHierarchyInBy(detailsobj.getString("hierarchyBy"));
                                                item.setStatus(detailsobj.getString("status"));
                                                listitems.add(item);
                                            }
                                            // A new adapter is set on each response instead of
                                            // updating the old one, so scroll position and row
                                            // state are not kept.
                                            adapter = new CustomHierarchyOutProcessAdapter(context, listitems);
                                            recyclerView.setAdapter(adapter);
                                            EditDivisionPD.dismiss();
                                        }
                                        EditDivisionPD.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        EditDivisionPD.dismiss();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Runs for timeouts, HTTP errors and unparsable responses
                                    // alike; the list is left as it was.
                                    EditDivisionPD.dismiss();
                                    Toast.makeText(OutProcessActivity.this, "Unable to load hierarchy details", Toast.LENGTH_SHORT).show();
                                }
                            }) {

                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }


                    };
                    // 10000 ms timeout per attempt, with Volley's default retry count and backoff
                    // multiplier.
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // This tag is what the cancelAll call in onDestroy matches.
                    jsonObjReq.setTag(OutProcessActivity.this);
                    jsonObjReq.setShouldCache(false);


                    // Shown just before queueing; it is not cancelable, and every listener path
                    // dismisses it.
                    EditDivisionPD.show();
                    // Adding request to request queue
                    queue.add(jsonObjReq);
                } else {
                    Toast.makeText(OutProcessActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(OutProcessActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds each HierarchyListItem to a row and turns its timestamps and status code into display
     * text; the row button starts the verify screen through the outer activity.
     */
    private class CustomHierarchyOutProcessAdapter extends RecyclerView.Adapter<CustomHierarchyOutProcessAdapter.ViewHolder> {
        Context context;
        int selectedPosition = -1;
        List<HierarchyListItem> listItems;

        /**
         * Takes an Object and casts it, so a null passes through unchanged.
         */
        public CustomHierarchyOutProcessAdapter(Object context, List<HierarchyListItem> listitems) {
            this.context = (Context) context;
            listItems = listitems;
        }

        @Override
        public CustomHierarchyOutProcessAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitemsouthierarchy, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CustomHierarchyOutProcessAdapter.ViewHolder viewHolder, final int pos) {
            // Puts the row's item in the view tag so code holding only the view can reach its
            // data.
            viewHolder.itemView.setTag(listItems.get(pos));
            final HierarchyListItem listItem = listItems.get(pos);
            viewHolder.txtHierarchyId.setText(listItem.getAssetId());
            viewHolder.txtHierarchy_Name.setText(listItem.getName());
            // Each timestamp is taken as epoch milliseconds and cut to whole seconds:
            // 1700000000123 / 1000 = 1700000000, times 1000 = 1700000000000, dropping the 123 ms.
            // The IN date has no "null" check, so it must be numeric or parseLong throws
            // NumberFormatException.
            long itemTime = Long.parseLong(listItem.getHierarchyInComplete()) / 1000;
            java.util.Date t = new java.util.Date(itemTime * 1000);
            // A new SimpleDateFormat on each bind uses the device's default time zone and locale.
            itemDateStr = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(t);
            viewHolder.txtHierarchyIN_Complete.setText(itemDateStr);

            // Matches the literal "null" for a JSON null; any other non-numeric text would make
            // parseLong throw.
            if(listItem.getHierarchyOUTSaveDate().equals("null"))
            {
                viewHolder.txtHierarchyOUT_Complete.setText("Not Verified");
            }
            else
            {
                long outSavetime = Long.parseLong(listItem.getHierarchyOUTSaveDate()) / 1000;
                java.util.Date outSaveDate = new java.util.Date(outSavetime * 1000);
                outSaveDateStr = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(outSaveDate);
                viewHolder.txtHierarchyOUT_Complete.setText(outSaveDateStr);
            }

            if(listItem.getHierarchyOUTCompletedDate().equals("null"))
            {
                viewHolder.txtHierarchyOUT.setText("Not Received");
            }
            else
            {
                long outCompletedtime = Long.parseLong(listItem.getHierarchyOUTCompletedDate()) / 1000;
                java.util.Date outCompletedDate = new java.util.Date(outCompletedtime * 1000);
                outCompletedDateStr = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(outCompletedDate);
                viewHolder.txtHierarchyOUT.setText(outCompletedDateStr);
            }

            // Compared ignoring case, so "Default" and "DEFAULT" also show ADMIN.
            if(listItem.getHierarchyInBy().equalsIgnoreCase("default"))
            {
                viewHolder.txtHierarchyIN_By.setText("ADMIN");
            }
            else {
                viewHolder.txtHierarchyIN_By.setText(listItem.getHierarchyInBy());
            }

            // Status "2" shows HIERARCHYIN and "3" shows VERIFIED, both with a "Verify" button.
            // Any other value shows CREATED and sets no button text, so the button keeps its
            // layout text or, on a recycled holder, the text from its last bind.
            if(listItem.getStatus().equalsIgnoreCase("2"))
            {
                viewHolder.txtStatus.setText("HIERARCHYIN");
                viewHolder.btnaction.setEnabled(true);
                viewHolder.btnaction.setText("Verify");
            }
            else if(listItem.getStatus().equalsIgnoreCase("3"))
            {
                viewHolder.txtStatus.setText("VERIFIED");
                viewHolder.btnaction.setEnabled(true);
                viewHolder.btnaction.setText("Verify");
            }
            else
            {
                viewHolder.txtStatus.setText("CREATED");
                viewHolder.btnaction.setEnabled(true);
            }

            // A new listener is set on every bind and captures this bind's listItem, so a recycled
            // row always opens the item it now shows.
            viewHolder.btnaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent =new Intent(getApplicationContext(),OutProcessVerifyHierarchy.class);
                    intent.putExtra("hierarchyID",listItem.getAssetId());
                    intent.putExtra("hierarchyNM",listItem.getName());
                    // Called on the outer activity, so the result comes back to onActivityResult
                    // with REQUEST_CODE.
                    startActivityForResult(intent,REQUEST_CODE);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Size of the list given at construction; a later load builds a new adapter rather
            // than changing this list.
            return listItems.size();
        }

        /**
         * Caches the row's views once at creation so onBindViewHolder does not look them up again
         * on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView txtHierarchyId;
            TextView txtHierarchy_Name;
            TextView txtHierarchyIN_Complete;
            TextView txtHierarchyOUT_Complete;
            TextView txtHierarchyOUT;
            TextView txtHierarchyIN_By;
            TextView txtStatus;
            Button btnaction;


            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtHierarchyId = (TextView) itemLayoutView.findViewById(R.id.txtHierarchyId);
                txtHierarchy_Name = (TextView) itemLayoutView.findViewById(R.id.txtHierarchy_Name);
                txtHierarchyIN_Complete = (TextView) itemLayoutView.findViewById(R.id.txtHierarchyIN_Complete);
                // Bound to the view with id txtHierarchyOUT_Verify, which shows the OUT save date
                // or "Not Verified".
                txtHierarchyOUT_Complete = (TextView) itemLayoutView.findViewById(R.id.txtHierarchyOUT_Verify);
                txtHierarchyOUT = (TextView) itemLayoutView.findViewById(R.id.txtHierarchyOUT);
                txtHierarchyIN_By = (TextView) itemLayoutView.findViewById(R.id.txtHierarchyIN_By);
                txtStatus = (TextView) itemLayoutView.findViewById(R.id.txtStatus);
                btnaction = (Button) itemLayoutView.findViewById(R.id.btnAction);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every queued request tagged with this activity, so its listeners are not
        // delivered after the activity is gone.
        DolphinLiteApplication.volleyHelper.getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the verify screen returns RESULT_OK with a hierarchyresp extra equal,
        // ignoring case, to "Success"; the reload passes an empty id, so any search filter is
        // dropped.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String hierarchyresp = data.getStringExtra("hierarchyresp");
                if(hierarchyresp.equalsIgnoreCase("Success")) {
                    getHierarchyData("");
                }
            }
        }
    }

}
