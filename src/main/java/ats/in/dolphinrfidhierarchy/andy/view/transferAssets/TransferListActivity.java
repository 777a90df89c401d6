/*
 * Shows a paged, searchable list of asset transfers loaded from a web server, and opens the
 * transfer screen to start a new transfer or continue a listed one. onCreate wires four paging
 * buttons, a spinner that picks the search field and a Search button, and each of these can call
 * getTransferData. getTransferData builds a GET URL from stored server settings, the page, the
 * location and the search field and text, then on response rebuilds the list, its adapter and the
 * page label. The click handlers and the response callback share currentPageNumber, numberOfPages,
 * numberOfValues, searchValue and value, and numberOfPages is only known after a response. Results
 * from the transfer screen arrive in onActivityResult, which reloads the current page.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.android.volley.RetryPolicy;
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

/**
 * Implements the click listener itself so one onClick method serves all four paging buttons, told
 * apart by comparing the clicked view with each field.
 */
public class TransferListActivity extends Activity implements View.OnClickListener {

    /**
     * Replaced by a new list on every response and handed to a new adapter, so it only ever holds
     * one page.
     */
    List<TransferList> listitems;
    /**
     * Used both for the menu launch and for each row's action button, so onActivityResult handles
     * both returns the same way.
     */
    private static final int REQUEST_CODE = 111;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    ImageButton imgBtnFullRewind, imgBtnFullForward, imgBtnSingleForward, imgBtnSingleRewind;
    Context context;
    EditText edtValue;
    Button btnSearch;
    Spinner spSyncBy;
    /**
     * Query parameter name sent with the search text: "transferID" or "transferName", set by the
     * spinner.
     */
    String searchValue;
    /**
     * currentPageNumber counts from 1. numberOfPages is numberOfValues divided by limitNumber,
     * rounded up. limitNumber is not part of the request URL, so the page count only matches if
     * the server pages by the same size.
     */
    int currentPageNumber, numberOfPages, numberOfValues, limitNumber;
    /**
     * Read once in onCreate from the stored "LOCATIONN_ID" preference, with 0 when absent, and
     * sent with every request.
     */
    private int locationID;
    TextView tvPageCount;
    /**
     * Search text captured only when Search is pressed; it stays in effect for later paging and
     * spinner reloads until the next Search.
     */
    String value;
    boolean verAsset;
    /**
     * Starts as "2" and becomes "1" after a completed transfer returns; the adapter reads it
     * together with its selectedPosition.
     */
    String btnActionStatus;
    /**
     * Spinner entries. The selection listener matches on this exact text, so renaming an entry
     * changes which branch runs.
     */
    List<String> labels = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transferlistactivity);
        limitNumber = 25;
        // Matches the first spinner entry, so the spinner's first selection keeps the same field.
        searchValue = "transferID";
        btnActionStatus="2";

        listitems = new ArrayList<>();
        currentPageNumber = 1;

        imgBtnFullRewind = (ImageButton) findViewById(R.id.rewind_full_ID);
        imgBtnFullRewind.setOnClickListener(this);
        imgBtnFullForward = (ImageButton) findViewById(R.id.forward_full_ID);
        imgBtnFullForward.setOnClickListener(this);
        imgBtnSingleForward = (ImageButton) findViewById(R.id.forward_single_ID);
        imgBtnSingleForward.setOnClickListener(this);
        imgBtnSingleRewind = (ImageButton) findViewById(R.id.rewind_single_ID);
        imgBtnSingleRewind.setOnClickListener(this);
        tvPageCount = (TextView) findViewById(R.id.tv_page_count_asset_incentory_activity_ID);
        spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_get_user_for_transfer);
        btnSearch = (Button) findViewById(R.id.btnSearch);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        edtValue = (EditText) findViewById(R.id.edtValue);
        // Read only here, so a location change stored later is not seen until the activity is
        // created again.
        locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);

        spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_get_user_for_transfer);

        labels.add("Transfer Id");
        labels.add("Transfer Name");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spSyncBy.setAdapter(dataAdapter);


        // Search goes back to page 1 because a new filter changes how many pages exist.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                value = edtValue.getText().toString();
                currentPageNumber = 1;
                getTransferData(currentPageNumber);
            }
        });


        // A Spinner reports its initial selection after layout. With "Transfer Id" first, that
        // triggers the first load, and onCreate fetches nothing itself.
        spSyncBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (parent.getId() == R.id.spinner_syncby_get_user_for_transfer) {

                    String label = labels.get(position);

                    // Picking "Transfer Id" reloads the current page at once. Picking "Transfer
                    // Name" only switches the parameter, which takes effect on the next fetch.
                    if (label.equalsIgnoreCase("Transfer Id")) {
                        searchValue = "transferID";
                        getTransferData(currentPageNumber);
                    }
                    if (label.equalsIgnoreCase("Transfer Name")) {
                        searchValue = "transferName";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_transfer, menu);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Every menu item opens the transfer screen with status "Transfer", whichever item was
        // chosen.
        Intent intent = new Intent(getApplicationContext(), TransferAssetsActivity.class);
        intent.putExtra("status", "Transfer");
        startActivityForResult(intent, REQUEST_CODE);
        return super.onMenuItemSelected(featureId, item);
    }


    /**
     * The parameter shadows the field of the same name, and the response callback uses this
     * parameter for the page label. Without a network connection or a stored server address, only
     * a toast is shown and no request is sent.
     */
    private void getTransferData(final int currentPageNumber) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(this);


                String serverIp = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                String url = "";
                String protocolVal = "";
                // Protocol 0 gives https and 1 gives http. Any other value leaves the prefix
                // empty, so the URL starts with the host.
                int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);

                if (protocol == 0) {
                    protocolVal = "https://";
                } else if (protocol == 1) {
                    protocolVal = "http://";
                }

                if (StringUtils.isNotEmpty(serverIp)) {

                    EditDivisionPD.setMessage("Adding Transfer");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();

                    if (value != null && !value.isEmpty()) {
                        url = protocolVal + serverIp + ":" + port + "/EdgeWizard/op0055.1?status=" + 1 + "," + 2 + "&currentPage=" + currentPageNumber + "&locationId=" + locationID + "&" + searchValue + "=" + URLEncoder.encode(value, "UTF-8");
                    } else {
                        // With no search text the parameter is still sent, with an empty value.
                        url = protocolVal + serverIp + ":" + port + "/EdgeWizard/op0055.1?status=" + 1 + "," + 2 + "&currentPage=" + currentPageNumber + "&locationId=" + locationID + "&" + searchValue + "=";
                    }

                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response", response.toString());

                                    try {
                                        // getString throws when "resMsg" is missing. That jumps to
                                        // the outer catch, skips rebuilding the list and adapter,
                                        // and then recomputes the page count from the previous
                                        // numberOfValues.
                                        response.getString("resMsg");

                                        listitems = new ArrayList<>();

                                        try {
                                            String jsonString = response.toString();
                                            JSONObject dataObject = new JSONObject(jsonString);
                                            JSONObject resData = dataObject.getJSONObject("resData");
                                            // The total count arrives as a string and drives the
                                            // page arithmetic below; it is not the length of this
                                            // page's array.
                                            numberOfValues = Integer.parseInt(resData.getString("totalRecordCount"));
                                            JSONArray mainDetails = resData.getJSONArray("transferMainDetails");

                                            // Each array element becomes one TransferList.
                                            // getString throws if any of these eight keys is
                                            // missing, which abandons the whole page through the
                                            // catch below.
                                            for (int n = 0; n < mainDetails.length(); n++) {
                                                TransferList listItems = new TransferList();

                                                JSONObject mainDet = mainDetails.getJSONObject(n);

                                                String transferId = mainDet.getString("transferId");
                                                String transferFromLocation = mainDet.getString("transferFromLocation");
                                                String transferNm = mainDet.getString("transferNm");
                                                String transferToLocation = mainDet.getString("transferToLocation");
                                                String status = mainDet.getString("status");
                                                String transferBy = mainDet.getString("transferBy");
                                                String transferSaveDate = mainDet.getString("transferSaveDate");
                                                String transferCompletedDate = mainDet.getString("transferCompletedDate");

                                                listItems.setTransferId(transferId);
                                                listItems.setTransferFromLocation(transferFromLocation);
                                                listItems.setTransferNm(transferNm);
                                                listItems.setTransferToLocation(transferToLocation);
                                                listItems.setStatus(status);
                                                listItems.setTransferBy(transferBy);
                                                listItems.setTransferSaveDate(transferSaveDate);
                                                listItems.setTransferCompletedDate(transferCompletedDate);


                                                listitems.add(listItems);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            EditDivisionPD.dismiss();
                                            Toast.makeText(TransferListActivity.this, "Unable to read transfer list", Toast.LENGTH_SHORT).show();
                                            return;
                                        }


                                        // A new adapter is built on every load, so its
                                        // selectedPosition starts again at -1 each time.
                                        adapter = new MyAdapter(TransferListActivity.this.context, listitems);
                                        recyclerView.setAdapter(adapter);
                                        EditDivisionPD.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Example: 51 records give 51 / 25 = 2 with remainder 1, so 3
                                    // pages. 50 records give exactly 2 pages.
                                    numberOfPages = numberOfValues / limitNumber;
                                    System.out.println("numberOfValues::" + numberOfValues);
                                    if (numberOfValues % limitNumber > 0) {
                                        numberOfPages = numberOfPages + 1;
                                    }

                                    // Uses the requested page number, so after a full forward jump
                                    // the label shows the target page even before the list
                                    // changes.
                                    tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

                                    // With 0 records the label has already shown "P(1/0)". Raising
                                    // the count to 1 afterwards only affects the paging checks in
                                    // onClick.
                                    if (numberOfPages == 0) {
                                        numberOfPages = 1;
                                    }

                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley calls this after the retry policy below gives up, or on an
                            // HTTP error status.
                            EditDivisionPD.dismiss();
                            Toast.makeText(TransferListActivity.this, "Unable to load transfer list", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        // The content type is set even though the request is a GET with a null
                        // body.
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }

                    };

                    int socketTimeout = 10000;
                    // A 10-second timeout with one retry and a multiplier of 1.0 allows at most
                    // two attempts of about 10 seconds each.
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                    jsonObjReq.setRetryPolicy(policy);

                    // Adding request to volley request queue
                    jsonObjReq.setTag(this);
                    // Caching is off so every page request reflects the current server state.
                    jsonObjReq.setShouldCache(false);
                    requestQueue.add(jsonObjReq);

                    EditDivisionPD.dismiss();
                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, including one from URLEncoder, is only printed, and the user sees no
            // message.
            e.printStackTrace();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                // "SuccessTransfered" also sets btnActionStatus to "1" before reloading, and
                // "TransferSaved" only reloads. Any other value, or a result other than RESULT_OK,
                // leaves the list as it is.
                String resp = data.getStringExtra("transferedresp");

                if (resp.equalsIgnoreCase("SuccessTransfered")) {
                    btnActionStatus="1";
                    getTransferData(currentPageNumber);
                }
                if (resp.equalsIgnoreCase("TransferSaved")) {
                    getTransferData(currentPageNumber);
                }
            }

        }
    }


    @Override
    public void onClick(View view) {
        System.out.println("inside onClick currentPageNumber:: " + this.currentPageNumber);
        if (view == imgBtnFullRewind) {
            System.out.println("inside imgBtnFullRewind ");
            // The guard stops a request when already on page 1.
            if (currentPageNumber > 1) {
                currentPageNumber = 1;
                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                getTransferData(currentPageNumber);
            }
        } else if (view == imgBtnFullForward) {
            System.out.println("inside imgBtnFullForward ");
            // numberOfPages is 0 until the first response arrives, so both forward buttons do
            // nothing before the first load.
            if (currentPageNumber < numberOfPages) {
                currentPageNumber = numberOfPages;
                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                if (numberOfValues % limitNumber > 0) {
                    int remainder = numberOfValues % limitNumber;
                }
                getTransferData(currentPageNumber);
            }
        } else if (view == imgBtnSingleForward) {
            System.out.println("inside imgBtnSingleForward ");
            if (currentPageNumber < numberOfPages) {
                currentPageNumber = currentPageNumber + 1;
                // The label is set right away from the old total, and the response callback sets
                // it again when the page arrives.
                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");

                getTransferData(currentPageNumber);
            }
        } else if (view == imgBtnSingleRewind) {
            System.out.println("inside imgBtnSingleRewind ");
            // Example: on page 3 of 5, single rewind requests page 2. On page 1 it does nothing.
            if (currentPageNumber > 1) {
                currentPageNumber = currentPageNumber - 1;
                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                getTransferData(currentPageNumber);
            }
        }
    }


    /**
     * An inner, non-static class, so binding can read the activity's btnActionStatus and launch
     * the transfer screen with startActivityForResult.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        List<TransferList> listItems;
        Context context;
        /**
         * Compared with the bound position in onBindViewHolder, together with btnActionStatus, to
         * decide whether to hide the action button.
         */
        int selectedPosition = -1;


        public MyAdapter(Context context, List<TransferList> listItems) {
            this.context = context;
            this.listItems = listItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each row view is built from the listitems layout and attached to the parent only
            // later, by the RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitems, parent, false);
            ViewHolder vh = new ViewHolder(v);

            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView transferId;
            TextView transferNm;
            TextView fromLoc;
            TextView toLoc;
            TextView txtTransferSaveDate;
            TextView txtTransferCompletedDate;
            TextView txtTransferBy;
            TextView txtStatus;

            Button btnaction;


            public ViewHolder(View itemView) {
                super(itemView);

                transferId = (TextView) itemView.findViewById(R.id.txtTransferId);
                transferNm = (TextView) itemView.findViewById(R.id.txtTransfer_Name);
                fromLoc = (TextView) itemView.findViewById(R.id.txtFrom_Location);
                toLoc = (TextView) itemView.findViewById(R.id.txtTo_Location);
                txtTransferSaveDate = (TextView) itemView.findViewById(R.id.txtTransferSaveDate);
                txtTransferCompletedDate = (TextView) itemView.findViewById(R.id.txtTransferCompletedDate);
                txtTransferBy = (TextView) itemView.findViewById(R.id.txtTransferBy);
                txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
                btnaction = (Button) itemView.findViewById(R.id.btnAction);



                // The holder is not bound yet at this point, so getAdapterPosition gives
                // RecyclerView.NO_POSITION. onBindViewHolder then replaces this tag with the row's
                // TransferList.
                itemView.setTag(Integer.valueOf(getAdapterPosition()));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });


            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.itemView.setTag(listItems.get(position));

            TransferList lstItems = listItems.get(position);
            holder.transferId.setText(lstItems.getTransferId());
            holder.fromLoc.setText(lstItems.getTransferFromLocation());
            holder.transferNm.setText(lstItems.getTransferNm());
            holder.toLoc.setText(lstItems.getTransferToLocation());

            // A transferBy value of "default", in any letter case, is shown as "ADMIN".
            if(lstItems.getTransferBy().equalsIgnoreCase("default")){
                holder.txtTransferBy.setText("ADMIN");
            }else {
                holder.txtTransferBy.setText(lstItems.getTransferBy());
            }

            // The save date must be a numeric string of epoch milliseconds, or parseLong throws.
            // Dividing and multiplying by 1000 drops the milliseconds: "12345" becomes 12, then
            // 12000. The result is formatted in the device's default time zone and locale.
            long saveEpoch = Long.parseLong(lstItems.getTransferSaveDate()) / 1000;
            Date saveDate = new Date(saveEpoch * 1000);
            SimpleDateFormat saveFormat = new SimpleDateFormat("dd-MMM HH:mm");
            String transferSaveDate = saveFormat.format(saveDate);
            holder.txtTransferSaveDate.setText(transferSaveDate);

            // org.json's getString returns a JSON null as the text "null", so that text is treated
            // the same as a missing completion date.
            if (lstItems.getTransferCompletedDate() != null && !lstItems.getTransferCompletedDate().isEmpty() && !lstItems.getTransferCompletedDate().equals("null")) {
                long epoch = Long.parseLong(lstItems.getTransferCompletedDate()) / 1000;
                Date expiry = new Date(epoch * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM HH:mm");
                String transferCompletedDate = sdf.format(expiry);
                holder.txtTransferCompletedDate.setText(transferCompletedDate);
            } else {
                holder.txtTransferCompletedDate.setText("Not Completed");
            }

            // Status "1" shows CREATED and enables the button. Any other status, including "2"
            // from the request's status filter, shows TRANSFERED and disables it.
            if (lstItems.getStatus().equalsIgnoreCase("1")) {
                holder.txtStatus.setText("CREATED");
                holder.btnaction.setEnabled(true);
            } else {
                holder.txtStatus.setText("TRANSFERED");
                holder.btnaction.setEnabled(false);
            }

            // Hides the button only on the row whose position equals selectedPosition, and only
            // after a completed transfer has set btnActionStatus to "1".
            if (selectedPosition == position && btnActionStatus!=null && !btnActionStatus.isEmpty()) {
                if (btnActionStatus.equalsIgnoreCase("1")) {
                    holder.btnaction.setVisibility(View.GONE);
                }
            }

            // Uses the position captured at bind time and sends the row's id, name and both
            // locations. The menu launch sends a "status" extra instead.
            holder.btnaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), TransferAssetsActivity.class);

                    intent.putExtra("transferId", listItems.get(position).getTransferId());
                    intent.putExtra("transferNm", listItems.get(position).getTransferNm());
                    intent.putExtra("transferFromLocation", listItems.get(position).getTransferFromLocation());
                    intent.putExtra("transferToLocation", listItems.get(position).getTransferToLocation());
                    startActivityForResult(intent, REQUEST_CODE);

                }
            });

        }


        @Override
        public int getItemCount() {
            // Equals the size of the single page passed in, so a response with an empty array
            // shows no rows.
            return listItems.size();
        }

    }

}
