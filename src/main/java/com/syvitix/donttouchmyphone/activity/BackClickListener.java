/*
 * Forwards each click on its view to the held SelectToneActivity's onBackPressed, so the view acts
 * like the back key.
 */
package com.syvitix.donttouchmyphone.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(final SelectToneActivity aThis) {
        this.activity = aThis;
    }

    @Override
    public void onClick(final View v) {
        this.activity.onBackPressed();
    }

    final SelectToneActivity activity;
}
