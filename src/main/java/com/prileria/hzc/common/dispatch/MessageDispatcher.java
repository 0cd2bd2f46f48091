/*
 * Routes requests from callers onto one MessageHandler as Android messages, with a switch that can
 * hold some of them back. init() must run first: every static helper goes through getInstance(),
 * which throws before init() and again after release(). While paused, helpers built on
 * enqueueMessage or enqueueDelayedMessage park their messages in a bounded queue, and resume()
 * flushes it to the handler in arrival order. Other helpers, such as postTask, sendCheck,
 * sendIntent and the page, loading, toast, message and title senders, post straight to the handler
 * and are delivered even while paused. A single lock guards both the enabled flag and the queue.
 */
package com.prileria.hzc.common.dispatch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.prileria.hzc.common.xml.model.AppUpdateInfo;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.prileria.hzc.common.xml.model.MenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class MessageDispatcher {
	
	private static final String TAG = MessageDispatcher.class.getName();
	
	/**
	 * Set only by init() and cleared by release(). getInstance() turns a null here into
	 * IllegalArgumentException, so no helper works before init().
	 */
	private static MessageDispatcher instance;
	
	private MessageHandler handler;
	
	/**
	 * Holds messages while paused, with a capacity of 16. offer() on a full queue returns false,
	 * so a seventeenth message sent while paused is not kept.
	 */
	private Queue<DelayedMessage> queue;
	
	/**
	 * Read and written only under lock. The constructor sets it to false, so a new dispatcher
	 * starts paused and queues until resume().
	 */
	private boolean enabled = true;

	public static final String PLAY_AUDIO = "playaudio";

	public static final String PLAY_VIDEO = "playvideo";

	public static final String RES = "res";

	public static final String BONUS = "bonues";

	public static final String BROCHURE_GOTO_PAGE = "brochureGotoPage";
	
	public static final String BROCHURE_GOTO_PARENT = "brochureGotoParent";
	
	public static final String BOOK_QUERY = "bookquery";

	private Object lock;
	
	private MessageDispatcher(MessageHandler handler){
		this.handler = handler;
		// The lock must exist before setEnabled runs, because setEnabled synchronizes on it. With
		// false, setEnabled only stores the flag and does not touch the queue, which is still null
		// at that point.
		lock = new Object();
		setEnabled(false);
		queue = new ArrayBlockingQueue<DelayedMessage>(16,true);
	}
	
	static MessageDispatcher getInstance(){
		if(instance == null){
			throw new IllegalArgumentException("Not init");
		}
		return instance;
	}


	/**
	 * Pairs a held message with its delay. The delay stays null for messages from enqueueMessage,
	 * and that null is how the flush tells immediate sends from delayed ones.
	 */
	private static class DelayedMessage{
		Message message;
		Long delay;
	}
	
	private boolean isEnabled(){
		synchronized (lock) {
			return enabled;
		}
	}
	
	// When enabled, flushes every message queued while dispatch was paused.
	private void setEnabled(boolean enabled){
		synchronized (lock) {
			this.enabled = enabled;
			if(this.enabled){
				DelayedMessage delayedMessage;
				while((delayedMessage = queue.poll())!= null){
					// The delay restarts at flush time. For example, a dialog posted with 1000 ms
					// while paused and resumed 3 s later appears about 1 s after resume(), not at
					// once.
					if(delayedMessage.delay == null){
						handler.sendMessage(delayedMessage.message);
					}else{
						handler.sendMessageDelayed(delayedMessage.message, delayedMessage.delay);
					}
					Log.d(TAG, " poll and dispatch message what is " + delayedMessage.message.what);
				}
			}
		}
	}
	
	public static boolean isDispatchEnabled(){
		return getInstance().isEnabled();
	}
	
	public static void resume(){
		getInstance().setEnabled(true);
	}

	public static void pause(){
		getInstance().setEnabled(false);
	}
	
	public static void cancelMessage(int what){
		getInstance().removeMessages(what);
	}

	/**
	 * Clears the code from the handler and from the paused queue under the lock, so a flush cannot
	 * run between the two steps and deliver the message.
	 */
	public void removeMessages(int what) {
		synchronized (lock) {
			handler.removeMessages(what);
			Iterator<DelayedMessage> iterator = queue.iterator();
			while(iterator.hasNext()){
				DelayedMessage delayedMessage = iterator.next();
				if(delayedMessage.message.what == what){
					iterator.remove();
				}
			}
		}
	}
	
	/**
	 * True if the code waits in the paused queue or is pending in the handler. The queue is
	 * checked first, under the same lock.
	 */
	private boolean hasMessage(int what){
		synchronized (lock) {
			Iterator<DelayedMessage> iterator = queue.iterator();
			while(iterator.hasNext()){
				DelayedMessage delayedMessage = iterator.next();
				if(delayedMessage.message.what == what){
					return true;
				}
			}
			return handler.hasMessages(what);
		}
	}
	
	// Sends right away when enabled, otherwise keeps the message until resume().
	private void enqueueMessage(Message msg){
		synchronized (lock) {
			if(this.enabled){
				handler.sendMessage(msg);
			}else{
				try {
					DelayedMessage delayedMessage = new DelayedMessage();
					delayedMessage.message = msg;
					queue.offer(delayedMessage);
					Log.d(TAG," offer message to queue what is " + msg.what);
				} catch (Exception e) {
					Log.e(TAG, " sendToTarget queue failed cause " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Works like enqueueMessage but records the delay so the flush can reapply it. When enabled,
	 * the delay counts from now.
	 */
	private void enqueueDelayedMessage(Message msg , long delay){
		synchronized (lock) {
			if(this.enabled){
				handler.sendMessageDelayed(msg, delay);
			}else{
				try {
					DelayedMessage delayedMessage = new DelayedMessage();
					delayedMessage.message = msg;
					delayedMessage.delay = delay;
					queue.offer(delayedMessage);
				} catch (Exception e) {
					Log.e(TAG, " sendToTarget queue failed cause " + e.getMessage());
				}
			}
		}
	}

	private void sendMessage(Message msg){
			handler.sendMessage(msg);
	}

	public static MessageHandler getHandler(){
		return getInstance().handler;
	}
	
	public static void init(MessageHandler handler){
		instance = new MessageDispatcher(handler);
	}
	
	/**
	 * Drops every pending handler message and callback (a null token matches all) and the paused
	 * queue, then forgets the instance. Any helper called afterwards throws until init() runs
	 * again.
	 */
	public static void release(){
		if(instance != null){
			instance.handler.removeCallbacksAndMessages(null);
			instance.queue.clear();

			instance.handler = null;
			instance = null;
		}
	}

	/**
	 * Unlike most helpers, this catches every exception, including the not-initialised error from
	 * getInstance(), and only logs a warning.
	 */
	public static void showDialog(AlertDialog.Builder builder){
		try{
			getInstance().enqueueMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_SHOW_DIALOG,builder));
		}catch(Exception ex){
			Log.w(TAG, ex.getMessage());
		}
	}

	public static void showDialogDelayed(AlertDialog.Builder builder, long delayed){
		try{
			getInstance().enqueueDelayedMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_SHOW_DIALOG,builder),delayed);
		}catch(Exception ex){
			Log.w(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Removing any pending MSG_TIMED_TASK first means repeated calls within 5 s restart the
	 * countdown, and only the last info is delivered. The message goes straight to the handler and
	 * ignores pause.
	 */
	public static void postTask(AppUpdateInfo info){
		MessageHandler handler = getInstance().handler;
		handler.removeMessages(MessageHandler.MSG_TIMED_TASK);

		handler.sendMessageDelayed(getInstance().handler.obtainMessage(MessageHandler.MSG_TIMED_TASK, info), 5000L);
	}
	
	public static void scheduleTimer(long delayed){
		// Held while paused like the other queued sends. cancelTimer removes it from the handler
		// or from the queue.
		getInstance().enqueueDelayedMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_DELAYED_TASK),
				delayed);
	}
	
	public static void cancelTimer(){
		getInstance().removeMessages(MessageHandler.MSG_DELAYED_TASK);
	}
	
	public static void openUri(Uri uri){
		getInstance().enqueueMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_URI_TASK, uri));
	}

	public static  void openSecondaryUri(Uri uri){
		getInstance().enqueueMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_URI_ALT, uri));
	}
	
	public static void openFile(File file){
		getInstance().enqueueMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_FILE_TASK, file));
	}


	public static void sendBytes(byte[] data){
		getInstance().enqueueMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_BYTES, data));
	}
	/**
	 * Uses the same code as sendBytes, so the receiver can tell the two apart only by the type of
	 * obj.
	 */
	public static void sendFile(File file){
		getInstance().enqueueMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_BYTES ,file));
	}


	
	/**
	 * Removing first keeps at most one MSG_CHECK pending in the handler. The message is sent
	 * directly, so pause does not hold it.
	 */
	public static void sendCheck(){
		MessageHandler handler = getInstance().handler;
		handler.removeMessages(MessageHandler.MSG_CHECK);

		handler.obtainMessage(MessageHandler.MSG_CHECK).sendToTarget();
	}
	
	/**
	 * Same de-duplication as sendCheck, but the single check fires after delay ms.
	 */
	public static void sendCheckDelayed(long delay){
		MessageHandler handler = getInstance().handler;

		handler.removeMessages(MessageHandler.MSG_CHECK);

		handler.sendMessageDelayed(getInstance().handler
				.obtainMessage(MessageHandler.MSG_CHECK), delay);

	}

	// Resolves the message code from the MessageHandler constant with the given name.
	public static void sendMessageByName(String name){
		try {
			Field field = MessageHandler.class.getDeclaredField(name);
			if(field != null){
				// getInt(null) reads a static int constant; for example, "MSG_REFRESH" gives 0x0E.
				// An unknown name ends in NoSuchFieldException, and the catches below only log, so
				// nothing is sent.
				int what = field.getInt(null);
				getInstance().enqueueMessage(getInstance().handler.obtainMessage(what));
			}
		} catch (SecurityException e) {
			try {
				// The inner try keeps a failure inside the logging call from escaping the method.
				Log.e(TAG, e.getMessage());
			} catch (Exception ex) {
			}
		} catch (NoSuchFieldException e) {
			try {
				Log.e(TAG, e.getMessage());
			} catch (Exception ex) {
			}
		} catch (IllegalArgumentException e) {
			try {
				Log.e(TAG, e.getMessage());
			} catch (Exception ex) {
			}
		} catch (IllegalAccessException e) {
			try {
				Log.e(TAG, e.getMessage());
			} catch (Exception ex) {
			}
		}

	}


	public static void sendMessageByNameWithArg(String name,int value){
		try {
			Field field = MessageHandler.class.getDeclaredField(name);
			if(field != null){
				int what = field.getInt(null);
				// Same lookup as sendMessageByName, but the value travels boxed in obj, not in
				// arg1.
				getInstance().enqueueMessage(getInstance().handler.obtainMessage(what, Integer.valueOf(value)));
			}
		} catch (SecurityException e) {
			try {
				Log.e(TAG, e.getMessage());
			} catch (Exception ex) {
			}
		} catch (NoSuchFieldException e) {
			try {
				Log.e(TAG, e.getMessage());
			} catch (Exception ex) {
			}
		} catch (IllegalArgumentException e) {
			try {
				Log.e(TAG, e.getMessage());
			} catch (Exception ex) {
			}
		} catch (IllegalAccessException e) {
			try {
				Log.e(TAG, e.getMessage());
			} catch (Exception ex) {
			}
		}

	}

	public static void sendObject(Object object){
		getInstance().enqueueMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_OBJECT, object));
	}

	public static void sendIntent (Intent intent){

		// Posted directly, bypassing the pause queue. MessageHandler checks that obj really is an
		// Intent before using it.
		getInstance().handler.obtainMessage(MessageHandler.MSG_INTENT, intent).sendToTarget();
	}

	public static void sendStringMessage(String text){
		getInstance().enqueueMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_STRING,text));
	}

	public static void sendRefresh(){
		getInstance().enqueueMessage(getInstance().handler.obtainMessage(MessageHandler.MSG_REFRESH));
	}

	public static void sendPageTask(MenuConfig menuConfig, int arg1, int arg2, Bundle bundle){
		// The config, arg1 and arg2 ride in the message itself. The bundle is attached with
		// setData and read back with getData().
		Message message = getInstance().handler.obtainMessage(MessageHandler.MSG_PAGE_TASK, arg1, arg2, menuConfig);
		message.setData(bundle);
		message.sendToTarget();
	}

	public static View createPageView(MenuItem menuItem){
		// Not a message: this calls the UiCallback synchronously on the caller's thread and
		// returns the view it builds.
		return getInstance().handler.getPageView(menuItem);
	}

	public static void sendPageEvent(MenuItem menuItem, int arg1, int arg2, Bundle bundle){
		Message message = getInstance().handler.obtainMessage(MessageHandler.MSG_PAGE_EVENT, arg1, arg2, menuItem);
		message.setData(bundle);
		message.sendToTarget();
	}

	public static void sendRefreshPage(MenuItem menuItem){
		getInstance().handler.obtainMessage(MessageHandler.MSG_REFRESH_PAGE, menuItem).sendToTarget();
	}

	public static void sendSetPage(int arg1, Bundle bundle){
		Message message = getInstance().handler.obtainMessage(MessageHandler.MSG_SET_PAGE);
		// obtainMessage with only a code leaves arg1 at zero, so arg1 is set by hand before
		// sending.
		message.arg1 = arg1;
		message.setData(bundle);
		message.sendToTarget();
	}
	
	public static void sendLoadState(boolean isLoading) {
		Message message = getInstance().handler
				.obtainMessage(MessageHandler.MSG_LOAD_STATE);
		Bundle bundle = new Bundle();
		// The key must match the one MessageHandler reads; a missing key reads as false there.
		bundle.putBoolean("load_state", isLoading);
		message.setData(bundle);
		message.sendToTarget();
	}
	
	public static void sendLoadingDialog(boolean isLoading, String text, boolean cancelable, DialogInterface.OnCancelListener listener) {
		Message message = getInstance().handler
				.obtainMessage(MessageHandler.MSG_LOADING_DIALOG);
		Bundle bundle = new Bundle();
		bundle.putBoolean("load_state", isLoading);
		bundle.putBoolean("cancelable", cancelable);
		bundle.putString("message", text);
		message.setData(bundle);
		// The keys load_state, cancelable and message match the reads in MessageHandler. The
		// listener rides in obj, and a null one reaches the callback as null.
		message.obj = listener;
		message.sendToTarget();
	}
	
	public static void sendToast(String text) {
		Message message = getInstance().handler
				.obtainMessage(MessageHandler.MSG_TOAST);
		Bundle bundle = new Bundle();
		// Read back under the toast_info key by MessageHandler.
		bundle.putString("toast_info", text);
		message.setData(bundle);
		message.sendToTarget();
	}
	
	public static void sendMessageText(String text) {
		Message message = getInstance().handler
				.obtainMessage(MessageHandler.MSG_MESSAGE);
		Bundle bundle = new Bundle();
		bundle.putString("message", text);
		message.setData(bundle);
		message.sendToTarget();
	}
	
	public static void sendTitle(String text) {
		Message message = getInstance().handler
				.obtainMessage(MessageHandler.MSG_TITLE);
		Bundle bundle = new Bundle();
		// Read back under the titlename key by MessageHandler.
		bundle.putString("titlename", text);
		message.setData(bundle);
		message.sendToTarget();
	}
}
