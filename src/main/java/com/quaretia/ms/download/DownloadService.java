/*
 * A bound, started service that downloads an APK to a fixed path on a worker thread, shows the
 * progress as a notification and offers the file for install. A client binds, hands over a
 * progress listener through DownloadBinder and calls startDownload. That starts an UpdateThread,
 * which calls the service's startDownload; this clears the cancel flag and runs DownloadTask on a
 * new thread. The task writes fields such as progress and cancelled directly and posts messages to
 * DownloadHandler, which updates the notification and calls installApk once the file is complete.
 */
package com.quaretia.ms.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.prileria.hzc.common.util.IdUtil;
import com.quaretia.ms.R;
import com.quaretia.ms.app.LeShowApplication;

import java.io.File;
import java.util.Arrays;

@SuppressWarnings("deprecation")
public class DownloadService extends Service {

	/**
	 * This one id is shared by every post, update and cancel, so only one download notification
	 * exists at a time.
	 */
	static final int NOTIFICATION_ID = 0;

	static final String DOWNLOAD_DIR = IdUtil.ROOT_DIR + "/microshow/download/";
    
    /**
     * The path is built from IdUtil.ROOT_DIR. The task deletes any file already at this path
     * before it writes.
     */
    static final String APK_PATH = DOWNLOAD_DIR + "MicroShow.apk";
	
    private DownloadBinder binder;
    
    NotificationManager notificationManager;
    Notification notification;

    /**
     * The download loop reads this flag after each chunk. Setting it stops the loop, but the flag
     * is also set on normal completion and on failure, so isCancelled alone can't tell a cancel
     * from a finished run.
     */
    boolean cancelled;

    /**
     * The percentage is written by the download thread and read through the binder.
     */
    int progress;
    
    boolean completed = false;
    
    NotificationUpdateActivity.ProgressListener progressListener;
    
    LeShowApplication app;
    
    /**
     * An alias for this service, which the handler uses as the context when it builds intents.
     */
    Context context = DownloadService.this;
    
    /**
     * The handler is created while the service is constructed on the main thread, so handleMessage
     * also runs there.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new DownloadHandler(DownloadService.this);
    
    /**
     * The last percentage sent to the handler. The task sends a message only when progress has
     * risen by at least one from this value, not on every 1 KB chunk.
     */
    int lastReportedProgress = 0;
    
    private Thread downloadThread;
    
    /**
     * One Runnable instance is reused by each new download Thread.
     */
    private Runnable downloadRunnable = new DownloadTask(this);

    /**
     * Read once in onCreate, so a later change to the app's URL doesn't reach a service that
     * already exists.
     */
    String apkUrl;
    
	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("是否执行了 onBind");
		// The binder is created in onCreate, which the framework runs before onBind.
		return binder;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("downloadservice ondestroy");
		app.setDownloading(false);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("downloadservice onUnbind");
		return super.onUnbind(intent);
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		System.out.println("downloadservice onRebind");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		app = (LeShowApplication) getApplication();
		apkUrl = app.getDownloadUrl();
	}
	
	public class DownloadBinder extends Binder {
		
		/**
		 * While downloadThread is alive this call does nothing. Otherwise progress resets to 0,
		 * the notification is posted on the caller's thread, and a short-lived UpdateThread starts
		 * the actual download.
		 */
		public void startDownload() {
			if (downloadThread==null || !downloadThread.isAlive()) {
				progress = 0;
				showDownloadNotification();
				UpdateThread updateThread = new UpdateThread(DownloadBinder.this);
				updateThread.start();
			}
		}
		
		/**
		 * Only sets the flag. The task notices it after the chunk in progress and leaves its loop.
		 */
		public void cancelDownload() {
			cancelled = true;
		}
		
		public int getProgress() {
			return progress;
		}
		
		public boolean isCancelled() {
			return cancelled;
		}
		
		public boolean isCompleted() {
			return completed;
		}
		/**
		 * Sends message 2 through the handler, so the notification is removed and the flag cleared
		 * on the main thread.
		 */
		public void cancelNotification() {
			handler.sendEmptyMessage(2);
		}
        public void setProgressListener(NotificationUpdateActivity.ProgressListener listener) {
			progressListener = listener;
		}

		// 供同包的线程访问所属的服务
		DownloadService getService() {
			return DownloadService.this;
		}
	}
	
	/**
	 * Clears a cancel flag left over from an earlier run before the new thread starts reading it.
	 */
	final void startDownload() {
		cancelled = false;
		startDownloadThread();
	}
	
	/**
	 * Builds the ongoing progress notification from the custom layout; tapping it reopens
	 * NotificationUpdateActivity. FLAG_ONGOING_EVENT keeps the user from swiping it away until the
	 * handler replaces it.
	 */
	private void showDownloadNotification() {
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.ms_icon48, "开始下载", when);
        	  notification.flags = Notification.FLAG_ONGOING_EVENT;
 	    RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
 	        contentView.setTextViewText(R.id.name, "微展 ");
 	       notification.contentView = contentView;
 	      Intent notificationIntent = new Intent(DownloadService.this, NotificationUpdateActivity.class);
 	     PendingIntent contentIntent = PendingIntent.getActivity(DownloadService.this, 0,                  notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
 	    notification.contentIntent = contentIntent;
 	   // The same id that DownloadHandler updates and cancels.
 	   notificationManager.notify(NOTIFICATION_ID, notification); }
	
	private void startDownloadThread() {
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	
	/**
	 * Opens the system installer only when the file exists and hasSameSignature returns true;
	 * otherwise nothing happens and the listener isn't told. FLAG_ACTIVITY_NEW_TASK is needed
	 * because the activity is started from a service context.
	 */
	final void installApk() {
        File apkfile = new File(APK_PATH);
        if (apkfile.exists() && hasSameSignature(apkfile)) {
            Intent intent= new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://"+apkfile.toString()),"application/vnd.android.package-archive");
            context.startActivity(intent);
           // Sending "finish" makes the update screen close itself.
           progressListener.onProgress("finish");
        }
    }

	/**
	 * Returns true only when the archive parses, names this app's package, and has a signature
	 * array equal, element by element and in order, to the installed app's. Any missing
	 * information or failed lookup gives false.
	 */
	private boolean hasSameSignature(File apkfile) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
}
