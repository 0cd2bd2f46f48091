/*
 * Render listener that, on onLoaded, attaches surfaceView to bodyLayout, filling it in both
 * directions, and then hides progressBar. A view that already has a parent cannot be added again,
 * so onLoaded must reach this callback only once per surfaceView.
 */
package com.quaretia.ms.activitys;

import android.view.View;
import android.widget.LinearLayout;

import com.quaretia.common.opengllib.RenderListener;

/**
 * Once the model has loaded, puts the 3D view into the body (which enables every control) and
 * hides the progress view.
 */
class ShowTimeCallback implements RenderListener {
	final ShowTimeActivity activity;

	ShowTimeCallback(ShowTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded() {
		activity.bodyLayout.addView(activity.surfaceView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		activity.progressBar.setVisibility(View.GONE);
	}
}
