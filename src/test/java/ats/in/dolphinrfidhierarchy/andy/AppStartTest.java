/*
 * Robolectric test that walks the app from its launcher activity to the Lite menu. It resolves the
 * launcher activity through the package manager and touches the splash screen. It then grants what
 * the permission screen requests and hands that result back to the splash, seeds a local user and
 * company, and logs in with the Lite button. Each screen's visible texts and hints, plus any alert
 * dialog that is showing, are printed to standard output. The order matters: the splash must
 * receive the permission result before it starts login, and the stored user must exist before the
 * login click.
 */
package ats.in.dolphinrfidhierarchy.andy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.lite.view.GeneralMenuActivity;
import ats.in.dolphinrfidhierarchy.andy.permissions.PermissionActivity;
import ats.in.dolphinrfidhierarchy.andy.values.Parameters;
import ats.in.dolphinrfidhierarchy.andy.view.LoginActivity;
import ats.in.dolphinrfidhierarchy.andy.view.SplashScreenActivity;

/**
 * Starts the app as the launcher does, from the manifest's launcher activity, and follows it as a user does:
 * splash, permission screen, login (its fields open), a Lite login with a user held in the local SQLite, and
 * the Lite menu. Prints each screen reached (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughLoginToTheLiteMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what a handheld has and Robolectric leaves out: its own id and a mounted memory card
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "358240051111110");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Resolving the launcher intent, instead of naming the splash class, also checks the
        // manifest: exactly one launcher activity must exist.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        // The resolved class is set on the intent so that the splash starts with the same intent
        // the launcher would send.
        launch.setClassName(app, launchers.get(0).activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        long now = SystemClock.uptimeMillis();
        // A single touch-down at (0,0) moves the splash on; nextStarted then polls, because the
        // next start may come after a delay.
        splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent next = nextStarted(splash);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());

        // the user grants what the permission screen asks for; its result brings the splash on to login
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        print(permissions);
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every requested
        // permission.
        int[] granted = new int[request.requestedPermissions.length];
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // The permission screen's own result code goes back to the splash with no data intent, and
        // that result makes the splash start login.
        shadowOf(splash).receiveResult(next, shadowOf(permissions).getResultCode(), null);
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities(); // the permission request's own intent

        // a user that an earlier server login left in the local store, and the company chosen in the Lite settings
        new DBHelper(app).addUserpassword(new String[]{"101", "A", "storeuser", "Store@1", "1", null, null, "ATS", "Store User"});
        PreferenceConnector.writeString(app, "COMPANY_NAME", "ATS");
        // Built after seeding so the login screen works against the stored user and company.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        print(login);
        EditText user = login.findViewById(R.id.edt_userName_loginActivity);
        EditText password = login.findViewById(R.id.edt_password_loginActivity);
        // setText works on disabled fields too, so this assertion is what proves the fields are
        // open to a user.
        assertTrue(user.isEnabled() && password.isEnabled());
        View lite = login.findViewById(R.id.btn_lite_login_activity_ID);

        user.setText("storeuser");
        password.setText("Store@1");
        lite.performClick();
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(GeneralMenuActivity.class.getName(), next.getComponent().getClassName());
        // Parameters.USER_NAME is a static the Lite login sets; checking it confirms the login
        // took the typed name.
        assertEquals("storeuser", Parameters.USER_NAME);
        Activity menu = Robolectric.buildActivity(GeneralMenuActivity.class, next).setup().get();
        // Runs work the menu posted during setup, so the printed texts and the finishing check see
        // its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        print(menu);
        // A menu still not finishing after its startup work shows that it stayed open for the
        // logged-in user.
        assertFalse(menu.isFinishing());
    }

    /**
     * Polls up to 300 times about 10 ms apart (roughly 3 s) for the screen's next started
     * activity, and fails the test if none appears.
     */
    private static Intent nextStarted(Activity screen) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    /**
     * The latest alert dialog may belong to an earlier screen, so it is printed only while it is
     * showing.
     */
    private static void print(Activity screen) {
        StringBuilder out = new StringBuilder("Screen reached: " + screen.getClass().getName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  dialog: ").append(shadowOf(dialog).getTitle()).append(" - ").append(shadowOf(dialog).getMessage()).append('\n');
        }
        System.out.print(out);
    }

    private static void texts(View v, StringBuilder out) {
        // A hidden or gone view skips its whole subtree, so texts inside invisible containers are
        // not printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Text wins over hint: a hint is printed only for an empty field, for example a blank
            // password box shows its hint.
            if (t != null && t.length() > 0) {
                out.append("  text: ").append(t).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append("  hint: ").append(hint).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
