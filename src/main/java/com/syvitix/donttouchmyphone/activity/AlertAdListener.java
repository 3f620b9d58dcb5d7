package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;

import com.google.android.gms.ads.a_2;

class AlertAdListener extends a_2 {

    final AlertService alertService;

    AlertAdListener(AlertService alertService2) {
        this.alertService = alertService2;
    }

    @Override
    public void a() {
        super.a();
    }

    @Override
    public void a(int i) {
        super.a(i);
    }


    @Override
    public void c() {
        super.c();
        if (this.alertService.alarmActive) {
            MainApplication.getInstance().interstitialAd.a((a_2) null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().adRequest = null;
            MainApplication.getInstance().initAds();
            Intent ca = new Intent(this.alertService.appContext, MainActivity.class);
            ca.addFlags(268435456);
            this.alertService.alarmActive = false;
            this.alertService.startActivity(ca);
        }
    }

}
