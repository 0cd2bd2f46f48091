/*
 * Positive-button listener of the update dialog. It dismisses the dialog, stores the download URL
 * on the application, starts NotificationUpdateActivity and marks the application as updating,
 * which stops MenuActivity.onTimedTask from offering updates.
 */
package com.quaretia.ms.app;

import android.content.DialogInterface;
import android.content.Intent;

import com.quaretia.ms.download.NotificationUpdateActivity;

final class UpdateDialogListener implements
DialogInterface.OnClickListener {

	final MenuActivity activity;
	
	private final String updateUrl;

	UpdateDialogListener(MenuActivity activity, String url) {
		updateUrl = url;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		((LeShowApplication) activity.getApplication()).setUpdateUrl(updateUrl);
		Intent intent = new Intent(activity,
				NotificationUpdateActivity.class);
		activity.startActivity(intent);
		((LeShowApplication) activity.getApplication()).setUpdating(true);
	}
}
