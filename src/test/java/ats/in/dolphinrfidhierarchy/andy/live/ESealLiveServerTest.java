package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.ChainwayUserRead;
import ats.in.dolphinrfidhierarchy.andy.lite.Chainway.tid.SelectDestination;
import ats.in.dolphinrfidhierarchy.andy.view.LoginActivity;

/**
 * E-seal data: the upload screen's destination list (op0015.14), then an exporter's download of an
 * uploaded seal by IEC code and e-seal number (op0015.12); an e-seal number never uploaded is not found.
 * Writing the seal to the tag's user memory (before its upload, op0015.2) needs the Chainway reader.
 */
@RunWith(RobolectricTestRunner.class)
public class ESealLiveServerTest extends LiveServerTest {

    private static final String IEC = "IEC0000777";

    @Test
    public void destinationsListedAndAnUploadedSealDownloaded() throws Exception {
        // the IEC code the exporter's web settings hold; a seal this exporter uploaded
        PreferenceConnector.writeString(context, "IEC_CODE", IEC);
        sql("INSERT INTO ESEAL(ID, TAG_ID, TAG_TID, IEC_CODE, SHIPPING_BILL_NO, SHIPPING_BILL_DATE, ESEAL_NO,"
                + " SEALING_DATETIME, DESTINATION, LOCATION_CODE, CONTAINER_NO, TRAILER_NO, LATITUDE, LONGITUDE)"
                + " VALUES(777, 'E28011606000020000007771', 'E2801160200060000777', ?, 'SB777', 1704067200000, 'ES0777',"
                + " 1704103200000, 'Mundra', 'INMUN1', 'TGHU7770001', 'GJ12AB7777', '', '')", IEC);

        // the upload screen's destination field opens the port list
        SelectDestination ports = Robolectric.buildActivity(SelectDestination.class, new Intent()).setup().get();
        ListView list = ports.findViewById(R.id.destinationList);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(ports).getResultCode());
        assertEquals("Mundra", shadowOf(ports).getResultIntent().getStringExtra("Destination"));
        assertEquals("INMUN1", shadowOf(ports).getResultIntent().getStringExtra("locationCode"));

        ChainwayUserRead read = Robolectric.buildActivity(ChainwayUserRead.class).setup().get();
        EditText iec = read.findViewById(R.id.edt_iec);
        EditText seal = read.findViewById(R.id.edt_e_seal);
        iec.setText(IEC);
        seal.setText("ES0999");
        read.findViewById(R.id.download_data).performClick();
        await(() -> "E-Seal not found".equals(ShadowToast.getTextOfLatestToast()));

        // the refusal leaves the screen at "Clear"; a tap clears it for the next seal
        read.findViewById(R.id.download_data).performClick();
        iec.setText(IEC);
        seal.setText("ES0777");
        read.findViewById(R.id.download_data).performClick();
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("TGHU7770001", ((EditText) read.findViewById(R.id.edt_container)).getText().toString());
        assertEquals("E2801160200060000777", ((EditText) read.findViewById(R.id.edt_tagid)).getText().toString());
        assertEquals("Mundra", ((EditText) read.findViewById(R.id.edt_destination)).getText().toString());
        assertEquals("SB777", ((EditText) read.findViewById(R.id.edt_sbn)).getText().toString());
    }

    @Test
    public void onAChainwayHandheldTheScreenCanBeLeftWhileItReadsTheSealsEpc() throws Exception {
        // a C4000 with no reader chosen yet reads with its built-in UHF module
        ShadowBuild.setModel("C4000");
        ActivityController<ChainwayUserRead> controller = Robolectric.buildActivity(ChainwayUserRead.class).setup();
        controller.get().findViewById(R.id.Write_user).performClick();
        // this build has no such module, so the read does not open; the screen is then left
        assertEquals("uhf_msg_inventory_open_fail", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void customsUserSeesAnExportersSeal() throws Exception {
        // a customs login holds no IEC code of its own
        sql("INSERT INTO ESEAL(ID, TAG_ID, TAG_TID, IEC_CODE, SHIPPING_BILL_NO, SHIPPING_BILL_DATE, ESEAL_NO,"
                + " SEALING_DATETIME, DESTINATION, LOCATION_CODE, CONTAINER_NO, TRAILER_NO, LATITUDE, LONGITUDE)"
                + " VALUES(778, 'E28011606000020000007781', 'E2801160200060000778', 'IEC0000778', 'SB778', 1704067200000,"
                + " 'ES0778', 1704103200000, 'Mundra', 'INMUN1', 'TGHU7780001', 'GJ12AB7778', '', '')");
        LoginActivity.LOGIN_TYPE = "CUSTOM";
        try {
            ChainwayUserRead read = Robolectric.buildActivity(ChainwayUserRead.class).setup().get();
            ((EditText) read.findViewById(R.id.edt_iec)).setText("IEC0000778");
            ((EditText) read.findViewById(R.id.edt_e_seal)).setText("ES0778");
            read.findViewById(R.id.download_data).performClick();
            await(() -> "SB778".equals(((EditText) read.findViewById(R.id.edt_sbn)).getText().toString()));
            assertEquals("TGHU7780001", ((EditText) read.findViewById(R.id.edt_container)).getText().toString());
        } finally {
            LoginActivity.LOGIN_TYPE = "EXPORTER";
        }
    }
}
