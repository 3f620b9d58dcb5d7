/*
 * Click handler on the splash home screen. It opens MainActivity, finishes the splash home screen
 * so Back does not return to it, and plays the slide animation.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;
import android.view.View;

import com.syvitix.donttouchmyphone.R;

class OpenMainClickListener
        implements View.OnClickListener {
    final SplashHomeActivity activity;

    OpenMainClickListener(SplashHomeActivity splashHomeActivity) {
        this.activity = splashHomeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
