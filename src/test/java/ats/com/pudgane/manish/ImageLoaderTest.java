/*
 * Robolectric tests, with native graphics so that bitmaps really decode and scale, of ImageLoader
 * showing a photo in an ImageView. The first test writes a 300x300 red PNG and checks three
 * things: the stub shows at once, a 75-pixel-wide bitmap replaces it, and a second view gets the
 * same bitmap object from memory. The second test serves a PNG over a loopback socket that is cut
 * off halfway, drains the loader's executor, and checks that nothing is left in the cache
 * directory and that the view keeps the stub.
 */
package ats.com.pudgane.manish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import ats.in.dolphinrfidhierarchy.andy.R;

/** List photos from a local file or the web: the stub first, then the scaled-down image, then from memory. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * Polls up to 500 rounds about 10 ms apart and runs the main looper each round so that work
     * posted to the main thread lands. On timeout it returns whatever the view shows, so the
     * caller's assertions report it.
     */
    private static Drawable waitForPhoto(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            // A width of 75 tells the scaled-down photo apart from the stub or a full-size
            // 300-pixel bitmap.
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
        // The stub is set synchronously, before the background load can finish.
        assertEquals(R.drawable.stub, shadowOf(row.getDrawable()).getCreatedFromResId());

        Bitmap shown = ((BitmapDrawable) waitForPhoto(row)).getBitmap();
        assertEquals(75, shown.getWidth());
        // Pixel (30,30) lies inside the 75-pixel image; red shows the file's content survived the
        // scaling.
        assertEquals(Color.RED, shown.getPixel(30, 30));

        // a second row with the same photo gets it at once
        ImageView next = new ImageView(app);
        loader.DisplayImage(photo.getPath(), next);
        // An identity comparison, not equality, proves the second view got the bitmap from memory
        // instead of a new decode.
        assertTrue(((BitmapDrawable) next.getDrawable()).getBitmap() == shown);
    }

    @Test
    public void aDownloadCutOffMidwayIsNotKeptInTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Only the first half of the PNG bytes will be sent, so the image cannot be decoded.
        final byte[] half = Arrays.copyOf(png.toByteArray(), png.size() / 2);
        // a photo server whose connection drops halfway through a chunked reply
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The server socket above binds a free port (0) on loopback with a backlog of one, enough
        // for the single download.
        Thread serving = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket client = server.accept();
                    // Reads the request once without parsing it, just to consume it before
                    // replying.
                    client.getInputStream().read(new byte[4096]);
                    OutputStream out = client.getOutputStream();
                    // The chunk header announces the full PNG size, but only half follows before
                    // the socket closes, so the client sees a truncated chunked body.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + Integer.toHexString(png.size()) + "\r\n").getBytes("US-ASCII"));
                    out.write(half);
                    out.flush();
                    client.close();
                    server.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        serving.start();
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/assets/asset_8.png";
        ImageLoader loader = new ImageLoader(app);
        ImageView row = new ImageView(app);

        loader.DisplayImage(url, row);
        // executorService is private, so it is reached by reflection; shutting it down and
        // awaiting termination waits for the download task without polling.
        Field pool = ImageLoader.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        ((ExecutorService) pool.get(loader)).shutdown();
        assertTrue(((ExecutorService) pool.get(loader)).awaitTermination(20, TimeUnit.SECONDS));
        // Waits for the server thread so that both sockets are closed before the checks.
        serving.join(5000);
        // Runs anything the finished task posted to the main thread before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // The test looks for the cache file at cacheDir/ImageLoader/<url hashCode>; its absence
        // shows that the partial bytes were not kept.
        assertFalse(new File(new File(app.getCacheDir(), "ImageLoader"), String.valueOf(url.hashCode())).exists());
        // No bitmap was produced, so the stub set at the start is still shown.
        assertEquals(R.drawable.stub, shadowOf(row.getDrawable()).getCreatedFromResId());
    }
}
