/*
 * Posts one form request per page, sending api_name, api_func and the page number as a string, and
 * hands the response to WeixinHotsResponse. A new FinalHttp client is created for each call, and
 * the answer arrives later through the callback.
 */
package com.quaretia.ms.net;

import android.content.Context;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 微信热文接口: the hot WeChat articles, a page at a time from the video API's server; pages start
 * at 1. Each answer is handed on as WeixinHotes.
 */
public class WeixinApi {
	private static final String baseUrl = "http://mobile-api.example/MobileAPI";

	public static void getWeixinHots(Context context, int page, NetworkCallback callback) {
		AjaxParams params = new AjaxParams();
		params.put("api_name", "weixin");
		params.put("api_func", "getHots");
		params.put("page", String.valueOf(page));
		new FinalHttp().post(baseUrl, params, new WeixinHotsResponse(callback));
	}
}
