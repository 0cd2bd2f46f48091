/*
 * Receives grid data from ResourceLoader and stores it on the grid, then posts a
 * GridAdapterRunnable 350 ms later to show it. A failed load leaves the grid as it was.
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.download.ResourceLoader;
import com.prileria.hzc.common.xml.model.MenuItem;

class GridDataCallback implements ResourceLoader.LoadCallback {
	final MyGridViewComponent grid;
	
	GridDataCallback(MyGridViewComponent grid) {
		this.grid = grid;
	}

	@Override
	public void onFailure(String errMsg) {

	}

	@Override
	public void onLoaded(MenuItem data) {
		// Written before the delayed post, so the runnable reads this data when it fires.
		this.grid.data = data;

		this.grid.postDelayed(new GridAdapterRunnable(this), 350L);
	}

}
