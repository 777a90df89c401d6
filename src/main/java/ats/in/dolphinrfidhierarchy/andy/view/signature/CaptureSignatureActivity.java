package ats.in.dolphinrfidhierarchy.andy.view.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects a signature on a SignatureView and saves it as a PNG. Save returns RESULT_OK with the
 * extras status="done" and path (the PNG file); Cancel returns RESULT_CANCELED with
 * status="cancel". The screen has no layout of its own, so its views are built here.
 */
public class CaptureSignatureActivity extends Activity {

	private LinearLayout signatureBox;
	private SignatureView mSignature;
	/** Set by the first touch on the pad; an untouched pad is not saved. */
	private boolean isSigned = false;

	/** Today's date for file names, for example 20240131. */
	public static String getTodaysDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
	}

	/** The current time for file names, for example 142501. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(new Date());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Signature");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView hint = new TextView(this);
		hint.setText("Please sign in the box below");
		hint.setPadding(8, 8, 8, 8);
		root.addView(hint);

		signatureBox = new LinearLayout(this);
		signatureBox.setPadding(2, 2, 2, 2);
		signatureBox.setBackgroundColor(Color.GRAY);
		root.addView(signatureBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		mSignature = new SignatureView(this, null, signatureBox, newSignatureFile().getPath());
		mSignature.setBackgroundColor(Color.WHITE);
		mSignature.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Not consumed, so the pad still draws the stroke.
				isSigned = true;
				return false;
			}
		});
		signatureBox.addView(mSignature, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button btnClear = addButton(buttons, "Clear");
		Button btnCancel = addButton(buttons, "Cancel");
		Button btnSave = addButton(buttons, "Save");
		root.addView(buttons);
		setContentView(root);

		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSignature.clear();
				isSigned = false;
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private Button addButton(LinearLayout parent, String text) {
		Button button = new Button(this);
		button.setText(text);
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return button;
	}

	/**
	 * <date>_<time>_signature.png in the app's external files folder, which needs no storage
	 * permission.
	 */
	private File newSignatureFile() {
		File dir = getExternalFilesDir(getString(R.string.external_dir));
		if (dir == null) {
			dir = getFilesDir();
		}
		return new File(dir, getTodaysDate() + "_" + getCurrentTime() + "_"
				+ getString(R.string.app_signature_label_text) + ".png");
	}

	private void save() {
		if (!isSigned) {
			Toast.makeText(this, "Please sign first", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			mSignature.save(signatureBox);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("status", "done");
			b.putString("path", mSignature.getMypath());
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Unable to save signature", Toast.LENGTH_SHORT).show();
		}
	}

	private void cancel() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("status", "cancel");
		intent.putExtras(b);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		cancel();
	}
}
