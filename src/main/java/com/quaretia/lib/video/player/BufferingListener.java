/*
 * Hides the loading indicator once the player reports any buffered content, by posting message 3
 * to the activity's handler.
 */
package com.quaretia.lib.video.player;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final PreparedListener preparedListener;

    BufferingListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Zero percent means nothing has buffered yet; every later positive update posts the
        // message again.
        if (percent > 0) {

            preparedListener.activity.handler.sendEmptyMessage(3);

        }
    }
}
