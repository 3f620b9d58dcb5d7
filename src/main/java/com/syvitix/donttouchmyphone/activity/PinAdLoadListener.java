package com.syvitix.donttouchmyphone.activity;

import com.google.android.gms.ads.a_2;

class PinAdLoadListener extends a_2 {

    final PinActivity activity;

    PinAdLoadListener(PinActivity activity2) {
        this.activity = activity2;
    }
}
