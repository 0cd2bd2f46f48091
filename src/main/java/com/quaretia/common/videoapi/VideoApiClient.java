/*
 * Sends every request of the mobile video API as a form POST through one shared FinalHttp client.
 * Each method fills AjaxParams with api_name and api_func, which select the server operation, plus
 * its own fields. It then posts them to the single base URL and hands the response to the caller's
 * AjaxCallBack. Numbers are sent as decimal text, and several null strings are sent as empty text.
 * release drops the client and the shared instance, so the next getInstance call creates a freshly
 * configured client.
 */
package com.quaretia.common.videoapi;

import android.content.Context;

import com.quaretia.common.videos.bean.MSNativeVideoObject;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 类 名：com.quaretia.common.videoapi.VideoApiClient.java<br>
 * 功 能：视频接口请求<br>
 */
public class VideoApiClient {

    public interface VideoListCallback
    {
    	void onVideosLoaded(List<MSVideoObject> videos);
    }
	
	private static VideoApiClient instance = null;
	private FinalHttp httpClient = null; 
	/**
	 * Every operation goes to this one endpoint, and only the form fields tell the operations
	 * apart.
	 */
	private final static String baseUrl = "http://mobile-api.example/MobileAPI";
	
	private VideoApiClient(Context context)
	{
		httpClient = new FinalHttp();
		// Each request is retried up to 3 times and times out after 30 * 1000 = 30000 ms.
		httpClient.configRequestExecutionRetryCount(3);
		httpClient.configTimeout(30 * 1000);
	}
	
	public static VideoApiClient getInstance(Context context)
	{
		if( instance == null )
		{
			instance = new VideoApiClient(context);
		}
		return instance;
	}
	
	/**
	 * 获取用户视频
	 * @param authid	登录授权ID
	 * @param callback
	 */
	public synchronized void getUserVideos(String authid, AjaxCallBack<? extends Object> callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("api_name", "user");
		params.put("api_func", "getVideos");
		// A null authid is sent as an empty string rather than left out.
		params.put("authid", authid == null ? "" : authid);
		httpClient.post(baseUrl, params, callback );
	}
	
	/**
	 * 上传视频
	 * @param nativeVideo
	 * @param callback
	 */
	public void addVideo(MSNativeVideoObject nativeVideo, String longitude, String latitude, AjaxCallBack<? extends Object> callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("api_name", "msVideo");
		params.put("api_func", "addVideo");
		// Reads authid, text, path and image from nativeVideo, so nativeVideo must not be null;
		// only the coordinates have null turned into empty text.
		params.put("authid", nativeVideo.getAuthid());
		params.put("video_text", nativeVideo.getVideoText());
		params.put("video_path", nativeVideo.getVideoPath());
		params.put("video_image", nativeVideo.getVideoImage());
		params.put("longitude", longitude == null ? "" : longitude );
		params.put("latitude", latitude == null ? "" : latitude );
		httpClient.post(baseUrl, params, callback);
	}
	
	/**
	 * 获取视频列表
	 * @param id	视频ID
	 * @param audit_state	审核状态
	 * @param video_date	视频日期
	 * @param count		数量
	 */
	public synchronized void getVideoList(int id, int audit_state, String video_date, int count, AjaxCallBack<? extends Object> callback )
	{

		AjaxParams params = new AjaxParams();
		params.put("api_name", "msVideo");
		params.put("api_func", "getVideos");
		// Ints become text by concatenation, so an audit_state of 1 is sent as "1" and a count of
		// 20 as "20".
		params.put("audit_state", "" + audit_state);
		params.put("id", "" + id);
		params.put("video_date", "" + video_date);
		params.put("count", "" + count);
		httpClient.post(baseUrl, params, callback);

	}
	
	/**
	 * A null longitude or latitude is sent as empty text, so the server receives both keys on
	 * every call.
	 */
	public synchronized void getNearbyVideos(String longitude, String latitude, AjaxCallBack<? extends Object> callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("api_name", "msVideo");
		params.put("api_func", "getNearbyVideos");
		params.put("longitude", longitude == null ? "" : longitude );
		params.put("latitude", latitude == null ? "" : latitude );
		httpClient.post(baseUrl, params, callback);
	}
	
	/**
	 * 更新视频审核状态
	 * @param video_id
	 * @param audit_state	审核状态
	 * @param callback
	 */
	public void updateVideoState(int video_id, int audit_state, AjaxCallBack<? extends Object> callback)
	{
		AjaxParams params = new AjaxParams();
		params.put("api_name", "msVideo");
		params.put("api_func", "updateVideoState");
		// The video ID goes under the key id, the same key that getVideoList uses for its ID.
		params.put("id", "" + video_id);
		params.put("audit_state", "" + audit_state);
		httpClient.post(baseUrl, params, callback);
	}
	
	public void updateVideoPlayCount(int videoId, AjaxCallBack<? extends Object> callback )
	{
		AjaxParams params = new AjaxParams();
		params.put("api_name", "msVideo");
		params.put("api_func", "updateVideoPlayCount");
		params.put("id", "" + videoId);
		httpClient.post(baseUrl, params, callback );
	}
	
	/**
	 * 上传用户信息
	 * @param openid
	 * @param nickname
	 * @param headpic
	 * @param callback
	 */
	public void addUser(String openid, String nickname, String headpic, AjaxCallBack<? extends Object> callback )
	{
		AjaxParams params = new AjaxParams();
		params.put("api_name", "user");
		params.put("api_func", "addUser");
		// openid is sent under the key authid, the identifier that getUserVideos and addVideo also
		// send.
		params.put("authid", openid);
		params.put("nickname", nickname);
		params.put("headpic", headpic);
		httpClient.post(baseUrl, params, callback);
	}
	
	/**
	 * After release this object has no client, so later calls must go through a new getInstance.
	 */
	public void release()
	{
		if( instance != null )
		{
            httpClient = null;
            instance = null;
		}
	}
}
