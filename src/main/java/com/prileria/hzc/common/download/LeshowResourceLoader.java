/*
 * Provides static entry points that load the brochure menu, model pages, components and the update
 * package. Each prefers a copy already unpacked on storage and otherwise downloads a zip. A cached
 * copy is parsed and dispatched at once through MessageDispatcher. A download turns the loading
 * state on and hands the body to one of the callback classes. Those callbacks unpack into the same
 * directories these methods check, so the next call finds the cached copy.
 */
package com.prileria.hzc.common.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hzc.http.HttpCallback;
import com.hzc.http.HttpRequest;
import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.util.IdUtil;
import com.prileria.hzc.common.xml.XmlParser;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.prileria.hzc.common.xml.model.MenuItem;
import com.prileria.hzc.common.xml.model.MenuSection;
import com.prileria.hzc.common.xml.model.page.PageLayout;
import com.prileria.hzc.common.xml.model.page.PageTemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LeshowResourceLoader {

	public static final String BASE_URL = "http://files.example/showcase/";
	public static final String BROCHURE_PATH = "leshow/leshow.brochure";

	
	static final String TAG = LeshowResourceLoader.class.getSimpleName();
	
	public static final String PICS_PATH = ".leshow" + "/cache/pics";
	/**
	 * The directory that BrochureUnzipCallback and ApkUpdateCallback unpack into, and that
	 * loadBrochure checks for a cached menu.
	 */
	public static final String CACHE_ROOT = IdUtil.ROOT_PATH + "/.leshow";
	public static final String VIDEO_CACHE_DIR = CACHE_ROOT + "/local_video_cache/";

	
	/**
	 * Parses a brochure bundled in the app's assets, with no network access. On any read or parse
	 * failure it only shows a toast and sends no page task.
	 */
	public static void loadBrochureFromAssets(Context context, String assetFileName) {
		MenuConfig config = null;
		InputStream input = null;
		try {
			input = context.getAssets().open(assetFileName);
			config = XmlParser.parseAppInfo(input);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
		}
		if (config == null) {
			MessageDispatcher.sendToast("操作出现异常.");
			return;
		}
		
		Bundle data = new Bundle();
		data.putString("testdata", config.toString());
		MessageDispatcher.sendPageTask(config, 0, 0, data);
	}
	
	
	/**
	 * A null uri falls back to the default brochure path. A null callback falls back to
	 * BrochureUnzipCallback, which unpacks into the directory checked here.
	 */
	public static void loadBrochure(Context context, String uri, HttpCallback callback) {
		// 1 首先检测SDCard中已解压的 leshow_uidefines.xml
		File brochureFile = new File(CACHE_ROOT + "/leshow_uidefines.xml");
		if (null != brochureFile && brochureFile.exists()) {
			FileInputStream in;
			Bundle data = new Bundle();
			data.putString("testdata", "test");
			try {
				in = new FileInputStream(brochureFile);
				MenuConfig config = XmlParser.parseAppInfo(in);
				MessageDispatcher.sendPageTask(config, 0, 0, data);
				return;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The cached copy can't be read: download the brochure again.
			if (brochureFile.delete()) {
				// Once the unreadable file is deleted, the recursive call takes the download
				// branch, so the recursion goes one level deep.
				loadBrochure(context, uri, callback);
			}
		}else{
			MessageDispatcher.sendLoadState(true);
			// 2 再从网络中下载
			if(uri == null){
				uri = BASE_URL + BROCHURE_PATH;
			}
			
			if(callback == null){
				callback = new BrochureUnzipCallback();
			}
			
			HttpRequest.request(context, uri, null, "GET", callback);
		}
	}

	/**
	 * Always downloads, with no cache check. filename is relative to BASE_URL; with the default
	 * DataDownloadCallback it also decides the unpack directory and the XML file name.
	 */
	public static void downloadBrochure(Context context, String filename, HttpCallback callback,LeshowCallback leshowCallback) {
		MessageDispatcher.sendLoadState(true);
		if (callback == null) {
			callback = new DataDownloadCallback(filename, leshowCallback);
		}
		HttpRequest.request(context, BASE_URL + filename, null, "GET", callback);

	}

	public static void loadModel( Context context, String modelSDPath,
			MenuSection model, HttpCallback callback) {
		// modelSDPath must contain a dot. For example, "m/car.zip" is looked up as ROOT_PATH +
		// "/.m/car/config.xml", the same directory ModelShowCallback unpacks into.
		String modelname = modelSDPath.substring(0, modelSDPath.indexOf("."));
		Log.i(TAG, "modelSDPath:" + modelname);
		String model_path_root = IdUtil.ROOT_PATH + "/." + modelname + File.separator;
		File modelConfig = new File(model_path_root + "config.xml");
		if (modelConfig.exists()) {
			FileInputStream in;
			PageLayout modelList = null;
			try {
				in = new FileInputStream(modelConfig);
				modelList = XmlParser.parseModelList(in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (modelList == null) {
				// The cached config.xml can't be read: download the model again.
				if (modelConfig.delete()) {
					// The same one-level retry as in loadBrochure: deleting config.xml sends the
					// recursive call into the download branch.
					loadModel(context, modelSDPath, model, callback);
				}
				return;
			}
			
			// The template is built against the unpacked directory and sent as an Intent with
			// action "showmodel". Unlike ModelShowCallback, this cached path adds no
			// modelitem_title extra.
			PageTemplate tempLeShowModel = modelList.buildTemplate(model_path_root);
			tempLeShowModel.setSection(model);
			Intent it = new Intent("showmodel");
			it.putExtra("LeShowModel", tempLeShowModel);
			MessageDispatcher.sendIntent(it);
		}else{
			MessageDispatcher.sendLoadState(true);
			if (null == callback) {
				callback = new ModelShowCallback(modelSDPath,model);
			}
			// 从网络中下载.
			HttpRequest.request(context, BASE_URL + modelSDPath, null, "GET", callback);
		}
		
	}
	
	
	/**
	 * Requests apkPath as a full URL rather than a path under BASE_URL, and does not turn the
	 * loading state on.
	 */
	public static void downloadApk(Context context, String apkPath){

		// 从网络中下载.
		HttpRequest.request(context, apkPath, null, "GET", new ApkUpdateCallback(context));
		
	}

	/**
	 * Receives the parsed component from DataDownloadCallback; nothing here calls onFailure.
	 */
	public static interface LeshowCallback {
		public void onLoaded(MenuItem item);
		public void onFailure(String message);
	}

}
