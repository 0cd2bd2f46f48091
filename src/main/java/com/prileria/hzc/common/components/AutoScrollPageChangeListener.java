/*
 * Keeps the slideshow's page dots in step with its ViewPager by passing each selected position to
 * the player's indicator. Scroll progress and scroll state changes are ignored.
 */
package com.prileria.hzc.common.components;

import android.support.v4.view.ViewPager;

/**
 * Moves the slideshow's indicator to the page shown.
 */
class AutoScrollPageChangeListener implements ViewPager.OnPageChangeListener {
	final AutoScrollViewPagerPlayer player;

	AutoScrollPageChangeListener(AutoScrollViewPagerPlayer player) {
		this.player = player;
	}

	@Override
	public void onPageSelected(int position) {
		// The position is passed on as it is, so the indicator's count must match the page count;
		// otherwise no dot is filled.
		player.indicator.setSeletion(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
