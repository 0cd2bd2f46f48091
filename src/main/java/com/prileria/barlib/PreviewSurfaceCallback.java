package com.prileria.barlib;

import android.view.SurfaceHolder;

/**
 * Starts the preview once the view's surface exists, when capture began before it did.
 */
class PreviewSurfaceCallback implements SurfaceHolder.Callback {
	final BarCaptureView view;

	PreviewSurfaceCallback(BarCaptureView view) {
		this.view = view;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		view.hasSurface = true;
		view.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		view.hasSurface = false;
	}
}
