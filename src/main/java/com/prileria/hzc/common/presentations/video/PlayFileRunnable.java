/*
 * When run, starts playing a file path in the component's video view, resetting the view with the
 * new source and player listener, and then counts one more play on the component.
 */
package com.prileria.hzc.common.presentations.video;

import android.view.View;

import com.prileria.hzc.common.media.video.TextureVideoView;

 class PlayFileRunnable implements Runnable {
	final UITagVideoItemListenerPreviewComponent component;

	PlayFileRunnable(UITagVideoItemListenerPreviewComponent component, String path) {
		this.component = component;
		this.path = path;
	}

	private final String path;

	@Override
	public void run() {
		// When the view is gone, nothing plays and the play count is left unchanged.
		if (component.videoView != null) {
			component.videoView.setVisibility(View.VISIBLE);
			// Playback stops before the source is replaced, so the view is reset before it takes
			// the new path.
			component.videoView.stop();
			component.videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
			component.videoView.setDataSource(path);
			component.videoView.setListener(component.playerListener);
			component.videoView.play();
			component.incrementPlayCount();
		}
	}
}
