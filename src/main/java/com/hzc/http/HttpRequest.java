/*
 * Sends one HTTP request with a 15 second connect and read timeout on a new thread and reports the
 * outcome through the HttpCallback. request only starts the thread; execute turns params into a
 * form string with encode, puts it in the query or the body depending on the method, and checks
 * the status. It then reads the whole body into memory and hands it on as decoded text or as raw
 * bytes, with charset choosing the decoding.
 */
package com.hzc.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import android.content.Context;

/**
 * Sends one HTTP request on a thread of its own and hands the answer to an {@link HttpCallback}.
 */
public class HttpRequest {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	static final int TIMEOUT = 15000;

	/**
	 * params (may be null) go into the query of a GET and into the form body of any other method.
	 */
	public static void request(Context context, final String url, final Map<String, String> params,
			final String method, final HttpCallback callback) {
		// The callback runs on this worker thread, so a caller that touches views from it must
		// switch threads itself; context is not passed on.
		new Thread(new Runnable() {
			@Override
			public void run() {
				execute(url, params, method, callback);
			}
		}, "HttpRequest").start();
	}

	static void execute(String url, Map<String, String> params, String method, HttpCallback callback) {
		HttpURLConnection connection = null;
		try {
			String form = encode(params);
			boolean get = "GET".equalsIgnoreCase(method);
			if (get && form.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + form;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method.toUpperCase());
			// A body is written only for a non-GET method with at least one parameter; otherwise
			// no output stream is opened.
			if (!get && form.length() > 0) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Reading the status is what sends the request and waits for the answer.
			int status = connection.getResponseCode();
			// Any status outside 200 to 299, e.g. 304 or 404, goes to onError and no body is read.
			if (status < 200 || status >= 300) {
				callback.onError(new HttpException(status, connection.getResponseMessage()));
				return;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			String type = connection.getContentType();
			// A missing content type, or any type not starting with "text/", delivers the raw
			// bytes.
			if (type != null && type.startsWith("text/")) {
				callback.onComplete(body.toString(charset(type)));
			} else {
				callback.onComplete4binary(body);
			}
		} catch (IOException e) {
			callback.onIOException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Takes everything after "charset=", case-insensitively, e.g. "text/html; charset=GBK" gives
	 * "GBK"; with no charset it gives UTF-8.
	 */
	static String charset(String contentType) {
		int at = contentType.toLowerCase().indexOf("charset=");
		return at < 0 ? "UTF-8" : contentType.substring(at + 8).trim();
	}

	/**
	 * Null or empty params give "", which callers treat as no parameters; pairs follow the map's
	 * iteration order, with keys and values URL-encoded as UTF-8.
	 */
	static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		return form.toString();
	}
}
