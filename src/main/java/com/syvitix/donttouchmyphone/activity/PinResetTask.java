/*
 * Runnable that sets the held PinActivity's title and message to the set-PIN prompts, calls
 * clearPin, then writes 0 into its state field through direct package-level field access.
 */
package com.syvitix.donttouchmyphone.activity;

import com.syvitix.donttouchmyphone.R;

class PinResetTask implements Runnable {

    PinResetTask(final PinActivity aThis) {
        this.activity = aThis;
    }

    @Override
    public void run() {
        this.activity.titleText.setText(this.activity.getString(R.string.set_pin));
        this.activity.messageText.setText(this.activity.getString(R.string.new_password));
        this.activity.clearPin();
        // back to the first PIN entry step
        this.activity.state = 0;
    }

    final PinActivity activity;

}
