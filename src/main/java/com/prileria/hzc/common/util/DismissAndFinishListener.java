/*
 * Dialog click handler that dismisses the dialog, then finishes the screen it was built with; the
 * stored Context must be an Activity, or onClick throws ClassCastException.
 */
package com.prileria.hzc.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    private final Context context;

    DismissAndFinishListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) context).finish();
    }
}
