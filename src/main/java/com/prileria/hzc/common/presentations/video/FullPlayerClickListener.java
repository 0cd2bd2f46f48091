/*
 * Opens the full-screen player from an inline item. It pauses any inline playback through reset(),
 * counts one play, then dispatches an intent with the video path and id.
 */
package com.prileria.hzc.common.presentations.video;

import android.content.Intent;
import android.view.View;

import com.prileria.hzc.common.dispatch.MessageDispatcher;

class FullPlayerClickListener implements View.OnClickListener {
	final UITagVideoItemListenerPreviewComponent component;

	FullPlayerClickListener(UITagVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View v) {

		component.reset();
		component.incrementPlayCount();
		Intent intent = new Intent("mshow_video_full_player");
		intent.putExtra("video_path", component.getPreviewData().getVideoPath());
		// The id is sent as text, made by string concatenation, so the receiver must read it as a
		// String.
		intent.putExtra("video_id", component.getPreviewData().getId() + "");
		MessageDispatcher.sendIntent(intent);

	}
}
