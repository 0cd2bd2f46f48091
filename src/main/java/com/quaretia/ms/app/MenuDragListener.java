/*
 * Drag listener that MenuActivity.initViews attaches to the menu's DragLayout; it takes no action
 * on open, close or drag progress.
 */
package com.quaretia.ms.app;

import com.prileria.hzc.common.components.drag.DragLayout;

final class MenuDragListener implements DragLayout.DragListener {

	final MenuActivity activity;
	
	MenuDragListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onDrag(float percent) {
	}
}
