/*
 * When playback reaches the end, puts the controls back to their start state: the paused button
 * image, a 00:00 time label and an empty seek bar.
 */
package com.quaretia.lib.video.player;

import android.media.MediaPlayer;

import com.quaretia.lib.video.VideoRes;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MainActivity activity;

    CompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playButton.setImageResource(VideoRes.Drawable.video_btn_down);
        activity.playTime.setText("00:00");
        activity.seekBar.setProgress(0);
    }
}
