/*
 * Extends WebView with JavaScript, wide viewport, DOM storage and geolocation turned on at
 * construction, and keeps every link click inside the same view. Page events from the inner chrome
 * and page clients are relayed to one WebViewListener by posting runnables to this view's queue,
 * so listener code runs on the UI thread after the WebView callback returns. When a page finishes,
 * injected script hands the page HTML and title to a JavaScript interface named by CHROME_TAG.
 * Helpers cover history steps, app cache setup and teardown of the view and its on-disk caches.
 */
package com.quaretia.ms.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewChrome extends WebView {
	private final static String TAG = WebViewChrome.class.getSimpleName();
	/**
	 * The finished-page script calls this name on window, so a bridge object must be registered
	 * through addInterface under exactly this string or the call fails inside the page.
	 */
	private final static String CHROME_TAG = "microshow_android_chrome";
	private final static String CACHE_DIR_NAME = "/webcache";

	private WebChromeClient chromeClient = new ChromeClient();
	private WebViewClient pageClient = new PageClient();
	private DownloadListener downloadHandler = new DownloadHandler();
	WebViewListener webViewListener = null;
	private ScrollChangedListener scrollListener = null;

	public WebViewChrome(Context context) {
		super(context);
		initSettings();
	}

	public WebViewChrome(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	public WebViewChrome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		WebSettings settings = getSettings();
		// 启用支持javascript
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		// webView加载页面的时候页面就能自动适应
		settings.setLoadWithOverviewMode(true);
		this.initDatabase();

		this.setWebChromeClient(chromeClient);
		this.setWebViewClient(pageClient);
		this.setDownloadListener(downloadHandler);
	}

	private void initDatabase() {
		WebSettings settings = getSettings();
		String dir = getContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);
		settings.setDomStorageEnabled(true);
	}

	public void enableCache() {
		String cacheDirPath = getContext().getFilesDir().getAbsolutePath()
				+ CACHE_DIR_NAME;
		Log.i(TAG, "cacheDirPath=" + cacheDirPath);
		// LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
		// network only on a miss, so pages may look stale until clearWebCache runs.
		getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		getSettings().setDatabasePath(cacheDirPath);
		// 设置缓存路径
		getSettings().setAppCachePath(cacheDirPath);
		// 是否开启缓存
		getSettings().setAppCacheEnabled(true);
	}

	public void loadEncodedUrl(String url) {
		try {
			// Undoes percent-encoding before loading, so a%20b becomes "a b" and a plus sign also
			// becomes a space; on the encoding exception nothing is loaded.
			String decodeUrl = URLDecoder.decode(url, "UTF-8");
			this.loadUrl(decodeUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void loadPlainUrl(String url) {
		this.loadUrl(url);
	}

	/** 支持缩放 */
	public void setZoom(boolean enable) {
		getSettings().setSupportZoom(enable);
		getSettings().setBuiltInZoomControls(enable);
	}

	public void addInterface(Object object, String interName) {
		addJavascriptInterface(object, interName);
	}

	public void setWebViewListener(WebViewListener webViewListener) {
		this.webViewListener = webViewListener;
	}

	public void setWebViewScrollChangedListener(ScrollChangedListener listener) {
		this.scrollListener = listener;
	}

	public String getCurrentUrl() {
		return this.getUrl();
	}

	/**
	 * Returns true only when a back step was taken, so false means there was no earlier page in
	 * the history.
	 */
	public boolean goBackIfPossible() {
		boolean canBack = canGoBack();
		if (canBack) {
			this.goBack();
		}
		return canBack;
	}

	public boolean goForwardIfPossible() {
		boolean canForward = canGoForward();
		if (canForward) {
			this.goForward();
		}
		return canForward;
	}

	public void reloadPage() {
		reload();
	}

	public void releaseWebView() {
		// destroy runs last because the WebView must not be used after it; the history, form and
		// cache clears need a live instance.
		removeAllViews();
		clearHistory();
		clearFormData();
		clearCache(true);
		destroy();
	}

	/** 清除webview文件缓存 和 webview 数据库表缓存 */
	public void clearWebCache() {
		try {
			getContext().deleteDatabase("webview.db");
			getContext().deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first path is the one enableCache sets; each directory is removed only if it exists.
		File appCacheDir = new File(getContext().getFilesDir().getAbsolutePath()
				+ CACHE_DIR_NAME);
		Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(getContext().getCacheDir()
				.getAbsolutePath() + "/webviewCache");
		Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteRecursively(webviewCacheDir);
		}
		// 删除webview缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteRecursively(appCacheDir);
		}
	}

	/** 清除文件夹下的所有文件 */
	private void deleteRecursively(File dir) {
		Log.i(TAG, "delete file path=" + dir.getAbsolutePath());
		// Depth-first: children are deleted before their directory because File.delete fails on a
		// non-empty directory; a plain file reaches delete twice, and the second call just returns
		// false.
		if (dir.exists()) {
			if (dir.isFile()) {
				dir.delete();
			} else if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
			dir.delete();
		} else {
			Log.e(TAG, "delete file no exists " + dir.getAbsolutePath());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// getScrollY equals the new top offset t, so only the vertical position is reported,
			// and a purely horizontal scroll repeats the unchanged Y.
			scrollListener.onScrollYChanged(getScrollY());
		}
	}

	// ----------WebChromeClient---------------
	private class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			notifyProgress(newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (webViewListener != null) {
				webViewListener.onWebTitle(title);
			}
		}
	}

	// ----------WebViewClient---------------
	private class PageClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e("onPageFinished", "============页面加载完成=================");
			super.onPageFinished(view, url);
			notifyPageFinished(view);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded in this view, and returning true keeps the system from
			// handing the URL to another app.
			WebViewChrome.this.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.e("onReceivedError", "============页面加载失败=================");
			// Replaces the built-in error page with an empty document before the listener hears of
			// the failure.
			view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			super.onReceivedError(view, errorCode, description, failingUrl);
			notifyLoadError();
		}
	}

	// ----------DownloadListener---------------
	private class DownloadHandler implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
		}
	}

	private void notifyPageFinished(WebView view) {
		if (webViewListener != null) {
			post(new PageFinishedRunnable(view));
		}
	}

	private void notifyProgress(int progress) {
		if (webViewListener != null) {
			post(new ProgressRunnable(progress));
		}
	}

	final void notifyLoadError() {
		if (webViewListener != null) {

			post(new ErrorRunnable());
		}
	}

	private class PageFinishedRunnable implements Runnable {
		WebView view;

		PageFinishedRunnable(WebView view) {
			this.view = view;
		}

		@Override
		public void run() {
			if (view != null) {

				// The script exits early if the html element's innerHTML is null; otherwise it
				// puts it in a one-element array and passes that, the document title and the
				// literal strings 'typeof' and 'obj_count' to getContent.
				WebViewChrome.this.loadUrl("javascript:(function(){if(document.getElementsByTagName('html')[0].innerHTML==null) return; "
						+ "var rst = []; "
						+ "var obj_count = 0; "
						+ "rst[obj_count++] = document.getElementsByTagName('html')[0].innerHTML;"
						+ "window."+CHROME_TAG+".getContent(rst,document.title,'typeof','obj_count'"+")})()"
						);

				// Called right after the script is queued, without waiting for getContent to run.
				webViewListener.loadingFinished();
			}
		}
	}

	private class ErrorRunnable implements Runnable {
		ErrorRunnable() {
		}

		@Override
		public void run() {
			webViewListener.loadingError();
		}
	}

	private class ProgressRunnable implements Runnable {
		/**
		 * Holds the 0 to 100 progress value captured at post time, so each queued runnable reports
		 * its own step.
		 */
		int process = 0;

		ProgressRunnable(int process) {
			this.process = process;
		}

		@Override
		public void run() {
			webViewListener.loadingProcess(process);
		}
	}

	public interface WebViewListener {
		void onWebTitle(String title);

		void loadingError();

		void loadingProcess(int process);

		void loadingFinished();
	}

	public interface ScrollChangedListener {
		void onScrollYChanged(int scrollY);
	}

}
