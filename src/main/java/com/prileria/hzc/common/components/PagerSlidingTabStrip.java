/*
 * Builds one TextView tab for each adapter page inside a horizontal LinearLayout that scrolls, and
 * keeps currentPosition in step with the pager through StripPageListener. setViewPager replaces
 * any page change listener on the pager itself, so other code should register through
 * setOnPageChangeListener on the strip instead. On each page change every tab is restyled, the
 * chosen tab is scrolled toward the middle, and onDraw draws the underline under it.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one a page of the bound ViewPager with the adapter's page title, and a line
 * under the current one. A tap on a tab shows its page; the current tab's text takes the select
 * colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Null until setViewPager; until then notifyDataSetChanged leaves the strip empty.
	 */
	ViewPager pager;
	/**
	 * The scroll view's only child; tab index i is child i.
	 */
	final LinearLayout tabsContainer;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private final ViewPager.OnPageChangeListener pageListener = new StripPageListener(this);
	private final Paint indicatorPaint = new Paint();

	/**
	 * When true, tabs share the width equally (weight 1, width 0); when false, each tab wraps its
	 * text.
	 */
	private boolean shouldExpand;
	/**
	 * In pixels; the default is 14 sp converted when the strip is built.
	 */
	private int textSize;
	private int textColor = 0xFFC5CAE9;
	private int selectTextColor = Color.WHITE;
	/**
	 * Index of the tab that is coloured as selected and underlined.
	 */
	int currentPosition;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Lets the container fill the strip's width when the tabs are narrower, which the expanded
		// layout needs.
		setFillViewport(true);
		// Without this, the scroll view would skip onDraw and no underline would appear.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		indicatorPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/**
	 * Read on every event, so it can be set before or after setViewPager.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Rebuilds the tabs because their layout params are fixed when the tabs are created.
		notifyDataSetChanged();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setSelectTextColor(int color) {
		this.selectTextColor = color;
		updateTabStyles();
	}

	/**
	 * Throws away and recreates all tabs; call it again after the adapter's count or titles
	 * change.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Taken from the pager because the tabs were just rebuilt.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Applied in pixels, so setTextSize expects pixels and not sp.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == currentPosition ? selectTextColor : textColor);
		}
		invalidate();
	}

	void onPageSelected(int position) {
		currentPosition = position;
		updateTabStyles();
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab: with a strip 400 px wide and a tab at left 500 that is 100 px wide,
			// this scrolls to 350, putting the tab at 150 to 250; smoothScrollTo keeps the target
			// within the scroll range, e.g. a negative target for the first tab.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		if (delegatePageListener != null) {
			// The delegate hears about the page only after the strip has updated itself.
			delegatePageListener.onPageSelected(position);
		}
	}

	ViewPager.OnPageChangeListener getDelegatePageListener() {
		return delegatePageListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Null when there are no tabs or the position is out of range, and then no line is drawn.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			int height = getHeight();
			int line = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
			// Tab edges are in content coordinates and the canvas is already scrolled, so the line
			// moves with the tabs.
			canvas.drawRect(tab.getLeft(), height - line, tab.getRight(), height, indicatorPaint);
		}
	}
}
