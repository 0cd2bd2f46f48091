/*
 * Forwards to AppInfoUtil.getVersionName with the same context, so both calls always return the
 * same version name.
 */
package com.prileria.hzc.common.util;

import android.content.Context;

/**
 * The version name under the name the settings page uses; AppInfoUtil reads it.
 */
public class VersionUtil {

	public static String getVersionName(Context context) {
		return AppInfoUtil.getVersionName(context);
	}
}
