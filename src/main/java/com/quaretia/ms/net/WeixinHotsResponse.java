/*
 * Response handler for WeixinApi. A body that parses becomes a WeixinHotes passed to
 * onNetWorkSuccess, while a JSONException or a failed request becomes onNetWorkError.
 */
package com.quaretia.ms.net;

import com.quaretia.ms.model.WeixinHotes;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * Parses the article page of an answer and hands it to the callback.
 */
class WeixinHotsResponse extends AjaxCallBack<String> {
	private final NetworkCallback callback;

	WeixinHotsResponse(NetworkCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String t) {
		WeixinHotes hotes;
		try {
			hotes = WeixinHotes.parse(t);
		} catch (JSONException e) {
			// The callback is used here without a null check, so unlike VideoListResponse this
			// handler requires a callback.
			callback.onNetWorkError();
			return;
		}
		callback.onNetWorkSuccess(hotes);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		callback.onNetWorkError();
	}
}
