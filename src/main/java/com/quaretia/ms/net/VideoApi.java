/*
 * Static entry points to VideoApiClient. Every call wraps its NetworkCallback in a
 * VideoListResponse, so each answer, even one for a play count or an upload, is parsed as
 * video-list XML. It then reaches the callback as a VideoListObject or as an error.
 */
package com.quaretia.ms.net;

import android.content.Context;

import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.common.videoapi.VideoApiClient;
import com.quaretia.common.videos.bean.MSNativeVideoObject;

/**
 * 微视接口: the video API's calls through VideoApiClient; each answer is handed on as a
 * VideoListObject.
 */
public class VideoApi {

	/** The signed-in user's own videos. */
	public static void getUserVideos(Context context, NetworkCallback callback) {
		VideoApiClient.getInstance(context).getUserVideos(
				QqLoginManager.getInstance(context).getOpenId(), new VideoListResponse(callback));
	}

	/**
	 * A page of count videos in the audit state (0 under review, 1 passed) that come after the
	 * video lastId; 0 starts from the newest.
	 */
	public static void getVideos(int lastId, int auditState, String videoDate, int count,
			NetworkCallback callback) {
		VideoApiClient.getInstance(null).getVideoList(lastId, auditState, videoDate, count,
				new VideoListResponse(callback));
	}

	/** Counts a play of the video; the callback may be null. */
	public static void recordVideoClick(int videoId, NetworkCallback callback) {
		// The play-count answer also goes through the video-list parser, so an answer that is not
		// video-list XML reaches the callback as an error.
		VideoApiClient.getInstance(null).updateVideoPlayCount(videoId, new VideoListResponse(callback));
	}

	/** Adds the uploaded video of the signed-in user, to be reviewed. */
	public static void submitVideo(Context context, String text, String videoUrl, String thumbnail,
			NetworkCallback callback) {
		MSNativeVideoObject video = new MSNativeVideoObject();
		// The author field takes the OpenID that QqLoginManager reports when this is called.
		video.setAuthid(QqLoginManager.getInstance(context).getOpenId());
		video.setVideoText(text);
		video.setVideoPath(videoUrl);
		video.setVideoImage(thumbnail);
		VideoApiClient.getInstance(context).addVideo(video, null, null, new VideoListResponse(callback));
	}
}
