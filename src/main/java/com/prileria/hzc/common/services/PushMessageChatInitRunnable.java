/*
 * Creates the chat message manager for a PushMessageService from the service's base context and
 * stores it in that service's field.
 */
package com.prileria.hzc.common.services;

import com.prileria.hzc.common.download.ChatMessageManager;

 class PushMessageChatInitRunnable implements Runnable {
	final PushMessageService service;

	PushMessageChatInitRunnable(PushMessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.chatMessageManager = ChatMessageManager.init(service.getBaseContext());
	}
}
