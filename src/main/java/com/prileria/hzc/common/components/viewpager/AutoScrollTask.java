/*
 * Each run turns one page and then requeues itself after the pager's current interval, so the
 * turning goes on until the task is removed.
 */
package com.prileria.hzc.common.components.viewpager;

/**
 * Turns the pager one page on and schedules the next turn.
 */
class AutoScrollTask implements Runnable {
	final AutoScrollViewPager pager;

	AutoScrollTask(AutoScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.scrollOnce();
		pager.schedule(pager.interval);
	}
}
