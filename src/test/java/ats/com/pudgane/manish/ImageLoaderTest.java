package ats.com.pudgane.manish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ats.in.dolphinrfidhierarchy.andy.R;

/** List photos from a local file: the stub first, then the scaled-down image, then from memory. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private static Drawable waitForPhoto(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 75) {
                return drawable;
            }
            Thread.sleep(10);
        }
        return view.getDrawable();
    }

    @Test
    public void localPhotoReplacesTheStubScaledDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "asset_7.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageLoader loader = new ImageLoader(app);
        ImageView row = new ImageView(app);

        loader.DisplayImage(photo.getPath(), row);
        assertEquals(R.drawable.stub, shadowOf(row.getDrawable()).getCreatedFromResId());

        Bitmap shown = ((BitmapDrawable) waitForPhoto(row)).getBitmap();
        assertEquals(75, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(30, 30));

        // a second row with the same photo gets it at once
        ImageView next = new ImageView(app);
        loader.DisplayImage(photo.getPath(), next);
        assertTrue(((BitmapDrawable) next.getDrawable()).getBitmap() == shown);
    }
}
