/*
 * Loads the link passed as the "buylink" extra into a JavaScript-enabled WebView, URL-decoding it
 * as UTF-8 first. A null or empty extra finishes the activity before any view is set up. The back
 * key steps back through the WebView's history and leaves only when there is none. setupWebView
 * starts the loading animation and hands this activity to WebTitleChromeClient and WebPageClient.
 */
package com.quaretia.ms.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.quaretia.ms.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WebViewActivity extends Activity {
	private static final String TAG = WebViewActivity.class.getSimpleName();

	private WebView webView;
	private GifImageView loadingView;
	private GifDrawable loadingDrawable;

	Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		Intent intent = getIntent();
		String buyLink = intent.getStringExtra("buylink");

		// On this path webView stays null, which onDestroy's null check allows for.
		if (buyLink == null || buyLink.equals("")) {
			this.finish();
		} else {
			initViews();
			setupWebView(webView);
			try {
				buyLink = URLDecoder.decode(buyLink, "UTF-8");
				webView.loadUrl(buyLink);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews() {

		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(new WebBackClickListener(this));
		findViewById(R.id.close).setOnClickListener(new WebCloseClickListener(this));
		
        loadingView= (GifImageView)findViewById(R.id.gif);            
        webView = (WebView) findViewById(R.id.ls_webview);
	}

	/**
	 * Hiding only changes visibility. Showing decodes a fresh GifDrawable from the loading
	 * resource each time; if it cannot be read, the view is still made visible.
	 */
	void showLoading(boolean isLoading) {
		if (!isLoading) {
			loadingView.setVisibility(View.GONE);
		}else {
			loadingView.setVisibility(View.VISIBLE);
			try {
				loadingDrawable = new GifDrawable(getResources(), R.drawable.loading);
				loadingView.setImageDrawable(loadingDrawable);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clients must be set before loadUrl in onCreate, which is why this runs first.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebTitleChromeClient(this));
		webView.setWebViewClient(new WebPageClient(this));

		showLoading(true);
	}

	/**
	 * Returns true to consume Back only when the WebView stepped back; otherwise the default
	 * handling finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && goBackInWebView()) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns whether a history step was taken; a null WebView counts as no history.
	 */
	final boolean goBackInWebView() {
		boolean didGoBack = false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			didGoBack = true;
		}
		return didGoBack;
	}

	/**
	 * Child views are removed before destroy, and a WebView that was never created is skipped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		} 

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

}
