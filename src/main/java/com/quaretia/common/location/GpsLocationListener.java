/*
 * Receives fixes from the provider that SystemLocator chose and stores each one in it.
 */
package com.quaretia.common.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GpsLocationListener implements LocationListener {

	GpsLocationListener(SystemLocator locator) {
		this.locator = locator;
	}

	final SystemLocator locator;

	@Override
	public void onLocationChanged(Location location) {
		this.locator.updateCoordinates(location);
		
		// The first non-null fix ends all listening, since stopUpdates removes both this listener
		// and the network listener.
		if (location != null){
			this.locator.stopUpdates();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	/**
	 * A status of 0 starts network updates with no minimum time or distance, delivered to
	 * SystemLocator's network listener.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// 当前定位服务不可用时改用网络定位
		if(status == 0)
			this.locator.locationManager.requestLocationUpdates("network",
					0L, 0.0F, this.locator.networkListener);
	}
	
}
