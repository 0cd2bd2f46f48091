/*
 * Click listener for the image field of a row that AddModelClickListener built. It clears
 * pickingModel and stores this row's text id in currentTextId on the shared activity. Only after
 * both fields are set does it call pickFile with the row layout's id.
 */
package com.quaretia.ms.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The image field of an added row: like PickImageFileClickListener, for rows added by
 * AddModelClickListener.
 */
class ModelPathClickListener implements View.OnClickListener {
	final AddModelClickListener owner;
	private final EditText text;
	private final RelativeLayout rl;

	ModelPathClickListener(AddModelClickListener owner, EditText text, RelativeLayout rl) {
		this.owner = owner;
		this.text = text;
		this.rl = rl;
	}

	@Override
	public void onClick(View v) {
		owner.activity.pickingModel = false;
		owner.activity.currentTextId = text.getId();
		owner.activity.pickFile("选择模型文件", rl.getId());
	}
}
