/*
 * Response handler for every VideoApi call. onSuccess parses the body as UTF-8 video-list XML and
 * wraps the result in a VideoListObject. Any failure, of the request or of the parsing, ends in
 * onFailure, which reports an error. A null callback is allowed and simply receives nothing.
 */
package com.quaretia.ms.net;

import com.prileria.hzc.common.xml.XmlParser;
import com.quaretia.ms.model.VideoListObject;

import java.io.ByteArrayInputStream;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Parses the video list XML of an answer and hands it to the callback, if there is one.
 */
class VideoListResponse extends AjaxCallBack<String> {
	private final NetworkCallback callback;

	VideoListResponse(NetworkCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String t) {
		VideoListObject videos;
		try {
			videos = new VideoListObject(XmlParser.parseVideoList(new ByteArrayInputStream(t
					.getBytes("UTF-8"))));
		} catch (Exception e) {
			// Parse errors go through onFailure, so that both kinds of failure share its one null
			// check.
			onFailure(e, 0, e.getMessage());
			return;
		}
		if (callback != null) {
			callback.onNetWorkSuccess(videos);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		if (callback != null) {
			callback.onNetWorkError();
		}
	}
}
