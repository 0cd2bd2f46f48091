/*
 * Worker body for CloudStorage.upload. It walks the parallel arrays of storage keys and files,
 * calls CloudStorage.put for each index, and reports to the callback exactly once. paths and files
 * must have the same length, since an index into one is used on the other.
 */
package com.quaretia.common.cloud.storage;

import java.io.File;

/**
 * Uploads the files in turn and tells the callback how it went.
 */
class UploadRunnable implements Runnable {
	final CloudStorage storage;
	private final String[] paths;
	private final File[] files;
	private final CloudStorage.UploadCallback callback;

	UploadRunnable(CloudStorage storage, String[] paths, File[] files, CloudStorage.UploadCallback callback) {
		this.storage = storage;
		this.paths = paths;
		this.files = files;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// Strictly one file after another: a failure stops the loop, so later files are never
			// sent while the earlier ones stay stored.
			for (int i = 0; i < paths.length; i++) {
				storage.put(paths[i], files[i], callback);
			}
		} catch (Exception e) {
			callback.onFail(e);
			return;
		}
		callback.onSuccess();
	}
}
