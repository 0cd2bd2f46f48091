/*
 * Turns touches on the video into player actions, using position fields stored on the activity. A
 * press records the start point; each move past touchSlop is classed as vertical or horizontal and
 * applied as a brightness, volume or seek step, after which the reference point moves to the
 * finger. A release within touchSlop of the press counts as a tap and toggles the controls.
 */
package com.quaretia.lib.video.player;

import android.view.MotionEvent;
import android.view.View;

class TouchGestureListener implements View.OnTouchListener {
    final MainActivity activity;

    TouchGestureListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Compares against downX and downY, which moves never update, so the whole gesture's travel
     * decides whether this was a tap.
     */
    boolean touchUp(MotionEvent event) {
        if (Math.abs(event.getX() - activity.downX) > activity.touchSlop || Math
                .abs(event.getY() - activity.downY) > activity.touchSlop) {
            activity.toggleOnTouch = false;
        }
        activity.touchDownX = 0;
        activity.touchDownY = 0;
        activity.downX = 0;
        if (activity.toggleOnTouch) {
            activity.toggleControls();
        }
        activity.toggleOnTouch = true;
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchDownX = x;
                activity.touchDownY = y;
                activity.downX = (int) x;
                activity.downY = (int) y;
                break;
            case MotionEvent.ACTION_UP:
                return touchUp(event);
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last applied point, so each step covers only the
                // movement since then.
                float xDiff = x - activity.touchDownX;
                float yDiff = y - activity.touchDownY;
                float xDiffAbs = Math.abs(xDiff);
                float yDiffAbs = Math.abs(yDiff);
                boolean isVertical = false;
                // Past the slop on both axes the larger delta wins, and equal deltas count as
                // horizontal: dx 30 with dy 50 is vertical.
                if (xDiffAbs > activity.touchSlop && yDiffAbs > activity.touchSlop) {
                    isVertical = xDiffAbs < yDiffAbs;
                } else if (xDiffAbs < activity.touchSlop && yDiffAbs > activity.touchSlop) {
                    isVertical = true;
                } else if (xDiffAbs > activity.touchSlop && yDiffAbs < activity.touchSlop) {
                    isVertical = false;
                } else {
                    // Other cases, including a delta exactly equal to touchSlop on one axis, are
                    // ignored without moving the reference point, so small moves add up until one
                    // crosses the slop.
                    return true;
                }
                if (isVertical) {
                    // The left half of the screen adjusts brightness and the right half volume; a
                    // downward drag (positive y) lowers them.
                    if (x < activity.screenWidth / 2) {
                        if (yDiff > 0) {
                            activity.decreaseBrightness(yDiffAbs);
                        } else if (yDiff < 0) {
                            activity.increaseBrightness(yDiffAbs);
                        }
                    } else {
                        if (yDiff > 0) {
                            activity.decreaseVolume(yDiffAbs);
                        } else if (yDiff < 0) {
                            activity.increaseVolume(yDiffAbs);
                        }
                    }
                } else {
                    // Right drags seek forward and left drags backward, by the same share of the
                    // duration as the drag's share of the screen width.
                    if (xDiff > 0) {
                        activity.seekForward(xDiffAbs);
                    } else if (xDiff < 0) {
                        activity.seekBackward(xDiffAbs);
                    }
                }
                // Moving the reference here means the next step needs another touchSlop of travel.
                activity.touchDownX = x;
                activity.touchDownY = y;

                break;
            default:
                break;
        }
        return true;
    }
}
