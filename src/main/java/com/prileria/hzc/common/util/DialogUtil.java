/*
 * setCancelable(false) leaves the single button, whose DismissAndFinishListener gets the context,
 * as the only way out of the alert. The context must be one that can show a dialog, such as an
 * Activity.
 */
package com.prileria.hzc.common.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

	/**
	 * Shows a message with one button that closes the dialog and finishes the Activity given as
	 * context.
	 */
	public static void showAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确定", new DismissAndFinishListener(context))
				.show();
	}
}
