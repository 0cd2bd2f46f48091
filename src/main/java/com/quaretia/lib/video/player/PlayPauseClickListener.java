/*
 * Play/pause button handler that inverts the video view's playing state and sets the matching
 * image: video_btn_on while playing, video_btn_down while paused.
 */
package com.quaretia.lib.video.player;

import android.view.View;

import com.quaretia.lib.video.VideoRes;

class PlayPauseClickListener implements View.OnClickListener {
    final MainActivity activity;

    PlayPauseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.playButton.setImageResource(VideoRes.Drawable.video_btn_down);
        } else {
            activity.videoView.start();
            activity.playButton.setImageResource(VideoRes.Drawable.video_btn_on);
        }
    }
}
