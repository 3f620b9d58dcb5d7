/*
 * After the first PIN entry, keeps it in firstPin, asks the user to enter it again, clears the pad
 * and sets state to 1 for the confirming entry.
 */
package com.syvitix.donttouchmyphone.activity;

import com.syvitix.donttouchmyphone.R;

class PinSetupRunnable implements Runnable {

    final PinActivity activity;

    PinSetupRunnable(PinActivity pinActivity) {

        this.activity = pinActivity;
    }

    @Override
    public void run() {
        // Read before clearPin, which would otherwise empty the field first.
        this.activity.firstPin = this.activity.passwordField.getText().toString();
        this.activity.messageText.setText(this.activity.getString(R.string.reenter_password));
        this.activity.clearPin();
        this.activity.state = 1;
    }
}
