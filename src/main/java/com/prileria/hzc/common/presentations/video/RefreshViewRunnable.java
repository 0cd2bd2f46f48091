/*
 * Resumes the component's video view only when the view exists and is not already playing, so
 * repeated runs don't restart a running clip. The firstPlay flag it clears lives on the component.
 */
package com.prileria.hzc.common.presentations.video;

 class RefreshViewRunnable implements Runnable {
	final UITagVideoItemListenerPreviewComponent component;

	RefreshViewRunnable(UITagVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void run() {
		if (component.videoView != null && !component.videoView.isPlaying()) {
			// The first resume loads the data's video path; later ones continue the clip already
			// set.
			if (component.firstPlay) {
				component.playFile(component.getPreviewData().getVideoPath());
				component.firstPlay = false;
			} else {
				component.videoView.play();
			}
		}
	}
}
