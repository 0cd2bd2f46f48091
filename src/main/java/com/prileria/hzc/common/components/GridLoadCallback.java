/*
 * Receives a loaded MenuItem, stores it as the grid component's model and posts a GridUpdateTask
 * so the grid is rebuilt on the view's thread.
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.download.RemoteResourceLoader;
import com.prileria.hzc.common.xml.model.MenuItem;

class GridLoadCallback implements RemoteResourceLoader.LoadCallback {
	final MySingleGridViewComponent component;

	GridLoadCallback(MySingleGridViewComponent component) {
		this.component = component;
	}

	@Override
	public void onLoaded(MenuItem menu) {
		component.model=menu;
		component.post(new GridUpdateTask(this));
	}

	@Override
	public void onFailure(String error) {
	}
}
