package ats.in.dolphinrfidhierarchy.andy.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date helpers for the date pickers.
 */
public class DateUtils {

	/**
	 * A calendar set to now in the given time zone.
	 */
	public static Calendar getCalendarWithTimeZone(TimeZone timeZone) {
		return Calendar.getInstance(timeZone);
	}
}
