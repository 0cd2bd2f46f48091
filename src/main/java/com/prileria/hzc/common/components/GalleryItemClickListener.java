/*
 * Item click listener for the slideshow gallery. onItemClick ignores every tap and never reads the
 * player it holds.
 */
package com.prileria.hzc.common.components;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final SlideshowGalleryPlayer player;
	
	GalleryItemClickListener(SlideshowGalleryPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		
	}

}
