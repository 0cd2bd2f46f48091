/*
 * Moves the chat list, reached through a LoadNewerTask, to the position just past its last
 * message.
 */
package com.prileria.hzc.common.components;

class ChatScrollToEndTask implements Runnable {
	final BaseChatComponent.LoadNewerTask chat;
	
	ChatScrollToEndTask(BaseChatComponent.LoadNewerTask chat) {
		this.chat = chat;
	}
	
	@Override
	public void run() {
		this.chat.chat.listView.setSelection(this.chat.chat.messages.size());
	}

}
