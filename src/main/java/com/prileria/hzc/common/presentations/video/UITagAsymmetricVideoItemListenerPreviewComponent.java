/*
 * A staggered-grid video item that shows a title, subtitle, play count, date and a height-ratio
 * cover image for one video object. Its view ids come from styled attributes and are resolved once
 * in onFinishInflate. populate() builds an AsymmetricPopulateRunnable. If the view is attached,
 * the runnable is posted; if not, it is kept in pendingPopulate until the next onMeasure or
 * onLayout runs it. A click on the whole item goes to AsymmetricVideoClickListener, which opens
 * the detail page and calls incrementPlayCount. That method updates the shown count at once and
 * reports the play to the server through PlayCountResponseHandler.
 */
package com.prileria.hzc.common.presentations.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.media.video.TextureVideoView;
import com.prileria.hzc.common.presentations.BaseRelativeUIPreviewer;
import com.quaretia.common.components.staggered.view.DynamicHeightImageView;
import com.quaretia.common.videoapi.VideoApiClient;
import com.quaretia.common.videos.bean.MSVideoObject;

@SuppressLint("NewApi")
public class UITagAsymmetricVideoItemListenerPreviewComponent extends BaseRelativeUIPreviewer<MSVideoObject> {
	public static final String TAG = UITagAsymmetricVideoItemListenerPreviewComponent.class
			.getSimpleName();

	TextView titleView;
	TextView subtitleView;
	Button playCountButton;
	TextView dateView;
	DynamicHeightImageView coverImage;
	private TextureVideoView videoView;
	private TextView labelView;
	private ProgressBar loadingBar;
	private ImageButton playButton;
	private int titleRes;
	private int subtitleRes;
	private int coverRes;
	private int videoRes;
	private int loadingRes;
	private int playRes;
	/**
	 * Package-visible so the populate runnable can hand it to the cover view; it stays 0.0 until
	 * setHeightRatio is called.
	 */
	double heightRatio;
	private int dateRes;
	private int playCountRes;
	private int labelRes;
	/**
	 * Populate step waiting for the view to be attached; a newer one replaces an older one that
	 * has not run yet.
	 */
	private Runnable pendingPopulate;
	private int clickIndex;
	private OnVideoClickListener videoClickListener = null;

	/**
	 * Attached to the whole item in onFinishInflate, so a click anywhere on the item opens the
	 * video.
	 */
	View.OnClickListener clickListener = new AsymmetricVideoClickListener(
			this);

	public UITagAsymmetricVideoItemListenerPreviewComponent(Context context) {
		this(context, null);
	}

	public UITagAsymmetricVideoItemListenerPreviewComponent(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads view ids from the VideoItemComponent styleable. Index 0 is title, 1 subtitle, 2 cover,
	 * 3 video, 5 loading, 6 play, 7 date, 8 play count and 9 label. A result of 0 means the
	 * attribute was not given, and that view is then left null. The TypedArray is recycled once
	 * all ids are read.
	 */
	public UITagAsymmetricVideoItemListenerPreviewComponent(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray styled = context.obtainStyledAttributes(attrs,
				AppResources.Styleables.VideoItemComponent);
		titleRes = styled.getResourceId(0, 0);
		subtitleRes = styled.getResourceId(1, 0);
		coverRes = styled.getResourceId(2, 0);
		videoRes = styled.getResourceId(3, 0);
		loadingRes = styled.getResourceId(5, 0);
		playRes = styled.getResourceId(6, 0);
		dateRes = styled.getResourceId(7, 0);
		playCountRes = styled.getResourceId(8, 0);
		labelRes = styled.getResourceId(9, 0);
		styled.recycle();
	}

	/**
	 * Looks up each child view only when its id is above 0, so missing attributes leave fields
	 * null, and the populate runnable checks for that. Each cast requires the view with that id to
	 * be of the matching type.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (titleRes > 0) {
			titleView = (TextView) findViewById(titleRes);
		}
		if (subtitleRes > 0) {
			subtitleView = (TextView) findViewById(subtitleRes);
		}
		if (playCountRes > 0) {
			playCountButton = (Button) findViewById(playCountRes);
		}
		if (labelRes > 0) {
			labelView = (TextView) findViewById(labelRes);
		}
		if (dateRes > 0) {
			dateView = (TextView) findViewById(dateRes);
		}

		if (coverRes > 0) {
			coverImage = (DynamicHeightImageView) findViewById(coverRes);
		}
		if (videoRes > 0) {
			videoView = (TextureVideoView) findViewById(videoRes);
		}
		if (loadingRes > 0) {
			loadingBar = (ProgressBar) findViewById(loadingRes);
		}
		if (playRes > 0) {
			playButton = (ImageButton) findViewById(playRes);
		}
		setOnClickListener(clickListener);
	}

	public void setHeightRatio(double heightRatio) {
		this.heightRatio = heightRatio;
	}

	@Override
	protected void populate() {
		setPopulaterunnable(new AsymmetricPopulateRunnable(this));
	}

	/**
	 * Raises the local count first so the label changes at once, then sends the new play to the
	 * server. It requires a play-count view in the layout, because playCountButton is used without
	 * a null check. Example: a count of 41 shows 42次播放 before the request is sent.
	 */
	final void incrementPlayCount() {

		getPreviewData().setPlayCount(getPreviewData().getPlayCount() + 1);
		playCountButton.setText(getPreviewData().getPlayCount() + "次播放");
		VideoApiClient.getInstance(getContext()).updateVideoPlayCount(
				getPreviewData().getId(),
				new PlayCountResponseHandler(this));
	}
	/**
	 * Runs any populate step that was stored while the view was detached before measuring, so the
	 * filled text and image ratio are part of the measurement. The field is then cleared so the
	 * step runs only once.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (pendingPopulate != null) {
			pendingPopulate.run();
			pendingPopulate = null;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Same deferred run as in onMeasure, for a layout pass that happens without a new measure.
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
	 * A non-null window token means the view is attached, so post() runs the step on the UI
	 * thread. Otherwise the step is stored for the next measure or layout pass.
	 */
	private void setPopulaterunnable(Runnable runnable) {
		if (getWindowToken() != null) {

			this.post(runnable);
		} else {
			pendingPopulate = runnable;
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public OnVideoClickListener getVideoClickListener() {
		return videoClickListener;
	}

	public void setVideoClickListener(OnVideoClickListener videoClickListener) {
		this.videoClickListener = videoClickListener;
	}

	/**
	 * Stores the listener together with the index that identifies this item in the list.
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
