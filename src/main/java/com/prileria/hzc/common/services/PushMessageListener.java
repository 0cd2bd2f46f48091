/*
 * Session callbacks for PushMessageService that log each result and store the received content
 * item in the service, where LocalBinder returns it. Failures are only logged and leave the stored
 * item unchanged.
 */
package com.prileria.hzc.common.services;

import android.util.Log;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.socket.SessionListener;

 class PushMessageListener implements SessionListener {
	final PushMessageService service;

	PushMessageListener(PushMessageService service) {
		this.service = service;
	}

	@Override
	public void onVoiceSuccess(ContentItem contentItem, String path, byte[] voiceBuffer) {
		// voiceBuffer must be non-null, because its length is read for the log before the item is
		// stored.
		Log.i(PushMessageService.TAG, "onVoiceSuccess voiceBuffer size:" + voiceBuffer.length);
		service.contentItem = contentItem;
	}

	@Override
	public void onTextSuccess(ContentItem contentItem, String path, String text) {
		Log.i(PushMessageService.TAG, "onTextSuccess: " + text);
		service.contentItem = contentItem;
	}

	@Override
	public void onSuccess(ContentItem contentItem, int code) {
		Log.i(PushMessageService.TAG, "onSuccess: " + code);
		service.contentItem = contentItem;
	}

	@Override
	public void onImageSuccess(ContentItem contentItem, String path, byte[] imageBuffer) {
		// The same non-null rule holds for imageBuffer.
		Log.i(PushMessageService.TAG, "onImageSuccess imageBuffer size:" + imageBuffer.length);
		service.contentItem = contentItem;
	}

	@Override
	public void onFailure(Exception t) {
		Log.i(PushMessageService.TAG, "onSuccess: " + t.getMessage());
	}
}
