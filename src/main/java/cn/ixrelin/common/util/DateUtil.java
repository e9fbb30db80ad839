package cn.ixrelin.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
