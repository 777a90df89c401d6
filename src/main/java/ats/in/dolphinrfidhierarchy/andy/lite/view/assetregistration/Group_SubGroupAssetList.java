/*
 * Shows a server-fetched list of assets for one category and group and lets the user pick one,
 * passing the pick to SingletonClass as either the group master or the sub-group master. onCreate
 * reads the category and asset id from the launching intent and posts an op0015.42 search. The
 * response handler fills listitems and attaches a MyGroupAssetListAdapter. Tapping a row records
 * its position, and rebinding copies that row's name and numeric ID into assetName and assetID,
 * which the OK button writes out. A separate op0015.1 request can also set the group master
 * straight from a server response.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.asset.hierarchy.AddAssetsListItem;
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

public class Group_SubGroupAssetList extends Activity {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Rows parsed from the op0015.42 response. The adapter holds this same list by reference, and
     * each response appends to it without clearing it first.
     */
    List<AddAssetsListItem> listitems;
    Context context;
    Button btnOk;
    /**
     * Category code from the intent. It is sent as categoryId, and the OK button uses it to decide
     * where the selection is stored: "1" means group master, and any other value means sub-group
     * master.
     */
    String catagoryID;
    /**
     * Asset id from the intent, sent to the server as groupId.
     */
    int assetId;
    private int locationID;
    /**
     * Set in onBindViewHolder when the selected row is bound. It stays null until a row has been
     * selected and rebound, and the OK button uses that null to mean nothing was chosen.
     */
    String assetName;
    int assetID;

    public static final String PREFS_NAME = "MyApp_Settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grp_subgroupassetlist);

        listitems = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter field is still null here, so the list stays empty until the op0015.42
        // response handler attaches a real adapter.
        recyclerView.setAdapter(adapter);
        btnOk= findViewById(R.id.btnOk);

        // Falls back to 0 when no location has been stored under this key.
        locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);//getLocationID

        // The list is only fetched when the intent carries catagoryID. Without it the list stays
        // empty, and OK simply closes because assetName stays null.
        if (getIntent().getStringExtra("catagoryID") != null) {
            catagoryID = getIntent().getStringExtra("catagoryID");
            assetId = getIntent().getIntExtra("assetId", 0);
             getGroup_SubGropuAssetList(assetId);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no selection, close without touching SingletonClass, so earlier group and
                // sub-group values survive.
                if (assetName == null) {
                    finish();
                    return;
                }
                // When a new group master is chosen, the sub-group name and id are reset to "" and
                // 0, so no sub-group from the previous group remains attached. Any other category
                // changes only the sub-group fields and leaves the group master as it was.
                if (catagoryID.equalsIgnoreCase("1")){
                    SingletonClass.getInstance().setGroupMasterNm(assetName);
                    SingletonClass.getInstance().setGroupMaster(assetID);
                    SingletonClass.getInstance().setSubGroupMasterNm("");
                    SingletonClass.getInstance().setSubGroupMaster(0);
                }else {
                    SingletonClass.getInstance().setSubGroupMasterNm(assetName);
                    SingletonClass.getInstance().setSubGroupMaster(assetID);
                }
                finish();
            }
        });
    }

    /**
     * Posts assetId to op0015.1. For every resData entry whose groupMaster is non-empty, it stores
     * that name and the integer value of groupMasterType as the group master in SingletonClass. A
     * later valid entry overwrites an earlier one, so the last valid entry wins.
     */
    private void getAssetIDForGroupMaster(int assetId) {
        Context context = this;
        try {
            if (UtilityMethods.checkNetworkConnection(getApplicationContext())) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(getApplicationContext());

                String mWebServerIP = PreferenceConnector.readString(getApplicationContext(), "WEB_SERVER_IP", null);
                int mWebServerPort = PreferenceConnector.readInteger(getApplicationContext(), "WEB_SERVER_PORT", 8080);
                int mWebProtocol = PreferenceConnector.readInteger(getApplicationContext(), "WEB_PROTOCOL", 0);
                String mNetworkProtocol = "";

                if (mWebProtocol == 0) {
                    mNetworkProtocol = "https://";
                } else if (mWebProtocol == 1) {
                    mNetworkProtocol = "http://";
                }

                // isNotEmpty is false both for null, which is the default when no IP is stored,
                // and for an empty string. Either case shows the settings toast instead of
                // sending.
                if (StringUtils.isNotEmpty(mWebServerIP)) {
                    String baseURL = mNetworkProtocol + mWebServerIP + ":" + mWebServerPort;
                    String URL = baseURL + "/EdgeWizard/op0015.1";

                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObjectRequest = new JSONObject();

                    jsonObjectRequest.put("assetId", assetId);
                    // companyId goes out as the string "1", not as a number.
                    jsonObjectRequest.put("companyId", "1");

                    JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObjectRequest,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37", response.toString());

                                    try {
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        JSONArray jsonArray = jsonObject.getJSONArray("resData");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            String AssetName = object.getString("groupMaster");
                                            String AssetId = object.getString("groupMasterType");
                                            // Entries are skipped when the name is Java null, the
                                            // text "null", or empty, so they cannot blank out a
                                            // group master that is already stored.
                                            if (AssetName != null && !AssetName.equalsIgnoreCase("null") && !AssetName.isEmpty()) {
                                                SingletonClass.getInstance().setGroupMasterNm(AssetName);
                                                SingletonClass.getInstance().setGroupMaster(Integer.parseInt(AssetId));
                                            }
                                        }
                                        EditDivisionPD.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    // Timeout is 10000 ms, with Volley's default retry count and backoff
                    // multiplier.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Tagging with the activity context lets the shared queue cancel this screen's
                    // requests by tag.
                    stringRequest.setTag(context);
                    // Caching is off, so every call reaches the server instead of being answered
                    // from Volley's cache.
                    stringRequest.setShouldCache(false);
                    requestQueue.add(stringRequest);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            // Exceptions thrown while building the request, such as a JSONException from put, are
            // only printed, and no request is queued.
            ex.printStackTrace();
        }
    }

    //getAssetList By Category
    private void getGroup_SubGropuAssetList(int value) {
        // Posts the asset search to op0015.42, using value as groupId together with the intent's
        // category and the stored location. Each resData entry becomes an AddAssetsListItem
        // appended to listitems, and then a new adapter is attached.
        try {
            //op0015.42 api call
            if (UtilityMethods.checkNetworkConnection(this)) {
                // Built on the activity context here, whereas the op0015.1 call uses the
                // application context.
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);

                String mWebServerIP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int mWebServerPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int mWebProtocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String mNetworkProtocol = "";

                if (mWebProtocol == 0) {
                    mNetworkProtocol = "https://";
                } else if (mWebProtocol == 1) {
                    mNetworkProtocol = "http://";
                }

                if (StringUtils.isNotEmpty(mWebServerIP)) {
                    String baseURL = mNetworkProtocol + mWebServerIP + ":" + mWebServerPort;
                    String URL = baseURL + "/EdgeWizard/op0015.42";

                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject jsonObjectRequestAssetList = new JSONObject();
                    // searchBy and searchByTwo are both "Asset Id", searchValue is empty, and
                    // assetType is "99". All of these are sent as fixed values regardless of user
                    // input.
                    jsonObjectRequestAssetList.put("searchBy", "Asset Id");
                    jsonObjectRequestAssetList.put("companyId", "1");
                    jsonObjectRequestAssetList.put("assetType", "99");
                    jsonObjectRequestAssetList.put("categoryId", catagoryID);
                    jsonObjectRequestAssetList.put("groupId", value);
                    jsonObjectRequestAssetList.put("searchByTwo", "Asset Id");
                    jsonObjectRequestAssetList.put("searchValue", "");
                    // The location read in onCreate narrows the search. It is 0 when no location
                    // is stored.
                    jsonObjectRequestAssetList.put("locationId", locationID);

                    JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObjectRequestAssetList,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response Dept", response.toString());
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        JSONArray jsonArray = jsonObject.getJSONArray("resData");
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            AddAssetsListItem addAssetsListItem = new AddAssetsListItem();
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            // Every field is read with getString, which throws
                                            // JSONException when a key is missing. The catch then
                                            // abandons the remaining entries, and no adapter is
                                            // attached for that response.
                                            addAssetsListItem.setAssetId(object.getString("assetId"));
                                            addAssetsListItem.setAssetName(object.getString("assetNm"));
                                            addAssetsListItem.setEpcCode(object.getString("tagId"));
                                            addAssetsListItem.setCategory(object.getString("categoryType"));
                                            addAssetsListItem.setSerialNO(object.getString("serialNo"));
                                            addAssetsListItem.setDocRefNo(object.getString("inDocRef"));
                                            listitems.add(addAssetsListItem);
                                        }

                                        // The adapter is created after the loop, so every parsed
                                        // row appears at once. Creating a new adapter also resets
                                        // the selection to none.
                                        adapter = new MyGroupAssetListAdapter(context, listitems);
                                        recyclerView.setAdapter(adapter);
                                        EditDivisionPD.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only a toast is shown, and the list keeps whatever rows it already
                            // had.
                            Toast.makeText(Group_SubGroupAssetList.this, "Unable to load asset list", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    stringRequest.setTag(this);
                    stringRequest.setShouldCache(false);
                    requestQueue.add(stringRequest);

                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single-choice adapter. It tracks one selected position and pushes the selected row's values
     * back into the activity's assetName and assetID fields during binding.
     */
    private class MyGroupAssetListAdapter extends RecyclerView.Adapter<MyGroupAssetListAdapter.ViewHolder>{
        Context context;
        List<AddAssetsListItem> listItems ;
        /**
         * -1 means no row is selected, so no radio button is checked at first.
         */
        int mSelectedItem = -1;

        public MyGroupAssetListAdapter(Context context,List<AddAssetsListItem> listItems) {
            this.context = context;
            this.listItems = listItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View listItem = inflater.inflate(R.layout.listgrpasset, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The row's item is kept as the view tag so it can be read back from the view.
            holder.itemView.setTag(listItems.get(position));
            AddAssetsListItem listItem = listItems.get(position);
            holder.assetId.setText(listItem.getAssetId());
            holder.assetNm.setText(listItem.getAssetName());
            holder.category.setText(listItem.getCategory());
            holder.product_No.setText(listItem.getSerialNO());
            holder.epcCode.setText(listItem.getEpcCode());
            holder.docRef.setText(listItem.getDocRefNo());
            // Each bind sets the checked state explicitly, because recycled views would otherwise
            // keep a stale check from another row.
            holder.rb_grpselect.setChecked(mSelectedItem == position);
            // This is the only place assetName and assetID are set, so a tap takes effect only
            // once the row is rebound. For example, tapping the third row sets mSelectedItem to 2,
            // and the range notify then rebinds position 2, which copies that row's name and ID.
            if (position == mSelectedItem) {
                assetName = listItem.getAssetName();
                 // assetId must be a numeric string here, because parseInt throws
                 // NumberFormatException otherwise.
                 assetID =Integer.parseInt( listItem.getAssetId());
            }
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView assetId, assetNm, category, product_No, epcCode, docRef;
            RadioButton rb_grpselect;
            ImageButton imgButtonEdit, imgButtonRmove;


            /**
             * Looks up the six text views and the radio button once per holder, so binding only
             * sets values.
             */
            public ViewHolder(final View itemView) {
                super(itemView);
                assetId = itemView.findViewById(R.id.txtAssetId);
                assetNm = itemView.findViewById(R.id.txtAsset_Name);
                category = itemView.findViewById(R.id.txtCategory);
                product_No = itemView.findViewById(R.id.txtProduct_No);
                epcCode = itemView.findViewById(R.id.txtEpcCode);
                docRef = itemView.findViewById(R.id.txtDocRef);
                rb_grpselect = itemView.findViewById(R.id.rb_asset_select);

                // One listener is shared by the whole row and its radio button, so tapping either
                // one selects the row.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                        // adapter is being updated. That value matches the "none selected" state,
                        // so a tap during an update clears the selection.
                        mSelectedItem = getAdapterPosition();
                        // Rebinding every row clears the previously checked button, checks the new
                        // one, and copies its values into the activity.
                        notifyItemRangeChanged(0, listItems.size());
                    }
                };
                itemView.setOnClickListener(clickListener);
                rb_grpselect.setOnClickListener(clickListener);
            }
        }
    }
}
