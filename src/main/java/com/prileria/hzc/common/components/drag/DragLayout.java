/*
 * Lays the content and a shadow view over the menu at the offset field. Touch goes to a
 * ViewDragHelper built with DragCallback. open and close start a smooth slide that
 * DragSettleRunnable advances frame by frame through settle. notifyOffsetChanged turns an offset
 * into a Status and into listener calls.
 */
package com.prileria.hzc.common.components.drag;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side drawer: the first child is the menu, the second the content (a MyRelativeLayout), which
 * slides right up to maxOffset to show the menu. A shadow view follows the content. DragCallback
 * moves the views and reports each offset through notifyOffsetChanged.
 */
public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	int offset;
	/**
	 * Set in onSizeChanged: maxOffset is 60% of the menu's width, so a width of 1080 pixels gives
	 * 648.
	 */
	int maxOffset;
	int childWidth;
	int height;
	boolean layoutEnabled;
	View shadowView;
	View contentView;
	View menuView;

	private Status status = Status.Close;
	private DragListener dragListener;
	final ViewDragHelper dragHelper;
	private final Runnable settleRunnable = new DragSettleRunnable(this);

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, new DragCallback(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both children are read before the shadow goes in at index 1; after that, getChildAt(1)
		// would return the shadow instead of the content.
		menuView = getChildAt(0);
		contentView = getChildAt(1);
		// 阴影在菜单与内容之间
		shadowView = new View(getContext());
		shadowView.setBackgroundColor(0x33000000);
		addView(shadowView, 1);
		((MyRelativeLayout) contentView).setDragLayout(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes come from the menu, not from w and h, and the shadow and content are laid out with
		// the same sizes.
		childWidth = menuView.getMeasuredWidth();
		height = menuView.getMeasuredHeight();
		maxOffset = (int) (childWidth * 0.6f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		menuView.layout(0, 0, childWidth, height);
		shadowView.layout(offset, 0, offset + childWidth, height);
		contentView.layout(offset, 0, offset + childWidth, height);
		layoutEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		dragHelper.processTouchEvent(e);
		// Returning true keeps the gesture after ACTION_DOWN coming here, so the helper sees every
		// move.
		return true;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public Status getStatus() {
		return status;
	}

	public void open() {
		settleTo(maxOffset);
	}

	public void close() {
		settleTo(0);
	}

	private void settleTo(int left) {
		// False means the content already sits at left, and then no settle frame is posted.
		if (dragHelper.smoothSlideViewTo(contentView, left, 0)) {
			ViewCompat.postOnAnimation(this, settleRunnable);
		}
	}

	/**
	 * Runs one animation step; returns whether the slide goes on.
	 */
	boolean settle() {
		return dragHelper.continueSettling(false);
	}

	/**
	 * The status follows the offset: 0 closed, maxOffset open, anything between dragging. The
	 * listener hears every offset and each arrival at either end.
	 */
	static void notifyOffsetChanged(DragLayout layout, int offset) {
		// The status changes even when there is no listener. Matches are exact: with maxOffset
		// 648, offset 647 is Drag. While maxOffset is still 0, offset 0 is Close because that test
		// comes first.
		Status last = layout.status;
		if (offset == 0) {
			layout.status = Status.Close;
		} else if (offset == layout.maxOffset) {
			layout.status = Status.Open;
		} else {
			layout.status = Status.Drag;
		}
		DragListener listener = layout.dragListener;
		if (listener == null) {
			return;
		}
		// For example, 324 / 648 gives 0.5. A maxOffset of 0 gives 0 rather than a float NaN or
		// infinity.
		listener.onDrag(layout.maxOffset == 0 ? 0 : (float) offset / layout.maxOffset);
		// The ends are announced only on a change of status, never again for a repeated offset;
		// entering Drag announces nothing.
		if (last != layout.status) {
			if (layout.status == Status.Close) {
				listener.onClose();
			} else if (layout.status == Status.Open) {
				listener.onOpen();
			}
		}
	}
}
