package com.prileria.hzc.common.components;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Holds the chat component, but onLastItemVisible() does no work.
 */
class ChatRefreshStateListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final BaseChatComponent chat;
	
	ChatRefreshStateListener(BaseChatComponent chat) {
		this.chat = chat;
	}
	
	@Override
	public void onLastItemVisible() {
	}

}
