package com.syvitix.donttouchmyphone.activity;

import com.google.android.gms.ads.a_2;

class AdEventListener extends a_2 {

    final AlertService alertService;

    AdEventListener(AlertService alertService2) {
        this.alertService = alertService2;
    }
}
