package com.quaretia.lib.video.player;

import android.media.MediaPlayer;

import java.util.Timer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MainActivity activity;

    PreparedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The size is set before start, so onMeasure can keep the aspect ratio from the first
        // frame.
        activity.videoView.setVideoWidth(mp.getVideoWidth());
        activity.videoView.setVideoHeight(mp.getVideoHeight());
        activity.videoView.start();
        // A savedPosition of 0 means playing from the beginning, with no seek.
        if (activity.savedPosition != 0) {
            activity.videoView.seekTo(activity.savedPosition);
        }
        // Remove before posting, so at most one auto-hide is pending.
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.handler.postDelayed(activity.hideControlsRunnable,
                MainActivity.HIDE_DELAY);
        String totalTimeStr = activity.formatTime(activity.videoView.getDuration());
        activity.totalTime.setText(totalTimeStr);
        // The Timer ticks every 1000 ms starting immediately. It posts message 1, so view updates
        // run on the handler's thread. The ticker of an earlier prepare is cancelled first.
        if (activity.progressTimer != null) {
            activity.progressTimer.cancel();
        }
        activity.progressTimer = new Timer();
        activity.progressTimer.schedule(new ProgressTask(this), 0, 1000);
        mp.setOnBufferingUpdateListener(new BufferingListener(this));
    }
}
