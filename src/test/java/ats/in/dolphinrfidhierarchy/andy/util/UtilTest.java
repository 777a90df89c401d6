/*
 * Checks Util's date conversions and the Logger startup. Before each test the JVM default time
 * zone is set to Asia/Kolkata (UTC+5:30) and the default locale to Germany, and the original
 * values are put back afterwards. The expected English month abbreviations therefore hold only if
 * Util's formats do not follow the default locale. Time-zone expectations follow the +5:30 offset.
 */
package ats.in.dolphinrfidhierarchy.andy.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** The date formats the screens show and the issue/receive upload sends, and the app's log file. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * The previous JVM-wide defaults are kept here so restore can put them back; otherwise they
     * would leak into later tests.
     */
    private TimeZone zone;
    private Locale locale;

    @Before
    public void deviceInIndiaWithGermanLanguage() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void storedDatesShowAsDayMonthNameYear() throws Exception {
        // a SQL Server datetime as jTDS gives it, and the audit's upload stamp
        assertEquals("07-Mar-2015 14:05:00", Util.getFormatedDate("2015-03-07 14:05:00.0"));
        // A second input shape, with the milliseconds after a colon and a zone offset, gives the
        // same output, since only whole seconds are shown.
        assertEquals("07-Mar-2015 14:05:00", Util.getFormatedDate("2015-03-07 14:05:00:123+0530"));
        assertEquals("07-Mar-2015", Util.getFormatedDateWithoutTime("2015-03-07 00:00:00"));
    }

    @Test
    public void auditReadTimeInMillisShowsInDeviceZone() {
        // 2021-02-03 09:30:00 UTC
        assertEquals("03-Feb-2021 15:00:00", Util.getFormatedDateFromMilliSec("1612344600000"));
        // An empty input gives an empty string rather than an exception.
        assertEquals("", Util.getFormatedDateFromMilliSec(""));
    }

    @Test
    public void issueReceiveDatesGoToTheServerFormat() throws Exception {
        // Day-month-year input is reordered to year-month-day, and the time is passed through
        // unchanged.
        assertEquals("1900-01-01 00:00:00", Util.getFormatedDateForIssueReceive("01-01-1900 00:00:00"));
        assertEquals("2021-12-31 23:59:58", Util.getFormatedDateForIssueReceive("31-12-2021 23:59:58"));
    }

    @Test
    public void pickedDateShowsTheSameDayInAnyDeviceZone() {
        // as the date pickers of the tag pair screens do
        Calendar picked = DateUtils.getCalendarWithTimeZone(TimeZone.getTimeZone("UTC"));
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.MONTH, Calendar.MARCH);
        picked.set(Calendar.YEAR, 2020);
        picked.set(Calendar.HOUR_OF_DAY, 23);
        EditText field = new EditText(RuntimeEnvironment.getApplication());

        Util.updateDisplay(field, picked, true);

        assertEquals("01-Mar-2020", field.getText().toString());
    }

    @Test
    public void theLogClosesWhenExternalStorageWasNotWritable() throws Exception {
        // External storage is pointed at a directory that is never created, so the log file cannot
        // be opened there.
        ShadowEnvironment.setExternalStorageDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-card").toPath());
        // a fresh start of the app: no logger and no log file yet
        Field instance = Logger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Logger.out = null;

        Logger logger = Logger.getLogger();
        logger.appendLog(UtilTest.class, "no card");
        // There is no assertion; the test passes as long as appending and finalized throw no
        // exception.
        logger.finalized();
    }
}
