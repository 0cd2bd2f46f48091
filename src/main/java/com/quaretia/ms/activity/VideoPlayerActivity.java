/*
 * Plays one video full screen, using the "title" and "videoUrl" Intent extras. The player's
 * callback lets it change the screen orientation and close the activity. Its callbacks are cleared
 * on destroy.
 */
package com.quaretia.ms.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaretia.ms.R;
import com.quaretia.ms.video.VideoViewPlayer;

public class VideoPlayerActivity extends Activity{
	
	private VideoViewPlayer videoPlayer;
	
	private String title;
	
	private String videoUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_videoplayer_layout);
		videoPlayer = (VideoViewPlayer) findViewById(R.id.videoPlayer);
		videoPlayer.setVideoPlayerCallback(new VideoViewPlayer.VideoPlayerCallback() {
			@Override
			public void onScreenOrientation(int newConfig) {
				setRequestedOrientation(newConfig);
			}

			@Override
			public void onFinish() {
				finish();
			}
		});
		
		title = getIntent().getStringExtra("title");
		videoUrl = getIntent().getStringExtra("videoUrl");
		
		// A missing or empty title falls back to the fixed "关闭" (close) label.
		videoPlayer.playVideo(videoUrl, TextUtils.isEmpty(title)? "关闭" : title);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoPlayer.clearCallbacks();
	}
}
