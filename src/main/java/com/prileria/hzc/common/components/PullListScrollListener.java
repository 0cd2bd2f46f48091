/*
 * When the list stops scrolling, passes the first and last visible positions to the adapter's
 * updateRange. Per-frame scroll callbacks do nothing.
 */
package com.prileria.hzc.common.components;

import android.widget.AbsListView;

class PullListScrollListener implements AbsListView.OnScrollListener {
	final UserPullToZoomListView list;
	
	PullListScrollListener(UserPullToZoomListView list) {
		this.list = list;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The null check covers the time before an adapter runnable has set list.adapter.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (this.list.adapter != null)) {
			this.list.adapter.updateRange(this.list.getFirstVisiblePosition(), this.list.getLastVisiblePosition());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
