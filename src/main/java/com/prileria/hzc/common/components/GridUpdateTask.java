/*
 * Rebuilds the grid from the component's model: it makes an adapter over the sections, may set the
 * column count, binds the titlebar and attaches the item click listener.
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.adapter.AsymmetricVideoAdapter;

class GridUpdateTask implements Runnable {

	final GridLoadCallback callback;

	GridUpdateTask(GridLoadCallback callback) {
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		AsymmetricVideoAdapter adapter=new AsymmetricVideoAdapter(callback.component.getContext(), callback.component.model.getSections(),callback.component.itemLayoutResId);
		// A non-empty title is read as the column count, so "3" gives three columns; a non-numeric
		// title throws NumberFormatException.
		if (callback.component.model.getTitle() != null && !"".equals(callback.component.model.getTitle())) {
			callback.component.gridView.setNumColumns(Integer.parseInt(callback.component.model.getTitle()));
		}
		callback.component.gridView.setAdapter(adapter);	
		callback.component.titlebar.bind(callback.component.model);
		callback.component.gridView.setOnItemClickListener(callback.component.itemClickListener);
	}
}
