/*
 * Shows the keypad panel again on each tap of the bound field, including taps made while the field
 * already has focus.
 */
package com.quaretia.ms.keypad;

import android.view.View;

class EditTextClickListener implements View.OnClickListener {

    final DigitPasswordKeypad keypad;

    EditTextClickListener(DigitPasswordKeypad keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View v) {
        if (keypad.panelView != null) {
            keypad.showPanel(keypad.panelView);
        }
    }

}
