/*
 * An AdListener holding an AlertService reference; every callback is inherited unchanged.
 */
package com.syvitix.donttouchmyphone.activity;

import com.google.android.gms.ads.AdListener;

class AdEventListener extends AdListener {

    final AlertService alertService;

    AdEventListener(AlertService alertService) {
        this.alertService = alertService;
    }
}
