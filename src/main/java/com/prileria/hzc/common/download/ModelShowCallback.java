/*
 * Handles the response of a model download. The zip body is unpacked into the hidden directory
 * derived from the request path, and its config.xml is parsed into a page layout. A template built
 * from that directory is then sent as a "showmodel" Intent, together with the section it belongs
 * to. Network errors clear the loading state and show a toast. onComplete4binary clears the
 * loading state on every path it takes.
 */
package com.prileria.hzc.common.download;

import android.content.Intent;
import android.util.Log;

import com.hzc.http.HttpCallback;
import com.hzc.http.HttpException;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.util.IdUtil;
import com.prileria.hzc.common.util.ZipUtils;
import com.prileria.hzc.common.xml.XmlParser;
import com.prileria.hzc.common.xml.model.MenuSection;
import com.prileria.hzc.common.xml.model.page.PageLayout;
import com.prileria.hzc.common.xml.model.page.PageTemplate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class ModelShowCallback implements HttpCallback{
	/**
	 * The same path string that loadModel received, so the unpack directory matches the one
	 * loadModel checks for a cached config.xml.
	 */
	private final String path;
	private final MenuSection model;

    ModelShowCallback(String path, MenuSection model) {
        this.path = path;
        this.model = model;
    }

	@Override
	public void onIOException(IOException e) {
		Log.i(LeshowResourceLoader.TAG, "onIOException");
		MessageDispatcher.sendLoadState(false);
		MessageDispatcher.sendToast("操作出现异常.");
	}

	@Override
	public void onError(HttpException error) {
		Log.i(LeshowResourceLoader.TAG, "onError");
		MessageDispatcher.sendLoadState(false);
		MessageDispatcher.sendToast("请检查网络是否连接.");
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream responseBody) {
		if (responseBody == null) {
			this.onError(null);
		} else {
			try {
				// Uses the same derivation as loadModel: the text before the first dot. For
				// example, "m/car.zip" becomes "m/car" and is unpacked under ROOT_PATH +
				// "/.m/car/".
				String modelSDPath = path.substring(0,path.indexOf("."));
				Log.i(LeshowResourceLoader.TAG, "modelSDPath:"+modelSDPath);
				String model_path_root = IdUtil.ROOT_PATH+"/."+modelSDPath+File.separator;
				ZipUtils.unzip(new ByteArrayInputStream(responseBody.toByteArray()), model_path_root);
				
				File modelConfig = new File(model_path_root+"config.xml");
				FileInputStream in = new FileInputStream(modelConfig);
				PageLayout modelList = XmlParser.parseModelList(in);
				PageTemplate tempLeShowModel = modelList.buildTemplate(model_path_root);
				tempLeShowModel.setSection(model);
				Intent it = new Intent("showmodel");
				it.putExtra("LeShowModel", tempLeShowModel);
				// Adds the section id as modelitem_title, an extra that the cached path in
				// loadModel does not set.
				it.putExtra("modelitem_title",model.getId());
				MessageDispatcher.sendIntent(it);
				Log.i(LeshowResourceLoader.TAG, "onComplete4binary ZipAPIHelper.Unzip success");
			} catch (FileNotFoundException e) {
				Log.i(LeshowResourceLoader.TAG, "onComplete4binary FileNotFoundException :"+e.getMessage());
				e.printStackTrace();
			} catch (ZipException e) {
				Log.i(LeshowResourceLoader.TAG, "onComplete4binary ZipException :"+e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Log.i(LeshowResourceLoader.TAG, "onComplete4binary IOException :"+e.getMessage());
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} finally {
				// Parser failures are caught as well, so when parsing fails no Intent is sent but
				// the loading state is still cleared.
				MessageDispatcher.sendLoadState(false);
			}
		}
	}

	@Override
	public void onComplete(String message) {
		Log.i(LeshowResourceLoader.TAG, "onComplete");
	}

}
