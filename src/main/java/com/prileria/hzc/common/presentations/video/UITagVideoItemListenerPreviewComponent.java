/*
 * An inline video list item that shows a cover and metadata and plays the video in place. Cover,
 * video surface and play button share VideoClickListener, which calls togglePlayback. The first
 * toggle plays a cached copy if one exists; otherwise it starts a download into the cache with
 * VideoDownloadCallback. Later toggles just pause or resume. Playback starts through playFile,
 * which posts a PlayFileRunnable. The preview data's isPlay flag records play state: it is set
 * here on pause and resume, and by VideoPlayerListener on prepare and end. Data is filled by a
 * VideoPopulateRunnable, which is deferred the same way as in the other items. Fullscreen and
 * share buttons have their own listeners.
 */
package com.prileria.hzc.common.presentations.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.download.ResourceLoader;
import com.prileria.hzc.common.media.video.TextureVideoView;
import com.prileria.hzc.common.presentations.BaseRelativeUIPreviewer;
import com.quaretia.common.videoapi.VideoApiClient;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

@SuppressLint("NewApi")
public class UITagVideoItemListenerPreviewComponent extends
		BaseRelativeUIPreviewer<MSVideoObject> {
	public static final String TAG = UITagVideoItemListenerPreviewComponent.class
			.getSimpleName();

	TextView titleView;
	TextView dateView;
	Button playCountButton;
	ImageView coverImage;
	TextView extraView;
	TextureVideoView videoView;
	ProgressBar loadingBar;
	private ImageButton playButton;
	/**
	 * True until the first playback attempt. togglePlayback clears it on a cache hit and also as
	 * soon as a download starts, so later toggles only pause or resume.
	 */
	boolean firstPlay = true;
	int clickIndex;
	private int titleRes;
	private int dateRes;
	private int coverRes;
	private int videoRes;
	private int loadingRes;
	private int playRes;
	private int extraRes;
	private int playCountRes;
	TextView durationView;
	private int durationRes;

	private int subtitleRes;
	private int footerRes;
	private int badgeRes;
	private int fullscreenRes;
	private int shareRes;
	private int coverContainerRes;
	TextView subtitleView;
	TextView footerView;
	ImageView badgeView;

	private RelativeLayout coverContainer;
	private Button fullscreenButton;
	private Button shareButton;
	private Runnable pendingPopulate;
	OnVideoClickListener videoClickListener = null;

	/**
	 * Set only when a download starts in togglePlayback; downloadHandle holds the handle returned
	 * for that download.
	 */
	FinalHttp fileDownloader = null;
	HttpHandler downloadHandle = null;

	View.OnClickListener clickListener = new VideoClickListener(this);
	/**
	 * Sets isPlay to 1 when the video is prepared and to 0 when it ends.
	 */
	TextureVideoView.MediaPlayerListener playerListener = new VideoPlayerListener(
			this);

	public UITagVideoItemListenerPreviewComponent(Context context) {
		this(context, null);
	}

	public UITagVideoItemListenerPreviewComponent(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads ids from the VideoItemComponent styleable. Index 0 is title, 1 date, 2 cover, 3 video,
	 * 4 cover container, 5 loading, 6 play, 7 extra, 8 play count, 9 duration, 10 subtitle, 11
	 * footer, 12 badge, 13 fullscreen and 14 share. A value of 0 means the attribute is absent,
	 * and that view is left null.
	 */
	public UITagVideoItemListenerPreviewComponent(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray styled = context.obtainStyledAttributes(attrs,
				AppResources.Styleables.VideoItemComponent);
		titleRes = styled.getResourceId(0, 0);
		dateRes = styled.getResourceId(1, 0);
		coverRes = styled.getResourceId(2, 0);
		videoRes = styled.getResourceId(3, 0);
		loadingRes = styled.getResourceId(5, 0);
		playRes = styled.getResourceId(6, 0);
		extraRes = styled.getResourceId(7, 0);
		playCountRes = styled.getResourceId(8, 0);
		durationRes = styled.getResourceId(9, 0);

		subtitleRes = styled.getResourceId(10, 0);
		footerRes = styled.getResourceId(11, 0);
		badgeRes = styled.getResourceId(12, 0);
		
		fullscreenRes = styled.getResourceId(13, 0);
		shareRes = styled.getResourceId(14, 0);
		coverContainerRes = styled.getResourceId(4, 0);

		styled.recycle();
	}

	/**
	 * Cover, video surface and play button all get the same click listener, so tapping any of them
	 * toggles playback. Each lookup runs only when its id is above 0, and each cast requires a
	 * matching view type.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (titleRes > 0) {
			titleView = (TextView) findViewById(titleRes);
		}

		if (dateRes > 0) {
			dateView = (TextView) findViewById(dateRes);
		}
		if (playCountRes > 0) {
			playCountButton = (Button) findViewById(playCountRes);
		}

		if (durationRes > 0) {
			durationView = (TextView) findViewById(durationRes);
		}

		if (extraRes > 0) {
			extraView = (TextView) findViewById(extraRes);
		}

		if (coverRes > 0) {
			coverImage = (ImageView) findViewById(coverRes);
			coverImage.setOnClickListener(clickListener);
		}

		if (videoRes > 0) {
			videoView = (TextureVideoView) findViewById(videoRes);
			videoView.setOnClickListener(clickListener);

		}
		if (loadingRes > 0) {
			loadingBar = (ProgressBar) findViewById(loadingRes);
		}
		if (playRes > 0) {
			playButton = (ImageButton) findViewById(playRes);
			playButton.setOnClickListener(clickListener);
		}
		if (subtitleRes > 0) {
			subtitleView = (TextView) findViewById(subtitleRes);
		}
		if (footerRes > 0) {
			footerView = (TextView) findViewById(footerRes);
		}
		
		if (badgeRes > 0) {
			badgeView = (ImageView) findViewById(badgeRes);
		}
		
		if (coverContainerRes > 0) {
			coverContainer = (RelativeLayout) findViewById(coverContainerRes);
			// Make the container square, as wide as the screen
			DisplayMetrics metrics = getContext().getResources()
					.getDisplayMetrics();
			// The cast requires the container to sit inside a RelativeLayout. On a screen 1080
			// pixels wide, the container becomes 1080 by 1080.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverContainer
					.getLayoutParams();
			params.width = metrics.widthPixels;
			params.height = metrics.widthPixels;
			coverContainer.setLayoutParams(params);
		}
		if (fullscreenRes > 0) {
			fullscreenButton = (Button) findViewById(fullscreenRes);
			// Fullscreen and share each get a new listener bound to this item, separate from the
			// playback click listener.
			fullscreenButton.setOnClickListener(new FullPlayerClickListener(this));
		}
		
		if (shareRes > 0) {
			shareButton = (Button) findViewById(shareRes);
			shareButton.setOnClickListener(new ShareClickListener(this));

		}
		
	}

	@Override
	protected void populate() {
		setPopulaterunnable(new VideoPopulateRunnable(
				this));
	}

	/**
	 * Pauses only when a video is actually playing and marks the data as not playing. It does
	 * nothing once releasePlayer has cleared videoView.
	 */
	@Override
	public void reset() {

		if (videoView != null && videoView.isPlaying()) {

			videoView.pause();
			getPreviewData().setIsPlay(0);

		}

	}

	/**
	 * Posting queues the start on the view's UI thread, so this can be called from any thread.
	 */
	public void playFile(final String path) {
		post(new PlayFileRunnable(this, path));
	}

	/**
	 * Updates the shown count first, then reports the play to the server through
	 * VideoPlayCountHandler. It requires a play-count view, because playCountButton is used
	 * without a check.
	 */
	final void incrementPlayCount() {

		getPreviewData().setPlayCount(getPreviewData().getPlayCount() + 1);
		playCountButton.setText(getPreviewData().getPlayCount() + "次播放");
		VideoApiClient.getInstance(getContext()).updateVideoPlayCount(
				getPreviewData().getId(),
				new VideoPlayCountHandler(this));

	}

	/**
	 * When playing, it pauses and sets isPlay to 0. On the first start it plays from the cache or
	 * begins a download. After that it resumes with play() and sets isPlay to 1. It does nothing
	 * once videoView is null.
	 */
	public void togglePlayback() {

		if (videoView == null)
			return;

		if (videoView.isPlaying()) {
			videoView.pause();
			getPreviewData().setIsPlay(0);

		} else {

			if (firstPlay) {
				// Requires both playButton and loadingBar in the layout. While the bar is visible,
				// VideoClickListener ignores clicks.
				showLoading();

				// Play from the local cache if present, otherwise download it first
				String fileName = getPreviewData()
						.getVideoPath()
						.substring(
								getPreviewData().getVideoPath().lastIndexOf("/") + 1);
				// The cache directory and the file name are joined by plain concatenation, so the
				// directory constant must end with a separator. Example: a/b/clip.mp4 is cached as
				// VIDEO_CACHE_DIR plus clip.mp4.
				File cacheFile = new File(ResourceLoader.VIDEO_CACHE_DIR
						+ fileName);
				if (cacheFile != null && cacheFile.exists()) {
					playFile(cacheFile.getAbsolutePath());
					hideLoading();
					firstPlay = false;
				} else {
					// Creates the cache directory before the download writes into it; mkdirs does
					// nothing if it already exists.
					if (cacheFile != null && !cacheFile.exists()) {
						File file = new File(
								ResourceLoader.VIDEO_CACHE_DIR);
						file.mkdirs();

					}

					fileDownloader = new FinalHttp();
					// Timeout in milliseconds: 30 * 1000 gives 30 seconds.
					fileDownloader.configTimeout(30 * 1000);
					downloadHandle = fileDownloader.download(getPreviewData()
							.getVideoPath(),
							ResourceLoader.VIDEO_CACHE_DIR + fileName,
							true, new VideoDownloadCallback(this));
					// Cleared as soon as the download starts, not when it finishes. The loading
					// bar shown above keeps further clicks from toggling in the meantime.
					firstPlay = false;

				}

			} else {
				videoView.play();
				getPreviewData().setIsPlay(1);

			}

		}

	}

	/**
	 * Queues a RefreshViewRunnable on the UI thread.
	 */
	public void refreshView() {
		this.post(new RefreshViewRunnable(this));
	}

	/**
	 * Releases the media player and clears videoView. After this, togglePlayback and reset do
	 * nothing for this item.
	 */
	public void releasePlayer() {
		if (videoView != null) {
			videoView.getMediaPlayer().release();
			videoView = null;
		}

	}

	public void showLoading() {
		playButton.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the play button as well as the loading bar, so both stay hidden once loading ends.
	 */
	public void hideLoading() {
		playButton.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Runs any stored fill step once before measuring so its content is measured, then clears it.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (pendingPopulate != null) {
			pendingPopulate.run();
			pendingPopulate = null;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Covers a layout pass that comes without a new measure.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (pendingPopulate != null) {

			pendingPopulate.run();
			pendingPopulate = null;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * An attached view, one with a non-null window token, gets the step posted. A detached one
	 * keeps only the latest step for the next measure or layout.
	 */
	private void setPopulaterunnable(Runnable runnable) {

		if (getWindowToken() != null) {
			this.post(runnable);
		} else {
			pendingPopulate = runnable;
		}
	}

	/**
	 * Any video still playing is paused whenever the item is attached or detached.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		reset();

	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		reset();
	}

	public OnVideoClickListener getVideoClickListener() {
		return videoClickListener;
	}

	public void setVideoClickListener(OnVideoClickListener videoClickListener) {
		this.videoClickListener = videoClickListener;
	}

	/**
	 * The index stored here is what VideoClickListener passes to onVideoClick on each click it
	 * accepts.
	 */
	public void bindVideoClickListener(
			OnVideoClickListener videoOnClickListener, int cilckIndex) {
		this.videoClickListener = videoOnClickListener;
		this.clickIndex = cilckIndex;
	}

	public interface OnVideoClickListener {
		void onVideoClick(int videoIndex);
	}
}
