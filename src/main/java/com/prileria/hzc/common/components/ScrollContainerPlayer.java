/*
 * Puts a vertical LinearLayout inside a StretchScrollView and fills it through page events rather
 * than direct child creation. For each item of a MenuCategory, a page event is sent whose bundle
 * carries a serializable callback bound to this container. All constructors chain to the
 * three-argument one, so the content layout exists before any item is added.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prileria.hzc.common.dispatch.MessageDispatcher;
import com.prileria.hzc.common.xml.model.MenuCategory;

import java.io.Serializable;

public class ScrollContainerPlayer extends StretchScrollView {
	private static final String TAG = ScrollContainerPlayer.class
			.getSimpleName();
	LinearLayout contentLayout;

	public ScrollContainerPlayer(Context context) {
		this(context, null);
	}

	public ScrollContainerPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollContainerPlayer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	public interface ViewCallback extends Serializable {
		void onViewCreated(View v);
	}

	private void initLayout() {
		contentLayout = new LinearLayout(getContext());
		contentLayout
				.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout);
	}

	public void addItems(MenuCategory category) {
		// The size is re-read on each pass, and an empty category sends no events.
		for (int i = 0; i < category.getItems().size(); i++) {
			Bundle bundle = new Bundle();
			// Each item gets its own callback instance, stored under the key "view".
			bundle.putSerializable("view", new PlayerViewCallback(this));
			MessageDispatcher.sendPageEvent(
					category.getItems().get(i),
					0, 0, bundle);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Returning 0 means a focused or requested child rectangle never makes the view scroll
		// itself into position.
		return 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
