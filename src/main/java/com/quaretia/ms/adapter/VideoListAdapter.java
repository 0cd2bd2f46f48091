/*
 * List adapter over an in-memory list of MSVideoObject. The screen fills it with clearItems and
 * addItems, each of which refreshes the list, and every row is a one-line text view showing
 * getVideoText.
 */
package com.quaretia.ms.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaretia.common.videos.bean.MSVideoObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of VideoListActivity: each video's text. The list type (-1 mine, 0 under review,
 * 1 all) is given by the screen; every type shows the same rows.
 */
public class VideoListAdapter extends BaseAdapter {
	private final List<MSVideoObject> items = new ArrayList<MSVideoObject>();

	/**
	 * The type argument is not stored and changes nothing.
	 */
	public VideoListAdapter(int type) {
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows without checking for repeats, so a video added twice shows
	 * twice.
	 */
	public void addItems(List<MSVideoObject> videos) {
		items.addAll(videos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MSVideoObject getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the videos' own ids, so they stay the same across a clear and reload.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, so an inflated or recycled row is cast
			// and filled directly.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getVideoText());
		return convertView;
	}
}
