/*
 * Click listener for CachedViewAdapter: when one video row is clicked, every other item that still
 * has a cached preview view is reset, and the clicked row is left as it is.
 */
package com.prileria.hzc.common.adapter;

import com.prileria.hzc.common.presentations.DataPreviewer;
import com.prileria.hzc.common.presentations.video.UITagVideoItemListenerPreviewComponent;

class CachedItemListener implements UITagVideoItemListenerPreviewComponent.OnVideoClickListener {
    final CachedViewAdapter adapter;

    CachedItemListener(CachedViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVideoClick(int position) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (i != position) {
                Object item = adapter.getItem(i);
                // Items whose views were released or never inflated have no cache entry, so
                // findView returns null and they are skipped.
                DataPreviewer dataPreviewer = adapter.findView(item);
                if (dataPreviewer != null) {
                    dataPreviewer.reset();
                }
            }
        }
    }
}
