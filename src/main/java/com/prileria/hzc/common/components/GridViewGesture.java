/*
 * A GridView whose one- and two-argument constructors chain to the three-argument super
 * constructor, using a null attribute set and a zero default style.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.GridView;

public class GridViewGesture extends GridView {
    private GestureDetector gestureDetector;

    public  GridViewGesture(Context context) {
        this(context, null);
    }

    public GridViewGesture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }
      public GridViewGesture(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
