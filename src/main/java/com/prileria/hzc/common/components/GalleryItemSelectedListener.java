/*
 * Forwards each gallery selection to the player's notifyPageChanged with the new position. When
 * nothing is selected, it does nothing.
 */
package com.prileria.hzc.common.components;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final SlideshowGalleryPlayer player;
	
	GalleryItemSelectedListener(SlideshowGalleryPlayer player) {
		this.player = player;
	}

	@Override
	public void onItemSelected(AdapterView<?> listView, View view, int position,
			long id) {
		this.player.notifyPageChanged(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
