/*
 * The load state is cleared first on both paths, so the indicator goes away even if parsing fails.
 * On success the XML text becomes a list of MSVideoObject that replaces the grid's adapter; a
 * failed request shows a toast instead.
 */
package com.prileria.hzc.common.media.video;

import com.prileria.hzc.common.adapter.AsymmetricVideoAdapter;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.xml.XmlParser;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.io.ByteArrayInputStream;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Shows the video list that the server answers in the staggered grid.
 */
class StaggeredVideoListCallback extends AjaxCallBack<String> {
	final MyVideoStaggeredViewComponent component;

	StaggeredVideoListCallback(MyVideoStaggeredViewComponent component) {
		this.component = component;
	}

	@Override
	public void onSuccess(String t) {
		MessageDispatcher.sendLoadState(false);
		try {
			// getBytes uses the platform's default charset. Any parse or adapter error is only
			// printed, and the grid keeps its old adapter.
			List<MSVideoObject> list = XmlParser.parseVideoList(new ByteArrayInputStream(t.getBytes()));
			component.gridView.setAdapter(new AsymmetricVideoAdapter<MSVideoObject>(component.getContext(), list,
					component.itemLayout));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		MessageDispatcher.sendLoadState(false);
		MessageDispatcher.sendToast("加载失败,稍后再试试...");
	}
}
