/*
 * Seek bar handler: dragging the thumb seeks the video, and the auto-hide is paused while the
 * thumb is held and rescheduled 5000 ms after release.
 */
package com.quaretia.lib.video.player;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    ProgressSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    	activity.handler.postDelayed(activity.hideControlsRunnable, MainActivity.HIDE_DELAY);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    	activity.handler.removeCallbacks(activity.hideControlsRunnable);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {
        // Only user drags seek; the progress the handler sets on each tick also arrives here and
        // must not seek back. Progress 40 on a 180000 ms video seeks to 72000 ms.
        if (fromUser) {
            int offset = activity.videoView.getDuration() * progress / 100;
            activity.videoView.seekTo(offset);
        }
    }
}
