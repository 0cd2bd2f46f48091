/*
 * Receives the QQ login result for QqLoginManager and reports through the manager's current
 * callback: errors, null and empty responses call onFail, and cancel calls onCancel. A non-empty
 * response has its token stored and then starts the profile fetch, whose listener chain reports
 * onComplete later; this listener never calls onComplete itself.
 */
package com.quaretia.common.safety;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录监听
 */
class QqLoginListener implements IUiListener {

	final QqLoginManager manager;

	QqLoginListener(QqLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onError(UiError e) {
		if (manager.callback != null) {
			manager.callback.onFail();
		}
	}

	@Override
	public void onComplete(Object response) {
		if (response == null) {
			if (manager.callback != null) {
				manager.callback.onFail();// 登录失败
			}
			return;
		}
		JSONObject jsonResponse = (JSONObject) response;
		if ((jsonResponse != null) && (jsonResponse.length() == 0)) {
			if (manager.callback != null) {
				manager.callback.onFail();// 登录失败
			}
			return;
		}
		// 登录成功
		manager.handleLoginResult(jsonResponse);
		// 获取用户信息
		manager.fetchUserInfo();
	}

	@Override
	public void onCancel() {
		if (manager.callback != null) {
			manager.callback.onCancel();// 取消登录
		}
	}

}
