/*
 * Lets callers such as VideoPopulateRunnable format create times under this name.
 */
package com.prileria.hzc.common.util;

import java.util.Date;

/**
 * 与 TimeFormatUtils.format 相同
 */
public class DateFormatter {

	public static String format(Date time) {
		return TimeFormatUtils.format(time);
	}
}
