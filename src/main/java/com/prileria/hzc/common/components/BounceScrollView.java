/*
 * Lets a ScrollView's content be dragged past the top or bottom edge and springs it back on
 * release. While a move happens with the scroll position at an edge, the first child is shifted by
 * half the finger movement. Its pre-drag bounds are remembered in originalRect. On release an
 * animation plays and the child's layout is restored, and clearing originalRect marks that no
 * offset is pending. isMoving makes the first MOVE of each gesture shift nothing.
 */
package com.prileria.hzc.common.components;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {

    private View contentView;		// 第一个子View，即孩子
    private float lastY;			// 上一次手指落下的Y坐标
    private Rect originalRect = new Rect();		// contentView的原始位置
    private boolean isMoving = false;			// 是否正在进行位移动画

    public BounceScrollView(Context context) {
        super(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is dropped; this chains to the two-argument constructor.
        this(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is moved; without children, onTouchEvent skips the drag
            // handling.
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            onDrag(ev);
        }
        // The event still reaches ScrollView, so normal scrolling goes on alongside the shift.
        return super.onTouchEvent(ev);
    }

    // 拖动处理
    public void onDrag(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. Example: lastY 300 and y 280 give 20, and the
                // child moves up by 10.
                int deltaY = (int) (this.lastY - event.getY());			// 滑动距离
                // lastY still holds the previous gesture's value, so the first MOVE is zeroed to
                // avoid a jump.
                if (!isMoving)
                    deltaY = 0;

                this.lastY = event.getY();			// 滑动过程中的实时
                if (isAtEdge()) {
                    // 记录contentView的现实位置
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(),
                                contentView.getRight(), contentView.getBottom());
                    }
                    // 设置contentView偏移量,左右位置不变
                    contentView.layout(contentView.getLeft(), contentView.getTop()
                            - deltaY / 2,contentView.getRight(), contentView.getBottom() - deltaY / 2);
                }
                isMoving = true;
                break;
            // Every release ends the drag, so the next drag's first MOVE starts from 0.
            case MotionEvent.ACTION_UP:
                if (hasOffset()) {
                    resetPosition();
                }
                isMoving = false;
                break;
        }
    }

    /**
     * 在松开后，重置UI
     */
    public void resetPosition() {
        // 启动动画返回到初始位置
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0 + contentView.getTop(),
                originalRect.top + 0);
        trans.setDuration(200);
        contentView.startAnimation(trans);

        // 设置回到正常的布局位置
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // An empty rect makes hasOffset false and lets the next edge drag record fresh bounds.
        originalRect.setEmpty();
    }

    /**
     * 判断是否需要记录
     */
    public boolean hasOffset() {
        return !originalRect.isEmpty();
    }

    /**
     * 判断是否到了ScrollView的边界
     */
    public boolean isAtEdge() {
        boolean top = false, bottom = false;
        // 可滚动的最大距离
        int scrollViewMeasuredHeight = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0) {
            top = true;
        } else if (scrollY == scrollViewMeasuredHeight) {
            bottom = true;
        }
        return top || bottom;
    }

}
