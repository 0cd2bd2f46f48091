/*
 * Moves the player's page indicator to the stored position through setSeletion. The position is
 * captured at construction so the runnable can be posted and run later.
 */
package com.prileria.hzc.common.components;

class GallerySelectRunnable implements Runnable {
	final SlideshowGalleryPlayer player;
	private final int position;
	
	GallerySelectRunnable(SlideshowGalleryPlayer player, int position) {
		this.player = player;
		this.position = position;
	}
	
	@Override
	public void run() {
		this.player.indicator.setSeletion(this.position);
	}

}
