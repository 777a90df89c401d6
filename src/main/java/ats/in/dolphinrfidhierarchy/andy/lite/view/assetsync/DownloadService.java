/*
 * Runs one audit download per intent on the IntentService worker thread and reports the outcome to
 * a ResultReceiver passed in the intent. onHandleIntent checks the network and sets up a
 * notification. With no receiver it cancels by deleting the audit's local rows; otherwise it
 * clears old rows, writes the AUDIT_MAIN header from the LiveAuditParameters extra and calls
 * loadAuditData. loadAuditData posts the audit id to the server with Volley, and its response
 * listener inserts one AUDIT_PROCESS row per returned record while updating the notification's
 * progress. The notification builder, manager and pending intent are fields set by onHandleIntent,
 * which loadAuditData's callbacks depend on.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.LiveAuditParameters;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.LocalAudtisList;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends IntentService {

    /**
     * Sent as the resultCode of ResultReceiver.send: RUNNING when a download begins, ERROR on any
     * failure, and FINISHED on success or when no network is available.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_FINISHED = 3;

    ResultReceiver receiver;
    String id;
    PendingIntent pendingIntent;
    Notification notification;
    Bundle bundle;
    int notificationId = 1;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    /**
     * Set true only after a successful response; the no-network branch sends STATUS_FINISHED only
     * while it is still false.
     */
    private boolean isCompleted=false;

    int notifyID = 1;
    String CHANNEL_ID = "my_channel_01";// The id of the channel.
    CharSequence name = "Channel_1";// The user-visible name of the channel.
    int importance = NotificationManager.IMPORTANCE_LOW;

    public DownloadService() {
        super("DownloadService");
        // With redelivery on, if the process is killed before onHandleIntent returns, the system
        // restarts the service and delivers the most recent intent again.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // May be null, for example when ConnectivityChangeReceiver had no stored receiver; that
        // case is handled as a cancellation below.
        receiver = intent.getParcelableExtra("receiver");
        bundle = new Bundle();
        // The network is checked before any notification is built; without it the method only
        // toasts and reports.
        if(UtilityMethods.checkNetworkConnection(getApplicationContext())){
            Log.d(VolleyLog.TAG, "Service Started!");
            System.out.println("Service is started");
            id = intent.getStringExtra("Id");

            Bundle bundles = intent.getExtras();
            Intent notificationIntent = new Intent(this, LocalAudtisList.class);

            // Tapping the notification opens LocalAudtisList; FLAG_UPDATE_CURRENT updates an
            // existing pending intent with request code 0 instead of creating a second one.
            pendingIntent = TaskStackBuilder.create(getApplicationContext()).addNextIntent(notificationIntent)
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT  );

            // Android O and later need a notification channel, so the channel is created and an
            // initial notification posted here; earlier versions only prepare the builder, and
            // nothing is shown until a later step calls notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                notification = new Notification.Builder(getApplicationContext())
                        .setContentTitle("Dolphin ATS")
                        .setContentText("Downloading Audit: "+id).setSmallIcon(R.drawable.ic_launcher)
                        .setChannelId(CHANNEL_ID).build();
                mNotifyManager.createNotificationChannel(mChannel);
                /*Support NOTIFICATION*/
                mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                mBuilder.setContentTitle("Dolphin ATS")
                        .setContentIntent(pendingIntent)
                        .setContentText("Downloading Audit: "+id)
                        .setSmallIcon(R.drawable.ic_launcher);
                // Every notify call in this service uses notificationId 1, so each update replaces
                // the same notification rather than adding another.
                mNotifyManager.notify(notificationId, notification);
            }
            else {
                mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mBuilder = new NotificationCompat.Builder(getApplicationContext());
                mBuilder.setContentTitle("Dolphin ATS")
                        .setContentIntent(pendingIntent)
                        .setContentText("Downloading Audit: "+id)
                        .setSmallIcon(R.drawable.ic_launcher);
            }

            // A null receiver is treated as a cancelled download: the notification says so, and
            // the audit's rows in AUDIT_MAIN, AUDIT_PROCESS and AUDIT_EXCEPTION are deleted.
            if (receiver == null) {
                showToast("Downloading is cancelled", Toast.LENGTH_LONG);
                mBuilder.setContentTitle("Dolphin ATS")
                        .setContentText("Downloading is cancelled")
                        .setSmallIcon(R.drawable.ic_launcher);
                mNotifyManager.notify(notificationId, mBuilder.build());
                // stopSelf only asks the service to stop, so the deletes below still run on this
                // thread before onHandleIntent returns.
                stopSelf();
                DBHelper dbHelper=new DBHelper(getApplicationContext());
                int deleteCount = dbHelper.deleteValuesFromTable("AUDIT_MAIN", "AUDITID=" + id);
                System.out.println("deleteCount from AUDIT_MAIN::" + deleteCount);
                int deleteCount1 = dbHelper.deleteValuesFromTable("AUDIT_PROCESS", "AUDITID=" + id);
                int deleteCount3 = dbHelper.deleteValuesFromTable("AUDIT_EXCEPTION", "AUDITID=" + id);
                System.out.println("deleteCount from AUDIT_PROCESS::" + deleteCount1);
                System.out.println("deleteCount::" + deleteCount);
            }
            else{

                DBHelper dbHelper=new DBHelper(getBaseContext());
                // This Bundle instance is reused for every later send for this intent, so keys put
                // in it accumulate across RUNNING, ERROR and FINISHED.
                bundle.putBoolean("isDownloaded",false);
                isCompleted=false;
                receiver.send(STATUS_RUNNING , bundle);
                try {
                    /*delete table for download data*/
                    System.out.println("audit id::" + id);
                    // Rows for this audit are removed before inserting, so a repeated or
                    // redelivered download does not duplicate them.
                    int deleteCount = dbHelper.deleteValuesFromTable("AUDIT_MAIN", "AUDITID=" + id);
                    System.out.println("deleteCount from AUDIT_MAIN::" + deleteCount);
                    int deleteCount1 = dbHelper.deleteValuesFromTable("AUDIT_PROCESS", "AUDITID=" + id);
                    System.out.println("deleteCount from AUDIT_PROCESS::" + deleteCount1);
                    // A missing extra throws here. The catch below logs it and sends STATUS_ERROR
                    // to the receiver.
                    LiveAuditParameters liveAuditParameters= (LiveAuditParameters) bundles.getSerializable("LiveAuditParameters");
                    // The seven column names match the seven values in arrData position by
                    // position.
                    String[] col={"AUDITID","AUDITNM","AUDITDATETIME","AUDITBY","STATUS","DOCDOOR_REFID","AUDIT_TYPE"};
                    String[] arrData = {liveAuditParameters.getAuditId(),liveAuditParameters.getAuditName(),liveAuditParameters.getCreatedDate(),liveAuditParameters.getCreatedBy(),liveAuditParameters.getStatus(),liveAuditParameters.getDockdoorRefId(),liveAuditParameters.getAuditType()};
                    dbHelper.addDataInTable(arrData,"AUDIT_MAIN",col);
                    // loadAuditData only queues the request and returns, so this try block ends
                    // before the server answers; later failures are reported from the Volley
                    // callbacks.
                    loadAuditData();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("Error connection", "" + e.getMessage());
                    receiver.send(STATUS_ERROR, bundle);
                }
            }
        }else {
            // Reports FINISHED with Downloaded false rather than ERROR, and only when a receiver
            // exists and no download in this service instance has completed.
            showToast("Network not available", Toast.LENGTH_SHORT);
            bundle.putBoolean("Downloaded",false);
            if(!isCompleted && receiver != null){
                receiver.send(STATUS_FINISHED,bundle);
            }
        }
    }


    /**
     * onHandleIntent runs on a worker thread, which has no looper for a Toast, so the toast is
     * posted to the main thread.
     */
    private void showToast(final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, duration).show();
            }
        });
    }

    private void loadAuditData() {

        // Post params to be sent to the server
        final String id = this.id;
        // The fields are copied to final locals so the callbacks keep this request's id, receiver
        // and bundle even if a later intent reassigns the fields.
        final ResultReceiver receiver = this.receiver;
        final Bundle bundle = this.bundle;
        // A new queue is made for each download and stopped in both response callbacks, which ends
        // its dispatcher threads.
        final RequestQueue queue = Volley.newRequestQueue(this);
        /*set server ip and server port number*/
        String web_server_ip = PreferenceConnector.readString(this, "WEB_SERVER_IP",null);
        int web_server_port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT",8080);
        String SERVER_URL = "";
        int protocol_no = PreferenceConnector.readInteger(this, "WEB_PROTOCOL",0);
        if(protocol_no == 0)
            SERVER_URL = "https://";
        else if(protocol_no == 1)
            SERVER_URL = "http://";
        String ENDPOINT = SERVER_URL+ web_server_ip +":"+web_server_port+ "/EdgeWizard/"+"op0024.14";
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("auditId", id);
            postparams.put("companyId", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ENDPOINT, postparams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Volley delivers responses on the main thread, which is why the Toast in
                        // the not-found branch below can be shown directly.
                        queue.stop();
                        Log.d("Response .... ", String.valueOf(jsonObject));
                        DBHelper dbHelper = new DBHelper(getBaseContext());
                        try {
                            JSONObject response = new JSONObject(jsonObject.toString());
                            JSONObject resData = response.optJSONObject("resData");
                            // optJSONObject returns null when resData is missing or not an
                            // object, which leads to the not-found branch.
                            if (resData != null) {
                                // getJSONArray throws when resData lacks listOfAuditProcess, which
                                // sends control to the catch below.
                                JSONArray listOfAuditProcess = resData.getJSONArray("listOfAuditProcess");
                                for (int i = 0; i < listOfAuditProcess.length(); i++) {
                                    ArrayList<String> array_list = new ArrayList<String>();
                                    JSONObject processObject = listOfAuditProcess.getJSONObject(i);
                                    // AUDITID comes from the intent's id, not the server record.
                                    // The 23 values added here line up with the 23 names in col
                                    // further down. getString throws on any missing key, which
                                    // ends the loop, and the catch below removes rows already inserted.
                                    array_list.add(id);
                                    array_list.add(processObject.getString("auditName"));
                                    array_list.add(processObject.getString("auditDateTime"));
                                    array_list.add(processObject.getString("auditBy"));
                                    array_list.add(processObject.getString("status"));
                                    array_list.add(processObject.getString("readerId"));
                                    array_list.add(processObject.getString("channelId"));
                                    array_list.add(processObject.getString("assetId"));
                                    array_list.add(processObject.getString("assetNm"));
                                    array_list.add(processObject.getString("groupMaster"));
                                    array_list.add(processObject.getString("groupSubMaster"));
                                    array_list.add(processObject.getString("tagId"));
                                    array_list.add(processObject.getString("locationId"));
                                    array_list.add(processObject.getString("locationName"));
                                    array_list.add(processObject.getString("assetQuantity"));
                                    array_list.add(processObject.getString("categoryId"));
                                    array_list.add(processObject.getString("crDate"));
                                    array_list.add(processObject.getString("companyId"));
                                    array_list.add(processObject.getString("rackName"));
                                    array_list.add(processObject.getString("cellName"));
                                    // The two empty strings fill GROUP_MASTER_NAME and
                                    // GROUP_SUB_MASTER_NAME, and "0" fills SENT_STATUS.
                                    array_list.add("");
                                    array_list.add("");
                                    array_list.add("0");//SENT_STATUS

                                    // For each row the bar's maximum is first set to the row total
                                    // and posted, then the position is set to i+1 and posted
                                    // again.
                                    mBuilder.setProgress(listOfAuditProcess.length(),0,false);
                                    mNotifyManager.notify(notificationId, mBuilder.build());
                                    // O and later show the row count as sub text; earlier versions
                                    // show it as content info instead.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        System.out.println("ROW COUNT  ---- "+listOfAuditProcess.length());
                                        // Progress shows the current row number out of the total. For 10 rows the
                                        // last update reads 10/10, and the completion notification
                                        // below then clears the bar.
                                        mBuilder.setSubText((i+1)+"/"+listOfAuditProcess.length()).setProgress(listOfAuditProcess.length(),i+1,false);

                                    }else{
                                        System.out.println("ROW COUNT  ---- "+listOfAuditProcess.length());
                                        mBuilder.setContentInfo((i + 1) + "/" + listOfAuditProcess.length()).setProgress(listOfAuditProcess.length(), i + 1, false);
                                    }
                                    mNotifyManager.notify(notificationId, mBuilder.build());

                                    // addDataInTable takes a String array, so the list is copied
                                    // into one; the two loops here only print the values.
                                    String[] arrData = new String[array_list.size()];
                                    for (int m = 0; m < array_list.size(); m++) {
                                        arrData[m] =array_list.get(m) ;
                                        System.out.println("array value :  count :"+String.valueOf(m)+" Value :  --  "+array_list.get(m)+" VAlue : "+arrData[m]+" Size : "+array_list.size());
                                    }
                                    for (int n = 0; n < arrData.length; n++) {
                                        System.out.println("DataArray :  "+n+"  "+arrData[n]);
                                    }
                                    String[] col={"AUDITID","AUDITNM","AUDITDATETIME","AUDITBY","STATUS","READERID","CHANNELID","ASSETID","ASSETNM","GROUP_MASTER","GROUP_SUB_MASTER","TAGID","LOCATIONID","LOCATIONNM","ASSET_QUNTY","CATEGORYID","CRDATE","COMPANYID","RACK_NAME","CELL_NAME","GROUP_MASTER_NAME","GROUP_SUB_MASTER_NAME","SENT_STATUS"};


                                    long count = dbHelper.addDataInTable(arrData, "AUDIT_PROCESS", col);
                                    System.out.println("Count DB ---- "+count);
                                    System.out.println("array value:  ////////////////////////////////////////////////////////");
                                }

                                // Both versions retitle the notification as downloaded and
                                // reattach the pending intent. Below O the content info is set to
                                // the full count, such as 10/10 for ten rows.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    mBuilder.setContentTitle("Dolphin ATS")
                                            .setContentText("Audit Downloaded: "+ id)
                                            .setContentIntent(pendingIntent)
                                            .setProgress(0,0,false);
                                    mNotifyManager.notify(notificationId, mBuilder.build());
                                }else{
                                    mBuilder.setContentTitle("Dolphin ATS")
                                            .setContentText("Audit Downloaded: "+ id)
                                            .setContentInfo(listOfAuditProcess.length()+"/"+listOfAuditProcess.length())
                                            .setContentIntent(pendingIntent)
                                            .setProgress(0,0,false);
                                    mNotifyManager.notify(notificationId, mBuilder.build());}

                                System.out.println("Service is Finished");
                                // This is the only place FINISHED is sent with Downloaded set to
                                // true.
                                bundle.putBoolean("Downloaded",true);
                                receiver.send(STATUS_FINISHED,bundle);
                                // Set after the send; the no-network branch checks it so no second
                                // FINISHED follows a completed download.
                                isCompleted = true;
                                stopSelf();
                            } else {
                                // Reached when the response has no resData object; no
                                // AUDIT_PROCESS rows are written in that case.
                                Toast.makeText(getApplicationContext(), "Audit not found", Toast.LENGTH_LONG).show();
                                receiver.send(STATUS_ERROR, bundle);}
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dbHelper.deleteValuesFromTable("AUDIT_PROCESS", "AUDITID=" + id);
                            receiver.send(STATUS_ERROR, bundle);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // Any Volley failure, such as a timeout or an HTTP error status, is reported as
                // STATUS_ERROR without touching the database.
                receiver.send(STATUS_ERROR, bundle);
            }
        }) {
            // The header and the body content type both declare JSON to match the JSONObject body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        queue.add(jsObjRequest);
    }

}
