/*
 * Dismisses a CustomDialog on click. When the dialog holds an activity, it then passes that
 * activity to ActivityHelper.handleClose.
 */
package com.prileria.hzc.common.components;

import android.view.View;

import com.prileria.hzc.common.util.ActivityHelper;

class DialogCloseClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	
	DialogCloseClickListener(CustomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		
		if (this.dialog.activity != null) {
			ActivityHelper.handleClose(this.dialog.activity);
		}
	}

}
