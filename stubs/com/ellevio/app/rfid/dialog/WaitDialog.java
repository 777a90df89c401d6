/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): wait dialog
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.rfid.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One progress dialog at a time, shown and hidden from the UI thread.
 */
public class WaitDialog {

	private static ProgressDialog smDialog = null;

	public static void show(Context context, String message, DialogInterface.OnCancelListener listener) {
		hide();
		smDialog = new ProgressDialog(context);
		smDialog.setMessage(message);
		smDialog.setIndeterminate(true);
		smDialog.setCancelable(listener != null);
		smDialog.setOnCancelListener(listener);
		smDialog.show();
	}

	public static void hide() {
		if (smDialog == null)
			return;
		try {
			smDialog.dismiss();
		} catch (RuntimeException e) {
			// The owning window is already gone.
		}
		smDialog = null;
	}
}
