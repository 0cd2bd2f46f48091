/*
 * A RelativeLayout that finds its player child views by ids given as layout attributes and drives
 * a FullScreenVideoView with them. playVideo must run first: it sets the audio manager, the screen
 * sizes and the touch threshold, then wires the prepared, completion, error and touch listeners.
 * Once the video is prepared, a runnable on uiHandler refreshes the progress bar and time text
 * every 500 ms until clearCallbacks stops it. Taps show or hide animated top and bottom bars that
 * hide again after AUTO_HIDE_DELAY. Drags seek or change the music volume unless the lock label
 * has turned touch control off.
 */
package com.quaretia.ms.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.quaretia.lib.video.player.ScreenUtil;
import com.quaretia.ms.R;

/**
 * 用来处理视频播放的组件，组件封装了 VideoView 以及相对应的控制器
 */
@SuppressWarnings("deprecation")
public class VideoViewPlayer extends RelativeLayout {

    /**
     * Milliseconds the bars stay up, after being shown or after playback resumes, before
     * hideOptionsRunnable toggles them off.
     */
    private static final int AUTO_HIDE_DELAY = 5000;
    private AudioManager audioManager;
    /**
     * Screen extents in pixels, set in initVideoState and reassigned in onConfigurationChanged;
     * they divide drag distances in the seek and volume helpers, and screenWidth also splits the
     * volume side from the other side.
     */
    float screenWidth;
    private float screenHeight;
    private TextView percentView;
    private TextView titleView;

    /**
     * Optional; each use checks it for null first.
     */
    VideoPlayerCallback playerCallback;
    FullScreenVideoView videoView;
    SeekBar progressBar;
    ImageView playButton;
    View topControls, bottomControls, loadingView;
    TextView currentTimeView, durationView, lockLabel;
    /**
     * touchDown holds where the gesture began, for the tap test on release; lastTouch moves with
     * each handled drag step, so offsets stay incremental.
     */
    float touchDownX, touchDownY;
    int lastTouchX, lastTouchY;

    // 播放按钮的单击事件
    private OnClickListener playClickListener = new OnClickListener() {
        // Pausing cancels the pending auto-hide so the bars stay up while paused; resuming arms it
        // again.
        @Override
        public void onClick(View v) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageResource(R.drawable.video_play);
                messageHandler.removeCallbacks(hideOptionsRunnable);
            } else {
                videoView.start();
                playButton.setImageResource(R.drawable.video_pause);
                messageHandler.postDelayed(hideOptionsRunnable, AUTO_HIDE_DELAY);
            }
        }
    };

    /**
     * Only message 0 is handled, and it resets the button to the play icon; clearCallbacks removes
     * such messages.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    playButton.setImageResource(R.drawable.video_play);
                    break;
                }
            }
        }
    };

    /**
     * Carries only the progress loop; the auto-hide runnable goes through messageHandler.
     */
    Handler uiHandler = new Handler();

    /**
     * This reschedules itself every 500 ms until clearCallbacks removes it. While the position is
     * still 0, right after start, it only waits. For 30000 of 120000 ms the progress is 25.
     */
    Runnable progressUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView.getCurrentPosition() > 0) {
                loadingView.setVisibility(View.GONE);
                int progress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
                progressBar.setProgress(progress);
                currentTimeView.setText(formatTime(videoView.getCurrentPosition()));
            }
            // Removing before reposting keeps one pending copy even if run was called while
            // another copy was queued.
            uiHandler.removeCallbacks(this);
            uiHandler.postDelayed(this, 500);
        }
    };

    /**
     * It calls toggleControls rather than hiding directly, so it must fire only while the bars are
     * up; both hiding and pausing remove it.
     */
    Runnable hideOptionsRunnable = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };

    private OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek, since the setProgress calls from the progress loop and the
            // seek helpers arrive with fromUser false. Progress is read as a percentage: 25 on a
            // 120000 ms video gives 30000 ms.
            if (progress >= 0 && fromUser) {
                int newPosition = (int) (videoView.getDuration() * (progress * 1.0 / 100));
                videoView.seekTo(newPosition);
                currentTimeView.setText(formatTime(newPosition));
            }
        }
    };

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While locked, each event is still consumed, so the VideoView gets no touches of its
            // own.
            if (controlsEnabled) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        // lastTouch starts at the press point, so the first move is measured from
                        // there.
                        lastTouchX = (int) event.getX();
                        lastTouchY = (int) event.getY();
                        // Each gesture picks its own mode.
                        pendingState = currentState = TouchAction.DISABLED;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release counts as a tap when the total move from the press stays under
                        // dimensionPx on both axes; dimensionPx is 0 until playVideo runs, so
                        // before then no release is a tap.
                        boolean canBeClick = Math.abs((int) (event.getY() - touchDownY)) < dimensionPx
                                && Math.abs((int) (event.getX() - touchDownX)) < dimensionPx;
                        if (canBeClick) {
                            toggleControls();
                        } else {
                            // The mode picked during the drag is already currentState, set on the
                            // move that picked it; it lasts until the next press.
                            currentState = pendingState;
                        }
                        // The percent readout shown during a volume drag is hidden on each
                        // release.
                        hidePercent();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are taken from the last handled move, so each move applies only
                        // the new distance. Moves under dimensionPx add up until they pass it.
                        int xOffset = (int) (event.getX() - lastTouchX);
                        int yOffset = (int) (event.getY() - lastTouchY);
                        // Vertical steps are checked before horizontal ones. The left half of the
                        // screen picks volume and the right half brightness; moving up (negative
                        // y) picks the increase.
                        if (Math.abs(yOffset) >= dimensionPx) {
                            if (lastTouchX < screenWidth / 2) {
                                pendingState = yOffset < 0 ? TouchAction.INCREASE_VOLUME : TouchAction.DECREASE_VOLUME;
                            } else {
                                pendingState = yOffset < 0 ? TouchAction.INCREASE_BRIGHTNESS : TouchAction.DECREASE_BRIGHTNESS;
                            }
                            // stores current touch coordinates
                            lastTouchX = (int) event.getX();
                            lastTouchY = (int) event.getY();
                        } else if (Math.abs(xOffset) >= dimensionPx && (currentState == TouchAction.DISABLED || currentState == TouchAction.SEEK)) {
                            pendingState = TouchAction.SEEK;
                            // stores current touch coordinates
                            lastTouchX = (int) event.getX();
                            lastTouchY = (int) event.getY();
                        } else {
                            break;
                        }
                        currentState = pendingState;
                        // changes video state
                        switch (currentState) {
                            case TouchAction.INCREASE_VOLUME:
                                // The applied amount is the whole offset since the last handled
                                // step, so it is always at least dimensionPx.
                                increaseVolume(Math.abs(yOffset));
                                break;
                            case TouchAction.DECREASE_VOLUME:
                                decreaseVolume(Math.abs(yOffset));
                                break;
                            case TouchAction.SEEK:
                                if (xOffset > 0) {
                                    seekForward(Math.abs(xOffset));
                                } else {
                                    seekBackward(Math.abs(xOffset));
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
            return true;
        }
    };
    /**
     * Child view ids read from the layout attributes; an id left at 0 leaves the matching field
     * null.
     */
    private int videoViewId;
    private int currentTimeViewId;
    private int durationViewId;
    private int playButtonId;
    private int progressBarId;
    private int topControlsId;
    private int bottomControlsId;
    private int loadingViewId;
    private int percentViewId;
    private int lockLabelId;
    private int titleViewId;
    /**
     * The lock label flips this; when it is false, touchListener ignores every gesture.
     */
    boolean controlsEnabled = true;
    /**
     * The mode of the current drag, one of the TouchAction values; pendingState is the mode the
     * latest step chose.
     */
    int currentState = TouchAction.DISABLED;
    int pendingState;
    /**
     * The drag and tap threshold in pixels, 18 dp, set by initVideoState.
     */
    int dimensionPx;

    public VideoViewPlayer(Context context) {
        this(context, null);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // An id of 0 means unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoViewPlayer);
        videoViewId = a.getResourceId(R.styleable.VideoViewPlayer_videoView, 0);
        currentTimeViewId = a.getResourceId(R.styleable.VideoViewPlayer_currentTimeView, 0);
        durationViewId = a.getResourceId(R.styleable.VideoViewPlayer_durationView, 0);
        playButtonId = a.getResourceId(R.styleable.VideoViewPlayer_playButton, 0);
        progressBarId = a.getResourceId(R.styleable.VideoViewPlayer_progressBar, 0);
        topControlsId = a.getResourceId(R.styleable.VideoViewPlayer_topControls, 0);
        bottomControlsId = a.getResourceId(R.styleable.VideoViewPlayer_bottomControls, 0);
        loadingViewId = a.getResourceId(R.styleable.VideoViewPlayer_loadingView, 0);
        percentViewId = a.getResourceId(R.styleable.VideoViewPlayer_percentView, 0);
        lockLabelId = a.getResourceId(R.styleable.VideoViewPlayer_lockLabel, 0);
        titleViewId = a.getResourceId(R.styleable.VideoViewPlayer_titleView, 0);
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Lookups run here because the children exist only after inflation. Other methods use
        // videoView, playButton, progressBar, currentTimeView, durationView, loadingView,
        // topControls and bottomControls without null checks, so a layout is expected to set those
        // ids; percentView, lockLabel and titleView are optional.
        if (videoViewId > 0)
            videoView = (FullScreenVideoView) findViewById(videoViewId);
        if (currentTimeViewId > 0)
            currentTimeView = (TextView) findViewById(currentTimeViewId);
        if (durationViewId > 0)
            durationView = (TextView) findViewById(durationViewId);
        if (playButtonId > 0) {
            playButton = (ImageView) findViewById(playButtonId);
            playButton.setOnClickListener(playClickListener);
        }
        if (progressBarId > 0) {
            progressBar = (SeekBar) findViewById(progressBarId);
            progressBar.setOnSeekBarChangeListener(seekBarListener);
        }
        if (topControlsId > 0)
            topControls = findViewById(topControlsId);
        if (bottomControlsId > 0)
            bottomControls = findViewById(bottomControlsId);
        if (loadingViewId > 0)
            loadingView = findViewById(loadingViewId);
        if (percentViewId > 0)
            percentView = (TextView) findViewById(percentViewId);
        if (lockLabelId > 0) {
            lockLabel = (TextView) findViewById(lockLabelId);
            lockLabel.setOnClickListener(new OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // This flag only gates touchListener; the play button and the seek bar keep
                    // working while locked.
                    controlsEnabled = !controlsEnabled;
                    if (lockLabel != null) {
                        if (controlsEnabled) {
                            lockLabel.setText("锁屏");
                        } else {
                            lockLabel.setText("点击解锁");
                        }
                    }
                }
            });
        }
        if (titleViewId > 0) {
            titleView = (TextView) findViewById(titleViewId);
            titleView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (playerCallback != null) {
                        // Passes the orientation from the current Configuration; what happens next
                        // is up to the callback.
                        playerCallback.onScreenOrientation(getResources().getConfiguration().orientation);
                    }
                }
            });
        }
    }

    /**
     * 初始化视频播放时候的状态
     */
    private void initVideoState(String name) {
        // The lock label text is reset here but controlsEnabled is not, so a locked player stays
        // locked across playVideo calls.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        // 18 dp converted to pixels for this display.
        dimensionPx = ScreenUtil.dpToPx(getContext(), 18.0F);
        if (lockLabel != null) {
            lockLabel.setText("锁屏");
        }
        if (titleView != null) {
            titleView.setText(name);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void playVideo(String url, String name) {
        // 初始化视频播放状态
        initVideoState(name);
        videoView.setVideoPath(url);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                // For portrait video, this layout's own size becomes the ratio, so
                // FullScreenVideoView fills the player. Landscape video keeps its real ratio, so
                // 1280x720 in a taller box is letterboxed.
                if (videoHeight > videoWidth) {
                    videoView.setVideoWidth(getWidth());
                    videoView.setVideoHeight(getHeight());
                } else {
                    videoView.setVideoWidth(mediaPlayer.getVideoWidth());
                    videoView.setVideoHeight(mediaPlayer.getVideoHeight());
                }
                // The duration is known only once the video is prepared, so the duration label and
                // the progress loop start here.
                videoView.start();
                durationView.setText(formatTime(videoView.getDuration()));
                postProgressUpdate();
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playerCallback != null) {
                    playerCallback.onFinish();
                }
            }
        });
        videoView.setOnTouchListener(touchListener);

        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int arg1, int arg2) {
                // reset returns the MediaPlayer to idle, and performClick runs playClickListener
                // as if the user had tapped play. Returning true marks the error as handled, so
                // VideoView does not go on to call the completion listener.
                mp.reset();
                playButton.performClick();
                return true;
            }
        });
    }

    /**
     * 回调接口，用来控制播放结束的业务逻辑和屏幕旋转的按钮变化
     */
    public void setVideoPlayerCallback(VideoPlayerCallback playCallback) {
        this.playerCallback = playCallback;
    }

    /**
     * 清除播放控制器的 handler，防止内存泄露
     */
    public void clearCallbacks() {
        // 清除 messageHandler 和 uiHandler 中所有的消息
        messageHandler.removeMessages(0);
        // Passing null removes every pending callback and message, including hideOptionsRunnable;
        // without this, the 500 ms loop keeps reposting itself after the player is gone.
        messageHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacks(progressUpdateRunnable);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // 界面旋转时调用该方法
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时
            screenHeight = ScreenUtil.getScreenWidth(getContext());
            screenWidth = ScreenUtil.getScreenHeight(getContext());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时
            screenWidth = ScreenUtil.getScreenWidth(getContext());
            screenHeight = ScreenUtil.getScreenHeight(getContext());
        }
        super.onConfigurationChanged(newConfig);
    }

    private String formatTime(long time) {
        // Only minutes and seconds are shown: 125000 ms gives 02:05, 3725000 ms gives 62:05.
        return String.format("%02d:%02d", time / 60000, time / 1000 % 60);
    }

    /**
     * Remove, then post with no delay, so calling this twice never starts a second loop.
     */
    final void postProgressUpdate() {
        uiHandler.removeCallbacks(progressUpdateRunnable);
        uiHandler.postDelayed(progressUpdateRunnable, 0);
    }

    /**
     * 单击将会调用这个方法，这个方法用来控制界面中控制条的显示和隐藏
     */
    final void toggleControls() {
        // Only topControls' visibility decides the direction, so bottomControls is expected to
        // match it.
        if (topControls.getVisibility() == View.VISIBLE) {
            // 将会把控制台隐藏起来
            // A pending auto-hide would show them again, so it is dropped.
            messageHandler.removeCallbacks(hideOptionsRunnable);
            topControls.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.video_option_leave_from_top);
            // The bars become GONE only when the exit animation ends, so they stay visible while
            // sliding out.
            anim.setAnimationListener(new NoOpAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    topControls.setVisibility(GONE);
                }
            });
            topControls.startAnimation(anim);

            bottomControls.clearAnimation();
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.video_option_leave_from_bottom);
            anim.setAnimationListener(new NoOpAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomControls.setVisibility(GONE);
                }
            });
            bottomControls.startAnimation(anim);

        } else {
            // 将会把控制条显示出来
            topControls.setVisibility(VISIBLE);
            topControls.clearAnimation();
            Animation topAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_option_entry_from_top);
            topControls.startAnimation(topAnimation);

            bottomControls.setVisibility(View.VISIBLE);
            bottomControls.clearAnimation();
            Animation bottomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_option_entry_from_bottom);
            bottomControls.startAnimation(bottomAnimation);

            // Remove, then post, restarts the countdown, so a tap during the delay gives a full
            // AUTO_HIDE_DELAY again.
            messageHandler.removeCallbacks(hideOptionsRunnable);
            messageHandler.postDelayed(hideOptionsRunnable, AUTO_HIDE_DELAY);
        }
    }

    private void seekBackward(float offset) {
        // 往后面滑动屏幕
        int newPosition = Math.max(videoView.getCurrentPosition() - (int) (offset / screenWidth * videoView.getDuration()), 0);
        videoView.seekTo(newPosition);
        int newProgress = newPosition * 100 / videoView.getDuration();
        progressBar.setProgress(newProgress);
        currentTimeView.setText(formatTime(newPosition));
    }

    final void seekForward(float offset) {
        // 往前面滑动屏幕
        int newPosition = Math.min(videoView.getCurrentPosition() + (int) (offset / screenWidth * videoView.getDuration()), videoView.getDuration());
        videoView.seekTo(newPosition);
        int newProgress = newPosition * 100 / videoView.getDuration();
        progressBar.setProgress(newProgress);
        currentTimeView.setText(formatTime(newPosition));
    }

    final void decreaseVolume(float offset) {
        // 减小音量
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = Math.max(currentVolume - (int) (offset / screenHeight * maxVolume * 3), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        // Integer percent: 7 of 15 shows 46%.
        int percent = newVolume * 100 / maxVolume;
        showPercent(percent);
    }

    final void increaseVolume(float offset) {
        // 增加音量
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Clamped at maxVolume; any step shorter than screenHeight / (3 * maxVolume) truncates to
        // no change.
        int newVolume = Math.min(currentVolume + (int) (offset / screenHeight * maxVolume * 3), maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        int percent = newVolume * 100 / maxVolume;
        showPercent(percent);
    }


    /**
     * 显示当前的音量信息
     */
    private void showPercent(int progress) {

            // percentView is optional; without it, volume changes show no readout.
            if (percentView != null) {
                percentView.setVisibility(View.VISIBLE);
                percentView.setText(progress + "%");
            }

    }

    final void hidePercent() {
            if (percentView != null) {
                percentView.setVisibility(View.GONE);
            }

    }

    /**
     * An empty AnimationListener, so toggleControls overrides only onAnimationEnd.
     */
    class NoOpAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
        }
    }

    /**
     * 播放结束和屏幕模式变化时的回调
     */
    public interface VideoPlayerCallback {
        /**
         * Called from the VideoView's completion listener when playback ends.
         */
        void onFinish();

        /**
         * Called on a title tap with a Configuration orientation constant.
         */
        void onScreenOrientation(int orientation);
    }
}
