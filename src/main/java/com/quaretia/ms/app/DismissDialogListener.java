/*
 * Dialog button listener used for the update dialog's negative button; any click just dismisses
 * the dialog.
 */
package com.quaretia.ms.app;

import android.content.DialogInterface;

final class DismissDialogListener implements
		DialogInterface.OnClickListener {

	final MenuActivity activity;
	
	DismissDialogListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
