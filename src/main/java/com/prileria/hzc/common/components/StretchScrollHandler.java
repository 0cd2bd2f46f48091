/*
 * Animates a StretchScrollView back to rest. Each message with code 1 moves offsetY one step
 * toward zero, scrolls the content view there and schedules the next message 20 ms later.
 */
package com.prileria.hzc.common.components;

import android.os.Handler;
import android.os.Message;

class StretchScrollHandler extends Handler {
	final StretchScrollView scrollView;
	
	StretchScrollHandler(StretchScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The loop ends once offsetY is 0 or restoring is false. Messages with any other code
			// are ignored.
			if ((this.scrollView.offsetY != 0) && (this.scrollView.restoring)) {
				this.scrollView.offsetY = (this.scrollView.offsetY - this.scrollView.step);

				// Stop once the offset has crossed zero
				if (((this.scrollView.step < 0) && (this.scrollView.offsetY > 0))
						|| ((this.scrollView.step > 0) && (this.scrollView.offsetY < 0))) {
					// Example: offsetY 50 with step 20 goes to 30, then 10, then -10, which has
					// crossed zero and is clamped to 0. The next message sees 0 and stops.
					this.scrollView.offsetY = 0;
				}

				this.scrollView.contentView.scrollTo(0, this.scrollView.offsetY);
				sendEmptyMessageDelayed(1, 20L);
			}
		}
		
	}

}
