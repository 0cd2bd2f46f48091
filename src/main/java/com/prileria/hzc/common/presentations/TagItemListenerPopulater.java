/*
 * Fills a menu section preview when run: the id goes to the title, the name to the subtitle, and
 * the icon URL is loaded into the image view.
 */
package com.prileria.hzc.common.presentations;

import android.view.View;

class TagItemListenerPopulater implements Runnable {
	final UITagItemListenerPreviewComponent component;

	TagItemListenerPopulater(UITagItemListenerPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void run() {

			// A view is filled only if the component found it at inflation; views left null are
			// skipped.
			if (component.titleView != null) {
				component.titleView.setVisibility(View.VISIBLE);
				component.titleView.setText(component.getPreviewData().getId());
			}
			
			if (component.subtitleView != null) {
				component.subtitleView.setVisibility(View.VISIBLE);
				component.subtitleView.setText(component.getPreviewData().getName());
			}

			if (component.imageView != null) {

				component.imageView.setVisibility(View.VISIBLE);
				net.tsz.afinal.FinalBitmap.create(component.getContext()).display(component.imageView,
						component.getPreviewData().getIconUrl());
			}
		}
	}
