package com.quaretia.common.safety;

import android.text.TextUtils;

import com.quaretia.common.videoapi.VideoApiClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Errors, cancels, empty responses and missing fields all return silently, so the login callback
 * then hears nothing.
 */
class UserInfoListener implements IUiListener {

	final QqLoginManager manager;

	UserInfoListener(QqLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onComplete(Object response) {
		if (response == null) {
			return;
		}
		JSONObject jsonObject = (JSONObject) response;
		if ((jsonObject != null) && (jsonObject.length() == 0)) {
			return;
		}
		try {
			String nickname = jsonObject.getString("nickname");
			String avatarUrl = jsonObject.getString("figureurl_qq_2").replace(
					"\\", "");// 去除图像路径中的反斜杠
			String gender = jsonObject.getString("gender");// 性别
			// All three must be non-empty or nothing is saved or sent. Gender is checked but not
			// stored; a missing key throws and is only printed.
			if ((TextUtils.isEmpty(nickname)) || (TextUtils.isEmpty(avatarUrl))
					|| (TextUtils.isEmpty(gender))) {
				return;
			}
			manager.preferences.saveUserInfo(nickname, avatarUrl);
			VideoApiClient.getInstance(manager.context).addUser(
					manager.getOpenId(), nickname, avatarUrl,
					new UserInfoHttpCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
	}

}
