/*
 * An AdListener holding a SelectToneActivity reference; every callback is inherited unchanged.
 */
package com.syvitix.donttouchmyphone.activity;

import com.google.android.gms.ads.AdListener;

class ToneAdListener extends AdListener {

    final SelectToneActivity activity;

    ToneAdListener(SelectToneActivity activity) {
        this.activity = activity;
    }
}
