/*
 * Process-wide application object. onCreate runs Dhroid.init and starts PushService, and the class
 * then holds the app update's URL and busy flag for as long as the process lives.
 */
package com.quaretia.ms.app;

import android.app.Application;
import android.content.Intent;

import com.prileria.hzc.common.services.PushService;

import net.duohuo.dhroid.Dhroid;

/**
 * The application: at start it sets up dhroid and the image loader and starts the push receiver;
 * it keeps the app update's state, one URL and one flag whatever name a caller uses for them.
 */
public class LeShowApplication extends Application {

	private String updateUrl;

	private boolean updating;

	@Override
	public void onCreate() {
		super.onCreate();
		Dhroid.init(this);
		startService(new Intent(this, PushService.class));
	}

	public String getDownloadUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String url) {
		updateUrl = url;
	}

	public boolean isUpdating() {
		return updating;
	}

	public void setUpdating(boolean state) {
		updating = state;
	}

	/**
	 * Reads and writes the same updating field as isUpdating and setUpdating, so
	 * setDownloading(true) makes isUpdating() return true.
	 */
	public boolean isDownloading() {
		return updating;
	}

	public void setDownloading(boolean state) {
		updating = state;
	}
}
