/*
 * Runs an auto-advancing slideshow of MenuSections. After inflation it finds its gallery, title,
 * indicator and grid children by ids read from styled attributes. loadItems builds an adapter and
 * posts a runnable that hands it to setAdapter, which wires the gallery and indicator count and
 * then starts autoplay. A Timer drives GalleryAutoPlayTask, and page changes post runnables that
 * update the indicator and title. onFinishInflate must have found the gallery before setAdapter
 * does anything, and detaching cancels the timer.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.hzc.common.R;
import com.prileria.hzc.common.adapter.AsymmetricVideoAdapter;
import com.prileria.hzc.common.xml.model.MenuItem;
import com.prileria.hzc.common.xml.model.MenuSection;

import java.util.Timer;
import java.util.TimerTask;

public class SlideshowGalleryPlayer extends RelativeLayout {
	private static final String TAG = SlideshowGalleryPlayer.class
			.getSimpleName();

	Gallery gallery;
	TextView titleView;
	FlowIndicator indicator;
	private GridView gridView;
	AsymmetricVideoAdapter<MenuSection> adapter = null;
	/**
	 * This flag is read by notifyPageChanged; when it is false, page changes leave the indicator
	 * and title untouched.
	 */
	public boolean autoPlay = true;
	private int intervalSeconds = 6;
	Timer timer;

	/**
	 * Each listener is created once per instance and holds this view, and the gallery and grid
	 * share the click listener.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new GalleryItemSelectedListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new GalleryItemClickListener(
			this);
	private View.OnTouchListener touchListener = new GalleryTouchListener(this);
	private int galleryResId;
	private int titleResId;
	private int indicatorResId;
	private int gridResId;

	public SlideshowGalleryPlayer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlideshowGalleryPlayer);
		// Styleable indices 0 to 3 give the gallery, title, indicator and grid ids. A missing
		// attribute yields 0, which leaves that view null after inflation.
		galleryResId = a.getResourceId(0, 0);
		titleResId = a.getResourceId(1, 0);
		indicatorResId = a.getResourceId(2, 0);
		gridResId = a.getResourceId(3, 0);
		a.recycle();
	}

	public SlideshowGalleryPlayer(Context context) {
		this(context, null);
	}

	public SlideshowGalleryPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child lookups wait until inflation finishes, because the children don't exist yet in the
		// constructor.
		if (galleryResId > 0) {
			this.gallery = (Gallery) this.findViewById(galleryResId);
			gallery.setOnItemClickListener(itemClickListener);
			gallery.setOnTouchListener(touchListener);
			gallery.setFadingEdgeLength(0);
		}
		if (titleResId > 0) {
			this.titleView = (TextView) this.findViewById(titleResId);
		}
		if (indicatorResId > 0) {
			this.indicator = (FlowIndicator) this.findViewById(indicatorResId);
		}
		if (gridResId > 0) {
			this.gridView = (GridView) this.findViewById(gridResId);
			// A transparent selector hides the grid's press and selection highlight.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setOnItemClickListener(itemClickListener);
		}
	}

	final void notifyPageChanged(int position) {
		// The updates are posted, so they run on the UI thread whichever thread calls this method.
		if (autoPlay && adapter != null) {
			indicator.post(new GallerySelectRunnable(this, position));
			if (titleView != null) {
				titleView.post(new GalleryTitleRunnable(this, position));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets every touch reach the gallery and grid, so their own listeners
		// handle swipes and clicks.
		return false;
	}

	public void loadItems(MenuItem item, int itemResId) {
		this.adapter = new AsymmetricVideoAdapter<MenuSection>(getContext(),
				item.getSections(), itemResId);
		// The adapter is applied later on the UI thread through GalleryAdapterRunnable, not during
		// this call.
		post(new GalleryAdapterRunnable(this));
	}

	public void setAdapter(AsymmetricVideoAdapter<MenuSection> newAdapter) {
		// If no gallery was found, the adapter is dropped and autoplay doesn't start from here.
		if (gallery != null) {
			invalidate();
			gallery.setAdapter(newAdapter);
			gallery.requestLayout();
			requestLayout();
			indicator.setCount(newAdapter.getCount());
			gallery.setOnItemSelectedListener(itemSelectedListener);
			startAutoPlay();
		}
	}

	private TimerTask timerTask;

	final void scrollToNext(int position) {
		int nextSelect;
		// The selection wraps to 0 after the last position and otherwise advances by one. For
		// example, with 4 items, position 3 selects 0 and position 1 selects 2.
		if (position == adapter.getCount() - 1) {
			nextSelect = 0;
		} else if (position == 0) {
			nextSelect = ++position;
		} else {
			nextSelect = ++position;
		}
		// The second argument animates the move to the new selection.
		gallery.setSelection(nextSelect, true);
	}

	/**
	 * The first tick comes after 5000 ms, then one every intervalSeconds × 1000 ms (6 gives 6000
	 * ms). An interval of 0 disables autoplay. Any earlier timer and task are cancelled before
	 * they are replaced.
	 */
	final void startAutoPlay() {
		if (adapter == null || intervalSeconds == 0) {
			return;
		}
		if (timer != null) {
			timer.cancel();
		}
		// A cancelled java.util.Timer can't schedule again, so a new Timer is created each time.
		timer = new Timer();
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = new GalleryAutoPlayTask(this);
		timer.schedule(timerTask, 5000, intervalSeconds * 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling on detach stops the timer thread from advancing a gallery that is no longer
		// on screen.
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}
}
