/*
 * An AdListener holding a PinActivity reference; every callback is inherited unchanged.
 */
package com.syvitix.donttouchmyphone.activity;

import com.google.android.gms.ads.AdListener;

class PinAdLoadListener extends AdListener {

    final PinActivity activity;

    PinAdLoadListener(PinActivity activity) {
        this.activity = activity;
    }
}
