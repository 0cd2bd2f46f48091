/*
 * Two-way result callback. T is whatever the response class passes, VideoListObject or
 * WeixinHotes, so an implementation must know which one to expect.
 */
package com.quaretia.ms.net;

/**
 * The result of a request of VideoApi or WeixinApi, on the UI thread: the parsed answer, or an
 * error when the request or its parsing failed.
 */
public interface NetworkCallback {
	<T> void onNetWorkSuccess(T obj);

	void onNetWorkError();
}
