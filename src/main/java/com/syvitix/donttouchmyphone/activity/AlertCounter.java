package com.syvitix.donttouchmyphone.activity;

import android.support.v4.media.VolumeProviderCompat;

class AlertCounter extends VolumeProviderCompat {
    final AlertService alertService;

    AlertCounter(AlertService alertService2, int i, int i2, int i3) {
        super(i, i2, i3);
        this.alertService = alertService2;
    }

    @Override
    public void onAdjustVolume(int i) {
    }
}
