/*
 * Shows one MenuSection and reacts to taps on the whole view. The constructor reads the child ids,
 * and onFinishInflate finds the children and installs a TagItemClickListener on this view.
 * populate hands a TagItemListenerPopulater to setPopulaterunnable, which posts it once the view
 * is attached or defers it to the next measure or layout pass.
 */
package com.prileria.hzc.common.presentations;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.xml.model.MenuSection;

public class UITagItemListenerPreviewComponent extends
		BaseRelativeUIPreviewer<MenuSection> {

	/**
	 * Package-private so TagItemListenerPopulater can fill them.
	 */
	TextView titleView;
	TextView subtitleView;
	ImageView imageView;

	/**
	 * Holds at most one deferred populater; a newer one replaces an older one that has not run.
	 */
	private Runnable pendingPopulater;

	private int titleResId;
	private int subtitleResId;
	private int imageResId;

	public UITagItemListenerPreviewComponent(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context
				.obtainStyledAttributes(attrs,
						AppResources.Styleables.MyTitlebarComponent);
		// Indexes 0, 1 and 2 give the title, subtitle and image ids; a missing attribute yields 0
		// and leaves that view null.
		titleResId = ta.getResourceId(0, 0);
		subtitleResId = ta.getResourceId(1, 0);
		imageResId = ta.getResourceId(2, 0);
		ta.recycle();
	}

	public UITagItemListenerPreviewComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public UITagItemListenerPreviewComponent(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (titleResId > 0) {
			titleView = (TextView) findViewById(titleResId);
		}
		if (subtitleResId > 0) {
			subtitleView = (TextView) findViewById(subtitleResId);
		}
		if (imageResId > 0) {
			imageView = (ImageView) findViewById(imageResId);
		}
		
		// onFinishInflate runs when inflation from XML finishes, so the listener is added there.
		// It reads getPreviewData at click time, so the latest data decides the action.
		this.setOnClickListener(new TagItemClickListener(this));
	}

	@Override
	protected void populate() {
		setPopulaterunnable(new TagItemListenerPopulater(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Runs the deferred populater once, before super.onMeasure, so the filled views are
		// measured in this pass.
		if (pendingPopulater != null) {
			pendingPopulater.run();
			pendingPopulater = null;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// If no measure pass ran it first, the deferred populater runs here, before the children
		// are laid out.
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
		if (getWindowToken() != null) {
			post(runnable);
		} else {
			pendingPopulater = runnable;
		}
	}
}
