package com.prileria.hzc.common.components;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ChatRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final BaseChatComponent chat;
	
	ChatRefreshListener(BaseChatComponent chat) {
		this.chat = chat;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The pull header shows the current date and time as its last-updated label.
		String label = DateUtils.formatDateTime(
				chat.getContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		if (this.chat.messages != null) {
			if (this.chat.messages.size() > 0) {
				// The first message's id is the paging point for loading the ones before it.
				int id = chat.messages.getFirst()
						.getId();

				// Load messages older than the first one shown
				this.chat.new LoadOlderTask().execute(new String[] {
						this.chat.domainType, String.valueOf(id) });
			} else {
				// With no messages there is no id to page from, so listLayout.onRefreshComplete() is called
				// instead.
				chat.listLayout.onRefreshComplete();
			}
		} else {
			// A null message list is handled the same way as an empty one.
			this.chat.listLayout.onRefreshComplete();
		}

	}

}
