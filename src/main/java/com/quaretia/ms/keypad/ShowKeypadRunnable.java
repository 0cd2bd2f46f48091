/*
 * Adds the keypad panel to the window manager as a full-size application panel on the UI thread,
 * and stores the window manager on the keypad so hidePanel can remove the view later.
 */
package com.quaretia.ms.keypad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

class ShowKeypadRunnable implements Runnable {

    final DigitPasswordKeypad keypad;
    private final View view;

    ShowKeypadRunnable(DigitPasswordKeypad keypad, View view) {
        this.keypad = keypad;
        this.view = view;
    }

    @Override
    public void run() {
        keypad.editText.setSelection(keypad.maskedText!=null?keypad.maskedText.length():0);
        keypad.windowManager = (WindowManager) keypad.context.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE keeps focus on the activity window, so the panel does not take focus
        // from the field.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        lp.gravity = Gravity.BOTTOM;
        // A view can have only one parent, so addView would fail while the panel is still attached
        // to one.
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The tag marks the panel as attached for hidePanel.
        view.setTag("isAdd");
        keypad.windowManager.addView(view, lp);
    }

}
