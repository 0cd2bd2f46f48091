/*
 * WebViewClient for WebViewActivity whose only override turns the loading indicator off, through
 * showLoading(false), whenever a page finishes. Every other callback keeps WebViewClient's
 * default.
 */
package com.quaretia.ms.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links in the view, and hides the loading GIF once the page has loaded.
 */
class WebPageClient extends WebViewClient {
	final WebViewActivity activity;

	WebPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.showLoading(false);
	}
}
