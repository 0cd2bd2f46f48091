/*
 * On a click, sends a message with what set to 0 to the handler when one was given, then dismisses
 * the dialog, so the message is sent first.
 */
package com.quaretia.lib.video.recorder;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

  private final Handler handler;
  private final Dialog dialog;

  DismissClickListener(Handler handler, Dialog dialog) {
    this.handler = handler;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    if (handler != null) {
      Message message = handler.obtainMessage();
      message.what = 0;
      handler.sendMessage(message);
    }
    dialog.dismiss();
  }

}
