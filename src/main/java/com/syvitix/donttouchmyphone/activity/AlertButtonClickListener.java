package com.syvitix.donttouchmyphone.activity;

import android.view.View;

class AlertButtonClickListener implements View.OnClickListener {
    final AlertService alertService;

    AlertButtonClickListener(AlertService alertService2) {
        this.alertService = alertService2;
    }

    @Override
    public void onClick(View view) {
    }
}
