/*
 * Backspace on the PIN entry screen. It removes the last digit from enteredDigits, rebuilds
 * enteredPin and passwordField from what remains, and unchecks the dots from the removed position
 * on.
 */
package com.syvitix.donttouchmyphone.activity;

import android.view.View;

class PinEraseClickListener
        implements View.OnClickListener {

    final PinActivity activity;

    PinEraseClickListener(PinActivity pinActivity) {

        this.activity = pinActivity;
    }

    @Override
    public void onClick(View view) {
        int size = this.activity.enteredDigits.size();
        if (size != 0) {
            this.activity.enteredDigits.remove(size - 1);
            String str = "";
            for (int i = 0; i < this.activity.enteredDigits.size(); i++) {
                str = str + this.activity.enteredDigits.get(i);
            }
            this.activity.enteredPin = str;
            this.activity.passwordField.setText(str);
            // Uncheck the indicator of the removed digit and every one after it
            switch (size) {
                case 1:
                    this.activity.pinChar1.setChecked(false);
                case 2:
                    this.activity.pinChar2.setChecked(false);
                case 3:
                    this.activity.pinChar3.setChecked(false);
                case 4:
                    break;
                default:
                    return;
            }
            this.activity.pinChar4.setChecked(false);
        }
    }
}
