/*
 * Feeds a list of items into recycled list rows whose inflated layout root is a DataPreviewer,
 * keeping a holder in each row's tag so a reused row skips the cast. Rows that are asymmetric
 * video previews also get a height ratio per position. Each ratio is drawn at random once and then
 * remembered, so a row keeps the same height when it scrolls away and back. getView sets the ratio
 * before it hands the row its data.
 */
package com.prileria.hzc.common.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prileria.hzc.common.presentations.DataPreviewer;
import com.prileria.hzc.common.presentations.video.UITagAsymmetricVideoItemListenerPreviewComponent;

import java.util.List;
import java.util.Random;

public class AsymmetricVideoAdapter<E> extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<E> items;
    private int layoutResId;

    private final Random random = new Random();
    /**
     * Ratio cache keyed by position; 0.0 means "not drawn yet", which works because generated
     * ratios are never below 1.0.
     */
    private final SparseArray<Double> ratios = new SparseArray<>();

    class AsymmetricViewHolder<E> {
        DataPreviewer<E> view;
    }

    public AsymmetricVideoAdapter(Context context, List<E> items, int resId) {
        layoutResId = resId;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    // The last argument is ignored.
    public AsymmetricVideoAdapter(Context context, List<E> items, int resId, int ignored) {
        this(context, items, resId);
    }

    /**
     * Leaves items and inflater null, so getCount reports 0 and getItem returns null.
     */
    public AsymmetricVideoAdapter() {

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
     * Appends to the same list passed to the constructor, so the caller's list grows too; no
     * refresh is triggered here.
     */
    public void addItems(List<E> list) {
        items.addAll(list);
    }

    public List<E> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AsymmetricViewHolder<E> holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new AsymmetricViewHolder();
            // The root of the layout resource must itself implement DataPreviewer, or this cast
            // throws.
            holder.view = (DataPreviewer<E>) convertView;
            convertView.setTag(holder);
        } else {
            holder = (AsymmetricViewHolder<E>) convertView.getTag();
        }
        // Only asymmetric video previews take a height ratio; other previewers only receive data.
        if(holder.view instanceof UITagAsymmetricVideoItemListenerPreviewComponent) {
            ((UITagAsymmetricVideoItemListenerPreviewComponent) holder.view).setHeightRatio(getPositionRatio(position));
        }
        Object data = getItem(position);
        holder.view.setPreviewData((E) data);
        return convertView;
    }

    private double getPositionRatio(int position) {
        // Example: the first call for position 3 finds the 0.0 default, draws say 1.27 and stores
        // it; every later call for 3 returns 1.27.
        double ratio = ratios.get(position, 0.0);
        if (ratio == 0) {
            ratio = generateRatio();
            ratios.append(position, ratio);
            Log.d("yyyyy","getPositionRatio:" + position + " ratio:" + ratio);
        }
        return ratio;
    }

    private double generateRatio() {
        // nextDouble lies in [0, 1), so the ratio lies in [1.0, 1.5).
        return 1.0 + random.nextDouble() / 2.0;
    }
}
