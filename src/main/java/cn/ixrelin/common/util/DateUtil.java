/*
 * Converts between server date text and Date values, and does calendar arithmetic. Each method
 * builds a new SimpleDateFormat or Calendar per call, so no formatter is shared between threads.
 * All of them work in the default time zone, and each helper returns a new Date rather than
 * changing its argument.
 */
package cn.ixrelin.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: server times are "yyyy-MM-dd HH:mm:ss" text, shown dates are "yyyy-MM-dd".
 */
public class DateUtil {

	/**
	 * Returns null for text that is not "yyyy-MM-dd HH:mm:ss".
	 */
	public static Date parseDate(String text) {
		try {
			// Trailing text after the seconds is still accepted, since parse reads from the start
			// of the string and ignores what follows.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public static String formatTime(Date date) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public static Date toDate(long millis) {
		return new Date(millis);
	}

	/**
	 * 当天零点
	 */
	public static Date truncate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Clears every field below the day, so 14:35:20.500 becomes 00:00:00.000 of the same day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date addDays(Date date, int days) {
		// Calendar.add rolls over months and years, so adding 1 to a month's last day gives the
		// first of the next month.
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date setHour(Date date, int hour) {
		return set(date, Calendar.HOUR_OF_DAY, hour);
	}

	public static Date setMinute(Date date, int minute) {
		return set(date, Calendar.MINUTE, minute);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}

	private static Date set(Date date, int field, int value) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The Calendar is lenient, so an out-of-range value such as hour 25 moves into the next
		// day instead of failing.
		calendar.set(field, value);
		return calendar.getTime();
	}
}
