/*
 * Stand-in for afinal's HttpHandler (net.tsz.afinal, not served by any registry): one request
 * over HttpURLConnection on a worker thread, POSTing the form when there is one, saving to a
 * file for a download (resuming a partial file when asked), and calling back on the main thread.
 */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String url;
	private final AjaxParams params;
	private final File target;
	private final boolean resume;
	private final AjaxCallBack<T> callBack;
	private final int timeout;
	private final int retries;

	public HttpHandler(String url, AjaxParams params, File target, boolean resume,
			AjaxCallBack<T> callBack, int timeout, int retries) {
		this.url = url;
		this.params = params;
		this.target = target;
		this.resume = resume;
		this.callBack = callBack;
		this.timeout = timeout;
		this.retries = retries;
	}

	@Override
	public void run() {
		for (int attempt = 0;; attempt++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				Object result = request(connection);
				if (result == null) {
					int status = connection.getResponseCode();
					fail(new IOException("HTTP " + status), status, connection.getResponseMessage());
				} else {
					succeed(result);
				}
				return;
			} catch (IOException e) {
				if (attempt >= retries) {
					fail(e, 0, String.valueOf(e.getMessage()));
					return;
				}
			}
		}
	}

	/** The body as a String, the saved File, or null when the status is not a success. */
	private Object request(HttpURLConnection connection) throws IOException {
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		long offset = resume && target != null && target.exists() ? target.length() : 0;
		if (offset > 0) {
			connection.setRequestProperty("Range", "bytes=" + offset + "-");
		}
		if (params != null) {
			byte[] form = params.getParamString().getBytes("UTF-8");
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form);
			out.close();
		}
		int status = connection.getResponseCode();
		if (status < 200 || status >= 300) {
			return null;
		}
		boolean append = status == HttpURLConnection.HTTP_PARTIAL;
		long length = connection.getContentLength();
		long count = length < 0 ? -1 : length + (append ? offset : 0);
		OutputStream out = target == null ? new ByteArrayOutputStream()
				: new FileOutputStream(target, append);
		long current = append ? offset : 0;
		long lastReport = 0;
		InputStream in = connection.getInputStream();
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (now - lastReport >= 1000) {
					lastReport = now;
					loading(count, current);
				}
			}
		} finally {
			in.close();
			out.close();
		}
		if (target != null) {
			return target;
		}
		return ((ByteArrayOutputStream) out).toString(charset(connection.getContentType()));
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private void loading(final long count, final long current) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void succeed(final Object result) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess((T) result);
			}
		});
	}

	private void fail(final Throwable t, final int errorNo, final String strMsg) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
