/*
 * Shows the wrong-PIN message in the alert service's message view, then clears the entry through
 * the service's resetPin.
 */
package com.syvitix.donttouchmyphone.activity;

import com.syvitix.donttouchmyphone.R;

class ShowWrongPinRunnable
        implements Runnable {
    final AlertService alertService;

    ShowWrongPinRunnable(AlertService alertService) {
        this.alertService = alertService;
    }

    @Override
    public void run() {
        this.alertService.messageView.setText(this.alertService.getString(R.string.deacticate_wrong_pin));
        this.alertService.resetPin();
    }
}
