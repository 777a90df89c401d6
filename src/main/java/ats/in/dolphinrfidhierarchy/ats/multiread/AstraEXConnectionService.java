/*
 * Bound Android service that polls whether up to two networked readers, configured in preferences,
 * still accept connections, and broadcasts an offline or online intent when one changes state.
 * doInBackground1 resets both stored states to online and starts a ConnecttionChecker task. Each
 * run checks reader 1 then reader 2 and compares the result with the static previous flags, and
 * onPostExecute starts the next run. The flags are static, so every instance and every run in the
 * chain shares them.
 */
package ats.in.dolphinrfidhierarchy.ats.multiread;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AstraEXConnectionService extends Service {

    /**
     * interface for clients that bind
     */
    private final IBinder mBinder = new LocalBinder1();

    /**
     * Last known state per reader, where true means reachable; broadcasts fire only when a new
     * check differs from this.
     */
    static boolean preveous1 = true, preveous2 = true;

    /**
     * A client is binding to the service with bindService()
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * class used for the client Binder.
     */
    public class LocalBinder1 extends Binder {
        /**
         * Hands a bound client in the same process the service object itself, so it can call
         * doInBackground1 directly.
         */
        public AstraEXConnectionService getServiceInstance(){
            return AstraEXConnectionService.this;
        }
    }
    /**
     * Starting at true means the first failed check broadcasts offline, while a first success
     * broadcasts nothing; each call starts a new polling chain alongside any already running.
     */
    public void doInBackground1() {
        preveous1=true;
        preveous2=true;
        new ConnecttionChecker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public boolean isConnectedToServer(String url) {
        try {
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.setConnectTimeout(5000);
            connection.connect();
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    public boolean validateIPAddress(final String ipWithMask) {
        if(ipWithMask.length()==0)
            return false;
        boolean valid = false;
        String[] ipSplit = ipWithMask.split("\\.");
        if (ipSplit.length == 4)
            valid = true;
        if (valid) {
            try {
                for (String ip : ipSplit) {
                    if (Integer.parseInt(ip) < 0 || Integer.parseInt(ip) > 255) {
                        valid = false;
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                valid = false;
            }
        }
        return valid;
    }
    class ConnecttionChecker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Reader 1 is checked only when radio index 10 is selected, the reader is enabled, its
            // IP is valid, and it has connected before.
            if (PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0) == 10
                    && PreferenceConnector.readBoolean(AstraEXConnectionService.this, "ASHTRA_EX_READER_ENABLED1", false)
                    && validateIPAddress(PreferenceConnector.readString(AstraEXConnectionService.this,"ASHTRA_EX_READER_IP1",""))
                    && PreferenceConnector.ASHTRA_EX1_CONNECTION_SUCCESS) {
                // Reader 1's stored IP becomes an http URL, so the probe targets its default port
                // 80.
                boolean reachable = isConnectedToServer("http://" + PreferenceConnector.readString(AstraEXConnectionService.this,"ASHTRA_EX_READER_IP1",""));
                Intent intent = new Intent();
                // Only a change is broadcast: online then unreachable sends offline, offline then
                // reachable sends online, and an unchanged state sends nothing.
                if (preveous1 == true && reachable == false) {
                    preveous1 = false;
                    intent.setAction("com.dolphinrfid.atra.offline");
                    // READERNO tells receivers which reader the intent refers to.
                    intent.putExtra("READERNO", 1);
                    sendBroadcast(intent);
                } else if (preveous1 == false && reachable == true) {
                    preveous1 = true;
                    intent.setAction("com.dolphinrfid.atra.online");
                    intent.putExtra("READERNO", 1);
                    sendBroadcast(intent);
                }
            }

            // Reader 2 follows the same rules with its own enabled flag, IP key, success flag and
            // preveous2.
            if (PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0) == 10
                    && PreferenceConnector.readBoolean(AstraEXConnectionService.this, "ASHTRA_EX_READER_ENABLED2", false)
                    && validateIPAddress(PreferenceConnector.readString(AstraEXConnectionService.this,"ASHTRA_EX_READER_IP2",""))
                    && PreferenceConnector.ASHTRA_EX2_CONNECTION_SUCCESS) {
                boolean reachable = isConnectedToServer("http://" + PreferenceConnector.readString(AstraEXConnectionService.this,"ASHTRA_EX_READER_IP2",""));
                Intent intent = new Intent();
                if (preveous2 == true && reachable == false) {
                    preveous2 = false;
                    intent.setAction("com.dolphinrfid.atra.offline");
                    intent.putExtra("READERNO", 2);
                    sendBroadcast(intent);
                } else if (preveous2 == false && reachable == true) {
                    preveous2 = true;
                    intent.setAction("com.dolphinrfid.atra.online");
                    intent.putExtra("READERNO", 2);
                    sendBroadcast(intent);
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // The next run starts with no delay; a run where neither reader qualifies returns at
            // once, while each probe can block for up to the connect timeout.
            super.onPostExecute(result);
            // keep polling the readers
            new ConnecttionChecker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
