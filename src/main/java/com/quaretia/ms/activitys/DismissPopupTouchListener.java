/*
 * Touch listener for ShowTimeActivity's qrPopup. An ACTION_OUTSIDE event dismisses the popup and
 * is consumed by returning true; every other event returns false and goes on to normal handling.
 */
package com.quaretia.ms.activitys;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the QR popup when a touch lands outside it.
 */
class DismissPopupTouchListener implements View.OnTouchListener {
	final ShowTimeActivity activity;

	DismissPopupTouchListener(ShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			activity.qrPopup.dismiss();
			return true;
		}
		return false;
	}
}
