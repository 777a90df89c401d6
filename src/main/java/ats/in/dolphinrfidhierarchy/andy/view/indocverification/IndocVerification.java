/*
 * Loads the assets tied to one document reference from a SQL server and checks them off as reader
 * or barcode reads arrive, counting codes that match no asset as exceptions. onCreate asks for the
 * document type, which goes into the static TYPE. The browse screen returns the chosen reference
 * to onActivityResult. For release documents a second dialog also sets SECTION. GetHieararchyTask
 * then fills arrayList and the assets map through getIndocList. Every read ends in actionOnTag,
 * which changes item status and stamps dates on background tasks. Results leave as a PDF report
 * that can be copied to a network share, as rows written through the shared conn, or, for release
 * documents, as an encrypted JSON file handed to SendReceive.
 */
package ats.in.dolphinrfidhierarchy.andy.view.indocverification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.Constants;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities.SendReceive;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core.ILMSAssetDispatch;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core.ILMSFileDispatch;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.DocReferenceConstants;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.ILMSEncryptor;
import ats.in.dolphinrfidhierarchy.andy.lite.view.hierarchydetection.HierarchyDetailsExceptions;
import ats.in.dolphinrfidhierarchy.andy.live.view.AuditExceptionsItem;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.ats.multiread.BaseListActivity;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class IndocVerification extends BaseListActivity implements View.OnClickListener {
    /**
     * The document reference in use, taken from the browse result. CRDATE is parsed later as
     * yyyy-MM-dd HH:mm:ss.
     */
    private String DOCREFNO, DOCREFNAME, CRDATE;
    /**
     * Document type: 0 is In Doc, 1 is Out Doc and 2 is Release Doc, set by the first dialog. It
     * is static, so it keeps its value across instances of this activity. It picks the query, the
     * columns read, what a tag read stamps, the report columns and the upload statement.
     */
    public static int TYPE = 0;
    /**
     * Section for release documents: 1 is Warehouse and 2 is RND. When TYPE is 2 it decides which
     * pair of release fields a read stamps, reports and uploads.
     */
    public static int SECTION = 0;
    RecyclerView list;
    private LinearLayoutManager linearLayoutManager;
    private IndocVerAdapter indocVerAdapter;
    CheckBox cbReverify;
    TextView tvID;
    TextView tvName;
    TextView tvType;
    TextView tvSection;
    TextView tvInfo;
    /**
     * Backing list of the adapter, in query order. Its positions are the indexes passed to
     * notifyItemChanged, so it is cleared and refilled, never replaced.
     */
    List<InDocVerificationListItem> arrayList;
    Button browsIndoc,buttonVerify, buttonGenerateReport, buttonClear, buttonUpload, buttonGenerateFile;
    /**
     * Static list read by getExceptionDetails for the report's exception table. When it is null,
     * getExceptionDetails returns null.
     */
    public static ArrayList<AuditExceptionsItem> EXCEPTIONS;
    TextView tvTotalCount;
    TextView tvVerifiedCount;
    TextView tvRemaining;
    TextView tvExceptionsCount;
    TextView tvPSR;
    /**
     * Maps a tag code to the same item object that sits in arrayList, so a change made through a
     * read shows up in the list. Rows that share a tag code leave only the last one in the map.
     */
    HashMap<String, InDocVerificationListItem> assets = new HashMap<String, InDocVerificationListItem>();
    /**
     * Codes read that match no loaded asset, with key and value the same. Its size is the
     * exception count shown and reported.
     */
    HashMap<String, String> hashMapExceptions = new HashMap<String, String>();
    /**
     * Shared connection opened on a background thread by createConnection and used by the upload
     * and file generation. It stays null until an attempt succeeds and is closed in onDestroy.
     */
    Connection conn = null;
    /**
     * True while an open attempt is running. It is volatile because the worker thread resets it
     * and the UI thread reads it.
     */
    volatile boolean connecting = false;
    int verifiedCount = 0, remainigCount = 0;
    /**
     * formater is the database date pattern and formater2 the display pattern. Dates go from the
     * first to the second when loaded, and back again before a release date is written to the
     * server.
     */
    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    SimpleDateFormat formater2 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
    /**
     * Server user id found through DBHelper from the stored login. It is bound as the releaser and
     * file creator, and generateFile parses it as an int.
     */
    String loginID;
    /**
     * path holds the last generated report so that returning from the viewer can reopen its
     * dialog. path1 holds the last exception log file written.
     */
    private String path = null, path1 = null;

    /**
     * Resets the selected reference, the list, both maps, the counters and the labels. It touches
     * views and the adapter, so it must run on the UI thread. TYPE, SECTION and the reverify
     * checkbox are left as they are.
     */
    public void clearDataOnUI() {
        DOCREFNO = "";
        DOCREFNAME = "";
        CRDATE = "";
        tvID.setText("ID : ");
        tvName.setText("Name : ");
        tvSection.setText("");
        tvType.setText("Type : ");
        arrayList.clear();
        if(EXCEPTIONS != null)
            EXCEPTIONS.clear();
        indocVerAdapter.notifyDataSetChanged();
        assets.clear();
        hashMapExceptions.clear();
        tvTotalCount.setText("0");
        tvVerifiedCount.setText("0");
        tvRemaining.setText("0");
        tvExceptionsCount.setText("0");
        path = null;
        verifiedCount = 0;
        remainigCount = 0;
    }

    /**
     * Views are bound before the adapter is built, the type dialog is shown last, and the user id
     * lookup runs on the UI thread as the final step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("DocRef Verification");
        setContentView(R.layout.indoc_verification);
        cbReverify = (CheckBox) findViewById(R.id.cbReverify);
        tvPSR = (TextView) findViewById(R.id.tvPSR);
        tvExceptionsCount = (TextView) findViewById(R.id.tvExceptionsCount);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        tvVerifiedCount = (TextView) findViewById(R.id.tvVerifiedCount);
        tvRemaining = (TextView) findViewById(R.id.tvRemainigCount);
        tvExceptionsCount.setOnClickListener(this);

        buttonVerify = (Button) findViewById(R.id.buttonVerify);
        buttonVerify.setOnClickListener(this);

        buttonGenerateReport = (Button) findViewById(R.id.buttonGenerateReport);
        buttonGenerateReport.setOnClickListener(this);

        buttonClear = (Button) findViewById(R.id.buttonClear);
        buttonClear.setOnClickListener(this);

        buttonUpload = (Button) findViewById(R.id.buttonUpload);
        buttonUpload.setOnClickListener(this);

        buttonGenerateFile = (Button) findViewById(R.id.buttonGenerateFile);
        buttonGenerateFile.setOnClickListener(this);

        list = (RecyclerView) findViewById(R.id.list);
        // The adapter and layout manager are only set up when the layout has the list view.
        if (list != null) {

            list.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setRecycleChildrenOnDetach(false);
            linearLayoutManager.setSmoothScrollbarEnabled(false);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            linearLayoutManager.scrollToPosition(0);
            list.setLayoutManager(linearLayoutManager);
            // Created only once, so the adapter and this activity share one list object for the
            // activity's lifetime.
            if (arrayList == null)
                arrayList = new ArrayList<InDocVerificationListItem>(1);

            indocVerAdapter = new IndocVerAdapter(IndocVerification.this, arrayList);
            list.setAdapter(indocVerAdapter);

        }

        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvID = (TextView) findViewById(R.id.tvID);
        tvType = (TextView) findViewById(R.id.tvType);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSection = (TextView) findViewById(R.id.tvSection);
        browsIndoc = (Button)findViewById(R.id.browsIndoc);
        // Request code 101 pairs with the check in onActivityResult, which also expects result
        // code 102 from the browse screen.
        browsIndoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IndocVerification.this, BrowsIndoc.class);
                startActivityForResult(intent, 101);
            }
        });
        // If the dialog is dismissed without a button, TYPE keeps its previous static value, which
        // starts at 0.
        showAlertDialogForDocRefType();
        loginID = new DBHelper(getBaseContext()).getUserID(PreferenceConnector.readString(this, "LOGIN_USER_ID", null), PreferenceConnector.readString(this, "LOGIN_PASSWORD", null),null);
    }

    /**
     * Drops the signal strength and handles the read like any other code.
     */
    @Override
    public void actionOnTag(String Epc, float rssi) {

        actionOnTag(Epc);

    }

    /**
     * Hooks of the base reader activity that relabel the verify button as reading starts and
     * stops.
     */
    @Override
    public void changeButtonLableToStart() {
        buttonVerify.setText("Verify");
    }

    @Override
    public void changeButtonLableToStop() {
        buttonVerify.setText("Stop");
    }

    /**
     * A chosen reference always clears the screen first, so the next load starts from empty
     * collections. Release documents hide the reverify option and wait for the section dialog
     * before loading. Other types load at once. Request 123 is the return from the report viewer,
     * and it reopens the report dialog for the saved path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 102) {
            clearDataOnUI();
            DOCREFNO = data.getStringExtra("DOCREFNO");
            DOCREFNAME = data.getStringExtra("DOCREFNAME");
            CRDATE = data.getStringExtra("CRDATE");
            // TYPE here is whatever the first dialog left, so choosing a different type later
            // needs a fresh browse to reload.
            if (TYPE == 2) {
                cbReverify.setVisibility(View.INVISIBLE);
                showAlertDialogForDocRefType2();
            } else {
                cbReverify.setVisibility(View.VISIBLE);
                new GetHieararchyTask().execute(DOCREFNO);
            }
        } else if (requestCode == 123) {
            showAlertDialog("DocRef Verification Report", path);
        }
    }

    /**
     * Runs a query with no parameters. Its success flag is dropped.
     */
    public void getIndocList(String sql) {
        getIndocList(sql, new String[0]);
    }

    /**
     * Parameters are bound 1-based in array order. Rows are appended to arrayList and assets
     * without clearing them, so callers clear first. The first exception, such as a date that does
     * not fit formater, ends the loop and makes it return false. Rows added before it stay.
     */
    private boolean getIndocList(String sql, String[] params) {
        Connection con = null;
        try {
            // Opens its own connection for this load, separate from the shared conn. It is closed
            // on success and, after a rollback attempt, on failure.
            con = UtilityMethods.establishConnection(getBaseContext());
            PreparedStatement cstmt = con.prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
                cstmt.setString(i + 1, params[i]);
            ResultSet rs;
            rs = cstmt.executeQuery();
            while (rs.next()) {
                InDocVerificationListItem item = new InDocVerificationListItem();
                item.setAssetId(rs.getString("ASSETID"));
                item.setName(rs.getString("ASSETNM"));
                item.setPsn(rs.getString("SERIALNO"));
                item.setEpcCode(rs.getString("TAGID"));
                item.setQTY(rs.getString("ASSET_QUNTY"));
                item.setGm(rs.getString("GM"));
                item.setLocationNM(rs.getString("locationnm"));
                item.setSgm(rs.getString("SGM"));
                // Server status "1" becomes "2" (verified before this session) and "0" stays "0".
                // Any other value leaves the item's status untouched. A null DocStatus throws on
                // equalsIgnoreCase and ends the load as a failure.
                if (TYPE != 2) {
                    String status = rs.getString("DocStatus");
                    if (status.equalsIgnoreCase("1"))
                        item.setStatus("2");
                    else if (status.equalsIgnoreCase("0"))
                        item.setStatus("0");
                    // A null VDT makes parse throw, which also ends the load.
                    Date date = formater.parse(rs.getString("VDT"));
                    String vdt = formater2.format(date);
                    item.setVERIFDATE(vdt);
                    item.setVERIFBY(rs.getString("USERID"));
                    // Only items already verified on the server are counted here.
                    // GetHieararchyTask zeroes verifiedCount before the load.
                    if(item.getStatus().equalsIgnoreCase("2")){
                        verifiedCount++;
                    }
                } else {
                    // A section that has not released the asset yet has no date (NULL): the
                    // item keeps its empty date, which the list shows as not released.
                    String wh_dt = rs.getString("WHReleaseDate");
                    String rnd_dt = rs.getString("RND_ReleaseDate");
                    if (wh_dt != null)
                        item.setWH_RELEASE_DT(formater2.format(formater.parse(wh_dt)));
                    item.setWH_RELEASE_BY_NAME(rs.getString("WHBY"));
                    if (rnd_dt != null)
                        item.setRND_RELEASE_DT(formater2.format(formater.parse(rnd_dt)));
                    item.setRND_RELEASE_BY_NAME(rs.getString("RNDBY"));
                    // For release documents the P Sr column holds ASSETDESC instead of SERIALNO.
                    // onPostExecute renames the column header to Description to match.
                    item.setPsn(rs.getString("ASSETDESC"));
                }
                arrayList.add(item);
                // The tag code is the lookup key used by actionOnTag.
                assets.put(item.getEpcCode(), item);
            }
            con.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from the rollback and the close are printed and swallowed, so the method
            // still returns false.
            try {
                if (con != null)
                    con.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            try {
                if (con != null)
                    con.close();
            } catch (SQLException e3) {
                e3.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // Buttons are told apart by identity. Reading only starts once a document has loaded at
        // least one item.
        if (v.equals(buttonVerify)) {
            if (arrayList.size() > 0)
                startMultiRead();
            else
                Toast.makeText(getBaseContext(), "Please select Indocref first.", Toast.LENGTH_LONG).show();
        } else if (v.equals(tvExceptionsCount)) {
            // Codes are joined with a trailing comma, so codes A and B give "A,B,". Their order
            // follows HashMap iteration and is not fixed.
            if (hashMapExceptions.size() != 0) {
                Intent intent = new Intent(this, HierarchyDetailsExceptions.class);
                StringBuilder stringBuilder = new StringBuilder("");
                for (String key : hashMapExceptions.keySet()) {
                    stringBuilder.append(key + ",");
                }

                intent.putExtra("EXCEPTIONS", stringBuilder.toString());
                intent.putExtra("KEY", "IndocVerification");
                startActivity(intent);
            }
        } else if (v.equals(buttonGenerateReport)) {
            if (arrayList.size() > 0) {
                try {
                    // The report gets the asset and exception tables, the list size as the total,
                    // verifiedCount and the exception count. The local path shadows the field, so
                    // it is copied into the field for the viewer return.
                    String path = PDFUtility.generatePDF(IndocVerification.this, DOCREFNAME, "DocRefVReport", getAssetDetails(), getExceptionDetails(), "", arrayList.size(), verifiedCount, hashMapExceptions.size());
                    this.path = path;
                    if (path != null)
                        showAlertDialog("DocRef Verification Report", path);
                } catch (IOException e) {
                    // The stack trace of an IOException goes to a fixed file in external storage.
                    // A DocumentException is only printed.
                    path1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite" + "/" + "exception10.txt";
                    writeToFile(path1, e);
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getBaseContext(), "No data to upload", Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(buttonClear)) {
            clearDataOnUI();
        } else if (v.equals(buttonGenerateFile)) {
            generateFile();
        } else if (v.equals(buttonUpload)) {
            // The upload starts whenever server details are stored. Without them only a console
            // line is printed and the user sees nothing.
            ConnectivityManager connetivityManager = (ConnectivityManager) this.getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connetivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (UtilityMethods.isHavingLiteServerDetails(this.getBaseContext())) {
                uploadTagToServerOverWiFi();
            } else {
                System.out.println("db details are not available");
            }
        }

    }

    /**
     * Every read overload ends here, and each read beeps, whether it matches or not. Statuses "2",
     * "3" and "4" mean already verified. Only "2" with reverify ticked moves on, to "4", and "3"
     * or "4" read again changes nothing. Any other status is a first read. Unknown codes are added
     * to the exceptions once.
     */
    @Override
    public void actionOnTag(String barcodeData) {
        mp.play(mBeep, 1.0f, 1.0f, 0, 0, 1);
        if (assets.containsKey(barcodeData)) {
            final InDocVerificationListItem item = assets.get(barcodeData);
            // The row is refreshed right away. It is refreshed again after the background task has
            // stamped the item.
            indocVerAdapter.notifyItemChanged(arrayList.indexOf(item));
            // A reverify leaves the counters alone, because items in status "2" were counted as
            // verified when they were loaded.
            if (item.getStatus().equalsIgnoreCase("2") || item.getStatus().equalsIgnoreCase("3") || item.getStatus().equalsIgnoreCase("4")) {
                if (item.getStatus().equalsIgnoreCase("2") && cbReverify.isChecked()) {
                    AsyncTask<Void, Void, Void> asyncTaskReverify = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // Tasks of quick reads run side by side on the thread pool, and
                            // SimpleDateFormat is not thread safe, so each task has its own copy.
                            SimpleDateFormat formater2 = (SimpleDateFormat) IndocVerification.this.formater2.clone();
                            // The status is changed on the worker thread, and onPostExecute
                            // refreshes the row on the UI thread.
                            item.setStatus("4");
                            if (TYPE != 2) {
                                String vdt = formater2.format(new Date());
                                item.setVERIFDATE(vdt);
                                // The verifier is the stored login user name, or "0" when none is
                                // stored.
                                String verifBy = PreferenceConnector.readString(IndocVerification.this, "LOGIN_USER_NAME", "0");
                                item.setVERIFBY(verifBy);
                            } else {
                                // Only the stamp of the current section is set. A SECTION other
                                // than 1 or 2 stamps nothing.
                                if (SECTION == 1) {
                                    item.setWH_RELEASE_DT(formater2.format(new Date()));
                                    item.setWH_RELEASE_BY_NAME(PreferenceConnector.readString(IndocVerification.this, "LOGIN_USER_NAME", "0"));
                                } else if (SECTION == 2) {
                                    item.setRND_RELEASE_DT(formater2.format(new Date()));
                                    item.setRND_RELEASE_BY_NAME(PreferenceConnector.readString(IndocVerification.this, "LOGIN_USER_NAME", "0"));
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            indocVerAdapter.notifyItemChanged(arrayList.indexOf(item));
                        }
                    };
                    asyncTaskReverify.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                // First read of an unverified item. The status becomes "3" and the counters are
                // updated in onPreExecute on the UI thread, so the same tag read again before the
                // background task runs is not counted twice. For example, 10 items with 4 verified
                // turn into 5 verified and 5 remaining.
                AsyncTask<Void, Void, Void> asyncTaskVerify = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        item.setStatus("3");
                        // Remaining is derived from the list size, not counted down, so it always
                        // equals total minus verified.
                        verifiedCount++;
                        tvVerifiedCount.setText(verifiedCount + "");
                        remainigCount = arrayList.size() - verifiedCount;
                        tvRemaining.setText(remainigCount + "");
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Its own copy of the formatter, as in the reverify task above.
                        SimpleDateFormat formater2 = (SimpleDateFormat) IndocVerification.this.formater2.clone();
                        // Same stamping rules as in the reverify task: verification date and user
                        // for types 0 and 1, and the section's release fields for type 2.
                        if (TYPE != 2) {
                            String vdt = formater2.format(new Date());
                            item.setVERIFDATE(vdt);
                            String verifBy = PreferenceConnector.readString(IndocVerification.this, "LOGIN_USER_NAME", "0");
                            item.setVERIFBY(verifBy);
                        } else {
                            if (SECTION == 1) {
                                item.setWH_RELEASE_DT(formater2.format(new Date()));
                                item.setWH_RELEASE_BY_NAME(PreferenceConnector.readString(IndocVerification.this, "LOGIN_USER_NAME", "0"));
                            } else if (SECTION == 2) {
                                item.setRND_RELEASE_DT(formater2.format(new Date()));
                                item.setRND_RELEASE_BY_NAME(PreferenceConnector.readString(IndocVerification.this, "LOGIN_USER_NAME", "0"));
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        indocVerAdapter.notifyItemChanged(arrayList.indexOf(item));
                    }
                };
                asyncTaskVerify.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // The check keeps a repeated unknown code from raising the count again.
            if (!hashMapExceptions.containsKey(barcodeData)) {

                hashMapExceptions.put(barcodeData, barcodeData);
                tvExceptionsCount.setText(hashMapExceptions.size() + "");
            }
        }

    }

    /**
     * Builds a column-major table with one PDFColumnConfig per header, each holding that column's
     * values in EXCEPTIONS order. For example, 3 exceptions give 5 columns of 3 values each.
     */
    public List<PDFColumnConfig> getExceptionDetails() {
        if (EXCEPTIONS != null) {
            List<String> header = new ArrayList<String>();
            header.add("EPC");
            header.add("Asset Name");
            header.add("Rack");
            header.add("Col-Shel");
            header.add("Location");
            List<PDFColumnConfig> pdfExceptions = new ArrayList<PDFColumnConfig>(1);

            for (int index = 0; index < header.size(); index++) {
                PDFColumnConfig pdfColumnConfig = new PDFColumnConfig();
                pdfColumnConfig.setColumnName(header.get(index));
                pdfColumnConfig.setData(new ArrayList<String>(1));
                pdfExceptions.add(pdfColumnConfig);
            }

            for (AuditExceptionsItem item : EXCEPTIONS) {
                for (int i = 0; i < pdfExceptions.size(); i++) {
                    PDFColumnConfig e = pdfExceptions.get(i);
                    String v = "";
                    // The switch index follows the header order, so a new header needs a matching
                    // case. Otherwise that column is filled with empty strings.
                    switch (i) {
                        case 0:
                            v = item.getEpc();
                            break;
                        case 1:
                            v = item.getAssetName();
                            break;
                        case 2:
                            v = item.getRack();
                            break;
                        case 3:
                            v = item.getColumn();
                            break;
                        case 4:
                            v = item.getLocation();
                            break;
                        default:
                            v = "";
                    }

                    List<String> data = e.getData();
                    data.add(v);
                    e.setData(data);
                }

            }
            return pdfExceptions;
        } else
            return null;
    }

    /**
     * Builds 10 columns in header order, and each item adds one value to every column. Every
     * column therefore ends with arrayList.size() entries, in list order.
     */
    public List<PDFColumnConfig> getAssetDetails() {
        List<String> header = new ArrayList<String>();
        header.add("ID");
        header.add("Name");
        header.add("P Sr");
        header.add("EPC");
        header.add("GM");
        header.add("SGM");
        header.add("QTY");
        header.add("Verified Status");
        header.add("Verified Datetime");
        header.add("Verified By");
        List<PDFColumnConfig> pdfAssets = new ArrayList<PDFColumnConfig>(1);

        for (int index = 0; index < header.size(); index++) {
            PDFColumnConfig pdfColumnConfig = new PDFColumnConfig();
            pdfColumnConfig.setColumnName(header.get(index));
            pdfColumnConfig.setData(new ArrayList<String>(1));
            pdfAssets.add(pdfColumnConfig);
        }

        for (InDocVerificationListItem item : arrayList) {
            for (int i = 0; i < pdfAssets.size(); i++) {
                PDFColumnConfig e = pdfAssets.get(i);
                String v = "";
                switch (i) {
                    case 0:
                        v = item.getAssetId();
                        break;
                    case 1:
                        v = item.getName();
                        break;
                    case 2:
                        v = item.getPsn();
                        break;
                    case 3:
                        v = item.getEpcCode();
                        break;
                    case 4:
                        v = item.getGm();
                        break;
                    case 5:
                        v = item.getSgm();
                        break;
                    case 6:
                        v = item.getQTY();
                        break;
                    // "4" reads Reverified and "3" reads Verified. Any other status, including "2"
                    // for items verified before this session, leaves the cell empty.
                    case 7:
                        if (item.getStatus().equalsIgnoreCase("4"))
                            v = "Reverified";
                        else if (item.getStatus().equalsIgnoreCase("3"))
                            v = "Verified";
                        break;
                    // Types 0 and 1 use the verification date. Type 2 uses the current section's
                    // release date, with the hyphen text when it is empty. An unknown SECTION
                    // leaves the cell empty.
                    case 8:
                        if (TYPE != 2)
                            v = item.getVERIFDATE();
                        else {
                            if (SECTION == 1)
                                v = (StringUtils.isEmpty(item.getWH_RELEASE_DT())) ? getString(R.string.app_hypen_text) : item.getWH_RELEASE_DT();
                            else if (SECTION == 2)
                                v = (StringUtils.isEmpty(item.getRND_RELEASE_DT())) ? getString(R.string.app_hypen_text) : item.getRND_RELEASE_DT();
                        }
                        break;
                    // Same choice as the date column, applied to the verifier or releaser name.
                    case 9:
                        if (TYPE != 2)
                            v = item.getVERIFBY();
                        else {
                            if (SECTION == 1)
                                v = (StringUtils.isEmpty(item.getWH_RELEASE_BY_NAME())) ? getString(R.string.app_hypen_text) : item.getWH_RELEASE_BY_NAME();
                            else if (SECTION == 2)
                                v = (StringUtils.isEmpty(item.getRND_RELEASE_BY_NAME())) ? getString(R.string.app_hypen_text) : item.getRND_RELEASE_BY_NAME();
                        }
                        break;
                    default:
                        v = "";
                }

                List<String> data = e.getData();
                data.add(v);
                e.setData(data);
            }

        }

        return pdfAssets;
    }

    /**
     * Sends each item in status "2" or "3" to the server through the shared conn, one statement
     * per item. Types 0 and 1 insert a row into the dump table with the tag, reader id and server
     * time. Type 2 updates the current section's release date and releaser for the asset.
     * Reverified items (status "4") are not sent.
     */
    private void uploadTagToServerOverWiFi() {
        AsyncTask<Void, Void, String> uploadTagWithNetworkThread = new AsyncTask<Void, Void, String>() {
            private ProgressDialog dialog;
            private String errorStr;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(IndocVerification.this);
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                System.out.println("inside upload tag thread");

                // Server details are checked again on the worker thread before any statement runs.
                if (UtilityMethods.isHavingLiteServerDetails(IndocVerification.this.getBaseContext())) {

                    Context context = getBaseContext();
                    Log.d("NwtworkChecker", "Checking for WI-FI Network");
                    ConnectivityManager connetivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo wifi = connetivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    try {
                        // The reader id comes from preferences, with 0 when unset, and is written
                        // into the SQL text as an int.
                        final int READER_ID = PreferenceConnector.readInteger(IndocVerification.this, "READER_ID", 0);

                        for (InDocVerificationListItem item : arrayList) {
                            if (item.getStatus().equalsIgnoreCase("2") || item.getStatus().equalsIgnoreCase("3")) {
                                String insertQuery = "INSERT INTO " + Constants.DUMP_TABLE + " (COMPANYID,ID,TAGID,READERID,CHANNELID,DATETIMES,WDAY) " +
                                        " VALUES(0,0,?," + READER_ID + ", 1,GETDATE(),'1')";
                                boolean isTagInsert = true;
                                String[] updateParams = null;
                                // When TYPE is 2 but SECTION is neither 1 nor 2, isTagInsert stays
                                // true and the dump insert is used with the tag.
                                if (TYPE == 2) {
                                    if (SECTION == 1) {
                                        insertQuery = "update ILMS_WH_RELESASE set WHReleaseDate = ?,WHReleaseBy = ? where assetid = ?";
                                        // The release date goes back from display form to database
                                        // form. A date that does not parse throws and sends the
                                        // loop to the catch.
                                        updateParams = new String[]{formater.format(formater2.parse(item.getWH_RELEASE_DT())), loginID, item.getAssetId()};
                                        isTagInsert = false;
                                    } else if (SECTION == 2) {
                                        insertQuery = "update ILMS_WH_RELESASE set RND_ReleaseDate = ?,RND_ReleaseBy = ? where assetid = ?";
                                        updateParams = new String[]{formater.format(formater2.parse(item.getRND_RELEASE_DT())), loginID, item.getAssetId()};
                                        isTagInsert = false;
                                    }
                                }

                                // If conn has not opened yet, this call throws a
                                // NullPointerException. The catch turns it into "Data Not
                                // Uploaded".
                                PreparedStatement statement = conn.prepareStatement(insertQuery);
                                // the tag id read from the reader is bound as a parameter
                                if (isTagInsert)
                                    statement.setString(1, item.getEpcCode());
                                else if (updateParams != null) {
                                    for (int i = 0; i < updateParams.length; i++)
                                        statement.setString(i + 1, updateParams[i]);
                                }
                                statement.executeUpdate();
                                // result turns "SUCCESS" after the first executed statement. A
                                // later item that fails clears it again and sets errorStr, so
                                // "Data Not Uploaded" shows instead. With no qualifying items it
                                // stays null and nothing is shown.
                                result = "SUCCESS";
                            }
                        }

                    } catch (Exception e) {
                        // The rollback is attempted on the shared conn for statements already run.
                        // The first failure stops the loop, so later items are not sent.
                        e.printStackTrace();
                        result = null;
                        errorStr = "Data Not Uploaded";
                        try {
                            if (conn != null) {
                                conn.rollback();
                            }
                        } catch (SQLException e1) {
                            e1.printStackTrace();
                        }
                        Log.w("Error connection", "" + e.getMessage());

                    }
                    Log.i("NwtworkChecker", "Found WI-FI Network");
                } else {
                    Log.e("NwtworkChecker", "WI-FI Network not Found");
                    result = null;

                }

                return result;
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);
                if (dialog.isShowing())
                    dialog.dismiss();
                if (aVoid != null)
                    Toast.makeText(getBaseContext(), getString(R.string.app_audit_data_upload_success_message), Toast.LENGTH_LONG).show();
                else if (errorStr != null)
                    Toast.makeText(getBaseContext(), errorStr, Toast.LENGTH_LONG).show();

            }
        };
        uploadTagWithNetworkThread.execute();
    }

    /**
     * Loads the items of the reference in params[0] on a worker thread. It does not clear
     * arrayList itself, so every caller goes through clearDataOnUI first.
     */
    class GetHieararchyTask extends AsyncTask<String, Integer, Void> {
        private final ProgressDialog dialogUserSync = new ProgressDialog(IndocVerification.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The counter is zeroed before loading because getIndocList adds the server-verified
            // items to it.
            verifiedCount = 0;
            dialogUserSync.setMessage("Loading data. Please wait...");
            dialogUserSync.setCancelable(false);
            dialogUserSync.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            String sql = null;
            // Types 0 and 1 differ only in the IN_ and OUT_ columns for verifier, date and
            // reference. Their inner join on USERPASSWORD drops assets whose verifier has no user
            // row. Type 2 uses left joins for the releasers, so assets not yet released still
            // appear, with null names and dates.
            if (TYPE == 0) {
                sql = "SELECT DISTINCT A.*,VIS.STATUS as DocStatus,AGM.assetnm as GM ,ASGM.assetnm as SGM,UP.USERID,L.locationnm,A.IN_VERIFDATE as VDT FROM ASSET A inner join USERPASSWORD UP on UP.EMPID = A.IN_VERIFBY " +
                        "inner join Asset AGM on A.group_master = AGM.assetid inner join Asset ASGM on A.group_sub_master = ASGM.assetid inner join Location L on A.locationid = L.locationid " +
                        "inner join VERIFICATION_INDOC_SLAVE VIS on A.IN_DOCREFNO = VIS.DOCREFNO WHERE A.IN_DOCREFNO  = ? order by L.locationnm";
            } else if (TYPE == 1) {
                sql = "SELECT DISTINCT A.*,VIS.STATUS as DocStatus,AGM.assetnm as GM ,ASGM.assetnm as SGM,UP.USERID,L.locationnm,A.OUT_VERIFDATE as VDT FROM ASSET A inner join USERPASSWORD UP on UP.EMPID = A.OUT_VERIFBY "+
                        "inner join Asset AGM on A.group_master = AGM.assetid inner join Asset ASGM on A.group_sub_master = ASGM.assetid inner join Location L on A.locationid = L.locationid "+
                        "inner join VERIFICATION_INDOC_SLAVE VIS on A.OUT_DOCREFNO = VIS.DOCREFNO WHERE A.OUT_DOCREFNO  = ? order by L.locationnm";
            } else if (TYPE == 2) {
                sql = "SELECT A.*,AGM.assetnm as GM ,ASGM.assetnm as SGM,L.locationnm,UPWH.USERID as WHBY ,UPRND.USERID as RNDBY, ILMS.WHReleaseDate,ILMS.WHReleaseBy,ILMS.RND_ReleaseDate,ILMS.RND_ReleaseBy FROM ASSET A "+
                        "inner join ILMS_WH_RELESASE ILMS on ILMS.AssetId = A.ASSETID "+
                        "left join USERPASSWORD UPWH on UPWH.EMPID = ILMS.WHReleaseBy "+
                        "left join USERPASSWORD UPRND on UPRND.EMPID = ILMS.RND_ReleaseBy "+
                        "inner join Asset AGM on A.group_master = AGM.assetid inner join Asset ASGM on A.group_sub_master = ASGM.assetid inner join Location L on A.locationid = L.locationid "+
                        "WHERE ILMS.DocRefNo  = ? order by L.locationnm";
            }
            // An unknown TYPE leaves sql null, and nothing is loaded. A failed load says so.
            if (sql != null && !getIndocList(sql, new String[]{params[0]}))
                publishProgress(1);

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Value 1 is the only signal sent, and it means the load failed.
            if (values[0] == 1) {
                Toast.makeText(IndocVerification.this, "Unable to get information from server", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialogUserSync.isShowing()) {
                dialogUserSync.dismiss();
            }
            // The counters are rebuilt from the loaded list. For example, 12 rows with 5 of
            // DocStatus "1" show total 12, verified 5 and remaining 7.
            indocVerAdapter.notifyDataSetChanged();
            tvTotalCount.setText(arrayList.size() + "");
            tvVerifiedCount.setText(verifiedCount + "");
            remainigCount = arrayList.size() - verifiedCount;
            tvRemaining.setText(remainigCount + "");
            tvID.setText("ID : " + DOCREFNO);
            if (TYPE == 0) {
                tvType.setText("Type : In Doc");
            } else if (TYPE == 1) {
                tvType.setText("Type : Out Doc");
            } else if (TYPE == 2) {
                tvType.setText("Type : Release Doc");
            }

            if (TYPE != 2) {
                tvPSR.setText("P Sr");
            } else {
                tvPSR.setText("Description");
            }

            // CRDATE is reformatted for the name label. On a ParseException the label keeps the
            // "Name : " text set by clearDataOnUI.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                Date date = format2.parse(CRDATE);
                tvName.setText("Name : " + DOCREFNAME + "\nCreated Date : " + format.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Opens the shared conn on a new thread, only when none exists and no attempt is running. The
     * attempt needs Wi-Fi to be available and connected, and server details to be stored. Failures
     * are printed and leave conn null, so a later onResume or onRestart tries again.
     */
    private void createConnection() {
        if (conn == null && !connecting) {
            connecting = true;

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager connetivityManager = (ConnectivityManager) getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo wifi = connetivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifi.isAvailable() && wifi.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                        try {
                            conn = UtilityMethods.establishConnection(IndocVerification.this);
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
                    // Reset after every attempt, whether it worked or not, so the guard does not
                    // block retries.
                    connecting = false;
                }
            });
            thread.start();
        }
    }

    /**
     * avoidDuplicate belongs to the base activity. It is cleared while the screen is in front and
     * set in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        avoidDuplicate = false;
        createConnection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        avoidDuplicate = true;
    }

    /**
     * onResume follows onRestart, and the guard in createConnection makes the second call do
     * nothing while the first attempt runs or once it has succeeded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        createConnection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // conn is nulled after closing, so nothing later in this instance uses the closed
        // connection.
        Util.closeQuietly(conn);
        conn = null;
    }

    /**
     * Shows only the file name of the report. View opens it with request code 123, which makes
     * onActivityResult show this dialog again. Upload needs connected Wi-Fi and image server
     * details, and passes the full path to UploadCapturedImageToServer.
     */
    private void showAlertDialog(String title, final String path) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(new File(path).getName());
        alertDialogBuilder.setPositiveButton("View", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.fromFile(new File(path)));
                startActivityForResult(intent, 123);
            }
        });
        alertDialogBuilder.setNegativeButton("Upload", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean isWiFi = networkInfo.isAvailable() && networkInfo.isConnected();
                if (isWiFi && UtilityMethods.isHavingImageServerDetails(IndocVerification.this)) {
                    new UploadCapturedImageToServer().execute(path);
                } else {
                    Toast.makeText(IndocVerification.this, "Network folder settings not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * The buttons map In Doc to 0, Out Doc to 1 and Release Doc to 2. Choosing a type loads
     * nothing, and the next browse result uses it.
     */
    private void showAlertDialogForDocRefType() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("DocRef Type");
        alertDialogBuilder.setMessage("Select docref type for verification");
        alertDialogBuilder.setNegativeButton("In Doc", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TYPE = 0;//Indoc
            }
        });
        alertDialogBuilder.setNeutralButton("Out Doc", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TYPE = 1;//outdoc
            }
        });
        alertDialogBuilder.setPositiveButton("Release Doc", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TYPE = 2;//releasedocref
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Sets SECTION, passes SECTION and TYPE to the adapter, and starts the load. RND shows the
     * generate-file button and Warehouse hides it, so file generation is only offered to the RND
     * section.
     */
    private void showAlertDialogForDocRefType2() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Section");
        alertDialogBuilder.setMessage("Please select your section");
        alertDialogBuilder.setPositiveButton("RND", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SECTION = 2;
                indocVerAdapter.setSECTION(SECTION);
                indocVerAdapter.setTYPE(TYPE);
                tvSection.setText("Section : RND");
                if(buttonGenerateFile != null)
                    buttonGenerateFile.setVisibility(View.VISIBLE);
                new GetHieararchyTask().execute(DOCREFNO);
            }
        });
        alertDialogBuilder.setNegativeButton("Warehouse", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SECTION = 1;
                indocVerAdapter.setSECTION(SECTION);
                indocVerAdapter.setTYPE(TYPE);
                tvSection.setText("Section : Warehouse");
                if(buttonGenerateFile != null)
                    buttonGenerateFile.setVisibility(View.INVISIBLE);
                new GetHieararchyTask().execute(DOCREFNO);
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Drops the signal strength and seen times and handles the code as a plain read.
     */
    @Override
    public void actionOnTag(String epcCode, String rssi, String timeFirstSeen, String timeLastSeen) {

        actionOnTag(epcCode);

    }

    /**
     * Single reads are ignored here. Only multi-read results reach actionOnTag.
     */
    @Override
    public void onSingleRead(String epcCode) {
    }

    @Override
    public void onSingleRead(String epcCode, float rssi) {
    }

    @Override
    public void onSingleRead(String epcCode, String rssi, String timeFirstSeen, String timeLastSeen) {
    }


    /**
     * Copies a local file, given as params[0], to the AssetDoc# share with the jcifs library. The
     * user name, password and server come from preferences. errorString carries the message of any
     * failure to onPostExecute, which clears the screen only when errorString is null.
     */
    class UploadCapturedImageToServer extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String errorString = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(IndocVerification.this);
            dialog.setMessage("Uploading file. Please wait...");
            dialog.setCancelable(false);
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String strUserName = PreferenceConnector.readString(IndocVerification.this, "IMAGE_SERVER_USERNAME", null);
                String strPassword = PreferenceConnector.readString(IndocVerification.this, "IMAGE_SERVER_PASSWORD", null);
                String serverAddres = PreferenceConnector.readString(IndocVerification.this, "IMAGE_SERVER_IP", null);

                System.out.println("strUserName::" + strUserName + "     " + "serverAddres::+" + serverAddres);

                String strSmbPath = "smb://" + "\"\";" + strUserName + ":" + strPassword + "@" + serverAddres + "/AssetDoc#/";

                // Spaces in the URL become %20, so a server or user name with a space still gives
                // a usable SMB path.
                String strSmbPathRegEx = strSmbPath.replaceAll(" ", "%20");

                String domain = strUserName;
                String username = domain + ":" + strPassword;
                System.out.println("User: " + domain);

                // NTLM credentials are built from the user name and password joined by a colon.
                NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(username);

                System.out.println("Path: " + "smb://" + serverAddres + "/AssetDoc#/");

                File imgFile = new File(params[0]);
                if (imgFile.exists()) {
                    String exist = String.valueOf(imgFile.exists());
                    System.out.println("exist:::" + exist);

                    String Directory = String.valueOf(imgFile.isDirectory());
                    System.out.println(":Directory:" + Directory);

                    String file = String.valueOf(imgFile.isFile());
                    System.out.println(":file:" + file);

                    String Hidden = String.valueOf(imgFile.isHidden());
                    System.out.println(":Hidden:" + Hidden);

                    // The remote file keeps the local file's name inside the share folder.
                    SmbFile dFile = new SmbFile(strSmbPathRegEx + imgFile.getName(), auth);

                    String d_exist = String.valueOf(dFile.exists());
                    System.out.println(":d:exist:::" + d_exist);
                    String d_Directory = String.valueOf(dFile.isDirectory());
                    System.out.println(":d:Directory:" + d_Directory);
                    String d_file = String.valueOf(dFile.isFile());
                    System.out.println(":d:file:" + d_file);
                    String d_Hidden = String.valueOf(dFile.isHidden());
                    System.out.println(":d:Hidden:" + d_Hidden);
                    long aa = imgFile.length();
                    System.out.println("directory size:::" + aa);

                    System.out.println("imgFile::" + imgFile);
                    FileInputStream fis = new FileInputStream(imgFile);

                    System.out.println("fis::" + fis);
                    System.out.println("dFile.getCanonicalPath()::" + dFile.getCanonicalPath());

                    SmbFileOutputStream sfos = new SmbFileOutputStream(dFile);
                    System.out.println("sfos::" + sfos);


                    Date startDate = new Date();

                    System.out.println("start time::::" + startDate);
                    byte[] buffer = new byte[1024];
                    int len;
                    long total = 0;
                    while ((len = fis.read(buffer)) != -1) {
                        total += len;
                        // The percentage is worked out in long arithmetic. For a 2048-byte file
                        // the first 1024-byte chunk gives 50 and the second gives 100. An empty
                        // file never enters the loop, so it never divides by zero.
                        int progress = (int) ((total * 100) / aa);
                        publishProgress("" + progress);
                        sfos.write(buffer, 0, len);
                        sfos.flush();
                    }

                    sfos.flush();
                    sfos.close();

                    Date endDate = new Date();
                    System.out.println("end time::" + endDate);
                    System.out.println("Successful");
                    return null;
                }


            } catch (SmbException e) {
                errorString = e.getMessage();
                e.printStackTrace();
            } catch (MalformedURLException e2) {
                errorString = e2.getMessage();
                e2.printStackTrace();
            } catch (UnknownHostException e3) {
                errorString = e3.getMessage();
                e3.printStackTrace();
            } catch (IOException e4) {
                errorString = e4.getMessage();
                e4.printStackTrace();
            } catch (Exception e) {
                errorString = e.getMessage();
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Progress arrives as a percentage string and is parsed back to an int for the dialog.
            dialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            if (dialog.isShowing())
                dialog.dismiss();
            if (errorString != null) {
                Toast.makeText(IndocVerification.this, errorString, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(IndocVerification.this, " File uploaded successfully.", Toast.LENGTH_SHORT).show();
                clearDataOnUI();
            }
        }
    }

    /**
     * True as soon as any item is selected. An empty list returns false.
     */
    public boolean checkForGenerateFile() {
        if (arrayList.size() > 0) {
            for (InDocVerificationListItem item : arrayList) {
                if (item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does anything only for release documents. Other types get no feedback. The file rows are
     * created on the server first, then a dispatch object holding the selected assets is
     * serialised, encrypted and written locally. Its file name goes to SendReceive as KEY. Every
     * null result, including network or encryption failures, shows the duplicate-assets message.
     */
    public void generateFile() {
        if(TYPE == 2) {
                if (checkForGenerateFile()) {
                    AsyncTask<Void, Void, String> asyncTaskVerify = new AsyncTask<Void, Void, String>() {
                        private ProgressDialog dialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            dialog = new ProgressDialog(IndocVerification.this);
                            dialog.setMessage("Please wait...");
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        @Override
                        protected String doInBackground(Void... params) {
                            // Returns the new file id and its creation date as read back from the
                            // server, or null.
                            String[] fileIdDateTime = createFileToServerOverWiFi();
                            String jsonStringPath = null;
                            if (fileIdDateTime != null && fileIdDateTime.length != 0) {
                                ArrayList<ILMSAssetDispatch> assetDispatchArrayList = new ArrayList<ILMSAssetDispatch>();
                                for (InDocVerificationListItem asset : arrayList) {
                                    if (asset.isSelected) {
                                        ILMSAssetDispatch dispatch = new ILMSAssetDispatch();
                                        // Asset id, quantity and both releaser ids are parsed as
                                        // ints, so each selected item needs numeric values there.
                                        dispatch.setAssetId(Integer.parseInt(asset.getAssetId()));
                                        dispatch.setAssetName(asset.getName());
                                        dispatch.setFileId(Integer.parseInt(fileIdDateTime[0]));
                                        dispatch.setAssetQty(Integer.parseInt(asset.getQTY()));
                                        dispatch.setAssetSRNo(asset.getPsn());
                                        dispatch.setWhReleasedDate(asset.getWH_RELEASE_DT());
                                        dispatch.setWhReleasedBy(Integer.parseInt(asset.getWH_RELEASE_BY_ID()));
                                        dispatch.setRndReleasedDate(asset.getRND_RELEASE_DT());
                                        dispatch.setRndReleasedBy(Integer.parseInt(asset.getRND_RELEASE_BY_ID()));
                                        assetDispatchArrayList.add(dispatch);
                                    }
                                }
                                ILMSFileDispatch dispatch = new ILMSFileDispatch();
                                dispatch.setId(Integer.parseInt(fileIdDateTime[0]));
                                // With id 57, reference D1 and name Batch the file name is
                                // 57_D1_Batch. generateEncryptedFile adds ".txt".
                                dispatch.setFileName((Integer.parseInt(fileIdDateTime[0]) + "_" + DOCREFNO + "_" + DOCREFNAME));
                                dispatch.setFileCreatedDate(fileIdDateTime[1]);
                                dispatch.setFileCreatedBy(Integer.parseInt(loginID));
                                dispatch.setAssetDispatchList(assetDispatchArrayList);
                                dispatch.setDocRefNumber(DOCREFNO);
                                jsonStringPath = createJSONFromObjectsList(dispatch);
                            }
                            return jsonStringPath;
                        }

                        @Override
                        protected void onPostExecute(String aVoid) {
                            super.onPostExecute(aVoid);
                            if (dialog.isShowing())
                                dialog.dismiss();
                            if (aVoid != null) {
                                Toast.makeText(getBaseContext(), "File generated successfully", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(IndocVerification.this, SendReceive.class);
                                intent.putExtra("KEY", aVoid);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getBaseContext(), "Please do not add same assets to multiple files", Toast.LENGTH_LONG).show();
                            }
                        }
                    };
                    asyncTaskVerify.execute();
                } else {
                    Toast.makeText(getBaseContext(), "No data to generate file", Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Needs stored server details and connected Wi-Fi. If any selected asset already has a row in
     * ILSM_SH_FILE_DETAILS it returns null and writes nothing. Otherwise it inserts a file header,
     * one asset row per selected item under the generated id, and reads back the id and created
     * date.
     */
    private String[] createFileToServerOverWiFi() {
        if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
            ConnectivityManager connetivityManager = (ConnectivityManager) getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connetivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi.isAvailable() && wifi.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                try {
                    List<String> assetIds = new ArrayList<String>();
                    StringBuffer assetId = new StringBuffer("");
                    for (InDocVerificationListItem asset : arrayList) {
                        if (asset.isSelected()) {
                            // Builds one placeholder per selected asset. After the trailing comma
                            // is removed, 3 selections give "?,?,?". With none selected,
                            // deleteCharAt(-1) throws and the catch handles it, which is why
                            // callers check the selection first.
                            assetId.append("?,");
                            assetIds.add(asset.getAssetId());
                        }
                    }
                    assetId.deleteCharAt(assetId.length() - 1);
                    PreparedStatement statement = conn.prepareStatement("select FileID from ILSM_SH_FILE_DETAILS where AssetID in (" + assetId.toString() + ")");
                    for (int i = 0; i < assetIds.size(); i++)
                        statement.setString(i + 1, assetIds.get(i));
                    ResultSet set = statement.executeQuery();
                    if (set == null || !set.next()) {
                        final int READER_ID = PreferenceConnector.readInteger(IndocVerification.this, "READER_ID", 0);
                        String insertQueryFileDetails = "INSERT INTO ILSM_FILE_DETAILS (FileName,FileCreatedBy,FileCreatedDate,DocRefNo) " +
                                "VALUES(concat(?,CONVERT(VARCHAR(24),GETDATE(),113)),?,getdate(),?)";
                        PreparedStatement pstmt = conn.prepareStatement(insertQueryFileDetails, Statement.RETURN_GENERATED_KEYS);
                        // the docref name is bound as a parameter so quotes in it cannot break the query
                        pstmt.setString(1, DOCREFNO + "_" + DOCREFNAME + "_");
                        pstmt.setString(2, loginID);
                        pstmt.setString(3, DOCREFNO);
                        pstmt.executeUpdate();
                        ResultSet generatedKeySet = pstmt.getGeneratedKeys();
                        // The generated key is needed as FileID for the asset rows. Without it
                        // nothing more is inserted and the method returns null.
                        if (generatedKeySet != null && generatedKeySet.next()) {
                            for (InDocVerificationListItem asset : arrayList) {
                                if (asset.isSelected()) {
                                    String insertQueryAssetDetails = "INSERT INTO ILSM_SH_FILE_DETAILS (FileID,AssetID,AssetQty,DocRefNo) " +
                                            "VALUES(?,?,?,?)";
                                    PreparedStatement assetStatement = conn.prepareStatement(insertQueryAssetDetails);
                                    assetStatement.setInt(1, generatedKeySet.getInt(1));
                                    assetStatement.setString(2, asset.getAssetId());
                                    assetStatement.setString(3, asset.getQTY());
                                    assetStatement.setString(4, DOCREFNO);
                                    assetStatement.execute();

                                }
                            }
                            // The generated id is an int read from the key set and is concatenated
                            // into the query.
                            ResultSet resultSet = conn.createStatement().executeQuery("select ID,FileCreatedDate from ILSM_FILE_DETAILS where ID = " + generatedKeySet.getInt(1));
                            if (resultSet != null && resultSet.next())
                                return new String[]{resultSet.getString("ID"), resultSet.getString("FileCreatedDate")};
                        }
                    }
                } catch (Exception e) {
                    path1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite" + "/" + "exception1.txt";
                    writeToFile(path1, e);
                    e.printStackTrace();
                    try {
                        if (conn != null) {
                            conn.rollback();
                        }
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes a stack trace to the given file, replacing earlier content. A write failure, such as
     * a missing folder, is only logged.
     */
    private void writeToFile(String fileConfig, Exception e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));

        File outputFile;
        try {
            outputFile = new File(fileConfig);
            outputFile.createNewFile();
            org.apache.commons.io.FileUtils.write(outputFile, errors.toString(), "UTF-8");
        } catch (IOException e1) {
            Log.e("Exception", "File write failed: " + e1.toString());
        }
    }

    /**
     * Serialises the dispatch to JSON, encrypts it and writes it to a file, returning the file
     * name or null. The two Jackson exceptions are subclasses of IOException, so they are caught
     * first, and each type logs to its own numbered file.
     */
    private String createJSONFromObjectsList(ILMSFileDispatch myObjectsList) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            String jsonString = mapper.writeValueAsString(myObjectsList);
            Log.d("Objects", String.valueOf(jsonString));
            // A null or empty encryption result makes generateEncryptedFile write nothing and
            // return null.
            String encryptedJSON = encryptJSONWithSecretKey(jsonString);
            return generateEncryptedFile(myObjectsList.getFileName(), encryptedJSON);
        } catch (JsonParseException e) {
            path1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite" + "/" + "exception2.txt";
            writeToFile(path1, e);
            e.printStackTrace();
        } catch (JsonMappingException e) {
            path1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite" + "/" + "exception3.txt";
            writeToFile(path1, e);
            e.printStackTrace();
        } catch (IOException e) {
            path1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite" + "/" + "exception4.txt";
            writeToFile(path1, e);
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Encrypts with ILMSEncryptor.encrypt1. Empty input and every crypto exception listed leave
     * the result null.
     */
    private String encryptJSONWithSecretKey(String jsonString) {
        String encyptedJSON = null;
        try {
            Log.d("JSON to Encrypt", jsonString);
            ILMSEncryptor encryptor = new ILMSEncryptor(this);
            if (StringUtils.isNotEmpty(jsonString))
                encyptedJSON = encryptor.encrypt1(jsonString);
        } catch (EmptyStringException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return encyptedJSON;
    }

    /**
     * Writes the encrypted text into a subfolder of the app's private files folder, creating the
     * folder if needed and replacing any file of the same name. Only the bare file name is
     * returned, not the full path.
     */
    private String generateEncryptedFile(String text, String logSatisfiedKey) {
        try {
            if (StringUtils.isNotEmpty(logSatisfiedKey)) {
                //Take app directory folder
                File applicationStorage = getFilesDir();
                // check application's folder
                File applicationEnviorement = new File(applicationStorage, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);
                if (!applicationEnviorement.exists())
                    FileUtils.forceMkdir(applicationEnviorement);
                // The file name is the dispatch name plus ".txt", so two dispatches with the same
                // id, reference and name write to the same file.
                File gpxfile = new File(applicationEnviorement, text + ".txt");
                gpxfile.createNewFile();
                FileUtils.write(gpxfile, logSatisfiedKey, "UTF-8");
                return gpxfile.getName();
            }
        } catch (IOException o) {
            path1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite" + "/" + "exception6.txt";
            writeToFile(path1, o);
            o.printStackTrace();
        }
        return null;
    }

}
