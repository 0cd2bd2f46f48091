package com.prileria.hzc.common.components;

import com.prileria.hzc.common.xml.model.MenuSection;

class GalleryTitleRunnable implements Runnable {
	final SlideshowGalleryPlayer gallery;
	private final int position;
	
	GalleryTitleRunnable(SlideshowGalleryPlayer gallery, int position) {
		this.gallery = gallery;
		this.position = position;
	}
	
	@Override
	public void run() {
		// Adapter items must be MenuSection or the cast fails, and the title shows the section's
		// id.
		this.gallery.titleView
				.setText(((MenuSection) this.gallery.adapter.getItem(this.position))
						.getId());
	}

}
