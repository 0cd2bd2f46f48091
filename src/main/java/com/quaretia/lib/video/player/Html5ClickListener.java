/*
 * Leaves the player for an activity registered for the "webview" action, passing buyBaseUrl with
 * the video id appended as the "buylink" extra.
 */
package com.quaretia.lib.video.player;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class Html5ClickListener implements View.OnClickListener {
    final MainActivity activity;

    Html5ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no video id the click does nothing and playback continues.
        if (!TextUtils.isEmpty(activity.videoId)) {
            Intent intent = new Intent("webview");
            intent.putExtra("buylink", activity.buyBaseUrl + activity.videoId);
            activity.startActivity(intent);
            // Finishing removes the player, so going back does not return to it.
            activity.finish();
        }
    }
}
