/*
 * Robolectric tests of ILMSEncryptor using the key saved in preferences under ENCRIPT_KEY. The
 * first test checks that the stored form neither contains the plain JSON nor the # and @
 * characters in its text, and that a separate encryptor decrypts it back to the same string,
 * non-ASCII characters included. The second shows that encryption fails when no key has been
 * saved.
 */
package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.InvalidKeyException;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;

/** The ILMS files: stored encrypted with the key the login leaves, read back by SendReceive. */
@RunWith(RobolectricTestRunner.class)
public class ILMSEncryptorTest {

    @Test
    public void fileContentRoundTripsAndTravelsInABluetoothFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // LoginActivity stores the three site codes of the checked licence followed by "$"
        PreferenceConnector.writeString(app, "ENCRIPT_KEY", "AB12CDE34FGH56I$");
        String json = "{\"fileName\":\"ILMS_7\",\"assetQty\":3,\"remark\":\"Süd #1 @ dock\"}";

        String stored = new ILMSEncryptor(app).encrypt1(json);

        // The # and @ of the remark must not appear in the output, so the stored text avoids those
        // characters.
        assertFalse(stored.contains(json));
        assertFalse(stored.contains("#") || stored.contains("@"));
        assertEquals(json, new ILMSEncryptor(app).decrypt1(stored));
    }

    @Test(expected = InvalidKeyException.class)
    public void withoutTheLoginKeyNothingIsWritten() throws Exception {
        // No key was written in this test, so encrypt1 throws InvalidKeyException before producing
        // anything.
        new ILMSEncryptor(RuntimeEnvironment.getApplication()).encrypt1("{\"fileName\":\"ILMS_7\"}");
    }
}
