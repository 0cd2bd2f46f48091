/*
 * A video control bar built as a LinearLayout that finds its own play, speaker, zoom, repeat
 * start, repeat end and repeat refresh ImageButtons, its SeekBar and its two time TextViews by
 * their view tags as children are added. Paired drawable resource ids read from styled attributes
 * act as each button's state: a toggle swaps the button image between the pair and remembers which
 * id is current. A click toggles the image and then reports the new boolean state to one
 * registered IJoyeVideoControlPanelClickListener. Callers drive the bar from outside through Play,
 * FullScreen, setSpeakerON, setProgress, setMax and setSecondaryProgress.
 */
package com.prileria.hzc.common.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.util.ViewUtils;

public class JoyeVideoControlPanel extends LinearLayout
{
	final static String TAG = JoyeVideoControlPanel.class.getSimpleName();
	
	// controls
	protected static final String TAG_PLAY = "tagPlayButton";
	/**
	 * These tag strings, like TAG_PLAY above, are compared with equals against a child's getTag(),
	 * so a child must carry exactly this string to be picked up.
	 */
	protected static final String TAG_SPEAKER = "tagSpeakerButton";
	protected static final String TAG_ZOOM = "tagZoomButton";
	protected static final String TAG_SEEKBAR = "tagSeekbar";
	
	protected static final String TAG_REPEATED_START = "tagRepeatedStartButton";
	protected static final String TAG_REPEATED_END = "tagRepeatedEndButton";
	protected static final String TAG_REPEATED_REFRESH = "tagRepeatedRefreshButton";

	
	protected static final String TAG_DURATIONTEXT = "durationText";
	protected static final String TAG_PLAYEDTEXT = "playedText";
	
	private ImageButton btPlay = null;
	private int ridPlaying = 0;
	private int ridPause = 0;
	/**
	 * Field initializers run before init, while the resource ids are still 0, so this and the
	 * other current*State fields start at 0, not at a real drawable id.
	 */
	private int currentPlayState = ridPause;
	
	private int ridSpeakeron = 0;
	private int ridSpeakeroff = 0;
	private int currentSpeakerState = ridSpeakeron;
	private ImageButton btZoom = null;
	private int ridFullScreen = 0;
	private int ridNormalScreen = 0;
	private int currentZoomState = ridFullScreen;

	private ImageButton btSpearker = null;
	private SeekBar seekBar = null;
	private TextView  durationText = null;
	private TextView playedText = null;
	/**
	 * Kept so it can be attached whenever the SeekBar turns up, whether the listener or the bar is
	 * set first.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
	
	// 重复开始，重复结束，及刷新按钮
	private ImageButton btRepeatedStart = null;
	private int ridRepeatedStartOn = 0;
	private int ridRepeatedStartOff = 0;
	private int currentRepeatedStartState = ridRepeatedStartOff;
	
	private ImageButton btRepeatedEnd = null;
	private int ridRepeatedEndOn = 0;
	private int ridRepeatedEndOff = 0;
	private int currentRepeatedEndState = ridRepeatedEndOff;
	
	private ImageButton btRepeatedRefresh = null;
	private int ridRepeatedRefreshOn = 0;
	private int ridRepeatedRefreshOff = 0;
	private int currentRepeatedRefreshState = ridRepeatedRefreshOff;

	/**
	 * Receives every click notification; null means clicks only change the button images.
	 */
	IJoyeVideoControlPanelClickListener onControlPanelClickListener = null;
	public interface IJoyeVideoControlPanelClickListener
	{
		// play/pause state
		void clickPlay(boolean play);

		// speaker button on/off state
		void clickSpeaker(boolean speakerOn);

		// the screen button state
		void clickZoom(boolean fullScreen);
		
		// repeated start button state
		void clickRepeatedStart(boolean repeatedStart);
		// repeated end button state
		void clickRepeatedEnd(boolean repeatedEnd);
		// repeated refresh state
		void clickRepeatedRefresh(boolean repeatedRefresh);
	}

	/**
	 * This constructor skips init, so no attributes are read and no hierarchy listener is
	 * installed: every resource id stays 0, toggles do nothing and no child is wired up
	 * automatically.
	 */
	public JoyeVideoControlPanel(Context context)
	{
		super(context);
	}

	public JoyeVideoControlPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The attribute set must supply the JoyeVideoControlPanel styleable values; init reads
		// them by fixed index.
		init(context, attrs);
	}

	/**
	 * Like the other set* methods below, the first non-null view wins: later calls only log an
	 * error, and a null argument is ignored, so a later search can still fill the slot.
	 */
	protected void setTextViewPlayed(TextView view)
	{
		if (this.playedText != null)
		{
			Log.e(TAG, "playedText already inited");
			return;
		}
		
		if (view != null)
		{
			this.playedText = view;
		}
	}
	
	protected void setTextViewDuration(TextView view)
	{
		if (this.durationText != null)
		{
			Log.e(TAG, "durationText already inited");
			return;
		}
		
		if (view != null)
		{
			this.durationText = view;
		}
	}

	protected void setSeekbar(SeekBar bar)
	{
		if (this.seekBar != null)
		{
			Log.e(TAG, "seekBar already inited");
			return;
		}

		if (bar != null)
		{
			this.seekBar = bar;
			// Attaches whatever listener is stored so far, which may still be null until
			// setOnSeekBarChangeListener is called.
			this.seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		}
	}
	
	protected void setButtonZoom(ImageButton zoom)
	{
		if (this.btZoom != null)
		{
			Log.e(TAG, "btZoom already inited");
			return;
		}

		if (zoom != null)
		{
			this.btZoom = zoom;
			this.btZoom.setOnClickListener(onZoomClickListener);
		}
	}
	
	final void setButtonPlay(ImageButton playButton)
	{
		if (this.btPlay != null)
		{
			Log.e(TAG, "btPlay already inited");
			return;
		}

		if (playButton != null)
		{
			this.btPlay = playButton;
			this.btPlay.setOnClickListener(onPlayClickListener);
		}
	}

	protected void setButtonSpeaker(ImageButton speaker)
	{
		if (this.btSpearker != null)
		{
			Log.e(TAG, "btSpearker already inited");
			return;
		}

		if (speaker != null)
		{
			this.btSpearker = speaker;
			this.btSpearker.setOnClickListener(onSpearkerClickListener);
		}
	}
	
	final void setButtonRepeatedStart(ImageButton playButton)
	{
		if (this.btRepeatedStart != null)
		{
			Log.e(TAG, "btPlay already inited");
			return;
		}

		if (playButton != null)
		{
			this.btRepeatedStart = playButton;
			this.btRepeatedStart.setOnClickListener(onRepeatedStartClickListener);
		}
	}
	
	final void setButtonRepeatedEnd(ImageButton playButton)
	{
		if (this.btRepeatedEnd != null)
		{
			Log.e(TAG, "btPlay already inited");
			return;
		}

		if (playButton != null)
		{
			this.btRepeatedEnd = playButton;
			this.btRepeatedEnd.setOnClickListener(onRepeatedEndClickListener);
		}
	}
	
	final void setButtonRepeatedRefresh(ImageButton playButton)
	{
		if (this.btRepeatedRefresh != null)
		{
			Log.e(TAG, "btPlay already inited");
			return;
		}

		if (playButton != null)
		{
			this.btRepeatedRefresh = playButton;
			this.btRepeatedRefresh.setOnClickListener(onRepeatedRefreshClickListener);
		}
	}
	
	private void init(Context context, AttributeSet attrs)
	{
		// The listener must be in place before the inflater adds the XML children so each one
		// passes through onChildViewAdded.
		this.setOnHierarchyChangeListener(onAddedChilds);
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				AppResources.Styleables.JoyeVideoControlPanel);
		// Styleable indices pair up as 0/1 play and pause, 2/3 speaker on and off, 4/5 full and
		// normal screen, 6/7 repeat start on and off, 8/9 repeat end on and off, 10/11 refresh on
		// and off; a missing attribute yields 0, which disables that button's toggle.
		ridPlaying = tArray.getResourceId(0, 0);
		ridPause = tArray.getResourceId(1, 0);
		ridSpeakeroff = tArray.getResourceId(3, 0);
		ridSpeakeron = tArray.getResourceId(2, 0);
		ridFullScreen = tArray.getResourceId(4, 0);
		ridNormalScreen = tArray.getResourceId(5, 0);
		
		// 重复开始，结束，刷新
		ridRepeatedStartOn = tArray.getResourceId(6, 0);
		ridRepeatedStartOff = tArray.getResourceId(7, 0);
		ridRepeatedEndOn = tArray.getResourceId(8, 0);
		ridRepeatedEndOff = tArray.getResourceId(9, 0);
		ridRepeatedRefreshOff = tArray.getResourceId(11, 0);
		ridRepeatedRefreshOn = tArray.getResourceId(10, 0);
		// The TypedArray is released once every id has been copied out.
		tArray.recycle();
	}

	public void setOnControlPanelClickListener(IJoyeVideoControlPanelClickListener listener)
	{
		onControlPanelClickListener = listener;
	}

	/**
	 * Only fires for direct children of this panel, so deeper controls are reached through the
	 * untagged-ViewGroup search below.
	 */
	private ViewGroup.OnHierarchyChangeListener onAddedChilds = new ViewGroup.OnHierarchyChangeListener()
	{
		public void onChildViewRemoved(View parent, View child)
		{
		}

		public void onChildViewAdded(View parent, View child)
		{
			// A tagged child is dispatched by its type first and then by its tag; a tag that
			// matches nothing is ignored.
			if (child.getTag() != null)
			{
				if (child instanceof ImageButton)
				{
					if (child.getTag().equals(TAG_PLAY)) {
						setButtonPlay((ImageButton) child);
					} else if (child.getTag().equals(TAG_SPEAKER)) {
						setButtonSpeaker((ImageButton) child);
					} else if (child.getTag().equals(TAG_ZOOM)) {
						setButtonZoom((ImageButton) child);
					}else if (child.getTag().equals(TAG_REPEATED_START)) {
						setButtonRepeatedStart((ImageButton) child);
					}else if (child.getTag().equals(TAG_REPEATED_END)) {
						setButtonRepeatedEnd((ImageButton) child);
					}else if (child.getTag().equals(TAG_REPEATED_REFRESH)) {
						setButtonRepeatedRefresh((ImageButton) child);
					}
				} else if (child instanceof SeekBar)
				{
					// A tagged SeekBar is taken whatever its tag string is; TAG_SEEKBAR is checked
					// only in the nested search.
					setSeekbar((SeekBar) child);
				} else if (child instanceof TextView)
				{
					if (child.getTag().equals(TAG_DURATIONTEXT)) {
						setTextViewDuration((TextView) child);
					} else if (child.getTag().equals(TAG_PLAYEDTEXT)) {
						setTextViewPlayed((TextView) child);
					}
				}
			} else
			{
				// parse all controls tags in view group
				if ( child instanceof ViewGroup )
				{
					// Each cast assumes the view found under that tag has the expected type,
					// otherwise it throws ClassCastException; a tag that is absent returns a null
					// that the setters ignore.
					setButtonPlay((ImageButton) ViewUtils.findViewByTag((ViewGroup)child,TAG_PLAY));
					setButtonSpeaker((ImageButton) ViewUtils.findViewByTag((ViewGroup)child,TAG_SPEAKER));
					setButtonZoom((ImageButton) ViewUtils.findViewByTag((ViewGroup)child,TAG_ZOOM));
					setSeekbar((SeekBar) ViewUtils.findViewByTag((ViewGroup)child,TAG_SEEKBAR));
					setTextViewDuration((TextView) ViewUtils.findViewByTag((ViewGroup)child,TAG_DURATIONTEXT));
					setTextViewPlayed((TextView) ViewUtils.findViewByTag((ViewGroup)child,TAG_PLAYEDTEXT));
					setButtonRepeatedStart((ImageButton) ViewUtils.findViewByTag((ViewGroup)child,TAG_REPEATED_START));
					setButtonRepeatedEnd((ImageButton) ViewUtils.findViewByTag((ViewGroup)child,TAG_REPEATED_END));
					setButtonRepeatedRefresh((ImageButton) ViewUtils.findViewByTag((ViewGroup)child,TAG_REPEATED_REFRESH));
				}
			}
		}
	};

	// repeated start button clicked
		View.OnClickListener onRepeatedStartClickListener = new View.OnClickListener()
		{
			public void onClick(View v){
				// The state is toggled before notifying, so the listener gets the state after the
				// click.
				setRepeatedStartState();
				//if attache listener notify new state
				if(onRepeatedStartClickListener != null && onControlPanelClickListener!=null){
					onControlPanelClickListener.clickRepeatedStart(isRepeatedStart());
				}
			}
		};

	// repeated end button clicked
	private View.OnClickListener onRepeatedEndClickListener = new View.OnClickListener()
		{
			public void onClick(View v){
				setRepeatedEndState();
				//if attache listener notify new state
				if(onRepeatedStartClickListener != null && onControlPanelClickListener!=null){
					onControlPanelClickListener.clickRepeatedEnd(isRepeatedEnd());
				}
			}
		};
		
		// repeated refresh button clicked
		View.OnClickListener onRepeatedRefreshClickListener = new View.OnClickListener()
		{
			public void onClick(View v){
				setRepeatedRefreshState();
				//if attache listener notify new state
				if(onRepeatedRefreshClickListener != null && onControlPanelClickListener!=null){
					onControlPanelClickListener.clickRepeatedRefresh(isRepeatedRefresh());
				}
			}
		};

	// play button clicked
	View.OnClickListener onPlayClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The panel listener, when set, receives isPlaying() after the toggle, which is true
			// when the pause drawable is now showing.
			playToggleState();
			//if attache listener notify new state
			if(onPlayClickListener != null && onControlPanelClickListener!=null)
			{
				onControlPanelClickListener.clickPlay(isPlaying());					
			}
		}
	};

	private View.OnClickListener onSpearkerClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			speakerToggleState();
			//if attache listener notify new state
			if(onPlayClickListener != null && onControlPanelClickListener!=null)
			{
				onControlPanelClickListener.clickSpeaker(isSpeakerON());					
			}
		}
	};

	private View.OnClickListener onZoomClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			zoomToggleState();
			//if attache listener notify new state
			if(onControlPanelClickListener!=null)
			{
				onControlPanelClickListener.clickZoom(isFullScreen());					
			}
		}
	};


	public boolean isSpeakerON()
	{
		// The greater-than-zero check stops an unset state from matching an unset id: with both at
		// 0 the plain equality alone would report true.
		return currentSpeakerState > 0 && currentSpeakerState == ridSpeakeron;
	}

	/**
	 * Returns the drawable id now shown, or 0 when either id is missing and nothing changed.
	 */
	final int speakerToggleState()
	{
		int newState = 0;
		if (ridSpeakeron != 0 && ridSpeakeroff != 0)
		{
			if (currentSpeakerState == ridSpeakeron)
			{
				currentSpeakerState = ridSpeakeroff;
			} else
			{
				currentSpeakerState = ridSpeakeron;
			}
			// Once both ids are nonzero the speaker button must already be attached, since its
			// image is set here directly.
			btSpearker.setImageResource(currentSpeakerState);
			newState = currentSpeakerState;
		}

		return newState;
	}

	/**
	 * Sets the opposite state and lets the toggle flip it back so the image is updated too:
	 * on=true stores ridSpeakeroff, the toggle moves it to ridSpeakeron, and isSpeakerON() then
	 * returns true.
	 */
	public void setSpeakerON(boolean on)
	{
		if (ridSpeakeron != 0 && ridSpeakeroff != 0)
		{
			if (on)
			{
				currentSpeakerState = ridSpeakeroff;
			} else
			{
				currentSpeakerState = ridSpeakeron;
			}
			speakerToggleState();
		}
	}

	protected int playToggleState()
	{
		int newState = 0;
		if (ridPause != 0 && ridPlaying != 0)
		{
			if (currentPlayState == ridPause)
			{
				currentPlayState = ridPlaying;
			} else
			{
				currentPlayState = ridPause;
			}
			// Requires btPlay to be attached once both play ids are nonzero.
			btPlay.setImageResource(currentPlayState);
			newState = currentPlayState;
		}

		return newState;
	}

	public boolean isPlaying()
	{
		// Playing is read as the pause drawable being current, matching Play(true), which leaves
		// ridPause showing.
		return currentPlayState > 0 && currentPlayState == ridPause;
	}
	
	/*************** 重复开始 **********/
	/**
	 * 设置重复开始的按钮状态
	 */
	protected int setRepeatedStartState()
	{
	// Flips between the on and off ids, starting from the initial 0 to the on id on the first
	// click; returns the new id, or 0 if either id is missing.
	int newState = 0;

	if (ridRepeatedStartOn != 0 && ridRepeatedStartOff != 0)
	{
		if (currentRepeatedStartState == ridRepeatedStartOn)
		{
			currentRepeatedStartState = ridRepeatedStartOff;
		} else
		{
			currentRepeatedStartState = ridRepeatedStartOn;
		}
		btRepeatedStart.setImageResource(currentRepeatedStartState);
		newState = currentRepeatedStartState;
	}

	return newState;
	}
	/**
	 * 获得重复开始按钮的状态
	 */
	public boolean isRepeatedStart()
	{
		// True only when a nonzero current state equals the on id.
		return currentRepeatedStartState > 0 && currentRepeatedStartState == ridRepeatedStartOn;
	}
	
	/*************** 重复结束 **********/
	/**
	 * 设置重复结束按钮的状态
	 */
	protected int setRepeatedEndState()
	{
		// Same flip as the repeat start button, using the end ids and btRepeatedEnd.
		int newState = 0;
		if (ridRepeatedEndOn != 0 && ridRepeatedEndOff != 0){
			if (currentRepeatedEndState == ridRepeatedEndOn){
				currentRepeatedEndState = ridRepeatedEndOff;
			}else{
				currentRepeatedEndState = ridRepeatedEndOn;
			}
			btRepeatedEnd.setImageResource(currentRepeatedEndState);
			newState = currentRepeatedEndState;
		}
		return newState;
		}
		
		/**
		 * 获得重复结束按钮的状态
		 */
		public boolean isRepeatedEnd(){
		return currentRepeatedEndState > 0 && currentRepeatedEndState == ridRepeatedEndOn;
		}
	
		/*************** 重复刷新 **********/
		/**
		 * 设置重复刷新按钮的状态
		 */
		protected int setRepeatedRefreshState()
		{
			// Same flip again for the refresh ids; btRepeatedRefresh must be attached once both
			// are nonzero.
			int newState = 0;
			if (ridRepeatedRefreshOn != 0 && ridRepeatedRefreshOff != 0){
				if (currentRepeatedRefreshState == ridRepeatedRefreshOn){
					currentRepeatedRefreshState = ridRepeatedRefreshOff;
				}else{
					currentRepeatedRefreshState = ridRepeatedRefreshOn;
				}
				btRepeatedRefresh.setImageResource(currentRepeatedRefreshState);
				newState = currentRepeatedRefreshState;
			}
			return newState;
		}
		
		/**
		 * 获得重复刷新按钮的状态
		 */
		public boolean isRepeatedRefresh(){
			return currentRepeatedRefreshState > 0 && currentRepeatedRefreshState == ridRepeatedRefreshOn;
		}


	/**
	 * Stores the opposite of the wanted end state and toggles: play=true stores ridPlaying, the
	 * toggle moves it to ridPause and shows that image, and isPlaying() then returns true.
	 */
	public void Play(boolean play)
	{
		if (ridPause != 0 && ridPlaying != 0)
		{
			if (play)
			{
				currentPlayState = ridPlaying;
			} else
			{
				currentPlayState = ridPause;
			}
			playToggleState();
		}
	}

	protected boolean isFullScreen()
	{
		// Full screen is read as the normal-screen drawable being current, which is where
		// FullScreen(true) leaves it.
		return currentZoomState > 0 && currentZoomState == ridNormalScreen;
	}
	
	/**
	 * fullScreen=true stores ridFullScreen, the toggle moves it to ridNormalScreen, and
	 * isFullScreen() returns true.
	 */
	public void FullScreen(boolean fullScreen)
	{
		if (ridFullScreen != 0 && ridNormalScreen != 0)
		{
			if (fullScreen)
			{
				currentZoomState = ridFullScreen;
			} else
			{
				currentZoomState = ridNormalScreen;
			}
			zoomToggleState();
		}
	}

	final int zoomToggleState()
	{
		int newState = 0;
		if (ridFullScreen != 0 && ridNormalScreen != 0)
		{
			// A state of 0 falls into the else branch, so the first toggle shows the normal-screen
			// drawable.
			if (currentZoomState == ridNormalScreen)
			{
				currentZoomState = ridFullScreen;
			} else
			{
				currentZoomState = ridNormalScreen;
			}
			btZoom.setImageResource(currentZoomState);
			newState = currentZoomState;
		}

		return newState;
	}

	/**
	 * Progress is treated as milliseconds: 3725000 gives 3725 seconds, 62 minutes and 1 hour, then
	 * 5 seconds and 2 minutes after the modulo, shown as "01:02:05"; hours are not wrapped. The
	 * SeekBar and played text view must already be attached.
	 */
	public void setProgress(int progress)
	{
		seekBar.setProgress(progress);
		
		int second = progress / 1000;
		int minute = second / 60;
		int hour = minute / 60;
		
		second = second % 60;
		minute = minute % 60;
		
		String time = String.format("%02d:%02d:%02d", hour, minute, second);
		playedText.setText(time);
	}

	/**
	 * Same formatting as setProgress for the total length, written to the duration text, so the
	 * SeekBar and that text view must already be attached.
	 */
	public void setMax(int max)
	{
		seekBar.setMax(max);
		
		int second = max / 1000;
		int minute = second / 60;
		int hour = minute / 60;
		
		second = second % 60;
		minute = minute % 60;
		
		String time = String.format("%02d:%02d:%02d", hour, minute, second);
		durationText.setText(time);
	}
	
	public int getMax()
	{
		return seekBar.getMax();
	}
	
	/**
	 * Only moves the SeekBar's secondary bar; no text is updated.
	 */
	public void setSecondaryProgress(int secondaryProgress)
	{
		seekBar.setSecondaryProgress(secondaryProgress);
	}
	
	/**
	 * Works in either order: if the SeekBar is already attached the listener is set now, otherwise
	 * setSeekbar attaches it later.
	 */
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener changeListener)
	{
		this.seekBarChangeListener = changeListener;
		if ( seekBar != null )
			seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
	}
}
