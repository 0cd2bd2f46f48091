/*
 * Posted by VideoListCallback with the parsed videos. It builds a CachedViewAdapter with the
 * list's item layout, stores it in the list's adapter field, which PullListScrollListener reads,
 * and attaches it.
 */
package com.prileria.hzc.common.components;

import com.prileria.hzc.common.adapter.CachedViewAdapter;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.util.List;

class VideoListAdapterRunnable implements Runnable {
	final VideoListCallback callback;
	private final List videos;
	
	VideoListAdapterRunnable(VideoListCallback callback, List videos) {
		this.callback = callback;
		this.videos = videos;
	}
	
	@Override
	public void run() {
		this.callback.list.adapter = new CachedViewAdapter<MSVideoObject>(
				this.callback.list.getContext(), this.videos,
				this.callback.list.itemLayoutResId);

		this.callback.list.setAdapter(this.callback.list.adapter);
	}

}
