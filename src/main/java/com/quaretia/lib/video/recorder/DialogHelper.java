/*
 * Builds and shows a custom message dialog from R.layout.message_dialog, leaving the button's
 * click handling to DismissClickListener.
 */
package com.quaretia.lib.video.recorder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.quaretia.ms.R;

/**
 * 消息对话框
 */
public class DialogHelper {

	/**
	 * Shows a title, a message and one confirm button; the button sends what 0 to the handler
	 * (when one is given) and closes the dialog. The count is the number of buttons the caller
	 * asks for; this dialog has only the one.
	 */
	public static void showMessageDialog(Context context, String title, String message,
			int count, Handler handler) {
		Dialog dialog = new Dialog(context);
		// Must come before setContentView, since window features cannot be requested after the
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must provide dialog_title, dialog_message and dialog_ok; a missing id makes
		// findViewById return null in the lines below.
		dialog.setContentView(R.layout.message_dialog);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		dialog.findViewById(R.id.dialog_ok).setOnClickListener(
				new DismissClickListener(handler, dialog));
		// Returns right away; any result arrives later through the handler.
		dialog.show();
	}
}
