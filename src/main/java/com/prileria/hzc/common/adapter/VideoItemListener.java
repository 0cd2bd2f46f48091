/*
 * Click listener for VideoAdapter that ignores the clicked position and asks the adapter to redraw
 * all rows, which rebinds each visible preview.
 */
package com.prileria.hzc.common.adapter;

import com.prileria.hzc.common.presentations.video.UITagVideoItemListenerPreviewComponent;

/**
 * Video Item Listener
 */
class VideoItemListener implements UITagVideoItemListenerPreviewComponent.OnVideoClickListener {
    final VideoAdapter adapter;

    VideoItemListener(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVideoClick(int position) {
        adapter.notifyDataSetChanged();
    }
}
