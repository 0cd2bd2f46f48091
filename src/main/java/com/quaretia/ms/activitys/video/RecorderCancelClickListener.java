/*
 * Cancel button that finishes the recorder activity without saving a video entry.
 */
package com.quaretia.ms.activitys.video;

import android.view.View;

class RecorderCancelClickListener implements View.OnClickListener {
	final FFmpegRecorderActivity activity;

	RecorderCancelClickListener(FFmpegRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
