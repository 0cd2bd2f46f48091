/*
 * Starts a file pick for the image field of the row built in onCreate. It clears pickingModel,
 * records the field id in currentTextId, and passes the row id as the request code, so the result
 * lands here.
 */
package com.quaretia.ms.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

class PickImageFileClickListener implements View.OnClickListener {
	final CreateModelActivity activity;
	private final EditText text;
	private final RelativeLayout rl;
	PickImageFileClickListener(CreateModelActivity activity, EditText text, RelativeLayout rl){
		this.activity = activity;
		this.text = text;
		this.rl = rl;
	}

	@Override
	public void onClick(View v) {
		activity.pickingModel = false;
		activity.currentTextId = text.getId();
		activity.pickFile("选择模型文件", rl.getId());
	}

}
