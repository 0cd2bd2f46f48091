/*
 * A main-thread handler that writes the current percentage into the progress text. The percentage
 * arrives in the message's what field, not in arg1.
 */
package com.quaretia.ms.download;

import android.os.Handler;
import android.os.Message;

class ProgressTextHandler extends Handler {
	
	final NotificationUpdateActivity activity;
	
	ProgressTextHandler(NotificationUpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressText.setText("当前进度 ： " + msg.what + "%");
	}
	
}
