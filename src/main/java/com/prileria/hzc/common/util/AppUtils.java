/*
 * Builds and steps day strings through DateUtils, always formatting with DATE_PATTERN.
 */
package com.prileria.hzc.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期栏的日期："yyyy-MM-dd"
 */
public class AppUtils {

	/** 今天 */
	public static String getDate() {
		return DateUtils.format(new Date(), DateUtils.DATE_PATTERN);
	}

	/** 前一天 */
	public static String getUpDay(String day) {
		return addDays(day, -1);
	}

	/** 后一天 */
	public static String getNextDay(String day) {
		return addDays(day, 1);
	}

	private static String addDays(String day, int days) {
		// Calendar.add carries over the ends of months and years. The day must parse, because
		// setTime cannot take parseDate's null. Any time part is accepted but dropped.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.parseDate(day));
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return DateUtils.format(calendar.getTime(), DateUtils.DATE_PATTERN);
	}
}
