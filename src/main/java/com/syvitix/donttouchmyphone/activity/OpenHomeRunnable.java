/*
 * Runs on the UI thread after the splash delay. It opens SplashHomeActivity, finishes the splash
 * screen and applies the slide transition, which must follow startActivity to take effect.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;

import com.syvitix.donttouchmyphone.R;

class OpenHomeRunnable
        implements Runnable {
    final SplashTimerTask task;

    OpenHomeRunnable(SplashTimerTask splashTimerTask) {
        this.task = splashTimerTask;
    }

    @Override
    public void run() {
        this.task.activity.startActivity(new Intent(this.task.activity, SplashHomeActivity.class));
        this.task.activity.finish();
        this.task.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
