package com.prileria.hzc.common.components;

/**
 * Moves the page indicator to the given position on the UI thread.
 */
class GallerySelectRunnable implements Runnable {
	final SlideshowGalleryPlayer gallery;
	private final int position;
	
	GallerySelectRunnable(SlideshowGalleryPlayer gallery, int position) {
		this.gallery = gallery;
		this.position = position;
	}
	
	@Override
	public void run() {
		this.gallery.indicator.setSeletion(this.position);
	}

}
