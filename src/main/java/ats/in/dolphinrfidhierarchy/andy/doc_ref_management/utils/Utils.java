package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Helpers for the document-reference (ILMS) screens.
 */
public class Utils {

	private Utils() {
	}

	/**
	 * A from/to range is valid when the from date is not after the to date. An invalid range is
	 * reported with a toast. A missing bound cannot be checked and counts as valid.
	 */
	public static boolean isValidFromToDate(Context context, Calendar fromDate, Calendar toDate) {
		if (fromDate == null || toDate == null) {
			return true;
		}
		if (fromDate.after(toDate)) {
			Toast.makeText(context, "From date must not be after To date", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
