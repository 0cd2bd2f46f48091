/*
 * Stand-in for Umeng's MobclickAgent (an analytics service, not rebuilt): the app's calls
 * are accepted and no statistics are collected or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
