/*
 * Animation listener that sets the bottom control bar to GONE once its slide-out ends, so the bar
 * stays hidden after the animation.
 */
package com.quaretia.lib.video.player;

import android.view.View;
import android.view.animation.Animation;

class HideBottomAnimationListener extends MainActivity.EmptyAnimationListener {
    final MainActivity activity;

    HideBottomAnimationListener(MainActivity activity) {
        // The parent is an inner class of MainActivity, so its constructor needs this enclosing
        // instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        activity.bottomLayout.setVisibility(View.GONE);
    }
}
