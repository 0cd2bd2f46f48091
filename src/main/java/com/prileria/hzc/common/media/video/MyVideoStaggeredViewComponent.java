/*
 * The constructor builds a two-column GridView that fills this frame. play remembers the item
 * layout, raises the load state and requests the list. StaggeredVideoListCallback later reads
 * gridView and itemLayout to set the adapter.
 */
package com.prileria.hzc.common.media.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.quaretia.common.videoapi.VideoApiClient;

/**
 * The server's videos in two columns of cells of their own heights (AsymmetricVideoAdapter sets
 * each cell's ratio); the staggered sibling of MyListViewComponent.play.
 */
public class MyVideoStaggeredViewComponent extends FrameLayout {

	GridView gridView;
	int itemLayout;

	public MyVideoStaggeredViewComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridView = new GridView(context);
		gridView.setNumColumns(2);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Loads the first 15 videos in the given state and of the given date ("" for any).
	 */
	public void play(int videoState, String date, int resid) {
		// Stored before the request so the callback finds it when the answer arrives.
		itemLayout = resid;
		MessageDispatcher.sendLoadState(true);
		VideoApiClient.getInstance(getContext()).getVideoList(0, videoState, date, 15, new StaggeredVideoListCallback(this));
	}
}
