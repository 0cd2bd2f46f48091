/*
 * Ends the login flow once VideoApiClient.addUser answers: failure calls the login callback's
 * onFail and success calls its onComplete, both reached through the owning UserInfoListener's
 * manager and only when a callback is set.
 */
package com.quaretia.common.safety;

import net.tsz.afinal.http.AjaxCallBack;

class UserInfoHttpCallback extends AjaxCallBack<Object> {

	final UserInfoListener userInfoListener;

	UserInfoHttpCallback(UserInfoListener userInfoListener) {
		this.userInfoListener = userInfoListener;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		if (userInfoListener.manager.callback != null) {
			userInfoListener.manager.callback.onFail();
		}
	}

	@Override
	public void onSuccess(Object response) {
		super.onSuccess(response);
		// 回调
		if (userInfoListener.manager.callback != null) {
			userInfoListener.manager.callback.onComplete();
		}
	}

}
