/*
 * Runnable that shows a short not-match toast through the held PinActivity's application context
 * and then calls its clearPin, in that order.
 */
package com.syvitix.donttouchmyphone.activity;

import android.widget.Toast;

import com.syvitix.donttouchmyphone.R;

class PinMismatchRetry implements Runnable {

    PinMismatchRetry(final PinActivity aThis) {
        this.activity = aThis;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity.getApplicationContext(),
                this.activity.getString(R.string.not_match_toast), Toast.LENGTH_SHORT)
                .show();
        this.activity.clearPin();
    }

    final PinActivity activity;
}
