/*
 * Builds an AsymmetricVideoAdapter over the chat's messages and chat type. It stores the adapter
 * on the chat, attaches it to the list view, then moves the list to its end.
 */
package com.prileria.hzc.common.components;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.adapter.AsymmetricVideoAdapter;

class ChatAdapterRunnable implements Runnable {
	final BaseChatComponent chat;
	
	ChatAdapterRunnable(BaseChatComponent chat) {
		this.chat = chat;
	}
	
	@Override
	public void run() {
		this.chat.adapter = new AsymmetricVideoAdapter<ContentItem>(
				this.chat.getContext(), this.chat.messages, this.chat.chatType);
		this.chat.listView.setAdapter(this.chat.adapter);

		// Skipped when there are no messages. Otherwise it passes messages.size(), the position
		// just past the last message.
		if (this.chat.messages.size() > 0)
			this.chat.listView.setSelection(this.chat.messages.size());
	}

}
