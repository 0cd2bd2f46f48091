/*
 * Hosts a JoyeVideoSurfaceView child and drives playback around it, with a control panel, a volume
 * panel and an extra info panel. Each panel is inflated from a styleable layout reference in init
 * and shown in its own PopupWindow. The surface view is picked up when a child is added, either
 * directly or by tag search inside a child ViewGroup, and its prepared, error and completion
 * callbacks feed the control panel and the error dialog. A Handler carries 100 ms progress
 * polling, the 5000 ms delayed hiding of the controls and dialog display, while an idle handler
 * places the popups once. Taps toggle the controls, double taps toggle full screen, and the host
 * forwards onPause, onResume, onStop and onDestroy; the A-B repeat positions are shared between
 * the control panel listener and a background polling thread.
 */
package com.prileria.hzc.common.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue.IdleHandler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.media.JoyeVideoSurfaceView.IJoyeVideonSurfaceViewOnError;
import com.prileria.hzc.common.util.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;

/**
 * 配合子组件JoyeVideoSurfaceView（直接添加或按TAG查找）使用的播放器，
 * 控制面板、音量面板和附加信息面板由样式属性中的布局指定
 */

public class JoyeVideoPlayer extends FrameLayout implements
		OnDoubleTapListener, OnGestureListener, IMediaPlaybackable {

	// 重复播放的起始时间
	int repeatedStartTime;
	// 重复播放的结束时间
	int repeatedEndTime;

	/**
	 * Selects the sizing rule in setVideoScale: SCREEN_DEFAULT fits the video's aspect ratio,
	 * SCREEN_FULL stretches it to the display size.
	 */
	static enum ScreenState {
		SCREEN_DEFAULT, SCREEN_FULL
	}

	/**
	 * 播放进度条相关，监听用户拖动事件
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// The hide timer is cancelled when a drag starts and restarted when it ends, so the
		// controls stay visible for the whole drag.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			hideControllerDelay();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			cancelDelayHide();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Seeks only for user drags, and only after playTestedURI has set populateVideo.
			if (fromUser && isOnline())
				surfaceView.seekTo(progress);
		}
	};
	/**
	 * A volume change counts as activity, so if the controls are up their hide timer restarts.
	 */
	private JoyeVideoVolumePanelView.OnVolumeChangedListener volumeChanged = new JoyeVideoVolumePanelView.OnVolumeChangedListener() {

		@Override
		public void adjustVolume(int volume) {
			if (isControllerShow()) {
				hideControllerDelay();
			}
		}

	};

	/**
	 * Converts milliseconds to zero-padded hours:minutes:seconds, dropping the sub-second part;
	 * e.g. 3725500 ms gives 3725 s, 62 min and 1 h, so "01:02:05". Hours are not wrapped.
	 */
	public String currentPositionToTime(int currentPosition) {
		int second = currentPosition / 1000;
		int minute = second / 60;
		int hour = minute / 60;
		second = second % 60;
		minute = minute % 60;

		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * Every button handler ends by restarting the hide timer if the controls are showing. isLoop
	 * is the stop flag for the repeat threads and is volatile so that a UI-thread write reaches
	 * them.
	 */
	private JoyeVideoControlPanel.IJoyeVideoControlPanelClickListener onControlPanelClickListener = new JoyeVideoControlPanel.IJoyeVideoControlPanelClickListener() {

		public volatile boolean isLoop = true;

		@Override
		public void clickZoom(boolean zoom) {
			// A true zoom argument maps to the fitted SCREEN_DEFAULT size and false maps to
			// SCREEN_FULL; the fullScreen flag is left untouched here and changes only in
			// onDoubleTap.
			if (zoom) {
				setVideoScale(ScreenState.SCREEN_DEFAULT);
			} else {
				setVideoScale(ScreenState.SCREEN_FULL);
			}

			if (isControllerShow()) {
				hideControllerDelay();
			}
		}

		@Override
		public void clickSpeaker(boolean pressed) {
			// The pressed state is inverted, so a pressed speaker means sound on and an unpressed
			// one sets mute.
			soundControlPanel.setMute(!pressed);

			if (isControllerShow()) {
				hideControllerDelay();
			}
		}

		@Override
		public void clickPlay(boolean playing) {
			if (playing) {
				surfaceView.start();
			} else {
				surfaceView.pause();
			}

			if (isControllerShow()) {
				hideControllerDelay();
			}
		}

		@Override
		public void clickRepeatedStart(boolean selected) {
			// Selecting records the current position as point A; deselecting resets it to 0, which
			// the other repeat handlers treat as unset, so a start taken at exactly 0 ms also
			// reads as unset.
			if (selected) {
				// 选中，记录起始时间
				repeatedStartTime = surfaceView.getCurrentPosition();
				Toast.makeText(
						getContext(),
						"起始点:"
								+ currentPositionToTime(repeatedStartTime),
						Toast.LENGTH_LONG).show();
			} else {
				repeatedStartTime = 0;
			}

			Log.i("test", "repeatedStartTime " + repeatedStartTime);

			if (isControllerShow()) {
				hideControllerDelay();
			}
		}

		@Override
		public void clickRepeatedEnd(boolean selected) {
			// 点击选中
			if (selected) {
				// B is recorded only when A exists; otherwise a toast asks for A first and
				// repeatedEndTime keeps its earlier value.
				if (repeatedStartTime == 0) {
					Toast.makeText(getContext(), "请先选择起始时间",
							Toast.LENGTH_LONG).show();
				} else {
					repeatedEndTime = surfaceView.getCurrentPosition();
					Toast.makeText(
							getContext(),
							"结束点:"
									+ currentPositionToTime(repeatedEndTime),
							Toast.LENGTH_LONG).show();
				}
			} else {
				repeatedEndTime = 0;
			}

			Log.i("test", "repeatedEndTime " + repeatedEndTime);

			if (isControllerShow()) {
				hideControllerDelay();
			}
		}

		@Override
		public void clickRepeatedRefresh(boolean pressed) {
			// The flag is raised first so that a new loop can run after an earlier one was
			// stopped.
			isLoop = true;
			// 刷新
			if (pressed) {
				// The loop starts only when both points are set and B is after A, e.g. A=10000 and
				// B=25000; with B at or before A only the flag changes.
				if (isOnline() && repeatedStartTime != 0
						&& repeatedEndTime != 0
						&& repeatedEndTime > repeatedStartTime) {

					surfaceView.pause();
					surfaceView.seekTo(repeatedStartTime);
					surfaceView.start();

					Log.i("test", "surfaceView.seekTo(repeatedStartTime)");

					// The thread polls the position in a loop and jumps back to A whenever it
					// reaches B, until isLoop is cleared by an unpressed refresh or by onDestroy.
					// Each pressed refresh starts another thread that reads the same flag.
					new Thread(new Runnable() {

						@Override
						public void run() {
							while (isLoop) {
								// 到达结束点时回到起始点继续播放
								if (surfaceView.getCurrentPosition() >= repeatedEndTime) {
									surfaceView.pause();
									surfaceView.seekTo(repeatedStartTime);
									surfaceView.start();

									Log.i("test",
											"surfaceView.getCurrentPosition()"
													+ " >= repeatedEndTime  getCurrentPosition:"
													+ surfaceView
															.getCurrentPosition());
								}
							}
						}
					}).start();
				}

			} else {
				// Clearing the flag ends every running repeat thread at its next check.
				isLoop = false;
			}

			if (isControllerShow()) {
				hideControllerDelay();
			}
		}

	};

	/**
	 * Position saved by onPause and restored by onResume.
	 */
	private int playedTime;

	/**
	 * True once playTestedURI has given the surface view a URI, and false again after onStop; it
	 * gates seeking, the repeat loop and the buffer display.
	 */
	protected boolean isOnline() {
		return populateVideo;
	}

	/**
	 * Hides by shrinking the popups to zero size instead of dismissing them, so showController can
	 * bring them back with update alone; the info window keeps its width but gets zero height.
	 */
	protected void hideController() {
		if (videoControlWindow.isShowing()) {
			videoControlWindow.update(0, 0, 0, 0);
			extralInfoWindow.update(0, 0, screenWidth, 0);
			soundControlWindow.update(0, 0, 0, 0);
			controllerShow = false;
			soundControlPanel.stopMonitor();
		}
	}

	/**
	 * Message codes for controlMessageHandler; HIDE_CONTROLS_DELAYTIME is the delay in
	 * milliseconds before the controls hide.
	 */
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;
	private static final int SHOW_DLG = 2;
	private static final int PLAY_TESTED_URL = 3;
	private static final int STOP_PLAY = 4;
	private static final int HIDE_CONTROLS_DELAYTIME = 5000;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view. The progress
	 * case reschedules itself, so once onPrepared starts it, polling continues until onDestroy
	 * removes the messages.
	 */
	Handler controlMessageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED: // 同步播放进度条

				// 自动播放时，将播放进度条显示出来
				int currentPosition = surfaceView.getCurrentPosition();
				// The seek bar's max is the duration set in onPrepared, so the position in
				// milliseconds maps straight to progress. The buffer percentage is scaled to that
				// range, e.g. 40% of a 120000 ms max gives 48000.
				videoControlPanel.setProgress(currentPosition);

				// 判断是否在线模式下
				if (isOnline()) {
					// 在线下
					// 获得当前的加载百分比
					int buffferPercentage = surfaceView.getBufferPercentage();

					// 在线播放中 设置视频缓冲进度条
					videoControlPanel
							.setSecondaryProgress((buffferPercentage * videoControlPanel
									.getMax()) / 100);
				} else {
					// Before a URI is set or after onStop, no buffer progress is shown.
					videoControlPanel.setSecondaryProgress(0);
				}

				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			case HIDE_CONTROLER:
				hideController();
				break;
			case SHOW_DLG:
				// showError posts its builder here, so the dialog is created and shown on this
				// handler's thread.
				AlertDialog.Builder builder = (AlertDialog.Builder) msg.obj;
				builder.create().show();
				break;
			case PLAY_TESTED_URL:
				try {
					// If starting a URI delivered by message fails, the failure is reported as an
					// internal-error IllegalArgumentException against the URI's path.
					playTestedURI((URI) msg.obj);
				} catch (Exception e) {
					showError(new IllegalArgumentException(getContext()
							.getString(
									AppResources.Strings.msg_videoplayer_error_internal_error)),
							((URI) msg.obj).getPath());
				}
				break;
			case STOP_PLAY:
				extralInfo.stop();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Window of the enclosing Activity; setVideoScale toggles its full-screen flag.
	 */
	private Window window;

	public JoyeVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public JoyeVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public JoyeVideoPlayer(Context context) {
		super(context);
		init(context, null);
	}

	// 输入控制
	private GestureDetector gestureDetector = null;

	JoyeVideoSurfaceView surfaceView;
	JoyeVideoControlPanel videoControlPanel;
	JoyeVideoVolumePanelView soundControlPanel;
	JoyeVideoPlayerExtralInfo extralInfo = null;
	PopupWindow extralInfoWindow; // 高度60，贴在顶部
	// 声音控制面板
	PopupWindow soundControlWindow = null; // 偏移15，宽44，高163
	PopupWindow videoControlWindow = null; // 宽为屏幕宽，高为屏幕高的1/4

	static String TAG = JoyeVideoPlayer.class.getSimpleName();
	/**
	 * controllerShow tracks whether the popups are at full size, populateVideo backs isOnline, and
	 * fullScreen is toggled by a double tap.
	 */
	private boolean controllerShow = false, populateVideo, fullScreen;
	/**
	 * Screen metrics are static, so they are shared by all player instances and refreshed by
	 * getScreenSize.
	 */
	static int screenWidth = 0;
	private static int screenHeight = 0;
	static int controlHeight = 0;
	/**
	 * This class only reads and resets it, in onResume, where true skips the position restore
	 * once.
	 */
	private boolean isChangedVideo;

	/**
	 * The hierarchy listener is registered first so that children added later during layout
	 * inflation reach setSurfaceView. Styleable indexes 0, 1 and 2 give the control, volume and
	 * extra info layouts, and each panel is inflated and wrapped in a PopupWindow only when its
	 * resource is set.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOnHierarchyChangeListener(addedChilds);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				AppResources.Styleables.JoyeVideoPlayer);

		int resourceId = ta.getResourceId(0, 0);
		if (resourceId > 0) {
			setVideoControlPanel((JoyeVideoControlPanel) inflater.inflate(
					resourceId, null));
			videoControlWindow = new PopupWindow(videoControlPanel);
		}

		resourceId = ta.getResourceId(1, 0);
		if (resourceId > 0) {
			setSoundControlPanel((JoyeVideoVolumePanelView) inflater.inflate(
					resourceId, null));
			soundControlWindow = new PopupWindow(soundControlPanel);
		}

		resourceId = ta.getResourceId(2, 0);
		ta.recycle();
		if (resourceId > 0) {
			setExtralInfo((JoyeVideoPlayerExtralInfo) inflater.inflate(
					resourceId, null));
			extralInfoWindow = new PopupWindow(extralInfo);
		}

		// window is only set when the context is, or wraps, an Activity. setVideoScale uses it.
		Context base = getContext();
		while (!(base instanceof Activity) && base instanceof ContextWrapper) {
			base = ((ContextWrapper) base).getBaseContext();
		}
		if (base instanceof Activity) {
			Activity containerAcitiviey = (Activity) base;
			window = containerAcitiviey.getWindow();
		}

		// Fills the static metrics that the popup sizes below depend on.
		getScreenSize();

		// This view receives the gesture callbacks; because it also implements
		// OnDoubleTapListener, this detector constructor registers it for double taps as well.
		gestureDetector = new GestureDetector(this);

		// Runs the placement when the current thread's queue next goes idle, by which time the
		// children have been added and laid out.
		Looper.myQueue().addIdleHandler(idleUpdatePopwindowHandler);
	}

	/**
	 * Shows each existing popup anchored to the surface view when that view is shown. The controls
	 * go at the bottom, full width and a quarter of the height; the info panel goes at the top, 25
	 * px down and 60 high; the volume panel goes on the right, 15 px in and 44 by 163. Returning
	 * false removes the handler, so placement happens only once.
	 */
	private IdleHandler idleUpdatePopwindowHandler = new IdleHandler() {

		@Override
		public boolean queueIdle() {

			if (videoControlWindow != null && surfaceView.isShown()) {
				videoControlWindow.showAtLocation(surfaceView, Gravity.BOTTOM,
						0, 0);
				videoControlWindow.update(0, 0, screenWidth, controlHeight);
			}

			if (extralInfoWindow != null && surfaceView.isShown()) {
				extralInfoWindow.showAtLocation(surfaceView, Gravity.TOP, 0, 0);
				extralInfoWindow.update(0, 25, screenWidth, 60);
			}

			if (soundControlWindow != null && surfaceView.isShown()) {
				soundControlWindow.showAtLocation(surfaceView,
						Gravity.RIGHT | Gravity.CENTER_VERTICAL, 15, 0);
				soundControlWindow.update(15, 0, 44, 163);
			}

			return false;
		}
	};

	private OnHierarchyChangeListener addedChilds = new OnHierarchyChangeListener() {

		@Override
		public void onChildViewRemoved(View parent, View child) {

		}

		@Override
		public void onChildViewAdded(View parent, View child) {
			// A surface view added directly is used as it is; for any other ViewGroup child the
			// view is looked up by JoyeVideoSurfaceView.TAG, and a null result is ignored by
			// setSurfaceView.
			if (child instanceof JoyeVideoSurfaceView) {
				setSurfaceView((JoyeVideoSurfaceView) child);
			} else if (child instanceof ViewGroup) { // 检查子组件，找到SurfaceView
				setSurfaceView((JoyeVideoSurfaceView) ViewUtils
						.findViewByTag((ViewGroup) child,
								JoyeVideoSurfaceView.TAG));
			}
		}

	};

	protected void cancelDelayHide() {
		controlMessageHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * SCREEN_FULL stretches the video to the whole display and sets the window's full-screen flag;
	 * SCREEN_DEFAULT fits the aspect ratio and clears that flag.
	 */
	protected void setVideoScale(ScreenState screenFull) {
		switch (screenFull) {
		case SCREEN_FULL:
			Log.d(TAG, "screenWidth: " + screenWidth + " screenHeight: "
					+ screenHeight);
			surfaceView.setVideoScale(screenWidth, screenHeight);
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		case SCREEN_DEFAULT:
			int surfaceWidth = surfaceView.getVideoWidth();
			int surfaceHeight = surfaceView.getVideoHeight();
			int currentSurfaceWidth = screenWidth;
			// 25 px is reserved at the top, the same offset the info panel uses outside full
			// screen; if the video size is still 0 the whole box is used.
			int currentSurfaceHeight = screenHeight - 25;

			// handle video scale
			if (surfaceWidth > 0 && surfaceHeight > 0) {

				// adjust size to the video's aspect ratio
				if (surfaceWidth * currentSurfaceHeight > currentSurfaceWidth
						* surfaceHeight) {
					// Cross products compare the aspect ratios without division; e.g. a 1920x1080
					// video in a 1080x1895 box gives 1920*1895 > 1080*1080, so the height becomes
					// 1080*1080/1920 = 607 and the width stays 1080.
					currentSurfaceHeight = currentSurfaceWidth * surfaceHeight
							/ surfaceWidth;
				} else if (surfaceWidth * currentSurfaceHeight < currentSurfaceWidth
						* surfaceHeight) {
					currentSurfaceWidth = currentSurfaceHeight * surfaceWidth
							/ surfaceHeight;
				}
			}
			surfaceView.setVideoScale(currentSurfaceWidth,
					currentSurfaceHeight);
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		}
	}

	/**
	 * Keeps the flag and the control panel's full-screen state in step.
	 */
	private void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		videoControlPanel.FullScreen(fullScreen);
	}

	/**
	 * The monitor is neither used nor completed here, unlike in the File variant.
	 */
	@Override
	public void play(Uri uri, IProgressMonitor monitor) {
		playTestedURI(uri);
	}

	@Override
	public void play(java.lang.String identify, IProgressMonitor monitor) {
	}

	/**
	 * A missing file goes to showError with its absolute path instead of being played; the monitor
	 * is marked done in both cases.
	 */
	@Override
	public void play(File item, IProgressMonitor monitor) {
		if (item.exists())
			playTestedURI(Uri.fromFile(item));
		else
			showError(new IllegalArgumentException("File file not exists"),
					item.getAbsolutePath());

		monitor.done();
	}

	/**
	 * Converts to an Android Uri through the URI's string form.
	 */
	private void playTestedURI(URI uri) {
		if (uri == null) {
			showError(new IllegalArgumentException("URI uri is null"), null);
		} else {
			playTestedURI(Uri.parse(uri.toString()));
		}
	}

	/**
	 * Stops any current playback before setting the new URI and marks the player online; without a
	 * surface view the call does nothing. onConfigurationChanged(null) then sizes the surface for
	 * the current orientation, and playback itself starts in onPrepared.
	 */
	private void playTestedURI(Uri uri) {

		if (uri == null) {
			showError(new IllegalArgumentException("URI uri is null"), null);
		} else {
			if (surfaceView != null) {
				surfaceView.stopPlayback();

				surfaceView.setVideoURI(uri);

				populateVideo = true;

				videoControlPanel.Play(true);
				onConfigurationChanged(null);
			}
		}
	}

	/**
	 * Only the first non-null surface view is accepted and a later one is logged and ignored. Its
	 * listeners route errors to showError, preparation to the progress loop and completion to the
	 * extra info panel.
	 */
	final void setSurfaceView(JoyeVideoSurfaceView surfaceView) {
		if (this.surfaceView != null) {
			Log.e(TAG, "surfaceView already inited");
		} else if (surfaceView != null) {
			this.surfaceView = surfaceView;
			this.surfaceView.setOnErrorListener(onVideoPlayerErrorListener);
			this.surfaceView.setSizeChangeLinstener(sizeChangeListener);
			this.surfaceView.setOnPreparedListener(onPrepareListener);
			this.surfaceView.setOnCompletionListener(surfaceCompletionListener);

			this.surfaceView.addJoyeVideonSurfaceViewOnErrorListener(joyeVideoOnError);
		}
	}

	/**
	 * Same first-wins rule as setSurfaceView, here for the volume panel.
	 */
	private void setSoundControlPanel(JoyeVideoVolumePanelView soundControlPanel) {
		if (this.soundControlPanel != null) {
			Log.e(TAG, "surfaceView already inited");
		} else if (soundControlPanel != null) {
			this.soundControlPanel = soundControlPanel;
			this.soundControlPanel.setOnVolumeChangeListener(volumeChanged);
		}
	}

	/**
	 * Same first-wins rule; the control panel's buttons and seek bar report back to this class.
	 */
	private void setVideoControlPanel(JoyeVideoControlPanel videoControlPanel) {
		if (this.videoControlPanel != null) {
			Log.e(TAG, "surfaceView already inited");
		} else if (videoControlPanel != null) {
			this.videoControlPanel = videoControlPanel;
			this.videoControlPanel
					.setOnControlPanelClickListener(onControlPanelClickListener);
			this.videoControlPanel.setOnSeekBarChangeListener(seekBarChangeListener);
		}
	}

	private void setExtralInfo(JoyeVideoPlayerExtralInfo extralInfo) {
		if (this.extralInfo != null) {
			Log.e(TAG, "surfaceView already inited");
		} else if (extralInfo != null) {
			this.extralInfo = extralInfo;
		}
	}

	@SuppressWarnings("deprecation")
	private MediaPlayer.OnErrorListener onVideoPlayerErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Wraps what and extra together with the surface view's collected info pairs, so that
			// showError can inspect them.
			showError(new MediaPlayerError(what, extra,
					surfaceView.getInfoes()), surfaceView.getCurrentUri()
					.toString());
			return false;
		}
	};

	private IJoyeVideonSurfaceViewOnError joyeVideoOnError = new IJoyeVideonSurfaceViewOnError() {
		
		@Override
		public void onError(Exception exception, String path) {
			showError(exception, path);
		}
	};
	
	private JoyeVideoSurfaceView.ISizeChangeListener sizeChangeListener = new JoyeVideoSurfaceView.ISizeChangeListener() {

		@Override
		public void onSizeChanged() {
		}
	};

	/**
	 * The duration in milliseconds becomes the seek bar max, then playback starts, the hide timer
	 * is armed and the first progress poll is sent.
	 */
	private MediaPlayer.OnPreparedListener onPrepareListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer player) {
			// 准备完成
			if (isControllerShow()) {
				showController();
			}
			int duration = surfaceView.getDuration();
			Log.d("onCompletion", duration + "");
			videoControlPanel.setMax(duration);
			surfaceView.start();
			// 准备完才控制播放和停止
			videoControlPanel.Play(true);
			hideControllerDelay();

			controlMessageHandler.sendEmptyMessage(PROGRESS_CHANGED);
		}
	};

	private OnCompletionListener surfaceCompletionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			extralInfo.stop();
		}
	};

	/**
	 * Stops playback, picks a message by exception type and queues an error dialog through the
	 * handler. SecurityException, IllegalStateException, unmatched MediaPlayerError and unknown
	 * types also get a send-report button.
	 */
	final void showError(Throwable e, String dataString) {

		surfaceView.stopPlayback();

		int msg = 0;
		boolean showReportAction = false;

		if (e instanceof IllegalArgumentException) {
			msg = AppResources.Strings.msg_videoplayer_error_IllegalArgumentException;
		} else if (e instanceof SecurityException) {
			msg = AppResources.Strings.msg_videoplayer_error_SecurityException;
			showReportAction = true;
		} else if (e instanceof IllegalStateException) {
			msg = AppResources.Strings.msg_videoplayer_error_IllegalStateException;
			showReportAction = true;
		} else if (e instanceof IOException) {
			msg = AppResources.Strings.msg_videoplayer_error_IOException;
		} else if (e instanceof MediaPlayerError) {
			MediaPlayerError mediaPlayerError = (MediaPlayerError) e;
			// An unknown MediaPlayer error is shown as an IO error when any collected info pair
			// equals (1, 26); any other MediaPlayerError leaves msg at 0 and falls back to the
			// internal error below.
			if (mediaPlayerError.getWhat() == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
				// 信息列表中含有(1, 26)时按IO错误处理
				for (int[] info : mediaPlayerError.getInfoes()) {
					if (info[0] == 1 && info[1] == 26) {
						msg = AppResources.Strings.msg_videoplayer_error_IOException;
						break;
					}
				}
			}

			if (msg == 0) {
				msg = AppResources.Strings.msg_videoplayer_error_internal_error;
				// 意料之外的内部错误
				showReportAction = true;
			}
		} else {
			msg = AppResources.Strings.msg_videoplayer_error_internal_error;
			showReportAction = true;

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(AppResources.Strings.videoplayer_error_title);
		builder.setMessage(getContext().getResources().getString(msg));
		// 不管什么错误都带有此按钮
		builder.setPositiveButton(
				AppResources.Strings.button_error_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		if (showReportAction)
			builder.setNeutralButton(
					AppResources.Strings.button_send_error_report,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 整理错误信息
							ByteArrayOutputStream outputStream = null;
							PrintStream printStream = null;
							try {
								outputStream = new ByteArrayOutputStream();
								printStream = new PrintStream(outputStream,
										true);
								e.printStackTrace(printStream);
								printStream.flush();
								StringBuilder infoWriter = new StringBuilder();
								if (e instanceof MediaPlayerError) {
									// 反馈错误列表
									infoWriter.append("\n**** infoes list ****\n");
									for (int[] info : ((MediaPlayerError) e)
											.getInfoes()) {
										infoWriter.append(String.format(
												"%s,%s\n", info[0], info[1]));
									}
								}

							} catch (Exception ex) {
								Log.d(TAG,
										"Send error report failed "
												+ ex.getMessage());
							} finally {
								try {
									if (outputStream != null)
										outputStream.close();
								} catch (Exception closeException) {

								}
								try {
									if (printStream != null)
										printStream.close();
								} catch (Exception closeException) {

								}
							}
						}
					});

		controlMessageHandler.obtainMessage(SHOW_DLG, builder).sendToTarget();

		// Also stops the extra info panel, as a completion does.
		extralInfo.stop();
	}

	protected boolean isControllerShow() {
		return controllerShow;
	}

	/**
	 * Restores the popup sizes; in full screen the info panel sits at the very top, otherwise it
	 * sits 25 px down. Volume monitoring restarts, which is the counterpart of stopMonitor in
	 * hideController.
	 */
	protected void showController() {
		videoControlWindow.update(0, 0, screenWidth, controlHeight);
		if (isFullScreen())
			extralInfoWindow.update(0, 0, screenWidth, 60);
		else
			extralInfoWindow.update(0, 25, screenWidth, 60);
		soundControlWindow.update(15, 0, 44, 163);
		soundControlPanel.startMonitor();
		controllerShow = true;
	}

	/**
	 * Cancelling first leaves a single pending hide, so each interaction restarts the full delay.
	 */
	final void hideControllerDelay() {
		cancelDelayHide();
		controlMessageHandler.sendEmptyMessageDelayed(HIDE_CONTROLER,
				HIDE_CONTROLS_DELAYTIME);
	}

	private boolean isFullScreen() {
		return fullScreen;
	}

	/**
	 * Needs the extra info panel from the styled layout, since the field stays null otherwise.
	 */
	public void setOnPlayFinish(IPlayFinish onPlayFinish) {
		extralInfo.setOnPlayFinishListener(onPlayFinish);
	}

	/**
	 * 输入处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector and is consumed, so the detector sees whole
		// gestures and can tell taps from double taps.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Toggles between the fitted and full-screen sizes and records the new state; visible controls
	 * are laid out again so that the info panel's top offset matches.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent arg0) {

		if (isFullScreen()) {
			setVideoScale(ScreenState.SCREEN_DEFAULT);
			setFullScreen(false);
		} else {
			setVideoScale(ScreenState.SCREEN_FULL);
			setFullScreen(true);
		}
		// 双击事件
		Log.d(TAG, "onDoubleTap");
		if (isControllerShow()) {
			showController();
		}

		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Fires only for a tap that is not part of a double tap; it toggles the controls, and
		// showing them also arms the hide timer.
		if (!isControllerShow()) {
			showController();
			hideControllerDelay();
		} else {
			hideController();
		}
		return true;
	}

	/**
	 * Callback passed on to the extra info panel through setOnPlayFinish.
	 */
	public interface IPlayFinish {
		void onFinish();
	}

	/**
	 * Sizes the surface by orientation: full screen in landscape, and full width with a third of
	 * the height in portrait, e.g. 1080x1920 gives 1080x640. A null config, as passed by
	 * playTestedURI, reads the current orientation from the resources, and any other orientation
	 * leaves the size as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		getScreenSize();
		// 控制面板显示时按新尺寸重新显示
		if (isControllerShow()) {
			hideController();
			showController();
			hideControllerDelay();
		}
		if (newConfig == null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				surfaceView.setVideoScale(screenWidth, screenHeight);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				surfaceView.setVideoScale(screenWidth, screenHeight / 3);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			surfaceView.setVideoScale(screenWidth, screenHeight);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			surfaceView.setVideoScale(screenWidth, screenHeight / 3);
		}
	}

	/**
	 * Dismisses the popups only when the control window is showing, then removes pending progress
	 * and hide messages, stops playback if it is running and releases the volume panel.
	 */
	public void onDestroy() {
		if (videoControlWindow.isShowing()) {
			videoControlWindow.dismiss();
			extralInfoWindow.dismiss();
			soundControlWindow.dismiss();
		}
		// Ends the repeat polling thread; the hide this may schedule is removed below.
		onControlPanelClickListener.clickRepeatedRefresh(false);
		// handler移除消息
		controlMessageHandler.removeMessages(PROGRESS_CHANGED);
		controlMessageHandler.removeMessages(HIDE_CONTROLER);

		if (surfaceView.isPlaying()) {
			surfaceView.stopPlayback();
		}

		soundControlPanel.onDestroy();
	}

	/**
	 * Clearing populateVideo keeps seeking and the repeat loop off until another URI is played.
	 */
	public void onStop() {
		surfaceView.stopPlayback();

		populateVideo = false;
		hideController();
	}

	/**
	 * Saves the position for onResume and sets the control panel's play state to false.
	 */
	public void onPause() {
		playedTime = surfaceView.getCurrentPosition();
		surfaceView.pause();
		videoControlPanel.Play(false);
	}

	/**
	 * Seeks back to the saved position and restarts, unless isChangedVideo asks to skip this once;
	 * the control panel shows playing and the hide timer is armed only if playback is running.
	 */
	public void onResume() {
		if (!isChangedVideo) {
			surfaceView.seekTo(playedTime);
			surfaceView.start();
		} else {
			isChangedVideo = false;
		}
		if (surfaceView.isPlaying()) {
			videoControlPanel.Play(true);
			hideControllerDelay();
		}
		Log.d("REQUEST", "NEW AD !");
	}

	/**
	 * The context must be an Activity, or the cast throws.
	 */
	@SuppressWarnings("deprecation")
	private void setRequestedOrientation(int requestedOrientation) {
		((Activity) getContext()).setRequestedOrientation(requestedOrientation);
	}

	@SuppressWarnings("deprecation")
	private int getRequestedOrientation() {
		return ((Activity) getContext()).getRequestedOrientation();
	}

	/**
	 * Reads the default display size in pixels into the static fields; controlHeight is a quarter
	 * of the height, e.g. 1920 gives 480.
	 */
	@SuppressWarnings("deprecation")
	private void getScreenSize() {
		Display display = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		controlHeight = screenHeight / 4;
	}
}
