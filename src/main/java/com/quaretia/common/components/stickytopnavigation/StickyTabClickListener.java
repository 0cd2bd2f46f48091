/*
 * Makes a tab tap switch the pager to that tab's page. The page change then reaches
 * StickyPageChangeListener, which updates the highlight; tapping the tab already shown changes
 * nothing.
 */
package com.quaretia.common.components.stickytopnavigation;

import android.view.View;

class StickyTabClickListener implements View.OnClickListener {

	final StickyTopNavigationLayout layout;
	final int position;

	StickyTabClickListener(StickyTopNavigationLayout layout, int position) {
		this.layout = layout;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		layout.viewPager.setCurrentItem(position);
	}
}
