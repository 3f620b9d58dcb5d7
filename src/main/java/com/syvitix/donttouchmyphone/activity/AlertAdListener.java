/*
 * Reacts to the shared interstitial ad being closed while the alarm is running. It drops the spent
 * ad and request held by MainApplication, asks initAds for new ones, clears the service's
 * alarmActive flag and opens MainActivity.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class AlertAdListener extends AdListener {

    final AlertService alertService;

    AlertAdListener(AlertService alertService) {
        this.alertService = alertService;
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
            Intent intent = new Intent(this.alertService.appContext, MainActivity.class);
            // Needed because the intent is started from a service, which has no activity task of
            // its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.alertService.alarmActive = false;
            this.alertService.startActivity(intent);
        }
    }

}
