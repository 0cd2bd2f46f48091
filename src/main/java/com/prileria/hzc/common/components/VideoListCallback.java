/*
 * Handles the video list response for a UserPullToZoomListView. The body is passed with the user's
 * open id to CipherManager.matchesValue, parsed as XML into video objects and posted to the list
 * in a VideoListAdapterRunnable. Unlike ListViewCallback, it sends no load state, and failures go
 * only to the base class.
 */
package com.prileria.hzc.common.components;

import com.quaretia.common.crypto.CipherManager;
import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.common.videos.bean.MSVideoObject;
import com.prileria.hzc.common.xml.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.tsz.afinal.http.AjaxCallBack;

import org.xml.sax.SAXException;

class VideoListCallback extends AjaxCallBack {
	final UserPullToZoomListView list;
	
	VideoListCallback(UserPullToZoomListView list) {
		this.list = list;
	}
	
	@Override
	public void onSuccess(Object t) {
		// The cast requires the response body to arrive as a String.
		handleResponse((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
	}

	public void handleResponse(String t) {
		super.onSuccess(t);
		
		CipherManager.getInstance()
				.matchesValue(QqLoginManager.getInstance(this.list.getContext()).getOpenId(), "user", "getVideos", null, t);

		try {
			// getBytes() uses the platform default charset.
			List<MSVideoObject> result = XmlParser
					.parseVideoList(new ByteArrayInputStream(t.getBytes()));

			this.list.post(new VideoListAdapterRunnable(this, result));
		} catch (ParserConfigurationException e) {
			// Any parse error is only printed, and the list keeps its current adapter.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
