package com.quaretia.common.videoapi;

import android.content.Context;

import com.quaretia.common.videos.bean.MSNativeVideoObject;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.util.List;

import net.tsz.afinal.d_2;
import net.tsz.afinal.http.a_2;
import net.tsz.afinal.http.b;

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
	private d_2 httpClient = null; 
	private final static String baseUrl = "http://mobile-api.example/MobileAPI";
	
	private VideoApiClient(Context context)
	{
		httpClient = new d_2();
		httpClient.b(3);
		httpClient.a(30 * 1000);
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
	public synchronized void getUserVideos(String authid, a_2<? extends Object> callback)
	{
		b params = new b();
		params.a("api_name", "user");
		params.a("api_func", "getVideos");
		params.a("authid", authid == null ? "" : authid);
		httpClient.b(baseUrl, params, callback );
	}
	
	/**
	 * 上传视频
	 * @param nativeVideo
	 * @param callback
	 */
	public void addVideo(MSNativeVideoObject nativeVideo, String longitude, String latitude, a_2<? extends Object> callback)
	{
		b params = new b();
		params.a("api_name", "msVideo");
		params.a("api_func", "addVideo");
		params.a("authid", nativeVideo.getAuthid());
		params.a("video_text", nativeVideo.getVideoText());
		params.a("video_path", nativeVideo.getVideoPath());
		params.a("video_image", nativeVideo.getVideoImage());
		params.a("longitude", longitude == null ? "" : longitude );
		params.a("latitude", latitude == null ? "" : latitude );
		httpClient.b(baseUrl, params, callback);
	}
	
	/**
	 * 获取视频列表
	 * @param id	视频ID
	 * @param audit_state	审核状态
	 * @param video_date	视频日期
	 * @param count		数量
	 */
	public synchronized void getVideoList(int id, int audit_state, String video_date, int count, a_2<? extends Object> callback )
	{

		b params = new b();
		params.a("api_name", "msVideo");
		params.a("api_func", "getVideos");
		params.a("audit_state", "" + audit_state);
		params.a("id", "" + id);
		params.a("video_date", "" + video_date);
		params.a("count", "" + count);
		httpClient.b(baseUrl, params, callback);

	}
	
	public synchronized void getNearbyVideos(String longitude, String latitude, a_2<? extends Object> callback)
	{
		b params = new b();
		params.a("api_name", "msVideo");
		params.a("api_func", "getNearbyVideos");
		params.a("longitude", longitude == null ? "" : longitude );
		params.a("latitude", latitude == null ? "" : latitude );
		httpClient.b(baseUrl, params, callback);
	}
	
	/**
	 * 更新视频审核状态
	 * @param video_id
	 * @param audit_state	审核状态
	 * @param callback
	 */
	public void updateVideoState(int video_id, int audit_state, a_2<? extends Object> callback)
	{
		b params = new b();
		params.a("api_name", "msVideo");
		params.a("api_func", "updateVideoState");
		params.a("id", "" + video_id);
		params.a("audit_state", "" + audit_state);
		httpClient.b(baseUrl, params, callback);
	}
	
	public void updateVideoPlayCount(int videoId, a_2<? extends Object> callback )
	{
		b params = new b();
		params.a("api_name", "msVideo");
		params.a("api_func", "updateVideoPlayCount");
		params.a("id", "" + videoId);
		httpClient.b(baseUrl, params, callback );
	}
	
	/**
	 * 上传用户信息
	 * @param openid
	 * @param nickname
	 * @param headpic
	 * @param callback
	 */
	public void addUser(String openid, String nickname, String headpic, a_2<? extends Object> callback )
	{
		b params = new b();
		params.a("api_name", "user");
		params.a("api_func", "addUser");
		params.a("authid", openid);
		params.a("nickname", nickname);
		params.a("headpic", headpic);
		httpClient.b(baseUrl, params, callback);
	}
	
	public void release()
	{
		if( instance != null )
		{
            httpClient = null;
            instance = null;
		}
	}
}
