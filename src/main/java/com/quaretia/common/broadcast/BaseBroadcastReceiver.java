/*
 * Base for receivers that want each broadcast as it arrives and, for connectivity changes, the
 * resulting network state as one of NetworkUtil's three codes. onReceive is the only entry point
 * and calls the two abstract hooks in a fixed order.
 */
package com.quaretia.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quaretia.common.util.NetworkUtil;

/**
 * Hands every intent to onReceiveIntent; a connectivity change also goes to notifyStateChanged
 * with the network type NetworkUtil reads (0 offline, 1 wifi, 2 mobile).
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs for every intent, connectivity changes included, so a subclass sees such an intent
		// here before it sees it in notifyStateChanged.
		onReceiveIntent(context, intent);
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// The state is queried from ConnectivityManager at delivery time rather than read from
			// the intent's extras.
			notifyStateChanged(context, intent, NetworkUtil.getNetworkType(context));
		}
	}

	protected abstract void onReceiveIntent(Context context, Intent intent);

	protected abstract void notifyStateChanged(Context context, Intent intent, int state);
}
