/*
 * Handler for the run-in-background button. It only closes the update screen and leaves the
 * download running.
 */
package com.quaretia.ms.download;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final NotificationUpdateActivity activity;

	FinishClickListener(NotificationUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
