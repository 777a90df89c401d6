/*
 * Reacts to connectivity broadcasts by resuming or clearing an audit download. When Wi-Fi or
 * mobile data is connected and the stored RUNNING_ID flag reads "1", it starts DownloadService
 * again with three inputs: the stored audit id, the LiveAuditParameters object from
 * PreferenceConnector, and the result receiver held by PreferenceStrore. When neither network is
 * connected and the same flag is set, it stops the service. It then deletes that audit's rows from
 * AUDIT_MAIN, AUDIT_PROCESS and AUDIT_EXCEPTION.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assetsync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.bean.LiveAuditParameters;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.util.ArrayList;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    ArrayList<LiveAuditParameters> liveAuditList = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null for a network type the device lacks, so the test below
        // checks each for null before isConnected; either network being up counts as connected.
        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        String t2;

        if ( (wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected()) ) {
            Toast.makeText(context, "Connected to the network", Toast.LENGTH_LONG).show();
            LiveAuditParameters liveAuditParameters = PreferenceConnector.getLiveauditpameterObject();
            // Falls back to "0" when no audit id was stored; this id is passed to the service and
            // used in the delete filters below.
            String id = PreferenceConnector.readString(context, PreferenceConnector.AUDIT_ID,"0");

            DownloadResultReceiver mReceiver = PreferenceStrore.getInstance().getResultReceiver();
            DownloadResultReceiver resultHolder =  mReceiver;
            // Both branches start the service the same way when RUNNING_ID is "1" and differ only
            // in the restart toast. With no stored receiver the intent carries a null receiver,
            // and DownloadService then takes its cancel path, which deletes the audit's rows
            // instead of downloading.
            if(resultHolder == null){
                t2 = PreferenceConnector.readString(context, PreferenceConnector.RUNNING_ID,"0");
                if (t2.equalsIgnoreCase("1")) {
                    Intent mServiceIntent = new Intent(context, DownloadService.class);
                    mServiceIntent.putExtra("Id", id);
                    mServiceIntent.putExtra("receiver", mReceiver);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LiveAuditParameters", liveAuditParameters);
                    mServiceIntent.putExtras(bundle);
                    context.startService(mServiceIntent);
                }
            }else {
                t2 = PreferenceConnector.readString(context, PreferenceConnector.RUNNING_ID,"0");
                if (t2.equalsIgnoreCase("1")) {
                    Toast.makeText(context, "downloading Audit restarted", Toast.LENGTH_LONG).show();
                    Intent mServiceIntent = new Intent(context, DownloadService.class);
                    mServiceIntent.putExtra("Id", id);
                    mServiceIntent.putExtra("receiver", mReceiver);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LiveAuditParameters", liveAuditParameters);
                    mServiceIntent.putExtras(bundle);
                    context.startService(mServiceIntent);
                }
            }

        }
        else {

            Toast.makeText(context, "Network is lost", Toast.LENGTH_LONG).show();
            LiveAuditParameters liveAuditParameters = PreferenceConnector.getLiveauditpameterObject();
            String id = PreferenceConnector.readString(context, PreferenceConnector.AUDIT_ID,"0");
            // Only a download marked as running is stopped and cleared; otherwise losing the
            // network just shows the toast.
            if(PreferenceConnector.readString(context, PreferenceConnector.RUNNING_ID,"0").equalsIgnoreCase("1")){
                context.stopService(new Intent(context, DownloadService.class));
                DBHelper dbHelper=new DBHelper(context);
                // The filter is built by concatenating the stored id, so with the "0" default it
                // targets AUDITID=0.
                int deleteCount = dbHelper.deleteValuesFromTable("AUDIT_MAIN", "AUDITID=" + id);
                System.out.println("deleteCount from AUDIT_MAIN::" + deleteCount);
                int deleteCount1 = dbHelper.deleteValuesFromTable("AUDIT_PROCESS", "AUDITID=" + id);
                int deleteCount3 = dbHelper.deleteValuesFromTable("AUDIT_EXCEPTION", "AUDITID=" + id);
                System.out.println("deleteCount from AUDIT_PROCESS::" + deleteCount1);
                System.out.println("deleteCount::" + deleteCount);
            }
        }
    }
}
