package com.prileria.hzc.common.components.transformer;

import android.annotation.SuppressLint;
import android.view.View;

/** 
 * 全面屏幕缩放效果 PageTransformer
 */
@SuppressLint("NewApi")
public class ScalePageTransformer {

	private static float minScale = 0.85f;
	private static float minAlpha = 0.5f;

	public void transformPage(View view, float position) {
		 int pagerWidth = view.getWidth();
		 int pagerHeight = view.getHeight();

		// Pages beyond -1 or 1 are only hidden; their scale and translation stay as last set.
		if (position < -1) {
			view.setAlpha(0);

		} else if (position <= 1) {
			// [-1,1]
			// Modify the default slide transition to shrink the page as well
			float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
			// The scale never drops below minScale. At position 0.5 it is max(0.85, 0.5) = 0.85;
			// only |position| < 0.15 gives more. The alpha then runs from 0.5 at 0.85 to 1 at 1.
			float vertMargin = pagerHeight * (1 - scaleFactor) / 2;
			float horzMargin = pagerWidth * (1 - scaleFactor) / 2;
			if (position < 0) {
				// The page is pulled toward the centre, mirrored for pages on the right.
				view.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}

			// Scale the page down (between minScale and 1)
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);

			// Fade the page relative to its size.
			view.setAlpha(minAlpha + (((scaleFactor - minScale) / (1 - minScale)) * (1 - minAlpha)));

		} else {
			// (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}

	}

}
