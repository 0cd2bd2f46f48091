/*
 * Sends the input box text over the session as a ContentItem, saves it through ChatMessageManager,
 * starts a LoadNewerTask and clears the input. Nothing happens when the session is not connected
 * or the text is empty.
 */
package com.prileria.hzc.common.components;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.download.ChatMessageManager;
import com.prileria.hzc.common.socket.SessionManager;
import com.prileria.hzc.common.util.IdUtil;

import java.io.UnsupportedEncodingException;

class ChatSendRunnable implements Runnable {
	final ChatSendClickListener sendListener;
	
	ChatSendRunnable(ChatSendClickListener sendListener) {
		this.sendListener = sendListener;
	}
	
	@Override
	public void run() {
		try {
			if (SessionManager.getInstance().isConnected()) {
				String sendMessageText = this.sendListener.chat.inputEdit.getText().toString();
				if (!(sendMessageText.equals("")) && (sendMessageText != null)) {
					ContentItem contentItem = new ContentItem();
					contentItem.author = "text";
					// The message body is the input text encoded as UTF-8 bytes. If the encoding
					// throws, nothing has been sent or saved and the input keeps its text.
					contentItem.extra = this.sendListener.chat.inputEdit.getText()
							.toString().getBytes("UTF-8");
					// A new id comes from IdUtil.generateId with argument 10.
					contentItem.setId(IdUtil.generateId(10));
					// The URL field carries the text form of the socket's local address.
					contentItem.setUrl(SessionManager.getInstance().getSocket()
							.getLocalAddress().toString());
					contentItem.source = this.sendListener.chat.domainType;
					SessionManager.getInstance().send(contentItem);
					// Saved only after send returns, so only a message handed to the session is
					// stored.
					ChatMessageManager.getInstance().saveMessage(contentItem);
					this.sendListener.chat.new LoadNewerTask().execute(new Boolean[] { Boolean.valueOf(true) });

					// The input is cleared only at the end of the send path, after the send, save
					// and reload have been started.
					this.sendListener.chat.inputEdit.setText("");
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
