/*
 * Passes each network state code to every callback in the shared static listeners list; intents
 * themselves need no handling here.
 */
package com.quaretia.common.broadcast;

import android.content.Context;
import android.content.Intent;

import com.quaretia.common.callback.NetStateListeners.NetStateCallback;

import java.util.ArrayList;

public class NetStateBroadcastReceive extends BaseBroadcastReceiver {

	@Override
	protected void onReceiveIntent(Context context, Intent intent) {

	}

	@Override
	protected void notifyStateChanged(Context context, Intent intent, int state) {
		if (listeners.size() > 0) {
			for (NetStateCallback listener : listeners) {
				listener.onStateChanged(state);
			}
		}
	}

	/**
	 * Shared by all receiver instances and changed directly by callers; a callback that adds or
	 * removes listeners inside onStateChanged makes the loop throw
	 * ConcurrentModificationException.
	 */
	public static ArrayList<NetStateCallback> listeners = new ArrayList<NetStateCallback>();

}
