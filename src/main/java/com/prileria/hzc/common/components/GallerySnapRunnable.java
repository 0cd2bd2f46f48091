/*
 * Posted by GalleryTouchListener on finger release. It reads the gallery's selected position when
 * it runs, not when posted, and reports it through notifyPageChanged.
 */
package com.prileria.hzc.common.components;

class GallerySnapRunnable implements Runnable {
	final GalleryTouchListener touchListener;
	
	GallerySnapRunnable(GalleryTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void run() {
		this.touchListener.player
				.notifyPageChanged(this.touchListener.player.gallery
						.getSelectedItemPosition());
	}

}
