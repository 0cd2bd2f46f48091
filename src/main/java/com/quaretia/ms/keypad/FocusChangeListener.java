/*
 * When the bound field gains focus, hides the system keyboard and shows the keypad panel; losing
 * focus only logs and leaves the panel as it is.
 */
package com.quaretia.ms.keypad;

import android.util.Log;
import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    final DigitPasswordKeypad keypad;

    FocusChangeListener(DigitPasswordKeypad keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.i("key onFocusChange", hasFocus + "");
        if (hasFocus) {
            keypad.hideKeyboard(keypad.editText);
            if (keypad.panelView != null) {
                keypad.showPanel(keypad.panelView);
            }
        }
    }

}
