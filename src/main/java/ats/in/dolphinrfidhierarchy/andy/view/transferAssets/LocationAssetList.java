/*
 * Loads the assets held at one location from a web server, one page at a time, shows them as a
 * checkable list, and hands the checked assets back to the calling activity. The location name
 * comes from the launching Intent's "KEY" extra. onCreate fetches page 1 through getAssetLocation,
 * and the paging buttons call it again with a new page number. Each response replaces arr and
 * builds a new adapter over it. Selections persist across pages in arrAssetDetailcheckedList and
 * hashMap2, matched by EPC code, and setChcked re-marks rows picked on earlier visits. On OK the
 * checked list goes to the caller through ResultIPC.
 */
package ats.in.dolphinrfidhierarchy.andy.view.transferAssets;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the four paging buttons. The OK button, the select-all box
 * and the row check boxes each get their own listeners.
 */
public class LocationAssetList extends Activity implements View.OnClickListener {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    TextView txtCheckeCnt;
    TextView txtTotalCnt;
    CheckBox cbSelectAll;
    boolean isChecked;
    TextView tvPageCount;

    ImageButton imgBtnFullRewind;
    ImageButton imgBtnFullForward;
    ImageButton imgBtnSingleForward;
    ImageButton imgBtnSingleRewind;
    Button btnOk;
    String toLoc;

    /**
     * Rows of the page currently shown. A new list replaces it on each response, and the current
     * adapter wraps that same list.
     */
    ArrayList<AssetDetailsForIssueReceive> arr = new ArrayList<>();
    /**
     * EPC-keyed membership set used by addToCart against arr.
     */
    HashMap<String, String> hashMap = new HashMap<>();

    /**
     * Assets checked on any page, kept across page changes and returned when OK is pressed.
     * Entries stay the bean objects from the page where they were checked.
     */
    ArrayList<AssetDetailsForIssueReceive> arrAssetDetailcheckedList = new ArrayList<>();
    /**
     * Set of checked EPC codes, stored as both key and value, kept in step with
     * arrAssetDetailcheckedList. Tests on it stop the same asset being added twice.
     */
    HashMap<String, String> hashMap2 = new HashMap<>();

    /**
     * Number shown in the checked-count label. Most paths recompute it from the selected list's
     * size.
     */
    int checkCount = 0;
    int checCountPerCurrentPage;
    Context context;
    boolean isButtonSearchClicked = false;
    HashMap<String, Boolean> hashMapSelectStat = new HashMap<>();
    int currentPageNumber;
    int numberOfPages;
    /**
     * Rows per page assumed when computing the page count. It is not sent in the request; the
     * server decides the page size.
     */
    int limitNumber = 25;
    String str = "";
    /**
     * Static, so it is shared by every instance of this activity rather than held per screen.
     */
    static int arrCount;
    /**
     * Location-wide asset total taken from the response's totalAssetListSize. It drives the total
     * label and the page count.
     */
    int numberOfValues;
    TextView textView;
    /**
     * Maps a page number to the checked-row count recorded when select-all was last toggled on
     * that page.
     */
    HashMap<Integer, Integer> hashCurrentPageSize = new HashMap<>();

    int totalCount = 0;
    /**
     * Holds the latest loading dialog so that onDestroy can dismiss it if it is still showing.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationassetlist);
        recyclerView = (RecyclerView)findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tvPageCount = (TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
        (imgBtnFullRewind = (ImageButton) findViewById(R.id.rewind_full_ID)).setOnClickListener(this);
        (imgBtnFullForward = (ImageButton) findViewById(R.id.forward_full_ID)).setOnClickListener(this);
        (imgBtnSingleForward = (ImageButton) findViewById(R.id.forward_single_ID)).setOnClickListener(this);
        (imgBtnSingleRewind = (ImageButton) findViewById(R.id.rewind_single_ID)).setOnClickListener(this);

        txtTotalCnt = (TextView)findViewById(R.id.totalcnt);
        txtCheckeCnt = (TextView)findViewById(R.id.checkedcnt);
        // The page label reads P(0/0) until the first response fills in numberOfPages. Until then
        // both forward buttons do nothing, because 1 < 0 is false.
        currentPageNumber = 1;
        numberOfPages = 0;
        tvPageCount.setText("P(0/0)");

        btnOk = (Button)findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK needs at least one checked asset. Otherwise a toast is shown and the activity
                // stays open.
                if (arrAssetDetailcheckedList.size()>0) {
                    Intent intent = new Intent();
                    // The list is passed through ResultIPC's setLargeData, and its return value is
                    // what travels in the result Intent under "bigdata:synccode".
                    intent.putExtra("bigdata:synccode", ResultIPC.get().setLargeData(arrAssetDetailcheckedList));
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(), "Please select Assets",Toast.LENGTH_SHORT).show();
                }
            }
        });
        checkCount=0;

        cbSelectAll = (CheckBox)findViewById(R.id.cb_select_all_get_user_for_audit_activity_ID);
        // Keeps the select-all box from taking focus, so it reacts only to clicks.
        cbSelectAll.setFocusable(false);

        textView = (TextView)findViewById(R.id.locName);

        // A fetch starts only when the KEY extra is present. Without it toLoc stays null and the
        // list stays empty.
        if(getIntent()!=null) {
            if (getIntent().getStringExtra("KEY") != null) {
                toLoc = getIntent().getStringExtra("KEY");
                textView.setText(toLoc);
                // The request is asynchronous, so assignUIfields below still runs before any
                // response arrives.
                getAssetLocation(toLoc, currentPageNumber);
            }
        }
        assignUIfields();
    }
    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity (see setTag in getAssetLocation), so no
        // response handler runs against destroyed views.
        DolphinLiteApplication.volleyHelper.getRequestQueue().cancelAll(this);
        // Dismisses a dialog still showing so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {
        // Each paging branch moves currentPageNumber within 1..numberOfPages, updates the label at
        // once and requests that page. For example, on page 2 of 3, single-forward requests page 3
        // and full-rewind requests page 1. The response sets the label again.
        if(view == imgBtnFullRewind){
            System.out.println("inside imgBtnFullRewind ");

            if(currentPageNumber >1)
            {
                isButtonSearchClicked = false;
                currentPageNumber = 1;
                tvPageCount.setText("P("+ currentPageNumber +"/"+numberOfPages+")");
                getAssetLocation(toLoc, currentPageNumber);

            }
        }
        else if(view == imgBtnFullForward){

            System.out.println("inside imgBtnFullForward ");

            // Full-forward jumps straight to the last page; on the last page it does nothing.
            if(currentPageNumber <numberOfPages)
            {
                isButtonSearchClicked = false;
                currentPageNumber = numberOfPages;
                tvPageCount.setText("P("+ currentPageNumber +"/"+numberOfPages+")");
                int beginIndex = 0;
                if(numberOfValues %limitNumber >0){
                    beginIndex = numberOfValues %limitNumber;
                }

                getAssetLocation(toLoc, currentPageNumber);

            }

        }
        else if(view == imgBtnSingleForward){
            System.out.println("inside imgBtnSingleForward ");
            if(currentPageNumber < numberOfPages){
                isButtonSearchClicked = false;
                currentPageNumber++;
                tvPageCount.setText("P("+ currentPageNumber +"/"+numberOfPages+")");
                getAssetLocation(toLoc, currentPageNumber);

            }
        }
        else if(view == imgBtnSingleRewind){
            System.out.println("inside imgBtnSingleRewind ");
            if(currentPageNumber > 1){
                isButtonSearchClicked = false;
                currentPageNumber--;
                tvPageCount.setText("P("+ currentPageNumber +"/"+numberOfPages+")");
                getAssetLocation(toLoc, currentPageNumber);

            }
        }
    }

    /**
     * Applies isChecked to every row on the current page and syncs the cross-page selection.
     * Checking adds only rows whose EPC is not already in hashMap2. For example, 25 rows with 10
     * already chosen adds 15. Unchecking removes each of this page's rows from both collections.
     */
    private void setChecked(){
        if(isChecked){
            isChecked = true;
            arrCount=arr.size();
            for (AssetDetailsForIssueReceive bean: arr){
                bean.setChecked(true);

                if(!hashMap2.containsKey(bean.getEpcCode())){
                    hashMap2.put(bean.getEpcCode(),bean.getEpcCode());
                    arrAssetDetailcheckedList.add(bean);
                    arrCount=arrAssetDetailcheckedList.size();
                }
            }

            checCountPerCurrentPage = arr.size();
            checkCount=arrCount;
            hashCurrentPageSize.put(currentPageNumber, checCountPerCurrentPage);

        }else {
            isChecked = false;
            for(AssetDetailsForIssueReceive bean : arr){
                bean.setChecked(false);
                if(hashMap2.containsKey(bean.getEpcCode())) {

                    hashMap2.remove(bean.getEpcCode());

                    if (!arrAssetDetailcheckedList.isEmpty()) {
                        // The index is found by EPC code, because the list may hold a different
                        // bean object for the same asset.
                        int ind = indexOFArry(arrAssetDetailcheckedList, bean);
                        arrAssetDetailcheckedList.remove(ind);
                    }
                }
            }
            checkCount=arrAssetDetailcheckedList.size();
            checCountPerCurrentPage = 0;
            hashCurrentPageSize.put(currentPageNumber, checCountPerCurrentPage);
        }
    }

    /**
     * Adds this page's unchosen rows to the selection when isChecked is set and both lists are
     * non-empty. Only the first pass of the outer loop can add anything. After it every page row's
     * EPC is in hashMap2, so the later passes only rewrite the counts. Rows already selected are
     * not re-marked checked here.
     */
    private void setChecked1(){
        if(isChecked){
            if(arr.size()>0 && arrAssetDetailcheckedList.size()>0) {
                for (int i = 0; i < arrAssetDetailcheckedList.size(); i++) {
                    isChecked = true;
                    arrCount = arr.size();
                    for (AssetDetailsForIssueReceive bean : arr) {
                        if (!hashMap2.containsKey(bean.getEpcCode())){
                            bean.setChecked(true);
                            hashMap2.put(bean.getEpcCode(), bean.getEpcCode());
                            arrAssetDetailcheckedList.add(bean);
                            arrCount = arrAssetDetailcheckedList.size();
                        }
                    }
                    checCountPerCurrentPage = arr.size();
                    checkCount = arrCount;
                    hashCurrentPageSize.put(currentPageNumber, checCountPerCurrentPage);
                }
            }
        }
    }

    /**
     * Called after each row is parsed, so the final call, after the last row, decides the result.
     * Rows whose EPC is already selected get their checked flag set again, and the select-all box
     * shows whether every row on the page is selected. If the page or the selection is empty,
     * nothing changes and the box keeps its previous state.
     */
    private void setChcked(){
        if(arr.size()>0 && arrAssetDetailcheckedList.size()>0) {
            boolean allExist = true;
            for (final AssetDetailsForIssueReceive bean : arr) {
                boolean isExist = false;
                if(hashMap2.containsKey(bean.getEpcCode())){
                    isExist = true;

                    // Responses are delivered on the main thread, where runOnUiThread runs the
                    // Runnable at once. The flag is therefore set before the new adapter binds the
                    // row.
                    runOnUiThread(new Runnable(){
                        public void run() {
                            bean.setChecked(true);
                        }});

                }

                if (!isExist ) {
                    allExist = false;
                }
            }
            // For example, a page of 25 rows whose EPCs are all in hashMap2 ticks the box, and one
            // missing EPC clears it.
            cbSelectAll.setChecked(allExist);
        }
    }

    public void addToCart(){
        for (AssetDetailsForIssueReceive  bean : arr) {
            if(bean.isChecked() && !hashMap.containsKey(bean.getEpcCode())){
                bean.setChecked(false);
                arr.add(bean);
                hashMap.put(bean.getEpcCode(),bean.getEpcCode());
            }else if(!bean.isChecked() && hashMap.containsKey(bean.getEpcCode())){
                bean.setChecked(true);
                if(!arr.isEmpty()) {
                    int ind = indexOFArry(arr, bean);
                    arr.remove(ind);
                    hashMap.remove(bean.getEpcCode());
                }
            }
        }
    }

    /**
     * Wires the select-all box. It acts only on the rows of the current page and leaves selections
     * on other pages untouched.
     */
    private void assignUIfields() {
        cbSelectAll.setFocusable(false);
        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The box has already toggled when onClick runs, so isChecked() gives the new
                // state.
                if (((CheckBox) v).isChecked()) {

                    isChecked = true;
                    arrCount = arr.size();

                    // For example, with 5 of this page's 25 rows and 40 rows from other pages
                    // already chosen, the list grows from 45 to 65.
                    for (AssetDetailsForIssueReceive bean : arr) {
                        bean.setChecked(true);

                        if(!hashMap2.containsKey(bean.getEpcCode())) {
                            hashMap2.put(bean.getEpcCode(), bean.getEpcCode());
                            arrAssetDetailcheckedList.add(bean);
                            arrCount = arrAssetDetailcheckedList.size();
                            checkCount = arrCount;
                            // The label is updated only when a row is actually added. If every row
                            // was already chosen, the label keeps its value.
                            txtCheckeCnt.setText(String.valueOf(checkCount));

                        }

                    }
                    checCountPerCurrentPage = arr.size();
                    checkCount=arrCount;
                    hashCurrentPageSize.put(currentPageNumber, checCountPerCurrentPage);

                }else{
                    isChecked = false;

                    for (AssetDetailsForIssueReceive bean : arr) {

                        bean.setChecked(false);
                        if(hashMap2.containsKey(bean.getEpcCode())) {
                            hashMap2.remove(bean.getEpcCode());
                            if (!arrAssetDetailcheckedList.isEmpty()) {
                                // The removal index is found by EPC code through indexOFArry, the
                                // same key membership was tested by.
                                int ind = indexOFArry(arrAssetDetailcheckedList, bean);
                                arrAssetDetailcheckedList.remove(ind);
                            }
                        }
                    }
                    // The count is recomputed from the list size, so it matches the selection
                    // after removals.
                    checkCount=arrAssetDetailcheckedList.size();
                    txtCheckeCnt.setText(String.valueOf(checkCount));
                    checCountPerCurrentPage = 0;
                    hashCurrentPageSize.put(currentPageNumber, checCountPerCurrentPage);
                }
                // The adapter is created only when a response arrives. The try keeps a click
                // before then from ending the handler with an exception.
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the list it is given, which is the same arr instance the activity holds. Check state
     * is read from each bean's checked flag.
     */
    private class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        List<AssetDetailsForIssueReceive> listItems;
        Context context;
        public MyAdapter(Context context, List<AssetDetailsForIssueReceive> listItems ){
            this.context = context;
            this.listItems = listItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_asset_for_issue,parent,false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Clears any checked-change listener. Toggles are handled by the click listener, which
            // setChecked on a recycled view does not trigger.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (listItems != null && listItems.size() != 0) {
                final AssetDetailsForIssueReceive tempObj = listItems.get(position);

                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As with select-all, the box's state after the click decides whether the
                        // row is added to or removed from the shared selection.
                        if (((CheckBox) view).isChecked()) {
                            tempObj.setChecked(true);
                            checkCount++;

                            // Adding is skipped when the EPC is already selected, for example when
                            // the row was chosen on an earlier visit to this page.
                            if(!hashMap2.containsKey(tempObj.getEpcCode())) {
                                hashMap2.put(tempObj.getEpcCode(), tempObj.getEpcCode());
                                arrAssetDetailcheckedList.add(tempObj);
                                arrCount = arrAssetDetailcheckedList.size();
                                checkCount = arrCount;
                                txtCheckeCnt.setText(String.valueOf(checkCount));
                            }
                        } else {
                            tempObj.setChecked(false);

                            if(hashMap2.containsKey(tempObj.getEpcCode())) {
                                hashMap2.remove(tempObj.getEpcCode());

                                if(!arrAssetDetailcheckedList.isEmpty()) {
                                    // The removal index is found by EPC rather than by object,
                                    // matching how membership was tested.
                                    int ind = indexOFArry(arrAssetDetailcheckedList, tempObj);
                                    arrAssetDetailcheckedList.remove(ind);
                                }
                            }
                            checkCount--;
                            txtCheckeCnt.setText(String.valueOf(checkCount));
                        }
                        // Rebinds every row so each box redraws from its bean's flag.
                        adapter.notifyDataSetChanged();

                    }
                });

                holder.checkBox.setTag(position);
                // Shows the bean's flag, which setChcked, select-all or this row's own clicks may
                // have set.
                holder.checkBox.setChecked(tempObj.isChecked());
                // The asset name goes into the transferId view and the asset id into transferNm.
                holder.transferId.setText(tempObj.getAssetName());
                holder.transferNm.setText(tempObj.getAssetId());
            }
        }
        @Override
        public int getItemCount() {
            return listItems.size();
        }
    }

    private class ViewHolder extends  RecyclerView.ViewHolder{
        TextView transferId,transferNm;
        CheckBox checkBox;
        RelativeLayout rltclor;
        public ViewHolder(View itemView) {
            super(itemView);
            transferId=(TextView)itemView.findViewById(R.id.tv_asset_name_asset_row_layout_ID);
            transferNm=(TextView)itemView.findViewById(R.id.tv_psn);
            checkBox =(CheckBox)itemView.findViewById(R.id.checkBox1);
            rltclor =(RelativeLayout)itemView.findViewById(R.id.rltclor);
        }
    }

    /**
     * Posts one page request for the location and handles the reply. It requires a network
     * connection and a stored server IP; otherwise it only shows a toast. The reply rebuilds arr
     * and the adapter and recomputes the page count.
     */
    private void getAssetLocation(String toLoc,int currentPageNumber){
        try {
            if (UtilityMethods.checkNetworkConnection(LocationAssetList.this)) {

                final ProgressDialog EditDivisionPD = new ProgressDialog(LocationAssetList.this);
                progressDialog = EditDivisionPD;

                final String ip = PreferenceConnector.readString(LocationAssetList.this, "WEB_SERVER_IP", null);
                // The port defaults to 8080 and the protocol setting to 0 when the preferences are
                // unset.
                final int port = PreferenceConnector.readInteger(LocationAssetList.this, "WEB_SERVER_PORT", 8080);
                final int webPort = PreferenceConnector.readInteger(LocationAssetList.this, "WEB_PROTOCOL", 0);

                String web_protocol = "";
                // A setting of 0 gives https and 1 gives http. Any other value leaves the scheme
                // empty.
                if(webPort == 0){
                    web_protocol = "https://";
                } else if (webPort == 1){
                    web_protocol = "http://";
                }

                if (StringUtils.isNotEmpty(ip)) {
                    EditDivisionPD.setMessage("Adding Assets");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();
                    final String url = web_protocol + ip + ":" + port + "/EdgeWizard/op0024.1";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    // The search is always by location name for company "1". The page number is
                    // sent as a string.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("searchBy","Location Name");
                    jsonObject.put("currentPage",String.valueOf(currentPageNumber));
                    jsonObject.put("searchValueTwo",toLoc );
                    jsonObject.put("companyId","1");

                    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response", response.toString());

                                    try {
                                        // The value is not used. The call only requires the key to
                                        // exist; otherwise a JSONException jumps to the outer
                                        // catch and leaves arr and the adapter as they were.
                                        response.getString("resMsg");

                                        // A fresh list means new bean objects even for assets
                                        // already selected. Earlier selections are therefore
                                        // matched by EPC through hashMap2, not by identity.
                                        arr = new ArrayList<>();
                                        try {
                                            String jsonString = response.toString();
                                            JSONObject pjsonObject = new JSONObject(jsonString);

                                            JSONObject resData = pjsonObject.getJSONObject("resData");

                                            // The total is sent as a string and parsed to an int
                                            // here.
                                            numberOfValues = Integer.parseInt(resData.getString("totalAssetListSize"));
                                            // The value is unused, but its absence throws and
                                            // skips the rest of the parsing.
                                            resData.getString("perPageRecSize");

                                            JSONArray assetList = resData.getJSONArray("assetList");
                                            for (int i = 0; i < assetList.length(); i++) {
                                                AssetDetailsForIssueReceive obj = new AssetDetailsForIssueReceive();
                                                JSONObject jsonObjectData = assetList.getJSONObject(i);

                                                String assetNm = jsonObjectData.getString("assetNm");
                                                String assetId = jsonObjectData.getString("assetId");
                                                String tagId = jsonObjectData.getString("tagId");
                                                double assetQty = jsonObjectData.getDouble("assetQty");

                                                obj.setAssetId(assetId);
                                                obj.setAssetName(assetNm);
                                                obj.setEpcCode(tagId);
                                                obj.setQty(assetQty);

                                                arr.add(obj);
                                                // totalCount is never reset, so it counts every
                                                // row received since the activity opened, across
                                                // all pages fetched. The total label shows the
                                                // location's total instead.
                                                totalCount++;
                                                // Rechecks the page built so far against the
                                                // selection and sets each matching row's flag before
                                                // the adapter is created.
                                                setChcked();

                                            }
                                            txtTotalCnt.setText(String.valueOf(numberOfValues));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // A new adapter over the new arr, so the adapter and the
                                        // select-all handler work on the same list.
                                        adapter = new MyAdapter(context, arr);
                                        recyclerView.setAdapter(adapter);
                                        EditDivisionPD.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Page count is the ceiling of total / limitNumber. For
                                    // example, 60 assets gives 60 / 25 = 2, plus 1 for the
                                    // remainder of 10, so 3 pages, while 50 gives exactly 2. With
                                    // 0 results this block is skipped, so numberOfPages and
                                    // the label keep their earlier values.
                                    if(numberOfValues>0){
                                        numberOfPages = numberOfValues/limitNumber;
                                        System.out.println("numberOfValues::"+numberOfValues);
                                        if(numberOfValues %limitNumber >0){
                                            numberOfPages++;
                                        }
                                        // The label shows the page that was requested together
                                        // with the recomputed page count.
                                        tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                                        if (numberOfPages == 0) {
                                            numberOfPages = 1;
                                        }
                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On failure the dialog is only dismissed, and the rows and
                                    // counters keep their values.
                                    EditDivisionPD.dismiss();
                                }
                            }) {

                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }

                    };

                    // Each attempt gets a 10-second timeout and one retry is allowed. With a
                    // backoff multiplier of 1, the retry's timeout grows to 20 seconds.
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                    // Tagging with the activity lets onDestroy cancel this request through
                    // cancelAll.
                    jsonObjReq.setTag(this);
                    // Caching is off, so every page change reaches the server.
                    jsonObjReq.setShouldCache(false);
                    queue.add(jsonObjReq);
                }else{
                    Toast.makeText(LocationAssetList.this,"Please Enter Correct Server IP address in Web Settings",Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(LocationAssetList.this ,"Network not available",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Linear search that matches on the EPC code, the same key as hashMap2. If no row matches,
     * the loop runs out and the method returns arr1.size().
     */
    public int indexOFArry(ArrayList<AssetDetailsForIssueReceive> arr1,AssetDetailsForIssueReceive asset){

        int i=0;
        for (;i<arr1.size();i++) {
            if(arr1.get(i).getEpcCode().equals(asset.getEpcCode())){
                break;
            }
        }
        return i;
    }
}
