/*
 * Builds MainActivity with create only and sets its private page position and length by
 * reflection. It then calls its private handler's handleMessage directly with message 65 carrying
 * a MsgReaderReadUltralight, so the result is handled synchronously with no reader. The test then
 * reads the text fields for pages 6 and 7.
 */
package com.jalnefen.si.smcnfcdemo305_QzTap;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.jalnefen.si.smcnfclib.MsgReaderReadUltralight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The NFC demo screen: an Ultralight read result is shown in the page fields. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void anUltralightReadFromPage6ShowsItsFirstPageInThePage6Field() throws Exception {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).create().get();
        // what the read button leaves for start page 6, two pages
        set(screen, "mPagePosition", (byte) 6);
        set(screen, "mPageLength", (byte) 2);

        MsgReaderReadUltralight result = new MsgReaderReadUltralight();
        result.data = new byte[48];
        // i / 4 is 0 for bytes 0 to 3 and 1 for bytes 4 to 7, giving four 0x11 bytes and then four
        // 0x22 bytes; the other 40 bytes of the buffer stay zero.
        for (int i = 0; i < 8; i++) {
            result.data[i] = (byte) (0x11 * (i / 4 + 1)); // page 6 = 11111111, page 7 = 22222222
        }
        // The sum of the eight data bytes: 0x44 + 0x88 = 0xCC, kept as a byte.
        result.sign = (byte) (4 * 0x11 + 4 * 0x22);
        ((Handler) get(screen, "mHandler")).handleMessage(Message.obtain(null, 65, result));

        assertEquals("11111111", ((EditText) screen.findViewById(R.id.editTextPage6)).getText().toString());
        assertEquals("22222222", ((EditText) screen.findViewById(R.id.editTextPage7)).getText().toString());
    }

    /**
     * Like set, this reaches only fields declared on MainActivity, private ones included.
     */
    private static Object get(Object target, String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
