/*
 * Turns each message it receives into one call on a UiCallback, so work requested from elsewhere
 * runs on this handler's Looper thread. The int codes below are shared with MessageDispatcher,
 * which also looks them up by field name through reflection. handleMessage switches on the code
 * and unpacks obj, arg1, arg2 or Bundle keys, which must match what the dispatcher wrote. A code
 * with no case here falls to the default branch and is only logged.
 */
package com.prileria.hzc.common.dispatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.prileria.hzc.common.xml.model.AppUpdateInfo;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.prileria.hzc.common.xml.model.MenuItem;

public class MessageHandler extends Handler {

    private static final String TAG = MessageHandler.class.getName();

    /**
     * Values must stay distinct. sendMessageByName finds these by field name, so renaming one
     * changes the string its callers must pass.
     */
    public static final int MSG_INIT = 0x01;

    public static final int MSG_SHOW_PAGE = 0x02;

    public static final int MSG_SHOW_DIALOG = 0x03;

    public static final int MSG_TIMED_TASK = 0x04;

    public static final int MSG_DELAYED_TASK = 0x05;

    public static final int MSG_URI_TASK = 0x07;

    public static final int MSG_FILE_TASK = 0x08;

    public static final int MSG_CHECK = 0x09;

    public static final int MSG_OBJECT = 0x0A;

    public static final int MSG_INTENT = 0x0B;

    public static final int MSG_URI_ALT = 0x0C;

    public static final int MSG_STRING = 0x0D;

    public static final int MSG_REFRESH = 0x0E;

    public static final int MSG_BYTES = 0x0F;

    public static final int MSG_PAGE_TASK = 0x11;

    public static final int MSG_PAGE_EVENT = 0x12;

    public static final int MSG_LOAD_STATE = 0x13;

    public static final int MSG_TOAST = 0x14;

    public static final int MSG_REFRESH_PAGE = 0x15;

    public static final int MSG_SET_PAGE = 0x16;

    public static final int MSG_MESSAGE = 0x17;

    public static final int MSG_TITLE = 0x18;

    public static final int MSG_LOADING_DIALOG = 0x19;

    private UiCallback uiCallback;

    /**
     * Implicitly calls Handler(), which binds to the calling thread's Looper, so construct this on
     * the thread that should run the callbacks.
     */
    private MessageHandler() {
    }

    public MessageHandler(UiCallback uiCallback) {
        this();
        this.uiCallback = uiCallback;
    }

    public View getPageView(MenuItem menuItem) {
        // Called directly rather than through a message, so it runs on whichever thread calls it.
        return this.uiCallback.createPageView(menuItem);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MessageHandler.MSG_TIMED_TASK: {
                // postTask puts an AppUpdateInfo in obj, and it is cast here.
                this.uiCallback.onTimedTask((AppUpdateInfo) msg.obj);
                break;
            }
            case MessageHandler.MSG_INTENT: {
                if (msg.obj instanceof Intent) {
                    this.uiCallback.startIntent((Intent) msg.obj);
                } else {
                    Log.e(TAG, "unkown expect intent " + msg.what);
                }
                break;
            }
            case MessageHandler.MSG_PAGE_TASK: {
                this.uiCallback.onTaskEvent((MenuConfig) msg.obj, msg.arg1, msg.arg2, msg.getData());
                break;
            }
            case MessageHandler.MSG_PAGE_EVENT: {
                this.uiCallback.onPageEvent((MenuItem) msg.obj, msg.arg1, msg.arg2, msg.getData());
                break;
            }
            case MessageHandler.MSG_LOAD_STATE: {
                // getData() yields an empty Bundle when none was set, so a missing key reads as
                // false here and as null in the string reads below.
                this.uiCallback.setLoadingState(msg.getData().getBoolean("load_state", false));
                break;
            }
            case MessageHandler.MSG_LOADING_DIALOG:{
                this.uiCallback.showLoadingDialog(msg.getData().getBoolean("load_state", false),
                        msg.getData().getString("message"),msg.getData().getBoolean("cancelable", false),
                        msg.obj!= null && msg.obj instanceof DialogInterface.OnCancelListener? (DialogInterface.OnCancelListener) msg.obj:null);
                break;
            }
            case MessageHandler.MSG_TOAST: {
                this.uiCallback.showToast((msg.getData().getString("toast_info")));
                break;
            }
            case MessageHandler.MSG_REFRESH_PAGE: {
                this.uiCallback.refreshPage((MenuItem) msg.obj);
                break;
            }
            case MessageHandler.MSG_SET_PAGE: {
                // The page index comes from arg1, which sendSetPage sets by hand.
                this.uiCallback.setCurrentPage(msg.arg1, msg.getData());
                break;
            }
            case MessageHandler.MSG_MESSAGE:{
                this.uiCallback.showMessage(msg.getData().getString("message"));
                break;
            }
            case MessageHandler.MSG_TITLE:{
                this.uiCallback.setTitle(msg.getData().getString("titlename"));
                break;
            }
            default: {
                // Reached by any code without a case above, including several that
                // MessageDispatcher sends.
                Log.e(TAG, "unkown message what " + msg.what);
            }
        }
    }
}
