/*
 * Timer task that runs on the timer's own thread; it touches no views and only posts message 1, so
 * the handler updates the progress on its looper's thread.
 */
package com.quaretia.lib.video.player;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
    final PreparedListener preparedListener;

    ProgressTask(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void run() {
        preparedListener.activity.handler.sendEmptyMessage(1);
    }
}
