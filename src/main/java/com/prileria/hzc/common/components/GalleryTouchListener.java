/*
 * Stops slideshow auto-play while the gallery is touched and restarts it on release. It works
 * through the player's timer and autoPlay fields, which the auto-play code shares.
 */
package com.prileria.hzc.common.components;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
	final SlideshowGalleryPlayer player;
	
	GalleryTouchListener(SlideshowGalleryPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Down and every move cancel and null the timer. The null check means only the first
			// of a run of moves cancels anything.
			if (this.player.timer != null) {
				this.player.timer.cancel();
				this.player.timer = null;
			}

			this.player.autoPlay = false;
			break;
		case MotionEvent.ACTION_UP:
			this.player.autoPlay = true;

			// The snap runnable is queued before startAutoPlay is called.
			this.player.post(new GallerySnapRunnable(this));

			this.player.startAutoPlay();
			break;
		// Any other action, such as a cancel, turns autoPlay back on without restarting the timer.
		default:
			this.player.autoPlay = true;
			break;
		}

		// Returning false leaves the event unconsumed, so the gallery still handles the touch
		// itself.
		return false;
	}

}
