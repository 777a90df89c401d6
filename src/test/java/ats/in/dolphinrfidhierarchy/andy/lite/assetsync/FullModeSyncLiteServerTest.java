/*
 * Runs the full-mode asset sync against a live TDS server and checks what reaches the phone and
 * what changes on the server. The server is started once for the class and closed after every test
 * has run, so all tests share one server database. The test registers a device, which gives it a
 * reader id, and points the app at the server. It then sets every tag flag for that reader and
 * calls FullModeSync.assetSync over a jTDS statement. Finally it checks the returned count, the
 * local ASSET and TAG rows, and the reader's flags, which flaggedTags reads straight from the
 * server database.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.assetsync;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import server.db.ServerDb;
import server.tds.LiteServerFixture;
import server.tds.TdsServer;

/** Asset Sync in full mode downloads the server's tagged assets through jTDS and clears this reader's flags. */
@RunWith(RobolectricTestRunner.class)
public class FullModeSyncLiteServerTest {

    private static TdsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LiteServerFixture.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Counts the tag rows still flagged for one reader, where each reader has its own column;
     * reader 3, for example, is read from column C3.
     */
    private static int flaggedTags(int readerId) throws Exception {
        try (Connection c = ServerDb.open(); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM HANDHELD_TAG_FLAGSET WHERE C" + readerId + "<>0")) {
            // COUNT(*) always yields exactly one row, so a single next() is enough before reading
            // column 1.
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void newAssetsComeDownWithTheirTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned reader id picks the flag column that is set below and checked at the end.
        int readerId = ServerDb.registerDevice("sync-test-device");
        LiteServerFixture.pointAppAt(app, server, LiteServerFixture.PASSWORD, "sync-test-device");
        Parameters.ATIDS$MAX$ASSETS$COUNT = "100"; // the licence's asset cap
        try (Connection c = ServerDb.open(); Statement st = c.createStatement()) {
            // Flags every tag row for this reader, so the final zero count shows that the sync
            // itself cleared them.
            st.executeUpdate("UPDATE HANDHELD_TAG_FLAGSET SET C" + readerId + "=1");
        }

        DBHelper db = new DBHelper(app);
        Connection conn = UtilityMethods.establishConnection(app);
        // The where fragment compares ASSETID as quoted strings and orders by asset id, and the
        // sync returns how many assets it brought down.
        int count = FullModeSync.assetSync(new Handler(Looper.getMainLooper()), 100L, conn.createStatement(), db,
                readerId, false, "ASSET.ASSETID  between '4' and '7' order by ASSET.assetid", app, false);
        // The statement handed to the sync was created from this connection, so the connection is
        // closed only after the sync returns.
        conn.close();

        // assets 4 to 6 are tagged; 7 has no tag yet
        assertEquals(3, count);
        // The local ASSET table holds exactly the three tagged assets, which matches the returned
        // count.
        assertEquals(3, db.getRowCount("ASSET"));
        assertEquals(1, db.getCount("SELECT COUNT(*) FROM TAG WHERE TAGID='E2000000000000000000A006' AND TAGSRID=3"));
        // Zero flagged rows means the sync reset this reader's column on every tag it delivered.
        assertEquals(0, flaggedTags(readerId));
    }
}
