/*
 * Robolectric tests of SplashScreenActivity. runSplash builds the screen and polls the main looper
 * until the splash thread's timer moves the progress bar. It can optionally check the bar's steps,
 * then ends the splash with a touch and waits for the screen it starts. Which screen opens depends
 * on whether the splash screen's permissions are granted. A back press instead clears splashTread
 * and starts nothing.
 */
package ats.in.dolphinrfidhierarchy.andy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.permissions.PermissionActivity;

/** The app's start: the splash screen fills its progress bar, then asks for permissions or opens login. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /** Runs the splash screen until its thread has started the next screen; returns that screen's intent. */
    private static Intent runSplash(boolean checkProgress) throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ProgressBar bar = splash.findViewById(R.id.PB_progress);
        // the splash thread starts the timer; its first tick comes at once
        for (int i = 0; i < 200 && bar.getProgress() == 0; i++) {
            // The sleep gives the splash thread time to run, and idle runs its ticks queued on the
            // main looper; 200 tries of 10 ms allow about two seconds.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (checkProgress) {
            // The first tick sets 25 and one more second of looper time brings 50, so each second
            // adds 25.
            assertEquals(25, bar.getProgress());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(50, bar.getProgress());
        }
        // a touch ends the splash early
        long now = SystemClock.uptimeMillis();
        // A down event at 0,0 with equal down and event times and no meta state is enough to count
        // as a touch.
        splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent next = null;
        // Polls without idling the looper, up to 300 × 10 ms (about three seconds), because the
        // next screen is started from the splash thread.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void progressFillsThenPermissionScreenOpens() throws InterruptedException {
        Intent next = runSplash(true);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withPermissionsGrantedLoginOpens() throws InterruptedException {
        // Granting exactly the permissions the screen checks sends it to login. Progress is not
        // rechecked here, since only the target screen matters.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(SplashScreenActivity.permissions);
        Intent next = runSplash(false);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leftWithBackItOpensNoOtherScreen() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.onBackPressed();
        // Waits up to 600 × 10 ms (about six seconds) for the splash screen to clear its thread
        // field.
        for (int i = 0; i < 600 && splash.splashTread != null; i++)
            Thread.sleep(10);
        assertNull(splash.splashTread); // the splash's wait is over
        // Null means no screen was started at all after the back press.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
