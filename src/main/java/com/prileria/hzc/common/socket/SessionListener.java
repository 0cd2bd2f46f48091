/*
 * SessionManager calls these on its connection thread: one method per received kind, onSuccess
 * with code 0 after each written item, and onFailure for connection, write or store errors.
 */
package com.prileria.hzc.common.socket;

import com.prileria.content.ContentItem;

/**
 * 消息会话的回调：收到语音、文字、图片消息，发送成功，出错。path 为消息所属的域。
 */
public interface SessionListener {

	void onVoiceSuccess(ContentItem contentItem, String path, byte[] voiceBuffer);

	void onTextSuccess(ContentItem contentItem, String path, String text);

	void onSuccess(ContentItem contentItem, int code);

	void onImageSuccess(ContentItem contentItem, String path, byte[] imageBuffer);

	void onFailure(Exception t);
}
