/*
 * Stand-in for Umeng's UmengUpdateAgent (an app-store update service, not rebuilt): no update
 * is ever offered. The app's own updater (NotificationUpdateActivity) is unaffected.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
