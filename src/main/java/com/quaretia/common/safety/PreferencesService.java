/*
 * Persists the QQ session (access token, expiry, openid) and profile (nickname, avatar URL) as
 * strings in one private SharedPreferences file. Each save method writes its whole group through
 * one editor and commits it together. Every getter returns an empty string for a key never
 * written, and logout stores empty strings, so both cases read the same.
 */
package com.quaretia.common.safety;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置服务
 */
public class PreferencesService {

	private SharedPreferences preferences;
	private Context context = null;
	/**
	 * Changing this name opens a new, empty store; values saved under the old name are no longer
	 * read.
	 */
	private String prefName = "microshowPreference";
	private String accessTokenKey = "access_token";
	private String expiresInKey = "expires_in";
	private String openIdKey = "openid";
	private String nicknameKey = "nickname";
	private String avatarUrlKey = "figureurl_qq_2";

	public PreferencesService(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
	}

	// 保存令牌
	public void saveToken(String accessToken, String expiresIn, String openId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(accessTokenKey, accessToken);
		editor.putString(expiresInKey, expiresIn);
		editor.putString(openIdKey, openId);
		// commit() writes to disk before returning, on the calling thread, and its boolean result
		// is ignored here.
		editor.commit();
	}

	// 保存用户信息
	public void saveUserInfo(String nickname, String avatarUrl) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(nicknameKey, nickname);
		editor.putString(avatarUrlKey, avatarUrl);
		editor.commit();
	}

	public String getNickname() {
		return preferences.getString(nicknameKey, "");
	}

	public String getAvatarUrl() {
		return preferences.getString(avatarUrlKey, "");
	}

	public String getAccessToken() {
		return preferences.getString(accessTokenKey, "");
	}

	public String getExpiresIn() {
		return preferences.getString(expiresInKey, "");
	}

	public String getOpenId() {
		return preferences.getString(openIdKey, "");
	}
}
