/*
 * Stand-in for the Tencent QQ SDK's UserInfo (sign-in service, not rebuilt): answers on the main
 * thread with the user info of the stand-in account that the token belongs to, else an error.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Makes no network request, unlike the SDK, which fetches this info from QQ's servers.
	 */
	public void getUserInfo(final IUiListener listener) {
		final JSONObject info = Tencent.getStandInUserInfo(token.getOpenId());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (info == null) {
					listener.onError(new UiError());
				} else {
					listener.onComplete(info);
				}
			}
		});
	}
}
