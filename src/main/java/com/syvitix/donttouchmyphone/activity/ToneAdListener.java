package com.syvitix.donttouchmyphone.activity;

import com.google.android.gms.ads.a_2;

class ToneAdListener extends a_2 {

    final SelectToneActivity activity;

    ToneAdListener(SelectToneActivity activity2) {
        this.activity = activity2;
    }
}
