/*
 * Every event ends in AjaxCallBack's own handlers. handleSuccess is a public way to pass a String
 * result to super.onSuccess.
 */
package com.prileria.hzc.common.presentations.video;

import net.tsz.afinal.http.AjaxCallBack;

 /**
  * Request callback that only defers to the AjaxCallBack defaults; the success body is expected as
  * a String.
  */
 class VideoPlayCountHandler extends AjaxCallBack {
	final UITagVideoItemListenerPreviewComponent component;

	VideoPlayCountHandler(UITagVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onSuccess(Object t) {
		// A success value that is not a String fails here with a ClassCastException.
		handleSuccess((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
	}

	public void handleSuccess(String t) {
		super.onSuccess(t);
	}
}
