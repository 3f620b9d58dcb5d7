/*
 * Timer callback that hands OpenHomeRunnable to the UI thread, because TimerTask.run executes on
 * the Timer's own background thread.
 */
package com.syvitix.donttouchmyphone.activity;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

    final SplashActivity activity;

    SplashTimerTask(SplashActivity splashActivity) {

        this.activity = splashActivity;

    }


    @Override
    public void run() {
        this.activity.runOnUiThread(new OpenHomeRunnable(this));
    }
}
