/*
 * Shows the users assigned to one asset and lets the operator remove an assignment. onCreate fills
 * in the asset id and name from SingletonClass and calls getUserList. getUserList posts the asset
 * id to the server and, when the reply arrives, rebuilds the static user lists and binds a new
 * MyCustomAdapter to the RecyclerView. Each row's delete button asks for confirmation and then
 * calls deleteUser, which posts the user and asset ids; on success it empties the bound list and
 * calls getUserList again to reload. Both requests build the server address from the same
 * preferences and keep a non-cancelable progress dialog up until their reply or error arrives.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetregistration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAssignedList extends Activity{

    TextView txtassetID,txtassetNAME;
    /**
     * Overwritten with each user id parsed from a list reply, so after a load it holds the id of
     * the last row.
     */
    private int userID;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Assigned only when a list reply arrives. deleteUser's success path calls
     * notifyDataSetChanged on it, which works because delete buttons exist only once a list has
     * loaded.
     */
    private RecyclerView.Adapter mAdapter;


    /**
     * Static, so both lists are shared by every instance of this activity and outlive it. This is
     * the list the adapter displays, and each list reply replaces it with a new instance.
     */
    static ArrayList<UserModel> userModels1 = new ArrayList<UserModel>();
    /**
     * Holds a copy of the latest reply's entries; it stays null until the first reply arrives.
     */
    static ArrayList<UserModel> userModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userassignlist);

        recyclerView = findViewById(R.id.recyclerViewUser);
        // Lets RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        txtassetID = findViewById(R.id.txtassetID);
        txtassetNAME = findViewById(R.id.txtassetNAME);
        // The asset whose users are listed comes from the shared SingletonClass instance; the same
        // id is sent in both requests.
        txtassetID.setText(SingletonClass.getInstance().getAssetId());
        txtassetNAME.setText(SingletonClass.getInstance().getAssetName());

        getUserList();
    }

    private void getUserList() {
        try {
            if (UtilityMethods.checkNetworkConnection(UserAssignedList.this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(UserAssignedList.this);
                // A missing IP reads as null, and StringUtils.isNotEmpty below rejects both null
                // and an empty string.
                String serverIp = PreferenceConnector.readString(UserAssignedList.this, "WEB_SERVER_IP", null);
                final int serverPort = PreferenceConnector.readInteger(UserAssignedList.this, "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(UserAssignedList.this, "WEB_PROTOCOL", 0);
                String ip = "";
                // Protocol 0 selects https and 1 selects http; any other value leaves the scheme
                // empty, so the URL starts directly with the host.
                if (protocol == 0) {
                    ip = "https://";
                } else if (protocol == 1) {
                    ip = "http://";
                }
                if (StringUtils.isNotEmpty(serverIp)) {
                    EditDivisionPD.setMessage("Please Wait...");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();

                    String URl = ip + serverIp + ":" + serverPort + "/EdgeWizard/op0063.10.69/1";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    // Request body is {"assetIds":[assetId]}, with the asset id sent as the string
                    // held by the singleton.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(SingletonClass.getInstance().getAssetId());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("assetIds",jsonArray);
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URl, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response",response.toString());
                            try {
                                JSONObject object = new JSONObject(response.toString());
                                // The users are expected under resData.UserDetails; a missing key
                                // throws JSONException, which is printed, and the old list stays
                                // on screen.
                                JSONArray jsonArray = object.getJSONObject("resData").getJSONArray("UserDetails");

                                // New list instances are created instead of clearing the old ones,
                                // so the adapter built below gets its own fresh list.
                                userModels1 = new ArrayList<UserModel>();
                                userModels = new ArrayList<UserModel>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    UserModel userModel = new UserModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // getString also returns a numeric userId as text, which is
                                    // then parsed to an int.
                                    userID = Integer.parseInt(jsonObject1.getString("userId"));
                                    String userName = jsonObject1.getString("userName");

                                    userModel.setUserId(userID);
                                    userModel.setUserName(userName);
                                    userModels1.add(userModel);

                                }
                                userModels.addAll(userModels1);
                                // A new adapter is created on every reload rather than updating
                                // the old one.
                                mAdapter = new MyCustomAdapter(userModels1);
                                recyclerView.setAdapter(mAdapter);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after both the success and the JSONException paths, so the
                            // dialog closes either way.
                            EditDivisionPD.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors, timeouts after the retry, and HTTP error statuses
                            // all end here.
                            EditDivisionPD.dismiss();
                            Toast.makeText(UserAssignedList.this, "Unable to load user list", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };
                    // Allows one retry after a 10-second timeout; with a backoff multiplier of 1.0
                    // the retry's timeout grows to 20 seconds.
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            1,
                            (float) 1.0));

                    // Tagged with the activity, so the queue can cancel this activity's requests
                    // by tag.
                    jsObjRequest.setTag(this);
                    // Keeps the reply out of Volley's cache, so every load goes to the server.
                    jsObjRequest.setShouldCache(false);

                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(UserAssignedList.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(UserAssignedList.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteUser(final int pos) {
        // The argument is the row's user id, not a list position; it is sent as the only element
        // of userIds.
        int userId = pos;
        try {
            if (UtilityMethods.checkNetworkConnection(UserAssignedList.this)) {
                final ProgressDialog EditDivisionPD = new ProgressDialog(UserAssignedList.this);
                String serverIp = PreferenceConnector.readString(UserAssignedList.this, "WEB_SERVER_IP", null);
                final int serverPort = PreferenceConnector.readInteger(UserAssignedList.this, "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(UserAssignedList.this, "WEB_PROTOCOL", 0);
                String ip = "";
                if (protocol == 0) {
                    ip = "https://";
                } else if (protocol == 1) {
                    ip = "http://";
                }
                if (StringUtils.isNotEmpty(serverIp)) {
                    EditDivisionPD.setMessage("Please Wait...");
                    EditDivisionPD.setIndeterminate(true);
                    EditDivisionPD.setCancelable(false);
                    EditDivisionPD.show();

                    String URl = ip + serverIp + ":" + serverPort + "/EdgeWizard/op0063.10.4/1";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(userId);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userIds",jsonArray);
                    // Unlike the list request, assetIds here is a single integer parsed from the
                    // singleton's string. A non-numeric id throws NumberFormatException, which the
                    // outer catch prints, and no request is queued.
                    jsonObject.put("assetIds",Integer.parseInt(SingletonClass.getInstance().getAssetId()));

                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URl, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println(response);
                            Log.d("response", response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // Only resCode "res0000" counts as success. Any other code leaves
                                // the list unchanged and shows the server's message.
                                if (jsonObject.getString("resCode").equals("res0000")) {
                                    String resMsg = jsonObject.getString("resMsg");

                                    Toast.makeText(UserAssignedList.this, resMsg, Toast.LENGTH_LONG).show();
                                    // Order matters: clearing the list the current adapter holds
                                    // and then notifying it empties the screen right away. The
                                    // getUserList call between them only queues a request, and its
                                    // reply later binds a fresh adapter.
                                    userModels1.clear();
                                    getUserList();
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(UserAssignedList.this, jsonObject.optString("resMsg", "Unable to delete user"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            EditDivisionPD.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            EditDivisionPD.dismiss();
                            Toast.makeText(UserAssignedList.this, "Unable to delete user", Toast.LENGTH_SHORT).show();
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
                            (float) 1.0));

                    jsObjRequest.setTag(this);
                    jsObjRequest.setShouldCache(false);

                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(UserAssignedList.this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(UserAssignedList.this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays one row per user and routes each row's delete button to deleteUser. It keeps a
     * reference to the list passed in rather than a copy, so clearing userModels1 empties it too.
     */
    private class MyCustomAdapter extends RecyclerView.Adapter<MyCustomAdapter.MyViewHolder> {

        private ArrayList<UserModel> mDataset;

        public MyCustomAdapter(ArrayList<UserModel> myDataset) {
            mDataset = myDataset;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userlist1, parent, false);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // The id is converted to text because setText with an int would be taken as a string
            // resource id.
            holder.userId.setText(String.valueOf(mDataset.get(position).getUserId()));
            holder.userName.setText(mDataset.get(position).getUserName());
            // A row whose model has isEnabled false shows its delete button disabled, so it cannot
            // start a deletion.
            holder.imgbtnDelete.setEnabled(mDataset.get(position).isEnabled);

            holder.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder;
                    // From Lollipop on, the dialog uses the platform Material alert theme; older
                    // versions use the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(UserAssignedList.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(UserAssignedList.this);
                    }

                    builder.setTitle("Delete User?")
                            .setMessage("Do you want to Delete User?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the position captured when the row was bound and sends
                                    // that row's user id, not the position, to deleteUser.
                                    deleteUser(mDataset.get(position).getUserId());
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                // Does nothing beyond the dialog's own dismissal, so the
                                // assignment is kept.
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });

        }

        @Override
        public int getItemCount() {
            // After a successful delete clears the shared list, this returns 0 until the reload
            // binds a new adapter.
            return mDataset.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView userId,userName;
            ImageButton imgbtnDelete;

            public MyViewHolder(View itemView) {
                super(itemView);
                userId = itemView.findViewById(R.id.textUserId);
                userName = itemView.findViewById(R.id.textUserName);
                imgbtnDelete = itemView.findViewById(R.id.imgbtnDelete);
            }
        }
    }

}
