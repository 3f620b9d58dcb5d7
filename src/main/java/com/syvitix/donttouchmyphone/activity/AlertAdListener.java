package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class AlertAdListener extends AdListener {

    final AlertService alertService;

    AlertAdListener(AlertService alertService2) {
        this.alertService = alertService2;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }


    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (this.alertService.alarmActive) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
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
