package ats.com.pudgane.manish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images in the background. The source is a local file path or an http(s) url;
 * downloaded images are cached in the app's cache folder (one file per url), and decoded
 * bitmaps in a small memory cache. The view shows the stub image until its bitmap is ready.
 */
public class ImageLoader {

	/** Longest side, in pixels, of a decoded bitmap. */
	private static final int REQUIRED_SIZE = 70;
	private static final int MEMORY_CACHE_SIZE = 50;
	final int stub_id = R.drawable.stub;

	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				private static final long serialVersionUID = 1L;

				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MEMORY_CACHE_SIZE;
				}
			});
	/** The url each view should show now; a recycled view drops late results for its old url. */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "ImageLoader");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			executorService.submit(new PhotosLoader(url, imageView));
			imageView.setImageResource(stub_id);
		}
	}

	private Bitmap getBitmap(String url) {
		try {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				return decodeFile(new File(url));
			}
			// from the disk cache
			File f = new File(cacheDir, String.valueOf(url.hashCode()));
			Bitmap b = decodeFile(f);
			if (b != null) {
				return b;
			}
			// from the web
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = null;
			boolean done = false;
			try {
				os = new FileOutputStream(f);
				Utils.CopyStream(is, os);
				long expected = conn.getContentLength();
				done = expected < 0 || f.length() == expected;
			} finally {
				if (os != null) {
					os.close();
				}
				is.close();
				conn.disconnect();
				if (!done) {
					f.delete();
				}
			}
			return done ? decodeFile(f) : null;
		} catch (Throwable ex) {
			// a failed download or an out of memory decode leaves the stub image
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes the file scaled down by a power of two to about REQUIRED_SIZE. Null when the file
	 * is missing or not an image.
	 */
	private Bitmap decodeFile(File f) {
		if (!f.exists()) {
			return null;
		}
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			int width = o.outWidth, height = o.outHeight;
			int scale = 1;
			while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		return tag == null || !tag.equals(url);
	}

	private class PhotosLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotosLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bmp = getBitmap(url);
			if (bmp != null) {
				memoryCache.put(url, bmp);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (imageViewReused(url, imageView)) {
						return;
					}
					if (bmp != null) {
						imageView.setImageBitmap(bmp);
					} else {
						imageView.setImageResource(stub_id);
					}
				}
			});
		}
	}
}
