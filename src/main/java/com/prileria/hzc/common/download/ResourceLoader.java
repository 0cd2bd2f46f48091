/*
 * Static members of LeshowResourceLoader are reached through this class. LoadCallback, an empty
 * subinterface of LeshowCallback, can be passed wherever a LeshowCallback is taken.
 */
package com.prileria.hzc.common.download;

import android.content.Context;

import com.prileria.hzc.common.xml.model.MenuSection;

/**
 * LeshowResourceLoader under its older name: the same constants and operations, with LoadCallback
 * as the callback of a component download.
 */
public class ResourceLoader extends LeshowResourceLoader {

	public static interface LoadCallback extends LeshowCallback {
	}

	/**
	 * Downloads the component named by path (a zip under BASE_URL) and hands it to callback.
	 */
	public static void loadModel(Context context, String path, MenuSection model, LoadCallback callback) {
		downloadBrochure(context, path, null, callback);
	}
}
