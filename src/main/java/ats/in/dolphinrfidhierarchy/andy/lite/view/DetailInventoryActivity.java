/*
 * Runs an RFID inventory screen: reader callbacks feed actionOnTag, which merges each reported EPC
 * into arrDetail and htTagObject, counts repeat reads and refreshes the list through
 * MyCustomAdapterForRadTag. The collected tags can be saved to the local DUMP_DATATRAP table,
 * exported to an .xls file and then copied to an SMB share, or posted as JSON through Volley. When
 * local rows are the upload source, a successful response deletes those rows. A MyTimer that
 * restarts itself re-posts the on-screen list every 10 seconds while continuous upload is ticked
 * and a read is running. onResume can auto-connect up to two network readers, start the multi-read
 * and bind AstraEXConnectionService. A JDBC connection in conn is opened lazily on a worker thread
 * and closed in onDestroy.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.app.help.HelpActivity;
import ats.in.dolphinrfidhierarchy.andy.bean.MINIMETagDetails;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.Constants;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.readnexport.WriteExcel;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.services.GPSLocationUpdateTracker;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.LiveSettingsTab;
import ats.in.dolphinrfidhierarchy.ats.multiread.AstraEXConnectionService;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.thingmagic.ReaderConnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.SynchronousQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import jxl.write.WriteException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseListActivity for startMultiRead, isInventoryRunning, avoidDuplicate, the shared
 * reader fields and the callback methods overridden below. The subclass supplies tag handling,
 * button-label hooks and the upload and export paths.
 */
public class DetailInventoryActivity extends BaseListActivity implements
        View.OnClickListener {


    /**
     * Static, so every bind in this class shares one callback. Once bound, it gets the service
     * instance through the LocalBinder1 binder and calls doInBackground1 on it a single time per
     * connection. A disconnect does nothing here.
     */
    public static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            AstraEXConnectionService myService = ((AstraEXConnectionService.LocalBinder1) binder)
                    .getServiceInstance();
            myService.doInBackground1();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };


    /**
     * Shared JDBC connection. createConnection sets it on a worker thread, the continuous-upload
     * loop uses it, and onDestroy closes it and sets it back to null. connecting is volatile so
     * the UI thread sees the worker thread's reset of the flag.
     */
    Connection conn = null;
    volatile boolean connecting = false;
    Button btnRunInventory, btnUpload, btnclear, buttonExport;
    Button btnSaveLocally;
    RadioButton rbUploadOverWifi, rbUploadOverGPRS;
    CheckBox cbContinuousUpload, cb_details, cbUploadDT, cblocation;
    RadioGroup radioGroup;
    TextView tvTagCount;
    private ListView listView;
    private MyCustomAdapterForRadTag customAdapter;
    /**
     * Holds 0 or 1, set by the radio listener from the checked button's child index. Index 1
     * forces continuous upload off, and actionOnTag starts the continuous loop only when it is 0.
     */
    int rbSelectedIndex;
    /**
     * Number of distinct EPCs seen since the last clear. actionOnTag raises it only for a new key
     * in htTagObject, so it stays equal to arrDetail.size(), and the clear button resets both
     * together.
     */
    int totalCount = 0;
    int localTagCount;
    int companyId;
    int readerID;
    int savedReaderId;
    String errorStr;
    /**
     * One entry per distinct EPC, in first-read order. The same objects are the values of
     * htTagObject, so a count or time updated through the hashtable shows up directly in the
     * adapter, which reads this Vector.
     */
    public Vector<MINIMETagDetails> arrDetail = new Vector<MINIMETagDetails>();
    /**
     * Either the very same Vector as arrDetail (uploads from the screen) or a separate list loaded
     * from the database. saveTagOverGPRS compares references to tell the two cases apart, so
     * copying arrDetail here instead of aliasing it would change what gets deleted locally.
     */
    public Vector<MINIMETagDetails> arrDetailToUpload = new Vector<MINIMETagDetails>();
    Hashtable<String, MINIMETagDetails> htTagObject = new Hashtable<String, MINIMETagDetails>();
    /**
     * Every detected-time string in this class is written with this pattern. saveTagOverGPRS, the
     * continuous loop and the adapter parse those strings back with the same pattern, so a change
     * here must be mirrored in those parsers or they throw ParseException.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    Queue<MINIMETagDetails> queue = new SynchronousQueue<MINIMETagDetails>();
    boolean continuousUpload = false;
    private boolean checkDetails;

    /**
     * When true, SQL inserts send the tag's own detected time as a quoted literal; when false they
     * use the server's getdate(). The box that drives it is hidden by loadUIvisibility but starts
     * checked, so the default is true.
     */
    boolean uploadDetectedDT = true;
    /**
     * Copied into each tag by actionOnTag. They are refreshed from preferences only while
     * cblocation is checked; otherwise they keep the last values read, starting at 0.
     */
    float latitude = 0.0f, longitude = 0.0f, ACCURACY = 0.0f;
    String assetName = "";
    SoundPool soundPool = null;
    int explosionId = 0;

    private TextView tvTagCountlabel;
    TextView tvAssetName;

    /**
     * Replaced by a fresh instance each time a countdown finishes, so onDestroy always cancels
     * whichever timer is currently running.
     */
    MyTimer timer;

    ConnectionDetector connectionDetector;
    /**
     * Captured once in onCreate. createConnection and the export dialog query Wi-Fi state again
     * themselves rather than relying on this field.
     */
    NetworkInfo wifi;

    /**
     * The index comes from indexOfChild, which counts every child of the group in layout order, so
     * adding views before the buttons would shift 0 and 1. Case 1 also unticks continuous upload
     * and tells the user why.
     */
    RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // This will get the radiobutton that has changed in its check
            // state
            RadioButton checkedRadioButton = (RadioButton) radioGroup
                    .findViewById(checkedId);
            int checkedIndex = radioGroup.indexOfChild(checkedRadioButton);
            System.out.println("checkedIndex::" + checkedIndex);
            rbSelectedIndex = checkedIndex;


            switch (rbSelectedIndex) {
                case 0:


                    radioGroup
                            .check(R.id.rb_upload_over_wifi_minime_inventory_activity_ID);

                    break;
                case 1:


                    radioGroup
                            .check(R.id.rb_save_tag_locally_minime_inventory_activity_ID);
                    if (cbContinuousUpload.isChecked()) {

                        cbContinuousUpload.setChecked(false);
                        Toast.makeText(DetailInventoryActivity.this,
                                "Continuous Upload Not Available for GPRS",
                                Toast.LENGTH_LONG).show();
                    }

                    break;


            }
        }
    };


    /**
     * Views must be bound by initialiseUIFields before loadUIvisibility and the adapter are
     * touched, because both dereference those fields. Missing preferences give companyId 1 and
     * readerID 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_me_inventory);

        connectionDetector = new ConnectionDetector(getBaseContext());
        ConnectivityManager cm = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // mBeep keeps the id returned by this load; actionOnTag passes it to play on every tag
        // callback.
        mBeep = mp.load(this, R.raw.success, 1);

        localTagCount = 0;

        companyId = PreferenceConnector.readInteger(getBaseContext(),
                "COMPANY_ID", 1);

        readerID = PreferenceConnector.readInteger(getBaseContext(), "READER_ID",
                0);

        initialiseUIFields();
        loadUIvisibility(View.VISIBLE);

        customAdapter = new MyCustomAdapterForRadTag(getBaseContext());
        listView.setAdapter(customAdapter);
        // A 600000 ms countdown with 10000 ms ticks gives 60 ticks per cycle. onFinish starts a
        // new one, so onTick effectively fires every 10 seconds for as long as the activity lives.
        timer = new MyTimer(10 * 60 * 1000, 1000 * 10);
        timer.start();
    }


    /**
     * Checking rbUploadOverWifi fires the radio listener, which sets rbSelectedIndex to 0.
     * cbUploadDT is set to GONE whatever value is passed, and cb_details is hidden as well when
     * START_FROM reads LIVE (default LITE).
     */
    public void loadUIvisibility(int value) {
        rbUploadOverGPRS.setVisibility(value);
        rbUploadOverWifi.setVisibility(value);
        rbUploadOverWifi.setChecked(true);
        cbContinuousUpload.setVisibility(value);
        cblocation.setVisibility(value);

        cb_details.setVisibility(value);
        cbUploadDT.setVisibility(View.GONE);


        if (PreferenceConnector.readString(getBaseContext(), "START_FROM",
                "LITE").equalsIgnoreCase("LIVE")) {

            cb_details.setVisibility(View.GONE);
        }


        buttonExport.setVisibility(value);
        btnUpload.setVisibility(value);
        btnSaveLocally.setVisibility(value);
    }

    /**
     * Cancelling the timer stops its onFinish from starting another cycle after the activity is
     * gone. The location tracker is sent the stopself extra, pairing with the start issued in
     * onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
        Util.closeQuietly(conn);
        conn = null;

        Intent locationTracker = new Intent(this, GPSLocationUpdateTracker.class);
        locationTracker.putExtra("stopself", true);
        startService(locationTracker);
    }

    // Checks whether the GPS or the network location provider is enabled
    public boolean isLocationServiceOn(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        return gps_enabled || network_enabled;
    }

    /**
     * Binds every view and listener used elsewhere, so it must run before any method that reads
     * these fields. The help button opens HelpActivity with HelpFile set to ReadTags.
     */
    private void initialiseUIFields() {
        listView = (ListView) findViewById(R.id.list);
        btnRunInventory = (Button) findViewById(R.id.button_run_inventory);

        ImageButton btnHelp = (ImageButton) this
                .findViewById(R.id.btn_help);

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent httpGetFileIntent = new Intent(
                        DetailInventoryActivity.this, HelpActivity.class);
                httpGetFileIntent.putExtra("HelpFile", "ReadTags");
                startActivity(httpGetFileIntent);
            }
        });


        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        rbUploadOverWifi = (RadioButton) findViewById(R.id.rb_upload_over_wifi_minime_inventory_activity_ID);
        rbUploadOverGPRS = (RadioButton) findViewById(R.id.rb_save_tag_locally_minime_inventory_activity_ID);
        cbContinuousUpload = (CheckBox) findViewById(R.id.cb_continuous_upload_minime_inventory_activity_ID);
        cbContinuousUpload
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // continuousUpload is the flag the continuous loop re-reads on each pass.
                        // Under radio index 1 it is forced back to false and the box is unticked
                        // again.
                        continuousUpload = isChecked;
                        if (rbSelectedIndex == 1) {
                            continuousUpload = false;
                            cbContinuousUpload.setChecked(false);
                            Toast.makeText(DetailInventoryActivity.this,
                                    "Continuous Upload Not Available for GPRS",
                                    Toast.LENGTH_LONG).show();

                        }

                    }
                });


        cblocation = (CheckBox) findViewById(R.id.cb_lat_long);

        cblocation.setChecked(false);
        cblocation.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Request code 1 is the one onRequestPermissionsResult handles. The box is
                // unticked at once, so after granting permission the user has to tick it again.
                if (ActivityCompat.checkSelfPermission(DetailInventoryActivity.this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    cblocation.setChecked(false);
                    ActivityCompat.requestPermissions(DetailInventoryActivity.this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                }
                // With both providers off, the box is unticked and a dialog offers the system
                // location settings screen; Cancel only shows a toast.
                if (!isLocationServiceOn(DetailInventoryActivity.this)) {
                    cblocation.setChecked(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            DetailInventoryActivity.this);
                    builder.setMessage(
                                    getResources()
                                            .getString(R.string.gps_network_not_enabled))
                            .setPositiveButton(
                                    getResources().getString(
                                            R.string.open_location_settings),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface paramDialogInterface,
                                                int paramInt) {
                                            Intent intent = new Intent(
                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            DetailInventoryActivity.this.startActivity(intent);
                                        }
                                    }).setNegativeButton(
                                    getString(R.string.Cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            Toast.makeText(
                                                    getBaseContext(),
                                                    "Can't access location",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                    builder.show();
                }

            }
        });


        cb_details = (CheckBox) findViewById(R.id.cb_details);

        cb_details.setChecked(false);
        cb_details.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                checkDetails = isChecked;
            }
        });


        cbUploadDT = (CheckBox) findViewById(R.id.cbUploadDT);
        cbUploadDT.setChecked(true);
        cbUploadDT.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                uploadDetectedDT = isChecked;
            }
        });


        // Registered only after cbContinuousUpload is bound, because case 1 of the listener reads
        // and changes that box.
        radioGroup.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);
        btnUpload = (Button) findViewById(R.id.btn_upload_to_server_using_wifi_minime_inventory_activity_ID);
        btnUpload.setOnClickListener(this);

        btnclear = (Button) findViewById(R.id.btn_clear);
        btnclear.setOnClickListener(this);

        btnSaveLocally = (Button) findViewById(R.id.btn_save_locally_minime_inventory_activity_ID);
        btnSaveLocally.setOnClickListener(this);

        buttonExport = (Button) findViewById(R.id.buttonExport);
        buttonExport.setOnClickListener(this);

        tvTagCount = (TextView) findViewById(R.id.tv_tag_count_display);
        tvTagCountlabel = (TextView) findViewById(R.id.tv_tag_count);

        tvAssetName = (TextView) findViewById(R.id.tv_asset_name_minime_inventory_ID);

        mSharedpref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

    }

    /**
     * Only request code 1 is handled. Empty result arrays (a cancelled request) are treated the
     * same as a denial and show the same toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(DetailInventoryActivity.this, "This Feature requires location permissions , please grant permission", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * USB state changes from the base class are ignored on this screen.
     */
    @Override
    protected void setUsbState(boolean flag) {

    }


    /**
     * Setting avoidDuplicate true tells the base class the screen is in the background. The
     * SoundPool is released and set to null so onResume builds a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        avoidDuplicate = true;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Starts the location tracker with a 5000 ms update interval. It also rebuilds the sound pool
     * if onPause released it and re-registers the run button. createConnection is called again
     * here, and the Save Locally label is refreshed from the local table count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent locationTracker = new Intent(this, GPSLocationUpdateTracker.class);
        locationTracker.putExtra(
                "APPLICATION_JOURNEY_LOCATION_UPDATE_INTERVAL", 5000L);
        startService(locationTracker);

        if (soundPool == null) {
            // Allows up to 7 simultaneous streams on the music stream, with quality argument 0.
            soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);

            explosionId = soundPool.load(this, R.raw.success, 1);

        }

        avoidDuplicate = false;


        System.out.println("inside onResume");
        btnRunInventory.setOnClickListener(this);
        createConnection();
        setSaveLocallyButtonLabel();

        // Auto-connect runs only when the launching intent carries AUTOCONNECT with the value
        // AUTOCONNECT, ignoring case. Any other launch just relabels the asset field.
        if (getIntent() != null && getIntent().getStringExtra("AUTOCONNECT") != null && getIntent().getStringExtra("AUTOCONNECT").equalsIgnoreCase("AUTOCONNECT")) {

            tvAssetName.setText("ASSET");

            String ipString1 = PreferenceConnector.readString(this,
                    "ASHTRA_EX_READER_IP1", "");
            String ipString2 = PreferenceConnector.readString(this,
                    "ASHTRA_EX_READER_IP2", "");

            boolean isIpValid1 = validateIPAddress(ipString1);
            boolean isIpValid2 = validateIPAddress(ipString2);

            // Only iterations 1 and 2 match a case; 3 and 4 fall through the switch and do
            // nothing.
            for (int i = 1; i <= 4; i++) {
                switch (i) {

                    case 1:
                        // Reader 1 connects only when its stored IP is valid, no reader is already
                        // held in ashtraReader, and both its enabled flag and its
                        // auto-connect-on-restart flag are true.
                        if (isIpValid1 && (BaseListActivity.ashtraReader == null)
                                && PreferenceConnector.readBoolean(DetailInventoryActivity.this, "ASHTRA_EX_READER_ENABLED1", false)
                                && PreferenceConnector.readBoolean(DetailInventoryActivity.this, "AUTO_CONNECT_ASHTRA_EX_ON_DEVICE_RESTART1", false)) {

                            PreferenceConnector.writeString(getBaseContext(),
                                    "ASHTRA_EX_READER_IP1", ipString1);
                            ipString1 = "tmr://" + ipString1;
                            new ReaderConnectionThread(ipString1, "Connect").execute(1);

                        }
                        break;
                    case 2:
                        // Same rule as reader 1, checked against ashtraReader2 and the preference
                        // keys ending in 2.
                        if (isIpValid2 && (BaseListActivity.ashtraReader2 == null)
                                && PreferenceConnector.readBoolean(DetailInventoryActivity.this, "ASHTRA_EX_READER_ENABLED2", false)
                                && PreferenceConnector.readBoolean(DetailInventoryActivity.this, "AUTO_CONNECT_ASHTRA_EX_ON_DEVICE_RESTART2", false)) {

                            PreferenceConnector.writeString(getBaseContext(),
                                    "ASHTRA_EX_READER_IP2", ipString2);
                            ipString2 = "tmr://" + ipString2;

                            new ReaderConnectionThread(ipString2, "Connect").execute(2);
                        }

                        break;
                }
            }


            // execute() queues AsyncTasks one after another on the default serial executor. This
            // empty task's onPostExecute therefore runs after the reader tasks queued above have
            // posted their results, by which time their success flags are already set.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    if (PreferenceConnector.ASHTRA_EX1_CONNECTION_SUCCESS
                            || PreferenceConnector.ASHTRA_EX2_CONNECTION_SUCCESS) {
                        startMultiRead();
                        Intent bindIntent1 = new Intent(
                                DetailInventoryActivity.this,
                                AstraEXConnectionService.class);
                        // Binding happens only when the service is not already running, so a
                        // second resume does not bind it again.
                        if (!isMyServiceRunning(DetailInventoryActivity.this,
                                AstraEXConnectionService.class)) {
                            bindService(bindIntent1, mConnection,
                                    Context.BIND_AUTO_CREATE);
                        }
                    }
                }

                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }.execute();

        } else {

            // Outside auto-connect, the asset label text comes from LabelProperties.
            tvAssetName.setText(LabelProperties
                    .getName("ASSET"));

        }
    }

    public boolean validateIPAddress(String ipAddress) {
        if (ipAddress.length() == 0) {
            return false;
        }
        int cat;
        String[] strray = ipAddress.split("\\.");
        if (strray.length != 4)
            return false;
        try {
            for (String str : strray) {
                cat = Integer.parseInt(str);
                if (cat < 0) {
                    return false;
                } else if (cat > 255) {
                    return false;
                }
            }
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * onResume also calls createConnection after a restart. The guard inside it keeps the two
     * calls from starting two workers.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        createConnection();
    }

    /**
     * Both callers run on the UI thread, and connecting is set before the worker starts, so a
     * second call made while a connection attempt is pending returns at once.
     */
    private void createConnection() {
        if (conn == null && !connecting) {
            connecting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetworkInfo wifi = ((ConnectivityManager) getBaseContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Connects only when Wi-Fi is available and connected and lite server details
                    // are stored. Otherwise conn stays null and the next resume or restart tries
                    // again.
                    if (wifi.isAvailable() && wifi.isConnected()
                            && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                        try {
                            conn = UtilityMethods
                                    .establishConnection(DetailInventoryActivity.this);
                            System.out.println("conn::" + conn);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (DeviceNotRegisteredException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared after the attempt on every path the catches cover, so a failed
                    // connection can be retried later.
                    connecting = false;
                }
            }).start();
        }

    }

    /**
     * Clicks are dispatched by comparing the view against each button field.
     */
    @Override
    public void onClick(View viewClicked) {
        if (viewClicked == btnRunInventory) {
            startMultiRead();
        } else if (viewClicked == btnSaveLocally) {
            // Saving runs off the UI thread, behind a modal progress dialog that cannot be
            // cancelled.
            new AsyncTask<Void, Void, Boolean>() {

                private final ProgressDialog dialogStatus = new ProgressDialog(
                        DetailInventoryActivity.this);

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialogStatus.setMessage("Please wait...");
                    dialogStatus.setCancelable(false);
                    dialogStatus.show();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        // Any exception returns false and shows Failed to save. Because each tag
                        // is saved by its own call, tags saved before the failing one remain in
                        // the table.
                        saveTagInLocalDB();
                    } catch (Exception e) {
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(final Boolean status) {
                    if (dialogStatus.isShowing()) {
                        dialogStatus.dismiss();
                    }
                    if (status) {
                        Toast.makeText(DetailInventoryActivity.this,
                                "Successfully saved", Toast.LENGTH_SHORT).show();
                        // Refreshes the button text so it shows the new local row count.
                        setSaveLocallyButtonLabel();
                    } else {
                        Toast.makeText(DetailInventoryActivity.this,
                                "Failed to save", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();

        } else if (viewClicked == buttonExport) {
            showDialogueforFileName(this);
        } else if (viewClicked == btnUpload) {
            // Ignored without any message while a read is running.
            if (!isInventoryRunning) {
                if (Util.isHavingServerDetails(getBaseContext())) {
                    arrDetailToUpload = new Vector<MINIMETagDetails>();
                    // Prefers the tags on screen, aliasing arrDetail. It falls back to locally
                    // saved rows only when the screen list is empty, and that choice later decides
                    // whether the uploaded rows are deleted from the local table.
                    if (arrDetail.size() > 0) {
                        System.out.println("saving tags from screen");
                        arrDetailToUpload = arrDetail;
                    } else {
                        arrDetailToUpload = new DBHelper(getBaseContext())
                                .uploadFILOData();
                        System.out.println("saving tags from DBBBBB");
                    }
                    if (arrDetailToUpload.size() > 0) {
                        if (Util.isHavingServerDetails(getBaseContext())) {
                            ConnectionDetector connectionDetector = new ConnectionDetector(
                                    getBaseContext());

                            if (connectionDetector.canConnectToInternet()) {
                                // A manual upload is refused while continuous upload is ticked,
                                // and the user is asked to untick it.
                                if (!cbContinuousUpload.isChecked()) {
                                    saveTagOverGPRS(true);
                                } else {
                                    Toast.makeText(getBaseContext(),
                                            "Please unselect CheckBox ",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getBaseContext(),
                                        "Internet not available",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(
                                    getBaseContext(),
                                    "Server Details are not available please check settings.",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getBaseContext(),
                                "There is no tag to upload.", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    Toast.makeText(
                            getBaseContext(),
                            "Server Details are not available please check settings.",
                            Toast.LENGTH_LONG).show();
                }

            }

        } else if (viewClicked == btnclear) {
            // Clears the hashtable, the list and the counter together so that totalCount keeps
            // matching arrDetail. This is refused while reading.
            if (!isInventoryRunning) {
                htTagObject.clear();
                arrDetail.clear();
                totalCount = 0;
                tvTagCount.setText(totalCount + "");
                customAdapter.notifyDataSetChanged();
            } else
                Toast.makeText(this, "Please Stop Reading First",
                        Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The title shows the export directory. The dialog can be closed only with its buttons, and OK
     * calls export only when the trimmed text is non-empty; the untrimmed text is what becomes the
     * file name.
     */
    public void showDialogueforFileName(Context mContext) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                DetailInventoryActivity.this);

        final EditText edittext = new EditText(mContext);
        // set dialog message
        alertDialogBuilder.setMessage("Please enter file name");
        alertDialogBuilder
                .setCancelable(false)
                .setTitle(
                        "File will be exported at path : "
                                + this.getExternalFilesDir("DolphinATSLite"))

                .setView(edittext)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String fileName = edittext.getText().toString();
                                if (fileName != null
                                        && fileName.trim().length() > 0)
                                    export(fileName);
                                else
                                    Toast.makeText(getBaseContext(),
                                            "Please enter file name",
                                            Toast.LENGTH_LONG).show();
                            }
                        });
        alertDialogBuilder
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shown after a successful export. The Upload button copies the file at path to the image
     * server, but only over a connected Wi-Fi network with image server details stored; otherwise
     * it opens LiveSettingsTab.
     */
    public void showPasswordDialogue(Context context, final String path) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Exported successfully");
        alert.setMessage("All records exported successfully at path : " + path);
        alert.setPositiveButton("Upload",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        NetworkInfo wifi = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (wifi.isAvailable()
                                && wifi.isConnected()
                                && UtilityMethods.isHavingImageServerDetails(DetailInventoryActivity.this)) {
                            // UploadCapturedImageToServer copies the file to the SMB share on a
                            // background thread.
                            new UploadCapturedImageToServer().execute(path);
                        } else {
                            Intent intent = new Intent(getBaseContext(),
                                    LiveSettingsTab.class);
                            startActivity(intent);
                            Toast.makeText(DetailInventoryActivity.this,
                                    "Network folder settings not available",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });


        alert.show();
    }


    /**
     * Builds one JSON object per tag with TAG_ID, latitude, longitude and DETECTED_DATE_TIME. The
     * detected time is parsed back with the dateFormat pattern, read in the device's default time
     * zone, and sent as decimal epoch milliseconds. Because the catch sits outside the loop, one
     * unparsable time aborts the whole batch.
     */
    private void saveTagOverGPRS(boolean showProgress) {
        JSONObject jsonObject = new JSONObject();
        try {
            StringBuilder dumpData = new StringBuilder();
            JSONArray jsonArray = new JSONArray();
            int totalTagsAvailable = arrDetailToUpload.size();
            for (int i = 0; i < totalTagsAvailable; i++) {
                MINIMETagDetails readModelObj = arrDetailToUpload.get(i);
                JSONObject jsonObject2 = new JSONObject();

                jsonObject2.put("TAG_ID", readModelObj.getTagEPCCode());
                SimpleDateFormat inputdateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                String date = "" + inputdateFormat.parse(readModelObj.getDetectedDateTime()).getTime();
                jsonObject2.put("DETECTED_DATE_TIME", date);
                jsonObject2.put("LATTITUDE", readModelObj.getLattitude());
                jsonObject2.put("LONGITUDE", readModelObj.getLongitude());

                dumpData.append("'");
                dumpData.append(readModelObj.getTagEPCCode().replace("'", "''"));
                dumpData.append("'");
                dumpData.append(",");

                jsonArray.put(jsonObject2);
            }

            if (dumpData.length() > 0)
                dumpData.deleteCharAt(dumpData.length() - 1);

            jsonObject.put("TAGS", jsonArray);
            String tagids = new String(dumpData);

            String localServerIp = PreferenceConnector.readString(getBaseContext(), "LIVE_SERVER_IP", null);
            int localServerPort = PreferenceConnector.readInteger(getBaseContext(), "LIVE_SERVER_PORT", 8070);


            // Needs any connected network, not only Wi-Fi.
            if (isNetworkAvailable()) {

                // Reference inequality is true only when arrDetailToUpload was loaded from the
                // database rather than aliased to arrDetail. In that case the response handler
                // deletes the sent rows locally.
                uploadTagsOverGPRS(jsonArray, arrDetailToUpload != arrDetail);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the tag array to the web server on Volley's request queue and returns without waiting.
     * When savedLocally is true, a successful response deletes each sent TAG_ID from
     * DUMP_DATATRAP. Missing server IP or network problems are reported with toasts instead.
     */
    private void uploadTagsOverGPRS(final JSONArray jsonArray, final boolean savedLocally) {
        try {
            if (UtilityMethods.checkNetworkConnection(this)) {

                String webServerIP = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int webServerPort = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int isSecured = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                String protocol = "";
                // WEB_PROTOCOL 0 (the default) selects https and 1 selects http. Any other value
                // leaves the URL without a scheme.
                if (isSecured == 0) {
                    protocol = "https://";
                } else if (isSecured == 1) {
                    protocol = "http://";
                }

                if (StringUtils.isNotEmpty(webServerIP)) {

                    String url = protocol + webServerIP + ':' + webServerPort
                            + "/EdgeWizard/op1011.11";

                    RequestQueue rq = DolphinLiteApplication.volleyHelper.getRequestQueue();


                    // The body names the target table, carries the device IMEI from Parameters and
                    // wraps the tag array under data.
                    JSONObject rootData = new JSONObject();
                    rootData.put("tableName", "DUMP_DATATRAP_ANDROID");
                    rootData.put("imei", Parameters.IMEI);
                    rootData.put("data", jsonArray);

                    JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, rootData,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    System.out.println(response);
                                    Log.d("response uploadTagPD", response.toString());
                                    try {
                                        JSONObject responseJSON = new JSONObject(
                                                response.toString());

                                        String resMsg = responseJSON.getString("resMsg");
                                        String resCode = responseJSON.getString("resCode");
                                        // Success requires both the exact message and the code. A
                                        // response missing either key throws JSONException inside
                                        // getString, which is caught, so nothing is deleted.
                                        if (resMsg.equalsIgnoreCase("Data saved successfully") && resCode.equalsIgnoreCase("res0000")) {
                                            // Rows sent from the local table are deleted there, so they are not sent again.
                                            if (savedLocally) {
                                                DBHelper dbHelper = new DBHelper(getBaseContext());
                                                // Each TAG_ID is deleted with its own call, using
                                                // the ids read back from the same array that was
                                                // sent.
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    dbHelper.deleteAssetOrTagstr("DUMP_DATATRAP", jsonArray.getJSONObject(i).getString("TAG_ID"));
                                                }
                                                setSaveLocallyButtonLabel();
                                            }
                                            // The success toast is suppressed while continuous
                                            // upload is ticked, so the timer's periodic posts stay
                                            // silent.
                                            if (!cbContinuousUpload.isChecked()) {
                                                Toast.makeText(getApplicationContext(), "Upload Data Successfully", Toast.LENGTH_LONG).show();
                                            }
                                        }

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
                    // Each attempt times out after 10 s, uses Volley's default retry count, and a
                    // backoff multiplier of 1 keeps the timeout at 10 s for every retry.
                    jr.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
                    // Tagging the request with the activity lets the queue cancel it with
                    // cancelAll(this).
                    jr.setTag(this);
                    jr.setShouldCache(false);
                    rq.add(jr);

                } else {
                    Toast.makeText(this, "Please Enter Correct Server IP address in Web Settings", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Request time out. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the JDBC upload on the thread pool executor, so it does not wait behind tasks queued
     * with plain execute().
     */
    private void saveTaghOverWiFi() {
        new ConnectWithSeverUploadDate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes every on-screen tag to the local table through a new DBHelper per tag. It stamps each
     * row with this activity's companyId and readerID rather than values held in the tag. It runs
     * on the save task's background thread, and exceptions propagate to that task.
     */
    private void saveTagInLocalDB() {
        System.out.println("saveTag locally ");
        int totalTagsAvailable = arrDetail.size();
        for (int i = 0; i < totalTagsAvailable; i++) {
            MINIMETagDetails readModelObj = arrDetail.get(i);
            new DBHelper(getBaseContext()).saveTagLocally(
                    readModelObj.getTagEPCCode(),
                    readModelObj.getDetectedDateTime(), companyId,
                    readerID);
        }
    }

    /**
     * Reader callback for each read. The beep plays whether or not a read is running, but tags are
     * merged only while isInventoryRunning is true.
     */
    @Override
    public void actionOnTag(String tagId) {
        mp.play(mBeep, 1, 1, 0, 0, 1);
        if (isInventoryRunning) {
            mp.play(mBeep, 1, 1, 0, 0, 1);


            // Location comes from the last values the tracker stored in preferences, not from the
            // reader callback. Unset values read as 0.
            if (cblocation.isChecked()) {
                latitude = PreferenceConnector.readFloat(DetailInventoryActivity.this, "LAST_KNOWN_LAT", 0);
                longitude = PreferenceConnector.readFloat(DetailInventoryActivity.this, "LAST_KNOWN_LONG", 0);
                ACCURACY = PreferenceConnector.readFloat(DetailInventoryActivity.this, "LOCATION_ACCURACY", 0);
            }


            // A new EPC creates an entry with count 1; a repeat raises the count and moves its
            // time and location to now. For example, reads A, B, A leave totalCount 2, A with
            // count 2 and B with count 1.
            if (!htTagObject.containsKey(tagId)) {
                totalCount = totalCount + 1;
                MINIMETagDetails obj = new MINIMETagDetails();
                obj.setTagEPCCode(tagId);
                obj.setCount(1);

                assetName = "";
                // With details ticked, the asset name is looked up in the local asset table.
                // COLLATE NOCASE makes the tagid match ignore letter case; without details the
                // name stays empty.
                if (cb_details.isChecked()) {
                    StringBuffer qry = new StringBuffer();

                    qry.append("select ");
                    qry.append("assetnm ");
                    // single quotes are doubled so the tag id stays inside the SQL literal
                    qry.append("from asset where tagid='" + tagId.replace("'", "''") + "' COLLATE NOCASE");
                    assetName = new DBHelper(getBaseContext()).getAssetNameFromTag(qry.toString());
                }

                obj.setTagName(assetName);
                obj.setDetectedDateTime(dateFormat.format(new Date()));
                obj.setReaderId("" + readerID);
                obj.setLattitude("" + latitude);
                obj.setLongitude("" + longitude);
                obj.setAccuracy("" + ACCURACY);

                arrDetail.add(obj);
                htTagObject.put(tagId, obj);
            } else {
                MINIMETagDetails obj = htTagObject.get(tagId);
                obj.setCount(obj.getCount() + 1);
                obj.setDetectedDateTime(dateFormat.format(new Date()));

                obj.setLattitude("" + latitude);
                obj.setLongitude("" + longitude);
                obj.setAccuracy("" + ACCURACY);
            }
            // The adapter reads arrDetail directly, so it must be notified after each change for
            // the list to show it.
            customAdapter.notifyDataSetChanged();
            tvTagCount.setText(totalCount + "");

            // Starts the continuous loop only with the box ticked, radio index 0, and no loop
            // already running.
            if (cbContinuousUpload.isChecked() && rbSelectedIndex == 0
                    && !isUploadRunning) {
                continuousUploadTagToServerOverWiFi();
            }
        }
    }

    /**
     * True for any connected network type, unlike the Wi-Fi-only checks used elsewhere.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sends tag ids through ServerHttpConnction. params[0] is the URL, params[1] goes out under
     * getTagInfo, and params[2] is the quoted, comma-separated id list that is deleted locally on
     * success.
     */
    class ConnectWithSeverUploadDateOverGPRS extends AsyncTask<String, String, String> {

        String tagids;
        private final ProgressDialog dialogStatus = new ProgressDialog(
                DetailInventoryActivity.this);
        boolean isProgressVisible = false;

        /**
         * When isProgressVisible is false, both the progress dialog and the result toasts are
         * skipped.
         */
        public ConnectWithSeverUploadDateOverGPRS(boolean isProgressVisible) {
            this.isProgressVisible = isProgressVisible;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isProgressVisible) {
                dialogStatus.setMessage("Updating data. Please wait...");
                dialogStatus.setCancelable(true);
                dialogStatus.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // errorStr is an activity field shared with the other upload tasks. It is cleared here
            // and read again in onPostExecute to decide success.
            errorStr = null;
            tagids = params[2];

            try {
                String[] requestHeader = new String[]{"IMEI", "PASSWORD",
                        "USER_NAME", "getTagInfo", "insertDDTAndroid"};
                ArrayList<String> requestData = new ArrayList<String>();
                requestData.add(Parameters.IMEI);
                requestData.add(Parameters.PASSWORD);
                requestData.add(Parameters.USER_NAME);
                requestData.add(params[1]);
                // insertDDTAndroid is sent as true unless Constants.DUMP_TABLE names
                // DUMP_DATATRAP, ignoring case.
                requestData.add(!Constants.DUMP_TABLE.equalsIgnoreCase("DUMP_DATATRAP") ? "true" : "false");

                ServerHttpConnction.getInstance().getDataFromUrl1(params[0],
                        requestData, requestHeader, getBaseContext());
            } catch (InvalidKeyException e) {
                errorStr = e.getMessage();
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                errorStr = e.getMessage();
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                errorStr = e.getMessage();
                e.printStackTrace();
            } catch (BadPaddingException e) {
                errorStr = e.getMessage();
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                errorStr = e.getMessage();
                e.printStackTrace();
            } catch (EmptyStringException e) {
                errorStr = e.getMessage();
                e.printStackTrace();
            } catch (IOException e) {
                errorStr = e.getMessage();
                e.printStackTrace();
            }
            // The result value is not used; success or failure is signalled only through errorStr.
            return null;
        }

        @Override
        protected void onPostExecute(String richText) {
            if (isProgressVisible) {
                if (dialogStatus.isShowing()) {
                    dialogStatus.dismiss();
                }
            }

            if (errorStr == null) {

                // On success the sent ids are removed from the local table using the same quoted
                // list, for example TAGID in ('A','B').
                if (tagids != null && tagids.length() > 0) {
                    DBHelper db = new DBHelper(getBaseContext());
                    db.deleteValuesFromTable("DUMP_DATATRAP", "TAGID in ("
                            + tagids + ")");
                }
                // A list without a comma holds a single id. Its quotes are stripped so it can be
                // looked up in htTagObject.
                if (!tagids.contains(",")) {

                    // For example, 'ABC' becomes ABC, the key actionOnTag used for that tag.
                    tagids = tagids.replaceAll("'", "");
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    MINIMETagDetails readTagObj = htTagObject.get(tagids);
                    System.out.println("obj::" + readTagObj.toString());
                    // Setting an upload time changes that row's background colour in the adapter.
                    readTagObj.setUploadDateTime(dateFormat.format(new Date()));
                    readTagObj.setCount(readTagObj.getCount() + 1);
                    customAdapter.notifyDataSetChanged();

                }

                if (isProgressVisible) {
                    Toast.makeText(getBaseContext(),
                            "Data Uploaded Successfully", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                if (isProgressVisible) {
                    Toast.makeText(getBaseContext(), errorStr,
                            Toast.LENGTH_LONG).show();
                }
            }

            // The label is refreshed whether the upload succeeded or not, since rows may have been
            // deleted.
            setSaveLocallyButtonLabel();
        }
    }

    /**
     * Inserts every tag in arrDetailToUpload into Constants.DUMP_TABLE over its own JDBC
     * connection. It then deletes the inserted ids from the local DUMP_DATATRAP table and reports
     * the outcome in a toast.
     */
    class ConnectWithSeverUploadDate extends AsyncTask<String, String, String> {

        private final ProgressDialog dialogStatus = new ProgressDialog(
                DetailInventoryActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogStatus.setMessage("Updating data. Please wait...");
            dialogStatus.setCancelable(true);
            dialogStatus.show();
        }

        String data = null, tagids;

        @Override
        protected String doInBackground(String... param_) {
            errorStr = null;
            data = new String();
            Log.i("Android", " MySQL Connect Example.");
            String query = null;
            Connection connection = null;
            try {
                // This connection is separate from the shared conn field and is closed in finally.
                int length = arrDetailToUpload.size();
                connection = UtilityMethods
                        .establishConnection(getBaseContext());

                StringBuilder dumpData = new StringBuilder();
                for (int i = 0; i < length; i++) {

                    MINIMETagDetails readModelObj = arrDetailToUpload.get(i);
                    Log.v("inserting values " + readModelObj.getCompanyId(),
                            readModelObj.getTagEPCCode() + "  "
                                    + readModelObj.getTagEPCCode() + "  "
                                    + readModelObj.getDetectedDateTime());

                    String dateTime = null;
                    // Chooses between the tag's own detected time as a quoted literal and the
                    // server's getdate().
                    if (uploadDetectedDT) {
                        dateTime = "'" + readModelObj.getDetectedDateTime()
                                + "'";
                    } else {
                        dateTime = "getdate()";
                    }

                    // Only the tag id is bound as a parameter; the reader id and time are
                    // concatenated into the text. With reader 5 and uploadDetectedDT false, the
                    // statement ends VALUES(0,0,?,5, 1,getdate() ,1).
                    query = "INSERT INTO "
                            + Constants.DUMP_TABLE
                            + " (COMPANYID,ID,TAGID,READERID,CHANNELID,DATETIMES,WDAY)"
                            + "  VALUES(0,0,?,"
                            + readModelObj.getReaderId()
                            + ", 1," + dateTime + " ,1)";
                    System.out.println("query::" + query);

                    System.out.println("conn2::" + connection);
                    PreparedStatement ps2 = connection.prepareStatement(query);
                    ps2.setString(1, readModelObj.getTagEPCCode());
                    int iup = ps2.executeUpdate();

                    // Only ids the database reports as inserted are added to the delete list.
                    // Quotes inside an id are doubled so each stays one SQL literal.
                    if (iup > 0) {
                        dumpData.append("'");
                        dumpData.append(readModelObj.getTagEPCCode().replace("'", "''"));
                        dumpData.append("'");
                        dumpData.append(",");
                    }
                }
                // Drops the trailing comma, so tags A and B give 'A','B'.
                if (dumpData.length() > 0)
                    dumpData.deleteCharAt(dumpData.length() - 1);
                tagids = new String(dumpData);
                // Deletion runs after the loop, so local rows are removed only when every insert
                // has gone through without throwing.
                if (tagids != null && tagids.length() > 0) {
                    DBHelper db = new DBHelper(getBaseContext());
                    db.deleteValuesFromTable("DUMP_DATATRAP", "TAGID in ("
                            + tagids + ")");
                }

                connection.close();

            } catch (Exception e) {
                Log.w("QQQQQQQQ", query + "");
                e.printStackTrace();
                // The exception message becomes errorStr, which onPostExecute shows in its failure
                // toast.
                errorStr = e.getMessage();
                try {
                    if (conn != null) {
                        conn.rollback();
                    }
                } catch (SQLException e1) {
                    errorStr = e.getMessage();
                    e1.printStackTrace();
                }
                Log.w("Error connection", "" + e.getMessage());

            } finally {
                try {
                    if (connection != null) connection.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String richText) {
            if (dialogStatus.isShowing()) {
                dialogStatus.dismiss();
            }
            // Success is judged only by errorStr staying null.
            if (errorStr == null) {

                Toast.makeText(getBaseContext(), "Data Uploaded Successfully",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getBaseContext(),
                        "exception occer:-" + errorStr, Toast.LENGTH_LONG)
                        .show();
            }

            setSaveLocallyButtonLabel();
        }
    }

    /**
     * Set in onPreExecute, which executeOnExecutor runs at once on the calling thread. The next
     * actionOnTag call therefore already sees true and does not start a second loop.
     */
    boolean isUploadRunning = false;

    /**
     * Runs a background loop that lasts while a read is running and continuousUpload stays true.
     * Each tag taken from queue is posted on its own through uploadTagsOverGPRS and also inserted
     * into Constants.DUMP_TABLE over the shared conn.
     */
    private void continuousUploadTagToServerOverWiFi() {
        new AsyncTask<Void, Void, Void>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                isUploadRunning = true;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                isUploadRunning = false;
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Both flags are re-read on every pass, so stopping the read or unticking the box
                // ends the loop, and onPostExecute then clears isUploadRunning.
                while (isInventoryRunning && continuousUpload) {
                    if (!queue.isEmpty()) {
                        if (queue.size() > 0) {

                                MINIMETagDetails readModelObj = queue.remove();


                                // Each tag goes out as a one-element array. savedLocally is false,
                                // so nothing is deleted from the local table.
                                final JSONArray jsonArray = new JSONArray();
                                int totalTagsAvailable = arrDetailToUpload.size();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    SimpleDateFormat inputdateFormat = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                    jsonObject.put("TAG_ID", readModelObj.getTagEPCCode());
                                    String date = "" + inputdateFormat.parse(readModelObj.getDetectedDateTime()).getTime();
                                    jsonObject.put("DETECTED_DATE_TIME", date);
                                    jsonObject.put("LATTITUDE", readModelObj.getLattitude());
                                    jsonObject.put("LONGITUDE", readModelObj.getLongitude());
                                    jsonArray.put(jsonObject);
                                    uploadTagsOverGPRS(jsonArray, false);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                errorStr = null;

                                if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                                    NetworkInfo wifi;
                                    Context context = getBaseContext();
                                    Log.d("NwtworkChecker", readModelObj.getTagEPCCode());
                                    wifi = ((ConnectivityManager) context
                                            .getSystemService(Context.CONNECTIVITY_SERVICE))
                                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                    if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                                        System.out.println("wifi is available and connected");

                                        try {
                                            String dateTime = null;
                                            // The same time choice as the batch upload. This path
                                            // uses the activity's readerID, not the reader id
                                            // stored in the tag.
                                            if (uploadDetectedDT)
                                                dateTime = "'" + readModelObj.getDetectedDateTime()
                                                        + "'";
                                            else
                                                dateTime = "getdate()";
                                            String query = "INSERT INTO "
                                                    + Constants.DUMP_TABLE
                                                    + " (COMPANYID,ID,TAGID,READERID,CHANNELID,DATETIMES,WDAY)"
                                                    + "  VALUES(0,0,?," + readerID
                                                    + ", 1," + dateTime + ",'1')";
                                            System.out.println("query::" + query);

                                            PreparedStatement ps2 = conn.prepareStatement(query);
                                            ps2.setString(1, readModelObj.getTagEPCCode());
                                            int iup = ps2.executeUpdate();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            errorStr = e.getMessage();
                                            publishProgress();
                                            try {
                                                if (conn != null) {
                                                    conn.rollback();
                                                }
                                            } catch (SQLException e1) {
                                                errorStr = e.getMessage();
                                                e1.printStackTrace();
                                            }
                                            Log.w("Error connection", "" + e.getMessage());
                                        }
                                    }
                                }

                        }
                    }
                }
                return null;
            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    static class ViewHolder {
        TextView tagName;
        TextView tagCount;
        TextView tagEPC;
        TextView tvLatLong;
        TextView tvAccuracy;

        TextView tagDetectDateTime;
    }

    /**
     * Presents arrDetail directly without a copy, so any change to that Vector needs a
     * notifyDataSetChanged call on this adapter.
     */
    public class MyCustomAdapterForRadTag extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;

        public MyCustomAdapterForRadTag(Context context) {

            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {

            int totalTags = 0;
            if (arrDetail.size() > 0) {
                totalTags = arrDetail.size();
            }
            return totalTags;
        }

        @Override
        public MINIMETagDetails getItem(int position) {
            Log.v("inside getItem" + position, arrDetail.get(position)
                    .toString());
            return arrDetail.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when the list passes one, binds the tag at position, and colours rows
         * that have an upload time.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tag_row, null);
                holder = new ViewHolder();

                holder.tagName = (TextView) convertView
                        .findViewById(R.id.tr_read_tag_asset_name);
                holder.tvAccuracy = (TextView) convertView.findViewById(R.id.tvAccuracy);
                holder.tvLatLong = (TextView) convertView.findViewById(R.id.tvLatLong);

                holder.tagEPC = (TextView) convertView
                        .findViewById(R.id.tr_read_tag_epc_code);
                holder.tagCount = (TextView) convertView
                        .findViewById(R.id.tr_read_tag_count);

                holder.tagDetectDateTime = (TextView) convertView
                        .findViewById(R.id.tv_read_tag_date_time);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MINIMETagDetails readModelObj = arrDetail.get(position);
            // A null name shows N/A. The empty name set when details are off shows as blank.
            if (readModelObj.getTagName() == null) {
                holder.tagName.setText("N/A");
            } else {
                holder.tagName.setText(String.valueOf(""
                        + readModelObj.getTagName()));
            }


            holder.tagEPC.setText(String.valueOf("" + readModelObj.getTagEPCCode()));

            holder.tagCount.setText(String.valueOf("" + readModelObj.getCount()));

            // With no location read, both values are the strings of 0.0f, so the row shows 0.0,0.0
            // and 0.0 m.
            holder.tvLatLong.setText(String.valueOf(readModelObj.getLattitude() + "," + String.valueOf("" + readModelObj.getLongitude())));
            holder.tvAccuracy.setText(String.valueOf(readModelObj.getAccuracy() + " m"));
            // Converts the stored yyyy-MM-dd HH:mm:ss text to MM/dd HH:mm:ss, dropping the year.
            // On a parse failure the text is left unchanged, which on a recycled row is the
            // previous row's time.
            try {
                SimpleDateFormat outputdateFormat = new SimpleDateFormat(
                        "MM/dd HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat inputdateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date dateObj = inputdateFormat.parse(readModelObj.getDetectedDateTime());
                holder.tagDetectDateTime.setText(outputdateFormat.format(dateObj));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // A new listener is set on every bind and captures this position. It opens
            // DetailInventoryTagDetails with the tag's name, EPC, count and detected time.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            DetailInventoryTagDetails.class);
                    intent.putExtra("tag_name", arrDetail.get(position)
                            .getTagName());
                    intent.putExtra("tag_epc", arrDetail.get(position).getTagEPCCode());
                    intent.putExtra("tag_count", arrDetail.get(position).getCount()
                            + "");
                    intent.putExtra("tag_date_time", arrDetail.get(position)
                            .getDetectedDateTime());
                    startActivity(intent);
                }
            });
            // Both branches set a colour, because a recycled row would otherwise keep the previous
            // row's background.
            if (readModelObj.getUploadDateTime() != null) {
                convertView.setBackgroundColor(Color.parseColor("#ffcccc"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            return convertView;
        }
    }

    /**
     * Copies one local file to the AssetDoc# share on the image server over SMB, showing byte
     * progress in a horizontal 0 to 100 dialog. Any failure message ends up in errorString and is
     * shown as a toast.
     */
    class UploadCapturedImageToServer extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;
        String errorString = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(DetailInventoryActivity.this);
            dialog.setMessage("Uploading file. Please wait...");
            dialog.setCancelable(false);
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... paths
        ) {

            try {
                String strUserName = PreferenceConnector.readString(
                        DetailInventoryActivity.this,
                        "IMAGE_SERVER_USERNAME", null);
                String strPassword = PreferenceConnector.readString(
                        DetailInventoryActivity.this,
                        "IMAGE_SERVER_PASSWORD", null);
                String serverIp = PreferenceConnector.readString(DetailInventoryActivity.this,
                        "IMAGE_SERVER_IP", null);
                System.out.println("strUserName::" + strUserName
                        + "     serverAddres::+"
                        + serverIp);
                // Credentials are embedded in the SMB URL and are also passed separately as NTLM
                // authentication. Spaces anywhere in the URL are replaced with %20.
                String serverAddres = ("smb://" + "\"\";" + strUserName + ":"
                        + strPassword + "@" + serverIp + "/AssetDoc#/")
                        .replaceAll(" ", "%20");

                String user = strUserName + ":" + strPassword;
                System.out.println("User: " + strUserName);
                NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(
                        user);
                System.out.println("Path: " + "smb://" + serverIp + "/AssetDoc#/");

                File imageDir = new File(paths[0]);
                File imgFile = null;

                // Nothing is copied when the path does not exist; errorString then stays null and
                // the success toast still appears.
                if (imageDir.exists()) {
                    String exist = String.valueOf(imageDir.exists());
                    System.out.println("exist:::" + exist);
                    System.out.println(":Directory:" + imageDir.isDirectory());
                    System.out.println(":file:" + imageDir.isFile());
                    System.out.println(":Hidden:" + imageDir.isHidden());
                    imgFile = imageDir;
                    // The remote file takes the local file's name inside the share folder.
                    SmbFile dFile = new SmbFile(serverAddres + imageDir.getName(),
                            auth);
                    exist = String.valueOf(dFile.exists());
                    System.out.println(":d:exist:::" + exist);
                    System.out.println(":d:Directory:" + dFile.isDirectory());
                    System.out.println(":d:file:" + dFile.isFile());
                    System.out.println(":d:Hidden:" + dFile.isHidden());

                    long l = imgFile.length();
                    System.out.println("directory size:::" + l);
                    System.out.println("imgFile::" + imgFile);
                    FileInputStream fis = new FileInputStream(imgFile);

                    System.out.println("fis::" + fis);
                    System.out.println("dFile.getCanonicalPath()::"
                            + dFile.getCanonicalPath());
                    SmbFileOutputStream sfos = new SmbFileOutputStream(dFile);
                    System.out.println("sfos::" + sfos);
                    Date sTime = new Date();
                    System.out.println("start time::::" + sTime);
                    byte[] b = new byte[1024];
                    int len = 0;
                    long progress = 0;
                    // Copies in 1024-byte chunks. For a 4096-byte file the first chunk reports
                    // 1024 * 100 / 4096 = 25. A zero-length file returns -1 on the first read, so
                    // the division never runs.
                    while ((len = fis.read(b)) != -1) {
                        progress += len;
                        long progress_temp = progress * 100 / l;
                        publishProgress("" + (int) progress_temp);
                        sfos.write(b, 0, len);
                        sfos.flush();
                    }
                    sfos.flush();
                    sfos.close();


                    Date endTime = new Date();
                    System.out.println("end time::" + endTime);
                    System.out.println("Successful");
                }
            } catch (SmbException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (MalformedURLException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (UnknownHostException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (IOException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                errorString = e.getMessage();
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Progress arrives as text from publishProgress and is parsed back to an int for the
            // bar.
            dialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (errorString != null) {
                Toast.makeText(DetailInventoryActivity.this, errorString,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DetailInventoryActivity.this,
                        " File uploaded successfully.", Toast.LENGTH_SHORT)
                        .show();
            }

        }

    }

    /**
     * Connects or disconnects one of the two shared reader slots in BaseListActivity. The slot is
     * chosen by the number passed to execute, and any operation other than Connect means
     * disconnect.
     */
    class ReaderConnectionThread extends AsyncTask<Integer, Void, String> {
        private String uriString = "";
        private boolean operationStatus = true;
        int readerNumber = 1;
        private String operation;

        public ReaderConnectionThread(String uriString, String operation) {
            this.uriString = uriString;
            this.operation = operation;
        }

        @Override
        protected void onPreExecute() {
            if (operation.equalsIgnoreCase("Connect")) {
                Toast.makeText(DetailInventoryActivity.this, "Connecting. Please wait...",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DetailInventoryActivity.this, "DisConnecting. Please wait...",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(Integer... readerNumbers) {
            // Kept in a field because onPostExecute needs it to pick the slot and the message.
            readerNumber = readerNumbers[0];
            String exception;
            try {
                exception = "Exception :";
                if (readerNumbers[0].intValue() == 1) {
                    if (operation.equalsIgnoreCase("Connect")) {
                        BaseListActivity.ashtraReader = ReaderConnect.connect(uriString);
                    } else {
                        BaseListActivity.ashtraReader.destroy();
                        BaseListActivity.ashtraReader = null;
                    }
                } else if (readerNumbers[0].intValue() == 2) {
                    if (operation.equalsIgnoreCase("Connect")) {
                        BaseListActivity.ashtraReader2 = ReaderConnect.connect(uriString);
                    } else {
                        BaseListActivity.ashtraReader2.destroy();
                        BaseListActivity.ashtraReader2 = null;
                    }
                }
            } catch (Exception ex) {
                // Connection errors whose message contains either known phrase are shortened to
                // Failed to connect; other messages are passed through after the prefix.
                operationStatus = false;
                String message = ex.getMessage() == null ? "" : ex.getMessage();
                if (message.contains("Connection is not created")
                        || message.contains("failed to connect")) {
                    exception = "Exception :" + "Failed to connect ";
                } else {
                    exception = "Exception :" + ex.getMessage();
                }
            }
            return exception;
        }

        @Override
        protected void onPostExecute(String exception) {
            // A failed connect clears the slot, so a later auto-connect sees null and tries again.
            if (!operationStatus) {
                if (operation.equalsIgnoreCase("Connect")) {
                    if (readerNumber == 1) {
                        BaseListActivity.ashtraReader = null;
                    } else if (readerNumber == 2) {
                        BaseListActivity.ashtraReader2 = null;
                    }
                }
            } else if (operation.equalsIgnoreCase("Connect")) {
                if (readerNumber == 1) {
                    Toast.makeText(DetailInventoryActivity.this,
                            PreferenceConnector.readString(DetailInventoryActivity.this, "ASHTRA_EX_NAME1",
                                    "Astra EX 1") + " Connected successfully", Toast.LENGTH_SHORT).show();
                    PreferenceConnector.writeInteger(DetailInventoryActivity.this, "KEY_SAVED_RADIO_BUTTON_INDEX", 10);
                } else if (readerNumber == 2) {
                    Toast.makeText(DetailInventoryActivity.this,
                            PreferenceConnector.readString(DetailInventoryActivity.this, "ASHTRA_EX_NAME2",
                                    "Astra EX 1") + " Connected successfully", Toast.LENGTH_SHORT).show();
                    PreferenceConnector.writeInteger(DetailInventoryActivity.this, "KEY_SAVED_RADIO_BUTTON_INDEX", 10);
                }
                // These static flags are what onResume's follow-up task checks before starting the
                // multi-read and binding the service.
                if (readerNumber == 1) {
                    PreferenceConnector.ASHTRA_EX1_CONNECTION_SUCCESS = true;
                } else if (readerNumber == 2) {
                    PreferenceConnector.ASHTRA_EX2_CONNECTION_SUCCESS = true;
                }
            } else {
                if (readerNumber == 1) {
                    Toast.makeText(DetailInventoryActivity.this,
                            PreferenceConnector.readString(DetailInventoryActivity.this, "ASHTRA_EX_NAME1",
                                    "Astra EX 1") + " Disconnected successfully", Toast.LENGTH_SHORT).show();
                } else if (readerNumber == 2) {
                    Toast.makeText(DetailInventoryActivity.this,
                            PreferenceConnector.readString(DetailInventoryActivity.this, "ASHTRA_EX_NAME2",
                                    "Astra EX 2") + " Disconnected successfully", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void changeButtonLableToStart() {
        // runOnUiThread lets the base class call this from any thread while the button is still
        // only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnRunInventory.setText(R.string.btn_inventory);
            }
        });
    }

    @Override
    public void changeButtonLableToStop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnRunInventory.setText(R.string.str_stop_inventory);
            }
        });
    }

    /**
     * Writes the on-screen tags (arrDetail), not the locally saved rows, to an .xls file in the
     * app's DolphinATSLite external files directory. On success it offers to copy the file to the
     * image server.
     */
    public void export(String fileName) {
        new AsyncTask<Void, Void, Boolean>() {

            String path;
            private final ProgressDialog dialogStatus = new ProgressDialog(
                    DetailInventoryActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogStatus.setMessage("Please wait...");
                dialogStatus.setCancelable(false);
                dialogStatus.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    WriteExcel writeExcel = new WriteExcel(
                            DetailInventoryActivity.this, false);
                    // A name of stock gives a path ending in DolphinATSLite/stock.xls. The name is
                    // used exactly as typed, spaces included.
                    path = getExternalFilesDir("DolphinATSLite")
                            + File.separator + fileName + ".xls";
                    writeExcel.setOutputFile(path);

                    writeExcel.setTagsToExport(arrDetail);
                    writeExcel.write();
                } catch (WriteException e) {
                    // Write or IO failures return false and show Failed to export. Other
                    // exceptions are not caught here.
                    return false;
                } catch (IOException e) {
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean status) {
                if (dialogStatus.isShowing()) {
                    dialogStatus.dismiss();
                }
                if (status) {

                    showPasswordDialogue(DetailInventoryActivity.this, path);
                } else {
                    Toast.makeText(DetailInventoryActivity.this,
                            "Failed to export", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Single-read callbacks are not used by this screen.
     */
    @Override
    public void onSingleRead(String tagId) {

    }

    @Override
    public void onSingleRead(String tagId, float rssi) {

    }

    @Override
    public void onSingleRead(String tagId, String date_time,
                             String gpsLatitude, String gpsLongitude) {

    }

    @Override
    public void actionOnTag(String tagId, float rssi) {
        // The signal strength is dropped; the tag takes the same path as a plain read.
        actionOnTag(tagId);
    }

    @Override
    public void actionOnTag(String tagId, String date_time, String gpsLatitude,
                            String gpsLongitude) {
        // The reader's date and GPS values are dropped. actionOnTag stamps its own time and takes
        // location from preferences instead.
        actionOnTag(tagId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key codes 139 and 2 start the multi-read, and the event is still passed to the
        // superclass afterwards.
        switch (keyCode) {
            case 139:
            case 2:
                startMultiRead();
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void setSaveLocallyButtonLabel() {
        // The count comes from DUMP_DATATRAP; for example, 3 rows give Save Locally (3), and 0
        // rows give the plain label.
        localTagCount = new DBHelper(getApplicationContext()).getCount("SELECT COUNT(*) FROM DUMP_DATATRAP");
        if (localTagCount > 0) {
            btnSaveLocally
                    .setText("Save Locally" + " (" + localTagCount + ")");
        } else {
            btnSaveLocally.setText("Save Locally");
        }
    }

    public boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        // Matches by fully qualified class name against the services the system reports as
        // running.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;

    }

    public boolean isValidLatLng(double lat, double lng) {
        // Bounds are inclusive: (90, 180) is valid, while (91, 0) or (0, -181) is not.
        if (lat < -90.0 || lat > 90.0 || lng < -180.0 || lng > 180.0) {
            return false;
        }
        return true;
    }


    /**
     * Used as a repeating 10-second ticker: the countdown length only decides when onFinish starts
     * a new instance.
     */
    class MyTimer extends CountDownTimer {

        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long milliSecUntilFinished) {

            // A tick uploads only during a read, with continuous upload ticked, server details
            // present and an internet connection available.
            if (isInventoryRunning && cbContinuousUpload.isChecked() && Util.isHavingServerDetails(getBaseContext())
                    && connectionDetector.canConnectToInternet()) {
                arrDetailToUpload = new Vector<>();
                if (arrDetail.size() > 0) {
                    // Aliasing arrDetail makes saveTagOverGPRS pass savedLocally false, so a timed
                    // upload never deletes local rows.
                    arrDetailToUpload = arrDetail;
                }
                if (arrDetailToUpload.size() > 0) {
                    saveTagOverGPRS(false);
                }
            }

        }

        @Override
        public void onFinish() {
            // Assigning the field before starting keeps onDestroy's cancel pointed at the live
            // instance.
            timer = new MyTimer(10 * 60 * 1000, 1000 * 10);
            timer.start();
        }
    }

}
