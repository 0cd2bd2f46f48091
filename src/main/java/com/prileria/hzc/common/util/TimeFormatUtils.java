/*
 * Formats a Date by handing DateUtils a fixed 24-hour pattern that stops at minutes, so seconds
 * are dropped.
 */
package com.prileria.hzc.common.util;

import java.util.Date;

/**
 * 视频的创建时间，显示为 "yyyy-MM-dd HH:mm"
 */
public class TimeFormatUtils {

	public static String format(Date time) {
		return DateUtils.format(time, "yyyy-MM-dd HH:mm");
	}
}
