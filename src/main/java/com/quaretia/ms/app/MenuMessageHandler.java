/*
 * Handler for the dialog in showMessage; dispatchMessage handles no message codes, so each message
 * is dropped.
 */
package com.quaretia.ms.app;

import android.os.Handler;
import android.os.Message;

final class MenuMessageHandler extends Handler {
	
	final MenuActivity activity;
	
	MenuMessageHandler(MenuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {

		}
	}
}
