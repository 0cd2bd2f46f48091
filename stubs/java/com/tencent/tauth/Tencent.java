/*
 * Stand-in for the Tencent QQ SDK's Tencent (a sign-in service, not rebuilt). There is no QQ
 * here: login completes with the account that a test or the README's example sets through
 * setStandInAccount, and is cancelled when none is set. The session holds the token and open id
 * until it expires or logout.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	/** Lifetime in seconds of a session the stand-in grants. */
	private static final String EXPIRES_IN = "7776000";
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private static JSONObject account;

	private String accessToken;
	private long expiresAt;
	private String openId;

	/**
	 * Sets the account that the next logins sign in with (the user info of avatarUrl, nickname
	 * and gender); a null openId removes it, and logins are then cancelled.
	 */
	public static synchronized void setStandInAccount(String openId, String accessToken,
			String nickname, String avatarUrl, String gender) {
		if (openId == null) {
			account = null;
			return;
		}
		try {
			account = new JSONObject().put("openid", openId).put("access_token", accessToken)
					.put("nickname", nickname).put("figureurl_qq_2", avatarUrl)
					.put("gender", gender);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The set account's user info when openId is its open id, else null. */
	public static synchronized JSONObject getStandInUserInfo(String openId) {
		if (account == null || !account.optString("openid").equals(openId)) {
			return null;
		}
		try {
			return new JSONObject().put("nickname", account.optString("nickname"))
					.put("figureurl_qq_2", account.optString("figureurl_qq_2"))
					.put("gender", account.optString("gender"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * appId and context are ignored, and each call makes a new object; the SDK uses appId to
	 * identify the app to QQ.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	public QQToken getQQToken() {
		return new QQToken(openId, accessToken);
	}

	/** Answers on the main thread: the login JSON of the set account, or a cancel. */
	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject response = null;
		synchronized (Tencent.class) {
			if (account != null) {
				try {
					response = new JSONObject().put("openid", account.optString("openid"))
							.put("access_token", account.optString("access_token"))
							.put("expires_in", EXPIRES_IN);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		MAIN.post(new LoginResultRunnable(listener, response));
		return 0;
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
		expiresAt = 0;
	}
}
