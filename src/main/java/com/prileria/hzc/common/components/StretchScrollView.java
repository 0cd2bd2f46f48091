package com.prileria.hzc.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content stretches by half the finger's travel past the top or the bottom
 * and springs back in about 200 ms once released.
 */
public class StretchScrollView extends ScrollView {

	View contentView;
	int offsetY;
	int step;
	boolean restoring;
	private float lastY;
	private final StretchScrollHandler handler = new StretchScrollHandler(this);

	public StretchScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StretchScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			contentView = getChildAt(0);
		}
		if (contentView != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				restoring = false;
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int dy = (int) (lastY - ev.getY());
				lastY = ev.getY();
				int maxScroll = Math.max(0, contentView.getHeight() - getHeight());
				if (offsetY != 0 || (getScrollY() == 0 && dy < 0) || (getScrollY() >= maxScroll && dy > 0)) {
					restoring = false;
					offsetY += dy / 2;
					contentView.scrollTo(0, offsetY);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (offsetY != 0) {
					// Ten steps of 20 ms; at least one pixel a step, toward zero.
					step = offsetY / 10 != 0 ? offsetY / 10 : Integer.signum(offsetY);
					restoring = true;
					handler.sendEmptyMessage(1);
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
