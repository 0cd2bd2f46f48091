/*
 * Sets the top bar to GONE when its slide-out ends; toggleControls reads the top bar's visibility,
 * so this is what makes the next toggle show the controls.
 */
package com.quaretia.lib.video.player;

import android.view.View;
import android.view.animation.Animation;

class HideTopAnimationListener extends MainActivity.EmptyAnimationListener {
    final MainActivity activity;

    HideTopAnimationListener(MainActivity activity) {
        // The qualified super call supplies the enclosing activity that the inner parent class
        // needs.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        activity.topLayout.setVisibility(View.GONE);
    }
}
