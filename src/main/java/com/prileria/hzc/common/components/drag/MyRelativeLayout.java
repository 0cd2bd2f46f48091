/*
 * Content container that swallows touches while the linked DragLayout is not closed, closing it
 * when the finger lifts; setDragLayout must be called before any touch, since both handlers read
 * it.
 */
package com.prileria.hzc.common.components.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	private DragLayout dragLayout;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDragLayout(DragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Whenever the status is not Close, every event is intercepted, so children never receive
        // the tap that dismisses the menu.
        return dragLayout.getStatus() != DragLayout.Status.Close || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragLayout.getStatus() != DragLayout.Status.Close) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dragLayout.close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

}
