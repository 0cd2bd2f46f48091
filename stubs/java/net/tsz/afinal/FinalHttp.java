/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal, not served by any registry): requests and
 * downloads over HttpURLConnection on worker threads, with a timeout and retries, results on the
 * main thread (see http.HttpHandler).
 */
package net.tsz.afinal;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {
	private static final Executor EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalHttp");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = 10 * 1000;
	private int retries = 0;

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** How many times a request that failed without an answer is tried again. */
	public void configRequestExecutionRetryCount(int count) {
		retries = count;
	}

	/** POSTs the form; the callback gets the body as a String. */
	public <T> HttpHandler<T> post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		return start(new HttpHandler<T>(url, params, null, false, callBack, timeout, retries));
	}

	/** Saves url to target, resuming a partial file when isResume; the callback gets the File. */
	public HttpHandler<File> download(String url, String target, boolean isResume,
			AjaxCallBack<File> callBack) {
		return start(new HttpHandler<File>(url, null, new File(target), isResume, callBack,
				timeout, retries));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		EXECUTOR.execute(handler);
		return handler;
	}
}
