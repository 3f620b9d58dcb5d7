package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;

import com.google.android.gms.ads.a_2;
import com.syvitix.donttouchmyphone.R;

class MainAdSelectToneListener extends a_2 {

    final MainActivity activity;


    MainAdSelectToneListener(MainActivity mainActivity) {
        this.activity = mainActivity;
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
        if (this.activity.isForeground) {
            MainApplication.getInstance().interstitialAd.a((a_2) null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().adRequest = null;
            MainApplication.getInstance().initAds();
            Intent selectToneIntent = new Intent(this.activity, SelectToneActivity.class);
            this.activity.startActivity(selectToneIntent);
            this.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

}
