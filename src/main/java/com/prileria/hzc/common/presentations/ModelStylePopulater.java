/*
 * Fills a style item preview when run: the style name goes to the title, and the style value, if
 * not empty, is loaded as the image.
 */
package com.prileria.hzc.common.presentations;

import android.view.View;

class ModelStylePopulater implements Runnable {
	final UIModelStyleItemPreviewComponent component;

	ModelStylePopulater(UIModelStyleItemPreviewComponent component) {
		this.component = component;
	}

	@Override
	public void run() {

			if (component.titleView != null) {
				component.titleView.setVisibility(View.VISIBLE);
				component.titleView.setText(component.getPreviewData()
						.getStyleName());
			}

			if (component.imageView != null) {
				// A null or empty style value hides the image with GONE, so it takes no layout
				// space.
				if ( component.getPreviewData() != null
						&& component.getPreviewData().getStyleValue() != null
						&& !component.getPreviewData().getStyleValue().equals("")) {
					component.imageView.setVisibility(View.VISIBLE);
					net.tsz.afinal.FinalBitmap.create(
							component.getContext()).display(component.imageView,
							component.getPreviewData().getStyleValue());
				} else {
					component.imageView.setVisibility(View.GONE);
				}
			}

		}
	
}
