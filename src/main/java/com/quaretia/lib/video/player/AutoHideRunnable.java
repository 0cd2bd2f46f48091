/*
 * Task posted on the activity's handler with a delay; running it toggles the player controls,
 * which hides them when they are shown.
 */
package com.quaretia.lib.video.player;

class AutoHideRunnable implements Runnable {
    final MainActivity activity;

    AutoHideRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleControls();
    }
}
