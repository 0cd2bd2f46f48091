/*
 * Fills the title bar from a MenuItem. The title text comes from getImageUrl() and the right-hand
 * text from getTag().
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.xml.model.MenuItem;

class TitlebarTextUpdater implements Runnable {
	final MyTitlebarComponent titlebar;
	private final MenuItem info;
	
	TitlebarTextUpdater(MyTitlebarComponent titlebar, MenuItem info) {
		this.titlebar = titlebar;
		this.info = info;
	}
	
	@Override
	public void run() {
		this.titlebar.titleView.setText(this.info.getImageUrl());
		this.titlebar.rightTextView.setText(this.info.getTag());
	}

}
