/*
 * Drives the admin task screens against the live server, with rows seeded straight into the server
 * database through the inherited sql and value helpers. The single test registers a device and
 * seeds two tasks: one done task linked to a maintenance record and one pending task. It opens
 * each list screen twice. The first time Parameters.PASSWORD is wrong, so the server refuses and
 * the screen reports it by toast; the second time the right password is restored. A completed row
 * is then clicked twice, and the started helper drains the app-wide queue of started activities to
 * find the history screen each click opens.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.app.DolphinLiteApplication;
import ats.in.dolphinrfidhierarchy.andy.live.view.AssetHistoryActivity;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.admin.CompletedTaskListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.admin.SingleDeviceTastListActivity;
import server.db.ServerDb;

/**
 * Admin panel (CloudAuthenticationServlet): a device's tasks (getDeviceTaskInfo, refused for a wrong
 * password), its completed ones (getCompletedTaskInfo) and the details of one (getMaintenaceHistroyDetailsForAdmin),
 * which lead to the maintenance history screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in's certificate (LiveServerTest)
public class AdminTaskMaintenanceLiveServerTest extends LiveServerTest {

    /** The next screen of that class the app started (the started screens are queued app-wide), or null. */
    private static Intent started(Class<?> screen) {
        // Each getNextStartedActivity call removes one intent from the queue, so the loop throws
        // away other screens started earlier. It stops at the first match, or at null once the
        // queue is empty, so finding the same screen again needs a new start.
        Intent next;
        do
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName())));
        return next;
    }

    @Test
    public void aDevicesTasksAndACompletedOnesDetailsAreShown() throws Exception {
        // registerDevice returns the new reader's id, and the device name the screens send is read
        // back from READER_SETTINGS rather than assumed.
        int reader = ServerDb.registerDevice("358240059999990");
        String device = value("SELECT READERNAME FROM READER_SETTINGS WHERE READERID=?", reader);
        // the admin's tasks for the device: laptop 1 done, laptop 2 pending
        sql("INSERT INTO ASSET_MAINTENANCE(ASSETID, CLIENT, STATUS_VALUE, MAINTAIN_BY, CURENT_DATE, STATUS_COMMENTS,"
                + " STATUS_ACTION) VALUES(4, 'Vendor One', 'Done', 'tech1', '2026-01-05 10:00:00', 'Fan replaced', '1')");
        // The maintenance row's generated id is read back so the done task can point at it through
        // ASSET_MAINTENANCE_ID; the pending task leaves that column unset.
        String maintenance = value("SELECT MAX(ID) FROM ASSET_MAINTENANCE WHERE ASSETID=4");
        // STATUS '1' makes T-1 the done task and '0' makes T-2 pending, so the full list should
        // hold both tasks and the completed list only T-1.
        sql("INSERT INTO MAINTENANCE_TASK(TASK_CODE, READERID, ASSETID, CHECKLIST_TYPE, MAINTENANCE_TYPE, ASSIGNED_BY,"
                + " TASK_DATE, STATUS, ASSET_MAINTENANCE_ID) VALUES('T-1', ?, 4, '0', 'Preventive', 'admin',"
                + " '2026-01-05 00:00:00', '1', ?)", reader, Long.valueOf(maintenance));
        sql("INSERT INTO MAINTENANCE_TASK(TASK_CODE, READERID, ASSETID, CHECKLIST_TYPE, MAINTENANCE_TYPE, ASSIGNED_BY,"
                + " TASK_DATE, STATUS) VALUES('T-2', ?, 5, '0', 'Preventive', 'admin', '2026-01-06 00:00:00', '0')", reader);

        // The same intent serves both launches of the screen, so each launch sends the same device
        // name.
        Intent tasks = new Intent(context, SingleDeviceTastListActivity.class).putExtra("DEVICE_NAME", device);
        // Parameters.PASSWORD is a static the screen's request reads, so it is set before setup
        // and restored right after the refusal is seen; otherwise every later request here would
        // be refused too.
        Parameters.PASSWORD = "Wrong@123";
        Robolectric.buildActivity(SingleDeviceTastListActivity.class, tasks).setup();
        // The refused reply lacks TASK_LIST, and the screen shows the org.json exception text for
        // that missing key.
        await(() -> "No value for TASK_LIST".equals(ShadowToast.getTextOfLatestToast()));
        Parameters.PASSWORD = PASSWORD;
        // A fresh activity is built with the right password; its list is checked only after the
        // success toast.
        ListView all = Robolectric.buildActivity(SingleDeviceTastListActivity.class, tasks).setup().get().getListView();
        await(() -> "Data downloaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Two rows, T-1 and T-2: this list shows the device's tasks whatever their status.
        assertEquals(2, all.getAdapter().getCount());

        // This screen also needs the reader id, passed as a string under DEVICE_ID.
        Intent completedTasks = new Intent(context, CompletedTaskListActivity.class).putExtra("DEVICE_NAME", device)
                .putExtra("DEVICE_ID", String.valueOf(reader));
        Parameters.PASSWORD = "Wrong@123";
        Robolectric.buildActivity(CompletedTaskListActivity.class, completedTasks).setup();
        // This screen's refusal gives a fixed message rather than the exception text.
        await(() -> "Unable to download data. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        Parameters.PASSWORD = PASSWORD;
        CompletedTaskListActivity completed = Robolectric.buildActivity(CompletedTaskListActivity.class,
                completedTasks).setup().get();
        ListView done = completed.getListView();
        // Only T-1 has status 1, so the list settles at one row; the count is polled because the
        // rows arrive after setup returns.
        await(() -> done.getAdapter().getCount() == 1);
        // The click fetches that task's maintenance details and then starts AssetHistoryActivity.
        shadowOf(done).performItemClick(0);
        await(() -> started(AssetHistoryActivity.class) != null);
        // The details reach the history screen through static lists on the application, so the
        // assertion reads them there.
        assertEquals("Fan replaced", DolphinLiteApplication.arrMaintenanceHistoryFields.get(0).getStatusComment());
        // the details opened again replace the first ones, the checklist types with them
        shadowOf(done).performItemClick(0);
        await(() -> started(AssetHistoryActivity.class) != null);
        assertEquals(1, DolphinLiteApplication.arrMaintenanceHistoryFields.size());
        assertEquals(1, DolphinLiteApplication.listOfChecklistType.size());
    }
}
