/*
 * Fills the asymmetric list item's views from its preview data. The component creates one per
 * populate() call and either posts it or keeps it until its next measure or layout pass. Each view
 * block is skipped when its field is null, which is the case when the layout gave no id for that
 * view.
 */
package com.prileria.hzc.common.presentations.video;

import android.view.View;

import com.prileria.hzc.common.util.TimeFormatUtils;

import net.tsz.afinal.FinalBitmap;

class AsymmetricPopulateRunnable implements Runnable {
	final UITagAsymmetricVideoItemListenerPreviewComponent component;

	AsymmetricPopulateRunnable(UITagAsymmetricVideoItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void run() {
		if (component.titleView != null) {
			component.titleView.setVisibility(View.VISIBLE);
			component.titleView.setText(component.getPreviewData()
					.getVideoText());
		}

		// The subtitle shows the same getVideoText value as the title, and only the views present
		// in the layout are filled.
		if (component.subtitleView != null) {
			component.subtitleView.setVisibility(View.VISIBLE);
			component.subtitleView.setText(component.getPreviewData()
					.getVideoText());
		}
		if (component.playCountButton != null) {
			component.playCountButton.setVisibility(View.VISIBLE);
			component.playCountButton.setText(component.getPreviewData()
					.getPlayCount() + "次播放");
		}

		if (component.dateView != null) {
			component.dateView.setVisibility(View.VISIBLE);
			component.dateView.setText(TimeFormatUtils.format(component
					.getPreviewData().getCreateTime()));
		}
		
		if (component.coverImage != null) {
			component.coverImage.setVisibility(View.VISIBLE);
			// heightRatio is the value last given to setHeightRatio, or 0.0 if that was never
			// called; it is applied before the image load starts.
			component.coverImage.setHeightRatio(component.heightRatio);
			FinalBitmap.create(component.getContext()).display(
					component.coverImage, component.getPreviewData().getVideoImage());
		}

	}

}
