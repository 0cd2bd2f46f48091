/*
 * VideoView whose measured size keeps the video's aspect ratio inside the space the layout offers.
 * The real video width and height must be set through the setters, which the prepare callback
 * does; until then both are 0 and the view takes the plain default size.
 */
package com.quaretia.lib.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

	private int videoWidth;
	private int videoHeight;

	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {

			// Cross-multiplying compares aspect ratios without division: a 1920x1080 video in
			// 1080x1920 gives 3686400 > 1166400, so the video is the wider one and height shrinks
			// to 1080*1080/1920 = 607.
			if (videoWidth * height > videoHeight * width) {
				height = videoHeight * width / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				width = videoWidth * height / videoHeight;
			}

		}
		setMeasuredDimension(width, height);// 必须调用
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * 设置真实视频大小尺寸用于计算
	 * 
	 * @param videoWidth
	 */
	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * 设置真实视频大小尺寸用于计算
	 * 
	 * @param videoHeight
	 */
	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

}
