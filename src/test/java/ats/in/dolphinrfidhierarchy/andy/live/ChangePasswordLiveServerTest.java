/*
 * Runs the change-password screen against the live server: a user row is seeded in USERPASSWORD
 * and its login name saved in preferences. A wrong old password must leave the stored one as it
 * was, and the right one must store the new password and close the screen.
 */
package ats.in.dolphinrfidhierarchy.andy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.live.view.ChangePasswordActivity;

/** Change password (EdgeWizard op0061): a wrong old password is refused, the right one changes it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordLiveServerTest extends LiveServerTest {

    /**
     * New and confirm get the same text, so only the old password decides the outcome.
     */
    private static void submit(ChangePasswordActivity screen, String old, String next) {
        ((EditText) screen.findViewById(R.id.edtOldPass)).setText(old);
        ((EditText) screen.findViewById(R.id.edtNewPass)).setText(next);
        ((EditText) screen.findViewById(R.id.edtConfirmPass)).setText(next);
        screen.findViewById(R.id.btnSavePass).performClick();
    }

    @Test
    public void wrongOldPasswordIsRefusedRightOneChangesIt() throws Exception {
        sql("INSERT INTO USERPASSWORD(EMPID, USERTYPE, USERID, PASSWORD, COMPANYID) VALUES('902', 'A', 'pwtester', 'Old@1234', 1)");
        // The screen takes the user from LOGIN_USER_NAME, so it must name the seeded row.
        PreferenceConnector.writeString(context, "LOGIN_USER_NAME", "pwtester");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();

        submit(screen, "Wrong@123", "New@1234");
        await(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the stored password untouched.
        assertEquals("Old@1234", value("SELECT PASSWORD FROM USERPASSWORD WHERE USERID='pwtester'"));

        submit(screen, "Old@1234", "New@1234");
        await(() -> "Password Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("New@1234", value("SELECT PASSWORD FROM USERPASSWORD WHERE USERID='pwtester'"));
        // On success the screen finishes by itself.
        assertTrue(screen.isFinishing());
    }
}
