/*
 * Draws a 15-step volume bar from two bitmaps and ties it to the music stream. When built with
 * attributes, it reads the current stream volume into the 0..15 index. Touch drags convert the
 * finger's height back into an index, write the scaled volume to the stream and redraw. setIndex
 * is the single place the index changes: it clamps the value, notifies OnVolumeChangedListener
 * only on a real change, and invalidates so onDraw repaints. Mute is applied in updateVolume,
 * which zeroes the stream while still remembering the requested level.
 */
package com.prileria.hzc.common.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.prileria.hzc.common.AppResources;

/**
 * 视频音量调节
 *
 */
public class JoyeVideoVolumePanelView extends LinearLayout {
	static final String TAG = JoyeVideoVolumePanelView.class.getSimpleName();
	private Context mContext;
	private Bitmap bitmapSoundLine1;
	private Bitmap bitmapSoundLine2;
	private int bitmapWidth;
	private int bitmapHeight;
	private int index;
	private AudioManager mAudioManager;
	private int maxVolume;
	private int currentVolume;
	private boolean isMute;

	public static final int MY_HEIGHT = 163;
	public static final int MY_WIDTH = 44;

	private static final int HEIGHT = 11;

	private OnVolumeChangedListener mOnVolumeChangedListener;

	public synchronized AudioManager getmAudioManager() {
		return mAudioManager;
	}

	public void setOnVolumeChangeListener(OnVolumeChangedListener l) {
		this.mOnVolumeChangedListener = l;
	}

	public void startMonitor() {
	}

	public void stopMonitor() {
	}

	private VolumeMonitorThread monitorthread;

	class VolumeMonitorThread extends Thread {
		boolean online = true;

		@Override
		public void run() {
		}

	}

	public void onDestroy() {
		if (monitorthread != null) {
			monitorthread.online = false;
		}
	}

	public JoyeVideoVolumePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context, attrs);

	}

	/**
	 * This constructor skips init, so no bitmaps, AudioManager or max volume are set; onDraw then
	 * draws no steps and updateVolume does nothing.
	 */
	public JoyeVideoVolumePanelView(Context context) {
		super(context);
		this.mContext = context;
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				AppResources.Styleables.JoyeVideoVolumePanelView);
		// Styleable indexes 0 and 1 give the selected and unselected step bitmaps; a missing
		// resource yields 0 and leaves that bitmap null.
		int bt1Resource = ta.getResourceId(0, 0);
		if (bt1Resource > 0) {
			bitmapSoundLine1 = BitmapFactory.decodeResource(
					mContext.getResources(), bt1Resource);
		}
		int bt2Resource = ta.getResourceId(1, 0);
		ta.recycle();
		if (bt2Resource > 0) {
			bitmapSoundLine2 = BitmapFactory.decodeResource(
					mContext.getResources(), bt2Resource);
		}
		// Both bitmaps are drawn at the first bitmap's size; if that bitmap is missing, the size
		// stays 0 and onDraw skips drawing.
		if (bitmapSoundLine1 != null) {
			bitmapWidth = bitmapSoundLine1.getWidth();
			bitmapHeight = bitmapSoundLine1.getHeight();
		}
		mAudioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		// 获取最大音乐音量
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 获取当前音乐音量
		currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The stream volume is scaled from 0..maxVolume to the 0..15 index.
		setIndex(currentVolume * 15 / maxVolume);
		monitorthread = new VolumeMonitorThread();
		monitorthread.start();
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		// Returning true for ACTION_DOWN is what makes the view receive the following MOVE and UP
		// events.
		case MotionEvent.ACTION_DOWN:
			result = true;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The cast applies to getY before multiplying, e.g. y=80 gives 80*15/163 = 7, so
			// index 8; y=0 gives 15. Drags above or below the view are kept within 0..15.
			int indexNum = Math.max(0, Math.min(15, 15 - (int) event.getY() * 15 / MY_HEIGHT));
			// The stream gets the index scaled to its own maximum.
			updateVolume(indexNum * maxVolume / 15);
			setIndex(indexNum);
			Log.d(TAG, "setIndex: " + indexNum);
			result = true;
			break;
		}
		return result;
	};

	/**
	 * 绘制音量格
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Rows are stacked from the top every HEIGHT pixels, unselected ones first. With index 5,
		// rows 0 to 9 use bitmapSoundLine2 and rows 10 to 14 use bitmapSoundLine1, so the lit part
		// grows from the bottom.
		int offsetSelect = 15 - index;
		if (bitmapHeight > 0 && bitmapWidth > 0) {
			for (int i = 0; i != offsetSelect; i++) {
				// 绘制未选中项
				canvas.drawBitmap(bitmapSoundLine2, new Rect(0, 0, bitmapWidth,
						bitmapHeight), new Rect(0, i * HEIGHT, bitmapWidth, i
						* HEIGHT + bitmapHeight), null);
			}
			for (int i = offsetSelect; i !=15; i++) {
				// 绘制选中项
				canvas.drawBitmap(bitmapSoundLine1, new Rect(0, 0, bitmapWidth,
						bitmapHeight), new Rect(0, i * HEIGHT, bitmapWidth, i
						* HEIGHT + bitmapHeight), null);

			}
		}
		super.onDraw(canvas);
	}

	private void setIndex(int newindex) {
		if (newindex > 15) {
			newindex = 15;
		} else if (newindex < 0) {
			newindex = 0;
		}
		// The listener sees only actual changes, but invalidate runs on every call, so the bar is
		// repainted either way.
		if (index != newindex) {
			index = newindex;
			if (this.mOnVolumeChangedListener != null) {
				mOnVolumeChangedListener.adjustVolume(newindex);
			}
		}
		invalidate();
	}

	public void updateVolume(int rate) {
		if (mAudioManager != null) {
			// currentVolume keeps the requested rate even while muted, so setMute(false) restores
			// that level through updateVolume; flags 0 change the stream without showing the
			// system volume UI.
			if (isMute) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			} else {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						rate, 0);
			}
			currentVolume = rate;
		}
	}

	public int getMaxVolume() {
		return maxVolume;
	}

	public void setMaxVolume(int maxVolume) {
		this.maxVolume = maxVolume;
	}

	public boolean isMute() {
		return isMute;
	}

	public void setMute(boolean isMute) {
		this.isMute = isMute;
		updateVolume(currentVolume);
	}

	public float getCurrentVolume() {
		return currentVolume;
	}

	public interface OnVolumeChangedListener {
		public void adjustVolume(int newindex);
	}

}
