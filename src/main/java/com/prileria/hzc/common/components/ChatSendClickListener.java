/*
 * On a click, posts a ChatSendRunnable to the chat view so the send work runs later on the view's
 * message queue.
 */
package com.prileria.hzc.common.components;

import android.view.View;

class ChatSendClickListener implements View.OnClickListener {
	final BaseChatComponent chat;
	
	ChatSendClickListener(BaseChatComponent chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		this.chat.post(new ChatSendRunnable(this));
	}

}
