/*
 * Switches the strip's pager to the page at the stored index when the tab is clicked.
 */
package com.prileria.hzc.common.components;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	private final int index;
	
	TabClickListener(PagerSlidingTabStrip strip, int index) {
		this.strip = strip;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		strip.pager.setCurrentItem(index);
	}

}
