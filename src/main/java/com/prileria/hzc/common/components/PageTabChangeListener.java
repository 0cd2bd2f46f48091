/*
 * Acts only when a page is selected, setting the tab strip's selected text color to white. Scroll
 * progress and scroll state changes are ignored.
 */
package com.prileria.hzc.common.components;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class PageTabChangeListener implements ViewPager.OnPageChangeListener {
	final MyPageTabComponent tab;
	
	PageTabChangeListener(MyPageTabComponent tab) {
		this.tab = tab;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The same color is set on every selection, whatever the position.
		this.tab.tabStrip.setSelectTextColor(Color.WHITE);
	}

}
