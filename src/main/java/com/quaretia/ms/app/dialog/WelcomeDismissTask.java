package com.quaretia.ms.app.dialog;

import java.util.TimerTask;

class WelcomeDismissTask extends TimerTask{
	
	final Welcome welcome;

	WelcomeDismissTask(Welcome welcome) {
		super();
		this.welcome = welcome;
	}

	@Override
	public void run() {
		// This is set first, since dismiss() does nothing while it is false.
		welcome.canDismiss = true;
		welcome.dismiss();
	}
	
}
