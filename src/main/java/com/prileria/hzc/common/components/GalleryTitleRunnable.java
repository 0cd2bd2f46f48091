/*
 * Sets the player's title text to the id of the adapter item at the stored position.
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.xml.model.MenuSection;

class GalleryTitleRunnable implements Runnable {
	final SlideshowGalleryPlayer player;
	private final int position;
	
	GalleryTitleRunnable(SlideshowGalleryPlayer player, int position) {
		this.player = player;
		this.position = position;
	}
	
	@Override
	public void run() {
		// The item is cast to MenuSection, so the adapter must hold MenuSection items at this
		// position.
		this.player.titleView
				.setText(((MenuSection) this.player.adapter.getItem(this.position))
						.getId());
	}

}
