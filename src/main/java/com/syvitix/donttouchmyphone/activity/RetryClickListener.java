/*
 * Retry button on the splash home screen. Online, it runs a new AdLoadTask, since each AsyncTask
 * executes only once; offline, it calls loadAdData.
 */
package com.syvitix.donttouchmyphone.activity;

import android.view.View;

import com.syvitix.donttouchmyphone.share.NetworkUtil;

class RetryClickListener implements View.OnClickListener {
    final SplashHomeActivity activity;

    RetryClickListener(SplashHomeActivity splashHomeActivity) {
        this.activity = splashHomeActivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            new AdLoadTask(this.activity).execute();
        } else {
            this.activity.loadAdData();
        }
    }
}
