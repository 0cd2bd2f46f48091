/*
 * Hosts a barcode capture view in a landscape window that keeps the screen on, and ties capture to
 * the activity lifecycle. onCreate finds the view and calls startScanning, which attaches this
 * activity and registers the two listeners built in the constructor. onResume starts capture with
 * the launching intent and onPause stops it. onStop removes both listeners and onRestart adds the
 * same instances back. Either listener ends the screen by finishing the activity.
 */
package com.quaretia.ms.activitys;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.prileria.barlib.BarCaptureView;
import com.prileria.barlib.BarcodeListener;
import com.prileria.barlib.CaptureListener;
import com.quaretia.ms.R;

public class BarCaptureViewActivity extends Activity {
	static final String TAG = BarCaptureViewActivity.class.getSimpleName();
	private BarCaptureView barCaptureView;
	
	private CaptureListener powerListener;
	private BarcodeListener resultListener;
	
	/**
	 * The listeners are built once here, so the same instances can be removed in onStop and
	 * re-added in onRestart.
	 */
	public BarCaptureViewActivity(){
		powerListener = new PowerLowListener(this);
		resultListener = new BarCaptureResultListener(this);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG,"onCreate");
		setContentView(R.layout.barcapture);
		
		// The null check keeps a view that is already set.
		if(barCaptureView == null){
			barCaptureView = (BarCaptureView) findViewById(R.id.barCaptureView);
		}
		
			
		findViewById(R.id.button_bar_renturn).setOnClickListener(new BackClickListener(this));
		startScanning();
	}

	public void startScanning(){
		// The view must be found in onCreate before this runs; the window settings are applied
		// only from onCreate, and onRestart adds the listeners again after onStop removed them.
		barCaptureView.attachActivity(BarCaptureViewActivity.this);
		barCaptureView.addCaptureListener(powerListener);
		barCaptureView.addBarcodeListener(resultListener);
		configureWindow();
	}
	
	private void configureWindow(){
		// only allow landscape orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// don't turn off screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(barCaptureView != null){
			barCaptureView.startCapture(getIntent());
		}
	}



	@Override
	protected void onPause() {
		super.onPause();
		if(barCaptureView != null){
			barCaptureView.stopCapture();
		}
	}



	/**
	 * Pairs with onStop: it registers the same listener objects again when the activity comes back
	 * from being stopped.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(barCaptureView != null){
			barCaptureView.addCaptureListener(powerListener);
			barCaptureView.addBarcodeListener(resultListener);
		}
	}


	/**
	 * Each listener is removed only when it is non-null; the view is left attached.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(barCaptureView != null){
			if(resultListener != null)
				barCaptureView.removeBarcodeListener(resultListener);
			if(powerListener != null)
				barCaptureView.removeCaptureListener(powerListener);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(barCaptureView != null){
			barCaptureView.resumeCapture();
		}
	}
	
	

	
	
}
