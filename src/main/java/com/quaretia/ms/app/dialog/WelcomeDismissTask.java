package com.quaretia.ms.app.dialog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class WelcomeDismissTask extends TimerTask{
	
	final Welcome welcome;

	WelcomeDismissTask(Welcome welcome) {
		super();
		this.welcome = welcome;
	}

	@Override
	public void run() {
		// On the Timer's thread the task hands itself to the main thread, so the window is closed
		// there before dismiss() recycles the bitmap.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(this);
			return;
		}
		if (welcome.timer != null) {
			welcome.timer.cancel();
			welcome.timer = null;
		}
		// This is set first, since dismiss() does nothing while it is false.
		welcome.canDismiss = true;
		welcome.dismiss();
	}
	
}
