/*
 * When run, sets the slideshow player's own adapter field as the player's adapter.
 */
package com.prileria.hzc.common.components;

class GalleryAdapterRunnable implements Runnable {
	final SlideshowGalleryPlayer player;
	
	GalleryAdapterRunnable(SlideshowGalleryPlayer player) {
		this.player = player;
	}
	
	@Override
	public void run() {
		this.player.setAdapter(this.player.adapter);
	}

}
