/*
 * Click handler holding an AlertService reference; its onClick body is empty, so clicks change
 * nothing.
 */
package com.syvitix.donttouchmyphone.activity;

import android.view.View;

class AlertSecondButtonClickListener
        implements View.OnClickListener {
    final AlertService alertService;

    AlertSecondButtonClickListener(AlertService alertService) {
        this.alertService = alertService;
    }

    @Override
    public void onClick(View view) {
    }
}
