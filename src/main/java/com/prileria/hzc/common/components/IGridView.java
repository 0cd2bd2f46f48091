/*
 * Makes a GridView measure to the full height of all its rows instead of a scrollable window.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class IGridView extends GridView {
    public IGridView(Context context) {
        this(context, null);
    }

    public IGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, and AT_MOST lets the
        // grid take as much of it as its rows need.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
