/*
 * Advances the slideshow by calling scrollToNext with the gallery's currently selected position,
 * read when the runnable runs.
 */
package com.prileria.hzc.common.components;

class GalleryAutoPlayRunnable implements Runnable {
	final GalleryAutoPlayTask task;
	
	GalleryAutoPlayRunnable(GalleryAutoPlayTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		this.task.player.scrollToNext(this.task.player.gallery
				.getSelectedItemPosition());
	}

}
