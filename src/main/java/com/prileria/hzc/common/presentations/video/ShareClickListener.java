/*
 * Opens the system share chooser with a plain-text message built around a share address for the
 * item's video id.
 */
package com.prileria.hzc.common.presentations.video;

import android.content.Intent;
import android.view.View;

import com.prileria.hzc.common.dispatch.MessageDispatcher;

class ShareClickListener implements View.OnClickListener {
	final UITagVideoItemListenerPreviewComponent component;

	ShareClickListener(UITagVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"微展-您身边的短视频伴侣" + "   http://video-share.example/VideoPlay?vid="+ component.getPreviewData().getId() +" （来自微展）");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置该标志，从非activity启动的intent必须设置该标志
		// The send intent is wrapped in a chooser titled with the share label, and the chooser is
		// what gets dispatched.
		MessageDispatcher.sendIntent(Intent.createChooser(intent, "分享"));
		
	}
}
