package com.prileria.hzc.common.components;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Holds the chat component, but onLastItemVisible() does no work.
 */
class ChatLastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final BaseChatComponent chat;
	
	ChatLastItemVisibleListener(BaseChatComponent chat) {
		this.chat = chat;
	}
	
	@Override
	public void onLastItemVisible() {
	}

}
