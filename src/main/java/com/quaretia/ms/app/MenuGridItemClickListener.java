/*
 * Item click listener that createGridViewWithListener passes to each second-style grid; a click on
 * any grid item takes no action.
 */
package com.quaretia.ms.app;

import android.view.View;
import android.widget.AdapterView;

final class MenuGridItemClickListener implements
		AdapterView.OnItemClickListener {

	final MenuActivity activity;
	
	MenuGridItemClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
