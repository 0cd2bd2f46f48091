/*
 * Adds each non-null view handed back by ScrollContainerPlayer to the player's content layout,
 * logging under the "demo" tag. A null view is ignored.
 */
package com.prileria.hzc.common.components;

import android.util.Log;
import android.view.View;

class PlayerViewCallback implements ScrollContainerPlayer.ViewCallback {
	final ScrollContainerPlayer player;
	
	PlayerViewCallback(ScrollContainerPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onViewCreated(View view) {
		if (view != null) {
			Log.i("demo", "onResult");
			this.player.contentLayout.addView(view);
		}
	}

}
