/*
 * Parsed page of hot articles. parse turns a JSON answer into a list of WeixinHot, which
 * WeixinHotsResponse hands on to its callback.
 */
package com.quaretia.ms.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of hot WeChat articles. Past the last page the answer holds no list, and
 * getWeixinHots is null.
 */
public class WeixinHotes {
	private List<WeixinHot> weixinHots;

	/** Reads {"weixinHots": [{"title": ..., "url": ...}, ...]}. */
	public static WeixinHotes parse(String json) throws JSONException {
		WeixinHotes hotes = new WeixinHotes();
		// optJSONArray gives null both when the key is absent and when it holds no array, which
		// leaves weixinHots null. An empty array gives an empty list.
		JSONArray list = new JSONObject(json).optJSONArray("weixinHots");
		if (list != null) {
			hotes.weixinHots = new ArrayList<WeixinHot>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				// getString throws when an item lacks a title or url, so one bad item fails the
				// whole page with a JSONException.
				hotes.weixinHots.add(new WeixinHot(item.getString("title"), item.getString("url")));
			}
		}
		return hotes;
	}

	public List<WeixinHot> getWeixinHots() {
		return weixinHots;
	}
}
