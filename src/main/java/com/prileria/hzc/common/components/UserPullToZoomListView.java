/*
 * Shows the signed-in user's videos under a 160 dp coloured header that stretches while the list
 * is at its top and dragged down. setItemLayout loads the list twice: once from the answer fetched
 * through CipherManager, posted to the view's thread, then from the server through VideoApiClient
 * and VideoListCallback. onTouchEvent grows the header by half the finger's travel. On release it
 * stores the stretched height and the start time in restoreFrom and restoreStart and posts
 * restoreTask to shrink the header back. A new touch cancels a restore in progress.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prileria.hzc.common.adapter.CachedViewAdapter;
import com.prileria.hzc.common.xml.XmlParser;
import com.quaretia.common.crypto.CipherManager;
import com.quaretia.common.safety.QqLoginManager;
import com.quaretia.common.videoapi.VideoApiClient;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.io.ByteArrayInputStream;

/**
 * The user's own videos under a header that grows while the list is pulled down at its top and
 * springs back when released.
 */
public class UserPullToZoomListView extends ListView {

	CachedViewAdapter<MSVideoObject> adapter;
	int itemLayoutResId;

	final ImageView headerView;
	/**
	 * Resting height in pixels and also the smallest height the header can take, e.g. 480 px at
	 * density 3.
	 */
	final int headerHeight;
	private float lastY = -1;
	private final Runnable restoreTask = new ZoomRestoreRunnable(this);
	long restoreStart;
	int restoreFrom;

	public UserPullToZoomListView(Context context) {
		this(context, null);
	}

	public UserPullToZoomListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserPullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerHeight = (int) (160 * getResources().getDisplayMetrics().density);
		headerView = new ImageView(context);
		headerView.setImageDrawable(new ColorDrawable(0xFF3F51B5));
		headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
		addHeaderView(headerView);
		setOnScrollListener(new PullListScrollListener(this));
	}

	/**
	 * Sets the item layout (a DataPreviewer of MSVideoObject) and loads the user's videos: the
	 * stored answer first, then the server's.
	 */
	public void setItemLayout(int layoutResId) {
		this.itemLayoutResId = layoutResId;
		String openId = QqLoginManager.getInstance(getContext()).getOpenId();
		String answer = CipherManager.getInstance().fetchValue(openId, "user", "getVideos", null);
		if (!TextUtils.isEmpty(answer)) {
			try {
				// A parse failure is only logged; the server request below still runs.
				post(new ListAdapterRunnable(this, XmlParser.parseVideoList(new ByteArrayInputStream(answer.getBytes()))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Always sent, even when a stored list was shown first.
		VideoApiClient.getInstance(getContext()).getUserVideos(openId, new VideoListCallback(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a restore in progress, so the finger takes over from the header's current
			// height.
			removeCallbacks(restoreTask);
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			int height = headerView.getLayoutParams().height;
			// Acts only while the header is fully visible at the top, and either when pulling down
			// or when the header is already stretched, so pushing up shrinks it first. E.g. at
			// rest 480 and height 500, dy -60 gives max(480, 470) = 480.
			if (getFirstVisiblePosition() == 0 && headerView.getTop() >= 0 && (dy > 0 || height > headerHeight)) {
				setHeaderHeight(Math.max(headerHeight, height + (int) (dy / 2)));
				// The move is consumed, so the list does not scroll while the header changes size.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a stretched header is restored; one at rest needs nothing.
			if (headerView.getLayoutParams().height > headerHeight) {
				restoreFrom = headerView.getLayoutParams().height;
				restoreStart = SystemClock.uptimeMillis();
				post(restoreTask);
			}
			break;
		}
		// Down and up events, and moves not used for the header, still reach the list.
		return super.onTouchEvent(ev);
	}

	void setHeaderHeight(int height) {
		// The layout params are changed in place, so requestLayout is needed for the new height to
		// show.
		headerView.getLayoutParams().height = height;
		headerView.requestLayout();
	}
}
