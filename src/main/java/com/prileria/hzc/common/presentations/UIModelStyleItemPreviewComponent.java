/*
 * Shows one StyleItem in a RelativeLayout whose child view ids come from XML attributes. The
 * constructor reads the ids, onFinishInflate finds the children, and populate hands a
 * ModelStylePopulater to setPopulaterunnable. Once the view is attached, the populater is posted
 * to the UI queue; before that it waits in pendingPopulater and runs at the start of the next
 * onMeasure or onLayout.
 */
package com.prileria.hzc.common.presentations;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prileria.hzc.common.AppResources;
import com.prileria.hzc.common.xml.model.style.StyleItem;
import com.quaretia.common.components.imageview.ScaleImageView;

public class UIModelStyleItemPreviewComponent extends BaseRelativeUIPreviewer<StyleItem> {

	
	TextView titleView;
	ScaleImageView imageView;
	
	/**
	 * Holds at most one deferred populater; a newer one replaces an older one that has not run.
	 */
	private Runnable pendingPopulater;
	
	private int titleResId;
	private int subtitleResId;
	
	private int imageResId;

	private TextView subtitleView;
	
	public UIModelStyleItemPreviewComponent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		
		TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleables.MyTitlebarComponent);
		// Indexes 0, 1 and 2 give the title, subtitle and image ids; a missing attribute yields 0.
		titleResId = ta.getResourceId(0, 0);
		subtitleResId = ta.getResourceId(1, 0);
		imageResId = ta.getResourceId(2, 0);
		ta.recycle();
	}
	
	public UIModelStyleItemPreviewComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}
	
	public UIModelStyleItemPreviewComponent(Context context) {
		this(context, null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// A zero id leaves the view null, and the populater skips null views.
		if(titleResId > 0) {
			titleView = (TextView) findViewById(titleResId);
		}
		if(subtitleResId > 0){
			subtitleView = (TextView) findViewById(subtitleResId);
		}
		if(imageResId > 0){
			imageView = (ScaleImageView) findViewById(imageResId);
		}
	}
	
	@Override
	protected void populate() {
		setPopulaterunnable(new ModelStylePopulater(this));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Running before super.onMeasure lets the filled text and image count in this pass;
		// clearing the field keeps it from running again in onLayout.
		if(pendingPopulater != null) {
			pendingPopulater.run();
			pendingPopulater = null;
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(pendingPopulater != null) {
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
		if(getWindowToken() != null) {
			post(runnable);
		} else {
			pendingPopulater = runnable;
		}
	}

}
