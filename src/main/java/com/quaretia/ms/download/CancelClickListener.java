/*
 * Cancel-button handler for the update screen. It sets the running download's stop flag, asks the
 * service to remove its notification, and closes the screen.
 */
package com.quaretia.ms.download;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final NotificationUpdateActivity activity;

	CancelClickListener(NotificationUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.binder.cancelDownload();
		activity.binder.cancelNotification();
		activity.finish();
	}
	
}
