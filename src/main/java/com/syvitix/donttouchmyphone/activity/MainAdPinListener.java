/*
 * After the interstitial ad shown from MainActivity is closed, replaces the shared ad with a fresh
 * one and opens PinActivity with a slide animation.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.syvitix.donttouchmyphone.R;

class MainAdPinListener
        extends AdListener {

    final MainActivity activity;

    MainAdPinListener(MainActivity mainActivity) {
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
        // Skipped when MainActivity is no longer in the foreground, so no screen opens over
        // whatever the user moved to; in that case the old ad is also left in place.
        if (this.activity.isForeground) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().adRequest = null;
            MainApplication.getInstance().initAds();
            Intent pinIntent = new Intent(this.activity, PinActivity.class);
            this.activity.startActivity(pinIntent);
            this.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

}
