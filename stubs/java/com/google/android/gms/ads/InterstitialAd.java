// Stand-in for Google's ad SDK: no ad service here, so an interstitial is never loaded and never
// shown; it keeps what it is given.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    String adUnitId;
    AdRequest request;
    a_2 listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    public void show() {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }
}
