/*
 * One AutoScrollTask posted on a Handler does the turning. startAutoScroll, lifting a finger and
 * reattaching schedule it; stopAutoScroll, ACTION_DOWN and detaching remove it. The autoScroll
 * flag decides whether touch and reattachment may schedule it at all.
 */
package com.prileria.hzc.common.components.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every interval, from the last back to the first. A
 * touch holds the turning until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Milliseconds between turns. A change applies from the next scheduling, not to a task already
	 * queued.
	 */
	long interval = 1500;
	boolean autoScroll;
	private boolean detached;
	final Handler handler = new Handler();
	final Runnable scrollTask = new AutoScrollTask(this);

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll(int delayTimeInMills) {
		autoScroll = true;
		schedule(delayTimeInMills);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	/**
	 * Removing first keeps at most one task queued, so repeated calls only push the next turn
	 * later.
	 */
	void schedule(long delay) {
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, delay);
	}

	void scrollOnce() {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		// With count 4 and current 3, (3 + 1) % 4 = 0 wraps to the first page. With 0 or 1 pages
		// the pager stays as it is, though the task still reschedules.
		if (count > 1) {
			setCurrentItem((getCurrentItem() + 1) % count, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoScroll) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(scrollTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				schedule(interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a reattach after a detach resumes the turning; the first attach waits for
		// startAutoScroll. detached is never cleared.
		if (autoScroll && detached) {
			schedule(interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		detached = true;
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
