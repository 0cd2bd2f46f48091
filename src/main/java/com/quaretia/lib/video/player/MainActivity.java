/*
 * Full-screen video player screen that wires its views to a set of listener classes, all sharing
 * this activity's fields. onCreate binds the views and reads the video path and id from the
 * intent, then hands the path to the video view; the prepare callback starts playback, schedules
 * the auto-hide of the controls and starts a once-a-second ticker whose messages the handler turns
 * into time and seek bar updates. Drags on the video change brightness on the left half, volume on
 * the right half, or the position when horizontal, and a tap toggles the controls. Brightness read
 * at creation is restored on pause, and the timer and handler work are dropped at destroy.
 */
package com.quaretia.lib.video.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaretia.lib.video.VideoRes;

import java.util.Timer;

public class MainActivity extends Activity {
	FullScreenVideoView videoView;
	TextView playTime;
	TextView totalTime;
	SeekBar seekBar;
	ImageView playButton;
	View topLayout;
	View bottomLayout;
	LinearLayout progressBar;
	/**
	 * Used only when the "video_path" and "path" extras are both missing or empty.
	 */
	private String videoPath = "http://video.example/CardImage/21/video/20140305/20140305124807_37734.mp4";
	/**
	 * Optional "video_id" extra; the HTML5 button acts only when it is set, and it is appended to
	 * buyBaseUrl.
	 */
	String videoId;

	String buyBaseUrl = "http://player.example/VideoPlay?vid=";

	private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(
			this);
	@SuppressLint("HandlerLeak")
	Handler handler = new PlayerHandler(this);
	/**
	 * Drag distances are divided by these, so they are refreshed on rotation.
	 */
	float screenWidth;
	private float screenHeight;
	private VolumnController volumnController;
	private AudioManager audioManager;
	private int originalBrightness;
	/**
	 * The prepare callback seeks here when it is nonzero.
	 */
	int savedPosition;
	/**
	 * Reference point of the current drag; it moves to the latest point after each applied
	 * adjustment.
	 */
	float touchDownX;
	float touchDownY;
	/**
	 * Where the finger went down; it is kept for the whole gesture so the release can tell a tap
	 * from a drag.
	 */
	int downX;
	int downY;
	/**
	 * 18 dp in pixels; moves not past this are ignored, and a release farther than this from the
	 * press is not a tap.
	 */
	int touchSlop;
	Runnable hideControlsRunnable = new AutoHideRunnable(this);
	/**
	 * The progress ticker of the last prepare; cancelled on the next prepare and at destroy.
	 */
	Timer progressTimer;
	/**
	 * Milliseconds the controls stay visible after being shown or after the seek bar is released.
	 */
	static final int HIDE_DELAY = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(VideoRes.Layout.video_full_player_layout);
		volumnController = new VolumnController(this);
		videoView = (FullScreenVideoView) findViewById(VideoRes.Id.videoview);
		playTime = (TextView) findViewById(VideoRes.Id.play_time);
		totalTime = (TextView) findViewById(VideoRes.Id.total_time);
		playButton = (ImageView) findViewById(VideoRes.Id.play_btn);
		seekBar = (SeekBar) findViewById(VideoRes.Id.seekbar);
		topLayout = findViewById(VideoRes.Id.top_layout);
		bottomLayout = findViewById(VideoRes.Id.bottom_layout);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHeight = ScreenUtil.getScreenHeight(this);
		touchSlop = ScreenUtil.dpToPx(this, 18.0F);
		originalBrightness = BrightnessUtil.getBrightness(this);
		playButton.setOnClickListener(new PlayPauseClickListener(this));

		seekBar.setOnSeekBarChangeListener(seekListener);
		progressBar = (LinearLayout) findViewById(VideoRes.Id.progressBar);
		findViewById(VideoRes.Id.close_video).setOnClickListener(
				new CloseClickListener(this));
		findViewById(VideoRes.Id.html5_video).setOnClickListener(
				new Html5ClickListener(this));
		// The path must be read before setupPlayer hands it to the video view.
		readIntent();
		setupPlayer();
	}

	private void readIntent() {
		String videoPathIntent = getIntent().getStringExtra("video_path");
		if (TextUtils.isEmpty(videoPathIntent)) videoPathIntent = getIntent().getStringExtra("path");
		videoId = getIntent().getStringExtra("video_id");
		if (!TextUtils.isEmpty(videoPathIntent)) {
			videoPath = videoPathIntent;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientation is read from the resources' configuration; in landscape the two ScreenUtil
		// values are stored swapped.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 当为横屏的时候
			screenHeight = ScreenUtil.getScreenWidth(this);
			screenWidth = ScreenUtil.getScreenHeight(this);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 当为竖屏的时候
			screenWidth = ScreenUtil.getScreenWidth(this);
			screenHeight = ScreenUtil.getScreenHeight(this);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen writes back the brightness read in onCreate, undoing drag changes.
		BrightnessUtil.setBrightness(this, originalBrightness);
	}

	/**
	 * The drag distance maps to a share of the duration. A 270px drag on a 1080px-wide screen of a
	 * 200000 ms video moves 50000 ms. The seek bar scale is 0-100. The target is clamped to the
	 * start and the end of the video.
	 */
	void seekBackward(float dx) {
		int current = videoView.getCurrentPosition();
		int offset = Math.max(current - (int) ((dx / screenWidth) * videoView
				.getDuration()), 0);
		videoView.seekTo(offset);
		seekBar.setProgress(offset * 100 / videoView.getDuration());
		playTime.setText(formatTime(offset));
	}

	/**
	 * Same mapping as seekBackward, but added to the position and clamped at the duration instead
	 * of at 0.
	 */
	final void seekForward(float dx) {
		int currentPosition = videoView.getCurrentPosition();
		int offset = Math.min(currentPosition + (int) ((dx / screenWidth) * videoView
				.getDuration()), videoView.getDuration());
		videoView.seekTo(offset);
		seekBar.setProgress(offset * 100 / videoView.getDuration());
		playTime.setText(formatTime(offset));
	}

	/**
	 * A drag of a third of the screen height spans the whole volume range: with max 15 and height
	 * 1920, dy 128 gives 128/1920*15*3 = 3 steps. The shown percentage for 9 of 15 is 60.
	 */
	final void decreaseVolume(float dy) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		current = Math.max(current - (int) (dy / screenHeight * max * 3), 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		int percent = current * 100 / max;
		volumnController.showVolume(percent);
	}

	/**
	 * Same scale as decreaseVolume, clamped at the stream maximum.
	 */
	final void increaseVolume(float dy) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		current = Math.min(current + (int) (dy / screenHeight * max * 3), max);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		int percent = current * 100 / max;
		volumnController.showVolume(percent);
	}

	/**
	 * A third of the screen height spans 255 brightness units: dy 64 on height 1920 gives 25.5,
	 * truncated to 25.
	 */
	final void decreaseBrightness(float dy) {
		int currentBright = BrightnessUtil.getBrightness(this);
		currentBright -= (int) (dy / screenHeight * 255 * 3);
		BrightnessUtil.setBrightness(this, currentBright);
	}

	final void increaseBrightness(float dy) {
		int currentBright = BrightnessUtil.getBrightness(this);
		currentBright += (int) (dy / screenHeight * 255 * 3);
		BrightnessUtil.setBrightness(this, currentBright);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks; clearing the handler drops queued ticks and
		// the pending auto-hide, so none of them touch views after destroy.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(null);
	}

	private void setupPlayer() {
		// Preparing finishes later and asynchronously, then fires PreparedListener, so setting the
		// listeners after the path still catches it.
		videoView.setVideoPath(videoPath);
		videoView.requestFocus();
		videoView.setOnPreparedListener(new PreparedListener(this));
		videoView.setOnCompletionListener(new CompletionListener(this));
		videoView.setOnTouchListener(touchListener);
	}

	/**
	 * Elapsed minutes and seconds: 125000 ms gives 02:05, 3725000 ms gives 62:05.
	 */
	String formatTime(long timeMs) {
		return String.format("%02d:%02d", timeMs / 60000, timeMs / 1000 % 60);
	}

	/**
	 * No-op listener base, so the hide listeners override only onAnimationEnd.
	 */
	class EmptyAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}

	/**
	 * Cleared on release when the finger moved beyond touchSlop, so a drag does not also toggle
	 * the controls; reset to true after each release.
	 */
	boolean toggleOnTouch = true;
	private View.OnTouchListener touchListener = new TouchGestureListener(this);

	/**
	 * toggle video controls
	 */
	final void toggleControls() {
		// The top bar's visibility stands for both bars; it becomes GONE only when its hide
		// animation ends, so a toggle during the slide-out still takes the hide branch.
		if (topLayout.getVisibility() == View.VISIBLE) {
			// hide controls; a pending auto-hide would show them again, so it is dropped
			handler.removeCallbacks(hideControlsRunnable);
			topLayout.clearAnimation();
			Animation hideView = AnimationUtils.loadAnimation(this,
					VideoRes.Anim.option_leave_from_top);
			hideView.setAnimationListener(new HideTopAnimationListener(this));
			topLayout.startAnimation(hideView);
			bottomLayout.clearAnimation();
			Animation hide = AnimationUtils.loadAnimation(this,
					VideoRes.Anim.option_leave_from_bottom);
			hide.setAnimationListener(new HideBottomAnimationListener(this));
			bottomLayout.startAnimation(hide);
		} else {
			// show controls
			topLayout.setVisibility(View.VISIBLE);
			topLayout.clearAnimation();
			Animation showView = AnimationUtils.loadAnimation(this,
					VideoRes.Anim.option_entry_from_top);
			topLayout.startAnimation(showView);

			// Each bar is set VISIBLE before its slide-in, undoing the GONE left by the hide
			// listeners.
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.clearAnimation();
			Animation show = AnimationUtils.loadAnimation(this,
					VideoRes.Anim.option_entry_from_bottom);
			bottomLayout.startAnimation(show);
			// Any earlier auto-hide is removed, so only one is pending, due 5000 ms from now.
			handler.removeCallbacks(hideControlsRunnable);
			handler.postDelayed(hideControlsRunnable,
					HIDE_DELAY);
		}
	}

}
