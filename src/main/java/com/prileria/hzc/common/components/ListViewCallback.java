/*
 * Handles the video list HTTP response for an IListView. The body is passed with the user's open
 * id to CipherManager.matchesValue, parsed as XML into video objects and posted to the view in a
 * ListViewAdapterRunnable. MessageDispatcher.sendLoadState(false) is sent on both the success and
 * failure paths.
 */
package com.prileria.hzc.common.components;

import com.quaretia.common.crypto.CipherManager;
import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.common.videos.bean.MSVideoObject;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.xml.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.tsz.afinal.http.AjaxCallBack;

import org.xml.sax.SAXException;

class ListViewCallback extends AjaxCallBack {
	final IListView view;
	
	ListViewCallback(IListView view) {
		this.view = view;
	}
	
	@Override
	public void onSuccess(Object t) {
		// The cast requires the response body to arrive as a String.
		handleResponse((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		
		MessageDispatcher.sendLoadState(false);
	}

	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
	}

	public void handleResponse(String t) {
		super.onSuccess(t);

		// The result of matchesValue is not used, and parsing continues regardless.
		CipherManager.getInstance()
				.matchesValue(QqLoginManager.getInstance(this.view.getContext()).getOpenId(), "user", "getVideos", null, t);

		try {
			// getBytes() encodes the body with the platform default charset before the XML parser
			// reads it.
			List<MSVideoObject> result = XmlParser
					.parseVideoList(new ByteArrayInputStream(t.getBytes()));

			// The adapter is built in a posted runnable, so it is attached on the view's queue
			// rather than the callback's thread.
			this.view.post(new ListViewAdapterRunnable(this, result));

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Placed in finally, so the load state goes out whether parsing succeeds or throws.
			MessageDispatcher.sendLoadState(false);
		}

	}

}
