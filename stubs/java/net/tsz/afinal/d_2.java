/*
 * Stand-in for afinal's FinalHttp under its shrunk name: b(count) = retry count,
 * a(ms) = timeout, b(url, params, callBack) = post.
 */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.a_2;
import net.tsz.afinal.http.b;

public class d_2 extends FinalHttp {

	public void b(int count) {
		retries = count;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void b(String url, b params, a_2<?> callBack) {
		post(url, params, (AjaxCallBack) callBack);
	}
}
