/*
 * Click listener for the top bar's back button. It calls MShowActivity.goBack, so it behaves
 * exactly like the device's back key.
 */
package com.quaretia.ms.activitys.modular;

import android.view.View;

class MShowBackClickListener implements View.OnClickListener {

	final MShowActivity activity;

	MShowBackClickListener(MShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
