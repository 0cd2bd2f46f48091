/*
 * Handles a click on a native item's login view. It asks MessageDispatcher to show page 5 with a
 * bundle holding the video object and isToLogin set to true.
 */
package com.prileria.hzc.common.presentations.video;

import android.os.Bundle;
import android.view.View;

import com.prileria.hzc.common.dispatch.MessageDispatcher;

class NativeLoginClickListener implements View.OnClickListener {
	final UITagNativeVideoItemPreviewComponent component;

	NativeLoginClickListener(UITagNativeVideoItemPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("videoObject", component.getPreviewData());
		bundle.putBoolean("isToLogin", true);
		MessageDispatcher
				.sendSetPage(5, bundle);

	}
}
