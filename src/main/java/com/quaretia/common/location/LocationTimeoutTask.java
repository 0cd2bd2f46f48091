/*
 * Timer task that, when it fires, removes SystemLocator's GPS and network listeners.
 */
package com.quaretia.common.location;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {
	
	LocationTimeoutTask(SystemLocator locator) {
		this.locator = locator;
	}

	final SystemLocator locator;

	@Override
	public void run() {
		this.locator.stopUpdates();
	}

}
