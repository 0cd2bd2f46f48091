/*
 * Fills a native video item's views from its preview data: title, date and cover. It also makes
 * the login view visible and wires its click handler. Each step is skipped when that view was not
 * found at inflation.
 */
package com.prileria.hzc.common.presentations.video;

import android.view.View;

import com.prileria.hzc.common.util.TimeFormatUtils;

import net.tsz.afinal.FinalBitmap;

class NativePopulateRunnable implements Runnable {
	final UITagNativeVideoItemPreviewComponent component;

	NativePopulateRunnable(UITagNativeVideoItemPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void run() {
		if (component.titleView != null) {
			component.titleView.setVisibility(View.VISIBLE);
			// Keeps only the text after the last slash, so a/b/clip.mp4 becomes clip.mp4. With no
			// slash, lastIndexOf gives -1 and substring(0) keeps the whole text.
			component.titleView.setText(component.getPreviewData()
					.getVideoText()
					.substring(
							component.getPreviewData()
									.getVideoText().lastIndexOf("/") + 1));
		}
		if (component.dateView != null) {
			component.dateView.setVisibility(View.VISIBLE);
			component.dateView.setText(TimeFormatUtils.format(component
					.getPreviewData().getCreateTime()));
		}
		
		if (component.coverImage != null) {
			component.coverImage.setVisibility(View.VISIBLE);
			FinalBitmap.create(component.getContext()).display(
					component.coverImage, component.getPreviewData().getVideoImage());
		}
        
		if (component.loginView != null) {
			component.loginView.setVisibility(View.VISIBLE);
			// The login handler is attached here rather than at inflation, so it only takes effect
			// once data has been populated.
			component.loginView.setOnClickListener(component.loginClickListener);
		}
	}

}
