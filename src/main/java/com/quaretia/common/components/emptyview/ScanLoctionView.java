/*
 * Draws a centred background, a bitmap that spins about the view centre while searching, and a
 * centred button that toggles searching when pressed. The searching flag drives everything: onDraw
 * advances the angle and re-invalidates itself only while it is true, so setSearching both starts
 * and ends the animation loop, and also starts or pauses the looping sound when one exists.
 * Construction starts searching, and the window becoming not visible stops it.
 */
package com.quaretia.common.components.emptyview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prileria.hzc.common.AppResources;

public class ScanLoctionView extends RelativeLayout {


    // Bitmaps used by the view
    private Bitmap backgroundBitmap, clickButtonBitmap,
            rotatingBitmap;

    private long searchDuration = 1500;
    int[] colorGray = { 123, 123, 123 };
    int[] colorBlue1 = { 185, 255, 255 };
    int[] colorBlue2 = { 223, 255, 255 };
    int[] colorBlue3 = { 236, 255, 255 };
    int[] colorWhite = { 243, 243, 250 };

    /**
     * Degrees the rotating bitmap is turned about the view centre; it grows by 3 for each frame
     * drawn while searching and is reset to 0 by setSearching.
     */
    private float rotationAngle = 0;

    private boolean searching = false;

    public static final String TAG = "ScanLoctionView";
    public static final boolean DEBUG = true;

    public ScanLoctionView(Context context) {
        super(context);
        init();
    }

    public ScanLoctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanLoctionView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stays null unless initSound runs, which is why every use checks for null first.
     */
    private MediaPlayer soundPlayer = null;

    public boolean isSearching() {
        return searching;
    }

    /**
     * Resetting the angle means each new search starts its sweep from 0 degrees; invalidate starts
     * the self-repeating draw loop in onDraw, or draws the stopped frame once.
     */
    public void setSearching(boolean searching) {
        this.searching = searching;
        this.rotationAngle = 0;
        invalidate();
        if (searching) {
            if (this.soundPlayer != null) {
                this.soundPlayer.start();
            }
        } else {
            if (this.soundPlayer != null) {
                this.soundPlayer.pause();
            }
        }
    }

    /**
     * The three bitmaps are decoded from resources once per construction, before anything is
     * drawn.
     */
    private void init() {
        if (backgroundBitmap == null) {
            backgroundBitmap = Bitmap.createBitmap(BitmapFactory
                    .decodeResource(getContext().getResources(), AppResources.drawable.gplus_search_bg));
        }
        if (clickButtonBitmap == null) {
            clickButtonBitmap = Bitmap.createBitmap(BitmapFactory
                    .decodeResource(getContext().getResources(), AppResources.drawable.locus_round_click));
        }
        if (rotatingBitmap == null) {
            rotatingBitmap = Bitmap.createBitmap(BitmapFactory
                    .decodeResource(getContext().getResources(), AppResources.drawable.gplus_search_args));
        }

        // A RelativeLayout is a ViewGroup, which skips onDraw by default; without this line
        // nothing here would be painted.
        setWillNotDraw(false);
        this.setSearching(true);
    }

    /**
     * Looping keeps the sound going until setSearching(false) pauses it or detaching stops it.
     */
    private void initSound() {
        soundPlayer = MediaPlayer.create(getContext(), AppResources.raw.after_upload_voice);
        soundPlayer.setLooping(true);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(backgroundBitmap,
                this.getWidth() / 2 - backgroundBitmap.getWidth() / 2,
                this.getHeight() / 2 - backgroundBitmap.getHeight() / 2, null);

        // Draw rotator
        if (this.isSearching()) {


            // The target rectangle's top-right corner sits at the view centre, so the bitmap fills
            // the quadrant below and left of it; e.g. a 400x600 view and a 100x80 bitmap give
            // Rect(100, 300, 200, 380).
            Rect rect = new Rect(this.getWidth() / 2
                    - rotatingBitmap.getWidth(),
                    this.getHeight() / 2, this.getWidth() / 2,
                    this.getHeight() / 2 + rotatingBitmap.getHeight());
            canvas.save();
            // Rotating about the centre sweeps that quadrant around the background; save and
            // restore keep the rotation from affecting the button drawn afterwards.
            canvas.rotate(rotationAngle, this.getWidth() / 2,
                    this.getHeight() / 2);
            canvas.drawBitmap(rotatingBitmap, null, rect, null);
            canvas.restore();

            // At 3 degrees a frame a full turn takes 120 frames.
            rotationAngle += 3;
        } else {
            // When stopped, the same bitmap is drawn unrotated at its natural size in the same
            // quadrant.
            canvas.drawBitmap(rotatingBitmap, this.getWidth() / 2
                            - rotatingBitmap.getWidth(), this.getHeight() / 2,
                    null);
        }

        // Draw center click button
        canvas.drawBitmap(clickButtonBitmap, this.getWidth() / 2
                        - clickButtonBitmap.getWidth() / 2,
                this.getHeight() / 2 - clickButtonBitmap.getHeight() / 2,
                null);

        // Requesting another draw from inside onDraw is what keeps the animation running; once
        // searching is false, the loop ends after this frame.
        if (this.isSearching())
            this.invalidate();

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for down, move and up claims the whole gesture, but only the down event
        // acts, so a press toggles at once rather than on release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleClick(event);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * The hit rectangle matches where onDraw places the button, centred in the view; a touch
     * outside it does nothing.
     */
    private void handleClick(MotionEvent event) {
        float selectedX = event.getX(), selectedY = event.getY();
        RectF centerButtonRectF = new RectF(this.getWidth() / 2
                - clickButtonBitmap.getWidth() / 2, this.getHeight() / 2
                - clickButtonBitmap.getHeight() / 2, this.getWidth() / 2
                + clickButtonBitmap.getWidth() / 2, this.getHeight() / 2
                + clickButtonBitmap.getHeight() / 2);

        if (centerButtonRectF.contains(selectedX, selectedY)) {
            if(DEBUG)
                Log.d(TAG, "click search device button");
            if (!this.isSearching()) {

                this.setSearching(true);
            } else {
                this.setSearching(false);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping rather than pausing ends playback when the view leaves the window.
        if(this.soundPlayer != null)
            this.soundPlayer.stop();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both INVISIBLE and GONE stop searching, which halts the redraw loop; becoming visible
        // again does not restart it.
        if(visibility != View.VISIBLE)
            this.setSearching(false);
        Log.i("onWindowVisibilityChanged", visibility+"");
    }


}
