/*
 * Opens the system share chooser with plain text: the app name as subject, and a share message
 * followed by this app's Google Play page built from its package name.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;
import android.view.View;

import com.syvitix.donttouchmyphone.R;

class PinShareClickListener implements View.OnClickListener {
    final PinActivity activity;

    PinShareClickListener(PinActivity pinActivity) {
        this.activity = pinActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.share_App) + "http://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
        // createChooser makes the picker appear every time instead of reusing a default app.
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getText(R.string.share_via)));
    }
}
