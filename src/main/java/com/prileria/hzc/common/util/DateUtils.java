/*
 * Each call builds its own SimpleDateFormat with Locale.US, so no formatter is shared between
 * threads and digits don't follow the device locale.
 */
package com.prileria.hzc.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的解析与格式化（视频列表的 create_time、显示的时间、日期栏的日期）
 */
public class DateUtils {
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * 解析 "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"，无法解析时返回 null
	 */
	public static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		text = text.trim();
		// After trimming, any text longer than the 10 characters of DATE_PATTERN is read with
		// DATE_TIME_PATTERN. parse needs only a leading match, so trailing text is ignored.
		String pattern = text.length() > DATE_PATTERN.length() ? DATE_TIME_PATTERN : DATE_PATTERN;
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
