package com.prileria.hzc.common.components;

class GalleryAdapterRunnable implements Runnable {
	final SlideshowGalleryPlayer gallery;
	
	GalleryAdapterRunnable(SlideshowGalleryPlayer gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void run() {
		// Setting the same adapter again makes the gallery rebuild its item views.
		this.gallery.setAdapter(this.gallery.adapter);
	}

}
