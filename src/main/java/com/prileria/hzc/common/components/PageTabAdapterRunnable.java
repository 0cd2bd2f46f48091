/*
 * Builds a CategoryPagerAdapter from the model's categories and attaches it to the view pager. It
 * then links the tab strip to that pager and calls loadBrochure.
 */
package com.prileria.hzc.common.components;

class PageTabAdapterRunnable implements Runnable {
	final MyPageTabComponent tab;
	
	PageTabAdapterRunnable(MyPageTabComponent tab) {
		this.tab = tab;
	}
	
	@Override
	public void run() {
		this.tab.adapter = this.tab.new CategoryPagerAdapter(
				this.tab.getContext(), this.tab.model.getCategories());

		this.tab.viewPager.setAdapter(this.tab.adapter);
		// The pager already holds its adapter when the strip is linked to it.
		this.tab.tabStrip.setViewPager(this.tab.viewPager);
		this.tab.loadBrochure();
	}

}
