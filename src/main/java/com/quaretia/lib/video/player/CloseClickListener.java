/*
 * Click handler for the close button that finishes the player activity; the activity's onPause and
 * onDestroy then restore brightness and stop the ticker.
 */
package com.quaretia.lib.video.player;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MainActivity activity;

    CloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
