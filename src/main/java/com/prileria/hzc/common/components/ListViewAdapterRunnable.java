/*
 * Posted by ListViewCallback with the parsed items. It builds a VideoAdapter with the view's item
 * layout, keeps it in videoAdapter and attaches it to the IListView.
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.adapter.VideoAdapter;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.util.List;

class ListViewAdapterRunnable implements Runnable {
	final ListViewCallback callback;
	private final List items;

	ListViewAdapterRunnable(ListViewCallback callback, List items) {
		this.callback = callback;
		this.items = items;
	}

	@Override
	public void run() {
		this.callback.view.videoAdapter = new VideoAdapter<MSVideoObject>(
				this.callback.view.getContext(), this.items,
				this.callback.view.itemLayoutResId);
		this.callback.view.setAdapter(this.callback.view.videoAdapter);
	}

}
