/*
 * Waits for the ad grid's first layout so its height is known. It then stores half that height as
 * "item_size" and loads ads online, or through loadAdData offline.
 */
package com.syvitix.donttouchmyphone.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.syvitix.donttouchmyphone.share.NetworkUtil;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SplashHomeActivity activity;

    SplashLayoutListener(SplashHomeActivity splashHomeActivity) {
        this.activity = splashHomeActivity;

    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removed at once so the work runs one time, not on every later layout pass; this
            // removal method exists from API 16, hence the version check.
            this.activity.adList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Example: a grid measured at 900 pixels stores 450.
            PrefsHelper.putInt(this.activity, "item_size", this.activity.adList.getMeasuredHeight() / 2);
            if (NetworkUtil.isNetworkAvailable(this.activity)) {
                new AdLoadTask(this.activity).execute();
            } else {
                this.activity.loadAdData();
            }
        } else {
            this.activity.adLayout.setVisibility(View.GONE);
            this.activity.halfLogo.setVisibility(View.GONE);
        }
    }
}
