/*
 * Receives decoded barcode results from the capture view. A native-intent result is only logged. A
 * product-search result's contents become the tag of a new menu section, and the resource loader
 * is asked to load that model. The capture activity finishes in both cases.
 */
package com.quaretia.ms.activitys;

import android.util.Log;

import com.prileria.barlib.BarcodeListener;
import com.prileria.barlib.result.NativeIntentResultHandler;
import com.prileria.barlib.result.ProductSearchResultHandler;
import com.prileria.hzc.common.download.LeshowResourceLoader;
import com.prileria.hzc.common.xml.model.MenuSection;

class BarCaptureResultListener implements BarcodeListener{
	final BarCaptureViewActivity activity;
	BarCaptureResultListener(BarCaptureViewActivity activity){
		this.activity = activity;
	}
		
	@Override
	public void onNativeIntentResult(NativeIntentResultHandler resultHandler) {
		Log.i(BarCaptureViewActivity.TAG,"......qrcode result:" + resultHandler.getResult().toString());
			activity.finish();
	}
	@Override
	public void onProductSearchResult(ProductSearchResultHandler resultHandler) {
		MenuSection section = new MenuSection();
		section.setTag(resultHandler.getContents());
		// The scanned contents are both the load argument and the section's tag; the final
		// argument is passed as null.
		LeshowResourceLoader.loadModel(activity.getApplicationContext(), resultHandler.getContents(), section, null);
		activity.finish();
	}
	
}
