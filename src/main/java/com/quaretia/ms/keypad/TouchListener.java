package com.quaretia.ms.keypad;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final DigitPasswordKeypad keypad;

    TouchListener(DigitPasswordKeypad keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        keypad.hideKeyboard(keypad.editText);

        int inputType = keypad.editText.getInputType(); // backup the input type

        // While the touch is forwarded, TYPE_NULL lets the EditText move its cursor and take focus
        // without opening the soft keyboard. The real type is restored right after.
        keypad.editText.setInputType(InputType.TYPE_NULL); // disable soft input

        keypad.editText.onTouchEvent(event); // let the EditText handle the touch

        keypad.editText.setInputType(inputType); // restore input type

        // The EditText already got the event above, so default touch handling is skipped.
        return true; // consume touch event
    }
}
