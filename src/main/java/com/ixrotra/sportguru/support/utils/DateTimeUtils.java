package com.ixrotra.sportguru.support.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds in the device's time zone.
 */
public class DateTimeUtils {

	private DateTimeUtils() {
	}

	public static int getAge(long birthday) {
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(birthday);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
						&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	/**
	 * yyyy-MM-dd HH:mm
	 */
	public static String toLongString(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String toDateString(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static boolean onTheSameDay(long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The date and both times on one line, e.g. "2015-06-01，9点 - 11点30分".
	 */
	public static String toSingleModeString(long start, long end) {
		return toDateString(start) + "，" + toMultipleModeTimeString(start) + " - " + toMultipleModeTimeString(end);
	}

	public static String toMultipleModeDateString(long time) {
		return toDateString(time);
	}

	/**
	 * The hour with 点, then the minutes with 分 unless they are 0.
	 */
	public static String toMultipleModeTimeString(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String s = calendar.get(Calendar.HOUR_OF_DAY) + "点";
		if (calendar.get(Calendar.MINUTE) > 0) {
			s += calendar.get(Calendar.MINUTE) + "分";
		}
		return s;
	}

	/**
	 * True while now is earlier than the start less the advance hours.
	 */
	public static boolean canCancle(long start, long now, int advanceHours) {
		return now < start - advanceHours * 3600L * 1000L;
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}
