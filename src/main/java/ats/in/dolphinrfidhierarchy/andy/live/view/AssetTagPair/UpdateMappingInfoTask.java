/*
 * Pairs one scanned RFID tag with an existing asset in the server database, off the UI thread.
 * doInBackground first checks that the tag is registered for the stored company and is not yet
 * bound to an asset, baggage or zone record. It then runs every update in one transaction. It
 * returns the asset update count, -1 when the tag is not free, or 0 on failure. onPostExecute
 * turns that code into a toast and can start the camera. It then posts the code to the Handler
 * given by setHandler, which must be called before execute.
 */
package ats.in.dolphinrfidhierarchy.andy.live.view.AssetTagPair;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.Constants;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes the asset to map as the first vararg and yields an Integer status code; progress values
 * are declared as String but never published.
 */
public class UpdateMappingInfoTask extends AsyncTask<AssetTagInfoItem, String, Integer> {

    /**
     * A modal dialog bound to the calling activity, shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    private final ProgressDialog dialog;

    Activity context;

    /**
     * The tag ID being paired, bound into the lookup query and into every update and insert.
     */
    String TAGID;

    /**
     * When true, a successful mapping is followed by a check of the image server settings and a
     * camera launch.
     */
    boolean UploadImage;
    private String assetID;

    /**
     * Set by startCameraActivity; being static, it holds the path from the most recent call across
     * all task instances.
     */
    public static String captuedImageFilePathtoupload;
    /**
     * These three fields are filled from preferences in onPostExecute and only checked for null
     * there.
     */
    private String serverAddres;
    private String strUserName;
    private String strPassword;
    /**
     * Receives the status code after a non-zero, non-negative result; it must be set through
     * setHandler before that point.
     */
    private Handler handler;

    public UpdateMappingInfoTask(Activity ctx, String TagID, Boolean UploadImage) {
        context = ctx;
        dialog = new ProgressDialog(context);
        this.TAGID = TagID;
        this.UploadImage = UploadImage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Not cancelable, so the user cannot dismiss the wait dialog while the database
        // transaction is still running.
        this.dialog.setMessage("Please Wait...");
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    protected Integer doInBackground(AssetTagInfoItem... params) {

        // Falls back to -1 when no company is stored; the same value fills both company
        // placeholders in the lookup query.
        int companyId = PreferenceConnector.readInteger(context,
                "COMPANY_ID", -1);
        // Written into the READERID column of the dump row.
        int readerId = PreferenceConnector.readInteger(context, "READER_ID",
                -1);
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNwInfo = conManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        Connection conn = null;
        try {

            conn = UtilityMethods.establishConnection(context);
            System.out.println("conn::" + conn);
            if (conn != null) {
                // Auto-commit is off so the asset, tag, flag, permission and dump writes commit
                // together, or are rolled back in the catch block.
                conn.setAutoCommit(false);

                // the tag must exist and not yet be bound to an asset, baggage or zone
                String query = " SELECT DISTINCT TOP(500) T.TAGSRID, T.TAGID , T.SRNO , T.TAGTYPE , T.TAGMEMORY , T.TAGFREQ ,"
                        + " T.TAGDESC,T.CRDATE,T.MODDATE, "
                        + " MF.MANUFACTURENM,VD.VENDORNM,CT.CATEGORYNM, "
                        + " DI.DIVISIONNM, SE.SECTORNM, LO.LOCATIONNM, DE.DEPARTMENTNM "
                        + " FROM TAG AS T "
                        + " INNER JOIN COMPANY AS CO ON CO.COMPANYID = T.COMPANYID "
                        + " INNER JOIN DIVISION AS DI ON DI.DIVISIONID = T.DIVISIONID "
                        + " INNER JOIN SECTOR AS SE ON SE.SECTORID = T.SECTORID "
                        + " INNER JOIN LOCATION AS LO ON LO.LOCATIONID = T.LOCATIONID "
                        + " INNER JOIN DEPARTMENT AS DE ON DE.DEPARTMENTID = T.DEPARTMENTID "
                        + " INNER JOIN MANUFACTURE AS MF ON MF.MANUFACTUREID = T.MANUFACTUREID "
                        + " INNER JOIN VENDOR AS VD ON VD.VENDORID = T.VENDORID "
                        + " INNER JOIN CATEGORY AS CT ON CT.CATEGORYID = T.CATEGORYID AND "
                        + " CT.CATEGORY IN (0,99) AND T.CATEGORY IN(0,99) AND CT.COMPANYID=? WHERE "
                        + " TAGSRID>=0 AND "
                        + "  NOT EXISTS ( SELECT TAGID FROM ASSET AS A WHERE A.TAGID = T.TAGID ) "
                        + " AND NOT EXISTS ( SELECT EPCID FROM BAGGAGE AS B WHERE T.TAGID = B.EPCID ) AND NOT EXISTS ( SELECT TAGID FROM ZONE_TAGGING AS B WHERE T.TAGID COLLATE DATABASE_DEFAULT = B.TAGID COLLATE DATABASE_DEFAULT ) AND CO.COMPANYID=? AND T.TAGID =?";

                // Placeholders in order: category company, tag company, then the tag ID.
                PreparedStatement smt = conn.prepareStatement(query);
                smt.setInt(1, companyId);
                smt.setInt(2, companyId);
                smt.setString(3, TAGID);
                ResultSet set = smt.executeQuery();
                // No row means the tag is unknown, lies outside categories 0 and 99, or is already
                // used by an asset, baggage or zone record; each of these gives -1.
                if (set.next()) {
                    // checkForNull maps a null column to "", so an empty or null tag ID is also
                    // treated as not free.
                    if (checkForNull(set.getString("tagid")).toString().length() != 0) {
                        // Only params[0] is read; its ASSETID is bound as a string and its
                        // CATEGORYID is copied onto the asset.
                        String query11 = "update ASSET set TAGID=?, CATEGORYID=" + params[0].getCATEGORYID() + " WHERE ASSETID=?";
                        PreparedStatement assetUpdate = conn.prepareStatement(query11);
                        assetUpdate.setString(1, TAGID);
                        assetUpdate.setString(2, String.valueOf(params[0].getASSETID()));
                        int status = assetUpdate.executeUpdate();
                        // status counts the asset rows changed. When it is 0 the method returns 0
                        // without committing, and onPostExecute shows nothing.
                        if (status > 0) {
                            // Gives the tag the asset's category ID and resets its category and
                            // location columns.
                            PreparedStatement tagUpdate = conn.prepareStatement("UPDATE TAG SET CATEGORY=0,CATEGORYID=" + params[0].getCATEGORYID() + ",LOCATIONID=1  WHERE TAGID=?");
                            tagUpdate.setString(1, TAGID);
                            tagUpdate.executeUpdate();
                            // Resets the tag's flag row, setting every C1 to C128 column to 1, and
                            // stamps MODDATE with the server time.
                            PreparedStatement flagUpdate = conn.prepareStatement("UPDATE HANDHELD_TAG_FLAGSET SET CATEGORY=0,CATEGORYID=" + params[0].getCATEGORYID()
                                    + ",C1=1,C2=1,C3=1,C4=1,C5=1,C6=1,C7=1,C8=1,C9=1,C10=1,"
                                    + "C11=1,C12=1,C13=1,C14=1,C15=1,C16=1,C17=1,C18=1,C19=1,C20=1,C21=1,C22=1,C23=1,C24=1,C25=1,C26=1,C27=1,C28=1,C29=1,C30=1,"
                                    + "C31=1,C32=1,C33=1,C34=1,C35=1,C36=1,C37=1,C38=1,C39=1,C40=1,C41=1,C42=1,C43=1,C44=1,C45=1,C46=1,C47=1,C48=1,C49=1,C50=1,"
                                    + "C51=1,C52=1,C53=1,C54=1,C55=1,C56=1,C57=1,C58=1,C59=1,C60=1,C61=1,C62=1,C63=1,C64=1,C65=1,C66=1,C67=1,C68=1,C69=1,C70=1,"
                                    + "C71=1,C72=1,C73=1,C74=1,C75=1,C76=1,C77=1,C78=1,C79=1,C80=1,C81=1,C82=1,C83=1,C84=1,C85=1,C86=1,C87=1,C88=1,C89=1,C90=1,"
                                    + "C91=1,C92=1,C93=1,C94=1,C95=1,C96=1,C97=1,C98=1,C99=1,C100=1,C101=1,C102=1,C103=1,C104=1,C105=1,C106=1,C107=1,C108=1,"
                                    + "C109=1,C110=1,C111=1,C112=1,C113=1,C114=1,C115=1,C116=1,C117=1,C118=1,C119=1,C120=1,C121=1,C122=1,C123=1,C124=1,C125=1,C126=1,C127=1,C128=1, "
                                    + "MODDATE=GETDATE() WHERE TAGID=?");
                            flagUpdate.setString(1, TAGID);
                            flagUpdate.executeUpdate();
                            PreparedStatement permissionUpdate = conn.prepareStatement("UPDATE TAG_PERMISSION SET LOCATIONID=1 WHERE TAGID=?");
                            permissionUpdate.setString(1, TAGID);
                            permissionUpdate.executeUpdate();

                            // insert into the dump table
                            PreparedStatement dumpInsert = conn.prepareStatement("INSERT INTO "
                                    + Constants.DUMP_TABLE
                                    + " (COMPANYID,ID,TAGID,READERID,CHANNELID,DATETIMES,WDAY) "
                                    + " VALUES(" + 0 + "," + 0 + ",?," + readerId + ", " + 1 + ", getdate(),'1')");
                            dumpInsert.setString(1, TAGID);
                            dumpInsert.executeUpdate();

                            // Commits all five statements at once; the finally block also closes
                            // the connection on this path.
                            conn.commit();
                            conn.close();
                            assetID = String.valueOf(params[0].getASSETID());
                            return status;
                        } else {
                            return status;
                        }
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else {
                System.out.println("connection is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                try {
                    conn.rollback();
                } catch (Exception ignored) {
                }
            }
            return 0;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Reached only when no connection could be opened.
        return 0;
    }

    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        // -1 means the tag is not free. Any other non-zero value is a successful mapping, while 0
        // (error or no asset row updated) shows no message.
        if (status == -1) {
            Toast.makeText(
                    context,
                    "Tag is not registered/free on the server.",
                    Toast.LENGTH_SHORT).show();
        } else if (status != 0) {
            Toast.makeText(context, "Asset Mapped Successfully", Toast.LENGTH_SHORT).show();
            if (UploadImage) {
                strUserName = PreferenceConnector.readString(context, "IMAGE_SERVER_USERNAME", null);
                strPassword  = PreferenceConnector.readString(context, "IMAGE_SERVER_PASSWORD", null);
                serverAddres  = PreferenceConnector.readString(context, "IMAGE_SERVER_IP", null);

                // The camera starts only when all three image server preferences are present;
                // empty strings still pass this check.
                if (strUserName == null || strPassword == null || serverAddres == null) {
                    Toast.makeText(context, "Please enter image server details first.", Toast.LENGTH_SHORT).show();
                } else {
                    startCameraActivity();
                }
            }
            // Hands the status to the handler in a Bundle under the key "message".
            if (status != 0) {
                Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("message", status);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Starts the camera activity.
     */
    private void startCameraActivity() {
        Log.i("MakeMachine", "startCameraActivity()");
        // mkdir creates only this last folder level, under the external storage root.
        File f = new File(Environment.getExternalStorageDirectory().getPath()
                + File.separator + "DolphinATSLite/");
        if (!f.exists()) {
            f.mkdir();
        }
        // The file name is a 12-digit minute timestamp plus a random double, so two captures in
        // the same minute still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmm",
                Locale.ENGLISH).format(new Date());

        String AddString = timeStamp + "_" + Math.random();

        captuedImageFilePathtoupload = f + File.separator + AddString + ".jpg";

        File file = new File(captuedImageFilePathtoupload);

        Uri.fromFile(file);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Request code 1888 identifies this capture when the result returns to the activity's
        // onActivityResult.
        context.startActivityForResult(intent, 1888);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns "" for null and the input unchanged otherwise, so callers can call length() safely.
     */
    public String checkForNull(String msg) {
        if (msg == null) {
            msg = "";
            return msg;
        } else {
            return msg;
        }

    }
}
