/*
 * Downloads one image from the live server on a background thread while a progress dialog that
 * cannot be cancelled stays on screen. The URL is built from the stored server address and port,
 * with port 8070 when none is stored. The result is reported by toast on the UI thread, then the
 * optional callback runs. doInBackground passes its outcome to onPostExecute through the errorStr
 * field, not through its return value.
 */
package ats.in.dolphinrfidhierarchy.andy.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.Util;

public class DownloadImage extends AsyncTask<String, String, String> {

	private Context mContext;
	private ProgressDialog Downloaddialog;
	String errorStr;
	String path, fileName;
	private Runnable next;

	public DownloadImage(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * next runs on the UI thread once the download has ended, whether it succeeded or not, so
	 * the UI thread is not blocked while the image downloads. Call it right after execute.
	 */
	public void whenDone(Runnable next) {
		this.next = next;
	}

	@Override
	protected void onPreExecute() {

		Downloaddialog = new ProgressDialog(mContext);
		Downloaddialog.setMessage("Downloading Image Please Wait...");
		Downloaddialog.setCancelable(false);
		Downloaddialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Cleared on each run so a failure from an earlier execute on this object cannot show
		// again.
		errorStr = null;
		
		// execute must get at least two arguments, the server path then the local file name; fewer
		// throws ArrayIndexOutOfBoundsException.
		path = params[0];
		fileName=params[1];
		String url = "https://"
				+ PreferenceConnector.readString(mContext,
						"LIVE_SERVER_IP", null)
				+ ":"
				+ PreferenceConnector.readInteger(mContext,
						"LIVE_SERVER_PORT", 8070)
				+ "/ANDYLITESERVER/DownloadImage";

		System.out.println("sending file::" + path);
		System.out.println("sending fileName::" + fileName);

		// A null return from the helper is the only failure signal; any non-null value counts as
		// success.
		if (Util.downloadImageFromServer(path, fileName, url, mContext,
				"getMaintenaceHistroyImage") == null)
			errorStr = "Image download failed.";

		// Always null; onPostExecute ignores its parameter and reads errorStr.
		return null;

	}

	@Override
	protected void onPostExecute(String file_url) {

		// The dialog is dismissed before the toast and before next runs, so a callback that opens
		// another screen does not leave the dialog behind.
		if (Downloaddialog.isShowing())
			Downloaddialog.dismiss();
		if (errorStr != null)
			Toast.makeText(mContext, errorStr, Toast.LENGTH_LONG).show();
		else
			Toast.makeText(mContext,
					"Data download process completed successfully.",
					Toast.LENGTH_SHORT).show();
		if (next != null)
			next.run();
	}

}
