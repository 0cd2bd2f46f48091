/*
 * Links the camera's lifetime to the preview surface. surfaceCreated opens the camera and starts
 * the preview, and surfaceDestroyed releases it along with any running recording, so returning to
 * the screen opens the camera again.
 */
package com.quaretia.ms.activitys.video;

import android.view.SurfaceHolder;

/**
 * The camera is open while the preview surface exists.
 */
class RecorderSurfaceCallback implements SurfaceHolder.Callback {
	final FFmpegRecorderActivity activity;

	RecorderSurfaceCallback(FFmpegRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.releaseCamera();
	}
}
