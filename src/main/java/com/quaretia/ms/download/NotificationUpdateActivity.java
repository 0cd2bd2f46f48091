/*
 * A screen that shows download progress and lets the user cancel the download or move it to the
 * background. On resume or on a new intent, if the app reports a download in progress and the
 * screen hasn't been stopped yet, it starts and binds DownloadService; the connection then
 * registers progressListener and starts the download. ProgressCallback and ProgressTextHandler
 * carry progress to the bar and the text, and a "finish" message closes the screen. On destroy the
 * screen unbinds and, if the service's cancel flag is set, stops the service.
 */
package com.quaretia.ms.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaretia.ms.R;
import com.quaretia.ms.app.LeShowApplication;

@SuppressLint("HandlerLeak")
public class NotificationUpdateActivity extends Activity {

	private Button cancelButton;
    private Button backgroundButton;
    private String message;
    private LeShowApplication app;
    /**
     * Cleared in onStop and never set again in this class, so only the first visit of an instance
     * starts and binds the service.
     */
    private boolean active = true;
   
    ServiceConnection connection = new UpdateServiceConnection(this);   
    DownloadService.DownloadBinder binder;
    
    boolean bound;
    
    ProgressListener progressListener = new ProgressCallback(this);
    
    /**
     * Receives either an Integer percentage or the string "finish". It is called from the download
     * thread and, from installApk, on the main thread.
     */
    public interface ProgressListener {
    	void onProgress(Object message);
    }
   
    ProgressBar progressBar;
    TextView  progressText;
    
    /**
     * Created on the main thread, so it brings text updates back to that thread.
     */
    Handler textHandler = new ProgressTextHandler(this);
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_update);
		app = (LeShowApplication)getApplication();
		
		cancelButton = (Button) findViewById(R.id.cancel);
        backgroundButton = (Button) findViewById(R.id.backgroudRun);
         progressText = (TextView) findViewById(R.id.currentPos);
         progressBar = (ProgressBar) findViewById(R.id.progressbar1);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        backgroundButton.setOnClickListener(new FinishClickListener(this));
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// startService keeps the service alive after an unbind, and bindService delivers the
		// binder to the connection. With both in place, the service lives until stopService or
		// stopSelf is called and every client has unbound.
		if(active && app.isDownloading()){
			Intent intent = new Intent(NotificationUpdateActivity.this, DownloadService.class);
			startService(intent);
			bindService(intent, connection, BIND_AUTO_CREATE); 
		}
		System.out.println(" notification  onresume");
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The same check as in onResume, for when this running instance receives a new intent.
		if(active && app.isDownloading()){
			Intent serviceIntent = new Intent(NotificationUpdateActivity.this, DownloadService.class);
			startService(serviceIntent);
			bindService(serviceIntent, connection, BIND_AUTO_CREATE); 
		}
		System.out.println(" notification  onNewIntent");
	}


	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onPause() {
		super.onPause();
		System.out.println(" notification  onPause");
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		active = false;
		System.out.println(" notification  onStop");
	} 
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding a connection that isn't registered throws IllegalArgumentException, which is
		// why this is guarded by the bound flag.
		if (bound) {
			System.out.println(" onDestroy   unbindservice");
			unbindService(connection);
		}
		// The cancel flag is also set on completion and on failure, so any finished run stops the
		// service here.
		if (binder != null && binder.isCancelled()) {
			System.out.println(" onDestroy  stopservice");
			Intent stopServiceIntent = new Intent(NotificationUpdateActivity.this, DownloadService.class);
			stopService(stopServiceIntent);
		}
	}
	
}
