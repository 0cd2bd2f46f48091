/*
 * Handles a click anywhere on a native item. It dispatches an intent with action ms_video_preview
 * whose path extra is the item's video path.
 */
package com.prileria.hzc.common.presentations.video;

import android.content.Intent;
import android.view.View;

import com.prileria.hzc.common.dispatch.MessageDispatcher;

class NativePreviewClickListener implements View.OnClickListener {
	final UITagNativeVideoItemPreviewComponent component;

	NativePreviewClickListener(
			UITagNativeVideoItemPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("ms_video_preview");
		intent.putExtra("path", component.getPreviewData().getVideoPath());

		MessageDispatcher.sendIntent(intent);
	}
}
