/*
 * Picture callback that links the cover shot to recording. The JPEG bytes go to saveCover, and
 * startRecorder runs only if that write succeeds. An IOException is logged, and recording then
 * never starts.
 */
package com.quaretia.ms.activitys.video;

import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

/**
 * Saves the picture as the video's cover, then starts recording.
 */
class CoverPictureCallback implements Camera.PictureCallback {
	final FFmpegRecorderActivity activity;

	CoverPictureCallback(FFmpegRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			activity.saveCover(data);
		} catch (IOException e) {
			Log.e(FFmpegRecorderActivity.TAG, "saveCover", e);
			return;
		}
		activity.startRecorder();
	}
}
