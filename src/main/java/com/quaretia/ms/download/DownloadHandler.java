/*
 * A handler that turns messages from the download thread into changes to the app state and the
 * notification for DownloadService. Message 0 means the file was read to its end: it clears the
 * downloading flag, removes the notification and starts the install. Message 1 carries a
 * percentage in arg1 and redraws the progress notification; at 100 it turns the notification into
 * a completion notice that opens the update screen when tapped, and stops the service. Message 2
 * means cancel or failure: it clears the flag and removes the notification.
 */
package com.quaretia.ms.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.quaretia.ms.R;

/**
 * 处理下载的消息
 */
class DownloadHandler extends Handler {

	final DownloadService service;
	
	DownloadHandler(DownloadService service) {
		super();
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
			// Any other value of what is ignored.
			switch (msg.what) {
			case 0:
				service.app.setDownloading(false);
				service.notificationManager.cancel(DownloadService.NOTIFICATION_ID);
				service.installApk();
				break;
			case 1:
				int progress = msg.arg1;
				service.app.setDownloading(true);
				// At 100 the custom view is dropped and the standard title and text set by
				// setLatestEventInfo take its place. FLAG_AUTO_CANCEL replaces the ongoing flag,
				// so one tap clears the notice.
				if (progress < 100) {
					RemoteViews contentView = service.notification.contentView;					
					contentView.setTextViewText(R.id.tv_progress, progress + "%");
					 contentView.setProgressBar(R.id.progressbar, 100, progress, false);
				} else {
					System.out.println("下载完毕!!!!!!!!!!!");
                    service.notification.flags = Notification.FLAG_AUTO_CANCEL;
					service.notification.contentView = null;									 
					 Intent intent = new Intent(service.context, NotificationUpdateActivity.class);			         
			          // The pending intent reopens NotificationUpdateActivity with completed=yes.
			          // FLAG_UPDATE_CURRENT replaces the extras of any earlier pending intent that
			          // targets the same activity.
			          intent.putExtra("completed","yes");		          
			          PendingIntent contentIntent = PendingIntent.getActivity(service.context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);		          
			          service.notification.setLatestEventInfo(service.context,"下载完成", "文件已下载完毕", contentIntent);			         
			          service.completed = true;			          
			          service.stopSelf();                  
				}
				// Both branches post under the same id, so the completion notice replaces the
				// progress notification in place.
				service.notificationManager.notify(DownloadService.NOTIFICATION_ID, service.notification);
				break;
			case 2:
				service.app.setDownloading(false);
				service.notificationManager.cancel(DownloadService.NOTIFICATION_ID);
				break;
			}
	}
	
}
