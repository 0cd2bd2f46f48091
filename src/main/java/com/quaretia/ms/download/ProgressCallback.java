/*
 * The listener handed to DownloadService. The string "finish" closes the activity. Any other value
 * must be an Integer percentage: it sets the bar directly and passes the text update through the
 * main-thread handler.
 */
package com.quaretia.ms.download;

class ProgressCallback implements NotificationUpdateActivity.ProgressListener {
	
	final NotificationUpdateActivity activity;
	
	ProgressCallback(NotificationUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(Object message) {
		if ("finish".equals(message)) {
			activity.finish();
		} else {
			int progress = (Integer) message;
			 activity.progressBar.setProgress(progress);
			activity.textHandler.sendEmptyMessage(progress);
		}
	}
	
}
