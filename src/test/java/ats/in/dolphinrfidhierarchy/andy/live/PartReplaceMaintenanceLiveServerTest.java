/*
 * Runs the part-replacement flow against the live server, using assets the test inserts itself.
 * The flow covers a family list opened for a part, a replace screen fed by NFC reads, and an
 * invoice with its printer screen. Screens are built by hand from the intents the previous screen
 * started, taken from the shadow's started-activity queues. Results go back with receiveResult.
 * Server round trips are asynchronous, so checks wait with await, then read server rows back with
 * value.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ats.in.dolphinrfidhierarchy.andy.live.view.LiveMainMenuTest.tapNfcTag;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.partreplace.InvoiceDisplayActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.partreplace.InvoicePrinterActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.partreplace.PartDetailsListActivity;
import ats.in.dolphinrfidhierarchy.andy.view.maintenance.partreplace.PartReplaceWithActivity;

/**
 * Part replacement (AssetReplacementInfo): the asset's family (getFamilyAsset), a part replaced by an asset
 * read over NFC (getNewAssetDetails, replaceTheseAssets; one of another category is refused), and the
 * invoice of the replaced part with a service charge (getMobileServiceTax, setInvoiceDetails), whose printer
 * screen reports that no printer is paired.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in's certificate (LiveServerTest)
public class PartReplaceMaintenanceLiveServerTest extends LiveServerTest {

    /**
     * Inserts an asset at company 1, location 1 with cost 80 and the given GROUP_MASTER (0 for
     * none, otherwise the parent's id). It returns the generated ASSETID, found again through the
     * tag, so each tag passed in must be unique.
     */
    private long asset(String name, String tag, int category, Object groupMaster) throws Exception {
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, COST, GROUP_MASTER) VALUES(?, ?, 1, 1, ?, 80, ?)",
                name, tag, category, groupMaster);
        return Long.parseLong(value("SELECT ASSETID FROM ASSET WHERE TAGID=?", tag));
    }

    /**
     * Reads a tag on the replace screen and asks the server for the asset behind it. The read
     * button is clicked after the resume and before the tap.
     */
    private static void read(ActivityController<PartReplaceWithActivity> controller, byte[] uid) {
        controller.pause().resume(); // NFC read mode is armed on resume
        controller.get().findViewById(R.id.btn_read_tag_part_replace_with_ID).performClick();
        tapNfcTag(controller, uid);
        controller.get().findViewById(R.id.btn_get_tag_details_from_server_part_replace_with_ID).performClick();
    }

    /** The next screen of that class the app started (the started screens are queued app-wide), or null. */
    private static Intent started(Class<?> screen) {
        // Takes intents from the app-wide queue until one for the wanted class appears. Every
        // other intent taken on the way is dropped, and null means the queue ran out.
        Intent next;
        do
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName())));
        return next;
    }

    @Test
    public void aPartIsReplacedByAnAssetOfItsCategoryAndInvoiced() throws Exception {
        // The workstation chair (category 130) is a part of the workstation. The spare chair
        // shares its category and the spare laptop (129) does not, so the laptop is refused below
        // and the spare chair accepted.
        long parent = asset("Workstation", "04AA0001", 129, 0);
        long part = asset("Workstation chair", "04AA0002", 130, parent);
        long spare = asset("Spare chair", "04AA0003", 130, 0);
        asset("Spare laptop", "04AA0004", 129, 0);
        // NFC present and enabled and reader index 0 chosen, before any read.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        PreferenceConnector.writeInteger(context, "KEY_SAVED_RADIO_BUTTON_INDEX", 0);

        // as the maintenance screen's parts button starts it for the part's tag
        PartDetailsListActivity family = Robolectric.buildActivity(PartDetailsListActivity.class,
                new Intent(context, PartDetailsListActivity.class).putExtra("ASSET_ID", String.valueOf(part))
                        .putExtra("ASSET_NAME", "Workstation chair").putExtra("EPC", "04AA0002")).setup().get();
        // The family list holds one row, the part, and shows the parent's name once the server's
        // family reply arrives.
        ListView parts = family.getListView();
        await(() -> parts.getAdapter() != null && parts.getAdapter().getCount() == 1);
        assertEquals("Workstation", ((TextView) family.findViewById(R.id.tv_parent_asset_name_part_replace_list_ID)).getText().toString());

        parts.getAdapter().getView(0, null, parts).findViewById(R.id.btn_replace_asset_replace_row_ID).performClick();
        // The replace screen is started for a result, so its intent comes from that queue and is
        // kept for receiveResult later.
        Intent replaceWith = shadowOf(family).getNextStartedActivityForResult().intent;
        ActivityController<PartReplaceWithActivity> controller = Robolectric.buildActivity(PartReplaceWithActivity.class,
                replaceWith).setup();
        PartReplaceWithActivity screen = controller.get();
        TextView newName = screen.findViewById(R.id.tv_new_asset_name_part_replace_with_ID);
        read(controller, new byte[] {0x04, (byte) 0xAA, 0x00, 0x04});
        await(() -> "Spare laptop".equals(newName.getText().toString()));
        screen.findViewById(R.id.btn_replace_part_replace_with_ID).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("ERROR-Category mismatch"));
        // The refused replacement leaves the part attached to its parent.
        assertEquals(String.valueOf(parent), value("SELECT GROUP_MASTER FROM ASSET WHERE ASSETID=?", part));

        // a tag the server does not know: the laptop read before is not the asset to replace with any more
        read(controller, new byte[] {0x04, (byte) 0xAA, 0x00, 0x09});
        // The unknown tag ends in this toast, and replace is then refused for lack of details.
        await(() -> "JSON Exception.".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.btn_replace_part_replace_with_ID).performClick();
        assertEquals("Please collect new asset details first.", ShadowToast.getTextOfLatestToast());

        read(controller, new byte[] {0x04, (byte) 0xAA, 0x00, 0x03});
        await(() -> "Spare chair".equals(newName.getText().toString()));
        screen.findViewById(R.id.btn_replace_part_replace_with_ID).performClick();
        // Success finishes the screen. The spare now hangs under the parent, and the old part is
        // detached with GROUP_MASTER 0.
        await(screen::isFinishing);
        assertEquals("Asset Replaced Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(parent), value("SELECT GROUP_MASTER FROM ASSET WHERE ASSETID=?", spare));
        assertEquals("0", value("SELECT GROUP_MASTER FROM ASSET WHERE ASSETID=?", part));

        // Hands the replace screen's result back to the family list. The row view is then fetched
        // again from the adapter, so the tick lands on a current view.
        shadowOf(family).receiveResult(replaceWith, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ((CheckBox) parts.getAdapter().getView(0, null, parts).findViewById(R.id.cb_select_part_to_update_asset_replace_row_ID))
                .performClick();
        family.findViewById(R.id.btn_invoice_part_replace_list_ID).performClick();
        InvoiceDisplayActivity invoice = Robolectric.buildActivity(InvoiceDisplayActivity.class,
                started(InvoiceDisplayActivity.class)).setup().get();
        ListView charges = invoice.findViewById(R.id.listview_for_extra_charges_list);
        // Two extra charges come from the server, and only row 0 is ticked.
        await(() -> charges.getAdapter() != null && charges.getAdapter().getCount() == 2);
        ((CheckBox) charges.getAdapter().getView(0, null, charges).findViewById(R.id.cb_is_part_required_rl_for_part_requirement_ID))
                .performClick(); // Labour, 250
        invoice.findViewById(R.id.btn_upload_and_print_invoice_display_activity_ID).performClick();
        Intent[] print = new Intent[1];
        // The upload is asynchronous, so the printer intent is polled. The one-slot array lets the
        // lambda keep the intent it found.
        await(() -> (print[0] = started(InvoicePrinterActivity.class)) != null);
        // The intent carries the company name and the invoice number under which the total is
        // stored: 80 + 250 + 250 × 12.36 % = 80 + 250 + 30.90 = 360.90.
        assertEquals("Sample Co", print[0].getStringExtra("COMPANY_NAME"));
        // the spare chair (80) and the labour with its 12.36 % service tax
        assertEquals("360.90", value("SELECT TOTAL FROM MAINTENANCE_INVOICE WHERE INVOICE_ID=?",
                Long.valueOf(print[0].getStringExtra("INVOICE_NO"))));

        // no printer is paired with the phone, only a device whose name it has not learnt: the printer screen's
        // button says so
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        // The receipt text is ready as the printer screen opens, with one line per part and its
        // cost padded to a fixed column.
        InvoicePrinterActivity printer = Robolectric.buildActivity(InvoicePrinterActivity.class, print[0]).setup().get();
        String receipt = ((TextView) printer.findViewById(R.id.editText)).getText().toString();
        assertTrue(receipt, receipt.contains("\nSpare chair       80.00\n"));
        shadowOf(printer).clickMenuItem(R.id.item_close_printer); // before any connect: nothing to close
        assertEquals("Printer is not connected.", ShadowToast.getTextOfLatestToast());
        // button1 tries to connect, and with only the unnamed bonded device it reports the failed
        // pairing.
        printer.findViewById(R.id.button1).performClick();
        assertEquals("Please pair printer with app device:Connect Failed", ShadowToast.getTextOfLatestToast());
    }

    /** The family list of a part, with that part ticked. */
    private PartDetailsListActivity familyTicked(long part, String name, String tag) throws Exception {
        PartDetailsListActivity family = Robolectric.buildActivity(PartDetailsListActivity.class,
                new Intent(context, PartDetailsListActivity.class).putExtra("ASSET_ID", String.valueOf(part))
                        .putExtra("ASSET_NAME", name).putExtra("EPC", tag)).setup().get();
        ListView parts = family.getListView();
        // The adapter is set only after the server's family reply, so the single row is awaited
        // before it is ticked.
        await(() -> parts.getAdapter() != null && parts.getAdapter().getCount() == 1);
        ((CheckBox) parts.getAdapter().getView(0, null, parts).findViewById(R.id.cb_select_part_to_update_asset_replace_row_ID))
                .performClick();
        return family;
    }

    /** The invoice screen that the family list's invoice button starts. */
    private static InvoiceDisplayActivity invoice(PartDetailsListActivity family) {
        family.findViewById(R.id.btn_invoice_part_replace_list_ID).performClick();
        // started skips any other screens queued earlier in the test.
        return Robolectric.buildActivity(InvoiceDisplayActivity.class, started(InvoiceDisplayActivity.class)).setup().get();
    }

    /** A part the server holds no cost for is invoiced at 0. */
    @Test
    public void aPartWithoutACostIsInvoicedAtZero() throws Exception {
        long parent = asset("Lab bench", "04AB0001", 129, 0);
        // Inserted without COST, unlike asset(), so the server holds no cost for this part.
        sql("INSERT INTO ASSET(ASSETNM, TAGID, COMPANYID, LOCATIONID, CATEGORYID, GROUP_MASTER) VALUES('Bench lamp',"
                + " '04AB0002', 1, 1, 130, ?)", parent);
        long part = Long.parseLong(value("SELECT ASSETID FROM ASSET WHERE TAGID='04AB0002'"));

        InvoiceDisplayActivity invoice = invoice(familyTicked(part, "Bench lamp", "04AB0002"));
        ListView lines = invoice.getListView();
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Bench lamp", ((TextView) line.findViewById(R.id.tv_asset_name_row_layout_for_invoice_ID)).getText().toString());
        // The missing cost is shown as ".00", with no leading zero.
        assertEquals(".00", ((TextView) line.findViewById(R.id.tv_cost_row_layout_for_invoice_ID)).getText().toString());
    }

    /** The service charges cannot be downloaded: the invoice still totals its parts, and sending it reports the failure. */
    @Test
    public void anInvoiceWhoseChargesCannotBeDownloadedTotalsItsPartsAndReportsAFailedUpload() throws Exception {
        long parent = asset("Server rack", "04AC0001", 129, 0);
        long part = asset("Rack fan", "04AC0002", 130, parent);
        PartDetailsListActivity family = familyTicked(part, "Rack fan", "04AC0002");
        // Binding port 0 yields a free port. Closing it at once leaves nothing listening there, so
        // the app's next connections to LIVE_SERVER_PORT are refused.
        try (ServerSocket closed = new ServerSocket(0)) { // the server is gone
            PreferenceConnector.writeInteger(context, "LIVE_SERVER_PORT", closed.getLocalPort());
        }
        InvoiceDisplayActivity invoice = invoice(family);
        // Waits for the dialog of the failed charge download to close. The grand total still
        // counts the part's 80.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("80.00", ((TextView) invoice.findViewById(R.id.tv_grand_total_amount_invoice_display_activity_ID))
                .getText().toString());

        // Cleared so the toast checked next can only come from the upload.
        ShadowToast.reset();
        invoice.findViewById(R.id.btn_upload_and_print_invoice_display_activity_ID).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
        // No printer screen is started when the upload fails.
        assertNull(started(InvoicePrinterActivity.class));
    }
}
