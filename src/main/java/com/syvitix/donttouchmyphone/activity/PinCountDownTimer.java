/*
 * Drives the countdown before the alarm is armed. Each tick shows the whole seconds left. At the
 * end it either marks the alarm active and starts AlertService, or asks for the permissions still
 * missing.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.os.CountDownTimer;
import android.view.View;

import com.syvitix.donttouchmyphone.share.PrefsHelper;

class PinCountDownTimer extends CountDownTimer {
    final CountDownActivity activity;

    PinCountDownTimer(CountDownActivity countDownActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = countDownActivity;
    }

    @Override
    public void onFinish() {
        if (this.activity.hasAllPermissions()) {
            PrefsHelper.putBoolean(this.activity, PrefsHelper.isAlarmActiveKey, true);
            this.activity.startService(new Intent(this.activity, AlertService.class));
            this.activity.finish();
            // The static MainActivity.instance is finished too, so neither screen stays open once
            // the alarm is armed.
            MainActivity.instance.finish();
            return;
        }
        // Request code 35 marks this request in CountDownActivity's permission result callback.
        ActivityCompat.requestPermissions(this.activity, this.activity.pendingPermissions.toArray(new String[this.activity.pendingPermissions.size()]), 35);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 4999 ms left shows 4.
        this.activity.timerText.setText(String.valueOf(millisUntilFinished / 1000));
        this.activity.timerLayout.setVisibility(View.VISIBLE);
    }
}
