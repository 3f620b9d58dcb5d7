package com.syvitix.donttouchmyphone.activity;

import android.view.MotionEvent;
import android.view.View;

class AlertTouchListener
        implements View.OnTouchListener {
    final AlertService alertService;

    AlertTouchListener(AlertService alertService2) {
        this.alertService = alertService2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
