package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.locationUpdate.LocationUpdateActivity;

/**
 * Rack/column update ("Rack Column" tile): a column tag read gives its rack and location (op0017.44; an
 * unregistered tag gives none), the read asset (op0015.11) is moved to that column (op0017.33), then
 * de-linked from it (op0017.59).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateLiveServerTest extends LiveServerTest {

    private static final String ASSET_TAG = "E200000000000000000C0001";
    private static final String COLUMN_C2S1 = "E2000000000000000000C201";
    private static final String UNREGISTERED = "E200000000000000000C9999";

    @Test
    public void assetMovesToTheReadColumnAndIsDelinked() throws Exception {
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, DEPARTMENTID, CATEGORYID, RACK_ID, SLAVE_ID)"
                + " VALUES('Spare Disk', ?, 1, 1, 1, 129, 1, 1)", ASSET_TAG);
        AtomicInteger rackLookups = new AtomicInteger();
        DolphinLiteApplication.volleyHelper.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/op0017.44"))
                rackLookups.incrementAndGet();
        });

        ActivityController<LocationUpdateActivity> controller = Robolectric.buildActivity(LocationUpdateActivity.class,
                new Intent(context, LocationUpdateActivity.class).putExtra("Locationupdate", "2")).setup();
        LocationUpdateActivity screen = controller.get();
        ListView assets = screen.findViewById(R.id.list);
        TextView column = screen.findViewById(R.id.tvNewLocationColumn);

        screen.findViewById(R.id.buttonStartRead).performClick();
        tapNfcTag(controller, ASSET_TAG);
        await(() -> assets.getAdapter().getCount() == 1);

        // a tag that is no column's gives no rack or location
        String noColumn = column.getText().toString();
        screen.findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(controller, UNREGISTERED);
        await(() -> rackLookups.get() == 1);
        assertEquals(noColumn, column.getText().toString());

        screen.findViewById(R.id.buttonReadTag).performClick();
        tapNfcTag(controller, COLUMN_C2S1);
        await(() -> "Column Shelves : C2S1".equals(column.getText().toString()));
        screen.findViewById(R.id.buttonUpdate).performClick();
        await(() -> "Rack_Column updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", value("SELECT SLAVE_ID FROM ASSET WHERE TAGID=?", ASSET_TAG));

        screen.findViewById(R.id.buttonStartRead).performClick();
        tapNfcTag(controller, ASSET_TAG);
        await(() -> assets.getAdapter().getCount() == 1);
        screen.findViewById(R.id.buttonDeLink).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "1 asset(s) de-linked successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", value("SELECT RACK_ID FROM ASSET WHERE TAGID=?", ASSET_TAG));
        assertEquals("0", value("SELECT SLAVE_ID FROM ASSET WHERE TAGID=?", ASSET_TAG));
    }
}
