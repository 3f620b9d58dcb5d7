/*
 * After the interstitial ad shown from MainActivity is closed, replaces the shared ad with a fresh
 * one and opens SelectToneActivity with a slide animation.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.syvitix.donttouchmyphone.R;

class MainAdSelectToneListener extends AdListener {

    final MainActivity activity;


    MainAdSelectToneListener(MainActivity mainActivity) {
        this.activity = mainActivity;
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
        // Only acts while MainActivity is in the foreground.
        if (this.activity.isForeground) {
            // Detaching first stops the closed ad from calling back into this listener. The shared
            // ad and request are then cleared so initAds builds new ones.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().adRequest = null;
            MainApplication.getInstance().initAds();
            Intent selectToneIntent = new Intent(this.activity, SelectToneActivity.class);
            this.activity.startActivity(selectToneIntent);
            this.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

}
