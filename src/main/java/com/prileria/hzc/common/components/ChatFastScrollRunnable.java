package com.prileria.hzc.common.components;

import android.widget.AbsListView;

import java.lang.reflect.Field;

class ChatFastScrollRunnable implements Runnable {
	final BaseChatComponent chat;
	private final int thumbResId;
	
	ChatFastScrollRunnable(BaseChatComponent chat, int thumbResId) {
		this.chat = chat;
		this.thumbResId = thumbResId;
	}
	
	@Override
	public void run() {
		// This only acts when scrollToBottom is set.
		if (this.chat.scrollToBottom) {
			// Fast scroll is enabled before the reflection, so the scroller field is looked up
			// after the enable call.
			this.chat.listView.setFastScrollEnabled(this.chat.scrollToBottom);
			// Replace the fast scroller's thumb drawable through reflection
			try {
				// mFastScroller and mThumbDrawable are private platform fields. If a lookup fails,
				// the default thumb stays.
				Field fastScrollerField = AbsListView.class
						.getDeclaredField("mFastScroller");
				fastScrollerField.setAccessible(true);
				Object fastScrollerObject = fastScrollerField
						.get(this.chat.listView);
				Field thumbDrawableField = fastScrollerField.getType()
						.getDeclaredField("mThumbDrawable");
				thumbDrawableField.setAccessible(true);
				thumbDrawableField
						.set(fastScrollerObject, this.chat.getResources()
								.getDrawable(this.thumbResId));
			} catch (Exception e) {
				// a platform without these fields keeps its own thumb
			}
		}

	}

}
