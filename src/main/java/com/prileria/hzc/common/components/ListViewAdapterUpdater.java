/*
 * Replaces the IListView's videoAdapter with a new VideoAdapter over the given items and attaches
 * it. The view is taken directly rather than through a callback.
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.adapter.VideoAdapter;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.util.List;

class ListViewAdapterUpdater implements Runnable {
	final IListView view;
	private final List items;
	
	ListViewAdapterUpdater(IListView view, List items) {
		this.view = view;
		this.items = items;
	}
	
	@Override
	public void run() {
		this.view.videoAdapter = new VideoAdapter<MSVideoObject>(this.view.getContext(),
				this.items, this.view.itemLayoutResId);
		this.view.setAdapter(this.view.videoAdapter);
	}

}
