/*
 * Lets the user pick one asset from a server-side list and hands the pick back to the calling
 * activity. The list is filtered by a category key and a group id. onCreate reads KEY and GMID
 * from the launching intent, fills the label spinner and posts a first search with an empty value;
 * the search button posts again with the typed text. Each POST goes through the shared Volley
 * queue, and a successful response installs a fresh MyGMAdapter. Tapping a row makes the adapter
 * rebind, and binding the selected row writes assetID and assetName, which the OK button returns
 * with result code 111.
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
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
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

public class SelectGrMActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {


    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    Button btnOk, btnSearch;
    EditText edtVal;
    List<AddAssetsListItem> listitems;
    Context context;
    Spinner spSyncBy;
    /**
     * KEY picks the spinner label (1 or 2) and is sent as categoryId; GMID is sent as groupId.
     * Both stay 0 when the intent does not carry them.
     */
    int KEY = 0, GMID = 0;
    /**
     * Read once in onCreate from the LOCATIONN_ID preference, 0 if unset, and sent as locationId
     * with every search.
     */
    private int locationID;
    /**
     * assetName and assetID are written only when the adapter binds the selected row, and are
     * reset to null and 0 after each successful response, so OK returns null and 0 if nothing was
     * picked since the last load.
     */
    private String assetName;
    private String criteria2;
    int assetID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_group_master);
        locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);
        listitems = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewList);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnSearch = (Button) findViewById(R.id.btn_search_asset_search_activity_ID);
        edtVal = (EditText) findViewById(R.id.edt_enter_asset_name_asset_search_activity_ID);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        Intent intent = getIntent();
        if (intent != null) {

            KEY = intent.getIntExtra("KEY", 0);
            GMID = intent.getIntExtra("GMID", 0);
        }
        // init must run after KEY is read from the intent, because it chooses the spinner label
        // from KEY.
        init();
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response appends into listitems, so it is replaced with an empty list before
                // each search to keep results from piling onto earlier ones.
                listitems = new ArrayList<>();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getGroup_SubGropuAssetList(KEY, edtVal.getText().toString());

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openListView = new Intent();
                openListView.putExtra("assetID", assetID);
                openListView.putExtra("assetNM", assetName);
                openListView.putExtra("KEY", KEY);
                // KEY is echoed back alongside the picked id and name.
                setResult(111, openListView);
                finish();
            }
        });
        // The first load sends an empty search value.
        getGroup_SubGropuAssetList(KEY, "");

    }

    private void init() {
        spSyncBy = (Spinner) this.findViewById(R.id.spinner_syncby_asset_asset_activity_ID);
        spSyncBy.setOnItemSelectedListener(this);
        List<String> list = new ArrayList<String>();

        // KEY 1 gives the single entry "Group Name" and KEY 2 the single entry "Sub Group Name";
        // any other value leaves the spinner empty.
        switch (KEY) {
            case 1:
                list.add("Group Name");
                break;

            case 2:
                list.add("Sub Group Name");
                break;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSyncBy.setAdapter(dataAdapter);

    }

    /**
     * Posts one search and, on success, replaces the list adapter. If the network check fails or
     * no server IP is stored, it only shows a toast. Any exception while building the request is
     * printed and swallowed.
     */
    private void getGroup_SubGropuAssetList(final int categoryKey, String searchV) {

        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);
                // A missing IP reads as null and fails the isNotEmpty check, so nothing is sent
                // until an IP is saved; the port falls back to 8080.
                String WEB_SERVER_IP = PreferenceConnector.readString(SelectGrMActivity.this, "WEB_SERVER_IP", null);
                int WEB_SERVER_PORT = PreferenceConnector.readInteger(SelectGrMActivity.this, "WEB_SERVER_PORT", 8080);
                if (StringUtils.isNotEmpty(WEB_SERVER_IP)) {
                    String url = "http://" + WEB_SERVER_IP + ":" + WEB_SERVER_PORT + "/EdgeWizard/op0015.42";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject requestData = new JSONObject();
                    requestData.put("searchBy", "Asset Name");
                    requestData.put("companyId", "1");
                    requestData.put("assetType", "99");
                    // categoryKey and GMID narrow the server search; searchValue carries the typed
                    // text.
                    requestData.put("categoryId", categoryKey);
                    requestData.put("groupId", GMID);
                    requestData.put("searchByTwo", "Asset Id");
                    requestData.put("searchValue", searchV);
                    requestData.put("locationId", locationID);


                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                            url, requestData, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response Dept", response.toString());
                            try {
                                // Each element of resData must have assetId and assetNm strings. A
                                // missing key throws JSONException, which is printed, and the
                                // earlier adapter stays on screen while the items parsed so far
                                // remain in listitems.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("resData");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AddAssetsListItem addAssetsListItem = new AddAssetsListItem();
                                    JSONObject dataJson = jsonArray.getJSONObject(i);
                                    addAssetsListItem.setAssetId(dataJson.getString("assetId"));
                                    addAssetsListItem.setAssetName(dataJson.getString("assetNm"));

                                    listitems.add(addAssetsListItem);
                                }

                                // The new adapter starts with no row selected, so the previous
                                // pick is cleared to match it.
                                assetID = 0;
                                assetName = null;
                                adapter = new MyGMAdapter(getApplicationContext(), listitems);
                                recyclerView.setAdapter(adapter);
                                EditDivisionPD.dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure only a toast is shown; the list and the current pick are
                            // left as they were.
                            Toast.makeText(SelectGrMActivity.this, "Unable to load assets", Toast.LENGTH_SHORT).show();
                        }

                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";

                        }


                    };

                    // The request has a 10000 ms timeout and one retry. With multiplier 1.0,
                    // Volley raises the timeout to 20000 ms for the retry, so a request can take
                    // about 30 seconds before the error listener runs.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            1,
                            1.0f));
                    // The tag is the activity itself, so the cancelAll call below matches this
                    // activity's earlier requests.
                    jsonObjectRequest.setTag(this);
                    // Disabling the cache
                    jsonObjectRequest.setShouldCache(false);
                    // Only the latest request may fill the list, so earlier pending ones are dropped.
                    queue.cancelAll(SelectGrMActivity.this);
                    //Adding data to volley request queue
                    queue.add(jsonObjectRequest);
                } else {
                    Toast.makeText(SelectGrMActivity.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SelectGrMActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // This also catches a JSONException from building requestData; the user sees no
            // message in that case.
            e.printStackTrace();
        }

    }

    /**
     * Required by View.OnClickListener; the buttons use their own listeners set in onCreate.
     */
    @Override
    public void onClick(View v) {

    }



    /**
     * The spinner selection is never read; every search sends the fixed searchBy values.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Shows the asset rows with a single-choice radio button. mSelectedItem holds the chosen
     * position, and -1 means no row is chosen.
     */
    private class MyGMAdapter extends RecyclerView.Adapter<MyGMAdapter.ViewHolder> {
        List<AddAssetsListItem> listItems;
        Context context;

        int mSelectedItem = -1;


        public MyGMAdapter(Context context, List<AddAssetsListItem> listItems) {
            this.context = context;
            this.listItems = listItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.listgrpasset, parent, false);
            ViewHolder viewHolder = new ViewHolder(v1);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.itemView.setTag(listItems.get(position));
            final AddAssetsListItem list = listItems.get(position);
            holder.assetId.setText(list.getAssetId());
            holder.assetNm.setText(list.getAssetName());
            holder.category.setText(list.getCategory());
            holder.product_No.setText(list.getSerialNO());
            holder.epcCode.setText(list.getEpcCode());
            holder.docRef.setText(list.getDocRefNo());
            // Only the row at mSelectedItem is checked, so rebinding every row leaves at most one
            // radio button on.
            holder.rb_grpselect.setChecked(mSelectedItem == position);

            // Binding, not the click itself, copies the pick into the activity's fields. assetId
            // must be decimal text, or parseInt throws NumberFormatException.
            if (position == mSelectedItem) {
                assetName = list.getAssetName();
                assetID = Integer.parseInt(list.getAssetId());
            }
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }

        public  class ViewHolder extends RecyclerView.ViewHolder {
            TextView assetId;
            TextView assetNm;
            TextView category;
            TextView product_No;
            TextView epcCode;
            TextView docRef;
            ImageButton imgButtonRmove, imgButtonEdit;
            RadioButton rb_grpselect;


            public ViewHolder(View itemView) {
                super(itemView);
                assetId = (TextView) itemView.findViewById(R.id.txtAssetId);
                assetNm = (TextView) itemView.findViewById(R.id.txtAsset_Name);
                category = (TextView) itemView.findViewById(R.id.txtCategory);
                product_No = (TextView) itemView.findViewById(R.id.txtProduct_No);
                epcCode = (TextView) itemView.findViewById(R.id.txtEpcCode);
                docRef = (TextView) itemView.findViewById(R.id.txtDocRef);
                rb_grpselect = (RadioButton) itemView.findViewById(R.id.rb_asset_select);

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Update the selection
                        mSelectedItem = getAdapterPosition();
                        // getAdapterPosition returns -1 (NO_POSITION) during a layout change,
                        // which leaves no row selected. Rebinding the full range clears the old
                        // radio button, and onBindViewHolder then records the new pick.
                        notifyItemRangeChanged(0, listItems.size());
                    }
                };

                // The row and its radio button share one listener, so tapping either one selects
                // the row.
                itemView.setOnClickListener(clickListener);

                rb_grpselect.setOnClickListener(clickListener);



            }


        }

    }
}
