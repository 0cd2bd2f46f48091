package com.prileria.barlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while capturing, for the system's low battery broadcast.
 */
class PowerLowReceiver extends BroadcastReceiver {
	final BarCaptureView view;

	PowerLowReceiver(BarCaptureView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		view.notifyPowerLow();
	}
}
