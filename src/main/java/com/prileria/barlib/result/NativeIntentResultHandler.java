package com.prileria.barlib.result;

import com.google.zxing.Result;

/**
 * A code that is not one of the app's own, as ZXing decoded it.
 */
public class NativeIntentResultHandler {
	private final Result result;

	public NativeIntentResultHandler(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}
}
