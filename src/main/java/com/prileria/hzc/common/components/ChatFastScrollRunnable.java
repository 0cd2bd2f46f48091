package com.prileria.hzc.common.components;

import android.graphics.drawable.Drawable;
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
				Field fastScroller = AbsListView.class
						.getDeclaredField("mFastScroller");
				fastScroller.setAccessible(true);
				Object fastScrollerObject = fastScroller
						.get(this.chat.listView);
				Field fastScroller_drawable = fastScroller.getType()
						.getDeclaredField("mThumbDrawable");
				fastScroller_drawable.setAccessible(true);
				Drawable mDraw = (Drawable) fastScroller_drawable
						.get(fastScrollerObject);
				fastScroller_drawable
						.set(fastScrollerObject, this.chat.getResources()
								.getDrawable(this.thumbResId));
			} catch (Exception e) {
				// a platform without these fields keeps its own thumb
			}
		}

	}

}
