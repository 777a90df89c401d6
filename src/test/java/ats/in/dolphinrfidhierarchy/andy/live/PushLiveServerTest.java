package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.gcm.GcmIntentService;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.view.admin.AdminPanelActivity;
import ats.in.dolphinrfidhierarchy.andy.view.admin.SingleDeviceTastListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.newm.MaintenancePendingListActivity;
import server.db.ServerDb;

/**
 * Pushes as the push service hands them to the app (a RECEIVE broadcast to GcmBroadcastReceiver, the
 * message in its "message" extra), then the Live screens they feed: a maintenance task in Pending List,
 * acknowledged to the server; an added device and its tasks in the Admin Panel.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in's certificate (LiveServerTest)
public class PushLiveServerTest extends LiveServerTest {

    private DBHelper db;

    /** The phone's IMEI, and the local store as the login has made it. */
    @Before
    public void phone() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        db = new DBHelper(context);
        db.getWritableDatabase();
    }

    /** Delivers the push and runs the service the receiver starts for it. */
    private void push(String message) {
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message)
                .putExtra("from", "push sender"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the receiver started nothing", service);
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
    }

    private static <T extends Activity> T fromLiveMenu(String tile, Class<T> screen) {
        Activity menu = Robolectric.buildActivity(LiveMainMenuActivity.class).setup().get();
        Intent next = LiveMainMenuTest.clickTile(menu, tile);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A maintenance task for asset 4 (Laptop 1) assigned to this device on the server; returns its id. */
    private static String maintenanceTaskOfAsset4() throws Exception {
        int reader = ServerDb.registerDevice(IMEI);
        sql("INSERT INTO MAINTENANCE_TASK(TASK_CODE, READERID, ASSETID, CHECKLIST_TYPE, MAINTENANCE_TYPE, ASSIGNED_BY,"
                + " TASK_DATE) VALUES('1', ?, 4, '0', '0', 'admin', '2026-02-01 00:00:00')", reader);
        return value("SELECT MAX(ID) FROM MAINTENANCE_TASK WHERE ASSETID=4");
    }

    private static String row(ListView list, int i, int id) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void maintenancePushShowsItsAssetInPendingListAndIsAcknowledged() throws Exception {
        String task = maintenanceTaskOfAsset4();

        // 1 maintenance _ task id _ the asset's tag _ checklist type _ text
        push("1_" + task + "_E2000000000000000000A004_0_Service due");
        await(() -> db.getCount("SELECT COUNT(*) FROM MAINTENANCE_ASSET WHERE ASSET_ID='4' AND STATUS=1") == 1);
        assertEquals("1", value("SELECT ACK FROM MAINTENANCE_TASK WHERE ID=?", Long.valueOf(task)));
        assertEquals(0, db.getRowCount("MAINTENANCE_GCM"));

        ListView list = fromLiveMenu("Pending List", MaintenancePendingListActivity.class).getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Laptop 1", row(list, 0, R.id.tv_asset_name_row_layout_of_pending_maintenance_ID));
        assertEquals("E2000000000000000000A004", row(list, 0, R.id.tv_epc_code_row_layout_of_pending_maintenance_ID));
        // ticked for the acknowledgement, the row drawn again shows the tick
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_sr_no_row_layout_of_pending_maintenance_ID).performClick();
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_sr_no_row_layout_of_pending_maintenance_ID)).isChecked());
    }

    /** With the original image asked for, a pushed task whose asset has no image on the server says the image failed. */
    @Test
    public void maintenancePushWhoseImageIsMissingSaysSo() throws Exception {
        String task = maintenanceTaskOfAsset4();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefDownloadOriginalImageMaintenance", true)
                .commit();

        push("1_" + task + "_E2000000000000000000A004_0_Service due");
        NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notices).getAllNotifications().size() == 1);
        assertEquals(LabelProperties.getName("ASSET_ID") + " 4 " + LabelProperties.getName("ASSET_NAME")
                + " Laptop 1data downloaded successfully image fail.", shadowOf(notices).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void addDeviceThenAddTaskPushesShowInAdminPanelAndItsTaskList() throws Exception {
        int reader = ServerDb.registerDevice("358240057777770");
        String device = value("SELECT READERNAME FROM READER_SETTINGS WHERE READERID=?", reader);
        String addTask = "INSERT INTO MAINTENANCE_TASK(TASK_CODE, READERID, ASSETID, CHECKLIST_TYPE, MAINTENANCE_TYPE,"
                + " ASSIGNED_BY, TASK_DATE) VALUES('3', ?, ?, '0', '0', 'admin', '2026-02-01 00:00:00')";
        sql(addTask, reader, 5);

        // 2 add device _ name _ _ _ device id: the device comes with the tasks the server holds for it
        push("2_" + device + "_358240057777770_0_" + reader);
        await(() -> db.getCount("SELECT COUNT(*) FROM READER_TASK_STATUS WHERE DEVICE_ID='" + reader + "'") == 1);
        // 3 add task _ device name _ asset id _ checklist type _ device id
        sql(addTask, reader, 6);
        push("3_" + device + "_6_0_" + reader);
        await(() -> db.getCount("SELECT COUNT(*) FROM READER_TASK_STATUS WHERE DEVICE_ID='" + reader + "'") == 2);

        AdminPanelActivity panel = fromLiveMenu("Admin Panel", AdminPanelActivity.class);
        ListView devices = panel.getListView();
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals(device, row(devices, 0, R.id.tv_device_name_row_layout_for_admin_ID));
        assertEquals("2", row(devices, 0, R.id.tv_assigned_tasks_row_layout_for_admin_ID));
        assertEquals("2", row(devices, 0, R.id.tv_remaining_tasks_row_layout_for_admin_ID));

        devices.getAdapter().getView(0, null, devices).findViewById(R.id.tv_device_name_row_layout_for_admin_ID).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(SingleDeviceTastListActivity.class.getName(), next.getComponent().getClassName());
        ListView tasks = Robolectric.buildActivity(SingleDeviceTastListActivity.class, next).setup().get().getListView();
        await(() -> "Data downloaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, tasks.getAdapter().getCount());
    }
}
