/*
 * Handles the response of a brochure download. The zip body is unpacked into the cache root, the
 * menu definition inside it is parsed, and the resulting configuration is dispatched as a page
 * task at position 0, 0. Network errors clear the loading state and show a toast.
 * onComplete4binary clears the loading state on every path it takes.
 */
package com.prileria.hzc.common.download;

import android.os.Bundle;
import android.util.Log;

import com.hzc.http.HttpCallback;
import com.hzc.http.HttpException;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.util.ZipUtils;
import com.prileria.hzc.common.xml.XmlParser;
import com.prileria.hzc.common.xml.model.MenuConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class BrochureUnzipCallback implements HttpCallback {

	@Override
	public void onError(HttpException error) {
		// Clears the loading indicator that the loader turned on before the request, then tells
		// the user the network failed.
		Log.i(LeshowResourceLoader.TAG, "onError");
		MessageDispatcher.sendLoadState(false);
		MessageDispatcher.sendToast("请检查网络是否连接.");
	}

	@Override
	public void onIOException(IOException e) {
		Log.i(LeshowResourceLoader.TAG, "onIOException");
		MessageDispatcher.sendLoadState(false);
		MessageDispatcher.sendToast("操作出现异常.");
	}

	@Override
	public void onComplete(String message) {
		Log.i(LeshowResourceLoader.TAG, "onComplete");
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream responseBody) {
		// A missing body is handled like a network error, which also clears the loading state.
		if (responseBody == null) {
			this.onError(null);
		} else {
			try {
				File file = new File(LeshowResourceLoader.CACHE_ROOT + File.separator);
				// Creates the cache directory so that unzip has a target on first use.
				if (file != null && file.exists() == false) {
					file.mkdirs();
				}

				// 解压到指定目录中
				ZipUtils.unzip(new ByteArrayInputStream(responseBody.toByteArray()), file.getAbsolutePath() + File.separator);

				// The archive must hold this file at its top level. It is the same file
				// loadBrochure checks for, so after one successful download the brochure is read
				// from disk instead of fetched.
				File localBrochureFile = new File(file, "leshow_uidefines.xml");

				Bundle data = new Bundle();
				data.putString("testdata", "test");
				try {
					MenuConfig config = XmlParser.parseAppInfo(new FileInputStream(localBrochureFile));
					MessageDispatcher.sendPageTask(config, 0, 0, data);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}

				Log.i(LeshowResourceLoader.TAG, "onComplete4binary ZipAPIHelper.Unzip success");
			} catch (FileNotFoundException e) {
				Log.i(LeshowResourceLoader.TAG, "onComplete4binary FileNotFoundException :" + e.getMessage());
				e.printStackTrace();
			} catch (ZipException e) {
				Log.i(LeshowResourceLoader.TAG, "onComplete4binary ZipException :" + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Log.i(LeshowResourceLoader.TAG, "onComplete4binary IOException :" + e.getMessage());
				e.printStackTrace();
			} finally {
				// Runs after success and after every caught error; on a parser error no page task
				// is sent, but the loading state is still cleared.
				MessageDispatcher.sendLoadState(false);
			}
		}
	}
}
