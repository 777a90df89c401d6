/*
 * Collects Android helpers for formatting durations, reading the logged-in user from the local
 * database, checking saved settings and network state, opening a SQL Server connection that also
 * checks device registration, copying images from an SMB share and syncing master data. There are
 * two sync paths. SyncMasters starts SyncMastersTask, which hands the work to CommonMastersSync.
 * Sync starts SyncMastersTask1, which queues Volley POSTs whose listeners write rows through
 * DBHelper and raise static per-master flags. syncFinished completes the web sync only when all
 * seven flags are true, syncFailed ends it on the first error, and both report to the caller's
 * Handler through a RESULT integer in the message Bundle. The static locationID and the static
 * assetSyncDialog are shared state, so Sync must set the first and the SyncMastersTask1
 * constructor must create the second before any request callback runs.
 */
package ats.in.dolphinrfidhierarchy.andy.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.ATScanLib;
import ats.in.dolphinrfidhierarchy.andy.services.UploadMaintenanceDataService;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes static helpers, which take a Context argument, with instance helpers that read the context
 * field. The instance helpers need the one-argument constructor, because the no-argument one
 * leaves context null.
 */
public class UtilityMethods {
    /**
     * Progress dialog of the web sync. Each SyncMastersTask1 constructor creates it, and
     * syncFailed and syncFinished read it. SyncMastersTask declares its own field with the same
     * name, so it never touches this one.
     */
    private static ProgressDialog assetSyncDialog;
    /**
     * Set only by the one-argument constructor. getUserNameFromLocalDB, getIdOfUser and
     * showImageInFullScreen read it, so on an instance built with the empty constructor they pass
     * null on to PreferenceConnector, DBHelper or FileProvider.
     */
    Context context;
    /**
     * Location filter that Sync copies from the LOCATIONN_ID preference just before
     * SyncMastersTask1 starts. getRack, getDiv, getSec and getLoc put it in their request bodies.
     * As a static int it stays 0 until Sync's positive button has run once.
     */
    private static int locationID;
    public UtilityMethods(Context context){
        this.context=context;
    }
    public UtilityMethods(){
    }
    /*
     * Convert seconds into Days, hours, minutes, seconds
     */
    public String convertToSeconds(long n){

        // Whole days come first, at 86400 seconds each. For 90061, day is 1 and the next line
        // leaves n at 3661.
        long day =n / (24 * 3600);

        n = n % (24*3600);
        // From 3661, hour is 1 and the remainder 61 stays in n for the minute step.
        long hour = n / 3600;

        n %= 3600;
        // From 61, minutes is 1, and the final modulo leaves seconds at 1.
        long minutes = n / 60 ;

        n %= 60;
        long seconds = n;

        String time="";
        // Days and hours are appended only when non-zero. For 3600 the result is "1 hr 0 sec",
        // because minutes is 0 and the else branch adds the seconds.
        if(day!=0)
            time =day+" Days ";
        if(hour!=0)
            time =time+hour+" hr ";
        // Seconds are appended only in the else branch, that is, when minutes is zero. For 90061
        // the text is "1 Days 1 hr 1 min " with a trailing space, and an input of 0 gives "0 sec".
        if(minutes!=0)
            time =time +minutes+" min ";
        else
            time =time+seconds+" sec";


        return time;
    }

    /**
     * Finds the display name of the logged-in user by joining USER_NAMES to userpassword on the
     * employee id. The match uses the user id, password and company saved in preferences at login.
     */
    public String getUserNameFromLocalDB(){
        System.out.println("inside getUserNameFromLocalDB of UtilityMethods ");
        String query = null;
        String userName = null;
        String password = null;
        String name="";
        int companyID=1;
        // get user data from session
        userName = PreferenceConnector.readString(context,"LOGIN_USER_NAME", "");
        // Missing preferences read as empty strings and company 1. A user who never logged in
        // therefore gets a query that can match only a row with an empty user id and password.
        password = PreferenceConnector.readString(context,"LOGIN_PASSWORD", "");
        companyID=PreferenceConnector.readInteger(context, "COMPANY_ID", 1);

        // sqlEscapeString wraps each value in single quotes and doubles any quote inside it, so
        // o'k becomes 'o''k'. companyID is an int and is appended as digits.
        query = "SELECT UN.USER_NAME FROM USER_NAMES AS UN INNER JOIN userpassword AS UP ON UP.empid=UN.EMPID"+
                " WHERE UP.USERID=" + DatabaseUtils.sqlEscapeString(userName) + " AND UP.PASSWORD="+DatabaseUtils.sqlEscapeString(password)+" and UP.companyid="+companyID;
        DBHelper db = new DBHelper(context);
        // The finished SQL is handed to DBHelper.getAssetNameFromTag, and that call's return value
        // is this method's result.
        name = db.getAssetNameFromTag(query);

        return name;
    }
    /**
     * Looks up the employee id of the logged-in user in userpassword, using the same three session
     * values as getUserNameFromLocalDB. DBHelper.populateID runs the query, and its return value
     * replaces the local default of 0.
     */
    public int getIdOfUser(){
        System.out.println("inside getUserNameFromLocalDB of UtilityMethods ");
        String query = null;
        String userName = null;
        String password = null;
        int id=0;
        int companyID=1;
        // get user data from session
        userName = PreferenceConnector.readString(context,"LOGIN_USER_NAME", "");
        password = PreferenceConnector.readString(context,"LOGIN_PASSWORD", "");
        companyID=PreferenceConnector.readInteger(context,"COMPANY_ID", 1);

        // Escaped the same way as the name query: both string values are quoted by sqlEscapeString
        // before concatenation, and the company id is appended as a number.
        query = "SELECT empid from userpassword" +
                " WHERE userid=" + DatabaseUtils.sqlEscapeString(userName) + " AND password="+DatabaseUtils.sqlEscapeString(password)+" and companyid="+companyID;
        DBHelper db = new DBHelper(context);
        id =  db.populateID(query);

        return id;
    }

    /**
     * Maps a reader index to a label: 0 NFC, 1 MINI-ME, 2 Bluetooth, 3 Barcode, 4 vWand
     * Bluetooth(NFC). Any index of 5 or more gives "New Reader".
     */
    public String getReaderName(int readerIndex) {
        String readerList[] = {"NFC", "MINI-ME", "Bluetooth", "Barcode", "vWand Bluetooth(NFC)"};
        String readerName = "";
        System.out.println("readerIndex::" + readerIndex + "  readerList.length::" + readerList.length);
        // Only the upper bound is tested, so a negative index throws
        // ArrayIndexOutOfBoundsException instead of reaching the fallback.
        if (readerIndex < readerList.length)
            readerName = readerList[readerIndex];
        else
            readerName = "New Reader";


        return readerName;

    }
    /**
     * A second numbering of readers. Only 10 and 11 are recognised, and every other value,
     * including 0 and 1, gives "New Reader".
     */
    public String getReaderNameAT(int readerIndex) {
        String readerList[] = {"UHF", "Barcode"};
        String readerName = "";
        System.out.println("readerIndex::" + readerIndex + "  readerList.length::" + readerList.length);
        // The case picks from readerList by position, so 10 gives "UHF" and 11 gives "Barcode".
        switch (readerIndex) {
            case 10:
                readerName = readerList[0];
                break;
            case 11:
                readerName = readerList[1];
                break;
            default:
                readerName = "New Reader";
        }

        return readerName;

    }

    /**
     * Loads an image file as a reduced bitmap and turns it upright from its EXIF orientation. It
     * returns null for a null path and for any failure while decoding, reading EXIF or building
     * the rotated copy.
     */
    public Bitmap decodeFile2(String imageFilePath) {
        Bitmap b1 = null;
        String MODEL = Build.MODEL;
        System.out.println("model:::"+MODEL);
        if (imageFilePath == null) {
            return null;
        }

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass decodes only the header. It fills outWidth and outHeight without
            // allocating pixels, so the scale can be chosen before the real decode.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFilePath, o);
            int scale = 0;
            // Target edge in pixels: halving stops before either side would fall below 70.
            int w_h = 70;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int width = width_tmp;
            int height = height_tmp;
            // Counts halvings instead of doubling a power of two. For 1000 x 800 the steps are
            // 500x400, 250x200 and 125x100, giving scale 3, and then 62 < 70 stops the loop. An
            // image under 140 pixels on either side leaves scale at 0.
            while (true) {
                if (width / 2 < w_h || height / 2 < w_h) {
                    break;
                }
                width /= 2;
                height /= 2;
                scale++;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // BitmapFactory treats an inSampleSize below 1 as 1 and rounds other values down to a
            // power of two. Scale 3 from the example therefore decodes at half size, and scale 0
            // at full size.
            o2.inSampleSize = scale;
            // If this decode fails, b1 is null and the createBitmap call below throws. The catch
            // block turns that into a null return.
            b1 = BitmapFactory.decodeFile(imageFilePath, o2);

            ExifInterface exif = new ExifInterface(imageFilePath);
            // A file without EXIF orientation yields the default 1. That value matches none of the
            // rotate cases, so the matrix stays identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            Log.e("ExifInteface .........", "rotation =" + orientation);


            Log.e("orientation", "" + orientation);
            // Only the three plain rotations are handled. Mirrored or transposed orientation
            // values leave the image unrotated.
            Matrix m = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                m.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                m.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                m.postRotate(270);
            }
            Log.e("in orientation", "" + orientation);
            // createBitmap applies the matrix to make a rotated copy, with filtering on. For 90
            // and 270 the width and height of the result are swapped relative to b1.
            Bitmap bmp = Bitmap.createBitmap(b1, 0, 0, b1.getWidth(),
                    b1.getHeight(), m, true);
            return bmp;
        } catch (Exception e) {
        }


        // Reached only after the empty catch above has swallowed an exception.
        return null;
    }

    //Check Valid Email/not....

    public boolean EmailValidation(String varEMAIL) {
        try {
            int dotPos = 0;
            int atPos = 0;
            atPos = varEMAIL.indexOf("@");
            // The search starts at atPos, so a dot before the '@' does not count. "a.b@c" finds no
            // dot after position 3 and is rejected.
            dotPos = varEMAIL.indexOf(".", atPos);
            if (atPos == -1 || dotPos == -1) {
                return false;
            }
            // atPos 0 rejects a string that begins with '@'.
            if (atPos <= 0 || dotPos <= 0) {
                return false;
            }
            if (atPos > dotPos) {
                return false;
            }

            String[] Email_name = varEMAIL.split("@");
            if (Email_name.length != 2)
                return false;

            // Splits on a literal dot. Inputs reaching this point already have a dot after the
            // '@', so this rejects only those whose dots all sit at the end, such as "a@b.", which
            // splits into one part.
            String[] dom_name = varEMAIL.split("\\.");
            if (dom_name.length <= 1)
                return false;

            if (varEMAIL.charAt(varEMAIL.length() - 1) == '@')
                return false;
            if (varEMAIL.charAt(varEMAIL.length() - 1) == '.')
                return false;

            return true;
        } catch (Exception e) {
            // A null argument throws at indexOf and ends up here, so null is reported as invalid.
            e.printStackTrace();
            return false;
        }
    }
    //Check Maintenance Service Running Or Not.................................................

    public boolean isMyMaintenanceServiceRunning(Context context) {
        // Scans the running services for UploadMaintenanceDataService by class name. From Android
        // O, getRunningServices reports only the caller's own services, and that still includes
        // this app's service.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (UploadMaintenanceDataService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    //check server details...........

    public static boolean isHavingLiteServerDetails(Context context) {
        boolean isHaving = false;
        String serverIP = null;
        int portNumber = 0;
        String serverDBName = null;
        String serverDBUserName = null;
        String serverDBPassword = null;
        // get server details from session
        serverIP = PreferenceConnector.readString(context,"LITE_SERVER_IP", null);
        // A missing port reads as 0, and the check below treats 0 as not configured.
        portNumber = PreferenceConnector.readInteger(context,"LITE_SERVER_PORT",0);
        serverDBName  = PreferenceConnector.readString(context,"SERVER_DATABASE_NAME", null);
        serverDBUserName = PreferenceConnector.readString(context,"SERVER_DATABASE_USER_NAME", null);
        serverDBPassword = PreferenceConnector.readString(context,"SERVER_DATABASE_PASSWORD", null);
        // Logs only the server address and the port. The database name and credentials are not
        // written to the log here.
        Log.v("serverIP"+serverIP,"portNumber:"+portNumber);
        // True only when all four database strings are non-null and the port is not 0. Empty
        // strings still count as present. establishConnection reads the same keys.
        if (serverIP != null && serverDBName != null && serverDBUserName != null &&
                serverDBPassword != null && portNumber !=0) {
            isHaving = true;
        }
        return isHaving;
    }

    /**
     * Checks that the image server address, user name and password have been saved. It does not
     * look at IMAGE_SERVER_DOMAIN, which downloadImage also reads.
     */
    public static boolean isHavingImageServerDetails(Context context){
        boolean isHaving = false;
        String imageServerIP = null;
        String imageServerUserName = null;
        String imageServerUserPassword = null;
        // get server details from session
        imageServerIP = PreferenceConnector.readString(context,"IMAGE_SERVER_IP", null);
        imageServerUserName  = PreferenceConnector.readString(context,"IMAGE_SERVER_USERNAME", null);
        imageServerUserPassword = PreferenceConnector.readString(context,"IMAGE_SERVER_PASSWORD", null);
        // A saved password is logged as asterisks and a missing one as null, so the value never
        // reaches the log.
        Log.v("imageServerIP"+imageServerIP,"imageServerUserName:"+imageServerUserName+"  imageServerUserPassword::"
                +(imageServerUserPassword != null ? "****" : null));
        if (imageServerIP != null && imageServerUserName != null &&
                imageServerUserPassword != null) {
            isHaving = true;
        }
        return isHaving;
    }

    /**
     * Requires a saved email port other than 0, plus user name, password, host and receiver
     * address.
     */
    public boolean isHavingEmailCommunicationDetails(Context context){
        boolean isHaving = false;
        String userName  = null;
        String password = null;
        String host = null;
        String receiverAddress = null;
        int portNumber = 0;

        portNumber = PreferenceConnector.readInteger(context,"EMAIL_SERVER_PORT_NUMBER",0);
        userName = PreferenceConnector.readString(context,"EMAIL_USER_NAME", null);
        password = PreferenceConnector.readString(context,"EMAIL_PASSWORD", null);
        host = PreferenceConnector.readString(context,"EMAIL_HOST_ADDRESS", null);
        receiverAddress = PreferenceConnector.readString(context,"EMAIL_RECEIVER_ADDRESS", null);

        // An empty string passes the null test, so only keys that were never written make this
        // false.
        if (userName != null && password != null && host != null &&
                receiverAddress != null && portNumber !=0) {
            isHaving = true;
        }
        return isHaving;
    }

    /**
     * Opens a jTDS connection to SQL Server from the saved LITE_SERVER settings and returns it
     * only if this device is registered there. The caller owns the returned Connection and must
     * close it.
     */
    public static Connection establishConnection(Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException, DeviceNotRegisteredException {
        Connection conn = null;
        String serverIP = PreferenceConnector.readString(context, "LITE_SERVER_IP", null);
        // The integer port is turned into text. A missing preference gives "0", so calling
        // isHavingLiteServerDetails first keeps a port of 0 out of the URL.
        String serverPort = "" + PreferenceConnector.readInteger(context, "LITE_SERVER_PORT", 0);
        String serverDBName = PreferenceConnector.readString(context, "SERVER_DATABASE_NAME", null);
        String serverDBUserName = PreferenceConnector.readString(context, "SERVER_DATABASE_USER_NAME", null);
        String serverDBPassword = PreferenceConnector.readString(context, "SERVER_DATABASE_PASSWORD", null);
        System.out.println("serverDBUserName::" + serverDBUserName);
        // Prints only whether a password exists, masked as asterisks.
        System.out.println("serverDatabasePassword::" + (serverDBPassword != null ? "****" : null));

        String JDBC_DRIVER = "net.sourceforge.jtds.jdbc.Driver";
        final String urlsqlserver = "jdbc:jtds:sqlserver://";
        String DB_URL = urlsqlserver  + serverIP + ":" + serverPort+ ";instanceName=SQLEXPRESS;DatabaseName=" +
                serverDBName+";integratedSecurity=true;user="+serverDBUserName+";password="+serverDBPassword;

        // Loading the driver class registers it with DriverManager. That must happen before
        // getConnection can resolve a jtds URL.
        Class.forName(JDBC_DRIVER).newInstance();
        conn = DriverManager.getConnection(DB_URL,serverDBUserName, serverDBPassword);

        Log.w("Connection","open");

        // The device must be registered on the server. A reader ID of 0 or less, or a failed
        // lookup, closes the connection and ends the call with DeviceNotRegisteredException or the
        // SQLException instead of returning it. READER_ID in preferences is updated as a side
        // effect either way.
        int readerID;
        try {
            readerID = getReaderIdFromServer(context, conn);
        } catch (SQLException e) {
            conn.close();
            throw e;
        }
        if (readerID <= 0) {
            conn.close();
            throw new DeviceNotRegisteredException("Device not registerd.Please contact Admin.");
        }
        return conn;
    }

    /**
     * True only when an active network exists and is both connected and available. A missing
     * ConnectivityManager, no active network or any exception gives false.
     */
    public static boolean checkNetworkConnection(Context context){
        boolean isNetworkConnected = false;
        try {
            ConnectivityManager connMngr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMngr != null) {
                NetworkInfo netInfo = connMngr.getActiveNetworkInfo();
                // Both flags are required, so a network that is still connecting, or present but
                // unavailable, counts as offline.
                if (netInfo != null && netInfo.isConnected()	&& netInfo.isAvailable())
                    isNetworkConnected = true;

            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.d("checkNetwork",e.getMessage());
        }

        return isNetworkConnected;
    }

    /**
     * Shows the choice dialog for the database sync path. "All masters" runs SyncMastersTask with
     * type 1, "Updated masters" runs it with type 2, and "Cancel" sends RESULT 1 to the handler.
     * The dialog is not cancelable, so one of the three buttons must be pressed.
     */
    public static void SyncMasters(final Context context, final Handler handler) {
        AlertDialog.Builder optionsDialog = new AlertDialog.Builder(context);
        optionsDialog.setCancelable(false);
        optionsDialog.setTitle("Sync masters");
        // Before any sync has succeeded, the default is shown. It follows the same yyyy-MM-dd
        // HH:mm:ss.SSS pattern that successful syncs store.
        String dateTime = PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000");
        optionsDialog.setMessage("Last synced on " + dateTime);

        optionsDialog.setPositiveButton("All masters", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Without complete LITE_SERVER settings the task is not started and no RESULT
                // reaches the handler. The caller sees only the toast.
                if (isHavingLiteServerDetails(context)) {
                    SyncMastersTask task = new SyncMastersTask(context, handler);
                    // Type 1 makes doInBackground truncate every master table before syncAppDB
                    // runs.
                    task.execute(1);
                } else {
                    Toast.makeText(context, "Please Check settings.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        optionsDialog.setNeutralButton("Updated masters", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The update sync needs Wi-Fi specifically. It reads the TYPE_WIFI entry instead
                // of the active network, so mobile data alone is refused with a toast.
                if (networkInfo.isConnected()) {
                    if (isHavingLiteServerDetails(context)) {
                        SyncMastersTask task = new SyncMastersTask(context, handler);
                        // Type 2 skips the truncate and passes 2 on to syncAppDB, so existing rows
                        // stay in place.
                        task.execute(2);
                    } else {
                        Toast.makeText(context, "Please Check settings.", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Not connected to network", Toast.LENGTH_SHORT).show();
            }
        });

        optionsDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // RESULT 1 is also what SyncMastersTask sends after both success and failure. On
                // the database path the handler cannot tell a cancel from a finished sync by this
                // value alone.
                Message msg = new Message();
                Bundle b = new Bundle();
                int result = 1;
                b.putInt("RESULT", result);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        });

        AlertDialog alert = optionsDialog.create();
        alert.show();
    }

    /**
     * Shows the dialog for the web sync path. Its action button records the location filter and
     * starts SyncMastersTask1, and Cancel sends RESULT 1. Unlike SyncMasters, it does not check
     * the network or saved settings first, because SyncMastersTask1 checks them in doInBackground.
     */
    public static void Sync(final Context context, final Handler handler) {
        AlertDialog.Builder optionsDialog = new AlertDialog.Builder(context);
        optionsDialog.setCancelable(false);
        optionsDialog.setTitle("Sync masters");
        String dateTime = PreferenceConnector.readString(context, "MASTERS_SYNCED_DT", "1900-01-01 00:00:00.000");
        optionsDialog.setMessage("Last synced on " + dateTime);

        optionsDialog.setPositiveButton("All masters", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // locationID must be set before execute, because getDiv, getSec, getLoc and
                // getRack read it when they build their request bodies. A missing preference gives
                // 0.
                locationID= PreferenceConnector.readInteger(context, "LOCATIONN_ID", 0);
                SyncMastersTask1 task=new SyncMastersTask1(context, handler);
                // Every run of SyncMastersTask1 clears the master tables and reloads them,
                // whatever integer is passed here.
                task.execute(1);
            }
        });



        optionsDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg = new Message();
                Bundle b = new Bundle();
                int result = 1;
                b.putInt("RESULT", result);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        });

        AlertDialog alert = optionsDialog.create();
        alert.show();
    }

    /**
     * Completion flags of the web sync, one per master list. Each get method clears its own flag
     * before sending and sets it in its response listener, and syncFinished needs all seven true.
     * dept is the only one tied to the division, sector and location chain.
     */
    static boolean docRef=false;
    static boolean manufacture=false;
    static boolean vendor=false;
    static boolean rack=false;
    static boolean category=false;
    static boolean dept=false;
    static boolean batch=false;
    // Department requests queued by getDept and not yet answered
    static int deptPending=0;

    // Closes the web sync dialog and reports RESULT 1 when the sync cannot complete
    private static void syncFailed(Context context, Handler handler, String message) {
        // Because this is guarded on the dialog, only the first failure of a run is reported. Once
        // the dialog is dismissed, errors from the other queued requests do nothing, and nothing
        // is reported if syncFinished has already closed it.
        if (assetSyncDialog != null && assetSyncDialog.isShowing()) {
            assetSyncDialog.dismiss();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            Message msg = new Message();
            Bundle b = new Bundle();
            // RESULT 1 marks a web sync that did not complete. syncFinished sends 2 on success.
            b.putInt("RESULT", 1);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }
    /**
     * Fetches the category list, stores each entry through DBHelper.addCategory and then raises
     * the category flag. The request body nests the filter:
     * {"categoryPrimery":{"companyId":"1","category":"0"}}.
     */
    public static void getCategory(final Context context, final Handler handler){
        try {
            // Clearing the flag first means a value left true by an earlier run cannot let
            // syncFinished complete before this response arrives.
            category=false;
            if (checkNetworkConnection(context)) {
                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                // WEB_PROTOCOL 0, the default, selects https, and 1 selects http. Any other value
                // leaves the scheme empty, and the URL then starts with the bare host.
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                // isNotEmpty rejects both a null and an empty address. With no saved address, no
                // request is sent and the category flag stays false.
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0007.10";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JSONObject op0007_10req =new JSONObject();
                    op0007_10req.put("companyId","1");
                    op0007_10req.put("category","0");

                    JSONObject req = new JSONObject();
                    req.put("categoryPrimery",op0007_10req);

                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, req, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        // Re-parses the response text into a fresh JSONObject
                                        // before reading resData. A response without resData
                                        // throws JSONException here, and nothing is stored.
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            // Each element keeps its id and name inside a nested
                                            // categoryPrimery object, while the child name
                                            // categorynm sits on the element itself.
                                            JSONObject categoryPrimery = resDataobj.getJSONObject("categoryPrimery");
                                            String categoryID=categoryPrimery.getString("categoryId");
                                            String categoryName=categoryPrimery.getString("category");
                                            // String.valueOf on get turns a JSON null into the
                                            // text "null" and a number into its decimal text.
                                            String categoryChildName=String.valueOf(resDataobj.get("categorynm"));
                                            String remarks = "";
                                            String listPrice = "";
                                            String cost = "";
                                            String taxRate = "1";
                                            String earningAc = "";

                                            // Order matters, because addCategory reads the array
                                            // by position: the parent name comes first and the id
                                            // second. Fields the server does not send are empty,
                                            // and the tax rate is fixed at "1".
                                            String []data={categoryName,categoryID,categoryChildName,remarks,listPrice,cost,taxRate,earningAc};
                                            db.addCategory(data);
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Set even when parsing failed part-way. Rows stored before a
                                    // JSONException stay, and the category list still counts as
                                    // synced.
                                    category=true;
                                    // Passes the current static flags as arguments, so
                                    // syncFinished judges completion from their values at the
                                    // moment of this call.
                                    syncFinished(category,
                                            rack,
                                            dept,
                                            docRef,
                                            vendor,
                                            manufacture,
                                            batch,context,handler);
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    })			{
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    // DefaultRetryPolicy(10000, 1, 1.0f) means the first attempt times out after
                    // 10 s, then one retry runs with the timeout grown by 10000 x 1.0 to 20 s. An
                    // unreachable server therefore fails after about 30 s.
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    // Tagging with the context lets a caller cancel every request of this screen
                    // with cancelAll(context) on the queue.
                    jsObjRequest.setTag(context);
                    // Caching is off, so each sync asks the server again instead of replaying a
                    // stored response.
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Completes the master sync once every master list has arrived
    private static void syncFinished(boolean category,
                                     boolean rack,
                                     boolean dept,
                                     boolean docRef,
                                     boolean vendor,
                                     boolean manufacture,
                                     boolean batch,
                                     Context context, Handler handler) {
        // All seven flags are required. The dock-door request has no flag, so it cannot hold
        // completion back.
        if(dept&&batch&&category&&vendor&&rack&&manufacture&&docRef){
            // assetSyncDialog must already exist, which holds once a SyncMastersTask1 has been
            // constructed. The success toast appears only if the dialog was still showing.
            if (assetSyncDialog.isShowing()) {
                assetSyncDialog.dismiss();
                Toast.makeText(context, "Masters synced successfully", Toast.LENGTH_LONG).show();
            }
            SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String date = currentDate.format(new Date());
            // The stored time uses the pattern that SyncMasters and Sync later show after "Last
            // synced on".
            PreferenceConnector.writeString(context, "MASTERS_SYNCED_DT", date);
            Message msg = new Message();
            Bundle b = new Bundle();
            // RESULT 2 is the web path's only success code.
            int result = 2;
            b.putInt("RESULT", result);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    /**
     * Fetches rack slave rows and files each one under the rackID argument rather than an id from
     * the response. The POST has no body, and a failed request is dropped without touching any
     * sync flag.
     */
    public static void getRackSlave(final Context context,final String rackID){
        try {

            if (checkNetworkConnection(context)) {


                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0017.37";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();

                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, null, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            String slaveId=String.valueOf(resDataobj.get("slaveId"));
                                            // The rack id comes from the caller, so every returned
                                            // row is stored against that one rack.
                                            String rackId=rackID;
                                            String cellName=String.valueOf(resDataobj.get("cellName"));
                                            String columnNo=String.valueOf(resDataobj.get("columnNo"));
                                            String shelfNo=String.valueOf(resDataobj.get("shelfNo"));
                                            String tagId=String.valueOf(resDataobj.get("tagId"));
                                            String description=String.valueOf(resDataobj.get("description"));
                                            String []data={slaveId,rackId,cellName,columnNo,shelfNo,tagId,description};
                                            db.addRack_Slave(data);
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                    })			{
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches the racks of the current locationID together with their nested slave cells. Each
     * rack row goes to addRack_Master and each cell to addRack_Slave, and then the rack flag is
     * raised.
     */
    public static void getRack(final Context context, final Handler handler){
        try {

            rack=false;
            if (checkNetworkConnection(context)) {


                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0017.37";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject op0017_96 = new JSONObject();
                    // The body is {"companyId":1,"newLocationId":locationID}. The location is
                    // whatever Sync read before starting the task.
                    op0017_96.put("companyId", 1);
                    op0017_96.put("newLocationId", locationID);
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, op0017_96, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37", response.toString());
                                    try {
                                        DBHelper db = new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i = 0; i < resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            String rackId = String.valueOf(resDataobj.get("rackId"));
                                            String rackName= String.valueOf(resDataobj.get("rackName"));
                                            String tagId= String.valueOf(resDataobj.get("tagId"));
                                            String locationId= String.valueOf(resDataobj.get("locationId"));
                                            String departmentId= String.valueOf(resDataobj.get("departmentId"));
                                            String description= String.valueOf(resDataobj.get("description"));
                                            String columnCount= String.valueOf(resDataobj.get("columnCount"));
                                            String shelfCount= String.valueOf(resDataobj.get("shelfCount"));
                                            String columnName= String.valueOf(resDataobj.get("columnName"));
                                            String shelfName= String.valueOf(resDataobj.get("shelfName"));
                                            // The master row is built before the inner loop,
                                            // because tagId and description are reused below for
                                            // slave values. Building it after the loop would store
                                            // a slave's tag on the rack.
                                            String[] rackData = {rackId, rackName, tagId, locationId, departmentId,
                                                    description, columnCount, shelfCount, columnName, shelfName};
                                            db.addRack_Master(rackData);
                                            // getJSONArray throws when a rack has no rackSlave
                                            // key, which ends the whole loop. Racks after it in
                                            // resData are not stored, although the flag below is
                                            // still set.
                                            JSONArray rackSlave=resDataobj.getJSONArray("rackSlave");
                                            for(int j=0;j<rackSlave.length();j++){
                                                JSONObject rackSlaveObj=rackSlave.getJSONObject(j);
                                                String slaveId=String.valueOf(rackSlaveObj.get("slaveId"));
                                                // Each slave is linked to its parent rack, whose id
                                                // is read again from the outer element rather than
                                                // from the slave object.
                                                rackId=String.valueOf(resDataobj.get("rackId"));
                                                String cellName=String.valueOf(rackSlaveObj.get("cellName"));
                                                String columnNo=String.valueOf(rackSlaveObj.get("columnNo"));
                                                String shelfNo=String.valueOf(rackSlaveObj.get("shelfNo"));
                                                tagId=String.valueOf(rackSlaveObj.get("tagId"));
                                                description=String.valueOf(rackSlaveObj.get("description"));
                                                String []data={slaveId,rackId,cellName,columnNo,shelfNo,tagId,description};
                                                db.addRack_Slave(data);
                                            }
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    rack=true;
                                    syncFinished(category,
                                            rack,
                                            dept,
                                            docRef,
                                            vendor,
                                            manufacture,
                                            batch,context,handler);
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    })			{
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches dock doors with their reader channel details. This request neither clears nor sets a
     * flag, and its error listener is empty, so a failed dock-door request neither blocks nor
     * fails the sync.
     */
    public static void getDocDoor(final Context context, final Handler handler){
        try {


            if (checkNetworkConnection(context)) {


                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0018.1";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject op0018_1 = new JSONObject();
                    // companyId is sent as the string "1" here, while getRack and getDept send the
                    // number 1.
                    op0018_1.put("companyId","1");
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, op0018_1, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            String dockDoorId    = String.valueOf(resDataobj.get("dockDoorId"));
                                            String dockDoorName    = String.valueOf(resDataobj.get("dockDoorName"));
                                            String companyId    = String.valueOf(resDataobj.get("companyId"));
                                            String businessLogic    = String.valueOf(resDataobj.get("businessLogic"));
                                            String inflowdelay    = String.valueOf(resDataobj.get("inflowdelay"));
                                            String outFlowdelay    = String.valueOf(resDataobj.get("outFlowdelay"));
                                            String []data={dockDoorId,dockDoorName, companyId,businessLogic,inflowdelay,outFlowdelay};
                                            db.addDockdoor(data);

                                            // After the door row is stored, resDataobj is reused
                                            // for each detail element. The outer loop reassigns it
                                            // from resData, so the next door is unaffected.
                                            JSONArray dockDoorDetailsList = resDataobj.getJSONArray("dockDoorDetailsList");
                                            for(int j=0;j<dockDoorDetailsList.length();j++){
                                                resDataobj = dockDoorDetailsList.getJSONObject(j);
                                                dockDoorId    = String.valueOf(resDataobj.get("dockDoorId"));
                                                String readerId    = String.valueOf(resDataobj.get("readerId"));
                                                String channelId    = String.valueOf(resDataobj.get("channelId"));
                                                String direction    = String.valueOf(resDataobj.get("direction"));
                                                // Each detail row keeps the dockDoorId given in the
                                                // detail object itself, not the parent door's id.
                                                String []ddd={dockDoorId,readerId,channelId,direction};
                                                db.addDockdoordetails(ddd);
                                            }
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // With no flag of its own, this call can still finish the sync
                                    // when the seven flags are already true.
                                    syncFinished(category,
                                            rack,
                                            dept,
                                            docRef,
                                            vendor,
                                            manufacture,
                                            batch,context,handler);
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                    })			{
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches the departments of one location. They are stored with the division, sector and
     * location ids passed by the caller, because the response supplies only the department id and
     * name. getLoc's listener calls this once per location.
     */
    public static void getDept(final Context context,final String divID, final String secID, final String locID, final Handler handler){
        try {
            // Each call clears dept, so a request for a later location withdraws completion until
            // deptPending falls back to zero.
            dept=false;

            if (checkNetworkConnection(context)) {


                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0005.31";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject op0005_31  = new JSONObject();
                    // locationId is sent as the string received from getLoc, and companyId as the
                    // number 1.
                    op0005_31.put("locationId",locID);
                    op0005_31.put("companyId",1);
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, op0005_31, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            String deptID = String.valueOf(resDataobj.get("departmentId"));
                                            String deptName = String.valueOf(resDataobj.get("deptNm"));
                                            String taxrate = "";
                                            String vendorID = "";
                                            String vendorRate = "";
                                            String salesAc = "";
                                            String purAc = "";
                                            String isActive = "1";
                                            String divisionId=divID;
                                            String sectorId= secID;
                                            String locationId= locID;
                                            String departmentBarcode="";
                                            String departmentQRCode="";
                                            // addDepartment reads thirteen positions. Barcode and
                                            // QR code are left empty, and isActive is fixed at
                                            // "1".
                                            String []data={deptID,deptName,taxrate,vendorID,vendorRate,salesAc,purAc,isActive,divisionId,
                                                    sectorId,locationId,departmentBarcode,departmentQRCode};
                                            db.addDepartment(data);

                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // getDept runs once per location found by getLoc. Each of
                                    // those calls clears dept when it starts, and dept is set
                                    // here only once no department request is still pending.
                                    deptPending--;
                                    // With three locations queued together, deptPending goes 3, 2,
                                    // 1, 0, and dept becomes true only on the third response.
                                    dept=deptPending==0;
                                    syncFinished(category,
                                            rack,
                                            dept,
                                            docRef,
                                            vendor,
                                            manufacture,
                                            batch,context,handler);
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    })			{
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);

                    // The request is counted only once it has been built, just before it is
                    // queued. If building threw, the catch below skips the increment, so no
                    // response is awaited.
                    deptPending++;
                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the locations of one sector and stores each through addLocation. It then calls
     * getDept for every stored location, so departments are requested once per location. It sets
     * no flag itself.
     */
    public static void getLoc(final Context context,final String divID, final String secID, final Handler handler){
        try {

            if (checkNetworkConnection(context)) {


                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0006.31";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject op0006_31  = new JSONObject();
                    op0006_31.put("sectorId",secID);
                    op0006_31.put("companyId",1);
                    // locationID narrows the result to the location chosen before the sync.
                    // sectorId comes from getSec.
                    op0006_31.put("locationId",locationID);
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, op0006_31, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);

                                            String locID = String.valueOf(resDataobj.get("locationId"));
                                            String locName = String.valueOf(resDataobj.get("locationNm"));
                                            String taxrate = "";
                                            String vendorID = "";
                                            String vendorRate = "";
                                            String amount = "";
                                            String purAc = "";
                                            String isActive = "1";
                                            String divisionId=divID;
                                            String sectorId= secID;
                                            String locationBarcode="";
                                            String locationQRCode="";
                                            // Twelve positional values go to addLocation. Fields
                                            // the server does not send are empty strings, and
                                            // isActive is "1".
                                            String []data={
                                                    locID,locName,taxrate,vendorID,vendorRate,amount,purAc,isActive,
                                                    divisionId,sectorId,locationBarcode,locationQRCode
                                            };
                                            db.addLocation(data);
                                            // getDept is called inside the loop after addLocation,
                                            // so department requests are queued only for locations
                                            // already written. A JSONException part-way stops both
                                            // the storing and the follow-up requests.
                                            getDept(context, divID, secID, String.valueOf(resDataobj.get("locationId")), handler);
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    })			{
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches the sectors of one division, stores each with the caller's division id, and then
     * calls getLoc for every sector.
     */
    public static void getSec(final Context context,final String divID, final Handler handler){
        try {

            if (checkNetworkConnection(context)) {


                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0004.31";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject op0004_31  = new JSONObject();
                    op0004_31.put("divisionId",divID);
                    op0004_31.put("companyId",1);
                    op0004_31.put("locationId",locationID);
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, op0004_31, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);

                                            String secName = String.valueOf(resDataobj.get("sectorNm"));
                                            String secID=String.valueOf(resDataobj.get("sectorId"));
                                            String taxRate = "";
                                            String vendorID = "";
                                            String vendorRate = "";
                                            String amtIssue = "";
                                            String amtReceived = "";
                                            String isActive="1";
                                            String divID1=divID;
                                            String SectorBarcode="";
                                            String SectorQRCode="";

                                            String[] secData = {
                                                    secID,secName,taxRate,vendorID,vendorRate,amtIssue,amtReceived,isActive,
                                                    divID1,SectorBarcode,SectorQRCode
                                            };


                                            db.addSector(secData);
                                            // Each sector triggers its own location request. A
                                            // division with two sectors queues two getLoc calls,
                                            // and their department requests follow independently.
                                            getLoc(context, divID,String.valueOf(resDataobj.get("sectorId")), handler);
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    })			{
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Starts the organisational chain. Divisions from op0003.13 are stored, and each one triggers
     * getSec, then getLoc, then getDept. Only the getDept responses raise a flag, so completion of
     * the chain shows up only through dept.
     */
    public static void getDiv(final Context context, final Handler handler){
        try {

            if (checkNetworkConnection(context)) {


                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0003.13";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject op0003_31  = new JSONObject();
                    op0003_31.put("companyId","1");
                    // companyId is sent as a string here, and locationID is the static filter.
                    op0003_31.put("locationId",locationID);
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, op0003_31, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            String divID=String.valueOf(resDataobj.get("divisionId"));
                                            String divName = String.valueOf(resDataobj.get("divisionNm"));
                                            String divRate = "";
                                            String vendorAc = "";
                                            String vendorID = "";
                                            String amtIssue = "";
                                            String amtReceived = "";
                                            String isActive="1";
                                            String divisionBarcode="";
                                            String divisionQRCode="";
                                            String[] divData = {
                                                    divID, divName, divRate, vendorAc, vendorID, amtIssue, amtReceived, isActive,divisionBarcode,
                                                    divisionQRCode};
                                            // addDivision takes ten positional values. Only the id
                                            // and name come from the server.
                                            db.addDivision(divData);
                                            // The division id passed on is read again from the
                                            // element, so getSec receives the same text that was
                                            // just stored.
                                            getSec(context, String.valueOf(resDataobj.get("divisionId")), handler);
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    })			{
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {
                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches document references (docrefNo, docRefName, status) filtered by status "0" and stores
     * them with addDocrefno.
     */
    public static void getdocRef(final Context context, final Handler handler){
        try {
            docRef=false;

            if (checkNetworkConnection(context)) {
                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0010.43";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject op0011_13  = new JSONObject();
                    op0011_13.put("companyId","1");
                    op0011_13.put("status","0");
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, op0011_13, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            String docRefno=String.valueOf(resDataobj.get("docrefNo"));
                                            String docReDesc = String.valueOf(resDataobj.get("docRefName"));
                                            // The stored type is the status field of each row.
                                            String type = String.valueOf(resDataobj.get("status"));
                                            String vendorID = "";
                                            String amtIssue = "";
                                            String amtReceived = "";
                                            String isActive="1";

                                            String[] docData = {
                                                    docRefno, docReDesc, type, vendorID, amtIssue, amtReceived, isActive};
                                            db.addDocrefno(docData);
                                            docRef=true;

                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Set after the loop as well, so an empty list or a parse
                                    // error still counts as synced.
                                    docRef=true;
                                    syncFinished(category,
                                            rack,
                                            dept,
                                            docRef,
                                            vendor,
                                            manufacture,
                                            batch,context,handler);
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    }) {
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {

                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches vendors and stores their id, name and remark, leaving the contact fields empty.
     */
    public static void getVendor(final Context context, final Handler handler){
        try {
            vendor=false;

            if (checkNetworkConnection(context)) {
                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0009.13";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject vendorRef  = new JSONObject();
                    vendorRef.put("companyId","1");
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, vendorRef, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            String vendorId=String.valueOf(resDataobj.get("vendorId"));
                                            String vendorNm = String.valueOf(resDataobj.get("vendorName"));
                                            String agency = "";
                                            String vendorMobNo = "";
                                            String mailId = "";
                                            String contactPerson = "";
                                            String vendorRemark = String.valueOf(resDataobj.get("remark"));
                                            String amtIssue = "";
                                            String amtReceived = "";
                                            String isActive="1";

                                            // addVendor takes ten positions, with the remark in
                                            // the seventh.
                                            String[] vendorData = {
                                                    vendorId, vendorNm, agency, vendorMobNo, mailId, contactPerson, vendorRemark, amtIssue, amtReceived, isActive};
                                            db.addVendor(vendorData);
                                            vendor=true;

                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Set after the loop, so an empty vendor list still counts as
                                    // synced.
                                    vendor=true;

                                    syncFinished(category,
                                            rack,
                                            dept,
                                            docRef,
                                            vendor,
                                            manufacture,
                                            batch,context,handler);
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    }) {
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {

                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches manufacturers from op0011.13, stores them through addManufacture and raises the
     * manufacture flag.
     */
    public static void getManuFacture(final Context context, final Handler handler){
        try {
            manufacture=false;

            if (checkNetworkConnection(context)) {
                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0011.13";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject manuFactureRef  = new JSONObject();
                    manuFactureRef.put("companyId","1");
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, manuFactureRef, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            String manuFactureId=String.valueOf(resDataobj.get("manufactureId"));
                                            String manuFactureName = String.valueOf(resDataobj.get("manufactureNm"));
                                            String manufactureAc = "";
                                            String manufactureRate = "";
                                            String vendorAc = "";
                                            String amtIssue = "";
                                            String amtReceived = "";
                                            String manufactureCode = "";
                                            String remarks = String.valueOf(resDataobj.get("remark"));
                                            String isActive="1";
                                            // This array puts remarks before amtReceived and
                                            // manufactureCode. addManufacture reads by position,
                                            // so moving an entry stores it in another column.
                                            String[] manuData = {
                                                    manuFactureId, manuFactureName, manufactureAc, manufactureRate, vendorAc, amtIssue, remarks, amtReceived, manufactureCode, isActive};
                                            db.addManufacture(manuData);
                                            manufacture=true;

                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    manufacture=true;
                                    syncFinished(category,
                                            rack,
                                            dept,
                                            docRef,
                                            vendor,
                                            manufacture,
                                            batch,context,handler);
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    }) {
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {

                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads batch rows from op0008.13 through addBatchlotno and raises the batch flag.
     */
    public static void getData(final Context context, final Handler handler){
        try {
            batch=false;

            if (checkNetworkConnection(context)) {
                String ip = PreferenceConnector.readString(context, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(context, "WEB_SERVER_PORT", 8080);
                String protocol = "";
                int webprotocol=PreferenceConnector.readInteger(context,"WEB_PROTOCOL",0);
                if(webprotocol==0)
                    protocol="https://";
                if(webprotocol==1)
                    protocol="http://";
                if (StringUtils.isNotEmpty(ip)) {

                    String url = protocol+ip+":"+port+"/EdgeWizard/op0008.13";
                    RequestQueue queue = DolphinLiteApplication.volleyHelper.getRequestQueue();
                    JSONObject batchLotNoRef  = new JSONObject();
                    batchLotNoRef.put("companyId","1");
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest
                            (Request.Method.POST, url, batchLotNoRef, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println(response);
                                    Log.d("response op0015.37",response.toString());
                                    try {
                                        DBHelper db=new DBHelper(context);
                                        JSONObject res = new JSONObject(response.toString());
                                        JSONArray resData = res.getJSONArray("resData");
                                        for (int i=0;i< resData.length(); i++) {
                                            JSONObject resDataobj = resData.getJSONObject(i);
                                            String batchId=String.valueOf(resDataobj.get("batchId"));
                                            String batchNm = String.valueOf(resDataobj.get("batchName"));
                                            String registrationNo = "";
                                            String period = "";
                                            String remark = "";
                                            String vendorID = "";
                                            String amtIssue = "";
                                            String amtaReceived = "";
                                            String remarks = String.valueOf(resDataobj.get("remark"));
                                            String isActive="1";
                                            // There are two remark slots: position 4 is always
                                            // empty, and position 6 holds the server's remark.
                                            String[] data = {
                                                    batchId, batchNm, registrationNo, period, remark, vendorID, remarks, amtIssue, amtaReceived,
                                                    isActive
                                            };
                                            db.addBatchlotno(data);
                                            batch=true;

                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    batch=true;
                                    syncFinished(category,
                                            rack,
                                            dept,
                                            docRef,
                                            vendor,
                                            manufacture,
                                            batch,context,handler);
                                }}, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            syncFailed(context, handler, "Masters sync failed");
                        }

                    }) {
                        @Override
                        public String getBodyContentType()
                        {
                            return "application/json";
                        }
                    };
                    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                            1,
                            1.0f));
                    jsObjRequest.setTag(context);
                    jsObjRequest.setShouldCache(false);
                    queue.add(jsObjRequest);
                } else {

                    Toast.makeText(context, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Web-based sync: queues one Volley request per master and finishes through syncFinished.
     * onPostExecute only reports a sync that could not start.
     */
    static class SyncMastersTask1 extends AsyncTask<Integer, String, String> {
        /**
         * Captured at construction and read by doInBackground and onPostExecute.
         */
        Context context;
        Handler handler;
        public SyncMastersTask1(Context context, Handler responseHandler) {
            // Creating the ProgressDialog needs a Looper thread, so construct this task on the UI
            // thread. syncFailed and syncFinished then act on the dialog made here.
            assetSyncDialog = new ProgressDialog(context);
            this.context = context;
            this.handler = responseHandler;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            assetSyncDialog.setMessage(values[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground begins, which is what lets syncFailed and syncFinished
            // find it showing.
            assetSyncDialog.setMessage("Syncing masters. Please wait...");
            assetSyncDialog.setCancelable(false);
            assetSyncDialog.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Returning a message skips the truncate and every request. onPostExecute then hands
            // the message to syncFailed, which dismisses the dialog and sends RESULT 1.
            if (!checkNetworkConnection(context))
                return "Network not available";
            if (StringUtils.isEmpty(PreferenceConnector.readString(context, "WEB_SERVER_IP", null)))
                return "Please Enter Correct Server IP address in Web Settings";
            // The department counter is reset before anything is queued, because the getDiv chain
            // raises it only later, from getLoc's listener.
            deptPending=0;
            // Tables are emptied before any request goes out. Responses refill them, and a request
            // that fails leaves its tables empty.
            new DBHelper(context).truncateAllMasterTables1();
            // These calls only queue requests and return. Their responses arrive later in no fixed
            // order, and each listener checks completion through syncFinished.
            getDocDoor(context,handler);
            getCategory(context,handler);
            getData(context,handler);
            getRack(context,handler);
            getDiv(context,handler);
            getdocRef(context,handler);
            getVendor(context,handler);
            getManuFacture(context,handler);
            // null tells onPostExecute that the requests were queued. From here on, only
            // syncFinished or syncFailed ends the run.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A result is returned only when the sync could not start.
            if (result != null)
                syncFailed(context, handler, result);
        }
    }


    /**
     * Database sync path. It runs CommonMastersSync.syncAppDB in the background behind its own
     * progress dialog, relays progress text, and reports to the caller once when done.
     */
    static class SyncMastersTask extends AsyncTask<Integer, String, String> {
        /**
         * This dialog belongs to the task and is separate from the static one the web path uses.
         */
        private final ProgressDialog assetSyncDialog;
        Context context;
        /**
         * Created with the task, so it binds to the constructing thread's Looper. Each message's
         * MSG string is passed to publishProgress, which updates the dialog text on the UI thread.
         */
        Handler handler, handlerMSG = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                String message = b.getString("MSG");

                publishProgress(message);
            }
        };

        public SyncMastersTask(Context context, Handler responseHandler) {
            assetSyncDialog = new ProgressDialog(context);
            this.context = context;
            this.handler = responseHandler;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            assetSyncDialog.setMessage(values[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            assetSyncDialog.setMessage("Syncing masters. Please wait...");
            assetSyncDialog.setCancelable(false);
            assetSyncDialog.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Type 1 is a full sync and clears the master tables first, while type 2 keeps
            // existing rows. The value is also passed on to syncAppDB.
            int type = params[0];

            if (type == 1)
                new DBHelper(context).truncateAllMasterTables();

            // The returned string decides onPostExecute: a non-empty value is shown as an error,
            // and null or empty counts as success.
            return new CommonMastersSync().syncAppDB(context, type, handlerMSG);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (assetSyncDialog.isShowing()) {
                assetSyncDialog.dismiss();
            }
            if (result != null && result.length() > 0) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();

                Message msg = new Message();
                Bundle b = new Bundle();
                int results = 1;
                b.putInt("RESULT", results);
                msg.setData(b);
                handler.sendMessage(msg);
            } else {
                // Only a successful run stores the sync time, which the next SyncMasters or Sync
                // dialog shows.
                SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Toast.makeText(context, "Masters synced successfully", Toast.LENGTH_LONG).show();
                String date = currentDate.format(new Date());
                PreferenceConnector.writeString(context, "MASTERS_SYNCED_DT", date);

                Message msg = new Message();
                Bundle b = new Bundle();
                // Success also sends RESULT 1, unlike the web path, which sends 2.
                int results = 1;
                b.putInt("RESULT", results);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Looks up this device's reader id in reader_settings by a device key and stores it as
     * READER_ID, writing 0 when no row matches.
     */
    private static int getReaderIdFromServer(Context context, Connection conMSSQL) throws SQLException {
        int readerID = 0;
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE ));
        // getDeviceId needs the READ_PHONE_STATE permission. Without it the call throws
        // SecurityException, which this method does not catch.
        String imeiNumber = telephonyManager.getDeviceId();

        String macID = null;
        // When getDeviceId gives null or the zero string compared here, the ANDROID_ID setting
        // becomes the lookup key instead.
        if(imeiNumber==null || imeiNumber.equalsIgnoreCase("000000000000000")){
            macID=Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }else{
            macID=imeiNumber;
        }

        String query1 = "select readerid from reader_settings where macid=?";
        System.out.println("query1::"+query1);
        // The key is bound as a statement parameter, so it needs no quoting.
        PreparedStatement stmt = conMSSQL.prepareStatement(query1);
        stmt.setString(1, macID);
        ResultSet rs2 = stmt.executeQuery();

        if (rs2.next()) {
            // readerid is read as text and parsed, so a non-numeric value throws
            // NumberFormatException.
            readerID = Integer.parseInt(rs2.getString(1));
            System.out.println("readerID:::" + readerID);
            // The preference is overwritten on every lookup, including with 0 when the device is
            // missing, so an old id does not survive a failed check.
            PreferenceConnector.writeInteger(context, "READER_ID", readerID);
        } else {
            System.out.println("readerID:::" + 0);
            PreferenceConnector.writeInteger(context, "READER_ID", 0);
        }
        rs2.close();
        stmt.close();
        return readerID;
    }

    /**
     * Copies one file from an SMB share to a local folder chosen from the share path. It returns
     * "success", or the exception message when the copy fails.
     */
    public static String downloadImage(Context contextArea, String fileName, String shardFolderPath){
        String domain = PreferenceConnector.readString(contextArea, "IMAGE_SERVER_DOMAIN", null);
        String serverIP = PreferenceConnector.readString(contextArea, "IMAGE_SERVER_IP", null);
        String shardamnetPath = shardFolderPath;
        String userName = PreferenceConnector.readString(contextArea, "IMAGE_SERVER_USERNAME",null);
        String passWord = PreferenceConnector.readString(contextArea,"IMAGE_SERVER_PASSWORD", null);

        try {
            String url = "smb://"+serverIP+shardamnetPath;
            url = url.replaceAll(" ", "%20");
            System.out.println("TIMEEEEEEEE1"+new java.util.Date().getTime());
            // The domain, user name and password come straight from preferences and may be null.
            NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(domain, userName, passWord);
            System.out.println("Path: " + url);
            System.out.println("TIMEEEEEEEE2"+new java.util.Date().getTime());

            SmbFile sFileSource = new SmbFile(url+fileName, auth);

            System.out.println("sFileSource::" + sFileSource);

            // exists() and isDirectory() contact the server. An unreachable share throws here, and
            // its message becomes the return value.
            String exist = String.valueOf(sFileSource.exists());
            System.out.println("exist:::"+exist);
            System.out.println(":Directory:"+sFileSource.isDirectory());

            File dirRoot = new File(Environment.getExternalStorageDirectory().getPath() +File.separator + "DolphinATSLite/");
            if (!dirRoot.exists()) {
                // mkdir creates only one level, which is why the base folder is made before the
                // subfolder below.
                dirRoot.mkdir();
            }
            File filePath= null;
            // The first matching word wins, tested in this order: ZoneId, Area, Assets, Users,
            // HHV$$IMAGES, and otherwise Vehicles$. A path containing both Area and Assets
            // therefore goes to the Area folder.
            if(shardamnetPath.contains("ZoneId")){
                filePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/Zone/");
            }
            else if (shardamnetPath.contains("Area")){
                filePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +"DolphinATSLite/Area/");
            }
            else if(shardamnetPath.contains("Assets")){
                filePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/");
            }
            else if (shardamnetPath.contains("Users")){
                filePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +"DolphinATSLite/HHU$$IMAGES/");
            }
            else if(shardamnetPath.contains("HHV$$IMAGES")) {
                filePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HHV$$IMAGES/");
            }
            else{
                filePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/Vehicles$/");
            }
            if (!filePath.exists()) {
                filePath.mkdir();
            }

            String sFile = sFileSource.getName();

            System.out.println("sFileSource.isDirectory()::" + sFileSource.isDirectory() + "   sFileSource.toString()::" + sFileSource.toString());

            // A remote directory, or a name that does not contain fileName, copies nothing, and
            // the method still returns "success".
            if (!sFileSource.isDirectory() ) {
                if(sFileSource.toString().contains(fileName)) {
                    System.out.println("fileName::" + sFile);
                    SmbFileInputStream fis = new SmbFileInputStream(sFileSource);
                    System.out.println("fis::" + fis);

                    FileOutputStream fo = null;
                    try {
                        fo = new FileOutputStream(filePath.getAbsoluteFile() + File.separator + sFile);

                        // Copies in 2048-byte blocks until read returns -1. The local file takes
                        // the remote file's name, and FileOutputStream overwrites any existing
                        // file with that name.
                        byte[] dataBuffer = new byte[2048];
                        int dataRead = 0;

                        while ((dataRead = fis.read(dataBuffer)) != -1) {
                            fo.write(dataBuffer, 0, dataRead);
                        }
                        fo.flush();
                    } finally {
                        // The nested finally blocks close the SMB stream first and still close the
                        // local file if that close throws.
                        try {
                            fis.close();
                        } finally {
                            if (fo != null)
                                fo.close();
                        }
                    }
                    System.gc();
                }
            }
            System.out.println("Successful" + true);

        }catch(Exception e){
            Log.e("Error: ", String.valueOf(e.getMessage()));
            e.printStackTrace();
            // getMessage() can be null, so a caller may receive null instead of an error text.
            return e.getMessage();
        }

        return "success";
    }

    /**
     * Sums the file sizes under an SMB folder, recursing into subfolders. A folder that does not
     * exist counts as 0.
     */
    private static long smbDirSize(SmbFile dir) throws SmbException {
        long result = 0;
        if(dir.exists()){
            // Iterate over directory listing
            SmbFile[] fileList = dir.listFiles();
            for(int i = 0; i < fileList.length; i++) {
                // Get filesize of directories
                if(fileList[i].isDirectory()) {
                    result += smbDirSize(fileList[i]);
                } else {
                    result += fileList[i].length();
                }
            }
        }
        return result;
    }

    /**
     * Shows a titled message with a single OK button. AlertDialog dismisses itself when the button
     * is pressed, so the empty listener is enough.
     */
    public void showAlertDialog(Context context,String Title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Title);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    public void showImageInFullScreen(String path) {
        System.out.println("filePath::" + path);
        String filePath = path;
        File f = new File(filePath.trim());

        try {
            if (f.exists()) {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", f);
                    intent.setDataAndType(apkURI, "image/*");
                }
                else{
                    intent.setDataAndType(Uri.fromFile(f), "image/*");
                }
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only on devices whose model name contains "AT 911" or "AT911N". On those it calls
     * setType("2D"), device(true) and power(true) in that order, and on any other device it does
     * nothing.
     */
    public static void barcodeReaderFromAT911(){
        String model=Build.MODEL;
        System.out.println("model::"+model);
        if(model.contains("AT 911") || model.contains("AT911N")){
            ATScanLib atGWDeviceInfo = new ATScanLib();
            atGWDeviceInfo.setType("2D");
            atGWDeviceInfo.device(true);
            atGWDeviceInfo.power(true);
        }
    }

    /**
     * ArrayAdapter.getPosition compares items with equals and returns -1 when the value is absent,
     * so a caller must check the result before using it as a selection index.
     */
    public static int getIndexfromAdapter(ArrayAdapter<String> adapter, String value){
        int index = adapter.getPosition(value);
        return index;
    }


}
