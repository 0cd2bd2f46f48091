/*
 * Screen size and dp conversion from the context's current display metrics, so width and height
 * swap when the orientation changes.
 */
package com.quaretia.lib.video.player;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, and dp to pixels.
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context context, float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.625 is
		// 7.875, and adding 0.5 gives 8.
		return (int) (dp * metrics.density + 0.5f);
	}
}
