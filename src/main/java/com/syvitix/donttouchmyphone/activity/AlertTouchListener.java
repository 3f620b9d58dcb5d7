/*
 * Touch listener for the alert service's views that returns false, so touches are not consumed
 * here and the view's own handling still runs.
 */
package com.syvitix.donttouchmyphone.activity;

import android.view.MotionEvent;
import android.view.View;

class AlertTouchListener
        implements View.OnTouchListener {
    final AlertService alertService;

    AlertTouchListener(AlertService alertService) {
        this.alertService = alertService;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
