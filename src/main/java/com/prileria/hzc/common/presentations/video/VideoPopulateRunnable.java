/*
 * Copies the component's preview data into its views and reads getPreviewData again for every
 * field. Because it changes views, it belongs on the UI thread. The title, date, play count, extra
 * and cover views are made visible; the subtitle, footer and badge keep their visibility and only
 * get content.
 */
package com.prileria.hzc.common.presentations.video;

import android.text.TextUtils;
import android.view.View;

import com.prileria.hzc.common.util.DateFormatter;

import net.tsz.afinal.FinalBitmap;

/**
 * Fills the preview's views from its preview data. Every view is optional, and any view that is
 * null is skipped.
 */
class VideoPopulateRunnable implements Runnable {
	final UITagVideoItemListenerPreviewComponent component;

	VideoPopulateRunnable(UITagVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void run() {
		if (component.titleView != null) {
			component.titleView.setVisibility(View.VISIBLE);
			component.titleView.setText(component.getPreviewData().getVideoText());
		}
		if (component.dateView != null) {
			component.dateView.setVisibility(View.VISIBLE);
			// dateView and extraView both show the same create time through DateFormatter.
			component.dateView.setText(DateFormatter.format(component.getPreviewData().getCreateTime()));
		}
		if (component.playCountButton != null) {
			component.playCountButton.setVisibility(View.VISIBLE);
			// Example: a play count of 12 reads "12次播放".
			component.playCountButton.setText(component.getPreviewData().getPlayCount() + "次播放");
		}
		if (component.subtitleView != null) {
			// Distances up to 1 km are shown in metres and larger ones in kilometres. For example,
			// 0.5 gives "500.0米" and 2.5 gives "2.5公里"; the double keeps its ".0".
			if (component.getPreviewData().getDistanceKM() <= 1.0) {
				component.subtitleView.setText((component.getPreviewData().getDistanceKM() * 1000.0) + "米");
			} else {
				component.subtitleView.setText(component.getPreviewData().getDistanceKM() + "公里");
			}
		}
		if (component.extraView != null) {
			component.extraView.setVisibility(View.VISIBLE);
			component.extraView.setText(DateFormatter.format(component.getPreviewData().getCreateTime()));
		}
		if (component.coverImage != null) {
			component.coverImage.setVisibility(View.VISIBLE);
			// FinalBitmap.create is called for each image load, with the component's context.
			FinalBitmap.create(component.getContext()).display(component.coverImage, component.getPreviewData().getVideoImage());
		}
		// An empty nickname leaves the footer's earlier text in place.
		if (component.footerView != null && !TextUtils.isEmpty(component.getPreviewData().getNickname()))
			component.footerView.setText(component.getPreviewData().getNickname());
		// The avatar loads only when a head picture is present; otherwise the badge keeps whatever
		// it showed before.
		if (component.badgeView != null && !TextUtils.isEmpty(component.getPreviewData().getHeadpic())) {
			FinalBitmap.create(component.getContext()).display(component.badgeView, component.getPreviewData().getHeadpic());
		}
		if (component.durationView != null) {
			// For audited videos (state 1) the control is hidden, but the listener is still
			// attached; AuditClickListener ignores clicks unless the state is 0.
			if (component.getPreviewData().getAuditState() == 1) {
				component.durationView.setVisibility(View.INVISIBLE);
			} else {
				component.durationView.setVisibility(View.VISIBLE);
			}
			// A new AuditClickListener replaces the previous one on every run. It receives this
			// runnable rather than the component.
			component.durationView.setOnClickListener(new AuditClickListener(this));
		}
	}

}
