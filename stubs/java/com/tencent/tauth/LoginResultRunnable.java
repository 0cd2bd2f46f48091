/*
 * Part of the Tencent QQ stand-in: delivers a login answer, or a cancel when there is none.
 */
package com.tencent.tauth;

import org.json.JSONObject;

class LoginResultRunnable implements Runnable {
	private final IUiListener listener;
	private final JSONObject response;

	LoginResultRunnable(IUiListener listener, JSONObject response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		if (response == null) {
			listener.onCancel();
		} else {
			listener.onComplete(response);
		}
	}
}
