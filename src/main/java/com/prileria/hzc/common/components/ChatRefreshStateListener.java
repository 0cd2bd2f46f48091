package com.prileria.hzc.common.components;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Holds the chat component, but a() does no work.
 */
class ChatRefreshStateListener implements PullToRefreshBase.c {
	final BaseChatComponent chat;
	
	ChatRefreshStateListener(BaseChatComponent chat) {
		this.chat = chat;
	}
	
	@Override
	public void a() {
	}

}
