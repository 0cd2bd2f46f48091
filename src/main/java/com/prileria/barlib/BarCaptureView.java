/*
 * Shows the camera preview and decodes codes from its frames, sorting each result into one of two
 * listener calls. startCapture registers for the low battery broadcast, asks once for camera
 * permission where needed, opens the camera and hooks up FrameDecoder. The preview starts from
 * whichever of startCapture and surfaceCreated comes second. notifyDecoded clears decoding, so
 * frames are skipped until resumeCapture, while the camera itself keeps running. attachActivity
 * has to be called before startCapture, and each startCapture should be paired with stopCapture,
 * which unregisters the receiver and releases the camera.
 */
package com.prileria.barlib;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.prileria.barlib.result.NativeIntentResultHandler;
import com.prileria.barlib.result.ProductSearchResultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview that decodes its frames with ZXing. Capture runs from startCapture to
 * stopCapture; after a code is found no more frames are decoded until resumeCapture.
 */
public class BarCaptureView extends SurfaceView {
	static final String TAG = BarCaptureView.class.getSimpleName();
	/**
	 * A decoded text with this prefix goes to onProductSearchResult with the prefix cut off, e.g.
	 * "Leshowbar&abc" gives contents "abc".
	 */
	static final String APP_CODE_PREFIX = "Leshowbar&";

	/**
	 * Both lists are copied before each notification, so a listener may add or remove listeners
	 * while it is being called.
	 */
	private final List<CaptureListener> captureListeners = new ArrayList<CaptureListener>();
	private final List<BarcodeListener> barcodeListeners = new ArrayList<BarcodeListener>();
	private final BroadcastReceiver powerReceiver = new PowerLowReceiver(this);
	private final Camera.PreviewCallback frameDecoder = new FrameDecoder(this);

	private Activity activity;
	Camera camera;
	/**
	 * Read by FrameDecoder on every preview frame and written by notifyDecoded, startCapture and
	 * resumeCapture.
	 */
	volatile boolean decoding;
	boolean hasSurface;
	/**
	 * Never reset, so the permission dialog is shown at most once for the life of this view.
	 */
	private boolean permissionAsked;

	public BarCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered once here, so the surface is tracked even before any capture starts.
		getHolder().addCallback(new PreviewSurfaceCallback(this));
	}

	public void attachActivity(Activity activity) {
		this.activity = activity;
	}

	public void addCaptureListener(CaptureListener listener) {
		captureListeners.add(listener);
	}

	public void removeCaptureListener(CaptureListener listener) {
		captureListeners.remove(listener);
	}

	public void addBarcodeListener(BarcodeListener listener) {
		barcodeListeners.add(listener);
	}

	public void removeBarcodeListener(BarcodeListener listener) {
		barcodeListeners.remove(listener);
	}

	/**
	 * Opens the camera and decodes its frames. intent is the one that started the screen; the
	 * app's carries no scan options, so nothing is read from it.
	 */
	public void startCapture(Intent intent) {
		// Registered before the permission check, so stopCapture can unregister it even when
		// capture returned early.
		activity.registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// asked once: the screen resumes, and capture starts again, once the user has answered
			if (!permissionAsked) {
				permissionAsked = true;
				// The answer arrives at the activity; capture is not retried from here.
				activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			}
			return;
		}
		try {
			// Camera.open throws a RuntimeException when the camera is in use or blocked, and
			// returns null when there is no back-facing camera; both cases end capture quietly.
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "camera unavailable", e);
		}
		if (camera == null) {
			return;
		}
		camera.setPreviewCallback(frameDecoder);
		decoding = true;
		// Without a surface yet, PreviewSurfaceCallback starts the preview once the surface is
		// created.
		if (hasSurface) {
			startPreview();
		}
	}

	/**
	 * Called from startCapture and from surfaceCreated; it does nothing until a camera is open.
	 */
	void startPreview() {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "preview failed", e);
		}
	}

	public void stopCapture() {
		activity.unregisterReceiver(powerReceiver);
		if (camera != null) {
			// The frame callback is cleared before the camera is stopped and released, so no frame
			// arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Cleared so that a later surfaceCreated does not try to use the released camera.
			camera = null;
		}
	}

	public void resumeCapture() {
		decoding = true;
	}

	void notifyPowerLow() {
		for (CaptureListener listener : new ArrayList<CaptureListener>(captureListeners)) {
			listener.onPowerLow();
		}
	}

	void notifyDecoded(Result result) {
		// Cleared first, so frames that arrive while the listeners run are not decoded as well.
		decoding = false;
		String text = result.getText();
		if (text.startsWith(APP_CODE_PREFIX)) {
			ProductSearchResultHandler handler = new ProductSearchResultHandler(text.substring(APP_CODE_PREFIX.length()));
			for (BarcodeListener listener : new ArrayList<BarcodeListener>(barcodeListeners)) {
				listener.onProductSearchResult(handler);
			}
		} else {
			NativeIntentResultHandler handler = new NativeIntentResultHandler(result);
			for (BarcodeListener listener : new ArrayList<BarcodeListener>(barcodeListeners)) {
				listener.onNativeIntentResult(handler);
			}
		}
	}
}
