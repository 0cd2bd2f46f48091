/*
 * Close button listener that finishes WebViewActivity directly, without asking goBackInWebView as
 * WebBackClickListener does.
 */
package com.quaretia.ms.activitys;

import android.view.View;

/**
 * Close button: closes the screen whatever the page history.
 */
class WebCloseClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebCloseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
