/*
 * Shows a searchable list of hierarchies for the stored location, fetched from a configured web
 * server, and opens AddHierarchyActivity either to add a new hierarchy or to act on a listed one.
 * onCreate sets up the list and search button and starts an unfiltered fetch. getHierarchyData
 * builds a GET URL from saved server preferences, and its response callback parses each hierarchy
 * into a HierarchyListItem and swaps in a fresh CustomHierarchyAdapter. A successful result from
 * AddHierarchyActivity triggers another unfiltered fetch, and requests are tagged with the
 * activity so onDestroy can cancel any that are still pending.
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
import android.view.Menu;
import android.view.MenuItem;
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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InProcessActivity extends Activity {

    /**
     * Shared by the menu launch and the per-row action button, so onActivityResult treats results
     * from both the same way.
     */
    private static final int REQUEST_CODE = 999;
    Context context;
    RecyclerView.Adapter adapter;
    /**
     * Replaced with a new list on every successful response, never appended to.
     */
    List<HierarchyListItem> listitems;
    RecyclerView recyclerView ;
    List<String> labels = new ArrayList<String>();
    /**
     * Written by the adapter on each bind, so it holds only the last formatted completion date.
     */
    private String itemDateStr1;
    /**
     * Read once in onCreate from the LOCATIONN_ID preference, defaulting to 0, and sent with every
     * fetch.
     */
    private int locationID;
    /**
     * Written by the adapter on each bind, so it holds only the last formatted save date.
     */
    private String itemDateStr;
    EditText edtValue;
    Button btnSearch;
    Spinner spSyncBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inprocess);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewhierarchy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must be read before the first getHierarchyData call, because the URL embeds it.
        locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);

        // The fetch is asynchronous, so the list stays empty until the response callback sets an
        // adapter.
        getHierarchyData("");
        edtValue = (EditText) findViewById(R.id.edtValue);

        btnSearch =  (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text becomes the hierarchyID filter; an empty box gives the same
                // unfiltered request as the initial load.
                getHierarchyData(edtValue.getText().toString().trim());
            }
        });

        spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_get_user_for_hierarchy);
        // Only one option is offered, so the spinner has a single label.
        labels.add("Hierarchy Id");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, labels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSyncBy.setAdapter(dataAdapter);

        spSyncBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                if(parent.getId()==R.id.spinner_syncby_get_user_for_transfer){
                    String item = labels.get(position);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Fetches the hierarchy list, optionally filtered by value. With no network connection or no
     * saved server address it only shows a toast and sends nothing. Any exception raised while
     * building the request, such as from encoding or from the JSON body, is printed and swallowed,
     * and the list on screen stays as it was.
     */
    private void getHierarchyData(String value) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog loading = new ProgressDialog(this);
                // A null or empty address fails the isNotEmpty check below and produces the server
                // address toast.
                String webServerIPAddress = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int web_server_port = PreferenceConnector.readInteger(this,"WEB_SERVER_PORT",8080);
                // WEB_PROTOCOL 0 selects https and 1 selects http; any other value leaves the
                // scheme empty, so the URL begins with the address. The port defaults to 8080.
                int protocol = PreferenceConnector.readInteger(this,"WEB_PROTOCOL",0);
                String webserver_protocol = "";
                if(protocol==0){
                    webserver_protocol = "https://";
                }else if(protocol == 1){
                    webserver_protocol = "http://";
                }

                if (StringUtils.isNotEmpty(webServerIPAddress)) {
                    loading.setMessage("Tag Details");
                    loading.setIndeterminate(true);
                    // Not cancelable, so the dialog stays up until one of the callbacks dismisses
                    // it.
                    loading.setCancelable(false);
                    loading.show();

                    // The search text is URL-encoded into hierarchyID. The initial load and each
                    // refresh pass an empty value. status=1,2 asks for the two status values the
                    // adapter shows as CREATED and HIERARCHYIN. A GET carries no body, so the
                    // location id goes in the query string.
                    String url = webserver_protocol + webServerIPAddress + ":" + web_server_port + "/EdgeWizard/op0058.1?status=1,2&currentPage=1&locationId=" + locationID + "&hierarchyID="+URLEncoder.encode(value, "UTF-8");
                    // Uses the application-wide Volley queue, so the request outlives this method
                    // and its callbacks run later on the main thread.
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonBody = new JSONObject();
                    // The location id is also put in the JSON body, which Volley does not send
                    // with a GET.
                    jsonBody.put("locationId", locationID);

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonBody,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response", response.toString());
                                    try {
                                        String resCode = response.getString("resCode");
                                        // Only res0000 rebuilds the list; any other code just
                                        // closes the dialog and keeps the current rows on screen.
                                        if (resCode.equals("res0000")) {
                                            // The rows sit at resData.hierarchyMainDetails; an
                                            // empty array yields an empty adapter, which clears
                                            // the list.
                                            JSONArray jsonObject = response.getJSONObject("resData").getJSONArray("hierarchyMainDetails");

                                            listitems = new ArrayList<>();
                                            // Every element must carry all six keys. A missing key
                                            // throws JSONException, which rejects the whole
                                            // response and shows the invalid response toast.
                                            for (int i = 0; i < jsonObject.length(); i++) {
                                                HierarchyListItem listItem = new HierarchyListItem();
                                                JSONObject objects = jsonObject.getJSONObject(i);
                                                listItem.setName(objects.getString("hierarchyNm"));
                                                listItem.setAssetId(objects.getString("hierarchyId"));
                                                listItem.setHierarchyInsave(objects.getString("hierarchyINSaveDate"));
                                                listItem.setHierarchyInComplete(objects.getString("hierarchyINCompletedDate"));
                                                listItem.setHierarchyInBy(objects.getString("hierarchyBy"));
                                                listItem.setStatus(objects.getString("status"));
                                                listitems.add(listItem);
                                            }

                                            // A new adapter is built for each response instead of
                                            // updating the old one, so the view resets to the new
                                            // list.
                                            adapter = new CustomHierarchyAdapter(context, listitems);
                                            recyclerView.setAdapter(adapter);
                                            loading.dismiss();
                                        }
                                        loading.dismiss();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        loading.dismiss();
                                        Toast.makeText(InProcessActivity.this, "Invalid response from server", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            Toast.makeText(InProcessActivity.this, "Unable to load data from server", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // A 10 second timeout, one retry and a backoff multiplier of 1.0, so the retry
                    // also waits 10 seconds.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, (float) 1.0));
                    // Tagging with the activity lets onDestroy cancel this request through
                    // cancelAll(this).
                    jsonObjectRequest.setTag(this);
                    // Caching is off, so each refresh goes to the server.
                    jsonObjectRequest.setShouldCache(false);
                    queue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e)

        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged in getHierarchyData, so Volley does not deliver their
        // callbacks after the activity is gone.
        DolphinLiteApplication.volleyHelper.getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_hierarchy, menu);
        return true;
    }


    /**
     * Every menu item opens AddHierarchyActivity with status Transfer, and the result comes back
     * through onActivityResult under REQUEST_CODE.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Intent intent = new Intent(getApplicationContext(), AddHierarchyActivity.class);
        intent.putExtra("status", "Transfer");
        startActivityForResult(intent, REQUEST_CODE);
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Reloads unfiltered only when the launched screen returns RESULT_OK with hierarchyresp equal
     * to Success, ignoring case. An OK result is expected to carry that extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE){
            if(resultCode == RESULT_OK){
                if(data.getStringExtra("hierarchyresp").equalsIgnoreCase("Success")){
                    getHierarchyData("");
                }
            }
        }
    }

    /**
     * Binds each HierarchyListItem to a listitemshierarchy row, formatting its millisecond
     * timestamps and mapping raw user and status values to display text.
     */
    private class CustomHierarchyAdapter extends RecyclerView.Adapter<CustomHierarchyAdapter.ViewHolder> {
        int selectedPosition =-1;
        Context context;
        List<HierarchyListItem> listItems;
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtHierarchyId, txtHierarchy_Name, txtHierarchyIN_Save, txtHierarchyIN_Complete, txtHierarchyIN_By, txtStatus;
            Button btnaction;
            public ViewHolder(View itemView) {
                super(itemView);

                txtHierarchyId = (TextView) itemView.findViewById(R.id.txtHierarchyId);
                txtHierarchy_Name = (TextView) itemView.findViewById(R.id.txtHierarchy_Name);
                txtHierarchyIN_Save = (TextView) itemView.findViewById(R.id.txtHierarchyIN_Save);
                txtHierarchyIN_Complete = (TextView) itemView.findViewById(R.id.txtHierarchyIN_Complete);
                txtHierarchyIN_By = (TextView) itemView.findViewById(R.id.txtHierarchyIN_By);
                txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
                btnaction = (Button) itemView.findViewById(R.id.btnAction);
            }
        }

        public CustomHierarchyAdapter(Context context, List<HierarchyListItem> listItems) {
            this.context = context;
            this.listItems = listItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitemshierarchy, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The row's tag holds its own item.
            holder.itemView.setTag(listItems.get(position));
            final HierarchyListItem item = listItems.get(position);
            holder.txtHierarchyId.setText(item.getAssetId());
            holder.txtHierarchy_Name.setText(item.getName());
            // Dividing by 1000 and then multiplying back drops the milliseconds: 1500123 becomes
            // 1500 and then 1500000. The text must parse as a long, or parseLong throws
            // NumberFormatException.
            long dateTime1 = Long.parseLong(item.getHierarchyInsave())/1000;
            Date mDate = new Date(dateTime1 * 1000L);
            // Formats as day-month-year with 24-hour time in the device's default time zone.
            SimpleDateFormat mSDF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            itemDateStr = mSDF.format(mDate);
            holder.txtHierarchyIN_Save.setText(itemDateStr);

            // The literal text null means there is no completion time yet, so it is shown as Not
            // Completed instead of being parsed.
            if(item.getHierarchyInComplete().equals("null")) {
                holder.txtHierarchyIN_Complete.setText("Not Completed");
            }else {
                long dateTime2 = Long.parseLong(item.getHierarchyInComplete())/1000;
                Date mDate1 = new Date(dateTime2 * 1000L);
                SimpleDateFormat mSDF1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                itemDateStr1 = mSDF1.format(mDate1);
                holder.txtHierarchyIN_Complete.setText(itemDateStr1);
            }
            // A value of default, in any letter case, is shown as ADMIN.
            if(item.getHierarchyInBy().equalsIgnoreCase("default"))
            {
                holder.txtHierarchyIN_By.setText("ADMIN");
            }else{
                holder.txtHierarchyIN_By.setText(item.getHierarchyInBy());
            }
            // status "2" means the hierarchy is already checked in
            if(item.getStatus().equalsIgnoreCase("2")){
                holder.txtStatus.setText("HIERARCHYIN");
                holder.btnaction.setEnabled(false);
            }else {
                holder.txtStatus.setText("CREATED");
                // The enabled state is set in both branches because RecyclerView reuses holders;
                // otherwise a button disabled for a status 2 row would carry over to a recycled
                // CREATED row.
                holder.btnaction.setEnabled(true);
            }
            // The listener is replaced on every bind, so it always captures this row's item. It
            // opens AddHierarchyActivity with the row's id and name but no status extra.
            holder.btnaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AddHierarchyActivity.class);
                    intent.putExtra("hierarchyID", item.getAssetId());
                    intent.putExtra("hierarchyNM",item.getName());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor, which is the list built from the latest
            // successful response.
            return listItems.size();
        }
    }
}
