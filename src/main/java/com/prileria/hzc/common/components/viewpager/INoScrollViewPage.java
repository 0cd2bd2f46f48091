/*
 * A ViewPager that can't be swiped until paging is turned on. While it is off, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches.
 */
package com.prileria.hzc.common.components.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class INoScrollViewPage extends ViewPager {

    /**
     * Starts false, so a newly inflated pager moves only through programmatic page changes until
     * setPagingEnabled(true) is called.
     */
    private boolean pagingEnabled = false;

    public INoScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
