/*
 * Lists the UI operations that MessageHandler forwards to. When called through the handler, every
 * method except createPageView runs on the handler's Looper thread, and createPageView runs on
 * whichever thread calls MessageDispatcher.createPageView.
 */
package com.prileria.hzc.common.dispatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.hzc.common.xml.model.AppUpdateInfo;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.prileria.hzc.common.xml.model.MenuItem;

public interface UiCallback {

    void setLoadingState(boolean isLoading);

    /**
     * The listener is null when the message carried none.
     */
    void showLoadingDialog(boolean isLoading, String text, boolean cancelable, DialogInterface.OnCancelListener listener);

    void showToast(String text);

    void showMessage(String text);

    void setTitle(String titleName);

    void onTimedTask(AppUpdateInfo info);

    void startIntent(Intent intent);

    void onPageEvent(MenuItem menuItem, int arg1, int arg2, Bundle bundle);

    void refreshPage(MenuItem menuItem);

    void setCurrentPage(int arg1, Bundle bundle);

    void onTaskEvent(MenuConfig menuConfig, int arg1, int arg2, Bundle bundle);

    View createPageView(MenuItem menuItem);

}
