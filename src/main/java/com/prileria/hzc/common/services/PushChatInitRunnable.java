/*
 * Creates the chat message manager for a PushService from the service's base context and stores it
 * in the service's field.
 */
package com.prileria.hzc.common.services;

import com.prileria.hzc.common.download.ChatMessageManager;

 class PushChatInitRunnable implements Runnable {
	final PushService service;

	PushChatInitRunnable(PushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.chatMessageManager = ChatMessageManager.init(service.getBaseContext());
	}
}
