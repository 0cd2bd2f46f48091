/*
 * Keeps the preview data's isPlay flag in step with the player: 1 once the video is prepared, 0
 * when it ends.
 */
package com.prileria.hzc.common.presentations.video;

import com.prileria.hzc.common.media.video.TextureVideoView;

class VideoPlayerListener implements TextureVideoView.MediaPlayerListener {
	final UITagVideoItemListenerPreviewComponent component;

	VideoPlayerListener(UITagVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onVideoPrepared() {
		component.getPreviewData().setIsPlay(1);

	}

	@Override
	public void onVideoEnd() {

		component.getPreviewData().setIsPlay(0);
	}
}
