/*
 * DragLayout shares one of these for open and close. Each run advances the slide once and reposts
 * itself on the next animation frame until settle returns false.
 */
package com.prileria.hzc.common.components.drag;

import android.support.v4.view.ViewCompat;

/**
 * Moves the drawer one animation frame towards where open or close sends it.
 */
class DragSettleRunnable implements Runnable {

	final DragLayout layout;

	DragSettleRunnable(DragLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		if (layout.settle()) {
			ViewCompat.postOnAnimation(layout, this);
		}
	}
}
