/*
 * Posted on the list, it reposts itself every 16 ms until 200 ms after list.restoreStart, easing
 * the header from restoreFrom back to headerHeight.
 */
package com.prileria.hzc.common.components;

import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Brings the pulled header of a UserPullToZoomListView back to its height over 200 ms.
 */
class ZoomRestoreRunnable implements Runnable {
	static final long DURATION = 200L;
	final UserPullToZoomListView list;
	private final Interpolator interpolator = new EaseOutQuintInterpolator();

	ZoomRestoreRunnable(UserPullToZoomListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		float done = Math.min(1f, (SystemClock.uptimeMillis() - list.restoreStart) / (float) DURATION);
		float left = 1f - interpolator.getInterpolation(done);
		// Example: restoreFrom 500, headerHeight 300 and an interpolated 0.75 leave 0.25 of the
		// way to go, so the height becomes 300 + (int)(200 × 0.25) = 350.
		list.setHeaderHeight(list.headerHeight + (int) ((list.restoreFrom - list.headerHeight) * left));
		if (done < 1f) {
			list.postDelayed(this, 16L);
		}
	}
}
