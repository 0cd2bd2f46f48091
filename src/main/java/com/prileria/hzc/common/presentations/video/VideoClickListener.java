/*
 * Handles clicks on the cover, the video surface and the play button. Unless the loading bar is
 * visible, it toggles playback and then reports the item's bound index to the video click
 * listener, if one is set.
 */
package com.prileria.hzc.common.presentations.video;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
	final UITagVideoItemListenerPreviewComponent component;

	VideoClickListener(final UITagVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View v) {

		// Ignore clicks while the video is still loading
		if(component.loadingBar.getVisibility() != View.VISIBLE){
			component.togglePlayback();
			if (component.videoClickListener != null) {
				component.videoClickListener.onVideoClick(component.clickIndex);
			}
		}
	}
}
