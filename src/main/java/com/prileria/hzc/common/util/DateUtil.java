/*
 * A null date gives "", since DateUtils.format checks for null.
 */
package com.prileria.hzc.common.util;

import java.util.Date;

/**
 * 上传文件名用的时间："yyyyMMddHHmmss"
 */
public class DateUtil {

	public static String formatDate(Date date) {
		return DateUtils.format(date, "yyyyMMddHHmmss");
	}
}
