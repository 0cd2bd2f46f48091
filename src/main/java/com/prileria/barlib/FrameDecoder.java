/*
 * Runs ZXing on each camera preview frame while the view's decoding flag is set and passes any
 * code found to the view. A frame without a code is dropped and the next frame tries again.
 */
package com.prileria.barlib;

import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes each preview frame (NV21: the luminance plane comes first) while the view is decoding.
 */
class FrameDecoder implements Camera.PreviewCallback {
	final BarCaptureView view;
	private final MultiFormatReader reader = new MultiFormatReader();

	FrameDecoder(BarCaptureView view) {
		this.view = view;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!view.decoding) {
			return;
		}
		// The source covers the whole frame, unmirrored, at the preview size read from the camera
		// on each frame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			view.notifyDecoded(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
		} catch (NotFoundException e) {
			// no code in this frame
		} finally {
			// The reader is reset after every frame, whether or not a code was found.
			reader.reset();
		}
	}
}
