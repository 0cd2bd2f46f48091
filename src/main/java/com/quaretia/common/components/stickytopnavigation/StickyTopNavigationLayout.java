/*
 * Vertical layout that stacks a header, a tab row and a ViewPager, and scrolls itself between 0
 * and the header's height. onMeasure makes the whole stack taller than the space it is given, so
 * the tabs and the pager exactly fill that space once the header is gone. The touch methods share
 * lastY. onInterceptTouchEvent decides when a vertical drag should move the layout instead of the
 * child under the finger, and onTouchEvent scrolls by the finger's movement. setupPager must be
 * called after inflation to build the tabs and link them to the pager in both directions.
 */
package com.quaretia.common.components.stickytopnavigation;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretia.ms.R;

import java.util.List;

/**
 * A header (id_stickynavlayout_topview) that scrolls away, then a row of tabs
 * (id_stickynavlayout_indicator) that stays on top over a ViewPager (id_stickynavlayout_viewpager)
 * filling the rest. Once the header is gone, vertical drags go to the page's inner scrolling view;
 * when that is back at its top, pulling down brings the header back.
 */
public class StickyTopNavigationLayout extends LinearLayout {

	private View topView;
	LinearLayout indicator;
	/**
	 * Package-visible so StickyTabClickListener can switch pages through it.
	 */
	ViewPager viewPager;
	/**
	 * Id looked up inside the shown page to find the view whose scroll position decides whether a
	 * downward drag may reveal the header.
	 */
	private int innerScrollViewId;
	private int topViewHeight;
	/**
	 * Touch y of the last recorded point; set on the down event and again whenever the layout
	 * takes over or scrolls.
	 */
	private float lastY;
	/**
	 * A drag must exceed this many pixels before the layout considers taking it, so taps and small
	 * jitters still reach the children.
	 */
	private final int touchSlop;

	public StickyTopNavigationLayout(Context context) {
		this(context, null);
	}

	public StickyTopNavigationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout's XML must contain all three ids, because the other methods use these fields
		// without checking them.
		topView = findViewById(R.id.id_stickynavlayout_topview);
		indicator = (LinearLayout) findViewById(R.id.id_stickynavlayout_indicator);
		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
	}

	/**
	 * One tab a title of the adapter; a tab tap shows its page, and the tab of the shown page is
	 * selected.
	 */
	public <T extends PagerAdapter & TitleProvider> void setupPager(T adapter,
			int innerScrollViewId) {
		// Removing the old tabs first lets setupPager be called again with a new adapter without
		// duplicating the row.
		this.innerScrollViewId = innerScrollViewId;
		viewPager.setAdapter(adapter);
		indicator.removeAllViews();
		List<String> titles = adapter.getTitles();
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(android.view.Gravity.CENTER);
			tab.setOnClickListener(new StickyTabClickListener(this, i));
			// Width 0 with weight 1 splits the row equally, e.g. three titles on a 1080-pixel row
			// get 360 pixels each.
			indicator.addView(tab, new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1));
		}
		viewPager.setOnPageChangeListener(new StickyPageChangeListener(this));
		// Highlights the tab of the page already showing, since no page-selected event fires for
		// it.
		selectTab(viewPager.getCurrentItem());
	}

	void selectTab(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			TextView tab = (TextView) indicator.getChildAt(i);
			// A position outside the tab range leaves every tab unselected.
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? 0xFFCD5C5C : 0xFF616161);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The pager takes all but the tabs, so with the header scrolled away it fills the screen.
		int pagerHeight = getMeasuredHeight() - indicator.getMeasuredHeight();
		viewPager.measure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
		// The measured height exceeds what the parent offered: with 1920 offered, 120 for the tabs
		// and a 600 header, the pager gets 1800 and the layout 2520, so scrolling by 600 puts the
		// tabs at the top and the pager fills the rest.
		setMeasuredDimension(getMeasuredWidth(), topView.getMeasuredHeight()
				+ indicator.getMeasuredHeight() + pagerHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Caches the header height used as the scroll limit; until the first size change it is 0,
		// so every scroll is clamped to 0.
		topViewHeight = topView.getMeasuredHeight();
	}

	@Override
	public void scrollTo(int x, int y) {
		// scrollBy ends here too, so every scroll stays between 0 and the header height: with a
		// 600 header, 700 becomes 600 and -50 becomes 0.
		super.scrollTo(x, Math.max(0, Math.min(y, topViewHeight)));
	}

	private boolean isHeaderHidden() {
		// True once the layout has scrolled by the full header height.
		return getScrollY() >= topViewHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records where the gesture started; falling through to super lets the child keep the
			// down event.
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is measured from the down point or from where the layout last took over, not from
			// the previous move.
			float dy = y - lastY;
			if (Math.abs(dy) > touchSlop) {
				// An upward drag is taken while any of the header shows. A downward drag is taken
				// only when the layout is scrolled and the inner view is at its own top; otherwise
				// the page keeps scrolling its content.
				if ((dy < 0 && !isHeaderHidden())
						|| (dy > 0 && getScrollY() > 0 && innerViewAtTop())) {
					// Resetting lastY makes onTouchEvent scroll from this point, so the slop
					// distance does not cause a jump.
					lastY = y;
					return true;
				}
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			// Claims the gesture even when it lands on nothing clickable, so the moves that follow
			// come here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up 30 pixels gives scrollBy(0, 30), hiding more of the header; the
			// clamp in scrollTo stops it at the limits.
			scrollBy(0, (int) (lastY - y));
			lastY = y;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The shown page is the pager child whose left edge is at the pager's scroll position.
	 */
	private boolean innerViewAtTop() {
		// Returns true when no page's left edge matches, as while the pager rests between two
		// pages, or when the page lacks the inner view; in both cases a downward drag may reveal
		// the header.
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View page = viewPager.getChildAt(i);
			if (page.getLeft() == viewPager.getScrollX()) {
				View inner = page.findViewById(innerScrollViewId);
				return inner == null || inner.getScrollY() == 0;
			}
		}
		return true;
	}
}
