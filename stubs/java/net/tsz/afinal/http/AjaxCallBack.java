/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal, not served by any registry): the results
 * of a FinalHttp request, called on the main thread. onSuccess gets the body as a String, or
 * the saved File for a download.
 */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	/** count = the whole length (-1 when unknown), current = what has arrived so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
