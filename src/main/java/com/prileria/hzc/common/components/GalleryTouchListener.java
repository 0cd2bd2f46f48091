package com.prileria.hzc.common.components;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
	final SlideshowGalleryPlayer gallery;
	
	GalleryTouchListener(SlideshowGalleryPlayer gallery) {
		this.gallery = gallery;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Down and move stop and drop the auto-play timer, so a drag is never cut short by an
		// auto-advance.
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (this.gallery.timer != null) {
				this.gallery.timer.cancel();
				this.gallery.timer = null;
			}

			this.gallery.autoPlay = false;
			break;
		case MotionEvent.ACTION_UP:
			this.gallery.autoPlay = true;

			// This is posted so the selected position is read after the gallery has handled the
			// release.
			this.gallery.post(new GallerySnapRunnable(this));

			this.gallery.startAutoPlay();
			break;
		default:
			this.gallery.autoPlay = true;
			break;
		}

		// Returns false so the gallery still receives and handles the touch itself.
		return false;
	}

}
