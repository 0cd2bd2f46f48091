/*
 * Background service that keeps a socket session to a push server and remembers the last content
 * item the session reports. onCreate replaces the public static session manager with a new one,
 * built from the push.host and push.port system properties or their defaults, and runs it on its
 * own thread with PushMessageListener as its listener. Start commands can swap the session
 * listener or send an item. onDestroy sends a final exit item and then closes the session.
 */
package com.prileria.hzc.common.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.prileria.content.ContentItem;
import com.prileria.hzc.common.download.ChatMessageManager;
import com.prileria.hzc.common.socket.SessionListener;
import com.prileria.hzc.common.socket.SessionManager;

import java.io.UnsupportedEncodingException;

/**
 * 连接消息服务器并保存最近收到的消息
 */
public class PushMessageService extends Service {

	static final String TAG = PushMessageService.class.getName();

	// 服务ip以及端口
	private static final String HOST = "192.168.0.9";
	private static final int PORT = 1019;

	// socket 连接器
	public static SessionManager sessionManager;

	/**
	 * This is the default listener, and a "close" command registers it again.
	 */
	private SessionListener listener = new PushMessageListener(this);

	private LocalBinder binder = new LocalBinder();

	ChatMessageManager chatMessageManager;
	/**
	 * Holds the last item from a success callback and stays null until the first one arrives.
	 */
	ContentItem contentItem;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Integer.getInteger returns PORT when push.port is unset or is not a valid integer.
		sessionManager = SessionManager.create(System.getProperty("push.host", HOST), Integer.getInteger("push.port", PORT), listener);
		// The session runs on its own thread, so onCreate returns without waiting for it.
		new Thread(sessionManager).start();
		new Thread(new PushMessageChatInitRunnable(this));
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
		// A sticky restart after the process was killed passes a null intent: no command to run.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		Log.i(TAG, "onStartCommand intent:" + intent.getStringExtra("define"));
		String command = intent.getStringExtra("define");
		// A start intent must carry a "define" extra. "close" restores the default listener. Any
		// other value registers the "lis" listener from the intent if one is present and sends the
		// "def" item if one is present.
		if (command.equals("close")) {
			Log.i(TAG, "onStartCommand close:" + command);
			// This refers to the field, not to the local of the same name declared in the else
			// branch.
			sessionManager.registerListener(listener);
		} else {
			SessionListener listener;
			listener = (SessionListener) intent.getSerializableExtra("lis");
			if (listener != null) {
				sessionManager.registerListener(listener);
			}
			ContentItem contentItem = (ContentItem) intent.getSerializableExtra("def");
			if (contentItem != null) {
				sessionManager.send(contentItem);
				Log.i(TAG, "onStartCommand runObjectOutputStream" + command);
			}
		}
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
		try {
			// The exit item is sent before SessionManager.close() so that it goes out while the
			// session is still open.
			ContentItem contentItem = new ContentItem();
			contentItem.author = "text";
			byte[] buffer = "exit".getBytes("UTF-8");
			contentItem.extra = buffer;
			sessionManager.send(contentItem);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SessionManager.close();
		if (chatMessageManager != null) {
			ChatMessageManager.destroy();
		}
	}

	/**
	 * Binder that returns the latest stored content item through ContentItemProvider.
	 */
	public class LocalBinder extends Binder implements ContentItemProvider {
		@Override
		public ContentItem getContentItem() {
			return contentItem;
		}
	}
}
