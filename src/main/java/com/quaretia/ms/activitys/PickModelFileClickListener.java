/*
 * Starts a file pick for the model field of the row built in onCreate. It sets pickingModel,
 * records the field id as currentTextId, and uses the row id as the request code for
 * onActivityResult.
 */
package com.quaretia.ms.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

class PickModelFileClickListener implements View.OnClickListener {
	final CreateModelActivity activity;
	private final EditText text;
	private final RelativeLayout rl;
	PickModelFileClickListener(CreateModelActivity activity, EditText text, RelativeLayout rl){
		this.activity = activity;
		this.text = text;
		this.rl = rl;
	}

	@Override
	public void onClick(View v) {
		activity.pickingModel = true;
		activity.currentTextId = text.getId();
		activity.pickFile("选择模型文件", rl.getId());
	}

}
