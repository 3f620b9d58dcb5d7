/*
 * Closes the exit dialog, starts Exitclass in a fresh task with the old task cleared and no
 * recents entry, and finishes the splash home screen.
 */
package com.syvitix.donttouchmyphone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.syvitix.donttouchmyphone.share.Exitclass;

class ExitClickListener implements View.OnClickListener {
    final SplashHomeActivity activity;
    final Dialog dialog;

    ExitClickListener(SplashHomeActivity splashHomeActivity, Dialog dialog) {
        this.activity = splashHomeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // CLEAR_TASK only takes effect together with NEW_TASK, which is why both flags are set.
        Intent intent = new Intent(this.activity, Exitclass.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
