/*
 * A single MediaPlayer lives as long as the view and draws into a Surface made when the texture is
 * ready. Flags track its progress: dataSourceSet, preparing during prepareAsync, prepared after
 * onPrepared, and startWhenPrepared while a play request waits. onPrepared starts playback only if
 * that request still stands.
 */
package com.prileria.hzc.common.media.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays one video file inside a TextureView. play() may come before the player is prepared: the
 * video then starts as soon as it is. The picture is scaled by the scale type.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	static final String TAG = TextureVideoView.class.getSimpleName();

	public enum ScaleType {
		CENTER_CROP
	}

	public interface MediaPlayerListener {
		void onVideoPrepared();

		void onVideoEnd();
	}

	private MediaPlayer mediaPlayer;
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private MediaPlayerListener listener;
	private boolean dataSourceSet;
	/**
	 * Prevents a second prepareAsync during preparation, which MediaPlayer would reject.
	 */
	private boolean preparing;
	private boolean prepared;
	private boolean startWhenPrepared;

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		setSurfaceTextureListener(this);
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setListener(MediaPlayerListener listener) {
		this.listener = listener;
	}

	public void setDataSource(String path) {
		// reset permits a new source from any state. The flags are cleared before the attempt, so
		// a path that fails leaves play returning at once until another path succeeds.
		mediaPlayer.reset();
		dataSourceSet = false;
		preparing = false;
		prepared = false;
		try {
			mediaPlayer.setDataSource(path);
			dataSourceSet = true;
		} catch (Exception e) {
			Log.e(TAG, "setDataSource " + path, e);
		}
	}

	public void play() {
		if (!dataSourceSet) {
			return;
		}
		if (prepared) {
			mediaPlayer.start();
			return;
		}
		startWhenPrepared = true;
		if (!preparing) {
			preparing = true;
			mediaPlayer.prepareAsync();
		}
	}

	public void pause() {
		// A pause during preparation cancels the pending start.
		startWhenPrepared = false;
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		startWhenPrepared = false;
		// After a stop, play returns at once until setDataSource runs again; its reset lets the
		// player be prepared afresh.
		if (prepared) {
			mediaPlayer.stop();
			prepared = false;
			dataSourceSet = false;
		}
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		preparing = false;
		prepared = true;
		scaleVideo(mp.getVideoWidth(), mp.getVideoHeight());
		if (listener != null) {
			listener.onVideoPrepared();
		}
		if (startWhenPrepared) {
			startWhenPrepared = false;
			mp.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onVideoEnd();
		}
	}

	/**
	 * CENTER_CROP: fills the view, keeping the video's aspect ratio, and cuts off what stands out.
	 */
	private void scaleVideo(int videoWidth, int videoHeight) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		// Nothing changes before layout, or before the video reports a size.
		if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		// Example: a 1080×1920 view and a 1920×1080 video give scale = max(0.5625, 1.778) = 1.778.
		// TextureView stretches the frame to fill the view, so the factors are relative to the
		// view: x becomes 1920 × 1.778 / 1080 ≈ 3.16 and y becomes 1080 × 1.778 / 1920 = 1.
		// Scaling about the centre trims equal parts on the left and right.
		float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
		Matrix matrix = new Matrix();
		matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
		setTransform(matrix);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		mediaPlayer.setSurface(new Surface(surfaceTexture));
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
