/*
 * Keeps one process-wide QQ login session on top of the Tencent SDK. Creation restores any token
 * saved in PreferencesService. login stores the caller's callback and hands the shared
 * QqLoginListener to the SDK, which on success calls handleLoginResult and then fetchUserInfo.
 * UserInfoListener then saves the profile and registers it through VideoApiClient, and
 * UserInfoHttpCallback ends the flow with onComplete or onFail. The package-visible context,
 * preferences and callback fields are the state those listeners read.
 */
package com.quaretia.common.safety;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * QQ关联登录管理
 */
public class QqLoginManager {

	private final static String TAG = QqLoginManager.class.getSimpleName();

	Context context;
	private Tencent tencent;
	private UserInfo userInfo;
	PreferencesService preferences = null;
	/**
	 * Set by login and read by every listener in the chain. It stays set afterwards, so a later
	 * login replaces it and any reply still pending reports to the newer callback.
	 */
	LoginCallback callback = null;
	private IUiListener listener = new QqLoginListener(this);

	private QqLoginManager(Context context) {
		this.context = context.getApplicationContext();
		// The application context of the first getInstance call is kept for the whole lifetime;
		// login takes the Activity it starts from.
		tencent = Tencent.createInstance(QqAppConfig.APP_ID, this.context);
		preferences = new PreferencesService(this.context);
		// After logout all three stored values are empty, so restoreSession leaves the SDK without
		// a token.
		restoreSession(preferences.getAccessToken(),// 恢复令牌
				preferences.getExpiresIn(), preferences.getOpenId());
	}

	public PreferencesService getPreferences() {
		return preferences;
	}

	/**
	 * 恢复会话
	 * 
	 * @param accessToken
	 * @param expiresIn
	 * @param openId
	 */
	private void restoreSession(String accessToken, String expiresIn,
			String openId) {
		if ((!TextUtils.isEmpty(accessToken)) && (!TextUtils.isEmpty(expiresIn))
				&& (!TextUtils.isEmpty(openId))) {
			tencent.setAccessToken(accessToken, expiresIn);
			tencent.setOpenId(openId);
		}
	}

	/** 单例 */
	private static QqLoginManager instance = null;

	/**
	 * Only the first call's context is used; later calls return the same manager and ignore their
	 * argument until release clears the instance.
	 */
	public static QqLoginManager getInstance(Context context) {
		if (instance == null) {
			synchronized (QqLoginManager.class) {
				if (instance == null) {
					instance = new QqLoginManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 是否已登陆
	 * 
	 * @return
	 */
	public boolean isLoggedIn() {
		return ((tencent != null) && (tencent.isSessionValid()));
	}

	/**
	 * 获取用户身份开放编号
	 * 
	 * @return
	 */
	public String getOpenId() {
		String openId = "";
		if ((tencent != null) && (tencent.isSessionValid())) {
			openId = tencent.getOpenId();
		}
		return openId;
	}

	/**
	 * 登陆
	 */
	public void login(Activity activity, LoginCallback callback) {
		this.callback = callback;
		tencent.login(activity, "all", listener);
	}

	/**
	 * 登出
	 */
	public void logout() {
		// 注销授权令牌
		tencent.logout(context);
		// Empty strings overwrite the keys rather than removing them, which the getters and
		// restoreSession treat as no session.
		saveSession("", "", "");
		preferences.saveUserInfo("", "");// 清除用户信息
	}

	/**
	 * 获取用户信息
	 */
	public void fetchUserInfo() {
		userInfo = new UserInfo(context, tencent.getQQToken());
		userInfo.getUserInfo(new UserInfoListener(this));
	}

	/**
	 * 处理QQ登录结果
	 * 
	 * @param jsonObject
	 */
	public void handleLoginResult(JSONObject jsonObject) {
		// A missing key makes getString throw and the catch drops it, so nothing is saved and
		// QqLoginListener still goes on to fetchUserInfo.
		try {
			String access_token = jsonObject.getString("access_token");
			String expires_in = jsonObject.getString("expires_in");
			String openid = jsonObject.getString("openid");
			if ((!TextUtils.isEmpty(access_token))
					&& (!TextUtils.isEmpty(expires_in))
					&& (!TextUtils.isEmpty(openid))) {
				tencent.setAccessToken(access_token, expires_in);
				tencent.setOpenId(openid);
				saveSession(access_token, expires_in, openid);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 保存令牌和第三方的用户ID
	 * 
	 * @param accessToken
	 * @param expiresIn
	 * @param openId
	 */
	private void saveSession(String accessToken, String expiresIn, String openId) {
		preferences.saveToken(accessToken, expiresIn, openId);
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Clears the static instance so the next getInstance builds a new manager; this object's
		// tencent and preferences become null, so it must not be used again.
		if (instance != null) {
			context = null;
			tencent = null;
			preferences = null;
			instance = null;
		}
	}

	/**
	 * 登录回调
	 */
	public interface LoginCallback {

		/** 取消登录 **/
		void onCancel();

		/** 执行完毕 **/
		void onComplete();

		/** 失败 **/
		void onFail();

	}

}
