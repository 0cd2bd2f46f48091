/*
 * Stand-in for the Tencent QQ SDK's QQToken (sign-in service, not rebuilt): the session's
 * open id and access token.
 */
package com.tencent.connect.auth;

public class QQToken {
	private final String openId;
	private final String accessToken;

	public QQToken(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
