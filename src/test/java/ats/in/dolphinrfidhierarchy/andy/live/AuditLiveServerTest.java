package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.bean.AssetDetailsForIssueReceive;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.auditCreation.AuditCreationActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveAssetAuditActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.physicalAssetSearch.ResultIPC;
import server.db.ServerDb;

/**
 * Audit creation and stop: dock doors (op0018.1), the audit saved (op0024.22, a name in use refused),
 * found for this reader's dock door (op0024.13) and downloaded (op0024.14), then stopped from the
 * live audit screen (op0024.16).
 */
@RunWith(RobolectricTestRunner.class)
public class AuditLiveServerTest extends LiveServerTest {

    private static AssetDetailsForIssueReceive asset(String id, String epc) {
        AssetDetailsForIssueReceive asset = new AssetDetailsForIssueReceive();
        asset.setAssetId(id);
        asset.setEpcCode(epc);
        return asset;
    }

    @Test
    public void auditIsCreatedDownloadedAndStopped() throws Exception {
        int reader = ServerDb.registerDevice(IMEI);
        PreferenceConnector.writeInteger(context, "READER_ID", reader);
        // the local dock-door list as the master sync leaves it: this reader at dock door 1
        new DBHelper(context).addDockdoordetails(new String[] {"1", String.valueOf(reader), "1", "IN"});
        sql("INSERT INTO AUDITMAIN(AUDITID, AUDITNM, STATUS, DOCKDOORID) VALUES(900, 'Stocktake', 2, 1)");

        AuditCreationActivity screen = Robolectric.buildActivity(AuditCreationActivity.class).setup().get();
        Spinner doors = screen.findViewById(R.id.docDoorspinner);
        await(() -> doors.getAdapter() != null && doors.getAdapter().getCount() > 0);

        screen.findViewById(R.id.buttonGetAsset).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<AssetDetailsForIssueReceive> picked = new ArrayList<>();
        picked.add(asset("4", "E2000000000000000000A004"));
        picked.add(asset("5", "E2000000000000000000A005"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("bigdata:synccode", ResultIPC.get().setLargeData(picked)));

        EditText name = screen.findViewById(R.id.etAuditName);
        name.setText("Stocktake");
        screen.findViewById(R.id.buttonStartAudit).performClick();
        await(() -> "Audit name already exists".equals(ShadowToast.getTextOfLatestToast()));

        name.setText("Stocktake Gate 1");
        screen.findViewById(R.id.buttonStartAudit).performClick();
        // the audit's dialog follows the progress dialogs once the download is in
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        String auditId = value("SELECT AUDITID FROM AUDITMAIN WHERE AUDITNM='Stocktake Gate 1'");
        assertEquals("2", value("SELECT COUNT(*) FROM AUDITPROCESS WHERE AUDITID=?", auditId));
        assertEquals(2, new DBHelper(context).getCount("SELECT COUNT(*) FROM AUDIT_PROCESS WHERE AUDITID=" + auditId));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent live = shadowOf(screen).getNextStartedActivity();
        while (!live.getComponent().getClassName().equals(LiveAssetAuditActivity.class.getName()))
            live = shadowOf(screen).getNextStartedActivity(); // past the asset picker
        assertEquals(auditId, live.getStringExtra("AUDIT_ID"));

        LiveAssetAuditActivity audit = Robolectric.buildActivity(LiveAssetAuditActivity.class, live).setup().get();
        audit.findViewById(R.id.btn_stop).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(audit::isFinishing);
        assertEquals("2", value("SELECT STATUS FROM AUDITMAIN WHERE AUDITID=?", auditId));
        assertTrue(new DBHelper(context).getCount("SELECT COUNT(*) FROM AUDIT_MAIN") == 0);
    }
}
