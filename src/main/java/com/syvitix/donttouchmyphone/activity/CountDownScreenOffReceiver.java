/*
 * Arms the alarm at once when the screen turns off during the countdown. It stops the countdown's
 * timer and stores the alarm-active flag. It then starts AlertService and finishes both the
 * countdown screen and MainActivity's static instance.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvitix.donttouchmyphone.share.PrefsHelper;

class CountDownScreenOffReceiver extends BroadcastReceiver {
    final CountDownActivity activity;

    CountDownScreenOffReceiver(CountDownActivity countDownActivity) {
        this.activity = countDownActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                try {
                    if (this.activity.countDownTimer != null) {
                        // The timer is stopped first so the countdown can't carry on after the
                        // alarm has been armed here.
                        this.activity.countDownTimer.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PrefsHelper.putBoolean(this.activity, PrefsHelper.isAlarmActiveKey, true);
                this.activity.startService(new Intent(this.activity, AlertService.class));

                this.activity.finish();
                MainActivity.instance.finish();
            }
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            }
        }
    }
}
