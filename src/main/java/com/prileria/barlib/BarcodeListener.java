package com.prileria.barlib;

import com.prileria.barlib.result.NativeIntentResultHandler;
import com.prileria.barlib.result.ProductSearchResultHandler;

/**
 * Told about each decoded code: the app's own codes ("Leshowbar&" + a model's tag) go to
 * onProductSearchResult, every other code to onNativeIntentResult.
 */
public interface BarcodeListener {
	public void onNativeIntentResult(NativeIntentResultHandler resultHandler);

	public void onProductSearchResult(ProductSearchResultHandler resultHandler);
}
