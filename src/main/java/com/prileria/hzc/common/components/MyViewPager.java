/*
 * ViewPager that takes over a touch gesture only when it is mostly horizontal, leaving vertical
 * scrolls to its children.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {
	private GestureDetector gestureDetector;
	View.OnTouchListener touchListener;

	public MyViewPager(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new HorizontalScrollListener());
	}

	public MyViewPager(Context context, AttributeSet attr) {
		super(context, attr);
		gestureDetector = new GestureDetector(new HorizontalScrollListener());
	}

	/**
	 * Both checks must pass. The && short-circuits, so the detector is fed only events the pager
	 * itself wanted to intercept.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
        // Viewpager 处理自己的手势事件
        return super.onInterceptTouchEvent(event)
                && gestureDetector.onTouchEvent(event);
	}

	class HorizontalScrollListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
    		// Horizontal wins only when strictly larger: distanceX 10 and distanceY 4 return true,
    		// while equal distances return false.
    		if (Math.abs(distanceY) >= Math.abs(distanceX)) {  
                return false;  
            }  
            return true;  
		}
	}
}
