/*
 * Receives the server reply to a play-count update sent by the asymmetric item. Success, failure
 * and progress calls are all passed on to the base AjaxCallBack.
 */
package com.prileria.hzc.common.presentations.video;

import net.tsz.afinal.http.AjaxCallBack;

class PlayCountResponseHandler extends AjaxCallBack {
	final UITagAsymmetricVideoItemListenerPreviewComponent component;

	PlayCountResponseHandler(UITagAsymmetricVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onSuccess(Object t) {

		// The result must be a String, or the cast throws ClassCastException before deliverSuccess
		// runs.
		this.deliverSuccess((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onLoading(long count, long current) {

		super.onLoading(count, current);
	}

	public void deliverSuccess(String res) {

		super.onSuccess(res);
	}

}
