/*
 * Builds the signature pad inside a padded LinearLayout, lays it out at a fixed size with
 * Robolectric's native graphics, and draws one horizontal stroke through synthetic touch events.
 * It then saves the pad and decodes the PNG to check its width and two pixels. The touch helper
 * hands each event straight to dispatchTouchEvent, so the pad gets down, move and up in that
 * order.
 */
package ats.in.dolphinrfidhierarchy.andy.view.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

/** The signature pad as the ILMS dialog sets it up: a drawn stroke is saved in the PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureViewTest {

    /**
     * Each event gets the same down time and event time and no modifier keys; it goes back to the
     * pool once it has been dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawnStrokeIsSavedAsPng() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(null), "signs/7_20210101_101010_signature.png");
        LinearLayout box = new LinearLayout(app);
        box.setPadding(2, 2, 2, 2);
        SignatureView pad = new SignatureView(app, null, box, file.getPath());
        pad.setBackgroundColor(Color.WHITE);
        box.addView(pad, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The box is exactly 204 by 104, so with 2 pixels of padding on each side the pad gets 200
        // by 100; the layout has to happen before the touches so the pad has a size to draw into.
        box.measure(View.MeasureSpec.makeMeasureSpec(204, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(104, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 204, 104);

        touch(pad, MotionEvent.ACTION_DOWN, 20, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 50);
        touch(pad, MotionEvent.ACTION_UP, 180, 50);
        pad.save(box);

        assertTrue(file.exists());
        FileInputStream in = new FileInputStream(file);
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        // A width of 204 rather than 200 shows that the image is taken from the box passed to
        // save, padding included.
        assertEquals(204, saved.getWidth());
        // The pad's point (100, 50) on the stroke becomes (102, 52) in box coordinates after the
        // 2-pixel padding; (102, 20) is 30 pixels above the stroke and keeps the white background.
        assertEquals(Color.BLACK, saved.getPixel(102, 52));
        assertEquals(Color.WHITE, saved.getPixel(102, 20));
    }
}
