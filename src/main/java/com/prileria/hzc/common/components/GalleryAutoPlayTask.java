/*
 * Auto-play tick that runs on the Timer's thread. It posts a GalleryAutoPlayRunnable so the scroll
 * happens on the player's view queue.
 */
package com.prileria.hzc.common.components;

import java.util.TimerTask;

class GalleryAutoPlayTask extends TimerTask {
	final SlideshowGalleryPlayer player;
	
	GalleryAutoPlayTask(SlideshowGalleryPlayer player) {
		this.player = player;
	}
	
	@Override
	public void run() {
		this.player.post(new GalleryAutoPlayRunnable(this));
	}

}
