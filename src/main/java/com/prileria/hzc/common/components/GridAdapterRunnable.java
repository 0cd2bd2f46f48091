/*
 * Applies loaded grid data to the grid component. It builds an AsymmetricVideoAdapter over the
 * sections with the item layout, may set the column count, attaches the adapter, binds the title
 * bar and installs the item click listener.
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.adapter.AsymmetricVideoAdapter;
import com.prileria.hzc.common.xml.model.MenuSection;

class GridAdapterRunnable implements Runnable {
	final GridDataCallback callback;
	
	GridAdapterRunnable(GridDataCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		AsymmetricVideoAdapter<MenuSection> adapter = new AsymmetricVideoAdapter<MenuSection>(
				this.callback.grid.getContext(),
				this.callback.grid.data.getSections(),
				this.callback.grid.itemLayoutResId);

		// The title holds the column count when set
		if ((this.callback.grid.data.getTitle() != null)
				&& (!"".equals(this.callback.grid.data.getTitle())))
			this.callback.grid.gridView.setNumColumns(Integer
					.parseInt(this.callback.grid.data.getTitle()));

		// The column count, if any, is applied before the adapter is attached.
		this.callback.grid.gridView.setAdapter(adapter);
		// The title bar is bound to the same MenuItem that supplied the sections and column count.
		this.callback.grid.titlebar.bind(this.callback.grid.data);

		// GridItemClickListener looks up data.getSections() by position, the same list this
		// adapter was built from.
		this.callback.grid.gridView
				.setOnItemClickListener(this.callback.grid.itemClickListener);

	}

}
