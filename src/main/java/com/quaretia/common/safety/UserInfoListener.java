package com.quaretia.common.safety;

import android.text.TextUtils;

import com.quaretia.common.videoapi.VideoApiClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Errors, empty responses and missing fields tell the login callback onFail; a cancel returns
 * silently.
 */
class UserInfoListener implements IUiListener {

	final QqLoginManager manager;

	UserInfoListener(QqLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onError(UiError e) {
		fail();
	}

	private void fail() {
		if (manager.callback != null) {
			manager.callback.onFail();
		}
	}

	@Override
	public void onComplete(Object response) {
		if (response == null) {
			fail();
			return;
		}
		JSONObject jsonObject = (JSONObject) response;
		if ((jsonObject != null) && (jsonObject.length() == 0)) {
			fail();
			return;
		}
		try {
			String nickname = jsonObject.getString("nickname");
			String avatarUrl = jsonObject.getString("figureurl_qq_2").replace(
					"\\", "");// 去除图像路径中的反斜杠
			String gender = jsonObject.getString("gender");// 性别
			// All three must be non-empty or nothing is saved or sent and the login fails. Gender is
			// checked but not stored; a missing key throws and fails the login too.
			if ((TextUtils.isEmpty(nickname)) || (TextUtils.isEmpty(avatarUrl))
					|| (TextUtils.isEmpty(gender))) {
				fail();
				return;
			}
			manager.preferences.saveUserInfo(nickname, avatarUrl);
			VideoApiClient.getInstance(manager.context).addUser(
					manager.getOpenId(), nickname, avatarUrl,
					new UserInfoHttpCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
			fail();
		}
	}

	@Override
	public void onCancel() {
	}

}
