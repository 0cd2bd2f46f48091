package com.prileria.hzc.common.components;

import java.util.TimerTask;

class GalleryAutoPlayTask extends TimerTask {
	final SlideshowGalleryPlayer gallery;
	
	GalleryAutoPlayTask(SlideshowGalleryPlayer gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void run() {
		// A timer thread must not touch views, so the advance is posted to the UI thread.
		this.gallery.post(new GalleryAutoPlayRunnable(this));
	}

}
