/*
 * Shows one MenuSection with a ScaleImageView and no click handling. The constructor reads the
 * child ids, onFinishInflate finds the children, and populate hands a TagItemPopulater to
 * setPopulaterunnable. Once the view is attached, the populater is posted to the UI queue; before
 * that it waits in pendingPopulater and runs at the start of the next onMeasure or onLayout.
 */
package com.prileria.hzc.common.presentations;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.xml.model.MenuSection;
import com.quaretia.common.components.imageview.ScaleImageView;

public class UITagItemPreviewComponent extends
		BaseRelativeUIPreviewer<MenuSection> {

	/**
	 * Package-private so TagItemPopulater can fill them.
	 */
	TextView titleView;
	TextView subtitleView;
	ScaleImageView imageView;

	private Runnable pendingPopulater;

	private int titleResId;
	private int subtitleResId;
	private int imageResId;

	public UITagItemPreviewComponent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context
				.obtainStyledAttributes(attrs,
						AppResources.Styleables.MyTitlebarComponent);
		// Indexes 0, 1 and 2 give the title, subtitle and image ids; a missing attribute yields 0.
		titleResId = ta.getResourceId(0, 0);
		subtitleResId = ta.getResourceId(1, 0);
		imageResId = ta.getResourceId(2, 0);
		ta.recycle();
	}

	public UITagItemPreviewComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public UITagItemPreviewComponent(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// A zero id leaves the view null, and the populater skips it.
		if (titleResId > 0) {
			titleView = (TextView) findViewById(titleResId);
		}
		if (subtitleResId > 0) {
			subtitleView = (TextView) findViewById(subtitleResId);
		}
		if (imageResId > 0) {
			imageView = (ScaleImageView) findViewById(imageResId);
		}
		
	}

	@Override
	protected void populate() {
		setPopulaterunnable(new TagItemPopulater(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Runs the deferred populater once, before measuring, so the filled views are measured.
		if (pendingPopulater != null) {
			pendingPopulater.run();
			pendingPopulater = null;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (pendingPopulater != null) {
			pendingPopulater.run();
			pendingPopulater = null;
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Posts the populater when attached to a window, otherwise defers it
	 * to the next measure or layout pass.
	 */
	private void setPopulaterunnable(Runnable runnable) {
		// getWindowToken is non-null only while the view is attached, and only then is the
		// runnable posted to the UI thread's queue.
		if (getWindowToken() != null) {
			post(runnable);
		} else {
			pendingPopulater = runnable;
		}
	}
}
