/*
 * A VideoView that shrinks one of its measured sides so its box keeps the ratio given through
 * setVideoWidth and setVideoHeight, and the video fills that box without bars.
 */
package com.quaretia.ms.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 按视频宽高比例测量自身尺寸的 VideoView
 */
public class FullScreenVideoView extends VideoView {
	private int videoWidth;
	private int videoHeight;

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the parent's offer unless the spec is UNSPECIFIED, in which case
		// the stored video size is used; if either stored value is 0, both sizes pass through
		// unchanged.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);

		// 处理黑边
		if (videoWidth > 0 && videoHeight > 0) {

			// Cross-multiplying compares the two ratios without division: a 1920x1080 ratio in a
			// 1080x1920 space gives 3686400 > 1166400, so height becomes 1080*1080/1920 = 607 and
			// width stays 1080.
			if (videoWidth * height > videoHeight * width) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * The setters do not request a layout, so a new ratio only takes effect at the next measure
	 * pass.
	 */
	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

}
