/*
 * A raw AjaxCallBack for a file download made for UITagVideoItemListenerPreviewComponent. Progress
 * and failure are only logged, apart from hiding the indicator, and success goes through
 * handleSuccess.
 */
package com.prileria.hzc.common.presentations.video;

import android.util.Log;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

 /**
  * Plays a downloaded video from its absolute path. The loading indicator is hidden on both
  * success and failure.
  */
 class VideoDownloadCallback extends AjaxCallBack {
	final UITagVideoItemListenerPreviewComponent component;

	VideoDownloadCallback(UITagVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onSuccess(Object t) {
		// For a download, the success value is the saved File, not a String.
		handleSuccess((File) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Log.i(UITagVideoItemListenerPreviewComponent.TAG, "onFailure " + strMsg);
		component.hideLoading();
	}

	@Override
	public void onLoading(long count, long current) {
		// Only the bytes received so far are logged; the total count is not used.
		Log.i(UITagVideoItemListenerPreviewComponent.TAG, "onLoading " + current);
	}

	public void handleSuccess(File t) {
		Log.i(UITagVideoItemListenerPreviewComponent.TAG, "onSuccess " + t.getAbsolutePath());
		// playFile runs before hideLoading, so if it throws, the indicator stays visible.
		component.playFile(t.getAbsolutePath());
		component.hideLoading();
	}
}
