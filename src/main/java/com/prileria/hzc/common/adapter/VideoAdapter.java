/*
 * Adapter using the usual recycled-row pattern: inflated rows whose root is a DataPreviewer keep a
 * holder in their tag. Each getView rebinds the row's click listener with the current position and
 * then sets its data. A click on any video row makes VideoItemListener call notifyDataSetChanged,
 * so every visible row is bound again.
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

public class VideoAdapter<E> extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<E> items;
    private int layoutResId;

    class VideoViewHolder<E> {
        DataPreviewer<E> view;
    }

    private int selectedPosition = -1;

    private UITagVideoItemListenerPreviewComponent.OnVideoClickListener listener = new VideoItemListener(this);

    public VideoAdapter(Context context, List<E> items, int resId) {
        layoutResId = resId;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    // The last argument is ignored.
    public VideoAdapter(Context context, List<E> items, int resId, int ignored) {
        this(context, items, resId);
    }

    public VideoAdapter() {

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

    /**
     * Appends to the constructor's list in place and leaves the refresh to the caller.
     */
    public void addItems(List<E> list) {
        items.addAll(list);
    }

    public List<E> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder<E> holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new VideoViewHolder<E>();
            holder.view = (DataPreviewer<E>) convertView;
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder<E>) convertView.getTag();
        }

        Object data = getItem(position);
        // Rebinding on every call matters because a recycled view may have been shown at another
        // position; without it a click would report that old position.
        if(holder.view instanceof UITagVideoItemListenerPreviewComponent) {
            ((UITagVideoItemListenerPreviewComponent) holder.view).bindVideoClickListener(listener, position);
        }
        holder.view.setPreviewData((E) data);
        return convertView;
    }

}
