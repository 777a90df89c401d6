package ats.in.dolphinrfidhierarchy.andy.view.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A pad the user signs on with a finger. save() writes what the box shows as a PNG to the path
 * given at construction.
 */
public class SignatureView extends View {

	private static final float STROKE_WIDTH = 5f;

	private final Paint paint = new Paint();
	private final Path path = new Path();
	private final LinearLayout signatureBox;
	private final String mypath;
	private float lastTouchX, lastTouchY;

	public SignatureView(Context context, AttributeSet attrs, LinearLayout signatureBox, String mypath) {
		super(context, attrs);
		this.signatureBox = signatureBox;
		this.mypath = mypath;
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(STROKE_WIDTH);
	}

	/** The file the signature is saved to. */
	public String getMypath() {
		return mypath;
	}

	/**
	 * Draws the given view (the signature box holding this pad) into a bitmap and writes it as a
	 * PNG to getMypath(), creating its folder when needed.
	 */
	public void save(View v) throws IOException {
		// Without a view to capture, the box holding this pad is captured.
		View source = v != null ? v : signatureBox != null ? signatureBox : this;
		if (source.getWidth() <= 0 || source.getHeight() <= 0) {
			throw new IOException("Signature box has no size yet");
		}
		Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		source.draw(canvas);

		File file = new File(mypath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
		Log.v("log_tag", "signature saved at " + mypath);
	}

	public void clear() {
		path.reset();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();
		// Keeps a scrolling parent from taking the stroke.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(eventX, eventY);
				lastTouchX = eventX;
				lastTouchY = eventY;
				return true;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				for (int i = 0; i < event.getHistorySize(); i++) {
					path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				path.lineTo(eventX, eventY);
				// A tap without movement still leaves a dot.
				if (eventX == lastTouchX && eventY == lastTouchY) {
					path.lineTo(eventX + 0.5f, eventY + 0.5f);
				}
				lastTouchX = eventX;
				lastTouchY = eventY;
				break;
			default:
				return false;
		}
		invalidate();
		return true;
	}
}
