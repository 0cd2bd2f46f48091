package com.quaretia.ms.app;

import android.app.Application;

/**
 * The application: it keeps the app update's state, one URL and one flag whatever name a caller
 * uses for them.
 */
public class LeShowApplication extends Application {

	private String updateUrl;

	private boolean updating;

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

	public boolean isDownloading() {
		return updating;
	}

	public void setDownloading(boolean state) {
		updating = state;
	}
}
