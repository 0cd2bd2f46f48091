/*
 * A splash dialog that closes itself after a delay or when its close button is clicked. When the
 * layout id is above zero, onCreate inflates it, wires the close button, speeds up the progress
 * bar and shows a cached ad image or a default background. In every case onCreate builds a Timer
 * and a WelcomeDismissTask, and onAttachedToWindow schedules that task for delayMillis. dismiss()
 * does nothing until canDismiss is true; the close listener and the timer task set it just before
 * they call dismiss, which then releases the bitmap and the GIF drawable.
 */
package com.quaretia.ms.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prileria.hzc.common.download.LeshowResourceLoader;
import com.quaretia.ms.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class Welcome extends Dialog {
	
	private int layoutId = 0;
	/**
	 * The 3000 ms default holds for every constructor except the four-argument one.
	 */
	private long delayMillis = 3000;
	
	/**
	 * This flag gates dismiss(). While it is false, every dismiss call is ignored, including the
	 * one that a cancel makes, so the dialog stays up.
	 */
	public boolean canDismiss = false;
	
	private GifImageView gifView;
	private GifDrawable gifDrawable;
	
	/**
	 * Package-private so that the close listener and the dismiss task can cancel the timer and
	 * clear it to null.
	 */
	Timer timer;
	private TimerTask timerTask;
	Bitmap bitmap;
	
	private LinearLayout adLayout;
	private ImageView adImage;
	
	
	private View.OnClickListener closeListener = new WelcomeCloseListener(this);

	public Welcome(Context context) {
        super(context);
	}
	
	public Welcome(Context context, int layoutId, int theme, long delayMillis) {
        super(context, theme);
        this.layoutId = layoutId;
        this.delayMillis = delayMillis;
    }

	public Welcome(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public Welcome(Context context, int theme) {
		super(context, theme);
	}
	
	 /**
	  * Called from onCreate, which the framework runs during show() before onAttachedToWindow
	  * schedules the task. That order is what guarantees the timer exists when it is scheduled.
	  */
	 private final void createTimer(){
		  timer = new Timer();
		  timerTask = new WelcomeDismissTask(this);
	 }
	 
	 
	 @Override
	 public void dismiss() {
		 // The window is closed first, then the GIF and the bitmap are recycled. Both are set to
		 // null, so a second dismiss skips the recycling.
		 if (canDismiss) {
			 super.dismiss();
			 
			 if(gifDrawable != null){
				 gifDrawable.recycle();
				 gifDrawable = null;
			 }
			 
			 if(bitmap != null){
				 bitmap.recycle();
				 bitmap = null;
			 }
		}
	 }
	 
	 /**
	  * loadAdImage replaces this value with the cache file path before the path is read.
	  */
	 String imagePath = "http://storage.example/app/bd_image/image.jpg";
			 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A layout id of 0, the value left by the three constructors that don't take one, skips
		// all view setup. In that case the dialog has no content and the ad and GIF views stay
		// null.
		if (layoutId > 0) {
			setContentView(layoutId);
			adLayout = (LinearLayout) findViewById(R.id.guanggao_image);
			adImage = (ImageView) findViewById(R.id.bd_image);
			findViewById(R.id.close).setOnClickListener(closeListener);
			gifView = (GifImageView)findViewById(R.id.welcomegif);  
			initProgressBar();
			
			loadAdImage();
		}
		
		createTimer();
	}

	private void initProgressBar() {
		SmoothProgressBar smoothProgressbar = (SmoothProgressBar)findViewById(R.id.smoothProgressBar);
		smoothProgressbar.setSmoothProgressDrawableSpeed(2.0f);
	}

	/**
	 * Makes the GIF view visible and plays the loading3 resource in it. If the resource can't be
	 * read, the error is printed and the view stays empty.
	 */
	private void loadGif() {
		if (gifView != null) {
			gifView.setVisibility(View.VISIBLE);
			//加载gif动画 
			try {
				gifDrawable = new GifDrawable(getContext().getResources(), R.drawable.loading3);
				gifView.setImageDrawable(gifDrawable);    
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes the cached file into the bitmap field so that dismiss can recycle it later. Without
	 * the file, the ad layout gets the default background instead and adImage stays blank.
	 */
	private void loadAdImage() {
		imagePath = LeshowResourceLoader.CACHE_ROOT + "/bd_image.jpg";
		File f = new File(imagePath);
		if (f.exists()) {
			bitmap = BitmapFactory.decodeFile(imagePath);
			adImage.setImageBitmap(bitmap);
		} else {
			adLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.default_bg2));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The delay counts from window attach, not from creation. The task fires on the Timer's own
		// thread and dismisses on the main thread.
		timer.schedule(timerTask, delayMillis);
	}
	
}
