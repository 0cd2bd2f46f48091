/*
 * Chrome client that forwards every title the WebView reports to WebViewActivity.setTitle, so the
 * screen's title follows whichever page was loaded last.
 */
package com.quaretia.ms.activitys;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title as the screen's title.
 */
class WebTitleChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	WebTitleChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitle(title);
	}
}
