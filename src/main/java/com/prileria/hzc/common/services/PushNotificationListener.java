/*
 * Session callbacks for PushService that show a notification for text and voice results. The path
 * is the title, and the content is either the text or the voice buffer's byte count. Success,
 * image and failure results are ignored.
 */
package com.prileria.hzc.common.services;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.socket.SessionListener;

 class PushNotificationListener implements SessionListener {
	final PushService service;

	PushNotificationListener(PushService service) {
		this.service = service;
	}

	@Override
	public void onVoiceSuccess(ContentItem contentItem, String path, byte[] voiceBuffer) {
		service.showNotification(path, String.valueOf(voiceBuffer.length));
	}

	@Override
	public void onTextSuccess(ContentItem contentItem, String path, String text) {
		service.showNotification(path, text);
	}

	@Override
	public void onSuccess(ContentItem contentItem, int code) {
	}

	@Override
	public void onImageSuccess(ContentItem contentItem, String path, byte[] imageBuffer) {
	}

	@Override
	public void onFailure(Exception t) {
	}
}
