/*
 * List adapter over an in-memory list of WeixinHot. It is filled through clearItems and addItems,
 * each of which refreshes the list, and each row is a single text view showing getTitle.
 */
package com.quaretia.ms.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaretia.ms.model.WeixinHot;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of WeixinHotActivity: each article's title.
 */
public class WeixinHotAdapter extends BaseAdapter {
	private final List<WeixinHot> items = new ArrayList<WeixinHot>();

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * addAll throws on a null list, and WeixinHotes.getWeixinHots is null past the last page, so
	 * callers must check before adding.
	 */
	public void addItems(List<WeixinHot> hots) {
		items.addAll(hots);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public WeixinHot getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids name places in the list, not articles.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getTitle());
		return convertView;
	}
}
