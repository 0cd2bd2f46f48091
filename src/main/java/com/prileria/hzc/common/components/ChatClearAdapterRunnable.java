/*
 * Detaches the chat list view's current adapter by setting it to null, which leaves the list with
 * nothing to show.
 */
package com.prileria.hzc.common.components;

class ChatClearAdapterRunnable implements Runnable {
	final BaseChatComponent chat;
	
	ChatClearAdapterRunnable(BaseChatComponent chat) {
		this.chat = chat;
	}
	
	@Override
	public void run() {
		this.chat.listView.setAdapter(null);
	}

}
