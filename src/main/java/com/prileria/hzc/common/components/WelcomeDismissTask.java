/*
 * Timer task that sets the Welcome's timedOut flag before calling dismiss, so the flag is already
 * set while dismiss runs.
 */
package com.prileria.hzc.common.components;

import java.util.TimerTask;

class WelcomeDismissTask extends TimerTask {
	final Welcome welcome;
	
	WelcomeDismissTask(Welcome welcome) {
		this.welcome = welcome;
	}
	
	@Override
	public void run() {
		this.welcome.timedOut = true;
		this.welcome.dismiss();
	}

}
