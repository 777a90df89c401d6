/*
 * Reads an electronic seal's RFID tag and checks the seal's record against a server, showing the
 * result in one form. Reads go through one of two reader paths picked by savedReaderId: id 14
 * calls ChReader directly on the UI thread, and id 15 selects the tag by EPC on the service and
 * reads a memory bank inside an AsyncTask. User memory comes back as hex, is decoded by DataCheck
 * and split on '$' into the form by ShowData. A TID, an IEC plus e-seal pair, or a container
 * number can instead be sent through retrofitApi, and showData checks that the record belongs to
 * the user before writing it into the same fields. DATAPRESENT and FROMCONTAINER carry state
 * between the buttons, the server callbacks and the result dialogs, and the download button's
 * label switches between downloading and clearing along with DATAPRESENT.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.retrofit.API;
import ats.in.dolphinrfidhierarchy.andy.app.retrofit.ApiResults;
import ats.in.dolphinrfidhierarchy.andy.app.retrofit.RetrofitClient;
import ats.in.dolphinrfidhierarchy.andy.bean.TagBean;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityAT;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiityCW;
import ats.in.dolphinrfidhierarchy.andy.util.MCrypt;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.view.LoginActivity;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity2;
import ats.in.dolphinrfidhierarchy.bluprinterdemo.InvoicePrinterActivity;

import com.android.volley.VolleyError;
import com.zaldador.ru01.ZaldaDorService;
import com.rscja.deviceapi.RFIDWithUHF;
import com.rscja.deviceapi.entity.SimpleRFIDEntity;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends BaseListActivity2, which supplies savedReaderId, ChReader, service, isTID,
 * isInventoryRunning, startSingleRead and the tag callbacks overridden near the end of this class,
 * since none of these are declared here.
 */
public class ChainwayUserRead extends BaseListActivity2 {


    String TotalData;
    /**
     * Form fields for one seal record; ShowData, showData and SavingData fill them with the same
     * meaning per field, and ClearData and ClearFields empty all of them.
     */
    EditText edt_iec, edt_sbn, edt_sbd, edt_e_seal, edt_dt_seal, edt_tm_seal, edt_destination, edt_container, edt_truck_number, edt_tid;
    /**
     * Receives the geocoded address from getAddressFromLocation's worker thread; the Handler is
     * built during activity construction on the main thread, so handleMessage runs there, where
     * views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null address, which getAddressFromLocation sends when geocoding finds nothing or
            // throws, leaves the address field as it was.
            String res = msg.getData().getString("address");
            if (res != null) {
                edt_location_address.setText(res);
            }
        }
    };

    /**
     * Shows the EPC from the last single read; both memory read paths need it, and reader 15 also
     * needs it to select the tag for a TID read.
     */
    TextView tvEPC;
    Button download, Read_memory, WriteUser, readTID;
    String iec, sbn, sdb, e_seal, dt_seal, tm_seal, destination, container, truck_number, tid;
    /**
     * latitude and longitude are the device's last stored fix, loaded in onResume and sent with
     * every download request; the two fromserver values are the record's own coordinates, used by
     * the map button and the print screen.
     */
    private double latitude, longitude, latitudefromserver, longitudefromserver;
    EditText userdata, edt_location, edt_location_address;
    ImageButton maps;
    ImageButton RaiseAlarm;
    private ImageButton DownloadContainer;
    LinearLayout ll;


    /**
     * Becomes true once a lookup result has been shown, either through
     * setActivityBackgroundColor(false) or INCorrectDialog; while true, the download button clears
     * instead of downloading and TID reads are refused.
     */
    private boolean DATAPRESENT = false;
    /**
     * Set only by the container button and reset only in INCorrectDialog; showData reads it to
     * pick the tampered path for container lookups.
     */
    private boolean FROMCONTAINER = false;
    /**
     * Stays null when no server IP is stored, because initRetrofitAPI builds it only under that
     * condition.
     */
    API retrofitApi;

    /**
     * Wires the views and all button handlers; initRetrofitAPI runs before any handler can fire,
     * so a server call never happens before the client has been attempted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_read_customs);
        initRetrofitAPI();
        ll = findViewById(R.id.ll_read);
        edt_location = findViewById(R.id.edt_location);
        maps = findViewById(R.id.lcationonmaps);
        edt_iec = findViewById(R.id.edt_iec);
        edt_sbn = findViewById(R.id.edt_sbn);
        edt_sbd = findViewById(R.id.edt_sbdt);
        edt_e_seal = findViewById(R.id.edt_e_seal);
        edt_dt_seal = findViewById(R.id.edt_dt_seal);
        edt_tm_seal = findViewById(R.id.edt_tm_seal);
        edt_destination = findViewById(R.id.edt_destination);
        edt_container = findViewById(R.id.edt_container);
        edt_truck_number = findViewById(R.id.edt_truck);
        edt_tid = findViewById(R.id.edt_tagid);
        edt_location_address = findViewById(R.id.edt_location_address);
        tvEPC = findViewById(R.id.tvEPC);
        userdata = findViewById(R.id.user_Data);

        Read_memory = findViewById(R.id.Read_memory);
        RaiseAlarm = findViewById(R.id.Raise_Alarm);
        DownloadContainer = findViewById(R.id.downloadConatiner);

        // Exporter logins lose the container lookup: GONE removes the button from the layout, so
        // its handler below can never be reached for them.
        if (LoginActivity.LOGIN_TYPE.equals("EXPORTER")) {
            DownloadContainer.setVisibility(View.GONE);
        }

        // Sets app-wide Toasty colours and text size once, so every later Toasty success and error
        // message on this screen uses them.
        Toasty.Config.getInstance()
                .setErrorColor(Color.RED)
                .setSuccessColor(Color.GREEN)
                .setTextColor(Color.WHITE)
                .setTextSize(20)
                .apply();

        // Reads the tag's user memory and hands it to DataCheck; only readers 14 and 15 are
        // supported, and any other saved reader gets a prompt instead.
        Read_memory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savedReaderId == 14 || savedReaderId == 15) {
                    // Both reader paths address the tag by its EPC, so an empty EPC stops the read
                    // here with a prompt to read it first.
                    if (tvEPC.getText() != null && tvEPC.getText().toString() != null && tvEPC.getText().toString().length() > 0) {
                        if (savedReaderId == 14) {
                            // Reader 14 reads 32 words from word 0 of the user bank; the call runs
                            // on the UI thread and returns the memory as text.
                            Integer startAddr = 0;
                            Integer wordLen = 32;
                            String uData = ChReader.readData("00000000", RFIDWithUHF.BankEnum.USER, startAddr, wordLen, tvEPC.getText().toString());
                            // An empty or null read result is dropped without a message; otherwise
                            // the text goes to DataCheck, which decodes it off the UI thread.
                            if (!TextUtils.isEmpty(uData)) {
                                new DataCheck().execute(uData);
                            }
                        } else if (savedReaderId == 15) {
                            // Reader 15 talks to the service off the UI thread; the four fields
                            // carry the EPC in and the return code, bytes and message out, from
                            // one phase of the task to the next.
                            new AsyncTask<Void, Void, Void>() {
                                byte[] epc;
                                int ret;
                                byte[] data;
                                String msg;

                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // The TextView is read here because onPreExecute runs on the
                                    // UI thread; length 0 skips the length check, so any
                                    // even-length hex EPC is accepted, and odd or non-hex text
                                    // throws NumberFormatException.
                                    epc = convertBytes("epc", tvEPC.getText().toString(), 0);
                                }

                                protected Void doInBackground(Void... params) {
                                    // All three values are parsed as hex: "0" gives start address
                                    // 0 and "20" gives a length of 0x20 = 32, the same count
                                    // reader 14 requests.
                                    int pwd = convertPassword("accpwd", "00000000");
                                    byte addr = convertByte("address", "0");
                                    byte len = convertByte("length", "20");

                                    // The tag must be selected by EPC before readTag; a non-zero
                                    // code at either step stays in ret, skips the rest, and is
                                    // reported in msg.
                                    ret = service.selectTag(pwd, epc);

                                    if (ret == 0) {
                                        ZaldaDorService.TagBlock block = new ZaldaDorService.TagBlock();
                                        // bank 1 is the user memory
                                        ret = service.readTag((byte) 1, addr, len, block);
                                        // Only a zero return from readTag leaves data set;
                                        // onPostExecute reads data only under the same ret == 0
                                        // test.
                                        if (ret == 0) {
                                            data = block.data;
                                            msg = "Read tag success";
                                        } else {
                                            msg = "Read tag failed: " + ret;
                                        }
                                    } else {
                                        msg = "Select tag failed: " + ret;
                                    }

                                    return null;
                                }

                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);

                                    // The toast reports success or names the failing step with its
                                    // code, whatever the outcome.
                                    Toast.makeText(ChainwayUserRead.this, msg, Toast.LENGTH_SHORT).show();
                                    if (ret == 0) {
                                        // Each byte becomes two upper-case hex digits followed by
                                        // a space, negative bytes included, so -1 gives "FF";
                                        // removing the spaces turns {0x0A, 0xFF} into "0AFF" for
                                        // DataCheck.
                                        StringBuilder sb = new StringBuilder();
                                        for (byte b : data) {
                                            sb.append(String.format("%02X ", b));
                                        }
                                        new DataCheck().execute(sb.toString().replaceAll("\\s", ""));
                                    }
                                }
                            }.execute();
                        }
                    } else {
                        Toast.makeText(ChainwayUserRead.this, "Please read EPC first", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChainwayUserRead.this, "Please select valid reader", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // One button does two jobs: while DATAPRESENT is false it downloads a record, and after a
        // result has been shown its label reads Clear and it empties the form.
        download = findViewById(R.id.download_data);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Clear label with no data present is put back to the download label before the
                // request is tried.
                if (download.getText().toString().equalsIgnoreCase("Clear")) {
                    if (!DATAPRESENT) {
                        download.setText("Download From Server");
                    }
                }
                if (!DATAPRESENT) {
                    // Lookup order: a TID in its field wins; otherwise both IEC and e-seal are
                    // needed, and an IEC without an e-seal sends nothing and shows no message.
                    if (edt_tid.getText() != null && edt_tid.getText().toString() != null && edt_tid.getText().toString().length() > 0) {
                        DownloadDataFromServer(edt_tid.getText().toString());
                    } else if (edt_iec.getText() != null && edt_iec.getText().toString() != null && edt_iec.getText().toString().length() > 0) {
                        if (edt_e_seal.getText() != null && edt_e_seal.getText().toString() != null && edt_e_seal.getText().toString().length() > 0) {
                            // Goes to the (String, String) overload, which sends the IEC as
                            // assetNm and the e-seal as tagSerialNo.
                            DownloadDataFromServer(edt_iec.getText().toString(), edt_e_seal.getText().toString());
                        }
                    } else {
                        Toast.makeText(ChainwayUserRead.this, "Please read Tag first or enter e_seal and iec", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Clearing the form and DATAPRESENT together lets the next press download
                    // again; latitudefromserver is left set, but the map button also needs
                    // edt_location, which ClearData empties.
                    ClearData();
                    DATAPRESENT = false;
                    download.setText("Download From Server");
                    Toast.makeText(ChainwayUserRead.this, "Please read Tag or enter e_seal and iec", Toast.LENGTH_LONG).show();
                }
            }
        });

        DownloadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Container lookups need only the container field; the TID and IEC fields play no
                // part here.
                String containerNumber = edt_container.getText().toString();
                if (containerNumber.length() > 0) {
                    // Set before the request so showData, on a match, shows the alarm button and
                    // the tampered dialog.
                    FROMCONTAINER = true;
                    // Calls the overload taking an int, which sends the container number as
                    // serialNo.
                    DownloadDataFromServer(containerNumber, 1);
                } else {
                    Toasty.error(ChainwayUserRead.this, "Please Enter container number first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        readTID = findViewById(R.id.readTID);
        readTID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Java groups this as (label Clear and no data) or (download label and no data),
                // so a TID read is allowed only while DATAPRESENT is false; equalsIgnoreCase lets
                // "Download From Server" match.
                if ((download.getText().toString().equalsIgnoreCase("Clear")) && !DATAPRESENT || (download.getText().toString().equalsIgnoreCase("Download from server")) && !DATAPRESENT) {
                    if (savedReaderId == 14) {
                        // isTID is shared with onSingleRead, which sends the next single-read
                        // result to the TID field and then resets the flag.
                        isTID = true;
                        Integer startAddr = 0;
                        // Reads 6 words from word 0 of the TID bank; when the result is not null,
                        // its data string goes straight into the TID field.
                        Integer wordLen = 6;
                        SimpleRFIDEntity result = ChReader.readData("00000000", RFIDWithUHF.BankEnum.TID, startAddr, wordLen);
                        if (result != null) {
                            String uData = result.getData();
                            mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
                            edt_tid.setText(uData);
                        }
                    } else if (savedReaderId == 15) {
                        if (tvEPC.getText() != null && tvEPC.getText().toString() != null && tvEPC.getText().toString().length() > 0) {
                            new AsyncTask<Void, Void, Void>() {
                                byte[] epc;
                                int ret;
                                byte[] data;
                                String msg;

                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // Same EPC selection as the user-memory read, but 6 is read
                                    // from bank 3 and the hex goes into the TID field instead of
                                    // DataCheck.
                                    epc = convertBytes("epc", tvEPC.getText().toString(), 0);
                                }

                                protected Void doInBackground(Void... params) {
                                    int pwd = convertPassword("accpwd", "00000000");
                                    byte addr = convertByte("address", "0");
                                    // Parsed as hex, "6" gives 6, matching the word count of the
                                    // reader 14 TID read.
                                    byte len = convertByte("length", "6");

                                    ret = service.selectTag(pwd, epc);

                                    if (ret == 0) {
                                        ZaldaDorService.TagBlock block = new ZaldaDorService.TagBlock();
                                        // bank 3 is the TID memory
                                        ret = service.readTag((byte) 3, addr, len, block);
                                        // As with the memory read, data is only set on a zero
                                        // return, and onPostExecute formats it only under that
                                        // same test.
                                        if (ret == 0) {
                                            data = block.data;
                                            msg = "Read tag success";
                                        } else {
                                            msg = "Read tag failed: " + ret;
                                        }
                                    } else {
                                        msg = "Select tag failed: " + ret;
                                    }

                                    return null;
                                }

                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);

                                    Toast.makeText(ChainwayUserRead.this, msg, Toast.LENGTH_SHORT).show();
                                    if (ret == 0) {
                                        StringBuilder sb = new StringBuilder();
                                        for (byte b : data) {
                                            sb.append(String.format("%02X ", b));
                                        }
                                        mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
                                        // Same byte-to-hex formatting as the memory read, with the
                                        // spaces removed before the TID is shown.
                                        edt_tid.setText(sb.toString().replaceAll("\\s", ""));
                                    }
                                }
                            }.execute();
                        } else {
                            Toast.makeText(ChainwayUserRead.this, "Please read EPC first", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ChainwayUserRead.this, "Please select valid reader", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Once a record is shown, the TID field belongs to it, so a new TID read has
                    // to wait for the form to be cleared.
                    Toasty.error(ChainwayUserRead.this, "Please Clear Data First", Toast.LENGTH_LONG, true).show();
                }
            }
        });

        // This button clears the form and starts a single tag read through the base class; the EPC
        // or TID comes back later through onSingleRead.
        WriteUser = findViewById(R.id.Write_user);
        if (savedReaderId == 14) {
            // INVISIBLE keeps the button's space in the layout; onResume repeats this check
            // because the reader can change on the selection screen.
            WriteUser.setVisibility(View.INVISIBLE);
        }
        WriteUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Old record fields are emptied first so a new EPC is never shown next to another
                // seal's data.
                ClearFields();
                if (savedReaderId == 14 || savedReaderId == 15) {
                    // startSingleRead returns before the tag is read; the result arrives
                    // asynchronously in onSingleRead.
                    startSingleRead();
                } else {
                    Toast.makeText(ChainwayUserRead.this, "Please select valid reader", Toast.LENGTH_SHORT).show();
                }
            }
        });

        maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coordinates at or below zero count as no location, as does an empty location
                // field, which both clear methods empty.
                if (edt_location.getText().toString().trim().length() > 0 && latitudefromserver > 0 && longitudefromserver > 0) {
                    // Opens the record's coordinates, not the device's, as a "lat,lng" query in
                    // whatever app handles the maps URL.
                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?q=" + latitudefromserver + "," + longitudefromserver));
                    startActivity(intent);
                } else {
                    Toasty.error(ChainwayUserRead.this, "No Location Available !", Toast.LENGTH_LONG, true).show();
                }
            }
        });


        // The alarm button is visible only after a container lookup shows a record; ClearData and
        // ClearFields hide it again.
        RaiseAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder ad = new AlertDialog.Builder(ChainwayUserRead.this);
                ad.setIcon(R.drawable.alarm);
                ad.setTitle("Raise Alarm");
                ad.setMessage("Do you want to Raise alarm for tampered Seal ?");
                ad.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alarm is tied to the TID shown in the form, which after a container
                        // lookup is the record's esealNumberTID.
                        String tagId = edt_tid.getText().toString();
                        // An empty TID field closes the prompt without sending anything.
                        if (tagId.length() > 0) {
                            raiseAlarm(tagId);
                        }
                    }
                });
                ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                    }
                });
                // The prompt cannot be cancelled, so only YES or No closes it.
                ad.setCancelable(false);
                ad.show();
            }
        });

    }

    /**
     * Builds the REST client from the stored server settings; port defaults to 8080 and protocol
     * to 0 when nothing is stored.
     */
    private void initRetrofitAPI() {
        String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
        int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
        int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
        String protocolStr = "";
        // Protocol 0 gives https, 1 gives http, and any other value leaves the scheme empty; the
        // URL is the scheme, the IP, a colon, the port and the fixed path.
        if (protocol == 0) {
            protocolStr = "https://";
        } else if (protocol == 1) {
            protocolStr = "http://";
        }
        String url = protocolStr + ip + ":" + port + "/EdgeWizard";

        // The client is built only when an IP is stored; each request method repeats this same IP
        // check before it touches retrofitApi.
        if (StringUtils.isNotEmpty(ip)) {
            RetrofitClient.initRetrofitClient(this, url);
            retrofitApi = RetrofitClient.getRetrofitClient();
        }
    }

    /**
     * Reports whether GPS or network location is enabled; onResume uses it to decide between
     * prompting for settings and loading the stored fix.
     */
    public boolean isLocationServiceOn(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // A failure from either provider check is treated as that provider being off, so only a
        // provider that reports enabled counts.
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
     * Empties every form field and hides the alarm button; callers reset DATAPRESENT and the
     * button label themselves.
     */
    private void ClearData() {
        edt_iec.setText("");
        edt_e_seal.setText("");
        edt_dt_seal.setText("");
        edt_tm_seal.setText("");
        edt_sbd.setText("");
        edt_sbn.setText("");
        edt_container.setText("");
        edt_destination.setText("");
        edt_truck_number.setText("");
        edt_tid.setText("");
        edt_location.setText("");
        tvEPC.setText("");
        edt_location_address.setText("");
        // Hiding the alarm button means a new container lookup is needed before it shows again.
        RaiseAlarm.setVisibility(View.GONE);
    }


    /**
     * Requires exactly 8 characters and parses them as hex into an int, so "00000000" gives 0;
     * other lengths or non-hex text throw NumberFormatException carrying the given name.
     */
    private int convertPassword(String name, String data) {
        if (data.length() != 8) {
            throw new NumberFormatException(name + " must be 8 bytes!");
        }

        try {
            return Integer.parseInt(data, 16);
        } catch (NumberFormatException e) {
            throw new NumberFormatException(name + " error format!");
        }
    }

    /**
     * Turns hex text into bytes after removing spaces; odd length throws, and a positive length
     * must equal the character count after spaces are removed, while 0 skips that check.
     */
    private byte[] convertBytes(String name, String data, int length) {
        String str = data.replace(" ", "");
        if (str.length() % 2 != 0) {
            throw new NumberFormatException(name + " error length!");
        }

        if (length > 0) {
            if (str.length() != length) {
                throw new NumberFormatException(name + " error length!");
            }
        }

        // Each pair of characters fills one byte: "3000 12" becomes "300012" and then {0x30, 0x00,
        // 0x12}; the cast keeps the low 8 bits, so "FF" becomes -1.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            try {
                bytes[i / 2] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
            } catch (NumberFormatException e) {
                throw new NumberFormatException(name + " error format!");
            }
        }

        return bytes;
    }

    /**
     * Parses hex into one byte, so "20" gives 32; the cast wraps values above 7F to negative, so
     * "80" gives -128.
     */
    private byte convertByte(String name, String data) {
        try {
            return (byte) Integer.parseInt(data, 16);
        } catch (NumberFormatException e) {
            throw new NumberFormatException(name + " error format!");
        }
    }

    /**
     * Re-checks reader and location state every time the screen returns, including after the
     * reader-selection and location-settings screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (savedReaderId == 14) {
            WriteUser.setVisibility(View.INVISIBLE);
        }

        // The dialog has only a settings button and cannot be cancelled; returning from settings
        // calls onResume again, which checks once more.
        if (!isLocationServiceOn(ChainwayUserRead.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.gps_network_not_enabled));
            builder.setPositiveButton(getResources().getString(R.string.open_location_settings),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface,
                                            int paramInt) {
                            Intent myIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        } else {
            // The stored fix is read as float and widened to double; with nothing stored both stay
            // 0, and those are the values the download requests send.
            latitude = PreferenceConnector.readFloat(this, "LAST_KNOWN_LAT", 0);
            longitude = PreferenceConnector.readFloat(this, "LAST_KNOWN_LONG", 0);
            float accuracyInMeters = PreferenceConnector.readFloat(this, "LOCATION_ACCURACY", 0);
        }
    }

    /**
     * Sends the tag's TID to the server's alarm endpoint and reports the server's reply as a
     * toast; any exception while setting up the request is only printed.
     */
    private void raiseAlarm(String tagTID) {
        try {
            Calendar calendar = Calendar.getInstance();
            System.out.println("Current time =&gt; " + calendar.getTime());
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog gettingFlightDatafromServer = new ProgressDialog(ChainwayUserRead.this);
                gettingFlightDatafromServer.setMessage("Raising Alarm");
                gettingFlightDatafromServer.setIndeterminate(true);
                gettingFlightDatafromServer.setCancelable(false);
                String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                // Without a stored server IP nothing is sent and no message is shown; this is the
                // same condition under which onCreate built retrofitApi.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(ip)) {
                    Map<String, String> tagDetails = new HashMap<>();
                    tagDetails.put("tagTID", tagTID);
                    TagBean tagBean = new TagBean();
                    tagBean.setTagTID(tagTID);
                    // The progress dialog appears only once the request is about to go out, and
                    // both callbacks dismiss it.
                    gettingFlightDatafromServer.show();
                    retrofitApi.raiseAlarm(tagBean, new Callback<ApiResults>() {
                        @Override
                        public void success(ApiResults apiResults, Response response) {
                            Log.d("response", apiResults.toString());
                            gettingFlightDatafromServer.dismiss();
                            try {
                                // A res0000 code is treated as success; any other code shows the
                                // server's message as an error toast.
                                if (apiResults.getResCode().equals("res0000")) {
                                    Toasty.success(ChainwayUserRead.this, apiResults.getResMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toasty.error(ChainwayUserRead.this, apiResults.getResMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A transport failure shows the RetrofitError text in the toast before
                            // the progress dialog is dismissed.
                            Toast.makeText(ChainwayUserRead.this, "Network connection not Available " + error, Toast.LENGTH_SHORT).show();
                            gettingFlightDatafromServer.dismiss();
                        }
                    });
                }
            } else {
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up a seal record by TID; the reply goes to showData, or to the no-record and tampered
     * path when the server's code is not res0000.
     */
    private void DownloadDataFromServer(String tagId) {
        try {
            Calendar calendar = Calendar.getInstance();
            System.out.println("Current time =&gt; " + calendar.getTime());
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog gettingFlightDatafromServer = new ProgressDialog(ChainwayUserRead.this);
                gettingFlightDatafromServer.setMessage("Downloading Data");
                gettingFlightDatafromServer.setIndeterminate(true);
                gettingFlightDatafromServer.setCancelable(false);
                String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(ip)) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId needs READ_PHONE_STATE, so without it the method returns with a
                    // toast before the progress dialog is shown.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Phone state permission not granted", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String imeiNo = telephonyManager.getDeviceId();
                    String password = PreferenceConnector.readString(this, "LOGIN_PASSWORD", null);
                    String loginUserName = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);
                    String emailId = PreferenceConnector.readString(this, "EMAIL_ID", null);
                    String mobileNumber = PreferenceConnector.readString(this, "MOBILE_NUMBER", null);
                    String userId = PreferenceConnector.readString(this, "LOGIN_USER_ID", null);

                    // Besides the TID, the request carries the stored login details, contact data
                    // and the device coordinates loaded in onResume, cast down to float.
                    TagBean tagBean = new TagBean();
                    tagBean.setIMEI(imeiNo);
                    tagBean.setUserId(userId);
                    tagBean.setPASSWORD(password);
                    tagBean.setUserLoginId(loginUserName);
                    tagBean.setTagId(tagId);
                    tagBean.setLatitude((float) latitude);
                    tagBean.setLongitude((float) longitude);
                    tagBean.setMobileNumber(mobileNumber);
                    tagBean.setEmailId(emailId);

                    gettingFlightDatafromServer.show();
                    retrofitApi.downloadDataFromTagID(tagBean, new Callback<ApiResults>() {
                        @Override
                        public void success(ApiResults apiResults, Response response) {
                            gettingFlightDatafromServer.dismiss();
                            // A res0000 reply goes to showData; any other code shows a no-record
                            // toast, the server's message and the tampered dialog, which also
                            // switches the button to Clear.
                            if (apiResults.getResCode().equals("res0000")) {
                                showData(apiResults);
                            } else {
                                setActivityBackgroundColor(true);
                                Toasty.error(ChainwayUserRead.this, apiResults.getResMsg(), Toast.LENGTH_LONG, true).show();
                                INCorrectDialog();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(ChainwayUserRead.this, "Network connection not Available " + error, Toast.LENGTH_SHORT).show();
                            gettingFlightDatafromServer.dismiss();
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes a server record into the form if it belongs to this user and decides which result
     * dialog follows; a reply without data is treated as no record.
     */
    private void showData(ApiResults apiResults) {
        if (apiResults.getResData() != null) {
            SealData sealData = apiResults.getResData();
            // only the seal's own exporter or a customs user may see its data
            if (sealData.getIecCode().equalsIgnoreCase(PreferenceConnector.readString(this, "IEC_CODE", null)) || LoginActivity.LOGIN_TYPE.equals("CUSTOM")) {
                edt_iec.setText(sealData.getIecCode());
                edt_sbn.setText(sealData.getShippingBillNumber());
                edt_e_seal.setText(sealData.getESealSerialNumberPrinted());
                // Both timestamps are epoch milliseconds put into one reused Date, so the sealing
                // date and time are formatted before it is overwritten with the shipping bill
                // date; the formats use the device's time zone.
                Date date = new Date();
                date.setTime(sealData.getSealingDateTime());
                // "dd MMM yyyy" gives a two-digit day, the English short month name and a
                // four-digit year; "HH:mm:ss" is 24-hour time.
                SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                edt_dt_seal.setText(formatter1.format(date));
                edt_tm_seal.setText(formatter.format(date));
                date.setTime(sealData.getShippingBillDate());
                edt_sbd.setText(formatter1.format(date));
                edt_tid.setText(sealData.getEsealNumberTID());
                edt_destination.setText(sealData.getCustomStationForExport());
                edt_container.setText(sealData.getContainerNumber());
                edt_truck_number.setText(sealData.getTrailerTruckNumber());
                // A null coordinate object turns into the text "null" through String.valueOf,
                // which is why that text is rejected along with empty text before parsing.
                String lat = String.valueOf(sealData.getLatitude());
                String lng = String.valueOf(sealData.getLongitude());


                if (lat != null && !lat.equalsIgnoreCase("null") &&
                        lng != null && !lng.equalsIgnoreCase("null") &&
                        lat.trim().length() > 0 && lng.trim().length() > 0) {
                    latitudefromserver = Double.parseDouble(lat);
                    longitudefromserver = Double.parseDouble(lng);
                    edt_location.setText(latitudefromserver + ":" + longitudefromserver);
                    // The address arrives later through handler, so the address field may still be
                    // empty when the result dialog below appears.
                    getAddressFromLocation(latitudefromserver, longitudefromserver, handler);
                }

                // A container lookup that finds a record ends in the tampered dialog with the
                // alarm button shown; a TID or IEC/e-seal lookup ends in the not-tampered dialog
                // and the print prompt.
                if (FROMCONTAINER) {
                    RaiseAlarm.setVisibility(View.VISIBLE);
                    INCorrectDialog();
                } else {
                    setActivityBackgroundColor(false);
                }
            } else {
                // Neither DATAPRESENT nor FROMCONTAINER changes here, so the button keeps its
                // download label and the form stays as it was.
                Toasty.error(this, "This is not your seal!!", Toast.LENGTH_LONG, true).show();
            }
        } else {
            // A success code with no data still counts as no record and ends in the tampered
            // dialog.
            setActivityBackgroundColor(true);
            Toasty.error(this, "NO RECORD FOUND !!", Toast.LENGTH_LONG, true).show();
            INCorrectDialog();
        }
    }

    /**
     * Looks up a seal record by container number; the permission check, progress dialog and reply
     * handling follow the TID overload.
     */
    private void DownloadDataFromServer(String containerNumber, int ac) {
        try {
            Calendar calendar = Calendar.getInstance();
            System.out.println("Current time =&gt; " + calendar.getTime());
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog gettingFlightDatafromServer = new ProgressDialog(ChainwayUserRead.this);
                gettingFlightDatafromServer.setMessage("Downloading Data");
                gettingFlightDatafromServer.setIndeterminate(true);
                gettingFlightDatafromServer.setCancelable(false);
                String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(ip)) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Phone state permission not granted", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String imeiNo = telephonyManager.getDeviceId();
                    String password = PreferenceConnector.readString(this, "LOGIN_PASSWORD", null);
                    String loginUserName = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);
                    String emailId = PreferenceConnector.readString(this, "EMAIL_ID", null);
                    String mobileNumber = PreferenceConnector.readString(this, "MOBILE_NUMBER", null);
                    // The stored IEC code is sent as assetNm, falling back to "IEC" when none is
                    // stored, with the container number as serialNo.
                    String assetNm = PreferenceConnector.readString(this, "IEC_CODE", "IEC");
                    String userId = PreferenceConnector.readString(this, "LOGIN_USER_ID", null);
                    TagBean tagBean = new TagBean();
                    tagBean.setIMEI(imeiNo);
                    tagBean.setAssetNm(assetNm);
                    tagBean.setUserId(userId);
                    tagBean.setPASSWORD(password);
                    tagBean.setUserLoginId(loginUserName);
                    tagBean.setSerialNo(containerNumber);
                    tagBean.setLatitude((float) latitude);
                    tagBean.setLongitude((float) longitude);
                    tagBean.setMobileNumber(mobileNumber);
                    tagBean.setEmailId(emailId);

                    gettingFlightDatafromServer.show();
                    // The reply is handled the same way as in the TID lookup, so FROMCONTAINER
                    // decides the result inside showData.
                    retrofitApi.downloadDataFromContainer(tagBean, new Callback<ApiResults>() {
                        @Override
                        public void success(ApiResults apiResults, Response response) {
                            gettingFlightDatafromServer.dismiss();
                            if (apiResults.getResCode().equals("res0000")) {
                                showData(apiResults);
                            } else {
                                setActivityBackgroundColor(true);
                                Toasty.error(ChainwayUserRead.this, apiResults.getResMsg(), Toast.LENGTH_LONG, true).show();
                                INCorrectDialog();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(ChainwayUserRead.this, "Network connection not Available " + error, Toast.LENGTH_SHORT).show();
                            gettingFlightDatafromServer.dismiss();
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Used by the download button with the IEC and the e-seal; it posts to the same container
     * endpoint, but with tagSerialNo and assetNm set in place of serialNo.
     */
    private void DownloadDataFromServer(String csin, String series) {
        try {
            Calendar calendar = Calendar.getInstance();
            System.out.println("Current time =&gt; " + calendar.getTime());
            if (UtilityMethods.checkNetworkConnection(this)) {
                final ProgressDialog gettingFlightDatafromServer = new ProgressDialog(ChainwayUserRead.this);
                gettingFlightDatafromServer.setMessage("Downloading Data");
                gettingFlightDatafromServer.setIndeterminate(true);
                gettingFlightDatafromServer.setCancelable(false);
                String ip = PreferenceConnector.readString(this, "WEB_SERVER_IP", null);
                int port = PreferenceConnector.readInteger(this, "WEB_SERVER_PORT", 8080);
                int protocol = PreferenceConnector.readInteger(this, "WEB_PROTOCOL", 0);
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(ip)) {
                    // Unlike the other two overloads there is no permission check first; a
                    // SecurityException from getDeviceId is caught below and shown as the
                    // permission message.
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String imeiNo = telephonyManager.getDeviceId();
                    String password = PreferenceConnector.readString(this, "LOGIN_PASSWORD", null);
                    String loginUserName = PreferenceConnector.readString(this, "LOGIN_USER_NAME", null);
                    String userId = PreferenceConnector.readString(this, "LOGIN_USER_ID", null);
                    String emailId = PreferenceConnector.readString(this, "EMAIL_ID", null);
                    String mobileNumber = PreferenceConnector.readString(this, "MOBILE_NUMBER", null);
                    Map<String, Object> tagDetails = new HashMap<>();
                    tagDetails.put("tagSerialNo", series);
                    tagDetails.put("userLoginId", loginUserName);
                    tagDetails.put("assetNm", csin);
                    tagDetails.put("userId", userId);
                    tagDetails.put("latitude", latitude);
                    tagDetails.put("longitude", longitude);
                    tagDetails.put("mobileNumber", mobileNumber);
                    tagDetails.put("emailId", emailId);

                    TagBean tagBean = new TagBean();
                    tagBean.setTagSerialNo(series);
                    tagBean.setIMEI(imeiNo);
                    tagBean.setAssetNm(csin);
                    tagBean.setUserId(userId);
                    tagBean.setPASSWORD(password);
                    tagBean.setUserLoginId(loginUserName);
                    tagBean.setLatitude((float) latitude);
                    tagBean.setLongitude((float) longitude);
                    tagBean.setMobileNumber(mobileNumber);
                    tagBean.setEmailId(emailId);

                    gettingFlightDatafromServer.show();
                    retrofitApi.downloadDataFromContainer(tagBean, new Callback<ApiResults>() {
                        @Override
                        public void success(ApiResults apiResults, Response response) {
                            gettingFlightDatafromServer.dismiss();
                            if (apiResults.getResCode().equals("res0000")) {
                                showData(apiResults);
                            } else {
                                setActivityBackgroundColor(true);
                                Toasty.error(ChainwayUserRead.this, apiResults.getResMsg(), Toast.LENGTH_LONG, true).show();
                                INCorrectDialog();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(ChainwayUserRead.this, "Network connection not Available " + error, Toast.LENGTH_SHORT).show();
                            gettingFlightDatafromServer.dismiss();
                        }
                    });
                }
            } else {
                // Only this overload and raiseAlarm tell the user when the network check fails.
                Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Phone state permission not granted", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a failed Volley request: dismisses the given progress dialog when there is one,
     * shows a generic network message and prints the error.
     */
    private void processErrorResponse(VolleyError error, ProgressDialog gettingFlightDatafromServer) {
        try {
            if (gettingFlightDatafromServer != null) {
                gettingFlightDatafromServer.dismiss();
            }
            Toast.makeText(ChainwayUserRead.this, "Network connection not available", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a JSON reply: a resData value goes to SavingData; the progress dialog is dismissed
     * on every path, including both catch blocks.
     */
    private void ConvertDownloadedResponseToJSON(JSONObject resposne, ProgressDialog gettingFlightDatafromServer) {
        try {
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(resposne.toString())) {
                Log.d("RESPONSE Decrypted", resposne.toString());
                System.out.println("SealData Asset Details: " + resposne);
                // org.json's get throws JSONException when resData is missing, which the catch
                // below turns into a toast with the exception message.
                Object object = resposne.get("resData");
                if (object != null) {
                    SavingData(resposne);
                    gettingFlightDatafromServer.dismiss();
                } else {
                    gettingFlightDatafromServer.dismiss();
                    setActivityBackgroundColor(true);
                    Toasty.error(ChainwayUserRead.this, "NO RECORD FOUND !!", Toast.LENGTH_LONG, true).show();
                    INCorrectDialog();
                }
            } else {
                gettingFlightDatafromServer.dismiss();
                Toast.makeText(this, "No Asset data available", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            gettingFlightDatafromServer.dismiss();
            Toast toast = Toast.makeText(getBaseContext(), "exception raised:-"
                    + e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            gettingFlightDatafromServer.dismiss();
            Toast toast = Toast.makeText(getBaseContext(), "exception raised:-"
                    + ex.getMessage(), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * JSON version of showData: the same ownership check, field order and result dialogs, but
     * reading by key from resData; getLong throws JSONException when a date is missing or cannot
     * be read as a number.
     */
    private void SavingData(JSONObject assetObj) throws JSONException {
        JSONObject dataObj = assetObj.getJSONObject("resData");
        if (dataObj != null) {
            // A matching IEC code, compared without regard to case, or a customs login is needed
            // before any field is written.
            if (dataObj.get("iecCode").toString().equalsIgnoreCase(PreferenceConnector.readString(this, "IEC_CODE", null)) || LoginActivity.LOGIN_TYPE.equals("CUSTOM")) {
                for (int i = 0; i < dataObj.length(); i++) {
                    edt_iec.setText(dataObj.get("iecCode").toString());
                    edt_sbn.setText(dataObj.get("shippingBillNumber").toString());
                    edt_e_seal.setText(dataObj.get("eSealSerialNumberPrinted").toString());
                    Date date = new Date();
                    date.setTime(dataObj.getLong("sealingDateTime"));
                    SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                    edt_dt_seal.setText(formatter1.format(date));
                    edt_tm_seal.setText(formatter.format(date));
                    date.setTime(dataObj.getLong("shippingBillDate"));
                    edt_sbd.setText(formatter1.format(date));
                    edt_tid.setText(dataObj.get("esealNumberTID").toString());
                    edt_destination.setText(dataObj.get("customStationForExport").toString());
                    edt_container.setText(dataObj.get("containerNumber").toString());
                    edt_truck_number.setText(dataObj.get("trailerTruckNumber").toString());
                    String lat = String.valueOf(dataObj.get("latitude"));
                    String lng = String.valueOf(dataObj.get("longitude"));
                    if (lat.trim().length() > 0 && lng.trim().length() > 0) {
                        latitudefromserver = Double.parseDouble(lat);
                        longitudefromserver = Double.parseDouble(lng);
                        edt_location.setText(latitudefromserver + ":" + longitudefromserver);
                        getAddressFromLocation(latitudefromserver, longitudefromserver, handler);
                    }
                }
                // Same choice as in showData: container lookups go to the tampered dialog, other
                // lookups to the not-tampered one.
                if (FROMCONTAINER) {
                    RaiseAlarm.setVisibility(View.VISIBLE);
                    INCorrectDialog();
                } else {
                    setActivityBackgroundColor(false);
                }
            } else {
                Toasty.error(this, "This is not your seal!!", Toast.LENGTH_LONG, true).show();
            }
        }
    }

    /**
     * Shows a lookup outcome, with no colour change: true shows the no-record toast; false marks
     * data present, sets the Clear label, shows a success toast and opens the not-tampered dialog.
     */
    public void setActivityBackgroundColor(Boolean a) {
        // The Boolean is unboxed for the comparison; every caller here passes a literal true or
        // false.
        if (a == true) {
            Toasty.error(this, "NO RECORD FOUND !!", Toast.LENGTH_LONG, true).show();
        } else {
            DATAPRESENT = true;
            download.setText("Clear");
            Toasty.success(this, "Success", Toast.LENGTH_LONG, true).show();
            CorrectDialog();
        }
    }


    /**
     * Shows the not-tampered result in a dialog with a green window background.
     */
    public void CorrectDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Dolphin Secure Seal");
        dialog.setMessage("Not Tampered");
        dialog.setIcon(R.drawable.correct);
        // OK leads on to the print prompt, so every not-tampered result offers printing.
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BluetoothPrintDialog();
                return;
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.GREEN));
        dialog.show();
    }

    /**
     * Offers to print the shown record; Print hands the form fields and stored user details to
     * InvoicePrinterActivity as string extras.
     */
    public void BluetoothPrintDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("E-seal Uploaded Successfully");
        ad.setMessage("Do you want to print?");
        ad.setPositiveButton("Print E-Seal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String loginUserName = PreferenceConnector.readString(ChainwayUserRead.this, "LOGIN_USER_NAME", null);
                String emailId = PreferenceConnector.readString(ChainwayUserRead.this, "EMAIL_ID", null);
                String mobileNumber = PreferenceConnector.readString(ChainwayUserRead.this, "MOBILE_NUMBER", null);
                // The printed coordinates are the record's from the server, not the device's own
                // fix.
                String latitude = String.valueOf(latitudefromserver);
                String longitude = String.valueOf(longitudefromserver);
                Intent intent = new Intent(ChainwayUserRead.this, InvoicePrinterActivity.class);
                intent.putExtra("IEC", edt_iec.getText().toString());
                intent.putExtra("shippingBillNo", edt_sbn.getText().toString());
                intent.putExtra("shippingBillDate", edt_sbd.getText().toString());
                // The registration date is the shown seal date and time joined by a space, so it
                // follows the dd MMM yyyy and HH:mm:ss formats used to show them.
                intent.putExtra("inRegistrationDate", edt_dt_seal.getText().toString() + " " + edt_tm_seal.getText().toString());
                intent.putExtra("Destination", edt_destination.getText().toString());
                intent.putExtra("container", edt_container.getText().toString());
                intent.putExtra("trailerNumber", edt_truck_number.getText().toString());
                intent.putExtra("sealSerialNumber", edt_e_seal.getText().toString());
                intent.putExtra("mobileNumber", mobileNumber);
                intent.putExtra("emailId", emailId);
                intent.putExtra("username", loginUserName);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                // Request code 656 tags the result of the print activity.
                startActivityForResult(intent, 656);
            }
        });
        // Next E-Seal only closes the prompt; the form stays filled and DATAPRESENT stays true
        // until Clear is pressed.
        ad.setNegativeButton("Next E-Seal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
            }
        });
        ad.setCancelable(false);
        ad.show();
    }

    /**
     * Shows the tampered result in a red dialog after first putting the screen into clear mode, so
     * the next download press empties the form; it is the only place FROMCONTAINER is reset.
     */
    public void INCorrectDialog() {
        FROMCONTAINER = false;
        download.setText("Clear");
        DATAPRESENT = true;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Dolphin Secure Seal");
        dialog.setMessage("Tampered");
        dialog.setIcon(R.drawable.incorrect);
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
        dialog.show();

    }


    /**
     * Inflates the menu that holds the reader-selection item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_read_memory, menu);
        return true;
    }

    /**
     * Inventory callbacks required by the base class; this screen takes no action on them.
     */
    @Override
    public void actionOnTag(String s) {

    }

    @Override
    public void actionOnTag(String s, float rssi) {

    }

    @Override
    public void actionOnTag(String s, String s1, String s2, String s3) {

    }

    /**
     * No start or stop button exists on this screen, so the label callbacks are left empty.
     */
    @Override
    public void changeButtonLableToStart() {

    }

    @Override
    public void changeButtonLableToStop() {

    }

    /**
     * Receives single-read results started by the Write_user button or by the base class.
     */
    @Override
    public void onSingleRead(String epc) {
        mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1.0f);
        // isTID, set by the reader-14 TID button, sends one result to the TID field and is then
        // cleared; every other result is taken as the EPC.
        if (isTID) {
            isTID = false;
            edt_tid.setText(epc);
        } else {
            tvEPC.setText(epc);
        }
    }

    /**
     * The RSSI value is dropped; the read is handled like a plain single read.
     */
    @Override
    public void onSingleRead(String epc, float rssi) {
        onSingleRead(epc);
    }

    /**
     * Only the EPC is used; the PC, TID and user words passed here are dropped.
     */
    @Override
    public void onSingleRead(String epc, String pcW, String tidW, String userW) {
        onSingleRead(epc);
    }

    /**
     * Opens reader selection from the menu, but only while no inventory is running, since the
     * reader cannot be changed mid-inventory.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_reader_selection) {
            if (!isInventoryRunning) {
                // Picks one of three reader-selection screens by substrings of the device model,
                // falling back to the general one for any other model.
                String deviceModel = Build.MODEL;
                if (deviceModel.contains("AT 911") || deviceModel.contains("AT911N")) {
                    startActivity(new Intent(getApplication(), ReaderSelectionActiityAT.class));
                } else if (deviceModel.contains("C4000") || deviceModel.contains("C4050") || deviceModel.contains("C4050-Q4")) {
                    startActivity(new Intent(getApplication(), ReaderSelectionActiityCW.class));
                } else {
                    startActivity(new Intent(getApplication(), ReaderSelectionActiity.class));
                }
            } else {
                Toast.makeText(this, "Please stop reader first", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties the same fields as ClearData and hides the alarm button; unlike the Clear path it
     * leaves DATAPRESENT and the button label as they are.
     */
    private void ClearFields() {
        edt_e_seal.setText("");
        edt_sbd.setText("");
        edt_sbn.setText("");
        edt_iec.setText("");
        edt_container.setText("");
        edt_destination.setText("");
        edt_tm_seal.setText("");
        edt_dt_seal.setText("");
        edt_truck_number.setText("");
        edt_tid.setText("");
        edt_location.setText("");
        edt_location_address.setText("");
        tvEPC.setText("");
        RaiseAlarm.setVisibility(View.GONE);
    }


    // Fields in user memory are separated by '$', in a fixed order
    private void ShowData(String dataaa) {
        // A count of 1 to 9 parts fills that many fields in order, and more than 9 fills nothing;
        // text without '$' goes whole into IEC, and split drops trailing empty parts, so "A$B$"
        // gives 2 parts and fills only IEC and the shipping bill number.
        String[] data = dataaa.split("\\$");
        if (data.length == 1) {
            edt_iec.setText(data[0]);
        } else if (data.length == 2) {
            edt_iec.setText(data[0]);
            edt_sbn.setText(data[1]);
        } else if (data.length == 3) {
            edt_iec.setText(data[0]);
            edt_sbn.setText(data[1]);
            edt_sbd.setText(data[2]);
        } else if (data.length == 4) {
            edt_iec.setText(data[0]);
            edt_sbn.setText(data[1]);
            edt_sbd.setText(data[2]);
            edt_e_seal.setText(data[3]);
        } else if (data.length == 5) {
            edt_iec.setText(data[0]);
            edt_sbn.setText(data[1]);
            edt_sbd.setText(data[2]);
            edt_e_seal.setText(data[3]);
            edt_dt_seal.setText(data[4]);
        } else if (data.length == 6) {
            edt_iec.setText(data[0]);
            edt_sbn.setText(data[1]);
            edt_sbd.setText(data[2]);
            edt_e_seal.setText(data[3]);
            edt_dt_seal.setText(data[4]);
            edt_tm_seal.setText(data[5]);
        } else if (data.length == 7) {
            edt_iec.setText(data[0]);
            edt_sbn.setText(data[1]);
            edt_sbd.setText(data[2]);
            edt_e_seal.setText(data[3]);
            edt_dt_seal.setText(data[4]);
            edt_tm_seal.setText(data[5]);
            edt_destination.setText(data[6]);
        } else if (data.length == 8) {
            edt_iec.setText(data[0]);
            edt_sbn.setText(data[1]);
            edt_sbd.setText(data[2]);
            edt_e_seal.setText(data[3]);
            edt_dt_seal.setText(data[4]);
            edt_tm_seal.setText(data[5]);
            edt_destination.setText(data[6]);
            edt_container.setText(data[7]);
        } else if (data.length == 9) {
            edt_iec.setText(data[0]);
            edt_sbn.setText(data[1]);
            edt_sbd.setText(data[2]);
            edt_e_seal.setText(data[3]);
            edt_dt_seal.setText(data[4]);
            edt_tm_seal.setText(data[5]);
            edt_destination.setText(data[6]);
            edt_container.setText(data[7]);
            edt_truck_number.setText(data[8]);
        }
    }

    /**
     * Looks up a street address for the coordinates on a new thread, because Geocoder blocks, and
     * posts the result or null to handler.
     */
    public void getAddressFromLocation(final double latitude, final double longitude, final Handler handler) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(ChainwayUserRead.this, Locale.getDefault());
                String result = null;
                try {
                    // At most one result is requested; its address lines are joined with ", ", so
                    // lines L0 and L1 give "L0, L1".
                    List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                    System.out.println("<Address> list::" + list);

                    if (list != null && list.size() > 0) {
                        int listsize = list.size();
                        for (int j = 0; j < listsize; j++) {
                            Address address = list.get(j);
                            System.out.println("address::" + j + "::" + address);
                            if (address != null) {
                                // An address with no lines (max index -1) is skipped; the first
                                // address that has lines gives the result and ends the loop.
                                if (address.getMaxAddressLineIndex() >= 0) {
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                        if (i > 0) {
                                            sb.append(", ");
                                        }
                                        sb.append(address.getAddressLine(i));
                                    }
                                    result = sb.toString();
                                    System.out.println("result::" + j + "::" + result);
                                    break;
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // Only IOException is caught; result then stays null, and the finally block
                    // still reports it.
                    Log.e("TAG", "Impossible to connect to Geocoder", e);
                    e.printStackTrace();
                } finally {
                    // always report back, even without an address
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    msg.setData(bundle);
                    // The message is handled on the handler's thread, which for the field handler
                    // is the main thread, so the address field is updated there.
                    handler.sendMessage(msg);

                }
            }
        };
        thread.start();
    }

    /**
     * Runs ChReader.init() off the UI thread; onPostExecute passes the returned flag on without
     * acting on it.
     */
    public class InitTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            return ChReader.init();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Decodes the hex user memory to text; valid data ends with "$$"
    public class DataCheck extends AsyncTask<String, Integer, Boolean> {
        /**
         * Carries the input and then the decoded text from doInBackground to onPostExecute.
         */
        private String UserM = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * hexToBytes converts the hex text, new String decodes the bytes with the platform default
         * charset, and everything from the last "$$" on is cut, so "A$B$$rest" becomes "A$B" and
         * the result is true; empty input or text without "$$" gives false.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            System.out.println("TID:" + tid);
            Boolean result = false;
            UserM = params[0];

            if (StringUtils.isNotEmpty(UserM)) {
                byte[] data = MCrypt.hexToBytes(UserM);
                UserM = new String(data);
                int count = UserM.lastIndexOf("$$");

                System.out.println("UserM:" + UserM);
                if (count != -1) {
                    System.out.println("UserM:if" + UserM);
                    UserM = UserM.substring(0, count);
                    result = true;
                } else {
                    System.out.println("UserM:else " + UserM);
                    UserM = UserM;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On true ShowData splits the decoded text into the form; on false a read-error toast
            // is shown and the form is left untouched.
            if (result) {
                ShowData(UserM);
            } else if (!result) {
                Toast.makeText(ChainwayUserRead.this, "Error in Reading data", Toast.LENGTH_LONG).show();
            }
        }
    }
}
