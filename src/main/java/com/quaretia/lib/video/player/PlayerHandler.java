/*
 * Runs on the looper of the thread that built it, so timer ticks and other posts reach the views
 * only through these messages. Message 1 refreshes the time label, seek bar and buffer mark, 2
 * toggles the controls and 3 hides the loading indicator.
 */
package com.quaretia.lib.video.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayerHandler extends Handler {
    final MainActivity activity;

    PlayerHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // 更新播放时间
                if (activity.videoView.getCurrentPosition() > 0) {
                    String timeProgress = activity.formatTime(activity.videoView.getCurrentPosition());
                    activity.playTime.setText(timeProgress);
                    // At 45000 ms of 180000 the bar shows 25.
                    int position = activity.videoView.getCurrentPosition() * 100 / activity.videoView.getDuration(); // 计算进度（获取进度条最大刻度*当前进度/总时长）
                    activity.seekBar.setProgress(position); // 设置进度值

                    // Within the last 100 ms the display is reset to the start, as if completion
                    // had already happened.
                    if (activity.videoView.getCurrentPosition() > activity.videoView.getDuration() - 100) {
                        activity.playTime.setText("00:00");
                        activity.seekBar.setProgress(0);
                    }
                    // The secondary bar shows the buffered percentage on the same 0-100 scale.
                    activity.seekBar.setSecondaryProgress(activity.videoView.getBufferPercentage());
                } else {
                    // Position 0, before playback starts, shows 00:00 and an empty bar.
                    activity.playTime.setText("00:00");
                    activity.seekBar.setProgress(0);
                }
                break;
            case 2:
                activity.toggleControls();
                break;
            case 3:
                // hide progress bar
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
