/*
 * Reads and writes the current activity's window brightness on the 0-255 scale, converting from
 * and to the window's 0-1 float. Setting it affects only this window, not the system setting.
 */
package com.quaretia.lib.video.player;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The brightness of the activity's window, on the 0-255 scale of the system setting.
 */
public class BrightnessUtil {

	/**
	 * The window's own brightness, or the system's while the window follows it.
	 */
	public static int getBrightness(Activity activity) {
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		// A negative value means the window has no brightness of its own; otherwise 0.5 gives
		// Math.round(127.5) = 128.
		if (brightness >= 0) {
			return Math.round(brightness * 255);
		}
		// Falls back to 255 when the system setting cannot be read.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * Sets the window's brightness, kept within 0-255.
	 */
	public static void setBrightness(Activity activity, int brightness) {
		// 300 becomes 255 and -10 becomes 0; 128 is stored as about 0.502.
		brightness = Math.max(0, Math.min(255, brightness));
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness / 255f;
		// The changed attributes take effect only once they are set back on the window.
		activity.getWindow().setAttributes(params);
	}
}
