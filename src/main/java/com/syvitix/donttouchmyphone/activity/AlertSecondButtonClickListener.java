package com.syvitix.donttouchmyphone.activity;

import android.view.View;

class AlertSecondButtonClickListener
        implements View.OnClickListener {
    final AlertService alertService;

    AlertSecondButtonClickListener(AlertService alertService2) {
        this.alertService = alertService2;
    }

    @Override
    public void onClick(View view) {
    }
}
