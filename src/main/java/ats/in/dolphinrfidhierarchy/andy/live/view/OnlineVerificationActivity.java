/*
 * Verifies one RFID, NFC or barcode tag against a live server, either as a user or as an asset
 * depending on the boolean intent extra. The start button begins a single read through the
 * inherited reader code, and onSingleRead puts the EPC in the tag field. The details button builds
 * an HTTPS servlet URL from the saved server address and runs GetTagDetailsFromServer, which posts
 * credentials plus the EPC and parses the JSON reply into its own fields. On the UI thread the
 * task optionally downloads the photo, then setDataInFields shows the name, department and photo,
 * speaks a greeting and wires the call, SMS, LED and buzz buttons. The detail JSON objects are
 * shared between the task, the name-tap handler and the start button, and the text-to-speech
 * engine lives from each resume to the next pause.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.BuzzTimeSettingSeekBarActivity;
import ats.in.dolphinrfidhierarchy.andy.lite.view.WriteSMSActivity;
import ats.in.dolphinrfidhierarchy.andy.live.serverconnection.ServerHttpConnction;
import ats.in.dolphinrfidhierarchy.andy.services.DownloadImage;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.Logger;
import ats.in.dolphinrfidhierarchy.andy.util.PhoneUtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for online verification, built on the shared reader base class; it handles its own button
 * clicks and receives the text-to-speech init callback.
 */
public class OnlineVerificationActivity extends BaseListActivity implements View.OnClickListener, TextToSpeech.OnInitListener {

    ImageButton btnCall, btnSMS, btnLED, btnBuzz;
    TextView lblUserName, lblDepartment;
    private TextToSpeech tts;
    /**
     * Set once from the intent in onCreate; it chooses the labels, the server method key, the JSON
     * keys read, the photo folder and the spoken phrase.
     */
    boolean isUser;
    LinearLayout llOfUser;
    ImageView ivUserPhoto;
    Button btnGetDetailsFromServer, btnSelectReader, btnStartTransactions, btnupdate;
    /**
     * Last asset record from the server; it is cleared when a new read starts or a lookup fails,
     * and is read by the name-tap handler to open the detail screen.
     */
    JSONObject jsonAssetDetailObj = null;
    /**
     * Last user record from the server, with the same lifecycle as the asset record above.
     */
    JSONObject jsonUserDetailObj = null;
    TextView tvDepartment, tvUserName;
    EditText edtTagId;
    /**
     * Created in each lookup's onPreExecute and dismissed in its onPostExecute, so only one lookup
     * dialog is tracked at a time.
     */
    private ProgressDialog pDialogMain;


    TextView tvReaderName, tvReaderLable;
    Dialog dialog;
    /**
     * Set to true just before an LED or buzz request is sent for the shown tag.
     */
    boolean connectForBuzz = false;

    final Context context = this;


    /**
     * Display names indexed by the saved reader index, so position matters: index 2 is
     * "Bluetooth", which the LED and buzz handlers test for; a saved index of 17 or more would
     * throw ArrayIndexOutOfBoundsException when the name is shown.
     */
    String[] readerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be filled before initialiseUIFields, which indexes it with savedReaderId.
        readerList = new String[]{
                "NFC", "MINI-ME", "Bluetooth", "Barcode",
                "vWand Bluetooth(NFC)", "Embi Reader", "QZTap",
                "DOTEL", "RFPrisma", "RFPrisma", "Astra EX", "Grokker",
                "AT911N", "AT911N", "Chainway", "Audio jack", "Zebra"
        };
        setContentView(R.layout.user_transaction_cantroller_activity);
        // The launching intent must carry extras, or getExtras() returns null and this line fails;
        // a missing key reads as false, which means asset verification.
        isUser = getIntent().getExtras().getBoolean("VERIFICATIONOFUSER");
        System.out.println("verificationFor isUser::" + isUser);
        btnupdate = (Button) findViewById(R.id.btn_update);
        // The update button is laid out but kept hidden on this screen.
        btnupdate.setVisibility(View.INVISIBLE);
        // Read before initialiseUIFields because that method shows readerList[savedReaderId]; the
        // key defaults to 0, which is "NFC".
        savedReaderId = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        System.out.println("onClick::savedRadioIndex::" + savedReaderId);
        initialiseUIFields();

        dialog = new Dialog(context);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_audit, menu);
        return true;
    }

    /**
     * Opens the buzz-time settings or the reader selection screen, then passes the event on to the
     * superclass.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_buzz_time:
                startActivity(new Intent(getApplication(), BuzzTimeSettingSeekBarActivity.class));
                break;
            case R.id.item_reader_selection:
                // Changing reader is blocked while a read is running, so the reader is not swapped
                // mid-read.
                if (!isInventoryRunning) {
                    String deviceModel = Build.MODEL;
                    // The selection screen depends on the device model: a model string containing
                    // "AT 911" or "AT911N" gets the AT screen, "C4000" or "C4050" (which also
                    // covers "C4050-Q4") gets the CW screen, and any other model gets the generic
                    // one.
                    if (deviceModel.contains("AT 911") || deviceModel.contains("AT911N")) {
                        startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));
                    } else if (deviceModel.contains("C4000") || deviceModel.contains("C4050") || deviceModel.contains("C4050-Q4")) {
                        startActivity(new Intent(getApplication(), ReaderSelectionActiityCW.class));
                    } else {
                        startActivity(new Intent(
                                getApplication(), ReaderSelectionActiity.class));
                    }
                } else {
                    Toast.makeText(this, "Please stop reader first", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Looks up the views and sets their initial state; call and SMS buttons only make sense for
     * users, so they are removed from the layout for assets.
     */
    private void initialiseUIFields() {

        btnCall = (ImageButton) findViewById(R.id.ib_phone_call_user_transaction_monitor_activity_ID);
        btnSMS = (ImageButton) findViewById(R.id.ib_send_sms_user_transaction_monitor_activity_ID);
        if (isUser) {
            btnCall.setVisibility(View.VISIBLE);
            btnSMS.setVisibility(View.VISIBLE);
        } else {
            btnCall.setVisibility(View.GONE);
            btnSMS.setVisibility(View.GONE);
        }
        tvDepartment = (TextView) findViewById(R.id.tv_department_user_transaction_monitor_activity_ID);
        tvUserName = (TextView) findViewById(R.id.tv_user_name_user_transaction_monitor_activity_ID);
        ivUserPhoto = (ImageView) findViewById(R.id.iv_user_image_user_transaction_monitor_ID);

        edtTagId = (EditText) findViewById(R.id.edt_read_tag_id_user_transaction_cantroller_activity_ID);
        // The tag id is filled in by the reader; keep the soft keyboard from showing
        edtTagId.setFocusable(false);
        edtTagId.setFocusableInTouchMode(false);

        btnGetDetailsFromServer = (Button) findViewById(R.id.btn_get_tag_details_from_server_user_transaction_cantroller_activity_ID);
        btnGetDetailsFromServer.setOnClickListener(this);

        btnSelectReader = (Button) findViewById(R.id.btn_select_dockdoor_name_user_transaction_cantroller_activity_ID);
        btnStartTransactions = (Button) findViewById(R.id.btn_start_transactions_user_transaction_cantroller_activity_ID);

        tvReaderLable = (TextView) findViewById(R.id.tv_dockdoor_name);
        tvReaderLable.setText("Reader:");
        tvReaderName = (TextView) findViewById(R.id.tv_dockdoor_name_user_transaction_cantroller_activity_ID);
        // Relies on savedReaderId already being read in onCreate.
        tvReaderName.setText(readerList[savedReaderId]);

        lblUserName = (TextView) findViewById(R.id.textView_user_name_user_transaction_monitor_activity_ID);
        lblDepartment = (TextView) findViewById(R.id.textView_department_user_info_activity);
        // Label lookups are grouped in one try, so one failing lookup leaves the remaining labels
        // at their layout defaults; the error is logged instead of stopping the screen.
        try {

            if (isUser) {
                btnStartTransactions.setText("Read " + LabelProperties.getName("USER"));
                lblUserName.setText(LabelProperties.getName("USER_NAME"));
            } else {
                btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
                lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
            }

            lblDepartment.setText(LabelProperties.getName("DEPARTMENT"));
        } catch (Exception e) {
            System.out.println("exception for setting label property");
            e.printStackTrace();
            Logger.getLogger().appendLog(this.getClass(), e.getMessage());
        }
    }

    /**
     * Handles the reader-selection, start/stop and fetch-details buttons; the start and selection
     * listeners are attached in onResume and the details listener in initialiseUIFields.
     */
    @Override
    public void onClick(View v) {

        if (v == btnSelectReader) {
            if (isInventoryRunning) {
                Toast.makeText(this, "Please Stop Verification ", Toast.LENGTH_SHORT).show();
            } else {

                // Restores the read caption before leaving the screen, so the button is in its
                // start state when the user returns.
                if (isUser) {
                    btnStartTransactions.setText("Read " + LabelProperties.getName("USER"));
                    lblUserName.setText(LabelProperties.getName("USER_NAME"));
                } else {
                    btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
                    lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
                }
                if (!isInventoryRunning) {
                    String deviceModel = Build.MODEL;
                    if (deviceModel.contains("AT 911") || deviceModel.contains("AT911N")) {
                        startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));
                    } else if (deviceModel.contains("C4000") || deviceModel.contains("C4050") || deviceModel.contains("C4050-Q4")) {
                        startActivity(new Intent(getApplication(), ReaderSelectionActiityCW.class));
                    } else {
                        startActivity(new Intent(
                                getApplication(), ReaderSelectionActiity.class));
                    }
                } else {
                    Toast.makeText(this, "Please stop reader first", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        } else if (v == btnStartTransactions) {

            // Earlier results are cleared first, so a new read never shows the previous tag's
            // name, photo or detail record.
            edtTagId.setText("");
            tvDepartment.setText("");
            tvUserName.setText("");
            ivUserPhoto.setImageResource(R.drawable.no_photo);
            jsonAssetDetailObj = null;
            jsonUserDetailObj = null;
            // Matching is against the current label, for example a USER label of "Employee" gives
            // "Read Employee"; a match starts a read and changes the caption to "Stop".
            if (btnStartTransactions.getText().toString().equalsIgnoreCase("Read " + LabelProperties.getName("USER"))) {
                startSingleRead();
                btnStartTransactions.setText("Stop");
            } else if (btnStartTransactions.getText().toString().equalsIgnoreCase("Read " + LabelProperties.getName("ASSET"))) {
                startSingleRead();
                btnStartTransactions.setText("Stop");
            } else if (btnStartTransactions.getText().toString().equalsIgnoreCase("Stop") && isInventoryRunning) {
                isInventoryRunning = false;
                if (isUser) {
                    btnStartTransactions.setText("Read " + LabelProperties.getName("USER"));
                } else {
                    btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
                }
            }
        } else if (btnGetDetailsFromServer == v) {
            // A lookup needs a non-blank tag id; the trimmed id is what gets sent.
            if (edtTagId.getText().toString().trim().length() > 0) {
                if (Util.isHavingServerDetails(this)) {
                    String url = "https://" +
                            PreferenceConnector.readString(this, "LIVE_SERVER_IP", null) + ":" + PreferenceConnector.readInteger(this, "LIVE_SERVER_PORT", 8070) + "/ANDYLITESERVER/AssetInfoServlet";
                    System.out.println("URL::" + url);
                    // This key selects the server method and also becomes the request parameter
                    // name that carries the EPC.
                    String keyToCallMethod = "getAssetEPCInfo";
                    if (isUser) {
                        keyToCallMethod = "getUserInfo";
                    }

                    new GetTagDetailsFromServer().execute(url,
                            edtTagId.getText().toString().trim(), keyToCallMethod);
                } else {
                    Toast.makeText(this,
                            "Please Check settings.", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(this, "Please read tag First.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the tag record off the UI thread. Results go into the fields below rather than the
     * return value, and onPostExecute reads them after doInBackground finishes.
     */
    class GetTagDetailsFromServer extends AsyncTask<String, String, String> {
        String USERNM = null, DEPARTMENTID = null, USERPHOTO, MOBILENO, USERTAGID, tagType;
        Date startTime, endTime;
        String errorString;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            errorString = null;
            startTime = new Date();
            // The dialog is not cancelable, so the screen is blocked until onPostExecute dismisses
            // it.
            pDialogMain = new ProgressDialog(OnlineVerificationActivity.this);
            pDialogMain.setMessage("Downloading data please wait...");
            pDialogMain.setIndeterminate(false);
            pDialogMain.setCancelable(false);
            pDialogMain.show();
        }

        @Override
        protected String doInBackground(String... args) {
            System.out.println("inside doInBackground");
            // args holds, in order, the URL, the EPC and the method key, as passed from onClick.
            String epc = args[1].trim();
            System.out.println("sending url and epc to getJSONFromUrl::" + args[0] + ":::" + epc);
            try {

                // Names and values are paired by position with the list below, so both must keep
                // four entries in the same order; for a user lookup the last pair is getUserInfo
                // with the EPC as its value.
                final String[] paramNames = {
                        "IMEI",
                        "PASSWORD",
                        "USER_NAME",
                        args[2]
                };

                ArrayList<String> list = new ArrayList<String>();
                System.out.println("IMEI::" + Parameters.IMEI + "  USER_NAME::" + Parameters.USER_NAME);
                list.add(Parameters.IMEI);
                list.add(Parameters.PASSWORD);
                list.add(Parameters.USER_NAME);
                list.add(epc);
                JSONObject jObj = null;
                String result = String.valueOf(ServerHttpConnction.getInstance().getDataFromUrl(args[0], list, paramNames, OnlineVerificationActivity.this));

                // A reply that is not a JSON object throws JSONException and is reported as an
                // unregistered tag.
                jObj = new JSONObject(result);

                System.out.println("received json::" + jObj);

                JSONObject detailObj;
                if (isUser) {
                    detailObj = jObj.getJSONObject("userDetails");
                    System.out.println("User jObj ::" + detailObj.toString());

                    // A detail object with one key or fewer is treated as "not found"; more than
                    // one key means a real record, which is kept whole for the detail screen.
                    if (detailObj.length() > 1) {
                        jsonUserDetailObj = new JSONObject();
                        jsonUserDetailObj = detailObj;
                        USERNM = detailObj.getString("USERNM");
                        DEPARTMENTID = detailObj.getString("DEPARTMENTID");
                        USERPHOTO = detailObj.getString("USERPHOTO");
                        MOBILENO = detailObj.getString("MOBILENO");
                        USERTAGID = detailObj.getString("USERTAGID");
                    } else {
                        errorString = "TAG details does not exists on server.";
                    }
                } else {
                    // Asset replies use different key names; the mobile number is left blank, so
                    // the call and SMS handlers report that no number is available.
                    jsonAssetDetailObj = new JSONObject();
                    detailObj = jObj.getJSONObject("assetDetails");
                    System.out.println("asset jObj ::" + detailObj.toString());
                    if (detailObj.length() > 1) {
                        USERNM = detailObj.getString("ASSETNM");
                        DEPARTMENTID = detailObj.getString("DEPARTMENTNM");
                        USERPHOTO = detailObj.getString("PHOTO");
                        MOBILENO = "";
                        USERTAGID = detailObj.getString("TAGID");
                        jsonAssetDetailObj = detailObj;
                    } else {
                        errorString = "TAG details does not exists on server.";
                    }
                }

                // Read even after a not-found result; if tagDetails or TAGTYPE is absent, the
                // JSONException handler replaces the message with the not-registered one.
                tagType = jObj.getJSONObject("tagDetails").getString("TAGTYPE");

            } catch (JSONException e) {
                errorString = "This tag is not registered on server.";
                e.printStackTrace();
            } catch (HttpHostConnectException e) {
                errorString = "Network is unreachable.";
                System.out.println("e.getLocalizedMessage()::" + e.getLocalizedMessage());
                System.out.println("e.getCause().getMessage()::" + e.getCause().getMessage());
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                errorString = "Request time out. Please try again.";
            } catch (ClientProtocolException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (IOException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (Exception e) {
                errorString = e.getMessage();
                e.printStackTrace();
            }
            // Always returns null; onPostExecute uses errorString and the fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pDialogMain.dismiss();
            String imageNameUser = null;
            // On any error both stored records are cleared, so tapping the name cannot open
            // details from an earlier tag.
            if (errorString != null) {
                jsonAssetDetailObj = null;
                jsonUserDetailObj = null;
                Toast.makeText(OnlineVerificationActivity.this, errorString, Toast.LENGTH_LONG).show();
            } else {
                if (USERNM != null) {
                    File imagePath = null;
                    File directory = null;
                    // The base folder is created first because mkdir creates only one level, and
                    // the image subfolder below depends on it.
                    directory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/");
                    if (!directory.exists()) {
                        directory.mkdir();
                    }
                    if (isUser) {
                        try {
                            imageNameUser = jsonUserDetailObj.getString("USERPHOTO");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Users and assets keep photos in separate subfolders, and setDataInFields
                        // loads from the same folder chosen here.
                        imagePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HHU$$IMAGES/");
                    } else {
                        try {
                            imageNameUser = jsonAssetDetailObj.getString("PHOTO");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        imagePath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/");
                    }
                    if (!imagePath.exists()) {
                        imagePath.mkdir();
                    }
                    // A photo name longer than one character triggers a download. The fields are
                    // filled in the whenDone callback after the download finishes, so the photo
                    // file exists when setDataInFields loads it, and the return stops them from
                    // being filled twice.
                    if (imageNameUser != null) {
                        if (imageNameUser.length() > 1) {
                            System.out.println("imageName name::" + imageNameUser);
                            final DownloadImage imgD = new DownloadImage(OnlineVerificationActivity.this);
                            imgD.execute(imagePath.toString(), imageNameUser);
                            imgD.whenDone(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("setting data in fields");
                                    setDataInFields(USERNM, DEPARTMENTID, USERPHOTO, MOBILENO, USERTAGID, tagType);
                                }
                            });
                            return;
                        }
                    }
                    // With no usable photo name the fields are filled at once, and the photo stays
                    // at whatever image is already shown.
                    System.out.println("setting data in fields");
                    setDataInFields(USERNM, DEPARTMENTID, USERPHOTO, MOBILENO, USERTAGID, tagType);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("inside onResume");
        // Click listeners are attached on resume, not in onCreate.
        btnStartTransactions.setOnClickListener(this);
        btnSelectReader.setOnClickListener(this);
        // The reader may have been changed in the selection screen.
        savedReaderId = PreferenceConnector.readInteger(getBaseContext(), "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        tvReaderName.setText(readerList[savedReaderId]);
        // The engine is built off the UI thread; any older engine is shut down first, and onInit
        // on this activity is called once it is ready.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                if (tts != null) {
                    tts.shutdown();
                }
                tts = new TextToSpeech(OnlineVerificationActivity.this, OnlineVerificationActivity.this);
                return null;
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The engine made on resume is shut down here; the next resume makes a new one.
        if (tts != null)
            tts.shutdown();
        super.onPause();
    }

    /**
     * Shows one lookup result. Every call attaches new listeners, which capture this result's
     * mobile number and tag id, so the buttons always act on the tag currently shown.
     */
    private void setDataInFields(String userName, String department, String photoName, final String mobileno, final String tagid, String tagType) {
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobileno != null && mobileno.length() > 0) {
                    new PhoneUtilityMethods().makePhoneCall(OnlineVerificationActivity.this, mobileno);
                } else {
                    Toast.makeText(getBaseContext(), "Mobile number is not available ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnLED = (ImageButton) findViewById(R.id.ib_led_user_transaction_monitor_activity_ID);
        btnLED.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LED and buzz requests are only sent when the saved reader index is 2
                // ("Bluetooth") and a tag id is present; in any other case a tap does nothing.
                if ((savedReaderId == 2) && (tagid != null)) {
                    connectForBuzz = true;
                    requestLED(tagid);
                }
            }
        });

        btnBuzz = (ImageButton) findViewById(R.id.ib_buzz_user_transaction_monitor_activity_ID);
        btnBuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((savedReaderId == 2) && (tagid != null)) {
                    connectForBuzz = true;
                    requestBeap(tagid);
                }
            }
        });
        // tagType must be non-null here; "Active" in any letter case shows the LED and buzz
        // buttons, and any other value hides them.
        if (tagType.equalsIgnoreCase("Active")) {
            btnLED.setVisibility(View.VISIBLE);
            btnBuzz.setVisibility(View.VISIBLE);
        } else {
            btnLED.setVisibility(View.GONE);
            btnBuzz.setVisibility(View.GONE);
        }
        btnSMS = (ImageButton) findViewById(R.id.ib_send_sms_user_transaction_monitor_activity_ID);

        btnSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mobileno != null && mobileno.length() > 0) {
                    Intent sms = new Intent(OnlineVerificationActivity.this, WriteSMSActivity.class);
                    sms.putExtra("mobileNumber", mobileno);
                    startActivity(sms);
                } else {
                    Toast.makeText(getBaseContext(), "Mobile number is not available ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvDepartment.setText(department);
        tvUserName.setText(userName);
        tvUserName.setTextColor(Color.BLUE);
        // Tapping the name opens the full record as a JSON string. Asset details also require
        // reading to be stopped, and the same stop message is shown if no asset record is stored.
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUser) {
                    if (jsonUserDetailObj != null) {
                        Intent i = new Intent(getBaseContext(), UesrInfoFromJson.class);
                        i.putExtra("data", jsonUserDetailObj.toString());
                        startActivity(i);
                    }
                } else {
                    if (jsonAssetDetailObj != null && !isInventoryRunning) {
                        Intent i = new Intent(getBaseContext(), AssetDetailsActivity.class);
                        i.putExtra("data", jsonAssetDetailObj.toString());
                        startActivity(i);
                    } else {
                        Toast.makeText(OnlineVerificationActivity.this, "Please Stop Reader First.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        File photoPath = null;
        if (isUser) {
            // Same folder and file name that the download was given in onPostExecute.
            photoPath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HHU$$IMAGES/" + photoName);
            // The greeting uses the lower-cased name, for example "ADMIN" is spoken as "Welcome
            // admin"; an asset "PUMP-7" is spoken as "pump-7 detected".
            speakOut("Welcome " + userName.toLowerCase());
        } else {
            photoPath = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/HH$$IMAGES/" + photoName);
            speakOut(userName.toLowerCase() + " detected");
        }
        // If the file is missing, the current image is left unchanged.
        if (photoPath.exists()) {
            System.out.println("file exists::" + photoPath.toString());
            try {
                Util obj = new Util();
                Bitmap bitmap = obj.new_decode(photoPath.toString());
                ivUserPhoto.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }

    }

    @SuppressWarnings("deprecation")
    private void speakOut(final String TEXT) {
        try {
            System.out.println("text in speakOut::" + TEXT);
            tts.speak(TEXT, TextToSpeech.QUEUE_FLUSH, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... arg0) {
                    int result = tts.setLanguage(Locale.ENGLISH);
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // An unsupported or missing English voice is only logged, and speech calls
                    // then go to an engine without a language.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "Language is not supported");
                    } else {
                        speakOut(null);
                    }
                }

            }.execute();

        } else {
            Log.e("TTS", "Initilization Failed");
        }

    }


    @Override
    public void actionOnTag(String epc) {

    }

    @Override
    public void actionOnTag(String epc, float deviceRSSI) {
        actionOnTag(epc);
    }

    @Override
    public void actionOnTag(String epcd, String tid, String rssi, String ecpLen) {
        actionOnTag(epcd);
    }


    @Override
    public void changeButtonLableToStart() {
        if (isUser) {
            btnStartTransactions.setText("Read " + LabelProperties.getName("USER"));
            lblUserName.setText(LabelProperties.getName("USER_NAME"));
        } else {
            btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
            lblUserName.setText(LabelProperties.getName("ASSET_NAME"));
        }
    }

    @Override
    public void changeButtonLableToStop() {
        // Uppercase caption; the stop test in onClick ignores case, so it still matches.
        btnStartTransactions.setText("STOP");
    }

    @Override
    public void onSingleRead(String epc) {
        mp.play(mBeep, 1, 1, 0, 0, 1);
        edtTagId.setText(epc);
        if (!isInventoryRunning) {
            if (isUser) {
                btnStartTransactions.setText("Read " + LabelProperties.getName("USER"));
            } else {
                btnStartTransactions.setText("Read " + LabelProperties.getName("ASSET"));
            }
        }
    }

    @Override
    public void onSingleRead(String epc, float deviceRSSI) {
        onSingleRead(epc);
    }


    @Override
    public void onSingleRead(String epcd, String tid, String rssi, String ecpLen) {
        onSingleRead(epcd);
    }


}
