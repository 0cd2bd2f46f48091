/*
 * Uploads local files to the cloud storage host with HTTP PUT. upload packs two bucket/object keys
 * and their files into an UploadRunnable on a new thread, which calls put for each in turn. put
 * streams the file body and reports progress when the callback also implements ProgressCallback.
 * It turns a non-2xx answer into an IOException that reaches the callback's onFail. Every callback
 * runs on that worker thread, so UI code has to post back to its own thread itself.
 */
package com.quaretia.common.cloud.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类 名：com.quaretia.common.cloud.storage.CloudStorage.java<br>
 * 功 能：云存储上传：每个文件 PUT 到 http://bcs.duapp.com/&lt;bucket&gt;&lt;object&gt;，在后台线程上<br>
 */
public class CloudStorage {

	public interface UploadCallback {
		void onSuccess();

		void onFail(Exception e);
	}

	/**
	 * An UploadCallback that is also a ProgressCallback hears, on the upload's thread, the bytes of
	 * each file sent so far; key is bucket + object.
	 */
	public interface ProgressCallback {
		void onProgress(String key, long current, long total);
	}

	static final String HOST = "http://bcs.duapp.com/";

	private static CloudStorage instance = null;

	/**
	 * Created on the first call and reused afterwards; the object holds no fields of its own.
	 */
	public static CloudStorage getInstance() {
		if (instance == null) {
			instance = new CloudStorage();
		}
		return instance;
	}

	/**
	 * Uploads both files, one after the other; the callback hears onSuccess once both are stored,
	 * or onFail at the first failure.
	 */
	public void upload(String bucket, String object, File file, String bucket2, String object2, File file2,
			UploadCallback callback) {
		// Keys are bucket and object joined with no separator, e.g. bucket "videos" and object
		// "/a.mp4" give "videos/a.mp4"; each call starts its own thread, so two calls upload in
		// parallel.
		new Thread(new UploadRunnable(this, new String[] { bucket + object, bucket2 + object2 }, new File[] { file,
				file2 }, callback)).start();
	}

	/**
	 * Stores the file under bucket/object; throws IOException unless the storage answers 2xx.
	 */
	void put(String path, File file, UploadCallback callback) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(HOST + path).openConnection();
		// Connecting and reading each time out after 30 seconds; a timeout surfaces as an
		// IOException and so as onFail.
		connection.setConnectTimeout(30 * 1000);
		connection.setReadTimeout(30 * 1000);
		connection.setRequestMethod("PUT");
		connection.setDoOutput(true);
		// Streams the body with a known Content-Length instead of buffering it in memory, so the
		// file must keep that length until the upload ends.
		connection.setFixedLengthStreamingMode(file.length());
		InputStream in = new FileInputStream(file);
		try {
			OutputStream out = connection.getOutputStream();
			byte[] buffer = new byte[8192];
			long sent = 0, total = file.length();
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				if (callback instanceof ProgressCallback) {
					((ProgressCallback) callback).onProgress(path, sent += n, total);
				}
			}
			out.close();
			// Waits for the server's answer, which is only known after the body has been sent and
			// the stream closed.
			int code = connection.getResponseCode();
			// Integer division keeps only the status class: 201 gives 2 and passes, 404 gives 4
			// and fails.
			if (code / 100 != 2) {
				throw new IOException("upload " + path + ": HTTP " + code);
			}
		} finally {
			// Runs on success and failure alike, so the file handle and the connection are
			// released before the exception reaches UploadRunnable.
			in.close();
			connection.disconnect();
		}
	}
}
