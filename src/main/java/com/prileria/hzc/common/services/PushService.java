/*
 * Background service that keeps a socket session to a push server and shows received text and
 * voice messages as notifications. onCreate sets up the chat manager on one thread and the session
 * on another. The session is built from the push.host and push.port system properties or their
 * defaults, with PushNotificationListener as its listener. onDestroy sends a final exit item only
 * while the session reports a connection, then closes the session and, once one has been stored,
 * the chat manager.
 */
package com.prileria.hzc.common.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.download.ChatMessageManager;
import com.prileria.hzc.common.socket.SessionListener;
import com.prileria.hzc.common.socket.SessionManager;

import java.io.UnsupportedEncodingException;

/**
 * 连接消息服务器并以通知显示收到的消息
 */
public class PushService extends Service {

    private static final String TAG = PushService.class.getName();

    // 服务ip以及端口
    private static final String HOST = "192.168.0.9";
    private static final int PORT = 1019;

    /**
     * Turns session results into notifications through showNotification.
     */
    private SessionListener listener = new PushNotificationListener(this);

    ChatMessageManager chatMessageManager;

    /**
     * An instance field, unlike the static one in PushMessageService; it stays null until onCreate
     * runs.
     */
    private SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");

        new Thread(new PushChatInitRunnable(this)).start();

        sessionManager = SessionManager.create(System.getProperty("push.host", HOST), Integer.getInteger("push.port", PORT), listener);
        new Thread(sessionManager).start();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public void showNotification(String tickerText, String contentText) { 
        // Request code 0 with the same intent on every call means the same PendingIntent is reused
        // for each notification.
        PendingIntent pt = PendingIntent.getActivity(this, 0,
                new Intent("android.intent.action.VIEW", Uri.parse(Uri.decode("www.baidu.com"))), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this).setSmallIcon(android.R.drawable.ic_notification_overlay)
                .setTicker("测试notification").setWhen(System.currentTimeMillis())
                .setContentTitle(tickerText).setContentText(contentText).setContentIntent(pt).build();
        notification.defaults = Notification.DEFAULT_SOUND;//设置添加声音 
        // Because the id is fixed at 101, each new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(101, notification);
    }

    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null on a sticky restart, so the extra is read only when an intent is
        // present.
        Log.i(TAG, "onStartCommand intent:" + (intent == null ? null : intent.getStringExtra("define")));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // If onCreate never created the session, the exit message and close are both skipped.
        if (sessionManager != null) {
            try {
                // The exit item goes out only while the session reports a connection, but close
                // runs either way.
                if (SessionManager.getInstance().isConnected()) {
                    ContentItem contentItem = new ContentItem();
                    contentItem.author = "text";
                    byte[] buffer = "exit".getBytes("UTF-8");
                    contentItem.extra = buffer;
                    sessionManager.send(contentItem);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            SessionManager.close();
            Log.i(TAG, "SocketClient.onDestroy()");
        }
        // ChatMessageManager.destroy is skipped if the init thread has not yet stored a manager.
        if (chatMessageManager != null) {
            ChatMessageManager.destroy();
            Log.i(TAG, "ChatDataServiceClient.onDestroy()");
        }
    }
}
