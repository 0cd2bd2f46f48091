/*
 * Shows one ContentItem as a chat entry in a RelativeLayout whose child view ids come from XML
 * attributes. The constructor reads the ids, onFinishInflate finds the children, and populate
 * hands a ChatDefinePojoPopulater to setPopulaterunnable and then asks for a redraw. Once the view
 * is attached, the populater is posted to the UI queue; before that it waits in pendingPopulater
 * and runs at the start of the next onMeasure or onLayout, whichever comes first.
 */
package com.prileria.hzc.common.presentations;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.AppResources;

public class UITagChatDefinePojoPreviewComponent extends
		BaseRelativeUIPreviewer<ContentItem> {

	/**
	 * Package-private so ChatDefinePojoPopulater can fill the title and content views.
	 */
	TextView titleView;
	private ImageView iconView;
	TextView contentText;
	ImageView contentImage;
	

	/**
	 * Holds at most one deferred populater; a newer one replaces an older one that has not run.
	 */
	private Runnable pendingPopulater;

	private int titleResId;
	private int subtitleResId;
	private int iconResId;

	private int imageResId;

	private TextView subtitleView;
	
	private int contentTextResId;

	private int detailResId;

	private TextView detailView;

	private TextView footerView;
	private int footerResId;
	
	
	public UITagChatDefinePojoPreviewComponent(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context
				.obtainStyledAttributes(attrs,
						AppResources.Styleables.UITagChatDefinePojoPreviewComponent);
		// Attribute indexes map to title 0, icon 1, image 2, content text 3, subtitle 4, detail 6
		// and footer 7; index 5 is not read.
		titleResId = ta.getResourceId(0, 0);
		
		iconResId = ta.getResourceId(1, 0);
		imageResId = ta.getResourceId(2, 0);
		contentTextResId = ta.getResourceId(3, 0);
		subtitleResId = ta.getResourceId(4, 0);
		detailResId = ta.getResourceId(6, 0);
		footerResId = ta.getResourceId(7, 0);
		ta.recycle();
	}

	public UITagChatDefinePojoPreviewComponent(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public UITagChatDefinePojoPreviewComponent(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// A zero id means the attribute was absent, so that view stays null and any fill step for
		// it is skipped.
		if (titleResId > 0) {
			titleView = (TextView) findViewById(titleResId);
		}
		if (iconResId > 0) {
			iconView = (ImageView) findViewById(iconResId);
		}
		if(imageResId > 0) {
			contentImage = (ImageView) findViewById(imageResId);
		}
		if(contentTextResId > 0) {
			contentText = (TextView) findViewById(contentTextResId);
		}
		if (subtitleResId > 0) {
			subtitleView = (TextView) findViewById(subtitleResId);
		}
		if(detailResId > 0) {
			detailView = (TextView) findViewById(detailResId);
		}
		
		if(footerResId > 0) {
			footerView = (TextView) findViewById(footerResId);
		}
	}

	@Override
	protected void populate() {
		setPopulaterunnable(new ChatDefinePojoPopulater(this));
		
		// invalidate only asks for a redraw; it does not start a measure or layout pass, so a
		// deferred populater still waits for one.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Runs before super.onMeasure so the filled content is measured in this pass; nulling the
		// field keeps it from running twice when onLayout follows.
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
		if (getWindowToken() != null) {
			post(runnable);
		} else {
			pendingPopulater = runnable;
		}
	}
}
