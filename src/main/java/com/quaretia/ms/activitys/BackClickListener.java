/*
 * Closes the barcode capture screen by finishing its activity when the return button is clicked.
 */
package com.quaretia.ms.activitys;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BarCaptureViewActivity activity;
	
	BackClickListener(BarCaptureViewActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
