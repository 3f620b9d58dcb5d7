package com.syvitix.donttouchmyphone.activity;

class AlertCounter extends android.support.v4.f.m {
    final AlertService alertService;

    AlertCounter(AlertService alertService2, int i, int i2, int i3) {
        super(i, i2, i3);
        this.alertService = alertService2;
    }

    @Override
    public void b(int i) {
    }
}
