/*
 * Exercises the mobile issue and receive screens and the maintenance upload service through
 * Robolectric against a live server, seeding rows with sql and reading them back with value. In
 * the main test, an inserted asset is found by a simulated NFC tap on the issue screen. A customer
 * is picked from the refreshed list, a camera photo is written to the path the camera intent asked
 * for, the checklist is ticked and the issue is uploaded. The receive screen then reads the same
 * tag and the issue's STATUS moves from 1 to 2. Other tests cover the label refresh, a camera
 * result that arrives after recreation, two local saves with the same timestamp, and a service
 * upload whose photo file is missing.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.CustomerDetailClass;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.IssueDataManager;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.IssueSilgletonClass;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.MobileIssueMainFragment;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.filtercompanylist.SelectCompanyName;
import ats.in.dolphinrfidhierarchy.andy.live.view.mobileissuereceive.receive.MobileReceiveMainFragment;
import ats.in.dolphinrfidhierarchy.andy.services.UploadMaintenanceDataService;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

/**
 * Mobile issue and receive (MobileIssueReturnServlet): an asset looked up by its tag (getAssetInfoUsingTag,
 * an unknown tag refused), the customer list refreshed (getCustomerMasterList), the issue saved
 * (updatedIssueData) with its photo (UploadImage); then the issue looked up (getIssueData) and the asset
 * received back (updatedReturnData).
 * Also the labels the menu's "Update Label property" takes from the server (getLabelProperties).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in's certificate (LiveServerTest)
public class MobileIssueLiveServerTest extends LiveServerTest {

    /**
     * Only the first uid belongs to an asset the test inserts. The second differs in its last byte
     * and has no asset row, so the server refuses it.
     */
    private static final byte[] ASSET_TAG = {0x04, 0x4D, 0x49, 0x01};
    private static final byte[] UNKNOWN_TAG = {0x04, 0x4D, 0x49, 0x02};

    /**
     * Read Tag, then the phone's NFC reader (reader index 0) discovers the tag; the platform hands the
     * discovery to the screen in front between a pause and a resume.
     */
    private static void readNfcTag(ActivityController<? extends Activity> screen, int readButton, byte[] uid) {
        screen.get().findViewById(readButton).performClick();
        tapNfcTag(screen, uid);
    }

    /** Ticks every item on the checklist page. */
    private static void tickChecklist(Activity screen) {
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the page switch take effect before the checklist's list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(android.R.id.list);
        // Each click toggles its box, so the later check that no checklist row has a status other
        // than '1' holds only if every box starts unticked.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            ((CheckBox) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.cb_question_is_checked_row_layout_for_checklist_ID)).performClick();
    }

    @Test
    public void assetIssuedToACustomerAndReceivedBack() throws Exception {
        // The asset's company and location both use id 1.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES('Survey Drone', '044D4901', 1, 1, 129)");
        // Customer 77 is the same id that localIssue sends, and it belongs to company 1.
        sql("INSERT INTO ISSUE_RECEIVE_COMPANY(CUSTOMERID, CUSTOMERNM, ADDRESS, CITY, MOBILE_NO, CONTACT_PERSON, EMAIL_ID,"
                + " DEPARTMENT, COMPANYID) VALUES(77, 'Harbour Works', 'Dock 4, Kochi', 'Kochi', '9000000077', 'A. Nair',"
                + " 'hw@example.com', 'Marine', 1)");
        // Reader index 0, the phone's NFC reader, is selected before the screen is built so the
        // simulated tap goes through it.
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);

        ActivityController<MobileIssueMainFragment> issue = Robolectric.buildActivity(MobileIssueMainFragment.class).setup();
        Activity issueScreen = issue.get();
        // The unknown tag is read first, and the same screen then reads the real one, so a refusal
        // does not stop a later lookup.
        readNfcTag(issue, R.id.btn_read_tag_issue_info_fragment_ID, UNKNOWN_TAG);
        issueScreen.findViewById(R.id.btn_get_tag_details_from_server_issue_info_fragment_ID).performClick();
        await(() -> "This tag is not registered on server.".equals(ShadowToast.getTextOfLatestToast()));

        readNfcTag(issue, R.id.btn_read_tag_issue_info_fragment_ID, ASSET_TAG);
        issueScreen.findViewById(R.id.btn_get_tag_details_from_server_issue_info_fragment_ID).performClick();
        TextView assetName = issueScreen.findViewById(R.id.tv_asset_name_issue_info_fragment_ID);
        await(() -> "Survey Drone".equals(assetName.getText().toString()));

        // Browse customer: the list refreshed from the server, Harbour Works picked
        issueScreen.findViewById(R.id.btn_brows_customer_name_issue_info_fragment_ID).performClick();
        // The browse button starts the company list for a result, and its Intent is taken here to
        // build that screen.
        Intent browse = shadowOf(issueScreen).getNextStartedActivityForResult().intent;
        SelectCompanyName customers = Robolectric.buildActivity(SelectCompanyName.class, browse).setup().get();
        customers.findViewById(R.id.btn_update_list_filter_company_list_ID).performClick();
        await(() -> "Company list updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = customers.findViewById(R.id.listview);
        ListAdapter rows = list.getAdapter();
        // The row's view is built anew and clicked, relying on the adapter's click listener to set
        // the list screen's result.
        for (int i = 0; i < rows.getCount(); i++)
            if ("Harbour Works".equals(((CustomerDetailClass) rows.getItem(i)).getCustomerName()))
                rows.getView(i, null, list).performClick();
        // The list screen's result Intent is handed back to the issue screen as if that screen had
        // finished.
        shadowOf(issueScreen).receiveResult(browse, Activity.RESULT_OK, shadowOf(customers).getResultIntent());

        // the asset's photo from the camera
        ((ViewPager) issueScreen.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        issueScreen.findViewById(R.id.btn_capture_image_issue_photo_fragment_ID).performClick();
        Intent camera = shadowOf(issueScreen).getNextStartedActivityForResult().intent;
        // No camera app runs, so a 64 by 48 JPEG is written to the file named in EXTRA_OUTPUT, and
        // an empty result Intent then suffices.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(issueScreen).receiveResult(camera, Activity.RESULT_OK, new Intent());

        tickChecklist(issueScreen);
        issueScreen.findViewById(R.id.btn_upload_mobile_issue_main_page_ID).performClick();
        // The upload is judged done by the image toast, and the issue's rows are then queried.
        await(() -> "Image Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        String assetId = value("SELECT ASSETID FROM ASSET WHERE TAGID='044D4901'");
        // STATUS '1' marks an issued asset, which lets the issue id be found by its asset.
        String issueId = value("SELECT ID FROM MOBILE_ISSUE_RETURN WHERE ASSET_ID=? AND STATUS='1'", assetId);
        assertEquals("Harbour Works", value("SELECT CUSTOMER_NAME FROM MOBILE_ISSUE_RETURN WHERE ID=?", issueId));
        assertEquals(USER, value("SELECT ISSUE_BY FROM MOBILE_ISSUE_RETURN WHERE ID=?", issueId));
        assertEquals("0", value("SELECT COUNT(*) FROM MOBILE_ISSUE_CHECKLIST WHERE ISSUE_ID=? AND KIND='ISSUE'"
                + " AND CHECKLIST_STATUS<>'1'", issueId));

        ActivityController<MobileReceiveMainFragment> receive =
                Robolectric.buildActivity(MobileReceiveMainFragment.class).setup();
        Activity receiveScreen = receive.get();
        readNfcTag(receive, R.id.btn_read_tag_receive_info_fragment_ID, ASSET_TAG);
        receiveScreen.findViewById(R.id.btn_get_tag_details_from_server_receive_info_fragment_ID).performClick();
        EditText customer = receiveScreen.findViewById(R.id.edt_customer_name_receive_info_fragment_ID);
        // The customer field filled from the server shows that the lookup found the open issue.
        await(() -> "Harbour Works".equals(customer.getText().toString()));
        ((EditText) receiveScreen.findViewById(R.id.edt_received_from_receive_info_fragment_ID)).setText("Harbour Works");
        ((EditText) receiveScreen.findViewById(R.id.edt_authority_name_receive_info_fragment_ID)).setText("A. Nair");
        tickChecklist(receiveScreen);
        receiveScreen.findViewById(R.id.btn_upload_mobile_issue_main_page_ID).performClick();
        await(() -> "Data Updated successfully....".equals(ShadowToast.getTextOfLatestToast()));
        // STATUS '2' records that the asset was received back.
        assertEquals("2", value("SELECT STATUS FROM MOBILE_ISSUE_RETURN WHERE ID=?", issueId));
        assertEquals("A. Nair", value("SELECT RECEIVED_AUTHORITY_NAME FROM MOBILE_ISSUE_RETURN WHERE ID=?", issueId));
    }

    @Test
    public void labelsUpdatedFromTheServer() throws Exception {
        // The row uses its own id, and the finally block deletes it, so later tests never see the
        // extra label.
        sql("INSERT INTO APP_LABEL(LABELKEY, LABELVALUE, ID) VALUES('CUSTOMER', 'Consignee', '901')");
        try {
            DBHelper db = new DBHelper(context);
            // The setting is written before the menu activity is built.
            db.updateCheckboxValue("updatelableproperty", "1");
            Activity menu = Robolectric.buildActivity(LiveMainMenuActivity.class).setup().get();
            LiveMainMenuTest.clickTile(menu, "Update Label property");
            await(() -> "Lables updated successfully. Please RESTART your device.".equals(ShadowToast.getTextOfLatestToast()));
            // The value is read back from the local label table, so the server's label must have
            // been stored on the device.
            assertEquals("Consignee", db.getLablePropertiesFromDB().get("CUSTOMER"));
        } finally {
            sql("DELETE FROM APP_LABEL WHERE LABELKEY='CUSTOMER' AND ID='901'");
        }
    }

    /** The photo page's camera result still finds its photo when the screen was recreated meanwhile. */
    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsKept() throws Exception {
        ActivityController<MobileIssueMainFragment> issue = Robolectric.buildActivity(MobileIssueMainFragment.class).setup();
        ((ViewPager) issue.get().findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        issue.get().findViewById(R.id.btn_capture_image_issue_photo_fragment_ID).performClick();
        Intent camera = shadowOf(issue.get()).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Recreating the activity between the capture and its result makes the new instance
        // receive a result for a request the old one made.
        issue.recreate();
        shadowOf(issue.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The path must survive on IssueSilgletonClass, because the recreated activity never
        // started that capture.
        assertEquals(photo.getPath(), IssueSilgletonClass.getInstance().getPhotoPath());
    }

    /** Two issues saved on the device (no connection) in the same second each keep their own checklist. */
    @Test
    public void issuesSavedLocallyInTheSameSecondKeepTheirOwnChecklists() throws Exception {
        IssueDataManager local = new IssueDataManager(context);
        // Both saves pass no photo or signature path, and localIssue gives them the same fixed
        // timestamp.
        String first = local.savtToLocalDB(localIssue("Harbour Works", "Cable intact"), null, null, "1");
        String second = local.savtToLocalDB(localIssue("Dock Stores", "Lens clean"), null, null, "1");
        assertNotEquals(first, second);
        // The greedy pattern removes everything up to the last hyphen, so a RESPONSE of "a-b-42"
        // leaves "42".
        String id = new JSONObject(second).getString("RESPONSE").replaceAll(".*-", "");
        // The second save's checklist must hold its own comment, not the first save's "Cable
        // intact".
        assertEquals("Lens clean", new DBHelper(context).populateName(
                "SELECT CHECKLIST_COMMENT FROM MOBILE_ISSUE_RETURN_CHECKLIST WHERE MOBILE_ISSUE_RETURN_ID='" + id + "'"));
    }

    /** An issue saved on the device whose photo file is gone: the maintenance service still uploads its signature. */
    @Test
    public void theServiceUploadsTheSignatureOfAnIssueWhosePhotoIsGone() throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID) VALUES('Field Radio', '044D4903', 1, 1, 129)");
        String assetId = value("SELECT ASSETID FROM ASSET WHERE TAGID='044D4903'");
        File signature = new File(Environment.getExternalStorageDirectory(), "DolphinATSLive/radio-sign.jpg");
        signature.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", signature);
        // The photo path names radio-gone.jpg, a file that is never written, while the signature
        // file does exist.
        new IssueDataManager(context).savtToLocalDB(localIssue("Harbour Works", "Cable intact").put("ASSET_ID", assetId)
                .put("TAG_ID", "044D4903"), new File(signature.getParentFile(), "radio-gone.jpg").getPath(),
                signature.getPath(), "1");
        // The IMEI from the base test is set as the device id before the service runs.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);

        // No await follows, so the test expects the upload to finish within this call.
        Robolectric.buildService(UploadMaintenanceDataService.class).create().get().sendAllMaintenanceDaata();
        // The asset id is passed as a number for this query.
        String issueId = value("SELECT ID FROM MOBILE_ISSUE_RETURN WHERE ASSET_ID=? AND STATUS='1'", Long.valueOf(assetId));
        // A non-null download shows the server stored the signature under the issue's id, even
        // though the photo could not be sent.
        assertNotNull(Util.downloadImageFromServer(context.getCacheDir().getPath(), "ASSET_ISSUE_SIGNATURE_" + issueId + ".jpg",
                "https://127.0.0.1:" + server.httpsPort() + "/ANDYLITESERVER/DownloadImage", context, "getAssetImage"));
    }

    /** An issue as MobileIssueMainFragment builds it for the local save, at a fixed time. */
    private static JSONObject localIssue(String customer, String checked) throws Exception {
        // The fixed CURENT_DATE gives every issue built here the same second, and ID stays empty.
        JSONObject issue = new JSONObject().put("CUSTOMER_ID", "77").put("ID", "").put("TAG_ID", "044D4901")
                .put("CURENT_DATE", "2025-03-04 10:15:00").put("CUSTOMER_NAME", customer).put("CUSTOMER_ADDRESS", "Kochi")
                .put("EMAIL_ID", "").put("DEPARTMENT", "Marine").put("CUSTOMER_AUTH_NAME", "A. Nair")
                .put("CUSTOMER_AUTHORITY_NUMBER", "9000000077").put("ASSET_ID", "5").put("LATITUDE", "")
                .put("LONGITUDE", "").put("OPERATOR_BY", USER).put("RECEIVED_FROM", "");
        // The single checklist item is mandatory and already ticked with status "1", and its
        // comment tells the saves apart.
        return issue.put("ISSUE_CHECKLIST", new JSONArray().put(new JSONObject().put("CHECKLIST_ISMANDATORY", "1")
                .put("CHECKLIST_COMMENT", checked).put("CHECKLIST_STATUS", "1")));
    }
}
