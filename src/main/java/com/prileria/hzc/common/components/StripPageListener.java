package com.prileria.hzc.common.components;

import android.support.v4.view.ViewPager;

/**
 * Follows the pager for the tab strip and hands each event on to the strip's own listener.
 */
class StripPageListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip strip;

	StripPageListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onPageSelected(int position) {
		strip.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (strip.getDelegatePageListener() != null) {
			strip.getDelegatePageListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (strip.getDelegatePageListener() != null) {
			strip.getDelegatePageListener().onPageScrollStateChanged(state);
		}
	}
}
