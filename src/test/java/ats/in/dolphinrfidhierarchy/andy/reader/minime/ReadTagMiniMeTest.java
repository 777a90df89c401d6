/*
 * Checks that a MINI-ME tag read, run as an AsyncTask on a plain activity, ends once its activity
 * is destroyed, even with no tag ever reported. The test polls the task's status while idling the
 * main looper, because the task only reaches FINISHED after its completion callback has run on the
 * main thread.
 */
package ats.in.dolphinrfidhierarchy.andy.reader.minime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One tag read on the MINI-ME reader, which here never reports a tag. */
@RunWith(RobolectricTestRunner.class)
public class ReadTagMiniMeTest {

    @Test
    public void theReadStopsWhenItsScreenIsClosedWithNoTagInRange() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ReadTagMiniMe read = new ReadTagMiniMe(controller.get());
        read.execute();

        controller.pause().stop().destroy();
        // Polls at most 500 times at 10 ms each, about 5 seconds. The idle on each pass runs the
        // completion step that AsyncTask posts to the main looper before its status turns
        // FINISHED.
        for (int i = 0; i < 500 && read.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(AsyncTask.Status.FINISHED, read.getStatus());
    }
}
