/*
 * Back button on the PIN screen; routes the click through onBackPressed so it behaves like the
 * system Back key.
 */
package com.syvitix.donttouchmyphone.activity;

import android.view.View;

class PinBackClickListener
        implements View.OnClickListener {
    final PinActivity activity;

    PinBackClickListener(PinActivity pinActivity) {
        this.activity = pinActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
