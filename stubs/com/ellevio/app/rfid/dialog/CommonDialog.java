/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): common reader dialogs
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.rfid.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ellevio.lib.dev.rfid.param.RangeValue;

public class CommonDialog {

	public interface IPowerGainDialogListener {
		void onSelected(int power, DialogInterface dialog);
	}

	private static final int POWER_STEP = 10;

	/**
	 * Lists the powers of the range from the highest down, one dBm (10 units) apart, with the
	 * current power checked. Choosing one passes it to the listener and closes the dialog.
	 */
	public static void showPowerGainDialog(Context context, int titleRes, int power, RangeValue range,
			final IPowerGainDialogListener listener) {
		if (range == null)
			return;
		int count = (range.getMax() - range.getMin()) / POWER_STEP + 1;
		if (count <= 0)
			return;
		final int[] values = new int[count];
		String[] names = new String[count];
		int checked = -1;
		for (int i = 0; i < count; i++) {
			values[i] = range.getMax() - i * POWER_STEP;
			names[i] = String.format("%.1f dBm", values[i] / 10f);
			if (values[i] == power)
				checked = i;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleRes);
		builder.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onSelected(values[which], dialog);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}
}
