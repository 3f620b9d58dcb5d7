/*
 * Runnable with the same steps as PinMismatchRetry: a short not-match toast via the held
 * PinActivity, followed by that activity's clearPin call.
 */
package com.syvitix.donttouchmyphone.activity;

import android.widget.Toast;

import com.syvitix.donttouchmyphone.R;

class PinMismatchToast implements Runnable {

    PinMismatchToast(final PinActivity aThis) {
        this.activity = aThis;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity.getApplicationContext(),
                this.activity.getString(R.string.not_match_toast),
                Toast.LENGTH_SHORT).show();
        this.activity.clearPin();
    }

    final PinActivity activity;
}
