/*
 * Fills a chat preview when run. The URL goes to the title, and the author value picks whether the
 * summary is shown as text or loaded as an image.
 */
package com.prileria.hzc.common.presentations;

import android.util.Log;
import android.view.View;

class ChatDefinePojoPopulater implements Runnable {
	final UITagChatDefinePojoPreviewComponent component;

	ChatDefinePojoPopulater(UITagChatDefinePojoPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void run() {

		String type = component.getPreviewData().getAuthor();
		if (component.titleView != null) {
			component.titleView.setVisibility(View.VISIBLE);
			component.titleView.setText(component.getPreviewData().getUrl());
		}
		// Only the exact values "text" and "image" show content; any other value leaves both
		// content views as they were.
		if (component.contentText != null && type.equals("text")) {
			component.contentText.setVisibility(View.VISIBLE);
			component.contentText.setText(component.getPreviewData()
					.getSummary());
		}

		if (component.contentImage != null && type.equals("image")) {
			component.contentImage.setVisibility(View.VISIBLE);

			Log.i(UITagChatDefinePojoPreviewComponent.TAG,"image path:" +  component.getPreviewData().getSummary());
			
			String filePath = "file://"
					+ component.getPreviewData().getSummary();
			net.tsz.afinal.FinalBitmap.create(component.getContext()).display(component.contentImage,filePath);
		}
	}

}
