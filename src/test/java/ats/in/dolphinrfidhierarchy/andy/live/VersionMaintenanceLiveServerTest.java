package ats.in.dolphinrfidhierarchy.andy.live;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.view.LiveSettingsActivity;

/** The servers' versions on the settings screen (plain POSTs to /ANDYLITESERVER/Version and /EdgeWizard/Version). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in's certificate (LiveServerTest)
public class VersionMaintenanceLiveServerTest extends LiveServerTest {

    @Test
    public void theServersVersionsAreShown() throws Exception {
        PreferenceConnector.writeInteger(context, "WEB_PROTOCOL", 0); // https, as the live server speaks
        PreferenceConnector.writeInteger(context, "WEB_SERVER_PORT", server.httpsPort()); // the web side on https too
        LiveSettingsActivity screen = Robolectric.buildActivity(LiveSettingsActivity.class).setup().get();
        screen.findViewById(R.id.btn_get_version).performClick();
        EditText version = screen.findViewById(R.id.edt_version);
        await(() -> "ANDYLITESERVER 1.0".equals(version.getText().toString()));
        screen.findViewById(R.id.btn_get_version_web).performClick();
        EditText webVersion = screen.findViewById(R.id.edt_version_web);
        await(() -> "EdgeWizard 1.0".equals(webVersion.getText().toString()));
    }
}
