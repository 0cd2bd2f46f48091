/*
 * Keeps the tab row in step with the pager: whenever a page becomes selected, by swipe or by
 * setCurrentItem, the layout highlights the tab with the same index.
 */
package com.quaretia.common.components.stickytopnavigation;

import android.support.v4.view.ViewPager;

class StickyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final StickyTopNavigationLayout layout;

	StickyPageChangeListener(StickyTopNavigationLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onPageSelected(int position) {
		layout.selectTab(position);
	}
}
