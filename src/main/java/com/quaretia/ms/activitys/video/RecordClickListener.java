/*
 * Record button toggle. When the activity's recording flag is true, a click calls stopRecording;
 * otherwise it calls startRecording.
 */
package com.quaretia.ms.activitys.video;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
	final FFmpegRecorderActivity activity;

	RecordClickListener(FFmpegRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.recording) {
			activity.stopRecording();
		} else {
			activity.startRecording();
		}
	}
}
