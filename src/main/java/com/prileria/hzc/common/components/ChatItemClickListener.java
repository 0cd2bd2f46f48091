/*
 * Handles taps on chat list items by logging only the tapped position under BaseChatComponent.TAG.
 * A tap changes no chat state.
 */
package com.prileria.hzc.common.components;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ChatItemClickListener implements AdapterView.OnItemClickListener {
	final BaseChatComponent chat;
	
	ChatItemClickListener(BaseChatComponent chat) {
		this.chat = chat;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		Log.i(BaseChatComponent.TAG, "listviewOnItemClickListener " + position);
	}

}
