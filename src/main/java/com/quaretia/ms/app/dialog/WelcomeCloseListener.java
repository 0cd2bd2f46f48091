/*
 * Close-button handler for Welcome. It stops the pending auto-dismiss timer, then lifts the
 * dismiss gate and closes the dialog.
 */
package com.quaretia.ms.app.dialog;

import android.view.View;

class WelcomeCloseListener implements View.OnClickListener {
	
	final Welcome welcome;
	
	WelcomeCloseListener(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onClick(View v) {
		if (welcome.timer!=null) {
			welcome.timer.cancel();
			welcome.timer = null;
		}
		welcome.canDismiss = true;
		welcome.dismiss();
	}

}
