/*
 * Part of the Baidu location stand-in: hands the set location to the client's listeners and
 * comes back after the scan span.
 */
package com.baidu.location;

import java.util.ArrayList;

class LocationDeliveryRunnable implements Runnable {
	private final LocationClient client;

	LocationDeliveryRunnable(LocationClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		if (!client.started) {
			return;
		}
		BDLocation location = LocationClient.getStandInLocation();
		if (location != null) {
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(client.listeners)) {
				listener.onReceiveLocation(location);
			}
		}
		if (client.option.scanSpan >= 1000) {
			client.handler.postDelayed(this, client.option.scanSpan);
		}
	}
}
