/*
 * Shows a paged list of asset transfers for the location stored in preferences, and lets the user
 * search them by transfer id or by name and open one to receive it. onCreate wires the four pager
 * buttons, the Search button and the spinner. Each of them sets shared state (value, searchValue,
 * currentPageNumber) and then calls getRecieverList. That method builds a GET URL and sends it
 * through the application's Volley queue. On a response it rebuilds listitems, installs a new
 * adapter and recomputes numberOfPages and the page label. A row's action button starts
 * RecieveTransferredAssetsActivity for a result, and a "SuccessVerified" reply reloads the current
 * page.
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
 * The activity is itself the click listener for the four pager buttons only; the Search button and
 * the spinner use their own anonymous listeners.
 */
public class RecieverListActivity extends Activity implements View.OnClickListener{
    /**
     * onActivityResult matches this code against the startActivityForResult call made from an
     * adapter row's action button.
     */
    private static final int REQUEST_CODE = 112;
    Context context;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Each successful response replaces this with a new list instead of clearing it, so a new
     * adapter is needed to show the result.
     */
    List<TransferList> listitems;
    EditText edtValue;
    /**
     * value is the search text read only when Search is tapped; until then it is null and requests
     * send the filter parameter empty. btnActionStatus becomes "1" after a verified receipt.
     */
    String value,btnActionStatus;
    private int locationID;
    ImageButton imgBtnFullForward,imgBtnFullRewind,imgBtnSingleForward,imgBtnSingleRewind;
    /**
     * numberOfValues holds totalRecordCount from the last response and numberOfPages is derived
     * from it; currentPageNumber is 1-based.
     */
    int numberOfValues, numberOfPages, currentPageNumber;
    TextView tvPageCount;
    Button btnSearch;
    List<String> labels = new ArrayList<String>();
    Spinner spSyncBy;
    /**
     * Name of the query parameter that carries the search text; the spinner switches it between
     * the two supported names.
     */
    String searchValue="transferID";
    /**
     * Records per page, used only to turn totalRecordCount into a page count; it is not sent with
     * the request.
     */
    int limitNumber = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recieverlist);
            listitems=new ArrayList<>();

        // Pages start at 1, and the first load asks for page 1.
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

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager recyclerlayoutMEnager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(recyclerlayoutMEnager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        edtValue=(EditText)findViewById(R.id.edtValue);
        // The location id defaults to 0 when unset and is sent as locationId with every request.
        locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID",0);
        spSyncBy = (Spinner) findViewById(R.id.spinner_syncby_get_user_for_transfer);
        btnSearch = (Button) findViewById(R.id.btnSearch);

// Spinner Drop down elements
        labels.add("Transfer Id");
        labels.add("Transfer Name");


// Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);


// Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


// Attaching data adapter to spinner
        spSyncBy.setAdapter(dataAdapter);

        // Search captures the typed text and resets to page 1, so a new filter never starts on a
        // later page.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = edtValue.getText().toString();
                currentPageNumber = 1;
                getRecieverList(currentPageNumber);
            }
        });
        // Android reports the spinner's initial selection once the adapter is attached, so
        // selecting position 0 ("Transfer Id") here also triggers the screen's first load.
        spSyncBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position,
                                       long id) {
                if (parent.getId() == R.id.spinner_syncby_get_user_for_transfer) {

                    String label = labels.get(position);
                    if (label.equalsIgnoreCase("Transfer Id")) {
                        searchValue = "transferID";
                        getRecieverList(currentPageNumber);
                    }
                    // Choosing "Transfer Name" only changes the parameter name; the list reloads
                    // on the next Search or pager tap.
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
    /**
     * Requests one page of transfers; offline, or with no server IP stored, it only shows a toast.
     * Any exception while building the request is printed and otherwise ignored, and the UI is
     * updated later from the Volley callbacks.
     */
    private void getRecieverList(int currentPage) {

        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                ProgressDialog EditDivisionPD = new ProgressDialog(this);


                String webServerIP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                // Port defaults to 8080. Protocol 0 gives https and 1 gives http; any other stored
                // value leaves the scheme empty.
                int webServerPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String protocolStr = "";
                if (protocol == 0)
                    protocolStr = "https://";
                else if (protocol == 1)
                    protocolStr = "http://";

                // isNotEmpty is false for both null and "", so a missing preference falls through
                // to the "correct server IP" toast.
                if(StringUtils.isNotEmpty(webServerIP)) {
                    EditDivisionPD.setMessage("Adding Transfer");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);

                    String urlWeb;
                    // The text is URL-encoded as UTF-8, so "Bay 1" is sent as Bay+1. status=2,3
                    // asks for both states the adapter renders; with no text the parameter is sent
                    // with an empty value.
                    if(value != null && !value.isEmpty())
                        urlWeb = protocolStr+webServerIP+":"+webServerPort+"/EdgeWizard/op0055.1?status=2,3&currentPage="+currentPage+"&locationId="+locationID+"&"+searchValue+"="+URLEncoder.encode(value, "UTF-8");
                    else
                        urlWeb = protocolStr+webServerIP+":"+webServerPort+"/EdgeWizard/op0055.1?status=2,3&currentPage="+currentPage+"&locationId="+locationID+"&"+searchValue+"=";

                    RequestQueue edRequest = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                            urlWeb,
                            null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response", response.toString());
                                    try {
                                        // If resMsg is absent this throws into the outer catch,
                                        // which skips the list rebuild and adapter swap. The page
                                        // count below is still recomputed, from the previous
                                        // numberOfValues.
                                        response.getString("resMsg");
                                       listitems = new ArrayList<>();

                                        try {

                                            String responseStr = response.toString();
                                            // Because of the inner catch, a parse failure partway
                                            // through the array keeps the rows already added, and
                                            // they are still shown.
                                            JSONObject jObject = new JSONObject(responseStr);
                                            JSONObject jObjresData = jObject.getJSONObject("resData");

                                            // totalRecordCount is read as a string and parsed to
                                            // an int; it drives the page count computed after the
                                            // catch blocks.
                                            numberOfValues = Integer.parseInt(jObjresData.getString("totalRecordCount"));
                                            JSONArray jsonArray = jObjresData.getJSONArray("transferMainDetails");

                                            for (int i = 0; i < jsonArray.length(); i++) {

                                                TransferList list = new TransferList();
                                                JSONObject object = jsonArray.getJSONObject(i);

                                                // getString throws if any of these keys is missing,
                                                // which ends the loop for the rest of the array.
                                                String transferId = object.getString("transferId");
                                                String transferFromLocation = object.getString("transferFromLocation");
                                                String transferNm = object.getString("transferNm");
                                                String transferToLocation = object.getString("transferToLocation");
                                                String status = object.getString("status");

                                                String transferBy = object.getString("transferBy");
                                                String receiveVerifyDate = object.getString("receiveVerifyDate");
                                                String transferCompletedDate = object.getString("transferCompletedDate");

                                                list.setTransferId( transferId);
                                                list.setTransferFromLocation( transferFromLocation);
                                                list.setTransferNm(transferNm );
                                                list.setTransferToLocation(transferToLocation  );
                                                list.setStatus( status);

                                                list.setTransferBy(transferBy  );
                                                list.setReceiveVerifyDate( receiveVerifyDate);
                                                list.setTransferCompletedDate(transferCompletedDate );

                                                listitems.add(list);

                                            }// end of for loop
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }


                                        // A fresh adapter is set on every response, replacing the
                                        // old one and its list.
                                        adapter= new MyAdaptereciever(context,listitems);
                                        recyclerView.setAdapter(adapter);
                                        EditDivisionPD.dismiss();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    EditDivisionPD.dismiss();
                                    // Ceiling division: 60 records give 60/25 = 2 with remainder
                                    // 10, so 3 pages; 50 records give exactly 2.
                                    numberOfPages = numberOfValues/limitNumber;
                                    System.out.println("numberOfValues::"+numberOfValues);
                                    if (numberOfValues % limitNumber> 0) {
                                        numberOfPages++;
                                    }
                                    // An empty result still counts as one page, for the label
                                    // and for the navigation checks.
                                    if(numberOfPages == 0){
                                        numberOfPages = 1;
                                    }
                                    // The label uses the page this request asked for, which the
                                    // pager buttons have already stored in currentPageNumber.
                                    tvPageCount.setText("P(" + currentPage + "/" + numberOfPages + ")");

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network or HTTP error, the list and page label keep
                                    // their previous contents.
                                    EditDivisionPD.dismiss();
                                    Toast.makeText(RecieverListActivity.this, "Unable to load transfer list",
                                            Toast.LENGTH_SHORT).show();
                                }



                            }) {

                        // This only sets the Content-Type header; the GET request is built with a
                        // null body.
                        @Override
                        public String getBodyContentType(){
                            return "application/json";
                        }
                    };
                    // 10-second timeout with one retry; a backoff multiplier of 1.0 keeps the
                    // retry at 10 seconds as well.
                    jsObjRequest.setRetryPolicy(
                            new DefaultRetryPolicy(10*1000,
                                    1,
                                    1.0f));
                    // Tagging with the activity marks this request in the shared queue as
                    // belonging to this screen.
                    jsObjRequest.setTag(this);
                    jsObjRequest.setShouldCache(false);
                    edRequest.add(jsObjRequest);
                    // The dialog is shown after the request is queued and cannot be cancelled, so
                    // it blocks input until a callback dismisses it.
                    EditDivisionPD.show();
                }

                else
                {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings",
                            Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(this, "Network not available",
                        Toast.LENGTH_SHORT).show();


        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds each TransferList to a row of listitemsreciever. Its action button opens the receive
     * screen for that transfer.
     */
    public class MyAdaptereciever extends  RecyclerView.Adapter<MyAdaptereciever.ViewHolder> {
        /**
         * -1 matches no row position; onBindViewHolder compares it with the position being bound.
         */
        int selectedPosition = -1;
        Context context;
        List<TransferList> listItems;

        public MyAdaptereciever(Context context, List<TransferList> listitems) {
            this.context=context;
            this.listItems=listitems;
        }

        @Override
        public MyAdaptereciever.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitemsreciever, parent, false);
            MyAdaptereciever.ViewHolder viewHolder = new MyAdaptereciever.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyAdaptereciever.ViewHolder holder, final int position) {
            // The row view's tag holds its TransferList item.
            holder.itemView.setTag(listItems.get(position));
            TransferList list  = listItems.get(position);
            holder.transferId.setText(list.getTransferId());
            holder.fromLoc.setText(list.getTransferFromLocation());
            holder.transferNm.setText(list.getTransferNm());
            holder.toLoc.setText(list.getTransferToLocation());
            // A transferBy of "default", in any case, is shown as ADMIN; any other value is shown
            // as given.
            if (list.getTransferBy().equalsIgnoreCase("default")){
                holder.txtTransferBy.setText("ADMIN");
            }  else{
                holder.txtTransferBy.setText(list.getTransferBy());
            }

            // *********** Transfer Completed Date
            long timeTransferCompletedDateinMillis =Long.parseLong(list.getTransferCompletedDate());
            // The string is parsed as epoch milliseconds and cut to whole seconds: 1700000000123
            // becomes 1700000000000. It is then formatted like "14-Nov 22:13" in the device's
            // default locale and time zone.
            long timeTransferCompletedDateinSeconds = timeTransferCompletedDateinMillis / 1000;
            long rawTransferCompletedtime = timeTransferCompletedDateinSeconds * 1000;
            Date dateTransferCompleted = new Date(rawTransferCompletedtime);
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM HH:mm");
            String frTransferCompletedDate = format.format(dateTransferCompleted);
            holder.txtTransferCompletedDate.setText(frTransferCompletedDate);

            // ************* Received
            holder.txtReceived.setText("Not Received");
            // Status "3" is shown as VERIFIED with its verify date. Any other value, such as 2
            // from the query, is shown as TRANSFERED and "Not Verified".
            if (list.getStatus().equalsIgnoreCase("3")) {
                holder.txtStatus.setText("VERIFIED");
                // *********** Receiver Verify  Date
                long timeReceiverVerifyDateinMillis = Long.parseLong(list.getReceiveVerifyDate());
                // Same seconds truncation and format as the completed date above.
                long timeReceiverVerifyDateinSeconds = timeReceiverVerifyDateinMillis / 1000;
                long rawReceiverVerifytime = timeReceiverVerifyDateinSeconds * 1000;
                Date dateReceiverVeifyDate = new Date(rawReceiverVerifytime);
                SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM HH:mm");
                String frReceiverVerifyDate = format1.format(dateReceiverVeifyDate);
                holder.txtRecieverVerify.setText(frReceiverVerifyDate);
            } else {
                holder.txtStatus.setText("TRANSFERED");
                holder.txtRecieverVerify.setText("Not Verified");
            }

            // The action button is hidden only for the row whose position equals selectedPosition,
            // and only once btnActionStatus is "1".
            if (selectedPosition == position) {
                if (btnActionStatus != null && !btnActionStatus.isEmpty()) {
                    if (btnActionStatus.equalsIgnoreCase("1"))
                        holder.btnaction.setVisibility(View.GONE);

                }

            }
            // The listener captures the bound position and reads that item when tapped. The four
            // extras identify the transfer to the receive screen.
            holder.btnaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The inner adapter uses the enclosing activity's context and
                    // startActivityForResult, so the result comes back to this activity.
                    Intent intent = new Intent(getApplicationContext(), RecieveTransferredAssetsActivity.class);

                    intent.putExtra("transferId", listItems.get(position).getTransferId());
                    intent.putExtra("transferNm",listItems.get(position).getTransferNm());
                    intent.putExtra("transferFromLocation",listItems.get(position).getTransferFromLocation());
                    intent.putExtra("transferToLocation",listItems.get(position).getTransferToLocation());

                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the list given to the constructor; later changes to listitems
            // reach the screen only through a new adapter.
            return listItems.size();
        }

        /**
         * Holds the row's views, looked up once when the row is inflated and reused on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView transferId;
            TextView transferNm;
            TextView fromLoc;
            TextView toLoc;
            TextView txtTransferCompletedDate;
            TextView txtTransferBy;
            TextView txtStatus;
            TextView txtRecieverVerify;
            TextView txtReceived;
            Button btnaction;

            public ViewHolder(View itemView) {
                super(itemView);
                transferId = (TextView) itemView.findViewById(R.id.txtTransferId);
                transferNm = (TextView) itemView.findViewById(R.id.txtTransfer_Name);
                fromLoc = (TextView) itemView.findViewById(R.id.txtFrom_Location);
                toLoc = (TextView) itemView.findViewById(R.id.txtTo_Location);
                txtTransferCompletedDate = (TextView) itemView.findViewById(R.id.txtTransferCompletedDate);
                txtTransferBy = (TextView) itemView.findViewById(R.id.txtTransferBy);
                txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
                txtRecieverVerify = (TextView) itemView.findViewById(R.id.txtRecieverVerify);
                txtReceived = (TextView) itemView.findViewById(R.id.txtReceived);
                btnaction = (Button) itemView.findViewById(R.id.btnAction);
                itemView.setTag(getAdapterPosition());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }

                });
            }
        }
    }

    /**
     * Each button acts only when the move is possible, so the page stays within 1..numberOfPages.
     * The label is updated at once, then set again when the response arrives.
     */
    @Override
    public void onClick(View view) {
        System.out.println("inside onClick currentPageNumber:: " + currentPageNumber);
        if (view == imgBtnFullRewind) {
            System.out.println("inside imgBtnFullRewind ");
            if (currentPageNumber > 1) {
                currentPageNumber = 1;
                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                getRecieverList( currentPageNumber);
            }

        } else if (view == imgBtnFullForward) {
            System.out.println("inside imgBtnFullForward ");
            // Jumps to the last page as counted from the previous response; a new total arriving
            // later can change that count.
            if (currentPageNumber < numberOfPages) {
                currentPageNumber = numberOfPages;
                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                int limit = 0;
                if ((numberOfValues % limitNumber) > 0) {
                    limit = (numberOfValues % limitNumber);
                }
                getRecieverList( currentPageNumber);
            }

        } else if (view == imgBtnSingleForward) {
            System.out.println("inside imgBtnSingleForward ");
            // Steps forward one page; on the last page, or with a single page, this does nothing.
            if (currentPageNumber < numberOfPages) {
                currentPageNumber = currentPageNumber + 1;
                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                getRecieverList( currentPageNumber);
            }

        } else if (view == imgBtnSingleRewind) {
            System.out.println("inside imgBtnSingleRewind ");
            // Steps back one page; on page 1 this does nothing.
            if (currentPageNumber > 1) {
                currentPageNumber = currentPageNumber - 1;
                tvPageCount.setText("P(" + currentPageNumber + "/" + numberOfPages + ")");
                getRecieverList( currentPageNumber);
            }
        }
    }

    /**
     * Acts only on RESULT_OK for REQUEST_CODE. A "SuccessVerified" reply, in any case, reloads the
     * current page so the verified status appears.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            String respStr = data.getStringExtra("transferedresp");
            if(respStr.equalsIgnoreCase("SuccessVerified")){
            btnActionStatus = "1";
            getRecieverList(currentPageNumber);
            }
        }
    }
}
