/*
 * Drives a DragLayout through ViewDragHelper: it keeps the layout's shared offset within 0 to
 * maxOffset, moves the shadow and content as either child is dragged, and opens or closes on
 * release.
 */
package com.prileria.hzc.common.components.drag;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback {

	final DragLayout layout;
	
	DragCallback(DragLayout layout){
		this.layout=layout;
	}
	
	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {

		// The bound is checked on the stored offset plus dx, not on the child's left, so dragging
		// the menu view is limited by how far the content is open.
		if (layout.offset + dx < 0) {
			return 0;
		} else if (layout.offset + dx > layout.maxOffset) {
			return layout.maxOffset;
		}
		return left;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return true;
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return layout.childWidth;
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		super.onViewReleased(releasedChild, xvel, yvel);
		// Any horizontal fling decides alone; at zero velocity the content must pass 30% of
		// maxOffset to open and the menu 70%, so maxOffset 600 needs 180 or 420.
		if (xvel > 0) {
			layout.open();
		} else if (xvel < 0) {
			layout.close();
		} else if (releasedChild == layout.contentView && layout.offset > layout.maxOffset * 0.3) {
			// 拖动内容视图超过30%时打开菜单
			layout.open();

		} else if (releasedChild == layout.menuView && layout.offset > layout.maxOffset * 0.7) {
			// 拖动菜单视图时，超过70%才保持打开
			layout.open();
		} else {
			layout.close();
		}
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

		if (changedView == layout.contentView) {
			// The content view reports its absolute left, while a menu-view drag adds its left to
			// the offset; the menu is then pinned back at 0 and the content moved to the offset.
			layout.offset = left;
		} else {
			layout.offset += left;
		}

		if (layout.offset < 0) {
			layout.offset = 0;
		} else if (layout.offset > layout.maxOffset) {
			layout.offset = layout.maxOffset;
		}

		if (layout.layoutEnabled) {
			layout.shadowView.layout(layout.offset, 0, layout.offset + layout.childWidth, layout.height);
		}
		if (changedView == layout.menuView) {
			// 拖动menuView时，将menuView固定在原来的位置，即0
			layout.menuView.layout(0, 0, layout.childWidth, layout.height);
			// 拖动menuView的时候，contentView也要移动
			layout.contentView.layout(layout.offset, 0, layout.offset + layout.childWidth, layout.height);
		}

		DragLayout.notifyOffsetChanged(layout,layout.offset);
	}

}
