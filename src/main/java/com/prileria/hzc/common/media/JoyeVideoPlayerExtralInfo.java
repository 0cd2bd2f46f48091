/*
 * Acts as a container that finds its own quit button: each child added to it is checked, and an
 * ImageButton tagged with TAG_QUIT becomes the quit button, whether it is added directly or found
 * inside an added ViewGroup. Clicking that button and calling stop() both reach the same
 * IPlayFinish listener's onFinish, so neither does anything until setOnPlayFinishListener has been
 * called.
 */
package com.prileria.hzc.common.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.prileria.hzc.common.util.ViewUtils;

/**
 * 视频播放器附加信息视图（含退出按钮）
 *
 */
public class JoyeVideoPlayerExtralInfo extends LinearLayout {
	protected static final String TAG = JoyeVideoPlayerExtralInfo.class.getSimpleName();
	protected static final String TAG_QUIT = "tagQuitButton";
	private ImageButton btQuit = null;

	public JoyeVideoPlayerExtralInfo(Context context) {
		super(context);
		init(context,null);
	}

	public JoyeVideoPlayerExtralInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	/**
	 * Only the first non-null button is kept; later calls log an error and leave the existing
	 * button and its click listener in place, and a null argument is ignored.
	 */
	final void setButtonQuit(ImageButton btQuit) {
		if (this.btQuit != null) {
			Log.e(TAG, "btPlay already inited");
		} else if (btQuit != null) {
			this.btQuit = btQuit;
			this.btQuit.setOnClickListener(onQuitClickListener);
		}
	}


	private void init(Context context, AttributeSet set) {
		// Registered during construction so that children added afterwards, including those from
		// layout inflation, pass through onChildChange.
		setOnHierarchyChangeListener(onChildChange);
	}
	JoyeVideoPlayer.IPlayFinish onPlayFinishListener = null;
	/**
	 * 设置播放完成事件
	 * @param listener
	 */
	public void setOnPlayFinishListener(JoyeVideoPlayer.IPlayFinish listener) {
		onPlayFinishListener = listener;
	}

	private OnHierarchyChangeListener onChildChange = new OnHierarchyChangeListener() {
		@Override
		public void onChildViewRemoved(View parent, View child) {
		}
		
		@Override
		public void onChildViewAdded(View parent, View child) {
			// A tagged child is taken only if it is itself the quit button, while a ViewGroup is
			// searched for the tag only when it has no tag of its own.
			if(child.getTag() != null){
				if (child instanceof ImageButton) {
					if(child.getTag().equals(TAG_QUIT)){
						setButtonQuit((ImageButton)child);
					} 
				}
			}else if(child instanceof ViewGroup){
            	setButtonQuit((ImageButton)ViewUtils.findViewByTag((ViewGroup)child, TAG_QUIT));
            }
		}
	};
	
	private OnClickListener onQuitClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (onPlayFinishListener != null) {
				onPlayFinishListener.onFinish();
			}
		}
	};

    //外部调用，停止
    public void stop(){
        if (onPlayFinishListener != null) {
            onPlayFinishListener.onFinish();
        }
    }
}
