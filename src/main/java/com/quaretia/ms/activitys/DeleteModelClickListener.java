/*
 * Removes one added row from the form and drops that row's field map from itemViewsById by the
 * row's id, so its fields are no longer tracked.
 */
package com.quaretia.ms.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class DeleteModelClickListener implements View.OnClickListener {
	final AddModelClickListener owner;
	private final LinearLayout body;
	private final RelativeLayout rl;
	DeleteModelClickListener(AddModelClickListener owner, LinearLayout body, RelativeLayout rl){
		this.owner = owner;
		this.body = body;
		this.rl = rl;
	}
	@Override
	public void onClick(View v) {
		body.removeView(rl);
		owner.activity.itemViewsById.remove(rl.getId());
	}
}
