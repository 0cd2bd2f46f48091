/*
 * The connection for NotificationUpdateActivity's binding to DownloadService. On connect it stores
 * the binder, marks the activity as bound, registers the activity's listener and then starts the
 * download, so the first progress update reaches the screen. A disconnect only clears the bound
 * flag.
 */
package com.quaretia.ms.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class UpdateServiceConnection implements ServiceConnection {
	
	final NotificationUpdateActivity activity;
	
	UpdateServiceConnection(NotificationUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.bound = false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.binder = (DownloadService.DownloadBinder) service;
		System.out.println("服务启动!!!");
		activity.bound = true;
		activity.binder.setProgressListener(activity.progressListener);
		activity.binder.startDownload();
	}

	
}
