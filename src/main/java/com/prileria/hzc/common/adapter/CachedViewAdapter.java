/*
 * Keeps one preview view per data item instead of recycling rows. getView looks the item up in a
 * weak-keyed cache and inflates only on a miss, binding a click listener that resets the other
 * rows. updateRange takes a window of positions, resets cached views outside it, and releases the
 * players of views farther out, dropping them from the cache. Items are the map keys, so their
 * equals and hashCode decide which rows share a view.
 */
package com.prileria.hzc.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prileria.hzc.common.presentations.DataPreviewer;
import com.prileria.hzc.common.presentations.video.UITagVideoItemListenerPreviewComponent;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CachedViewAdapter<E> extends BaseAdapter {

    private LayoutInflater inflater = null;
    List<E> items;
    private int layoutResId;
    private UITagVideoItemListenerPreviewComponent.OnVideoClickListener listener = new CachedItemListener(this);

    /**
     * With weak keys, an entry can be collected once its item is no longer strongly referenced
     * elsewhere, for example after it leaves items.
     */
    private Map<E, DataPreviewer<E>> viewCache;

    private int pageSize;

    /**
     * Set only by updateRange, each one less than the value passed in.
     */
    int rangeStart;
    int rangeEnd;

    public CachedViewAdapter(Context context, List<E> items, int resId) {
        layoutResId = resId;
        inflater = LayoutInflater.from(context);
        this.items = items;
        viewCache = new WeakHashMap<>();
    }

    // The last argument is ignored.
    public CachedViewAdapter(Context context, List<E> items, int resId, int ignored) {
        this(context, items, resId);
    }

    public CachedViewAdapter() {

    }

    public void addItems(List<E> list) {
        items.addAll(list);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void putView(E data, DataPreviewer<E> view) {
        viewCache.put(data, view);
    }

    DataPreviewer<E> findView(E data) {
        if (viewCache.containsKey(data)) {
            return viewCache.get(data);
        }
        return null;
    }

    /**
     * Removing the entry before releasing the player means the next getView for this item inflates
     * a fresh view.
     */
    private void releaseView(E data) {
        if (viewCache.containsKey(data)) {
            DataPreviewer<E> previewer = viewCache.remove(data);
            if(previewer instanceof UITagVideoItemListenerPreviewComponent) {
                ((UITagVideoItemListenerPreviewComponent) previewer).releasePlayer();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object data = getItem(position);
        DataPreviewer<E> view = findView((E) data);
        if (view == null) {
            view = (DataPreviewer<E>) inflater.inflate(layoutResId, parent, false);
            if(view instanceof UITagVideoItemListenerPreviewComponent) {
                ((UITagVideoItemListenerPreviewComponent) view).bindVideoClickListener(listener, position);
            }
            putView((E) data, view);
        }
        view.setPreviewData((E) data);
        return (View) view;
    }



    /**
     * Stored and returned only; nothing else in this class reads it.
     */
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Example: updateRange(5, 10) stores rangeStart 4 and rangeEnd 9. The outer test picks i < 3
     * or i >= 9. Views at i < 3 or i > 9 are reset and released, while i = 9 is only reset and
     * stays cached. Items 3 to 8 are left alone.
     */
    public void updateRange(int trimStart, int trimEnd) {
        this.rangeStart = trimStart - 1;
        this.rangeEnd = trimEnd - 1;
        for (int i = 0; i < items.size(); i++) {
            if ((rangeStart - 1 > i || i >= rangeEnd)) {
                E item = (E) getItem(i);
                DataPreviewer<E> view = findView(item);
                if (view != null) {
                    view.reset();
                    if (i < rangeStart - 1 || i > rangeEnd) {
                        releaseView(item);
                    }
                }
            }
        }
    }
}
