/*
 * Moves the chat list of the LoadOlderTask's chat to the position equal to the size of the list
 * passed in, not the size of the chat's messages.
 */
package com.prileria.hzc.common.components;

import java.util.List;

class ChatScrollToEndRunnable implements Runnable {
	final BaseChatComponent.LoadOlderTask adapterTask;
	private final List items;
	
	ChatScrollToEndRunnable(BaseChatComponent.LoadOlderTask adapterTask, List items) {
		this.adapterTask = adapterTask;
		this.items = items;
	}
	
	@Override
	public void run() {
		this.adapterTask.chat.listView.setSelection(items.size());
	}

}
