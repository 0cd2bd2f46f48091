/*
 * Stand-in for the Tencent QQ SDK's IUiListener (sign-in service, not rebuilt): the result of a
 * login or a user-info request, called on the main thread.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
