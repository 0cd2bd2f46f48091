/*
 * On the capture view's low-power event, logs a warning under the capture activity's tag and
 * finishes that activity.
 */
package com.quaretia.ms.activitys;

import android.util.Log;

import com.prileria.barlib.CaptureListener;

class PowerLowListener implements CaptureListener{
	final BarCaptureViewActivity activity;
	PowerLowListener(BarCaptureViewActivity activity){
		this.activity = activity;
	}
		
	@Override
	public void onPowerLow() {
		Log.w(BarCaptureViewActivity.TAG,"Power lower!");
		activity.finish();
	}
	
}
