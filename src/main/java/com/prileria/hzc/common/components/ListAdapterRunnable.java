/*
 * Wraps the given video items in a CachedViewAdapter with the list's item layout and attaches it.
 * It also stores the adapter in the list's adapter field, which PullListScrollListener reads when
 * scrolling stops.
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.adapter.CachedViewAdapter;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.util.List;

class ListAdapterRunnable implements Runnable {
	final UserPullToZoomListView list;
	private final List items;

	ListAdapterRunnable(UserPullToZoomListView list, List items) {
		this.list = list;
		this.items = items;

	}

	@Override
	public void run() {
		list.adapter = new CachedViewAdapter<MSVideoObject>(list.getContext(),
				this.items, list.itemLayoutResId);

		list.setAdapter(list.adapter);
	}

}
