/*
 * Lets the user search users on the server by one chosen field, tick some of them, and hand the
 * ticked users back to the calling activity. A search posts the spinner's field and the typed text
 * to the op0048.1 endpoint, fills userModels from the reply and shows it through
 * MyUserCustomAdapter, whose checkboxes add users to or remove them from userModels1. userModels1
 * is the selection shared by the adapter and the OK button; it outlives later searches and is
 * matched by user name. On OK, when SingletonClass holds an asset id, the selection is first
 * posted to the server and is only returned on a success code; otherwise it is returned at once
 * through ResultIPC.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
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
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectUserActivity extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener{
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    Button btnOk,btnSearch;
    private Spinner spSyncBy;
    EditText et_value_user;
    private String label;
    private int userId,locationID;
    String userName;
    /**
     * Spinner entries; onItemSelected reads them by position, so their order must match the
     * spinner's.
     */
    List<String> labels = new ArrayList<String>();
    /**
     * userModels holds the latest search result and is replaced on every search; userModels1 is
     * the ticked selection, created lazily on the first bind and kept across searches.
     */
    ArrayList<UserModel> userModels,userModels1;
    /**
     * Left empty; both buttons get their own anonymous listeners in onCreate.
     */
    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectuser);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerViewSelectUser);
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        btnOk=(Button)findViewById(R.id.btnOk);
        spSyncBy = (Spinner) findViewById(R.id.spinnerUser);
        btnSearch = (Button) findViewById(R.id.btn_search_get_user);
        et_value_user = (EditText) findViewById(R.id.et_value_user);
        // Only "EPC ID" is renamed before it is sent; every other label goes to the server
        // verbatim as the searchBy value.
        labels.add("User Name");
        labels.add("User Id");
        labels.add("EPC ID");
        labels.add("Emp Id");
        labels.add("Phone No");
        labels.add("Email Id");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, labels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSyncBy.setAdapter(dataAdapter);
        spSyncBy.setOnItemSelectedListener(this);

        // Read once per creation, with 0 when the key is absent, and sent as locationId with every
        // search.
        locationID = PreferenceConnector.readInteger(getApplicationContext(), "LOCATIONN_ID", 0);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null selection means no row was ever bound, since the adapter creates the list
                // on its first bind.
                if(userModels1 == null || userModels1.size() < 1){
                    Toast.makeText(getApplicationContext(),"Select atleast one User",Toast.LENGTH_LONG).show();
                }else if(SingletonClass.getInstance().getAssetId() != null){
                    // an asset already on the server gets the users at once (op0063.10/1); the
                    // answer returns them to the caller the same way
                    assignUserToAsset(userModels1);
                }else {
                    // What ResultIPC.setUserModels returns is put under "userData"; the caller
                    // reads the selection from there.
                    Intent intentResult = new Intent();
                    intentResult.putExtra("userData", ResultIPC.get().setUserModels(userModels1));
                    setResult(Activity.RESULT_OK, intentResult);
                    finish();

                }

            }});

                btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getuserSlectList();
            }
        });
    }
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                               long id) {
        // Keeps the chosen field name for getuserSlectList, which reads label when the search
        // button is pressed.
        label = labels.get(position);

    }
    @Override
    public void onNothingSelected(AdapterView<?> view) {

    }
    /**
     * Posts the ids of the selected users together with the current asset id, and finishes with
     * RESULT_OK only when the server replies res0000. A missing network or an empty server IP only
     * shows a toast and sends nothing, so the activity stays open.
     */
    private void assignUserToAsset(ArrayList<UserModel> userModels) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD;
                EditDivisionPD = new ProgressDialog(this);
                final String serverIp = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                final int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                final int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String hostUrl = "";
                // Protocol 0 gives https and 1 gives http; any other stored value leaves the
                // scheme empty.
                if (protocol == 0) {
                    hostUrl = "https://";
                } else if (protocol == 1) {
                    hostUrl = "http://";
                }
                if (StringUtils.isNotEmpty(serverIp)) {
                    EditDivisionPD.setMessage("Please Wait...");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    String  url = hostUrl + serverIp + ":" + port + "/EdgeWizard/op0063.10/1";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    org.json.JSONArray jsonArray = new org.json.JSONArray();
                    // Only the user ids are sent; names and the other fields stay on the device.
                    for (int i = 0; i < userModels.size(); i++) {
                        jsonArray.put(userModels.get(i).getUserId());
                    }

                    JSONObject listObj = new JSONObject();
                    listObj.put("userIds", jsonArray);
                    // The asset id is held as a string and sent as one integer under assetIds; a
                    // non-numeric value throws and falls into the outer catch before anything is
                    // queued.
                    listObj.put("assetIds", Integer.parseInt(SingletonClass.getInstance().getAssetId()));
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, listObj, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse (JSONObject response){
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                JSONObject jsono = new JSONObject(response.toString());
                                String resCode = jsono.getString("resCode");
                                // Any other code keeps the activity open, so the user can change
                                // the selection and press OK again.
                                if(resCode.equals("res0000")){
                                    String resMsg = jsono.getString("resMsg");
                                    Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_LONG).show();

                                    Intent intentResult = new Intent();
                                    intentResult.putExtra("userData", ResultIPC.get().setUserModels(userModels));
                                    setResult(Activity.RESULT_OK, intentResult);
                                    finish();
                                }else{
                                    Toast.makeText(getApplicationContext(),jsono.optString("resMsg", "Unable to assign users"),Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs after the try block, so the dialog is also dismissed when the
                            // reply lacks resCode.
                            EditDivisionPD.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            EditDivisionPD.dismiss();
                            Toast.makeText(getApplicationContext(),"Unable to assign users",Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    // A 10000 ms timeout with one retry and a multiplier of 1.0, so the second
                    // attempt also waits 10 s.
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            1,
                            1.0f));

                    // Tagging with the activity lets queued requests be cancelled as a group by
                    // this tag.
                    jsObjRequest.setTag(this);
                    jsObjRequest.setShouldCache(false);
                    requestQueue.add(jsObjRequest);
                }else{
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the search body from label and the typed text, posts it, then rebuilds the list from
     * resData.userList. The old result is dropped at once, but userModels1 is kept, so rows picked
     * in earlier searches show as ticked again when their names reappear.
     */
    private void getuserSlectList() {
        userModels = new ArrayList<UserModel>();
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog EditDivisionPD;
                EditDivisionPD = new ProgressDialog(this);
                final String serverIp = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                final int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                final int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String hostUrl = "";
                if (protocol == 0) {
                    hostUrl = "https://";
                } else if (protocol == 1) {
                    hostUrl = "http://";
                }
                if (StringUtils.isNotEmpty(serverIp)) {
                    EditDivisionPD.setMessage("Please Wait...");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();
                    String  url = hostUrl + serverIp + ":" + port + "/EdgeWizard/op0048.1";
                    RequestQueue requestQueue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject listObj = new JSONObject();
                    // The spinner shows "EPC ID", but the server expects "User EPC" for this
                    // field.
                    if (label.equals("EPC ID")){
                        listObj.put("searchBy","User EPC");
                    }else {
                        listObj.put("searchBy", label);
                    }
                    // searchType, currentPage and companyId are fixed at 1, so only the first page
                    // of results is requested.
                    listObj.put("searchType", 1);
                    listObj.put("currentPage", 1);
                    listObj.put("companyId", 1);
                    listObj.put("searchValue",et_value_user.getText().toString());
                    listObj.put("locationId", locationID);
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, listObj, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse (JSONObject response){
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                // Reparses the response text into a fresh object before reading
                                // the nested resData.userList array.
                                JSONObject response1 = new JSONObject(response.toString());
                                JSONObject resData = response1.getJSONObject("resData");
                                JSONArray result = resData.getJSONArray("userList");

                                for (int i = 0; i < result.length(); i++) {
                                    UserModel userModel = new UserModel();
                                    JSONObject jsonObject = result.getJSONObject(i);
                                    // userId arrives as a string and is parsed to int here; the
                                    // other fields are stored as the strings sent.
                                    int userId = Integer.parseInt(jsonObject.getString("userId"));
                                    userModel.setUserId(userId);
                                    userModel.setUserName(jsonObject.getString("userName"));
                                    userModel.setTagId(jsonObject.getString("tagId"));
                                    userModel.setEmpId(jsonObject.getString("empId"));
                                    userModel.setCategoryNm(jsonObject.getString("categoryName"));
                                    userModel.setUserTp(jsonObject.getString("userType"));
                                    // Every row starts with enabled false; the tick state shown
                                    // comes from userModels1 instead.
                                    userModel.setEnabled(false);
                                    userModels.add(userModel);

                                }
                                // A new adapter is built on each search, so the list shows only
                                // the latest result.
                                mAdapter = new MyUserCustomAdapter(userModels);
                                recyclerView.setAdapter(mAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            EditDivisionPD.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // the dialog is not cancelable, so close it on failure too
                            EditDivisionPD.dismiss();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            1,
                            1.0f));

                    jsObjRequest.setTag(this);
                    jsObjRequest.setShouldCache(false);
                    requestQueue.add(jsObjRequest);
                }else{
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows one search result per row and keeps userModels1 in step with the row checkboxes.
     */
    private class MyUserCustomAdapter extends RecyclerView.Adapter<MyUserCustomAdapter.Viewholder> {
        int mSelectedItem = -1;
        private ArrayList<UserModel> mDataset;
        public MyUserCustomAdapter(ArrayList<UserModel> myDataset) {
            mDataset = myDataset;
        }



        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userlist, parent, false);
            Viewholder vh = new Viewholder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final Viewholder viewholder, final int position) {

            viewholder.userId.setText(String.valueOf(mDataset.get(position).getUserId()));
            viewholder.userName.setText(mDataset.get(position).getUserName());
            viewholder.epcID.setText(mDataset.get(position).getTagId());
            viewholder.empID.setText(mDataset.get(position).getEmpId());
            viewholder.txtCategory.setText(mDataset.get(position).getCategoryNm());
            viewholder.txtType.setText(mDataset.get(position).getUserTp());
            // Created here on the first bind, so the OK button's null check also covers a search
            // that returned no rows.
            if (userModels1 == null) {
                userModels1 = new ArrayList<>();
            }
            // indexOFArry returns the list size when no name matches, so "less than size" means
            // this user is already selected.
            viewholder.chk_user_select.setChecked(indexOFArry(userModels1, mDataset.get(position)) < userModels1.size());
            // A fresh model per bind, holding only id and name; it is what gets added when this
            // row is ticked.
            final UserModel userModel = new UserModel();
            viewholder.chk_user_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Read after the click has toggled the box, so true means the row was just
                    // ticked.
                    if(viewholder.chk_user_select.isChecked()){

                        userModel.setUserId(mDataset.get(position).getUserId());
                        userModel.setUserName(mDataset.get(position).getUserName());
                        userModels1.add(userModel);

                    }else if(!userModels1.isEmpty()){
                        // Removes the first selected entry with the same name, ignoring case, not
                        // necessarily the model this row added.
                        int listPosition = indexOFArry(userModels1,mDataset.get(position));
                        if (listPosition < userModels1.size()) {
                            userModels1.remove(listPosition);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            TextView userId, userName, epcID, empID, txtCategory, txtType;
            CheckBox chk_user_select;

            public Viewholder(View itemView) {
                super(itemView);
                userId = (TextView) itemView.findViewById(R.id.txtId);
                userName = (TextView) itemView.findViewById(R.id.txtName);
                epcID = (TextView) itemView.findViewById(R.id.txtEpcCode);
                empID = (TextView) itemView.findViewById(R.id.txtEmpID);
                chk_user_select = itemView.findViewById(R.id.chk_user_select);
                txtCategory = itemView.findViewById(R.id.txtCategoryUser);
                txtType = itemView.findViewById(R.id.txtType);

            }
        }
    }
    /**
     * Linear search by user name, ignoring case, and the first match wins when names repeat. On no
     * match it returns userModels1.size(), for example 3 for a three-item list, so callers test
     * "less than size" and never use the result as an index unchecked.
     */
    public int indexOFArry(ArrayList<UserModel> userModels1, UserModel userModel){
        int listPositon;
        for(listPositon = 0; listPositon < userModels1.size(); listPositon++){
            if(userModels1.get(listPositon).getUserName().equalsIgnoreCase(userModel.getUserName())){
                return listPositon;
            }
        }
        // Reached only when no name matched; the loop has left listPositon equal to the list size.
        return listPositon;
    }

}
