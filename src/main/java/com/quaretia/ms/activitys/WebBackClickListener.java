/*
 * Back button listener for WebViewActivity. A false result from goBackInWebView means there is no
 * page to return to, so the activity is finished instead.
 */
package com.quaretia.ms.activitys;

import android.view.View;

/**
 * Back button: goes back in the page history, or closes the screen when there is none.
 */
class WebBackClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebBackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.goBackInWebView()) {
			activity.finish();
		}
	}
}
