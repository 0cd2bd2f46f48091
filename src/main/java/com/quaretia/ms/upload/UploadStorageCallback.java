package com.quaretia.ms.upload;

import android.os.Handler;
import android.os.Looper;

import com.quaretia.common.cloud.storage.CloudStorage;

/**
 * Hands the cloud storage's answer to the UI thread.
 */
class UploadStorageCallback implements CloudStorage.UploadCallback {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UploadManager manager;
	private final UploadManager.UploadCallback callback;
	private final String videoUrl;
	private final String imageUrl;

	UploadStorageCallback(UploadManager manager, UploadManager.UploadCallback callback,
			String videoUrl, String imageUrl) {
		this.manager = manager;
		this.callback = callback;
		this.videoUrl = videoUrl;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onSuccess() {
		handler.post(new UploadResultRunnable(manager, callback, videoUrl, imageUrl));
	}

	@Override
	public void onFail(Exception e) {
		handler.post(new UploadResultRunnable(manager, callback, null, null));
	}
}
