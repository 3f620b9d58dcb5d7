package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ToneRateClickListener implements View.OnClickListener {

    final SelectToneActivity activity;

    ToneRateClickListener(SelectToneActivity selectToneActivity) {
        this.activity = selectToneActivity;
    }

    @Override
    public void onClick(View view) {
        // The store link opens the store app where one is installed, else the browser.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
    }
}
