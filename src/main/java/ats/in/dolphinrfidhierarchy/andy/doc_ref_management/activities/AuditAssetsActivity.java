/*
 * Shows one document file's assets for audit and moves the file through three stages, all driven
 * by a single save button whose text acts as the state. setViewData picks the button label from
 * the file's signature, submitted date, uploaded and outOfStock fields, and the click listener
 * branches on that label. The stages are: a dialog that collects receiver details, GPS location
 * and a signature and hands them to SaveAuditAsyncTask; an upload of the file and asset rows to a
 * SQL database over Wi-Fi, plus a copy of the local file to an SMB share; and a release step that
 * calls a stored procedure for each verified asset. After the upload or release step succeeds, the
 * matching flag is set on the file object, which is serialised to JSON, encrypted and written back
 * to the app's secure directory. The same object is then put back into the launching intent as the
 * RESULT_OK result.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.adapters.AuditAssetsListAdapter;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.async.SaveAuditAsyncTask;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core.ILMSAssetDispatch;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.core.ILMSFileDispatch;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.DocReferenceConstants;
import ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils.ILMSEncryptor;
import ats.in.dolphinrfidhierarchy.andy.util.ConnectionDetector;
import ats.in.dolphinrfidhierarchy.andy.util.EmptyStringException;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.util.gps.GPSTracker;
import ats.in.dolphinrfidhierarchy.andy.view.signature.CaptureSignatureActivity;
import ats.in.dolphinrfidhierarchy.andy.view.signature.SignatureView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds the file object received from the caller and keeps the asset counters in public static
 * fields, so they outlive any single instance until getIntentData resets them.
 */
public class AuditAssetsActivity extends Activity {
    /**
     * Set to true by any touch on the signature pad, and reset to false when the confirm dialog
     * opens or the pad is cleared.
     */
    private boolean isSignature;
    /**
     * True only when the file already has both a signature path and a submitted date. It is passed
     * to the list adapter so the adapter can tell a captured audit from a pending one.
     */
    private boolean isUpload;
    /**
     * Read from the launching intent in getIntentData. If it is null, onCreate skips setViewData,
     * so no views are bound and the button gets no listener.
     */
    private ILMSFileDispatch ilmsFileDispatch;
    /**
     * Reset to zero in getIntentData and set from the asset list size in setViewData. Being static
     * and volatile, the value is shared across instances and threads rather than kept per
     * activity.
     */
    public static volatile  int totalCount = 0;
    /**
     * Taken from the adapter's selected item count in setViewData. The remaining count shown on
     * screen is totalCount minus this value.
     */
    public static volatile int verifiedCount = 0;
    /**
     * Assigned in setViewData. Being public static, any holder of the class can update these
     * labels while this activity's layout is live.
     */
    public static  TextView remainingAuditAssetCountTextView;
    public static TextView verifiedAuditAssetCountTextView;
    /**
     * The button's label is the audit state: upload, out of stock, or uploaded. Both the click
     * listener and the post-execute callbacks read and write it.
     */
    Button saveAuditButton;
    /**
     * Overwritten with a fixed path under external storage just before each writeToFile call, so
     * the field only holds the most recent log path.
     */
    String exceptionLogPath;
    /**
     * Handles the one save button by comparing its current label against string resources,
     * ignoring case. The label decides whether to release, upload, capture, or do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.app_audit_asset_save_button) {
               // The out-of-stock label only appears after a successful upload, so this branch
               // runs the release step for a file that has already been uploaded.
               if(saveAuditButton.getText().toString().equalsIgnoreCase(getString(R.string.Out_of_stock)))
               {
                   // Runs the blocking JDBC work off the main thread. The progress dialog cannot
                   // be cancelled, so the user cannot trigger a second release while one is
                   // running.
                   new AsyncTask<Void, Void, Boolean>() {
                       private ProgressDialog dialog;

                       @Override
                       protected void onPreExecute() {
                           super.onPreExecute();
                           dialog = new ProgressDialog(AuditAssetsActivity.this);
                           dialog.setMessage("Please wait...");
                           dialog.setCancelable(false);
                           dialog.show();
                       }

                       @Override
                       protected Boolean doInBackground(Void... params) {
                           // Runs on the background thread. A false return means an exception was
                           // caught and logged inside OutOfStockProcess.
                           boolean result = OutOfStockProcess(ilmsFileDispatch.getId());
                           return result;
                       }

                       @Override
                       protected void onPostExecute(Boolean result) {
                           super.onPostExecute(result);
                           // The dialog is dismissed before the result is checked, so it closes on
                           // both success and failure.
                           if (dialog.isShowing()) {
                               dialog.dismiss();
                           }
                           // On failure nothing changes: the label stays out of stock, so the user
                           // can tap again to retry the release.
                           if (result) {
                               Toast.makeText(getBaseContext(), "Assets released successfully", Toast.LENGTH_LONG).show();
                               // Moves the button to the uploaded label. The branches above skip
                               // that label, so further taps do nothing.
                               saveAuditButton.setText(getString(R.string.str_uploaded_audit_data));
                               ilmsFileDispatch.setOutOfStock(1);
                               // Persists outOfStock = 1 to the encrypted local copy. On the next
                               // open, setViewData maps that flag to this same final label.
                               updateInTheFile(getBaseContext());
                               // Reuses the launching intent as the result, so the caller receives
                               // the updated file object under the same extra key it sent.
                               Intent intent = getIntent();
                               intent.putExtra(DocReferenceConstants._APPLICATION_SEND_SERIALIZABLE_OBJECT, ilmsFileDispatch);
                               setResult(Activity.RESULT_OK, intent);
                           }

                       }
                   }.execute();
               }
               else if(!saveAuditButton.getText().toString().equalsIgnoreCase(getString(R.string.str_uploaded_audit_data)))
               {
                   // A signature path plus a submitted date means capture has already happened, so
                   // the next step is upload. Without both, the capture dialog opens instead.
                   if(StringUtils.isNotEmpty(ilmsFileDispatch.getSignatureImagePath()) &&
                           StringUtils.isNotEmpty(ilmsFileDispatch.getShSubmittedDate()))
                   {
                       onUploadFileClicked();
                   }
                   else {
                       onSaveAuditClicked();
                   }
               }
            }

        }
    };

    /**
     * Finds the dock door linked to this device's reader id, then calls PR_ASSET_HIS once for each
     * asset of the file whose SH_VerifiedDate is not the literal excluded in the query. It returns
     * true once the loop ends, including when no asset matches. Any exception is written to a log
     * file and the method returns false.
     */
    public boolean OutOfStockProcess(int fileId) {
        Connection connection = null;
        Statement stmt = null;
        try {
            // Opens a new connection for each call. The finally block closes it whether the method
            // succeeds or fails.
            connection = UtilityMethods.establishConnection(getBaseContext());
            stmt = connection.createStatement();
            String dockDoorName = "";
            int dockDoorId = 0;
            // The reader id comes from preferences and defaults to 0. Only the first matching row
            // is used; if there is none, the id stays 0 and the name stays empty, and those values
            // are still passed to the procedure.
            ResultSet rs_Dock = stmt.executeQuery("SELECT D.DOCKDOORID,D.DOCKDOORNAME FROM DOCKDOOR D inner join DOCKDOORDETAILS DD on D.DOCKDOORID = DD.DOCKDOORID WHERE DD.READERID=" + PreferenceConnector.readInteger(AuditAssetsActivity.this, "READER_ID", 0) + "");
            if (rs_Dock.next()) {
                dockDoorId = rs_Dock.getInt("DOCKDOORID");
                dockDoorName = rs_Dock.getString("DOCKDOORNAME");
            }
            // Under JDBC, running a new query on the same Statement closes the dock door
            // ResultSet. That is why both dock door values are copied into locals first.
            ResultSet rs_Folder_Verified_List = stmt.executeQuery("SELECT ASSETID FROM ILSM_SH_FILE_DETAILS WHERE fileid="+fileId+" AND SH_VerifiedDate NOT IN ('1900-01-01 00:00:00.000')");
            while (rs_Folder_Verified_List.next()) {
                long assetId = rs_Folder_Verified_List.getLong("ASSETID");
                // A new CallableStatement is prepared for each verified asset. The arguments are
                // the asset id, the constant 1, and the dock door id and name found above.
                CallableStatement _callabletstmt = connection.prepareCall("{ call PR_ASSET_HIS(?,?,?,?) }");
                _callabletstmt.setLong(1, assetId);
                _callabletstmt.setInt(2, 1);
                _callabletstmt.setInt(3, dockDoorId);
                _callabletstmt.setString(4, dockDoorName);
                _callabletstmt.execute();
            }
            rs_Folder_Verified_List.close();
            stmt.close();
            connection.close();
           // Both resources are already closed by this point. The second close in finally does
           // nothing, because JDBC allows closing a closed Statement or Connection.
           return  true;
        } catch ( Exception e) {
            // The stack trace goes to a fixed file under external storage. Each logged failure
            // replaces that file's previous content.
            exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception25.txt";
            writeToFile(exceptionLogPath, e);
            e.printStackTrace();
        } finally {
            closeQuietly(stmt, connection);
        }
        return false;
    }

    /**
     * Each close has its own try block, so a failure closing the statement does not stop the
     * connection from being closed. Null arguments are skipped, which lets callers pass null for a
     * missing statement.
     */
    private static void closeQuietly(Statement stmt, Connection connection) {
        try {
            if (stmt != null) stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders the full stack trace to a string and writes it as UTF-8. FileUtils.write without an
     * append flag replaces the file's content. If the parent directory is missing, createNewFile
     * throws, and only a log line records the failure.
     */
    private void writeToFile(String strPath, Exception ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String exceptionAsString = sw.toString();
        try {
            File sdCard = new File(strPath);
            sdCard.createNewFile();
            FileUtils.write(sdCard, exceptionAsString, "UTF-8");
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }

    /**
     * getIntentData must run first, because it resets the static counters and loads the file
     * object that setViewData relies on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.activity_audit_assets);
        if (ilmsFileDispatch != null) {
            setViewData();
        }
    }

    /**
     * Binds the header, location, remark, signature image, counters and asset list from the file
     * object, then attaches the button listener. The file object must be non-null when this runs.
     */
    private void setViewData() {
        ImageView signatureImageView = (ImageView) findViewById(R.id.app_audit_signature_image_view);
        TextView latitudeTxtView = (TextView) findViewById(R.id.audit_Assets_latitude_text_view);
        TextView longitudeTxtView = (TextView) findViewById(R.id.audit_assets_longitude_text_view);
        TextView docReferenceNumberTextView = (TextView) findViewById(R.id.audit_assets_doc_reference_number_text_view);
        TextView remarkTextView = (TextView) findViewById(R.id.app_audit_asset_remark_text_view);
        TextView docReferenceType = (TextView) findViewById(R.id.audit_assets_doc_reference_type);

        TextView docReferenceName = (TextView) findViewById(R.id.app_audit_assets_doc_reference_name_text_view);
        TextView totalAssetsCount = (TextView) findViewById(R.id.app_audit_asset_total_count_value_text_view);
        verifiedAuditAssetCountTextView = (TextView) findViewById(R.id.app_audit_asset_verified_count_value_text_view);
        remainingAuditAssetCountTextView = (TextView) findViewById(R.id.app_audit_asset_remaining_count_value_text_view);
        ListView assetListView = (ListView) findViewById(R.id.list);
        saveAuditButton = (Button) findViewById(R.id.app_audit_asset_save_button);

            // The file counts as already captured only when both the signature image name and the
            // submitted date are non-empty. Only then are the location, remark and signature
            // shown.
            if(StringUtils.isNotEmpty(ilmsFileDispatch.getSignatureImagePath()) &&
            StringUtils.isNotEmpty(ilmsFileDispatch.getShSubmittedDate())) {

                try {
                    // outOfStock is checked before uploaded. For example, uploaded = 1 with
                    // outOfStock = 1 shows the final uploaded label, while uploaded = 1 with
                    // outOfStock = 0 shows out of stock.
                    if(ilmsFileDispatch.getOutOfStock() == 1)
                    {
                        saveAuditButton.setText(getString(R.string.str_uploaded_audit_data));
                    }
                    else if(ilmsFileDispatch.getUploaded()==1)
                    {
                        saveAuditButton.setText(getString(R.string.Out_of_stock));
                    }
                    else
                    {
                        saveAuditButton.setText(getString(R.string.str_upload_audit_data));
                    }
                    // Set before the adapter is built further down, so the list is created in
                    // captured mode for this file.
                    isUpload=true;
                    latitudeTxtView.setText(getString(R.string.tv_latitude_maintenance_tab)+String.valueOf(ilmsFileDispatch.getLatitude()));
                    longitudeTxtView.setText(getString(R.string.tv_longitude_maintenance_tab)+String.valueOf(ilmsFileDispatch.getLongitude()));

                    latitudeTxtView.setVisibility(View.VISIBLE);
                    longitudeTxtView.setVisibility(View.VISIBLE);

                    // The remark row appears only for a non-empty remark and also shows the
                    // receiver name. Otherwise the row is removed from the layout with GONE.
                    if(ilmsFileDispatch.getShSubmittedRemark()!=null && ilmsFileDispatch.getShSubmittedRemark().length()>0) {
                        remarkTextView.setText("Remark : " + ilmsFileDispatch.getShSubmittedRemark() + "\nReceiver : " + ilmsFileDispatch.getShSubmittedReceiverName());
                        remarkTextView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        remarkTextView.setVisibility(View.GONE);
                    }

                    // The stored signature path is a bare file name, resolved against the private
                    // signature directory. The call creates that directory if it is missing.
                    File sigFile = getSignatureImageDirectory();
                    String imageName = ilmsFileDispatch.getSignatureImagePath();
                    File imgFile = new File(sigFile, imageName);
                    // A missing image is only logged. The image view is still made visible below,
                    // and is simply left empty.
                    if (imgFile.exists()) {
                        System.out.println("signature file existsat::" + imgFile);
                        Log.d(AuditAssetsActivity.class.getName(), "signature file existsat::" + imgFile);
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getPath());

                        signatureImageView.setImageBitmap(myBitmap);
                    } else {
                        System.out.println("signature file does not exists at::" + imgFile.getPath());
                        Log.d(AuditAssetsActivity.class.getName(), "signature file does not exists at::" + imgFile.getPath());
                    }

                    signatureImageView.setVisibility(View.VISIBLE);

                }catch(Exception e)
                {
                    e.printStackTrace();
                }
        }

        // findViewById returns null when an id is not in the inflated layout, so these two labels
        // are set only when they exist.
        if (docReferenceName != null) {
            // An empty file name shows the hyphen placeholder instead of a prefix followed by
            // nothing.
            docReferenceName.setText(StringUtils.isNotEmpty(ilmsFileDispatch.getFileName()) ? (getString(R.string.app_audit_assets_doc_reference_name) + ilmsFileDispatch.getFileName()) : getString(R.string.app_hypen_text));
        }

        if (docReferenceNumberTextView != null) {
            docReferenceNumberTextView.setText(StringUtils.isNotEmpty(ilmsFileDispatch.getDocRefNumber()) ? (getString(R.string.app_audit_assets_doc_reference_number_text) + ilmsFileDispatch.getDocRefNumber()) : getString(R.string.app_hypen_text));
        }

        // totalCount is set only for a non-empty list. With an empty or null list it stays at 0
        // from getIntentData, and a toast reports that no assets are present.
        List<ILMSAssetDispatch> assetArrayList = ilmsFileDispatch.getAssetDispatchList();
        if (assetArrayList != null && !assetArrayList.isEmpty()) {
            totalCount = assetArrayList.size();
            AuditAssetsListAdapter assetsListAdapter = new AuditAssetsListAdapter(this, assetArrayList,isUpload);
            assetListView.setAdapter(assetsListAdapter);
            totalAssetsCount.setText(String.valueOf(assetArrayList.size()));
            // The verified count comes from the adapter's initial selection. For example, 10
            // assets with 4 already selected show 10 total, 4 verified and 6 remaining.
            verifiedCount = assetsListAdapter.getSelectedItemCount();
            if(verifiedAuditAssetCountTextView!=null)
                verifiedAuditAssetCountTextView.setText(String.valueOf(verifiedCount));
            if(remainingAuditAssetCountTextView!=null)
                remainingAuditAssetCountTextView.setText(String.valueOf(totalCount - verifiedCount));
        } else {
            Toast.makeText(this, getString(R.string.app_audit_no_assets_present), Toast.LENGTH_SHORT).show();
        }

        // The listener is attached even when the list is empty, so the save flow can still be
        // started.
        saveAuditButton.setOnClickListener(onClickListener);
    }

    /**
     * Resets the shared counters and the upload flag before reading extras, because the static
     * values would otherwise carry over from an earlier audit.
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            totalCount = 0;
            verifiedCount = 0;
            isUpload=false;
            if (intent != null) {
                // The item id, file name and position extras are read, but their values are not
                // kept. Only the file object is stored.
                intent.getIntExtra(DocReferenceConstants._APPLICATION_FILE_ITEM_ID, -1);
                intent.getStringExtra(DocReferenceConstants._APPLICATION_FILE_NAME);
                ilmsFileDispatch = intent.getParcelableExtra(DocReferenceConstants._APPLICATION_SEND_SERIALIZABLE_OBJECT);
                intent.getIntExtra(DocReferenceConstants._APPLICATION_SEND_OBJECT_POSITION, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the upload only when lite server details exist and Wi-Fi is both available and
     * connected. Otherwise the reason is printed to standard output and no message is shown on
     * screen.
     */
    private void onUploadFileClicked() {

        Context context = getBaseContext();
        ConnectivityManager mWifi = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wiFiNetInfo = mWifi.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
            if (wiFiNetInfo.isAvailable() && wiFiNetInfo.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                uploadTagToServerOverWiFi(ilmsFileDispatch);
            } else {
                System.out.println("wifi is not connected");
            }
        } else {
            System.out.println("db details are not available");
        }
    }

    /**
     * Runs the upload as a background task that shows a non-cancellable dialog. The file object is
     * captured as a final parameter, so it shadows the field with the same name.
     */
    private void uploadTagToServerOverWiFi(final ILMSFileDispatch ilmsFileDispatch) {

        new AsyncTask<Void, String, String>() {

            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(AuditAssetsActivity.this);
                dialog.setMessage("Uploading audit, please wait...");
                dialog.setCancelable(false);
                dialog.show();
            }

            // Progress values come in pairs: element 0 is the message, element 1 is the channel.
            // For example, ("uploading file : 50%", "1") updates the dialog text, while ("Network
            // folder settings…", "2") shows a toast.
            @Override
            protected void onProgressUpdate(String... values) {

                if (values[1].equalsIgnoreCase("1")) {
                    dialog.setMessage(values[0]);
                } else {
                    Toast.makeText(AuditAssetsActivity.this, values[0], Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                Connection connection = null;
                try {
                    connection = UtilityMethods.establishConnection(getBaseContext());
                    System.out.println("inside upload tag thread");
                    if (UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                        Context context = getBaseContext();
                        Log.d("NwtworkChecker", "Checking for WI-FI Network");
                        ConnectivityManager mWifi = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo wiFiNetInfo = mWifi.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        if (wiFiNetInfo.isAvailable() && wiFiNetInfo.isConnected() && UtilityMethods.isHavingLiteServerDetails(getBaseContext())) {
                            System.out.println("wifi is available and connected");
                            try {
                                PreferenceConnector.readInteger(AuditAssetsActivity.this, "READER_ID", 0);
                                List<ILMSAssetDispatch> assetDispatchList = ilmsFileDispatch.getAssetDispatchList();

                                // Called only for its side effect of creating the signature
                                // directory. The returned File is discarded.
                                getSignatureImageDirectory();

                                // Values are bound as parameters so that quotes in the entered text are stored as typed
                                PreparedStatement fileStmt1 = connection.prepareStatement("update ILSM_FILE_DETAILS set latitude = ?, longitude = ?, SH_SubmittedDate = ?, SH_SubmittedBy = ?, shSubmittedReceiverName = ?, shSubmittedReceiverNumber = ?, Remark = ? where ID = ?");
                                // String.valueOf writes a null getter result as the text "null",
                                // and the coordinates are bound as their decimal text.
                                fileStmt1.setString(1, String.valueOf(ilmsFileDispatch.getLatitude()));
                                fileStmt1.setString(2, String.valueOf(ilmsFileDispatch.getLongitude()));
                                fileStmt1.setString(3, String.valueOf(ilmsFileDispatch.getShSubmittedDate()));
                                fileStmt1.setString(4, String.valueOf(ilmsFileDispatch.getShSubmittedBy()));
                                fileStmt1.setString(5, String.valueOf(ilmsFileDispatch.getShSubmittedReceiverName()));
                                fileStmt1.setString(6, String.valueOf(ilmsFileDispatch.getShSubmittedReceiverNumber()));
                                fileStmt1.setString(7, String.valueOf(ilmsFileDispatch.getShSubmittedRemark()));
                                // The file row is matched by the file object's id. The asset rows
                                // below are matched by the file id stored on each asset instead.
                                fileStmt1.setInt(8, ilmsFileDispatch.getId());
                                fileStmt1.executeUpdate();
                                fileStmt1.close();

                                // Upserts one row per asset. An update is tried first, and an
                                // insert happens only if the update touched no rows.
                                for (ILMSAssetDispatch assetsDispatch : assetDispatchList) {

                                    // The update is keyed by file id and asset id, with both
                                    // numbers placed directly into the SQL text and the remaining
                                    // values bound as parameters.
                                    PreparedStatement prepStmt = connection.prepareStatement("update ILSM_SH_FILE_DETAILS set SH_VerifiedBy = ?,SH_VerifiedDate = ?,DocRefNo = ?,AssetQty = ?,SH_Verified_RF_Man = ? where FileID = " + assetsDispatch.getFileId() + " and AssetID = " + assetsDispatch.getAssetId() + "");
                                    prepStmt.setString(1, String.valueOf(assetsDispatch.getShVerifiedBy()));
                                    prepStmt.setString(2, String.valueOf(assetsDispatch.getShVerifiedDate()));
                                    prepStmt.setString(3, String.valueOf(ilmsFileDispatch.getDocRefNumber()));
                                    prepStmt.setString(4, String.valueOf(assetsDispatch.getAssetQty()));
                                    prepStmt.setString(5, String.valueOf(assetsDispatch.getShVerifiedRFOrM()));

                                    int updatedId = 0;
                                    updatedId = prepStmt.executeUpdate();
                                    // Zero updated rows means this file has no row for the asset
                                    // yet. The insert sets six columns, and DocRefNo is written
                                    // only through the update path.
                                    if (!(updatedId > 0)) {
                                        prepStmt.close();
                                        prepStmt = connection.prepareStatement("INSERT INTO [ILSM_SH_FILE_DETAILS]  ([FileID],  [SH_VerifiedBy],  [SH_VerifiedDate],  [SH_Verified_RF_Man],  [AssetQty],  [AssetID])  VALUES  ( ? , ? , ? , ? , ? , ? ) ");
                                        prepStmt.setString(1, String.valueOf(assetsDispatch.getFileId()));
                                        prepStmt.setString(2, String.valueOf(assetsDispatch.getShVerifiedBy()));
                                        prepStmt.setString(3, String.valueOf(assetsDispatch.getShVerifiedDate()));
                                        prepStmt.setString(4, String.valueOf(assetsDispatch.getShVerifiedRFOrM()));
                                        prepStmt.setString(5, String.valueOf(assetsDispatch.getAssetQty()));
                                        prepStmt.setString(6, String.valueOf(assetsDispatch.getAssetId()));
                                        updatedId = prepStmt.executeUpdate();
                                    }
                                    prepStmt.close();
                                }
                                // The share copy runs only if image server settings exist. The
                                // file sent is the file's local encrypted .txt copy, not the
                                // signature image.
                                if (wiFiNetInfo.isAvailable() && wiFiNetInfo.isConnected() && UtilityMethods.isHavingImageServerDetails(AuditAssetsActivity.this)) {
                                    File secureCacheDir = getSecureFilesDirectory();

                                    String fileName = ilmsFileDispatch.getFileName();
                                    // Adds .txt unless the name already has that extension,
                                    // compared case-insensitively. For example, DOC12 becomes
                                    // DOC12.txt, while Doc.TXT stays unchanged.
                                    if(!FilenameUtils.getExtension(fileName).equalsIgnoreCase("txt"))
                                    {
                                        fileName = fileName + ".txt";
                                    }
                                    File file = new File(secureCacheDir, fileName);

                                    uploadSignature(file.getPath());
                                } else {
                                    // Missing share settings only produce a toast through the "2"
                                    // channel. The database work above is kept, and the result is
                                    // still SUCCESS.
                                    publishProgress("Network folder settings not available to upload file", "2");
                                }

                                // Reached only after the database updates and any share copy have
                                // finished without throwing.
                                result = "SUCCESS";
                            } catch (Exception ex) {
                                exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception15.txt";
                                writeToFile(exceptionLogPath, ex);
                                ex.printStackTrace();
                                if (connection != null) {
                                    try {
                                        connection.rollback();
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.w("Error connection", "" + ex.getMessage());
                            }
                            // Logged after the inner try finishes, whether it succeeded or failed.
                            Log.i("NwtworkChecker", "Found WI-FI Network");

                        } else {
                            Log.e("NwtworkChecker", "WI-FI Network not Found");
                        }
                    }
                } catch (InstantiationException e) {
                    exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception15.txt";
                    writeToFile(exceptionLogPath, e);
                    e.printStackTrace();
                } catch (SQLException e) {
                    exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception15.txt";
                    writeToFile(exceptionLogPath, e);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception15.txt";
                    writeToFile(exceptionLogPath, e);
                    e.printStackTrace();
                } catch (DeviceNotRegisteredException e) {
                    exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception15.txt";
                    writeToFile(exceptionLogPath, e);
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception15.txt";
                    writeToFile(exceptionLogPath, e);
                    e.printStackTrace();
                } finally {
                    // The connection opened at the start of doInBackground is closed here on every
                    // path. null is passed because no Statement is held at this level.
                    closeQuietly(null, connection);
                }
                return result;
            }


            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result != null) {
                    Toast.makeText(getBaseContext(), "Audit uploaded successfully", Toast.LENGTH_LONG).show();
                    saveAuditButton.setText(getString(R.string.Out_of_stock));
                    ilmsFileDispatch.setUploaded(1);
                    updateInTheFile(getBaseContext());
                    Intent intent = getIntent();
                    intent.putExtra(DocReferenceConstants._APPLICATION_SEND_SERIALIZABLE_OBJECT, ilmsFileDispatch);
                    setResult(Activity.RESULT_OK, intent);
                }

            }

            // Reads the domain, user name, password and host from preferences, builds an SMB path
            // to a fixed share folder, and copies the local file there in 1024-byte chunks while
            // reporting percent progress. If the local file does not exist, nothing is copied. The
            // method returns null on every path.
            protected String uploadSignature(String strSignaturePath) throws IOException {

                String strDomainName = PreferenceConnector.readString(AuditAssetsActivity.this, "IMAGE_SERVER_DOMAIN", null);
                String strUserName = PreferenceConnector.readString(AuditAssetsActivity.this, "IMAGE_SERVER_USERNAME", null);
                String strPassword = PreferenceConnector.readString(AuditAssetsActivity.this, "IMAGE_SERVER_PASSWORD", null);
                String serverAddres = PreferenceConnector.readString(AuditAssetsActivity.this, "IMAGE_SERVER_IP", null);
                System.out.println("strUserName::" + strUserName + "     serverAddres::+" + serverAddres);

                String path = "smb://" + serverAddres + "/ILMSDoc#/";
                // Spaces in the configured host are replaced with %20 before the path is used in
                // the SMB URL.
                path = path.replaceAll(" ", "%20");
                NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(strDomainName, strUserName, strPassword);
                System.out.println("Path: " + path);


                SmbFile dFile;
                File imgFile;
                imgFile = new File(strSignaturePath);
                if (imgFile.exists()) {
                    String exist = String.valueOf(imgFile.exists());
                    System.out.println("exist:::" + exist);
                    System.out.println(":Directory:" + imgFile.isDirectory());
                    System.out.println(":file:" + imgFile.isFile());
                    System.out.println(":Hidden:" + imgFile.isHidden());

                    String strName = imgFile.getName();
                    // Spaces and colons in the file name become underscores for the remote name.
                    // For example, "Doc 1:A.txt" is sent as "Doc_1_A.txt".
                    strName = strName.replaceAll(" ", "_");
                    strName = strName.replaceAll("\\:", "_");

                    dFile = new SmbFile(path + strName, auth);

                    // The remote file's existence and type are only printed. The copy below goes
                    // ahead whether or not the remote file already exists.
                    String strDExist = String.valueOf(dFile.exists());
                    System.out.println(":d:exist:::" + strDExist);
                    System.out.println(":d:Directory:" + dFile.isDirectory());
                    System.out.println(":d:file:" + dFile.isFile());
                    System.out.println(":d:Hidden:" + dFile.isHidden());

                    long size = imgFile.length();
                    System.out.println("directory size:::" + size);

                    System.out.println("imgFile::" + imgFile);

                    // The nested try/finally blocks close the SMB stream first and then the local
                    // stream, including when a read or write throws.
                    FileInputStream fis = new FileInputStream(imgFile);
                    try {
                    System.out.println("fis::" + fis);
                    System.out.println("dFile.getCanonicalPath()::" + dFile.getCanonicalPath());

                    SmbFileOutputStream sfos = new SmbFileOutputStream(dFile);
                    try {

                    System.out.println("sfos::" + sfos);

                    //Get the current date
                    Date startDate = new Date();
                    System.out.println("start time::::" + startDate);

                    int len = 0;
                    long copied = 0;
                    byte buff[] = new byte[1024];

                    // Uploading the File from local system to server.
                    while (-1 != (len = fis.read(buff))) {
                        copied += len;
                        // The product is computed in long arithmetic so that 100 times a large
                        // byte count cannot overflow. For example, with size 2048, after the first
                        // 1024-byte chunk copied is 1024 and progress is 50%. An empty file reads
                        // -1 straight away, so this division never runs with size 0.
                        long per = (100L * copied) / size;
                        publishProgress("uploading file : "+per+"%","1");
                        sfos.write(buff, 0, len);
                        // Each chunk is flushed as soon as it is written. The flush after the loop
                        // is a final pass.
                        sfos.flush();
                    }
                    sfos.flush();
                    } finally {
                        sfos.close();
                    }
                    Date endDate = new Date();
                    System.out.println("end time::" + endDate);

                    System.out.println("Successful");
                    } finally {
                        fis.close();
                    }

                }
                return null;
            }


        }.execute();
    }

    /**
     * Builds the confirm dialog with receiver name, contact number, remark, location controls and
     * a signature pad, then overrides the positive button so that a failed validation leaves the
     * dialog open. Once all inputs are present, it stores them on the file object and hands
     * everything to SaveAuditAsyncTask.
     */
    private void onSaveAuditClicked() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Resets the touch flag for this dialog, so the flag only reflects strokes made on the
            // new pad.
            isSignature = false;
            builder.setTitle(getString(R.string.app_confirm_text));
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.audit_asset_confirm_dailog_view, null);
            final ViewFlipper viewFlipper = (ViewFlipper) view.findViewById(R.id.app_audit_asset_view_flipper);

            final EditText receiversNameEditextView = (EditText) view.findViewById(R.id.app_audit_asset_receivers_name_edit_text);
            final EditText receiversContactNumberEditextView = (EditText) view.findViewById(R.id.app_audit_asset_receivers_contact_number_edit_text);
            final EditText remarkEditTextView = (EditText) view.findViewById(R.id.app_audit_asset_remark_edit_text);
            final Button clearLocationInfoBut = view.findViewById(R.id.app_audit_asset_clear_location_info_button);
            final Button collectLocationInfoBut = view.findViewById(R.id.app_audit_asset_collect_location_info_button);
            final TextView locationLatitudeTxtView = view.findViewById(R.id.app_audit_asset_location_latitude_value_text_view);
            final TextView locationLongitudeTxtView = view.findViewById(R.id.app_audit_asset_location_longitude_value_text_view);
            final ImageButton locationMapImageButton = view.findViewById(R.id.app_audit_asset_location_map_image_button);
            final LinearLayout signatureLinearView = (LinearLayout) view.findViewById(R.id.app_audit_assets_signature_box);
            final View viewToCapture = signatureLinearView;
            final Button clearButton = (Button) view.findViewById(R.id.app_audit_asset_signature_clear_button);
            final TextView locationAddressValueTxtView = view.findViewById(R.id.app_audit_asset_location_address_value_text_view);

            String root = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.external_dir) + File.separator;
            // The image path is built now, but no file is written here. The path is passed to the
            // signature view.
            File file = getImageFile(ilmsFileDispatch);
            signatureLinearView.setPadding(2, 2, 2, 2);
            final SignatureView mSignature = new SignatureView(AuditAssetsActivity.this, null, signatureLinearView, file.getPath());
            mSignature.setBackgroundColor(Color.WHITE);
            // Returning false leaves the touch event unconsumed, so the signature view still
            // receives it and draws. The flag only records that the pad was touched.
            mSignature.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isSignature = true;
                    return false;
                }
            });
            signatureLinearView.addView(mSignature, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Clears the drawing and resets the touch flag. The target image path given to the
            // view is unchanged.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.v("log_tag", "Panel Cleared");
                    mSignature.clear();
                    isSignature = false;
                }
            });
            // Empties the coordinate and address text, which makes the confirm check ask for a
            // location again. The latitude and longitude already set on the file object are left
            // as they are.
            clearLocationInfoBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (locationLatitudeTxtView != null) {
                        locationLatitudeTxtView.setText("");
                    }

                    if (locationLongitudeTxtView != null) {
                        locationLongitudeTxtView.setText("");
                    }
                    if (locationAddressValueTxtView != null) {
                        locationAddressValueTxtView.setText("");
                    }
                    locationMapImageButton.setVisibility(View.GONE);
                    clearLocationInfoBut.setVisibility(View.GONE);
                }
            });
            // Needs an internet connection first, then a GPS fix. It writes the coordinates into
            // both the text views and the file object, and asks for the settings alert when no
            // location can be obtained.
            collectLocationInfoBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Boolean isInternetPresent = new ConnectionDetector(AuditAssetsActivity.this).canConnectToInternet();
                    if (isInternetPresent) {
                        GPSTracker gps = new GPSTracker(AuditAssetsActivity.this);
                        if (gps.canGetLocation()) {
                            // The Location object is used only for the address lookup. The
                            // displayed numbers come from the tracker's own getters.
                            Location location = gps.getLocation();

                            double latitude = gps.getLatitude();
                            double longitude = gps.getLongitude();
                            String locationProvider = gps.getProviderName();

                            locationLatitudeTxtView.setText(Double.toString(latitude));
                            locationLongitudeTxtView.setText(Double.toString(longitude));
                            ilmsFileDispatch.setLatitude(latitude);
                            ilmsFileDispatch.setLongitude(longitude);
                            System.out.println("locationProvider::" + locationProvider);

                            // A latitude of exactly 0 skips the map and clear buttons and the
                            // address lookup. The coordinate text is already set by this point.
                            if (latitude != 0) {
                                locationMapImageButton.setVisibility(View.VISIBLE);
                                clearLocationInfoBut.setVisibility(View.VISIBLE);
                                // The Handler is created inside a click callback on the main
                                // thread, so handleMessage runs on the UI thread and can update
                                // the address view. A null address leaves the view unchanged.
                                getAddressFromLocation(location, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        String addressString = msg.getData().getString("address");
                                        if (addressString != null) {
                                            locationAddressValueTxtView.setText(addressString);
                                        }
                                    }
                                });
                            }

                        } else {
                            gps.showSettingsAlert();
                        }
                        // The tracker's location is cleared after each tap, including when no
                        // location was available.
                        gps.clearLocation();
                    } else {
                        Toast.makeText(AuditAssetsActivity.this, "Internet Connection is not available.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            builder.setView(view);
            // A listener is passed here only so the dialog shows the button. The real handler is
            // attached after show.
            builder.setPositiveButton(getString(R.string.app_confirm_text),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing here because this button's click is overridden after the dialog is shown.
                        }
                    });
            builder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            // The dialog must be shown before getButton returns the positive button. Before that,
            // AlertDialog returns null.
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // The button is relabelled to the next text, and the handler below acts only while the
            // label matches that text.
            positiveButton.setText(getString(R.string.btn_next_maintenance_tab));

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view != null) {
                        if (getString(R.string.btn_next_maintenance_tab).equalsIgnoreCase(String.valueOf(((Button) view).getText()))) {
                            // Checks run in order: receiver name, contact number, remark, then
                            // both coordinates. Only the first missing item is reported, and each
                            // check trims whitespace first.
                            if (StringUtils.isEmpty(receiversNameEditextView.getText().toString().trim())) {
                                Toast.makeText(AuditAssetsActivity.this, getString(R.string.app_audit_text_enter_receivers_name_alert_text), Toast.LENGTH_SHORT).show();
                            } else if (StringUtils.isEmpty(receiversContactNumberEditextView.getText().toString().trim())) {
                                Toast.makeText(AuditAssetsActivity.this, getString(R.string.app_audit_text_enter_receivers_number_alert_text), Toast.LENGTH_SHORT).show();
                            } else if (StringUtils.isEmpty(remarkEditTextView.getText().toString().trim())) {
                                Toast.makeText(AuditAssetsActivity.this, getString(R.string.app_audit_text_enter_remark_alert_text), Toast.LENGTH_SHORT).show();
                            } else if (StringUtils.isEmpty(locationLatitudeTxtView.getText().toString().trim())
                                    || StringUtils.isEmpty(locationLongitudeTxtView.getText().toString().trim())) {
                                Toast.makeText(AuditAssetsActivity.this, getString(R.string.app_audit_text_get_location_alert_text), Toast.LENGTH_SHORT).show();
                            } else {
                                String strReceiverRemark = null;
                                if (remarkEditTextView != null) {
                                    strReceiverRemark = remarkEditTextView.getText().toString();
                                }
                                String strReceiverName = null;
                                if (receiversNameEditextView != null) {
                                    strReceiverName = receiversNameEditextView.getText().toString();
                                }
                                String strReceiverNumber = null;
                                if (receiversContactNumberEditextView != null) {
                                    strReceiverNumber = receiversContactNumberEditextView.getText().toString();
                                }
                                // The untrimmed text is stored on the file object, even though
                                // validation checked the trimmed values.
                                ilmsFileDispatch.setShSubmittedRemark(strReceiverRemark);
                                ilmsFileDispatch.setShSubmittedReceiverName(strReceiverName);
                                ilmsFileDispatch.setShSubmittedReceiverNumber(strReceiverNumber);
                                // The dialog is passed to the task, not dismissed here, so closing
                                // it depends on how SaveAuditAsyncTask finishes.
                                new SaveAuditAsyncTask(AuditAssetsActivity.this, viewToCapture, mSignature, ilmsFileDispatch, getIntent(), alertDialog).execute();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the name as id, today's date, current time and the signature label, joined by
     * underscores and ending in .png, inside the signature directory. The file itself is not
     * created here.
     */
    private File getImageFile(ILMSFileDispatch ilmsFileDispatch) throws IOException {
        File directory = null;
        String strImageName = ilmsFileDispatch.getId() + "_" + CaptureSignatureActivity.getTodaysDate() + "_" + CaptureSignatureActivity.getCurrentTime() + "_" + getString(R.string.app_signature_label_text);
        strImageName = strImageName + ".png";

        File file = getSignatureImageDirectory();
        directory = new File(file, strImageName);
        return directory;
    }

    /**
     * Creates the secure directory first and then the signature subdirectory. The order matters
     * because mkdir creates a single directory level and needs the parent to exist.
     */
    private File getSignatureImageDirectory() throws IOException {
        File root = getSecureFilesDirectory();

        File file = new File(root, DocReferenceConstants._APPLICATION_SECURE_SIGNATURE_IMAGES_DIRECTORY);
        if (!file.exists())
            file.mkdir();
        return file;
    }

    /**
     * Returns a subdirectory of the app-private internal files directory and creates it on first
     * use.
     */
    private File getSecureFilesDirectory() {

        File applicationDirectory = getFilesDir();
        File secureDirectory = new File(applicationDirectory, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);
        if (!secureDirectory.exists()) {
            secureDirectory.mkdir();
        }
        return secureDirectory;
    }

    /**
     * Reverse-geocodes on a new thread, requesting one result, and joins up to three address
     * lines. The finally block sends a message in every case, with a null address on failure. If
     * location is null, the first getLatitude call throws; the null message is still sent before
     * the exception ends the thread.
     */
    public void getAddressFromLocation(final Location location, final Handler handler) {
        Thread gatherLocationAddressThread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(AuditAssetsActivity.this, Locale.getDefault());
                String result = null;
                try {
                    System.out.println("double latitude = [" + location.getLatitude() + "]\tdouble longitude = " + location.getLongitude());
                    List<Address> list = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    System.out.println("<Address> list::" + list);
                    if (list != null && list.size() > 0) {
                        int len = list.size();
                        for (int a = 0; a < len; a++) {
                            Address address = list.get(a);
                            System.out.println("address::" + a + "::" + address);
                            // Up to the first three lines are used, joined with ", ".
                            // Since one result is requested, the loop sees at most one entry.
                            if (address != null && address.getMaxAddressLineIndex() >= 0) {
                                result = address.getAddressLine(0);
                                for (int l = 1; l <= Math.min(2, address.getMaxAddressLineIndex()); l++)
                                    result += ", " + address.getAddressLine(l);
                                System.out.println("result::" + a + "::" + result);
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.e("TAG", "Impossible to connect to Geocoder", e);
                    e.printStackTrace();
                } finally {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        };
        gatherLocationAddressThread.start();
    }


    /**
     * Serialises the entire file object with Jackson, encrypts the JSON with encrypt1, and
     * replaces the content of the file name plus .txt in the secure directory. This is the local
     * copy that the upload later sends to the share. Each listed exception is logged to the same
     * file and otherwise ignored.
     */
    private void updateInTheFile(Context context) {
        try {

            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            String str = mapper.writeValueAsString(ilmsFileDispatch);
            ILMSEncryptor encryptor = new ILMSEncryptor(context);
            String encrypt1 = null;
            // Encryption uses the context passed in rather than the activity. Callers pass the
            // base context.
            encrypt1 = encryptor.encrypt1(str);

            File applicationDirectory = context.getFilesDir();
            File secureCacheDir = new File(applicationDirectory, DocReferenceConstants._APPLICATION_SECURE_DIRECTORY);
            if (!secureCacheDir.exists())
                FileUtils.forceMkdir(secureCacheDir);
            // ".txt" is appended here regardless of the name's current extension, and
            // FileUtils.write replaces the whole previous content.
            File file = new File(secureCacheDir, ilmsFileDispatch.getFileName() + ".txt");
            if (!file.exists())
                file.createNewFile();
            FileUtils.write(file, encrypt1, "UTF-8");
        } catch (IOException e) {
            exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception20.txt";
            writeToFile(exceptionLogPath, e);
            e.printStackTrace();
        } catch (EmptyStringException e) {
            exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception20.txt";
            writeToFile(exceptionLogPath, e);
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception20.txt";
            writeToFile(exceptionLogPath, e);
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception20.txt";
            writeToFile(exceptionLogPath, e);
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception20.txt";
            writeToFile(exceptionLogPath, e);
            e.printStackTrace();
        } catch (BadPaddingException e) {
            exceptionLogPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DolphinATSLite/exception20.txt";
            writeToFile(exceptionLogPath, e);
            e.printStackTrace();
        }

    }
}
